/*
 * Holds the buttons, close icon and texts of a dialog layout. It also holds actionView, a nested
 * HeaderBinding for an included header, and a protected ActionViewModel slot for a subclass.
 */
package app.databinding;

import com.elsavia.tjapp.databinding.HeaderBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

public abstract class ConfirmDialogBinding extends ViewDataBinding {
	/**
	 * Null until a subclass assigns it; nothing in this class sets it.
	 */
	protected ActionViewModel actionViewModel;

	public final Button confirmButton;
	public final Button cancelButton;
	/**
	 * A binding object, not a View; the included header's own views are reached through its
	 * fields.
	 */
	public final HeaderBinding actionView;
	public final ImageView closeImage;
	public final TextView titleText;
	public final TextView messageText;

	protected ConfirmDialogBinding(Object bindingComponent, View root, int localFieldCount,
	                               Button confirmButton,
	                               Button cancelButton,
	                               HeaderBinding actionView,
	                               ImageView closeImage,
	                               TextView titleText,
	                               TextView messageText) {
	super(bindingComponent, root, localFieldCount);
		this.confirmButton=confirmButton;
this.cancelButton=cancelButton;
this.actionView=actionView;
this.closeImage=closeImage;
this.titleText=titleText;
this.messageText=messageText;

	}

}
