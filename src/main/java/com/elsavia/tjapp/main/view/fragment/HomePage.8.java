package com.elsavia.tjapp.main.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.elsavia.tjapp.DoneCallback;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.WebFragment;
import com.elsavia.tjapp.audio.ai.dailyreport.DailyReportActivity;
import com.elsavia.tjapp.audio.ai.dailyreport.DailyReportPrewarmer;
import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.customui.stackcard.CardInputState;
import com.elsavia.tjapp.customui.stackcard.CardStackModel;
import com.elsavia.tjapp.customui.stackcard.EchoPromptView;
import com.elsavia.tjapp.customui.stackcard.InsightViewModel;
import com.elsavia.tjapp.customui.stackcard.TJSecondFloorOverlayView;
import com.elsavia.tjapp.dialog.bottom.store.StoreWebViewBottomFragment;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.ConnectionListener;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.hardware.v2.view.RingConnectedTopDialog;
import com.elsavia.tjapp.home.important.ChooseImportTypeActivity;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ReportUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import com.sellelia.sdk.common.entity.DeviceFileEntity;
import com.iflytek.xiot.client.RequestCommandCallBack;

import blestate.NewFileListener;

import ui.swipe.SequenceLock;
import ui.swipe.SwipeTouchHandler;

import java.util.HashMap;
import java.util.List;

import app.report.WindowStateUtils;

import app.databinding.CollapsingRefreshPageBinding;

import org.json.JSONException;
import org.json.JSONObject;

import app.cleanup.FolderManager;

import app.device4.V2HardwareManager;

import app.home.FunctionEntranceCallback;

import app.iot.IotConnectionManager;
import app.iot.DeviceState;

import app.events.EventBus2;

import app.feature.RecordLanguageDialogHelper;
import app.feature.NewUserGiftHelper;

import app.hardware.HardwareComponent;

import app.device2.DeviceType;

import log.AppLogger;

import app.crypto.Md5Utils;

import certification.SharedPrefsUtil;

import record.SessionResourceManager;

import cache.CacheHelper;

import app.deeplink.BackUrlParser;

import refresh.RefreshState;

