/*
 * Stores the views of a list screen with a TopTitleBar: title, subtitle, time and empty-state
 * TextViews, a RecyclerView, content and bottom RelativeLayouts, and a root LinearLayout. The
 * constructor assigns each public final field once and binds no data.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.utils.ui.TopTitleBar;

public abstract class TopTitleListBinding extends ViewDataBinding {
    public final TopTitleBar topTitleBar;
    public final LinearLayout rootLayout;
    public final TextView tvTitle;
    public final TextView tvSubtitle;
    public final TextView tvTime;
    public final RecyclerView recyclerView;
    public final TextView tvEmpty;
    public final RelativeLayout contentLayout;
    public final RelativeLayout bottomLayout;

    /**
     * topTitleBar is the seventh parameter although it is declared first. The four TextViews
     * tvTitle, tvSubtitle, tvTime and tvEmpty are not all adjacent, so calls must follow this
     * parameter order rather than the field list.
     */
    protected TopTitleListBinding(Object bindingComponent, View root, int localFieldCount,
                                  LinearLayout rootLayout, TextView tvTitle, TextView tvSubtitle,
                                  TextView tvTime, RecyclerView recyclerView, TextView tvEmpty,
                                  TopTitleBar topTitleBar, RelativeLayout contentLayout,
                                  RelativeLayout bottomLayout) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvTime = tvTime;
        this.recyclerView = recyclerView;
        this.tvEmpty = tvEmpty;
        this.topTitleBar = topTitleBar;
        this.contentLayout = contentLayout;
        this.bottomLayout = bottomLayout;
    }
}
