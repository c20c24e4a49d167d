/*
 * Holds typed references to every view of one activity screen, plus the `HeaderViewModel`
 * variable, on top of `ViewDataBinding`. A concrete subclass looks up each view once and passes
 * them all, in a fixed order, to the protected constructor, which stores them in final fields.
 * From then on, callers read views straight from these fields instead of searching by id. The
 * included header layout is exposed as its own binding object, `headerBinding`, so the header's
 * variable can be forwarded to it. `mHeaderViewModel` stays unset until the subclass setter
 * assigns it.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;

/**
 * Declares only fields and a constructor. Dirty tracking, the variable setter and the actual
 * binding work live in a subclass, so this type cannot be instantiated by itself.
 */
public abstract class ActivityM1sTransferTextBinding extends ViewDataBinding {

    /**
     * Each view field is final and assigned exactly once, in the constructor. Whatever object the
     * subclass passed at that position is the one callers get for the life of the binding.
     */
    @NonNull
    public final Button button;
    @NonNull
    public final CustomEditText editText;
    @NonNull
    public final CustomEditText editText2;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final TextView textView5;
    @NonNull
    public final TextView textView6;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final TextView textView7;
    @NonNull
    public final CustomEditText editText3;
    /**
     * Not a `View` but the nested binding of the included header layout. The header's own views
     * are reached through it, and it receives the header view model.
     */
    @NonNull
    public final HeaderBinding headerBinding;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final LinearLayout linearLayout3;
    @NonNull
    public final ImageView imageView4;
    @NonNull
    public final ImageView imageView5;
    @NonNull
    public final ImageView imageView6;
    @NonNull
    public final ImageView imageView7;
    @NonNull
    public final ImageView imageView8;
    @NonNull
    public final ImageView imageView9;
    @NonNull
    public final LinearLayout linearLayout4;
    @NonNull
    public final LinearLayout linearLayout5;
    @NonNull
    public final LinearLayout linearLayout6;
    @NonNull
    public final RelativeLayout relativeLayout;
    @NonNull
    public final LinearLayout linearLayout7;
    @NonNull
    public final LinearLayout linearLayout8;
    @NonNull
    public final LinearLayout linearLayout9;
    @NonNull
    public final LinearLayout linearLayout10;
    /**
     * A project-specific loading layout type rather than a platform widget. Code that uses it
     * directly depends on that custom class.
     */
    @NonNull
    public final LoadingAnimLayout loadingAnimLayout;
    @NonNull
    public final LinearLayout linearLayout11;
    @NonNull
    public final LinearLayout linearLayout12;
    @NonNull
    public final LinearLayout linearLayout13;
    @NonNull
    public final LinearLayout linearLayout14;
    @NonNull
    public final LinearLayout linearLayout15;
    @NonNull
    public final RelativeLayout relativeLayout2;
    @NonNull
    public final RelativeLayout relativeLayout3;
    @NonNull
    public final LinearLayout linearLayout16;
    @NonNull
    public final CustomEditText editText4;
    @NonNull
    public final LinearLayout linearLayout17;
    /**
     * The scrolling container of the screen. Views nested inside it are still referenced directly
     * by the fields here.
     */
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView textView8;
    @NonNull
    public final TextView textView9;
    @NonNull
    public final TextView textView10;
    @NonNull
    public final TextView textView11;
    @NonNull
    public final LinearLayout linearLayout18;
    @NonNull
    public final TextView textView12;
    @NonNull
    public final ImageView imageView10;
    @NonNull
    public final TextView textView13;
    @NonNull
    public final TextView textView14;
    @NonNull
    public final TextView textView15;
    @NonNull
    public final TextView textView16;
    @NonNull
    public final TextView textView17;
    @NonNull
    public final TextView textView18;
    @NonNull
    public final TextView textView19;
    /**
     * Typed only as plain `View`, as are `view2` to `view4`. Callers can use generic view methods
     * on it without a cast.
     */
    @NonNull
    public final View view;
    @NonNull
    public final LinearLayout linearLayout19;
    @NonNull
    public final ImageView imageView11;
    @NonNull
    public final ImageView imageView12;
    @NonNull
    public final View view2;
    @NonNull
    public final View view3;
    @NonNull
    public final View view4;
    @NonNull
    public final ImageView imageView13;
    @Bindable
    protected HeaderViewModel mHeaderViewModel;

