/*
 * Holds the views of a player panel for a subclass that binds a concrete layout, together with an
 * ActionViewModel. The views are one RelativeLayout, five LinearLayouts, one FrameLayout, nine
 * ImageViews and six TextViews. The subclass passes each view in the constructor's parameter
 * order. setViewModel is abstract, so each subclass decides how a new model is registered and
 * stored in the protected viewModel field.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

public abstract class PlayerPanelBinding extends ViewDataBinding {

    /**
     * Unlike the final view fields, the model can be replaced after construction; it starts as
     * null.
     */
    protected ActionViewModel viewModel;
    public final RelativeLayout relativeLayout;
    public final LinearLayout linearLayout;
    public final ImageView imageView;
    public final ImageView imageView2;
    public final FrameLayout frameLayout;
    public final LinearLayout linearLayout2;
    public final LinearLayout linearLayout3;
    public final LinearLayout linearLayout4;
    public final LinearLayout linearLayout5;
    public final ImageView imageView3;
    public final ImageView imageView4;
    public final ImageView imageView5;
    public final ImageView imageView6;
    public final TextView textView;
    public final TextView textView2;
    public final TextView textView3;
    public final TextView textView4;
    public final TextView textView5;
    public final TextView textView6;
    public final ImageView imageView7;
    public final ImageView imageView8;
    public final ImageView imageView9;

    /**
     * Subclasses must pass views in exactly this order. Neighbouring parameters often share a
     * type, so a swapped pair of ImageViews or TextViews would still compile but bind the wrong
     * view.
     */
    protected PlayerPanelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout relativeLayout, LinearLayout linearLayout, ImageView imageView
        , ImageView imageView2, FrameLayout frameLayout, LinearLayout linearLayout2
        , LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5
        , ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6
        , TextView textView, TextView textView2, TextView textView3, TextView textView4
        , TextView textView5, TextView textView6, ImageView imageView7, ImageView imageView8
        , ImageView imageView9) {
        // The base binding gets the root and the observable field count before the views are
        // stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.relativeLayout = relativeLayout;
        this.linearLayout = linearLayout;
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.frameLayout = frameLayout;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.linearLayout4 = linearLayout4;
        this.linearLayout5 = linearLayout5;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.imageView7 = imageView7;
        this.imageView8 = imageView8;
        this.imageView9 = imageView9;
    }

    /**
     * Each subclass supplies how a new model is registered, stored and scheduled for binding.
     */
    public abstract void setViewModel(ActionViewModel viewModel);
}
