/*
 * Holds typed, non-null references to the six views of the store list layout: a header, a back
 * image, title and right-hand texts, a RecyclerView and an empty-state container. The concrete
 * subclass locates the views and passes them to the protected constructor, which stores each in a
 * final field; there are no bindable variables.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityLayoutStoreBinding extends ViewDataBinding {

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
     * Parameters are filled by position from the subclass, so their order must match its casts
     * exactly, or a view lands in the wrong field.
     */
    protected ActivityLayoutStoreBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                         LinearLayout cardEmpty, RelativeLayout headerLayout, ImageView imgReturn,
                                         RecyclerView dataList, TextView tvRight, TextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.cardEmpty = cardEmpty;
        this.headerLayout = headerLayout;
        this.imgReturn = imgReturn;
        this.dataList = dataList;
        this.tvRight = tvRight;
        this.tvTitle = tvTitle;
    }

}
