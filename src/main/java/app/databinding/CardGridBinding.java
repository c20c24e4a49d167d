/*
 * Holds the views of a three-card grid and a nested HeaderBinding for its footer, together with an
 * abstract bindCard that takes an ActionViewModel. A subclass passes every reference once through
 * the constructor, and the fields never change after that.
 */
package app.databinding;

import com.elsavia.tjapp.databinding.HeaderBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

public abstract class CardGridBinding extends ViewDataBinding {
  public final CardView cardFirst;

  public final CardView cardSecond;

  public final CardView cardThird;

  /**
   * This is a binding object rather than a View, so the footer's own views are reached through its
   * fields.
   */
  public final HeaderBinding cardFooter;

  public final ImageView imageFirst;

  public final ImageView imageSecond;

  public final TextView textFirst;

  public final TextView textSecond;

  public final TextView textThird;

  /**
   * Protected so the subclass that implements bindCard can use it; nothing in this class assigns
   * it.
   */
  protected ActionViewModel cardData;

  protected CardGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardFirst, CardView cardSecond, CardView cardThird, HeaderBinding cardFooter,
      ImageView imageFirst, ImageView imageSecond, TextView textFirst, TextView textSecond,
      TextView textThird) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardFirst = cardFirst;
    this.cardSecond = cardSecond;
    this.cardThird = cardThird;
    this.cardFooter = cardFooter;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.textThird = textThird;
  }

  /**
   * Left to a subclass, which decides how the model reaches the cards.
   */
  public abstract void bindCard(ActionViewModel cardData);
}
