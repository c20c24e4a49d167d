package com.elsavia.tjapp.databinding;

/**
 * The binding of layout transfer_header under the name the layouts that include it use; AudioHeaderBinding, the binding the mapper makes for it, extends it. The views and variables are declared by
 * app.databinding.ImageTextBinding, the binding of the same layout under its other name, so code that holds either
 * type gets the same binding.
 */
public abstract class TransferHeaderBinding extends app.databinding.ImageTextBinding {
    protected TransferHeaderBinding(Object _bindingComponent,
            android.view.View _root,
            int _localFieldCount,
            android.widget.LinearLayout topLayout,
            android.widget.ImageView iconView,
            android.widget.LinearLayout bottomLayout,
            android.widget.TextView titleText,
            android.widget.TextView subtitleText,
            android.widget.TextView infoText) {
        super(_bindingComponent, _root, _localFieldCount, topLayout, iconView, bottomLayout, titleText, subtitleText, infoText);
    }
}