public class HomePage extends BaseDbFragment<CollapsingRefreshPageBinding> implements FunctionEntranceCallback, View.OnClickListener, ConnectionListener,
        AccountManager.logoutListener, IotConnectionManager.ConnectionControl, IotConnectionManager.ResultListener, EventBus2.EventListener {
    private int baseOffset;
    private int baseHeight;
    private M1sInfoEntity m1sInfo;
    private int secondFloorOffset;
    private float scrollExitProgress;
    private float downX;
    private boolean dragging;
    private boolean allowPrompt;
    private TJSecondFloorOverlayView secondFloorOverlay;
    private CardInputState stackCardController;
    private SequenceLock bannerLoader;
    private boolean echoPending;
    private int retryCount;
    private String businessId;
    private boolean echoAutoOpened;
    private ExpandState appBarState;
    private long lastClickTime3;
    private EchoPromptView echoPromptView;
    private SwipeTouchHandler bannerRotator;
    private AppBarLayout.Behavior appBarBehavior;
    private boolean refreshAnimating;
    private boolean refreshAnimationDone;
    private WebFragment webFragment;
    private boolean pendingFinish;
    private boolean pendingFinishSuccess;
    private RecordLanguageDialogHelper actionHelper;
    private StoreWebViewBottomFragment storeFragment;
    private BaseDialog floatingHelper;
    private BackUrlParser.BackUrl douyinLinkInfo;
    private RingConnectedTopDialog ringConnectedDialog;
    private long lastSyncTime;
    private long lastBindTime;
    private final int dragThreshold;
    private final List<View> promptViews;
    private final List<Float> echoChildOffsets;
    private final int[] locationBuffer;
    private boolean bottomViewShown;
    private int currentTopHeight;
    private int restoreOffset;
    private PromptState promptState;
    private boolean dailyReportChecked;
    private boolean a1Connected;
    @SuppressLint("HandlerLeak")
    private Handler uiHandler;
    NewFileListener bannerController;
    private CacheHelper cacheHelper;
    private boolean isBound;
    RequestCommandCallBack commandCallback;

    /**
     * setRevealProgress switches between PROMPT_IDLE and PROMPT_DRAGGING, and only while the echo
     * prompt is visible and allowed.
     */
    private enum PromptState {
        NO_PROMPT,
        ENTERING,
        PROMPT_IDLE,
        PROMPT_DRAGGING,
        RESTORING,
        DISMISSING,
        REBASING,
        CONSUMED
    }

    public enum ExpandState {
        ISEXPANDEDING,
        ISCOLLAPSEDING
    }

    private void beginLoading() {
        if (stackCardController == null) {
            return;
        }
        lastClickTime3++;
        long token = lastClickTime3;
        String id = businessId;
        stackCardController = stackCardController.withPhase(CardInputState.RequestPhase.LOADING, true);
        refreshStackCard();
        syncFolderCurrent();
        // The token and businessId are captured now, so the check that runs 260 ms later gets the
        // values of this call even if another load has started since; each call bumps
        // lastClickTime3 to give it a new token.
        uiHandler.postDelayed(() -> onQueryFailed(token, id), 260L);
    }

    private void openImportChooser() {
        // pendingKeys is cleared before each of the two reports.
        AppConfig.pendingKeys.clear();
        IDataUtils.reportEventForUser(activityRef.get(), "H050001");
        Intent intent = new Intent(getActivity(), ChooseImportTypeActivity.class);
        intent.putExtra("close", "");
        startActivity(intent);
        AppConfig.pendingKeys.clear();
        IDataUtils.reportModuleEvent(activityRef.get(), "H190001", "H19");
    }

    static BaseDialog getFloatingHelper(HomePage page) {
        return page.floatingHelper;
    }

    static void setAppBarState(HomePage page, ExpandState state) {
        page.appBarState = state;
    }

    static RecordInfo callBuildRecordInfo(HomePage page, String s4) {
        return page.buildRecordInfo(s4);
    }

    static float callComputeHeaderProgress(HomePage page, AppBarLayout layout1, int i4) {
        return page.computeHeaderProgress(layout1, i4);
    }

    /**
     * Only a live lock is acted on. The lock is replaced when its direction differs, and the
     * overlay is refreshed either way. A null or released lock leaves everything untouched.
     */
    private void updateBannerLoader(boolean reversed) {
        SequenceLock lock = bannerLoader;
        if (lock != null && !lock.isReleased()) {
            if (bannerLoader.isReversed() != reversed) {
                bannerLoader.release();
                bannerLoader = new SequenceLock(reversed);
            }
            refreshOverlayState();
        }
    }

    // While the refresh animation is still running, the finish request is remembered and applied later.
    private void completeRefresh(boolean success, boolean defer) {
        // The animation has not finished yet. A deferred finish is only recorded here, and a
        // non-deferred one is dropped.
        if (refreshAnimating && !refreshAnimationDone) {
            if (defer) {
                pendingFinish = true;
                pendingFinishSuccess = success;
            }
            return;
        }
        // The animation has finished, so a deferred request is recorded and then applied at once
        // through finishRefreshAnimation.
        if (refreshAnimationDone) {
            if (defer) {
                pendingFinish = true;
                pendingFinishSuccess = success;
                finishRefreshAnimation();
            }
            return;
        }
        if (binding != null && binding.refreshLayout != null) {
            // Only a layout that is still refreshing is finished. A failed refresh waits 800 ms
            // before closing, while a successful one closes at once.
            if (binding.refreshLayout.getState() != RefreshState.Refreshing) {
                return;
            }
            if (success) {
                binding.refreshLayout.finishRefresh();
            } else {
                binding.refreshLayout.finishRefresh(800);
            }
        }
    }

    private boolean isRecordInFolder(RecordInfo info) {
        List<RecordInfo> records = FolderManager.getInstance().getRecordList("");
        if (records == null) {
            return false;
        }
        for (RecordInfo record : records) {
            // A record matches by its own file id or by the MD5 of the A1 file name. A null list
            // from FolderManager counts as not found.
            if (!record.getFileId().equals(info.getFileId()) && !record.getFileId().equals(Md5Utils.getMd5(info.getA1FileName()))) {
                continue;
            }
            return true;
        }
        return false;
    }

    private void openRecordPage(boolean isCaption) {
        openRecordTranslate(isCaption, false);
    }

    private void retryPendingAction() {
        // The pre-increment allows 11 retries, 80 ms apart. After that, or once echoPending is
        // cleared, both the flag and the counter are reset.
        if (echoPending && ++retryCount < 12) {
            uiHandler.postDelayed(() -> dismissEchoOverlay(), 80L);
        } else {
            echoPending = false;
            retryCount = 0;
        }
    }

    /**
     * Entries without a buried point, or with the activity gone, are not reported. The title extra
     * is added only when present.
     */
    private void trackBuriedPoint(FunctionEntranceEntity entrance) {
        if (entrance == null) {
            return;
        }
        String buriedPoint = entrance.getBuriedPoint();
        if (TextUtils.isEmpty(buriedPoint)) {
            return;
        }
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null) {
            return;
        }
        HashMap<String, String> extras = new HashMap<>();
        String title = entrance.getBuriedPointTitle();
        if (!TextUtils.isEmpty(title)) {
            extras.put("title", title);
        }
        IDataUtils.reportEvent(activity, buriedPoint, extras);
    }

    static CacheHelper getCacheHelper(HomePage page) {
        return page.cacheHelper;
    }

    static void setRingConnectedDialog(HomePage page, RingConnectedTopDialog dialog) {
        page.ringConnectedDialog = dialog;
    }

    static void callHandleNewH1Record(HomePage page, DeviceFileEntity fileEntity, RecordInfo info) {
        page.handleNewH1Record(fileEntity, info);
    }

    static void callRefreshHomeState(HomePage page) {
        page.refreshHomeState();
    }

    /**
     * The offset is set on the behavior, dependent views are told to follow, and
     * onAppBarOffsetChanged is called directly with the given fromUser flag.
     */
    private void applyHeaderOffset(int offset, boolean fromUser) {
        AppBarLayout.Behavior behavior = appBarBehavior;
        if (behavior != null) {
            if (binding != null && binding.coordinatorLayout != null) {
                behavior.setTopAndBottomOffset(offset);
                binding.coordinatorLayout.dispatchDependentViewsChanged(binding.appBarLayout);
                onAppBarOffsetChanged(binding.appBarLayout, offset, fromUser);
            }
        }
    }

    /**
     * With no device info the method returns silently. A blank firmware version shows a failure
     * toast and sends no request.
     */
    private void checkHardwareUpdate() {
        AppLogger.debug("HomePage", "homepage getNewVersion");
        A1DeviceInfo deviceInfo = TellaDorManager.getInstance().getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        if (StringUtils2.isBlank(deviceInfo.getFwVersion())) {
            ToastUtil.makeCustomToast(ResourceUtils.getString2(R.string.version_fail), 0).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", "https://www.recorder.example/UpdateService/v1/updates/hardware/deltaPatch/check");
            jsonObject.put("clientVersion", deviceInfo.getFwVersion());
            TellaDorManager.DeviceModel model = TellaDorManager.getInstance().getDeviceModel();
            // Models other than A1, B1, H1 and H1PRO send neither deviceType nor platform.
            if (model == TellaDorManager.DeviceModel.A1) {
                jsonObject.put("deviceType", "A1");
                jsonObject.put("platform", 8);
            } else if (model == TellaDorManager.DeviceModel.B1) {
                jsonObject.put("deviceType", "B1");
                jsonObject.put("platform", 10);
            } else if (model == TellaDorManager.DeviceModel.H1 || model == TellaDorManager.DeviceModel.H1PRO) {
                jsonObject.put("deviceType", "H1");
                jsonObject.put("platform", 20);
            }
        } catch (JSONException e_) {
            AppLogger.error("HomePage", "error ", e_);
        }
        requestWithNetCheck(20312, false, jsonObject.toString());
    }

    private boolean isInSplitOrSmallWindow(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Magic-window mode always counts. Otherwise, only tablets are checked, by multi-window
        // mode or by a window smaller than the real display size.
        if (WindowStateUtils.hasHwMagicWindows(activity.getResources().getConfiguration().toString())) {
            return true;
        }
        if (!DeviceUtils.isTablet(activity)) {
            return false;
        }
        boolean splitModel = activity.isInMultiWindowMode();
        View decorView = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        // Before the decor view has been laid out, its size is 0, so only the multi-window flag
        // decides.
        if (decorView != null && decorView.getWidth() > 0 && decorView.getHeight() > 0) {
            WindowManager wm_ = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (wm_ == null) {
                return splitModel;
            }
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm_.getDefaultDisplay().getRealMetrics(displayMetrics);
            splitModel = splitModel
                    || WindowStateUtils.isBelowTarget(decorView.getWidth(), decorView.getHeight(),
                    displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        return splitModel;
    }

    /**
     * Any store sheet and language dialogs are closed first so they do not remain over the
     * recording page. A missing visitor flag counts as visitor, which routes to login instead of
     * recording.
     */
    private synchronized void openRecordTranslate(boolean isCaption, boolean toWriting) {
        if (storeFragment != null) {
            if (storeFragment.isShowing()) {
                storeFragment.dismissAllowingStateLoss();
            }
        }
        if (actionHelper != null) {
            actionHelper.dismissDialogs();
        }
        AppLogger.debug("NFC", "-0---------------------weakReference = ");
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        if (SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)) {
            showLoginGrant(isCaption);
        } else {
            // A running session only brings the existing recording page to the front. There is no
            // launch animation and no event report.
            if (SessionResourceManager.getInstance().isActive()) {
                Intent intent = new Intent(activityRef.get(), RecordTranslateActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("open_caption", isCaption);
                intent.putExtra("go_know", toWriting);
                startActivity(intent);
                return;
            }
            boolean v2Ready = V2HardwareManager.getInstance(activityRef.get()).isReady();
            if (v2Ready) {
                Intent intent = new Intent(activityRef.get(), RecordTranslateActivity.class);
                ActivityStack.hintActivityLaunch(RecordTranslateActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("extra_v2_hardware_recording", true);
                intent.putExtra("open_caption", isCaption);
                intent.putExtra("go_know", toWriting);
                startActivity(intent, ActivityOptions.makeCustomAnimation(activity,
                        R.anim.slide_in_bottom, R.anim.stay).toBundle());
                AppConfig.pendingKeys.clear();
                IDataUtils.reportEventForUser(activityRef.get(), "H030001");
            } else if (m1sInfo != null && !AppConfig.flagD) {
                if (DeviceState.m1sInfo != null && (DeviceState.m1sInfo.getEncrypt() == 0 || (DeviceState.m1sInfo.getEncrypt() == 2 && DeviceState.updateRequired))) {
                    openRealTimeTransfer();
                } else {
                    showDevicePasswordDialog(0x64);
                }
            } else {
                AppLogger.debug("NFC", "-0---------------------点击了开始录音 = ");
                AppLogger.info("HomePage", "============== 点击了开始录音");
                HardwareComponent.getInstance().logEvent("HomePage", "ClickStartRecord", TellaDorManager.getInstance().getDeviceModel().toString(), "BLE", "A1Connect:" + a1Connected + ",ConnectType:" + HardwareComponent.getInstance().getType().name());

                Intent intent;
                // An H1 over BLE or Wi-Fi is always reported as connected, whatever a1Connected
                // holds.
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
                intent.putExtra("open_caption", isCaption);
                intent.putExtra("go_know", toWriting);
                intent.putExtra("queryA1RecordStatus", getRecordStatusCode());
                startActivity(intent, ActivityOptions.makeCustomAnimation(activity,
                        R.anim.slide_in_bottom, R.anim.stay).toBundle());
                AppConfig.pendingKeys.clear();
                IDataUtils.reportEventForUser(activityRef.get(), "H030001");
                if (a1Connected) {
                    IDataUtils.reportH5Started();
                }

                // The footer is hidden 100 ms after the launch is requested, and only if it is
                // currently visible.
                if (binding.constraintFooter.getVisibility() == View.VISIBLE) {
                    binding.constraintFooter.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideBottomViewAnimated(binding.constraintFooter, 0, false);
                        }
                    }, 100);
                }

            }
        }
    }

    private void openDouyinLink() {
        if (douyinLinkInfo == null) {
            return;
        }
        try {
            // With no app able to open the link, a toast is shown instead of crashing.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(douyinLinkInfo.getLabel())));
        } catch (ActivityNotFoundException e) {
            ToastUtil.postShortCustomToast(ResourceUtils.getString2(R.string.back_to_douyin_failed));
        }
    }

    /**
     * Visitors never report, and otherwise only logged-in users do.
     */
    private void reportLoginEvent(Activity activity, int event, boolean isFirstEv, boolean isSecont) {
        if (SharedPrefsUtil.getBoolean3(activity, "th_app_visitor", true)) {
            return;
        }
        if (AccountManager.getInstance().isLogin()) {
            ReportUtils.reportEvent(event, isFirstEv, isSecont);
        }
    }

    static long getLastSyncTime(HomePage page) {
        return page.lastSyncTime;
    }

    static void setStoreFragment(HomePage page, StoreWebViewBottomFragment fragment) {
        page.storeFragment = fragment;
    }

    static void callOpenCareObstacle(HomePage page) {
        page.openCareObstacle();
    }

    private void setTopHeight(int targetHeight) {
        if (binding == null || binding.dividerView == null) {
            return;
        }
        // Clamps to [0, max(baseOffset, baseHeight)]. With 120 and 300, a target of 450 becomes
        // 300 and -20 becomes 0. An unchanged height skips the layout pass.
        int maxHeight = Math.max(baseOffset, baseHeight);
        int clamped = Math.max(0, Math.min(maxHeight, targetHeight));
        if (currentTopHeight == clamped) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.dividerView.getLayoutParams();
        if (params != null && params.height != clamped) {
            params.height = clamped;
            binding.dividerView.setLayoutParams(params);
        }
        // Recorded even when the layout params are null, so a later call with the same height is
        // skipped.
        currentTopHeight = clamped;
    }

    private int getRecordStatusCode() {
        return TellaDorManager.getInstance().getRecordStatus();
    }

    /**
     * Edges count as inside. Raw screen coordinates are compared with the view's screen position,
     * so this works whichever view received the event.
     */
    private boolean isTouchInsideView(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int startX = location[0];
        int startY = location[1];
        if (event.getRawX() < startX || event.getRawX() > startX + view.getWidth()) {
            return false;
        }
        if (event.getRawY() < startY || event.getRawY() > startY + view.getHeight()) {
            return false;
        }
        return true;
    }

    /**
     * Visitors must accept the agreement first, and the flow continues in onDone. Logged-in users
     * go straight on.
     */
    private void startRecordFlow() {
        if (SharedPrefsUtil.getBoolean3(activity, "th_app_visitor", true)) {
            new UserSessionHelper().showAgreementDialog(activity, new DoneCallback() {
                @Override
                public void onDone() {
                    refreshStatus(HomePage.this);

                    if (getM1sInfo(HomePage.this) == null || AppConfig.flagD) {

                        if (!ActivityStack.isActivityRunning(RecordTranslateActivity.class.getName()) && !ActivityStack.isActivityRunning(RecordTranslateActivity.class.getName())) {
                            refreshSyncProgress(HomePage.this);
                            if (getStackCard(HomePage.this).shouldShowFirstTimeGuide()) {
                                getStackCard(HomePage.this).showFloatGuide();
                            } else {
                                setViewFlag(HomePage.this, true);
                            }
                        } else {
                            setViewFlag(HomePage.this, true);
                        }
                    } else if (DeviceState.m1sInfo != null && (DeviceState.m1sInfo.getEncrypt() == 0 || (DeviceState.m1sInfo.getEncrypt() == 2 && DeviceState.updateRequired))) {
                        resetPromptView(HomePage.this);

                    } else {
                        applyOffset(HomePage.this, 100);
                    }
                }
            });


        } else {
            reportLoginStatus();
            if (m1sInfo == null || AppConfig.flagD) {
                // If the recording page is already running, it is reopened directly and the
                // first-time guide is skipped.
                if (ActivityStack.isActivityRunning(RecordTranslateActivity.class.getName()) || ActivityStack.isActivityRunning(RecordTranslateActivity.class.getName())) {
                    openRecordPage(true);
                } else {
                    loadHardwareItems();
                    if (actionHelper.shouldShowFirstTimeGuide()) {
                        actionHelper.showFloatGuide();
                    } else {
                        openRecordPage(true);
                    }
                }
            } else if (DeviceState.m1sInfo != null && (DeviceState.m1sInfo.getEncrypt() == 0 || (DeviceState.m1sInfo.getEncrypt() == 2 && DeviceState.updateRequired))) {
                openRealTimeTransfer();
            } else {
                showDevicePasswordDialog(0x64);
            }
        }
    }

    /**
     * Prewarms the daily report page only while dragging, when the user is logged in, the network
     * is up and there are card entries. Any failed condition returns without side effects.
     */
    private void checkDailyReport() {
        if (!isAdded() || dailyReportChecked || !dragging) {
            return;
        }
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            return;
        }
        if (stackCardController == null) {
            return;
        }
        CardStackModel.Entries entries = stackCardController.entries;
        if (entries == null || entries.isEmpty()) {
            return;
        }
        DailyReportPrewarmer.getInstance().prewarm(requireContext(), DailyReportActivity.getDailyReportUrl());
    }

    /**
     * Auto-opens the echo prompt at most once per page instance (echoAutoOpened) and at most once
     * per install (the stored flag). This is skipped for visitors, new-user marks, a missing or
     * busy overlay, an active drag or a prompt that is not idle.
     */
    private boolean tryAutoOpenEcho() {
        if (SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)) {
            return false;
        }
        if (echoAutoOpened) {
            return false;
        }
        if (SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "key_echo_first_home_auto_open_done", false)) {
            return false;
        }
        if (NewUserGiftHelper.isAppMarkEmpty(ElsaviaTjApplication.getAppContext())) {
            return false;
        }
        if (!isPromptVisible()) {
            return false;
        }
        if (secondFloorOverlay == null) {
            return false;
        }
        if (bannerRotator != null && bannerRotator.isDragging()) {
            return false;
        }
        if (secondFloorOverlay.isShowingOrExpanded()) {
            return false;
        }
        if (!isPromptIdle()) {
            return false;
        }
        // Both flags are set only after the prompt is shown, so a call that returns early can
        // still auto-open later.
        showEchoPromptFor(InsightViewModel.RevealRequest.FIRST_HOME_AUTO);
        echoAutoOpened = true;
        SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), "key_echo_first_home_auto_open_done", true);
        return true;
    }

    static long getLastBindTime(HomePage page) {
        return page.lastBindTime;
    }

    static void callUpdateBannerLoader(HomePage page, boolean reversed) {
        page.updateBannerLoader(reversed);
    }

    static void callOpenProductList(HomePage page) {
        page.openProductList();
    }

    /**
     * Clamps progress to [0, 1], with NaN treated as 0. downX holds the previous progress, so
     * restoreOffset is captured only on the step from 0 to above 0 and reset to -1 once progress
     * returns to 0.
     */
    private void setRevealProgress(float progress) {
        float clamped = Float.isNaN(progress) ? 0f : Math.max(0f, Math.min(1f, progress));
        if (downX <= 0f && clamped > 0f) {
            restoreOffset = currentTopHeight < 0 ? computePromptHeight() : currentTopHeight;
        }
        downX = clamped;
        if (allowPrompt && !bottomViewShown && echoPromptView != null
                && echoPromptView.getVisibility() == View.VISIBLE) {
            scrollExitProgress = clamped;
            echoPromptView.setSecondFloorProgress(clamped);
            promptState = clamped > 0f ? PromptState.PROMPT_DRAGGING : PromptState.PROMPT_IDLE;
        }
        updateHeaderOffset();
        if (clamped <= 0f) {
            restoreOffset = -1;
        }
        // Each prompt view moves by progress times the reveal height, added to its own base
        // offset. For example, at 0.25 with a 1000 px reveal height, 250 px is added. promptViews
        // and echoChildOffsets are matched by index.
        int base = (secondFloorOverlay != null) ? secondFloorOverlay.getRevealHeightPx() : dpToPx(521f);
        int offset = Math.round(clamped * base);
        for (int i = 0; i < promptViews.size(); i++) {
            View v_ = promptViews.get(i);
            v_.setTranslationY(echoChildOffsets.get(i) + offset);
        }
    }
}
