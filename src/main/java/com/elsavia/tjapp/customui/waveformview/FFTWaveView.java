/*
 * Draws a row of rounded vertical bars standing on the baseline centerY and animates their
 * heights. onDraw paints every bar at full height in the secondary colour as a backdrop, then,
 * once sourceLevels is set, hands over to drawAnimation. drawAnimation starts a run by copying
 * sourceLevels into targetLevels while playing, or zeros when stopped. updateBars eases each bar
 * toward its target, and drawFrame keeps calling invalidate until the bars settle. The drawing
 * flag, shared by these methods and refreshIfPlaying, marks a run in progress.
 */
package com.elsavia.tjapp.customui.waveformview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 音频采集\播放FFT 柱状波形
 */
public class FFTWaveView extends View {
  private static short defaultSpacing = 6553 / 4;
  private final String TAG = FFTWaveView.class.getSimpleName();
  private Paint paint = new Paint();
  private int barWidth = 4;
  private int bottomLimit = 9;
  private int majorBarHeight = 80;
  private int minorBarHeight = 60;

  private int centerY;
  private String primaryColor = "#4285f6";
  private String secondaryColor = "#99E9EBEE";
  private int alpha = 153;
  private float scale = 1.0f;
  private int barCount;
  private int barStep;
  // 背景柱绘制时的当前横坐标
  private int barX = 0;
  private boolean active = false;
  private boolean paused = false;
  private boolean drawing = false;
  private float minDelta = 2f;
  private float minStep = 1.4f;
  private boolean playing = false;
  private boolean dirty = false;
  private double attackRatio = 0.6;
  private double decayRatio = 0.6;
  private double peakRatio = 0.9;
  private double holdRatio = 0.9;
  private double riseRatio = 0.6;
  private double fallRatio = 0.6;
  private double fullRatio = 1.0;
  private double startLevel = 0.0;
  private double lastLevel = 0.0;
  /**
   * Field initializers run in declaration order, so primaryColor and secondaryColor must stay
   * declared above these parsed colour values.
   */
  private int primaryColorInt = Color.parseColor(primaryColor);
  private int secondaryColorInt = Color.parseColor(secondaryColor);
  private int startIndex;
  private int[] levelsA = {0, 0, 26, 51, 77, 102, 128, 150, 179, 204};
  private int[] levelsB = {0, 0, 13, 26, 38, 51, 64, 77, 102, 128};
  boolean hasData = false;
  int frameCounter = 5;
  private long lastFrameTime = 0;
  private long lastDrawTime = 0;
  private float maxScale = 1.0f;
  private float offset = 0.0f;
  private double[] sourceLevels = null;
  /**
   * Per-bar current top edges in pixels, where a smaller y is higher. targetLevels holds fractions
   * of each bar's height, and both arrays, like sourceLevels, need at least barCount entries.
   */
  private double[] currentLevels = null;
  private double[] targetLevels = null;
  private double smoothedLevel = 0.0;
  private short maxValue = 1000;
  private short minValue = 40;
  private short stepValue = 10;
  private double[] buffer = null;
  private double gain = 1.0;
  private int index = 0;
  int shiftBits = 6;
  Random random = new Random();
  private int majorInterval = 7;

  private double peakLevel;
  private double[] lastLevels;
  private int barHeight;
  private double scaleFactor = 1.0;
  private boolean animating = false;
  private int counter = 0;
  private boolean stopped = false;
  private boolean resetPending = false;
  private boolean locked = false;
  private boolean skipDraw = false;
  private int idleDelay = 700;
  private double smoothing = 0.7;
  private Context context;

