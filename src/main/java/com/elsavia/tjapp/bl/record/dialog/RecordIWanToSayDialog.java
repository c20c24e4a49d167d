/*
 * Bottom input sheet with a single text field capped at 2000 characters. The keyboard is requested
 * when the view is built and again 100 ms after show(). When the field already holds text, that
 * delayed step appends a line break and moves the cursor to the end, so typing starts on a new
 * line. Every dismissal hides the keyboard and, through onDismiss, notifies the optional dismiss
 * listener.
 */
package com.elsavia.tjapp.bl.record.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseTransEditBottomFragment;

import app.input.MaxLengthFilter;
import log.AppLogger;

public class RecordIWanToSayDialog extends BaseTransEditBottomFragment implements View.OnClickListener {

    public interface DismissListener {
        void onInputDismissed();
    }

    private EditText inputView;
    private RecordIWanToSayDialog.DismissListener dismissListener;
    private ImageView closeView;
    /**
     * Only checked for null to gate showKeyboardDelayed, so instances built with the no-arg
     * constructor skip the delayed keyboard step.
     */
    private Activity activity;

    /**
     * Fragment re-creation by the framework goes through this constructor, which leaves activity
     * null.
     */
    public RecordIWanToSayDialog() {
    }

    public RecordIWanToSayDialog(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void dismiss() {
        AppLogger.error("ZLL", this.toString() + "dismiss()");
        KeyboardUtils.hideKeyboardByAppContext(inputView);
        // Any exception from the base dismiss is printed and swallowed, so callers never see it.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_record_i_say;
    }

    @Override
    public void initView() {
        closeView = (ImageView) contentView.findViewById(R.id.iv_close_input);
        inputView = (EditText) contentView.findViewById(R.id.et_input);
        closeView.setOnClickListener(this);
        initInputState();
        // The same 2000 limit is checked by the delayed step before it appends a line break.
        MaxLengthFilter filter = new MaxLengthFilter(2000);
        inputView.setFilters(new InputFilter[]{filter});
        // Posting waits until the field is attached before asking for the keyboard.
        inputView.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(inputView);
            }
        });
    }

    public void showKeyboardDelayed() {
        if (activity == null) {
            return;
        }
        // Assumes initView has run within the 100 ms, so inputView is set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInputForced(inputView);
                String content = inputView.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    // Example: "hello" becomes "hello\n" with the cursor at 6. Text that already
                    // ends in a line break, or is 2000 characters long, keeps its content but is
                    // still set again with the cursor at its end.
                    if (!content.endsWith("\n")
                            && !content.endsWith("\r")
                            && !content.endsWith("\r\n")) {
                        if (content.length() >= 2000) {
                        } else {
                            content += "\n";
                        }
                    }
                    inputView.setText(content);
                    AppLogger.error("ZLL", "content==========" + content);
                    inputView.setSelection(content.length());
                }
            }
        }, 100);
    }

    private void initInputState() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close_input) {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Called after the base handling for any dismissal path, including ones that do not go
        // through dismiss().
        if (dismissListener != null) {
            dismissListener.onInputDismissed();
        }
    }

    public void setListener(RecordIWanToSayDialog.DismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
        // The keyboard step is scheduled right after the sheet is committed.
        showKeyboardDelayed();
    }

}
