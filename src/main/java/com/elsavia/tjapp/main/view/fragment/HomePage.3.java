package com.elsavia.tjapp.main.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.core.view.ViewCompat;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.refreshheader.HomePageHeader;
import com.elsavia.tjapp.customui.stackcard.EchoCardDeck;
import com.elsavia.tjapp.customui.stackcard.EchoCardState;
import com.elsavia.tjapp.customui.stackcard.EchoPromptView;
import com.elsavia.tjapp.customui.stackcard.TJSecondFloorOverlayView;
import com.elsavia.tjapp.dialog.bottom.store.StoreWebViewBottomFragment;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.echo.EchoRecord;
import com.elsavia.tjapp.entity.response.FolderInfo;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.ConnectionListener;
import com.elsavia.tjapp.main.fold.FolderManagerDialog;
import com.elsavia.tjapp.main.home.FadeBannerView;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.main.view.fragment.control.M1Moudle;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ViewUtils2;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseNoScrollBottomFragment;
import com.elsavia.tjapp.wxapi.BaseDbFragment;

import databinding.HomePageBinding;

import device.DeviceSession;
import device.DeviceStatusListener;

import filelist.RecordFolderManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.sync2.DownloadTask;
import app.sync2.TaskListSnapshot;

import transfer.TransferManager;

