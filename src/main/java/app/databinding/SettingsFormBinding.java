/*
 * Holds typed references to the views of a large layout as public final fields, all assigned once
 * by the protected constructor. There are 66 of them: nineteen TextViews, nineteen LinearLayouts,
 * thirteen ImageViews, four CustomEditTexts, four plain Views, three RelativeLayouts, and one each
 * of Button, ScrollView, LoadingAnimLayout and IncludedLayoutBinding. A further protected field,
 * vm, holds an ActionViewModel; the constructor does not assign it. Callers reach each view
 * through its field instead of searching the hierarchy. Refresh and lifecycle behaviour come from
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;

public abstract class SettingsFormBinding extends ViewDataBinding {
  /**
   * The only field that is neither final nor set by the constructor, so it is null after
   * construction until something in this class hierarchy assigns it.
   */
  protected ActionViewModel vm;
  /**
   * Every view field below is final and assigned exactly once in the constructor, so a binding
   * keeps the same view objects for its lifetime.
   */
  public final Button button;
  /**
   * The four CustomEditText fields (editText to editText4) share a type, so their constructor
   * arguments are interchangeable to the compiler; only the order keeps them apart.
   */
  public final CustomEditText editText;
  public final CustomEditText editText2;
  public final TextView textView;
  public final TextView textView2;
  public final TextView textView3;
  public final LinearLayout linearLayout;
  public final TextView textView4;
  public final TextView textView5;
  public final TextView textView6;
  public final LinearLayout linearLayout2;
  public final TextView textView7;
  public final CustomEditText editText3;
  /**
   * This field holds an IncludedLayoutBinding rather than a view. It is stored and exposed the
   * same way as the view fields, and is passed in by position between editText3 and imageView.
   */
  public final IncludedLayoutBinding includedLayout;
  public final ImageView imageView;
  public final ImageView imageView2;
  public final ImageView imageView3;
  public final LinearLayout linearLayout3;
  public final ImageView imageView4;
  public final ImageView imageView5;
  public final ImageView imageView6;
  public final ImageView imageView7;
  public final ImageView imageView8;
  public final ImageView imageView9;
  public final LinearLayout linearLayout4;
  public final LinearLayout linearLayout5;
  public final LinearLayout linearLayout6;
  public final RelativeLayout relativeLayout;
  public final LinearLayout linearLayout7;
  public final LinearLayout linearLayout8;
  public final LinearLayout linearLayout9;
  public final LinearLayout linearLayout10;
  /**
   * The only LoadingAnimLayout here; its type keeps it from being confused with the container
   * fields when arguments are matched.
   */
  public final LoadingAnimLayout loadingLayout;
  public final LinearLayout linearLayout11;
  public final LinearLayout linearLayout12;
  public final LinearLayout linearLayout13;
  public final LinearLayout linearLayout14;
  public final LinearLayout linearLayout15;
  public final RelativeLayout relativeLayout2;
  public final RelativeLayout relativeLayout3;
  public final LinearLayout linearLayout16;
  public final CustomEditText editText4;
  public final LinearLayout linearLayout17;
  /**
   * The single ScrollView; whatever it wraps is reached through the other fields, not through this
   * one.
   */
  public final ScrollView scrollView;
  public final TextView textView8;
  public final TextView textView9;
  public final TextView textView10;
  public final TextView textView11;
  public final LinearLayout linearLayout18;
  public final TextView textView12;
  public final ImageView imageView10;
  public final TextView textView13;
  public final TextView textView14;
  public final TextView textView15;
  public final TextView textView16;
  public final TextView textView17;
  public final TextView textView18;
  public final TextView textView19;
  /**
   * The four fields typed as plain View (view to view4) expose only View methods unless the caller
   * casts them.
   */
  public final View view;
  public final LinearLayout linearLayout19;
  public final ImageView imageView11;
  public final ImageView imageView12;
  public final View view2;
  public final View view3;
  public final View view4;
  public final ImageView imageView13;

  /**
   * Sixty-six view arguments follow the three base parameters, strictly by position. With nineteen
   * TextViews, nineteen LinearLayouts and thirteen ImageViews, swapping any two of the same type
   * compiles but points fields at the wrong views. Any change to this order must be made in the
   * caller as well.
   */
  protected SettingsFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, CustomEditText editText, CustomEditText editText2, TextView textView, TextView textView2,
      TextView textView3, LinearLayout linearLayout, TextView textView4, TextView textView5, TextView textView6,
      LinearLayout linearLayout2, TextView textView7, CustomEditText editText3, IncludedLayoutBinding includedLayout,
      ImageView imageView, ImageView imageView2, ImageView imageView3, LinearLayout linearLayout3,
      ImageView imageView4, ImageView imageView5, ImageView imageView6, ImageView imageView7, ImageView imageView8,
      ImageView imageView9, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6,
      RelativeLayout relativeLayout, LinearLayout linearLayout7, LinearLayout linearLayout8,
      LinearLayout linearLayout9, LinearLayout linearLayout10, LoadingAnimLayout loadingLayout,
      LinearLayout linearLayout11, LinearLayout linearLayout12, LinearLayout linearLayout13,
      LinearLayout linearLayout14, LinearLayout linearLayout15, RelativeLayout relativeLayout2,
      RelativeLayout relativeLayout3, LinearLayout linearLayout16, CustomEditText editText4,
      LinearLayout linearLayout17, ScrollView scrollView, TextView textView8, TextView textView9,
      TextView textView10, TextView textView11, LinearLayout linearLayout18, TextView textView12,
      ImageView imageView10, TextView textView13, TextView textView14, TextView textView15, TextView textView16,
      TextView textView17, TextView textView18, TextView textView19, View view, LinearLayout linearLayout19,
      ImageView imageView11, ImageView imageView12, View view2, View view3, View view4, ImageView imageView13) {
    // Runs first as Java requires; ViewDataBinding takes the root view and the count of observable
    // fields it watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.editText = editText;
    this.editText2 = editText2;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.linearLayout = linearLayout;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.linearLayout2 = linearLayout2;
    this.textView7 = textView7;
    this.editText3 = editText3;
    // The included layout's binding is stored as given. Its own views are reached through that
    // object, not through fields here.
    this.includedLayout = includedLayout;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.linearLayout3 = linearLayout3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.imageView9 = imageView9;
    this.linearLayout4 = linearLayout4;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
    this.relativeLayout = relativeLayout;
    this.linearLayout7 = linearLayout7;
    this.linearLayout8 = linearLayout8;
    this.linearLayout9 = linearLayout9;
    this.linearLayout10 = linearLayout10;
    // Assigned in the same single pass as the views; because the field is final, a different
    // loading layout cannot be swapped in later.
    this.loadingLayout = loadingLayout;
    this.linearLayout11 = linearLayout11;
    this.linearLayout12 = linearLayout12;
    this.linearLayout13 = linearLayout13;
    this.linearLayout14 = linearLayout14;
    this.linearLayout15 = linearLayout15;
    this.relativeLayout2 = relativeLayout2;
    this.relativeLayout3 = relativeLayout3;
    this.linearLayout16 = linearLayout16;
    this.editText4 = editText4;
    this.linearLayout17 = linearLayout17;
    this.scrollView = scrollView;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.linearLayout18 = linearLayout18;
    this.textView12 = textView12;
    this.imageView10 = imageView10;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.textView19 = textView19;
    this.view = view;
    this.linearLayout19 = linearLayout19;
    this.imageView11 = imageView11;
    this.imageView12 = imageView12;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
    // vm is left untouched here, so it keeps its null default after construction.
    this.imageView13 = imageView13;
  }
}
