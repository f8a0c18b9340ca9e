package com.jalvivio.client.android.app.activity;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The camera scanner that the forgot-card-code screen opens to read a card code from a QR code.
 */
public class ForgotCodeQrScannerActivity extends CaptureActivity {
}
