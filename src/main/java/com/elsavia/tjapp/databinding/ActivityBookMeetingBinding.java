/*
 * Holds non-null references to a meeting booking form's views: a top banner, three edit fields for
 * name, topic and description, a submit button, labeled rows with images, a switch row, and an end
 * time label. The form also embeds an included header layout through its own nested binding. A
 * subclass passes all views, in order, to the protected constructor. The constructor stores them
 * and registers the nested header binding as a child of this one. The form data object is exposed
 * as a bindable field. A subclass must implement the abstract setter for it.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.iflytek.common.view.SwitchButton;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;

public abstract class ActivityBookMeetingBinding extends ViewDataBinding {
  /**
   * Form data for the screen. Subclasses assign it through setBookMeetingInfo; it stays null until
   * then.
   */
  @Bindable
  protected com.elsavia.tjapp.bl.bookmeeting.UpdateBookMeetingInfoBean mBookMeetingInfo;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final LinearLayout formLayout;

  @NonNull
  public final CustomEditText nameEdit;

  @NonNull
  public final CustomEditText topicEdit;

  @NonNull
  public final CustomEditText descriptionEdit;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView next2BtJb;

  @NonNull
  public final TextView endTimeText;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  /**
   * Nested binding for the included header layout, not a plain view. Its own fields give access to
   * the header's views.
   */
  @NonNull
  public final JoinMeetingHeaderBinding joinMeetingHeader;

  @NonNull
  public final LinearLayout firstRowLayout;

  @NonNull
  public final RelativeLayout secondRelativeLayout;

  @NonNull
  public final RelativeLayout firstRelativeLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final RelativeLayout switchLayout;

  @NonNull
  public final SwitchButton switchButton;

  @NonNull
  public final TextView thirdLabelText;

  @NonNull
  public final TextView fourthLabelText;

  @NonNull
  public final TextView firstLabelText;

  @NonNull
  public final TextView secondLabelText;

  @NonNull
  public final ImageView lastImage;

  /**
   * Parameters are positional. Several share a type, such as five ImageView and three
   * CustomEditText, so a reordering the subclass does not follow would silently swap those views.
   */
  protected ActivityBookMeetingBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView topImage, LinearLayout topLayout, LinearLayout formLayout,
      CustomEditText nameEdit, CustomEditText topicEdit,
      CustomEditText descriptionEdit, Button submitButton, TextView next2BtJb, TextView endTimeText,
      ImageView firstImage, ImageView secondImage, ImageView thirdImage,
      JoinMeetingHeaderBinding joinMeetingHeader, LinearLayout firstRowLayout,
      RelativeLayout secondRelativeLayout, RelativeLayout firstRelativeLayout,
      LinearLayout bottomLayout, ImageView arrowImage,
      RelativeLayout switchLayout, SwitchButton switchButton, TextView thirdLabelText,
      TextView fourthLabelText, TextView firstLabelText, TextView secondLabelText, ImageView lastImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topImage = topImage;
    this.topLayout = topLayout;
    this.formLayout = formLayout;
    this.nameEdit = nameEdit;
    this.topicEdit = topicEdit;
    this.descriptionEdit = descriptionEdit;
    this.submitButton = submitButton;
    this.next2BtJb = next2BtJb;
    this.endTimeText = endTimeText;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.joinMeetingHeader = joinMeetingHeader;
    // Registers the header binding as contained in this one, so its rebinds are coordinated with
    // this parent binding. It must run after the field is assigned so that the registered object
    // is the same one callers read.
    setContainedBinding(this.joinMeetingHeader);
    this.firstRowLayout = firstRowLayout;
    this.secondRelativeLayout = secondRelativeLayout;
    this.firstRelativeLayout = firstRelativeLayout;
    this.bottomLayout = bottomLayout;
    this.arrowImage = arrowImage;
    this.switchLayout = switchLayout;
    this.switchButton = switchButton;
    this.thirdLabelText = thirdLabelText;
    this.fourthLabelText = fourthLabelText;
    this.firstLabelText = firstLabelText;
    this.secondLabelText = secondLabelText;
    this.lastImage = lastImage;
  }

  /**
   * Abstract so each layout variant can decide how storing the form data marks bindings dirty and
   * schedules a rebind. A null argument is allowed.
   */
  public abstract void setBookMeetingInfo(
      @Nullable com.elsavia.tjapp.bl.bookmeeting.UpdateBookMeetingInfoBean bookMeetingInfo);
}
