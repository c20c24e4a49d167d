package com.elsavia.tjapp.bl.main.view.fragment;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.audio.AudioCardManager;
import com.elsavia.tjapp.bl.careobstacle.PreferenceUtils;
import com.elsavia.tjapp.bl.lone.entity.NoviceGuideEvent;
import com.elsavia.tjapp.bl.main.home.BannerAdapter;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.bl.main.view.fragment.control.M1Moudle;
import com.elsavia.tjapp.bl.main.view.fragment.control.ControlFragment;
import com.elsavia.tjapp.bl.main.view.fragment.control.FragmentController;
import com.elsavia.tjapp.bl.record.view.BitmapHelper;
import com.elsavia.tjapp.bl.rss.DownloadManager;
import com.elsavia.tjapp.bl.usercenter.HotWordRepository;
import com.elsavia.tjapp.customui.refreshheader.HomePageHeader;
import com.elsavia.tjapp.databinding.ActivityHomePageBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.SmallRecordBean;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.filemanager.ui.FileManagerActivity;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.hardware.AppContextProvider;
import com.elsavia.tjapp.important.FileImporter;
import com.elsavia.tjapp.tellador.CachedDeviceStore;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.TellaDorManager.PenModel;
import com.elsavia.tjapp.tellador.entity.CachedDeviceInfo;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.EventStats;
import com.elsavia.tjapp.utils.PermissionHelper;
import com.elsavia.tjapp.utils.LogUtils;
import com.elsavia.tjapp.utils.DateUtils;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ScreenUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.viewmodel.vm.HomePageConnectVM;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import zy.RefreshLayout;
import zy.ConfigKeys;
import zy.OnRefreshListener;
import zy.DeviceStatusListener;
import zy.AppLog;
import zy.MigrationHelper;
import zy.M1sEvent;
import zy.DataMigrationUtils;
import zy.ConnectManager;
import zy.CommandParser;
import zy.RecordingState;
import zy.AppGlobals;
import zy.RefreshEvent;
import zy.Logger;
import zy.SyncTaskManager;

/**
 * Home tab fragment showing the file list, banner, recording bar and device state. It reacts to
 * device, recording, error and logout callbacks.
 */
