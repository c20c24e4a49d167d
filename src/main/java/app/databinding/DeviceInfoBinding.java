/*
 * Holds final references to a device info row's container, its five text views and an inner
 * relative layout.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DeviceInfoBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final TextView extraText;
    public final RelativeLayout infoLayout;
    public final TextView nameText;
    public final TextView statusText;
    public final TextView timeText;
    public final TextView valueText;

    /**
     * Fields are assigned from the order container, name, value, status, time, info layout, extra;
     * five of them share TextView, so a subclass passing views out of order still compiles but
     * fills the wrong fields.
     */
    protected DeviceInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, TextView nameText, TextView valueText, TextView statusText, TextView timeText, RelativeLayout infoLayout, TextView extraText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.nameText = nameText;
        this.valueText = valueText;
        this.statusText = statusText;
        this.timeText = timeText;
        this.infoLayout = infoLayout;
        this.extraText = extraText;
    }
}
