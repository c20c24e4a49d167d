package com.elsavia.tjapp.databinding;

/**
 * The binding of layout activity_a1_transfer_text under the name its generated subclass ActivityA1TransferTextBindingImpl extends. The views and
 * variables are declared by app.databinding.EditorBinding, the binding of the same layout under its other name, so code that
 * holds either type gets the same binding.
 */
public abstract class ActivityA1TransferTextBinding extends app.databinding.EditorBinding {
    protected ActivityA1TransferTextBinding(Object bindingComponent,
            android.view.View root,
            int localFieldCount,
            android.widget.RelativeLayout headerLayout,
            android.widget.TextView titleText,
            com.elsavia.tjapp.customui.customedittext.CustomEditText searchField,
            android.widget.TextView textA,
            android.widget.TextView textB,
            android.widget.TextView textC,
            android.widget.LinearLayout layoutA,
            android.widget.LinearLayout layoutB,
            android.view.View dividerView,
            android.widget.ImageView iconA,
            android.widget.TextView labelText,
            android.widget.ImageView iconB,
            android.widget.LinearLayout layoutC,
            android.widget.RelativeLayout layoutD,
            android.widget.RelativeLayout layoutE,
            android.widget.LinearLayout layoutF,
            android.widget.LinearLayout layoutG,
            android.widget.RelativeLayout layoutH,
            android.widget.LinearLayout layoutI,
            android.widget.LinearLayout layoutJ,
            android.widget.LinearLayout layoutK,
            com.elsavia.tjapp.utils.MyScrollView scrollView,
            com.airbnb.lottie.LottieAnimationView animationView,
            android.widget.TextView textD,
            android.widget.TextView textE,
            android.widget.RelativeLayout layoutL,
            android.widget.TextView textF,
            android.widget.TextView textG,
            android.widget.TextView textH,
            android.widget.TextView textI,
            android.widget.TextView textJ,
            android.widget.ImageView iconC,
            android.view.View dividerTop,
            android.view.View dividerBottom) {
        super(bindingComponent, root, localFieldCount, headerLayout, titleText, searchField, textA, textB, textC, layoutA, layoutB, dividerView, iconA, labelText, iconB, layoutC, layoutD, layoutE, layoutF, layoutG, layoutH, layoutI, layoutJ, layoutK, scrollView, animationView, textD, textE, layoutL, textF, textG, textH, textI, textJ, iconC, dividerTop, dividerBottom);
    }
}
