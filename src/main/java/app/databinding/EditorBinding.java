/*
 * Binds an editing screen that mixes platform views with library and custom widgets: a
 * CustomEditText input, a MyScrollView container, a LottieAnimationView, image icons, dividers and
 * many layout groups. The views are public final fields fixed at construction. A presenter of type
 * ActionViewModel is declared but is assigned only through the abstract setPresenter, so the
 * subclass controls how it reaches the layout. Callers set the presenter and then use the fields
 * to drive the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.utils.MyScrollView;

public abstract class EditorBinding extends ViewDataBinding {

    public final RelativeLayout headerLayout;

    public final TextView titleText;

    /**
     * Typed as the custom edit text class, so its extra methods can be called without a cast.
     */
    public final CustomEditText searchField;

    public final TextView textA;

    public final TextView textB;

    public final TextView textC;

    public final LinearLayout layoutA;

    public final LinearLayout layoutB;

    public final View dividerView;

    public final ImageView iconA;

    public final TextView labelText;

    public final ImageView iconB;

    public final LinearLayout layoutC;

    public final RelativeLayout layoutD;

    public final RelativeLayout layoutE;

    public final LinearLayout layoutF;

    public final LinearLayout layoutG;

    public final RelativeLayout layoutH;

    public final LinearLayout layoutI;

    public final LinearLayout layoutJ;

    public final LinearLayout layoutK;

    /**
     * Declared as the custom scroll type rather than ScrollView, which gives callers that type's
     * own methods without casting.
     */
    public final MyScrollView scrollView;

    /**
     * A Lottie view; what animation it plays, and when, is left to the caller, since nothing here
     * sets it up.
     */
    public final LottieAnimationView animationView;

    public final TextView textD;

    public final TextView textE;

    public final RelativeLayout layoutL;

    public final TextView textF;

    public final TextView textG;

    public final TextView textH;

    public final TextView textI;

    public final TextView textJ;

    public final ImageView iconC;

    public final View dividerTop;

    public final View dividerBottom;

    /**
     * Stays null until the subclass's setPresenter runs, as this class never assigns it.
     */
    protected ActionViewModel presenter;

    protected EditorBinding(Object bindingComponent, View root, int localFieldCount,
            RelativeLayout headerLayout, TextView titleText, CustomEditText searchField,
            TextView textA, TextView textB, TextView textC, LinearLayout layoutA,
            LinearLayout layoutB, View dividerView, ImageView iconA, TextView labelText,
            ImageView iconB, LinearLayout layoutC, RelativeLayout layoutD,
            RelativeLayout layoutE, LinearLayout layoutF, LinearLayout layoutG,
            RelativeLayout layoutH, LinearLayout layoutI, LinearLayout layoutJ,
            LinearLayout layoutK, MyScrollView scrollView, LottieAnimationView animationView,
            TextView textD, TextView textE, RelativeLayout layoutL, TextView textF,
            TextView textG, TextView textH, TextView textI, TextView textJ,
            ImageView iconC, View dividerTop, View dividerBottom) {
        // The base ViewDataBinding is built first; the thirty-four views then go into the fields
        // in parameter order, with no null check.
        super(bindingComponent, root, localFieldCount);
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.searchField = searchField;
        this.textA = textA;
        this.textB = textB;
        this.textC = textC;
        this.layoutA = layoutA;
        this.layoutB = layoutB;
        this.dividerView = dividerView;
        this.iconA = iconA;
        this.labelText = labelText;
        this.iconB = iconB;
        this.layoutC = layoutC;
        this.layoutD = layoutD;
        this.layoutE = layoutE;
        this.layoutF = layoutF;
        this.layoutG = layoutG;
        this.layoutH = layoutH;
        this.layoutI = layoutI;
        this.layoutJ = layoutJ;
        this.layoutK = layoutK;
        this.scrollView = scrollView;
        this.animationView = animationView;
        this.textD = textD;
        this.textE = textE;
        this.layoutL = layoutL;
        this.textF = textF;
        this.textG = textG;
        this.textH = textH;
        this.textI = textI;
        this.textJ = textJ;
        this.iconC = iconC;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
    }

    /**
     * Abstract; the concrete subclass decides how the presenter is stored and whether the layout
     * is refreshed when it changes.
     */
    public abstract void setPresenter(ActionViewModel presenter);
}
