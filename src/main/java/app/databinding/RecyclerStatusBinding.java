/*
 * Keeps final references to six views: three ImageViews, a TextView, a RecyclerView and a
 * TjStatusView. A concrete subclass supplies them to the protected constructor after
 * ViewDataBinding gets the root view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.common.view.status.TjStatusView;

public abstract class RecyclerStatusBinding extends ViewDataBinding {

    public final ImageView iconOne;

    public final ImageView iconTwo;
    public final TextView textOne;

    public final ImageView iconThree;

    /**
     * This class sets no adapter or layout manager, so the list stays empty until callers provide
     * both.
     */
    public final RecyclerView recyclerView;

    public final TjStatusView statusView;

    protected RecyclerStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView iconOne, ImageView iconTwo, TextView textOne,
            ImageView iconThree, RecyclerView recyclerView, TjStatusView statusView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.textOne = textOne;
        this.iconThree = iconThree;
        this.recyclerView = recyclerView;
        this.statusView = statusView;
    }

}
