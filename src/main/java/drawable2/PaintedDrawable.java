/*
 * Base for shape drawables: one filled, anti-aliased Paint, starting opaque grey, that subclasses
 * draw with; color, alpha and color filter calls all write into that same Paint.
 */
package drawable2;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class PaintedDrawable extends Drawable {
  protected Paint paint;

  protected PaintedDrawable() {
    paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);
    paint.setColor(0xffaaaaaa);
  }

  public void setColor(int color) {
    paint.setColor(color);
  }

  @Override
  public void setAlpha(int i) {
    paint.setAlpha(i);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    // Reported as translucent because alpha and anti-aliased edges leave partly transparent
    // pixels.
    return PixelFormat.TRANSLUCENT;
  }
}
