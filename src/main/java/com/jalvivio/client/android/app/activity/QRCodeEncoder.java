/*
 * Turns a text string into a barcode Bitmap with ZXing's MultiFormatWriter. The five-argument
 * constructor stores the target size, picks the format and records the text, and encodeAsBitmap
 * later reads those fields. A type string that is null or not a known format falls back to
 * QR_CODE; any other known format is used as given. The encoded flag is false for empty data or
 * after the no-argument constructor, and then encodeAsBitmap returns null.
 */
package com.jalvivio.client.android.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public final class QRCodeEncoder {

    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    /**
     * Integer.MIN_VALUE marks a size that was never set; only the five-argument constructor
     * replaces it.
     */
    private int imgWidth = Integer.MIN_VALUE;
    private int imgHeight = Integer.MIN_VALUE;
    private String contents = null;
    private String displayContents = null;
    private String title = null;
    private BarcodeFormat format = null;
    private boolean encoded = false;

    public QRCodeEncoder() {
    }

    public QRCodeEncoder(String data, Bundle bundle,
                  String type, int img_width, int img_height) {
        this.imgHeight = img_height;
        this.imgWidth = img_width;
        encoded = encodeContents(data, bundle, type);
    }

    public String getContents() {
        return contents;
    }

    public String getDisplayContents() {
        return displayContents;
    }

    public String getTitle() {
        return title;
    }


    // Treats the whole contents as text; returns whether there is anything to encode.
    private boolean encodeContents(String data, Bundle bundle, String type) {

        // Default to QR_CODE if no format given.
        format = null;
        if (type != null) {
            try {
                // An unknown name such as "ean" throws, the exception is ignored, and format stays
                // null, so the check below picks QR_CODE.
                format = BarcodeFormat.valueOf(type);
            } catch (IllegalArgumentException iae) {
                // Ignore it then
            }
        }
        // "CODE_128" keeps CODE_128 and "EAN_13" keeps EAN_13. In every case encodeQRCodeContents
        // then stores non-empty data as the contents.
        if (format == null || format == BarcodeFormat.QR_CODE) {
            format = BarcodeFormat.QR_CODE;
        } else if (format != null && format == BarcodeFormat.CODE_128) {
            format = BarcodeFormat.CODE_128;
        } else if (data != null && data.length() > 0) {
            contents = data;
            displayContents = data;
            title = "Text";
        }

        encodeQRCodeContents(data, bundle);

        // True only for non-empty data; encodeAsBitmap checks this before encoding.
        return contents != null && contents.length() > 0;
    }


    private void encodeQRCodeContents(String data, Bundle bundle) {

        if (data != null && data.length() > 0) {
            contents = data;
            displayContents = data;
            title = "Text";
        }
    }


    public Bitmap encodeAsBitmap() throws WriterException {

        String contentsToEncode = contents;
        if (!encoded) {
            return null;
        }

        // A character-set hint is passed only when some character is above 0xFF; otherwise hints
        // stays null and ZXing uses its default.
        String encoding = guessAppropriateEncoding(contentsToEncode);
        Map<EncodeHintType, Object> hints = null;
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result = writer.encode(contentsToEncode, format, imgWidth, imgHeight, hints);

        // The bitmap takes the matrix's own size, which can be larger than the requested size.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            // Pixels are laid out row by row. For example, with a width of 200, module (3, 2)
            // lands at index 2 * 200 + 3 = 403.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }


    private static String guessAppropriateEncoding(CharSequence contents) {

        // Very crude at the moment
        for (int i = 0; i < contents.length(); i++) {
            // The first character above 0xFF decides UTF-8; text whose characters are all 0xFF or
            // below returns null.
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

}
