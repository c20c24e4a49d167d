/*
 * Declares the typed view references for the registration screen plus one bindable
 * ActionViewModel, and leaves the variable setter and binding logic to a subclass. The subclass
 * resolves each view from the inflated tree and passes them all into the protected constructor.
 * The constructor stores them in final fields that stay fixed for the binding's lifetime.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import app.model.ActionViewModel;

public abstract class ActivityRegisterBinding extends ViewDataBinding
{

  /**
   * The fields below are in alphabetical order, the same order as the constructor's parameters.
   */
  @NonNull
  public final ImageView btnCodeClear;

  @NonNull
  public final ImageView btnPhoneClear;

  @NonNull
  public final ImageView btnPsdClear;

  @NonNull
  public final TextView descBelowLogin;

  @NonNull
  public final LinearLayout getCodeLine;

  @NonNull
  public final LinearLayout lastLine;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final LinearLayout loginAll;

  @NonNull
  public final LinearLayout loginLinear;

  @NonNull
  public final TextView loginTxtTitle;

  @NonNull
  public final TextView loginVerifyCodeProtocolBtnUse;

  @NonNull
  public final LinearLayout registerClose;

  @NonNull
  public final TextView registerErrorHitTxt;

  @NonNull
  public final TextView registerGetCode;

  @NonNull
  public final LinearLayout registerLayoutWrap;

  @NonNull
  public final TextView registerMakeSure;

  @NonNull
  public final CustomEditText registerPassword;

  @NonNull
  public final CustomEditText registerPhoneNumber;

  @NonNull
  public final ImageView registerProtocol;

  @NonNull
  public final TextView registerProtocolBtn;

  @NonNull
  public final TextView registerTime;

  @NonNull
  public final CustomEditText registerVerifyCode;

  @NonNull
  public final LinearLayout registerVerifyLl;

  /**
   * The registration implementation fills this with slot 0 of its mapped array, which is the
   * layout's root view, and then clears its tag.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LinearLayout sectionInput;

  @NonNull
  public final LinearLayout sectionLogin;

  @NonNull
  public final LinearLayout topLine;

  @Bindable
  protected ActionViewModel viewModel;


  /**
   * Arguments arrive in field-name order, not layout order, and the subclass casts its mapped
   * slots to match. Adding, removing or reordering a parameter must be mirrored there, or a view
   * lands in the wrong field or fails its cast. paramInt is the number of local observable fields
   * handed to ViewDataBinding, which is 1 from the registration implementation.
   */
  protected ActivityRegisterBinding(DataBindingComponent paramDataBindingComponent, View paramView,
                                    int paramInt, ImageView paramImageView1, ImageView paramImageView2, ImageView paramImageView3,
                                    TextView paramTextView1, LinearLayout paramLinearLayout1, LinearLayout paramLinearLayout2, RelativeLayout paramRelativeLayout,
                                    LinearLayout paramLinearLayout3, LinearLayout paramLinearLayout4, TextView paramTextView2, TextView paramTextView3,
                                    LinearLayout paramLinearLayout5, TextView paramTextView4, TextView paramTextView5, LinearLayout paramLinearLayout6,
                                    TextView paramTextView6, CustomEditText paramCustomEditText1, CustomEditText paramCustomEditText2, ImageView paramImageView4,
                                    TextView paramTextView7, TextView paramTextView8, CustomEditText paramCustomEditText3, LinearLayout paramLinearLayout7,
                                    RelativeLayout paramRelativeLayout2, LinearLayout paramLinearLayout8, LinearLayout paramLinearLayout9, LinearLayout paramLinearLayout10)
  {
    // ViewDataBinding records the root view and sizes its local-field observer table from paramInt
    // here.
    super(paramDataBindingComponent, paramView, paramInt);
    this.btnCodeClear = paramImageView1;
    this.btnPhoneClear = paramImageView2;
    this.btnPsdClear = paramImageView3;
    this.descBelowLogin = paramTextView1;
    this.getCodeLine = paramLinearLayout1;
    this.lastLine = paramLinearLayout2;
    this.layoutTitle = paramRelativeLayout;
    this.loginAll = paramLinearLayout3;
    this.loginLinear = paramLinearLayout4;
    this.loginTxtTitle = paramTextView2;
    this.loginVerifyCodeProtocolBtnUse = paramTextView3;
    this.registerClose = paramLinearLayout5;
    this.registerErrorHitTxt = paramTextView4;
    this.registerGetCode = paramTextView5;
    this.registerLayoutWrap = paramLinearLayout6;
    this.registerMakeSure = paramTextView6;
    this.registerPassword = paramCustomEditText1;
    this.registerPhoneNumber = paramCustomEditText2;
    this.registerProtocol = paramImageView4;
    this.registerProtocolBtn = paramTextView7;
    this.registerTime = paramTextView8;
    this.registerVerifyCode = paramCustomEditText3;
    this.registerVerifyLl = paramLinearLayout7;
    this.rootLayout = paramRelativeLayout2;
    this.sectionInput = paramLinearLayout8;
    this.sectionLogin = paramLinearLayout9;
    this.topLine = paramLinearLayout10;
  }

  /**
   * Whether assigning the model also schedules a rebind is left to each implementation; the
   * registration implementation only stores it.
   */
  public abstract void setViewModel(@Nullable ActionViewModel paramHeaderViewModel);
}
