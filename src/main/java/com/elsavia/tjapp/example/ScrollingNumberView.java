/*
 * Draws an int as a row of digit columns that each scroll once through 0 to 9, speeding up then
 * slowing down, and stop on a target digit. setNumber splits the number into digits, resizes the
 * per-column arrays when the count changes, and clears state. After 100 ms it calls animateDigits,
 * which starts one ValueAnimator per column. The animators and onDraw share three parallel arrays
 * indexed by column. In them -1 marks a column with no digit, drawn as a dash, and a positive
 * offset means the column is mid-scroll.
 */
package com.elsavia.tjapp.example;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * 数字滚动特效：10个数字循环滚动，先加速后减速，一次播放后停帧，不循环
 */
public class ScrollingNumberView extends View {
    private Paint paint;

    private int digitCount = 1;
    private int[] targetDigits;
    private int[] currentDigits;
    private float[] scrollOffsets;
    private ValueAnimator[] animators;
    private int textColor = Color.BLACK;
    private int dashColor = Color.parseColor("#ff181819");
    /**
     * This value is in pixels, because both initPaint and setTextSize multiply the requested size
     * by scaledDensity.
     */
    private float textSize = 20;

    public ScrollingNumberView(Context context) {
        super(context);
        initPaint(context);
    }

    public ScrollingNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    /**
     * centerY places the baseline so the glyphs sit centred in the box of height h that starts at
     * top. Ascent is negative, so subtracting the ascent-descent midpoint moves the baseline down.
     */
    private void drawDigit(Canvas canvas, float x, float h, int top, float textSize, int index) {
        float lineHeight = textSize * 1.2f;

        Paint.FontMetrics fm = paint.getFontMetrics();
        float centerY = top + h / 2f - (fm.ascent + fm.descent) / 2f;
        float offset = scrollOffsets[index];

        // The dash shows only while idle; once an offset exists, the scrolling branch draws digits
        // whatever currentDigits holds.
        boolean needBlank = currentDigits[index] == -1 && offset == 0;
        if (needBlank) {
            // 显示一个横线，默认为-
            paint.setAlpha(255);
            paint.setColor(dashColor);
            canvas.drawText("-", x, centerY, paint);
            return;
        }

        // Worked example with textSize 20: lineHeight is 24 and one full cycle is 240. An offset
        // of 100 wraps to 100, so currentIndex is 4 and every row shifts up by 100 % 24 = 4 px.
        if (offset > 0) {
            float totalHeight = 10 * lineHeight;
            float wrappedOffset = offset % totalHeight;
            int currentIndex = (int) (wrappedOffset / lineHeight) % 10;

            for (int i = -3; i <= 3; i++) {
                // Adding 10 keeps the modulo non-negative down to i = -3; with currentIndex 1 and
                // i = -3 it gives 8.
                int digitIndex = (currentIndex + i + 10) % 10;
                float baseY = centerY + i * lineHeight - (wrappedOffset % lineHeight);
                float deltaY = Math.abs(baseY - centerY);

                if (baseY >= top - lineHeight && baseY <= top + h + lineHeight) {
                    // Opacity falls linearly from 1 at the centre to 0 at 1.5 lines away. With
                    // lineHeight 24, a row 12 px off centre gets 1 - 12/36 ≈ 0.67, which is alpha
                    // 170.
                    float alphaFactor = Math.max(0f, Math.min(1f, 1f - deltaY / (1.5f * lineHeight)));
                    if (alphaFactor > 0.05f) {
                        int alpha = (int) (alphaFactor * 255);
                        // setColor must come before setAlpha, because setColor also replaces the
                        // alpha with the colour's own.
                        paint.setColor(textColor);
                        paint.setAlpha(alpha);
                        canvas.drawText(String.valueOf(digitIndex), x, baseY, paint);
                    }
                }
            }
        } else {
            // Values outside 0 to 9, including the -1 left by a minus sign, fall back to the dash.
            if (currentDigits[index] >= 0 && currentDigits[index] <= 9) {
                paint.setAlpha(255);
                paint.setColor(textColor);
                canvas.drawText(String.valueOf(currentDigits[index]), x, centerY, paint);
            } else {
                paint.setAlpha(255);
                paint.setColor(dashColor);
                canvas.drawText("-", x, centerY, paint);
            }
        }
    }

    /**
     * Splits the content width into equal slots separated by 0.15 × textSize. With dw 100, three
     * digits and textSize 20, spacing is 3, each slot is 31.33 wide and the middle x is pl + 50.
     * That x is a slot centre because the paint is centre-aligned.
     */
    private void drawDigits(Canvas canvas, int dw, int dh, int pl, int pt) {
        paint.setTextSize(textSize);
        float spacing = textSize * 0.15f;
        float digitWidth = (dw - (digitCount > 1 ? (digitCount - 1) * spacing : 0)) / digitCount;
        for (int i = 0; i < digitCount; i++) {
            float drawX = pl + i * (digitWidth + spacing) + digitWidth / 2f;
            drawDigit(canvas, drawX, dh, pt, textSize, i);
        }
    }

    private void initPaint(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textSize = 20 * context.getResources().getDisplayMetrics().scaledDensity;
        allocateDigits(1);
        reset();
        setWillNotDraw(false);
    }

