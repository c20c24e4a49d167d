package com.elsavia.tjapp.bl.main.view.fragment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.google.gson.Gson;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.WebFragment;
import com.elsavia.tjapp.audio.AudioCardManager;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.bl.main.view.fragment.control.M1Moudle;
import com.elsavia.tjapp.bl.main.view.fragment.control.ControlFragment;
import com.elsavia.tjapp.bl.main.view.fragment.control.FragmentController;
import com.elsavia.tjapp.bl.careobstacle.PreferenceUtils;
import com.elsavia.tjapp.databinding.ActivityHomePageBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.CurrentUserEntity;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.entity.response.LanguageItemEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.MyDevicesEntity;
import com.elsavia.tjapp.hardware.AppContextProvider;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.transfer.MyGridLayoutManager;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.ListUtils;
import com.elsavia.tjapp.utils.ui.dialog.CornerDialog;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ScreenUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.viewmodel.helper.HomePageVMManager;
import com.elsavia.tjapp.viewmodel.viewadapter.HomePageConnectViewAdapter;
import com.elsavia.tjapp.viewmodel.viewadapter.SyncFileViewAdapter;
import com.elsavia.tjapp.viewmodel.vm.HomePageConnectVM;
import com.elsavia.tjapp.viewmodel.vm.SyncFileVM;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import com.zalnora.x5web.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import zy.ApiCallback;
import zy.HomeTracker;
import zy.RecordSyncedEvent;
import zy.StringUtils;
import zy.di0;
import zy.ei0;
import zy.fi0;
import zy.fj0;
import zy.SyncListener;
import zy.SyncRestartEvent;
import zy.DeviceUpdateDialog;
import zy.AliasEncoder;
import zy.HomeView;
import zy.DeviceSyncHelper;
import zy.AppLog;
import zy.RecordDao;
import zy.oi0;
import zy.LanguagePopup;
import zy.qi0;
import zy.ApiClient;
import zy.SyncedRecordCallback;
import zy.um0;
import zy.RecordUpdateEvent;
import zy.CommandParser;
import zy.RecordingState;
import zy.ErrorCallback;
import zy.NetworkUtils;
import zy.LanguageProvider;
import zy.UpdateCallback;
import zy.Logger;
import zy.TransferStateManager;
import zy.RecordAddedEvent;
import zy.SyncDataEvent;

public class HomePage extends BaseDbFragment<ActivityHomePageBinding> implements HomeView, View.OnClickListener, AppContextProvider, AccountManager.logoutListener, CommandParser.ConnectListener, CommandParser.StateListener, RecordingState.Listener {
    private WebFragment webFragment;
    private CommandParser commandParser;

    private boolean allowRecord;

    private boolean funCenterVisible;

    private boolean deviceReady;

    private List<RecordInfo> recordList;

    private LanguagePopup floatingPopup;

    private MyGridLayoutManager gridLayoutManager;

    private final int minHeight;

    private SyncListener syncListener;

    HomeTracker homeTracker;

    private DeviceUpdateDialog dataLoader;

    private UpdateCallback orderLoader;

    private qi0 compositeDisposable;

    private final int connectRequestCode2;

    private SyncFileViewAdapter syncFileAdapter;

    private HomePageConnectViewAdapter connectAdapter;

    private SyncFileVM syncFileVM;

    private HomePageConnectVM connectVM;
    ControlFragment controller;

    private int recordCount;

    private boolean autoConnect;

    private boolean autoConnectRetry;

    List<BindDeviceEntity> bindDeviceList;

    private com.elsavia.tjapp.bl.rss.DownloadManager downloadManager;

    private NewMainActivity mainActivity;

    private List<FunctionEntranceEntity> functionEntrances;

    private long lastM1DialogTime;

    private M1Moudle m1Module;

    private DeviceSyncHelper deviceSyncHelper;
    private boolean a1Connected;

