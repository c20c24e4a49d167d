package com.elsavia.tjapp.utils.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.lone.entity.ParticipantBean;

/**
 * Renames oneself in a meeting: an edit box with the current name, rename or cancel. A rename
 * with an empty name is ignored; otherwise the listener gets the participant and the new name.
 */
public class ParticipantDialog extends Dialog implements View.OnClickListener {

    public interface ParticipantDialogListener {
        void onRename(ParticipantBean myself, String name);

        void onCancel();
    }

    private final EditText nameEdit;
    private String name;
    private ParticipantBean bean;
    private ParticipantDialogListener listener;

    public ParticipantDialog(Context context, String name, int theme) {
        super(context, theme);
        this.name = name;
        setContentView(R.layout.dialog_participant_rename);
        nameEdit = findViewById(R.id.et_participant_name);
        findViewById(R.id.tv_participant_confirm).setOnClickListener(this);
        findViewById(R.id.tv_participant_cancel).setOnClickListener(this);
        updateView();
    }

    public void setBean(ParticipantBean bean) {
        this.bean = bean;
        if (bean != null) {
            name = bean.getName();
        }
    }

    public void setListener(ParticipantDialogListener listener) {
        this.listener = listener;
    }

    /** Puts the participant's current name into the edit box. */
    public void updateView() {
        nameEdit.setText(name == null ? "" : name);
        nameEdit.setSelection(nameEdit.getText().length());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_participant_confirm) {
            String newName = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(newName)) {
                return;
            }
            dismiss();
            if (listener != null) {
                listener.onRename(bean, newName);
            }
        } else {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        }
    }
}
