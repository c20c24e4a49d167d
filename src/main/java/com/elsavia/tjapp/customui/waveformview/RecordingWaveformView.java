/*
 * Draws a tick ruler along the top and, below it, the recorded samples around the play position,
 * one pixel column per sample, with each sample standing for 20 ms. The sample under playPosition
 * is placed at x = centerOffset. Only the 10-minute segment holding playPosition is drawn,
 * possibly widened by centerOffset samples at its edges.
 */
package com.elsavia.tjapp.customui.waveformview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import ble.timing.TimeConverter;

public class RecordingWaveformView extends View {
  private int cursorHalfWidth;
  private int minorTickHeight;
  private int majorTickHeight;
  private int viewHeight;
  private int tickWidth;
  private int tickGap;
  private int tickCount;
  private Paint wavePaint;
  private Paint barPaint = new Paint();
  private Paint majorTickPaint = new Paint();
  private Paint minorTickPaint = new Paint();
  private int centerOffset;
  private short[] samples;
  /**
   * Playing position.
   */
  private long playPosition;
  private int centerY;
  private Bitmap cursorBitmap;
  private Rect srcRect;
  private Rect dstRect = new Rect();
  private short maxSample;

  public RecordingWaveformView(Context context) {
    super(context);
  }

  public RecordingWaveformView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RecordingWaveformView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * 绘制刻度
   */
  private void drawTicks(Canvas canvas, int additionalOffsetPx) {
    // tickCount + 1 lines hang from the top edge, tickWidth + tickGap apart, and every fourth one
    // (index 0, 4, 8 and so on) is drawn as a major tick.
    for (int x = 0, index = 0; index < (tickCount) + 1; x += tickWidth + tickGap, index++) {
      if (index % 4 == 0) {
        canvas.drawLine(x + additionalOffsetPx, 0F, x + additionalOffsetPx, majorTickHeight,
            majorTickPaint);
      } else {
        canvas.drawLine(x + additionalOffsetPx, 0F, x + additionalOffsetPx, minorTickHeight,
            minorTickPaint);
      }
    }
  }

  private void drawWaveform(Canvas canvas) {
    if (samples == null || samples.length == 0) {
      return;
    }
    int samplesLength = samples.length;
    long position = playPosition;
    // 按 600000 毫秒分段绘制，每个采样点对应 20 毫秒
    int segment = (int) (position / 600000L);
    int segmentStartMs = segment * 600000;
    int min = segmentStartMs / 20;
    int segmentEndMs = (segment + 1) * 600000;
    int max = segmentEndMs / 20;
    // Example with centerOffset 200 and playPosition 650000 ms: segment 1 spans samples 30000 to
    // 60000. The start test gives (600000 − 650000) / 20 = −2500 ≤ 200, so min becomes 29800. The
    // end test gives 27500, so max stays 60000 before it is clamped to the array length.
    if (segment > 0 && (segmentStartMs - position) / 20L <= centerOffset) {
      min = min - centerOffset;
    }
    if ((segmentEndMs - position) / 20L <= centerOffset) {
      max = max + centerOffset;
    }

    if (min <= 0) {
      min = 0;
    }
    if (max > samplesLength) {
      max = samplesLength;
    }
    // These clamps run after min and max were computed from the unclamped position, so they affect
    // only the x offset below.
    if (position < 0) {
      playPosition = 0;
    }

    if (TimeConverter.fromTicks(playPosition) > samplesLength) {
      playPosition = samplesLength * 20;
    }

    for (int i = min; i < max; i++) {
      if (samples[i] != 0) {
        // Samples above maxSample are clipped in place, in the array passed to setModel.
        if (samples[i] > maxSample) {
          samples[i] = maxSample;
        }
        // Integer arithmetic: with centerY 100, a sample of 16384 gives 50 − 5 = 45, a line from y
        // 55 to 145.
        double result = samples[i] * centerY / 32768 - 5;
        float x = centerOffset + i - playPosition / 20L;
        canvas.drawLine(x, (int) (centerY - result), x, (int) (centerY + result), barPaint);
      }
    }
    // 设置绘制区域
    dstRect.left = centerOffset - cursorHalfWidth + (max - min);
    dstRect.top = 0;
    dstRect.right = centerOffset + cursorHalfWidth + (max - min);
    dstRect.bottom = viewHeight;
    // The cursor is drawn only when there are more than 4 samples and a cursor bitmap is set.
    if (samples.length > 4 && cursorBitmap != null) {
      canvas.drawBitmap(cursorBitmap, srcRect, dstRect, wavePaint);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // 刻度
    drawTicks(canvas, 0);
    drawWaveform(canvas);
  }

  public void setModel(short[] samples) {
    this.samples = samples;
  }
}
