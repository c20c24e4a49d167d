package com.elsavia.tjapp.bl.main.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import androidx.core.content.FileProvider;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.bl.careobstacle.CareStatusEntity;
import com.elsavia.tjapp.bl.careobstacle.PreferenceUtils;
import com.elsavia.tjapp.bl.lone.entity.HearUserEvent;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.bl.main.view.fragment.control.CacheChecker;
import com.elsavia.tjapp.bl.main.view.fragment.control.ControlFragment;
import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
import com.elsavia.tjapp.bl.record.view.RecordTranslateH1Activity;
import com.elsavia.tjapp.bl.rss.DownloadManager;
import com.elsavia.tjapp.bl.rss.DownloadEvent;
import com.elsavia.tjapp.databinding.ActivityHomePageBinding;
import com.elsavia.tjapp.dialog.bottom.store.StoreWebViewBottomFragment;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.base.A1FileInfo;
import com.elsavia.tjapp.entity.base.DbExtraInfo;
import com.elsavia.tjapp.entity.response.BannerInfoVo;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.entity.response.LanguageItemEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.hardware.m1s.view.RealTimeTransferActivity;
import com.elsavia.tjapp.hardware.AppContextProvider;
import com.elsavia.tjapp.important.FileImporter;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;
import com.elsavia.tjapp.net.retrofit.RetrofitClient;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.LoginHelper;
import com.elsavia.tjapp.utils.ListUtils;
import com.elsavia.tjapp.utils.ui.dialog.LoadingDialog;
import com.elsavia.tjapp.utils.ui.dialog.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.RecordFilter;
import com.elsavia.tjapp.viewmodel.viewadapter.SyncFileViewAdapter;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import com.jcodecraeer.xrecyclerview.VibratorManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import zy.ApiCallback;
import zy.AutoImportHelper;
import zy.RecordPermissionUtils;
import zy.StringUtils;
import zy.PageJumpEvent;
import zy.CareStatusApi;
import zy.PreferenceKeys;
import zy.DeviceConnectEvent;
import zy.A1RecordListener;
import zy.ApiObserver;
import zy.UserSettings;
import zy.AliasEncoder;
import zy.HomeView;
import zy.AppLog;
import zy.StatusBarUtils;
import zy.RecordDao;
import zy.MainScheduler;
import zy.FloatingPopup;
import zy.SubscriptionToken;
import zy.UserApi;
import zy.IoScheduler;
import zy.LoginRefreshEvent;
import zy.M1sSocketManager;
import zy.RecordStateManager;
import zy.AppGlobals;
import zy.M1sConstants;
import zy.ErrorCallback;
import zy.Logger;
import zy.H1DeviceManager;

