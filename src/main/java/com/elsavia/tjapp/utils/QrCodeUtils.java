/*
 * Encodes text with ZXing's QRCodeWriter into a bit matrix as large as the bitmap, maps each cell
 * to a black or white pixel in one int array, then copies that array into a new ARGB_8888 bitmap
 * with a single setPixels call.
 */
package com.elsavia.tjapp.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * QR codes for share pages.
 */
public class QrCodeUtils {

    private static final int SIZE = 400;

    /**
     * A black-on-white QR code of the text, 400 px square; null for empty text or text too long
     * to encode.
     */
    public static Bitmap createQrBitmap(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8, so that non-ASCII text such as Chinese is encoded as UTF-8 bytes rather than in
        // the writer's default character set.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A one-module quiet zone around the code, narrower than the writer's default.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
            // Row-major order: cell (x, y) lands at y * 400 + x, the layout that setPixels reads
            // with a stride of 400.
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }
}
