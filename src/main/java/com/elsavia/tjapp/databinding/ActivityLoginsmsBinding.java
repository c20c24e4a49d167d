package com.elsavia.tjapp.databinding;

/**
 * The binding of layout activity_loginsms under the name its generated subclass ActivityLoginsmsBindingImpl extends. The views and
 * variables are declared by app.databinding.DualEditBinding, the binding of the same layout under its other name, so code that
 * holds either type gets the same binding.
 */
public abstract class ActivityLoginsmsBinding extends app.databinding.DualEditBinding {
    protected ActivityLoginsmsBinding(Object localFieldCount,
            android.view.View view,
            int component,
            android.widget.ImageView root,
            android.widget.LinearLayout dirtyFlags,
            android.widget.TextView bindingComponent,
            android.widget.TextView titleText,
            android.widget.TextView subtitleText,
            android.widget.TextView textView,
            com.elsavia.tjapp.customui.customedittext.CustomEditText textView2,
            android.widget.ImageView customEditText,
            android.widget.TextView customEditText2,
            android.widget.TextView linearLayout,
            com.elsavia.tjapp.customui.customedittext.CustomEditText linearLayout2,
            android.widget.LinearLayout textView3) {
        super(localFieldCount, view, component, root, dirtyFlags, bindingComponent, titleText, subtitleText, textView, textView2, customEditText, customEditText2, linearLayout, linearLayout2, textView3);
    }
}
