/*
 * Keeps the in-memory list of recording records for the signed-in user (or for the signed-out
 * state), fills it first from the local database and then from paged incremental order data
 * fetched from the server, and keeps folder data in step. The path through the code is initDb,
 * then loadLocalRecords on an io thread, then initDataNet, then requestIncrementData, then
 * handleIncrementOrder, then buildRecordsFromOrders. That last step either emits the timestamps
 * for the next page, which loops back into requestIncrementData, or completes on the last page.
 * dataState moves from NONE to InitLocal to InitNet to InitOver, and most notifications to the
 * single RecordListener wait for InitOver. The user id is captured when each request starts and
 * checked again at every stage, so results that arrive after a logout or an account switch are
 * dropped. Folder sync is triggered from each order response through checkFolderUpdate, then
 * requestFolderData, then handleFolderList.
 */
package app.filelist;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.FolderUpdateTime;
import com.elsavia.tjapp.entity.IncrementOrder;
import com.elsavia.tjapp.entity.Order;
import com.elsavia.tjapp.entity.response.FolderInfo;
import com.elsavia.tjapp.entity.response.FolderListResp;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.entity.response.UpdateTime;
import com.elsavia.tjapp.greendao.data.CloudFileRecord;
import com.elsavia.tjapp.main.fold.FolderNetService;
import com.elsavia.tjapp.manager.AudioAutoTransManager;
import com.elsavia.tjapp.manager.RssAudioAutoTransManager;
import com.elsavia.tjapp.manager.TransferAudioAutoTransManager;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.iflytek.common.log.WzhLog;

import app.cache.FolderInfoStore;
import app.cache.FolderUpdateTimeStore;
import app.cache.RecordInfoManager;
import app.cache.UpdateTimeCache;
import app.cache.UserExtraInfoCache;
import app.beldavo.AiMinutesSyncManager;
import app.cleanup.FolderManager;
import app.cleanup.RecordCopier;
import app.copyfile.H5FileTransferManager;
import app.device4.RecordInfoFilter;
import app.editor.KeywordEntry;
import app.editor.StringUtil2;
import app.events.EventBus2;
import app.home.RedPointManager;
import log.AppLogger;
import app.model2.NameHolder;
import certification.SharedPrefsUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton that owns recordList and the sync state. Most mutating methods are synchronized on the
 * instance, while buildRecordsFromOrders and queryRecordList work on recordList from an io thread
 * and their observers act on the main thread.
 */
public class RecordManager {

    private final String TAG = RecordManager.class.getSimpleName();
    //全量数据
    private List<RecordInfo> recordList = new ArrayList<>();
    //监听者
    RecordListener listener;
    /**
     * Receive state changes through setDataState, always posted to the main thread; they are
     * cleared in release.
     */
    private List<DataStateListener> dataStateListeners = new ArrayList<>();
    /**
     * Bound to the main looper so that dataState callbacks run on the UI thread even when
     * setDataState is called from an io worker.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily by getInstance and set back to null by release, so the next getInstance call
     * builds a new manager with fresh listeners.
     */
    private static RecordManager instance;
    // 文件夹管理
    private FolderManager folderManager;

    // 文件夹请求状态与游标
    private boolean folderRequesting = false;
    /**
     * Folder sync cursor, paired with lastFolderId. checkFolderUpdate reloads it from
     * FolderUpdateTimeStore, and handleFolderList advances it from each response; "0" means no
     * folder sync has happened yet.
     */
    private String lastUpdateTime = "0";
    /**
     * Sent as the lastFolderId request parameter together with the cursor time, so the server can
     * continue from the last folder already received.
     */
    private String lastFolderId = "";

    /**
     * Kept so that cleanupOnLogout can cancel work in progress: handleDisposable covers page
     * processing, dataDisposable the incremental order request, initDisposable the filtered list
     * query and folderDisposable the folder request.
     */
    private Disposable handleDisposable, dataDisposable, initDisposable, folderDisposable;

    /**
     * Runs once per instance and registers on the shared FolderManager; release unregisters only
     * moveListener.
     */
    private RecordManager() {
        // 初始化文件夹管理器
        folderManager = FolderManager.getInstance();
        // 设置文件夹变化监听
        folderManager.addOnFolderChangeListener(new FolderManager.FolderChangeListener() {
            @Override
            public void onFolderChanged() {
            }

            @Override
            public void onFolderSwitched() {
                // 文件夹切换后刷新数据
                refreshRecords();
                // Switching folders always refreshes the list, but the waste audio refresh is left
                // until initialization has finished loading local and network data.
                if (isInitOver()){
                    folderManager.refreshWasteAudio();
                }
            }
        });
        // Instance field initializers run before the constructor body, so moveListener already
        // holds its object when it is registered here.
        folderManager.addOnMoveListener(moveListener);
    }

    /**
     * Refreshes the list after records move between folders; release removes it from FolderManager
     * and sets it to null.
     */
    FolderManager.MoveListener moveListener = new FolderManager.MoveListener() {
        @Override
        public void onMove() {
            RecordManager.this.refreshRecords();
        }
    };

    /**
     * Loading lifecycle. logout returns it to NONE, cleanupOnLogout forces InitOver, and most
     * listener callbacks are sent only in InitOver.
     */
    public enum DataState {
        NONE,           // 未初始化
        InitLocal,      // 本地数据加载中
        InitNet,        // 网络数据加载中
        InitOver        // 初始化完成（本地+网络都已处理）
    }

    /**
     * Read from both the io thread and the main thread; every write goes through setDataState so
     * that listeners are notified.
     */
    DataState dataState = DataState.NONE;

    /**
     * 网络增量数据初始化
     */
    private void initDataNet() {
        // Switching to InitNet before the request matters: buildRecordsFromOrders and the error
        // paths move to InitOver only when they find InitNet.
        setDataState(DataState.InitNet);
        // isInit is passed as false because requestIncrementData ignores isInit calls until
        // dataState is InitOver.
        syncIncrementFromDb(false);
        // 已有同步时间戳时直接刷新列表
        String userId = AccountManager.getInstance().getmUserid();
        // A stored, non-zero timestamp means an earlier sync completed. The cached list is then
        // pushed at once through refreshFromNet, without waiting for the network; on a first sync
        // ("0" or empty) the list is shown only when the sync finishes.
        String time = UpdateTimeCache.getInstance().getLastTime(userId);
        if (!TextUtils.isEmpty(time) && !time.equals("0")) {
            refreshFromNet();
        }
    }

    /**
     * Calls loadFilterData with loadLocal true, so the listener receives the filtered in-memory
     * list whatever dataState is at the time.
     */
    private void refreshFromNet() {
        loadFilterData(true);
    }

    /**
     * Synchronized on the class so that concurrent first calls cannot create two managers.
     */
    public static synchronized RecordManager getInstance() {
        if (instance == null) {
            instance = new RecordManager();
        }
        return instance;
    }

    /**
     * Returns "" for a null order or an empty status, giving the unchanged check in
     * buildRecordsFromOrders a non-null string to compare.
     */
    private String getPreviewStatus(Order item) {
        return item == null || TextUtils.isEmpty(item.getPreviewTextGenStatus()) ? "" : item.getPreviewTextGenStatus();
    }

    /**
     * Returns "" when there is no suiji text; otherwise it returns fastjson output. The same
     * function produces the stored value and the comparison value, so an unchanged list compares
     * equal on the next sync.
     */
    private String getSuijiTextJson(Order item) {
        return item == null || item.getSuijiText() == null || item.getSuijiText().isEmpty()
                ? ""
                : JSON.toJSONString(item.getSuijiText());
    }

