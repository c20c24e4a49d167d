/*
 * Holds final references to a settings row's 14 views: its root, title and subtitle, an arrow,
 * switch parts, an action button, layouts and five numbered icons. Subclasses and callers use them
 * directly.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SettingsItemBinding extends ViewDataBinding {
    public final Button actionButton;
    public final ImageView arrowIcon;
    public final LinearLayout clickLayout;
    public final LinearLayout extraLayout;
    public final ImageView iconFive;
    public final ImageView iconFour;
    public final ImageView iconOne;
    public final ImageView iconThree;
    public final ImageView iconTwo;
    public final LinearLayout rootLayout;
    public final TextView subtitleText;
    public final ImageView switchIcon;
    public final LinearLayout switchLayout;
    public final TextView titleText;

    /**
     * The order is root, title, arrow, switch layout, switch icon, click layout, subtitle, button,
     * extra layout, then icons one to five. The five icons share ImageView with the arrow and
     * switch icon, so a misordered subclass still compiles.
     */
    protected SettingsItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout, TextView titleText, ImageView arrowIcon, LinearLayout switchLayout, ImageView switchIcon, LinearLayout clickLayout, TextView subtitleText, Button actionButton, LinearLayout extraLayout, ImageView iconOne, ImageView iconTwo, ImageView iconThree, ImageView iconFour, ImageView iconFive) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.arrowIcon = arrowIcon;
        this.switchLayout = switchLayout;
        this.switchIcon = switchIcon;
        this.clickLayout = clickLayout;
        this.subtitleText = subtitleText;
        this.actionButton = actionButton;
        this.extraLayout = extraLayout;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
    }
}
