/*
 * An input row built in code from the XML attributes. Its inner EditText drives the clear button,
 * the password eye and the error tip line. A single action text beside the field is shared by
 * three setters: the graphic code, the send-code and the forgot-password ones. The send-code flow
 * disables that action, runs a 60-second countdown on it, and then restores its label. Many
 * methods are plain aliases of one another, for example the several reset, enable and disable
 * names.
 */
package com.elsavia.ztapp.unified.common.cpn;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.ztapp.unified.R;
import ui.verify.GraphicCodeView;

/**
 * Input row of the unified account screens: area code, text field, clear button, password eye,
 * graphic code / send-code action, and an error tip line beneath.
 */
public class CustomEditTextNew extends LinearLayout implements GraphicCodeView {

    /** Click on the action text shown beside an error. */
    public interface OnClickActionListener {
        void onClick(View v);
    }

    /** Click on the action text shown with an error tip. */
    public interface OnTipActionClickListener {
        void onClick(View view);
    }

    private static final int COUNTDOWN_SECONDS = 60;

    private final TextView regionText;
    private final EditText editText;
    private final ImageView clearView;
    private final ImageView eyeView;
    private final TextView actionView;
    private final TextView errorView;
    private final TextView errorActionView;
    /**
     * Starts false, so the first tap on the eye reveals the text.
     */
    private boolean passwordShown;
    private boolean password;
    /**
     * While this is false, clicks on the send-code action are dropped, as during a countdown.
     */
    private boolean sendCodeEnabled = true;
    /**
     * When set, it replaces the default send-code label each time the send code is reset.
     */
    private String resendText;
    /**
     * Holds a value only while a countdown runs, and is set back to null by resetSendCode.
     */
    private CountDownTimer countDownTimer;
    private String graphicScene;

