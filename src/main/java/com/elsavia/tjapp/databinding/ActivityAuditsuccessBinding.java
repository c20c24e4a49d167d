package com.elsavia.tjapp.databinding;

/**
 * The binding of layout activity_auditsuccess under the name its generated subclass ActivityAuditsuccessBindingImpl extends. The views and
 * variables are declared by app.databinding.RecordItemBinding, the binding of the same layout under its other name, so code that
 * holds either type gets the same binding.
 */
public abstract class ActivityAuditsuccessBinding extends app.databinding.RecordItemBinding {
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
    }
}
