/*
 * Shows up to three confirm-only dialogs over the top activity of ActivityStack, but only while
 * HardwareImportManager reports that the password activity is current. One shared instance keeps
 * the three dialogs. A show call is skipped while its own dialog is up, but different dialogs can
 * be open together. Confirming any one dismisses all of them. It then either opens the hardware
 * user center once, guarded by the static AppConfig flags, or finishes the top activity, first
 * setting a result code for the second and third dialogs.
 */
package app.dialog;

import android.content.Context;

import app.hardware.importer.HardwareImportManager;
import log.AppLogger;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.ui.BaseSingleCommitDialog;

public class DialogManager {

    private static DialogManager instance;
    /**
     * Each field keeps the latest dialog its show method built, so isAnyShowing and dismissAll can
     * reach all three; a field is null until its dialog is first shown.
     */
    private BaseSingleCommitDialog firstDialog;
    private BaseSingleCommitDialog secondDialog;
    private BaseSingleCommitDialog thirdDialog;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        // Creation happens under the class lock, so concurrent first calls still produce a single
        // instance.
        synchronized (DialogManager.class) {
            if (instance == null) {
                instance = new DialogManager();
            }
        }
        return instance;
    }

    public boolean isAnyShowing(){
        // A null field counts as not showing, so before any show call this returns false.
        if(firstDialog != null && firstDialog.isShowing()){
            return true;
        }
        if(secondDialog != null && secondDialog.isShowing()){
            return true;
        }
        if(thirdDialog!= null && thirdDialog.isShowing()){
            return true;
        }
        return false;
    }

    public void showFirstDialog() {
        // The showing check comes first, so a repeated call is a no-op; the activity check keeps
        // these dialogs off other screens.
        if (firstDialog != null && firstDialog.isShowing()) {
            return;
        }
        if(!HardwareImportManager.getInstance().isInTPasswordActivity()){
            return;
        }
        // The dialog is built on whatever activity is on top of ActivityStack at call time, and
        // the field is replaced each time.
        firstDialog = new BaseSingleCommitDialog((Context) ActivityStack.getTopActivityRef().get(), R.style.MyDialog);
        firstDialog.setListener(new BaseSingleCommitDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (firstDialog != null) {
                    firstDialog.dismiss();
                }
                // This also closes the second and third dialogs, so no dialog from this manager
                // stays open after a confirm.
                dismissAll();
                AppLogger.error("***信息：1" + AppConfig.flagN, "*** " + AppConfig.hardwareUserCenterOpened);
                // hardwareUserCenterOpened is set before the user center opens, so a later confirm
                // takes the finish branch instead of opening it again.
                if (AppConfig.flagN && !AppConfig.hardwareUserCenterOpened) {
                    AppConfig.hardwareUserCenterOpened = true;
                    UserSessionHelper.startHardwareUserCenter(ActivityStack.getTopActivityRef().get(), null);
                    HardwareImportManager.getInstance().resetViews();
                } else {
                    ActivityStack.finishTopActivity();
                }
            }
        });
        // An outside tap cannot close it, so it cannot bypass the onConfirm branching.
        firstDialog.setCanceledOnTouchOutside(false);
        AppLogger.error("&&&&&&", "对话框1");
        firstDialog.show();
    }

    /**
     * Same as showFirstDialog except for the finish branch; e.g. showSecondDialog(2) confirmed
     * with flagN false sets result 2 on the top activity, then finishes it.
     */
    public void showSecondDialog(final int resultCode) {
        if (secondDialog != null && secondDialog.isShowing()) {
            return;
        }
        if(!HardwareImportManager.getInstance().isInTPasswordActivity()){
            return;
        }
        secondDialog = new BaseSingleCommitDialog((Context) ActivityStack.getTopActivityRef().get(), R.style.MyDialog);
        secondDialog.setListener(new BaseSingleCommitDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (secondDialog != null) {
                    secondDialog.dismiss();
                }
                dismissAll();
                AppLogger.error("***信息：2" + AppConfig.flagN, "*** " + AppConfig.hardwareUserCenterOpened);
                if (AppConfig.flagN && !AppConfig.hardwareUserCenterOpened) {
                    AppConfig.hardwareUserCenterOpened = true;
                    UserSessionHelper.startHardwareUserCenter(ActivityStack.getTopActivityRef().get(), null);
                    HardwareImportManager.getInstance().resetViews();
                } else {
                    AppLogger.error("进入返回", resultCode + "");
                    // Set before finishing, since an activity's result is delivered when it
                    // finishes.
                    ActivityStack.getTopActivityRef().get().setResult(resultCode);
                    ActivityStack.finishTopActivity();
                }
            }
        });
        secondDialog.setCanceledOnTouchOutside(false);
        AppLogger.error("&&&&&&", "对话框2");
        secondDialog.show();
    }

    /**
     * Uses its own field, so it can be shown while the second dialog is still open.
     */
    public void showThirdDialog(final int resultCode) {
        if (thirdDialog != null && thirdDialog.isShowing()) {
            return;
        }
        if(!HardwareImportManager.getInstance().isInTPasswordActivity()){
            return;
        }
        thirdDialog = new BaseSingleCommitDialog((Context) ActivityStack.getTopActivityRef().get(), R.style.MyDialog);
        thirdDialog.setListener(new BaseSingleCommitDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (thirdDialog != null) {
                    thirdDialog.dismiss();
                }
                dismissAll();
                AppLogger.error("***信息：3" + AppConfig.flagN, "*** " + AppConfig.hardwareUserCenterOpened);
                if (AppConfig.flagN && !AppConfig.hardwareUserCenterOpened) {
                    AppConfig.hardwareUserCenterOpened = true;
                    UserSessionHelper.startHardwareUserCenter(ActivityStack.getTopActivityRef().get(), null);
                    HardwareImportManager.getInstance().resetViews();
                } else {
                    AppLogger.error("进入返回", resultCode + "");
                    ActivityStack.getTopActivityRef().get().setResult(resultCode);
                    ActivityStack.finishTopActivity();
                }
            }
        });
        thirdDialog.setCanceledOnTouchOutside(false);
        AppLogger.error("&&&&&&", "对话框3");
        thirdDialog.show();
    }

    /**
     * Only dismisses; the references stay, and the next show call builds a new dialog because its
     * showing check then fails.
     */
    private void dismissAll() {
        if (firstDialog != null && firstDialog.isShowing()) {
            firstDialog.dismiss();
        }
        if (secondDialog != null && secondDialog.isShowing()) {
            secondDialog.dismiss();
        }
        if (thirdDialog != null && thirdDialog.isShowing()) {
            thirdDialog.dismiss();
        }
    }


}
