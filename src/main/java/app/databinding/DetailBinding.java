/*
 * Exposes the views of a detail layout as public final fields: a title, eight info TextViews,
 * three LinearLayouts, two ConstraintLayouts, a divider and an included header binding. The
 * constructor only stores the views it is given. How an ActionViewModel fills them is decided by
 * the concrete subclass's setItem.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

public abstract class DetailBinding extends ViewDataBinding {
    public final ConstraintLayout clRoot;
    public final View divider;
    /**
     * header is a nested binding rather than a view, so its own views are reached one level deeper
     * through it.
     */
    public final com.elsavia.tjapp.databinding.HeaderBinding header;
    public final TextView tvTitle;
    public final LinearLayout llTop;
    public final TextView tvInfo7;
    public final LinearLayout llMiddle;
    public final TextView tvInfo2;
    public final ConstraintLayout clDetail;
    public final TextView tvInfo6;
    public final TextView tvInfo3;
    public final TextView tvInfo8;
    public final TextView tvInfo4;
    public final TextView tvInfo5;
    public final LinearLayout llBottom;
    public final TextView tvInfo1;
    protected ActionViewModel model;

    /**
     * tvInfo1 to tvInfo8 are consecutive parameters of one type, so swapping any two in a subclass
     * call still compiles but puts each value in the wrong view.
     */
    protected DetailBinding(Object bindingComponent, View root, int localFieldCount,
                            ConstraintLayout clRoot, LinearLayout llTop, TextView tvTitle,
                            com.elsavia.tjapp.databinding.HeaderBinding header, LinearLayout llMiddle, LinearLayout llBottom,
                            ConstraintLayout clDetail, View divider, TextView tvInfo1,
                            TextView tvInfo2, TextView tvInfo3, TextView tvInfo4, TextView tvInfo5,
                            TextView tvInfo6, TextView tvInfo7, TextView tvInfo8) {
        super(bindingComponent, root, localFieldCount);
        this.clRoot = clRoot;
        this.llTop = llTop;
        this.tvTitle = tvTitle;
        this.header = header;
        this.llMiddle = llMiddle;
        this.llBottom = llBottom;
        this.clDetail = clDetail;
        this.divider = divider;
        this.tvInfo1 = tvInfo1;
        this.tvInfo2 = tvInfo2;
        this.tvInfo3 = tvInfo3;
        this.tvInfo4 = tvInfo4;
        this.tvInfo5 = tvInfo5;
        this.tvInfo6 = tvInfo6;
        this.tvInfo7 = tvInfo7;
        this.tvInfo8 = tvInfo8;
    }

    /**
     * Implemented by the concrete subclass; this is where item data reaches the views.
     */
    public abstract void setItem(ActionViewModel item);
}
