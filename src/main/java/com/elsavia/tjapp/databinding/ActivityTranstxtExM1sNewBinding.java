/*
 * Declares the typed view references and the header view model slot that a concrete binding for
 * this layout fills in; it has no binding logic of its own. The constructor receives every view
 * already located and cast by the subclass, stores each in a final public field, and passes the
 * observed-slot count to ViewDataBinding. ActivityTranstxtExM1sNewBindingImpl builds it from the
 * mapBindings array and passes slots in parameter order. That order, not the field names, decides
 * which on-screen view each field refers to.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.utils.MyScrollView;

/**
 * Abstract: instances come only from a subclass that supplies every view and implements
 * setHeaderViewModel.
 */
public abstract class ActivityTranstxtExM1sNewBinding extends ViewDataBinding {
    /**
     * ActivityTranstxtExM1sNewBindingImpl fills this from slot 63, the view with id Rela_title.
     */
    @NonNull
    public final RelativeLayout relativeLayout1;
    /**
     * Filled from slot 62, the view with id anim_layout, which must inflate as a Button for the
     * cast to succeed.
     */
    @NonNull
    public final Button button1;
    @NonNull
    public final CustomEditText customEditText1;
    @NonNull
    public final CustomEditText customEditText2;
    @NonNull
    public final TextView textView1;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final LinearLayout linearLayout1;
    @NonNull
    public final TextView textView4;
    /**
     * Filled from slot 30, the view with id bottomPopupContainer.
     */
    @NonNull
    public final RelativeLayout relativeLayout2;
    @NonNull
    public final TextView textView5;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final TextView textView6;
    /**
     * Filled from slot 24, whose key in the Impl's id table is a raw integer rather than an R.id
     * constant.
     */
    @NonNull
    public final LinearLayout linearLayout3;
    @NonNull
    public final TextView textView7;
    @NonNull
    public final CustomEditText customEditText3;
    @NonNull
    public final RelativeLayout relativeLayout3;
    /**
     * Filled from slot 16, id encode_failed. It is typed as plain View, so any view class at that
     * id passes the cast.
     */
    @NonNull
    public final View view1;
    @NonNull
    public final ImageView imageView1;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final ImageView imageView3;
    /**
     * Filled from slot 3, the view with id header_view.
     */
    @NonNull
    public final ImageView imageView4;
    @NonNull
    public final RelativeLayout relativeLayout4;
    @NonNull
    public final RelativeLayout relativeLayout5;
    @NonNull
    public final RelativeLayout relativeLayout6;
    @NonNull
    public final LinearLayout linearLayout4;
    @NonNull
    public final ImageView imageView5;
    @NonNull
    public final LinearLayout linearLayout5;
    @NonNull
    public final RelativeLayout relativeLayout7;
    @NonNull
    public final RelativeLayout relativeLayout8;
    @NonNull
    public final LinearLayout linearLayout6;
    @NonNull
    public final LinearLayout linearLayout7;
    @NonNull
    public final LinearLayout linearLayout8;
    @NonNull
    public final LinearLayout linearLayout9;
    @NonNull
    public final LinearLayout linearLayout10;
    @NonNull
    public final LinearLayout linearLayout11;
    @NonNull
    public final LinearLayout linearLayout12;
    @NonNull
    public final LinearLayout linearLayout13;
    @NonNull
    public final LinearLayout linearLayout14;
    /**
     * Filled from slot 1, the view with id join.
     */
    @NonNull
    public final RelativeLayout relativeLayout9;
    @NonNull
    public final LinearLayout linearLayout15;
    @NonNull
    public final LinearLayout linearLayout16;
    @NonNull
    public final LinearLayout linearLayout17;
    @NonNull
    public final ImageView imageView6;
    /**
     * Filled from slot 37, the view with id lotti_one, cast to CustomEditText.
     */
    @NonNull
    public final CustomEditText customEditText4;
    @NonNull
    public final ImageView imageView7;
    /**
     * Filled from slot 15, id scrollView. The view there must be a MyScrollView or a subclass, or
     * the Impl's cast throws.
     */
    @NonNull
    public final MyScrollView scrollView;
    /**
     * Filled from slot 14, the view with id rl_detail_speaker, cast to LottieAnimationView.
     */
    @NonNull
    public final LottieAnimationView lottieAnimationView;
    @NonNull
    public final TextView textView8;
    @NonNull
    public final LinearLayout linearLayout18;
    @NonNull
    public final TextView textView9;
    /**
     * Filled from slot 5, also keyed by a raw integer id in the Impl's table.
     */
    @NonNull
    public final RelativeLayout relativeLayout10;
    @NonNull
    public final ImageView imageView8;
    /**
     * Filled from slot 55, the view with id tips_launch_intime_record_img, cast to TextView.
     */
    @NonNull
    public final TextView textView10;
    @NonNull
    public final TextView textView11;
    @NonNull
    public final TextView textView12;
    @NonNull
    public final TextView textView13;
    @NonNull
    public final TextView textView14;
    @NonNull
    public final TextView textView15;
    @NonNull
    public final TextView textView16;
    @NonNull
    public final ImageView imageView9;
    @NonNull
    public final ImageView imageView10;
    /**
     * Filled from slot 4, id tv_paysuctips, and typed as plain View.
     */
    @NonNull
    public final View view2;
    /**
     * Filled from slot 2, id tv_question, and typed as plain View.
     */
    @NonNull
    public final View view3;
    @Bindable
    protected HeaderViewModel mHeaderViewModel;

