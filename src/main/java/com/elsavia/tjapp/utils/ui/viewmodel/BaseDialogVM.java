/*
 * Holds a data-bound dialog's title, message and button labels as observable fields and turns
 * positive and negative clicks into DialogCallback calls. A click first runs the callback and then
 * dismisses through the UiHelper given to setListener, so the callback runs while the dialog is
 * still shown.
 */
package com.elsavia.tjapp.utils.ui.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

import com.elsavia.tjapp.utils.ui.UiHelper;

public class BaseDialogVM extends BaseObservable {
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> message = new ObservableField<>();
    public final ObservableField<String> positiveText = new ObservableField<>();
    public final ObservableField<String> negativeText = new ObservableField<>();
    public final ObservableField<String> neutralText = new ObservableField<>();
    private UiHelper.DialogCallback callback;
    private UiHelper listener = null;

    public void onPositiveClick() {
        // Without a callback the click does nothing at all, and the dialog is not dismissed
        // either.
        if (callback != null) {
            callback.onPositive();
            if (listener != null)
                listener.dismiss();
        }
    }

    public void onNegativeClick() {
        if (callback != null) {
            callback.onNegative();
            if (listener != null)
                listener.dismiss();
        }
    }

    public void setListener(UiHelper object) {
        listener = object;
    }

    public void setCallback(UiHelper.DialogCallback callback) {
        this.callback = callback;
    }
}
