package com.elsavia.tjapp.databinding;

/**
 * The binding of layout activity_auditcenter under the name its generated subclass ActivityAuditcenterBindingImpl extends. The views and
 * variables are declared by app.databinding.CardDetailBinding, the binding of the same layout under its other name, so code that
 * holds either type gets the same binding.
 */
public abstract class ActivityAuditcenterBinding extends app.databinding.CardDetailBinding {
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
        super(bindingComponent, root, localFieldCount, titleText, subtitleText, priceText, countText, timeText, actionButton, iconView, infoLayout, detailLayout, contentLayout, footerLayout, bottomLayout, rootLayout, noteText, hintText);
    }
}
