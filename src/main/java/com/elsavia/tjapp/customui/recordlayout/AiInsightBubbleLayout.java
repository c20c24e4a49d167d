/*
 * Paints a rounded white bubble behind this FrameLayout's children: a solid fill, a shadow image
 * that rotates continuously inside the rounded outline, and a thin stroke with a blurred inner
 * highlight. onDraw rebuilds the outline paths when pathDirty is set. It then renders the fill and
 * stroke once into view-sized bitmaps, which are reused until the size changes or the view
 * detaches. A ValueAnimator is started on attach or when the view becomes visible, and stopped on
 * detach or when hidden. It updates rotationAngle and posts redraws no more often than every 33 ms
 * unless suppressed.
 */
package com.elsavia.tjapp.customui.recordlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.elsavia.tjapp.R;

public class AiInsightBubbleLayout extends FrameLayout {
    /**
     * Decoded once and shared by every instance; detaching or resizing a view frees that view's
     * layer bitmaps but leaves this one.
     */
    private static Bitmap shadowBitmap;
    private final Paint bitmapPaint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outerPath = new Path();
    private final Path innerPath = new Path();
    private final RectF outerRect = new RectF();
    private final RectF innerRect = new RectF();
    private final Matrix bitmapMatrix = new Matrix();
    /**
     * pathDirty forces outerPath and innerPath to be rebuilt on the next draw. bitmapsDirty forces
     * the cached fill and stroke layers to be redrawn, and it is set whenever the paths are
     * rebuilt.
     */
    private boolean pathDirty = true;
    private boolean bitmapsDirty = true;

    private final float cornerRadius = dpToPx(24);
    private final float strokeInset = dpToPx(1);
    private final float strokeWidth = dpToPx(1.5f);
    private final float innerInset = dpToPx(3);
    private final float blurRadius = dpToPx(6);

    private float rotationAngle;
    private boolean hasInnerPath;
    private ValueAnimator rotationAnimator;
    /**
     * Uptime in milliseconds of the last animation-driven redraw; zero means none since the
     * throttle was last reset.
     */
    private long lastInvalidateTime;
    private boolean animationSuppressed;

    private Bitmap fillBitmap;
    private Bitmap strokeBitmap;


    public AiInsightBubbleLayout(Context context) {
        this(context, null);
    }

    public AiInsightBubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiInsightBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private Bitmap createLayerBitmap() {
        // A zero size or running out of memory yields null, and the draw methods then paint the
        // paths straight onto the view canvas.
        if(getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }

        try {
            return Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()
        );
    }

    private void drawFillLayer(Canvas canvas) {
        ensureBitmaps();
        if(fillBitmap != null && !fillBitmap.isRecycled()) {
            canvas.drawBitmap(fillBitmap, 0f, 0f, bitmapPaint);
        } else {
            canvas.drawPath(outerPath, fillPaint);
        }
    }

    private void drawStrokeLayer(Canvas canvas) {
        // When the fill pass has already built both layers in this frame, this second
        // ensureBitmaps call returns at once.
        ensureBitmaps();
        if(strokeBitmap != null && !strokeBitmap.isRecycled()) {
            canvas.drawBitmap(strokeBitmap, 0f, 0f, bitmapPaint);
        } else {
            drawInnerHighlight(canvas);
            canvas.drawPath(outerPath, strokePaint);
        }
    }

    private void drawRotatingShadow(Canvas canvas) {
        if(getWidth() <= 0 || getHeight() <= 0) {
            return;
        }

        Bitmap source = loadShadowBitmap();
        if(!isBitmapValid(source)) {
            return;
        }

        // The shadow image is clipped to the rounded outline so the oversized rotating bitmap
        // stays inside the bubble.
        int save = canvas.save();
        canvas.clipPath(outerPath);
        drawRotatedBitmap(canvas, source);
        canvas.restoreToCount(save);
    }

    private void drawRotatedBitmap(Canvas canvas, Bitmap source) {
        updateMatrix(source);
        int alpha = bitmapPaint.getAlpha();
        // Drawn at alpha 230 of 255, then the previous alpha is restored because bitmapPaint also
        // draws the full-opacity fill and stroke layers.
        bitmapPaint.setAlpha(230);
        canvas.drawBitmap(source, bitmapMatrix, bitmapPaint);
        bitmapPaint.setAlpha(alpha);
    }

