/*
 * Shows a number as a row of digit wheels that each spin from zero through one full turn and
 * settle on their target digit. setNumber splits the value into its decimal digits, rebuilds one
 * DigitWheel per digit and posts animateRolling. animateRolling waits until the view has a height,
 * then drives one ValueAnimator per wheel. Each animator writes the shared offsets array and
 * passes the offset to its wheel through setOffset, which positions and fades the ten stacked
 * labels around the wheel's centre. The digits, offsets, animators and wheels arrays are
 * index-aligned, and resizeDigits reallocates them together.
 */
package com.elsavia.tjapp.customui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 滚动数字控件：0 -> N 的滚动效果。
 */
public class RollingNumberView extends LinearLayout {

    /**
     * Number of wheels, which is also the length of each of the four parallel arrays below.
     */
    private int digitCount = 1;
    /**
     * Target digit per wheel, most significant first; -1 marks a slot that setNumber has not
     * filled yet.
     */
    private int[] digits;
    /**
     * Current scroll offset per wheel in pixels, written by the animator callbacks.
     */
    private float[] offsets;
    private ValueAnimator[] animators;
    private DigitWheel[] wheels;
    private TextView dashView;
    private boolean initialized = false;

    public RollingNumberView(Context context) {
        super(context);
        initViews();
    }

    public RollingNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RollingNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // Placeholder dash shown until setNumber runs; setNumber's removeAllViews takes it out
        // along with any old wheels.
        dashView = new TextView(getContext());
        dashView.setText("-");
        dashView.setTextColor(0xFFFFFFFF);
        dashView.setTextSize(24);
        dashView.setGravity(Gravity.CENTER);
        addView(dashView);

