/*
 * Extends the ExoPlayer control view with two 200 ms animator sets, built once in the constructor
 * from views found in the inflated control layout. The show set slides layer1_layout down 82 dp
 * while fading it out, and shifts the other two targets down 8 dp. The hide set plays the exact
 * reverse. Only the hide set is started here, through playHideAnimation, which runs it at most
 * once per instance because pendingHide is cleared after the first start.
 */
package com.elsavia.tjapp.customui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

public class CustomPlayerControlView extends PlayerControlView {

    private View layer1View;
    private Context context;
    private View playView;
    private View bottomView;
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;
    /**
     * True until the first hide animation starts; nothing in this class sets it back to true.
     */
    private boolean pendingHide = true;

    public CustomPlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始化成员变量
        this.context = context;
        setupAnimators();
    }

    /**
     * Must run after super has inflated the control layout, because both views are looked up by id
     * from it.
     */
    private void setupAnimators() {

        playView = findViewById(R.id.rl_play);
        layer1View = findViewById(R.id.layer1_layout);

        // 下移82dp的动画
        int dpToPx82 = DisplayUtil.dpToPx(context, 82);
        // The play area and bottom view move by this 8 dp offset.
        int dpToPx8 = DisplayUtil.dpToPx(context, 8);
        // Each show animator runs from the resting position to its offset, so the set assumes the
        // views start at translationY 0 and alpha 1.
        ObjectAnimator layer1TranslateY82 = ObjectAnimator.ofFloat(layer1View, "translationY", 0f, dpToPx82);
        ObjectAnimator layer1Alpha0 = ObjectAnimator.ofFloat(layer1View, "alpha", 1f, 0f);
        ObjectAnimator rlPlayTranslateY10 = ObjectAnimator.ofFloat(playView, "translationY", 0f, dpToPx8);
        ObjectAnimator bottomViewTranslateY10 = ObjectAnimator.ofFloat(bottomView, "translationY", 0f, dpToPx8);


        showAnimator = new AnimatorSet();
        showAnimator.playTogether(
                layer1TranslateY82,
                layer1Alpha0,
                rlPlayTranslateY10,
                bottomViewTranslateY10
        );
        showAnimator.setDuration(200); // 动画持续时间
        // 回上移82dp的动画
        ObjectAnimator layer1TranslateY82Up = ObjectAnimator.ofFloat(layer1View, "translationY",  dpToPx82,0f);
        ObjectAnimator layer1Alpha0to1 = ObjectAnimator.ofFloat(layer1View, "alpha", 0f,1f);
        ObjectAnimator rlPlayTranslateY10to0 = ObjectAnimator.ofFloat(playView, "translationY", dpToPx8,0f);
        ObjectAnimator bottomViewTranslateY10to0 = ObjectAnimator.ofFloat(bottomView, "translationY", dpToPx8,0f);

        // Mirrors the show set value for value, returning every target to translationY 0 and alpha
        // 1.
        hideAnimator = new AnimatorSet();
        hideAnimator.playTogether(
                layer1TranslateY82Up,
                layer1Alpha0to1,
                rlPlayTranslateY10to0,
                bottomViewTranslateY10to0
        );
        hideAnimator.setDuration(200); // 动画持续时间
    }


    /**
     * Starts the hide set only on the first call; later calls do nothing, even if the show set has
     * run since.
     */
    public void playHideAnimation() {
        if (pendingHide) {
            hideAnimator.start();
            pendingHide = false;
        }
    }
}
