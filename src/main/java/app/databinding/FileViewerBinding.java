/*
 * Keeps typed references to a layout's views as public final fields, each assigned once by the
 * protected constructor after ViewDataBinding is initialised with the root. The layout includes a
 * SuperFileView2, a ViewPager, a CustomEditText and a Button. It also holds eight TextViews, five
 * LinearLayouts, three ImageViews, three plain Views and a RelativeLayout. Callers reach each view
 * through its field instead of searching the hierarchy.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.zalnora.x5web.SuperFileView2;

public abstract class FileViewerBinding extends ViewDataBinding {
  public final LinearLayout linearLayout;
  public final Button button;
  public final TextView textView;
  public final LinearLayout linearLayout2;
  public final LinearLayout linearLayout3;
  /**
   * The view, view2 and view3 fields are typed as plain View, so they expose only View methods
   * unless cast.
   */
  public final View view;
  public final ImageView imageView;
  public final ImageView imageView2;
  public final LinearLayout linearLayout4;
  public final SuperFileView2 fileView;
  public final RelativeLayout relativeLayout;
  public final CustomEditText editText;
  public final LinearLayout linearLayout5;
  public final TextView textView2;
  public final ImageView imageView3;
  public final TextView textView3;
  public final TextView textView4;
  public final TextView textView5;
  public final TextView textView6;
  public final TextView textView7;
  public final TextView textView8;
  public final View view2;
  public final View view3;
  public final ViewPager viewPager;

  /**
   * Parameters are positional: eight TextViews, five LinearLayouts, three ImageViews and three
   * Views share types. Two swapped same-typed arguments still compile but misassign fields, so any
   * reordering must be mirrored by the caller.
   */
  protected FileViewerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linearLayout, Button button, TextView textView, LinearLayout linearLayout2,
      LinearLayout linearLayout3, View view, ImageView imageView, ImageView imageView2, LinearLayout linearLayout4,
      SuperFileView2 fileView, RelativeLayout relativeLayout, CustomEditText editText, LinearLayout linearLayout5,
      TextView textView2, ImageView imageView3, TextView textView3, TextView textView4, TextView textView5,
      TextView textView6, TextView textView7, TextView textView8, View view2, View view3, ViewPager viewPager) {
    // Runs first, as Java requires; the base class records the root and how many observable fields
    // it tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.linearLayout = linearLayout;
    this.button = button;
    this.textView = textView;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.view = view;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.linearLayout4 = linearLayout4;
    this.fileView = fileView;
    this.relativeLayout = relativeLayout;
    this.editText = editText;
    this.linearLayout5 = linearLayout5;
    this.textView2 = textView2;
    this.imageView3 = imageView3;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.view2 = view2;
    this.view3 = view3;
    // Fields are final, so a binding never switches to different views after construction.
    this.viewPager = viewPager;
  }
}
