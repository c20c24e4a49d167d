/*
 * Shows banner entries one at a time in a frame whose outline can be rounded, fading items in and
 * out; image entries use an inflated layout with a BannerImageHolder, video entries a
 * VideoContainerView played through VideoPlayerController. The MediaSlot built in the constructor
 * decides order and timing: it gets one video flag per entry from setBannerList, posts its work on
 * the main-thread handler and calls back with a session token to load, transition, fail, play or
 * reset. This view reports back when an image is shown, a video is prepared, waiting or failed, or
 * a transition is done. Fade-ins, transitions, first-frame and replay handling compare their token
 * with isCurrent so work for a replaced item is dropped. An active flag, derived from page and
 * window visibility and attachment, gates playback and fades and is pushed to the holders, the
 * video view and the scheduler; a press shrinks the view, a vertical drag switches items and a tap
 * without movement clicks the current entry.
 */
package com.elsavia.tjapp.main.home;

import android.content.Context;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elsavia.tjapp.main.home.BannerAdapter.OnBannerClickListener;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;

import ui.swipe.FloatMath;

import log.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The PlayerListener callbacks take the token given to videoController.load and report player
 * progress back to the scheduler.
 */
public class FadeBannerView extends FrameLayout implements VideoPlayerController.PlayerListener {
    private static final String TAG = "HomeBanner";
    private static final int FADE_DURATION_MS = 800;
    private static final float HORIZONTAL_PRESSED_SCALE = 0.95f;
    private static final float VERTICAL_PRESSED_SCALE = 1.0f;
    /**
     * Compared with raw screen coordinates, so it is in pixels, not density-scaled.
     */
    private static final float TOUCH_SLOP = 15f;

    /**
     * Main-thread handler that runs everything the scheduler posts; destroy clears all its
     * callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<FunctionEntranceEntity> entities = new ArrayList<>();
    private final VideoPlayerController videoController;
    private final MediaSlot sessionScheduler;
    /**
     * Left, top, right and bottom of the rounded outline, written by FloatMath.computeBounds and
     * read by the outline provider.
     */
    private final float[] outlinePoints = new float[4];
    /**
     * Held in a field so the same listener instance can be removed from the parent on detach.
     */
    private final View.OnLayoutChangeListener layoutListener =
            this::onParentLayoutChanged;

    private OnBannerClickListener listener;
    private boolean pageVisible;
    private boolean active;
    /**
     * Set once by destroy and never cleared; afterwards setters and touches are ignored.
     */
    private boolean destroyed;

    /**
     * Index into entities of the item in currentView; releasing the item does not reset it.
     */
    private int currentIndex;
    private View currentView;
    private BannerImageHolder currentImageHolder;
    /**
     * Image item fading out behind the newly loaded one during an image-to-image transition; its
     * holder waits in outgoingImageHolder until removal.
     */
    private View outgoingView;
    private BannerImageHolder outgoingImageHolder;
    /**
     * fadingIn means the item was added transparent and has not finished fading in; pendingShow
     * means a fade-in was requested or cut off while inactive and runs on reactivation; animating
     * means a fade-in animation is running.
     */
    private boolean fadingIn;
    private boolean pendingShow;
    private boolean animating;

    private boolean touching;
    private boolean pressScaled;
    private boolean swiping;
    private boolean moved;
    private float touchDownX;
    private float touchDownY;

    /**
     * A negative clip means a plain rectangle outline; the NaN caches make the first updateOutline
     * always see a change and invalidate.
     */
    private float headerCornerClip = -1f;
    private float outlineLeft = Float.NaN;
    private float outlineTop = Float.NaN;
    private float outlineRadius = Float.NaN;
    /**
     * The outline depends on the parent's left and top, so any parent layout change recomputes it.
     */
    private void onParentLayoutChanged(View parent, int left, int top, int right, int bottom, int previousLeft, int previousTop, int previousRight, int previousBottom) {
        updateOutline();
    }

    public FadeBannerView(Context context) {
        this(context, null);
    }

