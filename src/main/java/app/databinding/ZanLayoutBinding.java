/*
 * Inflates the like/dislike layout and exposes its two icons. The three-argument inflate uses the
 * default binding component and delegates to the four-argument form, which calls
 * ViewDataBinding.inflateInternal on R.layout.layout_zan.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public abstract class ZanLayoutBinding extends ViewDataBinding {
  public final ImageView likeIcon;

  public final ImageView dislikeIcon;

  /**
   * Both views are ImageViews, so the like icon must be passed before the dislike icon or the
   * fields swap silently.
   */
  protected ZanLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView likeIcon, ImageView dislikeIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.likeIcon = likeIcon;
    this.dislikeIcon = dislikeIcon;
  }

  public static ZanLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ZanLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (ZanLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_zan, root, attachToRoot, component);
  }
}