        initialized = true;
        // Starts with one slot so the arrays exist before any number is set; that slot has no
        // wheel, so animateRolling skips it.
        resizeDigits(1);
    }

    /**
     * Replaces every per-digit array with a fresh one of newCount length and drops the old wheel
     * and animator references, so the caller must build new wheels afterwards.
     */
    private void resizeDigits(int newCount) {
        digitCount = newCount;
        digits = new int[digitCount];
        offsets = new float[digitCount];
        animators = new ValueAnimator[digitCount];
        wheels = new DigitWheel[digitCount];
        for (int i = 0; i < digitCount; i++) {
            digits[i] = -1; // 尚未设置
            offsets[i] = 0f;
        }
    }

    private void animateRolling() {
        // A zero height means layout has not happened yet, so the method reposts itself to the
        // message queue and retries until the view is laid out.
        if (getHeight()==0 || wheels==null){
            post(new Runnable() {
                @Override
                public void run() {
                    animateRolling();
                }
            });
            return;
        }
        for (int i = 0; i < digitCount; i++) {
            DigitWheel wheel = wheels[i];
            if (wheel == null) continue;
            final float h = wheel.getDigitHeight();
            final int target = digits[i];
            // One full turn of 10 digit heights plus the target digit's position, e.g. h = 60 px
            // and digit 3 give 3*60 + 600 = 780 px.
            final float targetOffset = target * h + 10 * h; // 转一圈后落点
            final int index = i;
            animators[i] = ValueAnimator.ofFloat(0f, targetOffset);
            animators[i].setDuration(2000);
            // Staggers wheels left to right by 80 ms each, so wheel 2 starts 160 ms after wheel 0.
            animators[i].setStartDelay(i * 80L);
            animators[i].setInterpolator(new DecelerateInterpolator(2f));
            animators[i].addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Stores the animated offset in the shared array and hands it to the wheel;
                    // the null check covers a slot that has no wheel.
                    offsets[index] = (Float) animation.getAnimatedValue();
                    if (wheels[index] != null) wheels[index].setOffset(offsets[index], digits[index]);
                }
            });
            animators[i].addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // 把 offset 规整到 [0, 10*h) 范围，并显示对应数字
                    float normalized = targetOffset % (h * 10f);
                    // With the numbers above, 780 % 600 = 180 = 3*60, the resting position of
                    // digit 3, so the wheel keeps showing 3 and the stored offset stays within one
                    // turn.
                    offsets[index] = normalized;
                    if (wheels[index] != null) wheels[index].setOffset(offsets[index], digits[index]);
                }
            });
            animators[i].start();
        }
    }

    private void cancelAnimations() {
        if (animators == null) return;
        for (ValueAnimator a : animators) {
            // ValueAnimator.cancel also fires onAnimationEnd, so a cancelled wheel jumps to its
            // normalized target offset.
            if (a != null && a.isRunning()) a.cancel();
        }
    }

    /**
     * 设置目标值并触发滚动动画。
     */
    private void setNumber(int target) {
        // Stops running spins first so their callbacks stop writing offsets while the arrays are
        // rebuilt.
        cancelAnimations();

        // The decimal string gives both the wheel count and each target, e.g. 407 gives three
        // wheels with digits 4, 0 and 7.
        String s = String.valueOf(target);
        int newCount = s.length();
        if (newCount != digitCount) {
            resizeDigits(newCount);
        }

        // 解析目标各位数字
        for (int i = 0; i < digitCount; i++) {
            // getNumericValue maps '0'..'9' to 0..9; the leading '-' of a negative value gives -1.
            digits[i] = Character.getNumericValue(s.charAt(i));
            offsets[i] = 0f;
        }

        // Clears the dash and any earlier wheels before the new ones are added in digit order.
        removeAllViews();
        for (int i = 0; i < digitCount; i++) {
            DigitWheel wheel = new DigitWheel(getContext());
            wheels[i] = wheel;
            addView(wheel);
        }

        // Posted so the new wheels are attached and laid out before the animators read their
        // heights; animateRolling reposts again if the height is still zero.
        post(new Runnable() {
            @Override
            public void run() {
                animateRolling();
            }
        });
    }

    /**
     * 单个数字滚轮
     */
    private static class DigitWheel extends FrameLayout {
        private TextView[] digitViews;
        /**
         * Row pitch, 1.2 times the measured height of the '0' label, computed lazily; 0 means not
         * measured yet.
         */
        private float digitHeight = 0f;
        private int digit = 0;

        public DigitWheel(Context context) {
            super(context);
            createViews();
        }

        private void createViews() {
            digitViews = new TextView[10];
            for (int i = 0; i < 10; i++) {
                TextView tv = new TextView(getContext());
                tv.setText(String.valueOf(i));
                tv.setTextColor(0xFFFFFFFF);
                tv.setTextSize(24);
                tv.setGravity(Gravity.CENTER);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                tv.setLayoutParams(lp);
                digitViews[i] = tv;
                addView(tv);
            }
        }

        /**
         * Measures the '0' label with no constraints and caches the pitch; if that measurement
         * gives zero, it returns 50 px without caching, so later calls measure again.
         */
        public float getDigitHeight() {
            if (digitHeight == 0 && digitViews[0] != null) {
                digitViews[0].measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                digitHeight = digitViews[0].getMeasuredHeight() * 1.2f;
            }
            return (digitHeight > 0) ? digitHeight : 50f;
        }

        public void setOffset(float offset, int digit) {
            this.digit = digit;
            if (digitHeight == 0) {
                // getDigitHeight caches the measured pitch and returns 50 px when measurement
                // gives zero, so this assignment also picks up that fallback.
                digitHeight = getDigitHeight();
                if (digitHeight == 0) return;
            }
            // 保持在 [0, 10*h) 范围内
            offset = offset % (digitHeight * 10);
            final float centerY = 5f * digitHeight;

            for (int i = 0; i < 10; i++) {
                if (digitViews[i] == null) continue;
                float itemYPos = i * digitHeight;
                // Signed distance of label i from the offset, wrapped to about ±5.5 pitches so the
                // ten digits form a continuous ring: with h = 60 and offset 540 (digit 9), label 0
                // starts at -540, wraps to +60 and shows just below 9.
                float distance = itemYPos - offset;
                if (distance > digitHeight * 5.5f) distance -= digitHeight * 10f;
                else if (distance < -digitHeight * 5.5f) distance += digitHeight * 10f;

                // onLayout centres label i at (i - 5) * h from the wheel centre; subtracting that
                // places each label at 'distance' from the centre, so the label whose position
                // equals the offset lands exactly on it.
                digitViews[i].setTranslationY(distance - (itemYPos - centerY));

                float ad = Math.abs(distance);
                // Linear fade over 1.5 pitches: with h = 60, a label 60 px away gets alpha 1 -
                // 60/90 ≈ 0.33, and one 120 px away is hidden.
                if (ad < digitHeight * 1.5f) {
                    float a = 1.0f - (ad / (digitHeight * 1.5f));
                    a = Math.max(0f, Math.min(1f, a));
                    digitViews[i].setAlpha(a);
                    digitViews[i].setVisibility(VISIBLE);
                } else {
                    digitViews[i].setAlpha(0f);
                    digitViews[i].setVisibility(INVISIBLE);
                }
            }
        }

        /**
         * Sizes the wheel to the width of the '0' label and one pitch of height (50 px if
         * unmeasured), limited by the parent's specs through resolveSize.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (digitViews[0] != null && digitHeight == 0) {
                digitViews[0].measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                digitHeight = digitViews[0].getMeasuredHeight() * 1.2f;
            }

            int width = (digitViews[0] != null) ? digitViews[0].getMeasuredWidth() : 0;
            float hCandidate = (digitHeight > 0 ? digitHeight : 50f);
            int height = (int) hCandidate;
            setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                    resolveSize(height, heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // The FrameLayout pass runs first, and the loop below replaces its child positions.
            super.onLayout(changed, left, top, right, bottom);
            int centerX = (right - left) / 2;
            int centerY = (bottom - top) / 2;
            for (int i = 0; i < digitViews.length; i++) {
                if (digitViews[i] == null) continue;
                int childWidth = digitViews[i].getMeasuredWidth();
                int childHeight = digitViews[i].getMeasuredHeight();
                // Stacks the labels one pitch apart with label 5 on the wheel's vertical centre,
                // the baseline that setOffset's translations assume.
                float yPos = i * digitHeight - 5f * digitHeight + centerY;
                int childLeft = centerX - childWidth / 2;
                int childTop = (int) (yPos - childHeight / 2f);
                digitViews[i].layout(childLeft, childTop, centerX + childWidth / 2, (int) (yPos + childHeight / 2f));
            }
        }
    }
}
