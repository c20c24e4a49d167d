package com.elsavia.tjapp.databinding;

/**
 * The binding of layout book_meeting_detail_header under the name the layouts that include it use; ToolbarBinding, the binding the mapper makes for it, extends it. The views and variables are declared by
 * app.databinding.ProfileHeaderBinding, the binding of the same layout under its other name, so code that holds either
 * type gets the same binding.
 */
public abstract class BookMeetingDetailHeaderBinding extends app.databinding.ProfileHeaderBinding {
    /** The header's buttons under the names the meeting detail screen uses (ids back, iv_delete, iv_more, iv_share). */
    public final android.widget.ImageView ivBack;
    public final android.widget.ImageView ivDelete;
    public final android.widget.ImageView ivMore;
    public final android.widget.ImageView ivShare;

    protected BookMeetingDetailHeaderBinding(Object bindingComponent,
            android.view.View root,
            int localFieldCount,
            android.widget.ImageView avatarImage,
            androidx.constraintlayout.widget.ConstraintLayout headerLayout,
            android.widget.ImageView badgeImage,
            android.widget.ImageView arrowImage,
            android.widget.ImageView iconImage,
            android.widget.TextView nameText) {
        super(bindingComponent, root, localFieldCount, avatarImage, headerLayout, badgeImage, arrowImage, iconImage, nameText);
        this.ivBack = avatarImage;
        this.ivDelete = badgeImage;
        this.ivMore = arrowImage;
        this.ivShare = iconImage;
    }
}
