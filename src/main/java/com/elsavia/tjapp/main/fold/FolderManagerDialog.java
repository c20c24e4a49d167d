/*
 * Lists folders in a bottom sheet in one of two modes. With no pending records, a tap switches
 * FolderManager's current folder and closes the sheet; records handed in by the setters turn a tap
 * into a move of those records. Records with an order id are moved on the server in sequential
 * batches of 99 before being filed locally, and the others are filed locally at once. The sheet
 * also drives the AI organize panel: it polls AIOrganizeManager every 5 seconds while a task runs
 * and, after an apply, refetches folders and files each returned order id. The setters must run
 * before initView, whose first refresh reads fromRecordSelection.
 */
package com.elsavia.tjapp.main.fold;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.RecordInfoManager;
import app.cleanup.FolderManager;
import data.ApplyFinishedEvent;
import app.data.CountHolder;
import app.data.RefreshEvent;
import app.filelist.RecordManager;
import app.floatmenu.ActionPopupMenu;
import app.floatmenu.MenuItemConfig;

import com.google.gson.Gson;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.lone.entity.LoginOutEvent;
import com.elsavia.tjapp.customui.dialog.TjDialog;
import com.elsavia.tjapp.entity.ApplyFolderResult;
import com.elsavia.tjapp.entity.FileDeleteResp;
import com.elsavia.tjapp.entity.QueryAutoOrganize;
import com.elsavia.tjapp.entity.response.FolderInfo;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseNoScrollBottomFragment;
import com.iflytek.common.log.WzhLog;

import folder.LogQueue;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself with FolderManager, AIOrganizeManager and EventBus while its view is built in
 * initView, and detaches from all three in onDestroy, which also clears its lists and view
 * references.
 */
public class FolderManagerDialog extends BaseNoScrollBottomFragment {

    private RecyclerView recyclerView;
    /**
     * Handed to FolderAdapter at construction and afterwards refreshed in place with clear and
     * addAll rather than reassigned, so the adapter and this fragment keep reading one list;
     * onDestroy sets it to null.
     */
    private List<FolderInfo> folderList;
    private FolderAdapter folderAdapter;
    private AddFolderDialog addFolderDialog;
    private Dismissible dismissListener;

    private ImageView aiFolderIcon;
    /**
     * When non-null, handleFolderClick moves these records into the tapped folder instead of
     * switching folders; several analytics calls also test it to report type 2 rather than type 1.
     * setDetailTargetRecord fills it only after an asynchronous cache lookup.
     */
    private List<RecordInfo> pendingRecords; // 保存选中的记录

    private AiFolderLayout aiFolderLayout;

    private FolderManager.FolderChangeListener folderChangeListener;
    private FolderManager.ClassificationOverListener classificationListener;

    private ActionPopupMenu popupMenu;


    /**
     * Updated by each long press in the adapter and used by showItemMenu as the popup anchor;
     * onDestroy sets it to null.
     */
    private Point touchPoint = new Point();

    /**
     * Carries the 5-second status polls, the end of the entry animation and the 400 ms reset after
     * an apply, so onDestroy can remove them all with one call.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    private TextView aiTipView;
    /**
     * Mirrors FolderManager.isClassificationDone at the last refresh and decides whether the
     * adapter shows per-folder file counts.
     */
    boolean hasClassified = false;

    //记录是否正在进行应用操作，避免重复点击
    private boolean applyInProgress = false;

    /**
     * Set to true by any of the three record setters; setSingleRecord resets it on null. While it
     * is true, getFolders receives false and the adapter's all-folder row is turned off.
     */
    private boolean fromRecordSelection = false; // 标记是否来自录音选择页面

    /**
     * Holds the batch-move stream and the post-apply processing stream so onDestroy can dispose
     * both; a disposed move never reaches finishMove.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Shared state of one batch move. executeBatchMove resets both fields, handleBatchResult sets
     * the flag or appends a successful batch's records on the main thread, and finishMove files
     * movedRecords locally and then clears it.
     */
    private boolean batchMoveFailed = false;
    private List<RecordInfo> movedRecords = new ArrayList<>();

    private ImageView lottieView;

    /**
     * Shared by batch moves and folder deletion; executeDeleteFolder always creates a new
     * instance, while executeBatchMove reuses an existing one.
     */
    private ProgressDialogHelper loadingDialog;

    /**
     * Assigned in initView before setupAiListeners, which calls methods on it straight away.
     */
    private AIOrganizeManager aiOrganizeManager;


    /**
     * 格式化时长为易读格式
     *
     * @param seconds 时长（秒）
     * @return 格式化后的时长字符串，如"1.2小时"或"30分钟"
     */
    private String formatDuration(long seconds) {
        // Below one hour the seconds are rounded up to whole minutes, so 0 gives 0分钟, 59 gives 1分钟
        // and 61 gives 2分钟. From 3600 on, the value is shown in hours with one decimal, e.g. 5400
        // gives 1.5小时. String.format uses the default locale, which decides the decimal separator.
        if (seconds < 3600) {
            long minutes = (long) Math.ceil(seconds / 60.0);
            return minutes + "分钟";
        } else {
            double hours = seconds / 3600.0;
            return String.format("%.1f", hours) + "小时";
        }
    }

