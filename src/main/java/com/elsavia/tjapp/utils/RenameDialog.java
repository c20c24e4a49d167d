package com.elsavia.tjapp.utils;

import android.app.Activity;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.dialog.BaseEditTextDialog;

/**
 * Asks for a new name of a record. On confirm the entered name is handed over in the record's
 * transObj (the caller stores it and clears transObj) and the listener is told.
 */
public class RenameDialog {

    public static void show(Activity activity, final RecordInfo record, final ConfirmDialog.ConfirmDialogListener listener) {
        BaseEditTextDialog dialog = new BaseEditTextDialog(activity, record.getDisplayName(), R.style.MyDialog, 50);
        dialog.setTitleText(activity.getString(R.string.rename));
        dialog.setListener(new BaseEditTextDialog.InputListener() {
            @Override
            public void onConfirm(String text) {
                record.setTransObj(text.trim());
                listener.onDialogConfirm();
            }

            @Override
            public void onCancel() {
                listener.onDialogCancel();
            }
        });
        dialog.show();
    }
}
