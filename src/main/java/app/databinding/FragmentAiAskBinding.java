/*
 * Gives typed, final access to the sixteen views of a layout that combines a MotionLayout, a
 * RecyclerView, an EditText input and an AiAskEmptyView. A concrete subclass locates these views
 * and passes them to the protected constructor, which only stores each one. No view model or
 * observable state is declared here.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.audio.ai.ask.AiAskEmptyView;
import com.elsavia.tjapp.customui.RoundRelativeLayout;

/**
 * Abstract because ViewDataBinding's executeBindings, hasPendingBindings, invalidateAll and
 * onFieldChange are not implemented.
 */
public abstract class FragmentAiAskBinding extends ViewDataBinding {
  public final View viewFirst;

  /**
   * Kept as AiAskEmptyView rather than View, so its own methods can be called without a cast.
   */
  public final AiAskEmptyView emptyView;

  public final EditText editInput;

  public final ImageView imageFirst;

  public final ImageView imageSecond;

  public final ImageView imageThird;

  public final ImageView imageFourth;

  public final ImageView imageFifth;

  public final ConstraintLayout layoutContent;

  public final LinearLayout layoutBottom;

  /**
   * Stored as MotionLayout so that its methods, such as transitionToStart and transitionToEnd, can
   * be called directly.
   */
  public final MotionLayout motionLayout;

  public final ConstraintLayout layoutHeader;

  public final RoundRelativeLayout layoutRound;

  public final RecyclerView recyclerList;

  public final View viewDivider;

  public final TextView textTitle;

  /**
   * Arguments are positional. Five ImageViews and two ConstraintLayouts share types, so a swapped
   * pair compiles but binds the wrong views.
   */
  protected FragmentAiAskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View viewFirst, AiAskEmptyView emptyView, EditText editInput, ImageView imageFirst,
      ImageView imageSecond, ImageView imageThird, ImageView imageFourth, ImageView imageFifth,
      ConstraintLayout layoutContent, LinearLayout layoutBottom, MotionLayout motionLayout,
      ConstraintLayout layoutHeader, RoundRelativeLayout layoutRound, RecyclerView recyclerList,
      View viewDivider, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewFirst = viewFirst;
    this.emptyView = emptyView;
    this.editInput = editInput;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.imageFourth = imageFourth;
    this.imageFifth = imageFifth;
    this.layoutContent = layoutContent;
    this.layoutBottom = layoutBottom;
    this.motionLayout = motionLayout;
    this.layoutHeader = layoutHeader;
    this.layoutRound = layoutRound;
    this.recyclerList = recyclerList;
    this.viewDivider = viewDivider;
    this.textTitle = textTitle;
  }
}
