/*
 * Holds final references to a recycler list, a status view and a title bar from one layout; they
 * are stored in parameter order when a subclass calls the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.iflytek.common.view.bar.TitleBar;
import com.iflytek.common.view.status.TjStatusView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public abstract class ListStatusBinding extends ViewDataBinding {
	public final XRecyclerView recyclerView;
	public final TjStatusView statusView;
	public final TitleBar titleBar;

	protected ListStatusBinding(Object _bindingComponent, View _root, int _localFieldCount, XRecyclerView recyclerView, TjStatusView statusView, TitleBar titleBar) {
super(_bindingComponent, _root, _localFieldCount);
		this.recyclerView=recyclerView;
this.statusView=statusView;
this.titleBar=titleBar;
	}

}
