/*
 * Holds typed, non-null references to the seven views of the discount screen layout so that
 * callers can reach them without lookups. The concrete subclass finds the views and hands them to
 * the protected constructor, which stores each one once in a final field. There are no bindable
 * variables, so these fields are the class's only state.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityLayoutDiscounttBinding extends ViewDataBinding {

    @NonNull
    public final Button btnCommit;

    @NonNull
    public final LinearLayout cardEmpty;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final ImageView imgReturn;

    @NonNull
    public final RecyclerView dataList;

    @NonNull
    public final TextView tvRight;

    @NonNull
    public final TextView tvTitle;

    /**
     * Arguments are filled by position from the subclass's casts, so their order must stay in step
     * with it. localFieldCount is forwarded to the base class, and the subclass passes zero.
     */
    protected ActivityLayoutDiscounttBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                             Button btnCommit, LinearLayout cardEmpty, RelativeLayout headerLayout, ImageView imgReturn,
                                             RecyclerView dataList, TextView tvRight, TextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.btnCommit = btnCommit;
        this.cardEmpty = cardEmpty;
        this.headerLayout = headerLayout;
        this.imgReturn = imgReturn;
        this.dataList = dataList;
        this.tvRight = tvRight;
        this.tvTitle = tvTitle;
    }

}
