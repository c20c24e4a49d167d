/*
 * Holds final references to an icon, a label and an arrow image from one layout; a subclass sets
 * them once through the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IconLabelBinding extends ViewDataBinding {
	public final ImageView iconImage;
	public final TextView labelText;
	public final ImageView arrowImage;

	/**
	 * iconImage and arrowImage share a type, so only the argument order decides which is which.
	 */
	protected IconLabelBinding(Object bindingComponent, View root, int localFieldCount,
	                           ImageView iconImage,
	                           TextView labelText,
	                           ImageView arrowImage) {
	super(bindingComponent, root, localFieldCount);
		this.iconImage=iconImage;
this.labelText=labelText;
this.arrowImage=arrowImage;

	}

}
