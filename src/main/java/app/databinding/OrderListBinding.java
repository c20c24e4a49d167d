/*
 * Binds an order list screen: header, tab, content and footer layouts, a title and count text, and
 * an XRecyclerView for the rows. The references are public final and set once in the protected
 * constructor, and no binding variable is declared, so callers set up the list and texts through
 * the fields.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public abstract class OrderListBinding extends ViewDataBinding {

    public final LinearLayout headerLayout;

    public final LinearLayout tabLayout;

    public final LinearLayout contentLayout;

    public final LinearLayout footerLayout;

    public final TextView titleText;

    /**
     * An XRecyclerView from an imported library rather than the plain RecyclerView used elsewhere,
     * so the caller has to attach that library's adapter and any refresh or load-more listeners
     * itself.
     */
    public final XRecyclerView listView;

    public final TextView countText;

    protected OrderListBinding(Object bindingComponent, View root, int localFieldCount,
            LinearLayout headerLayout, LinearLayout tabLayout, LinearLayout contentLayout,
            LinearLayout footerLayout, TextView titleText, XRecyclerView listView,
            TextView countText) {
        // ViewDataBinding is created first, then the seven views are stored in order.
        super(bindingComponent, root, localFieldCount);
        this.headerLayout = headerLayout;
        this.tabLayout = tabLayout;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.listView = listView;
        this.countText = countText;
    }
}
