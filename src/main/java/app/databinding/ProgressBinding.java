/*
 * Holds a LinearLayout, a nested HeaderBinding named wfHolder and a CustomProgressView, plus an
 * ActionViewModel slot that subclasses fill through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

import com.elsavia.tjapp.utils.ui.CustomProgressView;

public abstract class ProgressBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final com.elsavia.tjapp.databinding.HeaderBinding wfHolder;

  @NonNull
  public final CustomProgressView progressView;

  /**
   * Null until setViewModel is called, because the constructor leaves it unset.
   */
  protected ActionViewModel viewModel;

  protected ProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutRoot, com.elsavia.tjapp.databinding.HeaderBinding wfHolder, CustomProgressView progressView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutRoot = layoutRoot;
    this.wfHolder = wfHolder;
    this.progressView = progressView;
  }

  /**
   * Accepts null; each subclass decides how a new model reaches the views.
   */
  public abstract void setViewModel(@Nullable ActionViewModel viewModel);
}
