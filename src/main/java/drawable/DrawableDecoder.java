/*
 * Passes an already decoded Drawable through Glide unchanged, wrapped as a resource; every source
 * is accepted, and the size and options are ignored.
 */
package drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {

  @Override
  public Resource<Drawable> decode(Drawable source, int width, int height, Options options) {
    return DrawableWrapper.wrap(source);
  }

  @Override
  public boolean handles(Drawable source, Options options) {
    return true;
  }
}
