/*
 * Compresses an image file to a JPEG on a background thread and reports the result through
 * CompressCallback. compressImageFile reads the source bounds, decodes at half width and height,
 * rotates the pixels by the EXIF orientation from readExifRotation, and hands the bitmap to
 * compressBitmapToFile. That method re-encodes at falling JPEG quality until the output is under
 * about 1 MB or quality reaches 10, then writes the bytes to the destination path. Callbacks run
 * on the worker thread, not the main thread.
 */
package com.elsavia.tjapp.utils;

import log.AppLogger;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;


import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCompressor {

    /**
     * Package-level entry point that passes straight through to compressBitmapToFile; a null
     * callback is allowed and is simply skipped.
     */
    static void saveBitmap(final Bitmap bmp, final String path, final CompressCallback callback) {
        compressBitmapToFile(bmp, path, callback);
    }

    private static void compressBitmapToFile(Bitmap bmp,
                                             String file, CompressCallback callback) {
        // Bytes are buffered in memory so the size can be checked after each encode, before
        // anything is written to disk.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Read before encoding; for compressImageFile these are the sampled, rotated dimensions,
        // e.g. a 4000x3000 photo tagged 90 degrees gives 1500x2000.
        int originalWidth = bmp.getWidth();
        int originalHeight = bmp.getHeight();
        int quity = 80;
        // Starts at quality 80. The loop below retries while the output is at least 1025 KB (size
        // / 1024 uses integer division, so 1,049,600 bytes or more), lowering quality by 10 each
        // time: 80, 70, ... down to 10, so there are at most seven extra encodes. A result still
        // over the limit at quality 10 is written anyway.
        bmp.compress(Bitmap.CompressFormat.JPEG, quity, baos);

        // 因为Bitmap.compress方法的属性里面的quity不能压缩到指定大小，所在进行进一步的压缩
        while (baos.size() / 1024 > 1024 && quity > 10) {
            // Clears the previous attempt so the next encode replaces the buffer contents rather
            // than appending to them.
            baos.reset();
            quity -= 10;
            if (quity <= 0)
                quity = 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, quity, baos);
        }
        FileOutputStream fos = null;
        try {
            // The stream is closed in finally on both paths; a failure while closing is only
            // printed and does not change which callback already ran.
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            // Reports the source bitmap's dimensions. If writing fails, the exception is
            // printed and onFailure fires.
            if (callback != null) {
                callback.onCompressed(originalWidth, originalHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure();
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @param path 图片路径
     * @return 图片的正确角度
     */
    public static int readExifRotation(String path) {
        // Maps the EXIF orientation tag to 90, 180 or 270 degrees. Every other value, including a
        // missing tag, an undefined one and the mirrored orientations, yields 0, as does an
        // IOException while reading the file.
        int result = 0;
        ExifInterface exif;
        try {
            exif = new ExifInterface(path);
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    result = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    result = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    result = 270;
                    break;
                case ExifInterface.ORIENTATION_UNDEFINED:
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns a new bitmap rotated by rotate degrees; createBitmap sizes the output to the rotated
     * bounds, so a 90-degree turn swaps width and height. A null input returns null instead of
     * throwing.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        if (bitmap == null) {
            return null;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix mtx = new Matrix();
        mtx.postRotate(rotate);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }

    /**
     * 压缩图片
     *
     * @param srcPath  图片的路径
     * @param destPath 压缩后的存放的路径
     */
    public static void compressImageFile(
            final String srcPath, final String destPath, final CompressCallback callback) {
        // Each call starts its own plain thread, so several compressions can run at once and their
        // callbacks arrive off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight
                    // and returns no pixels; the flag is cleared before the real decode below.
                    Bitmap myBitmap = BitmapFactory.decodeFile(srcPath, opts);
                    opts.inJustDecodeBounds = false;

                    int w = opts.outWidth;
                    int h = opts.outHeight;

                    int beSize = 1;
                    if (w > h) {
                        beSize = w / h;
                    } else {
                        beSize = h / w;
                    }
                    if (beSize <= 0) {
                        beSize = 1;
                    }
                    AppLogger.debug("PhotoCompressUtils", "compressBmpFromBmp W:"
                            + w + "  H:" + h + "  be:" + beSize);
                    // A sample size of 2 decodes every second pixel in each direction, so a
                    // 4000x3000 source becomes 2000x1500, a quarter of the memory.
                    opts.inSampleSize = 2;
                    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    opts.inPurgeable = true;// 同时设置才会有效
                    opts.inInputShareable = true;
                    myBitmap = BitmapFactory.decodeFile(srcPath, opts);
                    // If the second decode returns null, rotateBitmap passes null through and
                    // compressBitmapToFile throws on it; the catch below turns that into
                    // onFailure.
                    Bitmap rotateBmp = rotateBitmap(myBitmap, readExifRotation(srcPath));
                    saveBitmap(rotateBmp, destPath, callback);
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        }).start();
    }

    /**
     * Results of a compression; both methods are called on the worker thread started by
     * compressImageFile, so any UI work must be posted to the main thread.
     */
    public interface CompressCallback {
        /**
         * 压缩后回调
         */
        public void onCompressed(int width, int height);

        public void onFailure();
    }
}
