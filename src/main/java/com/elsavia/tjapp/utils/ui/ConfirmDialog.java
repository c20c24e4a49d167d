/*
 * Wraps one non-cancelable Dialog built in the constructor from a weakly held context. The many
 * show, set and message variants all feed showTexts, which fills the title, message and button
 * texts, hides the cancel button when no cancel text is given, and shows the dialog. Each button
 * first dismisses and then calls notifyConfirm or notifyCancel, which pick the listener's method
 * by its interface. When the context is missing, the dialog stays null and every view method does
 * nothing.
 */
package com.elsavia.tjapp.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.tjapp.R;

import java.lang.ref.WeakReference;

/**
 * Message dialog with a confirm button and, unless a variant with a single button is used, a
 * cancel button. Either button closes it and tells the listener.
 *
 * <p>The show variants take their texts in these orders: show(title, content, cancel, confirm);
 * showWithTitle / showConfirm / showDialog with four texts (content, title, cancel, confirm);
 * three texts (content, cancel, confirm); two texts (content, confirm) with a single button.</p>
 */
public class ConfirmDialog {

    private Dialog dialog;
    private TextView titleView;
    private TextView contentView;
    private ImageView iconView;
    private Button cancelButton;
    private Button confirmButton;
    private Listener listener;

    public ConfirmDialog(WeakReference<? extends Context> contextRef, Listener listener) {
        this.listener = listener;
        // A null reference or a cleared one leaves the dialog and all views null; the listener is
        // still kept.
        Context context = contextRef == null ? null : contextRef.get();
        if (context == null) {
            return;
        }
        dialog = new Dialog(context, R.style.TjDialog);
        dialog.setContentView(R.layout.cu_dialog_confirm);
        // The back key and outside taps do not close it, so only the two buttons do.
        dialog.setCancelable(false);
        titleView = dialog.findViewById(R.id.cu_confirm_title);
        contentView = dialog.findViewById(R.id.cu_confirm_content);
        iconView = dialog.findViewById(R.id.cu_confirm_icon);
        cancelButton = dialog.findViewById(R.id.cu_confirm_cancel);
        confirmButton = dialog.findViewById(R.id.cu_confirm_ok);
        // Dismiss runs before the listener, so the dialog is already closed when the callback
        // runs.
        cancelButton.setOnClickListener(v -> {
            dismiss();
            notifyCancel();
        });
        confirmButton.setOnClickListener(v -> {
            dismiss();
            notifyConfirm();
        });
    }

    private void notifyConfirm() {
        // The first interface that matches wins, so a listener implementing two kinds gets one
        // call; a null listener or a bare Listener gets none.
        if (listener instanceof Callback) {
            ((Callback) listener).onConfirm();
        } else if (listener instanceof DialogListener) {
            ((DialogListener) listener).onConfirm();
        } else if (listener instanceof ConfirmListener) {
            ((ConfirmListener) listener).onConfirm();
        } else if (listener instanceof ConfirmDialogListener) {
            ((ConfirmDialogListener) listener).onDialogConfirm();
        } else if (listener instanceof OnDialogListener) {
            ((OnDialogListener) listener).onDialogConfirm();
        } else if (listener instanceof CommonDialogListener) {
            ((CommonDialogListener) listener).onDialogConfirm();
        }
    }

    private void notifyCancel() {
        // Same order as notifyConfirm, with the cancel method of each kind.
        if (listener instanceof Callback) {
            ((Callback) listener).onCancel();
        } else if (listener instanceof DialogListener) {
            ((DialogListener) listener).onCancel();
        } else if (listener instanceof ConfirmListener) {
            ((ConfirmListener) listener).onCancel();
        } else if (listener instanceof ConfirmDialogListener) {
            ((ConfirmDialogListener) listener).onDialogCancel();
        } else if (listener instanceof OnDialogListener) {
            ((OnDialogListener) listener).onDialogCancel();
        } else if (listener instanceof CommonDialogListener) {
            ((CommonDialogListener) listener).onDialogCancel();
        }
    }

