/*
 * Holds the views of a list screen that has loading, content, list and empty-state parts: a
 * ProgressBar, loading and content ConstraintLayouts, a RecyclerView, list and empty
 * LinearLayouts, title, subtitle, count, hint and action TextViews, a divider and a title bar. The
 * constructor stores each view once in a public final field and binds nothing, so the code that
 * owns the binding must switch between these parts itself.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.common.view.bar.TitleBar;

public abstract class ProgressListBinding extends ViewDataBinding {
    public final TitleBar titleBar;
    /**
     * contentLayout and loadingLayout are both ConstraintLayouts. Note that loadingLayout here is
     * a ConstraintLayout, while in ListPageBinding and FormPageBinding the same name has the
     * LoadingAnimLayout type.
     */
    public final ConstraintLayout contentLayout;
    public final ConstraintLayout loadingLayout;
    public final ProgressBar progressBar;
    public final TextView tvTitle;
    public final TextView tvSubtitle;
    public final LinearLayout listLayout;
    public final RecyclerView recyclerView;
    public final View divider;
    public final TextView tvCount;
    public final LinearLayout emptyLayout;
    public final TextView tvHint;
    public final TextView tvAction;

    /**
     * There are thirteen view parameters, in an order unlike the fields. tvTitle and tvSubtitle
     * are adjacent TextViews, as are tvAction, tvCount and tvHint, so their relative order in a
     * call decides which field gets which view.
     */
    protected ProgressListBinding(Object bindingComponent, View root, int localFieldCount,
                                  TextView tvTitle, TextView tvSubtitle, LinearLayout listLayout,
                                  LinearLayout emptyLayout, ProgressBar progressBar,
                                  ConstraintLayout loadingLayout, RecyclerView recyclerView,
                                  ConstraintLayout contentLayout, View divider, TitleBar titleBar,
                                  TextView tvAction, TextView tvCount, TextView tvHint) {
        super(bindingComponent, root, localFieldCount);
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.listLayout = listLayout;
        this.emptyLayout = emptyLayout;
        this.progressBar = progressBar;
        this.loadingLayout = loadingLayout;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.titleBar = titleBar;
        this.tvAction = tvAction;
        this.tvCount = tvCount;
        this.tvHint = tvHint;
    }
}
