package com.elsavia.tjapp.databinding;

/**
 * The binding of layout activity_certification under the name its generated subclass ActivityCertificationBindingImpl extends. The views and
 * variables are declared by app.databinding.EditDialogBinding, the binding of the same layout under its other name, so code that
 * holds either type gets the same binding.
 */
public abstract class ActivityCertificationBinding extends app.databinding.EditDialogBinding {
    protected ActivityCertificationBinding(Object _bindingComponent,
            android.view.View _root,
            int _localFieldCount,
            android.widget.Button positiveButton,
            android.widget.EditText titleEdit,
            android.widget.EditText contentEdit,
            android.widget.EditText remarkEdit,
            android.widget.CheckBox agreeCheckBox,
            android.widget.ImageView leftIcon,
            android.widget.ImageView rightIcon,
            android.widget.ImageView closeIcon,
            android.widget.ImageView shareIcon,
            android.widget.LinearLayout leftLayout,
            android.widget.LinearLayout rightLayout,
            android.widget.LinearLayout bottomLayout,
            android.widget.LinearLayout actionLayout,
            android.widget.RelativeLayout headerLayout,
            android.widget.RelativeLayout contentLayout,
            android.widget.ScrollView scrollView,
            com.iflytek.common.view.bar.TitleBar titleBar,
            android.widget.TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount, positiveButton, titleEdit, contentEdit, remarkEdit, agreeCheckBox, leftIcon, rightIcon, closeIcon, shareIcon, leftLayout, rightLayout, bottomLayout, actionLayout, headerLayout, contentLayout, scrollView, titleBar, titleText);
    }
}
