/*
 * Abstract binding exposing a single PhotoView as a public final field set once by the
 * constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;

public abstract class PhotoViewBinding extends ViewDataBinding {
  @NonNull
  public final PhotoView photoView;

  /**
   * Hands the component, root and observable count to ViewDataBinding; photoView must be non-null.
   */
  protected PhotoViewBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
      PhotoView photoView) {
    super(bindingComponent, root, localFieldCount);
    this.photoView = photoView;
  }
}
