/*
 * Drives a firmware update dialog for the pen. The constructor builds a FirmwareUpdater from the
 * target version and the connected device's info, and its state listener maps each update state
 * onto calls to H1OtaViewAdapter. User actions (startOta, onDownloadClick, onTipClick) start or
 * cancel the updater. File sync is cancelled when pushing begins and restarted after success, and
 * after some failures. The static updating flag records, across instances, whether a download or
 * push is under way, and destroy releases the updater.
 */
package com.elsavia.tjapp.viewmodel.vm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.event.ExitEvent;
import com.elsavia.tjapp.entity.response.DeviceVersionEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.viewmodel.helper.HomePageVMManager;
import com.elsavia.tjapp.viewmodel.viewadapter.H1OtaViewAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ota.ble2.BleOtaManager;
import app.prefs2.PrefKeys;
import device.pen.TellaDorConnectEvent;
import app.ota3.FirmwareUpdater;
import app.ota3.OtaPushModel;
import log.AppLogger;
import app.ota2.OtaUpdater;
import app.ota2.ResultListener;
import app.ota2.StateListener;
import certification.SharedPrefsUtil;

public class H1OtaVM extends BaseViewModel {
    private static final String TAG = "H1OtaVM";

    private final DeviceVersionEntity deviceVersion;

    /**
     * The listener field initializer has already run when the constructor body executes, so states
     * reported from the first start() reach the adapter.
     */
    public H1OtaVM(H1OtaViewAdapter adapter, DeviceVersionEntity deviceVersion) {
        this.adapter = adapter;
        this.deviceVersion = deviceVersion;
        otaUpdater = new FirmwareUpdater(deviceVersion, TellaDorManager.getInstance().getDeviceInfo());
        otaUpdater.setListener(otaStateListener);
    }

    private OtaUpdater otaUpdater;

