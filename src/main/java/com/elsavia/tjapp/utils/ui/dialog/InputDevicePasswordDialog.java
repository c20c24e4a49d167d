/*
 * Shows a modal password prompt for a device and reports the user's choice through
 * DevicePasswordListener. Each edit re-checks the trimmed text and gates the confirm button.
 * Confirming hands the text to the listener and locks the controls behind a spinner until the
 * caller answers. The answer is setInputState(true), which unlocks them and shows the error tip,
 * or dismiss(), whose listener restores the same unlocked state. Cancel and forgot-password each
 * notify the listener and dismiss, and the soft keyboard is shown or hidden through
 * toggleSoftKeyboard at each step.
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
public class InputDevicePasswordDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView mTitle;
    private TextView errorTips;
    private TextView mNO;
    private TextView mOK;
    private TextView tvForgetPassword;
    private CustomEditText etInput;
    private ImageView ivLoading;
    private DevicePasswordListener mListener;
    private boolean notifyOnDismiss = true;

    /**
     * The layout is inflated and every view wired during construction, so the public methods can
     * be called right after it, before show().
     */
    public InputDevicePasswordDialog(Context context, int themeId) {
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
     * Callers pair full alpha with enabled and 0.2 with disabled, so the button's look always
     * matches whether a tap is accepted.
     */
    private void enableBtn(float alpha, boolean isEnable) {
        mOK.setAlpha(alpha);
        mOK.setEnabled(isEnable);
    }

    private void initView() {
        setContentView(R.layout.dialog_input_device_password);
        mTitle = findViewById(R.id.dialog_tv_title);
        errorTips = findViewById(R.id.tv_error_tips);
        mNO = findViewById(R.id.dialog_tv_left);
        mOK = findViewById(R.id.dialog_tv_rigth);
        tvForgetPassword = findViewById(R.id.tv_forget_password);
        etInput = findViewById(R.id.input);
        ivLoading = findViewById(R.id.right_btn_loading);
        mOK.setOnClickListener(this);
        mNO.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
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
                // Every edit hides the error tip and re-gates OK on the trimmed length: "  abc12 "
                // trims to five characters and keeps OK disabled, while "abc123" enables it.
                String text = s.toString().trim();
                setInputState(false);
                if (!StringUtil.isEmpty(text) && text.length() >= 6) {
                    enableBtn(1f, true);
                } else {
                    enableBtn(0.2f, false);
                }
            }
        });

        // Runs after the watcher is attached, so this empty text passes through it once and the
        // dialog opens with the error hidden and OK dimmed and disabled.
        etInput.setText("");
        // However the dialog closes, mid-submit included, this swaps the spinner back for OK and
        // re-enables the controls, so the same instance reopens editable; it then hides the
        // keyboard.
        setOnDismissListener(dialog -> {
            stopLoading();
            ivLoading.clearAnimation();
            ivLoading.setVisibility(View.GONE);
            mOK.setVisibility(View.VISIBLE);
            etInput.setEnabled(true);
            mNO.setEnabled(true);
            tvForgetPassword.setEnabled(true);
            toggleSoftKeyboard(false);
        });
        // Tapping the field while the error shows clears it; the watcher then hides the tip and
        // disables OK until six characters are typed again.
        etInput.setOnClickListener(v -> {
            if (errorTips.getVisibility() == View.VISIBLE) {
                etInput.setText("");
            }
        });

    }

    public void setListener(DevicePasswordListener mListener) {
        this.mListener = mListener;
    }

    /**
     * false marks a dismissal made by the page itself, which is not to be reported back.
     */
    public void setNotifyOnDismiss(boolean notifyOnDismiss) {
        this.notifyOnDismiss = notifyOnDismiss;
    }

    /**
     * The keyboard opens 200 ms later, and only if the dialog is still showing then, so a dismiss
     * in the meantime does not bring it up.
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

    /**
     * false only hides the tip; true also ends the submit lock by restoring OK, re-enabling input,
     * cancel and forgot-password, and reopening the keyboard.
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
            tvForgetPassword.setEnabled(true);
            requestInputFocusDelayed();
        }
    }


    /**
     * Any exception here is logged and swallowed, so keyboard handling never interrupts the dialog
     * flow.
     */
    public void toggleSoftKeyboard(boolean visibility) {
        try {
            if (visibility) {
                etInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) etInput.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etInput, InputMethodManager.SHOW_FORCED);
            } else {
                // Hiding is skipped unless the field is visible and the dialog holds a focused
                // view.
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
        // Cancel and forgot-password notify first, then hide the keyboard and dismiss, which also
        // runs the dismiss listener.
        if (v.getId() == R.id.dialog_tv_left) {
            if (mListener != null) {
                mListener.onCancel();
            }
            toggleSoftKeyboard(false);
            this.dismiss();
        } else if (v.getId() == R.id.dialog_tv_rigth) {
            // The trimmed text goes out before the controls are locked below; the dialog stays
            // open until the caller calls setInputState(true) or dismiss().
            if (mListener != null) {
                mListener.onPasswordSubmit(etInput.getText().toString().trim());
            }
            setInputState(false);
            mOK.setVisibility(View.GONE);
            ivLoading.setVisibility(View.VISIBLE);
            etInput.setEnabled(false);
            mNO.setEnabled(false);
            tvForgetPassword.setEnabled(false);
            startLoading();
            toggleSoftKeyboard(false);
        } else if (v.getId() == R.id.tv_forget_password) {
            if (mListener != null) {
                mListener.onForgetPassword();
            }
            toggleSoftKeyboard(false);
            this.dismiss();
        }
    }

    public interface DevicePasswordListener {

        void onPasswordSubmit(String password);

        void onCancel();

        void onForgetPassword();
    }
}
