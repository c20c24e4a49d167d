/*
 * Holds final references to the views of a checkable row: a CheckBox, name and description
 * TextViews, an action Button, two LinearLayouts, a RelativeLayout and an included header binding.
 * Callers reach these views directly instead of looking them up. The concrete subclass implements
 * setItem, which is how an ActionViewModel reaches them.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

public abstract class CheckItemBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;
    public final LinearLayout llActions;
    public final com.elsavia.tjapp.databinding.HeaderBinding header;
    public final RelativeLayout rlContent;
    public final CheckBox checkBox;
    public final TextView tvName;
    public final Button btnAction;
    public final TextView tvDesc;
    protected ActionViewModel model;

    /**
     * The arguments are positional and do not follow the field order (rlContent comes second,
     * llActions fourth), so a subclass call must match this signature.
     */
    protected CheckItemBinding(Object bindingComponent, View root, int localFieldCount,
                               LinearLayout rootLayout, RelativeLayout rlContent, CheckBox checkBox,
                               LinearLayout llActions, com.elsavia.tjapp.databinding.HeaderBinding header, TextView tvName,
                               Button btnAction, TextView tvDesc) {
        // The superclass keeps the component and root; localFieldCount sizes its table of
        // observable objects.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.rlContent = rlContent;
        this.checkBox = checkBox;
        this.llActions = llActions;
        this.header = header;
        this.tvName = tvName;
        this.btnAction = btnAction;
        this.tvDesc = tvDesc;
    }

    public abstract void setItem(ActionViewModel item);
}