    /**
     * Looks up the record with the same fileId in FolderManager's cached record list on an IO
     * thread and, back on the main thread, makes that cached object the only pending record; the
     * passed object itself is never stored. Until the lookup finishes, pendingRecords keeps its
     * earlier value. A miss or an exception clears it, which leaves the sheet in switch mode even
     * though fromRecordSelection is already true.
     */
    @SuppressLint("CheckResult")
    public void setDetailTargetRecord(RecordInfo recordInfo) {
        fromRecordSelection = true; // 标记来自录音选择页面
        if (recordInfo != null && !TextUtils.isEmpty(recordInfo.getFileId())) {
            String currentFileId = recordInfo.getFileId();
            Observable.create((ObservableOnSubscribe<RecordInfo>) emitter -> {
                        try {
                            // 从 FolderManager 缓存中直接查找对应的对象
                            List<RecordInfo> all = FolderManager.getInstance().getRecordsOfFolder("");
                            // A linear scan that keeps the first record whose fileId matches; null
                            // entries are skipped, and an empty or null list leads straight to the
                            // not-found error below.
                            RecordInfo foundRecord = null;

                            if (all != null && !all.isEmpty()) {
                                for (RecordInfo record : all) {
                                    if (record != null && currentFileId.equals(record.getFileId())) {
                                        foundRecord = record;
                                        break;
                                    }
                                }
                            }

                            if (foundRecord != null) {
                                emitter.onNext(foundRecord);
                                emitter.onComplete();
                            } else {
                                // 缓存中找不到时直接报错
                                emitter.onError(new Exception("未在 FolderManager 缓存中找到 fileId 为 " + currentFileId + " 的文件"));
                            }
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            record -> {
                                pendingRecords = new ArrayList<>();
                                pendingRecords.add(record);
                            },
                            throwable -> {
                                pendingRecords = null;
                                WzhLog.e("kxy", "setDetailTargetRecordInfo: " + throwable.getMessage());
                            }
                    );
        } else {
            pendingRecords = null;
        }
    }


    public void setDismissListener(Dismissible dismiss) {
        dismissListener = dismiss;
    }

    private FolderMoveCallback moveCallback;


    /**
     * Invoked from moveRecordsToFolder after a move; when it is unset, FolderManager's move
     * listeners are not notified either.
     */
    public void setMoveCallback(FolderMoveCallback callback) {
        this.moveCallback = callback;
    }


    /**
     * A null record resets both the pending list and fromRecordSelection, so the sheet opens in
     * switch mode with the all-folder row. A non-null record becomes a fresh one-element list.
     */
    public void setSingleRecord(RecordInfo recordInfo) {
        if (recordInfo != null) {
            fromRecordSelection = true; // 标记来自录音选择页面
            // 将单个record添加到当前处理列表
            pendingRecords = new ArrayList<>();
            pendingRecords.add(recordInfo);

        } else {
            pendingRecords = null;
            fromRecordSelection = false;
        }
    }

    /**
     * Keeps the caller's list by reference, without copying or checking it, and a null list still
     * sets fromRecordSelection. onDestroy calls clear on pendingRecords, so the list passed here
     * is emptied when this sheet is destroyed.
     */
    public void setRecordList(List<RecordInfo> record) {
        fromRecordSelection = true; // 标记来自录音选择页面
        // 将record列表保存为待处理的列表
        pendingRecords = record;
    }

    /**
     * Builds the views, then wires the AI panel before initData. aiOrganizeManager must be
     * assigned before setupAiListeners, and the adapter must exist before initData, whose first
     * refreshFolderList uses it.
     */
    @Override
    public void initView() {
        folderList = new ArrayList<>();
        recyclerView = (RecyclerView) findView(R.id.rv_folder);
        aiFolderLayout = (AiFolderLayout) findView(R.id.ai_folder);
        aiTipView = (TextView) findView(R.id.tv_ai_tip);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Finishes the adapter's entry animations as soon as the user drags or a fling settles, so
        // items are not still animating in while the list moves.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING ||
                        newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (folderAdapter != null) {
                        folderAdapter.finishAnimations(true);
                    }
                }
            }
        });

        folderAdapter = new FolderAdapter(folderList, new FolderAdapter.FolderActionListener() {
            @Override
            public void onItemClick(int position) {
                // The position comes from the adapter and is checked against folderList before
                // use, since the list can be cleared and refilled between layout and the click.
                if (folderList != null && !folderList.isEmpty() && position >= 0 && position < folderList.size()) {
                    FolderInfo item = folderList.get(position);
                    handleFolderClick(item);
                }
            }

            @Override
            public void onItemLongClick(int position, Point location) {
                // The location is saved first because showItemMenu anchors the popup at
                // touchPoint.
                touchPoint = location;
                showItemMenu(position);

            }

            // Reports the empty-area tap with from 2, and with type 2 when records are pending or
            // type 1 otherwise. It then redraws the AI panel from the cached organize state.
            @Override
            public void onEmptyClick() {
                //判断是否从详情页进入
                if (pendingRecords != null && !pendingRecords.isEmpty()) {
                    trackFolderAction("2", "2");
                } else {
                    trackFolderAction("2", "1");
                }

                updateAiOrganizeView();
            }
        });
        recyclerView.setAdapter(folderAdapter);

        findView(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDataUtils.reportSimpleEventWithModule(getContext(), "AF00009", "AF0");
                showAddFolder();
            }
        });

        aiFolderIcon = (ImageView) findView(R.id.iv_ai_folder);
        // Fires when the panel has shown its empty state; the flag is kept on the
        // AIOrganizeManager singleton rather than in this fragment.
        aiFolderLayout.setAiFolderListener(() -> {
            AIOrganizeManager.getInstance().markEmptyShown();
        });
        lottieView = (ImageView) findView(R.id.lottie_ai_folder);

        // The static icon and the animated view share one action. applyAiOrganizeStatus and the AI
        // listeners show the animated view while a task is processing or initializing and the icon
        // otherwise, so the panel can be opened from whichever of the two is visible.
        aiFolderIcon.setOnClickListener(view -> {
            //判断是否从详情页进入
            if (pendingRecords != null && !pendingRecords.isEmpty()) {
                trackFolderAction("1", "2");
            } else {
                trackFolderAction("1", "1");
            }
            updateAiOrganizeView();
        });

        lottieView.setOnClickListener(view -> {
            //判断是否从详情页进入
            if (pendingRecords != null && !pendingRecords.isEmpty()) {
                trackFolderAction("1", "2");
            } else {
                trackFolderAction("1", "1");
            }
            updateAiOrganizeView();
        });
        findView(R.id.cancel).setOnClickListener(view -> dismiss());
        // Posted so it runs after layout, when getLeft and getWidth hold real values. The pivot is
        // the icon's centre in its parent's coordinates, e.g. left 40 and width 48 give pivotX 64.
        aiFolderIcon.post(() -> {
            float pivotX = (float) (aiFolderIcon.getLeft() + aiFolderIcon.getWidth() * 0.5);
            float pivotY = (float) (aiFolderIcon.getTop() + aiFolderIcon.getHeight() * 0.5);
            aiFolderLayout.setPivot(pivotX, pivotY);
        });
        setupOrganizeListener();

        aiOrganizeManager = AIOrganizeManager.getInstance();
        setupApplyListener();
        setupAiListeners();


        initData();

        // The guard keeps EventBus from rejecting a second registration if initView runs again for
        // the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void setupApplyListener() {

        if (aiFolderLayout != null) {
            // Apply first switches the panel to its applying state. If the folder list is not
            // loaded yet, the request is held in pendingApply, which initData's classification
            // listener runs later, and a second apply before then replaces the first. The
            // analytics event is sent either way.
            aiFolderLayout.setOnApplyListener(new AiFolderLayout.ApplyListener() {
                @Override
                public void onApply(String taskId, QueryAutoOrganize rs) {

                    if (aiFolderLayout != null) {
                        aiFolderLayout.showApplying();
                    }
                    if (listLoaded) {
                        applyAutoOrganizeResult(taskId, "apply", rs);

                    } else {
                        // 列表未加载完成时先暂存，加载完毕后再执行
                        pendingApply = new PendingApply(taskId, "apply", rs);


                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("taskId", taskId);
                    IDataUtils.reportEventInModule("AF0", "AF00006", map);

                }

                @Override
                public void onReject(String taskId) {
                    // A rejection does not wait for listLoaded; it goes straight to
                    // applyAutoOrganizeResult with no organize result.
                    applyAutoOrganizeResult(taskId, "reject", null);

                    HashMap<String, String> map = new HashMap<>();
                    map.put("taskId", taskId);
                    IDataUtils.reportEventInModule("AF0", "AF00008", map);
                }
            });
        }
    }

    private void setupOrganizeListener() {


        if (aiFolderLayout != null) {
            // Retry delegates to retryAiStatusQuery. Organize starts a task over the pending
            // records and reports type 2 when records are pending and type 1 when none are.
            aiFolderLayout.setOnOrganizeClickListener(new AiFolderLayout.OrganizeListener() {
                @Override
                public void onRetry() {
                    retryAiStatusQuery();
                }

                @Override
                public void onOrganize() {
                    applyAiOrganize();

                    HashMap<String, String> map = new HashMap<>();
                    if (pendingRecords != null && !pendingRecords.isEmpty()) {

                        map.put("type", "2");
                    } else {
                        map.put("type", "1");
                    }
                    IDataUtils.reportEventInModule("AF0", "AF00005", map);
                }
            });
        }

    }

    /**
     * Subscribes to folder changes, each of which triggers refreshFolderList, and draws the list
     * once immediately. listLoaded becomes true only when classification is done and RecordManager
     * has finished initializing; if either is still pending, a classification listener sets it
     * later and runs any deferred apply.
     */
    private void initData() {

        //订阅文件夹变更事件
        folderChangeListener = new FolderManager.FolderChangeListener() {

            @Override
            public void onFolderSwitched() {

            }

            @Override
            public void onFolderChanged() {
                refreshFolderList();
            }
        };

        FolderManager.getInstance().addOnFolderChangeListener(folderChangeListener);
        refreshFolderList();

        if (FolderManager.getInstance().isClassificationDone() && RecordManager.getInstance().isInitOver()) {
            listLoaded = true;
            WzhLog.e("文件夹列表加载完毕", "文件夹列表加载完毕");

        } else {
            //订阅文件夹加载完毕事件
            classificationListener = new FolderManager.ClassificationOverListener() {
                @Override
                public void onClassificationOver() {
                    // If RecordManager is still initializing when classification ends, nothing
                    // happens here, so listLoaded stays false and any pendingApply keeps waiting.
                    if (RecordManager.getInstance().isInitOver()) {
                        listLoaded = true;

                        WzhLog.e("文件夹列表加载完毕", "文件夹列表加载完毕");
                        refreshFolderList();

                        // 执行待处理的应用任务
                        if (pendingApply != null) {
                            // The deferred apply runs once and is then cleared, so a later
                            // classification event does not repeat it.
                            WzhLog.e("执行待执行的任务", "taskId: " + pendingApply.taskId);
                            applyAutoOrganizeResult(pendingApply.taskId, pendingApply.actionType, pendingApply.organize);
                            pendingApply = null;
                        }
                    }

                }
            };
        }

        FolderManager.getInstance().addOnClassificationOverChangeListener(classificationListener);
    }

    private PendingApply pendingApply = null;

    /**
     * Snapshot of one apply request made before the folder list was ready; only the latest request
     * is kept.
     */
    private static class PendingApply {
        String taskId;
        String actionType;
        QueryAutoOrganize organize;

        PendingApply(String taskId, String actionType, QueryAutoOrganize organize) {
            this.taskId = taskId;
            this.actionType = actionType;
            this.organize = organize;
        }
    }

    /**
     * Sends event AF00004. from is 1 for the AI icon or animated view and 2 for the empty-area
     * tap; type is 2 when records are pending and 1 otherwise.
     */
    private void trackFolderAction(String from, String type) {

        HashMap<String, String> map = new HashMap<>();
        map.put("from", from);
        map.put("type", type);
        IDataUtils.reportEventInModule("AF0", "AF00004", map);
    }

    /**
     * Read by the apply listener to decide between applying now and deferring through
     * pendingApply.
     */
    boolean listLoaded = false;//记录文件夹列表是否已加载完成

    private void showAddFolder() {
        showAddFolderWith(null);
    }

    /**
     * Reuses an AddFolderDialog already attached under its tag, e.g. one restored by the fragment
     * manager, instead of stacking a second one. A null info puts it in create mode and a folder
     * puts it in rename mode. The info is set even when the dialog is already showing, but show
     * and the delayed focus only run when it is neither showing nor added.
     */
    private void showAddFolderWith(FolderInfo info) {
        // 首先尝试从FragmentManager中恢复AddFolderDialog实例
        addFolderDialog = (AddFolderDialog) getChildFragmentManager().findFragmentByTag("AddFolderDialog");

        if (addFolderDialog == null) {
            // 没有可恢复的实例时新建一个
            addFolderDialog = new AddFolderDialog();
        }

        // 设置要重命名的文件夹信息
        if (info != null) {
            addFolderDialog.setFolderInfo(info); // 设置现有文件夹信息用于重命名
        } else {
            // 如果info为null，则这是新建文件夹模式
            addFolderDialog.setFolderInfo(null); // 清除可能存在的文件夹信息
        }

        if (!addFolderDialog.isShowing() && !addFolderDialog.isAdded()) {
            addFolderDialog.show(getChildFragmentManager(), "AddFolderDialog");
            addFolderDialog.focusNameDelayed();
        }
    }

    /**
     * Folders whose createTime is 0 sort before those with a non-zero createTime. Apart from that
     * check, createTime is not compared, and the order comes from the time parsed out of the
     * folder id, largest first. For ids a-1700 and b-1800 the parsed values are 1700 and 1800;
     * Long.compare(1800, 1700) is positive, so b-1800 comes first. Two folders that both have
     * createTime 0 are also ordered by id time.
     */
    private int compareByTimeDesc(FolderInfo o1, FolderInfo o2) {
        long time1 = o1.getCreateTime();
        long time2 = o2.getCreateTime();

        if (time1 == 0 && time2 != 0) return -1;
        if (time2 == 0 && time1 != 0) return 1;
        long idTime1 = parseFolderTime(o1.getFolderId());
        long idTime2 = parseFolderTime(o2.getFolderId());

        return Long.compare(idTime2, idTime1);
    }

    /**
     * Returns exactly the same ordering as compareByTimeDesc: zero createTime first, then the
     * larger parsed folder-id time first.
     */
    private int compareByTimeAsc(FolderInfo o1, FolderInfo o2) {
        long time1 = o1.getCreateTime();
        long time2 = o2.getCreateTime();

        if (time1 == 0 && time2 != 0) return -1;
        if (time2 == 0 && time1 != 0) return 1;
        long idTime1 = parseFolderTime(o1.getFolderId());
        long idTime2 = parseFolderTime(o2.getFolderId());

        return Long.compare(idTime2, idTime1);
    }


    /**
     * Does nothing when no current folder id is set, so selecting the all-files entry never
     * scrolls. The index searched is the position in folderList, and the scroll is posted so it
     * runs after the current refresh call has returned.
     */
    private void scrollToCurrentFolder() {
        if (folderList == null || folderList.isEmpty() || recyclerView == null) {
            return;
        }

        String currentFolderId = FolderManager.getInstance().getCurrentFolderId();
        if (TextUtils.isEmpty(currentFolderId)) {
            return;
        }

        // 查找当前文件夹在列表中的位置
        int targetPosition = -1;
        for (int i = 0; i < folderList.size(); i++) {
            FolderInfo folder = folderList.get(i);
            if (folder != null && currentFolderId.equals(folder.getFolderId())) {
                targetPosition = i;
                break;
            }
        }

        // 如果找到目标位置，则滚动到该位置
        if (targetPosition != -1 && recyclerView.getLayoutManager() != null) {
            final int finalTargetPosition = targetPosition;
            recyclerView.post(() -> {
                scrollToPosition(finalTargetPosition);
            });
        }
    }

    /**
     * Offset 0 puts the item at the top edge of the list; the cast holds because initView installs
     * a LinearLayoutManager.
     */
    private void scrollToPosition(int position) {
        if (recyclerView == null) return;
        // 使用LinearLayoutManager提供的scrollToPositionWithOffset方法将目标项滚动到顶部
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    /**
     * Rebuilds the list with a full notifyDataSetChanged and a fresh staggered animation, and is
     * used after an AI apply. The stop is scheduled for when the last item should have finished:
     * with 5 adapter items that is 4 × 150 + 800 = 1400 ms. The tip view is shown only when there
     * is more than one folder.
     */
    private void refreshFolderListWithAnim() {

        WzhLog.e("refreshFolderListWithAnim", Thread.currentThread().getName());
        LogQueue.getInstance().log("refreshFolderListWithAnim: " + Thread.currentThread().getName());
        folderList.clear();

        // 获取文件夹列表，是否包含全部文件夹取决于是否来自录音选择页面
        List<FolderInfo> folders = FolderManager.getInstance().getFolders(!fromRecordSelection);

        // 更新adapter的显示状态
        boolean shouldShowAllFolder = !fromRecordSelection;
        if (folderAdapter != null) {
            folderAdapter.setAllFolderVisible(shouldShowAllFolder);
        }

        // compareByTimeAsc yields the same order as the comparator used by refreshFolderList, so
        // both refresh paths show folders in the same order.
        folders.sort(this::compareByTimeAsc);
        hasClassified = FolderManager.getInstance().isClassificationDone();
        folderAdapter.setShowFileCount(hasClassified);

        // File counts are recomputed only when folders exist. With none, the animations are
        // stopped at once and the empty list is shown.
        if (!folders.isEmpty()) {
            folderList.addAll(folders);
            // 更新每个文件夹的录音文件数量
            FolderManager.getInstance().updateFileCounts();


            WzhLog.e("kxy", "refreshFolderListWithAnim folderList.size: " + folderList.size());
            // 重置动画状态，确保每次刷新都播放动画
            if (folderAdapter != null && mainHandler != null) {
                folderAdapter.resetAnimations();
                folderAdapter.notifyDataSetChanged();
                // 动画持续时间为(itemCount-1)*150ms + 动画时长(800ms)
                final long delayTime = (folderAdapter.getItemCount() - 1) * 150L + 800;
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (folderAdapter != null) {
                            folderAdapter.stopAnimations();
                        }
                    }
                }, delayTime);
            }
        } else {
            // 即使没有数据，也要停止动画状态
            if (folderAdapter != null) {
                folderAdapter.stopAnimations();
                folderAdapter.notifyDataSetChanged();
            }
        }

        aiTipView.setVisibility(folderList != null && folderList.size() > 1 ? View.VISIBLE : View.GONE);
        scrollToCurrentFolder();
    }

    // 提供一个方法用于刷新文件夹列表，但不播放动画
    public void refreshFolderList() {

        // Refreshes without animation and, where it can, with positional notifications. The old
        // list is snapshotted before clearing so diffNotifyFolderList can compare ids. A change in
        // the all-folder row's visibility forces a full refresh, because every position would
        // shift by one. An empty result from getFolders clears folderList without notifying the
        // adapter.
        WzhLog.e("refreshFolderList", Thread.currentThread().getName());
        LogQueue.getInstance().log(Thread.currentThread().getName());
        // 记录旧的文件夹列表
        List<FolderInfo> oldFolderList = new ArrayList<>(folderList);

        folderList.clear();

        // 获取文件夹列表，是否包含全部文件夹取决于是否来自录音选择页面
        List<FolderInfo> folders = FolderManager.getInstance().getFolders(!fromRecordSelection);

        // Must be read before the visibility is set below; read afterwards, it would always equal
        // shouldShowAllFolder and the change would go unnoticed.
        boolean wasAllFolderVisible = folderAdapter.hasAllFolder();
        // 更新adapter的显示状态
        if (folderAdapter != null) {
            folderAdapter.setAllFolderVisible(!fromRecordSelection);
        }
        boolean shouldShowAllFolder = !fromRecordSelection;
        boolean allFolderVisibilityChanged = (wasAllFolderVisible != shouldShowAllFolder);
        // 确保AllFolder的可见性状态被正确设置
        folderAdapter.setAllFolderVisible(shouldShowAllFolder);

        // Same ordering as refreshFolderListWithAnim; see compareByTimeDesc.
        folders.sort(this::compareByTimeDesc);
        hasClassified = FolderManager.getInstance().isClassificationDone();
        if (folderAdapter != null) {
            folderAdapter.setShowFileCount(hasClassified);
        }
        if (!folders.isEmpty()) {


            // 更新每个文件夹的录音文件数量
            if (folderList != null) {
                folderList.addAll(folders);
                FolderManager.getInstance().updateFileCounts();

                WzhLog.e("kxy", "" + folderList.size());
                // 如果ALL文件夹的可见性发生了变化，则使用完全数据刷新
                if (allFolderVisibilityChanged) {
                    // ALL文件夹的可见性变化了，需要完全刷新
                    if (folderAdapter != null) {
                        folderAdapter.notifyDataSetChanged();
                    }
                } else {
                    // ALL文件夹可见性没有变化，可以使用差分通知
                    diffNotifyFolderList(oldFolderList, folderList);
                }
            } else {
                // folderList 为空时使用完全数据刷新
                if (folderAdapter != null) {
                    folderAdapter.notifyDataSetChanged();
                }
            }
        }
        // 如果数据为空，保持当前状态不变，不需要额外操作

        aiTipView.setVisibility(folderList != null && folderList.size() > 1 ? View.VISIBLE : View.GONE);
        scrollToCurrentFolder();
    }

    /**
     * Redraws the panel from the organize state last cached by AIOrganizeManager, without a
     * network query.
     */
    private void updateAiOrganizeView() {
        applyAiOrganizeStatus(aiOrganizeManager.getCurrentOrganize());
    }

    /**
     * Offline, the panel shows an error and nothing else is checked. Otherwise the cached status
     * picks the view: completed with apply status pending shows the result, and failed shows an
     * error. A status containing empty shows the empty view only when it is exactly empty and
     * resets the panel otherwise. Processing or initialize show the loading view and schedule
     * another query. Any other case, including a null organize, ends in the pending-record check
     * below.
     */
    private void applyAiOrganizeStatus(QueryAutoOrganize organize) {

        if (!NetworkUtils.isNetworkConnected()) {
            if (aiFolderLayout != null) {
                aiFolderLayout.showError("出了点小状况");
            }
            return;
        }
        // 检查是否有未完成的任务正在处理
        // 当query返回的是processing状态，我们需要再次调用query直到返回结果
        if (organize != null) {
            String status = organize.getTaskStatus();
            String applyStatus = organize.getApplyStatus();
            WzhLog.e("kxy", "查询到任务状态: " + status);
            // A completed task whose apply status is not pending matches none of the branches
            // here, since completed contains no empty and is neither processing nor initialize, so
            // it reaches the pending-record check.
            if ("completed".equals(status) && applyStatus.equals("pending")) {
                if (aiFolderLayout != null) {
                    aiFolderLayout.showResult(organize);
                }
                return;
            } else if ("failed".equals(status)) {
                WzhLog.e("kxy", "任务失败，原因: " + organize.getFailReason());

                if (aiFolderLayout != null) {
                    aiFolderLayout.showError("AI整理失败");
                }

                return;
            } else if (status.contains("empty")) {
                WzhLog.e("kxy", "任务失败，原因: " + organize.getFailReason());

                if (status.equals("empty")) {
                    if (aiFolderLayout != null) {
                        aiFolderLayout.showEmpty();
                    }
                } else {
                    if (aiFolderLayout != null) {
                        aiFolderLayout.resetToInitial();
                    }
                }

                return;
            } else if ("processing".equals(status) || "initialize".equals(status)) {
                // Swaps the static icon for the animated view while the task runs. The toast is
                // shown only when the sheet was opened with records, telling the user to try again
                // later.
                if (aiFolderIcon != null) {
                    aiFolderIcon.setVisibility(View.GONE);
                }
                if (lottieView != null) {
                    lottieView.setVisibility(View.VISIBLE);
                }
                if (pendingRecords != null && !pendingRecords.isEmpty()) {
                    ToastUtil.postShortCustomToast("已有文件在整理，请稍候再试");
                }

                // Only processing carries a file count and an estimated time, e.g. 12 files and
                // 1800 s show as 12 and 30分钟; initialize shows the loading view without details.
                if ("processing".equals(status)) {
                    // 获取文件数和预计耗时
                    int fileCount = organize.getFileNum();
                    long expectedTime = organize.getEstimatedTime();
                    if (aiFolderLayout != null) {
                        aiFolderLayout.showLoading(fileCount, formatDuration(expectedTime));
                    }
                } else {
                    // initialize 状态不显示进度详情
                    if (aiFolderLayout != null) {
                        aiFolderLayout.showLoading(0, null);
                    }
                }

                // 如果还在处理中，延迟后再次查询
                if (mainHandler != null) {
                    // Queries again after 5 s with an empty task id; if the sheet is destroyed
                    // first, onDestroy's removeCallbacksAndMessages drops the runnable.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (aiOrganizeManager != null) {
                                aiOrganizeManager.queryOrganizeStatus("");
                            }
                        }
                    }, 5000);
                }
                return;
            }
        }


        // With no cached task state deciding the view, the pending records decide between the
        // empty and initial views, and only records that have an order id and no folder id count.
        // Two pending records, one already in a folder and one without an order id, give an empty
        // list and the empty view; one unfiled record with an order id resets the panel to its
        // initial state.
        if (pendingRecords != null && !pendingRecords.isEmpty()) {
            List<RecordInfo> unfiledRecords = new ArrayList<>();
            for (RecordInfo record : pendingRecords) {
                if (!TextUtils.isEmpty(record.getOrderId()) && TextUtils.isEmpty(record.getFolderId())) {
                    unfiledRecords.add(record);
                }
            }
            if (unfiledRecords.isEmpty()) {
                if (aiFolderLayout != null) {
                    aiFolderLayout.showEmpty();
                }
                return;
            }
        }

        if (aiFolderLayout != null) {
            aiFolderLayout.resetToInitial();
        }

    }

    /**
     * AI整理事件监听器
     */
    private void setupAiListeners() {
        // Callbacks the organize manager reports to. Start and end only show the loading view when
        // the panel is visible. Success dispatches on the task status like applyAiOrganizeStatus
        // but polls with the real task id. Failure shows the empty view for error code 860992 and
        // an error for any other code. The completed, failed, failure and empty outcomes all
        // restore the static icon and hide the animated view.
        AIOrganizeManager.AIOrganizeListener listener = new AIOrganizeManager.AIOrganizeListener() {
            @Override
            public void onOrganizeStart(String taskId, long timestamp) {

                WzhLog.e("kxy", "AI整理开始，任务ID: " + taskId);
                if (aiFolderLayout != null && aiFolderLayout.getVisibility() == View.VISIBLE) {
                    aiFolderLayout.showLoading(0, null);
                }
            }


            @Override
            public void onOrganizeSuccess(String taskId, QueryAutoOrganize rs) {
                String status = rs.getTaskStatus();
                String applyStatus = rs.getApplyStatus();

                WzhLog.e("kxy", "查询到任务状态: " + status);
                if ("completed".equals(status)) {
                    WzhLog.e("kxy", "任务已完成，taskId: " + rs.getTaskId());


                    // The result view is shown only while the apply status is pending; a completed
                    // task with any other apply status just restores the icon.
                    if (applyStatus.equals("pending")) {
                        // 显示结果
                        if (aiFolderLayout != null) {
                            aiFolderLayout.showResult(rs);
                        }
                    }


                    if (aiFolderIcon != null) {
                        aiFolderIcon.setVisibility(View.VISIBLE);
                    }
                    if (lottieView != null) {
                        lottieView.setVisibility(View.GONE);
                    }
                } else if ("failed".equals(status)) {
                    if (aiFolderLayout != null) {
                        aiFolderLayout.showError("AI整理失败");
                    }
                    WzhLog.e("kxy", "任务失败，原因: " + rs.getFailReason());
                    if (aiFolderIcon != null) {
                        aiFolderIcon.setVisibility(View.VISIBLE);
                    }
                    if (lottieView != null) {
                        lottieView.setVisibility(View.GONE);
                    }
                } else if ("processing".equals(status) || "initialize".equals(status)) {


                    if (aiFolderIcon != null) {
                        aiFolderIcon.setVisibility(View.GONE);
                    }
                    if (lottieView != null) {
                        lottieView.setVisibility(View.VISIBLE);
                    }
                    // Same progress display as in applyAiOrganizeStatus, but guarded by panel
                    // visibility, and the follow-up query 5 s later reuses this taskId.
                    if ("processing".equals(status)) {
                        // 获取文件数和预计耗时
                        int fileCount = rs.getFileNum();
                        long expectedTime = rs.getEstimatedTime();
                        if (aiFolderLayout != null && aiFolderLayout.getVisibility() == View.VISIBLE) {
                            aiFolderLayout.showLoading(fileCount, formatDuration(expectedTime));
                        }
                    } else {
                        // initialize 状态不显示进度详情
                        if (aiFolderLayout != null && aiFolderLayout.getVisibility() == View.VISIBLE) {
                            aiFolderLayout.showLoading(0, null);
                        }
                    }

                    // 如果还在处理中，延迟后再次查询
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            aiOrganizeManager.queryOrganizeStatus(taskId);

                        }
                    }, 5000);
                    return;
                }
            }


            @Override
            public void onOrganizeFailed(String taskId, String error, String errorCode) {

                if (!TextUtils.isEmpty(errorCode) && errorCode.equals("860992")) {
                    if (aiFolderLayout != null) {
                        aiFolderLayout.showEmpty();
                    }
                } else {
                    if (aiFolderLayout != null) {
                        aiFolderLayout.showError("出了点小状况");
                    }
                }
                if (aiFolderIcon != null) {
                    aiFolderIcon.setVisibility(View.VISIBLE);
                }
                if (lottieView != null) {
                    lottieView.setVisibility(View.GONE);
                }
            }


            @Override
            public void onOrganizeEnd() {
                if (aiFolderLayout != null && aiFolderLayout.getVisibility() == View.VISIBLE) {
                    aiFolderLayout.showLoading(0, null);
                }
            }


            @Override
            public void onOrganizeEmpty() {

                if (aiFolderLayout != null) {
                    aiFolderLayout.showEmpty();
                }
                if (aiFolderIcon != null) {
                    aiFolderIcon.setVisibility(View.VISIBLE);
                }
                if (lottieView != null) {
                    lottieView.setVisibility(View.GONE);
                }


            }
        };

        // The listener is installed before initStatus runs; the query callback passed to
        // initStatus handles the initial result by itself.
        aiOrganizeManager.setOnAIOrganizeListener(listener);
        aiOrganizeManager.initStatus(new FolderNetService.AutoOrganizeQueryListener() {
            @Override
            public void onQueryResult(String taskId, QueryAutoOrganize queryAutoOrganize) {


                // For the first query, a completed task with a pending apply shows its result.
                // Processing or initialize switch to the animated view and start 5-second polling
                // with the returned task id, and other statuses leave the panel unchanged.
                if (queryAutoOrganize != null) {
                    String status = queryAutoOrganize.getTaskStatus();
                    String applyStatus = queryAutoOrganize.getApplyStatus();


                    WzhLog.e("kxy", "查询到任务状态: " + status);
                    if ("completed".equals(status)) {
                        WzhLog.e("kxy", "任务已完成，taskId: " + queryAutoOrganize.getTaskId());


                        if (applyStatus.equals("pending")) {
                            // 显示结果
                            if (aiFolderLayout != null) {
                                aiFolderLayout.showResult(queryAutoOrganize);
                            }
                        }
                    } else if ("processing".equals(status) || "initialize".equals(status)) {


                        if (aiFolderIcon != null) {
                            aiFolderIcon.setVisibility(View.GONE);
                        }
                        if (lottieView != null) {
                            lottieView.setVisibility(View.VISIBLE);
                        }

                        // 如果还在处理中，延迟后再次查询
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (aiOrganizeManager != null) {
                                    aiOrganizeManager.queryOrganizeStatus(taskId);
                                }
                            }
                        }, 5000);
                        return;
                    }
                }
            }
        });

    }


    /**
     * A non-null pending list selects move mode even when it is empty; moveOrderedRecords then
     * returns without doing anything and the sheet stays open. In move mode a folder with an empty
     * id is ignored, and the network check runs before any record is touched.
     */
    private void handleFolderClick(FolderInfo folderInfo) {
        if (pendingRecords != null) {
            // 这是从详情页调用的场景，pendingRecords不为空
            if (TextUtils.isEmpty(folderInfo.getFolderId()) || folderInfo.getFolderId().equals("")) {
                return;
            }
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtil.showShortTextToast(ResourceUtils.getString(R.string.new_net_error));
                return;
            }

            moveOrderedRecords(folderInfo);
        } else {
            // 这是从首页调用的场景，直接切换文件夹
            switchFolder(folderInfo);
        }
    }

    /**
     * The null check comes first because handleFolderClick passes the item straight through. After
     * switching, the toast and the AF00002 event name the all-files entry when the id is empty,
     * and the sheet closes.
     */
    private void switchFolder(FolderInfo folderInfo) {
        if (folderInfo == null) {
            return;
        }
        FolderManager.getInstance().switchFolder(folderInfo.getFolderId());
        if (folderInfo.getFolderId().equals("")) {
            ToastUtil.postShortCustomToast("已切换至【全部文件】");
        } else {
            ToastUtil.postShortCustomToast("已切换至【" + folderInfo.getFolderName() + "】文件夹");
            WzhLog.e("kxy", "已切换至【" + folderInfo.getFolderName() + "】文件夹");
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("foldId", folderInfo.getFolderId().equals("") ? "" : folderInfo.getFolderId());
        map.put("name", folderInfo.getFolderId().equals("") ? "全部文件" : folderInfo.getFolderName());
        IDataUtils.reportEventInModule("AF0", "AF00002", map);
        dismiss();
    }


    /**
     * Records are split by whether they carry an order id. If any record has one, the whole set
     * goes through the server batches and the records without an id are filed when the batches
     * finish; if none has one, everything is filed locally at once. refreshFolderList runs right
     * after the move starts, while batch requests may still be in flight.
     */
    private void moveOrderedRecords(FolderInfo folder) {

        if (folder == null || pendingRecords == null || pendingRecords.isEmpty()) {
            return;
        }

        // 分离有orderId和无orderId的record
        List<RecordInfo> recordsWithOrderId = new ArrayList<>();
        List<RecordInfo> recordsWithoutOrderId = new ArrayList<>();

        for (RecordInfo record : pendingRecords) {
            if (!TextUtils.isEmpty(record.getOrderId())) {
                recordsWithOrderId.add(record);
            } else {
                recordsWithoutOrderId.add(record);
            }
        }

        // 有orderId的record需要走接口批量移动
        if (!recordsWithOrderId.isEmpty()) {
            buildMoveItems(folder, recordsWithOrderId, recordsWithoutOrderId);
        } else {
            moveUnorderedRecords(folder, recordsWithoutOrderId);
        }
        refreshFolderList();
    }


    /**
     * items and records are parallel lists of equal length: items[i] is the request entry built
     * from records[i].
     */
    static class MoveBatch {
        List<MoveItem> items;
        List<RecordInfo> records;

        MoveBatch(List<MoveItem> items, List<RecordInfo> records) {
            this.items = items;
            this.records = records;
        }
    }

    /**
     * One outcome per batch. success is false both for a server-side failure code and for a
     * request error, so the stream keeps going after a failed batch.
     */
    static class BatchResult {
        MoveBatch batch;
        boolean success;

        BatchResult(MoveBatch batch, boolean success) {
            this.batch = batch;
            this.success = success;
        }
    }

    /**
     * 只处理没有orderId的录音移动
     */
    private void moveUnorderedRecords(FolderInfo folder, List<RecordInfo> recordsWithoutOrderId) {

        // Files the records locally without any request, since they have no order id to send, then
        // shows the confirmation and closes.
        moveRecordsToFolder(folder, new ArrayList<>(), recordsWithoutOrderId);

        ToastUtil.postShortCustomToast("已移动至【" + folder.getFolderName() + "】文件夹");
        dismiss();
    }

    /**
     * The first parameter shadows the field of the same name: finishMove passes that field in, and
     * moveUnorderedRecords passes an empty list. Both lists are filed into the folder in turn, and
     * FolderManager's move listeners are notified only when a move callback is set.
     */
    private void moveRecordsToFolder(FolderInfo folder, List<RecordInfo> movedRecords, List<RecordInfo> allMovedRecords) {
        String folderId = folder.getFolderId();

        // 先处理移动成功的有orderId的录音
        for (RecordInfo record : movedRecords) {
            FolderManager.getInstance().addRecordToFolder(folderId, record);
        }

        // 再处理没有orderId的录音
        for (RecordInfo record : allMovedRecords) {
            FolderManager.getInstance().addRecordToFolder(folderId, record);
        }

        if (moveCallback != null) {
            moveCallback.onMoved(folder);
            // 通知移动监听者
            FolderManager.getInstance().notifyMoveListeners();
        }

    }


    /**
     * Builds one request entry per record, in the same order, which keeps items and records
     * aligned for splitIntoBatches. A missing file source is sent as app, and the audio id is the
     * record's first audio file id.
     */
    private void buildMoveItems(FolderInfo folder, List<RecordInfo> orderedRecords, List<RecordInfo> allMovedRecords) {

        List<MoveItem> moveItems = new ArrayList<>();

        for (RecordInfo record : orderedRecords) {
            MoveItem item = new MoveItem();
            item.orderId = record.getOrderId();
            item.audioId = record.getFirstAudioFileId();
            item.fileSource = TextUtils.isEmpty(record.getFileSource()) ? "app" : record.getFileSource();
            item.record = record;
            moveItems.add(item);
        }

        executeBatchMove(folder, moveItems, orderedRecords, allMovedRecords);
    }

    private static class MoveItem {
        String orderId;
        String audioId;
        String fileSource;
        RecordInfo record;
    }


    /**
     * Batches run one after another through concatMap, so a batch's request starts only after the
     * previous one has emitted its result. Failures inside a batch are turned into BatchResult
     * values, so the error handler sees only failures that escape that conversion. 250 records
     * make batches of 99, 99 and 52 and show the loading dialog; up to 99 records make one batch
     * and no dialog.
     */
    private void executeBatchMove(FolderInfo folder, List<MoveItem> items,
                                  List<RecordInfo> orderedRecords, List<RecordInfo> allMovedRecords) {


        List<MoveBatch> batches = splitIntoBatches(items, orderedRecords);

        // With no ordered items no request is needed, and the records without an order id are
        // filed straight away as a success.
        if (batches.isEmpty()) {
            finishMove(folder, allMovedRecords, true);
            return;
        }

        if (batches.size() > 1) {
            if (loadingDialog == null) {
                loadingDialog = ProgressDialogHelper.create(ActivityStack.getTopActivityRef());
                loadingDialog.setCancelable(false);
            }
            loadingDialog.show();
        }

        // Reset before subscribing because handleBatchResult accumulates into these fields across
        // batches.
        batchMoveFailed = false;
        movedRecords.clear();

        // 使用 Observable 顺序请求
        Disposable disposable = Observable.fromIterable(batches)
                .concatMap(batch -> buildBatchObservable(folder, batch))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> handleBatchResult((BatchResult) result),
                        error -> finishBatchMoveWithError(folder, allMovedRecords, error),
                        () -> completeBatchMove(folder, allMovedRecords)
                );

        // Added to the composite so onDestroy can cancel a move still in progress.
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    /**
     * 构建单个批次的移动请求
     */
    private ObservableSource<Object> buildBatchObservable(FolderInfo folder, MoveBatch batch) {
        // The body carries the target folderId and a moveFileList of orderId, audioId and
        // fileSource maps, one per item. createBatchObservable turns a response into a
        // BatchResult, and handleBatchError turns a request error into a failed BatchResult, so
        // one bad batch does not stop the ones after it.
        List<HashMap<String, Object>> moveFileList = new ArrayList<>();
        for (MoveItem item : batch.items) {
            HashMap<String, Object> fileMap = new HashMap<>();
            fileMap.put("orderId", item.orderId);
            fileMap.put("audioId", item.audioId);
            fileMap.put("fileSource", item.fileSource);
            moveFileList.add(fileMap);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("folderId", folder.getFolderId());
        params.put("moveFileList", moveFileList);
        return ElsaviaApiClient.getInstance().postMapForm(params)
                .flatMap(response -> createBatchObservable(batch, response))
                .onErrorResumeNext((io.reactivex.functions.Function<Throwable, ObservableSource<Object>>) error -> handleBatchError(batch, error));
    }

    private ObservableSource<Object> createBatchObservable(MoveBatch batch, ResponseData response) {
        return Observable.create(emitter -> deliverBatchResponse(batch, response, emitter));
    }

    /**
     * Feeds the response to a BatchMoveCallback created with showToast false; its onSuccess and
     * onFailure each emit one BatchResult and complete. An exception thrown while handling the
     * response becomes a stream error, which ends the whole move through finishBatchMoveWithError.
     */
    private void deliverBatchResponse(MoveBatch batch, ResponseData response, ObservableEmitter<Object> emitter) {
        ResultCallback<Object> callback = new BatchMoveCallback(false, emitter, batch);
        try {
            callback.accept(response);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * 请求出错时按批次失败处理
     */
    private ObservableSource<Object> handleBatchError(MoveBatch batch, Throwable error) {
        // Passes the error to an ErrorConsumer whose onError does nothing, logs it and emits a
        // failed result in place of the error.
        ErrorConsumer errorConsumer = new BatchMoveErrorHandler();
        try {
            errorConsumer.accept(error);
        } catch (Exception e) {
            WzhLog.e("kxy", "executeBatchMove FailureConsumer error: " + e.getMessage());
        }
        WzhLog.e("kxy", "executeBatchMove error: " + error.getMessage());
        return Observable.just(new BatchResult(batch, false));
    }


    /**
     * 处理单个批次结果
     */
    private void handleBatchResult(BatchResult result) {
        // Runs on the main thread. A failed batch only sets the flag; a successful one adds its
        // records to movedRecords, so finishMove files exactly those.
        MoveBatch batch = result.batch;
        if (!result.success) {
            WzhLog.e("kxy", "processBatchMoveResult: batch failed, count=" + batch.records.size());
            batchMoveFailed = true;
        } else {
            WzhLog.e("kxy", "processBatchMoveResult: batch success, count=" + batch.records.size());
            movedRecords.addAll(batch.records);
        }
    }

    /**
     * 完成移动
     */
    private void completeBatchMove(FolderInfo folder, List<RecordInfo> allMovedRecords) {
        // Reports success only if no batch failed.
        finishMove(folder, allMovedRecords, !batchMoveFailed);
    }

    /**
     * 错误处理
     */
    private void finishBatchMoveWithError(FolderInfo folder, List<RecordInfo> allMovedRecords, Throwable error) {
        // Marks the move failed, but finishMove still files the records of the batches that
        // succeeded before the error.
        WzhLog.e("kxy", "executeBatchMove all batches completed or error: " + error.getMessage());
        batchMoveFailed = true;
        finishMove(folder, allMovedRecords, false);
    }

    /**
     * 完成移动，更新UI
     */
    private void finishMove(FolderInfo folder, List<RecordInfo> allMovedRecords, boolean success) {

        // Files the records of the successful batches and every record without an order id, even
        // when some batch failed, so partial success is kept locally. With three batches where
        // only the second fails, batches one and three are filed and the toast reports failure.
        // movedRecords is cleared afterwards and the sheet closes.
        moveRecordsToFolder(folder, movedRecords, allMovedRecords);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hide();
        }
        if (success) {
            ToastUtil.postShortCustomToast("已移动至【" + folder.getFolderName() + "】文件夹");
        } else {
            ToastUtil.postShortCustomToast("移动失败");
        }
        movedRecords.clear();
        dismiss();

    }


    /**
     * Emits positional notifications for small changes and falls back to notifyDataSetChanged
     * otherwise. List index 0 is left out of all id matching, and ids are mapped to list indexes,
     * which adjustPosition shifts to adapter positions. A full refresh is used when the old list
     * is empty or the sizes less one differ by more than 5. It is also used when only one of the
     * lists has at most one item, when both do, when no id was added or removed, or when more than
     * 5 ids changed in total.
     */
    private void diffNotifyFolderList(List<FolderInfo> oldList, List<FolderInfo> newList) {
        if (oldList == null || oldList.isEmpty()) {
            // 原本是空的，直接完全刷新
            if (folderAdapter != null) {
                folderAdapter.notifyDataSetChanged();
            }
            return;
        }

        int oldSize = oldList.size();
        int newSize = newList.size();

        int oldSizeWithoutAll = Math.max(0, oldSize - 1);
        int newSizeWithoutAll = Math.max(0, newSize - 1);

        // 判断是否变化太大，变化太大时使用 notifyDataSetChanged
        if (Math.abs(oldSizeWithoutAll - newSizeWithoutAll) > 5) {
            if (folderAdapter != null) {
                folderAdapter.notifyDataSetChanged();
            }
            return;
        }

        // Each flag is true when its list has at most one item, i.e. nothing beyond index 0.
        boolean oldHasAll = oldSizeWithoutAll == 0;
        boolean newHasAll = newSizeWithoutAll == 0;

        // 只剩第一项的状态发生变化时，使用 notifyDataSetChanged
        if (oldHasAll != newHasAll) {
            if (folderAdapter != null) {
                folderAdapter.notifyDataSetChanged();
            }
            return;
        }

        // 新旧列表都只有第一项时，也全量刷新
        if (oldHasAll && newHasAll) {
            if (folderAdapter != null) {
                folderAdapter.notifyDataSetChanged();
            }
            return;
        }

        // 构建 ID 索引映射以便快速查找
        // Key: FolderID, Value: Index in list
        Map<String, Integer> oldMap = new HashMap<>();
        // Null items and items with an empty folder id are skipped, so they never produce a
        // positional notification.
        for (int i = 1; i < oldList.size(); i++) {
            FolderInfo item = oldList.get(i);
            if (item != null && !TextUtils.isEmpty(item.getFolderId())) {
                oldMap.put(item.getFolderId(), i);
            }
        }

        Map<String, Integer> newMap = new HashMap<>();
        for (int i = 1; i < newList.size(); i++) {
            FolderInfo item = newList.get(i);
            if (item != null && !TextUtils.isEmpty(item.getFolderId())) {
                newMap.put(item.getFolderId(), i);
            }
        }

        // 找出删除项
        List<FolderInfo> removedItems = new ArrayList<>();
        for (int i = 1; i < oldList.size(); i++) {
            FolderInfo item = oldList.get(i);
            if (item != null && !TextUtils.isEmpty(item.getFolderId()) && !newMap.containsKey(item.getFolderId())) {
                removedItems.add(item);
            }
        }

        // 找出新增项 (New)
        List<FolderInfo> addedItems = new ArrayList<>();
        for (int i = 1; i < newList.size(); i++) {
            FolderInfo item = newList.get(i);
            if (item != null && !TextUtils.isEmpty(item.getFolderId()) && !oldMap.containsKey(item.getFolderId())) {
                addedItems.add(item);
            }
        }

        // 没有增删或差异超过5条时，直接全量刷新
        if (removedItems.isEmpty() && addedItems.isEmpty()) {
            if (folderAdapter != null) {
                folderAdapter.notifyDataSetChanged();
            }
            return;
        }

        int totalChange = removedItems.size() + addedItems.size();
        if (totalChange > 5) {
            if (folderAdapter != null) {
                folderAdapter.notifyDataSetChanged();
            }
            return;
        }

        // Bounds for removal positions: oldLimit is the number of old items past index 0 plus 2
        // with the all-folder row, or plus 1 without it.
        int currentAdapterSizeOld = folderAdapter.getItemCount();
        int oldLimit = oldSizeWithoutAll + (folderAdapter.hasAllFolder() ? 2 : 1);

        // 处理删除：先算出删除项对应的 Adapter Index，按索引从大到小删除，避免后续索引错位
        List<Integer> validRemoveIndices = new ArrayList<>();
        // With the all-folder row on, old list [X, A, B, C] and new list [X, A, C, D] remove B and
        // add D. B's raw index 2 becomes adapter position 3, which is below oldLimit 3 + 2 = 5, so
        // notifyItemRemoved(3) is sent.
        for (FolderInfo item : removedItems) {
            String id = item.getFolderId();
            if (!TextUtils.isEmpty(id) && oldMap.containsKey(id)) {
                int rawIndex = oldMap.get(id);// 1.. n
                // 在旧列表上映射位置
                int newIndex = adjustPosition(rawIndex, oldList.size());

                if (newIndex >= 0 && newIndex < oldLimit && newIndex < currentAdapterSizeOld) {
                    validRemoveIndices.add(newIndex);
                }
            }
        }
        // Removals are notified from the highest position down, so each removal leaves the
        // positions still to be removed unchanged.
        validRemoveIndices.sort((a, b) -> compareDescending(a, b));

        for (Integer idx : validRemoveIndices) {
            if (idx >= 0 && idx < currentAdapterSizeOld) { // 再次确保安全
                if (folderAdapter != null) {
                    folderAdapter.notifyItemRemoved(idx);
                }
            }
        }

        int newLimit = newSizeWithoutAll + (folderAdapter.hasAllFolder() ? 2 : 1);

        // 处理插入：先算出新增项在最终列表中的位置，再按 index 从小到大插入
        List<PositionShift> insertOps = new ArrayList<>();
        for (FolderInfo item : addedItems) {
            String id = item.getFolderId();
            if (!TextUtils.isEmpty(id) && newMap.containsKey(id)) {
                int rawIndex = newMap.get(id);
                int newIndex = adjustPosition(rawIndex, newList.size());

                // 在它之前有多少个被删除了的项，它的位置就要往前靠多少个索引
                int offsetBefore = 0;
                // Each notified removal before the target position moves it one place up. In the
                // example, D's raw index 3 becomes position 4; the removal at 3 lies before it, so
                // D is inserted at 3, which is below newLimit 5.
                for (Integer rm : validRemoveIndices) {
                    if (rm < newIndex) {
                        offsetBefore++;
                    }
                }
                int trueNewIndex = newIndex - offsetBefore;

                if (trueNewIndex >= 0 && trueNewIndex < newLimit) {
                    insertOps.add(new PositionShift(trueNewIndex, rawIndex));
                }
            }
        }
        // Inserts are notified from the lowest position up, so each one lands where the final list
        // has it.
        insertOps.sort((a, b) -> compareByIndex(a, b)); // 按目标位置从小到大排序

        // 顺次执行插入
        for (PositionShift op : insertOps) {
            int targetInsertPos = op.index;
            if (targetInsertPos >= 0) {
                if (folderAdapter != null) {
                    folderAdapter.notifyItemInserted(targetInsertPos);
                }
            }
        }

        // 新旧列表都有的项，通知内容变化
        for (String id : newMap.keySet()) {
            // Ids present in both lists get notifyItemChanged at their shifted position. In the
            // example, A goes to 2, and C's position 3 has no removal strictly before it, so C
            // stays at 3. HashMap key order does not matter here, since change notifications do
            // not move items.
            if (oldMap.containsKey(id)) {
                int rawIndex = newMap.get(id);
                int newIndex = adjustPosition(rawIndex, newList.size());

                int offsetBefore = 0;
                for (Integer rm : validRemoveIndices) {
                    if (rm < newIndex) {
                        offsetBefore++;
                    }
                }
                int trueIdx = newIndex - offsetBefore;

                if (trueIdx >= 0 && trueIdx < newLimit) {
                    if (folderAdapter != null) {
                        folderAdapter.notifyItemChanged(trueIdx);
                    }
                }
            }

        }


    }


    /**
     * Adds one when the adapter has the all-folder row, which shifts ordinary folders down by one;
     * listSize does not affect the result.
     */
    private int adjustPosition(int rawIndex, int listSize) {
        if (folderAdapter.hasAllFolder()) {
            // 有全部文件夹时，普通文件夹索引需要 +1
            return rawIndex + 1;
        } else {
            // 没有全部文件夹时，普通文件夹索引不需要加 1
            return rawIndex;
        }
    }


    /**
     * Parses the number after the last hyphen, or the whole id if it has no hyphen: a-b-1700 gives
     * 1700 and 1800 gives 1800. Any parse failure gives 0, e.g. x-y. A trailing hyphen, as in
     * abc-, leaves split with one part, so the whole id is parsed, fails and gives 0. Null or
     * empty ids give 0 without parsing.
     */
    private long parseFolderTime(String folderId) {
        if (TextUtils.isEmpty(folderId)) return 0;
        try {
            // 带"-"时取最后一段作为时间戳
            if (folderId.contains("-")) {
                String[] parts = folderId.split("-");
                if (parts.length > 1) {
                    return Long.parseLong(parts[parts.length - 1]);
                }
            }
            // 否则把folderId本身当作时间戳
            return Long.parseLong(folderId);
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * applyInProgress blocks repeated taps. It is set only after the network check, so being
     * offline just restores the normal panel without locking it. After a successful apply it stays
     * set until ApplyCallback finishes; reject and error clear it inside the callback.
     */
    private void applyAutoOrganizeResult(String taskId, String applyStatus, QueryAutoOrganize rs) {
        if (applyInProgress) {

            WzhLog.e("kxy", "AI整理操作正在进行中，忽略重复点击");
            return;
        }
        WzhLog.e("kxy", "applyAutoOrganizeResult  ");

        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.new_net_error));

            if (aiFolderLayout != null) {
                aiFolderLayout.showNormal();
            }
            return;
        }

        applyInProgress = true;
        // applyStatus is either apply or reject and is sent as the action; both callbacks branch
        // on the same string.
        FolderNetService.getInstance().applyOrRejectAutoOrganize(taskId, applyStatus, new FolderNetService.ApplyResultCallback() {
            @Override
            public void onApplySuccess(ApplyFolderResult result) {

                WzhLog.e("kxy", "AI整理" + (applyStatus.equals("apply") ? "应用" : "拒绝") + "成功，任务ID: " + taskId);
                HashMap<String, String> map = new HashMap<>();
                map.put("success", "1");
                map.put("taskId", taskId);
                IDataUtils.reportEventInModule("AF0", "AF00007", map);
                // The manager's cached organize state is cleared after either action succeeds.
                if (aiOrganizeManager != null) {
                    aiOrganizeManager.clear();
                }
                if (applyStatus.equals("apply")) {

                    LogQueue.getInstance().log("应用成功" + taskId);

                    // Only a non-empty move list triggers the folder refetch and the local filing.
                    List<ApplyFolderResult.MoveFileResultListDTO> moveFileResultList = result.getMoveFileResultList();
                    LogQueue.getInstance().log("数据：" + new Gson().toJson(result));
                    if (moveFileResultList != null && !moveFileResultList.isEmpty()) {
                        applyMoveFileResults(moveFileResultList);
                    }
                    // applyInProgress 在刷新完成后重置
                } else if (applyStatus.equals("reject")) {

                    applyInProgress = false;
                    //放弃的话，直接隐藏
                    if (aiFolderLayout != null) {
                        aiFolderLayout.hide();
                    }
                }
            }

            @Override
            public void onApplyError(String error, String code) {
                if (aiFolderLayout != null) {
                    aiFolderLayout.showNormal();
                }

                // Code 890011 gets its own toast about the folder count limit, and every other
                // code gets an apply or reject failure toast. The panel's applied marker is
                // cleared and a failure event is reported before the flag is released.
                if (code.equals("890011")) {
                    ToastUtil.postShortCustomToast("文件夹数量超限，创建失败");
                } else {
                    if (applyStatus.equals("apply")) {
                        if (aiFolderLayout != null) {
                            aiFolderLayout.showNormal();
                        }

                        ToastUtil.showShortTextToast("应用失败");
                    } else {
                        ToastUtil.showShortTextToast("放弃失败");
                    }
                }
                if (aiFolderLayout != null) {
                    aiFolderLayout.clearApplied();
                }


                WzhLog.e("kxy", "AI整理" + (applyStatus.equals("apply") ? "应用" : "拒绝") + "失败，任务ID: " + taskId + ", 错误: " + error);

                // 清除应用状态标记
                if (aiFolderLayout != null) {
                    aiFolderLayout.clearApplied();
                }


                HashMap<String, String> map = new HashMap<>();
                map.put("success", "0");
                map.put("taskId", taskId);
                IDataUtils.reportEventInModule("AF0", "AF00007", map);


                applyInProgress = false;
            }
        });
    }

    /**
     * Rename path: opens the add-folder dialog preloaded with the folder.
     */
    private void showAddFolderDialog(FolderInfo info) {
        showAddFolderWith(info);
    }


    /**
     * The folder list is fetched from the server first; ApplyCallback does the local filing once
     * that fetch succeeds.
     */
    private void applyMoveFileResults(List<ApplyFolderResult.MoveFileResultListDTO> moveResults) {
        FolderNetService.getInstance().fetchFolderList(new ApplyCallback(moveResults));


    }


    /**
     * Receives the outcome of the folder list refetch started by applyMoveFileResults and holds
     * the move results until that outcome arrives.
     */
    private class ApplyCallback implements FolderNetService.FolderListCallback {

        private final List<ApplyFolderResult.MoveFileResultListDTO> moveResults;

        ApplyCallback(List<ApplyFolderResult.MoveFileResultListDTO> moveResults) {
            this.moveResults = moveResults;
        }

        @SuppressLint("CheckResult")
        @Override
        public void onSuccess() {
            // Off the main thread, indexes the cached records by order id, where a later record
            // with the same order id replaces an earlier one, then files each returned order id
            // into its target folder; ids not found locally are only logged. loadFolders runs
            // after all records are filed. On the main thread the list is redrawn with animation
            // and the panel hidden, and 400 ms later the panel is reset and applyInProgress
            // released. The toast, ApplyFinishedEvent and scroll to the top follow at once.
            Disposable applyDisposable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                        try {
                            List<RecordInfo> records = FolderManager.getInstance().getRecordsOfFolder("");
                            Map<String, RecordInfo> orderIdMap = new HashMap<>();
                            for (RecordInfo info : records) {
                                if (!TextUtils.isEmpty(info.getOrderId())) {
                                    orderIdMap.put(info.getOrderId(), info);
                                }
                            }
                            for (ApplyFolderResult.MoveFileResultListDTO listDTO : moveResults) {
                                String folderId = listDTO.getFolderId();
                                List<ApplyFolderResult.MoveFileResultListDTO.OrderAudioInfoListDTO> infoList = listDTO.getOrderAudioInfoList();
                                if (infoList != null && !infoList.isEmpty()) {
                                    for (ApplyFolderResult.MoveFileResultListDTO.OrderAudioInfoListDTO orderAudioInfo : infoList) {
                                        String orderId = orderAudioInfo.getOrderId();
                                        if (!TextUtils.isEmpty(orderId)) {
                                            RecordInfo record = orderIdMap.get(orderId);
                                            if (record != null) {
                                                FolderManager.getInstance().addRecordToFolder(folderId, record);
                                            } else {
                                                LogQueue.getInstance().log("本地找不到这条orderId：" + orderId);
                                            }
                                        }
                                    }
                                }
                            }
                            FolderManager.getInstance().loadFolders();
                            emitter.onNext(true);
                            emitter.onComplete();
                        } catch (Exception e) {
                            WzhLog.e("kxy", "applySuccess 处理数据时发生异常: " + e.getMessage());
                            e.printStackTrace();
                            emitter.onError(e);
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            b -> {
                                refreshFolderListWithAnim();

                                // 隐藏AI整理视图
                                if (aiFolderLayout != null) {
                                    aiFolderLayout.clearApplying();
                                    aiFolderLayout.hide();
                                }

                                // 延迟清除应用状态标记
                                if (mainHandler != null) {
                                    mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (aiFolderLayout != null) {
                                                aiFolderLayout.showNormal();
                                            }


                                            applyInProgress = false;
                                        }
                                    }, 400);
                                }


                                WzhLog.e("kxy", "isApplyingAutoOrganize false1 ");

                                ToastUtil.postShortCustomToast("应用成功");
                                EventBus.getDefault().post(new ApplyFinishedEvent());

                                if (recyclerView != null) {
                                    recyclerView.smoothScrollToPosition(0);
                                }
                            },
                            e -> {
                                // A failure in the local processing releases the flag at once and
                                // reports the apply as failed, even though the server call had
                                // succeeded.
                                applyInProgress = false;
                                if (aiFolderLayout != null) {
                                    aiFolderLayout.showNormal();
                                }

                                WzhLog.e("kxy", "applySuccess 处理失败: " + e.getMessage());
                                ToastUtil.postShortCustomToast("应用失败");
                                LogQueue.getInstance().log("applySuccess 处理失败: " + e.getMessage());
                            }
                    );
            disposables.add(applyDisposable);
        }

        @Override
        public void onError() {

            // The server-side apply already succeeded, so a failed refetch still shows the success
            // toast and hides the panel, then posts RefreshEvent.
            applyInProgress = false;
            if (aiFolderLayout != null) {
                aiFolderLayout.showNormal();
            }


            if (aiFolderLayout != null) {
                aiFolderLayout.hide();
            }
            LogQueue.getInstance().log("onFolderFail");
            ToastUtil.postShortCustomToast("应用成功");
            EventBus.getDefault().post(new RefreshEvent());

        }
    }

    /**
     * First of two confirmations. Its delete button opens the second dialog and dismisses this one
     * 200 ms later through a Handler bound to the calling thread's looper.
     */
    private void showDeleteFolderDialog(FolderInfo info) {
        WzhLog.e("kxy", "准备删除" + info.getFolderName());
        new TjDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle(ResourceUtils.getString(R.string.delete_folder_title))
                .setMessageText(ResourceUtils.getString(R.string.delete_folder_desc))
                .setLeftButton(ResourceUtils.getString(R.string.cancel), null)
                .setRightButtonWithColor(
                        getString(R.string.delete), R.color.color_FF4754,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface di, final int which) {

                                HashMap<String, String> map = new HashMap<>();
                                map.put("foldId", info.getFolderId());
                                map.put("name", info.getFolderName());
                                IDataUtils.reportEventInModule("AF0", "AF00013", map);

                                showDeleteFolderConfirm(info);

                                // 延迟关闭当前弹窗
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        di.dismiss();

                                    }
                                }, 200); // 延迟200ms
                            }
                        })
                .create().show();
    }

    /**
     * Second confirmation; it closes itself first and then starts the deletion.
     */
    private void showDeleteFolderConfirm(FolderInfo info) {
        new TjDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle(ResourceUtils.getString(R.string.delete_folder_title_confirm))
                .setMessageText(ResourceUtils.getString(R.string.delete_folder_desc))
                .setLeftButton(ResourceUtils.getString(R.string.cancel), null)
                .setRightButtonWithColor(
                        getString(R.string.delete_folder_confirm),
                        R.color.color_FF4754,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface di, final int which) {
                                di.dismiss();
                                HashMap<String, String> map = new HashMap<>();
                                map.put("foldId", info.getFolderId());
                                map.put("name", info.getFolderName());
                                IDataUtils.reportEventInModule("AF0", "AF00014", map);
                                LogQueue.getInstance().log("用户手动删除文件夹");
                                executeDeleteFolder(info);
                            }
                        })
                .create().show();
    }

    /**
     * Offline, the deletion is refused before any loading dialog appears. The simple name
     * FolderManager in this file refers to the imported app.cleanup class, so the same-package
     * class of that name is written out in full for deleteFolder. Its callbacks then update the
     * imported FolderManager and RecordInfoManager.
     */
    private void executeDeleteFolder(FolderInfo info) {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.showShortTextToast(ResourceUtils.getString(R.string.new_net_error));
            return;
        }
        loadingDialog = ProgressDialogHelper.create(ActivityStack.getTopActivityRef());
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        com.elsavia.tjapp.main.fold.FolderManager.getInstance().deleteFolder(info, new com.elsavia.tjapp.main.fold.FolderManager.FolderCallback() {
            @Override
            public void onSuccess(FolderInfo folderInfo) {

            }

            @Override
            public void onIdResult(String id) {

            }

            @Override
            public void onUpdated(FolderInfo folderInfo) {
                // 文件夹更新成功，不需要在这里处理UI更新
            }

            @Override
            public void onError(String s) {

            }

            @Override
            public void onDeleteSuccess(int flag, String folderId, List<FileDeleteResp.DeletedFileListDTO> fileResults) {
                loadingDialog.hide();
                WzhLog.e("kxy", "文件夹删除成功: " + folderId);
                // Copied before the loop below, which removes records from this folder as it goes.
                List<RecordInfo> recordsInFolder = new ArrayList<>(FolderManager.getInstance().getRecordsOfFolder(folderId));

                // 全部成功

                if (flag == 1) {
                    // flag 1 is treated as full success. All local records of the folder are
                    // deleted and removed from it, then the folder itself is deleted and
                    // CountHolder(1) is posted. An exception while removing records is logged, and
                    // the folder is still deleted.
                    try {
                        if (!recordsInFolder.isEmpty()) {
                            for (RecordInfo record : recordsInFolder) {

                                WzhLog.e("kxy", "删除没有orderId的文件: " + record.getFileId());
                                RecordInfoManager.getInstance().deleteRecord(record);
                                FolderManager.getInstance().removeRecordFromFolder(record.getFolderId(), record);
                            }
                        }
                    } catch (Exception e) {
                        WzhLog.e("kxy", "删除没有orderId的文件时发生异常: " + e.getMessage());
                        e.printStackTrace();
                    }

                    FolderManager.getInstance().deleteFolder(folderId);

                    // 显示成功提示
                    ToastUtil.postShortCustomToast("文件夹删除成功");
                    EventBus.getDefault().post(new CountHolder(1));
                } else if (flag == 0) {

                    // 部分失败
                    if (fileResults != null && !fileResults.isEmpty()) {
                        // flag 0 is treated as partial failure. Records are keyed by file id when
                        // they have no folder id and by order id otherwise, and the returned order
                        // ids pick the records to delete locally. The folder stays, a failure
                        // toast and CountHolder(2) follow, and the list is refreshed.
                        Map<String, RecordInfo> recordMap = new HashMap<>();
                        for (RecordInfo record : recordsInFolder) {
                            String key = TextUtils.isEmpty(record.getFolderId()) ? record.getFileId() : record.getOrderId();
                            recordMap.put(key, record);
                        }


                        List<RecordInfo> deletedRecords = new ArrayList<>();
                        for (FileDeleteResp.DeletedFileListDTO item : fileResults) {
                            deletedRecords.add(recordMap.get(item.getOrderId()));
                        }

                        for (RecordInfo record : deletedRecords) {
                            RecordInfoManager.getInstance().deleteRecord(record);
                            FolderManager.getInstance().removeRecordFromFolder(record.getFolderId(), record);
                        }
                    }
                    ToastUtil.postShortCustomToast("文件夹删除失败");
                    EventBus.getDefault().post(new CountHolder(2));
                    refreshFolderList();
                }
            }

            @Override
            public void onDeleteError(String folderId, String error) {
                loadingDialog.hide();
                // A failure whose message equals FolderNetService.networkErrorMsg gets the network
                // toast; any other failure gets the generic toast.
                if (!TextUtils.isEmpty(error) && error.equals(FolderNetService.networkErrorMsg)) {
                    ToastUtil.showShortTextToast(ResourceUtils.getString(R.string.new_net_error));
                } else {
                    ToastUtil.postShortCustomToast("文件夹删除失败");
                }
                WzhLog.e("kxy", "文件夹删除失败: " + folderId + ", 错误: " + error);
            }
        });
    }

    /**
     * The popup and its two entries are built once, rename at index 0 and delete at index 1. The
     * listeners are set again on every call so they capture the current position. Dismissing
     * clears the long-press mark on every folder and redraws the whole list.
     */
    private void showItemMenu(int deletePosition) {
        if (popupMenu == null) {
            popupMenu = new ActionPopupMenu(getActivity(), contentView);
            List<MenuItemConfig> list = new ArrayList<>();

            MenuItemConfig menuItem1 = new MenuItemConfig();
            menuItem1.setLabel("重命名");
            menuItem1.setTextColor(ResourceUtils.getColor(R.color.white));
            list.add(menuItem1);

            MenuItemConfig menuItem2 = new MenuItemConfig();
            menuItem2.setLabel("删除");
            menuItem2.setTextColor(ResourceUtils.getColor(R.color.color_ffff5f6a));
            list.add(menuItem2);
            popupMenu.setItems(list);
        }

        popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onDismiss() {
                if (folderList == null || folderList.isEmpty()) {
                    return;
                }

                for (int i = 0; i < folderList.size(); i++) {
                    FolderInfo info = folderList.get(i);
                    info.setLongClick(false);
                }
                if (folderAdapter != null) {
                    folderAdapter.notifyDataSetChanged();
                }
            }
        });

        popupMenu.setOnItemClickListener(new ActionPopupMenu.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int which) {
                // The position is checked again at click time, since the list may have been
                // refreshed while the menu was open.
                HashMap<String, String> map = new HashMap<>();

                // 添加更严格的索引检查
                if (folderList == null || folderList.isEmpty() || deletePosition < 0 || deletePosition >= folderList.size()) {
                    WzhLog.e("kxy", "folderList为空或deletePosition无效: folderList=" + (folderList == null ? "null" : folderList.size()) + ", deletePosition=" + deletePosition);
                    return;
                }

                if (which == 0) {
                    FolderInfo info = folderList.get(deletePosition);
                    showAddFolderDialog(info);
                    if (info != null) {
                        map.put("foldId", info.getFolderId());
                        map.put("name", info.getFolderName());
                    }
                    IDataUtils.reportEventInModule("AF0", "AF00011", map);

                } else if (which == 1) {
                    FolderInfo info = folderList.get(deletePosition);
                    showDeleteFolderDialog(info);

                    if (info != null) {
                        map.put("foldId", info.getFolderId());
                        map.put("name", info.getFolderName());
                    }
                    IDataUtils.reportEventInModule("AF0", "AF00012", map);

                }
            }
        });
        // A menu already on screen stays where it is rather than moving to the new touch point.
        if (!popupMenu.isShowing()) {
            popupMenu.showAt(touchPoint);
        }
    }

    /**
     * Offline, only a toast is shown; otherwise the pending records are passed as they are, which
     * is null in switch mode.
     */
    private void applyAiOrganize() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.new_net_error));

            return;
        }
        // 检查整理管理器是否存在
        if (aiOrganizeManager == null) {
            return;
        }
        aiOrganizeManager.startOrganize(pendingRecords);

    }


    /**
     * If the cached task has status failed, a new organize run is started. Otherwise the status is
     * queried again and the result is drawn through applyAiOrganizeStatus. For processing or
     * initialize, the animated view is shown and another query with the returned task id is
     * scheduled 5 s later. A failure shows the empty view for code 860992 and an error for other
     * codes, and the static icon returns.
     */
    private void retryAiStatusQuery() {

        if (AIOrganizeManager.getInstance().getCurrentOrganize() != null && AIOrganizeManager.getInstance().getCurrentOrganize().getTaskStatus().equals("failed")) {
            AIOrganizeManager.getInstance().getCurrentOrganize().getTaskId();

            applyAiOrganize();

        } else {
            if (aiOrganizeManager == null) {
                return;
            }
            aiOrganizeManager.retryQueryAIStatus(new FolderNetService.AutoOrganizeFullCallback() {
                @Override
                public void onQueryResult(String taskId, QueryAutoOrganize queryAutoOrganize) {

                    applyAiOrganizeStatus(queryAutoOrganize);
                    if (queryAutoOrganize != null) {
                        String status = queryAutoOrganize.getTaskStatus();
                        String applyStatus = queryAutoOrganize.getApplyStatus();

                        if ("processing".equals(status) || "initialize".equals(status)) {


                            if (aiFolderIcon != null) {
                                aiFolderIcon.setVisibility(View.GONE);
                            }
                            if (lottieView != null) {
                                lottieView.setVisibility(View.VISIBLE);
                            }

                            // 如果还在处理中，延迟后再次查询
                            if (mainHandler != null) {
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (aiOrganizeManager != null) {
                                            aiOrganizeManager.queryOrganizeStatus(taskId);
                                        }
                                    }
                                }, 5000);
                            }
                            return;
                        }
                    }
                }

                @Override
                public void onFailure(String taskId, String error, String errorCode) {
                    if (!TextUtils.isEmpty(errorCode) && errorCode.equals("860992")) {
                        if (aiFolderLayout != null) {
                            aiFolderLayout.showEmpty();
                        }
                    } else {
                        if (aiFolderLayout != null) {
                            aiFolderLayout.showError("出了点小状况");
                        }
                    }
                    if (aiFolderIcon != null) {
                        aiFolderIcon.setVisibility(View.VISIBLE);
                    }
                    if (lottieView != null) {
                        lottieView.setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    /**
     * Cuts the aligned lists into slices of at most 99: 250 items give ranges 0–99, 99–198 and
     * 198–250, and an empty list gives no batch. Each slice is copied into a new ArrayList, so the
     * batches do not depend on the source lists. records must be at least as long as items, which
     * buildMoveItems ensures by building one item per record.
     */
    private List<MoveBatch> splitIntoBatches(List<MoveItem> items, List<RecordInfo> records) {
        List<MoveBatch> batches = new ArrayList<>();
        final int batchSize = 99;
        int total = items.size();

        for (int i = 0; i < total; i += batchSize) {
            int end = Math.min(i + batchSize, total);
            List<MoveItem> batchItems = new ArrayList<>(items.subList(i, end));
            List<RecordInfo> batchRecords = new ArrayList<>(records.subList(i, end));
            batches.add(new MoveBatch(batchItems, batchRecords));
        }
        return batches;
    }

    /**
     * Ascending by target position, used to order the insert notifications.
     */
    private static int compareByIndex(PositionShift o1, PositionShift o2) {
        return Integer.compare(o1.index, o2.index);
    }

    /**
     * Descending, used to order the remove notifications.
     */
    private static int compareDescending(Integer a, Integer b) {
        return b.compareTo(a);
    }


    /**
     * index is the adapter position to insert at after the removal shifts; originalIndex is the
     * raw list index it came from.
     */
    private static class PositionShift {
        int index;
        int originalIndex;

        PositionShift(int index, int originalIndex) {
            this.index = index;
            this.originalIndex = originalIndex;
        }
    }

    /**
     * Turns either outcome of one response into exactly one BatchResult followed by completion, so
     * the concatMap in executeBatchMove moves on to the next batch either way.
     */
    private class BatchMoveCallback extends ResultCallback<Object> {
        private ObservableEmitter<Object> emitter;
        private MoveBatch batch;

        BatchMoveCallback(boolean showToast, ObservableEmitter<Object> emitter, MoveBatch batch) {
            super(showToast);
            this.emitter = emitter;
            this.batch = batch;
        }

        @Override
        protected void onSuccess(Object o) {
            emitter.onNext(new BatchResult(batch, true));
            emitter.onComplete();
        }

        @Override
        protected void onFailure(String errorCode, String errorMessage) {
            WzhLog.e("kxy", "executeBatchMove: batch failed, code=" + errorCode + ", msg=" + errorMessage);
            emitter.onNext(new BatchResult(batch, false));
            emitter.onComplete();

        }

    }

    /**
     * Gives handleBatchError an ErrorConsumer with no action of its own.
     */
    private class BatchMoveErrorHandler extends ErrorConsumer {

        @Override
        public void onError() {
        }
    }

    /**
     * Implemented by the caller to learn that the sheet was dismissed; called from onDismiss.
     */
    public interface Dismissible {
        void dismiss();
    }

    /**
     * Called after records are filed into a folder, both after batch moves and after local-only
     * moves.
     */
    public interface FolderMoveCallback {
        void onMoved(FolderInfo folder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fold_list;
    }

    /**
     * Undoes what initView registered: both FolderManager listeners, the AI listener and EventBus.
     * Removing all handler callbacks also drops pending 5-second polls, animation stops and the
     * 400 ms post-apply reset, which is why applyInProgress is cleared here too. Disposing the
     * subscriptions abandons any move in progress before finishMove can run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // 移除监听器引用
        if (folderChangeListener != null) {
            FolderManager.getInstance().removeOnFolderChangeListener(folderChangeListener);
            folderChangeListener = null;
        }
        if (classificationListener != null) {
            FolderManager.getInstance().removeOnClassificationOverChangeListener(classificationListener);
            classificationListener = null;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (aiOrganizeManager != null) {
            aiOrganizeManager.setOnAIOrganizeListener(null);
        }

        // 清理文件夹列表和相关引用
        if (folderList != null) {
            folderList.clear();
            folderList = null;
        }

        if (pendingRecords != null) {
            pendingRecords.clear();
            pendingRecords = null;
        }

        //  取消所有订阅
        if (disposables != null) {
            disposables.dispose();
        }

        // 清理移动列表
        if (movedRecords != null) {
            movedRecords.clear();
        }


        // 清理UI相关引用
        recyclerView = null;
        folderAdapter = null;
        addFolderDialog = null;
        aiFolderIcon = null;
        aiFolderLayout = null;

        // 清理其他引用
        popupMenu = null;
        moveCallback = null;
        touchPoint = null;

        // 重置状态变量
        applyInProgress = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * The listener is told before the superclass handles the dismissal.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // 通知监听器 Dialog 已关闭
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
        super.onDismiss(dialog);

    }

    /**
     * Delivered on the main thread. Both dialogs close with state loss allowed, so logging out
     * still works after the activity has saved its state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginOutEvent event) {
        if (addFolderDialog != null) {
            addFolderDialog.dismissAllowingStateLoss();
            addFolderDialog = null;
        }
        dismissAllowingStateLoss();
    }
}
