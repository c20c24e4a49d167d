package drawable2;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

public class ArrowIconDrawable extends PaintedDrawable{
  private int cachedWidth = 0;
  private int cachedHeight = 0;
  private Path path = new Path();

  @Override
  public void draw(Canvas canvas) {
    // get the bounds of this drawable
    Rect rect = getBounds();
    int w = rect.width(); // image width
    int h = rect.height(); // image height
    if (cachedWidth != w || cachedHeight != h) {
      int width = 30 * w / 225; // arrow shaft width, 30:225 of the image width
      float diagonal = width * 0.70710677f; // offset of the wing edges
      float length = width / 0.70710677f; // length of arrow head edge
      path.reset();
      path.moveTo(w / 2.f, h); // bottom point
      path.lineTo(0, h / 2.f); // left of left wing
      path.lineTo(diagonal, h / 2.f - diagonal); // right of left wing
      path.lineTo(w / 2.f - width / 2.f, h - length - width / 2.f); // down the arrow shaft
      path.lineTo(w / 2.f - width / 2.f, 0); // top of arrow shaft
      path.lineTo(w / 2.f + width / 2.f, 0); // top of arrow shaft again
      path.lineTo(w / 2.f + width / 2.f, h - length - width / 2.f); // down again
      path.lineTo(w - diagonal, h / 2.f - diagonal); // left of right wing
      path.lineTo(w, h / 2.f); // right of right wing
      path.close();
      cachedWidth = w;
      cachedHeight = h;
    }

    // draw the path
    canvas.drawPath(path, paint);
  }
}
