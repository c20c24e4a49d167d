/*
 * Holds a Button, an ImageView and a RecyclerView that a concrete subclass passes in. Nothing here
 * sets the RecyclerView's adapter or layout manager, and it shows no items until both are set.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding extends ViewDataBinding {
    public final Button actionButton;

    public final ImageView closeImage;

    public final RecyclerView recyclerView;

    protected RecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button actionButton, ImageView closeImage, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.closeImage = closeImage;
        this.recyclerView = recyclerView;
    }
}
