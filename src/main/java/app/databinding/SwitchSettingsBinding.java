/*
 * Exposes a switch settings layout's views as final fields: title texts, three plain divider
 * views, containers and three SwitchButton controls. A subclass supplies them once through the
 * protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.iflytek.common.view.SwitchButton;

public abstract class SwitchSettingsBinding extends ViewDataBinding {
    public final LinearLayout llRoot;
    public final TextView tvTitle;
    public final TextView tvSubtitle;
    /**
     * The three dividers are plain View references, so callers need a cast for anything beyond
     * basic View methods.
     */
    public final View divider;
    public final View dividerTwo;
    public final View dividerThree;
    public final LinearLayout llOne;
    public final LinearLayout llTwo;
    public final RelativeLayout rlSwitch;
    /**
     * Three SwitchButton fields of one type, told apart only by constructor position.
     */
    public final SwitchButton switchOne;
    public final SwitchButton switchTwo;
    public final SwitchButton switchThree;

    /**
     * Argument order must match field order exactly. Several runs share a type, such as the three
     * Views and the three SwitchButtons, so swaps within a run compile and no argument is checked
     * for null.
     */
    protected SwitchSettingsBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout llRoot
            , TextView tvTitle
            , TextView tvSubtitle
            , View divider
            , View dividerTwo
            , View dividerThree
            , LinearLayout llOne
            , LinearLayout llTwo
            , RelativeLayout rlSwitch
            , SwitchButton switchOne
            , SwitchButton switchTwo
            , SwitchButton switchThree
    ) {
        super(bindingComponent, root, localFieldCount);
        this.llRoot = llRoot;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.divider = divider;
        this.dividerTwo = dividerTwo;
        this.dividerThree = dividerThree;
        this.llOne = llOne;
        this.llTwo = llTwo;
        this.rlSwitch = rlSwitch;
        this.switchOne = switchOne;
        this.switchTwo = switchTwo;
        this.switchThree = switchThree;
    }
}
