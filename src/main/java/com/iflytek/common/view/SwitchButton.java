/*
 * Draws a pill-shaped on/off switch and sends each tap either to a listener or straight to its own
 * state. The opened flag is the only drawn state: setOpened stores it and requests a redraw, and
 * onDraw reads it to pick the track color and the side the knob sits on.
 */
package com.iflytek.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track with a round knob, blue and on the right when opened.
 *
 * <p>A tap asks the listener to change the state (toggleToOn or toggleToOff); the listener then
 * calls {@link #setOpened}. Without a listener the tap changes the state itself.</p>
 */
public class SwitchButton extends View {

    /**
     * These are the track colors, used when opened and when closed; onDraw picks the knob color
     * separately.
     */
    private static final int COLOR_ON = Color.parseColor("#1E64FF");
    private static final int COLOR_OFF = Color.parseColor("#D8D8D8");

    /**
     * One Paint draws both the track and the knob, so onDraw sets its color again before each
     * shape.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a listener set, a tap does not change opened. The switch stays as it is until the
        // listener calls setOpened, so a listener that never calls it leaves the switch unchanged.
        setOnClickListener(v -> {
            if (listener != null) {
                if (opened) {
                    listener.toggleToOff(SwitchButton.this);
                } else {
                    listener.toggleToOn(SwitchButton.this);
                }
            } else {
                setOpened(!opened);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 44 by 24 dp, adjusted by resolveSize to the parent's measure spec;
        // at density 3 that requests 132 by 72 px.
        int width = resolveSize((int) (44 * density), widthMeasureSpec);
        int height = resolveSize((int) (24 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2f;
        track.set(0, 0, width, height);
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        float knobRadius = radius * 0.8f;
        // The knob center sits one radius in from the chosen end. At 132 by 72 px the radius is 36
        // and the knob radius 28.8, so cx is 96 when opened and 36 when closed.
        float cx = opened ? width - radius : radius;
        paint.setColor(isEnabled() ? Color.WHITE : Color.parseColor("#F2F2F2"));
        canvas.drawCircle(cx, radius, knobRadius, paint);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        // This does not notify the listener, so a listener can call it from toggleToOn or
        // toggleToOff without looping.
        this.opened = opened;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }
}
