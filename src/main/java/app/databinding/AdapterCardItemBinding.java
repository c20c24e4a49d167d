/*
 * Declares the view references for a card list item and the static inflate entry points that
 * create its binding. Each inflate path ends in ViewDataBinding.inflateInternal with the
 * adapter_card_item layout, which inflates the views and returns the concrete subclass. That
 * subclass fills these final fields through the protected constructor. bindCard is the abstract
 * entry for supplying a CardEntity.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.usercenter.card.model.CardEntity;

public abstract class AdapterCardItemBinding extends ViewDataBinding {
  public final LinearLayout headerLayout;

  public final TextView textName;

  public final TextView textDate;

  public final TextView textTime;

  public final TextView textStatus;

  public final TextView textTitle;

  public final TextView textContent;

  public final TextView textCount;

  public final LinearLayout footerLayout;

  public final TextView textAction;

  public final TextView textExtra;

  public final TextView textTag;

  public final ImageView avatar;

  public final RelativeLayout cover;

  public final ImageView imageCover;

  public final ImageView imageIcon;

  public final ImageView iconRight;

  public final LinearLayout rowOne;

  public final LinearLayout rowTwo;

  public final LinearLayout rowThree;

  public final LinearLayout rowFour;

  public final TextView textBottomOne;

  public final TextView textBottomTwo;

  public final View divider;

  /**
   * Protected and not assigned in this class, so only a subclass can set it.
   */
  protected CardEntity cardModel;

  /**
   * Each view is stored in parameter order. Many parameters share the TextView, LinearLayout or
   * ImageView type, so passing two of them in swapped order compiles and silently binds a field to
   * the wrong view.
   */
  protected AdapterCardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout headerLayout, TextView textName, TextView textDate, TextView textTime,
      TextView textStatus, TextView textTitle, TextView textContent, TextView textCount,
      LinearLayout footerLayout, TextView textAction, TextView textExtra, TextView textTag,
      ImageView avatar, RelativeLayout cover, ImageView imageCover, ImageView imageIcon,
      ImageView iconRight, LinearLayout rowOne, LinearLayout rowTwo, LinearLayout rowThree,
      LinearLayout rowFour, TextView textBottomOne, TextView textBottomTwo, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.textName = textName;
    this.textDate = textDate;
    this.textTime = textTime;
    this.textStatus = textStatus;
    this.textTitle = textTitle;
    this.textContent = textContent;
    this.textCount = textCount;
    this.footerLayout = footerLayout;
    this.textAction = textAction;
    this.textExtra = textExtra;
    this.textTag = textTag;
    this.avatar = avatar;
    this.cover = cover;
    this.imageCover = imageCover;
    this.imageIcon = imageIcon;
    this.iconRight = iconRight;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
    this.textBottomOne = textBottomOne;
    this.textBottomTwo = textBottomTwo;
    this.divider = divider;
  }

  /**
   * A subclass implements this; callers use it to hand a card to the layout.
   */
  public abstract void bindCard(CardEntity cardModel);

  public static AdapterCardItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the four-argument form with the default DataBindingComponent taken from
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterCardItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // When attachToRoot is true the inflated view is added to root; when false, root only supplies
    // layout params. The result is returned as this type because this layout resolves to this
    // binding.
    return ViewDataBinding.inflateInternal(inflater, R.layout.adapter_card_item, root, attachToRoot, component);
  }
}
