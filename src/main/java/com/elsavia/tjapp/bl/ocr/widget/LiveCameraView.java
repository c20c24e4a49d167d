/*
 * Shows a live camera preview on a SurfaceView and picks preview and picture sizes that fit the
 * view. The owner passes an opened Camera to setCamera, which sets auto focus and a 90-degree
 * display orientation. It then posts a task that stops the preview, loads the supported sizes into
 * a SizeSelector, applies the chosen sizes and restarts the preview on this view's holder. Surface
 * callbacks restart the preview when the surface changes and stop it when the surface is
 * destroyed. Each touch asks the camera to focus.
 */
package com.elsavia.tjapp.bl.ocr.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elsavia.tjapp.utils.GsonProvider;

import java.math.BigDecimal;
import java.util.TreeMap;

import com.elsavia.tjapp.utils.log.Logger;

public class LiveCameraView extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder holder;
    private Camera camera;
    private static final String TAG = LiveCameraView.class.getSimpleName();
    /**
     * Reused across setCamera calls; adjustCameraParameters clears both of its maps before
     * refilling them.
     */
    private final SizeSelector sizeSelector = new SizeSelector();

    public LiveCameraView(Context context) {
        super(context);
        init();
    }

    public LiveCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveCameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        holder = getHolder();
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.d("dev_ocr", "surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Without a surface there is nothing to draw the preview on, so the restart is skipped.
        if (this.holder.getSurface() == null) {
            return;
        }
        Logger.d("dev_ocr", "surfaceChanged Restart preview display");
        stopPreview();
        startPreview(this.holder);
    }

    /**
     * The camera must be non-null, since its parameters are read at once. The size work is posted
     * so it runs later from the view's message queue, where getWidth and getHeight reflect layout
     * done by then. Any exception in that task is logged, not thrown. For example, a height of 0
     * makes width / height non-finite, and new BigDecimal then throws.
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
        Camera.Parameters parameters = this.camera.getParameters();
        parameters.setFocusMode("auto");
        camera.setDisplayOrientation(90);
        camera.setParameters(parameters);
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The preview is stopped before the sizes change and started again afterwards,
                    // so the new preview size is used.
                    stopPreview();
                    adjustCameraParameters(getWidth(), getHeight());
                    startPreview(holder);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("dev_ocr", "Error while adjustCameraParameters", e);
                }
            }
        });
    }

    /**
     * Preview and picture sizes are both chosen from the same view width and height. A null choice
     * leaves that camera setting unchanged.
     */
    private void adjustCameraParameters(int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        sizeSelector.clearPreviewSizes();
        for (final Camera.Size size : parameters.getSupportedPreviewSizes()) {
            sizeSelector.addPreviewSize(size);
        }
        sizeSelector.clearPictureSizes();
        for (final Camera.Size size : parameters.getSupportedPictureSizes()) {
            sizeSelector.addPictureSize(size);
        }
        final Camera.Size properPreviewSize = sizeSelector.getProperPreviewSize(width, height);
        if (properPreviewSize != null) {
            // Logged ratio is height over width rounded to two places, the same key SizeSelector
            // uses.
            BigDecimal ratio = new BigDecimal(properPreviewSize.height * 1.0 / properPreviewSize.width).setScale(2, BigDecimal.ROUND_HALF_UP);
            Logger.i(TAG, "properPreviewSize:width" + properPreviewSize.width + " height" + properPreviewSize.height + " ratio:" + ratio.doubleValue());
            parameters.setPreviewSize(properPreviewSize.width, properPreviewSize.height);
        } else {
            Logger.i(TAG, "properPreviewSize:null");
        }

        final Camera.Size properPictureSize = sizeSelector.getProperPictureSize(width, height);
        if (properPictureSize != null) {
            BigDecimal ratio = new BigDecimal(properPictureSize.height * 1.0 / properPictureSize.width).setScale(2, BigDecimal.ROUND_HALF_UP);
            Logger.i(TAG, "properPictureSize:width" + properPictureSize.width + " height" + properPictureSize.height + " ratio:" + ratio.doubleValue());
            parameters.setPictureSize(properPictureSize.width, properPictureSize.height);
        } else {
            Logger.i(TAG, "properPictureSize:null");
        }

        camera.setParameters(parameters);
    }

    /**
     * Starts a preview for the managed {@link Camera}.
     */
    private boolean startPreview(SurfaceHolder holder) {
        // Returns false instead of throwing when no camera is set or the camera rejects the
        // holder. Focus is requested right after the preview starts.
        try {
            ensureCameraSet();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            autoFocus();
            Logger.i("dev_ocr", "has start preview");
            return true;
        } catch (Exception e) {
            Logger.e("dev_ocr", "Error while START preview for camera", e);
            return false;
        }
    }

    /**
     * The focus result is ignored. Errors, including a null camera, are logged rather than thrown.
     */
    private void autoFocus() {
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {

                }
            });
        } catch (Exception e) {
            Logger.e("dev_ocr", "Error while AUTO_FOCUS for camera", e);
            e.printStackTrace();
        }
    }

    /**
     * Stops a preview for the managed {@link Camera}.
     */
    private void stopPreview() {
        // The IllegalStateException from ensureCameraSet is caught here, so stopping before
        // setCamera only logs an error.
        try {
            ensureCameraSet();
            camera.stopPreview();
        } catch (Exception e) {
            Logger.e("dev_ocr", "Error while STOP preview for camera", e);
        }
    }

    private void ensureCameraSet() {
        if (camera == null) {
            throw new IllegalStateException(
                    "Camera must be set when start/stop preview"
                            + ", call <setCamera(Camera)> to set");
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.d(TAG, "Stop preview display[SURFACE-DESTROYED]");
        stopPreview();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch triggers focus again before normal touch handling.
        autoFocus();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the reference is cleared. Later preview calls then take the unset-camera path and
        // just log.
        camera = null;
    }

    /**
     * Groups supported sizes by aspect ratio. The outer map is keyed by height divided by width,
     * rounded half-up to two decimals. The inner map is keyed by height, so both levels stay
     * sorted in ascending order. For example, 1920x1080 gives 1080/1920 = 0.5625, so key 0.56, and
     * 1280x720 falls in the same group.
     */
    public static class SizeSelector {

        private final TreeMap<Double, TreeMap<Integer, Camera.Size>> previewSizes = new TreeMap<>();
        private final TreeMap<Double, TreeMap<Integer, Camera.Size>> pictureSizes = new TreeMap<>();

        public void clearPreviewSizes() {
            previewSizes.clear();
        }

        public void clearPictureSizes() {
            pictureSizes.clear();
        }

        public void addPreviewSize(final Camera.Size size) {
            BigDecimal ratio = new BigDecimal(size.height * 1.0 / size.width).setScale(2, BigDecimal.ROUND_HALF_UP);
            double ratioDouble = ratio.doubleValue();
            TreeMap<Integer, Camera.Size> apartRatioPreviewSizes = null;
            if (previewSizes.containsKey(ratioDouble)) {
                apartRatioPreviewSizes = previewSizes.get(ratioDouble);
            }
            if (apartRatioPreviewSizes == null) {
                apartRatioPreviewSizes = new TreeMap<>();
            }
            // A later size with the same rounded ratio and height replaces the earlier one in its
            // group.
            apartRatioPreviewSizes.put(size.height, size);
            previewSizes.put(ratioDouble, apartRatioPreviewSizes);
        }

        public void addPictureSize(final Camera.Size size) {
            BigDecimal ratio = new BigDecimal(size.height * 1.0 / size.width).setScale(2, BigDecimal.ROUND_HALF_UP);
            double ratioDouble = ratio.doubleValue();
            TreeMap<Integer, Camera.Size> apartRatiopictureSizes = null;
            if (pictureSizes.containsKey(ratioDouble)) {
                apartRatiopictureSizes = pictureSizes.get(ratioDouble);
            }
            if (apartRatiopictureSizes == null) {
                apartRatiopictureSizes = new TreeMap<>();
            }
            apartRatiopictureSizes.put(size.height, size);
            pictureSizes.put(ratioDouble, apartRatiopictureSizes);
        }

        /**
         * Compares the view's width over height with the camera's height over width, which fits a
         * portrait view showing a camera rotated 90 degrees. Picks the group with the nearest
         * ratio and stops early on an exact match. On a tie the smaller ratio wins, because keys
         * are scanned in ascending order and the test is strict. Returns the largest-height size
         * in that group. For example, a 1080x2160 view gives 0.5; with groups 0.56 and 0.75 the
         * diffs are 0.06 and 0.25, so the largest 0.56 size is returned.
         */
        public Camera.Size getProperPreviewSize(int width, int height) {

            Logger.i(TAG, "require width:" + width + " height:" + height);
            Logger.i(TAG, "supportPreviewSize:" + GsonProvider.getGson().toJson(previewSizes));
            // An empty list throws here. The exception reaches the try in setCamera's posted task,
            // which logs it.
            if (previewSizes.isEmpty()) {
                throw new IllegalStateException("支持的previewSize为空");
            }
            Logger.i(TAG, "real require width:" + height + " height:" + width);
            BigDecimal ratio = new BigDecimal(width * 1.0 / height).setScale(2, BigDecimal.ROUND_HALF_UP);
            double ratioDouble = ratio.doubleValue();
            Logger.i(TAG, "real require ratio:" + ratioDouble);
            // Any finite diff is below this starting value, so the first key is always taken.
            // Later keys replace it only when strictly closer.
            double minDiff = 10000.0;
            TreeMap<Integer, Camera.Size> ratioSizes = null;
            double chosenRatio = 0.0;
            for (Double sizeRatio : previewSizes.keySet()) {
                double diff = Math.abs(sizeRatio - ratioDouble);
                if (diff < minDiff) {
                    if (diff == 0) {
                        ratioSizes = previewSizes.get(sizeRatio);
                        chosenRatio = sizeRatio;
                        break;
                    } else {
                        ratioSizes = previewSizes.get(sizeRatio);
                        chosenRatio = sizeRatio;
                        minDiff = diff;
                    }
                }
            }

            if (ratioSizes == null) {
                ratioSizes = previewSizes.get(chosenRatio);
            }
            //如果没有找到比例最接近的那组数据，取比例最大的一组
            if (ratioSizes == null) {
                ratioSizes = previewSizes.lastEntry().getValue();
            }
            if (ratioSizes != null && !ratioSizes.isEmpty()) {
                // The last entry is the largest height, because the inner map is sorted by height
                // in ascending order.
                return ratioSizes.lastEntry().getValue();
            } else {
                return null;
            }
        }

        /**
         * Uses the same selection as getProperPreviewSize, applied to picture sizes. The saved
         * photo gets the ratio closest to the view and the largest height within that ratio.
         */
        public Camera.Size getProperPictureSize(int width, int height) {
            Logger.i(TAG, "require width:" + width + " height:" + height);
            Logger.i(TAG, "supportPictureSizes:" + GsonProvider.getGson().toJson(pictureSizes));
            if (pictureSizes.isEmpty()) {
                throw new IllegalStateException("支持的pictureSize为空");
            }
            Logger.i(TAG, "real require width:" + height + " height:" + width);
            BigDecimal ratio = new BigDecimal(width * 1.0 / height).setScale(2, BigDecimal.ROUND_HALF_UP);
            double ratioDouble = ratio.doubleValue();
            Logger.i(TAG, "real require ratio:" + ratioDouble);
            double minDiff = 10000.0;
            TreeMap<Integer, Camera.Size> ratioSizes = null;
            double chosenRatio = 0.0;
            for (Double sizeRatio : pictureSizes.keySet()) {
                double diff = Math.abs(sizeRatio - ratioDouble);
                if (diff < minDiff) {
                    if (diff == 0) {
                        ratioSizes = pictureSizes.get(sizeRatio);
                        chosenRatio = sizeRatio;
                        break;
                    } else {
                        ratioSizes = pictureSizes.get(sizeRatio);
                        chosenRatio = sizeRatio;
                        minDiff = diff;
                    }
                }
            }

            if (ratioSizes == null) {
                ratioSizes = pictureSizes.get(chosenRatio);
            }
            //如果没有找到比例最接近的那组数据，取比例最大的一组
            if (ratioSizes == null) {
                ratioSizes = pictureSizes.lastEntry().getValue();
            }
            if (ratioSizes != null && !ratioSizes.isEmpty()) {
                return ratioSizes.lastEntry().getValue();
            } else {
                return null;
            }
        }
    }
}
