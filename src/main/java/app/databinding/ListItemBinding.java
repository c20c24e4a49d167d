/*
 * Gives the views of a list row as public final fields: icon, status and arrow ImageViews; title,
 * subtitle, time and three value TextViews; root, content, action and extra LinearLayouts; and an
 * included header binding. The constructor stores each argument once and binds no data itself.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

public abstract class ListItemBinding extends ViewDataBinding {
    public final LinearLayout llRoot;
    public final LinearLayout llAction;
    public final ImageView ivIcon;
    public final ImageView ivStatus;
    public final TextView tvValue3;
    public final LinearLayout llExtra;
    public final TextView tvSubtitle;
    public final TextView tvTitle;
    public final LinearLayout llContent;
    public final TextView tvTime;
    public final TextView tvValue1;
    /**
     * header is a nested binding rather than a view, so its own views are reached through it.
     */
    public final com.elsavia.tjapp.databinding.HeaderBinding header;
    public final TextView tvValue2;
    public final ImageView ivArrow;
    protected ActionViewModel model;

    /**
     * The argument order differs from the field order: llRoot, ivIcon, tvTitle and header come
     * first and tvValue1 to tvValue3 come last. Keep subclass calls matched to this signature; the
     * TextView and LinearLayout runs can be swapped without a compile error.
     */
    protected ListItemBinding(Object bindingComponent, View root, int localFieldCount,
                              LinearLayout llRoot, ImageView ivIcon, TextView tvTitle,
                              com.elsavia.tjapp.databinding.HeaderBinding header, ImageView ivArrow, LinearLayout llContent,
                              ImageView ivStatus, TextView tvSubtitle, TextView tvTime,
                              LinearLayout llAction, LinearLayout llExtra, TextView tvValue1,
                              TextView tvValue2, TextView tvValue3) {
        super(bindingComponent, root, localFieldCount);
        this.llRoot = llRoot;
        this.ivIcon = ivIcon;
        this.tvTitle = tvTitle;
        this.header = header;
        this.ivArrow = ivArrow;
        this.llContent = llContent;
        this.ivStatus = ivStatus;
        this.tvSubtitle = tvSubtitle;
        this.tvTime = tvTime;
        this.llAction = llAction;
        this.llExtra = llExtra;
        this.tvValue1 = tvValue1;
        this.tvValue2 = tvValue2;
        this.tvValue3 = tvValue3;
    }
}
