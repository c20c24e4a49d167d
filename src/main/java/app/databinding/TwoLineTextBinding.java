/*
 * Holds final references to a LinearLayout root and two TextViews of one layout; a subclass
 * assigns them once through the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TwoLineTextBinding extends ViewDataBinding {
	public final LinearLayout rootLayout;

	public final TextView titleText;
	public final TextView subtitleText;

	/**
	 * titleText and subtitleText share a type, so only the argument order tells them apart.
	 */
	protected TwoLineTextBinding(Object bindingComponent, View root, int localFieldCount,
	                             LinearLayout rootLayout,
	                             TextView titleText,
	                             TextView subtitleText) {
	super(bindingComponent, root, localFieldCount);
		this.rootLayout=rootLayout;
this.titleText=titleText;
this.subtitleText=subtitleText;

	}

}
