/*
 * Holds ten handles of one layout as public final fields, among them an included HeaderBinding,
 * plus a bindable HeaderViewModel; the protected constructor only stores the references a subclass
 * passes in.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.utils.ui.CustomHProgressView;
import com.elsavia.tjapp.utils.ui.MyGridView;
import com.elsavia.tjapp.utils.ui.TagFlowLayout;

public abstract class ActivityTransferTxtBinding extends ViewDataBinding {
    @NonNull
    public final Button submitButton;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final CustomEditText inputEditText;
    @NonNull
    public final TextView titleTextView;
    /**
     * A nested binding rather than a view, so the header's own views are reached through it.
     */
    @NonNull
    public final HeaderBinding header;
    @NonNull
    public final MyGridView gridView;
    @NonNull
    public final CustomEditText nameEditText;
    @NonNull
    public final CustomHProgressView progressView;
    @NonNull
    public final TagFlowLayout tagFlowLayout;
    @NonNull
    public final TextView hintTextView;
    /**
     * This class never writes it, so only a subclass can set it.
     */
    @Bindable
    protected HeaderViewModel viewModel;

    /**
     * Arguments are positional, so a subclass must pass them in exactly this order; swapping
     * inputEditText and nameEditText, which share the CustomEditText type, would compile and
     * exchange the two fields.
     */
    protected ActivityTransferTxtBinding(Object _bindingComponent, View _root, int _localFieldCount, Button submitButton, LinearLayout contentLayout, CustomEditText inputEditText, TextView titleTextView, HeaderBinding header, MyGridView gridView, CustomEditText nameEditText, CustomHProgressView progressView, TagFlowLayout tagFlowLayout, TextView hintTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.contentLayout = contentLayout;
        this.inputEditText = inputEditText;
        this.titleTextView = titleTextView;
        this.header = header;
        this.gridView = gridView;
        this.nameEditText = nameEditText;
        this.progressView = progressView;
        this.tagFlowLayout = tagFlowLayout;
        this.hintTextView = hintTextView;
    }

}
