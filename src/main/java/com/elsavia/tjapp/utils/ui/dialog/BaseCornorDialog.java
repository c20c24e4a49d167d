/*
 * Confirmation dialog with a title, a message and confirm and cancel buttons, built in the
 * constructor from dialog_title_content_cornor. Taps go through onClick to a ButtonListener set
 * after construction.
 */
package com.elsavia.tjapp.utils.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.system.StringUtils2;

public class BaseCornorDialog extends Dialog implements View.OnClickListener {

    /**
     * Optional callback for the two buttons, assigned through setButtonListener.
     */
    ButtonListener listener;

    private TextView titleView;
    private TextView messageView;
    private TextView confirmView;
    private TextView cancelView;
    private View centerView;


    public  BaseCornorDialog(Context context, String message, String title, String btnContent, int themeResId) {
        super(context, themeResId);
        initView(message, title, btnContent);
    }

    /**
     * Sets the message, the title and the confirm button text. The cancel button keeps its layout
     * text until updateButtons changes it.
     */
    private void initView(String content,  String title,  String btnContent) {
        setContentView(R.layout.dialog_title_content_cornor);

        titleView = findViewById(R.id.tv_recordmenu_title);
        messageView = findViewById(R.id.tv_recordmenu_action1);
        centerView = findViewById(R.id.view_center);

        messageView.setText(content);
        titleView.setText(title);
        confirmView = findViewById(R.id.sure);
        cancelView = findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        confirmView.setText(btnContent);
    }
    public interface ButtonListener{
        public void onConfirm();
        public void onCancel();
    }

    /**
     * Blank cancel text hides both the cancel button and the centre view between the buttons.
     * textSize is applied in sp by TextView.setTextSize.
     */
    public void updateButtons( String cancel,String yes, int textSize) {
        cancelView.setText(cancel);
        confirmView.setText(yes);
        cancelView.setTextSize(textSize);
        confirmView.setTextSize(textSize);
        cancelView.setVisibility(StringUtils2.isBlank(cancel) ? View.GONE : View.VISIBLE);
        centerView.setVisibility(StringUtils2.isBlank(cancel) ? View.GONE : View.VISIBLE);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setButtonListener(ButtonListener listener) {
        this.listener = listener;
    }

    /**
     * sizeButton is applied to the message text, not to the buttons. Both values are in sp.
     */
    public void setTextSizes(int sizeButton, int sizeTitle) {
        messageView.setTextSize(sizeButton);
        titleView.setTextSize(sizeTitle);
    }

    public void setMessage(String s) {
        messageView.setText(s);
    }

    public void setMessageVisible(boolean b) {
        messageView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dismisses only after calling the listener, so while no listener is set neither button
        // closes the dialog.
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
