/*
 * Holds a FlexboxLayout of tags, an icon and three text views as final references, each set once
 * by the protected constructor after ViewDataBinding's setup. The three TextView parameters share
 * a type, so their order at the call site alone decides which field gets which view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;

public abstract class FlexTagBinding extends ViewDataBinding {
  public final FlexboxLayout tagLayout;

  public final ImageView iconView;

  public final TextView textOne;

  public final TextView textTwo;

  public final TextView textThree;

  protected FlexTagBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FlexboxLayout tagLayout, ImageView iconView, TextView textOne, TextView textTwo,
      TextView textThree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tagLayout = tagLayout;
    this.iconView = iconView;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
  }
}
