/*
 * Holds final references to an icon ImageView and a label TextView of one layout; they are
 * assigned once when a subclass calls the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IconTextBinding extends ViewDataBinding {
	public final ImageView iconImage;
	public final TextView labelText;

	protected IconTextBinding(Object bindingComponent, View root, int localFieldCount,
	                          ImageView iconImage,
	                          TextView labelText) {
	super(bindingComponent, root, localFieldCount);
		this.iconImage=iconImage;
this.labelText=labelText;

	}

}
