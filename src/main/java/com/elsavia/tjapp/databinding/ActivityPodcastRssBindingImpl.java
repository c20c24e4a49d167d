/*
 * Builds ActivityPodcastRssBinding by locating fifteen views plus the root in a 16-slot array and
 * handing the fifteen to the superclass. The root ConstraintLayout is kept in its own field. No
 * variables or observable fields are registered, so the only state is mDirtyFlags. invalidateAll
 * sets bit 0 and requests a rebind, and executeBindings clears it.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.bl.rss.ParsingView;
import com.elsavia.tjapp.customui.CustomScrollView;
import com.iflytek.common.view.bar.TitleBar;
import com.elsavia.tjapp.R;

public class ActivityPodcastRssBindingImpl extends ActivityPodcastRssBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  // bit 0 (0x1L): full rebind requested
  private long mDirtyFlags = -1L;

  /**
   * Holds the view in slot 0, which is not passed to the superclass and so is kept here.
   */
  @NonNull
  private final ConstraintLayout mboundView0;

  static {
    sIncludes = null;
    // Fifteen entries fill slots 1 to 15. Slot 0 has no id entry and is taken as mboundView0.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.share_qq, 1);
    sViewsWithIds.put(R.id.record_title_ll, 2);
    sViewsWithIds.put(R.id.tv_card_num, 3);
    sViewsWithIds.put(R.id.change_language_en, 4);
    sViewsWithIds.put(R.id.editNameLL, 5);
    sViewsWithIds.put(R.id.layout_title, 6);
    sViewsWithIds.put(R.id.btn_more, 7);
    sViewsWithIds.put(R.id.tv_ai_file_count, 8);
    sViewsWithIds.put(R.id.channel_cancel, 9);
    sViewsWithIds.put(R.id.tv_card_use, 10);
    sViewsWithIds.put(R.id.nested_host, 11);
    sViewsWithIds.put(R.id.progressbar_imagination, 12);
    sViewsWithIds.put(R.id.tv_play_duration, 13);
    sViewsWithIds.put(R.id.tv_card_secret, 14);
    sViewsWithIds.put(R.id.btn_next, 15);
  }

  public ActivityPodcastRssBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 16 slots: slot 0 for the root view plus the fifteen ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private ActivityPodcastRssBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 0 local fields. The casts follow the superclass parameter order, so for example slot 7 is
    // the first argument as a ParsingView and slot 13 the last as a plain View.
    super(bindingComponent, root, 0
        , (ParsingView) bindings[7]
        , (LinearLayout) bindings[15]
        , (ConstraintLayout) bindings[4]
        , (ConstraintLayout) bindings[9]
        , (AppCompatEditText) bindings[5]
        , (LinearLayout) bindings[6]
        , (RecyclerView) bindings[11]
        , (RecyclerView) bindings[12]
        , (CustomScrollView) bindings[2]
        , (TitleBar) bindings[1]
        , (TextView) bindings[8]
        , (AppCompatImageView) bindings[3]
        , (TextView) bindings[14]
        , (TextView) bindings[10]
        , (View) bindings[13]);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Clears the slot-0 view's tag before setRootTag stores this binding against root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0 is the only flag this binding uses.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so every change event is reported as not handled.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // No view is updated from data, so a run only clears the pending state.
      mDirtyFlags = 0;
    }
  }
}
