/*
 * Holds the view references of a PIN entry layout: six EditText inputs named pinInput1 to
 * pinInput6, the tipText, errorText and forgotText views, a submitButton and the layouts around
 * them, plus a bindable header view model field. Each view field is final and set once in the
 * constructor. No setter for the model is declared, so the subclass alone decides how the model is
 * stored.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;

public abstract class ActivityTinputPsdBinding extends ViewDataBinding {
    @NonNull
    public final EditText pinInput1;
    @NonNull
    public final EditText pinInput2;
    @NonNull
    public final EditText pinInput3;
    @NonNull
    public final EditText pinInput4;
    @NonNull
    public final EditText pinInput5;
    @NonNull
    public final EditText pinInput6;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final TextView forgotText;
    @NonNull
    public final LinearLayout inputLayout;
    @NonNull
    public final LinearLayout keyboardLayout;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final TextView tipText;
    /**
     * Takes tipText first and the inputs in order 1 to 6, which differs from the field order; the
     * subclass passes slots in exactly this sequence.
     */
    protected ActivityTinputPsdBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tipText, EditText pinInput1, EditText pinInput2, EditText pinInput3, EditText pinInput4, EditText pinInput5, EditText pinInput6, LinearLayout inputLayout, Button submitButton, TextView forgotText, TextView errorText, LinearLayout keyboardLayout, LinearLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tipText = tipText;
        this.pinInput1 = pinInput1;
        this.pinInput2 = pinInput2;
        this.pinInput3 = pinInput3;
        this.pinInput4 = pinInput4;
        this.pinInput5 = pinInput5;
        this.pinInput6 = pinInput6;
        this.inputLayout = inputLayout;
        this.submitButton = submitButton;
        this.forgotText = forgotText;
        this.errorText = errorText;
        this.keyboardLayout = keyboardLayout;
        this.contentLayout = contentLayout;
    }
    /**
     * ActivityTinputPsdBindingImpl adds setHeaderViewModel, which only stores this reference
     * without scheduling a rebind.
     */
    @Bindable
    protected HeaderViewModel headerViewModel;

}
