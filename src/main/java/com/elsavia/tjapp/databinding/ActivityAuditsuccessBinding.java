package com.elsavia.tjapp.databinding;

/**
 * The binding of layout activity_auditsuccess that its generated subclass ActivityAuditsuccessBindingImpl extends, with the views under the
 * names that subclass reads. It extends app.databinding.RecordItemBinding, the binding of the same layout under its
 * other name (the same views under that class's names), so code that holds either type gets the
 * same binding.
 */
public abstract class ActivityAuditsuccessBinding extends app.databinding.RecordItemBinding {
    public final android.widget.TextView audioListItem;
    public final android.widget.TextView audioRecyclerView;
    public final android.widget.TextView audioStatus;
    public final android.widget.TextView audioTips;
    public final android.widget.TextView auditSuccessIder;
    public final android.widget.ImageView includeHeadTvName;
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.LinearLayout layoutPengyou;
    public final android.widget.LinearLayout layoutQrSwitch;
    public final android.widget.LinearLayout lnlTitle;

    protected ActivityAuditsuccessBinding(Object bindingComponent,
            android.view.View root,
            int localFieldCount,
            android.widget.TextView primaryText,
            android.widget.TextView secondaryText,
            android.widget.TextView tertiaryText,
            android.widget.TextView captionText,
            android.widget.TextView subtitleText,
            android.widget.ImageView iconImage,
            android.widget.LinearLayout leftContainer,
            android.widget.LinearLayout centerContainer,
            android.widget.LinearLayout rightContainer,
            android.widget.LinearLayout bottomContainer) {
        super(bindingComponent, root, localFieldCount, primaryText, secondaryText, tertiaryText, captionText, subtitleText, iconImage, leftContainer, centerContainer, rightContainer, bottomContainer);
        this.audioListItem = primaryText;
        this.audioRecyclerView = secondaryText;
        this.audioStatus = tertiaryText;
        this.audioTips = captionText;
        this.auditSuccessIder = subtitleText;
        this.includeHeadTvName = iconImage;
        this.rootLayout = leftContainer;
        this.layoutPengyou = centerContainer;
        this.layoutQrSwitch = rightContainer;
        this.lnlTitle = bottomContainer;
    }
}
