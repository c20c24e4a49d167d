package com.elsavia.tjapp.main.view.fragment;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.WebFragment;
import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.dialog.bottom.store.StoreWebViewBottomFragment;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.SmallRecordBean;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandBaseData;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.RecordStatusEntity;
import com.elsavia.tjapp.hardware.m1s.view.M1sManageActivity;
import com.elsavia.tjapp.hardware.ConnectionListener;
import com.elsavia.tjapp.main.home.FadeBannerView;
import com.elsavia.tjapp.notification.RecordForegroundController;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.CachedDeviceInfo;
import com.elsavia.tjapp.transfer.MyGridLayoutManager;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.IDataFlowUtils;
import com.elsavia.tjapp.utils.DateFormatUtils2;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.web.FullScreenWebActivity;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import com.iflytek.common.log.WzhLog;

import appconst.SpKeys;
import app.deeplink.BackUrlParser;
import blestate.NewFileListener;
import app.events.EventBus2;
import app.cleanup.FolderManager;
import app.hardware.HardwareComponent;
import app.device2.DeviceType;
import app.databinding.CollapsingRefreshPageBinding;
import devicecache.CachedDeviceDao;
import app.home.FunctionEntranceCallback;
import function.FunctionAdapter;
import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.feature.RecordLanguageDialogHelper;
import log.AppLogger;
import m1sevent.M1sInfoEvent;
import m1sevent.RecordStatusEvent;
import prefs.SpUtils;
import recordui.RecordNotifier;

import org.greenrobot.eventbus.EventBus;

import rss.AudioDownloadManager;
import statusbar.StatusBarUtils;
import record.SessionResourceManager;
import app.device4.V2HardwareManager;

/**
 * Home screen fragment. It shows the banner and function grid, the floating footer for an ongoing
 * recording, and the entry points into recording. It also receives connection and command results
 * from the IoT device manager and events from EventBus2.
 */
