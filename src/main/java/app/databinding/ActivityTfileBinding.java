/*
 * Holds final references to the views of a list screen layout, including a header with several
 * icons, an XRecyclerView list, a footer and two texts. A subclass fills them once through the
 * protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public abstract class ActivityTfileBinding extends ViewDataBinding {
	public final LinearLayout contentLayout;

	public final TextView titleText;
	public final RelativeLayout headerLayout;
	public final ImageView backImage;
	public final ImageView moreImage;
	public final ImageView deleteImage;
	public final ImageView editImage;
	/**
	 * Typed as XRecyclerView so callers can use that list type's API directly.
	 */
	public final XRecyclerView listView;
	public final LinearLayout footerLayout;
	public final TextView emptyText;
	public final TextView countText;

	/**
	 * The parameter order differs from the field order: titleText comes first here, while
	 * contentLayout is declared first. A subclass must follow this parameter list, not the field
	 * list, when it passes views.
	 */
	protected ActivityTfileBinding(Object bindingComponent, View root, int localFieldCount,
	                             TextView titleText,
	                             LinearLayout contentLayout,
	                             RelativeLayout headerLayout,
	                             ImageView backImage,
	                             ImageView moreImage,
	                             ImageView deleteImage,
	                             ImageView editImage,
	                             XRecyclerView listView,
	                             LinearLayout footerLayout,
	                             TextView emptyText,
	                             TextView countText) {
	super(bindingComponent, root, localFieldCount);
		this.titleText=titleText;
this.contentLayout=contentLayout;
this.headerLayout=headerLayout;
this.backImage=backImage;
this.moreImage=moreImage;
this.deleteImage=deleteImage;
this.editImage=editImage;
this.listView=listView;
this.footerLayout=footerLayout;
this.emptyText=emptyText;
this.countText=countText;

	}

}
