/*
 * Draws a vertical two-thumb range selector along the right edge of the view, with a time bubble
 * beside each thumb that holds a play/pause icon and a text label. The selection is kept as
 * startPercent and endPercent, each from 0 to 1 of the track length. updateLayout turns these into
 * pixel positions in a cached TrackLayout. While doing so it writes snapped and gap-corrected
 * values back into the percents, so drawing and touch handling both depend on it running first. A
 * touch goes through onTouchEvent to a down, move or up handler. Down picks a bubble icon, a thumb
 * or a point on the track, move drags the captured thumb, and up sends a final range callback.
 * Icon taps switch the playing thumb and report every stop and start to the play listener.
 */
package com.elsavia.tjapp.customui.verticalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elsavia.tjapp.R;

/**
 * Y grows downward, as in Android view coordinates, so the start thumb sits above the end thumb
 * and percent 0 is the top of the track.
 */
public class VerticalRangeSeekBar extends View {

    private static final int TRACK_COLOR  = Color.parseColor("#14000000");
    private static final int ACTIVE_COLOR = Color.parseColor("#2273FF");
    private static final int ACCENT_COLOR = Color.parseColor("#2273FF");

    /**
     * percent is startPercent times 100, so a start of 0.25 arrives as 25, next to the raw start
     * and end ratios.
     */
    public interface OnRangeChangeListener {
        void onRangeChanged(float percent, float startPercent, float endPercent, int thumb);
    }

    /**
     * thumb is 1 or 2 and time is realStartTime or realEndTime. Moving playback from one thumb to
     * the other sends a call with isPlaying false for the old thumb, then one with true for the
     * new thumb.
     */
    public interface OnPlayClickListener {
        void onPlayClick(int thumb, long time, boolean isPlaying);
    }

    private OnRangeChangeListener rangeChangeListener;
    private OnPlayClickListener   playClickListener;

    /**
     * Milliseconds of the last throttled range callback. It starts at 0, so the first drag
     * notification always passes, and onTouchUp does not update it.
     */
    private long lastNotifyTime;

    /**
     * Stored as ratios of the track length. updateLayout rewrites them, so after a draw they hold
     * pixel-rounded values: near-top starts become exactly 0 and near-bottom ends exactly 1.
     */
    private float startPercent = 0.0f;
    private float endPercent   = 1.0f;

    /**
     * 0 means no thumb is captured, 1 the start thumb, 2 the end thumb. Besides steering drags, a
     * non-zero value moves that thumb's bubble further left, and it makes updateLayout skip
     * enforceMinGapAndState.
     */
    private int     activeThumb        = 0;
    /**
     * Paired with playing. normalizePlayingState keeps a non-zero thumb only while playing is
     * true, and playing only while a thumb is set.
     */
    private int     playingThumb       = 0;
    private boolean playing            = false;
    /**
     * Written only by drawTimeBubbles; the other bubble paths test text length directly.
     */
    private boolean startIsShort;
    private boolean endIsShort;

    private int trackColor    = TRACK_COLOR;
    private int activeColor   = ACTIVE_COLOR;

    private int thumbFillColor   = 0xFFFFFFFF;
    private int thumbStrokeColor = ACCENT_COLOR;

    private String startTimeText = "00:00";
    private String endTimeText   = "1:00:00";

    /**
     * When true, the next updateLayout rebuilds the geometry even if the size is unchanged. Every
     * change to the percents or the time texts sets it.
     */
    private boolean layoutDirty = true;
    private TrackLayout trackLayout;
    /**
     * Holds the same object as trackLayout after a rebuild. Writes that the move methods make to
     * trackLayout.startY and endY therefore also land in the cache.
     */
    private TrackLayout cachedTrackLayout;
    private int cachedWidth  = -1;
    private int cachedHeight = -1;
    /**
     * A single instance is reused for every touch event, so its values only describe the event
     * being handled.
     */
    private final TouchInfo  touchInfo  = new TouchInfo();
    /**
     * computeBubble fills and returns this one object, so each call overwrites the previous
     * result. Callers must finish reading it before computing the next bubble.
     */
    private final BubbleInfo bubbleInfo = new BubbleInfo();

    private boolean invalidatePending = false;
    private long    lastInvalidateTime = 0L;

    /**
     * Package-visible times set together with the bubble texts. They are what the play listener
     * receives and what getCurrentPlayingTime returns.
     */
    long realStartTime = 0;
    long realEndTime   = 0;

    // Pixels per dp.
    private final float density;

    /**
     * One paint serves the track, thumbs and text. Each draw method sets the style, colour and
     * size it needs before drawing, so the order of the draw calls does not matter to the paint.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Any of these may be null when loadDrawable fails. Each drawing path checks for null and
     * skips that piece.
     */
    private final Drawable playIcon;
    private final Drawable pauseIcon;
    private final Drawable shortBubble;
    private final Drawable longBubble;

    /**
     * Pixel sizes derived from dp in the constructor. thumbPadding doubles as the thumb circle
     * radius, and trackPadding doubles as the bubble height.
     */
    private final int strokeWidth;
    private final int thumbPadding;
    private final int circleStrokeWidth;
    private final int trackPadding;
    private final int edgePadding;
    private final int longBubbleOffset;
    private final int iconSize;
    private final int endPadding;
    private final float textSize;

    /**
     * Bubble width is chosen by label length: text of up to five characters gets the short width,
     * anything longer gets the long width.
     */
    private int shortBubbleWidth;
    private int longBubbleWidth;
    /**
     * Minimum free pixels between the two thumb circles. Their centres must therefore stay at
     * least 2 * thumbPadding + minGapPixels apart.
     */
    private int minGapPixels;

    // Pre-computed layout geometry for the current width/height.

    private static class TrackLayout {
        int centerX;
        int minPos;
        int bottomPadding;
        int trackLength;

        int startY;
        int endY;

        boolean isValid() {
            return trackLength > 0;
        }
    }

    private static class TouchInfo {
        int   touchX;
        int   touchY;
        /**
         * Touch Y mapped onto the track and clamped to 0..1 by positionToFraction.
         */
        float fraction;
    }

    /**
     * anchorX is the bubble's right edge and left is anchorX minus width. top and bottom are
     * always trackPadding apart after computeBubble.
     */
    private static class BubbleInfo {
        int left;
        int anchorX;
        int top;
        int bottom;
        int width;

        boolean isVisible() {
            return width > 0;
        }
    }

    public VerticalRangeSeekBar(Context context) {
        this(context, null);
    }

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalRangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Read first because every dp() call below depends on it.
        density = getResources().getDisplayMetrics().density;

        paint.setDither(true);
        paint.setFilterBitmap(true);

        playIcon = loadDrawable(context, R.drawable.icon_seek_play);
        pauseIcon = loadDrawable(context, R.drawable.icon_seek_pause);
        shortBubble = loadDrawable(context, R.drawable.bubble_short);
        longBubble = loadDrawable(context, R.drawable.bubble_long);