    /**
     * 处理文件夹列表数据
     */
    private void handleFolderList(FolderListResp folderListResp) {
        // Nothing is applied and the folder cursor is not advanced when the response or the folder
        // manager is missing.
        if (folderListResp == null || folderManager == null) {
            return;
        }

        List<FolderInfo> folderDetailList = folderListResp.getFolderDetailList();
        // An empty folder list returns before the cursor is saved, so the next request sends the
        // same updateTime and lastFolderId again.
        if (folderDetailList == null || folderDetailList.isEmpty()) {
            return;
        }

        // One try covers the whole loop. An exception part way through keeps the folders already
        // applied but skips saving the cursor, so the same page is requested again later.
        try {
            // 处理每个文件夹
            for (FolderInfo folderInfo : folderDetailList) {
                // Entries without a folder id cannot be keyed in FolderManager or the store, so
                // they are skipped.
                if (folderInfo == null || TextUtils.isEmpty(folderInfo.getFolderId())) {
                    continue;
                }

                // deleteStatus 1 removes, in this order, the folder's order-backed records, the
                // folder in FolderManager and its stored FolderInfo. Every other value adds or
                // updates the folder.
                if (folderInfo.getDeleteStatus() == 1) {
                    // 删除该文件夹下的数据
                    deleteFolderFiles(folderInfo.getFolderId());
                    // 删除状态：删除文件夹
                    folderManager.deleteFolder(folderInfo.getFolderId());
                    FolderInfoStore.getInstance().deleteByFolderId(folderInfo.getFolderId());
                    WzhLog.e("文件夹", "文件夹删除了" + folderInfo.getFolderName());
                } else {
                    // 正常状态：新增或更新文件夹
                    folderInfo.setUserId(AccountManager.getInstance().getmUserid());
                    WzhLog.e("文件夹", "文件夹更新" + folderInfo.getFolderName());
                    folderManager.addFolder(folderInfo);
                    FolderInfoStore.getInstance().saveFolderInfo(folderInfo);
                }
            }

            // 更新本地游标
            String newLastFolderId = folderListResp.getLastFolderId();
            String newLastUpdateTime = folderListResp.getLastUpdateTime();

            FolderUpdateTime updateTime = new FolderUpdateTime();
            updateTime.setTime(newLastUpdateTime);
            updateTime.setLastFolderId(newLastFolderId);
            updateTime.setUserId(AccountManager.getInstance().getmUserid());
            FolderUpdateTimeStore.getInstance().saveFolderUpdateTime(updateTime);
            this.lastUpdateTime = newLastUpdateTime;
            this.lastFolderId = newLastFolderId;

            WzhLog.e(TAG, "文件夹数据更新完成，共处理: " + folderDetailList.size() + " 个文件夹");
            // During initialization the folders are reloaded later by loadFilterData, so here they
            // are reloaded only once InitOver is reached.
            if (isInitOver()){
                FolderManager.getInstance().loadFolders();
            }
        } catch (Exception e) {
            WzhLog.e(TAG, "处理文件夹数据时发生异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Runs one page of an incremental sync. The page is parsed on an io thread and the outcome is
     * handled on the main thread. onNext means more pages remain and requests the next one;
     * onComplete means the last page was stored. requesting is cleared on every exit, including
     * the early returns for logout or a switched account.
     */
    private synchronized void handleIncrementOrder(final IncrementOrder maxVivaOrder, final boolean isInit, final String loadUserId) {
        AppLogger.error("dbg", "-----handlerData ==== ");
        if (!AccountManager.getInstance().isLogin()) {
            WzhLog.e(TAG, "handlerData: 用户已退出登录，停止处理数据");
            requesting = false;
            return;
        }

        // The page was requested for another account, so it is discarded and the request guard is
        // released.
        if (!loadUserId.equals(AccountManager.getInstance().getmUserid())) {
            requesting = false;
            return;
        }
        // buildRecordsFromOrders emits at most one item: an UpdateTime for the next page, or
        // onComplete after the last page. If it returns early after a user change it emits
        // nothing, and this observer then gets no callback.
        Observable.<UpdateTime>create(emitter -> buildRecordsFromOrders(maxVivaOrder, loadUserId, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UpdateTime>() {
            @Override
            public void onNext(UpdateTime updateTime) {
                // The flag must be cleared before calling requestIncrementData, which returns at
                // once while requesting is true. This callback is what drives the paging loop.
                requesting = false;
                requestIncrementData(updateTime.getTime(), updateTime.getHjTime(), isInit);
            }

            @Override
            public void onComplete() {
                requesting = false;
                // A type is reported only when at most one record changed. For example,
                // updateCount 1 with secondOrderCount 1 gives type 2, while updateCount 2 always
                // gives type 0.
                int type = 0;
                if (updateCount <= 1){
                    if (firstOrderCount==1){
                        type = 1;
                    } else if (secondOrderCount==1){
                        type = 2;
                    } else if (thirdOrderCount==1){
                        type = 3;
                    }
                }
                // The order listener is called only when the sync found at least one state
                // transition counted in buildRecordsFromOrders.
                if (updateCount>0 && orderStateListener!=null){
                    orderStateListener.onOrderStateChanged(updateCount,type);
                }
                // The counters build up across all pages of one sync because only this completion
                // resets them.
                resetCounters();
            }

            @Override
            public void onError(Throwable e) {
                // A processing error during initialization still moves to InitOver and shows
                // whatever is in memory, so the list is not stuck loading. Outside initialization
                // only isInit callers receive onLoadFinished.
                requesting = false;
                if (dataState == DataState.InitNet) {
                    setDataState(DataState.InitOver);
                    refreshRecords();
                } else if (isInit && listener != null) {
                    listener.onLoadFinished();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Stored so that cleanupOnLogout can stop page processing that is still running.
                handleDisposable = d;
            }
        });

    }

    /**
     * 请求最新的文件夹增量数据
     */
    private void requestFolderData(String firstTime) {

        // Only one folder request runs at a time; all three callbacks clear this flag again.
        if (folderRequesting) {
            return;
        }

        if (!AccountManager.getInstance().isLogin()) {
            return;
        }

        // Set before the request is built, so a second checkFolderUpdate arriving meanwhile is
        // skipped.
        folderRequesting = true;

        // 构建请求参数
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("updateTime", firstTime);
        requestParams.put("lastFolderId", lastFolderId);
        // An empty parentFolderIdList is always sent with the cursor pair.
        requestParams.put("parentFolderIdList", new ArrayList<String>());

        WzhLog.e(TAG, "开始请求文件夹数据，更新时间: " + firstTime + "---最后文件夹ID--" + lastFolderId);
        // Captured so that a response arriving after an account switch can be recognised and
        // ignored.
        final String loadUserId = AccountManager.getInstance().getmUserid();

        // Any earlier folder subscription is disposed so that its callbacks cannot change the
        // cursor after the new request starts.
        if (folderDisposable != null && !folderDisposable.isDisposed()) {
            folderDisposable.dispose();
        }

        folderDisposable = ElsaviaApiClient.getInstance().getFolderList(requestParams)
                .subscribe(new ResultCallback<FolderListResp>() {
                    @Override
                    protected void onFailure(String code, String message) {
                        folderRequesting = false;
                        WzhLog.e(TAG, "文件夹数据请求失败: " + code + " - " + message);
                        AccountManager.getInstance().getmUserid();
                    }

                    @Override
                    protected void onSuccess(FolderListResp folderListResp) {
                        // The guard is released before the login and user checks, so a stale
                        // response still allows the next folder sync.
                        folderRequesting = false;
                        if (!AccountManager.getInstance().isLogin()) {
                            return;
                        }
                        String currentUserId = AccountManager.getInstance().getmUserid();
                        // The response belongs to the account that was signed in when the request
                        // was made, so it is not applied.
                        if (!loadUserId.equals(currentUserId)) {
                            return;
                        }
                        WzhLog.e(TAG, "文件夹数据请求成功" + folderListResp);
                        handleFolderList(folderListResp);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        folderRequesting = false;
                        WzhLog.e(TAG, "文件夹数据请求网络失败");
                        AccountManager.getInstance().getmUserid();
                    }
                });
    }

    /**
     * 请求增量订单数据
     */
    private synchronized void requestIncrementData(String updateTime, String agoUpdateTime, final boolean isInit) {
        // 标记未清除时，重置增量时间戳从头同步
        String userid = AccountManager.getInstance().getmUserid();
        // One-time full resync per user. While this per-user preference is absent (default true),
        // both stored timestamps are reset to "0" and the flag is saved as false, so this happens
        // only once for each user id.
        if (SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), userid + "SJCOUNT_FOLDER_AI_MINUTESLANGUAGE", true)) {
            UpdateTime time = new UpdateTime();
            time.setTime("0");
            time.setHjTime("0");
            time.setUserId(AccountManager.getInstance().getmUserid());
            UpdateTimeCache.getInstance().saveTime(time);
            SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), userid + "SJCOUNT_FOLDER_AI_MINUTESLANGUAGE", false);

            // The arguments are overwritten as well, so the request now being made already starts
            // from the beginning instead of from the stale values passed in.
            updateTime = "0";
            agoUpdateTime = "0";
        }
        // isInit calls wait for initialization to end. initDataNet passes false so that the first
        // sync can run while dataState is InitNet.
        if (isInit && dataState != DataState.InitOver) {
            return;
        }
        // When a request is already running, isInit callers still receive onLoadFinished, so
        // waiting on that callback never stalls.
        if (requesting) {
            if (listener != null) {
                listener.onLoadFinished();
            }
            return;
        }
        if (!AccountManager.getInstance().isLogin()) {
            if (listener != null) {
                listener.onLoadFinished();
            }
            return;
        }
        // Cleared by the failure and error callbacks, by the early returns in onSuccess, or by the
        // observer in handleIncrementOrder after the page has been processed.
        requesting = true;
        //更新时间,第一次更新是0
        HashMap<String, Object> params = new HashMap<>();
        // The two timestamps are independent cursors, each stored in UpdateTime (time and hjTime)
        // and each advanced from the response.
        params.put("updateTime", updateTime);
        params.put("loadHJData", true);
        params.put("hjUpdateTime", agoUpdateTime);
        // Compared with the current user in every callback so that a late response is not applied
        // to another account.
        final String loadUserId = AccountManager.getInstance().getmUserid();
        // A previous order request is disposed first, so only the newest request can deliver a
        // page.
        if (dataDisposable != null && !dataDisposable.isDisposed()) {
            dataDisposable.dispose();
        }
        dataDisposable = ElsaviaApiClient.getInstance().getIncrementOrder(params).subscribe(new ResultCallback<IncrementOrder>() {

                    @Override
                    protected void onFailure(String code, String message) {
                        // On a server failure for the same user, initialization is finished if it
                        // was running and the in-memory list is shown; the listener always gets
                        // onLoadFinished.
                        requesting = false;
                        final String currentUserId = AccountManager.getInstance().getmUserid();
                        if (loadUserId.equals(currentUserId)) {
                            if (dataState == DataState.InitNet) {
                                setDataState(DataState.InitOver);
                            }
                            refreshRecords();
                            if (listener != null) {
                                listener.onLoadFinished();
                            }
                        } else {
                            if (listener != null) {
                                listener.onLoadFinished();
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(IncrementOrder result) {
                        if (!AccountManager.getInstance().isLogin()) {
                            requesting = false;
                            return;
                        }
                        final String currentUserId = AccountManager.getInstance().getmUserid();
                        if (!loadUserId.equals(currentUserId)) {
                            requesting = false;
                            return;
                        } else {
                            AppLogger.error("dbg", "-----dataState ==== " + dataState);
                            // After initialization the guard is released here, before the page is
                            // processed. During InitNet it stays set until the observer in
                            // handleIncrementOrder clears it, which blocks overlapping init pages.
                            if (dataState == DataState.InitOver) {
                                requesting = false;
                            }
                            // isInit callers are told the load finished as soon as the response
                            // arrives, before the page is processed in the background.
                            if (isInit) {
                                AppLogger.error("dbg", "-----isInit ==== " + isInit);
                                if (listener != null) {
                                    listener.onLoadFinished();
                                }
                            }
                            // The order response also carries the latest folder change time.
                            // checkFolderUpdate compares it with the stored folder cursor and
                            // starts a folder sync only if they differ.
                            long updateTime = result.getFolderMaxUpdateTime();
                            checkFolderUpdate(updateTime + "");
                            try {
                                List<Order> orderList = result.getOrderList();
                                AppLogger.error(TAG, "-----getOrderList ==== " + isInit);
                                //没有增量数据且已是最后一页
                                if (orderList.isEmpty() && result.isAppAndHjLastPage() && !isInit) {
                                    setDataState(DataState.InitOver);
                                    refreshRecords();
                                    requesting = false;
                                    return;
                                }
                                handleIncrementOrder(result, isInit, loadUserId);
                            } catch (Exception e) {
                                requesting = false;
                                if (dataState == DataState.InitNet) {
                                    setDataState(DataState.InitOver);
                                }
                                refreshRecords();
                            }
                        }
                    }
                },
                new ErrorConsumer() {
                    @Override
                    public void onError() {
                        // A network error is handled like a server failure: the guard is released,
                        // initialization is finished for the same user, and onLoadFinished is
                        // always sent.
                        requesting = false;
                        final String currentUserId = AccountManager.getInstance().getmUserid();
                        if (loadUserId.equals(currentUserId)) {
                            if (dataState == DataState.InitNet) {
                                setDataState(DataState.InitOver);
                            }
                            refreshRecords();
                            if (listener != null) {
                                listener.onLoadFinished();
                            }
                        } else {
                            if (listener != null) {
                                listener.onLoadFinished();
                            }
                        }
                    }
                });
    }

    /**
     * Setting the same state again does nothing, so listeners never receive a duplicate
     * transition. The listener list is copied while the lock is held, so the main-thread loop
     * cannot race with add or remove calls. Delivery is posted even when called on the main
     * thread, so it always runs later.
     */
    private synchronized void setDataState(DataState newState) {
        DataState oldState = dataState;
        if (oldState == newState) {
            return;
        }
        dataState = newState;

        // 从主线程通知监听器
        List<DataStateListener> listenersCopy = new ArrayList<>(dataStateListeners);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DataStateListener l : listenersCopy) {
                    if (l != null) {
                        try {
                            l.onDataStateChanged(oldState, newState);
                        } catch (Exception e) {
                            //防止个别监听器抛异常影响其他监听器
                            WzhLog.e(TAG, "通知 dataState 监听器时发生异常: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sorts a copy and then refills the same list object, so code holding a reference to
     * recordList sees the new order. Larger startDate comes first; for example 200 is placed
     * before 100. A comparator exception counts the pair as equal.
     */
    private synchronized void sortRecordList() {//按时间倒序排序
        if (!CollectionUtils.isListEmpty(recordList)) {
            List<RecordInfo> sortedList = new ArrayList<>(recordList);
            sortedList.sort(new Comparator<RecordInfo>() {
                @Override
                public int compare(RecordInfo o1, RecordInfo o2) {
                    try {
                        return Long.compare(o2.getStartDate(), o1.getStartDate());
                    } catch (Exception e) {
                        return 0;
                    }
                }
            });
            recordList.clear();
            recordList.addAll(sortedList);
        }
    }

    /**
     * Records that RecordInfoFilter reports as unsynced are never kept in memory.
     */
    private synchronized void addOrUpdateRecord(RecordInfo record) {
        //已存在则更新字段，否则添加到第一个；然后通知
        if (RecordInfoFilter.isUnsynced(record)) {
            return;
        }
        boolean add = true;
        // Matching is by fileId, so every record in the list needs a non-null fileId for this
        // equals call.
        for (int i = 0; i < recordList.size(); i++) {
            if (recordList.get(i).getFileId().equals(record.getFileId())) {
                RecordInfo info = recordList.get(i);
                // Fields are copied into the object already in the list, not swapped in, so views
                // and FolderManager holding the old reference see the update; the notification
                // then reports that existing object.
                RecordCopier.copyRecordFields(info, record);
                add = false;
                record = info;
                break;
            }
        }
        if (add) {
            // New records go to the front. They are sorted right away only after initialization,
            // because queryRecordList sorts on every refresh anyway.
            recordList.add(0, record);
            if (isInitOver()){
                sortRecordList();
            }
        }

        // An existing record is reported through onRecordAdded as well, but only once InitOver is
        // reached.
        if (listener != null && isInitOver()) {
            listener.onRecordAdded(record);
        }

    }

    /**
     * Removes only the first record with the same fileId from memory and the auto-transcription
     * managers; the database is left alone here.
     */
    public synchronized void removeRecord(RecordInfo info) {
        for (RecordInfo item : recordList) {
            if (!info.getFileId().equals(item.getFileId())) {
                continue;
            }
            recordList.remove(item);
            // Records with origin 14 are removed from RssAudioAutoTransManager; any other origin
            // is removed from both AudioAutoTransManager and TransferAudioAutoTransManager.
            if (info.getOrigin() == Integer.parseInt("14")) {
                RssAudioAutoTransManager.getInstance().deleteRecordInfo(info.getFileId());
            } else {
                AudioAutoTransManager.getInstance().removeRecordInfo(info.getFileId());
                TransferAudioAutoTransManager.getInstance().removeRecord(info.getFileId());
            }
            // This break must stay right after the removal: continuing the for-each loop after
            // remove would throw ConcurrentModificationException.
            break;
        }
    }

    /**
     * 重置计数器
     */
    private void resetCounters() {
        // Called only when a sync completes, so the counts cover every page of that sync.
        updateCount = 0;
        firstOrderCount = 0;
        secondOrderCount = 0;
        thirdOrderCount = 0;
    }

    /***
     * 删除指定文件夹下带订单的文件
     */
    private void deleteFolderFiles(String folderId) {
        // An empty folder id would match nothing useful, so the method returns before querying the
        // database.
        if (TextUtils.isEmpty(folderId)) {
            return;
        }
        try {
            // 查询该文件夹下的所有文件
            List<RecordInfo> folderFiles = RecordInfoManager.getInstance().queryByFolderId(folderId);

            if (folderFiles == null || folderFiles.isEmpty()) {
                WzhLog.e(TAG, "文件夹 " + folderId + " 下没有文件，无需删除");
                return;
            }

            WzhLog.e(TAG, "开始处理文件夹 " + folderId + " 下的文件，共 " + folderFiles.size() + " 个文件");

            // Only records with an order id are deleted, from memory and from the database; purely
            // local recordings in the folder stay in place.
            for (RecordInfo recordInfo : folderFiles) {
                if (!TextUtils.isEmpty(recordInfo.getOrderId())) {
                    WzhLog.e(TAG, "删除有orderid的文件: " + recordInfo.getFileId() + ", orderId: " + recordInfo.getOrderId());
                    removeRecord(recordInfo);
                    RecordInfoManager.getInstance().deleteRecord(recordInfo);
                    // During initialization no per-record removal is sent, because the refresh at
                    // InitOver rebuilds the list.
                    if (isInitOver() && listener != null) {
                        List<RecordInfo> removedList = new ArrayList<>();
                        removedList.add(recordInfo);
                        listener.onRecordsRemoved(removedList);
                    }
                }
            }

        } catch (Exception e) {
            WzhLog.e(TAG, "处理文件夹文件删除时发生异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Memory-only removal that reports through onRecordsDeleted, while deleteRecords reports the
     * same kind of removal through onRecordsRemoved.
     */
    public void removeRecords(List<RecordInfo> data) {
        for (int i = 0; i < data.size(); i++) {
            removeRecord(data.get(i));
        }
        if (listener != null) {
            listener.onRecordsDeleted(data);
        }
    }

    /**
     * Filters recordList for the current login state on an io thread and delivers the
     * folder-classified result on the main thread. subscribeOn takes effect wherever it appears in
     * the chain, so queryRecordList still runs on io. The login state and user id are captured now
     * and checked again in onNext.
     */
    public void loadFilterData(boolean loadLocal) {
        WzhLog.e(TAG, recordList.size() + "---getFilterData" + loadLocal);
        final boolean isLogin = AccountManager.getInstance().isLogin();
        final String loadUserId = AccountManager.getInstance().getmUserid();
        Observable.<List<RecordInfo>>create(emitter -> queryRecordList(isLogin, loadUserId, emitter)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<List<RecordInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                initDisposable = d;
            }

            @Override
            public void onNext(List<RecordInfo> filteredData) {
                // 验证用户状态：如果用户已退出登录或切换了账号，跳过当前数据处理
                if (!isValidForUser(isLogin, loadUserId)) {
                    return;
                }
                // getCurrentRecords gives the records of the folder currently shown after
                // classification. The list returned for folder id "" is what AiMinutesSyncManager
                // syncs.
                List<RecordInfo> data = folderManager.getCurrentRecords();
                List<RecordInfo> folderData = folderManager.getRecordsOfFolder("");
                // loadLocal true always delivers; false delivers only after InitOver, which stops
                // a refresh during sync from showing a half-merged list.
                if (loadLocal) {
                    if (listener != null) {
                        listener.onRecordsLoaded(data);
                    }
                } else {
                    if (listener != null && dataState == DataState.InitOver) {
                        listener.onRecordsLoaded(data);
                    }
                }
                if (isInitOver()){
                    FolderManager.getInstance().loadFolders();
                    folderManager.refreshWasteAudio();
                }
                // Classification is marked finished on every delivery; logout sets it back to
                // false.
                folderManager.notifyClassificationOver(true);
                AiMinutesSyncManager.getInstance().syncMinutes(folderData);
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
     * Convenience overloads of updateOrderState that pass "" for whichever of orderType and
     * context the caller does not have.
     */
    public void updateOrderInfoWithType(String uid, String orderId, String status, String context) {
        updateOrderState(uid, orderId, status, "", context);
    }

    public void updateOrderStatus(String uid, String orderId, String status) {
        updateOrderState(uid, orderId, status, "", "");
    }

    public void updateOrderStateWithType(String uid, String orderId, String status, String orderType) {
        updateOrderState(uid, orderId, status, orderType, "");
    }

    /**
     * Changes only the first in-memory record with this fileId and notifies the listener; nothing
     * is persisted.
     */
    public void updateRemarkName(String uid, String context) {
        for (int i = 0; i < recordList.size(); i++) {
            RecordInfo info = recordList.get(i);
            if (uid.equals(info.getFileId())) {
                info.setRemarkName(context);
                notifyRecordChanged(uid);
                break;
            }
        }
    }

    /**
     * Applies an order change to the in-memory record with this fileId. Null arguments become ""
     * so the equals checks below cannot throw, and the matched record must have a non-null order
     * state. An empty orderId clears the record's order fields.
     */
    public void updateOrderState(String uid, String orderid, String status, String ordertype, String context) {
        if (TextUtils.isEmpty(uid)) {
            uid = "";
        }
        if (TextUtils.isEmpty(orderid)) {
            orderid = "";
        }
        if (TextUtils.isEmpty(status)) {
            status = "";
        }
        if (TextUtils.isEmpty(ordertype)) {
            ordertype = "";
        }
        for (int i = 0; i < recordList.size(); i++) {
            RecordInfo info = recordList.get(i);
            if (info == null) {
                continue;
            }
            if (uid.equals(info.getFileId())) {
                boolean isOrderSuccess = false;
                if (!TextUtils.isEmpty(orderid)) {
                    info.setOrderId(orderid);
                } else {
                    info.setOrderId("");
                    info.setOrderType("");
                    info.setOrderState("");
                    info.setKeywords("");
                }
                if (!TextUtils.isEmpty(context)) {
                    info.setRemarkName(context);
                }
                if (!TextUtils.isEmpty(ordertype)) {
                    info.setOrderType(ordertype);
                }
                // Mirrors the success rule used during sync. For example, "2" becoming "4" calls
                // onRecordUpdated, while "4" staying "4", or "-3" becoming "4", only calls
                // notifyRecordChanged.
                if (!info.getOrderState().equals("-3") && !info.getOrderState().equals("4") && status.equals("4")) {
                    isOrderSuccess = true;
                }
                info.setOrderState(status);
                if (isOrderSuccess) {
                    if (listener != null) {
                        listener.onRecordUpdated(info);
                    }
                } else {
                    notifyRecordChanged(uid);
                }
                break;
            }
        }
    }

    /**
     * clearChapter is called before the new chapter string is set; the change stays in memory and
     * the listener is notified by fileId.
     */
    public void updateChapters(String uid, String context) {
        for (int i = 0; i < recordList.size(); i++) {
            RecordInfo info = recordList.get(i);
            if (uid.equals(info.getFileId())) {
                info.clearChapter();
                info.setChapterQuickViews(context);
                notifyRecordChanged(uid);
                break;
            }
        }
    }

    /**
     * Stores the raw keyword string on the first matching in-memory record only.
     */
    public void updateKeywords(String uid, String context) {
        for (int i = 0; i < recordList.size(); i++) {
            RecordInfo info = recordList.get(i);
            if (uid.equals(info.getFileId())) {
                info.setKeywords(context);
                notifyRecordChanged(uid);
                break;
            }
        }
    }

    /**
     * Serializes the entries with Gson and reuses updateKeywords, so the stored format is Gson's
     * JSON and not the fastjson output used during sync.
     */
    public void updateKeywordsFromList(String fileId, List<KeywordEntry> keywordList) {
        String keywordsJson = new Gson().toJson(keywordList);
        updateKeywords(fileId, keywordsJson);
    }

    /**
     * Unlike the other in-memory update methods of this class, this one also saves the record to
     * the database. A null suijiText keeps the existing text.
     */
    public void updateSuijiCount(String uid, String suijiCount, String suijiText) {
        for (int i = 0; i < recordList.size(); i++) {
            RecordInfo info = recordList.get(i);
            if (uid.equals(info.getFileId())) {
                info.setSuijiCount(suijiCount);
                if (suijiText != null) {
                    info.setSuijiText(suijiText);
                }

                RecordInfoManager.getInstance().saveRecord(info);
                notifyRecordChanged(uid);
                break;
            }
        }
    }

    /**
     * 更新预览文本到内存列表
     */
    public void updatePreviewText(String fileId, String previewText) {
        // An empty fileId returns at once, since no record can be matched.
        if (TextUtils.isEmpty(fileId)) {
            return;
        }

        for (int i = 0; i < recordList.size(); i++) {
            RecordInfo record = recordList.get(i);
            if (fileId.equals(record.getFileId())) {
                record.setPreviewText(previewText);
                notifyRecordChanged(fileId);
                break;
            }
        }
    }

    /**
     * 更新信息图和思维导图缩略图
     *
     * @param uid
     * @param infographicUrl
     * @param mindMapUrl
     */
    public void updateInfographicThumbnail(String uid, String infographicUrl, String mindMapUrl) {
        updateThumbnails(uid, infographicUrl, mindMapUrl, null);
    }

    /**
     * 更新缩略图及是否有思维导图，参数为 null 时不更新对应字段
     *
     * @param uid
     * @param infographicUrl
     * @param mindMapUrl
     * @param hasMindMap
     */
    public void updateThumbnails(String uid, String infographicUrl, String mindMapUrl, Boolean hasMindMap) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        for (int i = 0; i < recordList.size(); i++) {
            RecordInfo record = recordList.get(i);
            if (uid.equals(record.getFileId())) {
                if (infographicUrl != null) {
                    record.setInfographicThumbnailUrl(infographicUrl);
                }
                if (mindMapUrl != null) {
                    record.setMindMapThumbnailUrl(mindMapUrl);
                }
                if (hasMindMap != null) {
                    record.setHasMindMap(hasMindMap);
                }
                notifyRecordChanged(uid);
                break;
            }
        }
    }

    /**
     * Uses loadLocal false, so the listener receives the list only once dataState is InitOver.
     */
    public void refreshRecords() {
        loadFilterData(false);
    }

    /**
     * Wraps a single record so it goes through deleteRecords.
     */
    public void deleteRecord(RecordInfo info) {
        List<RecordInfo> data = new ArrayList<>();
        data.add(info);
        deleteRecords(data);

    }

    /**
     * Removes the records from memory and the auto-transcription managers and reports
     * onRecordsRemoved; database rows are not deleted here, unlike deleteRecordInfo.
     */
    public void deleteRecords(List<RecordInfo> data) {
        for (int i = 0; i < data.size(); i++) {
            removeRecord(data.get(i));
        }
        if (listener != null) {
            listener.onRecordsRemoved(data);
        }
    }

    /**
     * Keeps a record deleted during this page out of the batch write at the end of
     * buildRecordsFromOrders, so it is not written back.
     */
    private void removeFromMap(HashMap<String, RecordInfo> map, RecordInfo info) {
        if (map == null || info == null || TextUtils.isEmpty(info.getFileId())) {
            return;
        }
        map.remove(info.getFileId());
    }

    /**
     * Runs on an io thread. It sorts recordList, keeps the records that belong to the current user
     * (or the ownerless ones when signed out), classifies them into folders and emits the result.
     * When the user changes part way through, it returns without emitting, so loadFilterData's
     * onNext never runs.
     */
    private void queryRecordList(boolean checkUser, String userId, ObservableEmitter<List<RecordInfo>> emitter) throws Exception {
        AppLogger.error("dbg", "-----sortRecordList ==== ");
        sortRecordList();
        if (!isValidForUser(checkUser, userId)) {
            return;
        }
        if (checkUser) {
            // 将 userId 为空的数据归属到当前登录用户
            List<RecordInfo> data = new ArrayList<>();
            for (int i = 0; i < recordList.size(); i++) {
                if (!isValidForUser(checkUser, userId)) {
                    return;
                }
                RecordInfo record = recordList.get(i);
                // 过滤未同步的记录
                if (RecordInfoFilter.isUnsynced(record)) {
                    continue;
                }
                // 只添加当前用户或 userId 为空的数据
                if (userId.equals(record.getUserId()) || TextUtils.isEmpty(record.getUserId())) {
                    // 如果 userId 为空，则归属到当前用户
                    if (TextUtils.isEmpty(record.getUserId())) {
                        CloudFileRecord info = UserExtraInfoCache.getInstance().getByUserAndFile(userId, record.getFileId());
                        // Checked again after the cache lookup so that a record is not claimed for
                        // a user who signed out during the lookup.
                        if (!isValidForUser(checkUser, userId)) {
                            return;
                        }
                        record.setUserId(userId);
                        if (info != null) {
                            WzhLog.e(TAG, info.toString());
                            record.setOrderId(info.getOrderId());
                            record.setCloudId(info.getCloudFileId());
                            record.setCloudState("" + info.getStatus());
                        }
                        // 保存到数据库
                        RecordInfoManager.getInstance().saveRecord(record);
                    }
                    data.add(record);
                }
            }

            if (!isValidForUser(checkUser, userId)) {
                return;
            }

            // 对过滤后的数据进行分类
            folderManager.classifyRecords(data);

            emitter.onNext(data);
        } else {
            // 未登录状态，只处理 userId 为空的数据
            List<RecordInfo> data = new ArrayList<>();
            for (int i = 0; i < recordList.size(); i++) {
                if (!isValidForUser(checkUser, userId)) {
                    return;
                }
                RecordInfo record = recordList.get(i);
                // 过滤未同步的记录
                if (RecordInfoFilter.isUnsynced(record)) {
                    continue;
                }
                if (TextUtils.isEmpty(record.getUserId())) {
                    data.add(record);
                }
            }

            if (!isValidForUser(checkUser, userId)) {
                return;
            }

            // 对过滤后的数据进行分类
            folderManager.classifyRecords(data);

            emitter.onNext(data);
        }
    }

    //当前数据都初始化完成
    public boolean isInitOver() {
        return dataState == DataState.InitOver;
    }

    //读取本地时间戳后请求增量数据
    public void syncIncrementFromDb(boolean isInit) {
        //1.先获取本地时间戳,如果没有时间戳,当前时间戳为0,如果有,获取时间戳
        UpdateTime time = UpdateTimeCache.getInstance().getTimeEntity(AccountManager.getInstance().getmUserid());
        // Without a stored entity both cursors stay "0", which asks the server for a full sync
        // from the start.
        String firstTime = "0";
        String secondTime = "0";
        if (time != null) {
            firstTime = time.getTime();
            secondTime = time.getHjTime();
        }
        requestIncrementData(firstTime, secondTime, isInit);

    }

    // 定义一个接口，用于通知回传数据的变化
    public interface RecordListener {
        /**
         * 列表数据加载回调
         */
        void onRecordsLoaded(List<RecordInfo> data);

        /**
         * Sent at the start of logout, before the state and caches are reset.
         */
        void onReset();

        /**
         * Sent when an incremental response arrives for isInit callers, when a request is refused,
         * and after failures.
         */
        void onLoadFinished();

        void onRecordAdded(RecordInfo info);

        /**
         * Sent at the end of logout, after caches are reset and before the new sync starts.
         */
        void onReload();

        /**
         * Used by deleteRecords, deleteRecordInfo, deleteFolderFiles and sync removals;
         * onRecordsDeleted is sent only by removeRecords.
         */
        void onRecordsRemoved(List<RecordInfo> datas);

        void onRecordsDeleted(List<RecordInfo> datas);

        /**
         * notifyRecordChanged sends this for a non-empty fileId and onRecordsChanged for an empty
         * one.
         */
        void onRecordUpdatedById(String uid);

        void onRecordsChanged();

        /**
         * Sent when an order moves into state "4" from any state other than "4" or "-3".
         */
        void onRecordUpdated(RecordInfo info);
    }

    //所有状态改变的监听者
    public interface DataStateListener {
        /**
         * Always called on the main thread; a new listener first receives the current state as
         * both arguments.
         */
        void onDataStateChanged(DataState oldState, DataState newState);
    }

    /**
     * 检查文件夹更新，如果有更新则触发网络请求
     */
    public void checkFolderUpdate(String folderupdatetime) {
        // Folder sync needs a signed-in user; this runs after every successful order response.
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        // 避免重复请求
        if (folderRequesting) {
            WzhLog.e(TAG, "文件夹数据正在请求中，跳过本次轮询");
            return;
        }
        // 获取当前游标
        FolderUpdateTime time = FolderUpdateTimeStore.getInstance().findByUserId(AccountManager.getInstance().getmUserid());
        String lastfoldertime = time == null ? "0" : time.getTime();
        String lastfolderid = time == null ? "" : time.getLastFolderId();
        // The fields are reloaded from the store every time, so requestFolderData sends the
        // persisted cursor and not a value left over in memory.
        lastUpdateTime = lastfoldertime;
        lastFolderId = lastfolderid;
        // Compared as strings, so the stored time must use the same decimal form as the long
        // passed in. For example, stored "5" and server 5 skip the sync, while stored "0" and
        // server 8 request folders starting from "0".
        if (lastfoldertime.equals(folderupdatetime)) {
            WzhLog.e(TAG, "文件夹数据和本地一致,不用更新文件夹");
            return;
        }
        WzhLog.e(TAG, "文件夹数据和本地不一致");
        // 触发网络请求
        requestFolderData(lastfoldertime);
    }

    /**
     * Runs on an io thread during initDb. It reads every stored record, keeps the ones to show,
     * claims ownerless records for a signed-in user and emits the list that replaces recordList.
     */
    private void loadLocalRecords(ObservableEmitter<List<RecordInfo>> emitter) throws Exception {
        List<RecordInfo> list = new ArrayList<>();
        // The file id held as the EventBus2 tag is left out of the initial list; with no tag,
        // nothing is excluded this way.
        final String fileId = !TextUtils.isEmpty(EventBus2.getInstance().getTag()) ? EventBus2.getInstance().getTag() : "";
        List<RecordInfo> aduioInfos = app.data2.RecordManager.getInstance().queryRecords("", "");
        for (int i = 0; i < aduioInfos.size(); i++) {
            RecordInfo info = aduioInfos.get(i);
            // 过滤未同步的记录
            if (RecordInfoFilter.isUnsynced(info)) {
                continue;
            }
            // Records with an sn and sync status 0, 1, 3 or 4 are kept only when they already have
            // an order id, and are then saved with status 2. Those without an order id are left
            // out of the list.
            if (!TextUtils.isEmpty(info.getSn()) && (info.getSynchronizeStatus() == 0 || info.getSynchronizeStatus() == 1 || info.getSynchronizeStatus() == 3 || info.getSynchronizeStatus() == 4)) {
                if (!TextUtils.isEmpty(info.getOrderId())) {
                    info.setSynchronizeStatus(2);
                    RecordInfoManager.getInstance().saveRecord(info);
                    list.add(info);
                }
            } else {
                if (TextUtils.isEmpty(fileId) || !fileId.equals(info.getFileId())) {
                    list.add(info);
                }
            }
            info.getKeywordList();
            info.getImageList();
            info.getChapterQuickViewList();
        }
        // 登录状态下为未绑定userId的数据填充userId
        if (AccountManager.getInstance().isLogin()) {
            for (int i = 0; i < list.size(); i++) {
                RecordInfo info = list.get(i);
                if (TextUtils.isEmpty(info.getUserId())) {
                    CloudFileRecord userRecord = UserExtraInfoCache.getInstance().getByUserAndFile(AccountManager.getInstance().getmUserid(), info.getFileId());
                    info.setUserId(AccountManager.getInstance().getmUserid());
                    if (userRecord != null) {
                        WzhLog.e(TAG, userRecord.toString());
                        info.setOrderId(userRecord.getOrderId());
                        info.setCloudId(userRecord.getCloudFileId());
                        info.setCloudState("" + userRecord.getStatus());
                    }
                    // 保存到数据库
                    RecordInfoManager.getInstance().saveRecord(info);
                }
            }
        }
        emitter.onNext(list);
    }

    /**
     * Synchronized on the class like getInstance; the release it calls also clears the singleton
     * reference.
     */
    public static synchronized void releaseInstance() {
        RecordManager current = instance;
        if (current != null) {
            current.release();
        }
    }

    /**
     * Clears only the order listener and leaves the singleton in place.
     */
    public static synchronized void clearInstanceOrderStateListener() {
        RecordManager current = instance;
        if (current != null) {
            current.clearOrderStateListener();
        }
    }

    /**
     * Tears down this manager. The listener is set to null first, so the onRecordsLoaded calls in
     * cleanupOnLogout are skipped. State listeners are cleared before any state change, so none of
     * them hears the InitOver and NONE transitions. The instance is dropped last.
     */
    public synchronized void release() {

        WzhLog.e(TAG, "release");

        listener = null;

        if (moveListener != null) {
            FolderManager.getInstance().removeOnMoveListener(moveListener);
            moveListener = null;
        }

        if (dataStateListeners != null) {
            dataStateListeners.clear();
        }

        cleanupOnLogout();

        recordList.clear();

        setDataState(DataState.NONE);

        // 清理单例对象
        instance = null;
    }

    /**
     * Duplicates and null are ignored. A newly added listener is sent the current state, as both
     * old and new, on the main thread.
     */
    public synchronized void addOnDataStateChangeListener(DataStateListener l) {
        if (l == null) {
            return;
        }
        if (!dataStateListeners.contains(l)) {
            dataStateListeners.add(l);
            final DataState current = dataState;
            // 从主线程通知当前状态
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        l.onDataStateChanged(current, current);
                    } catch (Exception e) {
                        WzhLog.e(TAG, "通知 dataState 监听器当前状态时发生异常: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Has no effect for a null or unknown listener.
     */
    public synchronized void removeOnDataStateChangeListener(DataStateListener l) {
        if (l != null) {
            dataStateListeners.remove(l);
        }
    }

    /**
     * Strips the order data from the in-memory record but keeps its webFileId, so sync can still
     * match it by audio file id.
     */
    public void clearOrderInfo(String uid) {
        for (int i = 0; i < recordList.size(); i++) {
            RecordInfo info = recordList.get(i);
            if (info != null && uid.equals(info.getFileId())) {
                info.setOrderId("");
                info.setOrderType("");
                info.setOrderState("");
                info.setKeywords("");
                info.setAutoTranStatus("");
                info.setOrderState("");
                info.setCreate_order_body("");
                info.setManual_transcript_tag("");
                info.setStartOrderTime("");
                notifyRecordChanged(uid);
                break;
            }
        }
    }

    /**
     * Also clears webFileId. After this, RecordIndex can no longer match the record by the order's
     * first audio file id on the next sync.
     */
    public void clearOrderInfoWithWebFile(String uid) {
        for (int i = 0; i < recordList.size(); i++) {
            RecordInfo info = recordList.get(i);
            if (info != null && uid.equals(info.getFileId())) {
                info.setOrderId("");
                info.setOrderType("");
                info.setWebFileId("");
                info.setOrderState("");
                info.setKeywords("");
                info.setAutoTranStatus("");
                info.setOrderState("");
                info.setCreate_order_body("");
                info.setManual_transcript_tag("");
                info.setStartOrderTime("");
                notifyRecordChanged(uid);
                break;
            }
        }
    }

    public void updateImages(String uid, String context) {
        for (int i = 0; i < recordList.size(); i++) {
            RecordInfo info = recordList.get(i);
            if (uid.equals(info.getFileId())) {
                info.setImages(context);
                notifyRecordChanged(uid);
                break;
            }
        }
    }

    /**
     * Copies only the order-creation fields from the given record onto the in-memory one with the
     * same fileId, then notifies by fileId.
     */
    public void updateRecordFromCreate(RecordInfo info) {
        for (int i = 0; i < recordList.size(); i++) {
            RecordInfo item = recordList.get(i);
            if (info.getFileId().equals(item.getFileId())) {
                item.setCreate_order_body(info.getCreate_order_body());
                item.setManual_transcript_tag(info.getManual_transcript_tag());
                item.setStartOrderTime(info.getStartOrderTime());
                item.setRemarkName(info.getRemarkName());
                item.setOrderType(info.getOrderType());
                notifyRecordChanged(info.getFileId());
                break;
            }
        }
    }

    /**
     * Updates the hot word of the first matching in-memory record and notifies by fileId.
     */
    public void updateHotWord(String uid, String context) {
        for (int i = 0; i < recordList.size(); i++) {
            RecordInfo info = recordList.get(i);
            if (uid.equals(info.getFileId())) {
                info.setHotWord(context);
                notifyRecordChanged(uid);
                break;
            }
        }
    }

    // 更新纠正时长
    public void updateCorrectDuration(String uid, String correctDuration) {
        // Changes the in-memory value without notifying the listener or saving.
        for (int i = 0; i < recordList.size(); i++) {
            RecordInfo info = recordList.get(i);
            if (uid.equals(info.getFileId())) {
                info.setCorrect_duration(correctDuration);
                break;
            }
        }
    }

    // 更新 webFileId
    public void updateWebFileId(String uid, String context) {
        // Changes the in-memory value only, with no notification. The new id does not reach any
        // RecordIndex until the next page builds one.
        for (int i = 0; i < recordList.size(); i++) {
            RecordInfo info = recordList.get(i);
            if (uid.equals(info.getFileId())) {
                info.setWebFileId(context);
                break;
            }
        }
    }

    /**
     * Resets for the next account. The listener is told to reset, state goes to NONE, both sync
     * cursors are stored as "0" for the user id reported now, the folder cache is reset, and the
     * listener is told to reload. initDataNet then starts a fresh sync; with the cursors at "0" it
     * skips the early refresh.
     */
    public synchronized void logout() {
        requesting = false;
        // 通知清理列表
        if (listener != null) {
            listener.onReset();
        }
        setDataState(DataState.NONE);
        FolderManager.getInstance().notifyClassificationOver(false);
        // 重置时间戳
        UpdateTime time = new UpdateTime();
        time.setTime("0");
        time.setHjTime("0");
        time.setUserId(AccountManager.getInstance().getmUserid());
        UpdateTimeCache.getInstance().saveTime(time);
        // 重置文件夹游标
        FolderUpdateTime folderTime = new FolderUpdateTime();
        folderTime.setTime("0");
        folderTime.setLastFolderId("");
        folderTime.setUserId(AccountManager.getInstance().getmUserid());
        FolderUpdateTimeStore.getInstance().saveFolderUpdateTime(folderTime);
        // 清理文件夹管理器的缓存
        FolderManager.getInstance().reset();
        // 通知重新加载
        if (listener != null) {
            listener.onReload();
        }
        initDataNet();
    }

    /**
     * Deletes the database row by fileId and then the in-memory record, and always reports
     * onRecordsRemoved, even during initialization.
     */
    public void deleteRecordInfo(RecordInfo record) {
        if (record == null) {
            return;
        }
        // 删除数据库记录和内存记录
        RecordInfoManager.getInstance().deleteByFileId(record.getFileId());
        removeRecord(record);
        if (listener != null) {
            List<RecordInfo> list = new ArrayList<>();
            list.add(record);
            listener.onRecordsRemoved(list);
        }
    }

    /**
     * Re-reads one record from the database and merges it with addOrUpdateRecord. A signed-in user
     * first claims an ownerless record, saving the userId, so the check below passes. Records
     * owned by another user are ignored.
     */
    public synchronized void refreshRecord(String fileid) {
        RecordInfo info = RecordInfoManager.getInstance().queryByFileId(fileid);
        if (info != null) {
            if (AccountManager.getInstance().isLogin()) {
                // 如果记录的 userId 为空，将其更新为当前登录用户
                if (TextUtils.isEmpty(info.getUserId())) {
                    info.setUserId(AccountManager.getInstance().getmUserid());
                    RecordInfoManager.getInstance().updateUserId(info);
                }
                // 只处理当前用户的记录
                if (info.getUserId().equals(AccountManager.getInstance().getmUserid())) {
                    addOrUpdateRecord(info);
                }
            } else {
                // 未登录状态，只处理 userId 为空的数据
                if (TextUtils.isEmpty(info.getUserId())) {
                    addOrUpdateRecord(info);
                }
            }
        }
    }

    /**
     * Clears the selected flag on a background thread and sends no notification.
     */
    public void clearSelection(List<RecordInfo> datas) {
        if (datas != null && !datas.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (RecordInfo info : datas) {
                        info.setSelected(false);
                    }
                }
            }).start();
        }
    }

    /**
     * Copies the auto-transcription status, order id and order state onto the in-memory record
     * with the same fileId.
     */
    public void updateAutoTranStatus(RecordInfo info) {
        for (int i = 0; i < recordList.size(); i++) {
            RecordInfo item = recordList.get(i);
            if (info.getFileId().equals(item.getFileId())) {
                item.setAutoTranStatus(info.getAutoTranStatus());
                item.setOrderId(info.getOrderId());
                item.setOrderState(info.getOrderState());
                notifyRecordChanged(info.getFileId());
                break;
            }
        }
    }

    /**
     * Only one order listener is kept; setting a new one replaces it and clearOrderStateListener
     * removes it.
     */
    public void setOnOrderStateChangeListener(OrderStateListener listener) {
        this.orderStateListener = listener;
    }

    public interface OrderStateListener {
        /**
         * updatecount is the number of state transitions in one sync, and type is the
         * single-change kind worked out in handleIncrementOrder.
         */
        void onOrderStateChanged(int updatecount, int type);
    }

    private OrderStateListener orderStateListener;

    /**
     * Incremented in buildRecordsFromOrders on the io thread, then read and reset in onComplete on
     * the main thread.
     */
    int updateCount = 0;

    int firstOrderCount = 0;
    /**
     * secondOrderCount counts records moving into state "4"; thirdOrderCount counts orders of type
     * 2 moving into state "2".
     */
    int secondOrderCount = 0;
    int thirdOrderCount = 0;

    /**
     * Guard for requestIncrementData so that only one incremental request or page-processing chain
     * runs at a time.
     */
    boolean requesting = false;

    int unusedCount = 0;

    HashMap<String, String> orderIdMap = new HashMap<>();
    HashMap<String, String> folderIdMap = new HashMap<>();

    /**
     * With checkUser true the call is valid only while the same user is still signed in; with
     * false it is valid only while nobody is signed in. A signed-out load is therefore dropped as
     * soon as someone signs in.
     */
    private boolean isValidForUser(boolean checkUser, String userId) {
        if (checkUser) {
            return AccountManager.getInstance().isLogin() && TextUtils.equals(userId, AccountManager.getInstance().getmUserid());
        }
        return !AccountManager.getInstance().isLogin();
    }

    /**
     * Runs on an io thread and merges one page of orders into recordList and the database.
     * Timestamps are saved to UpdateTimeCache only on the last page; for earlier pages they are
     * emitted and passed straight into the next request. An interrupted sync therefore resumes
     * from the last completed sync.
     */
    private void buildRecordsFromOrders(IncrementOrder data, final String loadUserId, ObservableEmitter<UpdateTime> emitter) throws Exception {
        List<Order> orderList = data.getOrderList();
        if (orderList.isEmpty()) {
            UpdateTime time = new UpdateTime();
            time.setTime(data.getUpdateTime() + "");
            time.setHjTime(data.getHjUpdateTime() + "");
            time.setUserId(AccountManager.getInstance().getmUserid());
            // An empty page that is not the last still emits the server's timestamps, so paging
            // moves past it.
            if (!data.isAppAndHjLastPage()) {
                emitter.onNext(time);
            } else {
                //最后一页,分页结束
                if (dataState == DataState.InitNet) {
                    setDataState(DataState.InitOver);
                    refreshRecords();
                }
                UpdateTimeCache.getInstance().saveTime(time);
                emitter.onComplete();
            }
        } else {
            ArrayList<RecordInfo> list = new ArrayList<>();
            // Keyed by fileId, so a record changed several times on this page is written to the
            // database only once, in the batch at the end.
            HashMap<String, RecordInfo> dbList = new HashMap<>();
            // Built from the current recordList at the start of each page. The code keeps it in
            // step with recordList through indexRecord, replaceIndex and removeIndex, so later
            // orders on the same page see earlier changes.
            RecordIndex orderIndex = new RecordIndex(recordList);
            // Captured at the start of the page, so the FolderManager updates below follow the
            // state as it was when processing began.
            boolean isInitAll = dataState == DataState.InitOver;
            for (int i = 0; i < orderList.size(); i++) {
                // Returns without emitting. Nothing collected in dbList or list is written, and
                // the handleIncrementOrder observer gets no callback.
                if (!isValidForUser(true, loadUserId)) {
                    return;
                }
                Order item = orderList.get(i);
                // The rest of the page is still processed after an order with an empty id.
                if (TextUtils.isEmpty(item.getOrderId())) {
                    // An order with an empty orderId is skipped, and the rest of the page is
                    // still processed.
                    continue;
                }
                // Orders of type 3 are skipped entirely: no removal, update or insert.
                if (item.getOrderType() == 3) {
                    //订单类型为3时不处理
                } else if (item.getOrderStatus() == -4 || item.getOrderStatus() == -6) {
                    RecordInfo record = orderIndex.findByOrderId(item.getOrderId());
                    if (record != null) {
                        removeFromMap(dbList, record);
                        recordList.remove(record);
                        orderIndex.removeIndex(record);
                        RedPointManager.getInstance().deletePoint(item.getOrderId());
                        if (listener != null && dataState == DataState.InitOver) {
                            List<RecordInfo> list1 = new ArrayList<>();
                            list1.add(record);
                            listener.onRecordsRemoved(list1);
                        }
                    }
                    try {
                        // At this point the index no longer holds this order id, so the record to
                        // delete comes from the database query by order id. Exceptions from the
                        // file deletion are swallowed so the page continues.
                        RecordInfo cloudRec = orderIndex.findByOrderId(item.getOrderId());
                        if (cloudRec == null) {
                            RecordInfo cloudDb = RecordInfoManager.getInstance().queryByOrderId(item.getOrderId());
                            if (cloudDb != null) {
                                cloudRec = cloudDb;
                            }
                        }
                        if (cloudRec != null) {
                            removeFromMap(dbList, cloudRec);
                            app.data2.RecordManager.getInstance().deleteRecordAndFile(cloudRec, true);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // 依次按订单ID、用户文件映射、首个音频ID查找本地记录
                    RecordInfo record = RecordInfoManager.getInstance().queryByOrderId(item.getOrderId());
                    if (record == null) {
                        CloudFileRecord extraInfo = UserExtraInfoCache.getInstance().getByUserAndOrder(item.getOrderId(), AccountManager.getInstance().getmUserid());
                        if (extraInfo != null) {
                            String fileId = extraInfo.getFileId();
                            if (!TextUtils.isEmpty(fileId)) {
                                RecordInfo candidate = orderIndex.findByFileId(fileId);
                                if (candidate == null) {
                                    candidate = RecordInfoManager.getInstance().queryByFileId(fileId);
                                }
                                // A record found through the cache mapping is accepted only when
                                // it is ownerless or belongs to the current user.
                                if (candidate != null && (TextUtils.isEmpty(candidate.getUserId())
                                        || candidate.getUserId().equals(AccountManager.getInstance().getmUserid()))) {
                                    record = candidate;
                                }
                            }
                        }
                    }
                    if (record == null && !TextUtils.isEmpty(item.getFirstAudioFileId())) {
                        RecordInfo candidate = orderIndex.findByAudioFileId(item.getOrderType(), item.getFirstAudioFileId());
                        if (candidate == null) {
                            candidate = RecordInfoManager.getInstance().queryMachineByWebFileId(item.getOrderType(), item.getFirstAudioFileId());
                        }
                        // A match by audio file id must already belong to the current user and
                        // must have no order or this same order, so an order cannot take over
                        // another order's record.
                        if (candidate != null && !TextUtils.isEmpty(candidate.getUserId())
                                && candidate.getUserId().equals(AccountManager.getInstance().getmUserid())
                                && (TextUtils.isEmpty(candidate.getOrderId())
                                || item.getOrderId().equals(candidate.getOrderId()))) {
                            record = candidate;
                        }
                    }
                    if (!isValidForUser(true, loadUserId)) {
                        return;
                    }
                    // For status -1 or -2, a record with a local audio path is kept with all order
                    // data stripped. Without a path, its memory entry and database row are deleted
                    // by order id.
                    if (item.getOrderStatus() == -1 || item.getOrderStatus() == -2) {
                        if (record != null && !TextUtils.isEmpty(record.getPath())) {
                            //本地有音频时保留记录，清空订单信息
                            record.setOrigin(item.getOrigin());
                            record.setSupportReTrans(item.isSupportReTrans());
                            record.setOrderType(item.getOrderType() + "");
                            record.setUserId(AccountManager.getInstance().getmUserid());
                            record.setFolderId(item.getFolderId());
                            record.setOrderState("");
                            record.setKeywords("");
                            record.setSuijiCount("0");
                            record.setChapterQuickViewCount("0");
                            clearPreviewFields(record);
                            record.setOrderId("");
                            record.setWebFileId("");
                            record.setOrderType("");
                            record.setChapterQuickViews("");
                            record.setFirstAudioFileId("");
                            record.setImages("");
                            // The index lookup returns the in-memory object the list shows. Its
                            // old ids are captured before the change so that replaceIndex can drop
                            // the stale keys; after this, order id "A" no longer finds it.
                            RecordInfo targetRecord = orderIndex.findByOrderId(item.getOrderId());
                            if (targetRecord != null) {
                                String oldOrderId = targetRecord.getOrderId();
                                String oldWebFileId = targetRecord.getWebFileId();
                                String oldFileId = targetRecord.getFileId();
                                targetRecord.setOrderState(record.getOrderState());
                                targetRecord.setOrderId(record.getOrderId());
                                targetRecord.setFolderId(record.getFolderId());
                                targetRecord.setFirstAudioFileId(record.getFirstAudioFileId());
                                targetRecord.setOrderType(record.getOrderType());
                                targetRecord.setKeywords("");
                                targetRecord.setSuijiCount("0");
                                targetRecord.setChapterQuickViewCount("0");
                                clearPreviewFields(targetRecord);
                                targetRecord.setChapterQuickViews("");
                                targetRecord.setImages("");
                                targetRecord.setOrigin(item.getOrigin());
                                targetRecord.setUserId(AccountManager.getInstance().getmUserid());
                                orderIndex.replaceIndex(targetRecord, oldOrderId, oldWebFileId, oldFileId);
                            }
                            if (targetRecord != null) {
                                // After initialization the changed record is pushed to
                                // FolderManager so folder views update; during initialization the
                                // refresh at InitOver classifies everything.
                                if (isInitAll) {
                                    FolderManager.getInstance().addRecord(targetRecord);
                                }
                                if (listener != null && dataState == DataState.InitOver) {
                                    notifyRecordChanged(targetRecord.getFileId());
                                }
                            }
                            // The stripped record is queued for the batch write, so the database
                            // copy loses its order data as well.
                            if (!TextUtils.isEmpty(record.getFileId())) {
                                dbList.put(record.getFileId(), record);
                            }
                        } else {
                            RecordInfo recordInfo = orderIndex.findByOrderId(item.getOrderId());
                            if (recordInfo != null) {
                                removeFromMap(dbList, recordInfo);
                                recordList.remove(recordInfo);
                                orderIndex.removeIndex(recordInfo);
                                if (listener != null && dataState == DataState.InitOver) {
                                    List<RecordInfo> list1 = new ArrayList<>();
                                    list1.add(recordInfo);
                                    listener.onRecordsRemoved(list1);
                                }
                            }
                            RecordInfoManager.getInstance().deleteByOrderId(item.getOrderId());
                        }
                    } else if (item.getOrderStatus() == -3) {
                        if (record != null) {
                            if (!item.isSupportReTrans() && TextUtils.isEmpty(record.getPath())) {
                                //不支持重新转写且本地无音频，删除记录
                                RecordInfo recordInfo = orderIndex.findByOrderId(item.getOrderId());
                                if (recordInfo != null) {
                                    removeFromMap(dbList, recordInfo);
                                    recordList.remove(recordInfo);
                                    orderIndex.removeIndex(recordInfo);
                                    if (listener != null && dataState == DataState.InitOver) {
                                        List<RecordInfo> list1 = new ArrayList<>();
                                        list1.add(recordInfo);
                                        listener.onRecordsRemoved(list1);
                                    }
                                }
                                RecordInfoManager.getInstance().deleteByOrderId(item.getOrderId());
                            } else {
                                //更新数据
                                record.setOrigin(item.getOrigin());
                                record.setSupportReTrans(item.isSupportReTrans());
                                record.setOrderType(item.getOrderType() + "");
                                record.setKeywords("");
                                record.setFolderId(item.getFolderId());
                                record.setChapterQuickViews("");
                                record.setImages("");
                                record.setSuijiCount("0");
                                record.setChapterQuickViewCount("0");
                                clearPreviewFields(record);
                                record.setFirstAudioFileId(item.getFirstAudioId() + "");
                                record.setRemarkName(item.getFirstAudioName());
                                record.setUserId(AccountManager.getInstance().getmUserid());
                                // Adds a red point for the order and posts a NameHolder event with
                                // the record's fileId over EventBus.
                                RedPointManager.getInstance().addPoint(item.getOrderId());
                                EventBus.getDefault().post(new NameHolder(record.getFileId()));
                                record.setOrderState(item.getOrderStatus() + "");
                                RecordInfo targetRecord = orderIndex.findByOrderId(item.getOrderId());
                                if (targetRecord != null) {
                                    String oldOrderId = targetRecord.getOrderId();
                                    String oldWebFileId = targetRecord.getWebFileId();
                                    String oldFileId = targetRecord.getFileId();
                                    targetRecord.setOrderState(record.getOrderState());
                                    targetRecord.setOrderId(record.getOrderId());
                                    targetRecord.setFirstAudioFileId(record.getFirstAudioFileId());
                                    targetRecord.setSuijiCount("0");
                                    targetRecord.setFolderId(record.getFolderId());
                                    targetRecord.setChapterQuickViewCount("0");
                                    targetRecord.setKeywords("");
                                    targetRecord.setChapterQuickViews("");
                                    targetRecord.setImages("");
                                    clearPreviewFields(targetRecord);
                                    targetRecord.setSupportReTrans(true);
                                    targetRecord.setOrderType(record.getOrderType());
                                    targetRecord.setRemarkName(record.getRemarkName());
                                    targetRecord.setOrigin(item.getOrigin());
                                    targetRecord.setUserId(AccountManager.getInstance().getmUserid());
                                    orderIndex.replaceIndex(targetRecord, oldOrderId, oldWebFileId, oldFileId);
                                }
                                if (targetRecord != null) {
                                    if (isInitAll) {
                                        FolderManager.getInstance().addRecord(targetRecord);
                                    }
                                    if (listener != null && dataState == DataState.InitOver) {
                                        notifyRecordChanged(targetRecord.getFileId());
                                    }
                                }
                                if (!TextUtils.isEmpty(record.getFileId())) {
                                    dbList.put(record.getFileId(), record);
                                }
                            }
                        } else if (item.isSupportReTrans() && item.getOrderType() == 1) {
                            //可重新转写的订单，新建记录展示
                            RedPointManager.getInstance().addPoint(item.getOrderId());
                            // The new record gets a freshly generated fileId and takes its date,
                            // name and duration from the order. It is appended at the end, and the
                            // next queryRecordList sort moves it into date order.
                            RecordInfo replaceRec = new RecordInfo();
                            replaceRec.setFileId(AppConfig.generateUuid());
                            //记录时间
                            replaceRec.setStartDate(item.getCreateTime());

                            replaceRec.setChapterQuickViews("");
                            replaceRec.setImages("");

                            replaceRec.setFolderId(item.getFolderId());

                            replaceRec.setKeywords("");
                            replaceRec.setSuijiCount("0");
                            replaceRec.setChapterQuickViewCount("0");
                            clearPreviewFields(replaceRec);

                            //记录音频信息、原名、时长、音频id
                            replaceRec.setAudioNum(item.getAudioNums() + "");
                            replaceRec.setWebFileId(item.getFirstAudioFileId());
                            replaceRec.setRemarkName(item.getFirstAudioName());
                            replaceRec.setFirstAudioFileId(item.getFirstAudioId() + "");
                            replaceRec.setDuration(item.getFirstAudioDuration());
                            // Checked again before the current userId is stamped, so the record is
                            // never assigned to a user who has just signed out.
                            if (!isValidForUser(true, loadUserId)) {
                                return;
                            }
                            replaceRec.setUserId(AccountManager.getInstance().getmUserid());
                            //状态
                            replaceRec.setOrderState(item.getOrderStatus() + "");
                            replaceRec.setOrderId(item.getOrderId());
                            replaceRec.setFirstAudioFileId(item.getFirstAudioId() + "");
                            replaceRec.setOrigin(item.getOrigin());
                            replaceRec.setOrderType(item.getOrderType() + "");
                            replaceRec.setSupportReTrans(item.isSupportReTrans());
                            replaceRec.setFileSource(item.getFileSource());

                            recordList.add(replaceRec);
                            // Indexed right away so that a later order on the same page with this
                            // order id finds this record instead of creating another.
                            orderIndex.indexRecord(replaceRec);
                            if (listener != null && dataState == DataState.InitOver) {
                                listener.onRecordAdded(replaceRec);
                            }
                            // Records in list are brand-new and are inserted in their own batch
                            // after the dbList batch.
                            list.add(replaceRec);
                            AppLogger.error("pppppppppp", "-----add = " + item.getFirstAudioName() + "-----" + item.getFolderId());
                        }
                    } else if (record == null) {
                        //本地没有记录，新建
                        WzhLog.e(TAG, "订单不存在" + item.toString());

                        RecordInfo replaceRec = new RecordInfo();

                        String keywordsJson = "";
                        if (item.getKeywords() != null && !item.getKeywords().isEmpty()) {
                            keywordsJson = JSON.toJSONString(item.getKeywords());
                        }

                        replaceRec.setFolderId(item.getFolderId());
                        replaceRec.setKeywords(keywordsJson);
                        replaceRec.setRecordLc(item.getRecordLc());
                        replaceRec.setFileId(AppConfig.generateUuid());

                        String chapterJson = "";
                        if (item.getChapterQuickViews() != null && !item.getChapterQuickViews().isEmpty()) {
                            chapterJson = JSON.toJSONString(item.getChapterQuickViews());
                        }
                        replaceRec.setChapterQuickViews(chapterJson);
                        String imagesJson = "";
                        if (item.getImages() != null && !item.getImages().isEmpty()) {
                            imagesJson = JSON.toJSONString(item.getImages());
                        }
                        replaceRec.setSuijiCount(item.getSuijiCount());
                        replaceRec.setChapterQuickViewCount(item.getChapterQuickViewCount());
                        fillPreviewFields(replaceRec, item, getSuijiTextJson(item));
                        replaceRec.setImages(imagesJson);

                        //记录时间
                        replaceRec.setStartDate(item.getCreateTime());
                        replaceRec.setAudioNum(item.getAudioNums() + "");
                        replaceRec.setWebFileId(item.getFirstAudioFileId());
                        replaceRec.setRemarkName(item.getFirstAudioName());
                        replaceRec.setFirstAudioFileId(item.getFirstAudioId() + "");
                        replaceRec.setDuration(item.getFirstAudioDuration());
                        if (!isValidForUser(true, loadUserId)) {
                            return;
                        }
                        replaceRec.setUserId(AccountManager.getInstance().getmUserid());
                        //状态
                        replaceRec.setOrderState(item.getOrderStatus() + "");
                        replaceRec.setOrderId(item.getOrderId());
                        replaceRec.setFirstAudioFileId(item.getFirstAudioId() + "");

                        replaceRec.setOrigin(item.getOrigin());
                        replaceRec.setOrderType(item.getOrderType() + "");
                        replaceRec.setFileSource(item.getFileSource());

                        recordList.add(replaceRec);
                        orderIndex.indexRecord(replaceRec);
                        // Only new records are passed to H5FileTransferManager, and only when its
                        // current order id equals this record's.
                        checkH5TransferOrder(replaceRec);
                        if (listener != null && dataState == DataState.InitOver) {
                            listener.onRecordAdded(replaceRec);
                        }
                        list.add(replaceRec);
                        AppLogger.error("pppppppppp", "-----add1 = " + item.getFirstAudioName() + "-----" + item.getFolderId());
                    } else {
                        boolean isOrderSuccess = false;
                        //订单状态变为4即为成功
                        if (!record.getOrderState().equals("-3") && !record.getOrderState().equals("4") && item.getOrderStatus() == 4) {
                            RedPointManager.getInstance().addPoint(item.getOrderId());
                            isOrderSuccess = true;
                            updateCount++;
                            secondOrderCount++;
                            EventBus.getDefault().post(new NameHolder(record.getFileId()));
                        }
                        // For an order of type 2, moving into state 2 counts as a change in
                        // thirdOrderCount.
                        if (!record.getOrderState().equals("2") && item.getOrderStatus() == 2 && item.getOrderType() == 2) {
                            RedPointManager.getInstance().addPoint(item.getOrderId());
                            updateCount++;
                            thirdOrderCount++;
                            EventBus.getDefault().post(new NameHolder(record.getFileId()));
                        }

                        String keywordsJson = "";
                        if (item.getKeywords() != null && !item.getKeywords().isEmpty()) {
                            keywordsJson = JSON.toJSONString(item.getKeywords());
                        }
                        String chapterJson = "";
                        if (item.getChapterQuickViews() != null && !item.getChapterQuickViews().isEmpty()) {
                            chapterJson = JSON.toJSONString(item.getChapterQuickViews());
                        }
                        String imagesJson = "";
                        if (item.getImages() != null && !item.getImages().isEmpty()) {
                            imagesJson = JSON.toJSONString(item.getImages());
                        }
                        String suijiTextJson = getSuijiTextJson(item);
                        // When every compared field already matches, the record is neither saved
                        // nor reported. Each record getter here must return non-null; a null
                        // throws, and Observable.create passes that to the observer's onError.
                        if (record.getOrderState().equals(item.getOrderStatus() + "")
                                && record.getRemarkName().equals(item.getFirstAudioName())
                                && record.getKeywords().equals(keywordsJson)
                                && record.getChapterQuickViewCount().equals(item.getChapterQuickViewCount())
                                && record.getSuijiCount().equals(item.getSuijiCount())
                                && record.getImages().equals(imagesJson)
                                && record.getFolderId().equals(item.getFolderId())
                                && record.getPreviewTextGenStatus().equals(getPreviewStatus(item))
                                && record.getChapterQuickViews().equals(chapterJson)
                                && record.getOrigin() == item.getOrigin()
                                && (record.getFirstAudioFileId().equalsIgnoreCase(item.getFirstAudioId() + "")
                                && record.getFileSource().equals(item.getFileSource()))
                                && record.getSuijiText().equals(suijiTextJson)
                                && TextUtils.equals(record.getPreviewText(), item.getPreviewText())
                                && TextUtils.equals(record.getPreviewTextSource(), item.getPreviewTextSource())
                                && TextUtils.equals(record.getInfographicThumbnailUrl(), item.getInfographicThumbnailUrl())
                                && TextUtils.equals(record.getMindMapThumbnailUrl(), item.getMindMapThumbnailUrl())
                                && record.isHasMindMap() == item.getHasMindMap()) {
                            //信息没变不更新
                            WzhLog.e(TAG, "信息没变，不更新");
                        } else {
                            record.setChapterQuickViews(chapterJson);
                            record.setImages(imagesJson);
                            record.setRecordLc(item.getRecordLc());
                            //仅已转写才显示关键词
                            if (item.getOrderStatus() == 4) {
                                record.setKeywords(keywordsJson);
                            } else {
                                record.setKeywords("");
                            }

                            record.setFolderId(item.getFolderId());
                            // An empty suiji count is stored as "0", matching how records are
                            // reset elsewhere.
                            record.setSuijiCount(TextUtils.isEmpty(item.getSuijiCount()) ? "0" : item.getSuijiCount());
                            record.setChapterQuickViewCount(item.getChapterQuickViewCount());
                            fillPreviewFields(record, item, suijiTextJson);
                            record.setOrderState(item.getOrderStatus() + "");
                            record.setOrigin(item.getOrigin());
                            record.setOrderId(item.getOrderId());
                            record.setDuration(item.getFirstAudioDuration());
                            record.setFirstAudioFileId(item.getFirstAudioId() + "");
                            record.setRemarkName(item.getFirstAudioName());
                            record.setOrderType(item.getOrderType() + "");
                            record.setUserId(AccountManager.getInstance().getmUserid());
                            if (!TextUtils.isEmpty(record.getFileId())) {
                                dbList.put(record.getFileId(), record);
                            }
                            // Finds the in-memory record by order id or, failing that, by first
                            // audio file id when that record has no order yet; the old ids are
                            // recorded before the change for replaceIndex.
                            RecordInfo targetRecord = orderIndex.findByOrder(item);
                            String oldOrderId = null;
                            String oldWebFileId = null;
                            String oldFileId = null;
                            if (targetRecord != null) {
                                oldOrderId = targetRecord.getOrderId();
                                oldWebFileId = targetRecord.getWebFileId();
                                oldFileId = targetRecord.getFileId();
                                targetRecord.setOrderState(item.getOrderStatus() + "");

                                targetRecord.setChapterQuickViews(chapterJson);
                                targetRecord.setOrderId(item.getOrderId());
                                targetRecord.setFolderId(item.getFolderId());
                                targetRecord.setImages(imagesJson);

                                targetRecord.setRecordLc(item.getRecordLc());
                                targetRecord.setKeywords(keywordsJson);
                                targetRecord.setSuijiCount(TextUtils.isEmpty(item.getSuijiCount()) ? "0" : item.getSuijiCount());
                                targetRecord.setChapterQuickViewCount(item.getChapterQuickViewCount());
                                fillPreviewFields(targetRecord, item, suijiTextJson);
                                targetRecord.setFirstAudioFileId(item.getFirstAudioId() + "");
                                targetRecord.setDuration(item.getFirstAudioDuration());
                                targetRecord.setFileSource(item.getFileSource());
                                targetRecord.setOrigin(item.getOrigin());
                                targetRecord.setRemarkName(item.getFirstAudioName());
                                targetRecord.setUserId(AccountManager.getInstance().getmUserid());
                                targetRecord.setOrderType(item.getOrderType() + "");
                                orderIndex.replaceIndex(targetRecord, oldOrderId, oldWebFileId, oldFileId);
                            }
                            if (targetRecord != null) {
                                if (isInitAll) {
                                    FolderManager.getInstance().addRecord(targetRecord);
                                }
                                if (listener != null && dataState == DataState.InitOver) {
                                    // A successful transition is reported with the full record
                                    // through onRecordUpdated; any other change is reported by
                                    // fileId.
                                    if (isOrderSuccess) {
                                        listener.onRecordUpdated(targetRecord);
                                    } else {
                                        notifyRecordChanged(targetRecord.getFileId());
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Checked once more before writing, so a sign-out during the loop leaves the database
            // untouched.
            if (!isValidForUser(true, loadUserId)) {
                return;
            }
            // Updated existing records and new records are written in two separate
            // insert-or-replace batches.
            if (!dbList.isEmpty()) {
                RecordInfoManager.getInstance().insertOrReplaceAll(new ArrayList<>(dbList.values()));
            }
            if (!list.isEmpty()) {
                RecordInfoManager.getInstance().insertOrReplaceAll(list);
            }
            if (!isValidForUser(true, loadUserId)) {
                return;
            }
            UpdateTime time = new UpdateTime();
            time.setTime(data.getUpdateTime() + "");
            time.setHjTime(data.getHjUpdateTime() + "");
            time.setUserId(AccountManager.getInstance().getmUserid());
            // On the last page, initialization is finished, the list refreshed and the cursors
            // saved before completing; earlier pages emit the cursors so that the next page is
            // requested.
            if (data.isAppAndHjLastPage()) {
                //最后一页,分页结束
                if (dataState == DataState.InitNet) {
                    setDataState(DataState.InitOver);
                    refreshRecords();
                }
                UpdateTimeCache.getInstance().saveTime(time);
                emitter.onComplete();
            } else {
                emitter.onNext(time);
            }
        }
    }

    /**
     * Does nothing without a listener. An empty fileId reports a change to the whole list, any
     * other value a change to one record.
     */
    private void notifyRecordChanged(String fileId) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(fileId)) {
            listener.onRecordsChanged();
        } else {
            listener.onRecordUpdatedById(fileId);
        }
    }

    /**
     * Copies the order's preview data onto a record, with a null order giving empty values. The
     * record's existing infographic URL is passed first to StringUtil2.firstNonBlank ahead of the
     * order's, while the mind-map URL and flag are always taken from the order.
     */
    private void fillPreviewFields(RecordInfo record, Order item, String suijiText) {
        if (record == null) {
            return;
        }
        record.setPreviewTextGenStatus(getPreviewStatus(item));
        record.setPreviewText(item == null ? null : item.getPreviewText());
        record.setPreviewTextSource(item == null ? null : item.getPreviewTextSource());
        record.setSuijiText(suijiText);
        record.setInfographicThumbnailUrl(StringUtil2.firstNonBlank(record.getInfographicThumbnailUrl(), item == null ? null : item.getInfographicThumbnailUrl()));
        record.setMindMapThumbnailUrl(item == null ? null : item.getMindMapThumbnailUrl());
        record.setHasMindMap(item != null && item.getHasMindMap());
    }

    /**
     * When the H5 transfer flow is waiting for this order id, the new record is handed to it;
     * errors are logged and do not stop the page.
     */
    private void checkH5TransferOrder(RecordInfo record) {
        if (record == null || TextUtils.isEmpty(record.getOrderId())) {
            return;
        }
        try {
            H5FileTransferManager handleTransferManager = H5FileTransferManager.getInstance();
            String currentHandleOrderId = handleTransferManager.getOrderId();
            if (!TextUtils.isEmpty(currentHandleOrderId) && currentHandleOrderId.equals(record.getOrderId())) {
                handleTransferManager.onRecordInfoReceived(record);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "checkH5TransferOrder error: " + e.getMessage());
        }
    }

    /**
     * Resets the preview fields to empty strings and false instead of null, because the unchanged
     * check in buildRecordsFromOrders calls equals on several of them.
     */
    private void clearPreviewFields(RecordInfo record) {
        if (record == null) {
            return;
        }
        record.setPreviewTextGenStatus("");
        record.setPreviewText("");
        record.setPreviewTextSource("");
        record.setSuijiText("");
        record.setInfographicThumbnailUrl("");
        record.setMindMapThumbnailUrl("");
        record.setHasMindMap(false);
    }

    /**
     * Per-page lookup index over recordList by order id, web file id and file id. The first record
     * registered for a key is kept, so with duplicate ids the earliest one in recordList is found.
     */
    private static class RecordIndex {
        private final HashMap<String, RecordInfo> orderIdMap = new HashMap<>();
        private final HashMap<String, RecordInfo> webFileIdMap = new HashMap<>();
        private final HashMap<String, RecordInfo> fileIdMap = new HashMap<>();

        RecordIndex(List<RecordInfo> records) {
            if (records == null) {
                return;
            }
            for (RecordInfo record : records) {
                indexRecord(record);
            }
        }

        /**
         * Empty keys are never indexed, and an existing entry is not overwritten.
         */
        private void putIfAbsent(HashMap<String, RecordInfo> map, String key, RecordInfo record) {
            if (TextUtils.isEmpty(key) || map.containsKey(key)) {
                return;
            }
            map.put(key, record);
        }

        /**
         * Removes the key only if it maps to this exact object, so removing one record cannot
         * unregister a different record under the same key.
         */
        private void removeIfSame(HashMap<String, RecordInfo> map, String key, RecordInfo record) {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            RecordInfo current = map.get(key);
            if (current == record) {
                map.remove(key);
            }
        }

        /**
         * Each non-empty id is registered separately, so a record without an order id is still
         * found by web file id and file id.
         */
        void indexRecord(RecordInfo record) {
            if (record == null) {
                return;
            }
            if (!TextUtils.isEmpty(record.getOrderId())) {
                putIfAbsent(orderIdMap, record.getOrderId(), record);
            }
            if (!TextUtils.isEmpty(record.getWebFileId())) {
                putIfAbsent(webFileIdMap, record.getWebFileId(), record);
            }
            if (!TextUtils.isEmpty(record.getFileId())) {
                putIfAbsent(fileIdMap, record.getFileId(), record);
            }
        }

        RecordInfo findByFileId(String fileId) {
            if (TextUtils.isEmpty(fileId)) {
                return null;
            }
            return fileIdMap.get(fileId);
        }

        RecordInfo findByOrderId(String orderId) {
            if (TextUtils.isEmpty(orderId)) {
                return null;
            }
            return orderIdMap.get(orderId);
        }

        /**
         * Orders of type 2 never match by audio file id. For other types, a record is returned
         * only when it is a machine record or has no order id yet.
         */
        RecordInfo findByAudioFileId(int orderType, String audioFileId) {
            if (orderType == 2 || TextUtils.isEmpty(audioFileId)) {
                return null;
            }
            RecordInfo record = webFileIdMap.get(audioFileId);
            if (record != null && (record.isMachine() || TextUtils.isEmpty(record.getOrderId()))) {
                return record;
            }
            return null;
        }

        /**
         * Lookup used for updates: order id first, then first audio file id, accepted only when
         * that record has no order yet.
         */
        RecordInfo findByOrder(Order item) {
            if (item == null) {
                return null;
            }
            RecordInfo record = findByOrderId(item.getOrderId());
            if (record != null) {
                return record;
            }
            if (TextUtils.isEmpty(item.getFirstAudioFileId())) {
                return null;
            }
            record = webFileIdMap.get(item.getFirstAudioFileId());
            if (record != null && TextUtils.isEmpty(record.getOrderId())) {
                return record;
            }
            return null;
        }

        /**
         * Drops the keys the record had before it was changed and re-indexes its current ids. For
         * example, order id "A" changed to "" removes the "A" entry and adds no order key.
         */
        void replaceIndex(RecordInfo record, String oldOrderId, String oldWebFileId, String oldFileId) {
            removeIfSame(orderIdMap, oldOrderId, record);
            removeIfSame(webFileIdMap, oldWebFileId, record);
            removeIfSame(fileIdMap, oldFileId, record);
            indexRecord(record);
        }

        /**
         * Uses the record's current ids, so it must be called before those ids are changed.
         */
        void removeIndex(RecordInfo record) {
            if (record == null) {
                return;
            }
            removeIfSame(orderIdMap, record.getOrderId(), record);
            removeIfSame(webFileIdMap, record.getWebFileId(), record);
            removeIfSame(fileIdMap, record.getFileId(), record);
        }
    }

    /**
     * 登出时停止请求并清理数据
     */
    public void cleanupOnLogout() {
        // Used by release and on logout. It releases both request guards, disposes all four
        // subscriptions, forces InitOver, sends the listener an empty list followed by the
        // classified list, and recycles the folder network resources.
        WzhLog.e(TAG, "logout 开始清理数据和停止轮询");
        requesting = false;
        folderRequesting = false;
        if (dataDisposable != null && !dataDisposable.isDisposed()) {
            dataDisposable.dispose();
            dataDisposable = null;
            WzhLog.e(TAG, "已取消 getDataFromNet 网络请求");
        }
        // 停止 getFolderDataFromNet 网络请求
        if (folderDisposable != null && !folderDisposable.isDisposed()) {
            folderDisposable.dispose();
            folderDisposable = null;
            WzhLog.e(TAG, "已取消 getFolderDataFromNet 网络请求");
        }
        // 停止 handleData 处理请求
        if (handleDisposable != null && !handleDisposable.isDisposed()) {
            handleDisposable.dispose();
            handleDisposable = null;
            WzhLog.e(TAG, "已取消 handleData 处理请求");
        }
        // 停止 initDisposable 处理请求
        if (initDisposable != null && !initDisposable.isDisposed()) {
            initDisposable.dispose();
            initDisposable = null;
            WzhLog.e(TAG, "已取消 initDisposable 处理请求");
        }
        // Forced to InitOver so that later refreshes deliver lists and the loadFolders check below
        // passes.
        setDataState(DataState.InitOver);
        if (listener != null) {
            List<RecordInfo> data = new ArrayList<>();
            // The empty list is sent first so the view clears; the classified list is sent after
            // FolderManager has reclassified.
            listener.onRecordsLoaded(data);
            folderManager.classifyRecords(data);
            final List<RecordInfo> filteredData = folderManager.getCurrentRecords();
            if (listener != null) {
                listener.onRecordsLoaded(filteredData);
            }
            if (isInitOver()){
                FolderManager.getInstance().loadFolders();
            }
        }
        // 清理 FolderCache 和 FolderNetService
        try {
            // Fully qualified because this FolderManager has the same simple name as the imported
            // app.cleanup.FolderManager.
            if (com.elsavia.tjapp.main.fold.FolderManager.getInstance() != null) {
                com.elsavia.tjapp.main.fold.FolderManager.getInstance().clearInstance();
            }
            if (FolderNetService.getInstance() != null) {
                FolderNetService.getInstance().recycle();
            }
            WzhLog.e(TAG, "用户登出时已回收文件夹相关资源");
        } catch (Exception e) {
            WzhLog.e(TAG, "用户登出时回收资源发生异常: " + e.getMessage());
            e.printStackTrace();
        }

        WzhLog.e(TAG, "logout 清理完成");
    }

    /**
     * null is ignored, so a listener is removed only by release; a new listener replaces the
     * previous one.
     */
    public void setRecordListener(RecordListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Returns the folder currently shown, or null when there is no folder manager.
     */
    public FolderInfo getFolderInfo() {
        return folderManager == null ? null : folderManager.getCurrentFolder();
    }

    public interface RecordsCallback {
        void onResult(List<RecordInfo> recordInfos);
    }

    /**
     * Calls back synchronously: with an empty list before InitOver, and afterwards with the
     * records of the current folder.
     */
    public void getRecordsAsync(RecordsCallback callback) {
        if (dataState != DataState.InitOver) {
            if (callback != null) {
                callback.onResult(new ArrayList<>());
            }
            return;
        }
        List<RecordInfo> records = folderManager.getCurrentRecords();
        if (callback != null) {
            callback.onResult(records);
        }
    }

    public void initDb() {
        WzhLog.e(TAG, "initDb");
        // While the th_app_visitor preference is true (its default), the listener receives an
        // empty list and no data is loaded.
        if (SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)) {
            if (listener != null) {
                listener.onRecordsLoaded(new ArrayList<>());
            }
            return;
        }
        //1.加载顺序:本地,网络
        if (dataState != DataState.NONE) {
            if (dataState == DataState.InitOver) {
                refreshRecords();
            }
            return;
        }

        setDataState(DataState.InitLocal);
        // Stored records are read on an io thread. The list is then replaced on the main thread,
        // and a signed-in user continues with the network sync while a signed-out session finishes
        // at once.
        Observable.<List<RecordInfo>>create(emitter -> loadLocalRecords(emitter)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<List<RecordInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<RecordInfo> data) {
                // 本地数据加载完成
                recordList.clear();
                recordList.addAll(data);

                if (AccountManager.getInstance().isLogin()) {
                    // 从接口获取增量数据
                    initDataNet();
                } else {
                    setDataState(DataState.InitOver);
                    refreshRecords();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure while reading the database still ends initialization, so the view
                // receives whatever recordList holds.
                setDataState(DataState.InitOver);
                refreshRecords();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Stops order-change notifications; the next completed sync still resets the counters.
     */
    public void clearOrderStateListener() {
        orderStateListener = null;
    }
}