public class HomePage extends BaseDbFragment<ActivityHomePageBinding> implements DeviceStatusListener, View.OnClickListener, AppContextProvider,
        AccountManager.logoutListener, CommandParser.ConnectCallback, CommandParser.ErrorCallback, RecordingState.Listener {

    private static final String TAG = "HomePage";
    private static final long MIN_CLICK_INTERVAL = 500L;
    private static final int LOAD_FILE_DATA = 7;
    private static final int CONNECT_DEVICE = 8;
    private static final int LOAD_FILE_DATA_INTERVAL_MS = 300_000;
    private static final int ANIM_DURATION_MS = 250;

    private FileImporter fileImporter;
    private M1Moudle m1Module;
    private ConfirmDialog confirmDialog;
    private M1sInfoEntity m1sInfo;
    private ConnectManager connectManager;
    private HomePageConnectVM connectVM;
    private BannerAdapter bannerAdapter;
    private List<FunctionEntranceEntity> functionEntrances;
    private ExpandState appBarState;
    private final int minHeight;
    private final int maxHeight;
    private final int collapseDistance;
    protected final int collapseThreshold;
    protected final int animationDuration;
    private boolean allowRecord;
    private int msgSyncStatus;
    private CommandParser deviceManager;
    private boolean connecting;
    private int lastOffset;
    private long lastClickTime;
    private boolean isRegistered;

    /**
     * Direction of the app bar's current motion. collapseIfNearTop acts only on ISCOLLAPSEDING.
     */
    public enum ExpandState {
        ISEXPANDEDING,
        ISCOLLAPSEDING
    }

    @Override
    public void initClickListeners() {
        binding.u.setOnClickListener(this);
        binding.p.setOnClickListener(this);
        binding.n.setOnClickListener(this);
        binding.d.setOnClickListener(this);
        binding.k.setOnClickListener(this);
        binding.o.setOnClickListener(this);
        binding.I.setOnClickListener(this);
        binding.q.setOnClickListener(this);
        binding.r.setOnClickListener(this);
        binding.G.setOnClickListener(this);
        binding.F.setOnClickListener(this);
    }

    @Override
    public void initData() {
        DownloadManager.getInstance(ElsaviaTjApplication.getInstance()).refresh();
        AccountManager.getInstance().setLogoutListener(this);
        AppLog.i("jdoe", "getFileData");
        if (AccountManager.getInstance().isLogin()) {
            CachedDeviceStore store = new CachedDeviceStore();
            List<CachedDeviceInfo> list = store.getDevices(AccountManager.getInstance().getmUserid());
            // Cached pens for this user mean pen and sync state may remain from before, so both
            // are reset before the CONNECT_DEVICE message is handled.
            if (list != null && list.size() > 0) {
                TellaDorManager.getInstance().release(null, true);
                SyncTaskManager.getInstance().clear();
                EventStats.report("FLOW9");
            }
            handler.sendEmptyMessage(CONNECT_DEVICE);
            // Connecting is queued at once, while file loading waits 300,000 ms, which is five
            // minutes. Neither message is queued for a logged-out user.
            handler.sendEmptyMessageDelayed(LOAD_FILE_DATA, LOAD_FILE_DATA_INTERVAL_MS);
        }
        // EventBus throws when the same subscriber registers twice, so a repeated initData must
        // skip the call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initPage() {
        // Start time for the elapsed-time logs in initPage.
        lastClickTime = System.currentTimeMillis();
        adjustTopLayout();

        setStatusBarStyle();
        initRecordControl();

        queryUserRoleAndRights();

        checkMigration();

        initSyncFileViews();
        resetPlaceholder();
        startM1Module();
        initFunctionCenter();
        Logger.i("PPPPPPPP", "-------873------" + (System.currentTimeMillis() - lastClickTime));
        // Default banner so the carousel has content before onEntrancesLoaded delivers remote
        // entries.
        functionEntrances = new ArrayList<>();
        FunctionEntranceEntity entity2 = new FunctionEntranceEntity();
        entity2.setModelKey("APP_BANNER");
        entity2.setResId(R.drawable.ic_chart_ad);
        entity2.setLinkUrl("welfarePlan/welfarePlan.html");
        functionEntrances.add(entity2);
        initBanner();
        Logger.i("PPPPPPPP", "-------882------" + (System.currentTimeMillis() - lastClickTime));
        // Posted so the location is read after the first layout pass.
        binding.n.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                binding.n.getLocationOnScreen(location);
                NoviceGuideEvent guideEvent = new NoviceGuideEvent(location[1]);
                EventBus.getDefault().post(guideEvent);
            }
        });
        // Fires on every frame drawn, so the guide receives binding.n's current screen Y after
        // each scroll or collapse, not only the first position.
        binding.n.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                int[] location = new int[2];
                binding.n.getLocationOnScreen(location);
                NoviceGuideEvent guideEvent = new NoviceGuideEvent(location[1]);
                EventBus.getDefault().post(guideEvent);
            }
        });

        // Below KitKat setup stops here: no refresh, touch or scroll listeners, no file load and
        // no RecordingState listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Logger.i("PPPPPPPP", "-------907------" + (System.currentTimeMillis() - lastClickTime));
        initConnectViewModel();

        setupSyncListeners();
        binding.H.setEnableLoadMore(false);
        binding.H.setEnableRefresh(true);
        binding.H.setRefreshHeader(new HomePageHeader(getActivity()));
        binding.H.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // finishRefresh must be called on each early exit or the header keeps spinning.
                // When loadData returns true the refresh is left open here.
                if (!migrateSuccess) {
                    binding.H.finishRefresh();
                    AppLog.i("ddttt", "!migrateSuccess");
                    return;
                }
                if (!FragmentController.getInstance().loadData(true)) {
                    AppLog.i("ddttt", "finishLoading");
                    binding.H.finishRefresh();
                }
            }
        });
        // Returning true for an ACTION_DOWN inside binding.M keeps binding.a from handling that
        // gesture. Touches starting elsewhere fall through.
        binding.a.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        return isTouchInsideView(binding.M, event);
                }
                return false;
            }
        });
        initScrollListeners();
        Logger.i("PPPPPPPP", "-------941------" + (System.currentTimeMillis() - lastClickTime));
        loadFileData();
        checkDeviceRight();
        initImportListener();
        boolean isLogin = AccountManager.getInstance().isLogin();
        binding.o.setImageResource(isLogin ? R.drawable.group_gold : R.drawable.ic_my_noclick);
        Logger.i("PPPPPPPP", "-------947------" + (System.currentTimeMillis() - lastClickTime));
        RecordingState.getInstance().registerListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        deviceManager.attach(this);
        Logger.d("@kpat" + "onActivityResult:", ("requestCode" + requestCode + "resultCode:" + resultCode));
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == msgSyncStatus && resultCode == msgSyncStatus) {
            // nothing to do for this result
        } else if (requestCode == 1015 && resultCode == 1015) {
            openDeviceManage();
        } else if (requestCode == 2002 && resultCode == 10) {
            //实时转写返回
            Logger.i(TAG, "实时转写返回");
            ToastUtils.makeText(ResourceUtils.getString(R.string.sync_alaram_success), 0, 0).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid clicks are ignored, except on the view that scrolls to top on a double tap
        if (isFastClick() && view.getId() != 2131297283) {
            return;
        }
        switch (view.getId()) {
            case 2131297279:
                connectVM.onConnectClick();
                break;
            case 2131297283: {
                Logger.i(TAG, "---");
                // Scrolls to top only when isDoubleClick accepts the click within the 500 ms
                // window.
                if (isDoubleClick(MIN_CLICK_INTERVAL)) {
                    scrollToTop();
                }
                break;
            }
            case 2131297320:
                // Opens the user center only when the host is NewMainActivity.
                if (contextProvider.get() != null && contextProvider.get() instanceof NewMainActivity) {
                    ((NewMainActivity) contextProvider.get()).openUserCenter();
                }
                break;
            case 2131297341:
                openSearchAudio();
                break;
            case 2131297360: {
                Activity activity = contextProvider.get();
                if (activity == null) {
                    // The host can be gone by the time the click arrives.
                    return;
                }
                startActivity(new Intent(activity, FileManagerActivity.class));
                break;
            }
            case 2131297546:
                scrollToTop();
                break;
            case 2131297676:
            case 2131298783:
                startRecording(false);
                break;
            case 2131298638:
                EventBus.getDefault().post(new RefreshEvent());
                break;
            case 2131298861:
                openDeviceSyncList();
                break;
            default:
                break;
        }
    }

    @Override
    public void connect() {
        Logger.i(TAG, "连接成功");
        connecting = false;
        refreshUserInfo();
        // ConnectManager is created and enabled only on the first successful connect, and later
        // connects reuse it. The hosting activity must be present here.
        if (connectManager == null) {
            connectManager = ConnectManager.getInstance(contextProvider.get().getApplication());
            connectManager.init(contextProvider.get().getApplication(), true);
            ConnectManager.setEnabled(true);
        }
        deviceManager.start();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onEntrancesLoaded(List<FunctionEntranceEntity> list) {
        Logger.d("JROE", "--------------onSuc-----------------" + list.size());
        if (functionEntrances == null) {
            functionEntrances = new ArrayList<>();
        }
        List<FunctionEntranceEntity> functionEntranceEntityList = new ArrayList<>();
        // Only entries whose model key contains "APP_BANNER" are kept. A non-null entry with a
        // null model key throws here, and list itself must not be null since size() is read above.
        for (FunctionEntranceEntity functionEntranceEntity : list) {
            if (functionEntranceEntity != null && functionEntranceEntity.getModelKey().contains("APP_BANNER")) {
                functionEntranceEntityList.add(functionEntranceEntity);
                // Every kept entry whose link contains "update=true" opens its own web fragment.
                if (!TextUtils.isEmpty(functionEntranceEntity.getLinkUrl()) && functionEntranceEntity.getLinkUrl().contains("update=true")) {
                    initWebFragment(functionEntranceEntity.getLinkUrl());
                }
            }
        }
        // An empty result keeps the current banners, including the default entry built in
        // initPage.
        if (functionEntranceEntityList.size() > 0) {
            functionEntrances.clear();
            functionEntrances.addAll(functionEntranceEntityList);
        }
        if (bannerAdapter != null) {
            bannerAdapter.notifyDataSetChanged();
        }
        startBannerAutoScroll();
    }

    public void forwardUris(List<Uri> uris, int type) {
        // A missing preference counts as visitor, so imports are dropped until the flag is stored
        // as false.
        boolean isVisitor = PreferenceUtils.getBoolean(contextProvider.get(), "th_app_visitor", true);
        if (isVisitor) {
            return;
        }
        // fileImporter is checked when the post runs, not when the URIs arrive.
        binding.D.post(new Runnable() {
            @Override
            public void run() {
                if (fileImporter != null) {
                    fileImporter.importFiles(uris, type);
                }
            }
        });

    }

    public void loadFileData() {
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        // Without migration the list is blocked and the timer stopped. This method does not retry
        // loading later.
        if (!DataMigrationUtils.isMigrated()) {
            LogUtils.i("getFileData", "没有迁移完毕  拦截处理");
            if (controller != null) {
                controller.showMigrationBlock();
            }
            stopTimer();
        } else {
            FragmentController.getInstance().loadData(true);
        }
    }

    /**
     * Migration is marked done in three cases: already migrated, legacy files present but
     * unreadable while storage permission is held, or no legacy files at all. With readable legacy
     * files or no permission, nothing is marked and nothing loads here.
     */
    public void checkMigration() {
        if (DataMigrationUtils.isMigrated()) {
            AppLog.i("API30", "迁移完成的");
            // Unlike the other two branches, this one does not call
            // MigrationHelper.onMigrationFinished.
            DataMigrationUtils.markMigrated();
            loadFileData2();
        } else if (DataMigrationUtils.hasLegacyFiles(getActivity())) {
            String[] permissions = PermissionUtils.adaptPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"});
            try {
                if (PermissionHelper.hasPermissions(permissions) && !DataMigrationUtils.canAccessLegacyFiles(getActivity())) {
                    AppLog.i("API30", "有文件但是访问不了,更新迁移成功标识");
                    DataMigrationUtils.markMigrated();
                    MigrationHelper.onMigrationFinished();
                    loadFileData2();
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else {
            AppLog.i("API30", "新用户,更新迁移成功标识");
            DataMigrationUtils.markMigrated();
            MigrationHelper.onMigrationFinished();
            loadFileData2();
        }
    }

    public void scrollToTop() {
        // Stopping the fling first keeps it from moving the list again after the jump to position
        // 0.
        binding.D.stopScroll();
        binding.a.setExpanded(true, true);
        binding.D.scrollToPosition(0);
        IDataUtils.recordEvent(mContext, "H060010");
    }

    public void resumeRefresh(boolean resume) {
        // Set even when resume is false. Command 21 goes out only when resuming with device info
        // already known.
        isRegistered = true;
        if (resume) {
            deviceManager.attach(this);
        }
        if (m1sInfo != null && resume) {
            sendOptCommand(21);
        }
    }

    private ConfirmDialog.Callback dialogCallback;

    public void captureHeaderBitmap() {
        // Must run after binding.h is laid out, since createBitmap throws for a zero width or
        // height. ARGB_8888 takes 4 bytes per pixel, so 1080×600 needs about 2.6 MB.
        Bitmap bitmap = Bitmap.createBitmap(binding.h.getWidth(),
                binding.h.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        binding.h.draw(canvas);
        BitmapHelper.save(bitmap);
    }

    ControlFragment controller;
    boolean migrateSuccess;

    /**
     * Collapses only while the app bar is collapsing and the offset lies within 52dp above
     * binding.n's top. With that top at 600px and 52dp = 156px at density 3, offsets whose
     * magnitude is above 444 and below 600 collapse it.
     */
    public void collapseIfNearTop() {
        if (appBarState == ExpandState.ISCOLLAPSEDING && Math.abs(lastOffset) > binding.n.getTop() - ScreenUtils.dp2px(52.0F)
                && Math.abs(lastOffset) < binding.n.getTop()
        ) {
            binding.a.setExpanded(false);
        }
    }

    public void showTranscribeDialogIfNeeded() {
        boolean isOpen = PreferenceUtils.getBoolean(ElsaviaTjApplication.getInstance(), ConfigKeys.AUTO_TRANSCRIBE_ENABLED, false);
        boolean alReadyShow = PreferenceUtils.getBoolean(ElsaviaTjApplication.getInstance(), ConfigKeys.TRANSCRIBE_SHOWN_PREFIX + AccountManager.getInstance().getmUserid(), false);
        boolean alReadyShowAgain = PreferenceUtils.getBoolean(ElsaviaTjApplication.getInstance(), ConfigKeys.TRANSCRIBE_SHOWN_AGAIN_PREFIX + AccountManager.getInstance().getmUserid(), false);
        int count = PreferenceUtils.getInt(ElsaviaTjApplication.getInstance(), ConfigKeys.TRANSCRIBE_COUNT_PREFIX + AccountManager.getInstance().getmUserid(), 0);
        Logger.d("JROE", "二次自动转写弹窗能否开启-------------isOpen----" + isOpen + "-----alReadyShow------" + alReadyShow + "-----count------" + count + "-----alReadyShowAgain------" + alReadyShowAgain);
        // Acts only for a logged-in user on supported hardware with auto transcribe off, after the
        // first prompt was shown but not the second, and when the per-user count is exactly 2.
        if (AccountManager.getInstance().isLogin() && AudioCardManager.getInstance().isSupported()
                && !isOpen && alReadyShow && !alReadyShowAgain && count == 2) {
            openRecord(null);
        }
    }

    public void slideInView(View view) {
        // Posted so view.getHeight() is measured. The view starts one full height down and slides
        // to 0 over 400 ms. binding.G is made visible whatever view is passed.
        view.post(new Runnable() {
            @Override
            public void run() {
                binding.G.setVisibility(View.VISIBLE);
                view.setTranslationY(view.getHeight());
                ObjectAnimator slide = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0.0F);
                slide.setDuration(400L);
                slide.start();
            }
        });
    }

    @Override
    public void disconnect() {
        Logger.i(TAG, "连接失败");
        connecting = false;
        handler.sendEmptyMessage(-1);
        deviceManager.stop();
    }

    @Override
    public void onError(int id, int cmd, int errorCode) {
        handler.sendEmptyMessage(-1);
        // The two branches can't both match, because errorCode can't be 61005 and 32036 at once,
        // so one error triggers at most one device-info request.
        if (errorCode == 61005) {
            handler.sendEmptyMessage(32036);
            requestDeviceInfoBlocking();
        }
        if (id == 62002 && errorCode == 32036) {
            handler.sendEmptyMessage(32036);
            requestDeviceInfoBlocking();
        }
    }

    @Override
    public void onStatusChanged(String name, Object value) {
        // The value type depends on name: an Integer for "time", a String for "title", a Boolean
        // for "change_recorder". Another type throws ClassCastException, and name must not be
        // null.
        if (name.equals("time")) {//录音更新事件
            int duration = (int) value;
            binding.B.setText(DateUtils.formatDuration(duration));
        } else if (name.equals("title")) {
            String title = (String) value;
            binding.C.setText(title);
        } else if (name.equals("open")) {
            if (AppGlobals.isPenEnabled) {
                PenModel model = TellaDorManager.getInstance().getModel();
                if (model == PenModel.A1) {
                    binding.l.setVisibility(View.VISIBLE);
                    binding.l.setImageResource(R.drawable.lingtong_pen_no_recording);
                } else if (model == PenModel.B1) {
                    binding.l.setVisibility(View.VISIBLE);
                    binding.l.setImageResource(R.drawable.lingtong_pen_b1_no_recording);
                } else if (model == PenModel.H1) {
                    binding.l.setVisibility(View.VISIBLE);
                    binding.l.setImageResource(R.drawable.lingtong_pen_h1_no_recording);
                } else if (model == PenModel.H1PRO) {
                    binding.l.setVisibility(View.VISIBLE);
                    binding.l.setImageResource(R.drawable.lingtong_pen_h1_no_recording);
                } else {
                    binding.l.setVisibility(View.GONE);
                }
            } else {
                binding.l.setVisibility(View.GONE);
            }
            binding.u.setVisibility(View.GONE);
            slideInView(binding.G);
            // The indicators change only when the event carries a SmallRecordBean. binding.y marks
            // app recording and binding.z system recording, and neither shows when not recording.
            if (value instanceof SmallRecordBean) {
                SmallRecordBean recordBean = (SmallRecordBean) value;
                boolean recording = recordBean.isRecording();
                boolean isSystemRecording = recordBean.isSystemRecording();
                binding.y.setVisibility(recording && !isSystemRecording ? View.VISIBLE : View.GONE);
                binding.z.setVisibility(recording && isSystemRecording ? View.VISIBLE : View.GONE);
            }
        } else if (name.equals("recording")) {//录音状态变更事件
            if (value instanceof SmallRecordBean) {
                SmallRecordBean recordBean = (SmallRecordBean) value;
                boolean recording = recordBean.isRecording();
                boolean isSystemRecording = recordBean.isSystemRecording();
                binding.y.setVisibility(recording && !isSystemRecording ? View.VISIBLE : View.GONE);
                binding.z.setVisibility(recording && isSystemRecording ? View.VISIBLE : View.GONE);
            }
        } else if (name.equals("close")) {
            binding.B.setText("00:00");
            binding.C.setText("新录音");
            slideOutView(binding.G, ANIM_DURATION_MS);
        } else if (name.equals("change_recorder")) {
            // true shows binding.z and hides binding.y.
            boolean active = (boolean) value;
            binding.y.setVisibility(active ? View.GONE : View.VISIBLE);
            binding.z.setVisibility(active ? View.VISIBLE : View.GONE);
        }
    }

    public void showConfirmDialog() {
        confirmDialog = new ConfirmDialog(contextProvider, dialogCallback);
        String title = getString(R.string.call_record_action);
        String content = getString(R.string.call_record_message);
        confirmDialog.show(title, content);
    }

    @Override
    public void logout() {
        AppLog.i("jdoe", "logout");
        // An M1sEvent(false) goes out first. Hot words and FragmentController are cleared next, so
        // refreshView redraws from the emptied state before the timer stops.
        onEvent(new M1sEvent(false));
        HotWordRepository.getInstance().clearCache();
        FragmentController.getInstance().clear();
        FragmentController.getInstance().release();
        if (controller != null) {
            controller.refreshView();
        }
        stopTimer();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (controller != null) {
            controller.refreshView();
        }
    }

    Runnable delayedTask;
}
