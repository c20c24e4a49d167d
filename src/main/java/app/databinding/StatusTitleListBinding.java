/*
 * Keeps final references to a TjStatusView, an XRecyclerView and a CommonTitleView. Each is a
 * distinct type, so the constructor's arguments cannot be swapped without a compile error, and
 * ViewDataBinding receives the root view before they are stored.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.utils.ui.CommonTitleView;
import com.iflytek.common.view.status.TjStatusView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public abstract class StatusTitleListBinding extends ViewDataBinding {

    public final TjStatusView statusView;

    public final XRecyclerView listView;

    public final CommonTitleView titleView;

    protected StatusTitleListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TjStatusView statusView, XRecyclerView listView, CommonTitleView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusView = statusView;
        this.listView = listView;
        this.titleView = titleView;
    }

}
