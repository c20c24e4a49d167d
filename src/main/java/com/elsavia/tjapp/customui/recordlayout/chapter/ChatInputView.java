/*
 * Provides a chat input bar whose send icon and send container pass the trimmed, non-empty text to
 * a send listener, with a separate stop layout that calls a stop listener. Focus and text changes
 * update the selected state of the left and send icons, and an optional focus listener is told of
 * each focus change after that update.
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
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elsavia.tjapp.R;

public class ChatInputView extends ConstraintLayout {

    public interface OnSendListener {
        void onSend(String text);
    }

    public interface OnStopListener {
        void onStop();
    }

    private ConstraintLayout inputContainer;
    private ConstraintLayout sendContainer;
    private LinearLayout stopLayout;
    private ImageView leftIcon;
    private EditText editText;
    private ImageView sendIcon;

    private OnSendListener sendListener;
    private OnStopListener stopListener;
    private View.OnFocusChangeListener focusListener;
    /**
     * When set, handleSend calls the stop listener instead of sending.
     */
    private boolean isStopMode;

    public ChatInputView(Context context) {
        this(context, null);
    }

    public ChatInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Unlike the detail variant this inflates layout_input and also finds the stop layout,
        // which must exist in that layout since it is used without a null check.
        LayoutInflater.from(context).inflate(R.layout.layout_input, this, true);
        inputContainer = findViewById(R.id.cl_et);
        sendContainer = findViewById(R.id.cl_send);
        leftIcon = findViewById(R.id.iv_left);
        editText = findViewById(R.id.et_focus_input);
        sendIcon = findViewById(R.id.iv_send);
        stopLayout = findViewById(R.id.ll_stop);
        // Caps input at 999 characters.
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
                // Each edit recomputes whether the send icon is selected.
                refreshSendStateFrom(ChatInputView.this, s);
            }
        });
        sendIcon.setOnClickListener(v -> onSendIconClick(v));
        if (sendContainer != null) {
            sendContainer.setOnClickListener(v -> onSendContainerClick(v));
        }
        stopLayout.setOnClickListener(v -> onStopClick(v));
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
     * Calls the stop listener whatever the current mode is.
     */
    private void onStopClick(View v) {
        if (stopListener != null) {
            stopListener.onStop();
        }
    }

    /**
     * Whitespace-only text sends nothing, and the field keeps its text after a send.
     */
    private void handleSend() {
        if (isStopMode) {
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
     * Refreshing the send icon here keeps it right after a focus change with no new text.
     */
    private void updateLeftIcon(boolean hasFocus) {
        leftIcon.setSelected(hasFocus);
        updateSendIcon(editText.getText());
    }

    private void updateSendIcon(CharSequence text) {
        // Trimmed length, so "  " counts as no text.
        boolean hasText = text != null && text.toString().trim().length() > 0;
        sendIcon.setSelected(hasText);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Hides the stop layout and brings back the normal send image, then restores icon selection
     * from the current focus and text.
     */
    public void showInputMode() {
        isStopMode = false;
        stopLayout.setVisibility(GONE);
        leftIcon.setVisibility(VISIBLE);
        editText.setVisibility(VISIBLE);
        sendIcon.setVisibility(VISIBLE);
        sendIcon.setImageResource(R.drawable.chat_select);
        updateLeftIcon(editText.hasFocus());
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
     * Static bridge so the text watcher can call the private updateSendIcon.
     */
    static void refreshSendStateFrom(ChatInputView view, CharSequence text) {
        view.updateSendIcon(text);
    }
}
