package com.elsavia.tjapp.main.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.customui.stackcard.CardInputState;
import com.elsavia.tjapp.customui.stackcard.EchoCardMapper;
import com.elsavia.tjapp.customui.stackcard.EchoPresenceChecker;
import com.elsavia.tjapp.customui.stackcard.EchoPromptView;
import com.elsavia.tjapp.customui.stackcard.StackCardRules;
import com.elsavia.tjapp.customui.stackcard.TJSecondFloorOverlayView;
import com.elsavia.tjapp.dialog.bottom.store.StoreWebViewBottomFragment;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.echo.EchoRecord;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.ConnectionListener;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.hardware.m1s.view.M1sConnectDialog;
import com.elsavia.tjapp.hardware.m1s.view.M1sManageActivity;
import com.elsavia.tjapp.hardware.m1s.view.RealTimeTransferActivity;
import com.elsavia.tjapp.tellador.TellaDorEntryActivity;
import com.elsavia.tjapp.tellador.TellaDorManageActivity;
import com.elsavia.tjapp.tellador.TellaDorManageH1Activity;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.TellaDorScanActivity;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.search.SearchAudioActivity;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.IDataFlowPointManager;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.ui.CustomDialog;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseNoScrollBottomFragment;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import com.iflytek.common.log.WzhLog;
import com.jcodecraeer.xrecyclerview.VibratorManager;
import java.util.List;

