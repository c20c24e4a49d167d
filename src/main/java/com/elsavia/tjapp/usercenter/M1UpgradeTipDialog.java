/*
 * Provides an upgrade prompt dialog in two forms, chosen by the constructor. The two-argument
 * constructor shows a confirm and cancel layout whose buttons report to OnTipActionListener and
 * then dismiss. The three-argument constructor with type 1 shows a two-step informational layout
 * whose button first advances to the second step and then confirms. While that form is started, a
 * main-looper TipHandler cycles a dot image every delayMillis. With any other type no content view
 * is set and no handler exists.
 */
package com.elsavia.tjapp.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ResourceUtils;

import java.lang.ref.WeakReference;

/**
 * M1 升级提示弹窗
 */
public class M1UpgradeTipDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Cycled in order by TipHandler, and doteIndex stays within 0 to 2.
     */
    private int[] doteImages = new int[]{R.drawable.m1_red_dote, R.drawable.m1_green_dote, R.drawable.m1_blue_dote};
    private int doteIndex = 0;
    private ImageView doteView;
    private OnTipActionListener listener;
    /**
     * Set only by the type 1 constructor and null otherwise, which is why onStart and onStop check
     * it.
     */
    private Handler handler;
    private TextView cancelButton, sureButton;

    /**
     * Interval in milliseconds between dot changes.
     */
    private static int delayMillis = 300;

    public M1UpgradeTipDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initFirstPage();
    }

    public M1UpgradeTipDialog(Context context, int type, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Only type 1 builds the second layout and its handler.
        if (type == 1) {
            handler = new TipHandler(Looper.getMainLooper(), this);
            initSecondPage();
        }
    }

    /**
     * 初始化升级弹窗样式一
     */
    private void initFirstPage() {
        setContentView(R.layout.dialog_m1_upgrade);
        sureButton = findViewById(R.id.sure);
        cancelButton = findViewById(R.id.cancel);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }



    /**
     * 初始化升级弹窗样式二
     */
    private void initSecondPage() {
        setContentView(R.layout.dialog_upgrade_complete);
        TextView iKnowButton = findViewById(R.id.i_know);
        TextView content = findViewById(R.id.content);
        content.setText(Html.fromHtml(ResourceUtils.getString(R.string.one) + "<b>"
                + ResourceUtils.getString(R.string.upgrade_tip_2) + "</b>" + ResourceUtils.getString(R.string.upgrade_tip_3) + "<br/>"
                + ResourceUtils.getString(R.string.upgrade_tip_4) + "<br/>" + ResourceUtils.getString(R.string.upgrade_tip_5) + "<b>"
                + ResourceUtils.getString(R.string.upgrade_tip_6) + "</b>"));
        doteView = findViewById(R.id.dote);
        // Starts the dot cycle from the constructor. onStart schedules it again, but scheduleDote
        // drops any pending message first, so only one stays queued.
        scheduleDote();
        iKnowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = iKnowButton.getText().toString();
                // The button text decides the step. While it reads the operate_next string, a
                // click swaps the text, relabels the button and switches the visible page. Once
                // the button is relabeled, the next click confirms.
                if (ResourceUtils.getString(R.string.operate_next).equalsIgnoreCase(text)) {
                    content.setText(Html.fromHtml(ResourceUtils.getString(R.string.upgrade_tip_21)
                            + "<b>" + ResourceUtils.getString(R.string.upgrade_tip22) + "</b>" + ResourceUtils.getString(R.string.upgrade_tip23)
                            + "<br/>" + ResourceUtils.getString(R.string.upgrade_tip24) + "<b>" + ResourceUtils.getString(R.string.upgrade_tip25) + "</b>"
                            + ResourceUtils.getString(R.string.enter)));
                    iKnowButton.setText(ResourceUtils.getString(R.string.i_know));
                    RelativeLayout firstPageView = findViewById(R.id.firstPage);
                    RelativeLayout secondPageView = findViewById(R.id.secondPage);
                    firstPageView.setVisibility(View.GONE);
                    secondPageView.setVisibility(View.VISIBLE);
                } else {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    // Pending dot messages are cleared before dismissing, so no further image
                    // updates stay queued.
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    dismiss();
                }
            }
        });
    }


    /**
     * Keeps at most one message 101 pending. It dereferences handler, so it must only be called
     * when handler exists, as on the type 1 path.
     */
    private void scheduleDote() {
        if (handler.hasMessages(101)) {
            handler.removeMessages(101);
        }
        handler.sendEmptyMessageDelayed(101, delayMillis);
    }

    public void setListener(OnTipActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sure) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        } else if (v.getId() == R.id.cancel) {
            if (listener != null) {
                listener.cancel();
            }
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are applied after super.show: full width, content height, and no decor
        // padding.
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(attributes);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (handler != null) {
            scheduleDote();
        }
    }

    @Override
    protected void onStop() {
        // Stopping clears every pending message, which ends the dot cycle until onStart schedules
        // it again.
        super.onStop();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Holds the dialog weakly and returns without doing anything once the dialog has been
     * collected.
     */
    class TipHandler extends Handler {
        private WeakReference<M1UpgradeTipDialog> dialogRef;

        public TipHandler(Looper looper, M1UpgradeTipDialog dialog) {
            super(looper);
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            M1UpgradeTipDialog dialog = dialogRef.get();
            if (dialog == null) {
                return;
            }
            if (msg.what == 101) {
                // The index advances modulo 3, giving 0, 1, 2, 0 and so on. The next tick is then
                // scheduled, which keeps the cycle running until the messages are removed.
                doteIndex++;
                doteIndex = doteIndex % 3;
                doteView.setImageResource(doteImages[doteIndex]);
                scheduleDote();
            }
        }
    }

    /**
     * Callbacks for the confirm action and the cancel button. The listener is optional, and every
     * call site checks it for null.
     */
    public interface OnTipActionListener {
        void onConfirm();
        void cancel(); //取消
    }


}