    /**
     * Replaces the arrays outright and drops the old animators, so callers cancel those first, as
     * setNumber does.
     */
    private void allocateDigits(int count) {
        digitCount = count;
        targetDigits = new int[count];
        currentDigits = new int[count];
        scrollOffsets = new float[count];
        animators = new ValueAnimator[count];
        for (int i = 0; i < count; i++) {
            targetDigits[i] = -1;
            currentDigits[i] = -1;
            scrollOffsets[i] = 0;
        }
    }

    private void animateDigits() {
        // Height is 0 before the first layout pass, so the call re-posts itself until the view has
        // a size.
        if (getHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    animateDigits();
                }
            });
            return;

        }

        for (int i = 0; i < digitCount; i++) {
            final int digitIndex = i;
            float lineHeight = textSize * 1.2f;
            // Covers one full cycle of ten lines plus the target's rows. For target 7 and
            // lineHeight 24 this is 240 + 168 = 408, which wraps to 168 and lands on 7 with no
            // partial shift, matching the static frame drawn after the end.
            float totalScroll = 10 * lineHeight + targetDigits[i] * lineHeight;

            animators[i] = ValueAnimator.ofFloat(0, totalScroll);
            animators[i].setDuration(2000);
            // Staggers the columns by 80 ms each, from left to right.
            animators[i].setStartDelay(i * 80);
            animators[i].setInterpolator(new AccelerateDecelerateInterpolator());
            animators[i].addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scrollOffsets[digitIndex] = (float) animation.getAnimatedValue();
                    // The first update can report offset 0, which would still draw the idle dash;
                    // setting 0 here makes that frame draw a digit instead.
                    if (currentDigits[digitIndex] == -1) {
                        currentDigits[digitIndex] = 0;
                    }
                    invalidate();
                }
            });
            animators[i].addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // This also runs when the animator is cancelled, so a cancelled column jumps
                    // straight to its target digit.
                    scrollOffsets[digitIndex] = 0;
                    currentDigits[digitIndex] = targetDigits[digitIndex];
                    invalidate();
                }
            });
            animators[i].start();
        }
    }

    private void cancelAnimations() {
        for (ValueAnimator animator : animators) {
            // isStarted, not isRunning: a column still in its start delay is not yet running.
            if (animator != null && animator.isStarted()) {
                animator.cancel();
            }
        }
    }

    /**
     * Reads currentDigits rather than the scroll position and treats -1 as 0; for example [-1, 4,
     * 2] builds "042" and returns 42.
     */
    public int getCurrentNumber() {
        StringBuilder sb = new StringBuilder();
        for (int num : currentDigits) {
            if (num == -1) {
                sb.append("0");
            } else {
                sb.append(num);
            }
        }
        return Integer.parseInt(sb.toString());
    }

    /**
     * Converts the pixel size back to the units setTextSize takes by dividing by scaledDensity.
     */
    public float getTextSize() {
        float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        return paint != null ? paint.getTextSize() / scaledDensity : textSize / scaledDensity;
    }

    public void reset() {
        // Cancelling fires onAnimationEnd, which copies each target into currentDigits, so the
        // clearing loop must run after it.
        cancelAnimations();
        if (targetDigits != null) {
            for (int i = 0; i < digitCount; i++) {
                targetDigits[i] = -1;
                currentDigits[i] = -1;
                scrollOffsets[i] = 0;
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pl = getPaddingLeft();
        int pt = getPaddingTop();
        int pr = getPaddingRight();
        int pb = getPaddingBottom();
        int dw = getWidth() - pl - pr;
        int dh = getHeight() - pt - pb;
        drawDigits(canvas, dw, dh, pl, pt);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (paint != null) {
            paint.setTextSize(textSize);
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digitCount; i++) {
            sb.append("-");
        }
        // The preferred width is measured from one dash per digit, so it does not depend on which
        // digits are shown.
        float textWidth = paint.measureText(sb.toString());
        float spacing = textSize * 0.15f;
        float totalSpacing = digitCount > 1 ? spacing * (digitCount - 1) : 0;

        int desiredWidth = (int) (textWidth + totalSpacing + (getPaddingLeft() + getPaddingRight()));
        int desiredHeight = (int) (textSize + (getPaddingTop() + getPaddingBottom()));

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY takes the parent's size, AT_MOST caps the preference at it, and UNSPECIFIED
        // keeps the preference.
        if (widthMode == MeasureSpec.EXACTLY) {
            desiredWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            desiredWidth = Math.min(desiredWidth, widthSize);
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            desiredHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            desiredHeight = Math.min(desiredHeight, heightSize);
        }
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    public void setNumber(int number) {
        cancelAnimations();
        reset();
        String numStr = String.valueOf(number);
        int newDigitCount = numStr.length();
        if (newDigitCount != digitCount) {
            allocateDigits(newDigitCount);
            // The preferred width depends on digitCount, so a new count needs a fresh measure.
            requestLayout();
        }

        for (int i = 0; i < digitCount; i++) {
            // Character.getNumericValue returns -1 for the '-' of a negative number, so that
            // column ends as a dash.
            targetDigits[i] = Character.getNumericValue(numStr.charAt(i));
            currentDigits[i] = -1;
            scrollOffsets[i] = 0;
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateDigits();
            }
        }, 100);
    }

    public void setTextSize(float size) {
        textSize = size * getContext().getResources().getDisplayMetrics().scaledDensity;
        if (paint != null) {
            paint.setTextSize(textSize);
        }
        requestLayout();
    }
}