    private void drawInnerHighlight(Canvas canvas) {
        if(!hasInnerPath) {
            return;
        }

        int save = canvas.save();
        // Clipping to the outer path cuts off the part of the blurred glow that spreads outward,
        // so only its soft edge inside the bubble shows.
        canvas.clipPath(outerPath);
        canvas.drawPath(innerPath, blurPaint);
        canvas.restoreToCount(save);
    }

    private boolean updatePaths() {
        if(!pathDirty) {
            // With clean paths, an empty outer path means the last rebuild found the view too
            // small, so drawing is skipped.
            return !outerPath.isEmpty();
        }

        outerPath.reset();
        innerPath.reset();
        hasInnerPath = false;
        // Example at 1px per dp: a 200x40 view gives outerRect (1,1)-(199,39), which is 198 by 38.
        outerRect.set(strokeInset, strokeInset, getWidth() - strokeInset, getHeight() - strokeInset);
        if(outerRect.width() <= 0 || outerRect.height() <= 0) {
            pathDirty = false;
            return false;
        }

        // The radius is capped at half the height, so here min(24, 19) = 19 produces a full pill
        // shape.
        float radius = Math.min(cornerRadius, outerRect.height() / 2f);
        outerPath.addRoundRect(outerRect, radius, radius, Path.Direction.CW);

        // The inset is capped at a third of the shorter side; here min(3, 12.67) = 3 gives a 192
        // by 32 inner rect with radius 16.
        float inset = Math.min(innerInset, Math.min(outerRect.width(), outerRect.height()) / 3f);
        innerRect.set(outerRect);
        innerRect.inset(inset, inset);
        if(innerRect.width() > 0 && innerRect.height() > 0) {
            float innerRadius = Math.max(0, radius - inset);
            innerPath.addRoundRect(innerRect, innerRadius, innerRadius, Path.Direction.CW);
            hasInnerPath = true;
        }

        pathDirty = false;
        bitmapsDirty = true;
        return true;
    }

    private void ensureBitmaps() {
        // Layers are rebuilt when the paths changed, or when a bitmap is missing, recycled or no
        // longer matches the view size.
        if(!bitmapsDirty && isBitmapSized(fillBitmap) && isBitmapSized(strokeBitmap)) {
            return;
        }

        recycleBitmap(fillBitmap);
        recycleBitmap(strokeBitmap);
        fillBitmap = createLayerBitmap();
        strokeBitmap = createLayerBitmap();

        if(fillBitmap != null) {
            Canvas fillCanvas = new Canvas(fillBitmap);
            fillCanvas.drawPath(outerPath, fillPaint);
        }

        if(strokeBitmap != null) {
            Canvas strokeCanvas = new Canvas(strokeBitmap);
            drawInnerHighlight(strokeCanvas);
            strokeCanvas.drawPath(outerPath, strokePaint);
        }

        // Cleared even if a bitmap could not be created; the size check above then retries
        // creation on the next draw.
        bitmapsDirty = false;
    }

    private void initPaints() {
        // ViewGroups skip onDraw by default, so this is needed for the bubble to be painted at
        // all.
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);

