package com.elsavia.tjapp.databinding;

/**
 * The binding of layout header under the name its generated subclass HeaderBindingImpl extends. The views and
 * variables are declared by app.databinding.OrderHeaderBinding, the binding of the same layout under its other name, so code that
 * holds either type gets the same binding.
 */
public abstract class HeaderBinding extends app.databinding.OrderHeaderBinding {
    protected HeaderBinding(Object _bindingComponent,
            android.view.View _root,
            int _localFieldCount,
            android.widget.RelativeLayout headerLayout,
            android.widget.LinearLayout bodyLayout,
            android.widget.ImageView imageOne,
            android.widget.ImageView imageTwo,
            android.widget.FrameLayout frameLayout,
            android.widget.LinearLayout itemLayoutOne,
            android.widget.LinearLayout itemLayoutTwo,
            android.widget.LinearLayout itemLayoutThree,
            android.widget.LinearLayout itemLayoutFour,
            android.widget.ImageView iconOne,
            android.widget.ImageView iconTwo,
            android.widget.ImageView iconThree,
            android.widget.ImageView iconFour,
            android.widget.TextView titleOne,
            android.widget.TextView titleTwo,
            android.widget.TextView titleThree,
            android.widget.TextView titleFour,
            android.widget.TextView titleFive,
            android.widget.TextView titleSix,
            android.widget.ImageView iconFive,
            android.widget.ImageView iconSix,
            android.widget.ImageView iconSeven) {
        super(_bindingComponent, _root, _localFieldCount, headerLayout, bodyLayout, imageOne, imageTwo, frameLayout, itemLayoutOne, itemLayoutTwo, itemLayoutThree, itemLayoutFour, iconOne, iconTwo, iconThree, iconFour, titleOne, titleTwo, titleThree, titleFour, titleFive, titleSix, iconFive, iconSix, iconSeven);
    }
}
