/*
 * Bottom editor for one note, configured from the "time" and "content" arguments. Empty content
 * opens new-note mode, with the save button shown and the right layout hidden. Otherwise it opens
 * edit mode: the text is filled in, the cursor is at the end, and the right layout is shown and
 * enabled only while the field is non-empty. Focus and the keyboard are requested when the view is
 * built and again 100 ms after show(). The keyboard is hidden on dismiss, on onDismiss and when
 * either button is tapped.
 */
package com.elsavia.tjapp.bl.record.note;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.DateFormatUtils;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseEditBottomFragment;

public class NoteBottomFragment extends BaseEditBottomFragment implements View.OnClickListener {

    public interface ResultListener {
    }

    private EditText editText;
    private TextView timeView;
    private LinearLayout saveView;
    private LinearLayout rightLayout;
    /**
     * True only in edit mode. It gates the enable toggle in the text watcher, so new-note mode
     * never changes rightLayout's enabled state.
     */
    boolean edited = false;

    public void setResultListener(NoteBottomFragment.ResultListener listener) {
    }

    /**
     * Needs saveView and rightLayout already looked up, so initView calls it after both lookups.
     */
    private void bindClickListeners() {
        saveView.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        KeyboardUtils.hideKeyboardByAppContext(editText);
        // Any exception from the base dismiss is swallowed without logging.
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_edit_note;
    }

    @Override
    public void initView() {
        editText = (EditText) contentView.findViewById(R.id.et_name);
        editText.requestFocus();
        // Posting defers the keyboard request until the view is attached; focus was already
        // requested just above.
        editText.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(editText);
            }
        });
        timeView = (TextView) contentView.findViewById(R.id.tv_time);
        // A missing "time" key reads as 0 and a missing "content" key as null, and null content
        // takes the new-note branch.
        long time = getArguments().getLong("time");
        String noteContent = getArguments().getString("content");
        saveView = (LinearLayout) contentView.findViewById(R.id.iv_save_speaker);
        rightLayout = (LinearLayout) contentView.findViewById(R.id.ll_right);

        if (TextUtils.isEmpty(noteContent)) {
            timeView.setText(DateFormatUtils.formatShortDuration(time));
            saveView.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.GONE);
        } else {
            edited = true;
            timeView.setText(DateFormatUtils.formatShortDuration(time));
            editText.setText(noteContent);
            editText.setSelection(noteContent.length());
            // The save button is enabled here even though it is hidden in this mode.
            saveView.setEnabled(true);
            saveView.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
        }
        bindClickListeners();
        // Returning true for the done action consumes it, so the editor applies no default
        // handling such as closing the keyboard.
        editText.setImeActionLabel("确认", EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: in edit mode, deleting every character disables rightLayout, and typing
                // one character enables it again.
                if (edited) {
                    if (TextUtils.isEmpty(s.toString())) {
                        rightLayout.setEnabled(false);
                    } else {
                        rightLayout.setEnabled(true);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler, which hides the keyboard for either one.
        if (v.getId() == R.id.ll_right || v.getId() == R.id.iv_save_speaker) {
            TextUtils.isEmpty(editText.getText().toString());
            KeyboardUtils.hideKeyboardByAppContext(editText);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Hides the keyboard again for dismissals that do not go through dismiss(), such as a back
        // press or an outside tap.
        super.onDismiss(dialog);
        KeyboardUtils.hideKeyboardByAppContext(editText);
    }

    private void requestInputFocus() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    private void focusInputDelayed() {
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        }
        // The retry 100 ms later applies focusability and focus again through requestInputFocus.
        new Handler().postDelayed(() -> requestInputFocus(), 100);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
        // Focus is requested right after the sheet is committed, before its view may exist, which
        // is why the delayed retry follows.
        focusInputDelayed();
    }
}
