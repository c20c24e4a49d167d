/*
 * Edit dialog with a text field, a left (cancel) button and a right (confirm) button, built from
 * dialog_cornor_edittext1. The views are created only when the title passed to the constructor
 * equals the modify_m1s_name string. For any other title no content view is set and the view
 * fields stay null. Once built, a text watcher keeps the right button enabled only while the
 * trimmed input is non-blank. onClick reports the result to the InputListener, then hides the
 * keyboard and dismisses.
 */
package com.elsavia.tjapp.utils.ui.dialog;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;

public class BaseCornorEditTextDialog extends Dialog implements View.OnClickListener {

    private InputListener listener;

    private TextView rightView;
    private TextView leftView;
    private TextView titleView;
    private CustomEditText inputView;
    private Context context;
    private String initialText;
    private String truncatedText;
    private String defaultText="";

    public  BaseCornorEditTextDialog(Context context, String editContent, int themeResId,String title) {
        super(context, themeResId);
        this.context = context;
        this.initialText = editContent;
        // title must be non-null here, because equals is called on it.
        if(title.equals(ResourceUtils.getString(R.string.modify_m1s_name))){
            initViews();
        }

    }

    /**
     * 更新按钮状态
     * @param alpha 透明度
     * @param isEnabled 是否可用
     */
    private void updateRightButtonState(float alpha, boolean isEnabled) {
        rightView.setAlpha(alpha);
        rightView.setEnabled(isEnabled);
    }

    /**
     * Clears focus first, then asks the input method manager to hide the keyboard for the field's
     * window.
     */
    public static void hideKeyboard(Context context, EditText et) {
        et.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Service.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    private void initViews() {
        setContentView(R.layout.dialog_cornor_edittext1);

        leftView = findViewById(R.id.dialog_tv_left);
        rightView = findViewById(R.id.dialog_tv_rigth);
        titleView = findViewById(R.id.dialog_tv_title);
        inputView = findViewById(R.id.input);

        rightView.setOnClickListener(this);
        leftView.setOnClickListener(this);

        // Initial text longer than 20 characters is cut to its first 20; for example, 25
        // characters keep indices 0 to 19. The cursor is then placed at the end of the shown text.
        if (!StringUtils2.isBlank(initialText) && initialText.length() > 20) {
            truncatedText = initialText.substring(0, 20);
            inputView.setText(truncatedText);
            if (truncatedText.length() > 0) {
                inputView.setSelection(truncatedText.length());
            }
        } else {
            inputView.setText(initialText);
            if (!StringUtils2.isBlank(initialText) && initialText.length() > 0) {
                inputView.setSelection(initialText.length());
            }
        }

        // The watcher is added after the initial text is set, so the right button keeps its layout
        // state until the user first edits the field.
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable mEditable) {
                String str = mEditable.toString().trim();
                if (StringUtils2.isBlank(str)) {
                    updateRightButtonState(0.3f, false);
                } else {
                    updateRightButtonState(1f, true);
                }
            }
        });

    }

    public interface InputListener{
        public void onConfirm(String text);

        void onCancel();
    }
    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    public void clearInput() {
        if(inputView!=null){
            inputView.clearText();
        }
    }

    public void setTitleText(String inputTitle) {
        titleView.setText(inputTitle);
    }

    @Override
    public void onClick(View v) {
        // Cancel always dismisses, even without a listener, after hiding the keyboard when the
        // field exists.
        if(v.getId()==R.id.dialog_tv_left){
            if(listener!=null){
                listener.onCancel();
            }
            if(inputView!=null){
                hideKeyboard(context,inputView);
            }
            dismiss();
        }else if(v.getId() == R.id.dialog_tv_rigth){
            // Confirm passes the trimmed input, or an empty string when the views were never
            // built.
            if(listener!=null){
                if(inputView!=null){
                    listener.onConfirm(inputView.getText().toString().trim());
                }else{
                    listener.onConfirm("");
                }

            }
            if(inputView!=null){
                hideKeyboard(context,inputView);
            }
            dismiss();
        }
    }
}
