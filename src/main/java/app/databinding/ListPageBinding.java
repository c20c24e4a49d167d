/*
 * Holds the views of a list page: a title bar, an XRecyclerView for the rows, count and
 * empty-state TextViews, header, filter, bottom and footer LinearLayouts, and a LoadingAnimLayout.
 * The constructor stores each view once in a public final field and binds no data.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;
import com.iflytek.common.view.bar.TitleBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public abstract class ListPageBinding extends ViewDataBinding {
    public final TitleBar titleBar;
    public final LinearLayout headerLayout;
    public final LinearLayout filterLayout;
    public final TextView tvCount;
    public final XRecyclerView recyclerView;
    public final TextView tvEmpty;
    public final LinearLayout bottomLayout;
    public final LinearLayout footerLayout;
    public final LoadingAnimLayout loadingLayout;

    /**
     * loadingLayout is the first view argument and titleBar the last, the reverse of their places
     * in the field list. The four LinearLayout parameters are adjacent, so their order in a call
     * alone decides which container each field gets.
     */
    protected ListPageBinding(Object bindingComponent, View root, int localFieldCount,
                              LoadingAnimLayout loadingLayout, LinearLayout headerLayout,
                              LinearLayout footerLayout, LinearLayout filterLayout,
                              LinearLayout bottomLayout, XRecyclerView recyclerView,
                              TextView tvEmpty, TextView tvCount, TitleBar titleBar) {
        super(bindingComponent, root, localFieldCount);
        this.loadingLayout = loadingLayout;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.filterLayout = filterLayout;
        this.bottomLayout = bottomLayout;
        this.recyclerView = recyclerView;
        this.tvEmpty = tvEmpty;
        this.tvCount = tvCount;
        this.titleBar = titleBar;
    }
}
