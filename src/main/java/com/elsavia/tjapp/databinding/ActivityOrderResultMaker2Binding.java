package com.elsavia.tjapp.databinding;

/**
 * The binding of layout activity_order_result_maker2 under the name its generated subclass ActivityOrderResultMaker2BindingImpl extends. The views and
 * variables are declared by app.databinding.DetailBinding2, the binding of the same layout under its other name, so code that
 * holds either type gets the same binding.
 */
public abstract class ActivityOrderResultMaker2Binding extends app.databinding.DetailBinding2 {
    protected ActivityOrderResultMaker2Binding(Object bindingComponent,
            android.view.View root,
            int localFieldCount,
            android.widget.ImageView ivCover,
            android.widget.LinearLayout llOne,
            android.widget.TextView tvOne,
            android.widget.LinearLayout llTwo,
            android.widget.LinearLayout llThree,
            android.widget.LinearLayout llFour,
            android.widget.TextView tvTwo,
            android.widget.TextView tvThree,
            android.widget.TextView tvFour,
            android.widget.TextView tvFive,
            android.widget.TextView tvSix,
            android.widget.TextView tvSeven,
            android.widget.ImageView ivAvatar) {
        super(bindingComponent, root, localFieldCount, ivCover, llOne, tvOne, llTwo, llThree, llFour, tvTwo, tvThree, tvFour, tvFive, tvSix, tvSeven, ivAvatar);
    }
}
