/*
 * Caches the views of a form with two CustomEditText inputs, a MyGridView, a TagFlowLayout, a
 * CustomHProgressView, a submit Button and an included header binding. It also declares a bindable
 * ActionViewModel set through the abstract setViewModel. Each field is final and assigned once in
 * the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.utils.ui.CustomHProgressView;
import com.elsavia.tjapp.utils.ui.MyGridView;
import com.elsavia.tjapp.utils.ui.TagFlowLayout;

import app.model.ActionViewModel;

public abstract class TagFormBinding extends ViewDataBinding {
  @NonNull
  public final Button submitButton;

  @NonNull
  public final LinearLayout formLayout;

  /**
   * inputEdit and searchEdit are both CustomEditText, so only their position in the constructor
   * tells them apart.
   */
  @NonNull
  public final CustomEditText inputEdit;

  @NonNull
  public final TextView labelText;

  /**
   * Binding object of the included header layout rather than a View.
   */
  @NonNull
  public final com.elsavia.tjapp.databinding.HeaderBinding includeBar;

  @NonNull
  public final MyGridView gridView;

  @NonNull
  public final CustomEditText searchEdit;

  @NonNull
  public final CustomHProgressView progressView;

  @NonNull
  public final TagFlowLayout tagLayout;

  @NonNull
  public final TextView countText;

  @Bindable
  protected ActionViewModel viewModel;

  protected TagFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button submitButton, LinearLayout formLayout, CustomEditText inputEdit, TextView labelText,
      com.elsavia.tjapp.databinding.HeaderBinding includeBar, MyGridView gridView, CustomEditText searchEdit,
      CustomHProgressView progressView, TagFlowLayout tagLayout, TextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.formLayout = formLayout;
    this.inputEdit = inputEdit;
    this.labelText = labelText;
    this.includeBar = includeBar;
    this.gridView = gridView;
    this.searchEdit = searchEdit;
    this.progressView = progressView;
    this.tagLayout = tagLayout;
    this.countText = countText;
  }

  /**
   * Abstract; the concrete subclass defines how the model is stored and used.
   */
  public abstract void setViewModel(ActionViewModel viewModel);
}