    private void showTexts(String title, String content, String cancel, String confirm) {
        if (dialog == null) {
            return;
        }
        // A null title keeps whatever title was set before; an empty one hides the title line
        // through setTitle.
        if (title != null) {
            setTitle(title);
        }
        // The content is always replaced; null shows as empty text.
        contentView.setText(content);
        // A null cancel text hides the button, and a later call with text shows it again.
        if (cancel == null) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancel);
        }
        // A null confirm text keeps the button's previous text, so showMessage(content) reuses the
        // last label or the layout's label.
        if (confirm != null) {
            confirmButton.setText(confirm);
        }
        show();
    }

    public void show() {
        // Does nothing when the dialog is already open; texts set before this still change the
        // open dialog.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Two texts mean content and confirm, with the cancel button hidden.
     */
    public void show(String content, String confirm) {
        showTexts(null, content, null, confirm);
    }

    public void show(String content, String cancel, String confirm) {
        showTexts(null, content, cancel, confirm);
    }

    /**
     * The title comes first here, unlike the four-text showWithTitle, showConfirm and showDialog,
     * which take the content first.
     */
    public void show(String title, String content, String cancel, String confirm) {
        showTexts(title, content, cancel, confirm);
    }

    public void showWithTitle(String content, String title, String cancel, String confirm) {
        showTexts(title, content, cancel, confirm);
    }

    public void showConfirm(String content, String title, String cancel, String confirm) {
        showTexts(title, content, cancel, confirm);
    }

    public void showConfirm(String content, String cancel, String confirm) {
        showTexts(null, content, cancel, confirm);
    }

    public void showDialog(String content, String confirm) {
        showTexts(null, content, null, confirm);
    }

    public void showDialog(String content, String cancel, String confirm) {
        showTexts(null, content, cancel, confirm);
    }

    public void showDialog(String content, String title, String cancel, String confirm) {
        showTexts(title, content, cancel, confirm);
    }

    public void showMessage(String content) {
        showTexts(null, content, null, null);
    }

    public void showMessage(String content, String confirm) {
        showTexts(null, content, null, confirm);
    }

    public void showMessage(String content, String cancel, String confirm) {
        showTexts(null, content, cancel, confirm);
    }

    public void showTip(String content, String confirm) {
        showTexts(null, content, null, confirm);
    }

    public void showAlert(String content, String confirm) {
        showTexts(null, content, null, confirm);
    }

    /**
     * Both button texts stay as before; only the cancel button is hidden.
     */
    public void showSingleButton(String title, String content) {
        showTexts(title, content, null, null);
    }

    /**
     * Like setMessage and setTexts, this shows the dialog immediately.
     */
    public void setContent(String content, String confirm) {
        showTexts(null, content, null, confirm);
    }

    public void setContent(String content, String cancel, String confirm) {
        showTexts(null, content, cancel, confirm);
    }

    public void setMessage(String content, String confirm) {
        showTexts(null, content, null, confirm);
    }

    public void setTexts(String content, String cancel, String confirm) {
        showTexts(null, content, cancel, confirm);
    }

    /**
     * Button texts only; the dialog is shown by a show variant.
     */
    public void setButtons(String cancel, String confirm) {
        if (dialog == null) {
            return;
        }
        // Unlike showTexts, a null confirm here sets empty text rather than keeping the old label,
        // and an empty cancel text also hides that button.
        cancelButton.setText(cancel);
        cancelButton.setVisibility(TextUtils.isEmpty(cancel) ? View.GONE : View.VISIBLE);
        confirmButton.setText(confirm);
    }

    /**
     * An empty title hides the title line.
     */
    public void setTitle(String title) {
        if (dialog == null) {
            return;
        }
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setIcon(int resId) {
        if (dialog == null) {
            return;
        }
        iconView.setImageResource(resId);
        // Nothing here hides the icon again, so it stays for later shows of this instance.
        iconView.setVisibility(View.VISIBLE);
    }

    public void setContentTextSize(float size) {
        if (dialog == null) {
            return;
        }
        contentView.setTextSize(size);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        // Also false when the context was missing and no dialog exists.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        // Does nothing when the dialog is missing or already closed; close and dismissDialog call
        // this.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void close() {
        dismiss();
    }

    public void dismissDialog() {
        dismiss();
    }

    /**
     * What every listener of this dialog is; the kinds below differ in their method names.
     */
    public interface Listener {
    }

    /**
     * Callback, DialogListener and ConfirmListener share onConfirm and onCancel; the other three
     * kinds use onDialogConfirm and onDialogCancel.
     */
    public interface Callback extends Listener {
        void onConfirm();

        void onCancel();
    }

    public interface DialogListener extends Listener {
        void onConfirm();

        void onCancel();
    }

    public interface ConfirmListener extends Listener {
        void onConfirm();

        void onCancel();
    }

    public interface ConfirmDialogListener extends Listener {
        void onDialogConfirm();

        void onDialogCancel();
    }

    public interface OnDialogListener extends Listener {
        void onDialogConfirm();

        void onDialogCancel();
    }

    public interface CommonDialogListener extends Listener {
        void onDialogConfirm();

        void onDialogCancel();
    }
}