    /**
     * This is static, so it is shared by every HomePage instance and read by event subscribers
     * after SyncDataEvent or RecordAddedEvent.
     */
    public static ArrayList<RecordInfo> cachedRecords = new ArrayList<>();

    private List<A1File> a1FileList;

    public interface RecordCallback {
        void onResult(RecordInfo info);
    }

    /**
     * The host is resolved lazily, and the cast assumes a NewMainActivity. Both buttons do
     * nothing, so the dialog only informs.
     */
    private void showPopupDialog() {
        if (mainActivity == null) {
            mainActivity = (NewMainActivity) getActivity();
        }
        mainActivity.popBaseCornorDialog(false, false, ResourceUtils.getString(R.string.record_permission_tip), ResourceUtils.getString(R.string.bt_ok), ResourceUtils.getString(R.string.bt_exit_ok), new CornerDialog.Callback() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    private void setupSyncListeners() {
        syncListener = new SyncListener() {
            @Override
            public void onRecordUpdate(RecordInfo recordInfo) {
                org.greenrobot.eventbus.c.c().j(new RecordUpdateEvent(recordInfo));
            }

            @Override
            public synchronized void onSuccessOne(final RecordInfo recordInfo) {
                try {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Every stored row with this path and a non-empty userId is marked
                            // status 2. Rows whose userId is empty keep their status.
                            List<RecordInfo> results = RecordDao.getInstance().queryByPath(recordInfo.getPath());
                            for (RecordInfo info : results) {
                                if (!TextUtils.isEmpty(info.getUserId())) {
                                    info.setSynchronizeStatus(2);
                                    RecordDao.getInstance().update(info);
                                }
                            }
                            boolean isInDataList = containsRecord(recordInfo);
                            AppLog.i("HomePage", String.format("isInDataList:%b,recordInfo:%s", isInDataList, recordInfo));
                            // A record already shown in the list stops here, after the status
                            // update. It is neither inserted nor re-stamped, and no synced
                            // notification is sent.
                            if (isInDataList) {
                                return;
                            }
                            RecordInfo queryResult = RecordDao.getInstance().queryByFileId(recordInfo.getFileId());
                            AppLog.d("sync_query", "------- queryResult == " + new Gson().toJson(queryResult));
                            // The lookup is by fileId. A missing row is inserted for the current
                            // user, and an existing one is reassigned to the current user. Either
                            // way startDate becomes the sync time and status becomes 2.
                            if (queryResult == null) {
                                recordInfo.setStartDate(System.currentTimeMillis());
                                recordInfo.setUserId(AccountManager.getInstance().getmUserid());
                                recordInfo.setSynchronizeStatus(2);
                                boolean result = RecordDao.getInstance().insert(recordInfo);
                                AppLog.i("app_device_sync", "onSuccessOne,insert:" + new Gson().toJson(recordInfo) + "\nresult:" + result);
                            } else {
                                queryResult.setStartDate(System.currentTimeMillis());
                                AppLog.d("sync_query", "------- queryResult == " + new Gson().toJson(queryResult));
                                queryResult.setSynchronizeStatus(2);
                                queryResult.setUserId(AccountManager.getInstance().getmUserid());
                                boolean result = RecordDao.getInstance().update(queryResult);
                                AppLog.i("app_device_sync", "onSuccessOne,update:" + recordInfo + "\nresult:" + result);
                            }
                            // The controller and the event are notified only after the database
                            // write, so their handlers read the stored status 2.
                            FragmentController.getInstance().onRecordSynced(recordInfo.getFileId());
                            org.greenrobot.eventbus.c.c().j(new RecordSyncedEvent(recordInfo));
                        }
                    });
                } catch (Exception e) {
                    AppLog.e("HomePage", "onSuccessOne", e);
                    e.printStackTrace();

                }
            }

            @Override
            public void onSyncData(List<RecordInfo> recordInfoList) {
                AppLog.i("HomePage", "onSyncData. recordInfoList:" + recordInfoList);
                // The contents of the shared static list are replaced, not the reference, so
                // holders of cachedRecords see the new data.
                cachedRecords.clear();
                cachedRecords.addAll(recordInfoList);
                org.greenrobot.eventbus.c.c().j(new SyncDataEvent());
            }

            @Override
            public void onSyncRestart() {

            }

            @Override
            public void onAddOne(RecordInfo recordInfo) {
                AppLog.i("HomePage", "onAddOne");
                if (cachedRecords != null) {
                    // New records go to index 0, so the cached list stays newest first.
                    cachedRecords.add(0, recordInfo);
                    AppLog.i("HomePage", "onAddOne.synchronousListForIntent:" + ListUtils.describe(cachedRecords));
                    org.greenrobot.eventbus.c.c().j(new RecordAddedEvent());
                }
            }
        };
        // The listener reaches syncFileVM only if the view model already exists when this runs.
        if (syncFileVM != null) {
            syncFileVM.setSyncListener(syncListener);
        }
        FragmentController.getInstance().setOnOrderStateChangeListener(new FragmentController.OrderStateChangeListener() {
            @Override
            public void onOrderStateChanged(int i, int state) {
                // State 0 reports how many recordings changed, 1 is an upload failure, 2 is a
                // wrong format and 3 is a translation failure. Any other state shows nothing.
                if (state != 0) {
                    if (state != 1) {
                        if (state != 2) {
                            if (state == 3) {
                                ToastUtils.show(ResourceUtils.getString(R.string.record_item_order_translate_failed));
                            }
                        } else {
                            ToastUtils.show(ResourceUtils.getString(R.string.record_item_order_format_wrong));
                        }
                    } else {
                        ToastUtils.show(ResourceUtils.getString(R.string.record_item_order_uploadfailed));
                    }
                } else {
                    ToastUtils.show(i + "条音频更新了转写状态");
                }
            }
        });
    }

    /**
     * recordCount accumulates across calls. For example, 3 records then 2 more gives 5. It counts
     * recordList, not the list emitted by the controller.
     */
    private void loadRecords(RecordInfo recordInfo, List<A1File> fileList) {
        compositeDisposable.b(di0.e(new fi0<List<RecordInfo>>() {
            @Override
            public void a(ei0<List<RecordInfo>> emitter) throws Exception {
                List<RecordInfo> recordInfos = convertA1FilesToRecords(fileList);
                refreshRecordList(recordInfos);
                emitter.onNext(controller.getRecords());
            }
        })
                .z(oi0.a())
                .M(um0.d())
                .H(new fj0<List<RecordInfo>>() {
                    @Override
                    public void accept(List<RecordInfo> recordInfos) throws Exception {
                        openCachedRecord(recordInfos, recordInfo);
                        controller.refresh();
                        recordCount = recordCount + recordList.size();
                        AppLog.w("devtrace", "---------------" + recordCount);
                        // A null recordInfo is a full sync. If recordList is empty, the sync bar
                        // is hidden and the pen sync is finished. A non-null recordInfo only
                        // updates the selected count.
                        if (recordInfo == null) {
                            if (recordList.size() > 0) {
                                controller.setSyncText(StringUtils.getQuantityString(R.plurals.record_item_record_finish_text, recordCount));
                                if (syncListener != null) {
                                    syncListener.onSyncData(recordList);
                                }
                                updateRecordList(recordList);
                            } else {
                                controller.setSyncVisible(false);
                                TellaDorManager.getInstance().finishSync();
                            }
                        } else {
                            controller.setSyncText(StringUtils.getQuantityString(R.plurals.record_item_select_num, recordCount));
                            if (syncListener != null) {
                                syncListener.onSyncData(recordList);
                            }
                        }
                        compositeDisposable.d();
                    }
                }));
    }

    private void startM1Module() {
        // th_app_visitor defaults to true, so the module starts only when the flag has been
        // explicitly stored as false.
        if (!PreferenceUtils.getBoolean(ElsaviaTjApplication.g(), "th_app_visitor", true)) {
            m1Module = new M1Moudle(mActivityRef);
            m1Module.init();
        }
    }

    private void refreshRecordCount(final RecordInfo recordInfo) {
        List<RecordInfo> recordInfoList = controller.getRecords();
        resetSynchronizeStatus(recordInfoList);
        if (recordInfo != null) {
            startRecordTranslate();
        }
        // The UI update runs 500 ms later and reads recordCount at that moment, not at call time.
        // A count of 0 or less hides the sync bar.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recordCount > 0) {
                    controller.setSyncVisible(true);
                    controller.setSyncText(StringUtils.getQuantityString(R.plurals.record_item_select_num, recordCount));
                } else {
                    controller.setSyncVisible(false);
                }
            }
        }, 500);
    }
    private void showDeviceListPopup() {
        Logger.d("HW", "硬件状态-------" + a1Connected);
        // The popup and its filtered language list are built once. Later login or card changes do
        // not refilter an existing popup.
        if (floatingPopup == null) {
            List<LanguageItemEntity> list = new ArrayList<>();
            list.addAll(LanguageProvider.getLanguages(getActivity(), a1Connected));
            if(!list.isEmpty()){
                for (Iterator<LanguageItemEntity> iterator = list.iterator(); iterator.hasNext(); ) {
                    LanguageItemEntity item = iterator.next();
                    // Enjoy-card languages are kept only for logged-in card holders
                    boolean remove = !(AccountManager.getInstance().isLogin() && AudioCardManager.getInstance().hasCard())
                            && item != null && item.getOriginal() != null && "enjoycard".equals(item.getOriginal().getSupRight());
                    if (remove) {
                        iterator.remove();
                    }
                }
            }
            floatingPopup = new LanguagePopup(mActivityRef, list);
            floatingPopup.setOnLanguageSelectedListener((entity) -> onLanguageSelected(entity));
        }

    }

    private void scheduleM1Connect() {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                autoConnectM1Device();
            }
        }, 5000);
    }

    private void initRssFeedManager() {
        // Repeated calls keep the first manager and listener.
        if (downloadManager != null) return;
        downloadManager = com.elsavia.tjapp.bl.rss.DownloadManager.getInstance(ElsaviaTjApplication.g());
        downloadManager.setHandler(mHandler);
        downloadManager.setOnDownloadListener((d3) -> onDownloadStateChanged(d3));

    }

    private void reportVisitorStatus() {
        HashMap<String, String> map = new HashMap<>();
        map.put("status", "true");
        map.put("origin", "1");
        IDataUtils.onEvent("AT01", "AT010001", map);
    }

    private void initRecordControl() {
        // mBinding and mHandler must already be set before the controller is built.
        controller = new ControlFragment(mHandler);
        controller.init(mBinding, mActivityRef);
        controller.setRecordControlListener(new ControlFragment.RecordControlListener() {
            @Override
            public void onRecordUpdated(RecordInfo recordInfo, boolean isUpdate) {
                if (isUpdate) {
                    // Only updates carry a file name. The extrainfo and file chain must be present
                    // when isUpdate is true.
                    handleFileName(recordInfo.getExtrainfo().getFile().getFileName());
                }
            }

            @Override
            public void onSyncEntryClick() {
                // The network toast appears only when offline and logged in. The page event is
                // reported in every case.
                if (!NetworkUtils.isAvailable() && AccountManager.getInstance().isLogin()) {
                    ToastUtils.make(ResourceUtils.getString(R.string.buyHours_network_error), Toast.LENGTH_SHORT).show();
                }
                IDataUtils.onPageEvent((Activity) mActivityRef.get(), "H060001");
            }

            @Override
            public void onSyncRecord(RecordInfo recordInfo) {
                // While a transfer is running or pending, the record is handed to the transfer
                // view model and nothing else happens.
                if (TransferStateManager.getInstance().isRunning() || TransferStateManager.getInstance().isPending()) {
                    if (HomePageVMManager.getInstance().getTransferVM() != null)
                        HomePageVMManager.getInstance().getTransferVM().syncRecord(recordInfo);
                    // Reporting failures, such as a record without extrainfo, are swallowed so
                    // they never block the sync path.
                    try {
                        IDataUtils.onDeviceEvent((Activity) mActivityRef.get(), recordInfo.getExtrainfo().getFile().getSn(), recordInfo.getRemarkName(), "AH30002", "AH3");
                    } catch (Exception e) {
                    }
                    return;
                }
                // A non-empty list whose first entry lacks extrainfo or file aborts silently. An
                // empty list passes this check.
                if (!ListUtils.isEmpty(recordList)) {
                    RecordInfo first = recordList.get(0);
                    if (first == null) return;
                    if (first.getExtrainfo() == null) return;
                    if (first.getExtrainfo().getFile() == null) return;
                }
                try {
                    IDataUtils.onDeviceEvent((Activity) mActivityRef.get(), recordInfo.getExtrainfo().getFile().getSn(), recordInfo.getRemarkName(), "AH30002", "AH3");
                } catch (Exception e) {
                }
                // Restarting applies only to a record whose sn matches the currently connected
                // pen.
                A1DeviceInfo deviceInfo = TellaDorManager.getInstance().getDeviceInfo();
                if (deviceInfo == null) return;
                if (!TextUtils.equals(deviceInfo.getSn(), recordInfo.getExtrainfo().getFile().getSn()))
                    return;
                int index = findRecordIndex(recordList, recordInfo);
                if (index == -1) return;
                // The order matters. The whole list starts syncing first and the restart event is
                // posted. Statuses are reset before the chosen record is set to 1, so the reset
                // cannot overwrite it.
                syncSelectedRecords(recordList, new RecordCallback() {
                    @Override
                    public void onResult(RecordInfo recordInfo) {

                    }
                });
                org.greenrobot.eventbus.c.c().j(new SyncRestartEvent());
                resetSynchronizeStatus(recordList);
                final RecordInfo newRecord = recordList.get(index);
                newRecord.setSynchronizeStatus(1);
                RecordDao.getInstance().update(newRecord);
                // swap exchanges two entries. The record at index moves to the front, and the old
                // first entry takes its place rather than shifting down.
                Collections.swap(recordList, index, 0);
                updateRecordList(recordList);
                if (syncListener != null) {
                    syncListener.onSyncRestart();
                }
            }

            @Override
            public void onConfirmDialogCreated(ConfirmDialog confirmDialog) {
                sConfirmDialog = confirmDialog;
            }

            @Override
            public void onHideLoading() {
                if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                    return;
                }
                mLoadingDialog.dismiss();
            }

            @Override
            public void onDialogCreated(Dialog dialog) {
                sDialog = dialog;
            }

            @Override
            public void onShowLoading() {
                if (mLoadingDialog == null) {
                    return;
                }
                mLoadingDialog.show();
            }

            @Override
            public void onFileInfo(String str, String fileName) {

            }

            @Override
            public void onRecordClick(RecordInfo recordInfo) {

            }

            @Override
            public void onSyncToggle(RecordInfo recordInfo) {
                try {
                    IDataUtils.onDeviceEvent((Activity) mActivityRef.get(), recordInfo.getExtrainfo().getFile().getSn(), recordInfo.getRemarkName(), "AH30001", "AH3");
                } catch (Exception e) {
                }
                // This toggles: a running or pending transfer is stopped, otherwise the whole list
                // starts syncing.
                if (TransferStateManager.getInstance().isRunning() || TransferStateManager.getInstance().isPending()) {
                    HomePageVMManager.getInstance().getTransferVM().stopSync();
                } else {
                    syncSelectedRecords(recordList, new RecordCallback() {
                        @Override
                        public void onResult(RecordInfo recordInfo) {

                        }
                    });
                }
            }
        });
    }



    /**
     * Static filter that decides which device records still need syncing. It mutates the input
     * records it returns: for unseen paths it sets userId and fileId.
     */
    public static List<RecordInfo> filterSyncableRecords(List<RecordInfo> records, boolean includeCompleted, SyncedRecordCallback callback) {
        List<RecordInfo> result = new ArrayList<>();
        RecordInfo record;
        for (RecordInfo currentRecord : records) {
            // This local list shadows the static cachedRecords field. The shared static list is
            // not touched here.
            List<RecordInfo> cachedRecords = RecordDao.getInstance().queryByPath(currentRecord.getPath());
            // A path with no stored rows always gets synced. Its fileId is derived from userId
            // plus the A1 file name, so the same user and file always map to the same fileId.
            if (cachedRecords == null || cachedRecords.size() == 0) {
                currentRecord.userId = AccountManager.getInstance().getmUserid();
                currentRecord.setFileId(AliasEncoder.encode(currentRecord.userId + currentRecord.getA1FileName()));
                result.add(currentRecord);
                continue;
            }
            // Skip records this user has already uploaded; report fully synced ones to the callback
            boolean allSame = true, isSynchronouseSuccess = true;
            for (int j = 0; j < cachedRecords.size(); j++) {
                final RecordInfo queryResult = cachedRecords.get(j);
                if (!TextUtils.isEmpty(queryResult.getOrderState()) && queryResult.getOrderState().equals("4")
                        && queryResult.getUserId().equals(AccountManager.getInstance().getmUserid())) {
                    allSame = false;
                }
            }
            // When allSame is false the record is dropped outright. It is neither returned nor
            // passed to the callback.
            if (allSame) {
                record = cachedRecords.get(0);
                File file = new File(record.getPath());
                // Only the first stored row is checked. The file on disk must be non-empty and
                // exactly twice getSize(). For example, a size of 1000 needs a 2000-byte file,
                // otherwise the record is synced again.
                isSynchronouseSuccess = record.getSynchronizeStatus() == 2 && file.length() > 0 && file.length() == (currentRecord.getSize() * 2L);
                if (isSynchronouseSuccess) {
                    if (callback != null) {
                        callback.onSynced(currentRecord);
                    }
                    continue;
                }
                result.add(currentRecord);
            }
        }
        return result;
    }

    private void initWebFragment(String url) {
        Logger.d("HomePage", "开始initFragment");
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        webFragment = WebFragment.newInstance(url);
        // The fragment is added, hidden and shown in one transaction, so it ends up visible.
        // commitAllowingStateLoss lets this run after state has been saved, at the cost of losing
        // the change on restore.
        transaction.add(R.id.fragment_container, webFragment).hide(webFragment);
        transaction.show(webFragment);
        transaction.commitAllowingStateLoss();
    }

    @SuppressLint("CheckResult")
    private void checkDeviceRight() {
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        ApiClient.getInstance().getCurrentUser().H(new ApiCallback<CurrentUserEntity>() {
            @Override
            protected void onSuccess(CurrentUserEntity entity) {
                // The right is granted when roleLabel contains A, B or H, and a null entity stores
                // false. It is stored per user id, and a failed request leaves the previous value
                // in place.
                boolean result = entity != null && (entity.getUserInfo().getRoleLabel().contains("A")
                        || entity.getUserInfo().getRoleLabel().contains("B")
                        || entity.getUserInfo().getRoleLabel().contains("H"));
                PreferenceUtils.putBoolean(ElsaviaTjApplication.g(), "key_current_device_right" + AccountManager.getInstance().getmUserid(), result);
            }

            @Override
            protected void onFailure(String errorCode, String msg) {

            }
        });
    }

    private void requestPermissionIfNeeded() {
        // The same visitor flag gates the permission request. A missing preference counts as
        // visitor.
        if (!PreferenceUtils.getBoolean(ElsaviaTjApplication.g(), "th_app_visitor", true)) {
            requestPermissions(1110, false, "");
        }
    }

    private void adjustTopLayout() {
        int topMargin = ScreenUtils.getStatusBarHeight(mContext);
        // Content starts below the status bar. The status bar view is as tall as the bar and
        // pulled up by the same amount to fill the gap.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBinding.contentLayout.getLayoutParams();
        params.topMargin = topMargin;
        mBinding.contentLayout.setLayoutParams(params);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mBinding.statusBarView.getLayoutParams();
        params1.height = topMargin;
        params1.topMargin = -topMargin;
        mBinding.statusBarView.setLayoutParams(params1);
        mBinding.statusBarView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        mBinding.statusBarView.setAlpha(1.0f);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mBinding.headerBackground.getLayoutParams();
        // The header extends behind the status bar: bar height plus 146 dp. For example, a 72 px
        // bar plus 438 px gives 510 px.
        params2.height = topMargin + ScreenUtils.dp2px(146f);
        mBinding.headerBackground.setLayoutParams(params2);
    }

    private void initConnectViewModel() {
        // The manager, the view model and the adapter all follow this fragment's lifecycle. The
        // view model and adapter reference each other.
        getLifecycle().addObserver(HomePageVMManager.getInstance());
        connectVM = new HomePageConnectVM();
        connectAdapter = new HomePageConnectViewAdapter(mBinding, mContext);
        connectVM.setViewAdapter(connectAdapter);
        connectAdapter.setViewModel(connectVM);
        HomePageVMManager.getInstance().setConnectVM(connectVM);
        HomePageVMManager.getInstance().setConnectViewAdapter(connectAdapter);
        getLifecycle().addObserver(connectVM);
        getLifecycle().addObserver(connectAdapter);
    }

    @SuppressLint("CheckResult")
    private void autoConnectM1Device() {
        if (System.currentTimeMillis() - NewMainActivity.lastStartTime > 1000 * 60 * 5) {
            return;
        }
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        ApiClient.getInstance().getBindDevices().I(new ApiCallback<List<BindDeviceEntity>>() {
            @Override
            protected void onFailure(String errorCode, String msg) {
                // With autoConnectRetry false, each failure schedules another attempt 5 s later.
                // The attempts repeat until the 5-minute window closes. A failure while
                // autoConnectRetry is true does not reschedule; the flag is cleared instead.
                if (!autoConnectRetry) {
                    scheduleM1Connect();
                }
                autoConnectRetry = false;
            }

            @Override
            protected void onSuccess(List<BindDeviceEntity> list) {
                if (list == null || list.size() <= 0) {
                    autoConnectRetry = false;
                    return;
                }
                MyDevicesEntity entity = new MyDevicesEntity();
                // A fresh, empty MyDevicesEntity is stored on every non-empty response.
                AccountManager.getInstance().setM1sdevice(entity);
                boolean inTrainedPeriod = ActivityStack.canAutoConnect(new WeakReference<>(getActivity()));
                // A connect is attempted only when autoConnect or autoConnectRetry is set,
                // ActivityStack allows it and no pen is connected. bindDeviceList is refilled
                // before the permission check that follows.
                if ((autoConnect || autoConnectRetry) && inTrainedPeriod && !TellaDorManager.getInstance().isConnected()) {
                    Logger.i("HomePage", "M1sAutoConnect");
                    bindDeviceList.clear();
                    bindDeviceList.addAll(list);
                    checkLocationPermission();
                } else {
                    autoConnectRetry = false;
                }
            }

        }, new ErrorCallback() {
            @Override
            public void onError() {
                if (!autoConnectRetry) {
                    scheduleM1Connect();
                }
                autoConnectRetry = false;
            }
        });
    }

    /**
     * This does nothing until deviceSyncHelper exists. Records are set before syncing starts.
     */
    final void notifyRecordsChanged(List<RecordInfo> recordList) {
        if (deviceSyncHelper != null) {
            deviceSyncHelper.setRecords(recordList);
            deviceSyncHelper.syncRecords(recordList);
        }
    }
}
