/*
 * Gives typed access to a large screen with an AppBarLayout and CollapsingToolbarLayout, a
 * NestedScrollView, a search CustomEditText, a set of icons, a LottieAnimationView, a
 * DragZoomInSeekBar, an XRefreshView, a RecyclerView and many text labels. Two members,
 * toolbarView and menuView, are nested bindings rather than views. The constructor forwards
 * component, root and local field count to ViewDataBinding and stores its forty arguments in
 * public final fields in declaration order.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.andview.refreshview.XRefreshView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.utils.ui.DragZoomInSeekBar;

public abstract class ScrollHeaderBinding extends ViewDataBinding {

  @NonNull
  public final AppBarLayout appBar;
  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final NestedScrollView scrollView;
  @NonNull
  public final CustomEditText searchEdit;
  @NonNull
  public final ImageView backIcon;
  @NonNull
  public final ImageView shareIcon;
  @NonNull
  public final ImageView moreIcon;
  @NonNull
  public final ImageView closeIcon;
  @NonNull
  public final ImageView playIcon;
  /**
   * toolbarView (LottieCardBinding) and menuView (ThreeIconBinding) are bindings, not views; their
   * widgets are read through those bindings' own fields rather than cast from this one.
   */
  @NonNull
  public final LottieCardBinding toolbarView;
  @NonNull
  public final ThreeIconBinding menuView;
  @NonNull
  public final LinearLayout headerLayout;
  /**
   * rootLayout is a RelativeLayout field of this class, kept apart from the root view that
   * ViewDataBinding receives in the constructor.
   */
  @NonNull
  public final RelativeLayout rootLayout;
  @NonNull
  public final LinearLayout contentLayout;
  @NonNull
  public final LinearLayout bottomLayout;
  @NonNull
  public final LinearLayout tabLayout;
  @NonNull
  public final LinearLayout footerLayout;
  /**
   * emptyLayout is a RelativeLayout here, while the emptyLayout fields of
   * ActivityM1SinputSecretBinding and ActivityNetworkConfigBinding are LinearLayout.
   */
  @NonNull
  public final RelativeLayout emptyLayout;
  /**
   * loadingLayout is a plain LinearLayout here, whereas ActivityM1SinputSecretBinding and
   * ActivityNetworkConfigBinding type theirs as LoadingAnimLayout; this class holds a separate
   * LottieAnimationView, loadingAnim.
   */
  @NonNull
  public final LinearLayout loadingLayout;
  @NonNull
  public final LottieAnimationView loadingAnim;
  @NonNull
  public final DragZoomInSeekBar seekBar;
  @NonNull
  public final RelativeLayout seekLayout;
  @NonNull
  public final TextView countText;
  @NonNull
  public final XRefreshView refreshView;
  /**
   * leftLayout to menuLayout are RelativeLayout here, while same-named fields in ActivityShareMyBinding
   * are LinearLayout. Code moved between the two must change its casts.
   */
  @NonNull
  public final RelativeLayout leftLayout;
  @NonNull
  public final RelativeLayout rightLayout;
  @NonNull
  public final RelativeLayout topLayout;
  @NonNull
  public final RelativeLayout centerLayout;
  @NonNull
  public final RelativeLayout menuLayout;
  /**
   * The RecyclerView field is named listView here, not recyclerView as in the other bindings that
   * hold one.
   */
  @NonNull
  public final RecyclerView listView;
  @NonNull
  public final View divider;
  /**
   * timeText through descText are eight consecutive TextView parameters, so a subclass that passes
   * them out of order compiles yet binds labels to the wrong fields.
   */
  @NonNull
  public final TextView timeText;
  @NonNull
  public final TextView sizeText;
  @NonNull
  public final TextView nameText;
  @NonNull
  public final TextView tagText;
  @NonNull
  public final TextView statusText;
  @NonNull
  public final TextView dateText;
  @NonNull
  public final TextView authorText;
  @NonNull
  public final TextView descText;

  protected ScrollHeaderBinding(final Object bindingComponent, final View root,
      final int localFieldCount, final AppBarLayout appBar,
      final CollapsingToolbarLayout collapsingToolbar, final TextView titleText,
      final NestedScrollView scrollView, final CustomEditText searchEdit,
      final ImageView backIcon, final ImageView shareIcon, final ImageView moreIcon,
      final ImageView closeIcon, final ImageView playIcon,
      final LottieCardBinding toolbarView, final ThreeIconBinding menuView,
      final LinearLayout headerLayout, final RelativeLayout rootLayout,
      final LinearLayout contentLayout, final LinearLayout bottomLayout,
      final LinearLayout tabLayout, final LinearLayout footerLayout,
      final RelativeLayout emptyLayout, final LinearLayout loadingLayout,
      final LottieAnimationView loadingAnim, final DragZoomInSeekBar seekBar,
      final RelativeLayout seekLayout, final TextView countText,
      final XRefreshView refreshView, final RelativeLayout leftLayout,
      final RelativeLayout rightLayout, final RelativeLayout topLayout,
      final RelativeLayout centerLayout, final RelativeLayout menuLayout,
      final RecyclerView listView, final View divider, final TextView timeText,
      final TextView sizeText, final TextView nameText, final TextView tagText,
      final TextView statusText, final TextView dateText, final TextView authorText,
      final TextView descText) {
    // Each argument is stored once, in parameter order; adding a view means a new field, a
    // parameter at the matching position, an assignment here and a change to every subclass call.
    super(bindingComponent, root, localFieldCount);
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.titleText = titleText;
    this.scrollView = scrollView;
    this.searchEdit = searchEdit;
    this.backIcon = backIcon;
    this.shareIcon = shareIcon;
    this.moreIcon = moreIcon;
    this.closeIcon = closeIcon;
    this.playIcon = playIcon;
    this.toolbarView = toolbarView;
    this.menuView = menuView;
    this.headerLayout = headerLayout;
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.bottomLayout = bottomLayout;
    this.tabLayout = tabLayout;
    this.footerLayout = footerLayout;
    this.emptyLayout = emptyLayout;
    this.loadingLayout = loadingLayout;
    this.loadingAnim = loadingAnim;
    this.seekBar = seekBar;
    this.seekLayout = seekLayout;
    this.countText = countText;
    this.refreshView = refreshView;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.topLayout = topLayout;
    this.centerLayout = centerLayout;
    this.menuLayout = menuLayout;
    this.listView = listView;
    this.divider = divider;
    this.timeText = timeText;
    this.sizeText = sizeText;
    this.nameText = nameText;
    this.tagText = tagText;
    this.statusText = statusText;
    this.dateText = dateText;
    this.authorText = authorText;
    this.descText = descText;
  }
}