  public FFTWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
  }

  public FFTWaveView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public FFTWaveView(Context context) {
    super(context);
    this.context = context;
  }

  /**
   * Bars shorter than barWidth are skipped. Otherwise the top is pushed down by half a bar width
   * before buildBarRect trims it again, so with barWidth 4 a top at y 100 and a bottom at 200
   * gives a rect from 104 to 198, half a bar width wide.
   */
  private void drawBar(
      Canvas canvas, int leftX, int leftY, int startX, int topY, int rightX, int bottomY) {
    paint.setColor(primaryColorInt);
    if (isOutOfBounds(topY, bottomY)) {
      return;
    }
    paint.setStrokeWidth(barWidth / 2);
    RectF rect = buildBarRect(startX, topY + barWidth / 2, rightX, bottomY);
    canvas.drawRoundRect(rect, barWidth / 2, barWidth / 2, paint);
  }

  /**
   * Each bar moves a fifth of its remaining distance per frame, at least minStep pixels, and the
   * result says whether any bar must still move. Example: at y 100 with target 50 the bar goes to
   * 90; at 51 the step of 0.2 becomes 1.4, so the bar lands at 49.6 and stops.
   */
  private boolean updateBars(Canvas canvas, double[] currentLevels, double[] targetLevels) {
    boolean animating = false;
    int startX = barStep;
    int barIndex = 0;
    for (int i = 0; i < barCount; i++) {
      barHeight = getBarHeight(barIndex);
      int bottomY = centerY;
      float currentY = (float) currentLevels[i];
      float targetY = (float) (bottomY - targetLevels[i] * barHeight);
      if (currentY >= targetY) {
        // 向上移动
        minDelta = (currentY - targetY) / 5.0f;
        minDelta = (minDelta >= minStep) ? minDelta : minStep;
        float newY = currentY - minDelta;
        if (newY > targetY) {
          animating = true;
        }
        drawBar(canvas, startX, (int) newY, startX, (int) newY, startX + barWidth / 2, bottomY);
        currentLevels[i] = newY;
      } else if (currentY < targetY) {
        // 向下移动
        minDelta = (targetY - currentY) / 5.0f;
        minDelta = (minDelta >= minStep) ? minDelta : minStep;
        float newY = currentY + minDelta;
        drawBar(canvas, startX, (int) newY, startX, (int) newY, startX + barWidth / 2, bottomY);
        if (newY < targetY) {
          currentLevels[i] = newY;
          animating = true;
        }
      }
      startX += barStep;
      barIndex++;
    }
    return animating;
  }

  private int getBarHeight(int index) {
    int height;
    // A zero remainder marks a tall bar, so with startIndex 0 and majorInterval 7, bars 0, 7 and
    // 14 get majorBarHeight and the rest get minorBarHeight.
    if ((index - startIndex) % majorInterval == 0) {
      height = majorBarHeight;
    } else {
      height = minorBarHeight;
    }
    return height;
  }

  private RectF buildBarRect(int startX, int topY, int rightX, int bottomY) {
    // If less than one bar width is left between the trimmed top and the bottom, a one-pixel-high
    // rect is drawn just above the bottom instead.
    if (topY + barWidth / 2 > bottomY - barWidth / 2) {
      return new RectF(startX, bottomY - barWidth / 2 - 1, rightX, bottomY - barWidth / 2);
    } else {
      return new RectF(startX, topY + barWidth / 2, rightX, bottomY - barWidth / 2);
    }
  }

  private boolean isOutOfBounds(int topY, int bottomY) {
    return topY > bottomY - barWidth;
  }

  /**
   * When all bars have settled, the run ends and no new frame is requested unless playing, in
   * which case the next onDraw starts a fresh run. A stop that arrives mid-run ends the run at
   * once but still requests one frame, and that frame starts a run toward zero.
   */
  private void drawFrame(Canvas canvas, double[] currentLevels, double[] targetLevels) {
    if (!updateBars(canvas, currentLevels, targetLevels)) {
      // 动画结束
      drawing = false;
      lastLevel = peakLevel;
      lastLevels = targetLevels;
      if (!playing) {
        return;
      }
    } else if (!playing) {
      drawing = false;
      lastLevel = peakLevel;
      lastLevels = targetLevels;
    }
    lastFrameTime = lastDrawTime = System.currentTimeMillis();
    invalidate();
  }

  private void drawAnimation(Canvas canvas) {
    applyPaint(paint, primaryColorInt, alpha);

    if (!getDrawing()) {
      // 初始化动画
      frameCounter = 0;
      setDrawing(true);

      for (int i = 0; i < barCount; i++) {
        if (!playing) {
          targetLevels[i] = 0.0;
        } else {
          targetLevels[i] = sourceLevels[i];
        }
      }

      if (!playing) {
        startLevel = 0.0;
      } else {
        startLevel = peakLevel;
      }
    }

    drawFrame(canvas, currentLevels, targetLevels);
  }

  private boolean getDrawing() {
    return drawing;
  }

  private void applyPaint(Paint p, int color, int alpha) {
    p.setColor(color);
    p.setAlpha(alpha);
  }

  private void setDrawing(boolean drawing) {
    this.drawing = drawing;
  }

  /**
   * A run in progress already requests its own frames, so a redraw is forced only when playing and
   * idle.
   */
  public void refreshIfPlaying() {
    if (playing && !drawing) {
      invalidate();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    paint.setColor(secondaryColorInt);
    barX = barStep;
    for (int i = 0; i < barCount; i++) {
      if ((i - startIndex) % majorInterval == 0) {
        barHeight = majorBarHeight;
      } else {
        barHeight = minorBarHeight;
      }
      RectF rectF = new RectF(barX, centerY - barHeight + barWidth / 2, barX + barWidth / 2, centerY - barWidth / 2);
      canvas.drawRoundRect(rectF, barWidth / 2, barWidth / 2, paint);
      barX += barStep;
    }

    if (sourceLevels == null) {
      return;
    }

    drawAnimation(canvas);
  }

  /**
   * Passing true stops playback without forcing a redraw, so the bars fall to zero at the next
   * draw; passing false forces a redraw when idle.
   */
  public void setPlayOrStop(boolean stop) {
    this.playing = !stop;
    refreshIfPlaying();
  }
}
