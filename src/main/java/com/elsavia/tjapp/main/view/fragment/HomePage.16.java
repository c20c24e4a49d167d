package com.elsavia.tjapp.main.view.fragment;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.audio.ai.dailyreport.DailyReportPrewarmer;
import com.elsavia.tjapp.bl.lone.entity.NoviceGuideEvent;
import com.elsavia.tjapp.bl.lone.entity.RefreshListEvent;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.customui.refreshheader.HomePageHeader;
import com.elsavia.tjapp.customui.stackcard.TJSecondFloorGestureHostLayout;
import com.elsavia.tjapp.customui.stackcard.TJSecondFloorOverlayView;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.ConnectionListener;
import com.elsavia.tjapp.hardware.m1s.Entity.DeviceReportedData;
import com.elsavia.tjapp.hardware.v2.view.RingRightsGrantedDialog;
import com.elsavia.tjapp.home.filemanager.ui.FileManagerActivity;
import com.elsavia.tjapp.main.home.FadeBannerView;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.main.view.fragment.control.M1Moudle;
import com.elsavia.tjapp.manager.AudioAutoTransManager;
import com.elsavia.tjapp.manager.RssAudioAutoTransManager;
import com.elsavia.tjapp.manager.TransferAudioAutoTransManager;
import com.elsavia.tjapp.tellador.ui.TellaDorActiveDialog;
import com.elsavia.tjapp.usercenter.UserInfoManager;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.setting.UserSettings;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.viewmodel.viewadapter.HomePageConnectViewAdapter;
import com.elsavia.tjapp.viewmodel.vm.HomePageConnectVM;
import com.elsavia.tjapp.viewmodel.vm.SyncFileVM;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import com.iflytek.common.log.WzhLog;

import app.events.EventBus2;
import app.ui.BitmapHolder;
import connection.ConnectionCenter;
import app.databinding.CollapsingRefreshPageBinding;
import device.DeviceObserver;
import device.DeviceStateListener;
import rss.AudioDownloadManager;
import app.home.FunctionEntranceCallback;
import event.SaveAudioEvent;
import app.filelist.FileListModule;
import app.filelist.RecordManager;
import ui.swipe.SwipeTouchHandler;
import helper.AutoTaskHelper;
import app.iot.IotConnectionManager;
import log.AppLogger;
import login.LoginStateEvent;
import popup.PopupManager;
import certification.SharedPrefsUtil;
import storage.UserCache;
import sync.SyncTaskManager;
import tracker.ActionTracker;
import transfer.TransferCallback;
import transfer.TransferListener;
import transfer.TransferManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home screen fragment. It receives device, IoT, account and event-bus callbacks and drives
 * the banner, the file list and the second-floor gesture overlay.
 */
