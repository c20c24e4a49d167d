/*
 * A text view that animates zero to three trailing dots after its text, cycling every 500 ms on
 * the main thread while attached to a window. setText stores the base text in the text field and
 * restarts the cycle. Each tick rebuilds the display from that base and calls super.setText
 * directly, so it does not restart itself. Detaching stops the cycle, and attaching restarts it
 * once text has been set.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class DotsTextView extends AppCompatTextView {
    private String text;
    private int dotCount = 0;
    /**
     * The field is static, so every instance shares this interval.
     */
    private static int delayMillis = 500; //这个设置的是点显示与下次点显示之间的间隔
    private Handler handler;
    private Runnable dotsRunnable;



    public DotsTextView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        handler = new Handler(Looper.getMainLooper());
        dotsRunnable = new Runnable() {
            @Override
            public void run() {
                appendDots();
                // Reposts itself, so the loop runs until stopAnimation removes it.
                handler.postDelayed(this, delayMillis);
            }
        };
        if (isInEditMode()) {
            setText(getText());
        }
    }

    private void appendDots() {
        if (text == null) {
            text = "";
        }
        // Cycles 1, 2, 3, 0: with the base text Loading, the display goes Loading., Loading..,
        // Loading..., Loading and repeats.
        dotCount = (dotCount + 1) % 4;
        StringBuilder stringBuilder = new StringBuilder(text);
        for (int i = 0; i < dotCount; i++) {
            stringBuilder.append(".");
        }
        // Calls super to skip the override, which would reset the base text and restart the loop.
        super.setText(stringBuilder.toString(), TextView.BufferType.NORMAL);
    }

    public void startAnimation() {
        stopAnimation(); // 先停止之前的动画，避免重复启动
        // Resetting to 0 makes the first tick show one dot.
        dotCount = 0;
        if (handler != null) {
            handler.post(dotsRunnable);
        }
    }

    public void stopAnimation() {
        if (handler != null) {
            handler.removeCallbacks(dotsRunnable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The text field stays null until setText runs, so a view that was never given text does
        // not animate.
        if (!isInEditMode() && text != null) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        this.text = text != null ? text.toString() : "";
        super.setText(this.text, type);
        // Restarts only while attached; otherwise onAttachedToWindow starts the cycle later.
        if (!isInEditMode() && getWindowToken() != null) {
            startAnimation();
        }
    }
    public DotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DotsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

}