        // dp() truncates, so at density 1.5 these become 6, 9, 1, 39, 18, 60, 33 and 6 pixels.
        strokeWidth = dp(4);
        thumbPadding = dp(6);
        circleStrokeWidth = dp(1);
        trackPadding = dp(26);
        edgePadding = dp(12);
        longBubbleOffset = dp(40);
        iconSize = dp(22);
        endPadding = dp(4);

        // The label size is given in sp, so it follows the user's font scale as well as the
        // density.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f,
                getResources().getDisplayMetrics());

        shortBubbleWidth = dp(90);
        longBubbleWidth  = dp(101);

        minGapPixels = dp(1);
    }

    /**
     * Before the view has a height, the values are stored with only the lower start bound and
     * upper end bound applied; updateLayout enforces the remaining rules on the first draw. With a
     * height, the values are checked in pixels against the minimum gap and the track ends.
     */
    public void setRange(float startPercent, float endPercent) {

        if (startPercent < 0f) startPercent = 0f;
        if (endPercent   > 1f)   endPercent = 1f;

        int height = getHeight();
        if (height <= 0) {
            this.startPercent = startPercent;
            this.endPercent   = endPercent;
            markLayoutDirty();
            invalidateThrottled();
            return;
        }

        int minGap = getMinGapPixels();

        // Same span as TrackLayout.trackLength. For example, at density 1 and height 1000 it is
        // 1000 - 2 * 38 = 924.
        int totalTrackHeight = height - (trackPadding + edgePadding) * 2;

        float clampedStart = Math.max(0, Math.min(1, startPercent));
        float clampedEnd   = Math.max(0, Math.min(1, endPercent));

        int startY = (int) (trackPadding + edgePadding + totalTrackHeight * clampedStart);
        int endY   = (int) (trackPadding + edgePadding + totalTrackHeight * clampedEnd);

        // Free space between the circles is below minGap. Example: start 0.5 and end 0.505 give
        // startY 500 and endY 504, so the space is 504 - 6 - 506 = -8 and the pair is corrected.
        if (endY - thumbPadding - (startY + thumbPadding) < minGap) {

            // A start near the top is pinned at 0, and the end is placed just far enough below it:
            // (2 * thumbPadding + minGap) / totalTrackHeight, which is 13 / 924 ≈ 0.014 at density
            // 1.
            if (clampedStart < 0.015f) {
                this.startPercent = 0.0f;
                this.endPercent   = (trackPadding + edgePadding + thumbPadding + minGap
                        + thumbPadding - (trackPadding + edgePadding))
                        * 1.0f / totalTrackHeight;
            } else if (clampedEnd > 0.98f) {
                // An end near the bottom is pinned at 1, and the start is pulled up to
                // (totalTrackHeight - 2 * thumbPadding - minGap) / totalTrackHeight.
                this.endPercent   = 1.0f;
                this.startPercent = (height - (trackPadding + edgePadding) - thumbPadding
                        - minGap - thumbPadding
                        - (trackPadding + edgePadding))
                        * 1.0f / totalTrackHeight;
            } else {

                // For a start in the middle the start is kept and the end pushed down. In the
                // example above the end becomes (500 + 6 + 1 + 6 - 38) / 924 ≈ 0.514.
                this.startPercent = clampedStart;

                this.endPercent = (startY + thumbPadding + minGap + thumbPadding
                        - (trackPadding + edgePadding))
                        * 1.0f / totalTrackHeight;

                // If pushing the end would pass the bottom, the end is pinned there instead and
                // the start is moved up, but not above 0.
                if (this.endPercent > 1f) {
                    this.endPercent = 1f;
                    this.startPercent = (height - (trackPadding + edgePadding) - thumbPadding
                            - minGap - thumbPadding
                            - (trackPadding + edgePadding))
                            * 1.0f / totalTrackHeight;
                    if (this.startPercent < 0f) this.startPercent = 0f;
                }
            }
        } else {
            // An inverted pair collapses to the smallest range at the top of the track.
            if (clampedStart >= clampedEnd) {
                this.startPercent = 0f;
                this.endPercent   = (minGap + thumbPadding + thumbPadding)
                        * 1.0f / totalTrackHeight;
            } else {
                this.startPercent = clampedStart;
                this.endPercent   = clampedEnd;
            }
        }

        // Final guard: whatever path ran, the start must end up strictly above the end.
        if (this.startPercent >= this.endPercent) {
            this.startPercent = 0f;
            this.endPercent   = (minGap + thumbPadding + thumbPadding) * 1.0f / totalTrackHeight;
        }

        markLayoutDirty();
        invalidateThrottled();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Without both dimensions there is no track to lay out, so nothing is drawn.
        if (!hasSize()) return;

        // This can also rewrite startPercent and endPercent through snapping and gap rules.
        updateLayout();

        if (!trackLayout.isValid()) return;

        // Order matters: the thumbs are painted over the track ends, and the bubbles are painted
        // last, over everything else.
        drawTrack(canvas);

        drawThumbs(canvas);

        drawLabels(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the bubble size. The height is taken from the spec as given,
        // whatever its mode.
        int desiredWidth = computeMeasuredWidth();
        int resolvedWidth = resolveMeasuredSize(widthMeasureSpec, desiredWidth);
        int resolvedHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(resolvedWidth, resolvedHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drawables stay loaded; only their callbacks are cleared.
        releaseDrawables();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!hasSize()) return false;

        // Hit tests read thumb positions from trackLayout, so the geometry is refreshed before any
        // of them run.
        updateLayout();

        // Returning false here, as on a down that hits nothing, means Android sends this view no
        // more events of that gesture.
        if (!trackLayout.isValid()) return false;

        TouchInfo touch = getTouchInfo();
        touch.touchX   = (int) event.getX();
        touch.touchY   = (int) event.getY();
        touch.fraction = positionToFraction(touch.touchY);

        // The raw action is not masked, so secondary-pointer actions match no case and return
        // false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(touch);

            case MotionEvent.ACTION_MOVE:
                return onTouchMove(touch);

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return onTouchUp();
        }

        return false;
    }

    public void setOnRangeChangeListener(OnRangeChangeListener listener) {
        this.rangeChangeListener = listener;
    }

    public void setOnPlayClickListener(OnPlayClickListener listener) {
        this.playClickListener = listener;
    }

    public void resetPlaying() {
        // Always clears and redraws. stopPlaying below redraws only when something was set.
        // Neither method calls the play listener.
        playingThumb = 0;
        playing      = false;
        normalizePlayingState();
        invalidateThrottled();
    }

    public void stopPlaying() {
        if (playingThumb != 0 || playing) {
            playingThumb = 0;
            playing      = false;
            normalizePlayingState();
            invalidateThrottled();
        }
    }

    public void setStartTime(String text, long realTime) {
        // A null label becomes an empty string. The label length decides the bubble width, so the
        // layout is marked dirty.
        startTimeText   = text != null ? text : "";
        this.realStartTime = realTime;
        markLayoutDirty();
        invalidateThrottled();
    }

    public void setEndTime(String text, long realTime) {
        endTimeText   = text != null ? text : "";
        this.realEndTime = realTime;
        markLayoutDirty();
        invalidateThrottled();
    }

    public void setStartRange(float start) {
        // Runs through setRange, so gap rules can move the end as well.
        setRange(start, endPercent);
    }

    public void setEndtRange(float end) {
        // Runs through setRange, so gap rules can move the start as well.
        setRange(startPercent, end);
    }

    public float getStartPercent() {
        // May differ from the value last passed to setRange, because updateLayout snaps and
        // re-rounds the stored ratios.
        return startPercent;
    }

    public float getEndPercent() {
        return endPercent;
    }

    public String getStartTimeText() {
        return startTimeText;
    }

    public String getEndTimeText() {
        return endTimeText;
    }

    public Paint getPaint() {
        return paint;
    }

    public int getPlayingThumb() {
        return playingThumb;
    }

    public long getCurrentPlayingTime() {
        // Normalizing first means a thumb set without playing reports 0, just as no thumb does.
        normalizePlayingState();
        if (playingThumb == 1) {
            return getRealStartTime();
        } else if (playingThumb == 2) {
            return getRealEndTime();
        }
        return 0;
    }

    public void setPlayingThumb(int thumb, boolean playing) {
        // Values outside 0..2 are ignored. A non-zero thumb with playing false is cleared by
        // normalizePlayingState, and no listener is called.
        if (thumb < 0 || thumb > 2) return;
        this.playingThumb = thumb;
        this.playing      = playing;
        normalizePlayingState();
        invalidateThrottled();
    }

    public int getAvailableHeight() {
        // Same span as trackLength. It goes negative on views shorter than the four margins.
        return getHeight() - trackPadding - edgePadding - trackPadding - edgePadding;
    }

    public long getRealStartTime() {
        return realStartTime;
    }

    public long getRealEndTime() {
        return realEndTime;
    }

    /** Whether the view has a non-zero width and height. */
    private boolean hasSize() {
        return getWidth() > 0 && getHeight() > 0;
    }

    /** Cheap dirty flag; recompute the layout geometry on the next draw. */
    private void markLayoutDirty() {
        layoutDirty = true;
    }

    /**
     * During a drag the listener fires at most once per 100 ms. A change inside that window is
     * dropped here, and lifting the finger sends one closing call from onTouchUp. The index here is 0 for
     * start and 1 for end, unlike activeThumb and playingThumb, which use 1 and 2.
     */
    private void notifyRangeChanged(int activeIdx) {
        long now = System.currentTimeMillis();
        if (rangeChangeListener != null && (now - lastNotifyTime) > 100) {
            rangeChangeListener.onRangeChanged(toPercent(startPercent), startPercent, endPercent, activeIdx);
            lastNotifyTime = now;
        }
    }

    private float toPercent(float ratio) {
        return ratio * 100f;
    }

    /**
     * Under AT_MOST the smaller of desired and the limit is returned, for example desired 123 with
     * a limit of 100 gives 100. EXACTLY always yields specSize, because the min picks specSize
     * whenever it is the smaller. Any other mode returns desired.
     */
    private int resolveMeasuredSize(int measureSpec, int desired) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                return desired <= specSize ? desired : specSize;
            case MeasureSpec.EXACTLY:
                return specSize < desired ? Math.min(desired, specSize) : specSize;
            default:
                return desired;
        }
    }

    // Invalidates directly at most once every 16 ms; otherwise posts an invalidate.
    private void invalidateThrottled() {
        long now = System.currentTimeMillis();
        // A redraw is still scheduled on the posted path, so no request is dropped.
        // lastInvalidateTime advances only on the direct path.
        if (now - lastInvalidateTime >= 16) {
            invalidate();
            lastInvalidateTime = now;
            invalidatePending  = false;
        } else {
            invalidatePending = true;
            postInvalidate();
        }
    }

    /**
     * Rebuilds the geometry when the layout is dirty or the size has changed, then snaps and
     * gap-corrects the thumbs and writes the pixel-rounded percents back. Example at density 1 and
     * height 1000: startPercent 0.3 gives startY 38 + 277 = 315, which is stored back as (315 -
     * 38) / 924 ≈ 0.2998.
     */
    private void updateLayout() {

        int width  = getWidth();
        int height = getHeight();

        if (!layoutDirty && cachedTrackLayout != null
                && width == cachedWidth && height == cachedHeight) {
            trackLayout = cachedTrackLayout;
            return;
        }

        trackLayout = new TrackLayout();

        trackLayout.centerX       = width - thumbPadding - endPadding;
        trackLayout.minPos        = trackPadding + edgePadding;
        trackLayout.bottomPadding = trackPadding + edgePadding;
        trackLayout.trackLength   = height - trackLayout.minPos - trackLayout.bottomPadding;

        // Too short to lay out: this returns before the cache and the dirty flag are updated, so
        // every later call rebuilds, and callers stop at isValid.
        if (trackLayout.trackLength <= 0) return;

        trackLayout.startY = (int) (trackLayout.minPos + trackLayout.trackLength * startPercent);
        trackLayout.endY   = (int) (trackLayout.minPos + trackLayout.trackLength * endPercent);

        // Thumb centres are kept a full radius inside both track ends, so each circle stays on the
        // track.
        int minThumbPos = trackLayout.minPos  + thumbPadding;
        int maxThumbPos = height - trackLayout.bottomPadding - thumbPadding;

        trackLayout.startY = Math.max(minThumbPos, Math.min(maxThumbPos, trackLayout.startY));
        trackLayout.endY   = Math.max(minThumbPos, Math.min(maxThumbPos, trackLayout.endY));

        float newStartPercent = (trackLayout.startY - trackLayout.minPos) * 1.0f / trackLayout.trackLength;
        float newEndPercent   = (trackLayout.endY   - trackLayout.minPos) * 1.0f / trackLayout.trackLength;

        // Example: startPercent 0 maps to startY 38, which is clamped to 44, giving 6 / 924 ≈
        // 0.0065. That is below 0.015, so it is stored as exactly 0 again instead of drifting.
        if (newStartPercent < 0.015f) {
            startPercent      = 0.0f;
            trackLayout.startY = trackLayout.minPos + thumbPadding;
        } else {
            startPercent = newStartPercent;
        }

        // Likewise, an end of 1 maps to 962, which is clamped to 956, giving 918 / 924 ≈ 0.9935.
        // That is above 0.98, so it goes back to exactly 1.
        if (newEndPercent > 0.98f) {
            endPercent      = 1.0f;
            trackLayout.endY = height - trackLayout.bottomPadding - thumbPadding;
        } else {
            endPercent = newEndPercent;
        }

        // During a drag the move methods apply their own limits, so the full gap and edge
        // correction runs only when no thumb is held.
        if (activeThumb == 0) {

            enforceMinGapAndState();
        }

        // Snap a thumb resting on an edge; otherwise re-derive both positions from the percents.
        if (startPercent == 0.0f) {
            // The branches exclude each other: with the start at 0, the end keeps the clamped
            // pixel value computed above.
            trackLayout.startY = trackLayout.minPos + thumbPadding;
        } else if (endPercent == 1.0f) {
            trackLayout.endY = height - trackLayout.bottomPadding - thumbPadding;
        } else if (startPercent > 0 && endPercent < 1f) {

            trackLayout.startY = (int) (trackLayout.minPos + trackLayout.trackLength * startPercent);
            trackLayout.endY   = (int) (trackLayout.minPos + trackLayout.trackLength * endPercent);
        }

        // Runs even during a drag, so a pair that is too close is always separated before it is
        // cached.
        enforceMinGapEnd();

        cachedTrackLayout = trackLayout;
        cachedWidth       = width;
        cachedHeight      = height;
        layoutDirty       = false;
    }

    private void normalizePlayingState() {
        // First rule: a selected thumb that is not playing is cleared. Second rule: a play flag
        // without a thumb is cleared.
        if (playingThumb != 0 && !playing) {
            playingThumb = 0;
        }

        if (playingThumb == 0 && playing) {
            playing = false;
        }

        if (playingThumb < 0 || playingThumb > 2) {
            playingThumb = 0;
            playing      = false;
        }
    }

    private float positionToFraction(int y) {
        // Example at density 1 and height 1000: y 500 gives (500 - 38) / 924 = 0.5. Touches above
        // or below the track clamp to 0 or 1. Callers check isValid first, so trackLength is
        // positive.
        return Math.max(0.0f, Math.min(1.0f,
                (y - trackLayout.minPos) * 1.0f / trackLayout.trackLength));
    }

    private boolean onTouchDown(TouchInfo touch) {

        // Priority on press: bubble icons first, then a thumb near the track, then a tap on the
        // track itself.
        if (handlePlayIconTouch(touch)) return true;

        if (!isNearTrack(touch.touchX)) return false;

        boolean selected = selectNearestThumb(touch);
        if (!selected) {

            selected = handleTrackTouch(touch);
        }
        return selected;
    }

    private boolean onTouchMove(TouchInfo touch) {

        // Only a thumb captured on press is dragged; a press that captured nothing leaves moves
        // unhandled.
        if (activeThumb == 1) {
            moveStartThumb(touch.fraction);
            return true;
        } else if (activeThumb == 2) {
            moveEndThumb(touch.fraction);
            return true;
        }

        return false;
    }

    private boolean onTouchUp() {
        // Edges are snapped before the final callback. This callback bypasses the 100 ms throttle
        // and converts activeThumb to the 0/1 index.
        if (activeThumb != 0) {
            enforceMinGapStart();
            if (rangeChangeListener != null) {
                rangeChangeListener.onRangeChanged(toPercent(startPercent), startPercent, endPercent, activeThumb - 1);
            }
        }
        // Clearing activeThumb before redrawing lets the next updateLayout run the full gap check
        // and returns the bubble to its resting offset.
        activeThumb = 0;
        markLayoutDirty();
        invalidateThrottled();
        return true;
    }

    private boolean handlePlayIconTouch(TouchInfo touch) {

        // The hit area spans the widest bubble, right-aligned at the resting offset, widened by
        // twice edgePadding on each side.
        final int SLOP = edgePadding * 2;

        int maxBubbleWidth = dp(101);
        int bubbleRight    = trackLayout.centerX - thumbPadding - edgePadding;
        int bubbleLeft     = bubbleRight - maxBubbleWidth;

        if (touch.touchX < bubbleLeft - SLOP || touch.touchX > bubbleRight + SLOP) return false;

        int startIconY = bubbleCenterY(false);
        int endIconY   = bubbleCenterY(true);

        // The start icon takes the touch only when the touch is at least as close vertically to it
        // as to the end icon; a tie goes to start.
        if (isWithinThumbIcon(touch.touchX, touch.touchY, bubbleLeft, startIconY)
                && Math.abs(touch.touchY - startIconY) <= Math.abs(touch.touchY - endIconY)) {
            // With no play listener the tap is still consumed, but the playing state stays as it
            // is.
            if (playClickListener != null) {

                long startTime = getRealStartTime();
                // Tapping the icon of the playing thumb stops it. Any other tap first stops the
                // previously playing thumb, if one is set, and then starts this one.
                if (playingThumb == 1 && this.playing) {

                    playingThumb = 0;
                    this.playing = false;
                    playClickListener.onPlayClick(1, startTime, false);
                } else {

                    if (playingThumb != 0) {
                        long prevTime = playingThumb == 1 ? getRealStartTime() : getRealEndTime();
                        playClickListener.onPlayClick(playingThumb, prevTime, false);
                    }
                    playingThumb = 1;
                    this.playing = true;
                    playClickListener.onPlayClick(1, startTime, true);
                }
                invalidateThrottled();
            }
            return true;
        }

        if (isWithinThumbIcon(touch.touchX, touch.touchY, bubbleLeft, endIconY)) {
            if (playClickListener != null) {

                long endTime = getRealEndTime();
                if (playingThumb == 2 && this.playing) {

                    playingThumb = 0;
                    this.playing = false;
                    playClickListener.onPlayClick(2, endTime, false);
                } else {

                    if (playingThumb != 0) {
                        long prevTime = playingThumb == 1 ? getRealStartTime() : getRealEndTime();
                        playClickListener.onPlayClick(playingThumb, prevTime, false);
                    }
                    playingThumb = 2;
                    this.playing = true;
                    playClickListener.onPlayClick(2, endTime, true);
                }
                invalidateThrottled();
            }
            return true;
        }

        return false;
    }

    // A touch on the track itself moves the nearer thumb to the touched position.
    private boolean handleTrackTouch(TouchInfo touch) {
        // Wide acceptance band: thirty radii on either side of the track line, and six radii past
        // each track end.
        int xSlop = thumbPadding * 30;
        if (touch.touchX < trackLayout.centerX - xSlop || touch.touchX > trackLayout.centerX + xSlop) return false;

        int ySlop = thumbPadding * 6;
        if (touch.touchY < trackLayout.minPos - ySlop) return false;
        if (touch.touchY > getHeight() - trackLayout.bottomPadding + ySlop) return false;

        // Touches inside the bubble column are not track touches.
        int bubbleRight = trackLayout.centerX - thumbPadding - edgePadding;
        int bubbleLeft  = bubbleRight - dp(101);
        // Presses inside the bubble column are excluded, so a miss on a play icon does not move a
        // thumb.
        if (touch.touchX >= bubbleLeft && touch.touchX <= bubbleRight) return false;

        float fraction = positionToFraction(touch.touchY);
        // The closer thumb by ratio moves, and a tie goes to start. Example: start 0.2, end 0.6
        // and a tap at 0.5 give distances 0.3 and 0.1, so the end thumb jumps to 0.5. activeThumb
        // stays set, so the same gesture can keep dragging it.
        if (Math.abs(fraction - startPercent) <= Math.abs(fraction - endPercent)) {
            activeThumb = 1;
        } else {
            activeThumb = 2;
        }

        if (activeThumb == 1) {
            moveStartThumb(fraction);
        } else {
            moveEndThumb(fraction);
        }

        // activeThumb is non-zero here, so the edge snapping inside that method is skipped and
        // only the gap and order rules apply.
        enforceMinGapAndState();
        markLayoutDirty();
        invalidateThrottled();
        return true;
    }

    private boolean isWithinThumbIcon(int touchX, int touchY, int bubbleLeft, int thumbCenterY) {
        // The same centre that the draw code uses for the icon. The hit radius is 1.5 icon sizes,
        // which is 33 px at density 1.
        int iconCenterX = bubbleLeft + dp(6) + iconSize / 2;
        float distance  = distance(touchX, touchY, iconCenterX, thumbCenterY);
        return distance < iconSize * 1.5f;
    }

    // Vertical center of the bubble as drawn for the given thumb.
    private int bubbleCenterY(boolean isEndThumb) {
        // Mirrors the stacked layout in drawTimeBubbles when both thumbs sit near the top.
        // Otherwise it uses computeBubble, which overwrites the shared BubbleInfo.
        if (startPercent < 0.015f && endPercent < 0.05f) {
            int startTop = Math.max(0, trackLayout.startY - trackPadding / 2);
            int endTop = startTop + trackPadding + dp(1);
            if (endTop + trackPadding > getHeight()) {
                endTop = getHeight() - trackPadding;
                startTop = endTop - dp(1) - trackPadding;
            }
            return (isEndThumb ? endTop : startTop) + trackPadding / 2;
        }
        String text = isEndThumb ? endTimeText : startTimeText;
        BubbleInfo info = computeBubble(trackLayout.centerX, isEndThumb ? trackLayout.endY : trackLayout.startY,
                text != null ? text : "", isEndThumb ? 2 : 1, isEndThumb);
        return info.top + trackPadding / 2;
    }

    private boolean isNearTrack(int touchX) {
        // At density 1 this is 72 + 24 = 96 px on each side of the track line.
        int slop = thumbPadding * 12 + edgePadding * 2;
        return touchX >= trackLayout.centerX - slop && touchX <= trackLayout.centerX + slop;
    }

    private boolean selectNearestThumb(TouchInfo touch) {
        // Distances are measured to each thumb centre on the track line, with the snap radius set
        // at ten thumb radii (60 px at density 1).
        float startDistance = distance(touch.touchX, touch.touchY, trackLayout.centerX, trackLayout.startY);
        float endDistance   = distance(touch.touchX, touch.touchY, trackLayout.centerX, trackLayout.endY);

        float snapRadius = thumbPadding * 10;
        boolean nearStart = startDistance < snapRadius;
        boolean nearEnd   = endDistance   < snapRadius;

        if (nearStart && nearEnd) {

            // When both thumbs are within reach, the closer one wins, and a tie goes to start.
            activeThumb = startDistance <= endDistance ? 1 : 2;
        } else if (nearEnd) {
            activeThumb = 2;
        } else if (nearStart) {
            activeThumb = 1;
        } else {

            int xRange = thumbPadding * 2;

            // Outside the snap radius, only touches within 1.5 radii above the start thumb or
            // below the end thumb capture one. A touch between the thumbs captures nothing and
            // falls through to handleTrackTouch.
            boolean inStrip = touch.touchX >= trackLayout.centerX - xRange
                    && touch.touchX <= trackLayout.centerX + xRange
                    && touch.touchY >= trackLayout.startY
                    && touch.touchY <= trackLayout.endY;

            boolean nearTop = touch.touchX >= trackLayout.centerX - xRange
                    && touch.touchX <= trackLayout.centerX + xRange
                    && touch.touchY < trackLayout.startY
                    && touch.touchY >= trackLayout.startY - thumbPadding * 1.5f;

            boolean nearBottom = touch.touchX >= trackLayout.centerX - xRange
                    && touch.touchX <= trackLayout.centerX + xRange
                    && touch.touchY > trackLayout.endY
                    && touch.touchY <= trackLayout.endY + thumbPadding * 1.5f;

            if (nearTop)    activeThumb = 1;
            else if (nearBottom) activeThumb = 2;
            else if (inStrip)    activeThumb = 0;
            else activeThumb = 0;
        }

        if (activeThumb != 0) {
            // A capture changes activeThumb, which shifts that thumb's bubble, so a redraw is
            // needed.
            invalidateThrottled();
            return true;
        }

        return false;
    }

    private void moveStartThumb(float fraction) {
        // The clamp keeps the position on the track; ratios under 0.015 then snap to the top.
        fraction = Math.min(1f, fraction);
        fraction = Math.max(0f, fraction);

        int minGap = getMinGapPixels();

        if (fraction < 0.015f) fraction = 0f;

        float  newPercent  = fraction;
        int    newStartY   = (int) (trackLayout.minPos + trackLayout.trackLength * newPercent);
        int    endY        = trackLayout.endY;
        int    minStartY   = trackLayout.minPos + thumbPadding;
        // The start centre must stay 2 * thumbPadding + minGap above the end centre. Example: endY
        // 500 gives a maximum startY of 487, so a drag to 0.5 stops at (487 - 38) / 924 ≈ 0.486.
        int    maxStartY   = endY - thumbPadding - minGap - thumbPadding;

        if (newStartY < minStartY) {
            newStartY  = minStartY;
            newPercent = 0f;
        }
        // The upper bound is applied last, so it wins if the two bounds cross.
        if (newStartY > maxStartY) {
            newStartY  = maxStartY;
            newPercent = (newStartY - trackLayout.minPos) * 1.0f / trackLayout.trackLength;
        }

        startPercent     = newPercent;
        trackLayout.startY = newStartY;
        // Index 0 marks the start thumb; the call is throttled and may be dropped.
        notifyRangeChanged(0);
        markLayoutDirty();
        invalidateThrottled();
    }

    private void moveEndThumb(float fraction) {
        fraction = Math.max(0f, fraction);
        fraction = Math.min(1f, fraction);

        int minGap = getMinGapPixels();

        // Ratios over 0.98 snap to the bottom, mirroring the start thumb's snap at the top.
        if (fraction > 0.98f) fraction = 1f;

        float  newPercent  = fraction;
        int    newEndY     = (int) (trackLayout.minPos + trackLayout.trackLength * newPercent);
        int    startY      = trackLayout.startY;
        int    maxEndY     = getHeight() - trackLayout.bottomPadding - thumbPadding;
        int    minEndY     = startY + thumbPadding + minGap + thumbPadding;

        if (newEndY > maxEndY) {
            newEndY    = maxEndY;
            newPercent = 1f;
        }
        // The lower bound is applied last, so the end never comes closer to the start than the gap
        // allows, even past the bottom limit.
        if (newEndY < minEndY) {
            newEndY    = minEndY;
            newPercent = (newEndY - trackLayout.minPos) * 1.0f / trackLayout.trackLength;
        }

        endPercent     = newPercent;
        trackLayout.endY = newEndY;
        notifyRangeChanged(1);
        markLayoutDirty();
        invalidateThrottled();
    }

    private float distance(int x1, int y1, int x2, int y2) {
        int dx = x1 - x2;
        int dy = y1 - y2;
        return (float) Math.hypot(dx, dy);
    }

    private void drawTrack(Canvas canvas) {

        // The full track is drawn from end to end, and then the selected segment between the two
        // thumb centres is drawn over it with the same stroke width.
        paint.setColor(trackColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(trackLayout.centerX, trackLayout.minPos,
                trackLayout.centerX, getHeight() - trackLayout.bottomPadding, paint);

        paint.setColor(activeColor);
        canvas.drawLine(trackLayout.centerX, trackLayout.startY,
                trackLayout.centerX, trackLayout.endY, paint);
    }

    private void drawThumbs(Canvas canvas) {

        // Each thumb is two passes: a white disc of radius thumbPadding, then an accent outline of
        // circleStrokeWidth on top.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(thumbFillColor);
        canvas.drawCircle(trackLayout.centerX, trackLayout.startY, thumbPadding, paint);
        canvas.drawCircle(trackLayout.centerX, trackLayout.endY,   thumbPadding, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(thumbStrokeColor);
        paint.setStrokeWidth(circleStrokeWidth);
        canvas.drawCircle(trackLayout.centerX, trackLayout.startY, thumbPadding, paint);
        canvas.drawCircle(trackLayout.centerX, trackLayout.endY,   thumbPadding, paint);
    }

    private void drawLabels(Canvas canvas) {
        // With the start at the top and the end under 0.05, both bubbles are stacked in a fixed
        // column instead of following their thumbs.
        if (startPercent < 0.015f && endPercent < 0.05f) {
            drawTimeBubbles(canvas);
            return;
        }
        drawBubble(canvas, trackLayout.centerX, trackLayout.startY, startTimeText, 1, false);
        drawBubble(canvas, trackLayout.centerX, trackLayout.endY, endTimeText, 2, true);
    }

    /**
     * The start bubble is centred on the start thumb but not placed above y 0, and the end bubble
     * sits dp(1) below it. Example at density 1: startY 44 gives the rows 31–57 and 58–84. If the
     * lower bubble would pass the bottom, the pair is shifted up as a block.
     */
    private void drawTimeBubbles(Canvas canvas) {
        if (startTimeText == null || endTimeText == null) return;

        startIsShort = startTimeText.length() <= 5;
        endIsShort = endTimeText.length() <= 5;

        Drawable startBubbleDrawable = startIsShort ? shortBubble : longBubble;
        Drawable endBubbleDrawable = endIsShort ? shortBubble : longBubble;
        if (startBubbleDrawable == null || endBubbleDrawable == null) return;

        int startBubbleWidth = startIsShort ? shortBubbleWidth : longBubbleWidth;
        int endBubbleWidth = endIsShort ? shortBubbleWidth : longBubbleWidth;
        // The dragged thumb's bubble is moved further left by longBubbleOffset instead of
        // edgePadding.
        int startLeftOffset = activeThumb == 1 ? longBubbleOffset : edgePadding;
        int endLeftOffset = activeThumb == 2 ? longBubbleOffset : edgePadding;
        int startRight = trackLayout.centerX - thumbPadding - startLeftOffset;
        int endRight = trackLayout.centerX - thumbPadding - endLeftOffset;

        int baseAnchorY = trackLayout.startY;
        int startTop = Math.max(0, baseAnchorY - trackPadding / 2);
        int startBottom = startTop + trackPadding;
        int endTop = startBottom + dp(1);
        int endBottom = endTop + trackPadding;
        int parentHeight = getHeight();
        if (endBottom > parentHeight) {
            endBottom = parentHeight;
            endTop = endBottom - trackPadding;
            startBottom = endTop - dp(1);
            startTop = startBottom - trackPadding;
        }

        startBubbleDrawable.setBounds(startRight - startBubbleWidth, startTop, startRight, startBottom);
        startBubbleDrawable.draw(canvas);
        endBubbleDrawable.setBounds(endRight - endBubbleWidth, endTop, endRight, endBottom);
        endBubbleDrawable.draw(canvas);

        drawThumbIcon(canvas, startRight - startBubbleWidth, startTop, startBubbleWidth, 1);
        drawThumbIcon(canvas, endRight - endBubbleWidth, endTop, endBubbleWidth, 2);
        drawBubbleText(canvas, startRight - startBubbleWidth, startTop, startBubbleWidth, startTimeText);
        drawBubbleText(canvas, endRight - endBubbleWidth, endTop, endBubbleWidth, endTimeText);
    }

    private void drawThumbIcon(Canvas canvas, int left, int top, int width, int thumb) {
        // A pause icon marks the thumb that is playing; every other bubble shows a play icon.
        boolean showPause = playingThumb == thumb && playing;
        Drawable iconDrawable = showPause ? pauseIcon : playIcon;
        if (iconDrawable == null) return;

        int iconCenterX = left + dp(6) + iconSize / 2;
        int iconCenterYInBubble = top + trackPadding / 2;
        int halfIcon = iconSize / 2;
        iconDrawable.setBounds(iconCenterX - halfIcon,
                iconCenterYInBubble - halfIcon,
                iconCenterX + halfIcon,
                iconCenterYInBubble + halfIcon);
        iconDrawable.draw(canvas);
    }

    private void drawBubbleText(Canvas canvas, int left, int top, int width, String text) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        // The text starts dp(5) to the right of the icon, which is inset dp(6) from the bubble's
        // left edge.
        float textX = left + dp(6) + iconSize + dp(5);
        float textY = top + trackPadding / 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Puts the baseline so the font box is centred on the bubble's middle. Example: top -20
        // and bottom 5 move the baseline 12.5 - 5 = 7.5 px below the centre.
        textY += (fm.bottom - fm.top) / 2 - fm.bottom;
        canvas.drawText(text, textX, textY, paint);
    }

    /**
     * The drawable and the width come from the same five-character rule, so the image and the
     * layout agree. The height is always trackPadding.
     */
    private void drawBubble(Canvas canvas, int centerX, int anchorY, String text, int activeIdx, boolean isEndThumb) {
        if (text == null) text = "";
        boolean isShort = text.length() <= 5;
        Drawable destBubble = isShort ? shortBubble : longBubble;
        if (destBubble == null) return;

        BubbleInfo info = computeBubble(centerX, anchorY, text, activeIdx, isEndThumb);
        if (!info.isVisible()) return;

        destBubble.setBounds(info.left, info.top,
                info.left + info.width, info.top + trackPadding);
        destBubble.draw(canvas);

        drawBubbleIcon(canvas, info, activeIdx);

        drawBubbleLabel(canvas, info, text);
    }

    private BubbleInfo computeBubble(int centerX, int anchorY, String text, int activeIdx, boolean isEndThumb) {
        BubbleInfo info = getBubbleInfo();
        info.width      = text.length() <= 5 ? shortBubbleWidth : longBubbleWidth;
        // Resting bubbles sit edgePadding left of the thumb; the dragged one sits longBubbleOffset
        // left.
        int leftOffset  = activeThumb == activeIdx ? longBubbleOffset : edgePadding;
        info.anchorX    = centerX - thumbPadding - leftOffset;
        info.left       = info.anchorX - info.width;

        // Stacked case: fixed rows at the top, with the start row at 0 and the end row one dp
        // below it.
        if (startPercent < 0.015f && endPercent < 0.05f) {
            if (activeIdx == 1) {
                info.top = 0;
                info.bottom = trackPadding;
            } else if (activeIdx == 2) {
                info.top = dp(1) + trackPadding;
                info.bottom = info.top + trackPadding;
            }
            return info;
        }

        // By default the bubble is centred on its thumb. For the end bubble the steps below then
        // push it under the start bubble, keep it inside the view, and push it under again, so
        // that separation has the last word.
        info.top    = anchorY - trackPadding / 2;
        info.bottom = info.top + trackPadding;

        if (isEndThumb && !(startPercent < 0.015f && endPercent < 0.05f)) {
            constrainBubbleBelowThumb(info);
        }

        if (!(startPercent < 0.015f && endPercent < 0.05f)) {
            constrainBubbleAboveThumb(info);
        }

        if (info.bottom < info.top) {
            info.bottom = info.top + trackPadding;
        }

        if (isEndThumb && !(startPercent < 0.015f && endPercent < 0.05f)) {
            constrainBubbleBelow(info);
        }

        return info;
    }

    private void drawBubbleIcon(Canvas canvas, BubbleInfo info, int activeIdx) {
        boolean showPause = playingThumb == activeIdx && playing;
        Drawable iconDrawable = showPause ? pauseIcon : playIcon;
        if (iconDrawable == null) return;

        int iconCenterX = info.left + dp(6) + iconSize / 2;
        int iconCenterYInBubble = info.top + trackPadding / 2;
        int halfIcon = iconSize / 2;
        iconDrawable.setBounds(iconCenterX - halfIcon,
                iconCenterYInBubble - halfIcon,
                iconCenterX + halfIcon,
                iconCenterYInBubble + halfIcon);
        iconDrawable.draw(canvas);
    }

    private void drawBubbleLabel(Canvas canvas, BubbleInfo info, String text) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        float textX = info.left + dp(6) + iconSize + dp(5);
        float textY = info.top + trackPadding / 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        textY += (fm.bottom - fm.top) / 2 - fm.bottom;
        canvas.drawText(text, textX, textY, paint);
    }

    private void constrainBubbleAboveThumb(BubbleInfo info) {
        int parentHeight = getHeight();
        int bubbleGap = dp(1);
        // Only reached in the stacked state, where the bubble is just kept from passing the bottom
        // of the view.
        if (startPercent < 0.015f && endPercent < 0.05f) {
            if (info.bottom <= parentHeight) return;
            info.bottom = parentHeight;
            info.top    = parentHeight - trackPadding;
            return;
        }

        // Clamp the bubble inside the view, top edge first and then bottom.
        if (info.top < 0) {
            info.top    = 0;
            info.bottom = trackPadding;
        }
        if (info.bottom > parentHeight) {
            info.bottom = parentHeight;
            info.top    = parentHeight - trackPadding;
        }
        if (info.bottom > 0) {

            // thumbTop is the bottom edge the start bubble gets when centred on the start thumb's
            // unsnapped position. Example at density 1 and height 1000 with start 0.5: 38 + 462 =
            // 500, then 500 - 13 + 26 = 513.
            int trackEnd = (int) ((trackPadding + edgePadding) + (parentHeight - (trackPadding + edgePadding) * 2) * startPercent);
            int thumbTop = trackEnd - trackPadding / 2 + trackPadding;
            float distance = info.top - thumbTop;
            // Only a bubble whose top lies strictly between that edge and one gap below it is
            // nudged down. A start bubble, whose top is above the edge, stays put.
            if (distance < bubbleGap && info.top > thumbTop) {
                info.top    = thumbTop + bubbleGap;
                info.bottom = info.top + trackPadding;
            }
        }
    }

    private void constrainBubbleBelowThumb(BubbleInfo info) {
        int parentHeight = getHeight();

        // Stacked state: the end bubble goes in the second fixed row.
        if (startPercent < 0.015f && endPercent < 0.05f) {
            info.top    = dp(1) + trackPadding;
            info.bottom = info.top + trackPadding;
            return;
        }

        int trackStart = trackPadding + edgePadding;
        int overallTrackLength = parentHeight - trackStart * 2;
        int thumbTop = (int) (trackStart + overallTrackLength * startPercent) - trackPadding / 2 + trackPadding;
        int bubbleGap = dp(1);
        float distance = info.top - thumbTop;
        // Keep the end bubble's top at least dp(1) below the bottom of the start bubble.
        if (distance < bubbleGap) {
            info.top    = thumbTop + bubbleGap;
            info.bottom = info.top + trackPadding;
        }
        if (info.bottom > parentHeight) {
            info.bottom = parentHeight;
            info.top    = parentHeight - trackPadding;
        }
        // Runs again after the height clamp, so when both cannot hold, separation from the start
        // bubble wins and the bubble may extend past the bottom.
        distance = info.top - thumbTop;
        if (distance < bubbleGap) {
            info.top    = thumbTop + bubbleGap;
            info.bottom = info.top + trackPadding;
        }
    }

    private void constrainBubbleBelow(BubbleInfo info) {
        int bubbleGap = dp(1);
        if (startPercent < 0.015f && endPercent < 0.05f) {
            info.top = bubbleGap + trackPadding;
            info.bottom = info.top + trackPadding;
            return;
        }

        int trackStart = trackPadding + edgePadding;
        // Recomputes the start bubble's bottom edge as in the other constraints and applies the
        // dp(1) gap one final time, after the view-bounds clamp in constrainBubbleAboveThumb.
        int trackEnd   = (int) (trackStart + (getHeight() - (trackPadding + edgePadding) * 2) * startPercent) - trackPadding / 2 + trackPadding;
        float distance = info.top - trackEnd;
        if (distance < bubbleGap) {
            info.top    = trackEnd + bubbleGap;
            info.bottom = info.top + trackPadding;
        }
    }

    private void enforceMinGapStart() {
        int minGap  = getMinGapPixels();
        // The distance is measured before the edge snapping below, so it reflects the positions as
        // dragged.
        int newDist = trackLayout.endY - thumbPadding - (trackLayout.startY + thumbPadding);
        if (startPercent < 0.015f) {
            startPercent     = 0.0f;
            trackLayout.startY = trackLayout.minPos + thumbPadding;
        }
        if (endPercent > 0.98f) {
            endPercent      = 1.0f;
            trackLayout.endY = getHeight() - trackLayout.bottomPadding - thumbPadding;
        }
        // Only a thumb pinned at an edge is corrected here. A too-close pair in the middle is left
        // for enforceMinGapEnd when updateLayout next runs, which markLayoutDirty in onTouchUp
        // triggers.
        if (newDist < minGap) {
            if (startPercent == 0.0f) {
                trackLayout.endY = trackLayout.startY + thumbPadding + minGap + thumbPadding;
                endPercent       = (trackLayout.endY - trackLayout.minPos) * 1.0f / trackLayout.trackLength;
            } else if (endPercent == 1.0f) {
                trackLayout.startY = trackLayout.endY - thumbPadding - minGap - thumbPadding;
                startPercent       = (trackLayout.startY - trackLayout.minPos) * 1.0f / trackLayout.trackLength;
            }
        }
    }

    private void enforceMinGapAndState() {
        int minGap  = getMinGapPixels();
        int newDist = trackLayout.endY - thumbPadding - (trackLayout.startY + thumbPadding);

        // A too-close pair is separated in one of three ways: near the top the end moves down,
        // near the bottom the start moves up, and otherwise the end moves down.
        if (newDist < minGap) {
            if (startPercent < 0.015f) {
                startPercent     = 0.0f;
                trackLayout.startY = trackLayout.minPos + thumbPadding;
                trackLayout.endY   = trackLayout.startY + thumbPadding + minGap + thumbPadding;
                endPercent         = (trackLayout.endY - trackLayout.minPos) * 1.0f / trackLayout.trackLength;
            } else if (endPercent > 0.98f) {
                endPercent       = 1.0f;
                trackLayout.endY   = getHeight() - trackLayout.bottomPadding - thumbPadding;
                trackLayout.startY = trackLayout.endY - thumbPadding - minGap - thumbPadding;
                startPercent       = (trackLayout.startY - trackLayout.minPos) * 1.0f / trackLayout.trackLength;
            } else {
                trackLayout.endY = trackLayout.startY + thumbPadding + minGap + thumbPadding;
                endPercent       = (trackLayout.endY - trackLayout.minPos) * 1.0f / trackLayout.trackLength;
                // If pushing the end passes the bottom, the end is pinned there instead and the
                // start is moved up, but not above 0.
                if (endPercent > 1.0f) {
                    endPercent       = 1.0f;
                    trackLayout.endY   = getHeight() - trackLayout.bottomPadding - thumbPadding;
                    trackLayout.startY = trackLayout.endY - thumbPadding - minGap - thumbPadding;
                    startPercent       = (trackLayout.startY - trackLayout.minPos) * 1.0f / trackLayout.trackLength;
                    if (startPercent < 0.0f) {
                        startPercent       = 0.0f;
                        trackLayout.startY = trackLayout.minPos + thumbPadding;
                    }
                }
            }
        }

        // Edge snapping only while no thumb is held, so a drag is not yanked to an edge
        // mid-gesture.
        if (activeThumb == 0) {
            if (startPercent < 0.015f) {
                startPercent     = 0.0f;
                trackLayout.startY = trackLayout.minPos + thumbPadding;
            }
            if (endPercent > 0.98f) {
                endPercent       = 1.0f;
                trackLayout.endY = getHeight() - trackLayout.bottomPadding - thumbPadding;
            }
        }

        // An inverted pair resets to the smallest range at the top.
        if (startPercent >= endPercent) {
            startPercent      = 0.0f;
            trackLayout.startY = trackLayout.minPos + thumbPadding;
            trackLayout.endY   = trackLayout.startY + thumbPadding + minGap + thumbPadding;
            endPercent         = (trackLayout.endY - trackLayout.minPos) * 1.0f / trackLayout.trackLength;
        }

        enforceMinGapEnd();
    }

    private void enforceMinGapEnd() {
        int gap     = getMinGapPixels();
        int newDist = trackLayout.endY - thumbPadding - (trackLayout.startY + thumbPadding);
        // Example at density 1: a start at 0 has startY 44, so the end moves to 44 + 6 + 1 + 6 =
        // 57, which is (57 - 38) / 924 ≈ 0.0206. Moving the end is the default; the start moves
        // only when the end is pinned at 1.
        if (newDist < gap) {
            if (startPercent == 0.0f) {
                trackLayout.endY = trackLayout.startY + thumbPadding + gap + thumbPadding;
                endPercent       = (trackLayout.endY - trackLayout.minPos) * 1.0f / trackLayout.trackLength;
            } else if (endPercent == 1.0f) {
                trackLayout.startY = trackLayout.endY - thumbPadding - gap - thumbPadding;
                startPercent       = (trackLayout.startY - trackLayout.minPos) * 1.0f / trackLayout.trackLength;
            } else {
                trackLayout.endY = trackLayout.startY + thumbPadding + gap + thumbPadding;
                endPercent       = (trackLayout.endY - trackLayout.minPos) * 1.0f / trackLayout.trackLength;
            }
        }
    }

    private int computeMeasuredWidth() {
        paint.measureText("05:00:59");
        int bubbleWidth  = dp(101);
        int bubbleHeight = dp(6) + dp(5);
        // Example at density 1: 101 + 12 + 6 + 4 = 123 px. The bubble column plus the thumb radius
        // and right margin fit beside the track line.
        int desired      = bubbleWidth + edgePadding + thumbPadding + endPadding;
        return desired;
    }

    private void releaseDrawables() {
        // Unsets the view as the callback of each drawable that loaded.
        if (playIcon != null) playIcon.setCallback(null);
        if (pauseIcon != null) pauseIcon.setCallback(null);
        if (shortBubble != null) shortBubble.setCallback(null);
        if (longBubble != null) longBubble.setCallback(null);
    }

    private Drawable loadDrawable(Context context, int resId) {
        // Any failure while loading yields null, and the draw code then skips that drawable.
        try {
            return ContextCompat.getDrawable(context, resId);
        } catch (Exception ignored) {
            return null;
        }
    }

    // Shared instances, reused on every call.
    private TouchInfo getTouchInfo() {
        return touchInfo;
    }

    private BubbleInfo getBubbleInfo() {
        return bubbleInfo;
    }

    private int getMinGapPixels() {
        return minGapPixels;
    }

    private int dp(int dp) {
        // Truncates toward zero, for example dp(26) at density 2.625 gives 68 and dp(1) at density
        // 0.75 gives 0.
        return (int) (dp * density);
    }
}
