/*
 * Provides a chat input bar with two modes: in input mode the send control passes the trimmed text
 * to a send listener, and in stop mode the same control calls a stop listener while the text field
 * stays visible but cannot take focus. Focus and text changes drive the selected state of the left
 * and send icons, and an optional focus listener is told of every focus change after the icon
 * update.
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elsavia.tjapp.R;

public class ChatDetailInputView extends ConstraintLayout {

    public interface OnSendListener {
        void onSend(String text);
    }

    public interface OnStopListener {
        void onStop();
    }

    private ConstraintLayout inputContainer;
    private ConstraintLayout sendContainer;
    private ImageView leftIcon;
    private EditText editText;
    private ImageView sendIcon;

    private OnSendListener sendListener;
    private OnStopListener stopListener;
    private View.OnFocusChangeListener focusListener;
    /**
     * Set by showInputMode and showStopMode and read by handleSend to choose between sending and
     * stopping.
     */
    private boolean stopMode;

    public ChatDetailInputView(Context context) {
        this(context, null);
    }

    public ChatDetailInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatDetailInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Turning off clipping lets children draw outside this view's and their own padding
        // bounds.
        setClipChildren(false);
        setClipToPadding(false);
        LayoutInflater.from(context).inflate(R.layout.layout_input2, this, true);
        inputContainer = findViewById(R.id.cl_et);
        sendContainer = findViewById(R.id.cl_send);
        leftIcon = findViewById(R.id.iv_left);
        editText = findViewById(R.id.et_focus_input);
        sendIcon = findViewById(R.id.iv_send);
        // Limits typed or pasted input to 999 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(999)});
        editText.setOnFocusChangeListener((v, hasFocus) -> onEditFocusChanged(v, hasFocus));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit recomputes whether the send icon is selected.
                refreshSendStateFrom(ChatDetailInputView.this, s);
            }
        });
        sendIcon.setOnClickListener(v -> onSendIconClick(v));
        // The send icon and its container both route to handleSend; the container is optional in
        // the layout.
        if (sendContainer != null) {
            sendContainer.setOnClickListener(v -> onSendContainerClick(v));
        }
    }

    private void onEditFocusChanged(View v, boolean hasFocus) {
        updateLeftIcon(hasFocus);
        if (focusListener != null) {
            focusListener.onFocusChange(v, hasFocus);
        }
    }

    private void onSendIconClick(View v) {
        handleSend();
    }

    private void onSendContainerClick(View v) {
        handleSend();
    }

    /**
     * Empty or whitespace-only text sends nothing, and the field is not cleared after a send.
     */
    private void handleSend() {
        if (stopMode) {
            if (stopListener != null) {
                stopListener.onStop();
            }
            return;
        }

        String text = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(text) && sendListener != null) {
            sendListener.onSend(text);
        }
    }

    /**
     * Also refreshes the send icon, so its state stays right after a focus change even without new
     * text.
     */
    private void updateLeftIcon(boolean hasFocus) {
        leftIcon.setSelected(hasFocus);
        updateSendIcon(editText.getText());
    }

    private void updateSendIcon(CharSequence text) {
        // Whitespace-only text counts as empty, so "  " leaves the send icon unselected.
        boolean hasText = text != null && text.toString().trim().length() > 0;
        sendIcon.setSelected(hasText);
    }

    /**
     * Disabling also clears focus, which fires the focus callback and deselects the left icon.
     */
    private void setInputEnabled(boolean enabled) {
        editText.setFocusable(enabled);
        editText.setFocusableInTouchMode(enabled);
        editText.setCursorVisible(enabled);
        editText.setLongClickable(enabled);
        editText.setTextIsSelectable(false);

        // 禁用时清除焦点，避免占位持有焦点
        if (!enabled) {
            editText.clearFocus();
        }
    }

    public void clearText() {
        editText.setText("");
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Asks this view, both containers and the send icon to measure and lay out again after their
     * contents change.
     */
    public void requestLayoutAll() {
        // 强制所有容器重新测量和布局
        this.requestLayout();
        if (inputContainer != null) {
            inputContainer.requestLayout();
        }
        if (sendContainer != null) {
            sendContainer.requestLayout();
        }
        if (sendIcon != null) {
            sendIcon.requestLayout();
        }
    }

    /**
     * The text is kept as it was, so the send icon's state is restored from the current text and
     * focus.
     */
    public void showInputMode() {
        stopMode = false;
        leftIcon.setVisibility(VISIBLE);
        editText.setVisibility(VISIBLE);
        setInputEnabled(true);

        // 发送按钮恢复默认图标并显示
        sendIcon.setVisibility(VISIBLE);
        sendIcon.setImageResource(R.drawable.chat_select);
        // 恢复后按当前输入和焦点刷新选中态
        updateLeftIcon(editText.hasFocus());

        requestLayoutAll();
    }

    /**
     * The send icon is deselected and swapped for the stop image so it reads as a stop control
     * whatever text is in the field.
     */
    public void showStopMode() {
        stopMode = true;

        leftIcon.setVisibility(VISIBLE);
        editText.setVisibility(VISIBLE);
        setInputEnabled(false);

        sendIcon.setVisibility(VISIBLE);
        sendIcon.setSelected(false);
        sendIcon.setImageResource(R.drawable.chat_stop);
    }

    public void setOnInputFocusChangeListener(View.OnFocusChangeListener listener) {
        focusListener = listener;
    }

    public void setOnSendListener(OnSendListener listener) {
        sendListener = listener;
    }

    public void setOnStopListener(OnStopListener listener) {
        stopListener = listener;
    }

    /**
     * Static bridge the text watcher uses to reach the private updateSendIcon.
     */
    static void refreshSendStateFrom(ChatDetailInputView view, CharSequence text) {
        view.updateSendIcon(text);
    }
}
