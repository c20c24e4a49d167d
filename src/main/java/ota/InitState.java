/*
 * Waits for the user's choice on the update prompt and then hands off to DownloadState. Choosing
 * update asks the recording-state listener for a result; codes 1 and 2 show a toast and leave the
 * state unchanged, and any other code posts a CancelSynchronousEvent and finishes. Choosing not to
 * update records the offered version in preferences.
 */
package ota;

import android.text.TextUtils;
import android.widget.Toast;

import log.AppLogger;
import app.prefs2.PrefKeys;
import app.tellador.ErrorCallback;
import certification.SharedPrefsUtil;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.lone.entity.CancelSynchronousEvent;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class InitState extends OtaState {

    private ErrorCallback syncListener = new ErrorCallback() {
        @Override
        public void onResult(int errorCode, String errorDepict) {
            if (errorCode == 1 || errorCode == 2) {
                ToastUtils.makeCustomToast("正在录音中，无法升级", Toast.LENGTH_SHORT).show();
            } else {
                EventBus.getDefault().post(new CancelSynchronousEvent());
                finish();
            }
        }

        @Override
        public void onError(String errorCode) {
            AppLogger.error("OTA_OtaInitState", "errorCode " + errorCode);
            ToastUtils.makeCustomToast("请稍后重试", Toast.LENGTH_SHORT).show();
        }
    };

    public InitState(OtaStateMachine machine) {
        super(machine);
    }

    @Override
    public void release() {
        // Clears the recording-state callback reference held by this state.
        syncListener = null;
    }

    @Override
    public void start() {
        AppLogger.debug("OTA_OtaInitState", "OTA INIT");
    }

    @Override
    public void handleBottomTipClick(String tip) {
        if (ResourceUtils.getString(R.string.tellador_ota_no_update).equals(tip)) {
            String noUpdateVer = SharedPrefsUtil.getString4(ElsaviaTjApplication.getAppContext(), PrefKeys.noUpdateTipVersKey);
            AppLogger.debug("OTA_OtaInitState", "handleBottomTipClick noUpdateVer " + noUpdateVer);
            // Versions are kept as one comma-separated string; for example, stored "1.2" and
            // latest "1.3" become "1.2,1.3".
            if (TextUtils.isEmpty(noUpdateVer)) {
                SharedPrefsUtil.putString(ElsaviaTjApplication.getAppContext(), PrefKeys.noUpdateTipVersKey, stateMachine.getVersionEntity().getLatestVersion());
            } else {
                String storeValue = noUpdateVer + "," + stateMachine.getVersionEntity().getLatestVersion();
                SharedPrefsUtil.putString(ElsaviaTjApplication.getAppContext(), PrefKeys.noUpdateTipVersKey, storeValue);
            }
            view.onDialogDismiss();
        }
    }

    @Override
    public void handleTipClick(String tip) {
        if (ResourceUtils.getString(R.string.tellador_ota_update).equals(tip)) {
            // The answer arrives asynchronously through syncListener, and finish is reached only
            // from its onResult.
            TellaDorManager.getInstance().listenRecordState(syncListener);
        }
    }

    @Override
    public void finish() {
        AppLogger.debug("OTA_OtaInitState", "OTA INIT finish, next");
        // setNextState enters DownloadState immediately, which starts its network check and
        // download.
        setNextState(new DownloadState(stateMachine));
    }

}