public class HomePage extends BaseDbFragment<HomePageBinding> implements app.home.FunctionEntranceCallback,
        View.OnClickListener, ConnectionListener, AccountManager.logoutListener,
        app.iot.IotConnectionManager.ConnectionControl, app.iot.IotConnectionManager.ResultListener,
        app.events.EventBus2.EventListener {
    private RecordInfo lastRecordInfo;
    private NewMainActivity mainActivity;
    private M1Moudle m1Module;
    private int listScrollOffset;
    private app.filelist.FileListModule fileListModule;
    private boolean overlayOpen;
    private boolean syncIndicatorVisible;
    private boolean overlayOpenRequested;
    private boolean overlayReported;
    private TJSecondFloorOverlayView secondFloorOverlay;
    private EchoCardState cardState;
    private Runnable pendingRunnable;
    private echocontrol.EchoActionGuard actionGuard;
    private com.elsavia.tjapp.utils.AuthDialogHelper authDialogHelper;
    private ui.swipe.SequenceLock subscriptionLock;
    private echo.sync.ReportKey deferredPrompt;
    private FadeBannerView fadeBannerView;
    private echocontrol.ToggleListener toggleListener;
    private String activeReportId;
    private List<FunctionEntranceEntity> functionEntrances;
    private boolean pageShown;
    private int selectedTab;
    private String userKey;
    private boolean bottomViewShown;
    private boolean renderSuspended;
    private boolean renderPending;
    private guide.EchoGuide echoGuide;
    private EchoPromptView echoPromptView;
    private FolderManagerDialog folderManagerDialog;
    private AppBarLayout.Behavior appBarBehavior;
    private boolean refreshDetached;
    private boolean watchingRefresh;
    private View.OnLayoutChangeListener layoutChangeListener;
    private HomePageHeader homePageHeader;
    private boolean refreshStarted;
    FolderInfo currentFolder;
    private boolean storeExpanded;
    private StoreWebViewBottomFragment storeDialog;
    private boolean headerCollapsed;
    private boolean firstVisible;
    private boolean deviceConnected;
    private int headerHeight;
    private final int collapseOffset;
    private final int expandOffset;
    protected final int statusBarHeight;
    private boolean echoLoading;
    private long reportDate;
    /**
     * movableChildren and childTranslations are parallel lists: an entry in one matches the entry
     * at the same index in the other. They are filled and cleared together.
     */
    private final List<View> movableChildren;
    private final List<Float> childTranslations;
    private boolean promptShown;
    private float headerCornerClip;
    private boolean echoInitStarted;
    private app.iot.IotConnectionManager iotConnectionManager;
    @SuppressLint("HandlerLeak")
    private Handler handler;
    private long lastClickTime;
    private loop.LoopController loopController;
    private io.reactivex.disposables.a_2 disposables;
    transfer.TransferTask transferTask;
    DeviceSession deviceSession;
    private TransferManager transferManager;
    private DeviceStatusListener deviceStatusListener;
    private List<RecordInfo> recordList;

    /**
     * When the manager has no current folder, currentFolder and the header keep their previous
     * values.
     */
    private void showCurrentFolder() {
        FolderInfo info = RecordFolderManager.getInstance().getCurrentFolder();
        if (info != null) {
            currentFolder = info;
            ((HomePageBinding) binding).folderNameText.setText(info.getFolderName());
            int iconRes = folder.FolderIcons.getIconRes(info.getFolderColor());
            ((HomePageBinding) binding).folderIcon.setImageResource(iconRes);
        }
    }

    /**
     * 检查刷新动画结束状态
     */
    private void checkRefreshState() {
        // This poll runs only while watchingRefresh is set. Each pass either finishes, stops, or
        // posts exactly one follow-up.
        if (watchingRefresh) {
            ViewDataBinding viewBinding = binding;
            if (viewBinding != null && ((HomePageBinding) viewBinding).refreshLayout != null) {
                refresh.RefreshState state = ((HomePageBinding) viewBinding).refreshLayout.getState();
                refresh.RefreshState none = refresh.RefreshState.None;
                if (state != none) {
                    // This records that the layout has left None, so the later None check means
                    // "finished" rather than "not started yet". Without it, the first poll would
                    // end the watch before the animation began.
                    refreshStarted = true;
                }
                if (state == refresh.RefreshState.Refreshing) {
                    finishRefreshAnimation();
                }
                if (state == none && refreshStarted) {
                    watchingRefresh = false;
                    refreshStarted = false;
                    HomePageHeader header = homePageHeader;
                    if (header != null) {
                        header.hideLoading();
                    }
                    ((HomePageBinding) binding).refreshLayout.B(false);
                    return;
                }
                // When this check fails, watching stops and refreshDetached is set instead of
                // posting another poll.
                if (!ViewCompat.S(((HomePageBinding) binding).refreshLayout)) {
                    watchingRefresh = false;
                    refreshDetached = true;
                    ((HomePageBinding) binding).refreshLayout.B(false);
                    return;
                }
                // Poll again until the refresh animation has settled
                HomePage page = this;
                // The 50 ms re-post keeps checking until one of the returns above fires or
                // watchingRefresh or binding is cleared.
                handler.postDelayed(() -> page.checkRefreshState(), 50L);
            }
        }
    }

    private void refreshStackCard() {
        // While rendering is suspended, the skipped render is only remembered in renderPending.
        if (renderSuspended) {
            renderPending = true;
            return;
        }
        TJSecondFloorOverlayView overlay = secondFloorOverlay;
        if (overlay != null) {
            EchoCardState state = cardState;
            if (state != null) {
                overlay.render(com.elsavia.tjapp.customui.stackcard.EchoCardRenderer.toViewState(state));
                if (overlayOpen) {
                    ViewDataBinding viewBinding = binding;
                    if (viewBinding != null && ((HomePageBinding) viewBinding).overlayContainer != null) {
                        HomePage page = this;
                        ((HomePageBinding) viewBinding).overlayContainer.post(() -> page.checkDailyReport());
                    }
                }
            }
        }
    }

    private void showStoreDialog(String url, boolean fullHeight) {
        if (ViewUtils2.isFastClick()) {
            return;
        }
        if (!com.elsavia.tjapp.utils.system.NetworkUtils.isNetworkConnected()) {
            ToastUtil.showShortToast(ResourceUtils.getString2(R.string.net_error));
            return;
        }
        // The dialog is created only when none exists and is cleared on dismiss. While an instance
        // exists, later url and fullHeight arguments do not change it; only the event reporting
        // below uses the new url.
        if (storeDialog == null) {
            (storeDialog = StoreWebViewBottomFragment.newInstance(fullHeight, url, 2, "05")).setOnDismissListener(
                    new StoreWebViewBottomFragment.OnDismissListener() {
                        @Override
                        public void dismiss() {
                            HomePage.setStoreDialog(HomePage.this, null);
                        }
                    });
        }
        BaseNoScrollBottomFragment dialog = storeDialog;
        // Skips when the dialog is already showing or added, which prevents a second show of the
        // same instance.
        if (dialog != null && !dialog.isShowing() && !storeDialog.isAdded()) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            // Fragment transactions can throw IllegalStateException once the host's state is
            // saved. This check and the catch below keep such a show from crashing, logging it
            // instead.
            if (!isFragmentStateSafe(childFragmentManager)) {
                app.log.IflytekLogger.info("HomePage", "skip showStoreDialog because host state is unsafe");
                return;
            }
            try {
                storeDialog.show(childFragmentManager, "StoreWebViewBottomFragment");
                // The remembered expanded state is applied after every show, not only on creation.
                storeDialog.setExpanded(storeExpanded);
                // The first matching marker in this order picks the event id. A url with several
                // markers reports only the first.
                if (url.contains("userCenter_Banner") || url.contains("mainPage_Banner") || url.contains("activityDialog")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("url", url);
                    String eventId = "";
                    if (url.contains("userCenter_Banner")) {
                        eventId = "BAd01_20261111";
                    } else if (url.contains("mainPage_Banner")) {
                        eventId = "BAd02_20261111";
                    } else if (url.contains("activityDialog")) {
                        eventId = "H040004";
                    }
                    if (!TextUtils.isEmpty(eventId)) {
                        IDataUtils.reportEventWithContext(weakActivity.get(), eventId, map);
                    }
                }
            } catch (IllegalStateException e) {
                app.log.IflytekLogger.info("HomePage", "showStoreDialog failed: " + e.getMessage());
            }
        }
    }

    /**
     * Static accessors like this give the anonymous listeners access to private state through an
     * explicit page argument.
     */
    static boolean isPageShown(HomePage page) {
        return page.pageShown;
    }

    static void setOverlayOpenRequested(HomePage page, boolean requested) {
        page.overlayOpenRequested = requested;
    }

    static List accessConvertA1Files(HomePage page, List list) {
        return page.convertA1Files(list);
    }

    static boolean accessIsEchoAvailable(HomePage page) {
        return page.isEchoAvailable();
    }

    /**
     * Builds one settings command. With IoT enabled, the inner JSON is sent as-is under its opt
     * code. Otherwise it is wrapped as a string under "data" and sent through the main activity.
     */
    private void sendUserInfoCommand(String scene, int optNum) {
        try {
            JSONObject command = new JSONObject();
            command.put("opt", 62011);
            command.put("optnum", optNum);
            command.put("sece", scene);
            command.put("block", 1);
            command.put("istmp", 1);
            JSONObject wrapper = new JSONObject();
            wrapper.put("data", command.toString());
            app.log.IflytekLogger.info("HomePage", "\u8bbe\u7f6e\u7528\u6237\u4fe1\u606f" + wrapper.toString());
            if (iot.IotSettings.enabled) {
                iotConnectionManager.sendCommand(62011, command.toString());
            } else {
                if (mainActivity == null) {
                    mainActivity = (NewMainActivity) getActivity();
                }
                mainActivity.sendCommands(wrapper);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once: it needs the overlay to be absent, and it creates the overlay further down, so
     * later calls do nothing. It also needs overlayContainer to exist.
     */
    private void initEchoOverlay() {
        if (secondFloorOverlay == null && ((HomePageBinding) binding).overlayContainer != null) {
            echoInitStarted = true;
            traceEcho("echo-init-start");
            movableChildren.clear();
            childTranslations.clear();
            // pinnedView is excluded. Each movable child is stored with its starting translationY
            // at the same index in the parallel list.
            for (int i = 0; i < ((HomePageBinding) binding).overlayContainer.getChildCount(); i++) {
                View childAt = ((HomePageBinding) binding).overlayContainer.getChildAt(i);
                if (childAt != ((HomePageBinding) binding).pinnedView) {
                    movableChildren.add(childAt);
                    childTranslations.add(Float.valueOf(childAt.getTranslationY()));
                }
            }
            (echoPromptView = ((HomePageBinding) binding).echoPrompt).setPromptText(getString(R.string.echo_prompt_default_text));
            echoPromptView.setClickable(false);
            echoPromptView.setOnClickListener(null);
            echoPromptView.reset();
            if (deferredPrompt != null) {
                applyDeferredPrompt();
            } else if (!promptShown && !echoInitStarted) {
                echoPromptView.post(new Runnable() {
                    @Override
                    public void run() {
                        HomePage.showEchoPrompt(HomePage.this);
                    }
                });
            }
            (secondFloorOverlay = new TJSecondFloorOverlayView(getContext())).setVisibility(4);
            secondFloorOverlay.setOnTransitionListener(new TJSecondFloorOverlayView.OnTransitionListener() {
                @Override
                public void onProgress(float progress) {
                    HomePage.onOverlayProgress(HomePage.this, progress);
                }

                @Override
                public void onTransitionEnd(boolean opened) {
                    // The request flag is read before it is cleared, so the open report can tell a
                    // requested open from any other. The flag is cleared on both open and close.
                    boolean openRequested = HomePage.isOverlayOpenRequested(HomePage.this);
                    HomePage.setOverlayOpenRequested(HomePage.this, false);
                    HomePage.setOverlayOpened(HomePage.this, opened);
                    if (opened) {
                        HomePage.onOverlayOpened(HomePage.this);
                        HomePage.reportOverlayOpened(HomePage.this, openRequested);
                        // A refresh deferred during the transition runs once the transition ends,
                        // whether it opened or closed; both paths clear the flag first so it runs
                        // once.
                        if (HomePage.hasPendingRefresh(HomePage.this)) {
                            HomePage.setPendingRefresh(HomePage.this, false);
                            HomePage.runPendingRefresh(HomePage.this);
                        }
                        if (HomePage.this.binding != null && ((HomePageBinding) HomePage.this.binding).overlayContainer != null) {
                            View view = ((HomePageBinding) HomePage.this.binding).overlayContainer;
                            HomePage page1 = HomePage.this;
                            // Posted so afterOverlayOpened runs after this callback has returned.
                            view.post(() -> HomePage.afterOverlayOpened(page1));
                        }
                    } else if (HomePage.getEchoGuide(HomePage.this) != null) {
                        HomePage.showEchoGuide(HomePage.this);
                    } else if (!HomePage.isPromptDismissed(HomePage.this) && HomePage.getEchoPromptView(HomePage.this) != null
                            && HomePage.getEchoPromptView(HomePage.this).getVisibility() != 0) {
                        HomePage.showEchoPrompt(HomePage.this);
                    }
                    if (!opened && HomePage.hasPendingRefresh(HomePage.this)) {
                        HomePage.setPendingRefresh(HomePage.this, false);
                        HomePage.runPendingRefresh(HomePage.this);
                    }
                    // Closing clears the pending report id, card view, record and action, so none
                    // carry into the next open.
                    if (!opened) {
                        HomePage.setPendingReportId(HomePage.this, null);
                        HomePage.setPendingCardView(HomePage.this, null);
                        HomePage.setPendingRecord(HomePage.this, null);
                        HomePage.setPendingAction(HomePage.this, null);
                    }
                }
            });
            // The lock starts from the stored subscription flag for the current user id,
            // defaulting to false.
            subscriptionLock = new ui.swipe.SequenceLock(
                    com.elsavia.tjapp.utils.setting.PeriodicReportSettings.isSubscribed(AccountManager.getInstance().getmUserid(), false));
            HomePage page = this;
            toggleListener = (enabled, result) -> page.onToggleResult(enabled, result);
            authDialogHelper = new com.elsavia.tjapp.utils.AuthDialogHelper();
            // Card confirm, dismiss and subscribe go through runGuarded with canRunEchoAction as
            // the gate. Access requests show the auth dialog only while the activity is alive;
            // otherwise the request is dropped.
            actionGuard = new echocontrol.EchoActionGuard(() -> canRunEchoAction(), new echocontrol.EchoActionGuard.Host() {
                @Override
                public void requestAccess(Runnable runnable) {
                    Activity activity;
                    if (HomePage.this.weakActivity == null) {
                        activity = null;
                    } else {
                        activity = (Activity) HomePage.this.weakActivity.get();
                    }
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()
                            && HomePage.getAuthDialogHelper(HomePage.this) != null) {
                        HomePage.getAuthDialogHelper(HomePage.this).show(activity, runnable::run);
                    }
                }

                @Override
                public boolean isDialogShowing() {
                    Dialog dialog;
                    if (HomePage.getAuthDialogHelper(HomePage.this) == null) {
                        dialog = null;
                    } else {
                        dialog = HomePage.getAuthDialogHelper(HomePage.this).getDialog();
                    }
                    return dialog != null && dialog.isShowing();
                }
            });
            secondFloorOverlay.setOnEchoActionListener(new TJSecondFloorOverlayView.OnEchoActionListener() {
                private void acceptCard(int index) {
                    HomePage.handleEchoCardAction(HomePage.this, true, index);
                }

                private void rejectCard(int index) {
                    HomePage.handleEchoCardAction(HomePage.this, false, index);
                }

                private void subscribe() {
                    HomePage.handleEchoSubscribe(HomePage.this);
                }

                @Override
                public void onSettingsClick() {
                    HomePage.openEchoSettings(HomePage.this);
                }

                @Override
                public void onCardDismiss(int index) {
                    HomePage.getActionGuard(HomePage.this).runGuarded(() -> rejectCard(index));
                }

                @Override
                public void onReportClick(View cardView, String businessId, boolean fromCard) {
                    IDataUtils.reportPageEvent(HomePage.this.getContext(), "H230002", "H23");
                    app.log.IflytekLogger.debug("HomePage", "Open Echo report detail: " + businessId);
                    Activity activity = HomePage.this.getActivity();
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        if (!com.elsavia.tjapp.utils.system.NetworkUtils.isNetworkConnected()) {
                            ToastUtil.postShortCustomToast(ResourceUtils.getString2(R.string.net_error));
                            return;
                        }
                        String requestUserKey = HomePage.getUserKeyOf(HomePage.this);
                        echo.sync.EchoSyncManager.getInstance().loadReportDetail(requestUserKey, businessId,
                                new echo.sync.EchoSyncManager.DetailCallback() {
                            @Override
                            public void onResult(EchoRecord record, boolean readChanged) {
                                Activity hostActivity = HomePage.this.getActivity();
                                if (record == null) {
                                    ToastUtil.postShortCustomToast(ResourceUtils.getString2(R.string.net_error));
                                    app.log.IflytekLogger.warn("HomePage", "Echo detail unavailable without cached report: " + businessId);
                                    return;
                                }
                                if (hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed()
                                        && TextUtils.equals(requestUserKey, HomePage.getUserKeyOf(HomePage.this))) {
                                    boolean plainLaunch = HomePage.prefersPlainLaunch(HomePage.this, hostActivity);
                                    // If the record did not come back as READ, detail opens with
                                    // no transition view, bypassing the card alignment below.
                                    if (!"READ".equalsIgnoreCase(record.getReadStatus())) {
                                        app.log.IflytekLogger.warn("HomePage",
                                                "Echo read state was not applied, using non-transition detail launch: "
                                                + businessId);
                                        HomePage.openEchoDetail(HomePage.this, hostActivity, requestUserKey, businessId, fromCard, null, record);
                                        return;
                                    }
                                    View transitionView = cardView;
                                    if (readChanged && HomePage.getCardState(HomePage.this) != null) {
                                        // When the read state changed, selection moves to the last
                                        // card, with a floor of 0: cardCount 5 gives index 4, and
                                        // cardCount 0 gives 0.
                                        int lastIndex = Math.max(0, HomePage.getCardState(HomePage.this).cardCount - 1);
                                        HomePage page1 = HomePage.this;
                                        HomePage.setCardState(page1, HomePage.getCardState(page1).withIndex(lastIndex));
                                        if (HomePage.getOverlay(HomePage.this) != null && HomePage.getOverlay(HomePage.this).isOpened()) {
                                            HomePage.getOverlay(HomePage.this).selectCard(lastIndex);
                                        }
                                    }
                                    if (HomePage.getOverlay(HomePage.this) != null && HomePage.getOverlay(HomePage.this).isOpened()) {
                                        HomePage.getOverlay(HomePage.this).markCardRead(businessId);
                                        if (!plainLaunch) {
                                            HomePage.getOverlay(HomePage.this).alignCurrentCard();
                                            // A shared-element view is passed only when the
                                            // aligned current card is the one that was clicked;
                                            // otherwise null gives a plain launch. When
                                            // plainLaunch is true, the original cardView stays the
                                            // transition view.
                                            transitionView = TextUtils.equals(businessId,
                                                    HomePage.getOverlay(HomePage.this).getCurrentBusinessId())
                                                    ? HomePage.getOverlay(HomePage.this).getCurrentCardView() : null;
                                        }
                                    }
                                    HomePage.openEchoDetail(HomePage.this, hostActivity, requestUserKey, businessId, fromCard, transitionView, record);
                                    return;
                                }
                                app.log.IflytekLogger.warn("HomePage", "Echo detail host activity unavailable");
                            }
                        });
                        return;
                    }
                    app.log.IflytekLogger.warn("HomePage", "Echo detail host activity unavailable");
                }

                @Override
                public void onCardConfirm(int index) {
                    HomePage.getActionGuard(HomePage.this).runGuarded(() -> acceptCard(index));
                }

                @Override
                public void onSubscribeClick() {
                    HomePage.getActionGuard(HomePage.this).runGuarded(() -> subscribe());
                }

                @Override
                public void onBack() {
                    HomePage.this.closeSecondFloor();
                }
            });
            userKey = getUserKey();
            EchoCardDeck.Snapshot snapshot = com.elsavia.tjapp.customui.stackcard.EchoCardDecks.build(new ArrayList<>(), reportDate);
            // The initial state uses an empty deck built for reportDate, index 0, IDLE load,
            // UNKNOWN report status, and a subscription state that mirrors the lock.
            cardState = EchoCardState.create(resolveCardMode(),
                    subscriptionLock.isEnabled() ? EchoCardState.SubscriptionState.SUBSCRIBED : EchoCardState.SubscriptionState.UNSUBSCRIBED,
                    EchoCardState.LoadState.IDLE, snapshot,
                    com.elsavia.tjapp.customui.stackcard.EchoCardDecks.pickDefault(snapshot), false, true)
                    .withIndex(0).withReportStatus(EchoCardState.ReportStatus.UNKNOWN).withGuide(shouldShowGuide());
            // Rendering happens before the overlay is attached and its progress is set to 0, so it
            // is already drawn when first added.
            refreshStackCard();
            // -1 is MATCH_PARENT, and rule 10 is ALIGN_PARENT_TOP.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.addRule(10);
            ((HomePageBinding) binding).overlayContainer.addView(secondFloorOverlay, params);
            updateOverlayProgress(0.0F);
            queryLocalRecords(userKey);
            traceEcho("echo-init-local-query-posted");
        }
    }

    private boolean isUnsynchronized(RecordInfo recordInfo) {
        // Any status other than 2 counts as unsynchronized.
        return recordInfo.getSynchronizeStatus() != 2;
    }

    /**
     * Only snapshots owned by "v2" (case-insensitive) drive the indicator. A null or foreign
     * snapshot just hides an indicator that is currently shown.
     */
    private void updateSyncStatus(TaskListSnapshot snapshot) {
        if (isAdded() && getView() != null && fileListModule != null) {
            if (snapshot != null && "v2".equalsIgnoreCase(snapshot.getOwnerName())) {
                int pending = 0;
                int total = 0;
                int completed = 0;
                // Null and CANCELLED items are left out of every count, and pending is total minus
                // completed. Example: five items, one cancelled and two completed, give total 4,
                // completed 2 and pending 2.
                for (TaskListSnapshot.TaskItem taskItem : snapshot.getItems()) {
                    if (taskItem != null && taskItem.getStatus() != DownloadTask.TaskStatus.CANCELLED) {
                        total++;
                        if (taskItem.getStatus() == DownloadTask.TaskStatus.COMPLETED) {
                            completed++;
                            continue;
                        }
                        pending++;
                    }
                }
                // Outside LIST_LOADING, no pending items means every counted item is done, so the
                // indicator hides whatever the state.
                if (snapshot.getState() != TaskListSnapshot.ListState.LIST_LOADING && pending == 0) {
                    fileListModule.setSyncVisible(false);
                    syncIndicatorVisible = false;
                    return;
                }
                switch (snapshot.getState()) {
                    case LIST_LOADING:
                        fileListModule.setSyncVisible(true);
                        fileListModule.setSyncText(getString(R.string.ifly_loop_sync_detecting));
                        syncIndicatorVisible = true;
                        break;
                    case SYNCING:
                        fileListModule.setSyncVisible(true);
                        // The progress string takes total first, then completed, so the example
                        // above passes 4 and 2.
                        fileListModule.setSyncText(completed > 0
                                ? getString(R.string.ifly_loop_sync_progress, Integer.valueOf(total), Integer.valueOf(completed))
                                : getString(R.string.ifly_loop_sync_syncing, Integer.valueOf(total)));
                        syncIndicatorVisible = true;
                        break;
                    case PAUSED:
                        fileListModule.setSyncVisible(true);
                        fileListModule.setSyncText(getString(R.string.ifly_loop_sync_waiting, Integer.valueOf(total)));
                        syncIndicatorVisible = true;
                        break;
                    case FAILED:
                        fileListModule.setSyncVisible(true);
                        fileListModule.setSyncText(getString(R.string.ifly_loop_sync_failed));
                        syncIndicatorVisible = true;
                        break;
                    case LIST_READY:
                        if (total == 0) {
                            fileListModule.setSyncVisible(false);
                            syncIndicatorVisible = false;
                            break;
                        }
                        fileListModule.setSyncVisible(true);
                        fileListModule.setSyncText(completed > 0
                                ? getString(R.string.ifly_loop_sync_progress, Integer.valueOf(total), Integer.valueOf(completed))
                                : getString(R.string.ifly_loop_sync_waiting, Integer.valueOf(total)));
                        syncIndicatorVisible = true;
                        break;
                    default:
                        fileListModule.setSyncVisible(false);
                        syncIndicatorVisible = false;
                        break;
                }
                return;
            }
            if (syncIndicatorVisible) {
                fileListModule.setSyncVisible(false);
                syncIndicatorVisible = false;
            }
        }
    }

    private void submitRecordList(List<RecordInfo> list) {
        // Records are submitted before the track task is cancelled.
        fileListModule.submitRecords(list);
        com.elsavia.tjapp.tellador.TellaDorManager.getInstance().cancelTrackTask();
    }

    static int getSelectedTab(HomePage page) {
        return page.selectedTab;
    }

    static void setOverlayReported(HomePage page, boolean reported) {
        page.overlayReported = reported;
    }

    static void accessReloadRecords(HomePage page) {
        page.reloadRecords();
    }

    static void accessDeferPrompt(HomePage page, echo.sync.ReportKey reportKey) {
        page.deferPrompt(reportKey);
    }

    /**
     * Stale results are dropped if the lock was replaced, there is no card state, the signed-in
     * user changed, or the lock rejects this requestId. The saved flag comes from the lock's state
     * after release, not from the raw result.
     */
    private void onSubscriptionResult(ui.swipe.SequenceLock sequenceLock, long requestId, String expectedOwner, boolean result) {
        if (subscriptionLock == sequenceLock && cardState != null
                && TextUtils.equals(expectedOwner, AccountManager.getInstance().getmUserid())
                && sequenceLock.release(requestId, result)) {
            dismissGuideIfVisible();
            // Only a successful result is persisted. The enabled toast appears only when the lock
            // ends up enabled.
            if (result) {
                com.elsavia.tjapp.utils.setting.PeriodicReportSettings.setSubscribed(expectedOwner, sequenceLock.isEnabled());
                if (sequenceLock.isEnabled()) {
                    ToastUtil.postShortCustomToast(ResourceUtils.getString2(R.string.echo_subscription_enabled_toast));
                }
            }
            if (!result) {
                ToastUtil.postShortCustomToast(ResourceUtils.getString2(R.string.net_error));
            }
            // The overlay state is refreshed after both success and failure.
            refreshOverlayState();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initBanner() {
        (fadeBannerView = new FadeBannerView(getActivity())).setBannerList(functionEntrances);
        fadeBannerView.setListener(new banner.BannerClickListener() {
            @Override
            public void onBannerClick(FunctionEntranceEntity entity) {
                HomePage.onBannerClicked(HomePage.this, entity);
            }
        });
        ((HomePageBinding) binding).bannerContainer.addView(fadeBannerView);
        fadeBannerView.setHeaderCornerClip(headerCornerClip);
        // The banner starts as visible only when the page is resumed, not hidden and visible to
        // the user.
        fadeBannerView.setPageVisible(isResumed() && !isHidden() && getUserVisibleHint());
    }

    private void reportSubscriptionSwitch(boolean enabled) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The switch state is reported as "1" for enabled and "0" for disabled.
        hashMap.put("type", enabled ? "1" : "0");
        IDataUtils.reportEventInModule("H23", "H230001", hashMap);
    }

    private void sortRecords(List<A1File> list) {
        // Sorts in place by A1File's natural order. Lists the helper treats as empty are left as
        // they are.
        if (!CollectionUtils.isListEmpty(list)) {
            Collections.sort(list);
        }
    }

    static boolean isEchoLoading(HomePage page) {
        return page.echoLoading;
    }

    static void setBottomViewShown(HomePage page, boolean shown) {
        page.bottomViewShown = shown;
    }

    static void accessRefreshFolderList(HomePage page) {
        page.refreshFolderList();
    }

    static void accessOpenRecord(HomePage page, RecordInfo info) {
        page.openRecord(info);
    }

    private void consumeDeferredPrompt() {
        echo.sync.ReportKey deferredKey = deferredPrompt;
        // The deferred prompt is consumed only when it matches the current user and the card now
        // shown. The field is cleared first, so it is consumed once, locally before the sync
        // manager.
        if (deferredKey != null && secondFloorOverlay != null
                && deferredKey.matches(getUserKey(), secondFloorOverlay.getCurrentBusinessId())) {
            deferredPrompt = null;
            removePromptIfMatch(deferredKey.getTaskId(), deferredKey.getAccountScope());
            echo.sync.EchoSyncManager.getInstance().consumePrompt(deferredKey.getTaskId(), deferredKey.getAccountScope(), false);
            traceEcho("consume-deferred-prompt");
        }
    }
}
