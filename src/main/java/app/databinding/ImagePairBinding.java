/*
 * Holds final references to two ImageViews of one layout. Both parameters share a type, so only
 * the order in which a subclass passes them decides which becomes leftImage.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ImagePairBinding extends ViewDataBinding {
	public final ImageView leftImage;
	public final ImageView rightImage;

	protected ImagePairBinding(Object bindingComponent, View root, int localFieldCount,
	                           ImageView leftImage,
	                           ImageView rightImage) {
	super(bindingComponent, root, localFieldCount);
		this.leftImage=leftImage;
this.rightImage=rightImage;

	}

}
