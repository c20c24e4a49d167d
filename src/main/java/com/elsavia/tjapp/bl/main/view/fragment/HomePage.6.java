package com.elsavia.tjapp.bl.main.view.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.WebFragment;
import com.elsavia.tjapp.bl.careobstacle.PreferenceUtils;
import com.elsavia.tjapp.bl.main.home.FunCenterAdapter;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.bl.main.view.fragment.control.ControlFragment;
import com.elsavia.tjapp.bl.main.view.fragment.control.FragmentController;
import com.elsavia.tjapp.ble.entity.BaseBean;
import com.elsavia.tjapp.connecth1.interfaces.ResultCallback;
import com.elsavia.tjapp.connecth1.model.ConnectState;
import com.elsavia.tjapp.databinding.ActivityHomePageBinding;
import com.elsavia.tjapp.dialog.UserSetAutoTranscriptFragment;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.base.A1FileInfo;
import com.elsavia.tjapp.entity.base.DbExtraInfo;
import com.elsavia.tjapp.entity.response.DeviceVersionEntity;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.AppContextProvider;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.hardware.m1s.view.ForgetSecretActivity;
import com.elsavia.tjapp.hardware.m1s.view.M1sTipDialog;
import com.elsavia.tjapp.tellador.TellaDorCallback;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.RecordFilter;
import com.elsavia.tjapp.utils.ResHelper;
import com.elsavia.tjapp.utils.TimeHelper;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ToastHelper;
import com.elsavia.tjapp.utils.ui.dialog.LoadingDialog;
import com.elsavia.tjapp.viewmodel.helper.HomePageVMManager;
import com.elsavia.tjapp.viewmodel.viewadapter.HomePageConnectViewAdapter;
import com.elsavia.tjapp.viewmodel.viewadapter.SyncFileViewAdapter;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import zy.BeanCallback;
import zy.ChatCache;
import zy.CommandParser;
import zy.ConfigKeys;
import zy.DeviceFileManager;
import zy.DeviceLinkManager;
import zy.DeviceResponse;
import zy.DeviceUpdateDialog;
import zy.DisposableGroup;
import zy.FragmentCallbacks;
import zy.LogUtil;
import zy.M1sConstants;
import zy.M1sEvent;
import zy.RecordDao;
import zy.RecordStore;
import zy.RecordingState;
import zy.StringHelper;
import zy.SyncCallback;
import zy.UpdateCallback;

/**
 * Home screen fragment. It listens for device state, data and recording events, keeps track of the
 * record being synced from a connected recording device, and drives the dialogs for secrets,
 * firmware updates and auto transcription.
 */
