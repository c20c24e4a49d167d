package com.elsavia.tjapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

/**
 * The binding of layout item_layout_raise_hand (one raised hand in the raise-hand list), with the
 * views the raise-hand adapter reads. The mapper does not list this layout, so inflate builds
 * its subclass ItemLayoutRaiseHandBindingImpl directly.
 */
public abstract class ItemLayoutRaiseHandBinding extends ViewDataBinding {

    /** The row (meeting_list_root): the click target that carries the participant. */
    @NonNull
    public final LinearLayout layoutItem;
    @NonNull
    public final TextView tvName;

    protected ItemLayoutRaiseHandBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout layoutItem, TextView tvName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutItem = layoutItem;
        this.tvName = tvName;
    }

    @NonNull
    public static ItemLayoutRaiseHandBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        View view = inflater.inflate(R.layout.item_layout_raise_hand, root, attachToRoot);
        if (attachToRoot) {
            view = root.getChildAt(root.getChildCount() - 1);
        }
        return new ItemLayoutRaiseHandBindingImpl(null, view);
    }
}
