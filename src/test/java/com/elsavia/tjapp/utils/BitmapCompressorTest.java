/*
 * Calls BitmapCompressor.saveBitmap with a path inside a cache subdirectory that is never created,
 * so the write fails, and counts which callback method fires.
 */
package com.elsavia.tjapp.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Saving a compressed picture tells its caller how it went, also when the file cannot be written.
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapCompressorTest {

    @Test
    public void aFailedWriteIsReportedAsFailure() {
        // The array lets the anonymous callback count calls, since it cannot assign to a local
        // variable. The assertions expect zero compressed calls and exactly one failure, so a
        // double report would also fail.
        final int[] results = new int[2]; // [compressed, failed]
        File missingDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "no-such-dir");
        // The asserts run straight after this call returns, so the test expects the callback to
        // have fired before saveBitmap returns.
        BitmapCompressor.saveBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888),
                new File(missingDir, "photo.jpg").getPath(), new BitmapCompressor.CompressCallback() {
                    @Override
                    public void onCompressed(int width, int height) {
                        results[0]++;
                    }

                    @Override
                    public void onFailure() {
                        results[1]++;
                    }
                });
        assertEquals(0, results[0]);
        assertEquals(1, results[1]);
    }
}
