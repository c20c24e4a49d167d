package de;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

import com.elsavia.tjapp.utils.ui.BaseDialog;

/**
 * View model of BaseDialog's layout: the texts the dialog shows, the dialog itself and the
 * listener its buttons report to.
 */
public class DialogViewModel extends BaseObservable {

    public final ObservableField<String> titleText = new ObservableField<>();
    public final ObservableField<String> subTitleText = new ObservableField<>();
    public final ObservableField<String> messageText = new ObservableField<>();
    /** The cancel button's text: BaseDialog's content, which its callers pass as the left button's label. */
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

    /** The confirm button of the dialog_common_tips binding: tells the listener, then closes. */
    public void onPositiveClick() {
        if (listener != null) {
            listener.onConfirm();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** The cancel button: tells the listener, then closes. */
    public void onNegativeClick() {
        if (listener != null) {
            listener.onCancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
