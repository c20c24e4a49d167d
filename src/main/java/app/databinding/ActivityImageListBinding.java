/*
 * Stores the PreviewPictureView of one layout in a final field, set once by the constructor after
 * ViewDataBinding has received the binding component, root view and local field count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.bl.record.view.PreviewPictureView;

public abstract class ActivityImageListBinding extends ViewDataBinding {

  @NonNull
  public final PreviewPictureView previewPicture;

  protected ActivityImageListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PreviewPictureView previewPicture) {
    super(_bindingComponent, _root, _localFieldCount);
    this.previewPicture = previewPicture;
  }
}
