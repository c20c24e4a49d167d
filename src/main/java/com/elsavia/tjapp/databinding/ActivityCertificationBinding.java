/*
 * Gives thirteen of the eighteen views passed to the constructor a second set of public names,
 * while the superclass receives all eighteen under its own names. Each field here and its
 * counterpart there hold the same view object, so a change made through either name shows on one
 * widget. The class has no behavior beyond construction, and the caller decides by argument
 * position which view lands in which slot.
 */
package com.elsavia.tjapp.databinding;

/**
 * The binding of layout activity_certification that its generated subclass ActivityCertificationBindingImpl extends, with the views under the
 * names that subclass reads. It extends app.databinding.EditDialogBinding, the binding of the same layout under its
 * other name (the same views under that class's names), so code that holds either type gets the
 * same binding.
 */
public abstract class ActivityCertificationBinding extends app.databinding.EditDialogBinding {
    /**
     * Every field is final and set once in the constructor. positiveButton, rightIcon, closeIcon,
     * shareIcon and headerLayout get no field here and can be reached only through the superclass.
     */
    public final android.widget.EditText capacityText;
    public final android.widget.EditText captureActivityRoot;
    public final android.widget.EditText cardLL;
    public final android.widget.CheckBox checked;
    public final android.widget.ImageView iconVolume;
    public final android.widget.LinearLayout layoutSvip;
    public final android.widget.LinearLayout layoutVoinceCompany;
    public final android.widget.LinearLayout llAuditcenter;
    public final android.widget.LinearLayout llAuditcenterBg;
    public final android.widget.RelativeLayout pwdedittext;
    public final android.widget.ScrollView record;
    public final com.iflytek.common.view.bar.TitleBar shareApp;
    public final android.widget.TextView tvFeedBack;

    /**
     * Parameters are positional and several share a type: three EditText, four ImageView and four
     * LinearLayout sit side by side. A caller that swaps two of the same type still compiles but
     * puts the wrong view under both sets of names.
     */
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
        // The superclass must be built before any field here is assigned, and it gets the full
        // list in unchanged order.
        super(_bindingComponent, _root, _localFieldCount, positiveButton, titleEdit, contentEdit, remarkEdit, agreeCheckBox, leftIcon, rightIcon, closeIcon, shareIcon, leftLayout, rightLayout, bottomLayout, actionLayout, headerLayout, contentLayout, scrollView, titleBar, titleText);
        this.capacityText = titleEdit;
        this.captureActivityRoot = contentEdit;
        this.cardLL = remarkEdit;
        this.checked = agreeCheckBox;
        this.iconVolume = leftIcon;
        this.layoutSvip = leftLayout;
        this.layoutVoinceCompany = rightLayout;
        this.llAuditcenter = bottomLayout;
        this.llAuditcenterBg = actionLayout;
        this.pwdedittext = contentLayout;
        this.record = scrollView;
        this.shareApp = titleBar;
        this.tvFeedBack = titleText;
    }
}
