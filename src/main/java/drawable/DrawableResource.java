/*
 * Base Glide resource for a non-null drawable. get returns a new drawable from the constant state
 * when there is one, so each caller gets its own instance sharing that state; otherwise it returns
 * the held drawable itself. initialize prepares the bitmap, or a GIF's first frame, for drawing.
 */
package drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
  protected final T drawable;

  public DrawableResource(T drawable) {
    this.drawable = Preconditions.checkNotNull(drawable);
  }

  @Override
  public final T get() {
    Drawable.ConstantState constantState = drawable.getConstantState();
    if (constantState == null) {
      return drawable;
    }
    return (T) constantState.newDrawable();
  }

  @Override
  public void initialize() {
    if (drawable instanceof BitmapDrawable) {
      ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
    } else if (drawable instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
      ((com.bumptech.glide.load.resource.gif.GifDrawable) drawable).getFirstFrame().prepareToDraw();
    }
  }

}
