/*
 * Abstract holder for the views of a device home screen: battery and signal icons, a BatteryView,
 * a sync button, eight numbered row layouts, two RelativeLayout panels, nine text views, a state
 * icon and a footer layout. A subclass hands every view to the protected constructor. That
 * constructor first passes the binding component, root and local field count to ViewDataBinding,
 * then stores each view in a public final field. Callers read the fields directly; the class adds
 * no state or behaviour beyond holding these references.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.tellador.ui.BatteryView;

public abstract class HomeDeviceBinding extends ViewDataBinding {

    public final ImageView batteryIcon;
    public final ImageView signalIcon;
    /**
     * A BatteryView kept apart from the batteryIcon ImageView above; a subclass must supply both.
     */
    public final BatteryView batteryView;
    public final Button syncButton;

    /**
     * The rows are numbered 1 to 8 but split around panelLayout and panelRightLayout. The
     * constructor parameters follow this same field order.
     */
    public final LinearLayout row1Layout;
    public final LinearLayout row2Layout;
    public final LinearLayout row3Layout;
    public final LinearLayout row4Layout;
    public final RelativeLayout panelLayout;

    public final LinearLayout row5Layout;
    public final LinearLayout row6Layout;
    public final LinearLayout row7Layout;
    public final RelativeLayout panelRightLayout;
    public final LinearLayout row8Layout;

    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView statusText;
    public final TextView valueText;
    public final TextView unitText;
    public final TextView labelText;
    public final TextView hintText;
    public final ImageView stateIcon;

    public final TextView footerText;
    public final LinearLayout footerLayout;
    public final TextView countText;

    /**
     * Parameters are positional, and many share a type: nine LinearLayouts and nine TextViews.
     * Swapping two of the same type compiles and silently binds the wrong view.
     */
    protected HomeDeviceBinding(Object bindingComponent,
                                View root,
                                int localFieldCount,
                                ImageView batteryIcon,
                                ImageView signalIcon,
                                BatteryView batteryView,
                                Button syncButton,
                                LinearLayout row1Layout,
                                LinearLayout row2Layout,
                                LinearLayout row3Layout,
                                LinearLayout row4Layout,
                                RelativeLayout panelLayout,
                                LinearLayout row5Layout,
                                LinearLayout row6Layout,
                                LinearLayout row7Layout,
                                RelativeLayout panelRightLayout,
                                LinearLayout row8Layout,
                                TextView titleText,
                                TextView subtitleText,
                                TextView statusText,
                                TextView valueText,
                                TextView unitText,
                                TextView labelText,
                                TextView hintText,
                                ImageView stateIcon,
                                TextView footerText,
                                LinearLayout footerLayout,
                                TextView countText) {
        // The super call comes first, as Java requires. Each final field below is then assigned
        // exactly once and cannot be reassigned later.
        super(bindingComponent, root, localFieldCount);
        this.batteryIcon = batteryIcon;
        this.signalIcon = signalIcon;
        this.batteryView = batteryView;
        this.syncButton = syncButton;
        this.row1Layout = row1Layout;
        this.row2Layout = row2Layout;
        this.row3Layout = row3Layout;
        this.row4Layout = row4Layout;
        this.panelLayout = panelLayout;
        this.row5Layout = row5Layout;
        this.row6Layout = row6Layout;
        this.row7Layout = row7Layout;
        this.panelRightLayout = panelRightLayout;
        this.row8Layout = row8Layout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
        this.valueText = valueText;
        this.unitText = unitText;
        this.labelText = labelText;
        this.hintText = hintText;
        this.stateIcon = stateIcon;
        this.footerText = footerText;
        this.footerLayout = footerLayout;
        this.countText = countText;
    }
}
