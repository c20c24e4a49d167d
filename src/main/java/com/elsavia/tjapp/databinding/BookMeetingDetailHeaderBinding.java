package com.elsavia.tjapp.databinding;

/**
 * The binding of layout book_meeting_detail_header under the name the layouts that include it use; ToolbarBinding, the binding the mapper makes for it, extends it. The views and variables are declared by
 * app.databinding.ProfileHeaderBinding, the binding of the same layout under its other name, so code that holds either
 * type gets the same binding.
 */
public abstract class BookMeetingDetailHeaderBinding extends app.databinding.ProfileHeaderBinding {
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
    }
}
