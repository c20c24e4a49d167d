package com.elsavia.tjapp.bl.main.view.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import com.elsavia.tjapp.ActionCallback;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.LoginCallback;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.careobstacle.PreferenceUtils;
import com.elsavia.tjapp.bl.main.view.fragment.control.ControlFragment;
import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
import com.elsavia.tjapp.bl.record.view.RecordTranslateH1Activity;
import com.elsavia.tjapp.bl.rss.PodcastRssActivity;
import com.elsavia.tjapp.bl.rss.RssDownloadManager;
import com.elsavia.tjapp.ble.entity.ResponseBean;
import com.elsavia.tjapp.databinding.ActivityHomePageBinding;
import com.elsavia.tjapp.db.DbTipsActivity;
import com.elsavia.tjapp.device.sync.mvvm.DeviceSyncListActivity;
import com.elsavia.tjapp.dialog.bottom.store.StoreWebViewBottomFragment;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.base.A1FileInfo;
import com.elsavia.tjapp.entity.base.DbExtraInfo;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.AppContextProvider;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.hardware.m1s.view.M1sManageActivity;
import com.elsavia.tjapp.important.ChooseImportTypeActivity;
import com.elsavia.tjapp.tellador.A1FileListCallback;
import com.elsavia.tjapp.tellador.TellaDorEntryActivity;
import com.elsavia.tjapp.tellador.TellaDorManageActivity;
import com.elsavia.tjapp.tellador.TellaDorManageH1Activity;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.TellaDorScanActivity;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.tellador.entity.A1FilesList;
import com.elsavia.tjapp.tellador.entity.OneDeviceInfo;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.DateUtils;
import com.elsavia.tjapp.utils.EventTracker;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ListUtils;
import com.elsavia.tjapp.utils.LoginHelper;
import com.elsavia.tjapp.utils.PerformanceTracker;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.viewmodel.viewadapter.SyncFileViewAdapter;
import com.elsavia.tjapp.viewmodel.vm.SyncFileVM;
import com.elsavia.tjapp.web.ZTVipWebActivity;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import zy.AliasEncoder;
import zy.AppGlobals;
import zy.CommandParser;
import zy.ConfigKeys;
import zy.DataMigrationUtils;
import zy.DeviceInfoCallback;
import zy.DeviceType;
import zy.DownloadManager;
import zy.EventBusUtils;
import zy.FloatingPopup;
import zy.FunctionEntrancePresenter;
import zy.HomeContract;
import zy.HomeHelper;
import zy.IotConnectManager;
import zy.Logger;
import zy.M1sConstants;
import zy.NetworkUtils;
import zy.RecordAddedEvent;
import zy.RecordDbManager;
import zy.RecordListener;
import zy.RecordSyncCallback;
import zy.ResponseCallback;
import zy.StatusBarUtils;
import zy.StringUtils;

