/*
 * Holds references to a dialog header's battery view, icon and label.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.tellador.ui.BatteryViewH1;

public abstract class DialogTelladorAutoConnectTopBinding extends ViewDataBinding {
    public final BatteryViewH1 batteryView;
    public final ImageView icon;
    public final TextView label;

    /**
     * Views are taken as battery, icon, label, after the base class arguments.
     */
    protected DialogTelladorAutoConnectTopBinding(Object _bindingComponent, View _root, int _localFieldCount, BatteryViewH1 batteryView, ImageView icon, TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.batteryView = batteryView;
        this.icon = icon;
        this.label = label;
    }
}
