/*
 * Two-button dialog with a tip line and content text, using dialog__cornor_left_right and the
 * MyDialog style. The listener is given in the constructor. The six-argument constructor also sets
 * the left (cancel) and right (confirm) labels; the four-argument one keeps the labels from the
 * layout.
 */
package com.elsavia.tjapp.utils.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.R;

public class BaseCornorLeftRightDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null, in which case onClick ignores taps and the dialog stays open.
     */
    ButtonListener listener;

    private TextView tipView;

    private TextView contentView;

    private TextView confirmView;

    private TextView cancelView;

    public interface ButtonListener{
        public void onConfirm();
        public void onCancel();
    }

    public
    BaseCornorLeftRightDialog(Context context, String tip, String content, ButtonListener listener) {
        super(context, R.style.MyDialog);
        this.listener = listener;
        initView(tip, content);
    }

    public BaseCornorLeftRightDialog(Context context, String tip, String content, String leftTxt, String rihtTxt,ButtonListener listener) {
        super(context, R.style.MyDialog);
        this.listener = listener;
        initViewWithTxts(tip, content,leftTxt,rihtTxt);
    }

    /**
     * Runs inside the constructor after the listener is stored, so the click handlers have it from
     * the start.
     */
    private void initView(String tip, String content) {
        setContentView(R.layout.dialog__cornor_left_right);

        tipView = findViewById(R.id.tv_tip);
        contentView = findViewById(R.id.tv_content);
        tipView.setText(tip);
        contentView.setText(content);

        confirmView = findViewById(R.id.sure);
        confirmView.setOnClickListener(this);
        cancelView = findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
    }

    private void initViewWithTxts(String tip, String content,String leftTxt, String rihtTxt) {
        setContentView(R.layout.dialog__cornor_left_right);

        tipView = findViewById(R.id.tv_tip);
        contentView = findViewById(R.id.tv_content);
        tipView.setText(tip);
        contentView.setText(content);

        confirmView = findViewById(R.id.sure);
        confirmView.setOnClickListener(this);
        cancelView = findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        // The right label goes on the confirm view and the left label goes on the cancel view.
        confirmView.setText(rihtTxt);
        cancelView.setText(leftTxt);
    }

    @Override
    public void onClick(View v) {
        // The listener is called before dismiss, and dismiss happens only when a listener is set.
        if(v.getId()==R.id.sure){
            if(listener!=null){
                listener.onConfirm();
                dismiss();
            }
        }else if(v.getId() == R.id.cancel){
            if(listener!=null){
                listener.onCancel();
                dismiss();
            }
        }
    }
}
