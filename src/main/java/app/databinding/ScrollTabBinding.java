/*
 * Holds final references to a HorizontalScrollView and a LinearLayout of one layout; a subclass
 * sets them once through the protected constructor, in parameter order.
 */
package app.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ScrollTabBinding extends ViewDataBinding {
	public final HorizontalScrollView tabScrollView;
	public final LinearLayout tabLayout;

	protected ScrollTabBinding(Object bindingComponent, View root, int localFieldCount,
	                           HorizontalScrollView tabScrollView,
	                           LinearLayout tabLayout) {
	super(bindingComponent, root, localFieldCount);
		this.tabScrollView=tabScrollView;
this.tabLayout=tabLayout;

	}

}
