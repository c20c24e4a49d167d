/*
 * Verification-code dialog: tapping the send button notifies the listener and starts a 60-second
 * countdown on that button, while confirming passes the trimmed typed code to the listener and
 * locks the dialog in a spinning loading state. The loading state is left only through
 * showErrorTips(true) or dismissal, both of which restore the confirm text, input and cancel
 * button. A text watcher keeps confirm disabled while the trimmed input is empty and hides the
 * error tip on every edit. Dismissal also disposes any running countdown and resets the send
 * button.
 */
package com.elsavia.tjapp.utils.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.ResourceUtils;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import log.AppLogger;

public class SendSmsDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView titleText, leftText, rightText, errorTips;
    private Button sendSmsButton;
    private ImageView loadingIcon;
    private SendSmsListener listener;
    private CustomEditText verifyEdit;

    public SendSmsDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    /**
     * Holds the countdown subscription, assigned in onSubscribe, so that dismissal can cancel it.
     */
    Disposable disposable;

    private void initViews() {
        setContentView(R.layout.dialog_send_sms);
        titleText = findViewById(R.id.dialog_tv_title);
        errorTips = findViewById(R.id.tv_error_tips);
        leftText = findViewById(R.id.dialog_tv_left);
        rightText = findViewById(R.id.dialog_tv_rigth);
        verifyEdit = findViewById(R.id.ed_verify);
        loadingIcon = findViewById(R.id.right_btn_loading);
        sendSmsButton = findViewById(R.id.btn_Sendsms);
        rightText.setOnClickListener(this);
        leftText.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);
        // Visible-password input type shows the code as plain text while the dialog keeps its own
        // layout.
        verifyEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        verifyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = s.toString().trim();
                // Any edit clears the error tip, so a wrong code stops showing as wrong once the
                // user starts retyping.
                showErrorTips(false);
                if (StringUtil.isEmpty(s1)) {
                    setRightButtonState(.2f, false);
                } else {
                    setRightButtonState(1f, true);
                }
            }
        });
        // Setting empty text fires the watcher above, so the dialog opens with confirm disabled at
        // alpha 0.2 and the error tip invisible.
        verifyEdit.setText("");

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                stopLoadingAnimation();
                loadingIcon.clearAnimation();
                loadingIcon.setVisibility(View.GONE);
                rightText.setVisibility(View.VISIBLE);
                verifyEdit.setEnabled(true);
                leftText.setEnabled(true);
                toggleKeyboard(false);
                // A disposed countdown never reaches onComplete, so the button reset done there is
                // repeated here; otherwise a reopened dialog could keep a frozen "NNs" label and a
                // disabled button.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                    sendSmsButton.setTextColor(ResourceUtils.getColor(R.color.color_4285F6));
                    sendSmsButton.setText(ResourceUtils.getString(R.string.m1s_retry_verify_code));
                    sendSmsButton.setEnabled(true);
                }
            }
        });

        verifyEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While an error is shown, tapping the field clears it; through the watcher this
                // also hides the tip and disables confirm.
                if (errorTips.getVisibility() == View.VISIBLE) {
                    verifyEdit.setText("");
                }
            }
        });
    }

    private void setRightButtonState(float alpha, boolean enable) {
        rightText.setAlpha(alpha);
        rightText.setEnabled(enable);
    }

    public void setListener(SendSmsListener listener) {
        this.listener = listener;
    }

    /**
     * Waits 200 ms before raising the keyboard, and the isShowing check prevents forcing it up
     * after the dialog has closed.
     */
    public void showKeyboardDelayed() {
        if (verifyEdit != null) {
            verifyEdit.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (isShowing()) {
                        toggleKeyboard(true);
                    }

                }
            }, 200);
        }
    }

    public void setSendSmsEnabled(boolean enable) {
        sendSmsButton.setEnabled(enable);
    }

    /**
     * Hidden tips use INVISIBLE rather than GONE, so the layout keeps their space; showing them
     * also ends the loading state and reopens input.
     */
    public void showErrorTips(boolean show) {
        errorTips.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (show) {
            stopLoadingAnimation();
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.GONE);
            rightText.setVisibility(View.VISIBLE);
            verifyEdit.setEnabled(true);
            leftText.setEnabled(true);
            showKeyboardDelayed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_tv_left) {
            if (listener != null) {
                listener.onCancel();
            }
            toggleKeyboard(false);
            dismiss();
        } else if (view.getId() == R.id.dialog_tv_rigth) {
            if (listener != null) {
                listener.onConfirm(verifyEdit.getText().toString().trim());
            }
            showErrorTips(false);
            rightText.setVisibility(View.GONE);
            loadingIcon.setVisibility(View.VISIBLE);
            verifyEdit.setEnabled(false);
            leftText.setEnabled(false);
            startLoadingAnimation();
            toggleKeyboard(false);
        } else if (view.getId() == R.id.btn_Sendsms) {
            // The countdown starts right after the listener call, whatever the outcome of the
            // send; the caller can use setSendSmsEnabled to change the button.
            if (listener != null) {
                listener.onSendSms();
            }
            sendSmsButton.setText("短信发送中");
            sendSmsButton.setEnabled(false);
            startCountdown();
        }
    }

    public interface SendSmsListener {
        void onCancel();

        void onConfirm(String code);

        void onSendSms();
    }

    // Counts down from 60 seconds on the send button, then re-enables it
    private void startCountdown() {
        sendSmsButton.setTextColor(ResourceUtils.getColor(R.color.color_BFBFBF));
        // Emits 0 through 60 (61 values), the first at once and then one per second; the map turns
        // 0 into "60s" and 60 into "0s", so after about 60 seconds onComplete re-enables the
        // button.
        Observable.intervalRange(0L, 61L, 0L, 1L, TimeUnit.SECONDS)
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long aLong) throws Exception {
                        return (60 - aLong) + "s";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(String value) {
                        sendSmsButton.setText(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        sendSmsButton.setTextColor(ResourceUtils.getColor(R.color.color_4285F6));
                        sendSmsButton.setText(ResourceUtils.getString(R.string.m1s_retry_verify_code));
                        sendSmsButton.setEnabled(true);
                    }
                });
    }

    private void startLoadingAnimation() {
        // Starts the rotation defined by the loading animation resource on the spinner icon.
        Animation rotate = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.umcsdk_anim_loading);
        loadingIcon.startAnimation(rotate);
    }

    private void stopLoadingAnimation() {
        Animation rotate = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.umcsdk_anim_loading);
        rotate.cancel();
    }


    /**
     * Showing requests focus and forces the soft keyboard; hiding runs only when the field is
     * visible and the dialog has a focused view. Any exception is logged rather than thrown.
     */
    public void toggleKeyboard(boolean isShow) {
        try {
            if (isShow) {
                verifyEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) verifyEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(verifyEdit, InputMethodManager.SHOW_FORCED);
            } else if (verifyEdit.getVisibility() == View.VISIBLE && getCurrentFocus() != null) {
                KeyboardUtils.hideKeyboardByAppContext(verifyEdit);
            }
        } catch (Exception e) {
            AppLogger.error("inputsoft --", "", e);
        }
    }
}
