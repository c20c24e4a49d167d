/*
 * Base binding for the search screen that exposes six typed view references and declares no
 * variables. Its subclass therefore only resolves the views and tracks dirty state.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;

public abstract class ActivitySearchBinding extends ViewDataBinding
{

  @NonNull
  public final TextView cancelTxt;

  @NonNull
  public final LinearLayout clearLL;

  @NonNull
  public final LinearLayout contentLL;

  @NonNull
  public final Button searchBtn;

  @NonNull
  public final CustomEditText searchExt;

  @NonNull
  public final LinearLayout searchLL;


  /**
   * Parameters map one-to-one onto the fields in name order. The subclass casts its mapped slots
   * to match, so any change here must be mirrored there.
   */
  protected ActivitySearchBinding(DataBindingComponent paramDataBindingComponent, View paramView,
                                  int paramInt, TextView paramTextView, LinearLayout paramLinearLayout1,
                                  LinearLayout paramLinearLayout2, Button paramButton, CustomEditText paramCustomEditText,
                                  LinearLayout paramLinearLayout3)
  {
    super(paramDataBindingComponent, paramView, paramInt);
    this.cancelTxt = paramTextView;
    this.clearLL = paramLinearLayout1;
    this.contentLL = paramLinearLayout2;
    this.searchBtn = paramButton;
    this.searchExt = paramCustomEditText;
    this.searchLL = paramLinearLayout3;
  }
}
