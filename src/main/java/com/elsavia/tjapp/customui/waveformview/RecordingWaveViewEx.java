/*
 * Draws recorded amplitudes as vertical lines mirrored around centerY, with the newest at the
 * right. Starting from startX, it steps 10 px left (barSpacing plus barWidth) for every other
 * sample, reading the list backwards.
 */
package com.elsavia.tjapp.customui.waveformview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 录音波形视图
 */
public class RecordingWaveViewEx extends View {
  /**
   * 32768 is the magnitude of the most negative 16-bit sample, used to turn a sample into a
   * fraction of centerY.
   */
  private static int amplitudeRange = Short.MAX_VALUE + 1;
  private List<Short> samples;
  private int sampleLimit;
  private short lowLevel;
  private short thresholdHigh;
  private short thresholdLow;
  private int centerY;
  private int startX;
  private int barSpacing = 5;
  private int barWidth = 5;
  private int currentX = 0;
  private float verticalScale = 1.2F;
  private Paint wavePaint;
  private boolean recording = false;
  private int position = 0;
  private boolean paused = false;
  private boolean cleared = false;
  private boolean finished = false;
  private int interval = 1500;
  private short baseValue = 0;
  private boolean hasSamples = false;

  public RecordingWaveViewEx(Context context) {
    super(context);
  }

  public RecordingWaveViewEx(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RecordingWaveViewEx(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (samples == null) {
      return;
    }

    float value;
    double result;
    currentX = startX;
    int i, count = 0;
    // 从最新的采样开始，每隔一个采样向左绘制一条竖线
    for (i = samples.size() - 1; i > 0 || count > sampleLimit; i -= 2, count++) {
      value = samples.get(i);
      // Samples above thresholdHigh are capped at it, samples below thresholdLow become lowLevel,
      // and those in between are shifted so that thresholdLow maps to lowLevel.
      value = value > thresholdHigh ? thresholdHigh : (value < thresholdLow ? lowLevel : value - thresholdLow + lowLevel);

      // 在这里，result为所取得的高度值
      result = value * centerY / amplitudeRange - 5F;
      currentX -= (barSpacing + barWidth);
      // The int cast applies before verticalScale, so with centerY 100 and a value of 16384
      // (result 45) the line runs from 55 × 1.2 = 66 to 145 × 1.2 = 174.
      canvas.drawLine(currentX, (int) (centerY - result) * verticalScale, currentX, (int) (centerY + result) * verticalScale, wavePaint);
    }

  }
}