    /**
     * The view arguments are matched purely by position to the fields. Swapping two arguments of
     * the same type still compiles but silently wires the wrong view to a field, so subclass
     * callers must keep exactly this order. `_localFieldCount` is the number of observable slots
     * the base class tracks for change callbacks.
     */
    protected ActivityM1sTransferTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button button, CustomEditText editText, CustomEditText editText2, TextView textView, TextView textView2
        , TextView textView3, LinearLayout linearLayout, TextView textView4, TextView textView5
        , TextView textView6, LinearLayout linearLayout2, TextView textView7, CustomEditText editText3
        , HeaderBinding headerBinding, ImageView imageView, ImageView imageView2, ImageView imageView3
        , LinearLayout linearLayout3, ImageView imageView4, ImageView imageView5, ImageView imageView6
        , ImageView imageView7, ImageView imageView8, ImageView imageView9, LinearLayout linearLayout4
        , LinearLayout linearLayout5, LinearLayout linearLayout6, RelativeLayout relativeLayout
        , LinearLayout linearLayout7, LinearLayout linearLayout8, LinearLayout linearLayout9
        , LinearLayout linearLayout10, LoadingAnimLayout loadingAnimLayout, LinearLayout linearLayout11
        , LinearLayout linearLayout12, LinearLayout linearLayout13, LinearLayout linearLayout14
        , LinearLayout linearLayout15, RelativeLayout relativeLayout2, RelativeLayout relativeLayout3
        , LinearLayout linearLayout16, CustomEditText editText4, LinearLayout linearLayout17
        , ScrollView scrollView, TextView textView8, TextView textView9, TextView textView10
        , TextView textView11, LinearLayout linearLayout18, TextView textView12, ImageView imageView10
        , TextView textView13, TextView textView14, TextView textView15, TextView textView16
        , TextView textView17, TextView textView18, TextView textView19, View view, LinearLayout linearLayout19
        , ImageView imageView11, ImageView imageView12, View view2, View view3, View view4
        , ImageView imageView13) {
        // The base class must be set up first with the binding component, the root view and the
        // slot count, before any field is filled.
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.editText = editText;
        this.editText2 = editText2;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.linearLayout = linearLayout;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.linearLayout2 = linearLayout2;
        this.textView7 = textView7;
        this.editText3 = editText3;
        // The included header's binding is stored like any view. The subclass still has to
        // register it as a contained binding for its updates to reach this one.
        this.headerBinding = headerBinding;
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.linearLayout3 = linearLayout3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.imageView8 = imageView8;
        this.imageView9 = imageView9;
        this.linearLayout4 = linearLayout4;
        this.linearLayout5 = linearLayout5;
        this.linearLayout6 = linearLayout6;
        this.relativeLayout = relativeLayout;
        this.linearLayout7 = linearLayout7;
        this.linearLayout8 = linearLayout8;
        this.linearLayout9 = linearLayout9;
        this.linearLayout10 = linearLayout10;
        this.loadingAnimLayout = loadingAnimLayout;
        this.linearLayout11 = linearLayout11;
        this.linearLayout12 = linearLayout12;
        this.linearLayout13 = linearLayout13;
        this.linearLayout14 = linearLayout14;
        this.linearLayout15 = linearLayout15;
        this.relativeLayout2 = relativeLayout2;
        this.relativeLayout3 = relativeLayout3;
        this.linearLayout16 = linearLayout16;
        this.editText4 = editText4;
        this.linearLayout17 = linearLayout17;
        this.scrollView = scrollView;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.linearLayout18 = linearLayout18;
        this.textView12 = textView12;
        this.imageView10 = imageView10;
        this.textView13 = textView13;
        this.textView14 = textView14;
        this.textView15 = textView15;
        this.textView16 = textView16;
        this.textView17 = textView17;
        this.textView18 = textView18;
        this.textView19 = textView19;
        this.view = view;
        this.linearLayout19 = linearLayout19;
        this.imageView11 = imageView11;
        this.imageView12 = imageView12;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
        this.imageView13 = imageView13;
    }
}