public class HomePage extends BaseDbFragment<ActivityHomePageBinding> implements FragmentCallbacks,
        View.OnClickListener, AppContextProvider, AccountManager.logoutListener, CommandParser.StateListener,
        CommandParser.DataListener, RecordingState.Listener {

    private WebFragment webFragment;

    ControlFragment controller;

    private UserSetAutoTranscriptFragment autoTranscriptFragment;

    /**
     * This is the record the device is currently syncing. It is set by loadRecordFromDevice,
     * cleared by clearRecordState and pushed to the view model after a reset.
     */
    private RecordInfo currentRecord;
    private String currentFileName;
    private M1sInfoEntity m1sInfo;
    /**
     * This counter and syncedCount are both set back to 0 by clearRecordState.
     */
    private int recordCount;
    private int syncedCount;

    private NewMainActivity mainActivity;

    private M1sTipDialog.Builder m1sInfoDialog;
    private LoadingDialog loadingDialog;

    private SyncFileViewAdapter syncFileAdapter;
    private HomePageConnectViewAdapter connectAdapter;
    private FunCenterAdapter funCenterAdapter; // 功能入口
    private List<FunctionEntranceEntity> functionEntrances;
    private DeviceUpdateDialog dataLoader;
    private FunctionEntranceEntity deviceEntrance;
    private HomeState homeState;

    private final int minHeight;
    private final int msgDeviceOnline;
    private final int msgDeviceOffline;

    private boolean autoConnect;
    private boolean autoConnectRetry;
    private boolean allowRecord;

    private CommandParser deviceManager;
    private String pendingFileName;
    private boolean deviceReady;

    private UpdateCallback orderLoader;
    private DisposableGroup compositeDisposable;

    private List<RecordInfo> recordList;
    private List<A1File> a1FileList;
    private SyncCallback errorListener;

    Runnable delayedTask;

    public interface RecordCallback {
        void onRecordSelected(RecordInfo selectedRecord);
    }

    public interface RecordActionCallback {
        void onRecordAction(RecordInfo currentRecord);
    }

    /**
     * The "open" status is written to the record, to RecordDao and to FragmentController, so the
     * stored row and the list state agree. The toast is shown even when recordInfo is null.
     */
    private void enableAutoTranscript(RecordInfo recordInfo) {
        refreshVisitorFlag();
        reportVisitorStatus();
        if (recordInfo != null) {
            recordInfo.setAutoTranStatus("open");
            RecordDao.getInstance().updateAutoTranStatus(recordInfo.getFileId(), recordInfo.getAutoTranStatus());
            FragmentController.getInstance().updateAutoTranStatus(recordInfo.getFileId(), recordInfo.getAutoTranStatus());
            if (controller != null) {
                controller.refreshList();
            }

            ChatCache.getInstance().add(recordInfo);
        }
        ToastHelper.show(ResHelper.getString(2131757537));
    }

    /**
     * Does nothing if the activity is gone, so the dialog is never attached to a finishing window.
     */
    private void showSecretDialog(final int optnum) {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }

        // The device identity is copied into M1sConstants before the dialog appears, so later
        // commands can read it.
        if (m1sInfo != null) {
            M1sConstants.sn = m1sInfo.getSn();
            M1sConstants.mac = m1sInfo.getMac();
        }

        // The dialog is built only when none exists. The dismiss listener sets the field back to
        // null, so the next call builds a fresh dialog. A dialog that still exists is reused as
        // is, along with the optnum its listener captured.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), 2131820827);
            loadingDialog.setListener(new LoadingDialog.Listener() {
                @Override
                public void onConfirm(String secretKey) {
                    // An empty secret is ignored and no command is sent.
                    if (!TextUtils.isEmpty(secretKey)) {
                        sendUserInfoCommand(secretKey, optnum);
                    }
                }

                @Override
                public void onForgetSecret() {
                    dismissLoadingDialog();
                    startActivityForResult(new Intent(activityRef.get(), ForgetSecretActivity.class), 10);
                }

                @Override
                public void onCancel() {
                }
            });
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loadingDialog = null;
                }
            });
        }


        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
            loadingDialog.showKeyboard();
        }
    }

    /**
     * Sends the secret-setting command 62011. Over the socket the raw JSON goes out directly.
     * Otherwise it is wrapped under a "data" key and handed to the activity.
     */
    private void sendUserInfoCommand(String password, final int optnum) {
        try {
            JSONObject realJson = new JSONObject();
            realJson.put("opt", 62011);
            realJson.put("optnum", optnum);
            realJson.put("sece", password);
            realJson.put("block", 1);
            realJson.put("istmp", 1);

            JSONObject fld = new JSONObject();
            fld.put("data", realJson.toString());
            // the command carries the secret, so only the option number is logged
            LogUtil.info("HomePage", "设置用户信息" + optnum);
            if (M1sConstants.isSocketConnected) {
                deviceManager.sendCommand(62011, realJson.toString());
            } else {
                // The activity is cast lazily on first use, so this path needs the fragment to be
                // attached to a NewMainActivity.
                if (mainActivity == null) {
                    mainActivity = (NewMainActivity) getActivity();
                }
                mainActivity.sendCommands(fld);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The connected icon always wins. When disconnected, the resource id is set to 0 only if the
     * entrance has an image URL.
     */
    private void updateDeviceEntrance(M1sEvent status) {
        if (deviceEntrance == null) {
            return;
        }
        if (status.isConnected()) {
            deviceEntrance.setResId(2131232340);
        } else if (TextUtils.isEmpty(deviceEntrance.getImageUrl())) {
            deviceEntrance.setResId(2131232122);
        } else {
            deviceEntrance.setResId(0);
        }
        // The entrance entity is changed in place, so the adapter has to be told to rebind.
        if (funCenterAdapter != null) {
            funCenterAdapter.notifyDataSetChanged();  // 确保RecyclerView刷新
        }
    }

    /**
     * Deletes one file from whichever link is active. The primary link is checked before the
     * secondary one, and DeviceFileManager is used only when neither is connected. Results from
     * the two linked devices are ignored.
     */
    private void deleteA1File(String sbcName) {
        List<String> filenameList = new ArrayList<>();
        filenameList.add(sbcName);
        if (DeviceLinkManager.getInstance().isPrimaryConnected()) {
            DeviceLinkManager.getInstance().getPrimaryDevice().deleteFiles(filenameList, new ResultCallback<DeviceResponse>() {

                @Override
                public void onSuccess(DeviceResponse date) {
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                }
            });

        } else if (DeviceLinkManager.getInstance().isSecondaryConnected()) {
            DeviceLinkManager.getInstance().getSecondaryDevice().deleteFiles(filenameList, new ResultCallback<DeviceResponse>() {

                @Override
                public void onSuccess(DeviceResponse date) {

                }

                @Override
                public void onError(int errorCode, String errorMsg) {

                }
            });

        } else {
            DeviceFileManager.getInstance().deleteFiles(filenameList, new BeanCallback<BaseBean>(BaseBean.class) {
                @Override
                protected void onError(String result, String message) {
                    LogUtil.debug("@jdoe deleteA1File error:", "code:" + result + "   info:" + message);
                }

                @Override
                protected void onSuccess(BaseBean result) {
                    LogUtil.debug("@jdoe deleteA1File sucess:", result.toString());
                }
            });
        }

    }

    final void showAutoTranscriptDialog(RecordInfo recordInfo) {
        if (!isAdded() || getChildFragmentManager() == null) {
            return;
        }

        // An instance restored by tag is reused, which avoids adding the same dialog twice. The
        // click listener is set only on a newly created instance.
        autoTranscriptFragment =
                (UserSetAutoTranscriptFragment) getChildFragmentManager()
                        .findFragmentByTag("UserSetAutoTranscriptFragment");
        if (autoTranscriptFragment == null) {
            autoTranscriptFragment = new UserSetAutoTranscriptFragment();
            autoTranscriptFragment.setClickListener(() -> enableAutoTranscript(recordInfo));
        }

        try {
            if (getActivity() != null
                    && autoTranscriptFragment != null && !autoTranscriptFragment.isShowing()
                    && !autoTranscriptFragment.isAdded()
                    && activityRef.get() != null && !activityRef.get().isFinishing()) {
                // The "shown" flag is keyed by user id, so each account gets its own flag. The
                // extra empty flag is written only when there is no record. Both flags are saved
                // before show() is called.
                PreferenceUtils.putBoolean(ElsaviaTjApplication.getContext(),
                        ConfigKeys.AUTO_TRANSCRIPT_SHOWN + AccountManager.getInstance().getmUserid(), true);
                if (recordInfo == null) {
                    PreferenceUtils.putBoolean(ElsaviaTjApplication.getContext(),
                            ConfigKeys.AUTO_TRANSCRIPT_EMPTY_SHOWN + AccountManager.getInstance().getmUserid(), true);
                }
                autoTranscriptFragment.show(getChildFragmentManager(), "UserSetAutoTranscriptFragment");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets all sync state: the local list, the counters, the TellaDorManager progress and file,
     * and the device sync.
     */
    private void clearRecordState() {
        recordList.clear();
        currentRecord = null;
        compositeDisposable.clear();
        recordCount = 0;
        syncedCount = 0;
        TellaDorManager.getInstance().refreshProgress();
        TellaDorManager.getInstance().setCurrentFileName("");
        TellaDorManager.getInstance().setCurrentFile(null);
        TellaDorManager.getInstance().reset();
        DeviceFileManager.getInstance().stopSync();
        // During a firmware upgrade the update dialog stays open.
        if (!ConnectState.isUpgrading) {
            if (dataLoader != null && dataLoader.isShowing()) {
                dataLoader.dismiss();
            }
        }
        // The list is reloaded and its sync status reset after 1000 ms. Syncing is switched off
        // earlier, at 500 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                controller.reloadRecords();
                List<RecordInfo> recordList = controller.getRecordList();
                resetSynchronizeStatus(recordList);
                controller.refreshList();

            }
        }, 1000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                controller.setSyncing(false);
            }
        }, 500);
        syncSelectedRecords(recordList, new RecordCallback() {
            @Override
            public void onRecordSelected(RecordInfo record) {
            }
        });
        if (HomePageVMManager.getInstance().getViewModel() != null) {
            HomePageVMManager.getInstance().getViewModel().setCurrentRecord(currentRecord);
        }
    }

    private boolean isNotSynchronized(RecordInfo recordInfo) {
        // Every status other than 2 counts as not synchronized, including 0 and 4, which
        // loadRecordFromDevice sets.
        return recordInfo.getSynchronizeStatus() != 2;
    }

    private void showDeviceUpdateDialog(DeviceVersionEntity entity) {
        boolean forceUpdate = entity.isForceUpdate();
        // The reference is kept so clearRecordState can dismiss the dialog. It cannot be cancelled
        // by a touch or by the back key.
        dataLoader = new DeviceUpdateDialog(mContext, 2131820827, entity, false, forceUpdate);
        dataLoader.setUpdateCallback(orderLoader);
        dataLoader.setCanceledOnTouchOutside(false);
        dataLoader.setCancelable(false);
        dataLoader.show();
    }

    private void checkPendingFileAction() {
        boolean isRecordingScreen = ActivityStack.isActivityValid(new WeakReference<Activity>(getActivity()));
        // A pending auto-connect is posted only while the activity is valid and no sync is
        // running. Otherwise the retry flag is cleared so it does not carry over.
        if ((autoConnect || autoConnectRetry) && isRecordingScreen && !TellaDorManager.getInstance().isSyncing()) {
            handler.post(delayedTask);
        } else {
            autoConnectRetry = false;
        }
    }

    private void showDeleteConfirmDialog(String fileName) {
        ConfirmDialog dialog = new ConfirmDialog(activityRef, new ConfirmDialog.Callback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setIcon(2131231598);
        dialog.show(ResHelper.format(2131756314, pendingFileName),
                getString(2131756024));
    }

    /**
     * Matches by fileId, not by object identity, and returns -1 for a null record or no match. For
     * example, if the second of three records has the same fileId, the result is 1. The list is
     * copied first, so changes made while iterating do not break the loop.
     */
    private int indexOfRecord(List<RecordInfo> recordInfoList, RecordInfo recordInfo) {
        CopyOnWriteArrayList<RecordInfo> copyOnWriteArrayList = new CopyOnWriteArrayList<>(recordInfoList);
        if (recordInfo != null) {
            for (int i = 0; i < copyOnWriteArrayList.size(); i++) {
                if (TextUtils.equals(recordInfo.getFileId(), copyOnWriteArrayList.get(i).getFileId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void loadRecordFromDevice(RecordActionCallback callback) {
        // This is cleared before the asynchronous query, so a status other than 1 or 2 reports
        // null.
        currentRecord = null;
        TellaDorManager.getInstance().queryCurrentFile(new TellaDorCallback() {
            @Override
            public void onResult(int status, String fileName) {
                // Status 1: the existing or newly inserted record is marked with sync status 0,
                // and its file becomes the current file for progress tracking.
                if (1 == status) {
                    RecordInfo db = RecordStore.getInstance().queryByFileId(RecordFilter.getFileId(fileName));
                    if (db != null) {
                        currentRecord = db;
                        DbExtraInfo extrainfo = currentRecord.getExtrainfo();
                        if (extrainfo != null) {
                            A1FileInfo file = extrainfo.getFile();
                            file.setSynchronizeStatus(0);
                            currentRecord.setExtrainfo(extrainfo);
                        }
                    } else {
                        currentRecord = createRecordFromFile(fileName);
                        LogUtil.debug("HomePage", "@jdoe saveFile insertA1File id:" + currentRecord.getFileId());
                        RecordStore.getInstance().insert(currentRecord);
                        DbExtraInfo extrainfo = currentRecord.getExtrainfo();
                        if (extrainfo != null) {
                            A1FileInfo file = extrainfo.getFile();
                            file.setSynchronizeStatus(0);
                            currentRecord.setExtrainfo(extrainfo);
                        }

                    }
                    if (currentRecord != null) {
                        DbExtraInfo extrainfo = currentRecord.getExtrainfo();
                        if (extrainfo != null) {
                            A1FileInfo file = extrainfo.getFile();
                            String recordFileName = file.getFileName();
                            TellaDorManager.getInstance().setCurrentFileName(recordFileName);
                            TellaDorManager.getInstance().refreshProgress();
                        }
                    }

                } else if (2 == status) {
                    RecordInfo db = RecordStore.getInstance().queryByFileId(RecordFilter.getFileId(fileName));
                    if (db != null) {
                        currentRecord = db;
                        DbExtraInfo extrainfo = currentRecord.getExtrainfo();
                        A1FileInfo file = extrainfo.getFile();
                        file.setSynchronizeStatus(4);
                        currentRecord.setExtrainfo(extrainfo);
                    } else {
                        currentRecord = createRecordFromFile(fileName);
                        RecordStore.getInstance().insert(currentRecord);
                        DbExtraInfo extrainfo = currentRecord.getExtrainfo();
                        A1FileInfo file = extrainfo.getFile();
                        file.setSynchronizeStatus(4);
                        currentRecord.setExtrainfo(extrainfo);
                    }


                    DbExtraInfo extrainfo = currentRecord.getExtrainfo();
                    A1FileInfo file = extrainfo.getFile();
                    String fileName1 = file.getFileName();
                    TellaDorManager.getInstance().setCurrentFileName(fileName1);
                    TellaDorManager.getInstance().skipCurrentFile();


                } else {
                    currentRecord = null;
                    TellaDorManager.getInstance().setCurrentFileName("");
                }

                if (callback != null) {
                    callback.onRecordAction(currentRecord);
                }

            }

            @Override
            public void onError(String errMsg) {
                // On error the callback receives whatever currentRecord holds, which is null
                // unless it was set elsewhere in the meantime.
                if (callback != null) {
                    callback.onRecordAction(currentRecord);
                    TellaDorManager.getInstance().setCurrentFileName("");
                }
            }

        });
    }

    private void showProgressDialog(int optNum) {
        Activity currentActivity = getActivity();
        if (currentActivity == null) {
            return;
        }
        if (currentActivity.isDestroyed() || currentActivity.isFinishing()) {
            return;
        }
        // If a dialog exists but is hidden, it is shown again before the error row is turned on.
        // If there is no dialog, only a toast appears.
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                showSecretDialog(optNum);
            }
            loadingDialog.setErrorVisible(true);
        } else {

            ToastHelper.makeText(ResHelper.getString(2131757142), 0).show();
        }
    }

    private void requestNewVersion() {
        LogUtil.debug("HomePage", "homepage getNewVersion");
        A1DeviceInfo deviceInfo = TellaDorManager.getInstance().getDeviceInfo();
        // Nothing happens without device info. An empty firmware version shows a toast and aborts.
        if (deviceInfo == null) {
            return;
        }
        if (StringHelper.isEmpty(deviceInfo.getFwVersion())) {
            ToastHelper.makeText(ResHelper.getString(2131758004), 0).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", "https://update.vendor.example/UpdateService/v1/updates/hardware/deltaPatch/check");
            jsonObject.put("clientVersion", deviceInfo.getFwVersion());
            TellaDorManager.DeviceType type = TellaDorManager.getInstance().getDeviceType();
            // Device types other than A1, B1, H1 and H1 Pro send the request without deviceType or
            // platform.
            if (type == TellaDorManager.DeviceType.A1) {
                jsonObject.put("deviceType", "A1");
                jsonObject.put("platform", 8);  // 设备的类型,8A1,10B1，20H1
            } else if (type == TellaDorManager.DeviceType.B1) {
                jsonObject.put("deviceType", "B1");
                jsonObject.put("platform", 10);  // 设备的类型,8A1,10B1，20H1
            } else if (type == TellaDorManager.DeviceType.H1 || type == TellaDorManager.DeviceType.H1PRO) {
                jsonObject.put("deviceType", "H1");
                jsonObject.put("platform", 20);  // 设备的类型,8A1,10B1，20H1
            }
        } catch (JSONException e) {
            // A JSON error is only logged, and the request below is still sent with whatever
            // fields were set.
            LogUtil.error("HomePage", "error ", e);
        }
        requestNet(20312, false, jsonObject.toString());
    }

    private RecordInfo createRecordFromFile(String fileName) {
        RecordInfo info = new RecordInfo();
        String s = "";
        // The file name must follow yyyy_MM_dd_HH_mm_ss with a .sbc suffix. The parsed time
        // becomes the create date, while the start date is the time of the import.
        long utChar = TimeHelper.parseTime(fileName.replace(".sbc", ""), new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss"));
        String date = TimeHelper.formatTime(utChar, "M月d日 HH:mm");
        TellaDorManager.DeviceType type = TellaDorManager.getInstance().getDeviceType();
        // The origin codes are 6 for A1, 7 for B1, 8 for H1 and 9 for H1 Pro. For any other type
        // the remark name stays empty and the origin is not set.
        if (type == TellaDorManager.DeviceType.A1) {
            s = date + " A1录音";
            info.setOrigin(Integer.valueOf("6"));
        } else if (type == TellaDorManager.DeviceType.B1) {
            s = date + " B1录音";
            info.setOrigin(Integer.valueOf("7"));
        } else if (type == TellaDorManager.DeviceType.H1) {
            s = date + " H1录音";
            info.setOrigin(Integer.valueOf("8"));
        } else if (type == TellaDorManager.DeviceType.H1PRO) {
            s = date + " H1 Pro录音";
            info.setOrigin(Integer.valueOf("9"));
        }
        info.setRemarkName(s);//录音备注名称
        // The local path uses the same base name with a .wav suffix.
        info.setPath(TellaDorManager.recordDir + fileName.replaceAll(".sbc", ".wav"));//录音文件本地路径
        info.setFileId(RecordFilter.getFileId(fileName));
        info.userId = AccountManager.getInstance().getmUserid();//用户id
        info.setCreateDate(utChar);
        info.setStartDate(System.currentTimeMillis());


        DbExtraInfo extrainfo = info.getExtrainfo();
        A1FileInfo file = extrainfo.getFile();
        file.setFileName(fileName);
        file.setDataTime(utChar);
        file.setA1FileExist(true);
        if (type == TellaDorManager.DeviceType.A1) {
            file.setHardwareType("a1_hardware");
        } else if (type == TellaDorManager.DeviceType.B1) {
            file.setHardwareType("b1_hardware");
        } else if (type == TellaDorManager.DeviceType.H1) {
            file.setHardwareType("h1_hardware");
        } else if (type == TellaDorManager.DeviceType.H1PRO) {
            file.setHardwareType("h1_pro_hardware");
        }

        A1DeviceInfo A1DeviceInfo = TellaDorManager.getInstance().getDeviceInfo();
        if (A1DeviceInfo != null) {
            file.setSn(A1DeviceInfo.getSn());
            info.setSn(A1DeviceInfo.getSn());
        }

        info.setExtrainfo(extrainfo);

        return info;
    }

    private void showConfirmDialog(int text, final String mac) {
        // Dismisses the previous tip dialog so only one is ever on screen.
        if (m1sInfoDialog != null) {
            m1sInfoDialog.dismiss();
        }
        m1sInfoDialog = new M1sTipDialog.Builder(getContext());
        m1sInfoDialog.setMessage(text);
        m1sInfoDialog.setOnConfirmListener(new M1sTipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                handler.sendEmptyMessage(-4);
                // Message 6 is removed before it is rescheduled, so exactly one is pending, 30 s
                // after the connect starts.
                handler.removeMessages(6);
                handler.sendEmptyMessageDelayed(6, 30000);
                DeviceFileManager.getInstance().connect(mac, errorListener);
            }

            @Override
            public void onCancel() {
            }
        });
        final M1sTipDialog dialog = m1sInfoDialog.show();
        try {
            // The dialog closes itself after 15 s if it is still showing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }, 15000);
        } catch (Exception e) {

        }
    }

    private int getDeviceFileCount() {
        return TellaDorManager.getInstance().getFileCount();
    }

}