    public FadeBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FadeBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        videoController = new VideoPlayerController(context, this);
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Falls back to the full bounds until a clip is set and updateOutline has computed
                // a radius.
                if (headerCornerClip < 0f || Float.isNaN(outlineRadius)) {
                    outline.setRect(0, 0, view.getWidth(), view.getHeight());
                    return;
                }
                outline.setRoundRect(
                        Math.round(outlinePoints[0]), Math.round(outlinePoints[1]),
                        Math.round(outlinePoints[2]), Math.round(outlinePoints[3]),
                        outlineRadius);
            }
        });

        sessionScheduler = new MediaSlot(new MediaSlot.Scheduler() {

            @Override
            public void schedule(Runnable runnable, long delayMillis) {
                handler.postDelayed(runnable, delayMillis);
            }

            @Override
            public void cancel(Runnable runnable) {
                handler.removeCallbacks(runnable);
            }

            @Override
            public long now() {
                // uptimeMillis is the same clock Handler.postDelayed measures delays in.
                return SystemClock.uptimeMillis();
            }
        }, new MediaSlot.SlotListener() {
            @Override
            public void onLoad(int index, long token, boolean fadeIn) {
                showItem(index, token, fadeIn);
            }

            @Override
            public void onTransition(long token) {
                transitionOutCurrent(token);
            }

            @Override
            public void onFail(long token) {
                videoController.stop();
                if (currentView instanceof VideoContainerView) {
                    currentView.animate().withEndAction(null).cancel();
                    FunctionEntranceEntity entd =
                            currentIndex < 0 || currentIndex >= entities.size() ? null : entities.get(currentIndex);
                    if (entd != null && !BannerUtils.isValidUrl(entd.getMediaUrl())) {
                        ((VideoContainerView) currentView).hide();
                        currentView.setAlpha(0f);
                        return;
                    }
                    ((VideoContainerView) currentView).setShown(true);
                    fadeInView(token);
                }
            }

            @Override
            public void onPlay(long token) {
                // Stale tokens and non-video items are ignored.
                if (sessionScheduler.isCurrent(token) && currentView instanceof VideoContainerView) {
                    videoController.replay();
                }
            }

            @Override
            public void onReset() {
                releaseCurrentItem();
            }
        });
    }

    public void setListener(OnBannerClickListener listener) {
        if (!destroyed) {
            this.listener = listener;
        }
    }

    /**
     * Touch and scheduler state are reset first, then the non-null entries are copied (a null list
     * gives none) and the scheduler gets one video flag per entry. Example: [image, null, video]
     * gives entities [image, video] and slots [false, true]. With no video at all the player is
     * released.
     */
    public void setBannerList(List<FunctionEntranceEntity> bannerList) {
        if (destroyed) {
            return;
        }
        resetTouchState();
        sessionScheduler.reset();
        entities.clear();
        if (bannerList != null) {
            for (FunctionEntranceEntity entd : bannerList) {
                if (entd != null) {
                    entities.add(entd);
                }
            }
        }

        int videoCount = 0;
        boolean[] slots = new boolean[entities.size()];
        for (int i = 0; i < entities.size(); i++) {
            slots[i] = isVideoEntity(entities.get(i));
            if (slots[i]) {
                videoCount++;
            }
        }
        sessionScheduler.setSlots(slots);
        if (videoCount == 0) {
            videoController.release();
        }
    }

    public void setPageVisible(boolean visible) {
        pageVisible = visible;
        updateActiveState();
    }

    /**
     * Same effect as setPageVisible(false).
     */
    public void hidePage() {
        pageVisible = false;
        updateActiveState();
    }

    /**
     * NaN is ignored and negatives clamp to 0, so once set the clip cannot return to the
     * plain-rectangle state; for example -3 becomes 0. An unchanged value skips the outline
     * update.
     */
    public void setHeaderCornerClip(float px) {
        if (destroyed || Float.isNaN(px)) {
            return;
        }
        px = Math.max(0f, px);
        if (Float.compare(headerCornerClip, px) == 0) {
            return;
        }
        headerCornerClip = px;
        updateOutline();
    }

    public void destroy() {
        if (destroyed) {
            return;
        }
        // Marked first so hidePage's updateActiveState computes inactive and runs the deactivation
        // steps.
        destroyed = true;
        hidePage();
        resetTouchState();
        sessionScheduler.reset();
        videoController.release();
        // Drops any runnables still posted, after the scheduler itself was reset.
        handler.removeCallbacksAndMessages(null);
        entities.clear();
        listener = null;
    }

    @Override
    public void onFirstFrame(long token) {
        // Only a first frame for the current session while still preparing counts; repeats after
        // the state moves on are ignored.
        if (!sessionScheduler.isCurrent(token) || sessionScheduler.getState() != MediaSlot.SlotState.VIDEO_PREPARING) {
            return;
        }
        sessionScheduler.onVideoPrepared(token);
        fadeInView(token);
    }

    @Override
    public void onBuffering(long token, boolean isBuffering) {
        sessionScheduler.onVisibilityChanged(token, isBuffering);
    }

    @Override
    public void onEnded(long token) {
        AppLogger.debug(TAG, "completed session=" + token);
        sessionScheduler.onVideoWaiting(token);
    }

    @Override
    public void onError(long token, Exception error) {
        // Only the exception's class name is logged.
        AppLogger.debug(TAG, "error session=" + token + " type=" + error.getClass().getSimpleName());
        sessionScheduler.onVideoFailed(token);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getParent() instanceof View) {
            ((View) getParent()).addOnLayoutChangeListener(layoutListener);
        }
        // Recomputed now that a parent exists; updateActiveState may then activate and resume
        // playback or a deferred fade.
        updateOutline();
        updateActiveState();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (getParent() instanceof View) {
            ((View) getParent()).removeOnLayoutChangeListener(layoutListener);
        }
        // Active is forced false here rather than derived, then the same teardown as the inactive
        // branch of updateActiveState runs and the scheduler is told the view is detached.
        active = false;
        propagateActiveState();
        sessionScheduler.setAttached(false);
        resetTouchState();
        videoController.pause();
        removeOutgoingView();
        if (currentView != null) {
            currentView.animate().withEndAction(null).cancel();
            if (animating) {
                // Detach 中断的是过渡动画而非当前图，Attach 后需要重新显示。
                animating = false;
                pendingShow = true;
            }
            // An item neither waiting for a fade nor deferred is snapped opaque and reported shown
            // with the current token.
            if (!fadingIn && !pendingShow) {
                currentView.setAlpha(1f);
                sessionScheduler.onImageShown(sessionScheduler.getToken());
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateActiveState();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateActiveState();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateOutline();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true routes every gesture to onTouchEvent, so child views never receive
        // touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (destroyed) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                moved = false;
                touching = true;
                pressScaled = false;
                swiping = false;
                // Ancestors may not intercept and the scheduler is paused while the finger is
                // down; both are undone on up or cancel and in resetTouchState.
                setParentInterceptDisallowed(true);
                sessionScheduler.pause();
                scaleView(this, HORIZONTAL_PRESSED_SCALE);
                return true;

            case MotionEvent.ACTION_MOVE:
                if (!touching) {
                    return true;
                }
                float dx = Math.abs(event.getRawX() - touchDownX);
                float dy = Math.abs(event.getRawY() - touchDownY);

                // A vertical drag past the slop restores full scale once; before that, any move
                // over 8 pixels on either axis also restores it. Example: dx 10 and dy 3 restore
                // the scale but leave moved false, so releasing still clicks.
                if (dy > dx && dy > TOUCH_SLOP) {
                    if (!pressScaled) {
                        pressScaled = true;
                        scaleView(this, VERTICAL_PRESSED_SCALE);
                    }
                } else if (!pressScaled && (dx > 8f || dy > 8f)) {
                    scaleView(this, VERTICAL_PRESSED_SCALE);
                }

                if (dx > TOUCH_SLOP || dy > TOUCH_SLOP) {
                    moved = true;
                }

                // One switch per gesture: a downward drag (raw y increasing) passes -1, an upward
                // one +1. Example: down 20 and right 5 gives switchTo(-1).
                if (dy > TOUCH_SLOP && dy > dx && !swiping) {
                    swiping = true;
                    sessionScheduler.switchTo(event.getRawY() > touchDownY ? -1 : 1);
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!touching) {
                    return true;
                }
                touching = false;
                pressScaled = false;
                setParentInterceptDisallowed(false);
                scaleView(this, VERTICAL_PRESSED_SCALE);
                // A cancel never clicks, and neither does an up after movement past the slop.
                if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                sessionScheduler.resume();
                return true;
        }

        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (!active) {
            return true;
        }
        if (sessionScheduler.getState() == MediaSlot.SlotState.TRANSITIONING
                || sessionScheduler.getState() == MediaSlot.SlotState.VIDEO_FAILED) {
            return true;
        }
        if (!sessionScheduler.isCurrent(sessionScheduler.getToken())) {
            return true;
        }
        if (currentIndex >= 0 && currentIndex < entities.size() && listener != null) {
            listener.onBannerClick(entities.get(currentIndex));
        }
        return true;
    }

    /**
     * Starts the current video only when active, showing a video container, nothing loaded yet and
     * the scheduler preparing. An invalid URL is reported as a failure; otherwise the trimmed URL
     * is loaded with the session token and played if the view is still active and the token
     * current.
     */
    private void prepareVideo() {
        if (!active || !(currentView instanceof VideoContainerView) || videoController.isLoaded()
                || sessionScheduler.getState() != MediaSlot.SlotState.VIDEO_PREPARING) {
            return;
        }
        long token = sessionScheduler.getToken();
        // currentIndex is the item showItem put into currentView.
        String url = entities.get(currentIndex).getMediaUrl();
        if (!BannerUtils.isValidUrl(url)) {
            sessionScheduler.onVideoFailed(token);
            return;
        }
        sessionScheduler.onPreparingStalled(token);
        videoController.load(url.trim(), token, (VideoContainerView) currentView);
        if (active && sessionScheduler.isCurrent(token)) {
            videoController.play();
        }
    }

    private void updateOutline() {
        if (headerCornerClip < 0f || !(getParent() instanceof View) || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        View parent = (View) getParent();
        // The display density, in pixels per dp, is subtracted from the clip to form the radius
        // and passed on to computeBounds.
        float pixel = getResources().getDisplayMetrics().density;
        float radius = FloatMath.subtractClamped(headerCornerClip, pixel);
        FloatMath.computeBounds(
                outlinePoints, getWidth(), getHeight(),
                parent.getLeft(), parent.getTop(), pixel, radius);
        float top = outlinePoints[1];
        float left = outlinePoints[0];
        if (Float.compare(top, outlineTop) == 0
                && Float.compare(left, outlineLeft) == 0
                && Float.compare(radius, outlineRadius) == 0) {
            return;
        }
        outlineTop = top;
        outlineLeft = left;
        outlineRadius = radius;
        invalidateOutline();
    }

    private void setParentInterceptDisallowed(boolean disallowed) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowed);
        }
    }

    private void resetTouchState() {
        touching = false;
        moved = false;
        pressScaled = false;
        swiping = false;
        // Returns interception to the parent, snaps press scaling back to 1 and resumes the
        // scheduler that ACTION_DOWN paused.
        setParentInterceptDisallowed(false);
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        // Null only during construction, before the final field is assigned.
        if (sessionScheduler != null) {
            sessionScheduler.resume();
        }
    }

    private void scaleView(View view, float scale) {
        if (view == null) {
            return;
        }
        // Cancelling first lets a new press or release replace a scale animation midway; the scale
        // runs 150 ms with deceleration.
        view.animate().cancel();
        view.animate().scaleX(scale).scaleY(scale).setDuration(150).setInterpolator(new DecelerateInterpolator()).start();
    }

    /**
     * Stale tokens and a missing view are ignored; when inactive the fade is deferred through
     * pendingShow.
     */
    private void fadeInView(long token) {
        if (!sessionScheduler.isCurrent(token) || currentView == null) {
            return;
        }
        if (!active) {
            // 可见条件尚未满足时延迟淡入。
            pendingShow = true;
            return;
        }
        pendingShow = false;
        // A transparent view fades in over FADE_DURATION_MS and reports shown from finishFadeIn;
        // an opaque one is reported shown at once.
        if (currentView.getAlpha() < 1f) {
            View view = currentView;
            animating = true;
            // The view is captured so the end action can tell whether a newer item replaced it.
            currentView.animate().alpha(1f).setDuration(FADE_DURATION_MS).withEndAction(() -> finishFadeIn(token, view)).start();
        } else {
            fadingIn = false;
            animating = false;
            currentView.setAlpha(1f);
            sessionScheduler.onImageShown(token);
        }
    }

    private void finishFadeIn(long token, View view) {
        if (sessionScheduler.isCurrent(token) && currentView == view) {
            fadingIn = false;
            animating = false;
            sessionScheduler.onImageShown(token);
        }
    }

    private void showItem(int index, long token, boolean animate) {
        // The previous item is fully released first, so the new view becomes the only child.
        releaseCurrentItem();
        currentIndex = index;
        FunctionEntranceEntity entit = entities.get(index);
        AppLogger.debug(TAG, "show session=" + token + " index=" + index + " video=" + isVideoEntity(entit));
        if (isVideoEntity(entit)) {
            VideoContainerView view = new VideoContainerView(getContext());
            // A video container gets the still image only when its media URL is valid.
            if (BannerUtils.isValidUrl(entit.getMediaUrl())) {
                view.showImage(entit.getImageUrl(), entit.getResId());
            }
            view.setActive(active);
            currentView = view;
        } else {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.view_item_banner, this, false);
            ImageView image = view.findViewById(R.id.iv_image);
            currentImageHolder = new BannerImageHolder(image);
            currentImageHolder.setActive(active);
            // For image entries the media URL is preferred over the image URL.
            currentImageHolder.bindImage(BannerUtils.getDisplayUrl(entit), entit.getResId());
            currentView = view;
        }
        currentView.setAlpha(animate ? 0f : 1f);
        fadingIn = animate;
        addView(currentView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (currentView instanceof VideoContainerView) {
            // Video items go to prepareVideo or report failure at once; image items start their
            // fade right after bindImage starts the load, not when it completes.
            if (BannerUtils.isValidUrl(entit.getMediaUrl())) {
                prepareVideo();
            } else {
                sessionScheduler.onVideoFailed(token);
            }
        } else {
            fadeInView(token);
        }
    }

    /**
     * Leaves no child views, no running fade and no fade flags set; currentIndex is left as is.
     */
    private void releaseCurrentItem() {
        fadingIn = false;
        animating = false;
        pendingShow = false;
        videoController.stop();
        removeOutgoingView();
        if (currentView != null) {
            currentView.animate().withEndAction(null).cancel();
            if (currentView instanceof VideoContainerView) {
                ((VideoContainerView) currentView).clearImage();
            }
        }
        if (currentImageHolder != null) {
            currentImageHolder.release();
            currentImageHolder = null;
        }
        removeAllViews();
        currentView = null;
    }

    private void transitionOutCurrent(long token) {
        if (!active || !sessionScheduler.isCurrent(token) || currentView == null) {
            return;
        }

        // Read before the fade so finishTransitionOut acts on the state at the start of the
        // transition.
        boolean pauseVideo = sessionScheduler.hasPendingTransition();
        View oldView = currentView;
        oldView.animate().withEndAction(null).cancel();
        int nextIndex = sessionScheduler.getNextIndex();
        // When either side is a video, the current view fades out in place and the scheduler hears
        // of it only when the fade ends.
        boolean nextIsVideo = currentView instanceof VideoContainerView
                || isVideoEntity(entities.get(nextIndex));
        if (nextIsVideo) {
            oldView.animate()
                    .alpha(0f)
                    .setDuration(FADE_DURATION_MS)
                    .withEndAction(() -> finishTransitionOut(token, oldView, pauseVideo))
                    .start();
            return;
        }

        // Image to image: the old view stops being current and the scheduler is told at once, so
        // the next item can load over it while it fades.
        View nextView = currentView;
        BannerImageHolder outgoingHolder = currentImageHolder;
        currentImageHolder = null;
        currentView = null;
        removeView(nextView);
        sessionScheduler.onTransitionDone(token);

        // The fading view is tracked and re-added only after onTransitionDone, so if that call
        // loads the next item right away, showItem's release does not remove it; index 0 keeps it
        // behind the new item.
        outgoingView = nextView;
        outgoingImageHolder = outgoingHolder;
        addView(nextView, 0);
        nextView.animate()
                .alpha(0f)
                .setDuration(FADE_DURATION_MS)
                .withEndAction(this::removeOutgoingView)
                .start();
    }

    private void finishTransitionOut(long token, View oldView, boolean pauseVideo) {
        // The end action is dropped if the view was deactivated, the session replaced or the
        // scheduler left the transitioning state during the fade.
        if (!active || !sessionScheduler.isCurrent(token) || currentView != oldView
                || sessionScheduler.getState() != MediaSlot.SlotState.TRANSITIONING) {
            return;
        }
        if (pauseVideo) {
            videoController.stop();
        }
        sessionScheduler.onTransitionDone(token);
    }

    private void removeOutgoingView() {
        View view = outgoingView;
        if (view == null) {
            return;
        }
        // Cleared before the teardown, so a repeated call returns early.
        outgoingView = null;
        view.animate().withEndAction(null).cancel();
        BannerImageHolder holder = outgoingImageHolder;
        if (holder != null) {
            holder.release();
            outgoingImageHolder = null;
        }
        removeView(view);
    }

    // 仅在未销毁、页面可见、已附着且窗口可见时处于活动状态。
    private void updateActiveState() {
        // Acts only when the derived value changes. Becoming active starts a preparing video,
        // resumes playback and runs a deferred fade; becoming inactive ends touches, pauses
        // playback, drops the outgoing view and settles the current fade as onDetachedFromWindow
        // does.
        if (sessionScheduler == null) {
            return;
        }
        boolean next = !destroyed
                && pageVisible
                && isAttachedToWindow()
                && isShown()
                && getWindowVisibility() == VISIBLE;
        if (next == active) {
            return;
        }
        active = next;
        propagateActiveState();
        sessionScheduler.setAttached(active);
        if (active) {
            // prepareVideo returns early unless a video is waiting to be prepared, while play is
            // called regardless.
            prepareVideo();
            videoController.play();
            if (pendingShow) {
                fadeInView(sessionScheduler.getToken());
            }
        } else {
            resetTouchState();
            videoController.pause();
            removeOutgoingView();
            if (currentView != null) {
                currentView.animate().withEndAction(null).cancel();
                if (animating) {
                    animating = false;
                    pendingShow = true;
                }
                if (!fadingIn && !pendingShow) {
                    currentView.setAlpha(1f);
                    sessionScheduler.onImageShown(sessionScheduler.getToken());
                }
            }
        }
    }

    /**
     * Pushes the active flag to both image holders and any video container, so their animations
     * and playback follow it.
     */
    private void propagateActiveState() {
        if (currentImageHolder != null) {
            currentImageHolder.setActive(active);
        }
        if (outgoingImageHolder != null) {
            outgoingImageHolder.setActive(active);
        }
        if (currentView instanceof VideoContainerView) {
            ((VideoContainerView) currentView).setActive(active);
        }
    }

    private static boolean isVideoEntity(FunctionEntranceEntity entd) {
        return BannerUtils.isVideo(entd);
    }
}
