/*
 * Binds a small layout with two text views, a handful of LinearLayouts, an icon and an included
 * header reached through a nested binding. Views are public final fields set in the protected
 * constructor. A presenter field is declared, but this class, unlike the other presenter-holding
 * bindings here, has no abstract setPresenter, so only code in a subclass can assign it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

/**
 * Small task layout binding with an embedded com.elsavia.tjapp.databinding.HeaderBinding and a presenter variable.
 */
public abstract class TaskBinding extends ViewDataBinding {

    public final TextView textA;

    public final LinearLayout layoutA;

    public final TextView textB;

    public final LinearLayout layoutB;

    /**
     * Not a View but a nested binding; reach the header's views through its fields.
     */
    public final com.elsavia.tjapp.databinding.HeaderBinding toolbarView;

    public final ImageView iconView;

    public final LinearLayout layoutC;

    public final LinearLayout layoutD;

    /**
     * Nothing in this class writes it, so it stays null unless a subclass assigns it.
     */
    protected ActionViewModel presenter;

    protected TaskBinding(Object bindingComponent, View root, int localFieldCount,
            TextView textA, LinearLayout layoutA, TextView textB, LinearLayout layoutB,
            com.elsavia.tjapp.databinding.HeaderBinding toolbarView, ImageView iconView, LinearLayout layoutC,
            LinearLayout layoutD) {
        // The base ViewDataBinding is built first, then the eight references are stored in
        // parameter order.
        super(bindingComponent, root, localFieldCount);
        this.textA = textA;
        this.layoutA = layoutA;
        this.textB = textB;
        this.layoutB = layoutB;
        this.toolbarView = toolbarView;
        this.iconView = iconView;
        this.layoutC = layoutC;
        this.layoutD = layoutD;
    }
}