import connectivity.ConnectivityUtils;
import app.databinding.CollapsingRefreshPageBinding;
import app.device2.DeviceType;
import echo.sync.KeyValueCache;
import echo.sync.PeriodicReportSnapshot;
import echo.sync.RecordFinder;
import echo.sync.ReportKey;
import echo.sync.ReportSelector;
import app.home.FunctionEntranceCallback;
import app.events.EventBus2;
import app.feature.RecordLanguageDialogHelper;
import app.filelist.FileListModule;
import app.filelist.RecordManager;
import app.hardware.HardwareComponent;
import app.prefs2.PrefKeys;
import link.LinkUtils;
import log.AppLogger;
import app.iot.IotConnectionManager;
import m1s.M1SConstantConfig;
import certification.SharedPrefsUtil;
import statusbar.StatusBarUtils;
import device.pen.SyncEvent;
import app.copyfile.H5FileTransferManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePage extends BaseDbFragment<CollapsingRefreshPageBinding> implements FunctionEntranceCallback, View.OnClickListener, ConnectionListener, AccountManager.logoutListener, IotConnectionManager.ConnectionControl, IotConnectionManager.ResultListener, EventBus2.EventListener {


    private M1sConnectDialog.ConnectListener connectListener;
    private M1sInfoEntity m1sInfo;
    private RecordInfo selectedRecord;
    private CustomDialog customDialog;
    private int deviceRecordState;
    private boolean isPaused;
    private boolean pendingEchoRefresh;
    @SuppressLint("HandlerLeak")
    private Handler uiHandler;
    private H5FileTransferManager echoAdapter;
    private RecordLanguageDialogHelper actionHelper;
    private List<RecordInfo> recordList;
    private List<A1File> a1FileList;


    private CardInputState stackCardController;


    private FileListModule deviceController;
    private PeriodicReportSnapshot listPresenter;
    private TJSecondFloorOverlayView secondFloorOverlay;
    private String activeScope;
    private String echoFileName;
    private ReportKey activePrompt;
    private enum PromptState { NO_PROMPT, ENTERING, PROMPT_IDLE, PROMPT_DRAGGING, RESTORING, DISMISSING, REBASING, CONSUMED }
    private PromptState promptState;
    private boolean consumed;
    private boolean syncPending;
    private long lastClickTime4;
    private View preDrawView;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private boolean bannerReady;
    private int dragStartY;
    private boolean bottomViewShown;
    private EchoPromptView echoPromptView;
    private AppBarLayout.Behavior appBarBehavior;
    private int collapsedHeight;
    private String echoSource;
    private String currentFolderId;
    private boolean dataStale;
    boolean hasPendingPrompt;
    private boolean initialized;
    private StoreWebViewBottomFragment storeFragment;

/**
 * Resolves the prompt from the record key cached for the current user. If that record is gone, the
 * stale key is dropped and the prompt collapses: the state becomes NO_PROMPT for a null or empty
 * list, otherwise CONSUMED.
 */
private void applyLocalPrompt(List<EchoRecord> actualList) {
  AppLogger.debug("EchoPrompt", "apply-local-prompt, " + buildEchoSummary(actualList));
  String scope = getUserKey();
  String target = KeyValueCache.get(scope);
  EchoRecord c = RecordFinder.findByKey(actualList, target);

  if (c == null) {
    EchoRecord newest = null;
    if (actualList != null && !actualList.isEmpty()) {
      newest = actualList.get(actualList.size() - 1);
    }
    // Only a key that was actually cached is removed, so a missing entry is never written back.
    if (target != null) {
      removePromptIfMatch(scope, target);
    }
    activePrompt = null;
    logPromptState("apply-local-collapse, active-prompt-unavailable");
    activeScope = null;
    echoFileName = null;
    bottomViewShown = true;
    consumed = false;
    promptState = newest == null ? PromptState.NO_PROMPT : PromptState.CONSUMED;
    if (echoPromptView != null) {
      echoPromptView.collapse();
    }
    return;
  }

  String text = ReportSelector.buildPullPrompt(
          c.getType(),
          c.getCreateTime(),
          c.getReportDateListDisplay(),
          System.currentTimeMillis());
  // A null text means the record no longer qualifies for a pull prompt, so its cached key is
  // removed as well and the prompt is treated as consumed.
  if (text == null) {
    logPromptState("apply-local-collapse, invalid-prompt-record");
    removePromptIfMatch(scope, c.getRecordKey());
    activeScope = null;
    echoFileName = null;
    bottomViewShown = true;
    consumed = false;
    promptState = PromptState.CONSUMED;
    if (echoPromptView != null) {
      echoPromptView.collapse();
    }
    return;
  }
  applyPromptCandidate(new ReportKey(scope, c.getRecordKey(),
          c.getTaskId(), text));
}

/**
 * Delivers a queued prompt. A prompt cached under a different account is discarded, and one that
 * cannot be shown yet stays queued for a later call.
 */
private void checkPendingPrompt() {
  if (activePrompt != null && echoPromptView != null) {
    if (!TextUtils.equals(activePrompt.getAccountScope(), getUserKey())) {
      activePrompt = null;
      return;
    }
    if (!shouldShowOverlay()) {
      return;
    }

    final ReportKey pending = activePrompt;
    // Applies at once only when the prompt view is already visible and the bottom view is hidden.
    // Otherwise it waits one frame for layout.
    if (!bottomViewShown && echoPromptView.getVisibility() == View.VISIBLE) {
      activePrompt = null;
      applyEchoPrompt(pending);
    } else {
      echoPromptView.post(new Runnable() {
        @Override
        public void run() {
          // Re-checks after the post. A newer prompt, a cleared one, or a hidden overlay wins over
          // this stale one.
          if (HomePage.accessActivePrompt(HomePage.this) == pending
                  && HomePage.accessShouldShowOverlay(HomePage.this)) {
            HomePage.accessSetActivePrompt(HomePage.this, null);
            HomePage.accessApplyEchoPrompt(HomePage.this, pending);
          }
        }
      });
    }
  }
}

/**
 * Static bridges that let the nested and anonymous callbacks reach private members of this page.
 */
static M1sConnectDialog.ConnectListener accessConnectListener(HomePage page) {
  return page.connectListener;
}

static void accessUpdateDeviceState(HomePage page, int status, boolean show) {
  page.updateDeviceState(status, show);
}

static void accessHandleFunctionEntrance(HomePage page, FunctionEntranceEntity entity) {
  page.handleFunctionEntrance(entity);
}

static CustomDialog accessCustomDialog(HomePage page) {
  return page.customDialog;
}

static void accessOverlayProgress(HomePage page, float progress) {
  page.onOverlayProgress(progress);
}

static void accessBusinessSelected(HomePage page, String businessId) {
  page.onBusinessSelected(businessId);
}

static RecordInfo accessSelectedRecord(HomePage page) {
  return page.selectedRecord;
}

static void accessEchoRecordsLoaded(HomePage page, List list) {
  page.onEchoRecordsLoaded(list);
}

static void accessEchoVisibility(HomePage page, boolean visible) {
  page.updateEchoVisibility(visible);
}

/**
 * Sync results take precedence over the local cache. Any mode other than INCREMENTAL clears the
 * prompt, and only FULL also drops the cached key for this user.
 */
private void applySyncPrompt(PeriodicReportSnapshot snapshot,
                             List<EchoRecord> actualList) {
  AppLogger.debug("EchoPrompt", "apply-sync-prompt, mode="
          + (snapshot == null ? "null" : snapshot.getMode())
          + ", reports=" + (snapshot == null ? 0 : snapshot.copyReports().size())
          + ", " + buildEchoSummary(actualList));
  if (snapshot == null || !"INCREMENTAL".equals(snapshot.getMode())) {
    logPromptState("apply-sync-clear, mode-not-incremental");
    if (snapshot != null && "FULL".equals(snapshot.getMode())) {
      KeyValueCache.remove(getUserKey());
    }
    clearPromptState();
    return;
  }

  ReportSelector.PromptResult result =
          ReportSelector.buildIncrementalPrompt(snapshot.getMode(),
                  snapshot.copyReports(), System.currentTimeMillis());
  // An incremental sync that yields no prompt falls back to the locally cached record.
  if (result == null) {
    applyLocalPrompt(actualList);
    return;
  }

  String scope = getUserKey();
  EchoRecord c = findEchoRecord(actualList, result.getReport().getTaskId());
  // When the report's record has not loaded yet, a synthetic key is built instead. For example,
  // scope "u1" and task "42" give "u1#42".
  String recordKey = c == null
          ? scope + "#" + result.getReport().getTaskId()
          : c.getRecordKey();
  // The key is cached before the consumed check, so the local fallback below resolves against this
  // same record.
  KeyValueCache.put(scope, recordKey);
  if (c != null && c.getLocalPromptConsumed()) {
    logPromptState("apply-sync-clear, candidate-already-consumed");
    applyLocalPrompt(actualList);
    return;
  }
  applyPromptCandidate(new ReportKey(scope, recordKey,
          result.getReport().getTaskId(), result.getText()));
}

private void requestBindingInfo() {
        M1sInfoEntity connectedDeviceEntity = m1sInfo;
        if (connectedDeviceEntity == null) {
            return;
        }

        String id = connectedDeviceEntity.getSn();
        String macAddr = m1sInfo.getMac();
        JSONObject json = new JSONObject();
        try {
            String routerUrl = "https://service.example/AppAdaptService/v1/m1s/bindingInfo?snId=" + id + "&macAddr=" + macAddr;
            json.put("requestUrl", routerUrl);
            AppLogger.error("bindinfo", "" + routerUrl);
            requestWithNetCheck(4001, false, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestDeviceOnlineInfo() {
        // Removing message 9 first keeps at most one pending poll. It is re-armed for 10000 ms (10
        // s) only while device info exists.
        handler.removeMessages(9);
        if (m1sInfo == null) {
            return;
        }
        handler.sendEmptyMessageDelayed(9, 10000L);
        m1sInfo.getSn();
        String macAddr = m1sInfo.getMac();
        JSONObject json = new JSONObject();
        try {
            // The serial number comes from M1SConstantConfig.sn, not from m1sInfo.
            String routerUrl = "https://service.example/AppAdaptService/v1/m1s/deviceOnlineInfo?snId=" + M1SConstantConfig.sn
                    + "&macAddr=" + macAddr;
            json.put("requestUrl", routerUrl);
            AppLogger.error("deviceInfo", "" + routerUrl);
            requestWithNetCheck(4004, false, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openRealTimeTransfer() {
        // The same flag also blocks openRecordTranslate, where it is logged as an in-app recording
        // in progress.
        if (AppConfig.flagD) {
            return;
        }
        M1sInfoEntity connectedDeviceEntity = m1sInfo;
        // Free space of 100 or less shows the insufficient-storage message instead of opening the
        // page. A null device skips this check.
        if (connectedDeviceEntity != null && connectedDeviceEntity.getDiskfree() <= 100) {
            handler.sendEmptyMessage(32036); //存储空间不足
            return;
        }
        // Avoids stacking a second transfer page on top of one that is already shown.
        if (ActivityStack.isTopActivity(RealTimeTransferActivity.class.getSimpleName())) {
            return;
        }
        // Sync is signalled before the transfer page starts. The result comes back under request
        // code 2002.
        EventBus.getDefault().post(new SyncEvent());
        Intent intent = new Intent(getActivity(), RealTimeTransferActivity.class);
        intent.putExtra("recordStatus", deviceRecordState);
        startActivityForResult(intent, 2002);
    }

    /**
     * 显示、隐藏顶部布局
     *
     * @param isAnim  显示、隐藏添加动画渐变
     * @param visible
     */
    private void setTopLayoutVisible(boolean isAnim, boolean visible) {
        // Returns early when the layout is already in the target state, so the fade animation does
        // not replay.
        if (visible) {
            if (((CollapsingRefreshPageBinding) binding).topLayout.getVisibility() == View.VISIBLE)
                return;
            if (isAnim) {
                Animation importAlphaAnim = AnimationUtils.loadAnimation(activityRef.get(), R.anim.import_alpha_in);
                ((CollapsingRefreshPageBinding) binding).topLayout.startAnimation(importAlphaAnim);
            }
            ((CollapsingRefreshPageBinding) binding).topLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            if (((CollapsingRefreshPageBinding) binding).topLayout.getVisibility() == View.GONE)
                return;
            if (isAnim) {
                Animation importAlphaAnim = AnimationUtils.loadAnimation(activityRef.get(), R.anim.import_alpha_out);
                ((CollapsingRefreshPageBinding) binding).topLayout.startAnimation(importAlphaAnim);
            }
            ((CollapsingRefreshPageBinding) binding).topLayout.setVisibility(View.GONE);
            return;
        }
    }


    /**
     * 尝试用京东App打开视频Banner的链接。
     *
     * @return true 表示已拉起京东App；false 表示未跳转
     */
    private boolean launchBannerLink(FunctionEntranceEntity bannerEntity) {
        String mediaType = bannerEntity.getMediaType();
        String linkUrl = bannerEntity.getLinkUrl();
        String url = LinkUtils.resolveScheme(mediaType, linkUrl);
        // Returns false when no scheme can be resolved or the fragment has no activity, and the
        // caller then handles the link itself.
        if (url != null && activity != null) {
            try {
                final Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // 只定向到京东App
                browser.setPackage("com.jingdong.app.mall");
                // Launches only if the single target package can handle the intent, which avoids
                // ActivityNotFoundException.
                boolean canRedirect = browser.resolveActivity(activity.getPackageManager()) != null;
                AppLogger.debug("AIRingJump", "视频Banner跳转 | 目标=京东App 京东可响应=" + canRedirect
                        + " 协议=" + url
                        + " linkUrl=" + bannerEntity.getLinkUrl());
                if (canRedirect) {
                    startActivity(browser);
                    return true;
                }
            } catch (RuntimeException e) {
                AppLogger.error("AIRingJump", "视频Banner跳转 | 目标=京东App 启动异常=" + e);
            }
            return false;
        }
        AppLogger.debug("AIRingJump", "视频Banner跳转 | 目标=系统浏览器 原因=协议无法生成 scheme=" + url
                + " linkUrl=" + bannerEntity.getLinkUrl());
        return false;
    }

    private void openRecordTranslate() {
        if (AppConfig.flagD) {
            WzhLog.e("lh", "正在app录音禁止跳转");
            return;
        }
        // Does nothing while this event bus reports itself enabled.
        if (EventBus2.getInstance().getEnabled()) {
            return;
        }
        // Open sheets and dialogs are closed before leaving, so they are not left over the page on
        // return.
        BaseNoScrollBottomFragment bottomFragment = storeFragment;
        if (bottomFragment != null && bottomFragment.isShowing()) {
            storeFragment.dismissAllowingStateLoss();
        }
        if (actionHelper != null) {
            actionHelper.dismissDialogs();
        }
        // The top activity, not this fragment's host, is used for the network check and the
        // transition animation.
        if (ActivityStack.getTopActivityRef() == null) {
            return;
        }
        Activity context = (Activity) ActivityStack.getTopActivityRef().get();
        if (!ConnectivityUtils.isNetworkAvailable(context)) {
            return;
        }

        EventBus.getDefault().post(new SyncEvent());
        Intent intent = new Intent(activity, RecordTranslateActivity.class);
        // REORDER_TO_FRONT reuses an existing translate page instead of creating another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("queryA1RecordStatus", getRecordStatusCode());
        intent.putExtra("a1Connect", true);
        startActivity(intent, ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_bottom, R.anim.stay).toBundle());
        VibratorManager.vibrator(activityRef.get());
        ((CollapsingRefreshPageBinding) binding).constraintFooter.setVisibility(View.GONE);
    }

    /**
     * 显示、隐藏底部布局
     *
     * @param isAnim  显示、隐藏添加动画渐变
     * @param visible
     */
    private void setBottomLayoutVisible(boolean isAnim, boolean visible) {
        // Returns early when the layout is already in the target state, so the fade animation does
        // not replay.
        if (visible) {
            if (((CollapsingRefreshPageBinding) binding).bottomLayout.getVisibility() == View.VISIBLE)
                return;
            if (isAnim) {
                Animation importAlphaAnim = AnimationUtils.loadAnimation(activityRef.get(), R.anim.import_alpha_in);
                ((CollapsingRefreshPageBinding) binding).bottomLayout.startAnimation(importAlphaAnim);
            }
            ((CollapsingRefreshPageBinding) binding).bottomLayout.setVisibility(View.VISIBLE);
        } else {
            if (((CollapsingRefreshPageBinding) binding).bottomLayout.getVisibility() == View.GONE)
                return;
            if (isAnim) {
                Animation importAlphaAnim = AnimationUtils.loadAnimation(activityRef.get(), R.anim.import_alpha_out);
                ((CollapsingRefreshPageBinding) binding).bottomLayout.startAnimation(importAlphaAnim);
            }
            ((CollapsingRefreshPageBinding) binding).bottomLayout.setVisibility(View.GONE);
        }
    }

    private int getTopOffset() {
        // Before the app bar behavior is attached, the collapsed height stands in as the offset.
        if (appBarBehavior == null) {
            return collapsedHeight;
        }
        return appBarBehavior.getTopAndBottomOffset();
    }

    private void performWithDialog(UserSessionHelper sessionHelper, RecordInfo recordInfo){
        // The record is handed to the callback, which acts on it once the login check completes.
        sessionHelper.checkLogin( getActivity(), new RecordDelayCallback(this, recordInfo));
    }




    private void onConnectDeviceClick() {
        // The hardware component is initialised before its connection type is queried below.
        HardwareComponent.getInstance().init();
        if (m1sInfo != null) {
            if (getActivity() == null){
                return;
            }
            FragmentActivity activity = getActivity();
            if (activity != null) {
                AppLogger.error("HomePage", "M1SConstantConfig.m1sInfoEntity != null");
                M1sInfoEntity configEntity = M1SConstantConfig.m1sInfoEntity;
                // The manage page opens directly for encrypt 0, or for encrypt 2 when an update is
                // required. Any other case, including a null config, asks for the password under
                // code 101.
                if (configEntity != null && (configEntity.getEncrypt() == 0 || (M1SConstantConfig.m1sInfoEntity.getEncrypt() == 2 && M1SConstantConfig.updateRequired))) {
                    startActivity(new Intent(activity, M1sManageActivity.class));
                } else {
                    showDevicePasswordDialog(101);
                }
            }
        } else if ((TellaDorManager.getInstance().isBleConnected() &&
                TellaDorManager.getInstance().isSessionActive()) ||
                HardwareComponent.getInstance().isH1Wifi()) {
            if (getActivity() == null){
                return;
            }
            FragmentActivity activity = getActivity();
            if (activity != null) {
                IDataUtils.reportEventWithUser("AH1", "AH10004");
                Intent intent = new Intent(activity, TellaDorManageActivity.class);
                if (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_BLE || HardwareComponent.getInstance().isH1Wifi()) {
                    intent = new Intent(activity, TellaDorManageH1Activity.class);
                }

                startActivity(intent);
            }
        } else {
            if (getActivity() == null){
                return;
            }
            FragmentActivity activity = getActivity();
            if (activity != null) {
                IDataUtils.reportEventWithUser("AH1", "AH10006");
                boolean connectedM1s = SharedPrefsUtil.getBoolean3(activity, PrefKeys.tellaDorInfoConnectedM1sKey, false);
                boolean hasAddress = TellaDorManager.getInstance().hasStoredDeviceAddress();
                // A previously stored device address or an earlier M1s connection goes straight to
                // scanning. First-time users get the entry page.
                if (hasAddress || connectedM1s) {
                    //扫描录音笔
                    startActivity(new Intent(activity, TellaDorScanActivity.class));
                } else {
                    startActivity(new Intent(activity, TellaDorEntryActivity.class));
                }

                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "7", "A1_00001", "用户点击了连接设备 ", "user:" + AccountManager.getInstance().getmUserid(), false, System.currentTimeMillis());
            }
        }
    }

    /**
     * Waits until the prompt is no longer blocked, polling every 100 ms. Polling stops once the
     * page is paused or its binding is gone, and it must be restarted by another call.
     */
    private void retryPromptLoad() {
        if (!initialized) {
            return;
        }
        if (getPromptBlockReason() != null) {
            if (isResumed()) {
                ViewDataBinding current = binding;
                if (current != null && ((CollapsingRefreshPageBinding) current).refreshLayout != null) {
                    final HomePage self = this;
                    uiHandler.postDelayed(() -> self.retryPromptLoad(), 100L);
                }
            }
            return;
        }
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each step re-checks initialisation, skip and block state, because they may
                // change during the delay.
                if (!HomePage.accessInitialized(HomePage.this)) {
                    return;
                }
                if (HomePage.accessPromptLoadSkipped(HomePage.this)) {
                    return;
                }
                if (HomePage.accessPromptBlockReason(HomePage.this) != null) {
                    // 仍被阻塞，继续轮询
                    if (HomePage.this.isResumed() && HomePage.this.binding != null
                            && ((CollapsingRefreshPageBinding) HomePage.this.binding).refreshLayout != null) {
                        // Here this is the Runnable itself, so the same check is reposted.
                        HomePage.accessUiHandler(HomePage.this).postDelayed(this, 100L);
                    }
                    return;
                }
                HomePage.accessStartPromptLoad(HomePage.this);
            }
        }, 100L);
    }

    /**
     * Loaded records are applied only while the card controller exists and the page is not paused.
     * A load that arrives while paused only marks a pending refresh.
     */
    private void onEchoRecordsLoaded(List<EchoRecord> echoRecords) {
        if (stackCardController != null && !isPaused) {
            PeriodicReportSnapshot taken = listPresenter;
            // The sync snapshot is taken and cleared, so each snapshot is applied at most once.
            listPresenter = null;

            boolean hasSnapshot = taken != null;
            boolean hasRecords = echoRecords != null && !echoRecords.isEmpty();
            boolean wasStale = dataStale;
            // An empty result keeps a stale load in LOADING and a failed request in FAILED,
            // instead of showing an idle empty stack.
            boolean keepLoading = wasStale && !hasSnapshot && !hasRecords;
            boolean keepError = stackCardController.phase
                    == CardInputState.RequestPhase.FAILED && !hasSnapshot && !hasRecords;
            // The stale flag clears only once real data has arrived.
            if (wasStale && (hasSnapshot || hasRecords)) {
                dataStale = false;
            }

            if (!hasSnapshot) {
                // While a sync is pending, the local cache is not used, so an outdated prompt does
                // not flash before the sync result.
                if (syncPending) {
                    logPromptState("local-prompt-suppressed, sync-pending");
                } else {
                    applyLocalPrompt(echoRecords);
                }
            } else {
                syncPending = false;
                applySyncPrompt(taken, echoRecords);
            }

            String frozenSource = echoSource;
            String selected = secondFloorOverlay == null ? null
                    : secondFloorOverlay.getCurrentBusinessId();
            // The pre-incremented counter gives every built snapshot a new, increasing value.
            StackCardRules.StackSnapshot stack = EchoCardMapper.buildSnapshot(echoRecords, ++lastClickTime4);
            CardInputState.TodayCardState today = EchoPresenceChecker.todayCardState(echoRecords);
            // A frozen source wins only for the same user and only if its card is in the new
            // stack. It is used once, then cleared.
            boolean preferSource = frozenSource != null && TextUtils.equals(currentFolderId, getUserKey())
                    && stack.findStackIndex(frozenSource) != -1;
            if (preferSource) { echoSource = null; currentFolderId = null; }

            // The placeholder for today's generating card is never restored as a selection.
            boolean restoreSelection = selected != null && !"echo-today-generating".equals(selected)
                    && stack.findStackIndex(selected) != -1;
            int targetIndex = -1;
            if (preferSource) {
                targetIndex = stack.findStackIndex(frozenSource);
            } else if (today != CardInputState.TodayCardState.MISSING || restoreSelection) {
                targetIndex = restoreSelection ? stack.findStackIndex(selected)
                        : EchoCardMapper.lastIndex(stack);
            }
            CardInputState next = stackCardController.withEntries(stack, targetIndex)
                    .withCount(EchoCardMapper.countUnread(echoRecords)).withTodayCard(today);
            CardInputState.RequestPhase nextPhase = keepLoading ? CardInputState.RequestPhase.LOADING
                    : (keepError ? CardInputState.RequestPhase.FAILED
                        : CardInputState.RequestPhase.IDLE);
            // The phase is set last, after entries, count and today's card.
            stackCardController = next.withPhase(nextPhase, true);
            refreshStackCard();
            // Selection is applied after the stack refresh, so the target card already exists.
            if (preferSource && secondFloorOverlay != null) {
                secondFloorOverlay.applyBusinessSelection(frozenSource, false);
                return;
            }
            if (restoreSelection && secondFloorOverlay != null) {
                secondFloorOverlay.applyBusinessSelection(selected, false);
            }
            return;
        }
        if (isPaused) {
            pendingEchoRefresh = true;
        }
    }

    private void initFileData() {
        // Auto sync is turned off before the listener is registered and the database load starts.
        deviceController.setAutoSyncEnabled(false);
        hasPendingPrompt = true;
        WzhLog.e("API30", "getFileData");
        RecordManager.getInstance().setRecordListener(new RecordListListener(this));
        WzhLog.e("lihua", "initdb");
        RecordManager.getInstance().loadFromDatabase();
    }

    // 移除预绘制监听后，post 到下一帧继续处理
    private boolean removePreDrawListener(View view) {
        // Removing a listener from a dead ViewTreeObserver throws IllegalStateException, so
        // liveness is checked first.
        if (view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        preDrawView = null;
        preDrawListener = null;
        final HomePage self = this;
        // Pending state is restored on the next frame. The return of true lets the current draw
        // proceed when it is used as the onPreDraw result.
        view.post(() -> self.restorePendingState());
        return true;
    }

    private void openSearchAudio() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SearchAudioActivity.class);
        startActivity(intent);
        IDataUtils.reportEventForUser(activityRef.get(), "H060002");
        // Pending keys are cleared after the search page is launched.
        AppConfig.pendingKeys.clear();
    }

    // init 状态栏
    private void initStatusBar() {
        StatusBarUtils.setStatusBarDark(getActivity(), false);
        StatusBarUtils.setTransparentStatusBar(getActivity());
        // When the status bar cannot switch to dark mode, a fixed light color is used instead.
        if (!StatusBarUtils.isDarkModeSupported(getActivity(), true)) {
            StatusBarUtils.setStatusBarColor(getActivity(), ResourceUtils.getColor2(R.color.color_F0F1F3));
        }
    }

}
