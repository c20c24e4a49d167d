/*
 * Gives typed, final access to a layout's ConstraintLayout root, FrameLayout container, two
 * ImageViews and a PreviewPictureView. The protected constructor runs ViewDataBinding's setup
 * first, then stores each view a subclass passes.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.bl.record.view.PreviewPictureView;

public abstract class PreviewPictureBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final PreviewPictureView previewView;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * imageFirst and imageSecond are both ImageViews, so only their order in the call tells them
   * apart.
   */
  protected PreviewPictureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, ImageView imageFirst, ImageView imageSecond,
      PreviewPictureView previewView, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.previewView = previewView;
    this.rootLayout = rootLayout;
  }
}
