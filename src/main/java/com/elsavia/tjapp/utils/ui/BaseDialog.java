/*
 * Wraps an AlertDialog whose window is replaced by a data-bound tips layout 304dp wide. Title,
 * message, content and confirm text go through DialogViewModel fields. The view model also holds
 * this wrapper and the listener (or a no-op one) for the buttons. When the constructor gets a null
 * reference, dialog, binding and viewModel stay unset, so every method except setDismissListener
 * depends on init having run.
 */
package com.elsavia.tjapp.utils.ui;

import log.AppLogger;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.system.AppConfig;

import de.DialogViewModel;


import java.lang.ref.WeakReference;

import app.databinding.ChapterItemBinding;

public class BaseDialog  implements DialogInterface.OnKeyListener {

    private DialogViewModel viewModel = null;
    protected AlertDialog dialog;
    /**
     * Read by init for setCancelable and by onKey for the back key; false unless a subclass
     * changes it.
     */
    protected boolean cancelable = false;
    private ChapterItemBinding binding;
    /**
     * Used when the caller passes a null listener, so the view model always has one to call.
     */
    private DialogListener defaultListener = new DialogListener() {
        @Override
        public void onConfirm() {
        }

        @Override
        public void onCancel() {

        }
    };
    @SuppressLint("NewApi")
    public BaseDialog(WeakReference<? extends Context> activityRef, DialogListener listener) {
        if (activityRef == null) {
            return;
        }
        // The referenced context may already be null here; init passes it on as is.
        init(activityRef.get(), false, listener);
    }

    private void init(Context context, boolean canceable, DialogListener listener) {
        dialog = new AlertDialog.Builder(context, R.style.base_dialog).create();
        if (dialog == null) {
            return;
        }
        // The dialog is shown before its window is configured. Calling setContentView on an
        // AlertDialog window only sticks once the dialog has been shown, otherwise its own layout
        // would replace it.
        dialog.show();
        Window window = dialog.getWindow();
        int width = AppConfig.getInstance().getScreenSize()[0];
        // Fixed width of 304dp converted to pixels; height follows the content.
        window.setLayout(DisplayUtil.dpToPx(context, 304.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_tips,
                null);
        window.setContentView(view);
        binding = (ChapterItemBinding) DataBindingUtil.bind(view);
        viewModel = new DialogViewModel();
        viewModel.setDialog(this);
        binding.setViewModel(viewModel);
        viewModel.setListener(listener == null ? defaultListener : listener);
        // Uses the cancelable field, not the canceable parameter, so dialogs start non-cancelable.
        dialog.setCancelable(cancelable);
        dialog.setOnKeyListener(this);
        // touchListener is a field initializer, so it is already set when the constructor calls
        // init.
        binding.timeText.setOnTouchListener(touchListener);
        binding.countText.setOnTouchListener(touchListener);
    }

    // Swaps the two images while a button is pressed
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (binding.timeText.getVisibility() == View.VISIBLE) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    binding.avatarImage.setVisibility(View.GONE);
                    binding.iconImage.setVisibility(View.VISIBLE);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    binding.avatarImage.setVisibility(View.VISIBLE);
                    binding.iconImage.setVisibility(View.GONE);
                }
            }
            return false;
        }
    };

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setButtonBackground(int resId) {
        binding.contentLayout.setBackgroundResource(resId);
    }

    public void setTextSize(float size) {
        binding.titleText.setTextSize(size);
    }

    public void setTitle(String title) {
        viewModel.titleText.set(title);
    }

    /**
     * The first argument fills messageText, and content is passed as null.
     */
    public void showWithButtons(String title, String confirm) {
        showWithTitleAndButtons(title, null, confirm);
    }

    public void showWithTitleAndButtons(String title, String content, String confirm) {
        viewModel.messageText.set(title);
        viewModel.contentText.set(content);
        viewModel.confirmText.set(confirm);
        // A failure while showing is logged and swallowed, so callers continue even when the host
        // window cannot take the dialog.
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            AppLogger.error("BaseDialog", "", e);
        }
    }

    public void showWithExtraTitle(String title, String subTitle, String content, String confirm) {
        viewModel.subTitleText.set(subTitle);
        showWithTitleAndButtons(title, content, confirm);
    }

    /**
     * Unlike showWithExtraTitle, subTitle here goes into the title field, not subTitleText.
     */
    public void showWithTitle(String title, String subTitle, String content, String confirm) {
        setTitle(subTitle);
        showWithTitleAndButtons(title, content, confirm);
    }

    public interface DialogListener {
        public void onConfirm();

        public void onCancel();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Handles only the first back press (repeat count 0). When not cancelable it returns
        // false, leaving the key to the dialog, which with setCancelable(false) stays open. When
        // cancelable it long-clicks countText, dismisses the dialog and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!cancelable) {
                return false;
            }
            binding.countText.performLongClick();
            dismiss();
            return true;
        }
        return false;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        // Guarded so it is harmless when init never ran.
        if (null != dialog) {
            dialog.setOnDismissListener(dismissListener);
        }
    }


}
