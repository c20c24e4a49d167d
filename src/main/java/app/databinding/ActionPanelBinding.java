/*
 * Abstract holder that keeps direct references to the views of one layout, so callers reach each
 * widget through a public final field instead of looking it up by id. A subclass finds the views
 * and passes them to the protected constructor. That constructor hands the binding component, root
 * and local field count to ViewDataBinding, then stores each view.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActionPanelBinding extends ViewDataBinding {

    public final LinearLayout topLayout;

    public final LinearLayout middleLayout;

    public final Button primaryButton;

    public final ImageView iconView;

    public final LinearLayout leftPanel;

    public final LinearLayout rightPanel;

    public final Button secondaryButton;

    public final LinearLayout bottomPanel;

    public final Button tertiaryButton;

    public final TextView statusText;

    public final TextView detailText;

    /**
     * Constructor for the generated binding.
     * 
     * @param bindingComponent The binding component
     * @param root The root view
     * @param localFieldCount The number of local fields
     */
    protected ActionPanelBinding(Object bindingComponent, View root, int localFieldCount,
                          LinearLayout topLayout, LinearLayout middleLayout, Button primaryButton, ImageView iconView, LinearLayout leftPanel, LinearLayout rightPanel, Button secondaryButton, LinearLayout bottomPanel, Button tertiaryButton, TextView statusText, TextView detailText) {
        // The base constructor must run first in Java, so the view fields are set only after
        // ViewDataBinding has taken the root. Each field is final, so it is assigned exactly once,
        // here.
        super(bindingComponent, root, localFieldCount);
        this.topLayout = topLayout;
        this.middleLayout = middleLayout;
        this.primaryButton = primaryButton;
        this.iconView = iconView;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.secondaryButton = secondaryButton;
        this.bottomPanel = bottomPanel;
        this.tertiaryButton = tertiaryButton;
        this.statusText = statusText;
        this.detailText = detailText;
    }
}
