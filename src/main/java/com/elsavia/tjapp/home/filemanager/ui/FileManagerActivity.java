/*
 * Lets the user select recordings from a list and either delete them or move them into a folder. A
 * second mode preselects the records that FolderManager reports as waste and shows an animated
 * batch panel. A delete splits the selection in two: records without an order id are removed only
 * on the device, and the order ids of the others go to the view model in batches of 200 that run
 * one after another. Records the server confirms are matched back by order id and collected,
 * together with the device-only ones, in deletedList. finishBatchDelete then removes them all on
 * an IO thread and refreshes the list, selection and title on the main thread. recordList is
 * shared with the adapter and changed in place, and hasFailure and localOnly live for a single
 * delete flow and are reset when it ends.
 */
package com.elsavia.tjapp.home.filemanager.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsEvents;
import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.ReadyCallback;
import com.elsavia.tjapp.ViewContract;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.DeleteOrderBean;
import com.elsavia.tjapp.entity.DeleteOrderListBean;
import com.elsavia.tjapp.entity.DeleteOrderResponse;
import com.elsavia.tjapp.entity.response.FolderInfo;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.home.filemanager.dialog.FileManagerDeleteDialog;
import com.elsavia.tjapp.main.fold.FolderManagerDialog;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.DensityUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import app.databinding.TitleListBinding;
import ui.divider.DividerItemDecoration;
import events.FileManagerEvent;
import app.data.RefreshEvent;
import app.cleanup.FolderManager;
import log.AppLogger;
import certification.SharedPrefsUtil;
import app.recordlist.RecordListAdapter;
import app.filelist.RecordManager;
import app.cache.RecordInfoManager;
import app.order.DeleteOrderViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Binds a DeleteOrderViewModel and a TitleListBinding layout, and handles clicks itself so that
 * the panel buttons and the close icon all go through onClick by view id.
 */
public class FileManagerActivity extends BaseVMActivity<DeleteOrderViewModel, TitleListBinding> implements ViewContract, View.OnClickListener {

    /**
     * Passed to the RecordListAdapter constructor, so every clear, addAll or remove here changes
     * what the list shows. Each such change must be followed by an adapter notify call.
     */
    private List<RecordInfo> recordList = new ArrayList<>();
    private RecordListAdapter adapter;
    /**
     * Collects the records that one delete flow will remove locally: device-only records first,
     * then network records the server confirmed. It is cleared when a delete is clicked and again
     * after the local removal finishes or fails.
     */
    private List<RecordInfo> deletedList = new ArrayList<>();
    private final int requestCode = 273;
    private List<RecordInfo> pendingList = new ArrayList<>();
    /**
     * 2 AI清理入口的批量删除
     * 1 批量管理入口的批量删除
     */
    private int deleteModel = 1;
    /**
     * Kept so a FileManagerEvent of type 1 can dismiss the dialog before the screen closes. It is
     * looked up again by fragment tag each time it is shown.
     */
    private FolderManagerDialog folderDialog;
    private String deleteSource = "";
    private String deleteTag = "";
    /**
     * Holds the subscription of the most recent background local delete, so onDestroy can stop its
     * callbacks from touching views.
     */
    private Disposable queryDisposable;
    /**
     * Collects the batch-delete chains so that onDestroy disposes any request still in flight.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Null until the first refreshWasteAudioList callback arrives. In mode 2 every recordList
     * entry contained here gets selected, and deleted records are taken out of it.
     */
    private List<RecordInfo> wasteList;

    /**
     * Only one selection pass may be pending: updateSelectionState disposes the previous one
     * before it starts a new one.
     */
    private Disposable selectionDisposable;

    /**
     * Orders and records are sliced with the same index range, so orders.get(i) always belongs to
     * records.get(i).
     */
    static class DeleteBatch {
        List<DeleteOrderBean> orders;
        List<RecordInfo> records;

        DeleteBatch(List<DeleteOrderBean> orders, List<RecordInfo> records) {
            this.orders = orders;
            this.records = records;
        }
    }

    /**
     * A request error or a server-side failure gives success false with a null response. A reply
     * whose success list is empty keeps its response but still has success false.
     */
    static class BatchResult {
        DeleteBatch batch;
        boolean success;
        DeleteOrderResponse response;

        BatchResult(DeleteBatch batch, boolean success, DeleteOrderResponse response) {
            this.batch = batch;
            this.success = success;
            this.response = response;
        }
    }


    /**
     * Nothing is loaded here; records and the waste list are fetched in initView.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_manager;
    }

    /**
     * Stored in fields so that a new collapse, or onDestroy, can cancel a collapse that is still
     * running.
     */
    private ValueAnimator collapseWidthAnimator;
    private ValueAnimator collapseMarginAnimator;
    private ValueAnimator fadeOutAnimator;


    /**
     * Stored for the same reason as the collapse animators, so that cancelExpandAnimators and
     * onDestroy can reach them.
     */
    private ValueAnimator expandWidthAnimator;
    private ValueAnimator expandMarginAnimator;
    private ValueAnimator fadeInAnimator;


    /**
     * Before the screen closes, the current selection is handed to RecordManager.clearSelection.
     * This happens only when the selection is not empty.
     */
    @Override
    public void finish() {
        if (adapter != null && !CollectionUtils.isListEmpty(adapter.getSelection())) {
            RecordManager.getInstance().clearSelection(adapter.getSelection());
        }
        super.finish();
    }


