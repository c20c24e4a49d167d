/*
 * Modal dialog that plays a payment result animation and then closes the activity that owns it.
 * showResult stores which animation variant to use and calls showDelayed. showDelayed shows the
 * dialog and queues message 1 on a main-thread handler, and that message plays the result
 * animation. When that animation ends, message 0 follows one second later: it dismisses the
 * dialog, finishes the activity and posts a NameHolder with the payload on the default EventBus.
 * The toast animation's end listener also leads into the result animation.
 */
package com.elsavia.tjapp.customui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;

import app.model2.NameHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付结果对话框
 */

public class PayResultDialog extends AppCompatDialog {
    /**
     * The handler is tied to the main looper, so both messages run on the UI thread whichever
     * thread posted them. Message 0 closes everything and message 1 plays the result.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Any exception from dismiss is ignored, so the activity is still finished and
                    // the event is still posted.
                    try {
                        dismiss();
                    } catch (Exception e) {
                    }
                    finishByHandler(PayResultDialog.this);
                    break;
                case 1:
                    playAnimationDelayed();
                    break;
                default:
                    break;
            }
        }
    };
    boolean started = false;

    public PayResultDialog(Activity context, String payload) {
        // The progress_dialog style sets the window look for this dialog.
        super(context, R.style.progress_dialog);
        this.payload = payload;
        this.mContext = context;
        initView(context);
    }

    private void finishActivity() {
        mContext.finish();
        // The event is posted after the activity is finished and carries the payload given to the
        // constructor.
        EventBus.getDefault().post(new NameHolder(payload));
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.payresult_dialog, null);
        this.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setCanceledOnTouchOutside(false);
        contentText = (TextView) layout.findViewById(R.id.content);
        toastAnimation = (LottieAnimationView) layout.findViewById(R.id.imgToast);
        successAnimation = (LottieAnimationView) layout.findViewById(R.id.imgSuccess);

        // When the toast animation ends, the result animation plays in place of it.
        toastAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showResultAnimation(PayResultDialog.this);
            }
        });
        setContentView(layout);
        setCancelable(false);
        // create builds the dialog now, so its views exist before show is first called.
        this.create();
    }

    static void finishByHandler(PayResultDialog dialog) {
        dialog.finishActivity();
    }

    static void showResultAnimation(PayResultDialog dialog) {
        dialog.playResultAnimation();
    }


    private void playResultAnimation() {
        // isMoneyCheck is set by showResult before the message that leads here is queued. Each
        // name is loaded as a Lottie asset file.
        if (isMoneyCheck) {
            successAnimation.setAnimation("check_money.json");
        } else {
            successAnimation.setAnimation("check.json");
        }
        toastAnimation.setVisibility(View.INVISIBLE);
        successAnimation.setVisibility(View.VISIBLE);
        successAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After the result animation ends, the dialog stays up for 1000 ms before message
                // 0 closes it.
                handler.sendEmptyMessageDelayed(0, 1 * 1000);
            }
        });
        successAnimation.playAnimation();
    }

    private TextView contentText;
    private LottieAnimationView toastAnimation;
    private LottieAnimationView successAnimation;
    Activity mContext;
    String payload;
    boolean isMoneyCheck;

    @Override
    public void dismiss() {
        super.dismiss();
        // The handler is null after dismiss, so showDelayed and the success listener's delayed
        // post need a dialog that has not been dismissed; a second dismiss finds no handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    public void playAnimationDelayed() {
        // This public method runs the same sequence that message 1 triggers.
        playResultAnimation();
    }

    public void showDelayed(long delayMillis) {
        if (!isShowing()) {
            super.show();
        }
        // Even with a zero delay, the message is queued, so the animation starts on a later pass
        // of the main loop after the dialog is shown.
        handler.sendEmptyMessageDelayed(1, delayMillis);
    }

    public void showResult(boolean isMoneyCheck) {
        this.isMoneyCheck = isMoneyCheck;
        // A zero delay starts the result sequence as soon as the main loop reaches the queued
        // message.
        showDelayed(0);
    }

    @Override
    public void show() {
        // The check stops a second show call on a dialog that is already visible.
        if (!isShowing()) {
            super.show();
        }
    }
}
