/*
 * Renders a visible view into a bitmap, parks it in a process-wide map under a random token, and
 * lets later code pick it up to animate the real view. capture records the view's alpha, scale and
 * pivot in a Snapshot; take removes the entry and hands it to the caller, while release removes
 * it, restores the view's original properties and recycles the bitmap. Snapshot holds the view
 * only weakly, so its view operations do nothing or return false once the view is gone.
 */
package com.elsavia.tjapp.audio.ai.dailyreport;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.report.WindowStateUtils;

public final class ViewSnapshots {
    /**
     * Shared across threads and callers; an entry stays until take or release removes it.
     */
    private static final ConcurrentHashMap<String, Snapshot> snapshots = new ConcurrentHashMap<>();

    public static String capture(View target) {
        // Rejects views with no size, views not shown and configurations matched by
        // hasHwMagicWindows, returning null instead of a token.
        if (target == null || target.getWidth() <= 0 || target.getHeight() <= 0
                || !target.isShown()
                || WindowStateUtils.hasHwMagicWindows(target.getResources()
                .getConfiguration().toString())) {
            return null;
        }

        Rect visibleBounds = new Rect();
        if (!target.getGlobalVisibleRect(visibleBounds) ||
                visibleBounds.width() <= 0 || visibleBounds.height() <= 0) {
            return null;
        }

        // Widened by the visible rects of descendants so the bitmap covers everything they show,
        // not just the target's own rect.
        RectF drawnBounds = new RectF(visibleBounds);
        unionVisibleBounds(target, drawnBounds);
        Rect snapshotBounds = toPixelRect(drawnBounds);
        if (snapshotBounds.width() <= 0 || snapshotBounds.height() <= 0) {
            return null;
        }

        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(
                    snapshotBounds.width(),
                    snapshotBounds.height(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            int[] window = new int[2];
            target.getLocationInWindow(window);

            // Shift the canvas so the view is drawn at its offset inside the snapshot bounds.
            float translationX = window[0] - snapshotBounds.left;
            float translationY = window[1] - snapshotBounds.top;
            canvas.translate(translationX, translationY);
            target.draw(canvas);
        } catch (RuntimeException | OutOfMemoryError e) {
            return null;
        }

        // A random UUID keeps tokens from different captures from colliding.
        String token = UUID.randomUUID().toString();
        snapshots.put(token, new Snapshot(target, bitmap, snapshotBounds));
        return token;
    }

    /**
     * Removes the entry, so a token works only once; the caller then holds the bitmap and is
     * responsible for recycling it.
     */
    public static Snapshot take(String token) {
        if (token == null || token.trim().isEmpty()) {
            return null;
        }
        return snapshots.remove(token);
    }

    /**
     * Unknown or already-taken tokens do nothing.
     */
    public static void release(String token) {
        Snapshot snapshot = take(token);
        if (snapshot != null) {
            snapshot.restoreView();
            snapshot.recycleBitmap();
        }
    }

    private static void unionVisibleBounds(View target, RectF result) {
        if (!(target instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) target;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Non-visible or fully transparent children are skipped together with their whole
            // subtrees.
            if (child.getVisibility() != View.VISIBLE || child.getAlpha() <= 0f) {
                continue;
            }

            Rect childBounds = new Rect();
            // A child with no visible rect is not added, but its own children are still checked.
            if (child.getGlobalVisibleRect(childBounds)) {
                result.union(new RectF(childBounds));
            }
            unionVisibleBounds(child, result);
        }
    }

    private static Rect toPixelRect(RectF bounds) {
        // Floors left and top and ceils right and bottom so fractional edges are fully covered,
        // e.g. 10.4 to 50.2 becomes 10 to 51.
        return new Rect(
                (int) Math.floor(bounds.left),
                (int) Math.floor(bounds.top),
                (int) Math.ceil(bounds.right),
                (int) Math.ceil(bounds.bottom));
    }

    public static final class Snapshot {
        private final WeakReference<View> viewRef;
        private final Bitmap bitmap;
        private final Rect bounds;
        /**
         * Captured at construction; restoreView puts them back, and show and setScale scale
         * relative to them.
         */
        private final float alpha;
        private final float scaleX;
        private final float scaleY;
        private final float pivotX;
        private final float pivotY;
        private boolean hidden;

        private Snapshot(View view, Bitmap bitmap, Rect bounds) {
            this.viewRef = new WeakReference<>(view);
            this.bitmap = bitmap;
            this.bounds = new Rect(bounds);
            this.alpha = view.getAlpha();
            this.scaleX = view.getScaleX();
            this.scaleY = view.getScaleY();
            this.pivotX = view.getPivotX();
            this.pivotY = view.getPivotY();
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Rect getBounds() {
            // Returns a copy so callers cannot change the stored bounds.
            return new Rect(bounds);
        }

        public void hide() {
            View view = viewRef.get();
            if (view != null) {
                view.setAlpha(0f);
                hidden = true;
            }
        }

        public boolean isViewShown() {
            View view = viewRef.get();
            return view != null
                    && view.isShown()
                    && view.getWindowToken() != null
                    && view.getWidth() > 0
                    && view.getHeight() > 0;
        }

        /**
         * Returns true when either view is gone, either configuration matches hasHwMagicWindows,
         * or the two root views differ in screen position or size.
         */
        public boolean isInOtherWindow(View currentView) {
            View view = viewRef.get();
            if (view == null || currentView == null) {
                return true;
            }
            if (WindowStateUtils.hasHwMagicWindows(view.getResources()
                    .getConfiguration().toString())
                    || WindowStateUtils.hasHwMagicWindows(
                    currentView.getResources().getConfiguration().toString())) {
                return true;
            }
            View snapshotRoot = view.getRootView();
            View currentRoot = currentView.getRootView();
            int[] snapshotOrigin = new int[2];
            int[] currentOrigin = new int[2];
            snapshotRoot.getLocationOnScreen(snapshotOrigin);
            currentRoot.getLocationOnScreen(currentOrigin);
            return snapshotOrigin[0] != currentOrigin[0]
                    || snapshotOrigin[1] != currentOrigin[1]
                    || snapshotRoot.getWidth() != currentRoot.getWidth()
                    || snapshotRoot.getHeight() != currentRoot.getHeight();
        }

        public void setScale(float scale) {
            View view = viewRef.get();
            if (view == null) {
                return;
            }
            // Multiplies the captured scale, so 1 gives the original size and 0.5 halves it.
            view.setScaleX(scaleX * scale);
            view.setScaleY(scaleY * scale);
        }

        /**
         * Cancels running animations, centers the pivot, applies the relative scale and the
         * captured alpha; returns false if the view is gone, detached or has no size.
         */
        public boolean show(float scale) {
            View view = viewRef.get();
            if (!isViewShown() || view == null) {
                return false;
            }
            view.animate().cancel();
            view.setPivotX(view.getWidth() / 2f);
            view.setPivotY(view.getHeight() / 2f);
            view.setScaleX(scaleX * scale);
            view.setScaleY(scaleY * scale);
            view.setAlpha(alpha);
            hidden = false;
            return true;
        }

        public void recycleBitmap() {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        /**
         * Also restores the original pivot, which show replaced with the view's center.
         */
        public void restoreView() {
            View view = viewRef.get();
            if (view != null) {
                view.animate().cancel();
                view.setAlpha(alpha);
                view.setScaleX(scaleX);
                view.setScaleY(scaleY);
                view.setPivotX(pivotX);
                view.setPivotY(pivotY);
            }
            hidden = false;
        }
    }
}
