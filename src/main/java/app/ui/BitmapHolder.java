/*
 * Keeps two Bitmap references in static fields, reachable from anywhere in the process, until a
 * setter replaces them or clearBitmaps nulls both.
 */
package app.ui;

import android.graphics.Bitmap;

/**
 * 静态持有两张 Bitmap
 */
public class BitmapHolder {
    private static Bitmap firstBitmap;
    private static Bitmap secondBitmap;

    /**
     * Dropping both references lets the bitmaps be garbage-collected once nothing else refers to
     * them.
     */
    public static void clearBitmaps() {
        firstBitmap = null;
        secondBitmap = null;
    }

    public static Bitmap getFirstBitmap() {
        return firstBitmap;
    }

    public static void setFirstBitmap(Bitmap firstBitmap) {
        BitmapHolder.firstBitmap = firstBitmap;
    }

    public static Bitmap getSecondBitmap() {
        return secondBitmap;
    }

    public static void setSecondBitmap(Bitmap secondBitmap) {
        BitmapHolder.secondBitmap = secondBitmap;
    }
}
