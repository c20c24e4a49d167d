/*
 * Holds final references to a BatteryView, an icon and a percentage TextView of one layout; a
 * subclass sets them once through the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.tellador.ui.BatteryView;

public abstract class BatteryStatusBinding extends ViewDataBinding {
	public final BatteryView batteryView;

	public final ImageView iconImage;
	public final TextView percentText;

	/**
	 * Views are stored in parameter order, with no null checks.
	 */
	protected BatteryStatusBinding(Object bindingComponent, View root, int localFieldCount,
	                               BatteryView batteryView,
	                               ImageView iconImage,
	                               TextView percentText) {
	super(bindingComponent, root, localFieldCount);
		this.batteryView=batteryView;
this.iconImage=iconImage;
this.percentText=percentText;

	}

}
