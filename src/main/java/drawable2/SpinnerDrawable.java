/*
 * Animated busy indicator: draw builds one rounded bar near the right edge, then paints it twelve
 * times around the center with rising alpha. start attaches this object to an endless linear
 * animator whose updates set rotation and invalidate, so the ring turns in whole 30-degree steps;
 * stop detaches and cancels it.
 */
package drawable2;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

public class SpinnerDrawable extends PaintedDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {
  protected int cachedWidth = 0;
  protected int cachedHeight = 0;
  protected ValueAnimator animator;
  protected int rotation = 0;
  protected Path path = new Path(); // single line

  public SpinnerDrawable() {
    animator = ValueAnimator.ofInt(30, 3600);
    animator.setDuration(10000);
    animator.setInterpolator(null); // linear
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.setRepeatMode(ValueAnimator.RESTART);
  }

  @Override
  public void draw(Canvas canvas) {
    // get the bounds of this drawable
    Rect rect = getBounds();
    int w = rect.width(); // image width
    int h = rect.height(); // image height

    // calculate half the stroke width
    float r = Math.max(1, w / 22.f);
    if (cachedWidth != w || cachedHeight != h) {
      path.reset();
      path.addCircle(w - r, h / 2.f, r, Path.Direction.CW);
      path.addRect(w - r * 5, h / 2.f - r, w - r, h / 2.f + r, Path.Direction.CW);
      path.addCircle(w - r * 5, h / 2.f, r, Path.Direction.CW);
      cachedWidth = w;
      cachedHeight = h;
    }
    canvas.save();
    canvas.rotate(rotation, w / 2.f, h / 2.f); // rotate by a multiple of 30 degrees
    float a = 30; // 360 / 12
    for (int i = 0; i < 12; i++) {
      // i=0 gives 85, i=10 reaches 255 and i=11 (272) is clamped, so the last spokes drawn are the
      // brightest.
      paint.setAlpha(Math.min(255, (5 + i) * 17)); // alpha grows with each line
      canvas.rotate(a, w / 2.f, h / 2.f);
      canvas.drawPath(path, paint);
    }
    canvas.restore();
  }

  @Override
  public boolean isRunning() {
    return animator.isRunning();
  }

  @Override
  public void start() {
    if (!animator.isRunning()) {
      animator.addUpdateListener(this);
      animator.start();
    }
  }

  @Override
  public void stop() {
    if (animator.isRunning()) {
      animator.removeAllListeners();
      animator.removeAllUpdateListeners();
      animator.cancel();
    }
  }

  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    // Integer division rounds down, e.g. 59 becomes 30; 3600/30 gives 120 steps per 10 s cycle,
    // twelve full turns.
    rotation = ((Integer) valueAnimator.getAnimatedValue()).intValue() / 30 * 30; // round to 'a'
    invalidateSelf();
  }
}
