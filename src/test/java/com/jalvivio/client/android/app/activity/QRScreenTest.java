/*
 * Checks that the check-in screen opened from the home shows the signed-in guest's card number
 * both as text and encoded in the QR image. decode reads the ImageView's bitmap back with ZXing,
 * so the test checks what the image encodes rather than its pixels.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.HomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QRScreenTest {

    private static String decode(Bitmap bitmap) throws Exception {
        // getPixels fills one ARGB int per pixel, row by row with a stride of the width, which is
        // the layout RGBLuminanceSource expects; a 300x300 bitmap gives 90000 ints.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns the luminance into black and white; decode throws
        // NotFoundException when it finds no code, which fails the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void memberCodeScreenShowsTheCardAsAQrCode() throws Exception {
        SignedIn.start();
        QRScreen screen = (QRScreen) HomeActivityTest.open("Check In");
        assertEquals(SignedIn.card(), ((TextView) screen.findViewById(R.id.card_number)).getText().toString());
        ImageView code = screen.findViewById(R.id.img_qrcode);
        assertEquals(SignedIn.card(), decode(((BitmapDrawable) code.getDrawable()).getBitmap()));
    }
}
