/*
 * Declares the typed views of a home screen layout that embeds the header layout as a nested
 * HeaderBinding, alongside a close image, three scene images and a search text. It also holds a
 * bindable HeaderViewModel that subclasses push into the header. The constructor registers the
 * nested binding with the base class so that it is tied to this one.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;

public abstract class ActivityM1ShomeBinding extends ViewDataBinding {

    @NonNull
    public final HeaderBinding headerBinding;

    @NonNull
    public final ImageView closeImage;

    @NonNull
    public final ImageView scene1Image;

    @NonNull
    public final ImageView scene2Image;

    @NonNull
    public final ImageView scene3Image;

    @NonNull
    public final TextView searchText;

    /**
     * Held here for subclasses, which store it in setViewModel and read it during executeBindings.
     * The constructor leaves it null.
     */
    @Bindable
    protected HeaderViewModel viewModel;

    protected ActivityM1ShomeBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                     HeaderBinding headerBinding, ImageView closeImage, ImageView scene1Image, ImageView scene2Image,
                                     ImageView scene3Image, TextView searchText) {
        super(bindingComponent, root, localFieldCount);
        this.headerBinding = headerBinding;
        // Registers headerBinding with the base class as a binding contained in this one.
        setContainedBinding(this.headerBinding);
        this.closeImage = closeImage;
        this.scene1Image = scene1Image;
        this.scene2Image = scene2Image;
        this.scene3Image = scene3Image;
        this.searchText = searchText;
    }

    /**
     * The subclass implements this to store the model, register it for observation and schedule a
     * rebind.
     */
    public abstract void setViewModel(@Nullable HeaderViewModel viewModel);

}