    public CustomEditTextNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        regionText = new TextView(context);
        regionText.setVisibility(GONE);
        // Built from the same attributes as the outer view, so XML settings such as inputType and
        // hint reach the field.
        editText = new EditText(context, attrs);
        // The attributes also carry the outer view's android:id. Clearing the id here keeps the
        // inner field from sharing it.
        editText.setId(View.NO_ID);
        clearView = new ImageView(context);
        clearView.setImageResource(R.mipmap.ic_clear_input);
        clearView.setVisibility(GONE);
        eyeView = new ImageView(context);
        eyeView.setImageResource(android.R.drawable.ic_menu_view);
        actionView = new TextView(context);
        actionView.setVisibility(GONE);
        row.addView(regionText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        row.addView(clearView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.addView(eyeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.addView(actionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout tipRow = new LinearLayout(context);
        tipRow.setOrientation(HORIZONTAL);
        errorView = new TextView(context);
        errorView.setTextColor(Color.RED);
        errorActionView = new TextView(context);
        errorActionView.setTextColor(Color.BLUE);
        tipRow.addView(errorView);
        tipRow.addView(errorActionView);
        errorView.setVisibility(GONE);
        errorActionView.setVisibility(GONE);
        addView(tipRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The field a finger high and each of its taps (area code, clear, eye, action) a finger's size.
        int finger = Math.round(40 * getResources().getDisplayMetrics().density);
        row.setGravity(Gravity.CENTER_VERTICAL);
        editText.setMinHeight(finger * 6 / 5);
        regionText.setMinHeight(finger);
        regionText.setGravity(Gravity.CENTER_VERTICAL);
        regionText.setPadding(0, 0, finger / 5, 0);
        clearView.setMinimumWidth(finger);
        clearView.setMinimumHeight(finger);
        eyeView.setMinimumWidth(finger);
        eyeView.setMinimumHeight(finger);
        actionView.setMinWidth(finger);
        actionView.setMinHeight(finger);
        actionView.setGravity(Gravity.CENTER);
        errorActionView.setMinHeight(finger);
        errorActionView.setGravity(Gravity.CENTER_VERTICAL);

        // Read once from the attributes. The eye shows only when bit 0x80 of the input type is
        // set, and a later change to the input type does not update it.
        password = (editText.getInputType() & 0x80) != 0;
        eyeView.setVisibility(password ? VISIBLE : GONE);
        eyeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordShown = !passwordShown;
                editText.setTransformationMethod(passwordShown
                  ? HideReturnsTransformationMethod.getInstance()
                  : PasswordTransformationMethod.getInstance());
                // Puts the cursor back at the end of the text after the transformation method is
                // swapped.
                editText.setSelection(editText.getText().length());
            }
        });
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearText();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change to the text clears the error, including setText and clearText called
                // from code. So showError has to come after any setText, or its message disappears
                // at once.
                clearView.setVisibility(s.length() > 0 && editText.hasFocus() ? VISIBLE : GONE);
                clearError();
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear button shows only when the field has focus and holds text.
                clearView.setVisibility(hasFocus && editText.getText().length() > 0 ? VISIBLE : GONE);
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }

    public String getTextString() {
        // The text is trimmed, so "  " counts as empty in isEmpty and its aliases.
        return editText.getText().toString().trim();
    }

    public void setText(String text) {
        editText.setText(text);
        // For non-null text, the cursor is placed at the end.
        if (text != null) {
            editText.setSelection(editText.getText().length());
        }
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void clearText() {
        editText.setText("");
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(getTextString());
    }

    public boolean isTextEmpty() {
        return isEmpty();
    }

    public boolean isInputEmpty() {
        return isEmpty();
    }

    public boolean isValid() {
        return !isEmpty();
    }

    // Region (dialing code) part

    public String getRegionText() {
        return regionText.getText().toString();
    }

    public void setRegionText(String text) {
        regionText.setText(text);
    }

    public void setRegionGroupShow(boolean show) {
        regionText.setVisibility(show ? VISIBLE : GONE);
    }

    public void setClickRegionListener(OnClickListener listener) {
        regionText.setOnClickListener(listener);
    }

    public void setLengthMaxPhone(int length) {
        // Replaces every input filter on the field, including any maxLength filter that came from
        // XML.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public String getPhoneNumber() {
        // Removes spaces only. "138 0013" becomes "1380013" and passes isPhoneValid, while "+86"
        // fails because of the "+".
        return getTextString().replace(" ", "");
    }

    public boolean isPhoneValid() {
        String phone = getPhoneNumber();
        return !TextUtils.isEmpty(phone) && TextUtils.isDigitsOnly(phone);
    }

    // Errors

    public void showError(String error) {
        errorView.setText(error);
        errorView.setVisibility(VISIBLE);
        // Hides the action text but leaves its click listener in place. Only clearError removes
        // it.
        errorActionView.setVisibility(GONE);
    }

    public void showErrorTip(String tip) {
        showError(tip);
    }

    /**
     * Behaves the same as showErrorTipWithAction. Only the listener type differs.
     */
    public void showActionError(String error, String action, final OnClickActionListener listener) {
        showError(error);
        errorActionView.setText(action);
        errorActionView.setVisibility(VISIBLE);
        errorActionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void showErrorTipWithAction(String tip, String action, final OnTipActionClickListener listener) {
        showError(tip);
        errorActionView.setText(action);
        errorActionView.setVisibility(VISIBLE);
        errorActionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void clearError() {
        errorView.setText("");
        errorView.setVisibility(GONE);
        errorActionView.setVisibility(GONE);
        // Drops the action listener, so a hidden tip cannot fire an old callback.
        errorActionView.setOnClickListener(null);
    }

    public void resetState() {
        clearError();
    }

    public void resetInputState() {
        clearError();
        clearInputFocus();
    }

    public void resetInput() {
        clearText();
        clearError();
    }

    // Focus

    public void requestInputFocus() {
        editText.requestFocus();
    }

    public void focusInput() {
        requestInputFocus();
    }

    public void clearInputFocus() {
        editText.clearFocus();
    }

    // Graphic code part

    @Override
    public void setClickGraphicCodeListener(OnClickListener listener) {
        actionView.setVisibility(VISIBLE);
        // The action text is shared. A default label is set only while it is empty, so the first
        // of the three action setters to run fixes the label, and each setter replaces the
        // previous click listener.
        if (actionView.length() == 0) {
            actionView.setText(R.string.refresh);
        }
        actionView.setOnClickListener(listener);
    }

    public void loadGraphicCode(String scene, GraphicCodeView.ResultCallback callback) {
        // Stores the scene and clears the input.
        graphicScene = scene;
        clearText();
    }

    public void refreshGraphicCode(String scene, GraphicCodeView.ResultCallback callback) {
        loadGraphicCode(scene, callback);
    }

    // Send verify code part

    public void setClickSendVerifyCodeListener(final OnClickListener listener) {
        actionView.setVisibility(VISIBLE);
        if (actionView.length() == 0) {
            actionView.setText(R.string.login_sms_send_code);
        }
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops clicks while sending is disabled, for example during a countdown.
                if (sendCodeEnabled && listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void setResendText(String text) {
        resendText = text;
        actionView.setText(text);
    }

    public void startCountdown() {
        // Disables the action before the timer starts. Any running timer is cancelled first, so
        // two timers never write to the label.
        disableSendCode();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left. For example, 59999 ms becomes "59s".
                actionView.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                resetSendCode();
            }
        };
        countDownTimer.start();
    }

    public void resetSendCode() {
        if (countDownTimer != null) {
            // onFinish also ends up here while the field still holds the timer, so the field is
            // cleared and canSendCode becomes true again.
            countDownTimer.cancel();
            countDownTimer = null;
            actionView.setText(R.string.login_sms_send_code);
        }
        // A resend label set earlier overrides the default label. For example, after
        // setResendText("Resend") the end of a countdown shows "Resend". With no timer and no
        // resend label, the text stays as it was.
        if (resendText != null) {
            actionView.setText(resendText);
        }
        enableSendCode();
    }

    public void enableSendCode() {
        sendCodeEnabled = true;
        actionView.setEnabled(true);
    }

    public void enableSendCodeButton() {
        enableSendCode();
    }

    public void disableSendCode() {
        sendCodeEnabled = false;
        actionView.setEnabled(false);
    }

    public boolean isSendCodeEnabled() {
        return sendCodeEnabled;
    }

    public boolean canSendCode() {
        // Needs sending to be enabled and no timer held. enableSendCode on its own during a
        // countdown still gives false.
        return sendCodeEnabled && countDownTimer == null;
    }

    public void enableSend() {
        enableSendCode();
    }

    public void disableSend() {
        disableSendCode();
    }

    public void disableSendCodeButton() {
        disableSendCode();
    }

    public void lockSendCode() {
        disableSendCode();
    }

    public void resetSendCodeButton() {
        resetSendCode();
    }

    public void onVerifyCodeSent() {
        startCountdown();
    }

    public void stopCountdown() {
        resetSendCode();
    }

    public void finishCountdown() {
        resetSendCode();
    }

    // Password part

    /** Password of 8 to 20 letters and digits. */
    public boolean isPasswordValid() {
        // The whole trimmed text must match. "abc12345" passes, while "abc 1234" and a 7-character
        // text fail.
        return getTextString().matches("[A-Za-z0-9]{8,20}");
    }

    public void addClickForgotPasswordListener(OnClickListener listener) {
        actionView.setVisibility(VISIBLE);
        if (actionView.length() == 0) {
            actionView.setText(R.string.unified_page_title_forgot_password);
        }
        actionView.setOnClickListener(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a running countdown so it does not keep writing to a detached view. This also
        // resets the label.
        if (countDownTimer != null) {
            resetSendCode();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passes the enabled state to the field only. The clear, eye and action views keep their
        // own state.
        editText.setEnabled(enabled);
    }
}
