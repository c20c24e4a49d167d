/*
 * Starts CaptureActivity, then fires surfaceCreated on every callback of the preview's fake holder
 * so the page opens the camera. It then feeds two preview frames at the camera manager's preview
 * size. A white frame must leave the page running. A frame with a QR code drawn into it must
 * finish the page with RESULT_SCAN and the code's text. waitForMain lets work posted to the main
 * looper run between frames and checks.
 */
package com.elsavia.tjapp.utils.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elsavia.tjapp.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import zy.ScanCameraManager;

/** The scan page: the camera opens on its surface, preview frames are read until a code is found, and its text goes back. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void aFrameWithAQrCodeReturnsItsTextAndABlankFrameKeepsScanning() throws Exception {
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        CaptureActivity activity = controller.get();
        SurfaceView preview = activity.findViewById(R.id.mo_scanner_preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        int width = ScanCameraManager.get().getPreviewSize().x;
        int height = ScanCameraManager.get().getPreviewSize().y;

        // width × height × 3 / 2 bytes is the size of a 4:2:0 YUV frame such as NV21, whose first
        // width × height bytes are luminance; a 640 × 480 preview gives 460,800 bytes. Filling
        // with 255 makes the whole frame white.
        byte[] blank = new byte[width * height * 3 / 2];
        Arrays.fill(blank, (byte) 255);
        activity.onPreviewFrame(blank, null);
        // The wait ends early only if the page finishes, so 300 ms of idling gives a wrong finish
        // on the blank frame time to show.
        waitForMain(activity, 300);
        assertFalse(activity.isFinishing());

        byte[] frame = blank.clone();
        // The code is drawn side pixels square with a 10-pixel margin at top and left, and side is
        // 20 less than the shorter edge, leaving 10 pixels at the far end too; a height of 480
        // gives side 460, covering rows 10 to 469.
        int side = Math.min(width, height) - 20;
        BitMatrix code = new QRCodeWriter().encode("https://m.elsavia.test/pen?sn=A1B2", BarcodeFormat.QR_CODE, side, side);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // Only the luminance plane is written: index (y + 10) × width + x + 10 places
                    // each dark module pixel at the offset position, with 0 as black against the
                    // white fill.
                    frame[(y + 10) * width + x + 10] = 0;
                }
            }
        }
        activity.onPreviewFrame(frame, null);
        // Up to 5 seconds for the decode to finish the page; the loop returns as soon as it does.
        waitForMain(activity, 5000);
        assertTrue(activity.isFinishing());
        assertEquals(CaptureActivity.RESULT_SCAN, shadowOf(activity).getResultCode());
        assertEquals("https://m.elsavia.test/pen?sn=A1B2",
                shadowOf(activity).getResultIntent().getStringExtra(CaptureActivity.EXTRA_RESULT));
    }

    /**
     * Idles the main looper every 20 ms until the page finishes or the time is up. It returns
     * without failing either way and leaves the verdict to the caller's assertions.
     */
    private static void waitForMain(CaptureActivity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !activity.isFinishing()) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
