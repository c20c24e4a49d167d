package com.elsavia.tjapp.databinding;

/**
 * The binding of layout activity_order_result_maker under the name its generated subclass ActivityOrderResultMakerBindingImpl extends. The views and
 * variables are declared by app.databinding.MemberBinding, the binding of the same layout under its other name, so code that
 * holds either type gets the same binding.
 */
public abstract class ActivityOrderResultMakerBinding extends app.databinding.MemberBinding {
    protected ActivityOrderResultMakerBinding(Object bindingComponent,
            android.view.View root,
            int localFieldCount,
            android.widget.TextView nameText,
            android.widget.ImageView avatarImage,
            android.widget.LinearLayout infoLayout,
            android.widget.TextView levelText,
            android.widget.ImageView badgeImage,
            android.widget.LinearLayout rowLayout1,
            android.widget.LinearLayout rowLayout2,
            android.widget.LinearLayout rowLayout3,
            android.widget.LinearLayout rowLayout4,
            android.widget.TextView text1,
            android.widget.TextView text2,
            android.widget.TextView text3,
            android.widget.TextView text4,
            android.widget.TextView text5,
            android.widget.TextView text6,
            android.widget.ImageView arrowImage) {
        super(bindingComponent, root, localFieldCount, nameText, avatarImage, infoLayout, levelText, badgeImage, rowLayout1, rowLayout2, rowLayout3, rowLayout4, text1, text2, text3, text4, text5, text6, arrowImage);
    }
}