        blurPaint.setStyle(Paint.Style.FILL);
        blurPaint.setColor(Color.WHITE);
        // The blur mask softens the inner path into a glow along the inset outline.
        blurPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(Color.WHITE);
    }

    private boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    private boolean isBitmapSized(Bitmap bitmap) {
        return bitmap != null
                && !bitmap.isRecycled()
                && bitmap.getWidth() == getWidth()
                && bitmap.getHeight() == getHeight();
    }

    /**
     * The angle advances on every tick even when redraws are throttled or suppressed, so the next
     * drawn frame uses the current angle.
     */
    private void onAnimationUpdate(ValueAnimator animation) {
        rotationAngle = (Float) animation.getAnimatedValue();
        if(shouldInvalidate(SystemClock.uptimeMillis())) {
            postInvalidateOnAnimation();
        }
    }

    private Bitmap loadShadowBitmap() {
        if(isBitmapValid(shadowBitmap)) {
            return shadowBitmap;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false keeps the image at its pixel size with no density scaling; updateMatrix
        // sizes it to the view anyway.
        options.inScaled = false;
        // A failed decode leaves the field null, so callers check validity and the decode is
        // retried on the next draw.
        shadowBitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.bg_shadow_insight, options
        );
        return shadowBitmap;
    }

    private void recycleBitmap(Bitmap bitmap) {
        if(bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private void releaseBitmaps() {
        recycleBitmap(fillBitmap);
        recycleBitmap(strokeBitmap);
        fillBitmap = null;
        strokeBitmap = null;
        bitmapsDirty = true;
    }

    // Throttles animation-driven redraws to roughly 30 fps
    private boolean shouldInvalidate(long now) {
        if(animationSuppressed) {
            return false;
        }

        // A zero timestamp means no redraw since the last reset, so that tick always passes.
        if(lastInvalidateTime != 0 && now - lastInvalidateTime < 33) {
            return false;
        }

        lastInvalidateTime = now;
        return true;
    }

    private void startRotation() {
        // Attach and both visibility callbacks can all call this, so an animator that is already
        // running is kept rather than stacked.
        if(rotationAnimator != null && rotationAnimator.isStarted()) {
            return;
        }

        // One linear 0 to 360 degree turn per configured duration, repeated indefinitely, gives a
        // constant rotation speed.
        rotationAnimator = ValueAnimator.ofFloat(0f, 360f);
        rotationAnimator.setDuration(RecordAnimConfig.getAnimDuration());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.addUpdateListener(animation -> onAnimationUpdate(animation));
        rotationAnimator.start();
    }

    private void stopRotation() {
        if(rotationAnimator == null) {
            return;
        }

        rotationAnimator.cancel();
        rotationAnimator = null;
        // Resetting the throttle and the suppression flag lets a restarted animation redraw on its
        // first tick.
        lastInvalidateTime = 0L;
        animationSuppressed = false;
    }

    private void updateMatrix(Bitmap source) {
        int intrinsicWidth = source.getWidth();
        int intrinsicHeight = source.getHeight();
        if(intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            return;
        }

        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float diagonal = (float) Math.hypot(viewWidth, viewHeight);
        // The scale makes the bitmap's shorter side at least the view diagonal, so it covers the
        // view at any angle. Example: a 200x40 view has a diagonal of about 204; a 100x50 bitmap
        // gets max(2.04, 4.08) = 4.08 and becomes about 408x204.
        float scale = Math.max(diagonal / intrinsicWidth, diagonal / intrinsicHeight);

        bitmapMatrix.reset();
        // Post-concatenation applies these steps in order: centre the bitmap on the origin, scale
        // and rotate it about that centre, then move it to the view's centre.
        bitmapMatrix.postTranslate(-intrinsicWidth / 2f, -intrinsicHeight / 2f);
        bitmapMatrix.postScale(scale, scale);
        bitmapMatrix.postRotate(rotationAngle);
        bitmapMatrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startRotation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRotation();
        // Layer bitmaps are freed here and recreated on the first draw after reattaching.
        releaseBitmaps();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fill, rotating shadow and stroke are layered in this order, and the children are drawn
        // over all of them after onDraw.
        if(updatePaths()) {
            drawFillLayer(canvas);
            drawRotatingShadow(canvas);
            drawStrokeLayer(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Paths and layers depend on the exact view size, so both are rebuilt lazily on the next
        // draw.
        pathDirty = true;
        releaseBitmaps();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Rotation starts only while both this view and its window are visible.
        if(visibility == VISIBLE && getWindowVisibility() == VISIBLE) {
            startRotation();
        } else {
            stopRotation();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if(visibility == VISIBLE) {
            startRotation();
        } else {
            stopRotation();
        }
    }

    /**
     * Lets callers stop animation-driven redraws while the animator keeps advancing the angle.
     * Lifting suppression resets the throttle and posts one redraw right away.
     */
    public void setAnimationInvalidationSuppressed(boolean suppressed) {
        if(animationSuppressed == suppressed) {
            return;
        }

        animationSuppressed = suppressed;
        if(!suppressed) {
            lastInvalidateTime = 0L;
            postInvalidateOnAnimation();
        }
    }
}
