/*
 * Turns image sources into Bitmaps and writes Bitmaps to files. Base64 text and raw resources are
 * decoded here. saveToCache and saveToFilesDir prepare a directory taken from AppConfig, then
 * saveBitmap writes the file and picks PNG or JPEG from the file name's extension.
 */
package com.elsavia.tjapp.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import com.elsavia.tjapp.config.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    public static Bitmap decodeBase64Bitmap(String imageBase64) {
        if (imageBase64 == null || imageBase64.isEmpty()) {
            return null;
        }
        try {
            // Drops everything up to the first comma, so a header such as data:image/png;base64,
            // is removed and only the payload is decoded.
            if (imageBase64.contains(",")) {
                imageBase64 = imageBase64.substring(imageBase64.indexOf(',') + 1);
            }
            byte[] img = Base64.decode(imageBase64, Base64.DEFAULT);
            // decodeByteArray yields null for bytes that are not an image, and malformed Base64
            // lands in the catch, so null covers every failure.
            return BitmapFactory.decodeByteArray(img, 0, img.length);
        } catch (Exception e) {
            return null;
        }
    }

    public static String saveRawResource(Activity activity, int resourId, String fileName) {
        Bitmap bitmap = loadRawBitmap(activity, resourId);
        return saveToCache(bitmap, fileName).getAbsolutePath();
    }

    public static Bitmap loadRawBitmap(final Activity activity, final int resourceId) {
        // Resource id 0 is never a valid resource, so it is answered with null without touching
        // resources.
        if (resourceId == 0) {
            return null;
        }
        final InputStream local_ins = activity.getResources().openRawResource(resourceId);
        try {
            return new BitmapDrawable(local_ins).getBitmap();
        } finally {
            try {
                local_ins.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static File saveToCache(Bitmap bitmap, String fileName) {
        File fileDir = new File(AppConfig.getTransSharePath());
        // A plain file sitting at the directory path is deleted first, so mkdirs can create the
        // directory there.
        if (!fileDir.isDirectory()) {
            fileDir.delete();
            fileDir.mkdirs();
        }
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return saveBitmap(fileDir.getPath(), fileName, bitmap);
    }

    public static File saveToFilesDir(Bitmap bitmap, String fileName) {
        File fileDir = new File(AppConfig.getImagePath());
        if (!fileDir.isDirectory()) {
            fileDir.delete();
            fileDir.mkdirs();
        }
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return saveBitmap(fileDir.getPath(), fileName, bitmap);
    }

    public static File saveBitmap(String path, String bitmapName, Bitmap bitmap) {
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File filePic = new File(path + File.separator + bitmapName);
        // An existing file with this name is returned as is and never overwritten, so a reused
        // name keeps the first image written under it.
        if (filePic.exists()) {
            return filePic;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePic);
            if (bitmapName == null || "".equals(bitmapName)) {
                return filePic;
            }
            int index = bitmapName.lastIndexOf(".");
            // Names without a dot, or ending in a dot, return the file with no image data
            // compressed into it.
            if (index == -1 || index + 1 >= bitmapName.length()) {
                return filePic;
            }

            // The extension is lowercased, so Photo.JPG is written as JPEG at quality 75. png uses
            // quality 100, which PNG ignores because it is lossless, and other extensions compress
            // nothing.
            String formatName = bitmapName.substring(index + 1).toLowerCase();
            if ("png".equals(formatName)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } else if ("jpg".equals(formatName) || "jpeg".equals(formatName)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filePic;
    }
}
