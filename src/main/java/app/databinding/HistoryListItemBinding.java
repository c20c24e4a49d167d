/*
 * Concrete binding for a list row that maps thirteen id-tagged views plus the root into a
 * fourteen-slot array and hands them, cast to widget types, to SettingsItemBinding. It observes
 * one RecordViewModel through local field 0; a change to that model sets a dirty bit,
 * hasPendingBindings reports work while any bit is set, and executeBindings clears every bit
 * without writing to a view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.model3.RecordViewModel;

import com.elsavia.tjapp.R;

public class HistoryListItemBinding extends SettingsItemBinding {

  @Nullable
  private static final IncludedLayouts includes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  // flags of bindings still waiting to be executed
  private long mDirtyFlags = -1L;
  static {
    includes = null;
    // Each entry maps a view id to its slot; slots run 1 to 13 because slot 0 holds the root,
    // which is why the array size passed to mapBindings is 14.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.history_list_adapter_menu_wrap, 1);
    sViewsWithIds.put(R.id.history_list_menu_rename, 2);
    sViewsWithIds.put(R.id.history_list_menu_delete, 3);
    sViewsWithIds.put(R.id.history_list_menu_share, 4);
    sViewsWithIds.put(R.id.history_list_menu_info, 5);
    sViewsWithIds.put(R.id.history_list_adapter_menu_indicator, 6);
    sViewsWithIds.put(R.id.history_list_adapter_menu_indicator_img, 7);
    sViewsWithIds.put(R.id.history_list_adapter_menu_checkbox, 8);
    sViewsWithIds.put(R.id.history_list_item_icon, 9);
    sViewsWithIds.put(R.id.history_list_adapter_title, 10);
    sViewsWithIds.put(R.id.history_list_adapter_duration, 11);
    sViewsWithIds.put(R.id.history_list_goto_h5_btn_wrap, 12);
    sViewsWithIds.put(R.id.history_list_goto_h5_btn, 13);
  }

  public HistoryListItemBinding(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includes, sViewsWithIds));
  }
  private HistoryListItemBinding(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    // The casts follow SettingsItemBinding's parameter order, not slot order (0, 11, 8, 6, ...).
    // Each cast must match the widget the layout has for that id, or construction throws
    // ClassCastException. localFieldCount 1 reserves the single observed slot handled in
    // onFieldChange.
    super(bindingComponent, root, 1
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[11]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.TextView) bindings[10]
        , (android.widget.Button) bindings[13]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[4]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // invalidateAll sets only bit 0x4, while a model change sets 0x1; either value is nonzero,
        // so hasPendingBindings returns true in both cases.
        mDirtyFlags = 0x4L;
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

  private boolean onChangeViewModel(final RecordViewModel viewModel, final int fieldId) {
    // Only fieldId 0 marks the binding dirty: with flags at 0, fieldId 0 yields 0x1 and returns
    // true, while fieldId 5 leaves the flags unchanged and returns false.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
      // Any localFieldId other than 0 falls through to false, since slot 0 is the only observed
      // field.
      switch (localFieldId) {
        case 0 :
          return onChangeViewModel((RecordViewModel) object, fieldId);
      }

    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
