/*
 * A dimmed dialog that reports its outcome to an optional EvaluateListener. Tapping the linear
 * layout confirms, and tapping the text view or any other dismissal counts as a cancel. Every
 * close passes through the dismiss listener, where the confirmed flag decides whether onCancel
 * fires. This makes onConfirm and onCancel exclusive for any single close.
 */
package com.elsavia.tjapp.main.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.R;

import app.databinding.LinearTextBinding;

public class GoToEvaluateDialog extends AppCompatDialog {


    public interface EvaluateListener{
        public void onConfirm();
        public void onCancel();
    }
    private EvaluateListener listener;
    protected LinearTextBinding binding;
    private boolean confirmed ;
    public GoToEvaluateDialog(Context context, int themeId) {
        super(context, themeId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_go_to_evaluate,(ViewGroup) getWindow().getDecorView(), false);
        setContentView(binding.getRoot());
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Dims the content behind the dialog to half strength.
        layoutParams.dimAmount = 0.5f;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        bindListeners();

    }

    private void bindListeners(){
        binding.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmed flag is still false here, so the dismiss listener reports
                // onCancel.
                dismiss();
            }
        });
        binding.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before dismiss so the dismiss listener sees it and skips
                // onCancel, and onConfirm runs only after the dialog has closed. The flag is never
                // reset, so if the same instance is shown again, later dismissals also skip
                // onCancel.
                confirmed = true;
                dismiss();
                if(listener!=null){
                    listener.onConfirm();
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Any dismissal other than the confirm tap arrives here unconfirmed and reports a
                // cancel, but only if a listener is set.
                if(!confirmed){
                    if(listener!=null){
                        listener.onCancel();
                    }
                }
            }
        });
    }

    /**
     * 设置监听器
     */
    public void setOnActionListener(EvaluateListener listener){
        this.listener = listener;
    }
}
