package drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

final class DrawableWrapper extends DrawableResource<Drawable> {

  private DrawableWrapper(Drawable drawable) {
    super(drawable);
  }

  /**
   * Returns a new wrapped resource, or {@code null} if null is passed in.
   */
  static Resource<Drawable> wrap(Drawable drawable) {
    // Null yields null instead of failing DrawableResource's not-null check.
    if (drawable != null) {
      return new DrawableWrapper(drawable);
    }
    return null;
  }

  @Override
  public Class<Drawable> getResourceClass() {
    // Reports the drawable's runtime class, not Drawable.class.
    return (Class<Drawable>) drawable.getClass();
  }

  @Override
  public int getSize() {
    // Estimates 4 bytes per pixel with a floor of 1. An unknown size of -1 × 20 gives -80, which
    // becomes 1.
    return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
  }

  @Override
  public void recycle() {
    // Do nothing.
  }
}
