/*
 * Runs a live transcription and translation screen for a recording device. The device is told,
 * through opt 62009 commands, to stream audio to a start URL, while the activity listens on a
 * WebSocket for transcript and translation results and shows them in three scrolling text panes.
 * WebSocket callbacks run on OkHttp threads and pass their work to mHandler, whose onMessage
 * applies text, state changes, timeouts and reconnects on the UI thread. A five-second watchdog
 * sends audioSize probes, keeps the elapsed timer in step with the server, and reconnects after
 * three probes go unanswered. The session id comes from preferences or an HTTP request, and then
 * startRttSession builds the URLs and connects. A save, a stop or a session limit ends in
 * completeOrder, which calls the order completion endpoint only once.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.config.SessionEndConstants;
import com.elsavia.tjapp.dialog.SelectTxtSizeDialog;
import com.elsavia.tjapp.dialog.bottom.RecordSelectM1sBottomFragment;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.DataWrap;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandBaseData;
import com.elsavia.tjapp.hardware.m1s.Entity.DeviceReportedData;
import com.elsavia.tjapp.hardware.m1s.Entity.IdataRequestBean;
import com.elsavia.tjapp.hardware.m1s.Entity.RealTimeIdEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.RealTimeOrderEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.RealTimeLanguageEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.RealTimeLanguageListEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.RecordStatusEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.RttControlEntity;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.DebugLog;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.JsonUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.ViewUtils;
import com.elsavia.tjapp.utils.WakeLockHelper;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.CommonDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.BaseCornorDialog;
import com.elsavia.tjapp.utils.ui.dialog.BaseCornorEditTextDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.callback3.OperationResult;

import app.databinding.ActivityRttransferBinding;

import hardware.m1s.model.StatusCode;

import app.iot.DeviceState;
import app.iot.ElapsedTimer;
import app.iot.IotConnectionManager;

import log.AppLogger;

import app.ui.pager.PageAdapter;


import app.prefs2.PrefKeys;

import statusbar.StatusBarUtils;

import certification.SharedPrefsUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealTimeTransferActivity extends BaseActivity implements View.OnClickListener, ElapsedTimer.TickListener, IotConnectionManager.ResultListener {

    private final String tag = RealTimeTransferActivity.class.getSimpleName();
    /**
     * Shared device connection. onResume registers this activity as its result listener, so device
     * reports reach onResult and parseReportResult.
     */
    private final IotConnectionManager deviceHelper = IotConnectionManager.getInstance();
    /**
     * Handled in onMessage: it calls UserSessionHelper.startMainSelectFour and closes this screen.
     */
    private final int disconnectMsg = 506;
    private ActivityRttransferBinding binding;
    private ScrollView transferScroll;
    private ScrollView sourceScroll;
    private ScrollView targetScroll;
    private SelectTxtSizeDialog textSizeDialog;
    private EditText transferText;
    private EditText sourceText;
    private EditText targetText;
    private OkHttpClient httpClient;
    private Request wsRequest;
    private WebSocket webSocket = null;
    private NetworkChangeReceiver networkReceiver;
    /**
     * Message codes that carry a DataWrap from the socket thread to onMessage: transcriptMsg fills
     * the transfer and source panes, and translateMsg fills the target pane.
     */
    private final int transcriptMsg = 0;
    private final int translateMsg = 1;
    /**
     * touchIdleMsg is sent 5 s after the last touch and re-enables auto-scroll. scrollResetMsg is
     * sent 500 ms after the finger lifts and hides the scroll bar again.
     */
    private final int touchIdleMsg = 501;
    private final int scrollResetMsg = 503;
    /**
     * True while the user has touched a pane within the last 5 s. The delayed auto-scroll
     * runnables check it so they don't pull the view away from what the user is reading.
     */
    private boolean scrolling = false;
    /**
     * Length of the highlighted partial tail at the end of transferText. The next result removes
     * that tail before it is appended. lastPartial tells whether such a tail exists.
     */
    private int lastTextLength = 0;
    private boolean lastPartial = false;
    private RecordSelectM1sBottomFragment languageFragment;
    private String listenUrl = "";
    private String startUrl = "";
    /**
     * Only one reconnectMsg is kept in the queue: scheduleReconnect and onFailure both check
     * hasMessages before they send one.
     */
    private final int reconnectMsg = 1001;
    /**
     * Armed for 30 s by every control command and removed by any reply, by onResult and by
     * onError. When it fires, case 2003 handles it.
     */
    private final int commandTimeoutMsg = 2003;
    private final int textUpdateMsg = 2004;
    private final int recordStateMsg = 2005;
    private final int timerTickMsg = 3001;
    private final int timerIntervalMs = 5000;
    private final int resumeMsg = 2006;
    private final int commandTimeoutMs = 30000;
    private final int keepAliveMsg = 2007;
    private final int keepAliveDelayMs = 10000;
    /**
     * 1 while recording and 0 once paused or stopped; -1 before the first state update.
     * isRecording reads it, and sendControlCommand copies it into previousRecordState.
     */
    private int recordState = -1;
    private int previousRecordState = -1;
    /**
     * Last status from a 61002 device report. The value 2 blocks both back navigation and the
     * return button.
     */
    private int recordStatus = -1;
    private ElapsedTimer rttTimer = null;
    /**
     * Set when the user accepts the idle-timeout or time-limit dialog. onOrderComplete closes the
     * screen only when it is set, and onRecordStatusChanged then skips opening the list screen.
     */
    private boolean confirmed = false;
    private boolean recording = false;
    private boolean destroyed = false;
    private Dialog popupDialog = null;
    private boolean translating = false;
    private String sourceLang = "cn&eng_language_type=4";
    private String targetLang = "en";
    /**
     * currentCtrl is the ctrl of the command in flight and lastCtrl the last one the device
     * accepted. A failed reply copies lastCtrl back into currentCtrl, so the UI returns to the
     * last state that worked.
     */
    private int currentCtrl = -1;
    private int lastCtrl = -1;
    /**
     * Type of the latest transcript. buildTranslateResult reuses it, because a translation message
     * carries no type of its own.
     */
    private String resultType = "0";
    private boolean lineBreakSeen = false;
    private String orderId = "";
    private String rttId = "";
    private BaseCornorEditTextDialog editNameDialog = null;
    private BaseCornorEditTextDialog saveNameDialog = null;
    private String recordFileName = "";
    private boolean saveRequested = false;
    private List<RealTimeLanguageEntity> languageList;
    /**
     * True from sendControlCommand until a 62009 reply or report arrives. While it is set, a 61002
     * report with status 1 does not send a second start command.
     */
    private boolean commandPending;
    /**
     * Set when a pause has been requested but not yet settled. It changes how
     * onRecordStatusChanged handles the timer and enables the Save button.
     */
    private boolean stopPending = false;
    /**
     * sourceLastLength and sourcePartial track the partial tail of targetText. targetLastLength
     * and targetPartial track the tail of sourceText; see appendTargetText and appendSourceText.
     */
    private int sourceLastLength = 0;
    private boolean sourcePartial = false;
    private int targetLastLength = 0;
    private boolean targetPartial = false;
    private boolean firstKeepAlive = true;
    /**
     * Divisor that turns the byte counts in audioSize, idleTimeout and rttTimeLimit messages into
     * seconds.
     */
    private long bytesPerSecond = 32000L;
    /**
     * Audio length in seconds from the latest audioSize reply. It seeds the elapsed timer after a
     * reconnect and corrects it in case 2004.
     */
    private long audioDuration = 0L;
    /**
     * These values equal the literals 30001, 30002 and 30003 that onMessage and
     * dispatchSocketMessage use.
     */
    private final int msgCommandFailed = 30001;
    private final int msgIdleTimeout = 30002;
    private final int msgTimeLimit = 30003;
    private final int msgExtra = 40001;
    /**
     * These three flags form the start handshake: markStopPending sets them, and finishPendingStop
     * clears them once both stopTimeoutPending and stopAckPending are true.
     */
    private boolean rttStarting = false;
    private boolean stopTimeoutPending = false;
    private boolean stopAckPending = false;
    /**
     * Guards completeOrder so the completion endpoint is called at most once per activity.
     */
    private boolean orderCompleted = false;
    /**
     * Set by onStartFailed. After that, any control reply, report, timeout or error closes the
     * screen.
     */
    private boolean forceClose = false;
    private boolean failureHandled = false;
    private WakeLockHelper traceLogger = null;
    /**
     * True while a socket is open: onOpen sets it, and onClosed, onFailure and scheduleReconnect
     * clear it. When it is true, reconnectSocket and the reconnectMsg handler return early.
     */
    private boolean socketClosed = false;
    /**
     * Set together with saveRequested by the Save button. A timeout, an error or a 4006 message
     * during the save then closes the screen.
     */
    private boolean saveTimeoutArmed = false;
    private JSONArray pendingResults;
    /**
     * -1 before any connect, 1 while connecting, 2 once open, and 3 after a close or failure.
     * reconnectSocket rebuilds the socket only from -1 or 3.
     */
    private int socketState = -1;
    /**
     * The server ended the session (time limit, idle timeout or the end-of-session marker). These
     * flags make scheduleReconnect and onFailure stop reconnecting.
     */
    private boolean timeLimitReached = false;
    private boolean idleTimeoutReached = false;
    private boolean deviceStarted = false;
    /**
     * Set to this instance's hashCode in onCreate. buildTraceJson sends it as hashCode, and Event
     * accepts only responses that carry the same value.
     */
    private int requestHash = -1;
    /**
     * Audio probes still allowed without a reply. The socket thread resets it to 3 and the
     * UI-thread watchdog decrements it, so it is volatile.
     */
    private volatile int keepAliveCount = 3;
    private final String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";
    private final int resultRecordStop = 20032;
    /**
     * startTime marks the last control command and socketOpenTime the last socket open.
     * reportSessionStats measures latency from both.
     */
    private long startTime = 0L;
    private long socketOpenTime = 0L;
    /**
     * Cleared by the first non-empty transcript, so the session stats are reported only once.
     */
    private boolean firstTextPending = true;
    private LanguagePopup addLanguagePopup;
    /**
     * Milliseconds the language tip popup may still be shown. The popup's dismiss callback updates
     * it, and 0 or less stops the tip.
     */
    private long langPopupDelay = 5000L;
    private ValueAnimator animator;
    /**
     * Used by countLanguageChange to spot quick successive language switches.
     */
    private int languageChangeCount;
    private ForegroundColorSpan highlightSpan;
    private CommonDialog tipDialog;
    private long lastLanguageChangeTime;
    /**
     * Text size in sp, one of 17, 23 or 29. textSizeIndex is its position 0, 1 or 2 in
     * SelectTxtSizeDialog.
     */
    private int textSize;
    private int textSizeIndex;
    private int unusedCounter = 0;
    /**
     * One random trace id shared by all connection reports that buildReportJson sends from this
     * activity.
     */
    final String ctraceId = IDataUtils.generateRandomKey();
    /**
     * recordStatus extra from the launch intent. startRttSession uses it to decide whether to
     * start the device at once (1 or 2).
     */
    private int initialRecordStatus;
    /**
     * These equal the animState values 1 (button shown as recording) and 2 (shown as paused).
     */
    private final int animShown = 1;
    private final int animHidden = 2;

    /**
     * While the device-reported status is 2, back is ignored. Otherwise the rttId is stored under
     * rttIdKey before closing, so restoreState on a later launch rejoins the same session instead
     * of requesting a new one.
     */
    @Override
    public void onBackPressed() {
        if (recordStatus == 2) {
            AppLogger.error(tag, "当前未录音");
            return;
        }
        AppLogger.error(tag, "onBackPressed");
        SharedPrefsUtil.putString(this, PrefKeys.rttIdKey, rttId);
        finish();
    }

    /**
     * Registered only by reconnectSocket after it finds no network. Each connectivity broadcast
     * that reports a connection asks scheduleReconnect to retry with an empty reason. It stays
     * registered until onDestroy.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                boolean connected = NetworkUtils.isNetworkConnected();
                AppLogger.error("network", "" + connected);
                if (connected) {
                    AppLogger.error("--已经断过了555", "---");
                    scheduleReconnect("");
                }
            }
        }
    }

    /**
     * EventBus callback for network responses. A response is ignored once the screen is finishing
     * or when it carries another instance's hash. Of the rest, only request types 30014 and 30015
     * are passed on to IDataUtils.reportRequestBean.
     */
    @Subscribe
    public void Event(IdataRequestBean response) {
        if (isDestroyed() || isFinishing() || response == null || this.requestHash != response.getHashCode()) {
            return;
        }

        AppLogger.info(tag, "&&&&&" + response.getResponstr());

        int requestType = response.getRequestType();
        if (requestType == 30014) {
            IDataUtils.reportRequestBean(response);
            return;
        }
        if (requestType != 30015) {
            return;
        }
        IDataUtils.reportRequestBean(response);
    }

    /**
     * Flattens the transcript JSON cn.st.rt[].ws[].cw[].w into one string. Words whose wp is "s"
     * are dropped, and a blank line is added for wp "g" on final results. The type goes into the
     * DataWrap and into resultType. Empty content gives a DataWrap with no result. A malformed
     * document still returns the text gathered before the exception, because the builder exists
     * before parsing starts.
     */
    private DataWrap parseTranscript(String content) {
        DataWrap dataWrap = new DataWrap();
        if (TextUtils.isEmpty(content)) {
            return dataWrap;
        }
        StringBuilder stringBuilder = null;
        try {
            stringBuilder = new StringBuilder();
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has("cn") && !jsonObject.isNull("cn")) {
                JSONObject cnObj = jsonObject.getJSONObject("cn");
                if (cnObj.has("st") && !cnObj.isNull("st")) {
                    JSONObject stObj = cnObj.getJSONObject("st");
                    String type;
                    if (stObj.has("type") && !stObj.isNull("type")) {
                        type = stObj.getString("type");
                        // Type "1" marks a partial result that the next result replaces; the
                        // append methods treat any other value as final.
                        resultType = type;
                    } else {
                        // A missing type counts as final ("0"), while resultType keeps its
                        // previous value for the next translation.
                        type = "0";
                    }
                    dataWrap.setType(type);
                    lineBreakSeen = false;
                    if (stObj.has("rt") && !stObj.isNull("rt")) {
                        JSONArray rtArr = stObj.getJSONArray("rt");
                        if (rtArr != null && rtArr.length() > 0) {
                            int rtCount = rtArr.length();
                            for (int i = 0; i < rtCount; i++) {
                                JSONObject rtObj = rtArr.getJSONObject(i);
                                if (!rtObj.has("ws") || rtObj.isNull("ws")) {
                                    continue;
                                }

                                JSONArray wsArr = rtObj.getJSONArray("ws");
                                if (wsArr != null && wsArr.length() > 0) {
                                    int wsCount = wsArr.length();
                                    for (int j = 0; j < wsCount; j++) {
                                        JSONObject wsObj = wsArr.getJSONObject(j);
                                        if (!wsObj.has("cw") || wsObj.isNull("cw")) {
                                            continue;
                                        }
                                        JSONArray cwArr = wsObj.getJSONArray("cw");
                                        if (cwArr != null && cwArr.length() > 0) {
                                            int cwCount = cwArr.length();
                                            for (int k = 0; k < cwCount; k++) {
                                                JSONObject cwObj = cwArr.getJSONObject(k);
                                                if (cwObj.has("w") && !cwObj.isNull("w")) {
                                                    String outStr = cwObj.getString("w");
                                                    if (cwObj.has("wp") && !cwObj.isNull("wp")) {
                                                        if ("s".equals(cwObj.optString("wp"))) {//过滤语气词
                                                            AppLogger.error("&&&&", "过滤语气词:" + outStr);
                                                        } else {
                                                            stringBuilder.append(outStr);
                                                        }
                                                    } else {
                                                        stringBuilder.append(outStr);
                                                    }
                                                }
                                                // "g" marks a sentence break
                                                if (cwObj.has("wp") && !cwObj.isNull("wp")) {
                                                    String wpStr = cwObj.optString("wp");
                                                    if (!StringUtils.isBlank(wpStr) && "g".equals(wpStr)) {
                                                        // No break is added while the transfer pane is still
                                                        // blank, so the text never starts with empty lines.
                                                        // Partial results (type "1") never get breaks.
                                                        if (this.transferText == null ||
                                                                StringUtils.isBlank(this.transferText.getText().toString().trim())) {
                                                            AppLogger.error(tag, " 第一句不该出现换行：" + content);
                                                        } else if ("0".equals(dataWrap.getType())) {
                                                            stringBuilder.append("\n");
                                                            stringBuilder.append("\n");
                                                            AppLogger.error(tag, " @@@ 出现了换行" + content);
                                                            this.lineBreakSeen = true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error(tag, "", e);
        }
        dataWrap.setResult(stringBuilder.toString());
        return dataWrap;
    }

    /**
     * Wraps a translation with the type of the transcript before it, so appendTargetText replaces
     * or keeps it in the same way that transcript was handled.
     */
    private DataWrap buildTranslateResult(String content, String type, boolean sawLineBreak) {
        DataWrap dataWrap = new DataWrap();
        dataWrap.setResult(content);
        dataWrap.setType(type);
        return dataWrap;
    }

    /**
     * Shown after a 61007 failure notice. Confirming calls completeOrder to close the order on the
     * server, and cancel does nothing. The dialog is kept in popupDialog so onResume can show it
     * again and onDestroy can dismiss it.
     */
    private void showSaveRequiredDialog() {
        AppLogger.error(tag, "接收到非请求时的实时转写失败通知");
        popupDialog = popBaseCornorDialog(true, ResourceUtils.getString(R.string.tips),
                ResourceUtils.getString(R.string.rtt_fail_please_save),
                ResourceUtils.getString(R.string.sure),
                new BaseCornorDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        completeOrder();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Appends a result to the transfer pane. A partial result (type "1") goes in highlighted and
     * its length is remembered. A final result replaces that tail with plain text and resets the
     * length to 0. Example: the pane holds "Good morn" with the partial "morn" (4 chars); the
     * final "morning." arrives; diff = 9 - 4 = 5, so chars 5..9 are removed, and the pane reads
     * "Good morning.".
     */
    private void appendTransferText(final DataWrap dataWrap) {
        String result = dataWrap.getResult();
        String type = dataWrap.getType();
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // The first non-empty transcript of the activity triggers the one-time latency report.
        if (firstTextPending) {
            reportSessionStats();
            firstTextPending = false;
        }

        // A negative diff means the pane is now shorter than the remembered tail, for example
        // after a language switch cleared it. In that case nothing is removed before appending.
        int diff = transferText.length() - this.lastTextLength;
        boolean lengthValid = diff >= 0;

        Editable editable = transferText.getText();
        if ("1".equalsIgnoreCase(type)) {
            if (lastPartial && lengthValid && !TextUtils.isEmpty(editable)) {
                CharSequence prefix = editable.subSequence(0, diff);
                editable.replace(prefix.length(), prefix.length() + lastTextLength, "");
            }
            SpannableString highlighted = new SpannableString(result);
            highlighted.setSpan(highlightSpan, 0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            transferText.append(highlighted);
            this.lastPartial = true;
            this.lastTextLength = result.length();
        } else {
            if (editable != null && editable.length() == 0) {
                transferText.setText("");
                editable = transferText.getText();
            }
            if (lastPartial && lengthValid && !TextUtils.isEmpty(editable)) {
                CharSequence prefix = editable.subSequence(0, diff);
                editable.replace(prefix.length(), prefix.length() + lastTextLength, "");
            }
            transferText.append(result);
            lastPartial = false;
            lastTextLength = 0;
        }
        // Scrolls to the bottom 100 ms later, so the appended text has been laid out. Skipped
        // while the user is touching a pane.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!scrolling) {
                    transferScroll.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        }, 100L);
    }

    /**
     * Uses the same partial-tail replacement as appendTransferText, on the translated pane, with
     * the sourcePartial and sourceLastLength pair as its tail record. Because translations take
     * their type from resultType, a partial translation is replaced whenever the following one
     * arrives.
     */
    private void appendTargetText(final DataWrap dataWrap) {
        String result = dataWrap.getResult();
        String type = dataWrap.getType();
        if (TextUtils.isEmpty(result)) {
            return;
        }
        int diff = targetText.length() - sourceLastLength;
        boolean lengthValid = diff >= 0;
        Editable editable = targetText.getText();
        if ("1".equalsIgnoreCase(type)) {
            if (sourcePartial && lengthValid && !TextUtils.isEmpty(editable)) {
                CharSequence prefix = editable.subSequence(0, diff);
                editable.replace(prefix.length(), prefix.length() + sourceLastLength, "");
            }
            SpannableString highlighted = new SpannableString(result);
            highlighted.setSpan(highlightSpan, 0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            targetText.append(highlighted);
            this.sourcePartial = true;
            this.sourceLastLength = result.length();
        } else {
            if (sourcePartial && lengthValid && !TextUtils.isEmpty(editable)) {
                CharSequence prefix = editable.subSequence(0, diff);
                editable.replace(prefix.length(), sourceLastLength + prefix.length(), "");
            }
            targetText.append(result);
            sourcePartial = false;
            sourceLastLength = 0;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!scrolling) {
                    targetScroll.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        }, 100L);
    }

    /**
     * Mirrors each transcript into the source pane of the translate page, with targetPartial and
     * targetLastLength as its tail record. onMessage calls it right after appendTransferText with
     * the same DataWrap, so both panes get the same text.
     */
    private void appendSourceText(final DataWrap dataWrap) {
        String result = dataWrap.getResult();
        String type = dataWrap.getType();
        if (TextUtils.isEmpty(result)) {
            return;
        }
        int diff = sourceText.length() - targetLastLength;
        boolean lengthValid = diff >= 0;
        Editable editable = sourceText.getText();
        if ("1".equalsIgnoreCase(type)) {
            if (targetPartial && lengthValid && !TextUtils.isEmpty(editable)) {
                CharSequence prefix = editable.subSequence(0, diff);
                editable.replace(prefix.length(), prefix.length() + targetLastLength, "");
            }
            SpannableString highlighted = new SpannableString(result);
            highlighted.setSpan(highlightSpan, 0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sourceText.append(highlighted);
            this.targetPartial = true;
            this.targetLastLength = result.length();
        } else {
            if (editable != null && editable.length() == 0) {
                sourceText.setText("");
                editable = sourceText.getText();
            }
            if (targetPartial && lengthValid && !TextUtils.isEmpty(editable)) {
                CharSequence prefix = editable.subSequence(0, diff);
                editable.replace(prefix.length(), prefix.length() + targetLastLength, "");
            }
            sourceText.append(result);
            targetPartial = false;
            targetLastLength = 0;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!scrolling) {
                    sourceScroll.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        }, 100L);
    }

    /**
     * Requests the supported language list as request 7014. The reply comes back through
     * onOperationResult to applyLanguageList.
     */
    private void requestSupportedLanguages() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", "https://service.example/XFTJAppAdaptService/v1/supportedLanguages?type=deviceRealtime");
        } catch (Exception e) {
        }
        requestNet(7014, true, jsonObject.toString());
    }

    /**
     * ctrl is also passed as saveMode, but sendControlCommand uses saveMode only when ctrl is 0,
     * so both start (1) and a plain stop (0) go out with optnum 0.
     */
    private void sendCommand(int ctrl, String url) {
        sendControlCommand(ctrl, url, ctrl);
    }

    /**
     * Sends opt 62009 with the start URL to the device. Any earlier command timeout is removed and
     * a new 30 s one is armed, so only one is ever pending. optnum takes saveMode only for ctrl 0.
     * Example: Save sends (0, url, 2), giving optnum 2, and onStartFailed sends (0, url, 3),
     * giving optnum 3; both reply handlers check these values.
     */
    private void sendControlCommand(int ctrl, String url, int saveMode) {
        if (mHandler.hasMessages(commandTimeoutMsg)) {
            mHandler.removeMessages(commandTimeoutMsg);
        }
        commandPending = true;
        // startTime is also the starting point for the first-result latency in reportSessionStats.
        startTime = System.currentTimeMillis();
        mHandler.sendEmptyMessage(-4);
        mHandler.sendEmptyMessageDelayed(commandTimeoutMsg, 30000L);
        currentCtrl = ctrl;
        // Lets onStartFailed choose a different tracking event when the state was 1 at send time.
        previousRecordState = recordState;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("opt", 62009);
            jsonObject.put("optnum", ctrl != 0 ? 0 : saveMode);
            jsonObject.put("ctrl", currentCtrl);
            jsonObject.put("url", url);
            jsonObject.put("block", 1);
            JSONObject wrapper = new JSONObject();
            wrapper.put("data", jsonObject.toString());
            AppLogger.error(tag, "实时转写：" + jsonObject + " " + DeviceState.deviceOnLine);
            // A start command begins the start handshake. If a 4006 message arrives before the
            // reply, onMessage treats it as a start failure.
            if (currentCtrl == 1) {
                markStopPending();
            }
            // deviceOnLine picks the channel. When it is set, the JSON goes straight to the port.
            // Otherwise the {"data": ...} wrapper goes through the base class sendCommands, and
            // confirming its dialog closes the activity.
            if (DeviceState.deviceOnLine) {
                deviceHelper.sendPortCommand(62009, jsonObject.toString());
            } else {
                sendCommands(true, wrapper, 0, new BaseDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        } catch (JSONException e) {
            AppLogger.error("++", "", e);
        }
    }

    private void registerNetworkReceiver() {
        AppLogger.error("`````", " 注册网络广播");
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if (Build.VERSION.SDK_INT >= 33) {
            // On API 33 and above the three-argument overload is used, with flag 2, which is
            // Context.RECEIVER_EXPORTED.
            registerReceiver(networkReceiver, filter, 2);
        } else {
            registerReceiver(networkReceiver, filter);
        }
    }

    /**
     * destroyed is set first so the reconnect paths return early. removeCallbacksAndMessages then
     * drops every queued message and runnable, which ends the watchdog loop, the timeouts and the
     * delayed scrolls. The wake lock, dialogs, receiver, elapsed timer, socket and EventBus
     * registration are all released before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        destroyed = true;
        if (this.traceLogger != null) {
            this.traceLogger.release();
        }
        dismissDialog();
        mHandler.removeCallbacksAndMessages(null);
        if (editNameDialog != null && editNameDialog.isShowing() && !isFinishing()) {
            editNameDialog.dismiss();
        }
        if (saveNameDialog != null && saveNameDialog.isShowing() && !isFinishing()) {
            saveNameDialog.dismiss();
        }
        deviceHelper.dismissDialogs();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
        cancelTimer();
        closeWebSocket();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Runs on the UI thread for every mHandler message. 4006 messages are handled first. During a
     * start they lead to the 1002 failure path; after a forced close or during a save they close
     * the screen. Only then does super.onMessage see the message. The what code then routes it to
     * pane updates, touch timers, watchdog ticks, reconnects, command replies, timeouts, timer
     * text, state changes or session-limit dialogs.
     */
    @Override
    protected void onMessage(Message message) {
        if (weakReference.get() == null || isDestroyed() || isFinishing()) {
            return;
        }
        if (rttStarting && message.what == 4006) {
            AppLogger.error(tag, "*****开启实时转写  超时55");
            stopTimeoutPending = true;
            // 1002 reaches onStartFailed 50 ms later, which stops the device with optnum 3.
            // finishPendingStop clears the handshake here, because markStopPending has already set
            // stopAckPending.
            mHandler.sendEmptyMessageDelayed(1002, 50L);
            finishPendingStop();
            return;
        }
        if (forceClose && message.what == 4006) {
            AppLogger.error(tag, "  强制关闭，超时3");
            mHandler.sendEmptyMessage(-1);
            if (!isFinishing()) {
                finish();
            }
            return;
        }
        if (saveRequested && saveTimeoutArmed && message.what == 4006) {
            AppLogger.error(tag, "  保存转写出现超时，直接关闭");
            mHandler.sendEmptyMessage(-1);
            if (!isFinishing()) {
                finish();
            }
            return;
        }
        super.onMessage(message);
        int what = message.what;
        if (what == transcriptMsg) {
            try {
                // A wrong or null obj throws inside the append methods. It is caught here and
                // logged, so the activity keeps running.
                DataWrap tranResult = (DataWrap) message.obj;
                appendTransferText(tranResult);
                appendSourceText(tranResult);
            } catch (Exception e) {
                AppLogger.error(tag, "转写异常" + message.obj);
            }
        } else if (what == translateMsg) {
            try {
                appendTargetText((DataWrap) message.obj);
            } catch (Exception e) {
                AppLogger.error(tag, "翻译结果处理异常" + message.obj);
            }
        } else if (what == touchIdleMsg) {
            // Five seconds after the last touch, auto-scroll is allowed again and the transfer
            // pane jumps to its end.
            scrolling = false;
            if (weakReference.get() != null && !weakReference.get().isFinishing()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!scrolling) {
                            transferScroll.fullScroll(View.FOCUS_DOWN);
                        }
                    }
                }, 100L);
            }
        } else if (what == scrollResetMsg) {
            transferScroll.setVerticalScrollBarEnabled(false);
        } else if (what == disconnectMsg) {
            AppLogger.error(tag, "++++++++++++ 连接中断");
            UserSessionHelper.startMainSelectFour(weakReference.get(), null);
            finish();
        } else if (what == keepAliveMsg) {
            // Only clears duplicate keepAliveMsg entries. onRecordStatusChanged arms it once, 10 s
            // after the first recording state.
            if (mHandler.hasMessages(keepAliveMsg)) {
                mHandler.removeMessages(keepAliveMsg);
            }
        } else if (what == timerTickMsg) {
            checkSocketAlive();
        } else if (what == reconnectMsg) {
            AppLogger.error("断开重连1111", "---");
            // Skips when the screen is being torn down or when a socket is open, since
            // socketClosed stays true from onOpen until a close or failure.
            if (destroyed || socketClosed) {
                return;
            }
            AppLogger.error("断开重连", "---");
            reconnectSocket();
        } else if (what == 1002) {
            onStartFailed(message);
        } else {
            switch (what) {
                // A command reply as JSON text. The timeout is cancelled and the opt code inside
                // decides the handling in onCommandResult.
                case 2002: {
                    if (mHandler.hasMessages(commandTimeoutMsg)) {
                        mHandler.removeMessages(commandTimeoutMsg);
                    }
                    String buildJson = (String) message.obj;
                    AppLogger.error(tag, "实时转写，指令返回" + buildJson);
                    CommandBaseData parseJson = deviceHelper.parseJson(CommandBaseData.class, null, buildJson);
                    onCommandResult(parseJson.getOpt(), parseJson, buildJson);
                    break;
                }
                // Thirty seconds passed without any reply. During a start, destroyed is set, which
                // stops the reconnect paths, and the 1002 failure path runs. After a forced close
                // or during a save the screen just closes. In any other case the timeout is
                // dropped.
                case 2003: {
                    if (mHandler.hasMessages(commandTimeoutMsg)) {
                        mHandler.removeMessages(commandTimeoutMsg);
                    }
                    mHandler.sendEmptyMessage(-1);
                    if (rttStarting) {
                        destroyed = true;
                        mHandler.sendEmptyMessage(1002);
                        break;
                    }
                    if (forceClose) {
                        if (!isFinishing()) {
                            finish();
                        }
                        break;
                    }
                    if (saveRequested && saveTimeoutArmed) {
                        AppLogger.error(tag, "保存转写结果出现超时22,直接关闭");
                        if (!isFinishing()) {
                            finish();
                        }
                    }
                    break;
                }
                case 2004: {
                    String timeInfo = (String) message.obj;
                    if (!StringUtils.isBlank(timeInfo)) {
                        String[] parts = timeInfo.split("&");
                        if (parts.length == 2) {
                            String text = parts[0];
                            // Example: the local timer says 115 s while audioSize last gave 120 s.
                            // Since 120 - 115 = 5 > 3, "00:02:00" is shown and the timer jumps to
                            // 120. A gap of 3 s or less keeps the timer's own text.
                            long value = Long.parseLong(parts[1]);
                            long threshold = audioDuration;
                            // the server-reported duration is ahead of the local timer: resync it
                            if (threshold - value > 3L) {
                                binding.dateText.setText(formatDuration(threshold));
                                if (rttTimer == null) {
                                    rttTimer = new ElapsedTimer();
                                    rttTimer.setListener(this);
                                }
                                rttTimer.setElapsed(audioDuration);
                                rttTimer.setPaused(false);
                                break;
                            }
                            binding.dateText.setText(text);
                        }
                    }
                    break;
                }
                // State updates from command replies and 61002 reports. obj is the ctrl or status
                // value: 0 paused, 1 recording, 2 ended.
                case 2005:
                    recording = true;
                    onRecordStatusChanged((Integer) message.obj);
                    break;
                // The device reported a transcription failure (61007). The UI switches to paused,
                // the timer stops, and the user is asked to save.
                case 30001:
                    recordState = 0;
                    updateRecordingUi(false);
                    cancelTimer();
                    showSaveRequiredDialog();
                    break;
                // The server sent idleTimeout, and obj is the audio length in seconds. The device
                // is told to stop. OK marks the session as confirmed and save-requested before
                // completeOrder, so onOrderComplete closes the screen on success. Example:
                // 115200000 bytes / 32000 = 3600 s, shown as 01:00:00.
                case 30002: {
                    if (StringUtils.isBlank(startUrl)) {
                        return;
                    }
                    sendCommand(0, startUrl);
                    String timeInfo = formatDuration((Long) message.obj);
                    binding.dateText.setText(timeInfo);
                    if (tipDialog == null) {
                        tipDialog = new CommonDialog(this, R.style.MyDialog);
                    }
                    tipDialog.setTitle("温馨提示");
                    tipDialog.setTips("转写已暂停一小时");
                    tipDialog.setCommitTextColor(ResourceUtils.getColor(R.color.color_v3_4285F6));
                    tipDialog.showSingleButton(ResourceUtils.getString(R.string.ok), new CommonDialog.CommonButtonListener() {
                        @Override
                        public void onCommit() {
                            AppLogger.debug(tag, "get it");
                            confirmed = true;
                            saveRequested = true;
                            completeOrder();
                        }

                        @Override
                        public void onCancel() {
                            AppLogger.debug(tag, "cancel");
                        }
                    });
                    tipDialog.show();
                    break;
                }
                // rttTimeLimit is handled like 30002. If obj is not a Long, only the time display
                // is skipped; the stop command has already been sent.
                case 30003: {
                    if (StringUtils.isBlank(startUrl)) {
                        return;
                    }
                    sendCommand(0, startUrl);
                    long value = 0L;
                    try {
                        value = (Long) message.obj;
                        String timeInfo = formatDuration(value);
                        AppLogger.error(tag, " 时长===:" + timeInfo);
                        binding.dateText.setText(timeInfo);
                    } catch (Exception e) {
                        AppLogger.error(tag, " 时长有误:" + value);
                    }
                    if (tipDialog == null) {
                        tipDialog = new CommonDialog(this, R.style.MyDialog);
                    }
                    tipDialog.setTitle("温馨提示");
                    tipDialog.setTips("转写已达上线");
                    tipDialog.setCommitTextColor(ResourceUtils.getColor(R.color.color_v3_4285F6));
                    tipDialog.showSingleButton(ResourceUtils.getString(R.string.ok), new CommonDialog.CommonButtonListener() {
                        @Override
                        public void onCommit() {
                            AppLogger.debug(tag, "get it");
                            confirmed = true;
                            saveRequested = true;
                            completeOrder();
                        }

                        @Override
                        public void onCancel() {
                            AppLogger.debug(tag, "cancel");
                        }
                    });
                    tipDialog.show();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Handles synchronous command replies. For opt 62002, success means the device paused, so
     * state 0 is posted; a failure clears stopPending, and errcode 32036 is forwarded as message
     * 32036. For opt 62009, success commits currentCtrl as lastCtrl. A failure rolls currentCtrl
     * back, posts that state, and schedules the 1002 failure path after 200 ms. Setting arg1 to
     * 32036 makes onStartFailed show the m1s_noemptysize toast.
     */
    protected void onCommandResult(int opt, CommandBaseData parseJson, String buildJson) {
        Message msg = new Message();
        if (opt == 62002) {
            if (parseJson.getErrcode() == 0) {
                AppLogger.error(tag, "点击了录音暂停");
                currentCtrl = 0;
                msg.what = recordStateMsg;
                msg.obj = 0;
                mHandler.sendMessage(msg);
            } else {
                IDataUtils.trackEvent("M600", "M600004");
                stopPending = false;
                if (parseJson.getErrcode() == 32036) {
                    mHandler.sendEmptyMessage(32036);
                }
            }
        } else if (opt == 62009) {
            commandPending = false;
            AppLogger.error(tag, buildJson + "\n=== 控制转写11 返回:" + currentCtrl + ":::" + parseJson.getErrcode());
            if (parseJson.getErrcode() == 0) {
                recording = true;
                // Shows the device's recording file name in the title before the state change is
                // posted.
                saveRecordFileName(deviceHelper.parseJson(RttControlEntity.class, null, buildJson));
                if (forceClose) {
                    AppLogger.error(tag, "  强制关闭，指令成功");
                    finish();
                    return;
                }
                lastCtrl = currentCtrl;
                msg.what = recordStateMsg;
                msg.obj = currentCtrl;
                mHandler.sendMessage(msg);
            } else {
                currentCtrl = lastCtrl;
                msg.what = recordStateMsg;
                msg.obj = currentCtrl;
                mHandler.sendMessage(msg);
                Message retryMsg = Message.obtain();
                retryMsg.what = 1002;
                if (parseJson.getErrcode() == 32036) {
                    retryMsg.arg1 = 32036;
                }
                mHandler.sendMessageDelayed(retryMsg, 200L);
            }
            // A start reply of either outcome completes the handshake that markStopPending began.
            if (rttStarting) {
                stopTimeoutPending = true;
                stopAckPending = true;
                finishPendingStop();
            }
            // optnum 3 is the stop sent by onStartFailed, so if even that fails the screen closes.
            // optnum 2 is a save, and its failure is shown with a toast.
            if (parseJson.getErrcode() != 0 && parseJson.getOptnum() == 3) {
                AppLogger.error(tag, "  强制关闭，指令异常");
                finish();
                return;
            }
            if (parseJson.getErrcode() != 0 && parseJson.getOptnum() == 2) {
                IDataUtils.trackEvent("M600", "M600007");
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.save_fail), 0).show();
            }
            if (forceClose) {
                AppLogger.error(tag, "  强制关闭，指令异常");
                finish();
            }
        }
    }

    /**
     * Routes HTTP results by request type: 7014 is the language list, 30014 the new rttId, and
     * 30015 the order completion.
     */
    @Override
    public void onOperationResult(int sourceType, OperationResult data, int operType) {
        if (operType == 7014) {
            applyLanguageList((RealTimeLanguageListEntity) data);
        } else if (operType == 30014) {
            onRttIdResult((RealTimeIdEntity) data);
        } else if (operType == 30015) {
            onOrderComplete(data);
        }
    }

    /**
     * Device reports with a non-zero errcode are only logged. Any other report cancels the command
     * timeout and goes to parseReportResult by its opt code.
     */
    @Override
    public void onResult(String message) {
        DeviceReportedData deviceData = deviceHelper.parseJson(DeviceReportedData.class, null, message);
        if (deviceData == null) return;
        if (deviceData.getErrcode() != 0) {
            AppLogger.error(tag, "处理异常：" + deviceData.getErrcode());
            return;
        }
        if (mHandler.hasMessages(commandTimeoutMsg)) {
            mHandler.removeMessages(commandTimeoutMsg);
        }
        AppLogger.error(tag, "m1s onResult  ---" + message);
        mHandler.sendEmptyMessage(-1);
        parseReportResult(deviceData.getOpt(), message);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this activity as the IotConnectionManager result listener on every resume.
        IotConnectionManager.getInstance().setResultListener(this);
        if (popupDialog != null && popupDialog.isShowing()) {
            AppLogger.error("--onresume", "--show");
            popupDialog.dismiss();
            popupDialog.show();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The language tip is only built once the window has focus, so the popup can attach to
            // a visible window.
            showAddLanguageTip();
        }
    }

    /**
     * Forwards the retry action as message 32000. onMessage has no case for it, so only
     * super.onMessage acts on it.
     */
    @Override
    public void onCommandRetry(String action) {
        Message msg = Message.obtain();
        msg.what = 32000;
        msg.obj = action;
        mHandler.sendMessage(msg);
    }

    /**
     * Stores the language list and marks the entry that matches the choice saved under
     * chooseLanguageKey. With no saved choice, or one that cannot be parsed, the first entry is
     * selected.
     */
    private void applyLanguageList(RealTimeLanguageListEntity languageListEntity) {
        if (languageListEntity == null || languageListEntity.getBiz() == null) return;
        languageList = languageListEntity.getBiz();
        try {
            String lastChoose = SharedPrefsUtil.getString4(this, PrefKeys.chooseLanguageKey);
            if (TextUtils.isEmpty(lastChoose)) {
                clearLanguageSelection();
                languageList.get(0).setSelectBtn(true);
                return;
            }
            RealTimeLanguageEntity lastLanguage = JsonUtils.parseObject(lastChoose, RealTimeLanguageEntity.class);
            if (lastLanguage == null) {
                clearLanguageSelection();
                languageList.get(0).setSelectBtn(true);
                return;
            }
            for (RealTimeLanguageEntity item : languageList) {
                // An entry matches only when all four abbreviations are equal. Selections are
                // cleared before each match is marked, so the last match ends up the only selected
                // entry. When nothing matches, the selections stay as received.
                if (item.getSourceCnAbbr().equals(lastLanguage.getSourceCnAbbr()) && item.getSourceEnAbbr().equals(lastLanguage.getSourceEnAbbr()) && item.getTargetCnAbbr().equals(lastLanguage.getTargetCnAbbr()) && item.getTargetEnAbbr().equals(lastLanguage.getTargetEnAbbr())) {
                    clearLanguageSelection();
                    item.setSelectBtn(true);
                }
            }
        } catch (Exception e) {
            // Any exception during matching falls back to selecting the first entry.
            clearLanguageSelection();
            languageList.get(0).setSelectBtn(true);
        }
    }

    private void clearLanguageSelection() {
        for (RealTimeLanguageEntity item : languageList) {
            item.setSelectBtn(false);
        }
    }

    /**
     * Queues one reconnect attempt, unless the screen is finishing or the server has already ended
     * the session. Every call is reported with its reason under request type 2025, even when a
     * reconnect is already queued and the call returns there.
     */
    private synchronized void scheduleReconnect(String reason) {
        if (isFinishing() || idleTimeoutReached || timeLimitReached || deviceStarted) {
            return;
        }
        buildReportJson(2025, ctraceId, listenUrl, reason);
        if (mHandler.hasMessages(reconnectMsg)) {
            AppLogger.error("--已经断过了111", "---");
            return;
        }
        // The keep-alive budget is refilled so the watchdog does not fire again before the new
        // socket can answer. socketClosed is cleared and, unless a connect is in progress,
        // socketState set to 3 so that the reconnectMsg handler and reconnectSocket both proceed.
        keepAliveCount = 3;
        socketClosed = false;
        if (socketState != 1) {
            socketState = 3;
        }
        AppLogger.error("--已经断过了222", "---");
        mHandler.sendEmptyMessage(reconnectMsg);
    }

    /**
     * Without a network it registers the connectivity receiver once and then waits for its
     * broadcast instead of retrying. With a network it rebuilds the socket only from state -1 or
     * 3, so a connect in progress (1) or an open socket (2) is left alone. restartTimer then
     * reseeds the elapsed timer from audioDuration.
     */
    private synchronized void reconnectSocket() {
        if (destroyed || socketClosed) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            AppLogger.error(tag, " 网络开小差");
            if (networkReceiver == null) {
                registerNetworkReceiver();
            }
            return;
        }
        if (socketState == -1 || socketState == 3) {
            AppLogger.error(tag, "重启socket");
            closeWebSocket();
            connectWebSocket();
            restartTimer();
        }
    }

    /**
     * errorCode 61005 is handled like the 61005 report. Any other error is treated like the 30 s
     * command timeout: the timeout is cancelled, -1 is sent, and then a start fails, or the screen
     * closes after a forced close or during a save.
     */
    @Override
    public void onError(int code, int category, int errorCode) {
        if (errorCode == 61005) {
            mHandler.sendEmptyMessage(32036);
            binding.statusText.performClick();
            return;
        }
        if (mHandler.hasMessages(commandTimeoutMsg)) {
            mHandler.removeMessages(commandTimeoutMsg);
        }
        mHandler.sendEmptyMessage(-1);
        if (rttStarting) {
            destroyed = true;
            mHandler.sendEmptyMessage(1002);
        } else if (forceClose) {
            if (!isFinishing()) {
                finish();
            }
        } else if (saveRequested && saveTimeoutArmed) {
            AppLogger.error(tag, "保存转写结果出现超时22,直接关闭");
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    public void onNetworkTimeout() {
        AppLogger.error(tag, ResourceUtils.getString(R.string.data_overtime) + "*****内网超时");
    }

    /**
     * Replaces the elapsed timer with a new one that starts from audioDuration seconds. After a
     * reconnect the display therefore continues from the length the server reported, not from
     * zero. A failure to start is only logged.
     */
    private synchronized void restartTimer() {
        AppLogger.info(tag, "  重启计时器");
        cancelTimer();
        rttTimer = new ElapsedTimer();
        rttTimer.setListener(this);
        rttTimer.setElapsed(audioDuration);
        rttTimer.setPaused(false);
        try {
            rttTimer.start();
        } catch (Exception e) {
            AppLogger.info(tag, "  运行计时器异常");
        }
    }

    /**
     * Pauses through opt 62002 (ctrl 0, block 1, optnum 0), with the same 30 s timeout as control
     * commands. stopPending makes the following state-0 update keep the timer instead of
     * cancelling it.
     */
    private void sendStopRecord() {
        if (mHandler.hasMessages(commandTimeoutMsg)) {
            mHandler.removeMessages(commandTimeoutMsg);
        }
        mHandler.sendEmptyMessage(-4);
        mHandler.sendEmptyMessageDelayed(commandTimeoutMsg, 30000L);
        stopPending = true;
        sendRecordControl(0, 1, false);
    }

    /**
     * The watchdog schedules itself again every 5 s, so one call keeps it running until onDestroy
     * clears the handler. While the socket is open (state 2), each tick unpauses the timer and
     * sends an audioSize probe; in any other state the timer is paused. Example: replies stop
     * after the probe at 0 s (count 3→2); the probes at 5 s and 10 s bring the count to 0, and the
     * tick at 15 s reconnects.
     */
    private void checkSocketAlive() {
        if (mHandler.hasMessages(timerTickMsg)) { mHandler.removeMessages(timerTickMsg); }
        mHandler.sendEmptyMessageDelayed(timerTickMsg, 5000L);
        // three unanswered audioSize probes mean the socket is considered dead
        if (keepAliveCount == 0) {
            AppLogger.error("~~~~~~~~~~~~~~~~", " socket检测到断开");
            scheduleReconnect(ResourceUtils.getString(R.string.rrt_connect_except));
            return;
        }
        if (webSocket != null && socketState == 2) {
            if (rttTimer != null) { rttTimer.setPaused(false); }
            JSONObject heartbeat = new JSONObject();
            try {
                heartbeat.put("action", "audioSize");
                webSocket.send(heartbeat.toString());
                keepAliveCount--;
            } catch (JSONException e) {
                AppLogger.error(tag, "发送socket  获取时长异常");
            }
            return;
        }
        if (rttTimer != null) { rttTimer.setPaused(true); }
    }

    private boolean isRecording() {
        return recordState == 1;
    }

    /**
     * cancel() drops the connection at once, with no close handshake. Clearing the field lets
     * connectWebSocket, which does nothing while webSocket is set, build a new socket.
     */
    private void closeWebSocket() {
        AppLogger.error(tag, "断开websocket");
        if (webSocket != null) {
            webSocket.cancel();
            webSocket = null;
        }
    }

    /**
     * Opening shows the name panel with the keyboard and hides the overlay; closing does the
     * reverse.
     */
    private void toggleNameEdit(boolean open) {
        toggleKeyboard(open);
        if (open) {
            binding.panelLayout.setVisibility(View.VISIBLE);
            binding.overlayLayout.setVisibility(View.GONE);
        } else {
            binding.panelLayout.setVisibility(View.GONE);
            binding.overlayLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For any non-null response, destroyed is set, so the reconnect paths stop once the order is
     * closed. The screen closes only when the code is "000000" and the user confirmed a limit
     * dialog.
     */
    private synchronized void onOrderComplete(OperationResult orderResponse) {
        if (orderResponse == null) {
            return;
        }
        destroyed = true;
        if ("000000".equals(((RealTimeOrderEntity) orderResponse).getRetCode())) {
            if (confirmed) {
                finish();
            }
        }
    }

    /**
     * A code other than "000000" closes the screen with a toast. A success without biz is ignored.
     * Otherwise the new rttId starts the session.
     */
    private void onRttIdResult(RealTimeIdEntity rttIdResponse) {
        if (rttIdResponse == null) {
            return;
        }
        if (!"000000".equals(rttIdResponse.getCode())) {
            ToastUtil.makeCustomToast(getResources().getString(R.string.open_rtt_failed), 1).show();
            mHandler.sendEmptyMessage(-1);
            finish();
            return;
        }
        if (rttIdResponse.getBiz() == null) {
            return;
        }
        rttId = rttIdResponse.getBiz().getRttId();
        startRttSession();
    }

    /**
     * Ends the start handshake only when both flags are set: the command timeout is removed, -1 is
     * sent, and rttStarting is cleared, so later 4006 messages and timeouts are no longer treated
     * as start failures.
     */
    private void finishPendingStop() {
        if (stopTimeoutPending && stopAckPending) {
            if (mHandler.hasMessages(commandTimeoutMsg)) {
                mHandler.removeMessages(commandTimeoutMsg);
            }
            mHandler.sendEmptyMessage(-1);
            stopTimeoutPending = false;
            stopAckPending = false;
            rttStarting = false;
        }
    }

    /**
     * Input-manager failures are caught and logged. Hiding needs a focused window's token, so
     * nothing is hidden when no view has focus.
     */
    private void toggleKeyboard(boolean open) {
        try {
            if (open) {
                binding.editInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(binding.editInput, InputMethodManager.SHOW_FORCED);
            } else if (binding.editInput.getVisibility() == View.VISIBLE) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (this.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            AppLogger.error(tag, "", e);
        }
    }

    /**
     * Begins the start handshake. stopAckPending is set ahead of time and stopTimeoutPending is
     * cleared, so finishPendingStop acts once a 62009 reply or a 4006 message sets
     * stopTimeoutPending.
     */
    private void markStopPending() {
        rttStarting = true;
        stopTimeoutPending = false;
        stopAckPending = true;
    }

    /**
     * Calls the order completion endpoint (request 30015) at most once. orderCompleted is set
     * before the request is built, so a JSON error still blocks later calls. The JSON from
     * buildTraceJson is reported on its own and also sent as the X-ctrace-id value. The reply
     * reaches onOrderComplete.
     */
    private synchronized void completeOrder() {
        if (orderCompleted) {
            AppLogger.error(tag, " **** 已完成创建过一次订单");
            return;
        }
        mHandler.sendEmptyMessage(-4);
        orderCompleted = true;
        String traceId = IDataUtils.generateRandomKey();
        try {
            JSONObject jsonObject = new JSONObject();
            String requestUrl = "https://service.example/XFTJAppAdaptService/v1/realTime/" + rttId + "/complete?snId=" + DeviceState.deviceIp + "&macAddr=" + DeviceState.hotspotPassword;
            jsonObject.put("requestUrl", requestUrl);
            jsonObject.put("X-ctrace-id", buildTraceJson(30015, traceId, requestUrl));
            requestNet(30015, true, jsonObject.toString());
            AppLogger.error(tag, "**** ************ ***\n请求完成订单" + jsonObject.toString());
        } catch (JSONException e) {
            AppLogger.error(tag, "完成订单失败");
        }
    }

    /**
     * Runs at most once, and only when there is a start URL. It sets forceClose so later replies
     * and timeouts close the screen, and records a tracking event chosen by previousRecordState.
     * It then sends the stop with optnum 3 and shows a toast, the m1s_noemptysize text when arg1
     * is 32036.
     */
    private synchronized void onStartFailed(Message message) {
        if (StringUtils.isBlank(startUrl)) {
            return;
        }
        if (failureHandled) {
            AppLogger.error(tag, "已经出现了失败,需要关闭当前实时转写");
            return;
        }
        mHandler.sendEmptyMessage(-1);
        failureHandled = true;
        forceClose = true;
        AppLogger.error(tag, "   开启实时转写失败1===");
        if (previousRecordState == 1) {
            IDataUtils.trackEvent("M600", "M600010");
        } else {
            IDataUtils.trackEvent("M600", "M600001");
        }
        sendControlCommand(0, startUrl, 3);
        if (message.arg1 == 32036) {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_noemptysize), 0).show();
        } else {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.open_rtt_failed), 1).show();
        }
    }

    /**
     * Reports first-result timings: firstTextDelay is measured from the last control command, and
     * socketDelay from the last socket open. If either exceeds AppConfig.timeoutMillis nothing is
     * sent. For example, if the socket never opened, socketOpenTime is 0, the delay equals the
     * current epoch time, and the report is skipped.
     */
    private void reportSessionStats() {
        long firstTextDelay = System.currentTimeMillis() - startTime;
        long socketDelay = System.currentTimeMillis() - socketOpenTime;
        if (firstTextDelay > AppConfig.timeoutMillis || socketDelay > AppConfig.timeoutMillis) {
            return;
        }
        JSONObject statsJson = new JSONObject();
        try {
            statsJson.put("xftjapp", "TJPT");
            statsJson.put("SessionSucess", true);
            statsJson.put("AppType", "android_m1s");
            statsJson.put("AppVersion", "7.0.5297");
            statsJson.put("FristLetterRes", firstTextDelay);
            statsJson.put("SuccessFristLetterRes", socketDelay);
            statsJson.put("Time", DateTimeUtils.formatDateTimeMillis(Long.valueOf(System.currentTimeMillis())));
            IDataUtils.sendJson(statsJson);
        } catch (JSONException e) {
            AppLogger.info("-", "");
        }
        AppLogger.info("-freelong rttime", "---" + statsJson.toString());
    }

    /**
     * True when the target language matches "cn_uyghur" or "ar" by English abbreviation, or one of
     * the listed Chinese display names. showLanguageSelector uses it to switch the target pane to
     * right-to-left; a null language gives false.
     */
    private boolean checkTargetRtl(RealTimeLanguageEntity language) {
        if (language == null) return false;
        boolean isRtl = false;
        if ("cn_uyghur".equals(language.getTargetEnAbbr())) {
            isRtl = true;
        } else if ("维吾尔语".equals(language.getTarget()) || "维语".equals(language.getTarget())) {
            isRtl = true;
        } else if ("ar".equals(language.getTargetEnAbbr())) {
            isRtl = true;
        } else if ("阿拉伯语".equals(language.getTarget())) {
            isRtl = true;
        }
        return isRtl;
    }

    /**
     * Builds the tip popup only while langPopupDelay is positive, the recordTipsInfoKey flag is
     * unset and the screen is in portrait (orientation 1). The text depends on
     * AppConfig.hasSoundRecorderDir. The dismiss callback stores the remaining delay it reports,
     * so the next focus change resumes from that value.
     */
    private void showAddLanguageTip() {
        DebugLog.logDebug("showAddLan()", "lastTime == " + langPopupDelay);
        if (langPopupDelay <= 0L) return;
        boolean tipShown = SharedPrefsUtil.getBoolean3(this, PrefKeys.recordTipsInfoKey, false);
        if (tipShown) return;

        boolean isOldUser = AppConfig.hasSoundRecorderDir();
        if (getResources().getConfiguration().orientation != 1) return;
        int tipResId = isOldUser ? R.string.record_old_user : R.string.record_new_user;
        addLanguagePopup = new LanguagePopup(this, getString(tipResId));
        addLanguagePopup.setDelay(langPopupDelay);
        addLanguagePopup.setListener(new LanguagePopup.PopupCallback() {
            @Override
            public void onDismiss(long value) {
                DebugLog.logDebug("showAddLan()", "lastTime == popudDown == " + langPopupDelay);
                if (langPopupDelay > 0L) langPopupDelay = value;
            }
        });
    }

    /**
     * Same check as checkTargetRtl, applied to the source language fields.
     */
    private boolean checkSourceRtl(RealTimeLanguageEntity language) {
        if (language == null) return false;
        boolean isRtl = false;
        if ("cn_uyghur".equals(language.getSourceEnAbbr())) {
            isRtl = true;
        } else if ("维吾尔语".equals(language.getSource()) || "维语".equals(language.getSource())) {
            isRtl = true;
        } else if ("ar".equals(language.getSourceEnAbbr())) {
            isRtl = true;
        } else if ("阿拉伯语".equals(language.getSource())) {
            isRtl = true;
        }
        return isRtl;
    }

    @Override
    public void onClick(View v) {
        // Clicks are debounced through isFastDoubleClick, and any visible language tip is
        // dismissed before the click is handled.
        if (isFastDoubleClick()) {
            return;
        }
        if (addLanguagePopup != null && addLanguagePopup.isShowing()) {
            addLanguagePopup.dismiss();
        }

        if (v.getId() == R.id.editName) {
            binding.editInput.setText(binding.sizeText.getText().toString());
            toggleNameEdit(true);
        } else if (v.getId() == R.id.cancel) {
            toggleNameEdit(false);
        } else if (v.getId() == R.id.btn_control_text_size) {
            showTextSizeDialog();
        } else if (v.getId() == R.id.languageLinear) {
            showLanguageSelector(1);
        } else if (v.getId() == R.id.starRecord || v.getId() == R.id.controlSwitch) {
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtil.makeCustomToast(getString(R.string.net_error), 1).show();
                return;
            }
            if (StringUtils.isBlank(this.startUrl)) {
                return;
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("from", "App");
            if (isRecording()) {
                HashMap<String, String> hashMap2 = new HashMap<>();
                IDataUtils.trackClick(this.weakReference.get(), "A3100001", hashMap2);
                IDataUtils.trackEventWithParams("M300", "M300002", hashMap);
                sendStopRecord();
            } else {
                IDataUtils.trackEventWithParams("M300", "M300001", hashMap);
                sendCommand(1, this.startUrl);
            }
        } else if (v.getId() == R.id.save) {
            HashMap<String, String> hashMap3 = new HashMap<>();
            IDataUtils.trackClick(this.weakReference.get(), "A3100003", hashMap3);
            HashMap<String, String> hashMap4 = new HashMap<>();
            hashMap4.put("from", "App");
            IDataUtils.trackEventWithParams("M300", "M300003", hashMap4);
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtil.makeCustomToast(getString(R.string.net_error), 1).show();
                return;
            }
            // Saving is only possible while recording or while a pause is pending.
            // saveTimeoutArmed lets a timeout, an error or a 4006 message close the screen, and
            // optnum 2 marks the stop as a save.
            if (isRecording() || this.stopPending) {
                if (StringUtils.isBlank(this.startUrl)) {
                    return;
                }
                this.saveRequested = true;
                this.saveTimeoutArmed = true;
                sendControlCommand(0, this.startUrl, 2);
            }
        } else if (v.getId() == R.id.record_title_edit) {
            toggleNameEdit(true);
        } else if (v.getId() == R.id.saveName) {
            saveName();
        } else if (v.getId() == R.id.share) {
            HashMap<String, String> hashMap5 = new HashMap<>();
            IDataUtils.trackClick(this.weakReference.get(), "A3100008", hashMap5);
        } else if (v.getId() == R.id.record_title_return) {
            // Uses the same rule as onBackPressed: blocked while the status is 2, otherwise the
            // rttId is kept for a later restore.
            if (this.recordStatus == 2) {
                AppLogger.error(this.tag, "当前未录音");
                return;
            }
            AppLogger.error(this.tag, "点击返回键");
            SharedPrefsUtil.putString(this, PrefKeys.rttIdKey, this.rttId);
            finish();
        } else if (v.getId() == R.id.ll_transfer) {
            HashMap<String, String> hashMap6 = new HashMap<>();
            IDataUtils.trackClick(this.weakReference.get(), "A3100009", hashMap6);
            switchTab(0);
            this.binding.viewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.ll_translate) {
            HashMap<String, String> hashMap7 = new HashMap<>();
            IDataUtils.trackClick(this.weakReference.get(), "A3100007", hashMap7);
            switchTab(1);
            this.binding.viewPager.setCurrentItem(1);
        }
    }

    /**
     * Every view bound here is routed to onClick, which dispatches on view id; two of them also
     * get ViewUtils' touch effect.
     */
    private void bindClicks() {
        binding.titleText.setOnClickListener(this);
        binding.nameText.setOnClickListener(this);
        binding.rightButton.setOnClickListener(this);
        binding.statusText.setOnClickListener(this);
        binding.durationText.setOnClickListener(this);
        binding.playImage.setOnClickListener(this);
        binding.emptyLayout.setOnClickListener(this);
        binding.toolbarLayout.setOnClickListener(this);
        binding.rightLayout.setOnClickListener(this);
        binding.animationView.setOnClickListener(this);
        binding.footerLayout.setOnClickListener(this);
        binding.iconImage.setOnClickListener(this);
        ViewUtils.applyTouchEffect(binding.footerLayout);
        ViewUtils.applyTouchEffect(binding.animationView);
    }

    private void saveName() {
        String name = binding.editInput.getText().toString();
        toggleNameEdit(false);
        if (!StringUtils.isBlank(name)) {
            if (this.recordFileName.equals(name)) {
                return;
            }
        }
    }

    /**
     * Persists the chosen pair and rebuilds startUrl. With a target abbreviation the URL asks for
     * translation and the translate page is shown; otherwise the URL is transcription-only and the
     * transfer page is shown. speex-10 is added when DeviceState.isUnknownVersion is true. A
     * selection made while recording is sent again as a start command, so the device switches to
     * the new URL.
     */
    private void applyLanguageSelection(RealTimeLanguageEntity language) {
        if (language == null || TextUtils.isEmpty(language.getSourceCnAbbr())) {
            AppLogger.error(tag, "选择的语言为空");
        } else {
            String languageStr = JsonUtils.toJsonString(language);
            if (!StringUtils.isBlank(language.getTargetCnAbbr())) {
                this.binding.viewPager.setCurrentItem(1);
                updateLanguageLabels(language.getSourceCnAbbr(), language.getTargetCnAbbr());
                this.startUrl = "wss://realtime.example/MSeriesRealTimeTranscriptService/v1/start?lang=" + language.getSourceEnAbbr() + "&rttId=" + this.rttId + "&translate=true&translateDestLang=" + language.getTargetEnAbbr() + (DeviceState.isUnknownVersion() ? "&audioEncode=speex-10" : "");
                SharedPrefsUtil.putString(this, PrefKeys.chooseLanguageKey, languageStr);
                SharedPrefsUtil.putBoolean(this, PrefKeys.needTranslateKey, true);
            } else {
                this.binding.viewPager.setCurrentItem(0);
                updateLanguageLabels(language.getSourceCnAbbr(), "");
                this.startUrl = "wss://realtime.example/MSeriesRealTimeTranscriptService/v1/start?lang=" + language.getSourceEnAbbr() + "&rttId=" + this.rttId + "&translate=false" + (DeviceState.isUnknownVersion() ? "&audioEncode=speex-10" : "");
                SharedPrefsUtil.putString(this, PrefKeys.chooseLanguageKey, languageStr);
                SharedPrefsUtil.putBoolean(this, PrefKeys.needTranslateKey, false);
            }
            if (isRecording()) {
                sendCommand(1, this.startUrl);
            }
        }
    }

    /**
     * Requests a new session id (request 30014), passing DeviceState values as query parameters.
     * The reply reaches onRttIdResult, which starts the session.
     */
    private void requestRttId() {
        mHandler.sendEmptyMessage(-4);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", "https://service.example/XFTJAppAdaptService/v1/realTime/rttId?snId=" + DeviceState.deviceIp + "&macAddr=" + DeviceState.hotspotPassword);
        } catch (Exception e) {
        }
        requestNet(30014, true, jsonObject.toString());
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Request codes 1 and 20032 close this screen. Code 2006 with result 20 passes result 20
        // up before closing.
        if (i == 1 || i == 20032) {
            finish();
        } else if (i == 2006 && i2 == 20) {
            if (isFinishing()) {
                return;
            }
            setResult(20);
            finish();
        }
    }

    /**
     * requestHash ties EventBus responses to this instance, and the wake lock is held until
     * onDestroy. initView may already start the session through restoreState before the language
     * list is requested and EventBus is registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestHash = hashCode();
        this.traceLogger = new WakeLockHelper("RTT");
        this.traceLogger.acquire();
        initView();
        setNormalTheme();
        bindClicks();
        requestSupportedLanguages();
        EventBus.getDefault().register(this);
    }

    /**
     * Reads recordStatus from the launch intent before restoreState, because startRttSession uses
     * it. Then it wires the touch handling of the three panes and applies the saved text size to
     * all of them.
     */
    private void initView() {
        initPagers();
        this.binding.animationView.setAnimation("lottie_record_translate_btn.json");
        Intent intent = getIntent();
        if (intent != null) {
            this.initialRecordStatus = intent.getIntExtra("recordStatus", -1);
        }
        restoreState();
        transferText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Any touch sets scrolling and restarts the 5 s idle message (501) that clears it.
        // Returning false leaves the ScrollView free to scroll as usual.
        transferScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppLogger.error("onTouch", "---");
                if (!scrolling) {
                    scrolling = true;
                }
                if (mHandler.hasMessages(501)) {
                    mHandler.removeMessages(501);
                }
                mHandler.sendEmptyMessageDelayed(501, 5000L);
                transferScroll.setVerticalScrollBarEnabled(true);
                handleTouchEvent(event);
                return false;
            }
        });
        transferScroll.setVerticalScrollBarEnabled(false);
        sourceScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppLogger.error("onTouch", "---");
                if (!scrolling) {
                    scrolling = true;
                }
                if (mHandler.hasMessages(501)) {
                    mHandler.removeMessages(501);
                }
                mHandler.sendEmptyMessageDelayed(501, 5000L);
                sourceScroll.setVerticalScrollBarEnabled(true);
                handleTouchEvent(event);
                return false;
            }
        });
        sourceScroll.setVerticalScrollBarEnabled(false);
        targetScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppLogger.error("onTouch", "---");
                if (!scrolling) {
                    scrolling = true;
                }
                if (mHandler.hasMessages(501)) {
                    mHandler.removeMessages(501);
                }
                mHandler.sendEmptyMessageDelayed(501, 5000L);
                targetScroll.setVerticalScrollBarEnabled(true);
                handleTouchEvent(event);
                return false;
            }
        });
        targetScroll.setVerticalScrollBarEnabled(false);
        // Colour for partial results. The append methods apply it and then drop the span by
        // replacing the text when the final result arrives.
        highlightSpan = new ForegroundColorSpan(Color.parseColor("#51a3df"));
        loadTextSize();
        transferText.setTextSize(textSize);
        sourceText.setTextSize(textSize);
        targetText.setTextSize(textSize);
    }

    /**
     * Builds two pages: the transfer page with one pane, and the translate page with a source and
     * a target pane. Both layouts contain an id contentTxt, so each view is looked up from its own
     * inflated page.
     */
    private void initPagers() {
        binding = DataBindingUtil.setContentView(weakReference.get(), R.layout.activity_rttransfer);
        binding.animationView.setVisibility(View.VISIBLE);
        View transferPage = getLayoutInflater().inflate(R.layout.layout_transfer, null);
        transferScroll = (ScrollView) transferPage.findViewById(R.id.scrView);
        transferText = (EditText) transferPage.findViewById(R.id.contentTxt);

        View translatePage = getLayoutInflater().inflate(R.layout.layout_translate, null);
        sourceScroll = (ScrollView) translatePage.findViewById(R.id.scrViewSource);
        targetScroll = (ScrollView) translatePage.findViewById(R.id.scrViewTarget);
        sourceText = (EditText) translatePage.findViewById(R.id.contentTxt);
        targetText = (EditText) translatePage.findViewById(R.id.translateContentTxt);

        List<View> pages = new ArrayList<>();
        pages.add(transferPage);
        pages.add(translatePage);
        PageAdapter pageAdapter = new PageAdapter(pages);
        binding.viewPager.setAdapter(pageAdapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                switchTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        addTextWatchers();
    }

    /**
     * Styles the two tab labels for the selected page and sets translating, which startRttSession
     * puts into the start URL.
     */
    private void switchTab(int position) {
        if (position == 0) {
            setTranslating(false);
            binding.countText.setTextColor(ResourceUtils.getColor(R.color.color_617091));
            binding.divider.setVisibility(View.VISIBLE);
            binding.countText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            binding.timeText.setTextColor(ResourceUtils.getColor(R.color.color_B3617091));
            binding.shadowView.setVisibility(View.INVISIBLE);
            binding.timeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else if (position == 1) {
            setTranslating(true);
            binding.countText.setTextColor(ResourceUtils.getColor(R.color.color_B3617091));
            binding.divider.setVisibility(View.INVISIBLE);
            binding.timeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            binding.timeText.setTextColor(ResourceUtils.getColor(R.color.color_617091));
            binding.shadowView.setVisibility(View.VISIBLE);
            binding.countText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    private void setTranslating(boolean translating) {
        this.translating = translating;
    }

    /**
     * Each watcher caps its pane: once the trimmed text passes 2000 characters, the first 1000 are
     * dropped. The watcher removes itself around setText so its own change does not call it again.
     * Example: 2100 characters become 1100, with the cursor at 1100.
     */
    private void addTextWatchers() {
        targetText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                targetText.removeTextChangedListener(this);
                if (s.toString().trim().length() > 2000) {
                    int index = s.toString().trim().length() - 1000;
                    targetText.setText(s.toString().substring(1000, s.toString().trim().length()));
                    targetText.setSelection(index);
                }
                targetText.addTextChangedListener(this);
            }
        });

        sourceText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                sourceText.removeTextChangedListener(this);
                if (s.toString().trim().length() > 2000) {
                    int index = s.toString().trim().length() - 1000;
                    sourceText.setText(s.toString().substring(1000, s.toString().trim().length()));
                    sourceText.setSelection(index);
                }
                sourceText.addTextChangedListener(this);
            }
        });

        transferText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                transferText.removeTextChangedListener(this);
                if (s.toString().trim().length() > 2000) {
                    int index = s.toString().trim().length() - 1000;
                    transferText.setText(s.toString().substring(1000, s.toString().trim().length()));
                    transferText.setSelection(index);
                }
                transferText.addTextChangedListener(this);

            }
        });
    }

    private void cancelTimer() {
        AppLogger.error(tag, "注销计时器");
        if (rttTimer != null) {
            rttTimer.release();
            rttTimer = null;
        }
    }

    /**
     * Builds a trace record (requestHash, request type, order id, trace id, time, and the session
     * id when present) and reports it via IDataUtils.sendJson. It returns the same JSON string for
     * use as a header value, or "" if building fails.
     */
    private String buildTraceJson(int opt, String traceId, String url) {
        JSONObject traceJson = new JSONObject();
        try {
            traceJson.put("hashCode", requestHash);
            traceJson.put("requestType", opt);
            traceJson.put("orderId", orderId);
            traceJson.put("IdataType", ResourceUtils.getString(R.string.freelog));
            traceJson.put("TraceFlag", ResourceUtils.getString(R.string.trace));
            traceJson.put("AppType", ResourceUtils.getString(R.string.android));
            traceJson.put("ctraceId", traceId);
            traceJson.put("t", "" + System.currentTimeMillis());
            if (!StringUtils.isBlank(AccountManager.getInstance().getmSid())) {
                traceJson.put("sid", AccountManager.getInstance().getmSid());
            }
            traceJson.put("url", url);
            IDataUtils.sendJson(traceJson);
        } catch (JSONException e) {
            AppLogger.info(tag, "");
            return "";
        }
        return traceJson.toString();
    }

    /**
     * Like buildTraceJson but without hashCode and with an error description. The connection steps
     * use it under request type 2025 with the shared ctraceId.
     */
    private String buildReportJson(int opt, String traceId, String url, String error) {
        JSONObject reportJson = new JSONObject();
        try {
            reportJson.put("requestType", opt);
            reportJson.put("orderId", orderId);
            reportJson.put("errordescription", error);
            reportJson.put("IdataType", ResourceUtils.getString(R.string.freelog));
            reportJson.put("TraceFlag", ResourceUtils.getString(R.string.trace));
            reportJson.put("AppType", ResourceUtils.getString(R.string.android));
            reportJson.put("ctraceId", traceId);
            reportJson.put("t", "" + System.currentTimeMillis());
            if (!StringUtils.isBlank(AccountManager.getInstance().getmSid())) {
                reportJson.put("sid", AccountManager.getInstance().getmSid());
            }
            reportJson.put("url", url);
            IDataUtils.sendJson(reportJson);
        } catch (JSONException e) {
            AppLogger.info(tag, "");
            return "";
        }
        return reportJson.toString();
    }

    /**
     * Returns null when listenUrl is empty, which makes connectWebSocket show an error toast and
     * close the screen. The headers carry the AccountManager session id and fixed client
     * identifiers.
     */
    private Request buildWsRequest() {
        String xTokenId = AccountManager.getInstance().getmSid();
        AppLogger.error(tag, " === request: wsUrl= " + listenUrl);
        if (StringUtils.isBlank(listenUrl)) {
            AppLogger.error(tag, "wsUrl为空");
            return null;
        }
        // The transcript service's address follows the setting tjapp.realtime.url (scheme, host and
        // port; the path is kept), as the app's other requests follow tjapp.server.url.
        String service = System.getProperty("tjapp.realtime.url");
        String url = StringUtils.isBlank(service) ? listenUrl : service + listenUrl.substring(listenUrl.indexOf('/', listenUrl.indexOf("//") + 2));
        return new Request.Builder()
                .url(url)
                .header("X-Session-Id", xTokenId)
                .header("X-Client-Version", "7.0.5297")
                .header("X-Channel", "20030001")
                .header("X-Platform", "Android")
                .header("X-Biz-Id", "xftjapp")
                .build();
    }

    /**
     * Does nothing while webSocket is set. webSocket is assigned only in onOpen, so during a
     * connect reconnectSocket relies on socketState being 1 to avoid a second attempt. The
     * listener methods run on OkHttp threads and pass UI work to mHandler.
     */
    private void connectWebSocket() {
        if (webSocket != null) {
            return;
        }
        wsRequest = buildWsRequest();
        if (wsRequest == null) {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.except), 0).show();
            finish();
            return;
        }

        AppLogger.error(tag, "启动webSocket");
        socketState = 1;
        buildReportJson(2025, ctraceId, listenUrl, ResourceUtils.getString(R.string.rrt_begin_connect));
        httpClient.newWebSocket(wsRequest, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                super.onOpen(socket, response);
                AppLogger.error("client success", "---socket启动成功");
                socketOpenTime = System.currentTimeMillis();
                socketState = 2;
                socketClosed = true;
                RealTimeTransferActivity.this.webSocket = socket;

                // The first audioSize probe goes out 1 s after opening, independently of the
                // watchdog ticks.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (RealTimeTransferActivity.this.webSocket != null) {
                            HashMap<String, String> bodyMap = new HashMap<>();
                            bodyMap.put("action", "audioSize");
                            RealTimeTransferActivity.this.webSocket.send(JsonUtils.toJsonString(bodyMap));
                        }
                    }
                }, 1000L);

                buildReportJson(2025, ctraceId, listenUrl, ResourceUtils.getString(R.string.rrt_connect_success));
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                AppLogger.error("client onMessage", "---" + text);
                dispatchSocketMessage(text);
                super.onMessage(webSocket, text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                AppLogger.error("client onMessage", "---" + bytes);
                super.onMessage(webSocket, bytes);

            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                AppLogger.error("client onClosed", "---");
                socketState = 3;
                socketClosed = false;
                super.onClosed(webSocket, code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                AppLogger.error("client onFailure", "---" + t.getClass().toString());
                socketClosed = false;
                socketState = 3;
                // Once the session is over or the screen is closing, a failure is only reported.
                // Otherwise one reconnect is queued 5 s later, unless one is already pending.
                if (isFinishing() || idleTimeoutReached || timeLimitReached || deviceStarted) {
                    buildReportJson(2025, ctraceId, listenUrl, ResourceUtils.getString(R.string.rrt_connect_closed) + "%%%" + t.getClass().toString());
                    closeWebSocket();
                } else {
                    buildReportJson(2025, ctraceId, listenUrl, ResourceUtils.getString(R.string.rrt_connect_fail) + "%%%" + t.getClass().toString());
                    if (mHandler.hasMessages(reconnectMsg)) {
                        AppLogger.error("--已经断过了333", "---");
                        return;
                    }
                    AppLogger.error("--已经断过了444", "---");
                    mHandler.sendEmptyMessageDelayed(reconnectMsg, 5000L);
                }
                super.onFailure(webSocket, t, response);
            }
        });
    }

    /**
     * Example: 3725 s gives 3725/3600 = 1 h, (3725 % 3600)/60 = 2 min and 3725 % 60 = 5 s, so
     * "01:02:05". Hours are not wrapped at 24.
     */
    private String formatDuration(long totalSeconds) {
        long hours = totalSeconds / 3600L;
        long minutes = totalSeconds % 3600L / 60L;
        long seconds = totalSeconds % 60L;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Reads the stored size (17 sp when none is saved) and keeps textSizeIndex in step with it.
     */
    private void loadTextSize() {
        this.textSize = SettingsFactory.newInstance().getInt("record_m1s_textsize", 17);
        applyTextSizeIndex(this.textSize);
    }

    /**
     * Positions 0, 1 and 2 map to 17, 23 and 29 sp. The chosen size is stored under
     * record_m1s_textsize and applied to all three panes. The selection is set again 100 ms after
     * show, once the dialog exists.
     */
    private void showTextSizeDialog() {
        textSizeDialog = new SelectTxtSizeDialog(1);
        textSizeDialog.setClickListener(new SelectTxtSizeDialog.SizeSelectListener() {
            @Override
            public void onSizeSelected(int position) {
                switch (position) {
                    case 0:
                        textSize = 17;
                        textSizeIndex = 0;
                        break;
                    case 1:
                        textSize = 23;
                        textSizeIndex = 1;
                        break;
                    case 2:
                        textSize = 29;
                        textSizeIndex = 2;
                        break;
                }
                IDataUtils.trackEvent("M300", "M300005");
                SettingsFactory.newInstance().setSetting("record_m1s_textsize", textSize);
                transferText.setTextSize(textSize);
                sourceText.setTextSize(textSize);
                targetText.setTextSize(textSize);
            }
        });
        loadTextSize();
        textSizeDialog.setSelectedSize(textSizeIndex);
        textSizeDialog.show(getSupportFragmentManager(), "txt_size");
        new Handler().postDelayed(() -> applyTextSize(), 100L);
    }

    private void applyTextSize() {
        textSizeDialog.setSelectedSize(textSizeIndex);
    }

    /**
     * Sizes other than 17, 23 and 29 leave textSizeIndex unchanged.
     */
    public void applyTextSizeIndex(int sizePx) {
        switch (sizePx) {
            case 17:
                this.textSizeIndex = 0;
                break;
            case 23:
                this.textSizeIndex = 1;
                break;
            case 29:
                this.textSizeIndex = 2;
                break;
        }
    }

    /**
     * Builds a new fragment each time with the current languageList and the last tab shown. After
     * a selection, startUrl is rebuilt. A pane is cleared when its language switches into or out
     * of right-to-left, so text of both directions is never mixed.
     */
    private synchronized void showLanguageSelector(int tabIndex) {
        if (languageFragment != null) {
            languageFragment = null;
        }
        languageFragment = new RecordSelectM1sBottomFragment(this,
                tabIndex,
                languageList);
        languageFragment.setFirstListSelected(autoScroll);
        languageFragment.setListener(new RecordSelectM1sBottomFragment.M1sSelectListener() {
            @Override
            public void onTabChanged(boolean firstTab) {
                autoScroll = firstTab;
            }

            @Override
            public void onItemSelected(RealTimeLanguageEntity language) {
                IDataUtils.trackEvent("M300", "M300004");
                applyLanguageSelection(language);
                countLanguageChange();
                if (checkSourceRtl(language)) {
                    transferText.setText("");
                    sourceText.setText("");
                    sourceRtl = true;
                    transferText.setTextDirection(View.TEXT_DIRECTION_RTL);
                    sourceText.setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {
                    if (sourceRtl) {
                        transferText.setText("");
                        sourceText.setText("");
                    }
                    sourceRtl = false;
                    transferText.setTextDirection(View.TEXT_DIRECTION_LTR);
                    sourceText.setTextDirection(View.TEXT_DIRECTION_LTR);
                }
                if (checkTargetRtl(language)) {
                    targetText.setText("");
                    targetRtl = true;
                    targetText.setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {
                    if (targetRtl) {
                        targetText.setText("");
                    }
                    targetRtl = false;
                    targetText.setTextDirection(View.TEXT_DIRECTION_LTR);
                }
            }
        });
        languageFragment.show(getSupportFragmentManager(), "");
    }

    /**
     * Tab flag reported by the selector's onTabChanged and handed back to the next selector
     * through setFirstListSelected.
     */
    private boolean autoScroll = true;
    boolean sourceRtl = false;
    boolean targetRtl = false;

    /**
     * Counts switches made within 3 s of the previous one. Example: switches at 0 s, 1 s and 2 s
     * give counts 0, 1 and 2, so the third switch shows the toast; any gap over 3 s resets the
     * count to 0.
     */
    private void countLanguageChange() {
        long now = System.currentTimeMillis();
        if (now - lastLanguageChangeTime <= 3000L) {
            languageChangeCount++;
        } else {
            languageChangeCount = 0;
        }
        lastLanguageChangeTime = now;
        if (languageChangeCount >= 2) {
            ToastUtil.makeCustomToast(getString(R.string.normal_record_chang_language), 1).show();
        }
    }

    /**
     * A blank target hides the arrow and the target label, so only the source language is shown.
     */
    public void updateLanguageLabels(String sourceText, String targetText) {
        if (StringUtils.isBlank(targetText)) {
            binding.hintText.setVisibility(View.GONE);
            binding.arrowImage.setVisibility(View.GONE);
            binding.subtitleText.setText(sourceText);
            binding.hintText.setText("");
        } else {
            binding.hintText.setVisibility(View.VISIBLE);
            binding.arrowImage.setVisibility(View.VISIBLE);
            binding.subtitleText.setText(sourceText);
            binding.hintText.setText(targetText);
        }
    }

    private int animState = -1;

    /**
     * Drives the Lottie button between progress 0 and 1. A request for the state already shown
     * (animState 1 or 2) is ignored, and a running animation is cancelled so the new one starts
     * from its own end value.
     */
    private synchronized void animateRecordButton(boolean show, long duration) {
        if (show && animState == 1) {
            AppLogger.error("RecordActivity", " 已录音");
            return;
        }

        if (!show && animState == 2) {
            AppLogger.error("RecordActivity", " 已暂停");
            return;
        }

        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        if (show) {
            this.animator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(duration);
            animState = 1;
        } else {
            this.animator = ValueAnimator.ofFloat(1.0F, 0.0F).setDuration(duration);
            animState = 2;
        }
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                binding.animationView.setProgress(value);
                AppLogger.error(tag, "update: " + value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                AppLogger.error(tag, "onStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppLogger.error(tag, "onEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                AppLogger.error(tag, "onCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Makes the content visible, sets the recording or paused caption and animates the button over
     * 180 ms.
     */
    public void updateRecordingUi(boolean recording) {
        if (this.binding.contentLayout.getVisibility() == View.GONE) {
            this.binding.contentLayout.setVisibility(View.VISIBLE);
        }
        if (recording) {
            this.binding.authorText.setText(getString(R.string.m1s_recording));
        } else {
            this.binding.authorText.setText(getString(R.string.m1s_recording_pause));
        }
        animateRecordButton(recording, 180L);
    }

    /**
     * Builds listenUrl and startUrl from the current rttId, sourceLang, targetLang and
     * translating, adding speex-10 for devices whose version is unknown. It then opens a new
     * socket. With initialRecordStatus 1 the recording UI is shown at once and a start is sent.
     * With 2 the content is hidden and a start is sent. Any other value waits for the user.
     */
    private void startRttSession() {
        if (StringUtils.isBlank(this.rttId)) {
            return;
        }
        if (DeviceState.isUnknownVersion()) {
            AppLogger.info(tag, "!!!!使用speex_10 " + DeviceState.firmwareVersion);
            //使用speex编码
            listenUrl = "wss://realtime.example/MSeriesRealTimeTranscriptService/v1/listen?rttId=" + rttId + "&audioEncode=speex-10";
            startUrl = "wss://realtime.example/MSeriesRealTimeTranscriptService/v1/start?lang=" + sourceLang + "&rttId=" + rttId + "&translate=" + translating + "&translateDestLang=" + targetLang + "&audioEncode=speex-10";
        } else {
            AppLogger.info(tag, "!!!!   不使用speex_10 " + DeviceState.firmwareVersion);
            //不使用speex
            listenUrl = "wss://realtime.example/MSeriesRealTimeTranscriptService/v1/listen?rttId=" + rttId;
            startUrl = "wss://realtime.example/MSeriesRealTimeTranscriptService/v1/start?lang=" + sourceLang + "&rttId=" + rttId + "&translate=" + translating + "&translateDestLang=" + targetLang;
        }
        if (StringUtils.isBlank(startUrl)) {
            return;
        }
        restartSession();
        if (initialRecordStatus == 1) {
            recording = true;
            animState = 1;
            binding.animationView.setProgress(1.0F);
            binding.authorText.setText(getString(R.string.m1s_recording));
            binding.statusText.setVisibility(View.VISIBLE);
            sendCommand(1, startUrl);
            return;
        }
        if (initialRecordStatus == 2) {
            binding.contentLayout.setVisibility(View.GONE);
            sendCommand(1, startUrl);
        }
    }

    /**
     * Reuses the rttId stored by back navigation, together with the saved translate flag and
     * language pair, and starts the session directly. Without a stored id, a new one is requested
     * first.
     */
    private void restoreState() {
        if (pendingResults == null) {
            pendingResults = new JSONArray();
        }
        String cachedRttId = SharedPrefsUtil.getString4(this, PrefKeys.rttIdKey);
        if (TextUtils.isEmpty(cachedRttId)) {
            requestRttId();
        } else {
            rttId = cachedRttId;
            translating = SharedPrefsUtil.getBoolean3(this, PrefKeys.needTranslateKey, false);
            String languageString = SharedPrefsUtil.getString4(this, PrefKeys.chooseLanguageKey);
            if (!TextUtils.isEmpty(languageString)) {
                RealTimeLanguageEntity language = JsonUtils.parseObject(languageString, RealTimeLanguageEntity.class);
                if (language != null) {
                    sourceLang = language.getSourceEnAbbr();
                    targetLang = language.getTargetEnAbbr();
                    updateLanguageLabels(language.getSourceCnAbbr(), language.getTargetCnAbbr());
                    if (translating) {
                        binding.viewPager.setCurrentItem(1);
                    }
                }
            }
            startRttSession();
        }
    }

    private void restartSession() {
        resetSocket();
        connectWebSocket();
    }

    /**
     * A new OkHttpClient and a cleared webSocket field let connectWebSocket proceed.
     */
    private void resetSocket() {
        webSocket = null;
        httpClient = new OkHttpClient.Builder().build();
    }

    private void setNormalTheme() {
        StatusBarUtils.setStatusBarLight(this, true);
        StatusBarUtils.setStatusBarTransparent(this);
        if (!StatusBarUtils.isLightStatusBarSupported(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 1426063360);
        }
    }

    /**
     * Down and move cancel any pending scroll-bar hide, and up schedules it for 500 ms later.
     */
    private void handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mHandler.hasMessages(scrollResetMsg)) {
                    mHandler.removeMessages(scrollResetMsg);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mHandler.hasMessages(scrollResetMsg)) {
                    mHandler.removeMessages(scrollResetMsg);
                }
                break;
            case MotionEvent.ACTION_UP:
                Message msg = Message.obtain();
                msg.what = scrollResetMsg;
                mHandler.sendMessageDelayed(msg, 500L);
                break;
        }
    }

    /**
     * Keeps only the base name of the device's file path, for example "/a/b/rec_01.wav" becomes
     * "rec_01". With no slash or no dot the field keeps its partly cut value and the title is not
     * updated. The title is set through runOnUiThread.
     */
    private synchronized void saveRecordFileName(RttControlEntity controlResponse) {
        if (controlResponse != null) {
            this.recordFileName = controlResponse.getRecord_file_name();
            if (StringUtils.isBlank(this.recordFileName)) {
                return;
            }
            int lastSlash = this.recordFileName.lastIndexOf("/");
            if (lastSlash == -1) {
                return;
            }
            this.recordFileName = this.recordFileName.substring(lastSlash + 1);
            int dot = this.recordFileName.lastIndexOf(".");
            if (dot == -1) {
                return;
            }
            this.recordFileName = this.recordFileName.substring(0, dot);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    binding.sizeText.setText(recordFileName);
                }
            });
        }
    }

    /**
     * Applies a state from a command reply or a device report and posts it as a StatusCode event.
     * State 2 ends the session: the stored rttId is cleared, and if not confirmed, a requested
     * save is completed and the list screen opened before closing. State 1 resumes the socket and
     * timer when needed. State 0 pauses. A pause that is not a save keeps the timer and only
     * cancels its task; otherwise the timer is released and a requested save is completed.
     */
    private void onRecordStatusChanged(int currentCtrl) {
        mHandler.sendEmptyMessage(-1);
        EventBus.getDefault().post(new StatusCode(currentCtrl));
        if (currentCtrl == 2) {
            binding.contentLayout.setVisibility(View.GONE);
            recording = false;
            recordState = 0;
            updateRecordingUi(false);
            cancelTimer();
            SharedPrefsUtil.putString(this, PrefKeys.rttIdKey, "");
            if (!confirmed) {
                if (this.saveRequested) {
                    completeOrder();
                }
                Intent intent = new Intent(this, M1sListActivity.class);
                intent.putExtra("RealtimeTransferStatus", 0);
                intent.putExtra("fromType", 1);
                startActivity(intent);
            }
            finish();
        } else if (currentCtrl == 1) {
            AppLogger.error("进入设置按钮状态", "===2222");
            if (!recording) {
                return;
            }
            // resumeSession runs only when the state was not already 1 and no pause is pending, so
            // repeated state-1 updates do not restart the timer.
            if (recordState != 1 && !stopPending) {
                resumeSession();
            }
            if (stopPending && rttTimer != null) {
                rttTimer.scheduleTicks();
            }
            stopPending = false;
            recordState = 1;
            updateRecordingUi(true);
            if (firstKeepAlive) {
                firstKeepAlive = false;
                AppLogger.error(tag, "  ========== 保持连通应显示==2");
                if (mHandler.hasMessages(keepAliveMsg)) {
                    mHandler.removeMessages(keepAliveMsg);
                }
                mHandler.sendEmptyMessageDelayed(keepAliveMsg, 10000L);
            }
            binding.statusText.setVisibility(View.VISIBLE);
            saveRequested = false;
        } else {
            recording = false;
            recordState = 0;
            updateRecordingUi(false);
            if (stopPending && !saveRequested) {
                if (rttTimer != null) {
                    rttTimer.cancelTask();
                }
                return;
            }
            cancelTimer();
            if (this.saveRequested) {
                completeOrder();
            }
        }
    }

    /**
     * Runs on the OkHttp thread and dispatches on action. The end-of-session marker sets
     * deviceStarted and, if recording and not confirmed, requests a save-stop. "result" messages
     * are parsed and passed to mHandler. audioSize updates audioDuration and refills the probe
     * budget. idleTimeout and rttTimeLimit set their flags, which stop reconnects, and post their
     * audio length in seconds. A JSON error is logged and the message dropped.
     */
    private void dispatchSocketMessage(String text) {
        long duration;
        long duration22;
        if (!StringUtils.isBlank(text)) {
            try {
                JSONObject jsonObject = new JSONObject(text);
                if (jsonObject.has("action")) {
                    String action = jsonObject.getString("action");
                    if (SessionEndConstants.sessionEndMarker.equals(action)) {
                        deviceStarted = true;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isRecording()) {
                                    if (StringUtils.isBlank(startUrl)) {
                                        return;
                                    }
                                    saveRequested = true;
                                    if (!confirmed) {
                                        sendCommand(0, startUrl);
                                    }
                                }
                            }
                        });
                    } else if ("result".equals(action)) {
                        if (jsonObject.has("type")) {
                            String type = jsonObject.getString("type");
                            if ("transcript".equals(type)) {
                                if (jsonObject.has("content")) {
                                    DataWrap wrapper = parseTranscript(jsonObject.getString("content"));
                                    if (weakReference.get().isFinishing()) {
                                        return;
                                    }
                                    mHandler.sendMessage(mHandler.obtainMessage(transcriptMsg, wrapper));
                                }
                            } else if ("translate".equals(type)) {
                                if (jsonObject.has("content")) {
                                    DataWrap wrapper = buildTranslateResult(jsonObject.getString("content"), resultType, lineBreakSeen);
                                    if (weakReference.get().isFinishing()) {
                                        return;
                                    }
                                    mHandler.sendMessage(mHandler.obtainMessage(translateMsg, wrapper));
                                }
                            }
                        }
                    } else if ("audioSize".equals(action)) {
                        if (jsonObject.has("audioSize")) {
                            // Example: audioSize 3200000 bytes / 32000 gives 100 s. Any reply also
                            // restores keepAliveCount to 3, so the watchdog starts its count
                            // again.
                            audioDuration = jsonObject.getLong("audioSize") / bytesPerSecond;
                            keepAliveCount = 3;
                        }
                    } else if ("idleTimeout".equals(action)) {
                        idleTimeoutReached = true;
                        Message msg = new Message();
                        if (jsonObject.has("content")) {
                            String value = jsonObject.getString("content");
                            AppLogger.error("********", "1小时获取到的大小11：" + value);
                            if (!StringUtils.isBlank(value)) {
                                duration22 = Long.parseLong(value) / bytesPerSecond;
                                AppLogger.error("********", "1小时获取到的大小22：" + duration22);
                            } else {
                                duration22 = 0L;
                            }
                        } else {
                            duration22 = 0L;
                        }
                        msg.what = msgIdleTimeout;
                        msg.obj = duration22;
                        mHandler.sendMessage(msg);
                    } else if ("rttTimeLimit".equals(action)) {
                        timeLimitReached = true;
                        Message msg = new Message();
                        if (jsonObject.has("content")) {
                            String value = jsonObject.getString("content");
                            AppLogger.error("********", "4小时获取到的大小11：" + value);
                            if (!StringUtils.isBlank(value)) {
                                duration = Long.parseLong(value) / bytesPerSecond;
                                AppLogger.error("********", "4小时获取到的大小22：" + duration);
                            } else {
                                duration = 0L;
                            }
                        } else {
                            duration = 0L;
                        }
                        msg.what = msgTimeLimit;
                        msg.obj = duration;
                        mHandler.sendMessage(msg);
                    }
                }
            } catch (JSONException e) {
                AppLogger.error(tag, "解析 trans_result 缺失");
            }
        }
    }

    /**
     * Without a socket, and with none connecting, it reconnects, and reconnectSocket also restarts
     * the timer. Otherwise it starts the existing or a new timer and sends one watchdog tick,
     * which keeps the 5 s loop going from then on.
     */
    private void resumeSession() {
        AppLogger.error(tag, "启动计时器");
        if (webSocket == null && (socketState == -1 || socketState == 3)) {
            reconnectSocket();
        } else {
            if (rttTimer == null) {
                rttTimer = new ElapsedTimer();
                rttTimer.setListener(this);
            }
            rttTimer.setListener(this);
            rttTimer.start();
            checkSocketAlive();
        }
    }

    /**
     * Timer callback. It posts "text&seconds" as textUpdateMsg, which case 2004 splits and
     * compares with audioDuration; blank text is ignored.
     */
    @Override
    public void onTick(String timeText, long elapsedSeconds) {
        if (StringUtils.isBlank(timeText)) {
            return;
        }
        Message msg = new Message();
        msg.what = textUpdateMsg;
        msg.obj = timeText + "&" + elapsedSeconds;
        mHandler.sendMessage(msg);
    }

    /**
     * Sends opt 62002 with the given ctrl and block, and optnum 1 when saveMode is true, otherwise
     * 0. It uses the same online and offline channels as sendControlCommand.
     */
    public void sendRecordControl(int ctrl, int block, boolean saveMode) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("opt", 62002);
            jsonObject.put("optnum", saveMode ? 1 : 0);
            jsonObject.put("ctrl", ctrl);
            jsonObject.put("block", block);
            JSONObject wrapper = new JSONObject();
            wrapper.put("data", jsonObject.toString());
            AppLogger.error(this.tag, "发送录音控制：" + wrapper.toString());
            if (DeviceState.deviceOnLine) {
                this.deviceHelper.sendPortCommand(62002, jsonObject.toString());
            } else {
                sendCommands(wrapper);
            }
        } catch (JSONException e) {
            AppLogger.error("", "", e);
        }
    }

    /**
     * Handles device reports by opt. 61002 carries the device's own status, and status 1 triggers
     * a start unless a command is already pending. 61005 is sent on as message 32036 and followed
     * by a simulated click on statusText. 61007 raises the failure dialog. 62009 settles a control
     * command like onCommandResult: errcode 0 commits, while 32011 and other failures roll back
     * and schedule the 1002 failure path. A failed save (optnum 2) only shows a toast.
     */
    @Override
    protected void parseReportResult(int opt, String message) {
        Message msg = new Message();
        switch (opt) {
            case 61002:
                AppLogger.error(this.tag, "录音状态通知:" + message);
                RecordStatusEntity response = this.deviceHelper.parseJson(RecordStatusEntity.class, null, message);
                if (response != null) {
                    this.recordStatus = response.getStatus();
                    AppLogger.error(this.tag, "parseReportResult === 录音状态:" + this.recordStatus);
                    HashMap<String, String> logParams = new HashMap<>();
                    logParams.put("from", "M1s");
                    msg.what = 2005;
                    msg.obj = this.recordStatus;
                    if (this.recordStatus == 2) {
                        IDataUtils.trackEventWithParams("M300", "M300003", logParams);
                        this.saveRequested = true;
                        SharedPrefsUtil.putString(this, PrefKeys.rttIdKey, "");
                    } else if (this.recordStatus == 1) {
                        IDataUtils.trackEventWithParams("M300", "M300001", logParams);
                        if (!commandPending) {
                            sendCommand(1, this.startUrl);
                        }
                    }
                    // A status of 0 sets stopPending, so the state-0 update posted next keeps the
                    // timer; any other status clears it.
                    if (this.recordStatus == 0) {
                        IDataUtils.trackEventWithParams("M300", "M300002", logParams);
                        this.stopPending = true;
                    } else {
                        this.stopPending = false;
                    }
                    mHandler.sendMessage(msg);
                }
                break;
            case 61005:
                mHandler.sendEmptyMessage(32036);
                this.binding.statusText.performClick();
                break;
            case 61007:
                AppLogger.error(this.tag, "parseReportResult 转写失败通知:" + message);
                mHandler.sendEmptyMessage(30001);
                break;
            case 62009:
                this.commandPending = false;
                if (this.forceClose) {
                    AppLogger.error(this.tag, "parseReportResult  强制关闭，上报");
                    finish();
                    return;
                }
                RttControlEntity controlResponse = this.deviceHelper.parseJson(RttControlEntity.class, null, message);
                if (controlResponse == null) {
                    AppLogger.error(this.tag, "parseReportResult 上报数据信息 控制转写出错" + message);
                    return;
                }
                if (controlResponse.getErrcode() == 32011) {
                    AppLogger.error(this.tag, "parseReportResult 上报数据 控制转写出现异常：" + message);
                    this.currentCtrl = this.lastCtrl;
                    msg.what = 2005;
                    msg.obj = this.currentCtrl;
                    mHandler.sendMessage(msg);
                    mHandler.sendEmptyMessageDelayed(1002, 200L);
                    break;
                }
                if (controlResponse.getErrcode() == 0) {
                    this.recording = true;
                    AppLogger.error(this.tag, "parseReportResult 控制转写 返回" + message);
                    saveRecordFileName(controlResponse);
                    this.lastCtrl = this.currentCtrl;
                    msg.what = 2005;
                    msg.obj = this.currentCtrl;
                    mHandler.sendMessage(msg);
                    return;
                }
                if (controlResponse.getErrcode() != 0 && controlResponse.getOptnum() == 2) {
                    IDataUtils.trackEvent("M600", "M600007");
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.save_fail), 0).show();
                    return;
                }
                this.currentCtrl = this.lastCtrl;
                msg.what = 2005;
                msg.obj = this.currentCtrl;
                mHandler.sendMessage(msg);
                mHandler.sendEmptyMessageDelayed(1002, 200L);
                break;
            default:
                break;
        }
    }

}
