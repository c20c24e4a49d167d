package com.elsavia.tjapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image file helpers.
 */
public class ImageUtils {

    /**
     * Writes the image at src to dst as a JPEG of at most 1 MiB, halving its sides until it fits.
     */
    public static void compressImage(String src, String dst) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        byte[] out;
        do {
            Bitmap bitmap = BitmapFactory.decodeFile(src, options);
            if (bitmap == null) {
                throw new IOException("not an image: " + src);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
            bitmap.recycle();
            out = bytes.toByteArray();
            options.inSampleSize = Math.max(1, options.inSampleSize) * 2;
        } while (out.length > 1024 * 1024);
        try (FileOutputStream file = new FileOutputStream(dst)) {
            file.write(out);
        }
    }
}
