package com.elsavia.tjapp.bl.main.view.fragment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.LoginCallback;
import com.elsavia.tjapp.VisitorCallback;
import com.elsavia.tjapp.audio.AudioCardManager;
import com.elsavia.tjapp.bl.careobstacle.PreferenceUtils;
import com.elsavia.tjapp.bl.main.home.BannerAdapter;
import com.elsavia.tjapp.bl.main.home.FadePageTransformer;
import com.elsavia.tjapp.bl.main.home.FunCenterAdapter;
import com.elsavia.tjapp.bl.main.view.fragment.control.FragmentController;
import com.elsavia.tjapp.bl.main.view.fragment.control.M1Moudle;
import com.elsavia.tjapp.bl.main.view.fragment.control.ControlFragment;
import com.elsavia.tjapp.bl.recharge.NewStoreCardActivity;
import com.elsavia.tjapp.bl.rss.DownloadManager;
import com.elsavia.tjapp.databinding.ActivityHomePageBinding;
import com.elsavia.tjapp.db.DbTipsActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.entity.response.RTOrdersEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.entity.response.RtOrderEntity;
import com.elsavia.tjapp.hardware.AppContextProvider;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceListEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.hardware.m1s.view.RealTimeTransferActivity;
import com.elsavia.tjapp.important.FileImporter;
import com.elsavia.tjapp.important.ImportedFile;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.search.SearchAudioActivity;
import com.elsavia.tjapp.transfer.MyGridLayoutManager;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.LoginHelper;
import com.elsavia.tjapp.utils.PerformanceTracker;
import com.elsavia.tjapp.utils.ListUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.RecordFilter;
import com.elsavia.tjapp.viewmodel.helper.HomePageVMManager;
import com.elsavia.tjapp.viewmodel.viewadapter.HomePageConnectViewAdapter;
import com.elsavia.tjapp.viewmodel.viewadapter.SyncFileViewAdapter;
import com.elsavia.tjapp.viewmodel.vm.SyncFileVM;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zy.A90Helper;
import zy.ApiCallback;
import zy.DownloadPool;
import zy.RecordDao;
import zy.StringUtils;
import zy.RealTimeStartEvent;
import zy.ConfigKeys;
import zy.AlertDialogBuilder;
import zy.HomeContract;
import zy.FunctionEntranceHelper;
import zy.BaseResponse;
import zy.M1sEvent;
import zy.RecordQuery;
import zy.DataMigrationUtils;
import zy.M1sStatusEvent;
import zy.ApiClient;
import zy.ChatCache2;
import zy.AgreementUrls;
import zy.CommandParser;
import zy.RecordingState;
import zy.AppGlobals;
import zy.M1sConstants;
import zy.ErrorCallback;
import zy.RecyclerUtils;
import zy.Logger;

/**
 * The home screen. It runs the collapsing app bar, banner, function center, file import bar and
 * device connection flow.
 */
