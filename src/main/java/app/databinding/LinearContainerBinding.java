/*
 * Holds a single final reference to a LinearLayout container from one layout; it is set once when
 * a subclass calls the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class LinearContainerBinding extends ViewDataBinding {
	public final LinearLayout containerLayout;

	protected LinearContainerBinding(Object bindingComponent, View root, int localFieldCount,
	                                 LinearLayout containerLayout) {
	super(bindingComponent, root, localFieldCount);
		this.containerLayout=containerLayout;

	}

}
