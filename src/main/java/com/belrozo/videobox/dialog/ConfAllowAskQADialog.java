/*
 * Shows a cancelable dialog with one checkbox that controls whether questions may be asked
 * anonymously. The box starts from ConfMgr's current value, and each tap sends a conference
 * command and flips the box at once. refresh lets other code resync the box with ConfMgr while the
 * dialog is attached. The fragment is registered under its class name, and show, dismissIfShown
 * and refresh all use that tag to find it.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckedTextView;

import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class ConfAllowAskQADialog extends ZMDialogFragment {

    /**
     * Set by createContent; stays null until the dialog view is built, which update checks before
     * using it.
     */
    private CheckedTextView allowAskQACheckBox;

    public static void show(ZMActivity activity) {
        // Returns without showing when the activity is null or already destroyed.
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        ConfAllowAskQADialog dialog = new ConfAllowAskQADialog();
        dialog.show(activity.getSupportFragmentManager(), ConfAllowAskQADialog.class.getName());
    }

    public static void dismissIfShown(FragmentManager fm) {
        // Finds the dialog by its class-name tag and does nothing if it is absent; the cast relies
        // on that tag being used only by this class.
        ConfAllowAskQADialog dialog = (ConfAllowAskQADialog)fm.findFragmentByTag(ConfAllowAskQADialog.class.getName());
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static void refresh(ZMActivity activity) {
        // Unlike show, this checks isActive rather than isDestroyed, and the dialog must also be
        // added to its manager before update runs.
        if (activity == null || !activity.isActive()) {
            return;
        }

        ConfAllowAskQADialog dialog = (ConfAllowAskQADialog)activity.getSupportFragmentManager()
                                                                     .findFragmentByTag(ConfAllowAskQADialog.class.getName());
        if (dialog != null && dialog.isAdded()) {
            dialog.update();
        }
    }

    public ConfAllowAskQADialog() {
        setCancelable(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The negative button's listener is empty; the setting changes at tap time in
        // createContent, so there is nothing to undo on cancel.
        Dialog dialog = new ZMAlertDialog.Builder(getActivity()).setCancelable(true)
                                                         .setTheme(R.style.ZMDialog_Material)
                                                         .setView(createContent())
                                                         .setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {

                                                             @Override
                                                             public void onClick(DialogInterface dialog, int which) {
                                                             }
                                                         })
                                                         .create();

        // Touching outside the dialog cancels it, in line with setCancelable(true) on both the
        // fragment and the builder.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private View createContent() {
        // Inflating through a themed wrapper gives the content view the same dialog theme as the
        // builder.
        ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), R.style.ZMDialog_Material);
        View view = View.inflate(context, R.layout.zm_dialog_allow_ask_qa, null);

        allowAskQACheckBox = (CheckedTextView) view.findViewById(R.id.chkAllowAskQA);
        boolean mAllowAskQA = ConfMgr.getInstance().isAllowAskQuestionAnonymously();
        allowAskQACheckBox.setChecked(mAllowAskQA);
        allowAskQACheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The command is chosen from ConfMgr's value at tap time, not from what the box
                // shows, and the box is then set to the opposite without waiting for confirmation.
                // Example: if ConfMgr reports true, 107 is sent and the box becomes unchecked.
                boolean isAllowed = ConfMgr.getInstance().isAllowAskQuestionAnonymously();
                ConfMgr confMgr = ConfMgr.getInstance();
                // toggles the setting: 107 turns it off, 106 turns it on
                confMgr.handleConfCmd(isAllowed ? 107 : 106);
                allowAskQACheckBox.setChecked(!isAllowed);
            }
        });
        
        return view;
    }
    
    private void update() {
        // Does nothing until createContent has built the view.
        if (allowAskQACheckBox != null) {
            boolean isAllowed = ConfMgr.getInstance().isAllowAskQuestionAnonymously();
            allowAskQACheckBox.setChecked(isAllowed);
        }
    }
}
