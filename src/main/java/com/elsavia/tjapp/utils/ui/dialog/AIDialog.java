/*
 * Non-cancellable dialog that plays a Lottie animation from layout_dialog_ai and is shown with no
 * background dim.
 */
package com.elsavia.tjapp.utils.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;

public class AIDialog extends Dialog {

    LottieAnimationView lottieView;


    public AIDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }


    /**
     * Runs from the constructor, so the animation starts when the dialog is built, before show is
     * called.
     */
    private void initView() {
        setContentView(R.layout.layout_dialog_ai);
        lottieView   = findViewById(R.id.lottie_ai);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        lottieView.playAnimation();
    }


    /**
     * 隐藏背景灰色遮罩层
     */
    public void hideBackgroundDim() {
        if (getWindow() != null) {
            getWindow().setDimAmount(0.0f);
        }
    }

    @Override
    public void show() {
        // The dim is cleared again before every show.
        hideBackgroundDim();
        super.show();
    }
}