    /**
     * The view model is attached first because the delete flow calls it. deleteModel is read from
     * the intent before any async callback checks it, and the batch panel is only decided after
     * both the records and the waste list have arrived.
     */
    @Override
    protected void initView() {
        viewModel = new DeleteOrderViewModel();
        viewModel.attachView(this);
        binding.titleBar.boldTitle();
        Intent intent = getIntent();
        // An intent with delete_model set to 2 opens the screen in AI-clean mode. Without the
        // extra, the default value 1 stays.
        if (intent != null && intent.hasExtra("delete_model")) {
            deleteModel = intent.getIntExtra("delete_model", 1);
        }
        setupRecyclerView();

        updateRightIconState();

        // An empty or null result leaves recordList as it was. A non-empty one replaces it, and
        // every selected flag is reset so no earlier selection carries over.
        RecordManager.getInstance().getRecordsAsync(new RecordManager.RecordsCallback() {
            @Override
            public void onResult(List<RecordInfo> recordsList) {
                if (!CollectionUtils.isListEmpty(recordsList)) {
                    recordList.clear();
                    recordList.addAll(recordsList);
                    for (RecordInfo info : recordList) {
                        info.setSelected(false);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The waste list is fetched only after the records, so that updateSelectionState
                // can match waste entries against the records just loaded.
                FolderManager.getInstance().refreshWasteAudioList(new FolderManager.FilterCallback() {
                    @Override
                    public void onWasteFiltered(List<RecordInfo> waste) {
                        wasteList = waste;

                        // 根据当前模式决定批量区域是否显示
                        updateBatchViewVisibility();

                        // 如果当前是 AI 清理模式，刷新选中状态，并播放入场动画
                        if (deleteModel == 2 && !CollectionUtils.isListEmpty(wasteList)) {
                            // false is passed as the smooth flag, so any scroll to the first
                            // selected row is an immediate jump instead of an animation.
                            updateSelectionState(false);
                            // The 150 ms delay gives the views just made visible time to lay out
                            // before positions are measured. The destroyed/finishing check covers
                            // the case where the screen closes during the wait.
                            binding.separatorView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isDestroyed() && !isFinishing()) {
                                        animateEnterBatchMode();
                                    }
                                }
                            }, 150);
                        }
                    }
                });
            }
        });

        // All four views go through onClick, which dispatches on the view id.
        binding.headerText.setOnClickListener(this);
        binding.contentText.setOnClickListener(this);
        binding.footerText.setOnClickListener(this);
        binding.rightIcon.setOnClickListener(this);
        /* 设置面板点击事件，点击时不做任何操作 */
        binding.separatorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击面板时不做任何操作
                // 这样可以避免点击事件穿透到整个布局
            }
        });
        waitLayerD.setCancelable(false);
        // EventBus rejects a second register call for the same subscriber, so registering only
        // when not already registered keeps this from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (binding.titleBar.getIvRight() != null) {
            // The title's right icon switches to AI-clean mode. If either the waste list or the
            // record list is empty, only a toast is shown.
            binding.titleBar.getIvRight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IDataUtils.trackClick((Context) weakReference.get(), "AF00017", "AF0");
                    if (CollectionUtils.isListEmpty(wasteList) || CollectionUtils.isListEmpty(recordList)) {
                        ToastUtil.postShortCustomToast("未筛选到短于1分钟的音频");
                        return;
                    }
                    enterAiCleanMode();
                }
            });
        }
        // 初始化批量区域（未开启前不展示）
        binding.separatorView.post(new Runnable() {
            @Override
            public void run() {
                applyBatchLayoutInstant();
            }
        });
    }

    /**
     * The icon is disabled while the th_app_visitor preference is true. The preference defaults to
     * true when it has never been written.
     */
    private void updateRightIconState() {
        boolean isVisitor = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true);
        binding.titleBar.getIvRight().setEnabled(!isVisitor);
    }

    /**
     * Puts the panel into its collapsed state at once, with the same width as headerText and the
     * same left offset, with no animation. Example: headerText at screen x 80 and separatorView at
     * screen x 20 give a width equal to headerText's width and a leftMargin of 60.
     */
    private void applyBatchLayoutInstant() {
        int[] headerTextLocation = new int[2];
        binding.headerText.getLocationOnScreen(headerTextLocation);
        int headerTextWidth = binding.headerText.getWidth();
        if (headerTextWidth <= 0) {
            // measure(0, 0) passes UNSPECIFIED for both dimensions, which gives the wrap-content
            // size of a view that has not been laid out yet. If that is still 0, 100dp is used
            // instead.
            binding.headerText.measure(0, 0);
            headerTextWidth = binding.headerText.getMeasuredWidth();
        }
        if (headerTextWidth <= 0) {
            headerTextWidth = DensityUtils.dip2px(this, 100.0F);
        }
        int expandedWidth = headerTextWidth;

        int[] separatorLocation = new int[2];
        binding.separatorView.getLocationOnScreen(separatorLocation);
        int headerTextLeft = headerTextLocation[0] - separatorLocation[0];

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int originalMargin = DensityUtils.dip2px(this, 20.0F);
        int containerWidth = screenWidth - originalMargin - originalMargin;
        int expandedLeftMargin = headerTextLeft;

        ConstraintLayout.LayoutParams separatorParams = (ConstraintLayout.LayoutParams) binding.separatorView.getLayoutParams();
        // If the view has no layout params yet, new ones are created with a MATCH_PARENT height so
        // the width and margin can still be applied.
        if (separatorParams == null) {
            separatorParams = new ConstraintLayout.LayoutParams(expandedWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            separatorParams.width = expandedWidth;
        }
        separatorParams.leftMargin = expandedLeftMargin;
        binding.separatorView.setLayoutParams(separatorParams);
    }

    /**
     * The panel is shown only in mode 2 when there is at least one waste record. In every other
     * case it is hidden.
     */
    private void updateBatchViewVisibility() {
        if (deleteModel == 2 && !CollectionUtils.isListEmpty(wasteList)) {
            showBatchViews();
        } else {
            hideBatchViews();
        }
    }

    /**
     * Enables the three action views, and shows the selected count in the title, only when the
     * adapter's selection is not empty. If adapter is null, nothing changes.
     */
    private void updateActionButtons() {
        if (adapter != null) {
            if (!CollectionUtils.isListEmpty(adapter.getSelection())) {
                binding.footerText.setEnabled(true);
                binding.headerText.setEnabled(true);
                binding.contentText.setEnabled(true);
                binding.titleBar.setTitle("已选 " + adapter.getSelection().size());
            } else {
                binding.footerText.setEnabled(false);
                binding.headerText.setEnabled(false);
                binding.contentText.setEnabled(false);
                binding.titleBar.setTitle("文件批量处理");
            }
        }
    }

    /**
     * The tv_delete and tv_ai_delete ids both start the same delete path. tv_move starts a move.
     * iv_close leaves AI-clean mode and then brings the buttons in line with the cleared
     * selection.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_delete) {
            onDeleteClicked();
        } else if (v.getId() == R.id.tv_move) {
            onMoveClicked();
        } else if (v.getId() == R.id.tv_ai_delete) {
            onDeleteClicked();
        } else if (v.getId() == R.id.iv_close) {
            exitBatchMode();
            updateActionButtons();
        }
    }

    /**
     * Each animator is cancelled, its listeners are removed and its field is cleared, so no update
     * callback reaches the views after destruction. Pending view runnables and Rx subscriptions
     * are dropped for the same reason.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (collapseWidthAnimator != null) {
            collapseWidthAnimator.cancel();
            collapseWidthAnimator.removeAllUpdateListeners();
            collapseWidthAnimator.removeAllListeners();
            collapseWidthAnimator = null;
        }
        if (collapseMarginAnimator != null) {
            collapseMarginAnimator.cancel();
            collapseMarginAnimator.removeAllUpdateListeners();
            collapseMarginAnimator.removeAllListeners();
            collapseMarginAnimator = null;
        }
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
            fadeOutAnimator.removeAllUpdateListeners();
            fadeOutAnimator.removeAllListeners();
            fadeOutAnimator = null;
        }

        if (expandWidthAnimator != null) {
            expandWidthAnimator.cancel();
            expandWidthAnimator.removeAllUpdateListeners();
            expandWidthAnimator.removeAllListeners();
            expandWidthAnimator = null;
        }
        if (expandMarginAnimator != null) {
            expandMarginAnimator.cancel();
            expandMarginAnimator.removeAllUpdateListeners();
            expandMarginAnimator.removeAllListeners();
            expandMarginAnimator = null;
        }
        if (fadeInAnimator != null) {
            fadeInAnimator.cancel();
            fadeInAnimator.removeAllUpdateListeners();
            fadeInAnimator.removeAllListeners();
            fadeInAnimator = null;
        }
        if (hideRunnable != null) {
            binding.separatorView.removeCallbacks(hideRunnable);
            hideRunnable = null;
        }
        if (scrollRunnable != null) {
            binding.listView.removeCallbacks(scrollRunnable);
            scrollRunnable = null;
        }
        // Disposing this stops the observer of a running background delete, so its onComplete can
        // no longer change lists or views.
        if (queryDisposable != null && !queryDisposable.isDisposed()) {
            queryDisposable.dispose();
            queryDisposable = null;
        }
        if (selectionDisposable != null && !selectionDisposable.isDisposed()) {
            selectionDisposable.dispose();
        }
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * processBatchResult and onAllBatchesError only ever set this to true. executeBatchDelete
     * resets it before the batches start, and finishBatchDelete resets it at the end.
     */
    private boolean hasFailure = false;

    /**
     * A selected record with an empty order id exists only on the device; the others also need a
     * server delete. Example: order ids "", "a1" and "b2" give one local record and two network
     * records. Network and login are checked only when there is a network record, so a device-only
     * delete works offline.
     */
    private void onDeleteClicked() {
        // Clearing here keeps records left over from a previous flow from being deleted again.
        deletedList.clear();
        List<RecordInfo> selection = adapter.getSelection();
        List<RecordInfo> localList = new ArrayList<>();
        List<RecordInfo> networkList = new ArrayList<>();
        for (RecordInfo item : selection) {
            if (TextUtils.isEmpty(item.getOrderId())) {
                localList.add(item);
            } else {
                networkList.add(item);
            }
        }
        AppLogger.error("FileManagerActivity", "localList.size == " + localList.size());
        AppLogger.error("FileManagerActivity", "networkList.size == " + networkList.size());
        if (!networkList.isEmpty()) {
            // 网络文件需要联网且已登录
            final boolean isAlreadyConnectNetWork = NetworkUtils.isNetworkConnected();
            final boolean isHasLoggin = AccountManager.getInstance().isLogin();
            if (!isAlreadyConnectNetWork) {
                ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.new_net_error));
                return;
            }
            if (!isHasLoggin) {
                ToastUtil.postShortCustomToast("未登录");
                return;
            }
        }
        // Mode 2 asks for confirmation twice through showConfirmDeleteDialog. Mode 1 shows a
        // single default dialog.
        if (deleteModel == 2) {
            showConfirmDeleteDialog(localList, networkList);
        } else {
            FileManagerDeleteDialog dialog = new FileManagerDeleteDialog(this, R.style.TjDialog);
            dialog.setCallback(new FileManagerDeleteDialog.DeleteListener() {
                @Override
                public void onConfirm() {
                    // deleteSource and deleteTag are reset before each flow starts.
                    dialog.dismiss();
                    deleteSource = "";
                    deleteTag = "";
                    startDeleteFlow(localList, networkList);
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * The count in the message is read from the selection when the dialog opens. Confirming only
     * moves on to the second dialog.
     */
    private void showConfirmDeleteDialog(List<RecordInfo> localList, List<RecordInfo> networkList) {
        String content = "删除" + adapter.getSelection().size() + "个文件？";
        FileManagerDeleteDialog dialog = new FileManagerDeleteDialog(this, R.style.TjDialog, content, "删除");
        dialog.setCallback(new FileManagerDeleteDialog.DeleteListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                showSecondConfirmDialog(localList, networkList);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only this second confirmation starts the delete. Cancelling either dialog leaves the
     * selection untouched.
     */
    private void showSecondConfirmDialog(List<RecordInfo> localList, List<RecordInfo> networkList) {
        String content = "再次确认删除" + adapter.getSelection().size() + "个文件？";
        FileManagerDeleteDialog dialog = new FileManagerDeleteDialog(this, R.style.TjDialog, content, "确认删除");
        dialog.setCallback(new FileManagerDeleteDialog.DeleteListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                deleteSource = "";
                deleteTag = "";
                startDeleteFlow(localList, networkList);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * localOnly is set before anything else because finishBatchDelete reads it to pick the result
     * type and the toast. Local records go into deletedList first so they are removed together
     * with the server-confirmed ones once every batch has finished.
     */
    private void startDeleteFlow(List<RecordInfo> localList, List<RecordInfo> networkList) {
        showLoading();
        localOnly = networkList.isEmpty();

        // 先加入本地已删除列表
        if (!localList.isEmpty()) {
            deletedList.addAll(localList);
        }

        // 如果存在网络文件，则走批量删除；否则直接提交本地删除任务
        if (!networkList.isEmpty()) {
            // Each network record becomes a DeleteOrderBean holding its order id and file source,
            // in the same order as networkList, which splitIntoBatches relies on.
            List<DeleteOrderBean> deleteOrderList = new ArrayList<>();
            for (RecordInfo item : networkList) {
                DeleteOrderBean order = new DeleteOrderBean();
                order.setOrderId(item.getOrderId());
                order.setFileSource(item.getFileSource());
                deleteOrderList.add(order);
            }
            executeBatchDelete(deleteOrderList, networkList);
        } else if (!localList.isEmpty()) {
            // With no network records there are no requests to make, so the local removal starts
            // at once with the LOCAL_ONLY_SUCCESS result type.
            deleteLocalRecords(deletedList, true);
        }
    }

    /**
     * concatMap sends the batches strictly one after another. onErrorResumeNext in
     * buildBatchRequest turns a failed batch into a failed BatchResult, so later batches are still
     * sent. Results arrive on the main thread, where they fill deletedList.
     */
    private void executeBatchDelete(List<DeleteOrderBean> deleteOrderList, List<RecordInfo> networkList) {
        // 按每批 200 条拆分后逐批请求
        List<DeleteBatch> batches = splitIntoBatches(deleteOrderList, networkList);

        // With no batches to send, the flow ends at once and true is passed as hasFailure.
        if (batches.isEmpty()) {
            finishBatchDelete(true);
            return;
        }

        // The flag is reset before subscribing because processBatchResult can only set it to true.
        hasFailure = false;
        Disposable d = Observable
                .fromIterable(batches)
                .concatMap(this::buildBatchRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleBatchResult,
                        this::onAllBatchesError,
                        this::onAllBatchesComplete);
        if (d != null) compositeDisposable.add(d);
    }

    /**
     * Cuts both lists into slices of at most 200 over the same range. Example: 450 orders give the
     * ranges 0–200, 200–400 and 400–450, so batches of 200, 200 and 50. Each slice is copied into
     * a new ArrayList so a batch is not a view over the source lists.
     */
    private List<DeleteBatch> splitIntoBatches(List<DeleteOrderBean> deleteOrderList, List<RecordInfo> networkList) {
        List<DeleteBatch> batches = new ArrayList<>();
        int size = deleteOrderList.size();
        int next;
        for (int start = 0; start < size; start = next) {
            next = start + 200;
            int end = Math.min(next, size);
            ArrayList<DeleteOrderBean> orders = new ArrayList<>(deleteOrderList.subList(start, end));
            ArrayList<RecordInfo> records = new ArrayList<>(networkList.subList(start, end));
            batches.add(new DeleteBatch(orders, records));
        }
        return batches;
    }

    /**
     * The batch's orders are wrapped in a DeleteOrderListBean for the view model. The reply is
     * classified by BatchDeleteCallback, and any error in the request or the classification
     * becomes a failed result for this batch only.
     */
    private ObservableSource<BatchResult> buildBatchRequest(DeleteBatch batch) throws Exception {
        DeleteOrderListBean bean = new DeleteOrderListBean();
        bean.setDeleteOrderList(batch.orders);
        return viewModel.deleteOrders(bean)
                .flatMap(response -> buildBatchObservable(batch, response))
                .onErrorResumeNext((Throwable throwable) -> onBatchRequestError(batch, throwable));
    }

    /**
     * The throwable is passed to a FailureHandler; an exception thrown from there is logged and
     * swallowed. A single failed BatchResult is then emitted, so the concatMap chain goes on with
     * the next batch instead of ending with an error.
     */
    private ObservableSource<BatchResult> onBatchRequestError(DeleteBatch batch, Throwable e) throws Exception {
        ErrorConsumer errorConsumer = new FailureHandler(this);
        try {
            errorConsumer.accept(e);
        } catch (Exception ex) {
            AppLogger.error("FileManagerActivity", "executeBatchDelete FailureConsumer error: " + ex.getMessage());
        }
        AppLogger.error("FileManagerActivity", "executeBatchDelete error: " + e.getMessage());
        return Observable.just(new BatchResult(batch, false, null));
    }

    /**
     * ErrorConsumer subclass with an empty onError override, used only by onBatchRequestError.
     */
    static class FailureHandler extends ErrorConsumer {
        final FileManagerActivity activity;

        FailureHandler(FileManagerActivity a) {
            this.activity = a;
        }

        @Override
        public void onError() {
        }
    }

    /**
     * Observable.create turns the callback-style result handling into a stream that emits exactly
     * one BatchResult and then completes.
     */
    private ObservableSource<BatchResult> buildBatchObservable(DeleteBatch batch, ResponseData response) throws Exception {
        return Observable.create(emitter -> runBatchCallback(batch, response, emitter));
    }

    /**
     * Any exception thrown while the callback handles the response goes to emitter.onError. That
     * error travels through the flatMap to onErrorResumeNext in buildBatchRequest, which turns it
     * into a failed result.
     */
    private void runBatchCallback(DeleteBatch batch, ResponseData response, ObservableEmitter emitter) throws Exception {
        ResultCallback<DeleteOrderResponse> callback = new BatchDeleteCallback(this, false, emitter, batch);
        try {
            callback.accept(response);
        } catch (Exception ex) {
            emitter.onError(ex);
        }
    }

    /**
     * Each hook emits exactly one BatchResult and then completes the emitter, which is what lets
     * concatMap move on to the next batch.
     */
    static class BatchDeleteCallback extends ResultCallback<DeleteOrderResponse> {

        final FileManagerActivity activity;

        final ObservableEmitter emitter;

        final DeleteBatch batch;

        BatchDeleteCallback(FileManagerActivity activity, boolean douploadMult,
                ObservableEmitter emitter, DeleteBatch batch) {
            super(douploadMult);
            this.activity = activity;
            this.emitter = emitter;
            this.batch = batch;
        }

        @Override
        protected void onFailure(String code, String msg) {
            AppLogger.error("FileManagerActivity",
                    "executeBatchDelete: batch failed, code=" + code + ", msg=" + msg);
            emitter.onNext(new BatchResult(batch, false, null));
            emitter.onComplete();
        }

        @Override
        protected void onSuccess(DeleteOrderResponse response) {
            if (response != null && !CollectionUtils.isListEmpty(response.getDeleteSuccessList())) {
                emitter.onNext(new BatchResult(batch, true, response));
            } else {
                AppLogger.error("FileManagerActivity", "executeBatchDelete: deleteSuccessList is empty");
                emitter.onNext(new BatchResult(batch, false, response));
            }
            emitter.onComplete();
        }
    }

    /**
     * The subscriber passes the value as Object, so it is cast back to BatchResult here.
     */
    private void handleBatchResult(Object n) throws Exception {
        BatchResult result = (BatchResult) n;
        processBatchResult(result);
    }

    /**
     * Reached only by an error that onErrorResumeNext did not convert. The stream then stops,
     * batches not yet sent are skipped, and the flow ends with whatever deletedList already holds,
     * marked as failed.
     */
    private void onAllBatchesError(Throwable e) throws Exception {
        AppLogger.error("FileManagerActivity", "executeBatchDelete all batches completed or error: " + e.getMessage());
        hasFailure = true;
        finishBatchDelete(true);
    }

    /**
     * Passes on the failure flag collected over all batches. It is true if any batch failed or
     * matched fewer records than it sent.
     */
    private void onAllBatchesComplete() throws Exception {
        finishBatchDelete(hasFailure);
    }

    /**
     * Only records whose order id appears in the reply's deleteSuccessList are added to
     * deletedList. result.success is not read here; the reply's contents decide. Example: a batch
     * of records A, B and C with success list [A, C] adds A and C, makes matchedCount 2 against 3,
     * and sets hasFailure.
     */
    private void processBatchResult(BatchResult result) {
        DeleteBatch batch = result.batch;
        DeleteOrderResponse response = result.response;
        if (response != null && !CollectionUtils.isListEmpty(response.getDeleteSuccessList())) {
            int matchedCount = 0;
            for (DeleteOrderBean bean : response.getDeleteSuccessList()) {
                String orderId = bean.getOrderId();
                // Entries with an empty order id are skipped. The inner loop stops at the first
                // record with a matching id, so each entry matches at most one record.
                if (!TextUtils.isEmpty(orderId)) {
                    for (RecordInfo info : batch.records) {
                        if (orderId.equals(info.getOrderId())) {
                            deletedList.add(info);
                            matchedCount++;
                            break;
                        }
                    }
                }
            }
            int originalCount = batch.records.size();
            if (matchedCount == originalCount) {
                AppLogger.error("FileManagerActivity",
                        "processBatchResult: all items matched successfully, matchedCount=" + matchedCount);
            } else {
                AppLogger.error("FileManagerActivity",
                        "processBatchResult: not all items matched, matchedCount=" + matchedCount + ", originalCount=" + originalCount);
                hasFailure = true;
            }
            // The return keeps a matched reply from reaching the failure marking below.
            return;
        }
        // A null reply, or one with an empty success list, adds nothing for this batch and marks
        // the flow as failed.
        AppLogger.error("FileManagerActivity", "processBatchResult: response is null or deleteSuccessList is empty");
        hasFailure = true;
    }


    /**
     * Runs after the agreement dialog: once the login check reports ready, FolderDialogCallback
     * opens the folder dialog.
     */
    private void requestLoginForMove(UserSessionHelper sessionHelper) {
        sessionHelper.checkLogin(weakReference.get(), new FolderDialogCallback(this));
    }

    /**
     * onReady posts a ShowFolderRunnable on the activity's mHandler after 200 ms. The runnable
     * reads the adapter's selection when it runs, not when the login started.
     */
    static class FolderDialogCallback implements ReadyCallback {
        final FileManagerActivity activity;

        FolderDialogCallback(FileManagerActivity a) {
            this.activity = a;
        }

        @Override
        public void onReady() {
            activity.mHandler.postDelayed(new ShowFolderRunnable(this), 200);
        }

        static class ShowFolderRunnable implements Runnable {
            final FolderDialogCallback owner;

            ShowFolderRunnable(FolderDialogCallback a) {
                this.owner = a;
            }

            @Override
            public void run() {
                owner.activity.showFolderDialog(owner.activity.adapter.getSelection());
            }
        }
    }

    /**
     * When the th_app_visitor preference is true (its default), the agreement dialog comes first,
     * then a login check, then the folder dialog. Otherwise a logged-out user goes through the
     * login check with the same 200 ms delay, and a logged-in user gets the folder dialog at once.
     */
    private void onMoveClicked() {
        boolean isAlreadyAgreePrivacy = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true);
        boolean isAlreadyLogin = AccountManager.getInstance().isLogin();
        UserSessionHelper sessionHelper = new UserSessionHelper();
        if (isAlreadyAgreePrivacy) {
            sessionHelper.showAgreementDialog(weakReference.get(), () -> requestLoginForMove(sessionHelper));
        } else {
            if (!isAlreadyLogin) {
                sessionHelper.checkLogin(weakReference.get(), new ReadyCallback() {
                    @Override
                    public void onReady() {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showFolderDialog(adapter.getSelection());
                            }
                        }, 200);
                    }
                });
            } else {
                showFolderDialog(adapter.getSelection());
            }
        }
    }

    /**
     * Sends the AF00003 tracking event with source "2" and reuses any dialog already registered
     * under the FolderDialog tag. The records are copied, so later changes to the selection do not
     * change the list the dialog moves. The move callback is set only when there is something to
     * move.
     */
    private void showFolderDialog(List<RecordInfo> recordList) {
        HashMap<String, String> map = new HashMap<>();
        map.put("source", "2");
        IDataUtils.trackEvent("AF0", "AF00003", map);
        // 先查找已存在的 Dialog，避免重复
        Fragment existingDialog = getSupportFragmentManager().findFragmentByTag("FolderDialog");
        folderDialog = (FolderManagerDialog) existingDialog;

        if (folderDialog == null) {
            // 创建新的 Dialog 实例
            folderDialog = new FolderManagerDialog();
        }
        if (!CollectionUtils.isListEmpty(recordList)) {
            folderDialog.setRecordList(new ArrayList<>(recordList));
            folderDialog.setMoveCallback(new FolderManagerDialog.FolderMoveCallback() {
                @Override
                public void onMoved(FolderInfo folderInfo) {
                    String currentFolderId = FolderManager.getInstance().getCurrentFolderId();
                    // If the target is the current folder, or the current folder id is empty, the
                    // moved records stay in this list and only the selection is cleared.
                    if (folderInfo.getFolderId().equals(currentFolderId) || currentFolderId.equals("")) {
                        adapter.clearSelection();
                        binding.titleBar.setTitle("文件批量处理");
                        binding.headerText.setEnabled(!adapter.getSelection().isEmpty());
                        binding.contentText.setEnabled(!adapter.getSelection().isEmpty());
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    // Otherwise each moved record is taken out of recordList with item-level
                    // notifications. Example: with five rows, removing index 1 calls
                    // notifyItemRemoved(1) and then notifyItemRangeChanged(1, 3) for the rows that
                    // shift up. Removing the last row skips the range call.
                    boolean noNotify = false;
                    for (RecordInfo item : recordList) {
                        int index = FileManagerActivity.this.recordList.indexOf(item);
                        FileManagerActivity.this.recordList.remove(item);
                        adapter.notifyItemRemoved(index);
                        if (index != FileManagerActivity.this.recordList.size()) {
                            adapter.notifyItemRangeChanged(index, FileManagerActivity.this.recordList.size() - index);
                        }
                        // Set as soon as any record goes through the loop, so the full
                        // notifyDataSetChanged below runs only if nothing was removed one by one.
                        noNotify = true;
                    }
                    adapter.clearSelection();
                    binding.titleBar.setTitle("文件批量处理");
                    binding.headerText.setEnabled(!adapter.getSelection().isEmpty());
                    binding.contentText.setEnabled(!adapter.getSelection().isEmpty());
                    if (!noNotify) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
        // isAdded is checked as well as isShowing, so a dialog that is attached but not yet
        // visible is not shown a second time.
        if (!folderDialog.isShowing() && !folderDialog.isAdded()) {
            // 确保 Activity 没有被 finish
            if (weakReference.get() != null && !weakReference.get().isFinishing()) {
                folderDialog.show(getSupportFragmentManager(), "FolderDialog");
            }
        }
    }

    /**
     * True when the current flow had no network records. Set in startDeleteFlow and reset in
     * finishBatchDelete.
     */
    private boolean localOnly = false;

    /**
     * The result type is chosen in order: LOCAL_ONLY_SUCCESS when no network record took part,
     * else NETWORK_FAILED when any batch fell short, else NETWORK_SUCCESS. Example: two local
     * records plus three network records with one unconfirmed put four records in deletedList with
     * NETWORK_FAILED; those four are still removed locally.
     */
    private void finishBatchDelete(boolean hasFailure) {
        if (!deletedList.isEmpty()) {
            String source = "";
            if (localOnly) {
                source = "LOCAL_ONLY_SUCCESS";
            } else if (hasFailure) {
                source = "NETWORK_FAILED";
            } else {
                source = "NETWORK_SUCCESS";
            }
            deleteRecordsAndRefresh(deletedList, source);
        } else {
            // If nothing was collected, only the loading state is closed. A result toast is shown
            // only when the flow included network records.
            dismissLoading();
            if (!localOnly) {
                if (hasFailure) {
                    ToastUtil.postShortCustomToast("删除失败");
                } else {
                    ToastUtil.postShortCustomToast("删除成功");
                }
            }
        }
        // Both flags are reset here. The parameter hides the field of the same name, so the field
        // is reached through this.
        localOnly = false;
        this.hasFailure = false;
    }

    /**
     * true maps to LOCAL_ONLY_SUCCESS and false to NONE. NONE shows no toast and takes the
     * partial-failure branch in onComplete.
     */
    private void deleteLocalRecords(List<RecordInfo> list, boolean localOnlySuccess) {
        String resultType = localOnlySuccess ? "LOCAL_ONLY_SUCCESS" : "NONE";
        deleteRecordsAndRefresh(list, resultType);
    }

    /**
     * A single aggregate H060004 action event is sent for the records that come from the device.
     * It uses the first such record's parameters plus the count. The per-record removal then runs
     * on an IO thread, and all list and view updates happen in onComplete on the main thread.
     */
    private void deleteRecordsAndRefresh(List<RecordInfo> records, String resultType) {
        AppLogger.error("FileManagerActivity", "list == " + records.size() + ", resultType == " + resultType);
        String entry = (deleteModel == 2) ? "ai_clean" : "batch_manager";

        int localDeleteCount = 0;
        RecordInfo firstLocalRecord = null;
        for (RecordInfo record : records) {
            // localDeleteCount counts only records for which AnalyticsEvents.isFromDevice returns
            // true. If there are none, the aggregate event is not sent.
            if (AnalyticsEvents.isFromDevice(record)) {
                localDeleteCount++;
                if (firstLocalRecord == null) {
                    firstLocalRecord = record;
                }
            }
        }
        if (firstLocalRecord != null) {
            HashMap<String, String> startParams = AnalyticsEvents.buildRecordEventParams(
                    firstLocalRecord,
                    "delete",
                    null
            );
            startParams.put("delete_type", "user_local");
            startParams.put("entry", entry);
            startParams.put("file_count", String.valueOf(localDeleteCount));
            startParams.put("mode", "batch");
            AnalyticsEvents.sendEvent("H060004", "action", startParams);
        }

        Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter emitter) throws Exception {
                        deleteLocalRecordsInBackground(records, entry, emitter);
                    }


                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d_) {
                        // Only the latest subscription is kept, so that onDestroy can dispose it.
                        queryDisposable = d_;
                    }

                    @Override
                    public void onNext(Object result) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.error("FileManagerActivity", "deleteRecordsAndRefresh error: " + e.getMessage());
                        deletedList.clear();
                        dismissLoading();
                        ToastUtil.postShortCustomToast("删除失败");
                    }

                    @Override
                    public void onComplete() {
                        // 本地删除完成后刷新列表与选中状态
                        boolean shouldCallAiCleanHandle = resultType.equals("LOCAL_ONLY_SUCCESS") || resultType.equals("NETWORK_SUCCESS");
                        boolean isAiCleanMode = deleteModel == 2;
                        if (!records.isEmpty()) {
                            // removeAll matches by equals, so the same record objects are removed
                            // from RecordManager's records, the shown list and the waste list.
                            RecordManager.getInstance().deleteRecords(records);
                            recordList.removeAll(records);
                            if (wasteList != null) {
                                wasteList.removeAll(records);
                            }
                        }
                        // In AI-clean mode the waste list is fetched again in the background. When
                        // the callback arrives it replaces the list that was just trimmed above.
                        if (isAiCleanMode) {
                            FolderManager.getInstance().refreshWasteAudioList(new FolderManager.FilterCallback() {
                                @Override
                                public void onWasteFiltered(List<RecordInfo> wasteAudios) {
                                    wasteList = wasteAudios;
                                }
                            });
                        }
                        if (shouldCallAiCleanHandle) {
                            deletedList.clear();
                            if (adapter != null) {
                                adapter.clearSelection();
                            }
                            // A full success in AI-clean mode also collapses the panel and
                            // switches back to mode 1.
                            if (isAiCleanMode) {
                                exitBatchMode();
                            }
                        } else {
                            if (adapter != null && !records.isEmpty()) {
                                List<RecordInfo> selection = adapter.getSelection();
                                if (selection != null) {
                                    selection.removeAll(records);
                                    for (RecordInfo item : records) {
                                        item.setSelected(false);
                                    }
                                }
                            }
                            deletedList.clear();
                            // After a partial failure, AI-clean mode is left only if no selected
                            // record remains.
                            if (adapter != null && isAiCleanMode && CollectionUtils.isListEmpty(adapter.getSelection())) {
                                exitBatchMode();
                            }
                        }
                        updateActionButtons();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        dismissLoading();

                        // 显示删除结果
                        if (resultType.equals("LOCAL_ONLY_SUCCESS") || resultType.equals("NETWORK_SUCCESS")) {
                            ToastUtil.postShortCustomToast("删除成功");
                        } else if (resultType.equals("NETWORK_FAILED")) {
                            ToastUtil.postShortCustomToast("删除失败");
                        }
                    }
                });
    }

    /**
     * Runs on the IO thread. For each record it removes the entry from RecordInfoManager, reports
     * the outcome in an H060004 result event when the record comes from the device, and removes
     * the record from its folder. A failed local removal shows up only in the event's result and
     * error_kind. The emitter completes without ever emitting a value.
     */
    private static void deleteLocalRecordsInBackground(List records, String entry, ObservableEmitter emitter) throws Exception {
        for (RecordInfo info : (List<RecordInfo>) records) {
            HashMap<String, String> recordParams = AnalyticsEvents.isFromDevice(info)
                    ? AnalyticsEvents.buildRecordEventParams(info, "delete", null)
                    : null;
            boolean localDeleted = RecordInfoManager.getInstance().removeRecord(info);
            if (recordParams != null) {
                recordParams.put("delete_type", "user_local");
                recordParams.put("entry", entry);
                recordParams.put("mode", "batch");
                recordParams.put("deletion_scope", "local_record");
                recordParams.put("result", localDeleted ? "success" : "failure");
                if (!localDeleted) {
                    recordParams.put("error_kind", "LOCAL_RECORD_DELETE_FAILED");
                }
                AnalyticsEvents.sendEvent("H060004", "result", recordParams);
            }
            FolderManager.getInstance().removeRecordFromFolder(info.getFolderId(), info);
        }
        emitter.onComplete();
    }

    /**
     * Returns true when any row on screen is selected or is in wasteList; updateSelectionState
     * then skips the auto-scroll. Example: rows 3 to 8 visible and row 5 in wasteList gives true.
     * Before the first layout the positions are -1 and the result is false.
     */
    private boolean hasSelectedVisibleItem() {
        if (CollectionUtils.isListEmpty(recordList)) {
            return false;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.listView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (firstVisible < 0 || lastVisible < 0) {
            return false;
        }
        // The loop is also bounded by the list size, so it stays within recordList even if layout
        // positions run past it.
        for (int i = firstVisible; i <= lastVisible && i < recordList.size(); i++) {
            RecordInfo info = recordList.get(i);
            if (info != null && info.isSelected()) {
                return true;
            }
            if (wasteList.contains(info)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A vertical list with overscroll bounce and white dividers, whose adapter works directly on
     * recordList.
     */
    private void setupRecyclerView() {
        OverScrollDecoratorHelper.setUpOverScroll(binding.listView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        binding.listView.setLayoutManager(layoutManager);
        binding.listView.setItemAnimator(new DefaultItemAnimator());
        binding.listView.addItemDecoration(new DividerItemDecoration(weakReference.get(), LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.white)));
        adapter = new RecordListAdapter(this, recordList);
        adapter.setListener(new RecordListAdapter.OnItemSelectedListener() {
            // The count reported by the adapter sets the title and enables the buttons. A count of
            // zero in mode 2 also collapses the AI-clean panel.
            @Override
            public void onItemSelected(int count) {
                if (count > 0) {
                    binding.titleBar.setTitle("已选 " + count);
                    binding.headerText.setEnabled(true);
                    binding.contentText.setEnabled(true);
                    binding.footerText.setEnabled(true);
                } else {
                    binding.titleBar.setTitle("文件批量处理");
                    binding.footerText.setEnabled(false);
                    binding.headerText.setEnabled(false);
                    binding.contentText.setEnabled(false);
                    if (deleteModel == 2) {
                        exitBatchMode();
                    }
                }
            }
        });
        binding.listView.setAdapter(adapter);
    }

    /**
     * The last ScrollToSelectedTask that was posted. It is removed before a new one is posted and
     * in onDestroy.
     */
    private Runnable scrollRunnable;

    /**
     * Runs on the main thread. The reload is asynchronous, so the selection is cleared and the
     * list refreshed now, and the list refreshes again when the new records arrive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        if (adapter == null || event == null) {
            return;
        }
        reloadWasteList();
        adapter.clearSelection();
        binding.titleBar.setTitle("文件批量处理");
        binding.headerText.setEnabled(!adapter.getSelection().isEmpty());
        binding.contentText.setEnabled(!adapter.getSelection().isEmpty());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    /**
     * Type 1 dismisses the folder dialog if it is showing and closes the screen 250 ms later. Type
     * 2 reloads and clears the selection. Any other type does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileManagerEvent event) {
        if (event == null) {
            return;
        }
        if (event.getType() == 1) {
            if (folderDialog != null && folderDialog.isShowing()) {
                folderDialog.dismissAllowingStateLoss();
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FileManagerActivity.this.finish();
                }
            }, 250);
        } else if (event.getType() == 2) {
            reloadWasteList();
            adapter.clearSelection();
            binding.titleBar.setTitle("文件批量处理");
            binding.headerText.setEnabled(!adapter.getSelection().isEmpty());
            binding.contentText.setEnabled(!adapter.getSelection().isEmpty());
        }
    }

    /**
     * Loads the records again, keeping the current list when the result is empty. In mode 2 it
     * then fetches the waste list and runs a selection pass with smooth scrolling. If adapter is
     * null, only recordList is updated.
     */
    private void reloadWasteList() {
        RecordManager.getInstance().getRecordsAsync(new RecordManager.RecordsCallback() {
            @Override
            public void onResult(List<RecordInfo> recordsList) {
                if (!CollectionUtils.isListEmpty(recordsList)) {
                    recordList.clear();
                    recordList.addAll(recordsList);
                    for (RecordInfo info : recordList) {
                        info.setSelected(false);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    if (deleteModel == 2) {
                        // 异步刷新wasteList
                        FolderManager.getInstance().refreshWasteAudioList(new FolderManager.FilterCallback() {
                            @Override
                            public void onWasteFiltered(List<RecordInfo> waste) {
                                wasteList = waste;
                                // 更新选中状态
                                updateSelectionTitle();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Passes true, so the pass scrolls smoothly to the first selected row.
     */
    private void updateSelectionTitle() {
        updateSelectionState(true);
    }

    /**
     * An empty waste list leaves nothing to select: the default title is shown and the footer
     * action is disabled. isVisible is read before the pass changes any flags, so it reflects what
     * was on screen beforehand.
     */
    private void updateSelectionState(boolean shouldScroll) {
        if (wasteList == null || wasteList.isEmpty()) {
            binding.titleBar.setTitle("文件批量处理");
            binding.footerText.setEnabled(false);
            return;
        }

        boolean isVisible = hasSelectedVisibleItem();
        if (selectionDisposable != null && !selectionDisposable.isDisposed()) {
            selectionDisposable.dispose();
        }
        // subscribeOn(mainThread) puts the pass on the main looper, so it runs after the current
        // call returns and may still change the adapter and the record flags directly.
        selectionDisposable = Observable.create(new ObservableOnSubscribe<Set<String>>() {
                    @Override
                    public void subscribe(ObservableEmitter emitter) throws Exception {
                        Set<String> selectedFileIds = new HashSet<>();
                        if (isDestroyed() || isFinishing()) {
                            emitter.onComplete();
                            return;
                        }
                        // Every record that is also in wasteList is marked selected and added to
                        // the adapter's selection. The selection is not cleared first, so records
                        // that were already selected stay selected.
                        for (RecordInfo info : recordList) {
                            String fileId = info.getFileId();
                            if (wasteList.contains(info)) {
                                info.setSelected(true);
                                adapter.addSelection(info);
                                selectedFileIds.add(fileId);
                            }
                        }
                        emitter.onNext(selectedFileIds);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Set<String>>() {
                    @Override
                    public void accept(Set<String> selectedFileIds) throws Exception {
                        // The activity may have finished while the selection pass was pending, so the
                        // views are left alone in that case.
                        if (isDestroyed() || isFinishing() || adapter == null) {
                            return;
                        }
                        adapter.notifyDataSetChanged();
                        // The title counts the adapter's whole selection, not only the waste
                        // records matched in this pass.
                        int selectedCount = adapter.getSelection().size();
                        if (selectedCount > 0) {
                            binding.titleBar.setTitle("已选 " + selectedCount);
                            binding.footerText.setEnabled(true);
                        } else {
                            binding.titleBar.setTitle("文件批量处理");
                            binding.footerText.setEnabled(false);
                        }
                        // Any scroll still pending is removed first, so only the scroll of the
                        // latest pass runs.
                        if (scrollRunnable != null) {
                            binding.listView.removeCallbacks(scrollRunnable);
                        }
                        if (isVisible) {
                            return;
                        }
                        // The 100 ms delay lets the layout from notifyDataSetChanged settle before
                        // the target row is looked up.
                        scrollRunnable = new ScrollToSelectedTask(FileManagerActivity.this, shouldScroll);
                        binding.listView.postDelayed(scrollRunnable, 100);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        binding.titleBar.setTitle("文件批量处理");
                        binding.footerText.setEnabled(false);
                    }
                });
    }

    /**
     * While the RecyclerView is still computing a layout, the task posts itself again every 50 ms
     * instead of scrolling in the middle of that layout.
     */
    class ScrollToSelectedTask implements Runnable {
        final FileManagerActivity activity;
        final boolean smooth;

        ScrollToSelectedTask(FileManagerActivity a, boolean s) {
            this.activity = a;
            this.smooth = s;
        }

        @Override
        public void run() {
            if (isDestroyed() || isFinishing()) {
                return;
            }
            if (binding.listView == null) {
                return;
            }
            if (binding.listView.isComputingLayout()) {
                binding.listView.postDelayed(this, 50);
                return;
            }
            scrollToSelected(smooth);
        }
    }

    /**
     * The target is the first record with its selected flag set. The scroll is posted once more,
     * and the position is checked again against the list size, because the list may change between
     * the post and the run.
     */
    private void scrollToSelected(boolean smooth) {
        if (recordList == null || recordList.isEmpty()) {
            return;
        }
        if (binding.listView == null) {
            return;
        }
        int firstSelectedPosition = -1;
        for (int i = 0; i < recordList.size(); i++) {
            RecordInfo info = recordList.get(i);
            if (info.isSelected()) {
                firstSelectedPosition = i;
                break;
            }
        }
        if (firstSelectedPosition < 0) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.listView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        final int position = firstSelectedPosition;
        binding.listView.post(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                if (binding.listView == null) {
                    return;
                }
                if (position >= 0 && position < recordList.size()) {
                    LinearLayoutManager lm = (LinearLayoutManager) binding.listView.getLayoutManager();
                    if (lm == null) {
                        return;
                    }
                    int paddingTop = binding.listView.getPaddingTop();
                    int targetPosition = position;
                    if (smooth) {
                        scrollToPositionSmooth(targetPosition, lm, paddingTop);
                    } else {
                        // The selected row's top is aligned to the list's top padding without any
                        // animation.
                        lm.scrollToPositionWithOffset(targetPosition, paddingTop);
                    }
                }
            }
        });
    }

    /**
     * Three cases. A row already on screen is moved by the exact pixel distance, and nothing
     * happens within 2 px: with paddingTop 16 and the row's top at 216, it scrolls by 200. A row
     * above the screen is jumped to and then corrected after layout if it is off by more than 5
     * px. A row below is scrolled to smoothly and corrected 350 ms later.
     */
    private void scrollToPositionSmooth(int targetPosition, LinearLayoutManager layoutManager, int paddingTop) {
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (targetPosition >= firstVisible && targetPosition <= lastVisible) {
            View targetView = layoutManager.findViewByPosition(targetPosition);
            if (targetView != null) {
                int targetTop = targetView.getTop() - paddingTop;
                if (Math.abs(targetTop) <= 2) {
                    return;
                }
                binding.listView.smoothScrollBy(0, targetTop);
            } else {
                // The position is in the visible range but has no view, so the list jumps straight
                // to it.
                layoutManager.scrollToPositionWithOffset(targetPosition, paddingTop);
            }
        } else if (targetPosition < firstVisible) {
            layoutManager.scrollToPositionWithOffset(targetPosition, paddingTop);
            binding.listView.post(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    if (binding.listView == null) {
                        return;
                    }
                    LinearLayoutManager lm = (LinearLayoutManager) binding.listView.getLayoutManager();
                    if (lm == null) {
                        return;
                    }
                    View view = lm.findViewByPosition(targetPosition);
                    if (view != null) {
                        int top = view.getTop() - paddingTop;
                        if (Math.abs(top) > 5) {
                            binding.listView.smoothScrollBy(0, top);
                        }
                    }
                }
            });
        } else {
            // After the smooth scroll, the check 350 ms later either corrects an offset of more
            // than 5 px or, if the row still has no view, jumps to it.
            binding.listView.smoothScrollToPosition(targetPosition);
            binding.listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    if (binding.listView == null) {
                        return;
                    }
                    LinearLayoutManager lm = (LinearLayoutManager) binding.listView.getLayoutManager();
                    if (lm == null) {
                        return;
                    }
                    View view = lm.findViewByPosition(targetPosition);
                    if (view != null) {
                        int top = view.getTop() - paddingTop;
                        if (Math.abs(top) > 5) {
                            binding.listView.smoothScrollBy(0, top);
                        }
                    } else {
                        lm.scrollToPositionWithOffset(targetPosition, paddingTop);
                    }
                }
            }, 350);
        }
    }

    private Runnable hideRunnable;


    /**
     * 切换到 AI 清理模式：显示批量面板并同步一次选中态；
     * 若此前不是该模式，延迟 150ms 后播放展开动画。
     */
    private void enterAiCleanMode() {
        // The expand animation plays only when the mode was not already 2. A repeated entry only
        // runs the selection pass again.
        boolean wasMode1 = deleteModel != 2;
        deleteModel = 2;
        showBatchViews();
        updateSelectionState(false);
        if (wasMode1) {
            binding.separatorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed() && !isFinishing()) {
                        animateEnterBatchMode();
                    }
                }
            }, 150);
        }
    }

    // 显示批量操作面板及相关控件
    private void showBatchViews() {
        binding.contentText.setVisibility(View.VISIBLE);
        binding.headerText.setVisibility(View.VISIBLE);
        binding.separatorView.setVisibility(View.VISIBLE);
        binding.footerText.setVisibility(View.VISIBLE);
        binding.subtitleText.setVisibility(View.VISIBLE);
        binding.rightIcon.setVisibility(View.VISIBLE);
    }

    /**
     * 退出批量操作模式并回到模式 1。
     * 如果当前已是模式 1 直接返回；清理选中态并刷新列表；
     * 更新标题为默认；播放折叠动画，动画完成后恢复批量面板视图状态。
     */
    private void exitBatchMode() {
        // The mode is set to 1 before the collapse starts, so another call while the collapse is
        // still running returns here and does not restart it.
        if (deleteModel == 1) {
            return;
        }

        deleteModel = 1;

        // 重置选中状态
        if (adapter != null) {
            // The selection is cleared now, and cleared again when the collapse ends.
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
        }

        binding.titleBar.setTitle("文件批量处理");
        animateExitBatchMode();
    }

    /**
     * The panel shrinks from its current width and margin back to headerText's bounds over 200 ms
     * while the subtitle and the icon fade from 1 to 0. If the panel has no width, meaning it was
     * never laid out or is hidden, it is hidden straight away.
     */
    private void animateExitBatchMode() {
        final int oldWidth = binding.separatorView.getWidth();
        final ConstraintLayout.LayoutParams separatorParamsOld = (ConstraintLayout.LayoutParams) binding.separatorView.getLayoutParams();
        final int oldLeftMargin = separatorParamsOld != null ? separatorParamsOld.leftMargin : 0;
        if (oldWidth <= 0) {
            // 当前宽度为0时直接隐藏，不播放动画
            hideBatchViews();
            return;
        }

        final int[] headerTextLocation = new int[2];
        binding.headerText.getLocationOnScreen(headerTextLocation);
        int headerTextWidth = binding.headerText.getWidth();
        if (headerTextWidth <= 0) {
            binding.headerText.measure(0, 0);
            headerTextWidth = binding.headerText.getMeasuredWidth();
        }
        if (headerTextWidth <= 0) {
            headerTextWidth = DensityUtils.dip2px(this, 100.0F);
        }
        final int targetWidth = headerTextWidth;

        final int[] separatorLocation = new int[2];
        binding.separatorView.getLocationOnScreen(separatorLocation);
        // The target margin is headerText's offset inside the panel's parent. Example: after
        // expansion the panel sits at screen x 20 and headerText at x 80, so the margin animates
        // from 0 to 60.
        final int headerTextLeft = headerTextLocation[0] - separatorLocation[0];
        final int targetLeftMargin = headerTextLeft;
        final View subtitleView = binding.subtitleText;
        final View rightIconView = binding.rightIcon;
        if (subtitleView != null) {
            subtitleView.setAlpha(1.0f);  // 恢复为完全不透明
        }
        if (rightIconView != null) {
            rightIconView.setAlpha(1.0f);  // 恢复为完全不透明
        }

        // 先停止上一次的收起动画
        cancelCollapseAnimators();

        // 宽度收缩
        collapseWidthAnimator = ValueAnimator.ofInt(oldWidth, targetWidth);
        collapseWidthAnimator.setDuration(200);
        collapseWidthAnimator.setInterpolator(new DecelerateInterpolator());
        collapseWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isDestroyed() || isFinishing()) {
                    animation.cancel();
                    return;
                }
                int value = (int) animation.getAnimatedValue();
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.separatorView.getLayoutParams();
                if (params != null) {
                    params.width = value;
                    binding.separatorView.setLayoutParams(params);
                }
            }
        });

        // 左边距收缩
        collapseMarginAnimator = ValueAnimator.ofInt(oldLeftMargin, targetLeftMargin);
        collapseMarginAnimator.setDuration(200);
        collapseMarginAnimator.setInterpolator(new DecelerateInterpolator());
        collapseMarginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isDestroyed() || isFinishing()) {
                    animation.cancel();
                    return;
                }
                int value = (int) animation.getAnimatedValue();
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.separatorView.getLayoutParams();
                if (params != null) {
                    params.leftMargin = value;
                    binding.separatorView.setLayoutParams(params);
                }
            }
        });
        // 创建淡出动画
        fadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        fadeOutAnimator.setDuration(200);
        fadeOutAnimator.setInterpolator(new DecelerateInterpolator());
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isDestroyed() || isFinishing()) {
                    animation.cancel();
                    return;
                }
                float alpha = (float) animation.getAnimatedValue();
                if (subtitleView != null) {
                    subtitleView.setAlpha(alpha);
                }
                if (rightIconView != null) {
                    rightIconView.setAlpha(alpha);
                }
            }
        });

        // Only the margin animator carries the start and end work; the three animators share the
        // same 200 ms duration. At the start, headerText and contentText become visible again
        // underneath the shrinking panel. At the end, the panel views are hidden and the title and
        // selection are reset.
        collapseMarginAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                binding.contentText.setVisibility(View.VISIBLE);
                binding.headerText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                if (subtitleView != null) {
                    subtitleView.setAlpha(0f);
                }
                if (rightIconView != null) {
                    rightIconView.setAlpha(0f);
                }
                if (binding != null) {
                    hideBatchViews();
                    binding.titleBar.setTitle("文件批量处理");
                }
                if (adapter != null) {
                    adapter.clearSelection();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // The three animators are started together so that width, margin and alpha move in step.
        collapseWidthAnimator.start();
        collapseMarginAnimator.start();
        fadeOutAnimator.start();
    }

    // 取消收起动画
    private void cancelCollapseAnimators() {
        // Besides cancelling, clearing the fields lets onDestroy skip animators that have already
        // been dropped.
        if (collapseWidthAnimator != null) {
            collapseWidthAnimator.cancel();
            collapseWidthAnimator.removeAllUpdateListeners();
            collapseWidthAnimator.removeAllListeners();
            collapseWidthAnimator = null;
        }
        if (collapseMarginAnimator != null) {
            collapseMarginAnimator.cancel();
            collapseMarginAnimator.removeAllUpdateListeners();
            collapseMarginAnimator.removeAllListeners();
            collapseMarginAnimator = null;
        }
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
            fadeOutAnimator.removeAllUpdateListeners();
            fadeOutAnimator.removeAllListeners();
            fadeOutAnimator = null;
        }
    }

    // 取消展开动画
    private void cancelExpandAnimators() {
        if (expandWidthAnimator != null) {
            expandWidthAnimator.cancel();
            expandWidthAnimator.removeAllUpdateListeners();
            expandWidthAnimator.removeAllListeners();
            expandWidthAnimator = null;
        }
        if (expandMarginAnimator != null) {
            expandMarginAnimator.cancel();
            expandMarginAnimator.removeAllUpdateListeners();
            expandMarginAnimator.removeAllListeners();
            expandMarginAnimator = null;
        }
        if (fadeInAnimator != null) {
            fadeInAnimator.cancel();
            fadeInAnimator.removeAllUpdateListeners();
            fadeInAnimator.removeAllListeners();
            fadeInAnimator = null;
        }
    }

    // 隐藏批量操作面板及相关控件
    private void hideBatchViews() {
        // headerText and contentText are set back to VISIBLE because the expand animation leaves
        // them INVISIBLE. Only the panel, footer, subtitle and icon are set to GONE.
        binding.contentText.setVisibility(View.VISIBLE);
        binding.headerText.setVisibility(View.VISIBLE);
        binding.separatorView.setVisibility(View.GONE);
        binding.footerText.setVisibility(View.GONE);
        binding.subtitleText.setVisibility(View.GONE);
        binding.rightIcon.setVisibility(View.GONE);
    }

    /**
     * 从 header_text 的宽度和位置展开面板到屏幕宽度（减去两侧边距），
     * 同时左边距展开到 0，文字与图标延迟渐显；边距动画结束后隐藏 header_text 与 content_text。
     */
    private void animateEnterBatchMode() {
        // 起点：header_text 的宽度和位置（在 separatorView 内的相对位置）
        final int[] headerTextLocation = new int[2];
        binding.headerText.getLocationOnScreen(headerTextLocation);
        int headerTextWidth = binding.headerText.getWidth();
        if (headerTextWidth <= 0) {
            binding.headerText.measure(0, 0);
            headerTextWidth = binding.headerText.getMeasuredWidth();
        }
        if (headerTextWidth <= 0) {
            headerTextWidth = DensityUtils.dip2px(this, 100.0F);
        }

        final int[] separatorLocation = new int[2];
        binding.separatorView.getLocationOnScreen(separatorLocation);
        // The starting margin is headerText's offset relative to the panel, so the expansion
        // visibly grows out of that view.
        final int headerTextLeft = headerTextLocation[0] - separatorLocation[0];
        final int targetLeftMargin = 0;

        // The target width is the screen width minus 20dp on each side. Example: 1080 px at
        // density 3 is 1080 − 60 − 60 = 960 px.
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        final int originalMargin = DensityUtils.dip2px(this, 20.0F);
        final int maxWidth = screenWidth - originalMargin - originalMargin;
        final int targetWidth = maxWidth;

        final int oldWidth = headerTextWidth;
        final ConstraintLayout.LayoutParams separatorParamsOld = (ConstraintLayout.LayoutParams) binding.separatorView.getLayoutParams();
        final int oldLeftMargin = headerTextLeft;
        // The panel is first set to headerText's width and offset so the animation starts from
        // there, even if the layout last showed another size.
        if (separatorParamsOld == null) {
            ConstraintLayout.LayoutParams separatorParams = new ConstraintLayout.LayoutParams(oldWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            separatorParams.leftMargin = oldLeftMargin;
            binding.separatorView.setLayoutParams(separatorParams);
        } else {
            separatorParamsOld.width = oldWidth;
            separatorParamsOld.leftMargin = oldLeftMargin;
            binding.separatorView.setLayoutParams(separatorParamsOld);
        }

        final View subtitleView = binding.subtitleText;
        final View rightIconView = binding.rightIcon;
        if (subtitleView != null) {
            subtitleView.setAlpha(0f);  // 初始设为完全透明
        }
        if (rightIconView != null) {
            rightIconView.setAlpha(0f);  // 初始设为完全透明
        }

        // 先停止上一次的展开动画
        cancelExpandAnimators();

        // 宽度展开到屏幕最大
        expandWidthAnimator = ValueAnimator.ofInt(oldWidth, targetWidth);
        expandWidthAnimator.setDuration(200);
        expandWidthAnimator.setInterpolator(new DecelerateInterpolator());
        expandWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isDestroyed() || isFinishing()) {
                    animation.cancel();
                    return;
                }
                int value = (int) animation.getAnimatedValue();
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.separatorView.getLayoutParams();
                if (params != null) {
                    params.width = value;
                    binding.separatorView.setLayoutParams(params);
                }
            }
        });

        // 左边距展开到 0
        expandMarginAnimator = ValueAnimator.ofInt(oldLeftMargin, targetLeftMargin);
        expandMarginAnimator.setDuration(200);
        expandMarginAnimator.setInterpolator(new DecelerateInterpolator());
        expandMarginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isDestroyed() || isFinishing()) {
                    animation.cancel();
                    return;
                }
                int value = (int) animation.getAnimatedValue();
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.separatorView.getLayoutParams();
                if (params != null) {
                    params.leftMargin = value;
                    binding.separatorView.setLayoutParams(params);
                }
            }
        });
        fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeInAnimator.setDuration(200);
        fadeInAnimator.setStartDelay(100);  // 添加延迟，在面板开始展开后再显示文字
        fadeInAnimator.setInterpolator(new DecelerateInterpolator());
        fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isDestroyed() || isFinishing()) {
                    animation.cancel();
                    return;
                }
                float alpha = (float) animation.getAnimatedValue();
                if (subtitleView != null) {
                    subtitleView.setAlpha(alpha);
                }
                if (rightIconView != null) {
                    rightIconView.setAlpha(alpha);
                }
            }
        });

        // Alpha is reset to 0 at the start and fixed at 1 at the end, so the final look does not
        // depend on the last update the fade delivered.
        fadeInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (subtitleView != null) {
                    subtitleView.setAlpha(0f);
                }
                if (rightIconView != null) {
                    rightIconView.setAlpha(0f);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                if (subtitleView != null) {
                    subtitleView.setAlpha(1.0f);
                }
                if (rightIconView != null) {
                    rightIconView.setAlpha(1.0f);
                }
            }
        });

        // 左边距动画结束后隐藏被面板覆盖的按钮
        expandMarginAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            // INVISIBLE rather than GONE keeps headerText in the layout, so animateExitBatchMode
            // can still read its width and screen position as the collapse target.
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.contentText.setVisibility(View.INVISIBLE);
                binding.headerText.setVisibility(View.INVISIBLE);
            }
        });

        // 同时启动自定义动画
        expandWidthAnimator.start();
        expandMarginAnimator.start();
        fadeInAnimator.start();
    }
}