    protected ActivityTranstxtExM1sNewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout relativeLayout1
        , Button button1
        , CustomEditText customEditText1
        , CustomEditText customEditText2
        , TextView textView1
        , TextView textView2
        , TextView textView3
        , LinearLayout linearLayout1
        , TextView textView4
        , RelativeLayout relativeLayout2
        , TextView textView5
        , LinearLayout linearLayout2
        , TextView textView6
        , LinearLayout linearLayout3
        , TextView textView7
        , CustomEditText customEditText3
        , RelativeLayout relativeLayout3
        , View view1
        , ImageView imageView1
        , ImageView imageView2
        , ImageView imageView3
        , ImageView imageView4
        , RelativeLayout relativeLayout4
        , RelativeLayout relativeLayout5
        , RelativeLayout relativeLayout6
        , LinearLayout linearLayout4
        , ImageView imageView5
        , LinearLayout linearLayout5
        , RelativeLayout relativeLayout7
        , RelativeLayout relativeLayout8
        , LinearLayout linearLayout6
        , LinearLayout linearLayout7
        , LinearLayout linearLayout8
        , LinearLayout linearLayout9
        , LinearLayout linearLayout10
        , LinearLayout linearLayout11
        , LinearLayout linearLayout12
        , LinearLayout linearLayout13
        , LinearLayout linearLayout14
        , RelativeLayout relativeLayout9
        , LinearLayout linearLayout15
        , LinearLayout linearLayout16
        , LinearLayout linearLayout17
        , ImageView imageView6
        , CustomEditText customEditText4
        , ImageView imageView7
        , MyScrollView scrollView
        , LottieAnimationView lottieAnimationView
        , TextView textView8
        , LinearLayout linearLayout18
        , TextView textView9
        , RelativeLayout relativeLayout10
        , ImageView imageView8
        , TextView textView10
        , TextView textView11
        , TextView textView12
        , TextView textView13
        , TextView textView14
        , TextView textView15
        , TextView textView16
        , ImageView imageView9
        , ImageView imageView10
        , View view2
        , View view3
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.relativeLayout1 = relativeLayout1;
        this.button1 = button1;
        this.customEditText1 = customEditText1;
        this.customEditText2 = customEditText2;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.linearLayout1 = linearLayout1;
        this.textView4 = textView4;
        this.relativeLayout2 = relativeLayout2;
        this.textView5 = textView5;
        this.linearLayout2 = linearLayout2;
        this.textView6 = textView6;
        this.linearLayout3 = linearLayout3;
        this.textView7 = textView7;
        this.customEditText3 = customEditText3;
        this.relativeLayout3 = relativeLayout3;
        this.view1 = view1;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.relativeLayout4 = relativeLayout4;
        this.relativeLayout5 = relativeLayout5;
        this.relativeLayout6 = relativeLayout6;
        this.linearLayout4 = linearLayout4;
        this.imageView5 = imageView5;
        this.linearLayout5 = linearLayout5;
        this.relativeLayout7 = relativeLayout7;
        this.relativeLayout8 = relativeLayout8;
        this.linearLayout6 = linearLayout6;
        this.linearLayout7 = linearLayout7;
        this.linearLayout8 = linearLayout8;
        this.linearLayout9 = linearLayout9;
        this.linearLayout10 = linearLayout10;
        this.linearLayout11 = linearLayout11;
        this.linearLayout12 = linearLayout12;
        this.linearLayout13 = linearLayout13;
        this.linearLayout14 = linearLayout14;
        this.relativeLayout9 = relativeLayout9;
        this.linearLayout15 = linearLayout15;
        this.linearLayout16 = linearLayout16;
        this.linearLayout17 = linearLayout17;
        this.imageView6 = imageView6;
        this.customEditText4 = customEditText4;
        this.imageView7 = imageView7;
        this.scrollView = scrollView;
        this.lottieAnimationView = lottieAnimationView;
        this.textView8 = textView8;
        this.linearLayout18 = linearLayout18;
        this.textView9 = textView9;
        this.relativeLayout10 = relativeLayout10;
        this.imageView8 = imageView8;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.textView13 = textView13;
        this.textView14 = textView14;
        this.textView15 = textView15;
        this.textView16 = textView16;
        this.imageView9 = imageView9;
        this.imageView10 = imageView10;
        this.view2 = view2;
        this.view3 = view3;
    }
    /**
     * Implementations decide what setting the view model does; in
     * ActivityTranstxtExM1sNewBindingImpl it only stores the reference.
     */
    public abstract void setHeaderViewModel(@Nullable HeaderViewModel headerViewModel);
}
