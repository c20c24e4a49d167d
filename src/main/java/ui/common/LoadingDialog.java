/*
 * Shows a full-screen, non-cancelable loading dialog whose layout holds a Lottie animation, built
 * once from a weakly held Activity. show plays the animation after showing the dialog, and dismiss
 * stops the animation before closing it.
 */
package ui.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.utils.UnifiedLog;

import java.lang.ref.WeakReference;

public class LoadingDialog {

    private AlertDialog dialog;
    private WeakReference<Activity> activityRef;
    private LottieAnimationView animationView;

    public static LoadingDialog create(WeakReference<Activity> reference){
        return new LoadingDialog(reference);
    }

    private LoadingDialog(WeakReference<Activity> reference){
        activityRef = reference;
        dialog = buildDialog();
    }

    private AlertDialog buildDialog() {
        // Shown and dismissed at once so the dialog builds its window and its own content first;
        // the custom layout set afterwards then stays in place.
        dialog = new AlertDialog.Builder(activityRef.get(),R.style.NoStyleDialog).create();
        this.dialog.show();
        dialog.dismiss();

        Window window = dialog.getWindow();
        if (window != null) {
            UnifiedLog.logDebug("LoadingDialog", "window 不为空 yeah！！！");
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // 设置自定义View
        View dialogView = LayoutInflater.from(activityRef.get()).inflate(R.layout.unified_custom_loading, null);

        // 弹窗
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        animationView = dialogView.findViewById(R.id.lottie_loading);

        return dialog;
    }

    public void dismiss(){
        if(dialog == null) return;

        // pauseAnimation then cancelAnimation stops a running animation so it does not keep
        // playing once the dialog is gone.
        if(animationView.isAnimating()){
            // 暂停动画
            animationView.pauseAnimation();
            animationView.cancelAnimation();
        }

        if(isShowing()){
            dialog.dismiss();
        }
    }

    public boolean isShowing(){
        if(dialog != null){
            return dialog.isShowing();
        }
        return false;
    }

    public void show(){
        // Any exception while showing, such as from an Activity already cleared from the weak
        // reference, is ignored, so a failed show simply leaves nothing on screen.
        try {
            if (activityRef.get().isFinishing()) {
                return;
            }

            if(!dialog.isShowing()){
                dialog.show();
            }

            if (animationView != null) {
                animationView.playAnimation();
            }
        } catch (Exception ignored) {}
    }

}
