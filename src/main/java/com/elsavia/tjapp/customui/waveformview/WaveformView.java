/*
 * Renders an array of 16-bit samples as bars scrolling past a fixed cursor at the horizontal
 * centre, and turns horizontal drags into a new current time. setModel stores the samples and
 * their peak, which onDraw uses to scale bar heights. setCurrentTime, clear and dragging change
 * currentTime, which picks the sample drawn under the cursor. init stores a size used before
 * layout and the listener that dragging notifies.
 */
package com.elsavia.tjapp.customui.waveformview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ble.timing.TickListener;

/**
 * Scrollable waveform of a result's audio: one sample every 20 ms, drawn as bars around a fixed
 * centre line that marks the current time. Dragging moves the time; the listener hears each step
 * with finished = true while the finger is down and once with finished = false on release.
 */
public class WaveformView extends View {
  /**
   * Converts between time and sample index: index = time / 20 and total time = length * 20, so 150
   * samples span 3000 ms.
   */
  private static final int MS_PER_SAMPLE = 20;
  private short[] samples;
  private long currentTime;
  private int viewWidth;
  private int viewHeight;
  /**
   * Bar width plus gap gives a step of 3 px per sample, used both to place bars and to turn drag
   * distance into time.
   */
  private int barWidth = 2;
  private int barGap = 1;
  /**
   * Largest absolute sample; while it is 0, onDraw draws only the cursor.
   */
  private short maxSample;
  private TickListener tickListener;
  /**
   * X of the previous touch event, so each move applies only the distance since the last one.
   */
  private float lastX;
  private Paint wavePaint;
  private Paint playedPaint;
  private Paint cursorPaint;

  public WaveformView(Context context) {
    super(context);
    initPaints();
  }

  public WaveformView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints();
  }

  public WaveformView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaints();
  }

  private void initPaints() {
    wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    wavePaint.setColor(Color.parseColor("#B3C3D9"));
    playedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    playedPaint.setColor(Color.parseColor("#3A7AFE"));
    cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    cursorPaint.setColor(Color.parseColor("#FF5A5A"));
    cursorPaint.setStrokeWidth(2f);
  }

  public void init(int width, int height, TickListener listener) {
    viewWidth = width;
    viewHeight = height;
    tickListener = listener;
    invalidate();
  }

  public void setup(int width, int height, TickListener listener) {
    init(width, height, listener);
  }

  public void setModel(short[] model) {
    samples = model;
    maxSample = 0;
    if (model != null) {
      for (short s : model) {
        // Widened to int because the absolute value of -32768 does not fit a short; the min then
        // caps it at 32767.
        int a = Math.abs((int) s);
        if (a > maxSample) {
          maxSample = (short) Math.min(a, Short.MAX_VALUE);
        }
      }
    }
  }

  public void setCurrentTime(long time) {
    currentTime = time < 0 ? 0 : time;
    invalidate();
  }

  public void clear() {
    samples = null;
    maxSample = 0;
    currentTime = 0;
    invalidate();
  }

  /**
   * Drops the samples and listener without redrawing; later touches then fall through to default
   * handling and send no ticks.
   */
  public void release() {
    samples = null;
    tickListener = null;
  }

  private long totalTime() {
    return samples == null ? 0 : (long) samples.length * MS_PER_SAMPLE;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int width = getWidth() > 0 ? getWidth() : viewWidth;
    int height = getHeight() > 0 ? getHeight() : viewHeight;
    int centerX = width / 2;
    int centerY = height / 2;
    if (samples != null && samples.length > 0 && maxSample > 0) {
      int step = barWidth + barGap;
      int currentIndex = (int) (currentTime / MS_PER_SAMPLE);
      // Visible range: with width 300, step 3 and currentIndex 50, first = 50 - 50 - 1 clamps to 0
      // and last = 50 + 50 + 1 = 101 unless the array is shorter; the extra bar on each side
      // covers partly visible bars.
      int first = Math.max(0, currentIndex - centerX / step - 1);
      int last = Math.min(samples.length - 1, currentIndex + (width - centerX) / step + 1);
      for (int i = first; i <= last; i++) {
        float x = centerX + (i - currentIndex) * step;
        // Scaled so the peak sample fills the full height; at least 1 px so silent samples still
        // show. Height 200, peak 1000, sample 500 gives half = 50.
        float half = Math.max(1f, Math.abs(samples[i]) * (height / 2f) / maxSample);
        canvas.drawRect(x, centerY - half, x + barWidth, centerY + half,
            i < currentIndex ? playedPaint : wavePaint);
      }
    }
    canvas.drawLine(centerX, 0, centerX, height, cursorPaint);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (samples == null || samples.length == 0) {
      return super.onTouchEvent(event);
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        lastX = event.getX();
        // Consuming the down event is what lets the view receive the following moves.
        return true;
      case MotionEvent.ACTION_MOVE:
        float dx = event.getX() - lastX;
        lastX = event.getX();
        // Dragging right moves time back, so the bars follow the finger: dx = 30 px is 10 steps,
        // 200 ms earlier.
        long time = currentTime - (long) (dx / (barWidth + barGap) * MS_PER_SAMPLE);
        currentTime = Math.max(0, Math.min(totalTime(), time));
        invalidate();
        if (tickListener != null) {
          tickListener.onTick(currentTime, true);
        }
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (tickListener != null) {
          tickListener.onTick(currentTime, false);
        }
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }
}