public class HomePage extends BaseDbFragment<CollapsingRefreshPageBinding> implements FunctionEntranceCallback, View.OnClickListener, ConnectionListener, AccountManager.logoutListener,
        IotConnectionManager.ConnectionControl, IotConnectionManager.ResultListener, EventBus2.EventListener {
    private M1sInfoEntity m1sInfo;
    private RecordNotifier connectionHelper;
    private int pageState;
    private FunctionAdapter functionAdapter;
    /*轮播图*/
    private FadeBannerView bannerView;
    private List<FunctionEntranceEntity> functionEntrances;
    private long lastRefreshTime;
    private MyGridLayoutManager gridLayoutManager;
    private AppBarLayout.Behavior appBarBehavior;
    private WebFragment webFragment;
    private RecordLanguageDialogHelper actionHelper;
    private StoreWebViewBottomFragment storeFragment;
    private BackUrlParser.BackUrl douyinLinkInfo;
    private final int fieldT;
    private final int bottomInset;
    private final int[] anchorLocation;
    private final int[] locationBuffer;
    private boolean bottomViewShown;
    private int currentTopHeight;
    private IotConnectionManager deviceManager;
    private boolean commandReady;
    private boolean connectedFlag;
    private int deviceRecordState;
    private boolean a1Connected;//是否是a1硬件
    private boolean a1TestConnect;
    List<FunctionEntranceEntity> functionList;
    NewFileListener newFileListener;
    private Runnable pendingTask;
    private boolean hasPendingRecord;

    /**
     * Appends the status bar height divided by 1.5 as xscreen, using "&" if the URL already has a
     * query. Example: 72 px gives "?xscreen=48.0". The division is done in double, so the value
     * always carries a decimal part.
     */
    public void openFullWeb(String url) {
        AppLogger.debug("ZLL", "openFullWeb-------" + StatusBarUtils.getStatusBarHeight(getContext()) + "-----标题栏----" + DisplayUtil.dpToPx(56.0F));
        String realUrl = "";
        AppLogger.debug("ZLL", "openFullWeb---dp----" + DisplayUtil.pxToDp(StatusBarUtils.getStatusBarHeight(getContext())) + "-----标题栏----" + DisplayUtil.pxToDp(168.0F));
        if (url.contains("?")) {
            realUrl = url + "&xscreen=" + (StatusBarUtils.getStatusBarHeight(getContext()) / 1.5);
        } else {
            realUrl = url + "?xscreen=" + (StatusBarUtils.getStatusBarHeight(getContext()) / 1.5);
        }
        Intent intent = new Intent(ElsaviaTjApplication.getAppContext(), FullScreenWebActivity.class);
        intent.putExtra("weburl", realUrl);
        intent.putExtra("title", "");
        intent.putExtra("content", "");
        intent.putExtra("share", false);
        startActivity(intent);
    }

    /**
     * The visitor flag defaults to true, so if the key was never written, nothing is dispatched.
     */
    public void dispatchUriList(List<Uri> uris, int refreshAnchor) {
        if (SpUtils.getBoolean(activityRef.get(), "th_app_visitor",
                true)) {
            return;
        }
        ((CollapsingRefreshPageBinding) binding).recyclerTop.post(new Runnable() {
            @Override
            public void run() {
                if (HomePage.getSyncController(HomePage.this) != null)
                    HomePage.getSyncController(HomePage.this).handleUris(uris, refreshAnchor);
            }
        });
    }

    /**
     * Synchronized so that two callers cannot both launch the recording screen at once. The store
     * sheet and dialogs are dismissed first so nothing stays over the recording screen. Branch
     * order matters: an active session is reopened first, then V2 hardware, then an M1s device,
     * then the generic BLE/H1 path.
     */
    public synchronized void startRecordFromAction(String action) {
        if (storeFragment != null && storeFragment.isShowing()) {
            storeFragment.dismissAllowingStateLoss();
        }
        if (actionHelper != null) {
            actionHelper.dismissDialogs();
        }
        AppLogger.debug("NFC", "-0---------------------weakReference = ");
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        if (SessionResourceManager.getInstance().hasActiveSession()) {
            Intent intent = new Intent(activityRef.get(), RecordTranslateActivity.class);
            // REORDER_TO_FRONT brings an existing RecordTranslateActivity forward instead of
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("NOTIFICATION", true);
            intent.putExtra("action_type", action);
            startActivity(intent);
        } else if (V2HardwareManager.getInstance(activityRef.get()).isReady()) {
            Intent intent = new Intent(activityRef.get(), RecordTranslateActivity.class);
            ActivityStack.hintActivityLaunch(RecordTranslateActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("extra_v2_hardware_recording", true);
            intent.putExtra("open_caption", false);
            intent.putExtra("NOTIFICATION", true);
            intent.putExtra("action_type", action);
            startActivity(intent, ActivityOptions.makeCustomAnimation(activity,
                    R.anim.slide_in_bottom, R.anim.stay).toBundle());
            AppConfig.pendingKeys.clear();
            IDataUtils.reportEventForUser(activityRef.get(), "H030001");
        } else {
            // && binds tighter than ||. Recording starts directly when encrypt is 0, or when
            // encrypt is 2 and updateRequired is set; every other state, including null info, asks
            // for the password.
            if (m1sInfo != null && !AppConfig.flagD) {
                M1sInfoEntity deviceInfo = DeviceState.m1sInfo;
                if (deviceInfo != null && (deviceInfo.getEncrypt() == 0
                        || DeviceState.m1sInfo.getEncrypt() == 2 && DeviceState.updateRequired)) {
                    startM1sRecord();
                } else {
                    showDevicePasswordDialog(100);
                }
                return;
            }

            AppLogger.debug("NFC", "-0---------------------点击了开始录音 = ");
            AppLogger.error("HomePage", "============== " + "点击了开始录音");
            HardwareComponent.getInstance().logEvent("HomePage", "ClickStartRecord", TellaDorManager.getInstance().getDeviceModel().toString(), "BLE", "A1Connect:" + a1Connected + ",ConnectType:" + HardwareComponent.getInstance().getType().name());

            Intent intent;
            //H1蓝牙或wifi连接时，a1Connect固定为true
            if (!AppConfig.flagD && (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_BLE || HardwareComponent.getInstance().isH1Wifi())) {
                intent = new Intent(activityRef.get(), RecordTranslateActivity.class);
                ActivityStack.hintActivityLaunch(RecordTranslateActivity.class);
                intent.putExtra("a1Connect", true);
            } else {
                intent = new Intent(activityRef.get(), RecordTranslateActivity.class);
                ActivityStack.hintActivityLaunch(RecordTranslateActivity.class);
                intent.putExtra("a1Connect", a1Connected);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("open_caption", false);
            intent.putExtra("queryA1RecordStatus", getRecordStatusCode());
            intent.putExtra("NOTIFICATION", true);
            intent.putExtra("action_type", action);
            startActivity(intent, ActivityOptions.makeCustomAnimation(activity,
                    R.anim.slide_in_bottom, R.anim.stay).toBundle());
            // pendingKeys is cleared only after the launch, so the new screen's start is not
            // affected by keys left over from before.
            AppConfig.pendingKeys.clear();

            IDataUtils.reportEventForUser(activityRef.get(), "H030001");

            if (a1Connected) {
                IDataUtils.reportH5Started();
            }

            // The footer is hidden 100 ms after the launch; while the start animation plays, the
            // footer is still laid out.
            if (((CollapsingRefreshPageBinding) binding).constraintFooter.getVisibility() == View.VISIBLE) {
                ((CollapsingRefreshPageBinding) binding).constraintFooter.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideBottomViewAnimated(((CollapsingRefreshPageBinding) binding).constraintFooter, 0,
                                false);
                    }
                }, 100);
            }
        }
    }

    /**
     * Intents that do not match the current foreground session are ignored. Without the
     * v2_foreground_session extra, the normal start path is used.
     */
    public synchronized void handleRecordIntent(Intent intent) {
        if (!RecordForegroundController.matchesSession(intent)) {
            return;
        }
        if (!intent.hasExtra("v2_foreground_session")) {
            startRecordFromAction(intent.getStringExtra("action_type"));
        } else {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            // A V2 notification tap reopens the screen only while a session is still active;
            // otherwise it does nothing.
            if (!SessionResourceManager.getInstance().hasActiveSession()) {
                return;
            }
            Intent targetIntent = new Intent(activityRef.get(), RecordTranslateActivity.class);
            // SINGLE_TOP together with REORDER_TO_FRONT reuses the running instance, which then
            // receives the extras through onNewIntent.
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            targetIntent.putExtra("NOTIFICATION", true);
            targetIntent.putExtra("extra_v2_hardware_recording", true);
            targetIntent.putExtra("v2_foreground_session", intent.getStringExtra("v2_foreground_session"));
            targetIntent.putExtra("action_type", intent.getStringExtra("action_type"));
            startActivity(targetIntent);
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onEntrancesLoaded(List<FunctionEntranceEntity> entrances) {
        AppLogger.debug("ZLL", "--------------onSuc-----------------" + (entrances == null ? 0 : entrances.size()));
        if (functionEntrances == null) {
            functionEntrances = new ArrayList<>();
        }

        // Only entries whose model key contains APP_BANNER are kept; null entries and null keys
        // are skipped. Each kept banner whose link contains "update=true" also calls
        // initWebFragment.
        List<FunctionEntranceEntity> finalBanner = new ArrayList<>();//保留轮播图
        if (entrances != null) {
            for (FunctionEntranceEntity entity : entrances) {
                if (entity != null && entity.getModelKey() != null && entity.getModelKey().contains("APP_BANNER")) {
                    finalBanner.add(entity);
                    if (!TextUtils.isEmpty(entity.getLinkUrl()) && entity.getLinkUrl().contains("update=true")) {
                        initWebFragment(entity.getLinkUrl());
                    }
                }
            }
        }
        // The same list instance is cleared and refilled, so the banner view, which is handed this
        // list, sees the new contents.
        functionEntrances.clear();
        functionEntrances.addAll(finalBanner);

        if (bannerView != null) {
            bannerView.setBannerList(functionEntrances);
            // Banner playback runs only while the fragment is resumed, not hidden and visible to
            // the user.
            bannerView.setPageVisible(isResumed() && !isHidden() && getUserVisibleHint());
        }
    }

    public void onVisibleChanged(boolean isVisibleToUser) {
        // Set on every call, including when the page becomes hidden. The 61002 handler reads and
        // clears this flag.
        hasPendingRecord = true;
        if (isVisibleToUser) {
            deviceManager.setResultListener(this);
        }
        if (m1sInfo != null && isVisibleToUser) {
            showPasswordDialog(21);
        }
    }

    @Override
    public void connect() {
        AppLogger.error("HomePage", "连接成功");
        connectedFlag = false;
        syncWithAccount();
        // The record service is started only once, when the first connection arrives. Later
        // connections only restart port monitoring.
        if (connectionHelper == null) {
            connectionHelper = RecordNotifier.getInstance(activityRef.get().getApplication());
            connectionHelper.startRecordService(activityRef.get().getApplication(), true);
            RecordNotifier.setEnabled(true);
        }
        deviceManager.startPortMonitorDefault();
    }

    @Override
    public void onDisconnected() {

    }

    public void showNoticeTip(BackUrlParser.BackUrl tip) {
        this.douyinLinkInfo = tip;
        if (binding == null) {
            return;
        }
        ((CollapsingRefreshPageBinding) binding).subtitleOne.bringToFront();
        ((CollapsingRefreshPageBinding) binding).subtitleOne.setVisibility(tip == null ? View.GONE : View.VISIBLE);
        if (tip != null) {
            ((CollapsingRefreshPageBinding) binding).subtitleOne.setText(tip.getUrl());
        }
    }

    @Override
    public void disconnect() {
        AppLogger.error("HomePage", "连接失败");
        connectedFlag = false;
        handler.sendEmptyMessage(-1);
        deviceManager.onDisconnected();
    }

    @Override
    public void onEvent2(String type, Object obj) {
        if (type.equals("time")) {
            int time = (int) obj;
            ((CollapsingRefreshPageBinding) binding).valueText.setText(DateFormatUtils2.formatShortDuration(time));
        } else if (type.equals("title")) {
            String title = (String) obj;
            ((CollapsingRefreshPageBinding) binding).captionText.setText(title);
        } else if (type.equals("open")) {
            if (AppConfig.flagA) {
                TellaDorManager.DeviceModel deviceModel = TellaDorManager.getInstance().getDeviceModel();
                if (deviceModel == TellaDorManager.DeviceModel.A1) {
                    ((CollapsingRefreshPageBinding) binding).iconStart.setVisibility(View.VISIBLE);
                    ((CollapsingRefreshPageBinding) binding).iconStart.setImageResource(R.drawable.icon_small_a);
                } else if (deviceModel == TellaDorManager.DeviceModel.B1) {
                    ((CollapsingRefreshPageBinding) binding).iconStart.setVisibility(View.VISIBLE);
                    ((CollapsingRefreshPageBinding) binding).iconStart.setImageResource(R.drawable.icon_small_b);
                } else if (deviceModel == TellaDorManager.DeviceModel.H1) {
                    ((CollapsingRefreshPageBinding) binding).iconStart.setVisibility(View.VISIBLE);
                    ((CollapsingRefreshPageBinding) binding).iconStart.setImageResource(R.drawable.icon_small_h);
                } else if (deviceModel == TellaDorManager.DeviceModel.H1PRO) {
                    ((CollapsingRefreshPageBinding) binding).iconStart.setVisibility(View.VISIBLE);
                    ((CollapsingRefreshPageBinding) binding).iconStart.setImageResource(R.drawable.icon_small_h);
                } else {
                    ((CollapsingRefreshPageBinding) binding).iconStart.setVisibility(View.GONE);
                }
            } else {
                ((CollapsingRefreshPageBinding) binding).iconStart.setVisibility(View.GONE);
            }
            setFooterVisibility(View.GONE);
            showBottomView(((CollapsingRefreshPageBinding) binding).constraintFooter);

            // animationTwo shows only for a non-system recording and animationThree only for a
            // system recording. When nothing is recording, both are hidden.
            if (obj instanceof SmallRecordBean) {
                SmallRecordBean bean = (SmallRecordBean) obj;
                boolean isRecording = bean.isRecording();
                boolean isSystem = bean.isSystemRecording();
                ((CollapsingRefreshPageBinding) binding).animationTwo.setVisibility(!isRecording || isSystem ? View.GONE : View.VISIBLE);
                ((CollapsingRefreshPageBinding) binding).animationThree.setVisibility(!isRecording || !isSystem ? View.GONE : View.VISIBLE);
            }
        } else if (type.equals("recording")) {  //录音状态
            if (obj instanceof SmallRecordBean) {
                SmallRecordBean bean = (SmallRecordBean) obj;
                boolean isRecording = bean.isRecording();
                boolean isSystem = bean.isSystemRecording();
                ((CollapsingRefreshPageBinding) binding).animationTwo.setVisibility(!isRecording || isSystem ? View.GONE : View.VISIBLE);
                ((CollapsingRefreshPageBinding) binding).animationThree.setVisibility(!isRecording || !isSystem ? View.GONE : View.VISIBLE);
            }
        } else if (type.equals("close")) {
            ((CollapsingRefreshPageBinding) binding).valueText.setText("00:00");
            ((CollapsingRefreshPageBinding) binding).captionText.setText("新录音");
            // The footer is reset to its idle texts before it is hidden with a 250 ms delay.
            hideBottomView(((CollapsingRefreshPageBinding) binding).constraintFooter, 250);
        } else if (type.equals("change_recorder")) {
            boolean isSystem = (boolean) obj;
            ((CollapsingRefreshPageBinding) binding).animationTwo.setVisibility(isSystem ? View.GONE : View.VISIBLE);
            ((CollapsingRefreshPageBinding) binding).animationThree.setVisibility(!isSystem ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onConnected(WeakReference<Socket> ws) {

    }

    public void scrollToTop() {
        ((CollapsingRefreshPageBinding) binding).recyclerTop.stopScroll();
        ((CollapsingRefreshPageBinding) binding).appBar.setExpanded(true, true);
        ((CollapsingRefreshPageBinding) binding).recyclerTop.scrollToPosition(0);
        IDataUtils.reportEventForUser(activity, "H060010");
    }

    /**
     * Runs before the switch whatever cmd is: opt 62012 with errcode 33005 always triggers
     * onDecryptLocked, even if the switch below then returns early.
     */
    public void onCommandResult(int cmd, String json, CommandBaseData data) {
        if (data != null && data.getOpt() == 62012 && data.getErrcode() == 33005) {
            onDecryptLocked();
        }
        switch (cmd) {
            case 61002: {
                AppLogger.error("HomePage", "m1s录音状态通知:" + json + " " + deviceRecordState);
                // Status 2 clears the stored M1S_RECORD_FLAG. Status 1 can also start a queued
                // recording, see below.
                int status = deviceManager.parseData(RecordStatusEntity.class, null, json).getStatus();
                if (status == 2) {
                    SpUtils.putString(getActivity(), SpKeys.M1S_RECORD_FLAG, "");
                }
                // A recording starts here only if all three hold: device status 1,
                // hasPendingRecord set by onVisibleChanged, and deviceRecordState 2. The flag is
                // cleared first, so a repeated notification does not start a second recording. The
                // early return keeps the event from being posted twice.
                if (status == 1 && hasPendingRecord && deviceRecordState == 2) {
                    onEvent(new RecordStatusEvent(status));
                    hasPendingRecord = false;
                    startM1sRecord();
                    return;
                }
                onEvent(new RecordStatusEvent(status));
                break;
            }
            case 62001: {
                // A non-zero errcode drops the reply before parsing, so neither
                // DeviceState.m1sInfo nor m1sInfo is overwritten by a failed query.
                if (data.getErrcode() != 0) {
                    return;
                }
                M1sInfoEntity entity = deviceManager.parseData(M1sInfoEntity.class, null, json);
                if (entity != null) {
                    // The global DeviceState copy and this fragment's copy are set together.
                    // startRecordFromAction reads the global one.
                    DeviceState.m1sInfo = entity;
                    m1sInfo = entity;
                    if (data.getOptnum() > 1) {
                        handleInfoOptnum(data.getOptnum());
                        break;
                    }
                    if (data.getOptnum() == 19) {
                        break;
                    }
                    if (m1sInfo == null) {
                        onEvent(new M1sInfoEvent(entity, true));
                        break;
                    }
                    m1sInfo = entity;
                }
                break;
            }
            case 62011: {
                CommandBaseData result = deviceManager.parseData(CommandBaseData.class, null, json);
                // Temporary decryption succeeded. Encrypt is set to 2 on both copies and
                // updateRequired is raised. Together they satisfy the "encrypt == 2 &&
                // updateRequired" test in startRecordFromAction, so the next start goes straight
                // to startM1sRecord.
                if (result != null && result.getErrcode() == 0) {
                    AppLogger.error("HomePage", "--临时解密成功---" + data);
                    dismissPasswordDialog();
                    M1sInfoEntity entity = m1sInfo;
                    if (entity != null) {
                        entity.setEncrypt(2);
                    }
                    M1sInfoEntity deviceInfo = DeviceState.m1sInfo;
                    if (deviceInfo != null) {
                        deviceInfo.setEncrypt(2);
                    }
                    DeviceState.updateRequired = true;
                    // The optnum echoed in the reply picks the follow-up: 100 runs queryOrders,
                    // 101 opens M1sManageActivity, any other value only closes the dialog.
                    if (data.getOptnum() == 100) {
                        queryOrders();
                        break;
                    }
                    if (data.getOptnum() == 101) {
                        startActivity(new Intent(getActivity(), M1sManageActivity.class));
                    }
                    break;
                }
                // Decryption failed; the optnum is passed on so the error matches the request that
                // caused it.
                showDecryptError(data.getOptnum());
                break;
            }
            case 62012:
                if (data.getErrcode() != 0) {
                    return;
                }
                // Only a successful 62012 reply sets commandReady.
                commandReady = true;
                break;
            default:
                break;
        }
    }

    public void updatePodcastEntrance() {
        boolean podcastEnabled = SettingsFactory.newInstance().getBoolean("podcastLinkTranscript", true);
        Iterator<FunctionEntranceEntity> iterator = functionList.iterator();
        FunctionEntranceEntity entity;
        // Linear search for the APP_PODCAST_RSS entry. entity is null only when the list has no
        // such entry.
        do {
            if (!iterator.hasNext()) {
                entity = null;
                break;
            }
            entity = iterator.next();
        } while (!"APP_PODCAST_RSS".equals(entity.getModelKey()));
        if (podcastEnabled) {
            if (entity == null) {
                FunctionEntranceEntity podcastEntity = new FunctionEntranceEntity();
                podcastEntity.setModelKey("APP_PODCAST_RSS");
                podcastEntity.setResId(R.drawable.icon_btn_podcast_rss_selector);
                // The podcast entry goes in as the third item when the list has at least 3 items,
                // otherwise at the end. Example: with 5 items it becomes index 2 and the list
                // grows to 6.
                if (functionList.size() >= 3) {
                    functionList.add(2, podcastEntity);
                } else {
                    functionList.add(podcastEntity);
                }
            }
        } else if (entity != null) {
            functionList.remove(entity);
        }
        // The grid's item count, decorations and adapter must all be refreshed after the list
        // changes. Otherwise the grid keeps the old count and item spacing.
        gridLayoutManager.setItemCount(functionList.size());
        ((CollapsingRefreshPageBinding) binding).recyclerFunction.invalidateItemDecorations();
        functionAdapter.notifyDataSetChanged();
        refreshFunctionLayout();
    }

    @Override
    public void initData() {
        AudioDownloadManager.getInstance(ElsaviaTjApplication.getAppContext()).restoreTasks();
        AccountManager.getInstance().setLogoutListener(this);
        WzhLog.e("zqz", "getFileData");
        // Device work only runs for a logged-in user. Auto-connect starts only if that user has
        // cached devices. Message 8 is sent at once and message 7 after 300000 ms (5 minutes).
        if (AccountManager.getInstance().isLogin()) {
            List<CachedDeviceInfo> list = new CachedDeviceDao().queryByUser(AccountManager.getInstance().getmUserid());
            TellaDorManager.getInstance().connectDevice(null, true);
            if (list != null && list.size() > 0) {
                HardwareComponent.getInstance().startAutoConnect();
                IDataFlowUtils.logFlow("FLOW9");
            }
            handler.sendEmptyMessage(8);
            handler.sendEmptyMessageDelayed(7, 300000L);
        }
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        FolderManager.getInstance().addOnFolderChangeListener(new FolderManager.OnFolderChangeListener() {
            @Override
            public void onFoldersChanged() {
                // Folders are reloaded before the file list is refreshed, so the list is built
                // from the new folder set.
                if (HomePage.getFileListPresenter(HomePage.this) != null) {
                    HomePage.getFileListPresenter(HomePage.this).reloadFolders();
                }
                HomePage.refreshFileList(HomePage.this);
            }

            @Override
            public void onFolderRemoved() {
                HomePage.refreshFileList(HomePage.this);
            }
        });
    }
}
