/*
 * Aliases the views of the parent binding under this layout's names: the constructor passes all of
 * its view arguments to the parent unchanged, then copies them by position into its own fields.
 */
package com.elsavia.tjapp.databinding;

/**
 * The binding of layout activity_auditcenter that its generated subclass ActivityAuditcenterBindingImpl extends, with the views under the
 * names that subclass reads. It extends app.databinding.CardDetailBinding, the binding of the same layout under its
 * other name (the same views under that class's names), so code that holds either type gets the
 * same binding.
 */
public abstract class ActivityAuditcenterBinding extends app.databinding.CardDetailBinding {
    /**
     * Each field is the same object as the parent field filled from the same argument, so changes
     * through either name reach one view.
     */
    public final android.widget.TextView audioListItem;
    public final android.widget.TextView audioRecyclerView;
    public final android.widget.TextView audioStatus;
    public final android.widget.TextView audioTips;
    public final android.widget.TextView auditSuccessIder;
    public final android.widget.Button btnActive;
    public final android.widget.ImageView includeHeadTvName;
    public final android.widget.LinearLayout layoutPaytypeAlipay;
    public final android.widget.LinearLayout layoutPaytypeCompany;
    public final android.widget.LinearLayout layoutPengyou;
    public final android.widget.LinearLayout layoutQrSwitch;
    public final androidx.constraintlayout.widget.ConstraintLayout lnlTitle;
    public final android.widget.TextView student;
    public final android.widget.TextView subTitle;

    /**
     * Argument order and types must match the parent's constructor, which receives them all
     * unchanged.
     */
    protected ActivityAuditcenterBinding(Object bindingComponent,
            android.view.View root,
            int localFieldCount,
            android.widget.TextView titleText,
            android.widget.TextView subtitleText,
            android.widget.TextView priceText,
            android.widget.TextView countText,
            android.widget.TextView timeText,
            android.widget.Button actionButton,
            android.widget.ImageView iconView,
            android.widget.LinearLayout infoLayout,
            android.widget.LinearLayout detailLayout,
            android.widget.LinearLayout contentLayout,
            android.widget.LinearLayout footerLayout,
            android.widget.LinearLayout bottomLayout,
            androidx.constraintlayout.widget.ConstraintLayout rootLayout,
            android.widget.TextView noteText,
            android.widget.TextView hintText) {
        // super runs first, as Java requires, so the parent's names are set before these aliases.
        super(bindingComponent, root, localFieldCount, titleText, subtitleText, priceText, countText, timeText, actionButton, iconView, infoLayout, detailLayout, contentLayout, footerLayout, bottomLayout, rootLayout, noteText, hintText);
        // Matching is by position, not name: titleText becomes audioListItem and the Button
        // actionButton becomes btnActive.
        this.audioListItem = titleText;
        this.audioRecyclerView = subtitleText;
        this.audioStatus = priceText;
        this.audioTips = countText;
        this.auditSuccessIder = timeText;
        this.btnActive = actionButton;
        this.includeHeadTvName = iconView;
        this.layoutPaytypeAlipay = infoLayout;
        this.layoutPaytypeCompany = detailLayout;
        // footerLayout goes to layoutPengyou and bottomLayout to layoutQrSwitch; swapping two
        // LinearLayout arguments would still compile and silently swap views.
        this.layoutPengyou = footerLayout;
        this.layoutQrSwitch = bottomLayout;
        this.lnlTitle = rootLayout;
        this.student = noteText;
        this.subTitle = hintText;
    }
}
