package com.elsavia.tjapp.customui.bubbleseekbar;

/**
 * Collects BubbleSeekBar settings in package-visible fields that the seek bar reads when apply()
 * hands this builder over. Setters return this for chaining, and nothing reaches the bar before
 * apply().
 */
public class BubbleConfigBuilder {
    private BubbleSeekBar seekBar;

    int color;
    float bubbleRadius;
    float minValue;
    float maxValue;
    boolean sectionTextEnabled;
    boolean showThumbText;
    int trackColor;
    int sectionCount;
    int trackColorSecond;
    int sectionColor;
    int thumbColorDefault;
    int thumbRadius;
    int textColor;
    int textSize;
    int bubbleTextSize;
    int progressColor;
    int progressHeight;
    int bubbleSize;
    int sectionTextSize;
    int sectionSpacing ;
    int textPadding;
    long animDurationMs ;
    long animDuration;
    boolean bubbleColor;
    boolean alwaysShow;
    boolean touchToSeek;
    boolean sectionMarkFlag;
    boolean sectionMarkWidth;
    boolean showProgressTextFlag;
    boolean autoAdjustSection;
    boolean touchToSeekFlag;
    boolean enabled;
    boolean showProgressText;
    int thumbColor;

    /**
     * Package-private, so only code in this package can create a builder, and each builder is
     * bound to one seek bar.
     */
    BubbleConfigBuilder(BubbleSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    /**
     * Hands this config to the seek bar.
     */
    public void apply() {
        seekBar.config(this);
    }

    /**
     * Enable section text.
     *
     */
    public BubbleConfigBuilder enableSectionText() {
        this.sectionTextEnabled = true;
        return this;
    }

    /**
     * Set the radius of bubble.
     *
     * @param bubbleRadius bubble radius
     */
    public BubbleConfigBuilder setBubbleRadius(float bubbleRadius) {
        this.bubbleRadius = bubbleRadius;
        return this;
    }

    /**
     * Set the color, also used as thumb and progress color.
     *
     * @param color color
     */
    public BubbleConfigBuilder setColor(int color) {
        // Overwrites the thumb and progress colors as well. Call setThumbColor or setProgressColor
        // after setColor, because a later setColor replaces their values.
        this.color = color;
        this.thumbColorDefault = color;
        this.progressColor = color;
        thumbColor = color;
        return this;
    }

    /**
     * Set section spacing.
     *
     * @param sectionCount section value
     */
    public BubbleConfigBuilder setSectionSpacing(int sectionCount) {
        this.sectionSpacing = sectionCount;
        return this;
    }

    /**
     * Set the progress bar height.
     *
     * @param textSize height size
     */
    public BubbleConfigBuilder setProgressHeight(int textSize) {
        this.progressHeight = textSize;
        return this;
    }

    /**
     * Set the text color.
     *
     * @param textColor text color
     */
    public BubbleConfigBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * Set section text size, the unit is sp.
     *
     * @param sectionTextSize text size
     */
    public BubbleConfigBuilder setSectionTextSize(int sectionTextSize) {
        // Stored in pixels, so pass sp and not pixels, or the size is scaled twice. For example,
        // 12 sp at a scaled density of 2 becomes 24 px.
        this.sectionTextSize = BubbleSeekBarUtils.sp2px(sectionTextSize);
        return this;
    }

    /**
     * Enable automatic adjustment of the sections.
     */
    public BubbleConfigBuilder enableAutoAdjust() {
        this.autoAdjustSection = true;

        return this;
    }
    /**
     * Enable progress text.
     *
     */
    public BubbleConfigBuilder enableProgressText() {
        this.showProgressTextFlag = true;

        return this;
    }
    /**
     * Enable progress touch point seek function.
     *
     */
    public BubbleConfigBuilder enableTouchToSeek() {
        this.touchToSeekFlag = true;

        return this;
    }
    /**
     * Set Thumb Color
     */
    public BubbleConfigBuilder setThumbColor(int color) {
        this.thumbColorDefault = color;

        return this;
    }

    /**
     * Set the size of bubble, the unit is dp.
     *
     * @param bubbleSize diameter
     */
    public BubbleConfigBuilder setBubbleSize(int bubbleSize) {
        // Stored in pixels, with the fraction dropped: 15 dp at density 1.5 gives 22.5, which is
        // stored as 22.
        this.bubbleSize = BubbleSeekBarUtils.dp2px(bubbleSize);
        return this;
    }


    public BubbleConfigBuilder setProgressColor(int color) {
        this.progressColor = color;
        return this;
    }

    public BubbleConfigBuilder setBubbleTextSize(int size) {
        // Converted from sp to pixels, like the section text size.
        this.bubbleTextSize = BubbleSeekBarUtils.sp2px(size);
        return this;
    }



    /**
     * Feature always show bubbles.
     */
    public BubbleConfigBuilder enableAlwaysShow() {
        this.alwaysShow = true;
        return this;
    }

    /**
     * Set text size.
     *
     * @param textSize text size
     */
    public BubbleConfigBuilder setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }
}
