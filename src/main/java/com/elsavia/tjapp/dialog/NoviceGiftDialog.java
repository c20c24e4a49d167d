/*
 * Gift dialog with two exits: tapping the success image plays a 100 ms press animation and then
 * dismisses, while the close image dismisses at once; both paths notify OnCloseListener after
 * dismiss. The closing flag lets only the first tap act until the dialog starts again, so a double
 * tap cannot run the animation or the listener twice. Back, outside taps and cancel are all
 * blocked. Tip text may be set before or after the views exist, because updateTip runs both from
 * setTipText and from initView.
 */
package com.elsavia.tjapp.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.tjapp.R;

public class NoviceGiftDialog extends Dialog implements View.OnClickListener {

    private ImageView successImage;
    private ImageView closeImage;
    private TextView tipText;
    private OnCloseListener closeListener;
    private String tipContent;
    /**
     * Set by the first accepted click and cleared in onStart, so a reshown dialog accepts clicks
     * again.
     */
    private boolean closing;

    public NoviceGiftDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_novice_gift);
        initViews();
        setupWindow();
    }

    private void initViews() {
        successImage = findViewById(R.id.iv_novice_gift_success);
        closeImage = findViewById(R.id.iv_novice_gift_close);
        tipText = findViewById(R.id.tv_tip);
        successImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        updateTip();
    }

    private void setupWindow() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void onBackPressed() {
        // 取消返回键功能
    }

    @Override
    protected void onStart() {
        super.onStart();
        closing = false;
    }

    @Override
    public void onClick(View v) {
        if (closing) {
            return;
        }
        closing = true;
        if (v.getId() == R.id.iv_novice_gift_success) {
            playPressAnimation();
        } else if (v.getId() == R.id.iv_novice_gift_close) {
            dismiss();
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    private void playPressAnimation() {
        if (successImage == null) {
            return;
        }

        // 先设置pivot再动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(successImage, "scaleX", 1f, 0.98f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(successImage, "scaleY", 1f, 0.98f);

        AnimatorSet set = new AnimatorSet();
        if(tipText!=null){
            // Gives the tip text the same scaling center as the image, so the two shrink toward
            // one point instead of drifting apart.
            adjustPivot();
            ObjectAnimator tipScaleX = ObjectAnimator.ofFloat(tipText, "scaleX", 1f, 0.98f);
            ObjectAnimator tipScaleY = ObjectAnimator.ofFloat(tipText, "scaleY", 1f, 0.98f);
            set.playTogether(scaleX, scaleY, tipScaleX, tipScaleY);
        }else{
            set.playTogether(scaleX, scaleY);
        }
        set.setDuration(100);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Dismiss and the listener run only after the animation has ended, so the pressed
                // effect is visible first.
                dismiss();
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });

        set.start();
    }

    private void adjustPivot() {
        try {
            // 获取图片的实际绘制位置
            int[] imageLoc = new int[2];
            int[] textLoc = new int[2];

            successImage.getLocationOnScreen(imageLoc);
            tipText.getLocationOnScreen(textLoc);

            // 计算图片中心点在屏幕上的坐标
            float imageCenterX = imageLoc[0] + successImage.getWidth() / 2f;
            float imageCenterY = imageLoc[1] + successImage.getHeight() / 2f;

            // 计算相对于TextView左上角的相对位置
            float pivotX = imageCenterX - textLoc[0];
            float pivotY = imageCenterY - textLoc[1];

            // If the location lookup throws, the pivots are never set and the text keeps its
            // previous pivot.
            tipText.setPivotX(pivotX);
            tipText.setPivotY(pivotY);
        } catch (Exception e) {
        }
    }

    private void updateTip() {
        // Null and blank input are ignored, so the layout's default tip stays; before initView,
        // tipText is null and the text is only stored.
        String tip = tipContent == null ? "" : tipContent.trim();
        if (tipText != null && !TextUtils.isEmpty(tip)) {
            try {
                tipText.setText(tip);
            } catch (Exception ignore) {
            }
        }
    }

    public void setTipText(String text) {
        this.tipContent = text;
        updateTip();
    }

    public void setOnCloseClickListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    public interface OnCloseListener {
        void onClose();
    }
}
