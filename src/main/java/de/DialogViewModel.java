package de;

import androidx.databinding.ObservableField;

import com.elsavia.tjapp.utils.ui.BaseDialog;

/**
 * View model of BaseDialog's layout: the texts the dialog shows, the dialog itself and the
 * listener its buttons report to.
 */
public class DialogViewModel {

    public final ObservableField<String> titleText = new ObservableField<>();
    public final ObservableField<String> subTitleText = new ObservableField<>();
    public final ObservableField<String> messageText = new ObservableField<>();
    public final ObservableField<String> contentText = new ObservableField<>();
    public final ObservableField<String> confirmText = new ObservableField<>();

    private BaseDialog dialog;
    private BaseDialog.DialogListener listener;

    public void setDialog(BaseDialog dialog) {
        this.dialog = dialog;
    }

    public void setListener(BaseDialog.DialogListener listener) {
        this.listener = listener;
    }
}
