/*
 * Holds final references to the views of a layout and a bindable header view model. A subclass
 * finds the views and passes them to the constructor, which stores each one without checks. Apart
 * from the views, the only state is headerViewModel, which the subclass setter writes and its
 * binding pass reads.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;

public abstract class ActivityTransferTxtexBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.Button actionButton;
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final com.elsavia.tjapp.customui.customedittext.CustomEditText inputEditText;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final com.elsavia.tjapp.databinding.HeaderBinding headerBinding;
    @NonNull
    public final com.elsavia.tjapp.utils.ui.MyGridView gridView;
    @NonNull
    public final com.elsavia.tjapp.utils.ui.CustomHProgressView progressView;
    @NonNull
    public final com.elsavia.tjapp.utils.ui.TagFlowLayout tagLayout;
    @NonNull
    public final android.widget.TextView countText;
    /**
     * Protected and bindable, so the subclass setter can write it and then notify listeners about
     * the change.
     */
    @Bindable
    protected HeaderViewModel headerViewModel;

    protected ActivityTransferTxtexBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button actionButton
        , android.widget.LinearLayout contentLayout
        , com.elsavia.tjapp.customui.customedittext.CustomEditText inputEditText
        , android.widget.TextView titleText
        , com.elsavia.tjapp.databinding.HeaderBinding headerBinding
        , com.elsavia.tjapp.utils.ui.MyGridView gridView
        , com.elsavia.tjapp.utils.ui.CustomHProgressView progressView
        , com.elsavia.tjapp.utils.ui.TagFlowLayout tagLayout
        , android.widget.TextView countText
    ) {
        // The local field count tells the base class how many observed slots to track; the
        // subclass shown passes 2, one for the model and one for the header binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.inputEditText = inputEditText;
        this.titleText = titleText;
        this.headerBinding = headerBinding;
        this.gridView = gridView;
        this.progressView = progressView;
        this.tagLayout = tagLayout;
        this.countText = countText;
    }
}
