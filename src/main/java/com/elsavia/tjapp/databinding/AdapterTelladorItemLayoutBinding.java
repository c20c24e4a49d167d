package com.elsavia.tjapp.databinding;

/**
 * The binding of layout adapter_tellador_item_layout under the name that its screen uses; AdapterTelladorItemLayoutBindingImpl, the binding the mapper makes for it, extends it. The views and variables are declared by
 * app.databinding.CheckBoxItemBinding, the binding of the same layout under its other name, so code that holds either
 * type gets the same binding.
 */
public abstract class AdapterTelladorItemLayoutBinding extends app.databinding.CheckBoxItemBinding {
    protected AdapterTelladorItemLayoutBinding(Object _bindingComponent,
            android.view.View _root,
            int _localFieldCount,
            android.widget.CheckBox checkBox,
            android.widget.LinearLayout linearLayout,
            android.widget.TextView textView,
            android.widget.TextView textView2,
            android.widget.TextView textView3,
            android.widget.TextView textView4,
            android.widget.LinearLayout linearLayout2,
            android.view.View view,
            android.widget.TextView textView5) {
        super(_bindingComponent, _root, _localFieldCount, checkBox, linearLayout, textView, textView2, textView3, textView4, linearLayout2, view, textView5);
    }
}