public class HomePage extends BaseDbFragment<ActivityHomePageBinding> implements HomeContract, View.OnClickListener,
        AppContextProvider, AccountManager.logoutListener, CommandParser.StateListener, CommandParser.DataListener,
        RecordingState.Listener {

    private FileImporter fileImporter;
    ControlFragment controller;
    List<FunctionEntranceEntity> entrances;
    private List<FunctionEntranceEntity> functionEntrances;
    private FunctionEntranceHelper deviceSyncHelper;
    private FunCenterAdapter funCenterAdapter;
    protected final int collapseThreshold;
    protected final int animationDuration;
    private RecordInfo currentRecord;
    private DownloadManager downloadManager;

    private String pendingFileName;
    private M1sInfoEntity m1sInfo;
    private BannerAdapter bannerAdapter;
    private HomePageConnectViewAdapter homePageConnectViewAdapter;
    private M1Moudle m1Module;
    private int recordCount;
    private FunctionEntranceEntity deviceEntrance;
    private AppBarState appBarState;
    private final int pageLimit;
    private final int scrollLimit;
    private boolean autoPopup;
    private boolean pendingPopup;
    private int connectCount;
    private boolean firstResume;
    private boolean deviceConnected;
    private boolean needRefresh;
    private int selectedTab;
    private boolean tipsShown;
    private int lastOffset;
    A90Helper a90Helper;
    private List<RecordInfo> recordList;
    private List<A1File> a1FileList;

    /**
     * The direction the app bar last moved, updated in the offset listener.
     */
    public enum AppBarState {
        ISEXPANDEDING,
        ISCOLLAPSEDING
    }

    private void openBannerWeb(String url, String title, boolean func) {
        Intent intent = new Intent(getActivity(), BannerWebActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", url);
        intent.putExtra("title", title);
        intent.putExtra("content", title);
        // The share extra is set only for non-function banners.
        if (!func) {
            intent.putExtra("share", true);
        }
        startActivity(intent);
        HashMap<String, String> prame = new HashMap<>();
        prame.put("url", url);
        prame.put("title", title);
        IDataUtils.reportEvent(activityRef.get(), "H040001", prame);
    }

    private void openStoreCardPage() {
        Intent intent = new Intent(activityRef.get(), NewStoreCardActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", "https://m.vendor.example/Associator/products_Android.html");
        intent.putExtra("title", ResourceUtils.getString(2131755332));
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        startActivity(intent);
    }

    /*
      1、搜索 H060002
     */
    private void openSearchAudio() {
        if (getActivity() == null) return;
        startActivity(new Intent(getActivity(), SearchAudioActivity.class));
        IDataUtils.reportClick(activityRef.get(), "H060002");
        // The cached items are cleared after the search page starts. A detached fragment skips
        // everything.
        AppGlobals.cachedItems.clear();
    }

    /*
       A1录音笔连接
     */
    private void startA1Connect() {
        // The visitor flag defaults to true, so a missing preference counts as visitor. After
        // login the whole method runs again, so the DB and busy checks are repeated.
        if (PreferenceUtils.getBoolean(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)) {
            new LoginHelper().requestLogin(getActivity(), new VisitorCallback() {
                @Override
                public void onSuccess() {
                    startA1Connect();
                }
            });
            return;
        }
        // Until the database is ready, only the tips page opens and no device flow starts.
        if (!DataMigrationUtils.isDbReady()) {
            Intent dbIntent = new Intent(getActivity(), DbTipsActivity.class);
            dbIntent.putExtra(DbTipsActivity.EXTRA_TIPS_TYPE, DbTipsActivity.TIPS_TYPE_DB);
            startActivity(dbIntent);
        } else {
            if (DownloadPool.getInstance().isBusy()) {
                ToastUtils.showToast(getString(2131755104));
                return;
            }
            AppGlobals.cachedItems.clear();
            Logger.debug("layout_connecta1", "====");
            IDataUtils.reportPage("AH1", "AH10001");
            if (AccountManager.getInstance().isLogin()) {
                openDeviceManage();
            } else {
                new LoginHelper().requestLoginFromFragment(this, new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        // Device management opens 200 ms after login succeeds, not inside the
                        // callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openDeviceManage();
                            }
                        }, 200);

                    }
                });
            }
        }
    }

    private void handleRecordStatus(int what) {
        switch (what) {
            // Replays the last known record status from m1sInfo, and does nothing while it is
            // null.
            case 21:
                if (m1sInfo != null) {
                    onEvent(new M1sStatusEvent(m1sInfo.getRecordsta()));
                }
                break;
            case 18:
                if (m1sInfo == null) return;
                // A non-empty pendingFileName means a real-time order belongs to another device,
                // so that device is connected instead of opening the transfer page.
                if (!StringUtils.isEmpty(pendingFileName)) {
                    connectDevice(pendingFileName);
                    return;
                }
                // A diskfree of 100 or less posts 32036 rather than opening the page.
                if (m1sInfo.getDiskfree() <= 100) {
                    handler.sendEmptyMessage(32036);
                } else {
                    // Guards against stacking a second RealTimeTransferActivity.
                    if (ActivityStack.isActivityOpen(RealTimeTransferActivity.class.getSimpleName())) {
                        return;
                    }
                    EventBus.getDefault().post(new RealTimeStartEvent());
                    Intent intent = new Intent(getActivity(), RealTimeTransferActivity.class);
                    intent.putExtra("recordStatus", m1sInfo.getRecordsta());
                    startActivityForResult(intent, 2002);
                }
                break;
        }
    }

    /**
     * 保存绑定设备
     *
     * @param response 绑定设备列表
     */
    private void saveBoundDevice(BaseResponse response) {
        if (response == null) {
            return;
        }
        // The response must be a BindDeviceListEntity or the cast throws. Only the first bound
        // device is copied; a null or empty list leaves the earlier M1sConstants values in place.
        BindDeviceListEntity deviceList = (BindDeviceListEntity) response;
        List<BindDeviceEntity> devive = deviceList.getBiz();
        if (devive != null && devive.size() > 0) {
            Logger.debug("---当前有设备", "---");
            M1sConstants.deviceBluetooth = devive.get(0).getDeviceBluetooth();
            M1sConstants.snId = devive.get(0).getSnId();
            M1sConstants.snIdTxt = devive.get(0).getSnIdtxt();
            M1sConstants.macAddr = devive.get(0).getMacAddr();
            M1sConstants.deviceName = devive.get(0).getDeviceName();
            M1sConstants.deviceSecret = devive.get(0).getDeviceSecret();
            M1sConstants.userDeviceName = devive.get(0).getUserDeviceName();
            M1sConstants.userDeviceSecret = devive.get(0).getUserDeviceSecret();
        }
    }

    private void initAppBarListeners() {
        binding.fileList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    collapseIfNearTop();
                }
            }
        });
        // 禁止直接拖动 AppBarLayout
        ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) binding.appBar.getLayoutParams()).getBehavior())
                .setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return false;
                    }
                });
        binding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An unchanged offset returns early, so lastOffset and the title views are left as
                // they are.
                if (Math.abs(lastOffset) == Math.abs(verticalOffset)) {
                    return;
                }
                // The equal case already returned, so this branch means the bar moved further from
                // zero. The branch below needs a drop of at least 2, so a 1 px move back (last
                // -50, now -49) leaves appBarState unchanged while lastOffset still updates.
                if (Math.abs(verticalOffset) > Math.abs(lastOffset) - 1) {
                    appBarState = AppBarState.ISCOLLAPSEDING;
                } else if (Math.abs(verticalOffset) < Math.abs(lastOffset) - 1) {
                    appBarState = AppBarState.ISEXPANDEDING;
                }
                lastOffset = verticalOffset;
                // 折叠超过 95% 时切换为收起后的标题栏
                if (Math.abs(verticalOffset * 1.0F) / binding.appBar.getTotalScrollRange() >= 0.95F) {
                    binding.titleLayout.setVisibility(View.VISIBLE);
                    binding.expandedTitle.setVisibility(View.GONE);
                    binding.titleLayout.setAlpha(1.0F);
                    binding.collapsedTitle.setVisibility(View.VISIBLE);
                } else {
                    binding.expandedTitle.setVisibility(View.VISIBLE);
                    binding.titleLayout.setVisibility(View.VISIBLE);
                    binding.collapsedTitle.setVisibility(View.GONE);
                    binding.titleLayout.setAlpha(0.0F);
                }
            }
        });
    }

    private void handleRecordFileReady(int what, String data) {
        // Only 62001 is handled, and it always sends -1 before the popup decision.
        if (what == 62001) {
            M1sInfoEntity info = CommandParser.getInstance().parse(M1sInfoEntity.class, null, data);
            handler.sendEmptyMessage(-1);
            PerformanceTracker.record(PerformanceTracker.getInstance(), "1", "F1_0029", ResourceUtils.getString(2131755702), data, false, System.currentTimeMillis());
            boolean alive = ActivityStack.isActivityAlive(new WeakReference<>(getActivity()));
            // && binds tighter than ||, so the popup is skipped when neither autoPopup nor
            // pendingPopup is set, when the activity is gone, or when the pen manager is busy.
            // pendingPopup is reset only on this skip path.
            if (!autoPopup && !pendingPopup || !alive || TellaDorManager.getInstance().isBusy()) {
                pendingPopup = false;
            } else {
                M1sConstants.m1sInfo = info;
                onEvent(new M1sEvent(info, true));
            }
        }
    }

    private void checkDeviceOnline(BaseResponse response) {
        if (response == null) {
            return;
        }
        // The cast requires an M1sDeviceEntity. Only an offline device sends 2001; an online
        // device or a null biz sends nothing.
        M1sDeviceEntity deviceEntity = (M1sDeviceEntity) response;
        M1sDeviceEntity.BizBean biz = deviceEntity.getBiz();
        if (biz != null) {
            Logger.debug("---当前有设备", "---" + biz.toString());
            if (!biz.getOnline()) {
                handler.sendEmptyMessage(2001);
            }
        }
    }

    private MyGridLayoutManager gridLayoutManager;

    private void initFunctionCenter() {
        deviceSyncHelper = new FunctionEntranceHelper();
        deviceSyncHelper.setListener(this);

        // entrances gets its own copy of the helper's entries before the adapter is built and the
        // helper is released.
        entrances.clear();
        entrances.addAll(deviceSyncHelper.getEntrances());
        // deviceEntrance takes the first APP_DEVICE entry. If none exists, the earlier value is
        // kept.
        for (FunctionEntranceEntity entrance : entrances) {
            if ("APP_DEVICE".equals(entrance.getModelKey())) {
                deviceEntrance = entrance;
                break;
            }
        }
        // The span count equals the number of entrances, so all of them sit in one row.
        gridLayoutManager = new MyGridLayoutManager(getContext(), entrances.size());
        binding.funCenterList.setLayoutManager(gridLayoutManager);
        funCenterAdapter = new FunCenterAdapter(entrances);
        funCenterAdapter.setEntranceClickListener(new EntranceClickHandler(this));
        binding.funCenterList.setAdapter(funCenterAdapter);
        RecyclerUtils.setOverScrollMode(binding.funCenterList, 1);
        funCenterAdapter.notifyDataSetChanged();
        deviceSyncHelper.release();
        requestPermissionIfNeeded();
    }

    private void handleRtOrders(RTOrdersEntity orders) {
        // Only the first order is checked. A null snidStr is treated as the current device.
        if (orders.getCount() != 0 && !ListUtils.isEmpty(orders.getResult())) {
            String snidStr = ((RtOrderEntity) orders.getResult().get(0)).getSnidStr();
            // 实时转写订单属于其他设备时先连接该设备
            if (snidStr != null && !snidStr.equals(M1sConstants.deviceBluetooth)) {
                pendingFileName = snidStr;
                connectDevice(snidStr);
                return;
            }
        }
        // Clearing this makes the next status 18 in handleRecordStatus open the transfer page
        // instead of connecting again.
        pendingFileName = "";
        openRealTimeTransfer();
    }

    private SyncFileVM fileVM;
    private SyncFileViewAdapter fileAdapter;

    private void initSyncFileViews() {
        // The VM and adapter are stored in HomePageVMManager, and pauseRecordFile reads the VM
        // back from there, so this must run first. Both observe this lifecycle and are bound to
        // each other.
        fileVM = new SyncFileVM(controller);
        HomePageVMManager.getInstance().setSyncFileVM(fileVM);
        getLifecycle().addObserver(fileVM);
        fileAdapter = new SyncFileViewAdapter(binding, owner);
        HomePageVMManager.getInstance().setSyncFileViewAdapter(fileAdapter);
        getLifecycle().addObserver(fileAdapter);
        fileVM.bindAdapter(fileAdapter);
        fileAdapter.setViewModel(fileVM);
    }

    @SuppressLint("CheckResult")
    private void refreshVisitorFlag() {
        if (!AccountManager.getInstance().isLogin()) return;
        // The flag is written before the request and again on success. Errors are ignored, so it
        // stays true.
        PreferenceUtils.putBoolean(ElsaviaTjApplication.getAppContext(), ConfigKeys.KEY_VISITOR_FLAG, true);
        ApiClient.getInstance()
                .setAutoLogin(true)
                .request(new ApiCallback<String>() {

                            @Override
                            protected void onSuccess(String result) {
                                PreferenceUtils.putBoolean(ElsaviaTjApplication.getAppContext(), ConfigKeys.KEY_VISITOR_FLAG, true);
                            }

                            @Override
                            protected void onError(String errCode, String errMsg) {

                            }
                        },
                        new ErrorCallback() {
                            @Override
                            public void onError() {
                            }
                        }
                );
    }

    private void openPrivacyPage(Activity activity, int typeFlag) {
        String url;
        // Only flags 1 to 4 map to a page. Any other value passes an empty url.
        switch (typeFlag) {
            case 1:
                url = AgreementUrls.TERMS_URL;
                break;
            case 2:
                url = AgreementUrls.PRIVACY_URL + "?showNoLogin=1";
                break;
            case 3:
                url = "https://static.vendor.example/v1/docs/publicread01/privacyPolicy/app/privacyThirdPartyShareList.html";
                break;
            case 4:
                url = AgreementUrls.DISCLAIMER_URL + "?showNoLogin=1";
                break;
            default:
                url = "";
                break;
        }
        LoginHelper.openWebPage(activity, url);
    }

    private void pauseRecordFile(String remarkName) {
        // While the download pool is busy or paused, the file only leaves the sync list and the
        // pen is not stopped.
        if (DownloadPool.getInstance().isBusy() || DownloadPool.getInstance().isPaused()) {
            HomePageVMManager.getInstance().getSyncFileVM().removeFile(remarkName);
            return;
        }
        TellaDorManager.getInstance().setCurrentFile(remarkName);
        RecordInfo record = RecordQuery.getInstance().findRecord(RecordFilter.toFileId(remarkName));
        Logger.info("@dev#####pauseA1Record:", "fileName:" + remarkName + "    mSynchronousList==size" + recordList.size() + "  recordStatus" + (record == null));
        // A record found locally gets status 4, and the progress message shows 300 ms later.
        // stop() runs either way.
        if (record != null) {
            TellaDorManager.getInstance().setRecordStatus(4);
            currentRecord = record;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    controller.setProgressVisible(true);
                    controller.showMessage(StringUtils.formatString(2131757381, recordCount));
                }
            }, 300);

        }
        TellaDorManager.getInstance().stop();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initBanner() {
        binding.bannerPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        bannerAdapter = new BannerAdapter(functionEntrances);
        binding.bannerPager.setAdapter(bannerAdapter);
        bannerAdapter.setOnBannerClickListener(new BannerAdapter.BannerClickListener() {
            @Override
            public void onBannerClick(FunctionEntranceEntity entrance) {
                handleFunctionEntrance(entrance);
            }
        });
        binding.bannerPager.setPageTransformer(new FadePageTransformer(600));
        // ViewPager2's first child is its internal RecyclerView. Over-scroll and touch handling
        // are set on it directly.
        RecyclerView recyclerView = (RecyclerView) binding.bannerPager.getChildAt(0);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setOnTouchListener((view, event) -> handleTouchEvent(view, event));
        startBannerAutoScroll();
    }

    private void initImportListener() {
        fileImporter = FileImporter.getInstance();
        FileImporter.getInstance().init(activityRef.get());
        FileImporter.getInstance().setHandler(handler);
        fileImporter.setProgressListener(new FileImporter.ProgressListener() {
            @Override
            public void onProgress(int current, int total, int percent) {
                // Progress may be reported off the handler's thread, so every view change is
                // posted to the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (FileImporter.getInstance().isImporting()) {
                            // Cancel stays disabled while message 100 or 101 is pending.
                            if (handler.hasMessages(101) || handler.hasMessages(100)) {
                                binding.cancelImport.setEnabled(false);
                            } else {
                                binding.cancelImport.setEnabled(true);
                            }
                            Logger.info("onDownloadStateChanged1111", "onProcess-----" + percent);
                            binding.importProgress.setPercentage(percent);
                            if (percent < 100) {
                                if (binding.importLayout.getVisibility() == View.GONE) {
                                    setDownloadBarVisible(true, true);
                                } else {
                                    setDownloadBarVisible(false, true);
                                }
                                // With one file there is no counter. With zero files the bar is
                                // hidden. Otherwise current 2 of total 5 shows "文件导入中2/5... ".
                                if (total == 1) {
                                    binding.importText.setText("文件导入中...");
                                } else if (total == 0) {
                                    setDownloadBarVisible(false, false);
                                } else {
                                    binding.importText.setText("文件导入中" + (current) + "/" + total + "... ");
                                }

                            } else {
                                if (binding.importLayout.getVisibility() == View.VISIBLE) {
                                    setDownloadBarVisible(true, false);
                                } else {
                                    setDownloadBarVisible(false, false);
                                }
                            }

                        }
                    }
                });
            }

            @Override
            public void onFileImported(ImportedFile file) {
                if (file != null) {
                    boolean login = AccountManager.getInstance().isLogin();
                    final boolean autoTran = AudioCardManager.getInstance().isEnabled();
                    RecordInfo record = new RecordInfo();
                    record.setRemarkName(file.getRemarkName());
                    record.setFileId(AppGlobals.generateFileId());

                    // Type 4 files get origin 14, language "cn" when none is given, and
                    // auto-transcription "open" only when logged in with auto-transcription
                    // enabled. All other types get origin 2.
                    if (file.getType() == 4) {
                        record.setOrigin(Integer.parseInt("14"));
                        record.setOriginLan(TextUtils.isEmpty(file.getLanguage()) ? "cn" : file.getLanguage());
                        record.setAutoTranStatus(login && autoTran ? "open" : "");
                    } else {
                        record.setOrigin(Integer.parseInt("2"));
                    }
                    record.setStartDate(System.currentTimeMillis());
                    record.setDuration(file.getDuration());
                    record.setPath(file.getPath());
                    if (login) {
                        record.setUserId(AccountManager.getInstance().getmUserid());
                    }
                    record.setSize(file.getSize());
                    boolean r = RecordDao.getInstance().insert(record);
                    // Only a successful insert becomes the current file and, for type 4, is
                    // reported.
                    if (r) {
                        FragmentController.getInstance().setCurrentFile(record.getFileId());
                        if (file.getType() == 4) {
                            HashMap<String, String> param = new HashMap<>();
                            param.put("fileName", record.getRemarkName());
                            param.put("fileId", record.getFileId());
                            IDataUtils.reportPageEvent("PD0", "PD00012", param);
                        }
                    }
                    // This cache write does not depend on the insert result.
                    if (file.getType() == 4) {
                        if (login && autoTran) {
                            ChatCache2.getInstance().save(record);
                        }
                    }
                }
            }

            @Override
            public void onError(String errCode) {
                // Pending message 100 is dropped so it cannot reach the handler after the failure.
                handler.removeMessages(100);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With the activity gone, a toast replaces the dialog. Codes other than
                        // "1" and "2" only hide the import bar.
                        if (!ActivityStack.isActivityAlive(activityRef)) {
                            ToastUtils.showWarning(ResourceUtils.getString(2131757726));
                        } else {
                            switch (errCode) {
                                case "1":
                                    new AlertDialogBuilder.ConfirmDialogBuilder(activityRef.get()).setCancelable(true)
                                            .setTitle(null)
                                            .setMessage(ResourceUtils.getString(2131757725))
                                            .setPositiveButton(null, null)
                                            .setNegativeButton(getString(2131756025), null).create().show();
                                    break;
                                case "2":
                                    new AlertDialogBuilder.ConfirmDialogBuilder(activityRef.get()).setCanceledOnTouchOutside(true)
                                            .setCancelable(true)
                                            .setTitle(ResourceUtils.getString(2131757726))
                                            .setMessage(ResourceUtils.getString(2131757724))
                                            .setPositiveButton(null, null)
                                            .setNegativeButton(getString(2131756025), null).create().show();

                                    break;
                            }
                        }
                        binding.importLayout.setVisibility(View.GONE);
                    }
                });

            }
        });
        binding.cancelImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An active download is paused along with the import cancel.
                if (downloadManager != null && downloadManager.isDownloading()) {
                    downloadManager.pause();
                }
                if (fileImporter != null) {
                    fileImporter.cancel();
                    binding.importLayout.setVisibility(View.GONE);
                }
            }
        });
    }

}
