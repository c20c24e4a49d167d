/*
 * Builds the bottom menu once in the constructor and keeps the delete and rename rows so callers
 * can hide them. Every tap closes the dialog, and only delete, rename and share reach the
 * listener.
 */
package com.elsavia.tjapp.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elsavia.tjapp.R;

/**
 * Bottom menu of a list item: delete (1), rename (2), share (3) and cancel. Picking an entry
 * closes the menu and reports its number.
 */
public class ChoiceDialog extends Dialog implements View.OnClickListener {
    private final View deleteView;
    private final View renameView;
    private ChoiceDialogListener listener;

    public ChoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_choice, null, false);
        deleteView = root.findViewById(R.id.choice_delete);
        renameView = root.findViewById(R.id.choice_rename);
        deleteView.setOnClickListener(this);
        renameView.setOnClickListener(this);
        root.findViewById(R.id.choice_share).setOnClickListener(this);
        root.findViewById(R.id.choice_cancel).setOnClickListener(this);
        setContentView(root);
        // A tap outside closes the menu without calling the listener.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Bottom gravity with full width lays the menu along the bottom edge of the screen.
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    public void setDeleteVisible(boolean visible) {
        // GONE also frees the row's space, so the remaining rows close up.
        deleteView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRenameVisible(boolean visible) {
        renameView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setListener(ChoiceDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The menu is already closed by the time the listener runs.
        dismiss();
        int id = v.getId();
        // Cancel maps to 0 and is never reported, and nothing is reported when no listener is set;
        // a tap on share, for example, gives 3.
        int which = id == R.id.choice_delete ? 1 : id == R.id.choice_rename ? 2 : id == R.id.choice_share ? 3 : 0;
        if (which != 0 && listener != null) {
            listener.onItemSelected(which);
        }
    }

    public interface ChoiceDialogListener {
        void onItemSelected(int which);
    }
}
