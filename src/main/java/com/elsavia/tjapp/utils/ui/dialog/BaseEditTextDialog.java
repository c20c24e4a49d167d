/*
 * Edit dialog with a title, a text field and left and right buttons, built from dialog_edittext in
 * the constructor. The initial text is cut to 99 characters. A text watcher keeps the right button
 * enabled only while the trimmed input is non-empty. Button taps hide the keyboard, report to the
 * InputListener and dismiss unless keepOpen was set. setKeyboardVisible shows or hides the
 * keyboard, and requestFocusDelayed calls it after a short delay.
 */
package com.elsavia.tjapp.utils.ui.dialog;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.utils.KeyboardUtils;

import log.AppLogger;

public class BaseEditTextDialog extends Dialog implements View.OnClickListener {

    private InputListener listener;
    /**
     * When true, both buttons still call the listener but the dialog stays open.
     */
    private boolean keepOpen = false; // 保持弹窗打开标志
    private TextView rightView;
    private TextView leftView;
    private TextView titleView;
    private CustomEditText inputView;
    private String initialText;
    private String truncatedText;
    private Context context;

    public BaseEditTextDialog(Context context, String editContent, int themeResId) {
        super(context, themeResId);
        this.initialText = editContent;
        this.context = context;
        initView();
    }

    /**
     * As above, with the input limited to maxLength characters.
     */
    public BaseEditTextDialog(Context context, String editContent, int themeResId, int maxLength) {
        // Runs the full setup first, so the length filter is installed after the initial text is
        // in place.
        this(context, editContent, themeResId);
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    private void initView() {
        setContentView(R.layout.dialog_edittext);

        leftView = findViewById(R.id.dialog_tv_left);
        rightView = findViewById(R.id.dialog_tv_rigth);
        titleView = findViewById(R.id.dialog_tv_title);
        inputView = findViewById(R.id.input);

        rightView.setOnClickListener(this);
        leftView.setOnClickListener(this);

        // The watcher is added before the initial setText, so the right button already reflects
        // the initial text. An empty initial text leaves it disabled at 0.3 alpha.
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable mEditable) {
                String str = mEditable.toString().trim();
                if (StringUtil.isEmpty(str)) {
                    updateConfirmState(0.3f, false);
                } else {
                    updateConfirmState(1f, true);
                }
            }
        });

        // For example, a 120-character initial text keeps its first 99 characters. In both
        // branches the cursor is set to the end.
        if (initialText.length() > 99) {
            truncatedText = initialText.substring(0, 99);
            inputView.setText(truncatedText);
            inputView.setSelection(truncatedText.length());
        } else {
            inputView.setText(initialText);
            inputView.setSelection(initialText.length());
        }
        inputView.setNameFilters(99);
    }

    /**
     * 更新按钮状态
     *
     * @param alpha     透明度
     * @param isEnabled 是否可用
     */
    private void updateConfirmState(float alpha, boolean isEnabled) {
        rightView.setAlpha(alpha);
        rightView.setEnabled(isEnabled);
    }

    public void setKeepOpen(boolean keepOpen) {
        this.keepOpen = keepOpen;
    }

    /**
     * One value sets the right button, and two set the right and then the left. Any other count
     * changes nothing.
     */
    public void setButtonTexts(String... parms) {
        if (parms.length == 1) {
            rightView.setText(parms[0]);
        } else if (parms.length == 2) {
            rightView.setText(parms[0]);
            leftView.setText(parms[1]);
        }
    }

    public void hideLeftButton() {
        leftView.setVisibility(View.GONE);
    }

    /**
     * Does nothing when the field is null.
     */
    public void setHint(String hint, int color) {
        if (inputView == null) return;
        inputView.setHint(hint);
        inputView.setHintTextColor(color);
    }

    public interface InputListener {
        public void onConfirm(String text);

        void onCancel();
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    /**
     * Waits 200 ms, then shows the keyboard only if the dialog is still showing. Does nothing when
     * the field is null.
     */
    public void requestFocusDelayed() {
        if (inputView != null) {
            inputView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        setKeyboardVisible(true);
                    }
                }
            }, 200);
        }
    }

    public void setBoldText(boolean isBold) {
        if (inputView == null) return;
        if (isBold) {
            inputView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            inputView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    public void setTitleText(String inputTitle) {
        titleView.setText(inputTitle);
    }

    public void setKeyboardVisible(boolean visibale) {
        try {
            if (visibale) {
                inputView.requestFocus();
                InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
                // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
                imm.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
            } else {
                // Hides the keyboard only when the field is visible. Any exception in either
                // branch is logged instead of thrown.
                if (inputView.getVisibility() == View.VISIBLE) {
                    KeyboardUtils.hideKeyboardByAppContext(inputView);
                }
            }
        } catch (Exception e) {
            AppLogger.error("inputsoft --", "", e);
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the listener runs, for both buttons.
        KeyboardUtils.hideKeyboardByAppContext(inputView);
        if (v.getId() == R.id.dialog_tv_left) {
            if (listener != null) {
                listener.onCancel();
            }
            if (!keepOpen) {
                try {
                    // Exceptions from dismiss are caught and ignored.
                    dismiss();
                } catch (Exception e) {

                }
            }
        } else if (v.getId() == R.id.dialog_tv_rigth) {
            if (listener != null) {
                // The trimmed text is passed, so leading and trailing whitespace never reaches the
                // listener.
                listener.onConfirm(inputView.getText().toString().trim());
            }
            if (!keepOpen) {
                try {
                    dismiss();
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Each creation sets the dialog's window to fullscreen, which hides the status bar while
        // the dialog is shown.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