public class HomePage extends BaseDbFragment<CollapsingRefreshPageBinding> implements FunctionEntranceCallback, View.OnClickListener, ConnectionListener,
        AccountManager.logoutListener, IotConnectionManager.ConnectionControl, IotConnectionManager.ResultListener, EventBus2.EventListener {
    private NewMainActivity mainActivity;
    private M1Moudle m1Module;//硬件模块
    private FileListModule deviceController;//库列表控制器
    private AutoTaskHelper autoTaskHelper;
    private SyncFileVM syncFileVM;
    private TJSecondFloorOverlayView secondFloorOverlay;
    public HomePageConnectVM connectVM;//硬件连接VM层
    public HomePageConnectViewAdapter connectAdapter;
    private FadeBannerView bannerView;
    private List<FunctionEntranceEntity> entityList;
    private boolean firstVisible;
    private boolean resumeScrollPending;
    private int resumeScrollRetries;
    private String cachedUserId;
    private boolean guideShown;
    private long accountGeneration;
    private boolean userInfoLoaded;
    private boolean pausedBeforeResume;
    private boolean skipResumeRefresh;
    private boolean skipShowRefresh;
    private PopupManager popupManager;
    private boolean keepOverlayOnStop;
    private boolean overlayReady;
    private View preDrawView;
    private SwipeTouchHandler bannerRotator;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private HomePageHeader header;
    private ActionTracker actionTracker;
    private boolean isBannerTouch;
    private boolean isBottomViewTouch;
    private BaseDialog updateDialog;
    private boolean refreshPending;
    public TellaDorActiveDialog.Builder activeDialog;
    private RingRightsGrantedDialog ringRightsDialog;
    private int appBarOffset;
    private final int headerHeight;
    private final int collapsedHeight;
    private final int secondFloorThreshold;
    protected final int refreshDistance;
    private boolean dragging;
    private final int[] anchorLocation;
    private boolean scrolling;
    private boolean isPagePaused;
    private boolean permissionRequested;
    private int emptyResultCode;
    private IotConnectionManager iotManager;
    private long lastHandlerTime;
    @SuppressLint("HandlerLeak")
    private Handler uiHandler;
    private BaseDialog.OnConfirmListener updateDialogListener;
    private io.reactivex.disposables.a_2 mCompositeDisposable;
    DeviceObserver deviceObserver;
    TransferCallback transferCallback;
    private DeviceStateListener deviceStateListener;
    private TransferListener transferListener;
    List<RecordInfo> records;
    private Runnable pendingTask;

    @Override
    public void initView() {
        // Baseline for the elapsed-time logs written during initialization.
        lastHandlerTime = System.currentTimeMillis();
        updateLayoutParams();
        updateOverlayBackground();
        initStatusBar();
        initPresenter();
        initDataListener();
        binding.refreshLayout.A(false);
        header = new HomePageHeader(getActivity());
        binding.refreshLayout.H(header);
        binding.refreshLayout.D(new qg.c_2() {
            @Override
            public void a(mg.i_2 layout) {
            }
        });
        binding.refreshLayout.B(false);
        pauseRecording();
        fetchAutoTranscriptSetting();
        onUpgradeMigrationSuccess();
        initSyncFile();
        placeholderSetup();
        showM1Module();
        setupFunctionList();
        updateHardwareRing();
        AppLogger.error("PPPPPPPP", "-------873------" + (System.currentTimeMillis() - lastHandlerTime));
        // The banner list needs its single built-in entry before initBanner() runs.
        entityList = new ArrayList<>();
        FunctionEntranceEntity functionEntranceEntity2 = new FunctionEntranceEntity();
        functionEntranceEntity2.setModelKey("APP_BANNER");
        functionEntranceEntity2.setResId(R.drawable.icon_home_banner);
        functionEntranceEntity2.setLinkUrl("welfarePlan/welfarePlan.html");
        entityList.add(functionEntranceEntity2);
        initBanner();
        AppLogger.error("PPPPPPPP", "-------882------" + (System.currentTimeMillis() - lastHandlerTime));
        refreshFolderInfo();

        // Posted so the anchor has been laid out first. Without the post, getLocationOnScreen
        // would report a position from before layout.
        binding.guideAnchor.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                binding.guideAnchor.getLocationOnScreen(location);
                EventBus.getDefault().post(new NoviceGuideEvent(location[1]));
            }
        });

        binding.headerEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePage.onHeaderEntryClicked(HomePage.this);
            }
        });

        if(getActivity() instanceof NewMainActivity){
            showNoticeTip(((NewMainActivity)getActivity()).getPendingRoute());
        }

        // This listener fires on every frame drawn and is never removed here. Subscribers to
        // NoviceGuideEvent must therefore tolerate the same y position arriving many times.
        binding.guideAnchor.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                int[] location = new int[2];
                binding.guideAnchor.getLocationOnScreen(location);
                EventBus.getDefault().post(new NoviceGuideEvent(location[1]));
            }
        });

        AppLogger.error("PPPPPPPP", "-------907------" + (System.currentTimeMillis() - lastHandlerTime));
        initConnectViews();
        bindListeners();
        initEchoOverlay();

        bannerRotator = new SwipeTouchHandler(getContext(), createSwipeCallback());

        binding.gestureHost.setOnDispatchTouchListener(new TJSecondFloorGestureHostLayout.OnDispatchTouchListener() {
            @Override
            public boolean onDispatchTouch(MotionEvent event) {
                int action = event.getActionMasked();
                // 按下时记录触摸点是否落在 banner 区域和底部视图内
                if (action == MotionEvent.ACTION_DOWN) {
                    // The banner zone is the app bar minus the toolbar. A touch on the toolbar is
                    // never counted as a banner touch, even though the toolbar lies inside the app
                    // bar.
                    boolean inBanner = HomePage.isTouchInView(HomePage.this, binding.appBarLayout, event)
                            && !HomePage.isTouchInView(HomePage.this, binding.toolbar, event);
                    HomePage.setBannerTouch(HomePage.this, inBanner);
                    HomePage.setBottomViewTouch(HomePage.this,
                            HomePage.isTouchInView(HomePage.this, binding.bottomView, event));
                    HomePage.handleTouchDown(HomePage.this);
                }
                // Sampled before the controller sees this event, because handling an ACTION_UP may
                // end the drag. This way a release that ends a drag goes to finishDrag and is
                // never also treated as a tap.
                boolean wasDragging = HomePage.getGestureController(HomePage.this).isDragging();
                HomePage.getGestureController(HomePage.this).onTouch(binding.gestureHost, event);
                boolean shouldSwallowUp;
                if (action == MotionEvent.ACTION_UP) {
                    if (wasDragging) {
                        HomePage.finishDrag(HomePage.this);
                        shouldSwallowUp = false;
                    } else {
                        // 处理点击：只有不在拖动状态时才处理点击
                        shouldSwallowUp = HomePage.handleTap(HomePage.this);
                    }
                    // Both touch flags are cleared on UP and on CANCEL. Each new ACTION_DOWN then
                    // recomputes them, and no stale state carries over to the next gesture.
                    HomePage.setBannerTouch(HomePage.this, false);
                    HomePage.setBottomViewTouch(HomePage.this, false);
                } else {
                    // CANCEL ends any drag but is never treated as a tap.
                    if (action == MotionEvent.ACTION_CANCEL) {
                        HomePage.finishDrag(HomePage.this);
                        HomePage.setBannerTouch(HomePage.this, false);
                        HomePage.setBottomViewTouch(HomePage.this, false);
                    }
                    shouldSwallowUp = false;
                }
                // Returning true consumes the event. That happens while a drag is in progress, or
                // when the tap handler took the release, so children only get events that were not
                // claimed here.
                return HomePage.getGestureController(HomePage.this).isDragging() || shouldSwallowUp;
            }
        });

        setupScrollListeners();
        AppLogger.error("PPPPPPPP", "-------941------" + (System.currentTimeMillis() - lastHandlerTime));
        refreshData();
        fetchDeviceRight();
        initDownloadManager();
        initRecordingImport();
        // The user-center icon reflects the login state at creation time. onResume refreshes the
        // login views afterwards.
        binding.iconUserCenter.setImageResource(AccountManager.getInstance().isLogin() ? R.drawable.login_header
                : R.drawable.icon_home_unlogin);

        AppLogger.error("PPPPPPPP", "-------947------" + (System.currentTimeMillis() - lastHandlerTime));
        EventBus2.getInstance().registerListener(this);
    }

    /**
     * The view is measured before its height is read, which is why the work is posted. It starts
     * below its resting place by its own height and slides to 0 in 400 ms.
     */
    public void showBottomView(View targetView) {
        if (targetView == null) {
            return;
        }
        if (!isDetached() && targetView.getContext() != null) {
            targetView.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable because the view or binding may be gone by
                    // the time it runs. Animation errors are logged, not thrown.
                    if (targetView != null && targetView.getContext() != null && binding != null
                            && binding.smallRecord != null) {
                        try {
                            binding.smallRecord.setVisibility(View.VISIBLE);
                            targetView.setTranslationY(targetView.getHeight());
                            ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "translationY",
                                    new float[]{targetView.getHeight(), 0.0F});
                            animator.setDuration(400L);
                            animator.start();
                        } catch (Exception e) {
                            AppLogger.error("HomePage", "showBottomView \u5f02\u5e38: " + e.getMessage());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void logout() {
        DailyReportPrewarmer.getInstance().cancel("logout");
        WzhLog.e("jdoe", "logout");
        // The logged-out state is delivered to this page's own handler before user data, caches
        // and tasks are cleared.
        onEvent(new LoginStateEvent(false));
        UserInfoManager.getInstance().clear();
        resetUserViews();
        RecordManager.getInstance().clearCache();
        RecordManager.getInstance().cancelAll();
        FileListModule controller = deviceController;
        if (controller != null) {
            controller.refreshUI();
        }
        dismissPopups();
        // The user id is blanked first, then the rest of the cache is cleared.
        UserCache.getInstance().setUserId("");
        UserCache.getInstance().clear();
        SyncTaskManager.getInstance().cancelAll();
        // This counter grows by one on every logout. A value saved earlier will differ from it if
        // a logout happened in between.
        accountGeneration += 1L;
        // Clearing these makes the next login load user info afresh instead of reusing the
        // previous account's data.
        userInfoLoaded = false;
        cachedUserId = null;
        updateLoginViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_page;
    }

    @Override
    public void initListener() {
        binding.ivStartRecord.setOnClickListener(this);
        binding.imgAllfiles.setOnClickListener(this);
        binding.iKnow.setOnClickListener(this);
        binding.iconFileTitle.setOnClickListener(this);
        binding.iconUserCenter.setOnClickListener(this);
        binding.synchronousTips.setOnClickListener(this);
        binding.imgFileManager.setOnClickListener(this);
        binding.ivBackTop.setOnClickListener(this);
        binding.smallRecord.setOnClickListener(this);
        binding.saveAudio.setOnClickListener(this);
    }

    public void captureSecondFloorSnapshot() {
        // The bitmap matches the gesture host's current size. Bitmap.createBitmap throws if either
        // size is 0, so this must run after layout.
        Bitmap bitmap = Bitmap.createBitmap(binding.gestureHost.getWidth(), binding.gestureHost.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        binding.gestureHost.draw(canvas);
        BitmapHolder.setBitmap(bitmap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result listener is re-attached before anything else. iotManager must already be
        // non-null when any activity result arrives.
        iotManager.setResultListener(this);
        AppLogger.debug("@jsmithonActivityResult:", "requestCode" + requestCode + "resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, intent);
        int ignoredCode = emptyResultCode;
        // A result is skipped only when both codes equal emptyResultCode. If either code differs,
        // the pair is checked against the cases below.
        if (requestCode != ignoredCode || resultCode != ignoredCode) {
            if (requestCode == 1015 && resultCode == 1015) {
                handleBindResult();
            } else if (requestCode == 2002 && resultCode == 10) {
                AppLogger.error("HomePage", "\u5b9e\u65f6\u8f6c\u5199\u8fd4\u56de");
                ToastUtil.makeText(ResourceUtils.getString(R.string.m1s_rtpay_shutdown), 0, 0).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // 防重复点击，标题图标除外
        if (isFastClick() && view.getId() != R.id.iconFileTitle) {
            return;
        }
        if (view.getId() == R.id.saveAudio) {
            EventBus.getDefault().post(new SaveAudioEvent());
        } else if (view.getId() == R.id.icon_user_center) {
            if (activityRef.get() != null && activityRef.get() instanceof NewMainActivity) {
                ((NewMainActivity) activityRef.get()).openUserCenter();
            }
        } else if (view.getId() == R.id.i_know) {
            connectVM.confirmGuide();
        } else if (view.getId() != R.id.small_record && view.getId() != R.id.iv_start_record) {
            if (view.getId() == R.id.iv_back_top) {
                scrollToTop();
            } else if (view.getId() == R.id.img_allfiles) {
                openAllFiles();
            } else if (view.getId() == R.id.img_file_manager) {
                Activity activity = activityRef.get();
                if (activity == null) {
                    return;
                }
                startActivity(new Intent(activity, FileManagerActivity.class));
            } else if (view.getId() == R.id.synchronous_tips) {
                showSyncTips();
            }
        } else {
            startRecording(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateLayoutParams();
        if (binding != null && binding.appBarLayout != null) {
            // Posted so the stored offset is reapplied after the app bar has been laid out for the
            // new configuration.
            binding.appBarLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (binding != null && binding.appBarLayout != null) {
                        HomePage.applyAppBarOffset(HomePage.this, binding.appBarLayout,
                                HomePage.getAppBarOffset(HomePage.this));
                    }
                }
            });
            FileListModule controller = deviceController;
            if (controller != null) {
                controller.refreshUI();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (ringRightsDialog != null && ringRightsDialog.isShowing()) {
            ringRightsDialog.dismiss();
        }
        ringRightsDialog = null;
        DailyReportPrewarmer.getInstance().cancel("home-destroyed");
        FileListModule controller = deviceController;
        if (controller != null) {
            controller.stop();
            deviceController.unregisterListeners();
            deviceController.release();
            WzhLog.e("johndoe", "onDestroy");
        }
        // records and mCompositeDisposable are used without null checks, so both must be set
        // before the fragment is destroyed.
        records.clear();
        mCompositeDisposable.d();
        SyncFileVM vm = syncFileVM;
        if (vm != null) {
            vm.stopSync("HomePage onDestroy", null);
            syncFileVM.clearTasks();
            syncFileVM.release();
        }
        M1Moudle module = m1Module;
        if (module != null) {
            module.release();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AccountManager.getInstance().removeLogoutListener(this);
        // A missing key reads as true. Listener removal therefore runs only when the flag is
        // stored and false.
        if (!SharedPrefsUtil.getBoolean(ElsaviaTjApplication.getContext(), "th_app_visitor", true)) {
            TransferManager.getInstance().removeTransferListener(transferListener);
            TransferManager.getInstance().setTransferCallback(null);
            ConnectionCenter.getInstance().removeStateListener(deviceStateListener);
        }
        RecordManager.release();
        HomePageConnectViewAdapter.release();
        transferListener = null;
        updateDialogListener = null;
        deviceObserver = null;
        transferCallback = null;
        pendingTask = null;
        PopupManager manager = popupManager;
        if (manager != null) {
            manager.release();
        }
        AudioDownloadManager.getInstance(ElsaviaTjApplication.getContext()).release();
        AudioAutoTransManager.getInstance().release();
        TransferAudioAutoTransManager.getInstance().release();
        RssAudioAutoTransManager.getInstance().release();
        releaseResources();
        // The superclass call comes last, after every manager and listener has been released.
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        FadeBannerView banner = bannerView;
        if (banner != null) {
            banner.release();
            bannerView = null;
        }
        AutoTaskHelper helper = autoTaskHelper;
        if (helper != null) {
            helper.stop();
            autoTaskHelper = null;
        }
        logLifecycle("lifecycle-onDestroyView");
        stopAnimations();
        // These one-shot flags are reset so a recreated view starts from the defaults.
        skipResumeRefresh = false;
        skipShowRefresh = false;
        keepOverlayOnStop = false;
        overlayReady = false;
        // Android throws IllegalStateException when a listener is removed from an observer that is
        // no longer alive, hence the isAlive check.
        if (preDrawListener != null) {
            View view = preDrawView;
            if (view != null && view.getViewTreeObserver().isAlive()) {
                preDrawView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            }
        }
        preDrawView = null;
        preDrawListener = null;
        dismissPopups();
        resetUserViews();
        // Drops delayed work such as the resume scroll, so none of it runs against a destroyed
        // view. uiHandler must be non-null here.
        uiHandler.removeCallbacksAndMessages(null);
        // Pairs with the registerListener call at the end of initView.
        EventBus2.getInstance().unregisterListener(this);
        releaseResources();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshListEvent event) {}

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FadeBannerView banner = bannerView;
        if (banner != null) {
            // The banner counts as visible only when the page is not hidden, is resumed, and is
            // user-visible.
            banner.setPageVisible(!hidden && isResumed() && getUserVisibleHint());
        }
        AutoTaskHelper helper = autoTaskHelper;
        if (helper != null) {
            if (hidden) {
                helper.onHide();
            } else {
                helper.onShow();
            }
        }
        logLifecycle("lifecycle-hidden=" + hidden);
        if (hidden) {
            // Exposures queued while the page was visible are discarded once it is hidden.
            AppConfig.pendingExposures.clear();
        } else {
            // skipShowRefresh is also one-shot. It suppresses both the data refresh and the
            // page-show report for a single reveal, but popups and user rights are still handled.
            boolean skipRefresh = skipShowRefresh;
            if (skipRefresh) {
                skipShowRefresh = false;
            } else {
                updateHardwareRing();
                refreshHomeData();
            }
            tryShowPopup();
            if (AccountManager.getInstance().isLogin()) {
                refreshUserRights();
                pauseRecording();
            }
            if (!skipRefresh) {
                reportPageShow();
            }
        }
    }

    @Override
    public void onPause() {
        FadeBannerView banner = bannerView;
        if (banner != null) {
            banner.setPageVisible(false);
        }
        AutoTaskHelper helper = autoTaskHelper;
        if (helper != null) {
            helper.stop();
        }
        // Only a real pause sets this flag. The first onResume after creation therefore does not
        // trigger refreshHomeData, while every later resume does.
        pausedBeforeResume = true;
        isPagePaused = true;
        logLifecycle("lifecycle-onPause");
        super.onPause();
        dismissPopups();
    }

    @Override
    public void onResult(String obj) {
        AppLogger.error("HomePage", "onResult " + obj);
        // Payloads that fail to parse are dropped without notifying the activity.
        DeviceReportedData data = iotManager.parse(DeviceReportedData.class, null, obj);
        if (data == null) {
            return;
        }
        handler.sendEmptyMessage(-1);
        if (data.getOpt() == 61005) {
            handler.sendEmptyMessage(32036);
            handleOptEvent();
        }
        AppLogger.error("HomePage", "payloadbean:" + obj);
        Message message = new Message();
        message.what = 2002;
        message.obj = obj;
        // The host activity is looked up once and cached. The cast assumes this fragment is
        // attached to a NewMainActivity.
        if (mainActivity == null) {
            mainActivity = (NewMainActivity) getActivity();
        }
        mainActivity.dispatchDeviceMessage(message);
    }

    @Override
    public void onResume() {
        super.onResume();
        FadeBannerView banner = bannerView;
        if (banner != null) {
            banner.setPageVisible(!isHidden() && getUserVisibleHint());
        }
        // The helper is created lazily and rebuilt after onDestroyView has released it. It is
        // skipped while no activity is attached.
        if (autoTaskHelper == null && getActivity() != null) {
            autoTaskHelper = new AutoTaskHelper(getActivity(), () -> canShowPopup());
        }
        AutoTaskHelper helper = autoTaskHelper;
        if (helper != null) {
            helper.onResume();
        }
        updateHardwareRing();
        logLifecycle("lifecycle-onResume");
        // skipResumeRefresh is a one-shot flag. It is read once and then cleared together with
        // pausedBeforeResume. When it is set, the page is restored instead of refreshed and no
        // page-show report is sent.
        boolean skipRefresh = skipResumeRefresh;
        if (pausedBeforeResume && !isHidden() && !skipRefresh) {
            refreshHomeData();
        }
        pausedBeforeResume = false;
        skipResumeRefresh = false;
        if (skipRefresh) {
            restoreAfterReturn();
        }
        if (!skipRefresh) {
            reportPageShow();
        }
        refreshEntrances();
        updateSwitchState(UserSettings.getSwitch(AccountManager.getInstance().getmUserid(), false));
        updateLoginViews();
        if (binding != null && binding.gestureHost != null) {
            binding.gestureHost.post(() -> updateOverlayLayout());
        }
        // The resume check runs only when no popup was shown and the guide is not on screen.
        if (!tryShowPopup() && !guideShown) {
            if (binding != null && binding.gestureHost != null) {
                binding.gestureHost.post(new Runnable() {
                    @Override
                    public void run() {
                        HomePage.runResumeCheck(HomePage.this);
                    }
                });
            }
        }
        // The retry count restarts at zero for each resume. The first scroll attempt waits 120 ms,
        // and onDestroyView drops it if it is still pending.
        if (resumeScrollPending) {
            resumeScrollRetries = 0;
            uiHandler.postDelayed(() -> scrollToResumePosition(), 120L);
        }
        WzhLog.e("jdoe", "onResume");
        isPagePaused = false;
        if (AccountManager.getInstance().isLogin()) {
            loadUserInfo();
            pauseRecording();
        }
        FileListModule controller = deviceController;
        if (controller != null) {
            controller.onResume();
        }
        if (AccountManager.getInstance().isLogin()) {
            refreshUserRights();
        }
        // Runs 300 ms after resume. The device controller returned here must still be non-null by
        // then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HomePage.getDeviceController(HomePage.this).refreshDeviceState();
            }
        }, 300L);
        checkPendingActions();
    }

    @Override
    public void onStop() {
        logLifecycle("lifecycle-onStop");
        SwipeTouchHandler rotator = this.bannerRotator;
        if (rotator != null) {
            rotator.reset();
        }
        // The overlay collapses on stop unless it was asked to stay open or the activity itself is
        // leaving.
        if (secondFloorOverlay != null && !keepOverlayOnStop && !isActivityLeaving(getActivity())) {
            secondFloorOverlay.collapseImmediately();
        }
        // A gesture cut off by onStop never delivers its UP, so the touch flags are cleared here.
        isBannerTouch = false;
        isBottomViewTouch = false;
        super.onStop();
    }

    @Override
    public void onRawMessage(String obj) {
        // Message.obtain reuses a pooled message. The activity receives the raw payload under its
        // own message code.
        Message message = Message.obtain();
        message.what = 32000;
        message.obj = obj;
        if (mainActivity == null) {
            mainActivity = (NewMainActivity) getActivity();
        }
        mainActivity.dispatchDeviceMessage(message);
    }

    public void showForceUpdateDialog() {
        // A new dialog is built on every call. Its listener is null after onDestroy.
        updateDialog = new BaseDialog(activityRef, updateDialogListener);
        String title = getString(R.string.tellador_app_force_update_tip);
        String content = getString(R.string.personal_center_have_new_version_content_right);
        updateDialog.show(title, content);
    }

    /**
     * Does nothing while logged out.
     */
    public void refreshData() {
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        RecordManager.getInstance().refresh(true);
    }
}
