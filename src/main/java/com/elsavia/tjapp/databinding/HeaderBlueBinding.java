package com.elsavia.tjapp.databinding;

/**
 * The binding of layout header_blue under the name its generated subclass HeaderBlueBindingImpl extends. The views and
 * variables are declared by app.databinding.PlayerPanelBinding, the binding of the same layout under its other name, so code that
 * holds either type gets the same binding.
 */
public abstract class HeaderBlueBinding extends app.databinding.PlayerPanelBinding {
    protected HeaderBlueBinding(Object _bindingComponent,
            android.view.View _root,
            int _localFieldCount,
            android.widget.RelativeLayout relativeLayout,
            android.widget.LinearLayout linearLayout,
            android.widget.ImageView imageView,
            android.widget.ImageView imageView2,
            android.widget.FrameLayout frameLayout,
            android.widget.LinearLayout linearLayout2,
            android.widget.LinearLayout linearLayout3,
            android.widget.LinearLayout linearLayout4,
            android.widget.LinearLayout linearLayout5,
            android.widget.ImageView imageView3,
            android.widget.ImageView imageView4,
            android.widget.ImageView imageView5,
            android.widget.ImageView imageView6,
            android.widget.TextView textView,
            android.widget.TextView textView2,
            android.widget.TextView textView3,
            android.widget.TextView textView4,
            android.widget.TextView textView5,
            android.widget.TextView textView6,
            android.widget.ImageView imageView7,
            android.widget.ImageView imageView8,
            android.widget.ImageView imageView9) {
        super(_bindingComponent, _root, _localFieldCount, relativeLayout, linearLayout, imageView, imageView2, frameLayout, linearLayout2, linearLayout3, linearLayout4, linearLayout5, imageView3, imageView4, imageView5, imageView6, textView, textView2, textView3, textView4, textView5, textView6, imageView7, imageView8, imageView9);
    }
}
