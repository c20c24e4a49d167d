/*
 * Binds a large form-like layout: nested LinearLayout and RelativeLayout groups, four images,
 * dividers, thirteen value text views, a submit button and an embedded header binding. Every view
 * is a public final field fixed at construction. One variable, presenter of type ActionViewModel,
 * can be set only through the abstract setPresenter, so the concrete subclass decides how the
 * presenter is stored and used by the layout. Callers should set the presenter before they rely on
 * any layout behaviour that depends on it.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

public abstract class CommentBinding extends ViewDataBinding {

    public final LinearLayout layout1;

    public final LinearLayout layout2;

    public final LinearLayout layout3;

    public final RelativeLayout layout4;

    public final ImageView iconView;

    public final LinearLayout layout5;

    public final TextView titleText;

    public final LinearLayout layout6;

    /**
     * A plain View rather than a widget subclass, so it can be shown, hidden or resized but has no
     * text or image API.
     */
    public final View dividerView;

    /**
     * A nested binding object, not a View: the header's own views are reached through its fields,
     * and its root must be read from that binding when it has to be shown or hidden.
     */
    public final com.elsavia.tjapp.databinding.HeaderBinding toolbarView;

    public final ImageView imageA;

    public final ImageView imageB;

    public final ImageView imageC;

    public final ImageView imageD;

    public final LinearLayout rowLayout1;

    public final LinearLayout rowLayout2;

    public final LinearLayout rowLayout3;

    public final LinearLayout rowLayout4;

    public final LinearLayout rowLayout5;

    public final LinearLayout rowLayout6;

    public final RelativeLayout rowLayout7;

    public final LinearLayout rowLayout8;

    public final LinearLayout rowLayout9;

    public final View dividerTop;

    public final View dividerBottom;

    public final TextView valueText1;

    public final TextView valueText2;

    public final TextView valueText3;

    public final Button submitButton;

    public final View spacerView;

    public final TextView valueText4;

    public final TextView valueText5;

    public final TextView valueText6;

    public final TextView valueText7;

    public final TextView valueText8;

    public final TextView valueText9;

    public final TextView valueText10;

    public final TextView valueText11;

    public final TextView valueText12;

    public final TextView valueText13;

    /**
     * Protected and set by no code in this class; only the subclass's setPresenter can assign it,
     * so it stays null until that call is made.
     */
    protected ActionViewModel presenter;

    protected CommentBinding(Object bindingComponent, View root, int localFieldCount,
            LinearLayout layout1, LinearLayout layout2, LinearLayout layout3,
            RelativeLayout layout4, ImageView iconView, LinearLayout layout5,
            TextView titleText, LinearLayout layout6, View dividerView,
            com.elsavia.tjapp.databinding.HeaderBinding toolbarView, ImageView imageA, ImageView imageB,
            ImageView imageC, ImageView imageD, LinearLayout rowLayout1,
            LinearLayout rowLayout2, LinearLayout rowLayout3, LinearLayout rowLayout4,
            LinearLayout rowLayout5, LinearLayout rowLayout6, RelativeLayout rowLayout7,
            LinearLayout rowLayout8, LinearLayout rowLayout9, View dividerTop,
            View dividerBottom, TextView valueText1, TextView valueText2, TextView valueText3,
            Button submitButton, View spacerView, TextView valueText4, TextView valueText5,
            TextView valueText6, TextView valueText7, TextView valueText8, TextView valueText9,
            TextView valueText10, TextView valueText11, TextView valueText12,
            TextView valueText13) {
        // All forty views pass through in parameter order after the base ViewDataBinding is
        // created; many arguments share a type, so the order must match the constructor's
        // declaration exactly or the wrong views end up in the fields.
        super(bindingComponent, root, localFieldCount);
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.layout3 = layout3;
        this.layout4 = layout4;
        this.iconView = iconView;
        this.layout5 = layout5;
        this.titleText = titleText;
        this.layout6 = layout6;
        this.dividerView = dividerView;
        this.toolbarView = toolbarView;
        this.imageA = imageA;
        this.imageB = imageB;
        this.imageC = imageC;
        this.imageD = imageD;
        this.rowLayout1 = rowLayout1;
        this.rowLayout2 = rowLayout2;
        this.rowLayout3 = rowLayout3;
        this.rowLayout4 = rowLayout4;
        this.rowLayout5 = rowLayout5;
        this.rowLayout6 = rowLayout6;
        this.rowLayout7 = rowLayout7;
        this.rowLayout8 = rowLayout8;
        this.rowLayout9 = rowLayout9;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.valueText1 = valueText1;
        this.valueText2 = valueText2;
        this.valueText3 = valueText3;
        this.submitButton = submitButton;
        this.spacerView = spacerView;
        this.valueText4 = valueText4;
        this.valueText5 = valueText5;
        this.valueText6 = valueText6;
        this.valueText7 = valueText7;
        this.valueText8 = valueText8;
        this.valueText9 = valueText9;
        this.valueText10 = valueText10;
        this.valueText11 = valueText11;
        this.valueText12 = valueText12;
        this.valueText13 = valueText13;
    }

    /**
     * Abstract, so each concrete binding supplies the storing and any rebinding of the layout;
     * passing null is not rejected here, and what it does depends on that subclass.
     */
    public abstract void setPresenter(ActionViewModel presenter);
}
