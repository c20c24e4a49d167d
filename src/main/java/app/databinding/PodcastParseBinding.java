/*
 * Concrete binding that maps two id-tagged views and the root into a three-slot array and passes
 * them to AvatarBinding as a ConstraintLayout root, an AppCompatImageView and an
 * AppCompatTextView. It observes nothing, so its state is one dirty flag, set by invalidateAll
 * from the constructor, reported by hasPendingBindings and cleared by executeBindings, which
 * writes no view values.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.elsavia.tjapp.R;

public class PodcastParseBinding extends AvatarBinding {

  @Nullable
  private static final IncludedLayouts includes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  // flags of bindings still waiting to be executed
  private long mDirtyFlags = -1L;
  static {
    includes = null;
    sViewsWithIds = new SparseIntArray();
    // The two ids take slots 1 and 2; slot 0 is the root, which gives the size 3 passed to
    // mapBindings.
    sViewsWithIds.put(R.id.img_podcast_anim, 1);
    sViewsWithIds.put(R.id.tv_parse_btn, 2);
  }

  public PodcastParseBinding(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, sViewsWithIds));
  }
  private PodcastParseBinding(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        );
    // Each cast above must match the widget in the layout, or construction throws
    // ClassCastException; the root's tag is cleared before setRootTag attaches this binding to the
    // root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
