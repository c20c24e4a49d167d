/*
 * Wraps a full-screen, non-cancelable AlertDialog with a tips layout and two buttons, built once
 * in the constructor from a weakly held Activity. Cancel only closes the dialog, while confirm
 * calls the LoginActionListener set through setListener and then closes it. show and dismiss check
 * the dialog's current state first, so they only call through when it would change that state.
 */
package ui.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.utils.UnifiedLog;

import java.lang.ref.WeakReference;

public class CommonTipsDialog {

    public interface LoginActionListener{
        void onConfirm();
    }

    private AlertDialog dialog;
    private WeakReference<Activity> activityRef;
    private LoginActionListener listener;

    public static CommonTipsDialog create(WeakReference<Activity> reference){
        return new CommonTipsDialog(reference);
    }

    /**
     * activityRef must be set before buildDialog runs, because buildDialog reads the Activity from
     * it.
     */
    private CommonTipsDialog(WeakReference<Activity> reference){
        activityRef = reference;
        dialog = buildDialog();
    }

        private AlertDialog buildDialog() {
            // Showing and dismissing at once makes the dialog create its window and run its own
            // setup first. The size and content view set below are then not replaced when it is
            // shown later.
            AlertDialog dialog1 = new AlertDialog.Builder(activityRef.get(),R.style.NoStyleDialog).create();
            this.dialog = dialog1;
            dialog1.show();
            dialog1.dismiss();
            Window window = dialog1.getWindow();
            if (window != null) {
                UnifiedLog.logDebug("CommonDialog", "window 不为空 yeah！！！");
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // 设置自定义View
            View dialogView = LayoutInflater.from(activityRef.get()).inflate(R.layout.unified_dialog_common_tips, null);
            View cancelView = dialogView.findViewById(R.id.dialog_btn_cancel);
            View confirmView = dialogView.findViewById(R.id.dialog_btn_quick_login);

            // 弹窗
            dialog1.setContentView(dialogView);
            // Back presses and outside taps do not close it; only the buttons do.
            dialog1.setCancelable(false);
            // 绑定点击事件
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the confirm button does nothing and the dialog stays
                    // open.
                    if (listener != null){
                        listener.onConfirm();
                        dismiss();
                    }
                }
            });

            return dialog1;
        }

        public void dismiss(){
            if(dialog == null) return;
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

        public void setListener(LoginActionListener listener){
            this.listener = listener;
        }

        public void show(){
            // A finishing Activity cannot host the dialog, so show returns early.
            if (activityRef.get().isFinishing()) {
                return;
            }

            if(!dialog.isShowing()){
                dialog.show();
            }
        }
}
