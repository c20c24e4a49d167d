/*
 * Holds the views of a form screen with five CustomEditText inputs, a submit Button, an included
 * header binding, icons and text views, plus a bindable ActionViewModel. Every view field is final
 * and set once in the constructor, and the view model sits in a protected field for the binding
 * hierarchy to fill.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;

import app.model.ActionViewModel;

public abstract class ActivityVoinceBinding extends ViewDataBinding {
  @NonNull
  public final Button submitButton;

  /**
   * Kept as CustomEditText rather than EditText so callers reach its added methods directly; the
   * same holds for the other four inputs.
   */
  @NonNull
  public final CustomEditText nameEdit;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final CustomEditText phoneEdit;

  @NonNull
  public final CustomEditText addressEdit;

  @NonNull
  public final CustomEditText detailEdit;

  @NonNull
  public final CustomEditText remarkEdit;

  /**
   * Binding object for the included header layout; its views are accessed through its own fields.
   */
  @NonNull
  public final com.elsavia.tjapp.databinding.HeaderBinding includeBar;

  @NonNull
  public final LinearLayout formLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final TextView hintText;

  @Bindable
  protected ActionViewModel viewModel;

  /**
   * All 14 views arrive by position, and five share the type CustomEditText, so swapping two of
   * them compiles but mixes up which field reads which input.
   */
  protected ActivityVoinceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button submitButton, CustomEditText nameEdit, TextView titleText, CustomEditText phoneEdit,
      CustomEditText addressEdit, CustomEditText detailEdit, CustomEditText remarkEdit,
      com.elsavia.tjapp.databinding.HeaderBinding includeBar, LinearLayout formLayout, LinearLayout bottomLayout,
      ImageView iconOne, LinearLayout itemLayout, ImageView iconTwo, TextView hintText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.nameEdit = nameEdit;
    this.titleText = titleText;
    this.phoneEdit = phoneEdit;
    this.addressEdit = addressEdit;
    this.detailEdit = detailEdit;
    this.remarkEdit = remarkEdit;
    this.includeBar = includeBar;
    this.formLayout = formLayout;
    this.bottomLayout = bottomLayout;
    this.iconOne = iconOne;
    this.itemLayout = itemLayout;
    this.iconTwo = iconTwo;
    this.hintText = hintText;
  }
}
