/*
 * Shows a modal password prompt that reports submit and cancel through PasswordListener, with a
 * title settable through setTitleText. Each edit re-checks the trimmed text and enables confirm
 * only from eight characters. Confirming locks the controls behind a spinner and then hands the
 * text to the listener. The caller ends that lock with setInputState(true), which unlocks the
 * controls and shows the error tip, or with dismiss(), whose listener restores the same unlocked
 * state and hides the keyboard.
 */
package com.elsavia.tjapp.utils.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import log.AppLogger;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.utils.KeyboardUtils;

/**
 * 带密码输入
 */
public class InputPasswordDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView mTitle;
    private TextView errorTips;
    private TextView mNO;
    private TextView mOK;
    private CustomEditText etInput;
    private ImageView ivLoading;
    private PasswordListener mListener;

    /**
     * Views are inflated and wired during construction, so setTitleText and the other setters work
     * before show().
     */
    public InputPasswordDialog(Context context, int themeId) {
        super(context, themeId);
        this.mContext = context;
        initView();
    }

    private void startLoading() {
        Animation loadAnimation = AnimationUtils.loadAnimation(mContext, R.anim.umcsdk_anim_loading);
        ivLoading.startAnimation(loadAnimation);
    }

    private void stopLoading() {
        Animation loadAnimation = AnimationUtils.loadAnimation(mContext, R.anim.umcsdk_anim_loading);
        loadAnimation.cancel();
    }

    /**
     * Full alpha goes with enabled and 0.2 with disabled, so OK's look matches whether a tap is
     * accepted.
     */
    private void enableBtn(float alpha, boolean isEnable) {
        mOK.setAlpha(alpha);
        mOK.setEnabled(isEnable);
    }

    private void initView() {
        setContentView(R.layout.dialog_input_password);
        mTitle = findViewById(R.id.dialog_tv_title);
        errorTips = findViewById(R.id.tv_error_tips);
        mNO = findViewById(R.id.dialog_tv_left);
        mOK = findViewById(R.id.dialog_tv_rigth);
        etInput = findViewById(R.id.input);
        ivLoading = findViewById(R.id.right_btn_loading);
        mOK.setOnClickListener(this);
        mNO.setOnClickListener(this);
        etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the error tip; " pass123 " is seven characters after trimming and
                // keeps OK off, while "pass1234" turns it on.
                String text = s.toString().trim();
                setInputState(false);
                if (!StringUtil.isEmpty(text) && text.length() >= 8) {
                    enableBtn(1f, true);
                } else {
                    enableBtn(0.2f, false);
                }
            }
        });

        // Called after the watcher is attached, so the dialog starts with the error hidden and OK
        // dimmed.
        etInput.setText("");
        // Resets the submit lock on every close, so a reused instance reopens editable.
        setOnDismissListener(dialog -> {
            stopLoading();
            ivLoading.clearAnimation();
            ivLoading.setVisibility(View.GONE);
            mOK.setVisibility(View.VISIBLE);
            etInput.setEnabled(true);
            mNO.setEnabled(true);
            toggleSoftKeyboard(false);
        });
        // Outside touches do not close the dialog, so leaving it goes through cancel, a successful
        // submit, or a back press.
        setCanceledOnTouchOutside(false);
        // While the error shows, a tap on the field clears it, which through the watcher hides the
        // tip and disables OK again.
        etInput.setOnClickListener(v -> {
            if (errorTips.getVisibility() == View.VISIBLE) {
                etInput.setText("");
            }
        });

    }

    public void setListener(PasswordListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Waits 200 ms and opens the keyboard only if the dialog is still showing by then.
     */
    public void requestInputFocusDelayed() {
        if (etInput != null) {
            etInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        toggleSoftKeyboard(true);
                    }

                }
            }, 200);
        }
    }

    public void setTitleText(String text) {
        mTitle.setText(text);
    }

    /**
     * true unlocks after a failed submit: spinner off, OK back, input and cancel re-enabled,
     * keyboard reopened after the delay; false just hides the tip.
     */
    public void setInputState(boolean isError) {
        errorTips.setVisibility(isError ? View.VISIBLE : View.INVISIBLE);
        if (isError) {
            stopLoading();
            ivLoading.clearAnimation();
            ivLoading.setVisibility(View.GONE);
            mOK.setVisibility(View.VISIBLE);
            etInput.setEnabled(true);
            mNO.setEnabled(true);
            requestInputFocusDelayed();
        }
    }


    /**
     * Showing forces the keyboard onto the focused field; hiding happens only when the field is
     * visible and the dialog has focus; exceptions are logged and ignored.
     */
    public void toggleSoftKeyboard(boolean visibility) {
        try {
            if (visibility) {
                etInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) etInput.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etInput, InputMethodManager.SHOW_FORCED);
            } else {
                if (etInput.getVisibility() == View.VISIBLE) {
                    if (this.getCurrentFocus() != null) {
                        KeyboardUtils.hideKeyboardByAppContext(etInput);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error("inputsoft --", "", e);
        }

    }

    @Override
    public void onClick(View v) {
        // Cancel notifies, hides the keyboard and dismisses, which also runs the dismiss listener.
        if (v.getId() == R.id.dialog_tv_left) {
            if (mListener != null) {
                mListener.onCancel();
            }
            toggleSoftKeyboard(false);
            this.dismiss();
        } else if (v.getId() == R.id.dialog_tv_rigth) {
            // No dismiss here: the caller must answer with setInputState(true) or dismiss(). The
            // lock comes before the listener runs, so an answer given inside it is kept.
            setInputState(false);
            mOK.setVisibility(View.GONE);
            ivLoading.setVisibility(View.VISIBLE);
            etInput.setEnabled(false);
            mNO.setEnabled(false);
            startLoading();
            toggleSoftKeyboard(false);
            if (mListener != null) {
                mListener.onPasswordSubmit(etInput.getText().toString().trim());
            }
        }
    }

    /**
     * Both callbacks are optional; every call site checks the listener for null.
     */
    public interface PasswordListener {

        void onPasswordSubmit(String password);

        void onCancel();

    }
}