public class HomePage extends BaseDbFragment<ActivityHomePageBinding> implements HomeContract, View
        .OnClickListener, AppContextProvider, AccountManager.logoutListener, CommandParser.ConnectionListener,
        CommandParser.MessageListener, FunctionEntrancePresenter.Callback {
    private RssDownloadManager downloadManager;
    ControlFragment controller;
    private FloatingPopup floatingPopup;
    private StoreWebViewBottomFragment storeXYLFragment;
    private RecordInfo currentRecord;
    private M1sInfoEntity m1sInfoEntity;
    private int recordCount;
    private int syncedCount;
    private IotConnectManager connectManager;
    private SyncFileVM syncFileVM;
    private SyncFileViewAdapter syncFileViewAdapter;
    private List<FunctionEntranceEntity> functions;
    private RecordListener recordListener;
    private final int requestCode;
    private final int maxHeight;
    private boolean autoConnect;
    protected final int minHeight;
    private int scrollOffset;
    private CommandParser deviceManager;
    private boolean deviceInfoState;
    private boolean isConnectIot2;
    private boolean a1Connected;
    HomeHelper homeHelper;
    private List<RecordInfo> recordInfoList;
    private List<A1File> a1FileList;

    /**
     * Called with the record on success, or with null when the operation failed.
     */
    public interface RecordCallback {
        void onRecordSelected(RecordInfo recordInfo);
    }

    /**
     * Called with the accumulated list, or with null when fetching failed.
     */
    public interface A1FilesCallback {
        void onFilesLoaded(List<A1File> files);
    }

    private synchronized void stopA1Recording(final String fileName) {
        // In sync mode or with an H1 connected, the view model handles the stop and none of the
        // database work below runs. Only the delayed RTTEnd event is still sent.
        if (zy.DownloadManager.getInstance().isSyncMode() || zy.DownloadManager.getInstance().isH1Connected()) {
            syncFileVM.stopRecord(fileName);
            // 延迟上报实时转写结束事件
            mBinding.layoutRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AccountManager.getInstance().isHardHeard()) {
                        EventTracker.onEvent(getActivity(), "RTTEnd");
                    }
                }
            }, 200);
            return;
        }
        Logger.d("HomePage", "录音笔停止录音:" + fileName);
        // Prefer the pen's current file name and fall back to the name passed in when it is empty.
        String dmac = TellaDorManager.getInstance().getCurrentFileName();
        if (TextUtils.isEmpty(dmac)) {
            dmac = fileName;
        }
        TellaDorManager.getInstance().queryFileInfo(dmac, new DeviceInfoCallback<OneDeviceInfo>(OneDeviceInfo.class) {
            @Override
            protected void onSuccess(OneDeviceInfo oneDeviceInfo) {
                final RecordInfo recordInfo = currentRecord;
                if (recordInfo != null) {
                    // A file already in the fetched pen list only triggers a list refresh. It is
                    // not written to the database again, counted again or added to the list again.
                    if (containsA1File(fileName)) {
                        updateRecordList(recordInfoList);
                        return;
                    }
                    // The creation date comes from the file name with ".sbc" removed, which must
                    // follow the yyyy_MM_dd_HH_mm_ss pattern.
                    recordInfo.setCreateDate(DateUtils.parseDate(fileName.replace(".sbc", ""), new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")));
                    recordInfo.setSize(oneDeviceInfo.getSize());
                    // Duration is size divided by 16 with integer division, e.g. size 32000 gives
                    // 32000, size 32015 gives 2000 rather than a fraction. The same rule is used
                    // when converting the fetched file list.
                    recordInfo.setDuration(oneDeviceInfo.getSize() / 16);
                    recordInfo.setStartDate(System.currentTimeMillis());
                    DbExtraInfo dbExtraInfo = recordInfo.getExtrainfo();
                    A1FileInfo extra = dbExtraInfo.getFile();
                    extra.setA1FileExist(true);
                    extra.setSynchronizeStatus(0);
                    recordInfo.setExtrainfo(dbExtraInfo);
                    RecordInfo record = RecordDbManager.getInstance().queryByFileId(recordInfo.getFileId());
                    if (record != null) {
                        // Copy the remark name from the stored row, so that saving this record
                        // does not overwrite a name the user already set.
                        if (!TextUtils.isEmpty(record.getRemarkName())) {
                            // 更新当前录音的备注名称
                            recordInfo.setRemarkName(record.getRemarkName());
                        }
                    }
                    boolean resultDB = RecordDbManager.getInstance().insertOrUpdate(recordInfo);
                    IDataUtils.reportDeviceInfo(oneDeviceInfo);
                    // Record state, the toast, the list insert and the count bump all happen only
                    // when the database write succeeded. A failed write leaves the list and title
                    // unchanged.
                    if (resultDB) {
                        TellaDorManager.getInstance().setRecordState(2);
                        ToastUtils.makeText(ResourceUtils.getString(R.string.text_stop_notice), Toast.LENGTH_SHORT).show();
                        Logger.i("HomePage", "stopA1Record onResult: " + oneDeviceInfo.toString());
                        if (recordListener != null) {
                            recordListener.onRecordAdded(recordInfo);
                        }
                        // Index 0 keeps the newest recording at the top of the list.
                        recordInfoList.add(0, recordInfo);
                        recordCount++;
                        EventBusUtils.post(new RecordAddedEvent());
                        updateRecordList(recordInfoList);
                        // The title shows the synced count only when at least one file has been
                        // synced.
                        if (syncedCount > 0)
                            controller.setRecordTitle(StringUtils.format(R.string.record_title_note_count, recordCount, syncedCount));
                        else {
                            controller.setRecordTitle(StringUtils.format(R.string.text_record_title_count, recordCount));
                        }
                    }
                }
            }

            // A failed query is ignored, so no record is saved and the list is not refreshed.
            @Override
            protected void onFailure(String errorCode, String errMsg) {

            }
        });
        // 延迟上报实时转写结束事件
        mBinding.layoutRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AccountManager.getInstance().isHardHeard()) {
                    EventTracker.onEvent(getActivity(), "RTTEnd");
                }
            }
        }, 200);
    }

    /**
     * Returns an empty list for null or empty input. Otherwise the files are sorted before they
     * are mapped to records.
     */
    private List<RecordInfo> convertA1FilesToRecords(List<A1File> dataList) {
        List<RecordInfo> resultList = new ArrayList<>();
        if (ListUtils.isEmpty(dataList)) {
            return new ArrayList<>();
        }
        sortFiles(dataList);
        long offset = 0;
        for (int i = 0; i < dataList.size(); i++) {
            A1File data = dataList.get(i);
            RecordInfo info = new RecordInfo();
            DbExtraInfo extraInfo = info.getExtrainfo();
            A1FileInfo a1FileInfo = extraInfo.getFile();
            info.setPath(TellaDorManager.AUDIO_DIR + data.getFileName().replaceAll(".sbc", ".wav"));
            info.setRemarkName(data.getDataFileName());
            info.setCreateDate(data.getDataL());
            // 保证每条记录的开始时间递增且不重复
            long max = Math.max(System.currentTimeMillis(), offset);
            // Worked example: if three files are mapped within the same millisecond 1000, the
            // start dates become 1000, 1001 and 1002. The offset starts at 0, so the first file
            // always takes the clock value.
            if (max == offset) {
                max += 1;
            }
            offset = max;
            info.setStartDate(offset);
            String userId = AccountManager.getInstance().getmUserid();
            // Looks up the id encoded from the file name alone first, then the id encoded with the
            // user id prefixed. Either row is reused only when its user id equals the current one.
            RecordInfo recordInfo = RecordDbManager.getInstance().queryByFileId(AliasEncoder.encode(data.getFileName()));
            if (recordInfo == null) {
                recordInfo = RecordDbManager.getInstance().queryByFileId(AliasEncoder.encode(userId + data.getFileName()));
            }
            if (recordInfo != null && userId.equals(recordInfo.getUserId())) {
                info.setFileId(recordInfo.getFileId());
                // A matching row owned by this user keeps its stored start date. That overrides
                // the increasing value above, so the ordering is only guaranteed for files not yet
                // in the database.
                info.setStartDate(recordInfo.getStartDate());
            } else if (TextUtils.isEmpty(userId)) {
                info.setFileId(AliasEncoder.encode(data.getFileName()));
            } else {
                info.setFileId(AliasEncoder.encode(userId + data.getFileName()));
            }

            info.setSynchronizeStatus(0);
            info.setA1FileName(data.getFileName());
            // Pen types other than A1, B1, H1 and H1PRO leave the hardware type and origin unset.
            TellaDorManager.PenType deviceType = TellaDorManager.getInstance().getDeviceType();
            if (deviceType == TellaDorManager.PenType.A1) {
                a1FileInfo.setHardwareType("a1_hardware");
                info.setOrigin(Integer.valueOf("6"));
            } else if (deviceType == TellaDorManager.PenType.B1) {
                a1FileInfo.setHardwareType("b1_hardware");
                info.setOrigin(Integer.valueOf("7"));
            } else if (deviceType == TellaDorManager.PenType.H1) {
                a1FileInfo.setHardwareType("h1_hardware");
                info.setOrigin(Integer.valueOf("8"));
            } else if (deviceType == TellaDorManager.PenType.H1PRO) {
                a1FileInfo.setHardwareType("h1_pro_hardware");
                info.setOrigin(Integer.valueOf("9"));
            }
            info.setDuration(data.getSize() / 16);
            info.setSize(data.getSize());
            a1FileInfo.setSynchronizeStatus(0);
            a1FileInfo.setFileName(data.getFileName());
            a1FileInfo.setDataTime(data.getDataL());
            A1DeviceInfo a1DeviceInfo = TellaDorManager.getInstance().getDeviceInfo();
            if (a1DeviceInfo != null) {
                a1FileInfo.setSn(a1DeviceInfo.getSn());
                info.setSn(a1DeviceInfo.getSn());
            }
            extraInfo.setFile(a1FileInfo);
            info.setExtrainfo(extraInfo);
            // Zero-size files are still looked up and built, but they are left out of the result.
            if (data.getSize() > 0) {
                resultList.add(info);
            }
        }
        // Only records that pass the sync filter are returned. Records updated during filtering
        // are forwarded to the record listener.
        return filterSyncableRecords(resultList, false, new RecordSyncCallback() {
            @Override
            public void onRecordSynced(RecordInfo r) {
                if (recordListener != null) {
                    recordListener.onRecordUpdated(r);
                }
            }
        });
    }

    private void startRecording(boolean needShowCaption) {
        startRecord(needShowCaption, false);
    }

    private void stopSyncRecord(RecordInfo recordInfo, RecordCallback callback) {
        TellaDorManager.getInstance().stopSyncFile(recordInfo.getExtrainfo().getFile().getFileName(), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (callback != null) {
                    callback.onRecordSelected(recordInfo);
                }
            }

            @Override
            public void onError(int i) {
                if (callback != null) {
                    // On error the callback gets null instead of the record, so callers must
                    // handle a null result.
                    callback.onRecordSelected(null);
                }
                Logger.i("@tester stopSnchronizeRecord onError:", i + "");
            }

            @Override
            public void onProgress(int i) {
            }
        });
    }

    private void fetchA1Files(A1FilesCallback a1FilesCallback) {
        // The shared list is cleared before fetching and filled page by page. The callback fires
        // once, only on the page marked last, and receives this same list instance, which the next
        // fetch clears.
        a1FileList.clear();
        TellaDorManager.getInstance().fetchFileList(new A1FileListCallback() {
            @Override
            public void onFailure(String errorCode, String message) {
                Logger.i("@tester getA1Files:", "code:" + errorCode);
                if (a1FilesCallback != null) {
                    // Failure is reported as null rather than an empty list, so callers must check
                    // for null.
                    a1FilesCallback.onFilesLoaded(null);
                }
            }

            @Override
            public void onSuccess(A1FilesList data) {
                List<A1File> list = data.getList();
                if (!ListUtils.isEmpty(list)) {
                    a1FileList.addAll(list);
                }
                if (a1FilesCallback != null && data.isLast()) {
                    a1FilesCallback.onFilesLoaded(a1FileList);
                }
            }
        });
    }

    private synchronized void startRecord(boolean needShowCaption, boolean goKnow) {
        // Dismiss the store sheet and the floating popup so they are not left over the recording
        // screen.
        if (storeXYLFragment != null && storeXYLFragment.isShowing()) {
            storeXYLFragment.dismissAllowingStateLoss();
        }
        if (floatingPopup != null) {
            floatingPopup.dismiss();
        }
        Logger.d("NFC", "-0---------------------weakReference = ");
        // Nothing happens once the activity reference is gone.
        if (activityRef != null && activityRef.get() != null) {
            // The visitor flag defaults to true, so the agreement dialog is shown whenever the
            // flag was never stored.
            if (PreferenceUtils.getBoolean(ElsaviaTjApplication.getContext(), "th_app_visitor", true))
                showVisitorAgreementDialog(needShowCaption);
            else {
                if (!DataMigrationUtils.isMigrated()) {
                    Intent intent = new Intent(getActivity(), DbTipsActivity.class);
                    intent.putExtra(DbTipsActivity.EXTRA_TYPE, DbTipsActivity.TYPE_MIGRATING);
                    startActivity(intent);
                } else {
                    if (m1sInfoEntity != null && !AppGlobals.deviceDisabled) {
                        // An M1s device may proceed when its encrypt value is 0, or when it is 2
                        // and the password has been verified. Any other value, or no entity,
                        // requires authorisation first.
                        if (M1sConstants.m1sInfoEntity != null && (M1sConstants.m1sInfoEntity.getEncrypt() == 0 ||
                                (M1sConstants.m1sInfoEntity.getEncrypt() == 2 && M1sConstants.passwordVerified))) {
                            openRealTimeTransfer();
                        } else {//M1s授权
                            requireDeviceAuth(100);
                        }
                    } else {
                        Logger.d("NFC", "-0---------------------点击了开始录音 = ");
                        Logger.i("HomePage", "============== 点击了开始录音");
                        zy.DownloadManager.getInstance().log("HomePage", "ClickStartRecord",
                                TellaDorManager.getInstance().getDeviceType().toString(), "BLE", "A1Connect:" + a1Connected +
                                        ",ConnectType:" + zy.DownloadManager.getInstance().getConnectType().name());
                        Intent intent = null;
                        // For an H1 connection, a1Connect is always passed as true. Every other
                        // device passes the actual A1 connection state.
                        if (!AppGlobals.deviceDisabled && (zy.DownloadManager.getInstance().getConnectType() == DeviceType.TYPE_H1_BLE ||
                                zy.DownloadManager.getInstance().isH1Connected())) {
                            intent = new Intent(activityRef.get(), RecordTranslateH1Activity.class);
                            ActivityStack.setLaunchActivity(RecordTranslateH1Activity.class);
                            intent.putExtra("a1Connect", true);
                        } else {
                            intent = new Intent(activityRef.get(), RecordTranslateActivity.class);
                            ActivityStack.setLaunchActivity(RecordTranslateActivity.class);
                            intent.putExtra("a1Connect", a1Connected);
                        }
                        // Reorders an existing recording screen to the front instead of stacking a
                        // second one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("open_caption", needShowCaption);
                        intent.putExtra("go_know", goKnow);
                        int status = getA1RecordStatus();
                        intent.putExtra("queryA1RecordStatus", status);
                        startActivity(intent, ActivityOptions.makeCustomAnimation(mContext,
                                R.anim.base_slide_kg, R.anim.base_slide_mfg).toBundle());
                        // Event parameters are global, so they are cleared before each event to
                        // keep values from a previous event out of it.
                        AppGlobals.eventParams.clear();
                        IDataUtils.onEvent(activityRef.get(), "H030001");
                        // The duration statistic starts only when an A1 pen is connected.
                        if (a1Connected) {
                            IDataUtils.startDurationStat();
                        }
                        if (mBinding.tipView.getVisibility() == View.VISIBLE) {
                            mBinding.tipView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    slideOutView(mBinding.tipView, 0);
                                }
                            }, 100);
                        }
                    }
                }
            }
        }
    }

    private void openDeviceSyncList() {
        Intent intent = new Intent(getContext(), DeviceSyncListActivity.class);
        //录音笔同步记录列表
        intent.putExtra("sync_tip_visible", mBinding.syncTipText.getVisibility() == View.VISIBLE);
        intent.putExtra("sync_tip", mBinding.syncTipText.getText().toString());
        startActivity(intent);
    }

    private void onStartRecordClick() {
        // Both branches run the same checks. In visitor mode they run only after the agreement is
        // accepted.
        if (PreferenceUtils.getBoolean(mContext, "th_app_visitor", true)) {
            new LoginHelper().showVisitorAgreement(mContext, new ActionCallback() {
                @Override
                public void onAction() {
                    if (m1sInfoEntity != null && !AppGlobals.deviceDisabled) {
                        if (M1sConstants.m1sInfoEntity != null && (M1sConstants.m1sInfoEntity.getEncrypt() == 0 ||
                                (M1sConstants.m1sInfoEntity.getEncrypt() == 2 && M1sConstants.passwordVerified))) {
                            openRealTimeTransfer();
                        } else {//M1s授权
                            requireDeviceAuth(100);
                        }
                        return;
                    }
                    // The floating popup is offered only when no recording screen is already in
                    // the stack. If it cannot be shown, recording starts directly with captions
                    // on.
                    if (!ActivityStack.contains(RecordTranslateActivity.class.getName())
                            && !ActivityStack.contains(RecordTranslateH1Activity.class.getName())) {
                        initFloatingPopup();
                        if (floatingPopup.canShow()) {
                            floatingPopup.show();
                        } else {
                            startRecording(true);
                        }
                    } else {
                        startRecording(true);
                    }
                }
            });
        } else {
            if (m1sInfoEntity != null && !AppGlobals.deviceDisabled) {
                if (M1sConstants.m1sInfoEntity != null && (M1sConstants.m1sInfoEntity.getEncrypt() == 0 ||
                        (M1sConstants.m1sInfoEntity.getEncrypt() == 2 && M1sConstants.passwordVerified))) {
                    openRealTimeTransfer();
                } else {//M1s授权
                    requireDeviceAuth(100);
                }
                return;
            }
            if (!ActivityStack.contains(RecordTranslateActivity.class.getName())
                    && !ActivityStack.contains(RecordTranslateH1Activity.class.getName())) {
                initFloatingPopup();
                if (floatingPopup.canShow()) {
                    floatingPopup.show();
                } else {
                    startRecording(true);
                }
            } else {
                startRecording(true);
            }
        }
    }

    private void connectIotPlatform(boolean needUpdate) {
        deviceManager.setListener(this);
        if (!deviceManager.isConnected()) { // 尝试去连接
            Logger.i("HomePage", "tryToConnectIoTPlat isConnectingIot " + isConnectIot2);
            // The flag is set before connect() is called, so a second call made while a connection
            // is in progress returns early instead of connecting twice.
            if (isConnectIot2) {
                return;
            }
            isConnectIot2 = true;
            deviceManager.setActivity(activityRef);
            deviceManager.connect();
        } else { // 如果已经连接到远程设备
            // The IoT manager is created and initialised only once, on the first call after a
            // connection exists.
            if (connectManager == null) {
                connectManager = IotConnectManager.getInstance(activityRef.get().getApplication());
                connectManager.init(activityRef.get().getApplication(), true);
                IotConnectManager.setEnabled(true);
            }
            deviceManager.requestDeviceInfo();
            // When device info was already received, send the command. Otherwise refresh the
            // session.
            if (deviceInfoState) { // 如果获取到设备信息了, 手动重新获取一次设备信息
                sendDeviceCommand(needUpdate);
            } else { // 没有获取到设备信息
                refreshSession(needUpdate);
            }
        }
    }

    private void openImport() {
        if (!DataMigrationUtils.isMigrated()) {
            Intent intent = new Intent(getActivity(), DbTipsActivity.class);
            intent.putExtra(DbTipsActivity.EXTRA_TYPE, DbTipsActivity.TYPE_MIGRATING);
            startActivity(intent);
        } else {
            // Cleared before each of the two events so the second does not carry parameters from
            // the first.
            AppGlobals.eventParams.clear();
            IDataUtils.onEvent(activityRef.get(), "H050001");
            Intent intent = new Intent(getActivity(), ChooseImportTypeActivity.class);
            intent.putExtra("close", "");
            startActivity(intent);
            AppGlobals.eventParams.clear();
            IDataUtils.onEventWithOpt(activityRef.get(), "H190001", "H19");
        }
    }

    private void openVipCenter() {
        // 检查网络可用性
        if (!NetworkUtils.isAvailable()) {
            ToastUtils.show(ResourceUtils.getString(R.string.msg_message_checknetwork_err));
            return;
        }
        // xscreen is a quarter of the screen width, e.g. 1080 gives 270.
        String vipUrl = "https://www.app-vendor.example//vip_h5/vipcenter.html?xscreen=" + (StatusBarUtils.getScreenWidth(getContext()) / 4);
        Intent intent = new Intent(activityRef.get(), ZTVipWebActivity.class);
        intent.putExtra("weburl", vipUrl);
        intent.putExtra("title", "Vip");
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        startActivity(intent);
    }

    private void openDeviceManage() {
        // Device state is refreshed before the checks below read it.
        zy.DownloadManager.getInstance().refreshState();
        if (m1sInfoEntity != null) {//m1设备管理
            if (getActivity() == null) {
                return;
            }
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            Logger.i("HomePage", "M1SConstantConfig.m1sInfoEntity != null");
            if (M1sConstants.m1sInfoEntity != null && (M1sConstants.m1sInfoEntity.getEncrypt() == 0 ||
                    (M1sConstants.m1sInfoEntity.getEncrypt() == 2 && M1sConstants.passwordVerified))) {
                Intent intent = new Intent(activity, M1sManageActivity.class);
                startActivity(intent);
            } else {//M1s授权
                // Uses a different request code from the recording path's 100, so the auth result
                // can be told apart.
                requireDeviceAuth(101);
            }
        } else if (TellaDorManager.getInstance().isConnected() && TellaDorManager.getInstance().isReady() || zy.DownloadManager.getInstance().isH1Connected()) {//a1或者h1
            if (getActivity() == null) {
                return;
            }
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            IDataUtils.onHardwareEvent("AH1", "AH10004");
            Intent intent = new Intent(activity, TellaDorManageActivity.class);
            //录音笔管理
            if (zy.DownloadManager.getInstance().getConnectType() == DeviceType.TYPE_H1_BLE ||
                    zy.DownloadManager.getInstance().isH1Connected()) {
                intent = new Intent(activity, TellaDorManageH1Activity.class);
            }
            startActivity(intent);
        } else {
            if (getActivity() == null) {
                return;
            }
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            IDataUtils.onHardwareEvent("AH1", "AH10006");
            Intent intent = null;
            boolean isA1ScanEntry = PreferenceUtils.getBoolean(activity, ConfigKeys.A1_SCAN_ENTRY, false);
            // The entry page is shown only when no device is bound and the scan-entry preference
            // is off. Otherwise the scanner opens directly.
            if (!TellaDorManager.getInstance().hasBoundDevice() && !isA1ScanEntry) {
                intent = new Intent(activity, TellaDorEntryActivity.class);
            } else {
                intent = new Intent(activity, TellaDorScanActivity.class);
            }
            //录音笔管理页面
            startActivity(intent);
            PerformanceTracker.log(PerformanceTracker.getSessionId(), "7", "A1_00001", "用户点击了连接设备 ",
                    "user:" + AccountManager.getInstance().getmUserid(),
                    false, System.currentTimeMillis());
        }
    }

    private void openPodcast() {
        // The activity is captured before login, so the delayed start after login uses that same
        // activity.
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (AccountManager.getInstance().isLogin()) {
            startActivity(new Intent(activity, PodcastRssActivity.class));
        } else {
            new LoginHelper().login(this, new LoginCallback() {
                @Override
                public void onLogin() {
                    // The podcast page opens 200 ms after login reports success instead of
                    // immediately.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(activity, PodcastRssActivity.class);
                            startActivity(intent);
                        }
                    }, 200);
                }
            });
        }
    }
}
