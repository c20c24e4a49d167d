/*
 * Runs a scan loop. Once the preview surface exists, the camera is opened and asked for one
 * preview frame. That frame goes to a background decode thread, where it is turned and read with
 * ZXing. The outcome comes back to the main thread, which either returns the text and closes the
 * page or asks for the next frame. Only one frame is in flight at a time, because a new one is
 * requested only after the previous decode has finished. onResume starts the decode thread, and
 * onPause closes the camera and stops that thread.
 */
package com.elsavia.tjapp.utils.zxing;

import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import zxing.callback.ViewfinderCallback;
import zy.ScanCameraManager;

/**
 * Scan page: shows the camera preview under the viewfinder, decodes preview frames until a code is
 * read, then returns its text to the caller with result code 300 and the extra "result".
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final int RESULT_SCAN = 300;
    public static final String EXTRA_RESULT = "result";

    private ViewfinderView viewfinderView;
    /**
     * True while the preview surface exists. It lets onResume open the camera at once when the
     * surface outlived the pause, instead of waiting for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * One reader is shared by every decode. Only the decode thread uses it, one frame at a time.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ScanCameraManager.init(getApplication());
        viewfinderView = findViewById(R.id.mo_scanner_viewfinder_view);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limits decoding to these six formats.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.AZTEC, BarcodeFormat.PDF_417, BarcodeFormat.CODE_128, BarcodeFormat.EAN_13));
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderCallback(viewfinderView));
        // Hints are set once here. decodeWithState reuses them, whereas a plain decode(image) call
        // would clear them.
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new thread and handler are made on every resume, because onPause quits the previous
        // thread.
        decodeThread = new HandlerThread("scan-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        SurfaceView surfaceView = findViewById(R.id.mo_scanner_preview_view);
        SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // The camera is closed before the decode thread stops.
        ScanCameraManager.get().closeDriver();
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
        }
        super.onPause();
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            ScanCameraManager.get().openDriver(holder);
        } catch (IOException | RuntimeException e) {
            // If the camera cannot be opened, the page closes without calling setResult, so the
            // caller gets the default cancelled result.
            finish();
            return;
        }
        ScanCameraManager.get().startPreview();
        // Asks for a single frame. Later frames are requested only from the main-thread step in
        // decode.
        ScanCameraManager.get().requestPreviewFrame(this);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point size = ScanCameraManager.get().getPreviewSize();
        // Frames are skipped while the preview size or the decode handler is missing.
        if (data == null || size == null || decodeHandler == null) {
            return;
        }
        decodeHandler.post(() -> decode(data, size.x, size.y));
    }

    /**
     * The preview is landscape while the page is portrait, so the frame is turned by 90 degrees
     * before it is read.
     */
    private void decode(byte[] data, int width, int height) {
        // Only the first width*height bytes are read, one byte per pixel. The copy is turned
        // clockwise. Example: with width 4 and height 3, pixel x=1, y=0 lands at index
        // 1*3+3-0-1=5, which is row 1, column 2 of the turned image. That turned image is 3 wide
        // and 4 high.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        Result result = null;
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    ScanCameraManager.get().buildLuminanceSource(rotated, height, width)));
            result = reader.decodeWithState(bitmap);
        } catch (ReaderException ignored) {
        } finally {
            // Resets the reader after every attempt, whether it succeeded or not, so no state
            // carries over into the next frame.
            reader.reset();
        }
        final Result found = result;
        // Moves back to the main thread, where finishing the page and requesting the next frame
        // happen.
        mainHandler.post(() -> {
            if (found != null) {
                returnResult(found.getText());
            } else {
                ScanCameraManager.get().requestPreviewFrame(this);
            }
        });
    }

    void returnResult(String text) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT, text);
        setResult(RESULT_SCAN, intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag makes sure the camera is opened only once per surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
