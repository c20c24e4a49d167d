/*
 * Holds final references to a TitleBar, an icon, a message text, a content layout and two side
 * texts of one layout; they are set once when a subclass calls the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.iflytek.common.view.bar.TitleBar;

public abstract class TitleBarLayoutBinding extends ViewDataBinding {
	public final TitleBar titleBar;

	public final ImageView iconImage;
	public final TextView messageText;
	public final LinearLayout contentLayout;
	public final TextView leftText;
	public final TextView rightText;

	/**
	 * titleBar is the fourth parameter even though it is declared first, so callers must follow
	 * this list. messageText, leftText and rightText share a type, so swapping them still
	 * compiles.
	 */
	protected TitleBarLayoutBinding(Object bindingComponent, View root, int localFieldCount,
	                                ImageView iconImage,
	                                TextView messageText,
	                                LinearLayout contentLayout,
	                                TitleBar titleBar,
	                                TextView leftText,
	                                TextView rightText) {
	super(bindingComponent, root, localFieldCount);
		this.iconImage=iconImage;
this.messageText=messageText;
this.contentLayout=contentLayout;
this.titleBar=titleBar;
this.leftText=leftText;
this.rightText=rightText;

	}

}
