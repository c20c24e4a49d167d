/*
 * Holds final references to a label, an EditText and two RelativeLayouts from one layout; a
 * subclass assigns them once through the protected constructor, in parameter order.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class EditInputBinding extends ViewDataBinding {
	public final TextView labelText;
	public final EditText inputEdit;
	public final RelativeLayout leftLayout;
	public final RelativeLayout rightLayout;

	/**
	 * Both layouts share the type RelativeLayout, so a caller that swaps them still compiles but
	 * wires the wrong view to each field.
	 */
	protected EditInputBinding(Object bindingComponent, View root, int localFieldCount,
	                           TextView labelText,
	                           EditText inputEdit,
	                           RelativeLayout leftLayout,
	                           RelativeLayout rightLayout) {
	super(bindingComponent, root, localFieldCount);
		this.labelText=labelText;
this.inputEdit=inputEdit;
this.leftLayout=leftLayout;
this.rightLayout=rightLayout;

	}

}
