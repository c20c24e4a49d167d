package com.elsavia.tjapp.bl.main.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.LoginCallback;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.careobstacle.CareObstacleWebActivity;
import com.elsavia.tjapp.bl.careobstacle.PreferenceUtils;
import com.elsavia.tjapp.bl.main.home.FunCenterAdapter;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.bl.main.view.fragment.control.ControlFragment;
import com.elsavia.tjapp.bl.main.view.fragment.control.FragmentController;
import com.elsavia.tjapp.bl.rss.RssDownloadManager;
import com.elsavia.tjapp.connecth1.interfaces.ResultCallback;
import com.elsavia.tjapp.connecth1.model.DeviceDownloadManager;
import com.elsavia.tjapp.databinding.ActivityHomePageBinding;
import com.elsavia.tjapp.dialog.bottom.store.StoreWebViewBottomFragment;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.base.DbExtraInfo;
import com.elsavia.tjapp.entity.response.DeviceVersionEntity;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandBaseData;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.RecordStatusEntity;
import com.elsavia.tjapp.hardware.m1s.view.M1sManageActivity;
import com.elsavia.tjapp.hardware.AppContextProvider;
import com.elsavia.tjapp.important.FileImporter;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.tellador.entity.OneDeviceInfo;
import com.elsavia.tjapp.transfer.MyGridLayoutManager;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.LoginHelper;
import com.elsavia.tjapp.utils.PerformanceTracker;
import com.elsavia.tjapp.utils.ClickThrottle;
import com.elsavia.tjapp.utils.ListUtils;
import com.elsavia.tjapp.utils.setting.SettingStore;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.RecordFilter;
import com.elsavia.tjapp.viewmodel.viewadapter.SyncFileViewAdapter;
import com.elsavia.tjapp.viewmodel.vm.SyncFileVM;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import com.iflytek.xiot.client.RequestCommandCallBack;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.json.JSONException;
import org.json.JSONObject;
import zy.HomeHelper;
import zy.StringUtils;
import zy.ConfigKeys;
import zy.Consumer;
import zy.HomePageContract;
import zy.AppLog;
import zy.M1sEvent;
import zy.RecordDbHelper;
import zy.oi0;
import zy.RecordStatusEvent;
import zy.Disposable;
import zy.RecordFileMessage;
import zy.um0;
import zy.CommandParser;
import zy.RecordingState;
import zy.M1sConstants;
import zy.NetworkUtils;
import zy.Logger;
import zy.zh0;
import zy.DownloadManager;

/**
 * Home screen fragment covering the banner and function entrances, the record list, store and web
 * pages, and command results from M1s and H1 devices.
 */
