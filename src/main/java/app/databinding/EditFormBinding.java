/*
 * Holds a form's title, six text inputs, a submit button, two labels and the rows and sections
 * that group them as final references. A subclass assigns all of them once through the protected
 * constructor, and this class adds no behaviour beyond ViewDataBinding's.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class EditFormBinding extends ViewDataBinding {
  public final TextView labelTitle;

  public final EditText inputOne;

  public final EditText inputTwo;

  public final EditText inputThree;

  public final EditText inputFour;

  public final EditText inputFive;

  public final EditText inputSix;

  public final LinearLayout rowOne;

  public final Button submitButton;

  public final TextView labelOne;

  public final TextView labelTwo;

  public final LinearLayout sectionOne;

  public final LinearLayout sectionTwo;

  /**
   * Six EditText parameters share one type, so swapping two of them compiles but attaches each
   * field to the wrong input; the two TextView labels carry the same risk.
   */
  protected EditFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView labelTitle, EditText inputOne, EditText inputTwo, EditText inputThree,
      EditText inputFour, EditText inputFive, EditText inputSix, LinearLayout rowOne,
      Button submitButton, TextView labelOne, TextView labelTwo, LinearLayout sectionOne,
      LinearLayout sectionTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelTitle = labelTitle;
    this.inputOne = inputOne;
    this.inputTwo = inputTwo;
    this.inputThree = inputThree;
    this.inputFour = inputFour;
    this.inputFive = inputFive;
    this.inputSix = inputSix;
    this.rowOne = rowOne;
    this.submitButton = submitButton;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.sectionOne = sectionOne;
    this.sectionTwo = sectionTwo;
  }
}
