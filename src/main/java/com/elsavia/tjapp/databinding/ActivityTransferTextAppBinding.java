/*
 * Declares the views of one layout as public final fields, plus a bindable HeaderViewModel, and
 * leaves view lookup and binding to a subclass. ActivityTransferTextAppBindingImpl maps the
 * inflated tree into slots, casts each slot to the matching parameter type and passes them to the
 * protected constructor, which only stores them. Most field names end with the number of the slot
 * they are filled from, while loadingAnimLayout comes from slot 17 and scrollView from slot 19.
 * viewModel is written by the subclass's setViewModel, and this class never reads it.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;
import com.elsavia.tjapp.utils.MyScrollView;

public abstract class ActivityTransferTextAppBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout relativeLayout4;
    @NonNull
    public final LoadingAnimLayout loadingAnimLayout;
    @NonNull
    public final TextView textView74;
    @NonNull
    public final CustomEditText editText71;
    @NonNull
    public final CustomEditText editText66;
    @NonNull
    public final TextView textView9;
    @NonNull
    public final TextView textView8;
    @NonNull
    public final TextView textView10;
    @NonNull
    public final LinearLayout linearLayout6;
    @NonNull
    public final TextView textView37;
    @NonNull
    public final RelativeLayout relativeLayout34;
    @NonNull
    public final TextView textView36;
    @NonNull
    public final LinearLayout linearLayout18;
    @NonNull
    public final TextView textView31;
    @NonNull
    public final LinearLayout linearLayout28;
    @NonNull
    public final TextView textView30;
    @NonNull
    public final TextView textView44;
    @NonNull
    public final CustomEditText editText58;
    @NonNull
    public final RelativeLayout relativeLayout40;
    @NonNull
    public final View view20;
    @NonNull
    public final LinearLayout linearLayout21;
    @NonNull
    public final TextView textView45;
    @NonNull
    public final LinearLayout linearLayout41;
    @NonNull
    public final ImageView imageView35;
    @NonNull
    public final ImageView imageView29;
    @NonNull
    public final ImageView imageView42;
    @NonNull
    public final ImageView imageView23;
    @NonNull
    public final RelativeLayout relativeLayout39;
    @NonNull
    public final RelativeLayout relativeLayout33;
    @NonNull
    public final RelativeLayout relativeLayout47;
    @NonNull
    public final RelativeLayout relativeLayout27;
    @NonNull
    public final LinearLayout linearLayout72;
    @NonNull
    public final LinearLayout linearLayout73;
    @NonNull
    public final RelativeLayout relativeLayout7;
    @NonNull
    public final RelativeLayout relativeLayout65;
    @NonNull
    public final LinearLayout linearLayout38;
    @NonNull
    public final LinearLayout linearLayout32;
    @NonNull
    public final LinearLayout linearLayout46;
    @NonNull
    public final LinearLayout linearLayout26;
    @NonNull
    public final LinearLayout linearLayout54;
    @NonNull
    public final LinearLayout linearLayout60;
    @NonNull
    public final LinearLayout linearLayout62;
    @NonNull
    public final LinearLayout linearLayout68;
    @NonNull
    public final LinearLayout linearLayout52;
    @NonNull
    public final LinearLayout linearLayout57;
    @NonNull
    public final RelativeLayout relativeLayout1;
    @NonNull
    public final LinearLayout linearLayout56;
    @NonNull
    public final ImageView imageView50;
    @NonNull
    public final CustomEditText editText49;
    @NonNull
    public final ImageView imageView59;
    @NonNull
    public final RelativeLayout relativeLayout12;
    @NonNull
    public final MyScrollView scrollView;
    @NonNull
    public final ImageView imageView16;
    @NonNull
    public final ImageView imageView13;
    @NonNull
    public final ImageView imageView14;
    @NonNull
    public final ImageView imageView15;
    @NonNull
    public final TextView textView25;
    @NonNull
    public final LinearLayout linearLayout22;
    @NonNull
    public final TextView textView24;
    @NonNull
    public final RelativeLayout relativeLayout3;
    @NonNull
    public final ImageView imageView55;
    @NonNull
    public final TextView textView43;
    @NonNull
    public final ImageView imageView48;
    @NonNull
    public final TextView textView67;
    @NonNull
    public final TextView textView61;
    @NonNull
    public final TextView textView51;
    @NonNull
    public final TextView textView63;
    @NonNull
    public final TextView textView69;
    @NonNull
    public final TextView textView53;
    @NonNull
    public final TextView textView11;
    @NonNull
    public final ImageView imageView70;
    @NonNull
    public final ImageView imageView64;
    @NonNull
    public final View view2;
    @NonNull
    public final View view5;
    @Bindable
    protected HeaderViewModel viewModel;

    /**
     * The parameters are positional, so the subclass's super call must list the same 74 views in
     * exactly this order. Two neighbouring parameters of the same type that are swapped would
     * still compile and silently exchange the fields. _localFieldCount is the number of observable
     * local slots the subclass tracks; the Impl passes 1.
     */
    protected ActivityTransferTextAppBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout relativeLayout4, LoadingAnimLayout loadingAnimLayout, TextView textView74, CustomEditText editText71, CustomEditText editText66, TextView textView9, TextView textView8, TextView textView10, LinearLayout linearLayout6, TextView textView37, RelativeLayout relativeLayout34, TextView textView36, LinearLayout linearLayout18, TextView textView31, LinearLayout linearLayout28, TextView textView30, TextView textView44, CustomEditText editText58, RelativeLayout relativeLayout40, View view20, LinearLayout linearLayout21, TextView textView45, LinearLayout linearLayout41, ImageView imageView35, ImageView imageView29, ImageView imageView42, ImageView imageView23, RelativeLayout relativeLayout39, RelativeLayout relativeLayout33, RelativeLayout relativeLayout47, RelativeLayout relativeLayout27, LinearLayout linearLayout72, LinearLayout linearLayout73, RelativeLayout relativeLayout7, RelativeLayout relativeLayout65, LinearLayout linearLayout38, LinearLayout linearLayout32, LinearLayout linearLayout46, LinearLayout linearLayout26, LinearLayout linearLayout54, LinearLayout linearLayout60, LinearLayout linearLayout62, LinearLayout linearLayout68, LinearLayout linearLayout52, LinearLayout linearLayout57, RelativeLayout relativeLayout1, LinearLayout linearLayout56, ImageView imageView50, CustomEditText editText49, ImageView imageView59, RelativeLayout relativeLayout12, MyScrollView scrollView, ImageView imageView16, ImageView imageView13, ImageView imageView14, ImageView imageView15, TextView textView25, LinearLayout linearLayout22, TextView textView24, RelativeLayout relativeLayout3, ImageView imageView55, TextView textView43, ImageView imageView48, TextView textView67, TextView textView61, TextView textView51, TextView textView63, TextView textView69, TextView textView53, TextView textView11, ImageView imageView70, ImageView imageView64, View view2, View view5) {
        // The ViewDataBinding setup runs first; the assignments that follow only store the
        // references they are given and read nothing from the views.
        super(_bindingComponent, _root, _localFieldCount);
        // Assignments follow the parameter order, not the slot order: relativeLayout4 takes slot
        // 4, and loadingAnimLayout next takes slot 17.
        this.relativeLayout4 = relativeLayout4;
        this.loadingAnimLayout = loadingAnimLayout;
        this.textView74 = textView74;
        this.editText71 = editText71;
        this.editText66 = editText66;
        this.textView9 = textView9;
        this.textView8 = textView8;
        this.textView10 = textView10;
        this.linearLayout6 = linearLayout6;
        this.textView37 = textView37;
        this.relativeLayout34 = relativeLayout34;
        this.textView36 = textView36;
        this.linearLayout18 = linearLayout18;
        this.textView31 = textView31;
        this.linearLayout28 = linearLayout28;
        this.textView30 = textView30;
        this.textView44 = textView44;
        this.editText58 = editText58;
        this.relativeLayout40 = relativeLayout40;
        this.view20 = view20;
        this.linearLayout21 = linearLayout21;
        this.textView45 = textView45;
        this.linearLayout41 = linearLayout41;
        this.imageView35 = imageView35;
        this.imageView29 = imageView29;
        this.imageView42 = imageView42;
        this.imageView23 = imageView23;
        this.relativeLayout39 = relativeLayout39;
        this.relativeLayout33 = relativeLayout33;
        this.relativeLayout47 = relativeLayout47;
        this.relativeLayout27 = relativeLayout27;
        this.linearLayout72 = linearLayout72;
        this.linearLayout73 = linearLayout73;
        this.relativeLayout7 = relativeLayout7;
        this.relativeLayout65 = relativeLayout65;
        this.linearLayout38 = linearLayout38;
        this.linearLayout32 = linearLayout32;
        this.linearLayout46 = linearLayout46;
        this.linearLayout26 = linearLayout26;
        this.linearLayout54 = linearLayout54;
        this.linearLayout60 = linearLayout60;
        this.linearLayout62 = linearLayout62;
        this.linearLayout68 = linearLayout68;
        this.linearLayout52 = linearLayout52;
        this.linearLayout57 = linearLayout57;
        this.relativeLayout1 = relativeLayout1;
        this.linearLayout56 = linearLayout56;
        this.imageView50 = imageView50;
        this.editText49 = editText49;
        this.imageView59 = imageView59;
        this.relativeLayout12 = relativeLayout12;
        this.scrollView = scrollView;
        this.imageView16 = imageView16;
        this.imageView13 = imageView13;
        this.imageView14 = imageView14;
        this.imageView15 = imageView15;
        this.textView25 = textView25;
        this.linearLayout22 = linearLayout22;
        this.textView24 = textView24;
        this.relativeLayout3 = relativeLayout3;
        this.imageView55 = imageView55;
        this.textView43 = textView43;
        this.imageView48 = imageView48;
        this.textView67 = textView67;
        this.textView61 = textView61;
        this.textView51 = textView51;
        this.textView63 = textView63;
        this.textView69 = textView69;
        this.textView53 = textView53;
        this.textView11 = textView11;
        this.imageView70 = imageView70;
        this.imageView64 = imageView64;
        this.view2 = view2;
        this.view5 = view5;
    }

}
