/*
 * Checks that the QR code shown at the register carries the member's token, and that a sale
 * against it shows its amount. After sign-in and PIN entry, the test waits for a token in
 * preferences and stores it as qrtoken. It then opens the QR screen, decodes the drawn bitmap with
 * ZXing and compares the result to the token. Finally it records a register sale through
 * ZiplineServer and waits for the in-store amount sheet.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.ZiplineServer;

@RunWith(RobolectricTestRunner.class)
public class QRCodeZiplineDesignActivityTest {

    @Test
    public void theCodeShownAtTheRegisterPaysAndGivesTheSale() throws Exception {
        ZiplineState.signedIn();
        ZiplineState.pinEntered(ZiplineState.PIN);
        PreferencesManager prefs = new PreferencesManager(AppDriver.app());
        // The token appears only after the PIN step, so the test polls until it is non-empty.
        AppDriver.waitUntil(() -> !prefs.getStringValue("token").isEmpty(), 10000);
        String code = prefs.getStringValue("token");
        // The QR screen gets the same value under qrtoken, so both the printed text and the
        // decoded code can be compared with it.
        prefs.setStringValue("qrtoken", code);

        QRCodeZiplineDesignActivity qr = AppDriver.launch(QRCodeZiplineDesignActivity.class);
        assertEquals(code, ZiplineState.text(qr, R.id.tvcardnmobinumber));
        Bitmap shown = ((BitmapDrawable) qr.<ImageView>findViewById(R.id.imgqrcode).getDrawable()).getBitmap();
        // getPixels fills one int per pixel in row order, so the array is width times height long,
        // the layout RGBLuminanceSource reads.
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        assertEquals(code, new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels))),
                // the code alone, as the screen draws it: its narrow quiet zone (1 module) left about 1 in 100 tokens unfound
                java.util.Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());

        // The register sale must succeed before continue is tapped, so the sheet has an amount to
        // show.
        assertTrue(ZiplineServer.soldAtRegister(code, 3, 2, 8));
        AppDriver.tap(qr.findViewById(R.id.ziplineInStoreContinueTextView));
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvInStoreAmountValue) != null, 10000);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("$27.11", ((TextView) sheet.findViewById(R.id.tvInStoreAmountValue)).getText().toString());
    }
}
