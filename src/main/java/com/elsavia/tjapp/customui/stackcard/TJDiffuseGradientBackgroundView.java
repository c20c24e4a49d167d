/*
 * Draws a backdrop clipped to a rounded rectangle: an optional base color under two blurred
 * colored ovals that drift along looping keyframe paths and pulse in alpha. Blob positions and
 * sizes are written in a 76×90 dp design space and scaled to fit the view. Each oval is drawn into
 * a cached bitmap once per scale. Four infinite linear animators update the shared BlobState
 * objects and invalidate the view. Animations start only when the view has a size, is shown, its
 * window is visible, its bitmaps exist and the system animator scale allows it. Visibility
 * changes, the owning activity pausing, and detach all stop the animations and free the bitmaps;
 * resume, becoming visible and setting changes try to start them again.
 */
package com.elsavia.tjapp.customui.stackcard;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public final class TJDiffuseGradientBackgroundView extends View {
    /**
     * These are the design-space dimensions, in dp, that all blob coordinates and sizes are
     * relative to.
     */
    private static final float DEFAULT_WIDTH = 76f;
    private static final float DEFAULT_HEIGHT = 90f;
    private static final int PINK_COLOR = Color.rgb(0xFF, 0x59, 0xC5);
    private static final int BLUE_COLOR = Color.rgb(0x36, 0xB5, 0xFF);
    /**
     * Keyframe offsets in design dp from the blob's base center. The first and last entries are
     * equal, so each loop closes without a jump.
     */
    private static final float[] primaryXValues = {-13.3f, 36.7f, 32.7f, -15.3f, 14.7f, -7.3f, -13.3f};
    private static final float[] primaryYValues = {-8.9f, -5.9f, 46.1f, 41.1f, 16.1f, -1.9f, -8.9f};
    /**
     * The same stops time both the x and the y keyframes.
     */
    private static final float[] primaryXStops = {0f, 0.17f, 0.34f, 0.51f, 0.68f, 0.84f, 1f};
    private static final float[] primaryAlphaValues = {0.3f, 0.5f, 0.3f};
    private static final float[] primaryAlphaStops = {0f, 0.5f, 1f};
    private static final float[] secondaryXValues = {57.9f, 10.9f, 4.9f, 52.9f, 32.9f, 60.9f, 57.9f};
    private static final float[] secondaryYValues = {18.8f, 16.8f, -31.2f, -36.2f, 4.8f, -16.2f, 18.8f};
    private static final float[] secondaryXStops = {0f, 0.19f, 0.37f, 0.55f, 0.73f, 0.89f, 1f};
    private static final float[] secondaryAlphaValues = {0.3f, 0.5f, 0.3f};
    private static final float[] secondaryAlphaStops = {0f, 0.5f, 1f};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final BlobState primaryBlob = new BlobState(PINK_COLOR, 45.240612f, 31.822422f, 17f, 25.297432f, 23.884796f, primaryXValues, primaryYValues, primaryXStops, primaryAlphaValues, primaryAlphaStops, 0.3f);
    private final BlobState secondaryBlob = new BlobState(BLUE_COLOR, 46.233810f, 31.822422f, 15.5f, 7.1037407f, 51.195350f, secondaryXValues, secondaryYValues, secondaryXStops, secondaryAlphaValues, secondaryAlphaStops, 0.3f);
    private final RectF bounds = new RectF();
    private final Path clipPath = new Path();
    private int baseColor;
    private boolean animationsAllowed = true;
    private float density = getResources().getDisplayMetrics().density;
    /**
     * Default corner radius of 12 dp, using the density read when the view is constructed.
     */
    private float cornerRadius = density * 12f;
    /**
     * Pixels per design unit, derived from the view size. It is 0 while the view has no size,
     * which blocks bitmap rendering.
     */
    private float blobScale;
    private boolean animating;
    private ValueAnimator primaryDriftAnimator;
    private ValueAnimator primaryPhaseAnimator;
    private ValueAnimator secondaryDriftAnimator;
    private ValueAnimator secondaryPhaseAnimator;
    private Activity activity;
    private Application application;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private ContentObserver contentObserver;

    public TJDiffuseGradientBackgroundView(Context context) {
        this(context, null);
    }

    public TJDiffuseGradientBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TJDiffuseGradientBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClickable(false);
        setFocusable(false);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public void startAnimations() {
        // Guards against starting twice and against running before the view has a size.
        if (animating || getWidth() <= 0 || getHeight() <= 0) return;
        updateBlobScale();
        // The bitmaps stay null when blobScale is 0, so nothing is started until updateSize has
        // run with a real size.
        if (BlobState.getBitmap(primaryBlob) == null || BlobState.getBitmap(secondaryBlob) == null) return;
        if (!areAnimationsEnabled()) {
            // With animators disabled, the blobs are drawn once, still, at their resting place and
            // alpha.
            invalidate();
            return;
        }
        animating = true;
        primaryDriftAnimator = createDriftAnimator(primaryBlob, 12000L, 0f);
        primaryPhaseAnimator = createPhaseAnimator(primaryBlob, 4800L);
        // Starts the blue blob's drift cycle 5.4 s into its own 22.2 s loop.
        secondaryDriftAnimator = createDriftAnimator(secondaryBlob, 22200L, 5.4f);
        secondaryPhaseAnimator = createPhaseAnimator(secondaryBlob, 6200L);
        primaryDriftAnimator.start();
        primaryPhaseAnimator.start();
        secondaryDriftAnimator.start();
        secondaryPhaseAnimator.start();
    }

    public void stopAnimations() {
        cancelAnimator(primaryDriftAnimator);
        cancelAnimator(primaryPhaseAnimator);
        cancelAnimator(secondaryDriftAnimator);
        cancelAnimator(secondaryPhaseAnimator);
        primaryDriftAnimator = null;
        primaryPhaseAnimator = null;
        secondaryDriftAnimator = null;
        secondaryPhaseAnimator = null;
        animating = false;
        // Puts both blobs back at their scaled center with resting alpha, so a still frame looks
        // the same after any stop.
        primaryBlob.resetPosition();
        secondaryBlob.resetPosition();
        invalidate();
    }

    public void setBaseColor(int baseColor) {
        if (this.baseColor == baseColor) return;
        this.baseColor = baseColor;
        invalidate();
    }

    public int getBaseColor() {
        return baseColor;
    }

    public void setCornerRadius(float radius) {
        float normalizedRadius = Math.max(0f, radius);
        if (cornerRadius == normalizedRadius) return;
        cornerRadius = normalizedRadius;
        invalidate();
    }

    public void setCornerRadiusDp(float radiusDp) {
        // Converts dp to pixels; for example, 12 dp at density 2 gives 24 px.
        setCornerRadius(Math.max(0f, radiusDp) * density);
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerLifecycleCallbacks();
        registerAnimatorScaleObserver();
        // The view may attach before it has been laid out. In that case startAnimations returns
        // early and onSizeChanged tries again once a size exists.
        if (isShownAndVisible()) startAnimations();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimations();
        // Bitmaps freed here are drawn again by updateBlobScale the next time startAnimations
        // runs.
        releaseBitmaps();
        unregisterAnimatorScaleObserver();
        unregisterLifecycleCallbacks();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown also checks the ancestors' visibility, so hiding a parent stops the animations
        // as well.
        if (isShownAndVisible()) {
            startAnimations();
        } else {
            stopAnimations();
            releaseBitmaps();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (isShownAndVisible()) {
            startAnimations();
        } else {
            stopAnimations();
            releaseBitmaps();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Stops first because updateSize rebuilds the paths and drops the bitmaps that running
        // animators read.
        if (animating) stopAnimations();
        super.onSizeChanged(w, h, oldw, oldh);
        updateSize(w, h);
        // This restarts only when the view is visible and animators are enabled, after updateSize
        // has rendered the bitmaps at the new scale.
        if (isShownAndVisible() && areAnimationsEnabled()) startAnimations();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() <= 0 || getHeight() <= 0) return;
        canvas.save();
        bounds.set(0f, 0f, getWidth(), getHeight());
        // The rounded clip is skipped when the radius is 0, so the view then draws as a plain
        // rectangle.
        if (cornerRadius > 0f) {
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        // A fully transparent base color skips the fill and leaves whatever is behind the view
        // showing.
        if (Color.alpha(baseColor) != 0) canvas.drawColor(baseColor);
        // The secondary (blue) blob is drawn first, so the primary (pink) blob sits on top of it.
        drawBlob(canvas, secondaryBlob);
        drawBlob(canvas, primaryBlob);
        canvas.restore();
    }

    private ValueAnimator createPhaseAnimator(BlobState blob, long durationMs) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        // Each repeat runs the alpha keyframes 0.3 → 0.5 → 0.3 once, so the blob pulses once per
        // cycle.
        animator.addUpdateListener(animation -> updatePhase(blob, animation));
        return animator;
    }

    private ValueAnimator createDriftAnimator(BlobState blob, long durationMs, float startDelaySec) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> updateDrift(startDelaySec, durationMs, blob, animation));
        return animator;
    }

    private void updatePhase(BlobState blob, ValueAnimator animation) {
        BlobState.setAlpha(blob, interpolate(BlobState.getAlphaValues(blob), BlobState.getAlphaStops(blob), animation.getAnimatedFraction()));
        invalidate();
    }

    private void updateDrift(float startDelaySec, long durationMs, BlobState blob, ValueAnimator animation) {
        // For example, with a 5.4 s delay on a 22 200 ms loop the shift is about 0.243, so a raw
        // fraction of 0.9 becomes about 0.143.
        float fraction = animation.getAnimatedFraction();
        // Shift the cycle by the start delay so the blobs do not move in lockstep.
        if (startDelaySec > 0f) fraction = (fraction + (startDelaySec * 1000f / durationMs)) % 1f;
        blob.setProgress(fraction);
        invalidate();
    }

    private void drawBlob(Canvas canvas, BlobState blob) {
        if (BlobState.getBitmap(blob) == null) return;
        // Alpha is clamped to the 0–1 range and scaled to 0–255; for example, 0.5 gives 128. It is
        // reset to 255 afterwards because the same paint is shared by both blobs.
        paint.setAlpha(Math.round(Math.max(0f, Math.min(1f, BlobState.getAlpha(blob))) * 255));
        // Centers the bitmap on the blob's current position, so the blur padding spreads evenly
        // around it.
        float left = BlobState.getCenterX(blob) - BlobState.getBitmap(blob).getWidth() / 2f;
        float top = BlobState.getCenterY(blob) - BlobState.getBitmap(blob).getHeight() / 2f;
        canvas.drawBitmap(BlobState.getBitmap(blob), left, top, paint);
        paint.setAlpha(255);
    }

    private void updateSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            primaryBlob.clear();
            secondaryBlob.clear();
            blobScale = 0f;
            return;
        }
        // The view is fitted to the design box by its tighter axis. For example, 152×180 px at
        // density 2 gives 1.0 on both axes, so blobScale becomes 2.
        float fitScale = Math.min(width / density / DEFAULT_WIDTH, height / density / DEFAULT_HEIGHT);
        // The 0.01 floor keeps the scale positive, so bitmap rendering is never skipped for a
        // laid-out view.
        blobScale = Math.max(0.01f, density * fitScale);
        primaryBlob.layout(blobScale);
        secondaryBlob.layout(blobScale);
        // While hidden, the bitmaps are not rendered here; startAnimations creates them once the
        // view is visible again.
        if (isShownAndVisible()) updateBlobScale();
    }

    private void updateBlobScale() {
        if (blobScale <= 0f) return;
        primaryBlob.ensureBitmap(blobScale);
        secondaryBlob.ensureBitmap(blobScale);
    }

    private void releaseBitmaps() {
        primaryBlob.invalidateBitmap();
        secondaryBlob.invalidateBitmap();
    }

    private static void cancelAnimator(ValueAnimator animator) {
        if (animator != null) animator.cancel();
    }

    private boolean isShownAndVisible() {
        return isShown() && getWindowVisibility() == VISIBLE;
    }

    private boolean areAnimationsEnabled() {
        if (!animationsAllowed) return false;
        // On API 26 and later the system flag is used. Before that, the animator duration scale
        // setting is read, with a default of 1 when it is absent, and 0 counts as disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) return ValueAnimator.areAnimatorsEnabled();
        try {
            return Settings.Global.getFloat(getContext().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) > 0f;
        } catch (SecurityException ignored) {
            return true;
        }
    }

    private void registerLifecycleCallbacks() {
        // Registers only once per attach; unregisterLifecycleCallbacks clears the field so the
        // next attach can register again.
        if (lifecycleCallbacks != null) return;
        activity = findActivity(getContext());
        Context appContext = getContext().getApplicationContext();
        // Without both an Application and a host Activity, no lifecycle hooks are added, and only
        // view callbacks drive the animations.
        if (!(appContext instanceof Application) || activity == null) return;
        application = (Application) appContext;
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The callbacks fire for every activity in the app, so only the activity that
                // hosts this view is acted on.
                if (activity == TJDiffuseGradientBackgroundView.this.activity && isShownAndVisible()) startAnimations();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity == TJDiffuseGradientBackgroundView.this.activity) {
                    stopAnimations();
                    releaseBitmaps();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void unregisterLifecycleCallbacks() {
        if (application != null && lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        application = null;
        activity = null;
        lifecycleCallbacks = null;
    }

    private void registerAnimatorScaleObserver() {
        if (contentObserver != null) return;
        // A main-looper handler makes onChange run on the UI thread, where the animators and the
        // view are used.
        contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                if (areAnimationsEnabled()) {
                    if (isShownAndVisible()) startAnimations();
                } else {
                    stopAnimations();
                }
            }
        };
        // Watches only the animator duration scale entry; false means changes to its descendant
        // URIs are not reported.
        getContext().getContentResolver().registerContentObserver(Settings.Global.getUriFor(Settings.Global.ANIMATOR_DURATION_SCALE), false, contentObserver);
    }

    private void unregisterAnimatorScaleObserver() {
        if (contentObserver == null) return;
        getContext().getContentResolver().unregisterContentObserver(contentObserver);
        contentObserver = null;
    }

    // Linear interpolation between keyframe values at the given stops.
    private static float interpolate(float[] values, float[] stops, float fraction) {
        // values and stops must have the same length. A fraction before the first stop returns the
        // first value, one after the last stop returns the last, and a zero-width segment returns
        // its start value. For example, with alpha stops {0, 0.5, 1}, values {0.3, 0.5, 0.3} and a
        // fraction of 0.25, the result is 0.3 + 0.2 × 0.5 = 0.4.
        if (values.length == 0) return 0f;
        if (fraction <= stops[0]) return values[0];
        if (fraction >= stops[values.length - 1]) return values[values.length - 1];
        for (int i = 1; i < stops.length; i++) {
            if (fraction <= stops[i]) {
                float segmentFraction = stops[i] - stops[i - 1];
                float ratio = segmentFraction <= 0f ? 0f : (fraction - stops[i - 1]) / segmentFraction;
                return values[i - 1] + (values[i] - values[i - 1]) * ratio;
            }
        }
        return values[values.length - 1];
    }

    private static Activity findActivity(Context context) {
        Context current = context;
        // Unwraps ContextWrapper layers, such as themed wrappers, until an Activity is found.
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) return (Activity) current;
            Context base = ((ContextWrapper) current).getBaseContext();
            // Stops when a wrapper reports itself as its own base, which would otherwise loop
            // forever.
            if (base == current) break;
            current = base;
        }
        return current instanceof Activity ? (Activity) current : null;
    }

    /**
     * Holds one blob's fixed design-space values together with its scaled path, current center,
     * alpha and cached bitmap. The outer view reads and writes all of these through the static
     * accessors and the layout methods.
     */
    private static final class BlobState {
        private final int color;
        private final float blobWidth;
        private final float blobHeight;
        private final float blurRadius;
        private final float baseCenterX;
        private final float baseCenterY;
        private final float[] xOffsets;
        private final float[] yOffsets;
        private final float[] xStops;
        private final float[] alphaValues;
        private final float[] alphaStops;
        private final float restingAlpha;
        /**
         * Scaled pixel keyframe paths. They stay null until layout runs, and while they are null,
         * setProgress leaves the position unchanged.
         */
        private float[] pathX;
        private float[] pathY;
        private float scaledCenterX;
        private float scaledCenterY;
        private float currentX;
        private float currentY;
        private float alpha;
        private Bitmap cachedBitmap;

        BlobState(int color, float blobWidth, float blobHeight, float blurRadius, float baseCenterX, float baseCenterY, float[] xOffsets, float[] yOffsets, float[] xStops, float[] alphaValues, float[] alphaStops, float restingAlpha) {
            this.color = color;
            this.blobWidth = blobWidth;
            this.blobHeight = blobHeight;
            this.blurRadius = blurRadius;
            this.baseCenterX = baseCenterX;
            this.baseCenterY = baseCenterY;
            this.xOffsets = xOffsets;
            this.yOffsets = yOffsets;
            this.xStops = xStops;
            this.alphaValues = alphaValues;
            this.alphaStops = alphaStops;
            this.restingAlpha = restingAlpha;
            this.alpha = restingAlpha;
        }

        static Bitmap getBitmap(BlobState blobState) {
            return blobState.cachedBitmap;
        }

        static float getAlpha(BlobState blobState) {
            return blobState.alpha;
        }

        static float[] getAlphaStops(BlobState blobState) {
            return blobState.alphaStops;
        }

        static float[] getAlphaValues(BlobState blobState) {
            return blobState.alphaValues;
        }

        static void setAlpha(BlobState blobState, float alpha) {
            blobState.alpha = alpha;
        }

        static float getCenterX(BlobState blobState) {
            return blobState.currentX;
        }

        static float getCenterY(BlobState blobState) {
            return blobState.currentY;
        }

        void setProgress(float progress) {
            if (pathX == null || pathY == null) return;
            // The x stops time both axes, so each pathX entry is paired with the pathY entry at
            // the same index.
            currentX = interpolate(pathX, xStops, progress);
            currentY = interpolate(pathY, xStops, progress);
        }

        void layout(float scale) {
            // Scales the base center and every offset by the same factor, so the path keeps its
            // shape at any view size.
            scaledCenterX = baseCenterX * scale;
            scaledCenterY = baseCenterY * scale;
            currentX = scaledCenterX;
            currentY = scaledCenterY;
            alpha = restingAlpha;
            pathX = new float[xOffsets.length];
            pathY = new float[yOffsets.length];
            for (int i = 0; i < xOffsets.length; i++) {
                pathX[i] = scaledCenterX + xOffsets[i] * scale;
                pathY[i] = scaledCenterY + yOffsets[i] * scale;
            }
            // Drops the old bitmap so that the next ensureBitmap call renders it at the new scale.
            cachedBitmap = null;
        }

        void ensureBitmap(float scale) {
            if (cachedBitmap != null) return;
            cachedBitmap = renderBitmap(scale);
        }

        void invalidateBitmap() {
            cachedBitmap = null;
        }

        /**
         * Used when the view has no size. With the paths null, both drawing and drift updates do
         * nothing until layout runs again.
         */
        void clear() {
            cachedBitmap = null;
            pathX = null;
            pathY = null;
            currentX = 0f;
            currentY = 0f;
        }

        void resetPosition() {
            currentX = scaledCenterX;
            currentY = scaledCenterY;
            alpha = restingAlpha;
        }

        private Bitmap renderBitmap(float scale) {
            // The padding is four blur radii, which leaves room for the blurred edge. For example,
            // for the primary blob at scale 2 the padding is 68, giving a bitmap of about 226×200
            // px.
            float pad = blurRadius * 4f;
            int width = Math.max(1, Math.round((blobWidth + pad) * scale));
            int height = Math.max(1, Math.round((blobHeight + pad) * scale));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            paint.setMaskFilter(new BlurMaskFilter(blurRadius * scale, BlurMaskFilter.Blur.NORMAL));
            // The oval is inset by half the padding on each side, so it sits centered in the
            // bitmap.
            float left = pad / 2f * scale;
            float top = pad / 2f * scale;
            float right = left + blobWidth * scale;
            float bottom = top + blobHeight * scale;
            canvas.drawOval(new RectF(left, top, right, bottom), paint);
            paint.setMaskFilter(null);
            return bitmap;
        }
    }
}