public class HomePage extends BaseDbFragment<ActivityHomePageBinding> implements HomeView, View.OnClickListener,
        AppContextProvider, AccountManager.logoutListener, M1sSocketManager.SocketListener,
        M1sSocketManager.DataListener, RecordStateManager.RecordStateListener {
    private FileImporter fileImporter;
    private DownloadManager downloadManager;
    ControlFragment controller;
    private FloatingPopup floatingPopup;
    private StoreWebViewBottomFragment storeFragment;
    private M1sInfoEntity m1sInfo;
    private NewMainActivity mainActivity;
    private LoadingDialog loadingDialog;
    private SyncFileViewAdapter syncFileAdapter;
    private A1RecordListener recordListener;
    private FunctionEntranceEntity deviceEntrance;
    private final int minHeight;
    private boolean autoConnect;
    private M1sSocketManager udpClient;
    private boolean deviceReady;
    private int m1sRecordStatus;
    private boolean a1Connected;
    @SuppressLint("HandlerLeak")
    private Handler handler;
    private boolean cacheChecked;
    AutoImportHelper autoImportHelper;
    private List<RecordInfo> recordList;
    private List<A1File> a1FileList;

    public interface RecordCallback {
        void onRecordSelected(RecordInfo recordInfo);
    }

    public interface RecordActionCallback {
        void onRecordAction(RecordInfo recordInfo);
    }

    public interface A1FilesCallback {
        void onFilesLoaded(List<A1File> a1FileList);
    }

    /**
     * Returns true when any controller record's file id equals either this record's file id or the
     * AliasEncoder form of its A1 file name. It returns false when the controller or its list is
     * null.
     */
    private boolean containsRecord(RecordInfo fileInfo) {
        if (controller == null || controller.getRecordList() == null) {
            return false;
        }
        for (RecordInfo recordInfo : controller.getRecordList()) {
            if (recordInfo.getFileId().equals(fileInfo.getFileId()) || recordInfo.getFileId().equals(AliasEncoder.encode(fileInfo.getA1FileName()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * For records whose origin is 6, 7 or 8, a synchronize status of 1, 3 or 4 is put back to 0
     * and saved to RecordDao. Other origins and statuses are left alone. A null or empty list does
     * nothing. Origin 9 is not reset here, although syncSelectedRecords does treat it as syncable.
     */
    private void resetSynchronizeStatus(List<RecordInfo> recordList) {
        if (!ListUtils.isEmpty(recordList)) {
            CopyOnWriteArrayList<RecordInfo> list = new CopyOnWriteArrayList<>(recordList);
            for (int i = 0; i < list.size(); i++) {
                RecordInfo fileInfo = recordList.get(i);
                DbExtraInfo extraInfo = fileInfo.getExtrainfo();
                A1FileInfo file = extraInfo.getFile();

                // Origin is compared as text through String.valueOf, so the check does not depend
                // on the numeric type that getOrigin returns.
                if (TextUtils.equals("6", String.valueOf(fileInfo.getOrigin()))
                        || TextUtils.equals("7", String.valueOf(fileInfo.getOrigin()))
                        || TextUtils.equals("8", String.valueOf(fileInfo.getOrigin()))) {

                    if (file.getSynchronizeStatus() == 1
                            || file.getSynchronizeStatus() == 3
                            || file.getSynchronizeStatus() == 4) {
                        file.setSynchronizeStatus(0);
                        // The extra info is set back on the record so that the changed file object
                        // is part of what RecordDao.update writes.
                        fileInfo.setExtrainfo(extraInfo);
                        RecordDao.getInstance().update(fileInfo);
                    }
                }
            }
        }
    }

    /**
     * Raw screen coordinates are compared with the view's on-screen bounds, edges included.
     * Example: a view at (100, 200) that is 50 wide and 30 high accepts raw (150, 230) but not
     * (151, 230).
     */
    private boolean isTouchInsideView(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int viewX = location[0];
        int viewY = location[1];

        if (event.getRawX() < viewX || event.getRawX() > (viewX + view.getWidth()) ||

                event.getRawY() < viewY || event.getRawY() > (viewY + view.getHeight())) {
            return false;
        }
        return true;
    }

    /**
     * Returns early when the bar is already in the requested state, so the enter or exit animation
     * is not replayed.
     */
    private void setDownloadBarVisible(boolean animate, boolean isVisible) {
        if (isVisible) {
            if (((ActivityHomePageBinding) binding).downloadBar.getVisibility() == View.VISIBLE) {
                return;
            }

            if (animate) {
                Animation translate_a1_controller_in = AnimationUtils.loadAnimation(AppContextProvider.get(), 2130772043);
                ((ActivityHomePageBinding) binding).downloadBar.startAnimation(translate_a1_controller_in);
            }
            ((ActivityHomePageBinding) binding).downloadBar.setVisibility(View.VISIBLE);
        } else {
            if (((ActivityHomePageBinding) binding).downloadBar.getVisibility() == View.GONE) {
                return;
            }

            if (animate) {
                Animation translate_a1_controller_out = AnimationUtils.loadAnimation(AppContextProvider.get(), 2130772044);
                ((ActivityHomePageBinding) binding).downloadBar.startAnimation(translate_a1_controller_out);
            }
            ((ActivityHomePageBinding) binding).downloadBar.setVisibility(View.GONE);
        }
    }

    /**
     * Order: fetch the device files, rebuild the sync list, mark the controller as synchronizing,
     * then hand the listener an empty file list. With device files present, records are loaded
     * against the current recording. Otherwise the sync cache is cleared and only the record count
     * is refreshed.
     */
    private void beginSynchronize() {
        Logger.d("SyncTrace", "beginSnchronize");
        fetchA1Files(new A1FilesCallback() {
            @Override
            public void onFilesLoaded(final List<A1File> files) {
                syncSelectedRecords(recordList, new RecordCallback() {
                    @Override
                    public void onRecordSelected(final RecordInfo recordInfo) {

                    }
                });
                controller.setSynchronizing(true);
                controller.setSyncStatus(StringUtils.getString(2131757378));
                if (recordListener != null) {
                    recordListener.onFileListChanged(new ArrayList<>());
                }
                if (!ListUtils.isEmpty(files)) {
                    queryRecordingInfo(new RecordActionCallback() {
                        @Override
                        public void onRecordAction(final RecordInfo recordInfo) {
                            Logger.d("SyncTrace", "recording:" + recordInfo + ",fileList:" + String.valueOf(files));
                            loadRecords(recordInfo, files);
                        }
                    });
                } else {
                    TellaDorManager.getInstance().clearSyncCache();
                    queryRecordingInfo(new RecordActionCallback() {
                        @Override
                        public void onRecordAction(final RecordInfo recordInfo) {
                            refreshRecordCount(recordInfo);
                        }
                    });
                }
            }
        });

    }

    /**
     * Skipped in full-experience mode, when 100 or less disk remains (message 32036 is sent
     * instead) or when the screen is already running. The disk check is skipped when m1sInfo is
     * null.
     */
    private void openRealTimeTransfer() {
        if (AppGlobals.IS_FULL_EXPERIENCE) {
            return;
        }
        if (m1sInfo != null) {
            if (m1sInfo.getDiskfree() <= 100) {
                uiHandler.sendEmptyMessage(32036);
                return;
            }
        }
        if (ActivityStack.isActivityRunning(RealTimeTransferActivity.class.getSimpleName())) {
            return;
        }
        EventBus.getDefault().post(new PageJumpEvent());
        Intent realIntent = new Intent(getActivity(), RealTimeTransferActivity.class);
        realIntent.putExtra("recordStatus", m1sRecordStatus);
        // Request code 2002 marks this result in onActivityResult.
        startActivityForResult(realIntent, 2002);
    }

    private void startInvalidAccountDelete() {
        Intent intent = new Intent();
        intent.putExtra("my_transfer", "ccount_invalid_delete");
        LoginHelper.startLoginPage((Activity) ActivityStack.getCurrentActivity().get(), intent);
    }

    /**
     * Guards in order: full-experience mode, a busy record state, and no current activity or no
     * record permission. The store sheet and the floating popup are closed before the jump.
     */
    private void startRecordTranslate() {
        if (AppGlobals.IS_FULL_EXPERIENCE) {
            AppLog.d("HomeTrace", "正在app录音禁止跳转");
            return;
        }

        if (RecordStateManager.getInstance().isBusy()) {
            return;
        }

        if (null != storeFragment) {
            if (storeFragment.isShowing()) {
                storeFragment.dismissAllowingStateLoss();
            }
        }
        if (null != floatingPopup) {
            floatingPopup.hide();
        }

        if (ActivityStack.getCurrentActivity() == null) {
            return;
        }
        Activity activity = (Activity) ActivityStack.getCurrentActivity().get();
        if (!RecordPermissionUtils.checkRecordPermission(activity)) {
            return;
        }
        EventBus.getDefault().post(new PageJumpEvent());

        Intent recordIntent = new Intent(context, RecordTranslateActivity.class);
        // The H1 record screen is used while an H1 device is connected or recording.
        if (!AppGlobals.IS_FULL_EXPERIENCE && (H1DeviceManager.getInstance().isConnected() || H1DeviceManager.getInstance().isRecording())) {
            recordIntent = new Intent(context, RecordTranslateH1Activity.class);
        }

        // If the record screen already exists in the task, it is brought forward instead of a
        // second one being stacked.
        recordIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        recordIntent.putExtra("queryA1RecordStatus", getA1RecordStatus());
        recordIntent.putExtra("a1Connect", true);
        startActivity(recordIntent, ActivityOptions.makeCustomAnimation(activity, 2130772084, 2130772092).toBundle());
        VibratorManager.vibrator(AppContextProvider.get());
        ((ActivityHomePageBinding) binding).recordGuide.setVisibility(View.GONE);
    }

    /**
     * When the dark status bar theme cannot be applied, a solid status bar colour is used instead.
     */
    private void setStatusBarStyle() {
        StatusBarUtils.setRootViewFitsSystemWindows(getActivity(), false);
        StatusBarUtils.setTranslucentStatus(getActivity());
        boolean hasChange = StatusBarUtils.setStatusBarDarkTheme(getActivity(), true);
        if (!hasChange) {
            StatusBarUtils.setStatusBarColor(getActivity(), ResourceUtils.getColor(2131099962));
        }
    }

    /**
     * Synchronized on this fragment, like refreshRecordList. The controller's sync list is always
     * cleared first. Each record with origin 6, 7, 8 or 9 and synchronize status 1 is passed to
     * synchronizeRecord. The callback receives null only when nothing matched, and that includes a
     * null or empty list. A null callback is allowed.
     */
    private synchronized void syncSelectedRecords(List<RecordInfo> list, RecordCallback callback) {
        boolean isSynchronize = false;
        if (controller != null) {
            controller.clearSyncList();
            Logger.d("FileListModule", "cancelSnchronizeList clean");
        }

        if (!ListUtils.isEmpty(list)) {
            for (RecordInfo recordInfo : list) {
                A1FileInfo file = recordInfo.getExtrainfo().getFile();
                if ((TextUtils.equals("6", String.valueOf(recordInfo.getOrigin())) || TextUtils.equals("7", String.valueOf(recordInfo.getOrigin())) || TextUtils.equals("9", String.valueOf(recordInfo.getOrigin())) || TextUtils.equals("8", String.valueOf(recordInfo.getOrigin())))
                        && file.getSynchronizeStatus() == 1) {
                    isSynchronize = true;
                    synchronizeRecord(recordInfo, callback);
                }
            }
            if (!isSynchronize) {
                if (callback != null) {
                    callback.onRecordSelected(null);
                }
            }
        } else {
            if (callback != null) {
                callback.onRecordSelected(null);
            }
        }
    }

    /**
     * Returns false so the view still gets its normal touch handling.
     * removeCallbacksAndMessages(null) drops everything queued on this handler, not only the hide
     * callback.
     */
    private boolean handleTouchEvent(View v, MotionEvent event) {
        // Pending callbacks are dropped while the finger is down and re-posted when it is lifted
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacksAndMessages(null);
                break;
            case MotionEvent.ACTION_UP:
                postHideDelayed();
                break;
            case MotionEvent.ACTION_MOVE:
                handler.removeCallbacksAndMessages(null);
                break;


        }
        return false;

    }

    /**
     * Opens the record screen only when both arguments are non-null and the recording's file id
     * exists in RecordDao.
     */
    private void openCachedRecord(List<RecordInfo> recordList, RecordInfo recordingInfo) {
        if (recordList == null) {
            return;
        }

        if (recordingInfo == null) {
            return;
        }

        RecordInfo fileInfo = RecordDao.getInstance().queryByFileId(recordingInfo.getFileId());
        if (fileInfo == null) {
            return;
        }

        startRecordTranslate();
    }

    /**
     * Rebuilds recordList in place. It keeps device records that are syncable and whose file
     * serial number equals the connected A1 device's serial number. With no A1 device info the
     * list ends up empty.
     */
    private synchronized void refreshRecordList(List<RecordInfo> fileInfos) {
        recordList.clear();
        A1DeviceInfo a1DeviceInfo = TellaDorManager.getInstance().getDeviceInfo();
        // The loop runs over a copy, so changes made to fileInfos while it runs do not affect this
        // pass.
        for (RecordInfo recordInfo : new CopyOnWriteArrayList<>(fileInfos)) {
            if (RecordFilter.isDeviceRecord(recordInfo)
                    && isSyncable(recordInfo) && a1DeviceInfo != null
                    && TextUtils.equals(a1DeviceInfo.getSn(), recordInfo.getExtrainfo().getFile().getSn())) {
                recordList.add(recordInfo);
            }
        }
    }

    /**
     * Runs CacheChecker at most once per fragment instance. The flag is set before the check, so a
     * check that throws is not repeated.
     */
    final void checkCache() {
        if (cacheChecked) {
            return;
        }
        AppLog.d("HomeTrace", "checkCache");
        cacheChecked = true;
        new CacheChecker().check();
    }

    private void onLanguageSelected(LanguageItemEntity langEntity) {
        startRecording(true);
    }

    private void refreshUserInfo() {
        refreshSession(true);
    }

    /**
     * Exact, case-sensitive match on the A1 file name. fileName must not be null.
     */
    private boolean containsA1File(String fileName) {
        if (recordList.size() > 0) {
            for (RecordInfo recordInfo : recordList) {
                if (fileName.equals(recordInfo.getA1FileName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The user info command is sent only when the encoded user id is non-empty. The device command
     * is always sent.
     */
    private void refreshSession(boolean reset) {
        String deviceUserId = AliasEncoder.encode(AccountManager.getInstance().getmUserid());
        if (!StringUtils.isEmpty(deviceUserId)) {
            sendUserInfoCommand(deviceUserId);
        }

        sendDeviceCommand(reset);
    }

    /**
     * Builds opt 62001 with the given optnum. The UDP/websocket path sends only the data JSON
     * text. The other path wraps that text as a string under "data", not as a nested object, and
     * sends it through NewMainActivity.
     */
    private void sendOptCommand(int optnum) {
        final JSONObject json = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {

            dataJson.put("opt", 62001);
            dataJson.put("optnum", optnum);
            dataJson.put("block", 1);
            json.put("data", dataJson.toString());
            if (M1sConstants.isUseUDPWebsocketCommunicate) {
                udpClient.sendCommand(62001, dataJson.toString());
            } else {
                // The activity is looked up only once and then cached for later commands.
                if (mainActivity == null) {
                    mainActivity = (NewMainActivity) getActivity();
                }
                mainActivity.sendCommands(json, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * PREPARING falls through to the DOWNLOADING branch. ERROR and CANCELLED both hide the bar and
     * return the manager to IDLE. The default branch hides the bar but leaves the manager's state
     * unchanged.
     */
    private void onDownloadStateChanged(DownloadEvent event) {
        switch (event.getState()) {
            case PREPARING:
            case DOWNLOADING:
                ((ActivityHomePageBinding) binding).downloadCancel.setEnabled(true);
                int progress = event.getProgress();
                Logger.d("onDownloadStateChanged", "onProcess-----" + progress);
                ((ActivityHomePageBinding) binding).downloadProgress.setPercentage(progress);
                ((ActivityHomePageBinding) binding).downloadBar.setVisibility(View.VISIBLE);
                ((ActivityHomePageBinding) binding).downloadStatus.setText("文件下载中...");
                break;

            case SUCCESS:
                Logger.d("onDownloadStateChanged", "SUCCESS-----" + event.getFilePath());

                ((ActivityHomePageBinding) binding).downloadStatus.setText("文件下载完成");

                File file = new File(event.getFilePath());
                List<Uri> storageList = new ArrayList<>();
                // The downloaded file is passed on as a FileProvider content URI under this
                // authority, not as a raw path.
                Uri uri = FileProvider.getUriForFile(AppContextProvider.get(), "com.elsavia.fileprovider", file);
                storageList.add(uri);

                // The manager returns to IDLE before the import starts, so a new download is not
                // blocked by the import.
                downloadManager.setState(DownloadManager.DownloadState.IDLE);
                fileImporter.importFiles(storageList, 4, event.getFileName());

                break;
            case ERROR:
                Logger.d("onDownloadStateChanged", "ERROR-----" + event.getErrorMessage() + "----state---" + event.getState());
                ((ActivityHomePageBinding) binding).downloadProgress.setPercentage(0.0F);
                ((ActivityHomePageBinding) binding).downloadStatus.setText("文件导入中...");
                ((ActivityHomePageBinding) binding).downloadBar.setVisibility(View.GONE);
                downloadManager.setState(DownloadManager.DownloadState.IDLE);
                ToastUtils.show(ResourceUtils.getString(2131757726));
                break;
            case CANCELLED:
                Logger.d("onDownloadStateChanged", "CANCELLED---state--" + event.getState());
                ((ActivityHomePageBinding) binding).downloadBar.setVisibility(View.GONE);
                downloadManager.setState(DownloadManager.DownloadState.IDLE);
                break;
            default:
                Logger.d("onDownloadStateChanged", "default-----" + event.getState());
                ((ActivityHomePageBinding) binding).downloadProgress.setPercentage(0.0F);
                ((ActivityHomePageBinding) binding).downloadStatus.setText("文件导入中...");
                ((ActivityHomePageBinding) binding).downloadBar.setVisibility(View.GONE);

                break;
        }
    }

    private void sendUserInfoCommand(String userNo) {
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("opt", 62012);
            dataJson.put("optnum", 0);
            dataJson.put("block", 1);
            dataJson.put("user", userNo);
            // The session id goes out as an empty string whenever userNo is empty, so no session
            // is sent without a user.
            String sessionId = StringUtils.isEmpty(userNo) ? "" : AccountManager.getInstance().getmSid();
            dataJson.put("sessionid", sessionId);
            JSONObject object = new JSONObject();
            object.put("data", dataJson.toString());
            Logger.i("HomePage", "设置用户信息");
            Logger.i("HomePage", "M1SConstantConfig.isUseUDPWebsocketCommunicate " + M1sConstants.isUseUDPWebsocketCommunicate);
            if (M1sConstants.isUseUDPWebsocketCommunicate) {
                udpClient.sendCommand(62012, dataJson.toString());
            } else {
                if (mainActivity == null) {
                    mainActivity = (NewMainActivity) getActivity();
                }
                mainActivity.sendCommands(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void fetchOrders() {

        JSONObject json = new JSONObject();
        try {
            json.put("requestUrl", "https://www.service.example/XFTJAppAdaptService/v1/orders?orderFroms=7&orderTypes=9&offset=0&limit=100&payStatuses=0&universalStatuses=100");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestData(11201, true, json.toString());
    }

    /**
     * Nothing changes until deviceEntrance is set, and that includes the global connect status. A
     * connect clears autoConnect. The icon is picked by device name prefix, and an unrecognised
     * name keeps the current icon.
     */
    private void updateConnectStatus(DeviceConnectEvent event) {
        if (deviceEntrance == null) {
            return;
        }

        boolean connected = event.isConnected();

        Logger.d("ConnTrace", "showA1Connect----------" + event.isConnected());


        a1Connected = connected;
        AppGlobals.a1ConnectStatus = a1Connected;
        if (a1Connected) {
            autoConnect = false;
        }

        if (connected) {
            String deviceName = event.getDeviceName();
            if (deviceName.startsWith("讯飞录音笔A1")) {
                deviceEntrance.setResId(2131231866);
            } else if (deviceName.startsWith("讯飞录音笔B1")) {
                deviceEntrance.setResId(2131231930);
            } else if (deviceName.startsWith("Hi-IFLYTEK_H1")) {
                deviceEntrance.setResId(2131232241);
            }
        } else {
            // On disconnect, resId 0 is used when an image URL exists, so the entrance falls back
            // to that image. With no URL the default icon resource is used.
            if (TextUtils.isEmpty(deviceEntrance.getImageUrl())) {
                deviceEntrance.setResId(2131232122);
            } else {
                deviceEntrance.setResId(0);
            }
        }
    }

    private void reloadData() {
        loadData();
    }

    /**
     * Every banner whose details URL contains "update=true" triggers showUpdateDialog, so several
     * matches give several dialogs.
     */
    private void handleBannerUpdates(List<BannerInfoVo.Bannerinfo> banners) {
        if (banners != null) {
            for (int i = 0; i < banners.size(); i++) {
                if (banners.get(i).getBannerDetailsUrl().contains("update=true")) {
                    showUpdateDialog(banners.get(i).getBannerDetailsUrl());
                }
            }
        }
    }

    /**
     * The request runs on the io scheduler and the result is handled on the main thread. Review
     * status "2" sets the hard-hearing flag and posts HearUserEvent, and any other status clears
     * it.
     */
    private void loadHardHearStatus() {
        RetrofitClient.getInstance().create(CareStatusApi.class).getCareStatus().observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe(
                new ApiObserver<BaseRfVo<CareStatusEntity>>() {
                    @Override
                    public void onSubscribe(SubscriptionToken d) {

                    }

                    @Override
                    public void onNext(BaseRfVo<CareStatusEntity> baseRfVo) {
                        try {
                            if ("2".equals(baseRfVo.getData().getReviewStatus())) {
                                AccountManager.getInstance().setHardHeard(true);
                                EventBus.getDefault().post(new HearUserEvent());
                            } else {
                                AccountManager.getInstance().setHardHeard(false);
                            }

                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * SDKs and services are initialised before the event is tracked. The caller's map is changed
     * in place.
     */
    private void reportPrivacyAgreement(HashMap data) {
        initSdks();
        initServices();
        data.put("agreeUserPrivacy", "是");
        IDataUtils.trackEvent("PD0", "PD00002", data);
    }

    @SuppressLint("CheckResult")
    private void queryUserRoleAndRights() {
        // Skipped when not logged in. The auto-transcript preference is written only on a non-null
        // success.
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        UserApi.getInstance().getCurrentUserAndRole().subscribe(new ApiCallback<UserSettings>() {
            @Override
            protected void onSuccess(UserSettings userSettings) {
                if (userSettings != null) {
                    PreferenceUtils.putBoolean(ElsaviaTjApplication.getContext(), PreferenceKeys.KEY_AUTO_TRANSCRIPT, userSettings.isAutoTranscript());
                }
            }

            @Override
            protected void onFailure(String code, String msg) {

            }
        }, new ErrorCallback() {
            @Override
            public void onError() {
                Logger.d("currentUserAndRole", "用户角色与权益信息查询失败");
            }
        });
    }

    private void showVisitorAgreementDialog(boolean force) {
        if (getActivity() == null) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), 2131821129);
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onEventCommit() {
                // The update mark is written only when none is stored, so an existing value is
                // kept.
                if (TextUtils.isEmpty(PreferenceUtils.getString(ElsaviaTjApplication.getContext(), "app_mark_update", ""))) {
                    PreferenceUtils.putString(ElsaviaTjApplication.getContext(), "app_mark_update", "7.0.4702");
                }

                dialog.dismiss();
                PreferenceUtils.putBoolean(ElsaviaTjApplication.getContext(), "th_app_visitor", false);
                ElsaviaTjApplication.getInstance().initAfterAgreement();
                EventBus.getDefault().post(new LoginRefreshEvent());
                // Recording starts only after the agreement init and the login refresh event.
                startRecording(force);
            }

            @Override
            public void onEventRefuse() {
            }

            @Override
            public void onEventAction(int action) {
                // Dialog actions are ignored once the page is destroyed.
                if (isPageDestroyed()) {
                    return;
                }
                handleDialogAction(getActivity(), action);
            }

        });
        dialog.show();
    }

    private void dismissLoadingDialog() {
        // The dialog is dismissed only while the activity is alive.
        if (!getActivity().isDestroyed() && !getActivity().isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                // Notify-on-dismiss is turned off so this dismissal does not report back. The
                // field is then cleared so that the next use creates a new dialog.
                loadingDialog.setNotifyOnDismiss(false);
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }
}
