/*
 * Declares the typed view fields of a drawer-based layout and the static entry points that create
 * or attach a binding for it. inflate goes through ViewDataBinding.inflateInternal with
 * R.layout.activity_main_v4, and bind goes through ViewDataBinding.bind with the same layout id.
 * Both depend on the data binding library to pick the concrete binding class for that layout id.
 */
package com.elsavia.tjapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.main.view.CustomDrawerLayout;

/**
 * Binding of activity_main_v4, the main screen: a drawer layout whose content holds the fragment
 * container, with the side drawer beside it.
 */
public abstract class ActivityMainV4Binding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final FrameLayout contentView;

    @NonNull
    public final CustomDrawerLayout drawerLayout;

    @NonNull
    public final LinearLayout drawerView;

    protected ActivityMainV4Binding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout container, FrameLayout contentView, CustomDrawerLayout drawerLayout,
            LinearLayout drawerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.contentView = contentView;
        this.drawerLayout = drawerLayout;
        this.drawerView = drawerView;
    }

    @NonNull
    public static ActivityMainV4Binding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component registered through DataBindingUtil, which is null unless one
        // was set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMainV4Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with a null parent and attachToParent false, so the caller must attach the
        // returned root view itself.
        return ViewDataBinding.<ActivityMainV4Binding>inflateInternal(inflater, R.layout.activity_main_v4, null, false, component);
    }

    public static ActivityMainV4Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMainV4Binding bind(@NonNull View view, @Nullable Object component) {
        // The cast depends on the library returning a binding made for activity_main_v4 when given
        // that layout id.
        return (ActivityMainV4Binding) bind(component, view, R.layout.activity_main_v4);
    }
}
