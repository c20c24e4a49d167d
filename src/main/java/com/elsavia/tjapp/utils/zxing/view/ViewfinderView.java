/*
 * Draws the barcode scanning overlay on top of the camera preview, using the framing rectangle
 * from ScanCameraManager. Each draw darkens everything outside that rectangle. When no result
 * bitmap is set, it also draws thin edge lines, L-shaped corner marks, a scan-line image that
 * moves down by 3 pixels per draw, and the candidate points passed in through
 * addPossibleResultPoint. It then schedules a redraw of just the frame area 10 ms later, so the
 * animation keeps itself running.
 */
package com.elsavia.tjapp.utils.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.elsavia.tjapp.R;

import java.util.Collection;
import java.util.HashSet;

import zy.ScanCameraManager;
import com.google.zxing.ResultPoint;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation and result points.
 */
public final class ViewfinderView extends View {

    /**
     * Static, so every instance shares the screen density set by the most recent constructor call.
     */
    private static float density;
    private int text_color;
    private int cornerColor;
    private int frameColor;

    private final int maskColor;
    private final int resultColor;
    private final int pointColor;
    /**
     * Set on the first draw that has a non-null frame, so the scan line starts at the frame's top
     * only once.
     */
    boolean rectInitialized;
    /**
     * Points added since the last draw that showed points. Each such draw replaces this with a new
     * empty set.
     */
    private Collection<ResultPoint> possibleResults;
    /**
     * Points drawn at full size in the previous draw. They are drawn again smaller and at half
     * alpha, then dropped. Null when the previous draw had no points.
     */
    private Collection<ResultPoint> lastPossibleResults;
    private Bitmap resultBitmap;

    private int scanLineTop;
    private int frameBottom;
    private Paint paint;
    private int cornerLength;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // Corner mark length is 12 dp in pixels, for example 24 pixels at density 2.
        cornerLength = (int) (12 * density);
        // Initialize these once for performance rather than calling them every
        // time in onDraw().
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);

        text_color = Color.parseColor("#afafaf");
        cornerColor = Color.parseColor("#5d8aec");
        frameColor = Color.parseColor("#f6f2e9");

        pointColor = resources.getColor(R.color.possible_result_points);
        possibleResults = new HashSet<>(5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = ScanCameraManager.get().getFramingRect();
        // With no framing rectangle nothing is drawn and no redraw is posted, so the animation
        // starts only after something else invalidates the view.
        if (frame == null) {
            return;
        }
        if (!rectInitialized) {
            rectInitialized = true;
            scanLineTop = frame.top;
            frameBottom = frame.bottom;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        // The left strip ends at frame.left, while the right and bottom strips start one pixel
        // past frame.right and frame.bottom, so those edge pixels stay unmasked.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
                paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(255);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            // 这里绘制外边的框线颜色

            paint.setColor(frameColor);
            // Edge lines are 2 pixels thick and inset by 1. They stop cornerLength short of each
            // corner, where the corner marks are drawn next.
            canvas.drawRect(frame.left + 1, frame.top + cornerLength, frame.left + 3, frame.bottom - cornerLength, paint);
            canvas.drawRect(frame.left + cornerLength, frame.top + 1, frame.right - cornerLength, frame.top + 3, paint);
            canvas.drawRect(frame.right - 3, frame.top + cornerLength, frame.right - 1, frame.bottom - cornerLength, paint);
            canvas.drawRect(frame.left + cornerLength, frame.bottom - 3, frame.right - cornerLength, frame.bottom - 1, paint);

            // 画扫描框边上的四角。可随意改变颜色
            paint.setColor(cornerColor);
            // Each corner is two 4-pixel-thick bars, each cornerLength long, forming an L.
            canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + 4, paint);
            canvas.drawRect(frame.left, frame.top, frame.left + 4, frame.top + cornerLength, paint);
            canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + 4, paint);
            canvas.drawRect(frame.right - 4, frame.top, frame.right, frame.top + cornerLength, paint);
            canvas.drawRect(frame.left, frame.bottom - 4, frame.left + cornerLength, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + 4, frame.bottom, paint);
            canvas.drawRect(frame.right - cornerLength, frame.bottom - 4, frame.right, frame.bottom, paint);
            canvas.drawRect(frame.right - 4, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

            // The scan line wraps back to the top once it reaches the bottom. For example, with
            // top 100 and bottom 400, it returns to 100 after 100 draws.
            scanLineTop = scanLineTop + 3;
            if (scanLineTop >= frame.bottom) {
                scanLineTop = frame.top;
            }
            Rect lineRect = new Rect();
            lineRect.left = frame.left;
            lineRect.right = frame.right;
            lineRect.top = scanLineTop;
            lineRect.bottom = scanLineTop + 18;
            // The scan-line drawable is stretched to the frame's width and an 18-pixel-tall band
            // starting at scanLineTop.
            canvas.drawBitmap(((BitmapDrawable) (getResources().getDrawable(R.drawable.qrcode_scan_line))).getBitmap(), null, lineRect, paint);

            // Local copies keep the sets being drawn apart from the field swap below.
            Collection<ResultPoint> currentPossible = possibleResults;
            Collection<ResultPoint> currentLast = lastPossibleResults;
            if (currentPossible.isEmpty()) {
                lastPossibleResults = null;
            } else {
                // Points added from now on go into the fresh set. The ones drawn now become the
                // faded set for the next draw.
                possibleResults = new HashSet<>(5);
                lastPossibleResults = currentPossible;
                paint.setAlpha(255);
                paint.setColor(pointColor);
                for (ResultPoint point : currentPossible) {
                    // Point coordinates are taken as offsets from the frame's top-left corner.
                    canvas.drawCircle(frame.left + point.getX(),
                            frame.top + point.getY(), 6.0f, paint);
                }
            }

            if (currentLast != null) {
                paint.setAlpha(127);
                paint.setColor(pointColor);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frame.left + point.getX(),
                            frame.top + point.getY(), 3.0f, paint);
                }
            }

            // 进行局部刷新，只刷新扫描框区域
            postInvalidateDelayed(10L, frame.left,
                    frame.top, frame.right, frame.bottom);

        }
    }

    /**
     * Points collected here only show up on the next draw of a frame that has no result bitmap.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        possibleResults.add(point);
    }

}
