/*
 * Adds an alias field for each of the twelve view arguments that its superclass receives, plus a
 * protected slot for a header view model. The constructor passes every argument unchanged to
 * app.databinding.DualEditBinding and then stores the twelve views by position. Which view a field
 * holds depends only on the argument order used by the subclass that calls this constructor.
 */
package com.elsavia.tjapp.databinding;

/**
 * The binding of layout activity_loginsms that its generated subclass ActivityLoginsmsBindingImpl extends, with the views under the
 * names that subclass reads. It extends app.databinding.DualEditBinding, the binding of the same layout under its
 * other name (the same views under that class's names), so code that holds either type gets the
 * same binding.
 */
public abstract class ActivityLoginsmsBinding extends app.databinding.DualEditBinding {
    /**
     * Nothing in this class writes this field, so it stays null until a subclass assigns it.
     */
    protected com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel headerViewModel;
    public final android.widget.ImageView btnIflyLoopWifiFastTransferGuideClose;
    public final android.widget.LinearLayout llDescAudio;
    public final android.widget.TextView llEchoSecondFloorPanel;
    public final android.widget.TextView llEditName;
    public final android.widget.TextView llEmpty;
    public final android.widget.TextView llError;
    public final com.elsavia.tjapp.customui.customedittext.CustomEditText llExceptionFeedback;
    public final android.widget.ImageView llExpandTitle;
    public final android.widget.TextView llExpandToggle;
    public final android.widget.TextView llEditClear;
    public final com.elsavia.tjapp.customui.customedittext.CustomEditText llFiveCard;
    public final android.widget.LinearLayout noDownLL;

    /**
     * The three leading parameters (an Object, a View and an int) are only forwarded. The twelve
     * view parameters after them are stored in the order of the fields above.
     */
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
        // The superclass receives every argument first, so its fields and the aliases below name
        // the same view objects.
        super(localFieldCount, view, component, root, dirtyFlags, bindingComponent, titleText, subtitleText, textView, textView2, customEditText, customEditText2, linearLayout, linearLayout2, textView3);
        // Names are matched by position only: the ImageView parameter called root goes to
        // btnIflyLoopWifiFastTransferGuideClose, and the LinearLayout parameter called dirtyFlags
        // goes to llDescAudio.
        this.btnIflyLoopWifiFastTransferGuideClose = root;
        this.llDescAudio = dirtyFlags;
        this.llEchoSecondFloorPanel = bindingComponent;
        this.llEditName = titleText;
        this.llEmpty = subtitleText;
        this.llError = textView;
        this.llExceptionFeedback = textView2;
        this.llExpandTitle = customEditText;
        this.llExpandToggle = customEditText2;
        this.llEditClear = linearLayout;
        this.llFiveCard = linearLayout2;
        this.noDownLL = textView3;
    }
}
