/*
 * Gives typed, final access to the views of R.layout.layout_ai_folder and inflates that layout
 * into a binding. Callers normally use inflate, which passes DataBindingUtil's default component
 * to inflateWithComponent. That method asks ViewDataBinding.inflateInternal to inflate the layout
 * and casts the result to this type. The protected constructor receives the views from a concrete
 * subclass in parameter order and keeps each one in a final field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.ProgressWebView;
import com.elsavia.tjapp.example.ScrollingNumberView;
import com.iflytek.common.view.status.TjStatusView;

public abstract class AiFolderBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvOne;

  @NonNull
  public final TextView tvTwo;

  @NonNull
  public final ImageView ivOne;

  @NonNull
  public final ImageView ivTwo;

  @NonNull
  public final ImageView ivThree;

  @NonNull
  public final ImageView ivFour;

  @NonNull
  public final ImageView ivFive;

  @NonNull
  public final ConstraintLayout clOne;

  @NonNull
  public final ConstraintLayout clTwo;

  @NonNull
  public final LinearLayout lyOne;

  @NonNull
  public final RelativeLayout rlOne;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final RelativeLayout rlTwo;

  @NonNull
  public final RecyclerView rvOne;

  @NonNull
  public final RecyclerView rvTwo;

  @NonNull
  public final TjStatusView tjStatusView;

  @NonNull
  public final LinearLayout lyTwo;

  @NonNull
  public final TextView tvThree;

  @NonNull
  public final TextView tvFour;

  @NonNull
  public final ScrollingNumberView scrollingNumberView;

  @NonNull
  public final TextView tvFive;

  @NonNull
  public final TextView tvSix;

  @NonNull
  public final ProgressWebView progressWebView;

  /**
   * Views are matched purely by position. Several share a type: six TextViews, five ImageViews,
   * two RecyclerViews, and two each of ConstraintLayout, RelativeLayout and LinearLayout. Passing
   * two of them out of order still compiles and silently binds the wrong view.
   */
  protected AiFolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvOne, TextView tvTwo, ImageView ivOne, ImageView ivTwo, ImageView ivThree,
      ImageView ivFour, ImageView ivFive, ConstraintLayout clOne, ConstraintLayout clTwo,
      LinearLayout lyOne, RelativeLayout rlOne, LottieAnimationView lottieView, RelativeLayout rlTwo,
      RecyclerView rvOne, RecyclerView rvTwo, TjStatusView tjStatusView, LinearLayout lyTwo,
      TextView tvThree, TextView tvFour, ScrollingNumberView scrollingNumberView, TextView tvFive,
      TextView tvSix, ProgressWebView progressWebView) {
    // The base class is set up first, so none of the view fields are assigned yet while
    // ViewDataBinding's constructor runs.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvOne = tvOne;
    this.tvTwo = tvTwo;
    this.ivOne = ivOne;
    this.ivTwo = ivTwo;
    this.ivThree = ivThree;
    this.ivFour = ivFour;
    this.ivFive = ivFive;
    this.clOne = clOne;
    this.clTwo = clTwo;
    this.lyOne = lyOne;
    this.rlOne = rlOne;
    this.lottieView = lottieView;
    this.rlTwo = rlTwo;
    this.rvOne = rvOne;
    this.rvTwo = rvTwo;
    this.tjStatusView = tjStatusView;
    this.lyTwo = lyTwo;
    this.tvThree = tvThree;
    this.tvFour = tvFour;
    this.scrollingNumberView = scrollingNumberView;
    this.tvFive = tvFive;
    this.tvSix = tvSix;
    this.progressWebView = progressWebView;
  }

  /**
   * When attachToParent is true, the inflated root is added to parent. When parent is null, the
   * layout is only inflated and gets no layout parameters from a parent.
   */
  @NonNull
  public static AiFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // getDefaultComponent returns the component set through DataBindingUtil.setDefaultComponent,
    // or null if none was set. This call is therefore the same as inflateWithComponent with that
    // value.
    return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit DataBindingComponent, which may be null. The annotation marks it as
   * discouraged; inflate is the route that supplies the default component.
   */
  @Deprecated
  @NonNull
  public static AiFolderBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal returns the binding for the layout as a ViewDataBinding. The cast throws
    // ClassCastException if that binding is not an AiFolderBinding.
    return (AiFolderBinding)inflateInternal(inflater, R.layout.layout_ai_folder, parent, attachToParent, component);
  }
}