public class HomePage extends BaseDbFragment<ActivityHomePageBinding> implements HomePageContract, View.OnClickListener, AppContextProvider, AccountManager.logoutListener,
        CommandParser.InstructionListener, CommandParser.TimeoutListener, RecordingState.Listener {
    private SyncFileVM syncFileVM;
    private RecordInfo currentRecord;
    private M1sInfoEntity m1sInfo;
    private List<RecordInfo> recordList;
    private int recordCount;
    boolean fileDataLoading = false;
    private int m1sRecordStatus;
    private long lastClickTime;
    private Disposable bottomHelper;

    private List<A1File> a1FileList;
    private MyGridLayoutManager gridLayoutManager;
    List<FunctionEntranceEntity> entrances;
    private Runnable autoScrollRunnable;
    private FunCenterAdapter funCenterAdapter;
    private List<FunctionEntranceEntity> functionEntrances;


    private SyncFileViewAdapter syncFileAdapter;
    ControlFragment controller;
    private ExpandState appBarState;

    private final int minHeight;
    private final int maxHeight;


    private boolean allowRecord;
    private boolean deviceReady;
    HomeHelper homeHelper;

    @SuppressLint("HandlerLeak")
    private Handler handler;

    private boolean isRegistered = false;
    private long lastConnectDialogTime;

    private CommandParser deviceManager;


    private boolean autoConnectRetry = false;

    private StoreWebViewBottomFragment storeFragment;
    private boolean autoConnect;
    RequestCommandCallBack commandCallback;
    private NewMainActivity mainActivity;

    private void handleNewH1Record(RecordFileMessage recMessage, RecordInfo recording) {
        Logger.info("HomePage", "onH1NewRecFile  result:" + recMessage + ",recording-->>" + recording);
        TellaDorManager.getInstance().setRecordingFileName(recMessage.getFileName());
        DeviceDownloadManager h1Manager = null;
        // The first device wins when both are connected. With neither connected, no file info is
        // requested and the record is left unchanged.
        if (DownloadManager.getInstance().isFirstDeviceConnected()) {
            h1Manager = DownloadManager.getInstance().getFirstManager();
        } else if (DownloadManager.getInstance().isSecondDeviceConnected()) {
            h1Manager = DownloadManager.getInstance().getSecondManager();
        }
        if (h1Manager != null) {
            h1Manager.getOneFileInfo(recording.getA1FileName(), new ResultCallback<OneDeviceInfo>() {

                @Override
                public void onSuccess(OneDeviceInfo oneDeviceInfo) {
                    recording.setSize(oneDeviceInfo.getSize());
                    // Duration is size divided by 16 using integer division, so a size of 32000
                    // gives 2000 and a size of 30 gives 1.
                    recording.setDuration(oneDeviceInfo.getSize() / 16);
                    DbExtraInfo info = recording.getExtrainfo();
                    info.getFile().setSynchronizeStatus(0);
                    recording.setSynchronizeStatus(0);
                    info.getFile().setA1FileExist(true);
                    recording.setExtrainfo(info);
                    RecordDbHelper.getInstance().update(recording);
                    if (syncFileVM != null) {
                        // Removing before inserting at index 0 moves the record to the top without
                        // leaving a second copy in the list.
                        syncFileVM.removeRecord(recording);
                        syncFileVM.addRecord(0, recording);
                    }
                    AppLog.debug("HomePage", "------- onH1NewRecFile. oneDeviceInfo:" + oneDeviceInfo);
                }

                @Override
                public void onFail(int code, String desc) {
                    Logger.info("HomePage", "onH1NewRecFile getOneFileInfo onFail:" + code);
                }
            });
        }

    }


    final void showStoreWebView(String url) {
        // The fast-click check comes first, so a throttled tap shows no network toast either.
        if (ClickThrottle.isFastClick()) return;
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show(ResourceUtils.getString(2131756575));
            return;
        }

        // An existing fragment is reused, and the url argument is then ignored. The dismiss
        // listener clears the field so the next call builds a fragment with the new url.
        if (storeFragment == null) {
            storeFragment = new StoreWebViewBottomFragment(url, 2, "05");
            storeFragment.setOnDismissListener(new StoreWebViewBottomFragment.OnDismissListener() {
                @Override
                public void dismiss() {
                    storeFragment = null;
                }
            });
        }
        // show is called only when the fragment is neither showing nor already added, so a second
        // call while it is open does nothing instead of adding it twice.
        if (storeFragment != null && !storeFragment.isShowing()) {
            if (!storeFragment.isAdded()) {
                storeFragment.show(getChildFragmentManager(), "StoreWebViewBottomFragment");
            }
        }
    }


    private void requestBindingInfo() {
        // Without device info no request is sent.
        if (m1sInfo == null) {
            return;
        }
        String snId = m1sInfo.getSn();
        String macAddr = m1sInfo.getMac();
        JSONObject jsonObject = new JSONObject();
        try {
            String url = "https://api.service.example/AppAdaptService/v1/m1s/bindingInfo?snId=" + snId + "&macAddr=" + macAddr;
            jsonObject.put("requestUrl", url);
            Logger.debug("bindinfo", url + "");
            sendRequest(4001, false, jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void handleForceUpdate(DeviceVersionEntity versionEntity) {
        Logger.info("HomePage", "进入了强制升级 onUpdateClick");
        // Only entities marked as forced are acted on; null and non-forced entities return
        // silently.
        if (versionEntity == null) return;
        if (versionEntity.isForceUpdate()) {
            // 强制升级
            if (!NetworkUtils.isConnected()) {
                ToastUtils.makeText(ResourceUtils.getString(2131756577), 0).show();
                return;
            }
            A1DeviceInfo deviceInfo = TellaDorManager.getInstance().getDeviceInfo();
            // Battery levels below 20 block the update: 19 is refused and 20 is allowed. With no
            // device info, the battery and recording checks are both skipped and the update
            // starts.
            if (deviceInfo != null && deviceInfo.getBatLevel() < 20) {
                ToastUtils.makeText(ResourceUtils.getString(R.string.record_pen_manger_too_low), 0).show();
                return;
            }
            if (deviceInfo != null && (deviceInfo.getRecSta() == 1 || deviceInfo.getRecSta() == 2)) {
                ToastUtils.makeText("正在录音中，无法升级", 0).show();
            } else {
                startForceUpdate(versionEntity);
            }
        }
    }


    private void requestDeviceOnlineInfo() {
        // Removing pending message 9 first keeps at most one queued. It is re-armed for 10 000 ms
        // only when m1sInfo is present, so a null m1sInfo just cancels the pending one.
        uiHandler.removeMessages(9);
        if (m1sInfo == null) {
            return;
        }
        uiHandler.sendEmptyMessageDelayed(9, 10 * 1000);
        String snId = m1sInfo.getSn();
        String macAddr = m1sInfo.getMac();
        JSONObject jsonObject = new JSONObject();
        try {
            String url = "https://api.service.example/AppAdaptService/v1/m1s/deviceOnlineInfo?snId=" + M1sConstants.sn + "&macAddr=" + macAddr;
            jsonObject.put("requestUrl", url);
            Logger.debug("deviceInfo", url + "");
            sendRequest(4004, false, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleBannerUrl(String url, String title) {
        // The visitor flag defaults to true when unset, so the login prompt keeps appearing until
        // the flag is stored as false. In that case routing happens inside the login callback.
        if (PreferenceUtils.getBoolean(context, "th_app_visitor", true)) {
            LoginHelper helper = new LoginHelper();
            helper.showVisitorLogin(context, new LoginCallback() {
                @Override
                public void onLogin() {
                    // Routing goes by substring and the first match wins. A url matching none of
                    // them opens the banner page with the last argument true.
                    if (url.contains("products_Android")) {
                        //商品列表
                        openStoreCardPage();
                    } else if (url.contains("/vip_h5/vipcenter.html")) {
                        openVipCenter();
                    } else if (url.contains("welfarePlan/welfarePlan.html")) {
                        openCareObstacleWeb();
                    } else if (url.contains("productList.html")) {
                        openProductList(url);
                    } else if (url.contains("coreFunction.html")) {
                        //核心功能介绍
                        openFullWeb(url);
                    } else if (url.contains("usageGuide.html")) {
                        // 使用引导
                        openBannerWeb(url, title, false);
                    } else {
                        openBannerWeb(url, title, true);
                    }
                }
            });
        } else {
            if (url.contains("products_Android")) {
                //商品列表
                openStoreCardPage();
            } else if (url.contains("/vip_h5/vipcenter.html")) {
                openVipCenter();
            } else if (url.contains("welfarePlan/welfarePlan.html")) {
                openCareObstacleWeb();
            } else if (url.contains("coreFunction.html")) {
                //核心功能介绍
                openFullWeb(url);
            } else if (url.contains("productList.html")) {
                openProductList(url);
            } else if (url.contains("usageGuide.html")) {
                // 使用引导
                openBannerWeb(url, title, false);
            } else {
                openBannerWeb(url, title, true);
            }
        }
    }

    private void updateRecordList(List<RecordInfo> recordList) {
        controller.setRecordList(recordList);
        TellaDorManager.getInstance().refreshRecordList();
    }


    private void loadFileData2() {
        // The empty view is hidden and the loading flag set before initDb. The callback is
        // registered before init so the result can reach it.
        controller.setEmptyVisible(false);
        fileDataLoading = true;
        AppLog.info("API30", "getFileData");
        FragmentController.getInstance().setFileDataCallback(new RecordSyncCallback(HomePage.this));
        AppLog.info("wangwu", "initdb");

        FragmentController.getInstance().initDb();
    }

    private void openProductList(String url) {
        boolean hasLogin = AccountManager.getInstance().isLogin();
        if (hasLogin) {
            showStoreWebView(url);
        } else {
            new LoginHelper().showLogin(getActivity(), new DelayedActionCallback(HomePage.this, url));
        }
    }

    private void sortFiles(List<A1File> list) {
        // Null or empty lists are left as they are; otherwise A1File's own ordering is used.
        if (!ListUtils.isEmpty(list)) {
            Collections.sort(list);
        }
    }

    private void sendDeviceCommand(boolean isMustBlock) {
        JSONObject object = new JSONObject();
        JSONObject data;
        data = new JSONObject();
        try {
            data.put("opt", 62001);
            data.put("optnum", 0);
            data.put("block", 1);
            object.put("data", data.toString());
            // In local mode the command goes straight to deviceManager. Otherwise data is wrapped
            // as a JSON string and sent through the activity, which is fetched and cached on first
            // use.
            if (M1sConstants.localMode) {
                deviceManager.sendCommand(62001, data.toString());
            } else {
                if (mainActivity == null) {
                    mainActivity = (NewMainActivity) getActivity();
                }
                mainActivity.sendCommands(object, isMustBlock);
            }
        } catch (JSONException e) {
            Logger.error("HomePage", "", e);
        }
    }

    private void openCareObstacleWeb() {
        Intent intent = new Intent(context, CareObstacleWebActivity.class);
        intent.putExtra("care_h5_type", "1");
        startActivity(intent);
    }


    private void startA1Record(String fileId) {
        AppLog.debug("lisi", "----vm--- startA1Record == " + fileId);
        Logger.info("HomePage", "startA1Record------>>>" + fileId);
        // With either H1 device connected, the view model handles the recording and no database
        // record is looked up or created here.
        if (DownloadManager.getInstance().isSecondDeviceConnected() || DownloadManager.getInstance().isFirstDeviceConnected()) {
            if (syncFileVM != null) {
                syncFileVM.startRecord(fileId, false);
            }
            return;
        }
        RecordInfo current = RecordDbHelper.getInstance().findById(RecordFilter.toFileId(fileId));
        // A new record is inserted only after the sync status in both the stored list and the
        // controller's list is reset. An existing record is changed in memory only and is not
        // written back here.
        if (current == null) {
            List<RecordInfo> devices = controller.getRecordList();
            resetSynchronizeStatus(recordList);
            resetSynchronizeStatus(devices);

            current = createRecordInfo(fileId);
            DbExtraInfo extraInfo = current.getExtrainfo();
            extraInfo.getFile().setSynchronizeStatus(0);
            current.setSynchronizeStatus(0);
            current.setExtrainfo(extraInfo);

            // Both branches set state 3 and sync status 0 on the record that becomes
            // currentRecord.
            TellaDorManager.getInstance().setRecordState(3);
            currentRecord = current;
            RecordDbHelper.getInstance().insert(current);
            Logger.info("HomePage", "硬件已经连接，这里生成一个正在录音中的record Info：" + currentRecord);
        } else {
            TellaDorManager.getInstance().setRecordState(3);
            DbExtraInfo extraInfo = current.getExtrainfo();
            extraInfo.getFile().setSynchronizeStatus(0);
            current.setExtrainfo(extraInfo);
            currentRecord = current;
            current.setSynchronizeStatus(0);
        }
        TellaDorManager.getInstance().setRecordingFileName(fileId);
        //延迟刷新显示录音列表
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                controller.setRecordingVisible(true);
                controller.setRecordingText(StringUtils.format(R.string.home_main_recording, recordCount));
            }
        }, 400);

        TellaDorManager.getInstance().refreshRecordList();
    }

    private void requestDeviceInfoBlocking() {
        sendDeviceCommand(true);
    }


    /**
     * Banner 自动轮播
     */
    @SuppressLint("ClickableViewAccessibility")
    private void startBannerAutoScroll() {
        // Auto-scroll needs at least two entries. The index wraps around, so with 3 entries, item
        // 2 moves on to item 0.
        if (functionEntrances == null || functionEntrances.size() <= 1) return;
        autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                int currentItem = viewBinding.bannerPager.getCurrentItem();
                int nextItem = (currentItem + 1) % functionEntrances.size();
                smoothScrollPage(viewBinding.bannerPager, nextItem, 200);
                // The runnable reposts itself every 6000 ms, so scrolling continues until
                // autoScrollRunnable is removed from handler.
                handler.postDelayed(this, 6000); // 6秒后继续滚动
            }
        };

        handler.postDelayed(autoScrollRunnable, 6000);


    }


    private void sendDeviceStatusCommand() {
        boolean foreground = ActivityStack.isForeground(new WeakReference<>(getActivity()));
        // && binds tighter than ||, so this returns when neither autoConnect nor autoConnectRetry
        // is set, when the activity is not in the foreground, or when the pen manager is busy.
        // Every early return also clears the retry flag.
        if (!autoConnect && !autoConnectRetry || !foreground || TellaDorManager.getInstance().isBusy()) {
            autoConnectRetry = false;
            return;
        }
        PerformanceTracker.track(PerformanceTracker.getSessionId(), "1", "F1_0022", ResourceUtils.getString(R.string.common_device), "", false, System.currentTimeMillis());
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("opt", 62001);
            data.put("optnum", 19);
            data.put("block", 1);
            object.put("data", data.toString());
        } catch (JSONException e1) {
            // A JSON failure is only printed, and the command below is still sent with whatever
            // fields were already put.
            e1.printStackTrace();
        }
        if (mainActivity == null) {
            mainActivity = (NewMainActivity) getActivity();
        }
        mainActivity.sendCommands(object, commandCallback);
    }

    final void handleFunctionEntrance(FunctionEntranceEntity entrance) {
        // Known keys are compared exactly, while banner and podcast keys are matched by substring.
        // The model key must not be null, since a null key reaches contains and throws.
        if ("APP_IMPORT".equals(entrance.getModelKey())) {
            startImport();
        } else if ("APP_DEVICE".equals(entrance.getModelKey())) {
            startA1Connect();
        } else if ("APP_CAPTION".equals(entrance.getModelKey())) {
            onRecordClick();
        } else if (entrance.getModelKey().contains("APP_BANNER")) {
            handleBannerUrl(entrance.getLinkUrl(), entrance.getTitle());
        } else if (entrance.getModelKey().contains("APP_PODCAST_RSS")) {
            checkPrivacyAgreement();
        }
    }

    private void startH1Sync() {
        Logger.info("HomePage", "开始H1的同步<<<<----->>>>>");
        // syncFileVM must be set before this call; unlike its other uses here, it is not
        // null-checked.
        syncFileVM.startSync();
    }

    private void checkLocationPermission() {
        String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION"};
        Logger.debug("time1", "--" + System.currentTimeMillis());
        String[] deniedPermissions = PermissionUtils.getDeniedPermissions(permissions);
        Logger.debug("time2", "--" + System.currentTimeMillis());
        // This only acts when the permission is already granted; a denial does nothing here.
        if (ListUtils.isArrayEmpty(deniedPermissions)) {
            onLocationGranted();
        }
    }

    /**
     * 录音文件导入处理
     */
    private void startImport() {
        // Import is refused with a toast while an RSS download or another import is running.
        if (!RssDownloadManager.getInstance(ElsaviaTjApplication.getContext()).isDownloading() && !FileImporter.getInstance().isImporting()) {
            if (PreferenceUtils.getBoolean(ElsaviaTjApplication.getContext(), "th_app_visitor", true)) {
                LoginHelper helper = new LoginHelper();
                helper.showVisitorLogin(activityRef.get(), () -> reloadData());
            } else {
                openImport();
            }
            return;
        }
        ToastUtils.showMessage(ResourceUtils.getString(R.string.home_page_import_downloading));
    }

    private void startTimer() {
        // When not logged in this returns before stopTimer, so any earlier subscription keeps
        // running.
        if (!AccountManager.getInstance().isLogin()) return;
        // Stopping first keeps a single subscription alive. onTimerTick runs once immediately and
        // again on each value the subscription delivers.
        stopTimer();
        onTimerTick();
        bottomHelper = zh0.g(10, TimeUnit.SECONDS)
                .t(um0.b())
                .i(oi0.a())
                .o(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        AppLog.info("ww", String.valueOf(bottomHelper) + "--" + o);
                        onTimerTick();
                    }
                });

    }

    protected void stopTimer() {
        AppLog.info("ww", "stopTimer");
        // Reading the field into a local and nulling it after dispose makes repeated calls no-ops.
        Disposable helper = bottomHelper;
        if (helper != null) {
            helper.dispose();
            bottomHelper = null;
        }
    }

    @Override
    public void onInstruction(String instruction) {
        Message message = Message.obtain();
        // The instruction is forwarded to the activity as message 32000, with its text in obj.
        message.what = 32000;
        message.obj = instruction;
        if (mainActivity == null) {
            mainActivity = (NewMainActivity) getActivity();
        }
        mainActivity.postMessage(message);
    }

    /**
     * 更新播客入口
     */
    public void updatePodcastEntrance() {
        boolean visible = SettingStore.getInstance().getBoolean("podcastLinkTranscript", true);
        FunctionEntranceEntity podcast = null;
        // entrances must be non-null here, and only the first APP_PODCAST_RSS entry is taken.
        for (FunctionEntranceEntity entity : entrances) {
            if ("APP_PODCAST_RSS".equals(entity.getModelKey())) {
                podcast = entity;
                break;
            }
        }
        if (visible) {
            if (podcast == null) {
                podcast = new FunctionEntranceEntity();
                podcast.setModelKey("APP_PODCAST_RSS");
                podcast.setResId(R.drawable.ic_homepage_entrance_favorite);
                // The podcast entry goes in as the third item when at least 3 entries exist,
                // otherwise at the end. With 4 entries it becomes item 3 of 5.
                if (entrances.size() >= 3) {
                    entrances.add(2, podcast);
                } else {
                    entrances.add(podcast);
                }
            }
        } else {
            if (podcast != null) {
                entrances.remove(podcast);
            }
        }
        // One span per entry keeps every entrance on a single row, so the count is reapplied after
        // any add or remove.
        gridLayoutManager.setSpanCount(entrances.size());
        viewBinding.functionRecycler.invalidateItemDecorations();
        funCenterAdapter.notifyDataSetChanged();
        initRssFeedManager();
    }


    public void slideOutView(final View target, final int duration) {
        if (target == null) {
            return;
        }
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(target, "translationY", 0f, target.getHeight());
        mAnimator.setDuration(duration);
        mAnimator.start();
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
                // Pause and end both hide the target and show the bottom layout, posted to the
                // target's queue.
                target.post(() -> {
                    target.setVisibility(View.GONE);
                    viewBinding.bottomLayout.setVisibility(View.VISIBLE);
                });
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                target.post(() -> {
                    target.setVisibility(View.GONE);
                    viewBinding.bottomLayout.setVisibility(View.VISIBLE);
                });
            }
        });
    }


    public void onDeviceCommandResult(int cmd, String body, CommandBaseData baseData) {
        // This check runs before the switch and does not return, so a 62012 with errcode 33005
        // still reaches its own case below.
        if (baseData != null && baseData.getOpt() == 62012 && baseData.getErrcode() == 33005) {
            showPopupDialog();
        }
        switch (cmd) {
            case 62001:
                // baseData is dereferenced here and in the 62011 and 62012 cases without a null
                // check, so callers must pass it for those commands.
                if (baseData.getErrcode() != 0)
                    return;
                M1sInfoEntity info = deviceManager.parse(M1sInfoEntity.class, null, body);
                if (info != null) {
                    M1sConstants.currentM1sInfo = info;
                    m1sInfo = info;
                    // Any optnum above 1 is handed on as the record status.
                    if (baseData.getOptnum() > 1) {
                        int status = baseData.getOptnum();
                        handleRecordStatus(status);
                    } else if (baseData.getOptnum() == 19) {
                        // optnum 为 19 时不做处理
                    } else if (m1sInfo == null) {
                        M1sEvent event = new M1sEvent(info, true);
                        onEvent(event);
                    } else {
                        m1sInfo = info;
                    }
                }
                break;
            case 61002:
                Logger.debug("HomePage", "m1s录音状态通知:" + body + " " + m1sRecordStatus);
                RecordStatusEntity recordStatusEntity = deviceManager.parse(RecordStatusEntity.class, null, body);
                int status = recordStatusEntity.getStatus();
                // A status of 2 clears the stored current record name.
                if (status == 2) {
                    PreferenceUtils.putString(getActivity(), ConfigKeys.CURRENT_RECORD_NAME, "");
                }
                if (status == 1) {
                    // The real-time page opens only for a status-1 notice that arrives while
                    // registered and after a stored status of 2. Clearing isRegistered keeps later
                    // notices from opening it again, and the early return keeps the event from
                    // being posted a second time.
                    if (isRegistered) {
                        if (m1sRecordStatus == 2) {
                            // 进入实时录音页面
                            onEvent(new RecordStatusEvent(status));
                            isRegistered = false;
                            openRealTimeTransfer();
                            return;
                        }
                    }
                }
                onEvent(new RecordStatusEvent(status));
                break;
            case 62011:
                CommandBaseData result = deviceManager.parse(CommandBaseData.class, null, body);
                // Success is judged from the parsed body, but the follow-up comes from baseData's
                // optnum. A value of 100 fetches orders, 101 opens device management, and any
                // other value only marks the device decrypted.
                if (result != null && result.getErrcode() == 0) {
                    Logger.debug("HomePage", "--临时解密成功---" + baseData);
                    dismissLoadingDialog();
                    // Both the fragment's copy and the shared copy are updated, so later reads of
                    // either see encrypt 2.
                    if (m1sInfo != null)
                        m1sInfo.setEncrypt(2);
                    if (M1sConstants.currentM1sInfo != null)
                        M1sConstants.currentM1sInfo.setEncrypt(2);
                    M1sConstants.decrypted = true;
                    if (baseData.getOptnum() == 100) {
                        fetchOrders();
                    } else if (baseData.getOptnum() == 101) {
                        startActivity(new Intent(getActivity(), M1sManageActivity.class));
                    }
                } else {
                    handleDecryptFailure(baseData.getOptnum());
                }
                break;
            case 62012:
                // deviceReady is set only on a zero errcode; a failure leaves the earlier value.
                if (baseData.getErrcode() != 0)
                    return;
                deviceReady = true;
                break;
        }
    }

    @Override
    public void onIntranetTimeout() {
        Logger.debug("HomePage", ResourceUtils.getString(R.string.pressure_test_no_connect) + "*****内网超时");
    }
}