    /**
     * Used only to post work to the main looper; handleMessage adds nothing beyond the default.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Each reaction is posted to mainHandler, so adapter and toast calls run on the main thread in
     * the order states arrive, whichever thread reports them.
     */
    private StateListener otaStateListener = new StateListener() {
        @Override
        public void onStateChanged(OtaUpdater.UpdateState state, OtaUpdater.StateMessage message2) {
            AppLogger.debug(TAG, "onOtaStateChange :" + state + ",message:" + message2);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    switch (state) {
                        case STATE_WAITING_OVERTIME:
                            updating = false;
                            adapter.showConnectTip();
                            break;
                        case STATE_DOWNLOAD_START:
                            updating = true;
                            adapter.showDownloadingState();
                            adapter.sendDownloadProgress(0);
                            break;
                        case STATE_DOWNLOADING:
                            // Progress messages carry the percentage; any other message, including
                            // null, is shown as 100.
                            if (message2 instanceof OtaUpdater.ProgressMessage) {
                                adapter.sendDownloadProgress(((OtaUpdater.ProgressMessage) message2).progress);
                            } else {
                                adapter.sendDownloadProgress(100);
                            }
                            break;
                        case STATE_DOWNLOAD_SUCCESS:
                            adapter.finishDownload();
                            break;
                        case STATE_PUSH_START:
                            updating = true;
                            adapter.showPushingState();
                            adapter.sendPushProgress(0);
                            // Any running file sync is cancelled with a null listener, so nothing
                            // waits on that cancellation before the push proceeds.
                            if (HomePageVMManager.getInstance().getSyncFileVM() != null) {
                                HomePageVMManager.getInstance().getSyncFileVM().cancelSyncThen("开始推送固件包了", null);
                            }
                            break;
                        case STATE_PUSHING:
                            adapter.sendPushProgress(message2 instanceof OtaUpdater.ProgressMessage ? ((OtaUpdater.ProgressMessage) message2).progress : 100);
                            break;
                        case STATE_PUSH_SUCCESS:
                            adapter.finishPush();
                            break;
                        case STATE_LOW_BATTERY:
                            adapter.showRetryState();
                            break;
                        case STATE_WAITING_RESTART:
                            updating = false;
                            adapter.showRetryTip();
                            break;
                        case STATE_UPDATE_FAIL:
                            updating = false;
                            adapter.cancelOta();
                            adapter.showUpdateFail();
                            // Sync is restarted here only when the failure carries no message; a
                            // failure with a message leaves it stopped. In both cases the
                            // manager's OTA state is reset.
                            if (message2 == null) {
                                if (HomePageVMManager.getInstance().getSyncFileVM() != null) {
                                    HomePageVMManager.getInstance().getSyncFileVM().startSync();
                                }
                            }
                            TellaDorManager.getInstance().resetOtaState();
                            break;
                        case STATE_UPDATE_SUCCESS:
                            updating = false;
                            TellaDorManager.getInstance().resetOtaState();
                            adapter.dismissAll();
                            if (HomePageVMManager.getInstance().getSyncFileVM() != null) {
                                HomePageVMManager.getInstance().getSyncFileVM().startSync();
                            }
                            break;
                        case STATE_UPDATE_FAIL_EXIT:
                            updating = false;
                            adapter.cancelOta();
                            if (HomePageVMManager.getInstance().getSyncFileVM() != null) {
                                HomePageVMManager.getInstance().getSyncFileVM().startSync();
                            }
                            // Unlike STATE_UPDATE_FAIL, no failure view is shown; an ExitEvent is
                            // posted on EventBus instead.
                            EventBus.getDefault().post(new ExitEvent());
                            break;
                        case STATE_DOWNLOAD_FAIL:
                            updating = false;
                            // An ErrorMessage's text is shown as a toast in place of the adapter's
                            // download-failure view; the adapter cancels the OTA either way.
                            if (message2 instanceof OtaUpdater.ErrorMessage) {
                                ToastUtil.showShortTextToast(((OtaUpdater.ErrorMessage) message2).message);
                            } else {
                                adapter.showDownloadFail();
                            }
                            adapter.cancelOta();
                            break;
                        case STATE_DOWNLOAD_CANCEL:
                            updating = false;
                            ToastUtil.showShortTextToast(ElsaviaTjApplication.getAppContext().getString(R.string.tellador_ota_cancel_update));
                            break;
                        case STATE_NONE:
                            updating = false;
                            break;
                    }
                }
            });
        }
    };
    private H1OtaViewAdapter adapter;

    /**
     * Asks the sync view model to cancel, then starts the updater at once without waiting. Both
     * cancel callbacks only log, so the update proceeds whether cancellation succeeds or fails.
     * With no sync view model the update simply starts.
     */
    public void startOta() {
        AppLogger.debug(TAG, "startOta");
        if (HomePageVMManager.getInstance().getSyncFileVM() != null) {
            HomePageVMManager.getInstance().getSyncFileVM().cancelSyncThen("升级", new ResultListener<RecordInfo>() {
                @Override
                public void onSuccess(RecordInfo recordInfo) {
                    AppLogger.debug(TAG, "取消同步成功开始升级");
                }

                @Override
                public void onError(int errorCode, String message) {
                    AppLogger.debug(TAG, "取消同步失败也开始升级吧");
                }
            });
        }
        otaUpdater.start();
    }

    /**
     * Cancels the update on a disconnect event, except while OtaPushModel.bleWaiting is set.
     */
    @Subscribe
    public void onEvent(TellaDorConnectEvent event) {
        if (!event.isConnected() && !OtaPushModel.bleWaiting) {
            cancel();
        }
    }

    /**
     * The base destroy unregisters from EventBus before the updater is destroyed.
     */
    @Override
    public void destroy() {
        super.destroy();
        AppLogger.debug(TAG, "H1OtaVM onDestroy");
        otaUpdater.destroy();
    }

    public void cancel() {
        if (otaUpdater != null) otaUpdater.cancel();
    }


    /**
     * Static, so it is shared by all instances and readable without one. It turns true at
     * STATE_DOWNLOAD_START or STATE_PUSH_START and false at states that end an attempt, such as
     * STATE_UPDATE_SUCCESS or STATE_DOWNLOAD_FAIL. Low battery and the download or push success
     * states leave it unchanged.
     */
    public static boolean updating;

    /**
     * In STATE_WAITING_OVERTIME, where the listener showed the connect tip, the button opens the
     * scan page. In any other state it calls start() again.
     */
    public void onDownloadClick() {
        AppLogger.debug(TAG, "onDownloadClick--->>" + (otaUpdater != null ? otaUpdater.getState() : null));
        if (otaUpdater.getState() == OtaUpdater.UpdateState.STATE_WAITING_OVERTIME) {
            this.adapter.openScanPage();
        } else {
            otaUpdater.start();
        }
    }

    public void onTipClick() {
        AppLogger.debug(TAG, "onTipClick--->>" + (otaUpdater != null ? otaUpdater.getState() : null));
        // Only the listed states react. Low battery and the download states disable audio through
        // BleOtaManager, cancel the updater and cancel the OTA in the adapter. STATE_NONE stores
        // the latest version under PrefKeys.noUpdateTipVersKey, disables audio and dismisses the
        // dialog. Every other state is ignored.
        switch (otaUpdater.getState()) {
            case STATE_LOW_BATTERY:
            case STATE_DOWNLOAD_FAIL:
            case STATE_DOWNLOADING:
            case STATE_DOWNLOAD_START:
                BleOtaManager.getInstance().setAudioEnabled(false);
                otaUpdater.cancel();
                adapter.cancelOta();
                break;
            case STATE_NONE:
                // A null deviceVersion skips the preference write but still dismisses the dialog.
                if (deviceVersion != null)
                    SharedPrefsUtil.putString(ElsaviaTjApplication.getAppContext(), PrefKeys.noUpdateTipVersKey, deviceVersion.getLatestVersion());
                BleOtaManager.getInstance().setAudioEnabled(false);
                adapter.dismissDialog();
                break;
        }
    }
}
