/*
 * Runs the screen where a user sets up and submits a transcription order for one audio file whose
 * upload is reported from elsewhere. Upload progress arrives through uploadListener and is drawn
 * as a bar with a looping slide animation. A 120-second stall timer on mHandler switches the view
 * to a failed state with a re-upload button. Three tab types ("1", "2", "3") share one form: each
 * switch saves the visible fields into that type's TaskInfo2 and restores the target's after a 200
 * ms animation. Submitting validates the form, may first fetch a prompt dialog, and sends request
 * 30011. It then fetches the order and routes to settlement, the pay result or the order list.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.settlement.view.RtPayResultActivity;
import com.elsavia.tjapp.bl.settlement.view.SettlementActivity;
import com.elsavia.tjapp.bl.transfer.view.TransferAreaFragment;
import com.elsavia.tjapp.bl.transfer.view.TransferOutTypeFragment;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.customui.DataProtectDialog;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.FlowData;
import com.elsavia.tjapp.entity.request.AdapterItem;
import com.elsavia.tjapp.entity.request.UploadAudioEntity;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.CopyWritingsEntity;
import com.elsavia.tjapp.entity.response.GetAudioDurationEntity;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.UploadAudioRespEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.FileListM1sDisconnectedEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.IdataRequestBean;
import com.elsavia.tjapp.hardware.m1s.Entity.MOrdersEntity;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.usercenter.helpcenter.HelpCenterWebActivity;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.IDataFlowPointManager;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBus;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.BaseCornorDialog;
import com.elsavia.tjapp.utils.ui.dialog.TitleContentDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.databinding.TranstxtBinding;

import app.iot.DeviceState;
import app.iot.IotConnectionManager;

import audio.ui.TaskInfo2;

import io.reactivex.disposables.Disposable;

import log.AppLogger;

import app.callback3.NetCallback;
import app.callback3.OperationResult;

import io.reactivex.Observable;
import io.reactivex.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.parse.ResultParseHelper;

import recordui.RecordSettings;

import app.data2.RecordManager;

import statusbar.StatusBarUtils;

import tasks.TaskManager;

import ui.toast.ToastWindow;

import worker.ThreadPools;

/**
 * M1s 录音转文字下单页
 */
public class M1sTransferTextActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private final String logTag = M1sTransferTextActivity.class.getSimpleName();
    /**
     * Created in initView by DataBindingUtil.setContentView. Every other method reads views
     * through it, so nothing that touches binding may run before initView in onCreate.
     */
    TranstxtBinding binding;
    private TransferOutTypeFragment transferOutTypeFragment;
    private TransferAreaFragment transferAreaFragment;
    /**
     * Output-type choices for the current transType, rebuilt in place by loadTypeItems from paired
     * string arrays. selectedIndex is a position in this list, and createOrderRequest reads the id
     * at that position.
     */
    private List<AdapterItem> typeItems = new ArrayList<>();
    /**
     * Professional-field choices built from the keys of AppConfig.domainCategoryMap. The area
     * picker reports a position here, and the matching map value becomes professionalField.
     */
    private List<AdapterItem> transAreaItems = new ArrayList<>();
    /**
     * Default order name: fileName cut to at most 50 characters in initView. createOrderRequest
     * falls back to it when the order-name field is empty.
     */
    private String orderName = "";
    /**
     * Path of the audio being ordered, read from the intent. It doubles as the key that upload
     * callbacks must match, and it is sent in the order body, the duration query and the result
     * returned to the previous screen.
     */
    private String audioPath = "";
    private String tempText = "";
    private String fileName = "";
    private long audioDurationMs = 0;
    private String recordId = "";
    /**
     * Server file id taken from the first upload response that carries one. It is kept after that
     * and forms part of the duration-query endpoint.
     */
    private String tempAudioId = "";
    /**
     * Divisor for the uploaded size in onUploadResponse: progress is uploadedSize / totalSize *
     * 100.
     */
    private long totalSize = 0;
    private int counter = 1;
    /**
     * Becomes true when the duration query reports status 2. The -111 failure path shows a compute
     * error only while this is false, and reportUploadState reports success only after it.
     */
    private boolean computeDone = false;
    private final long timeLimitMs = 5 * 60 * 60 * 1000;
    /**
     * Set before each createOrderRequest call and cleared when submitResetWhat fires 5000 ms
     * later, so repeated taps start at most one order request per window. Order responses do not
     * clear it.
     */
    private boolean submitting = false; // 订单提交中的标志位，用于防重
    /**
     * handleOrderDetailResult copies the local recording into the transcription folder only while
     * this equals "1".
     */
    private String sourceType = "1";
    //1:机器转文本 2:人工转文本 3:英文机器转写
    private String transType = "1";
    /**
     * Message codes for mHandler, dispatched in onMessage. submitResetWhat clears the submit guard
     * and resetFlagWhat clears uploadErrorFlag. Each code must differ from the others used with
     * the same handler.
     */
    private final int submitResetWhat = 11;
    private final int resetFlagWhat = 22;
    /**
     * Position in typeItems of the chosen output type. -1 means none is chosen, which submitOrder
     * turns into a toast and opens the picker.
     */
    private int selectedIndex = -1;
    /**
     * Value from AppConfig.domainCategoryMap for the chosen area, or an empty string when none is
     * selected. Sent as professionalField in the order body.
     */
    private String professionalField = "";
    /**
     * Picker position of the chosen area, stored even when the picker reports -1. Saved and
     * restored per type through TaskInfo2.progress.
     */
    private int transAreaIndex = -1;
    /**
     * Posted 3000 ms after each duration answer with status 0 or 1, and sends the next query.
     * Polling therefore continues until another status or a failure arrives.
     */
    private final int statusQueryWhat = 15; //轮询音频状态

    /**
     * Upload record read by the duration and failure handlers. The -111 branch checks it for null
     * before reading its upload status, while the status-2 branch reads its duration directly.
     */
    private UploadAudioEntity uploadAudio;
    /**
     * Written by updateProgressView from its errorFlag argument and by the duration handlers.
     * reportUploadState ranks it above computeDone.
     */
    private boolean uploadErrorFlag = false;
    //1:中文 2:英文
    private int languageType;
    LinearLayout.LayoutParams lyThreeParams, rlTwoParams;
    private RelativeLayout.LayoutParams paramsRelative;

    /**
     * Saved form contents for type "1"; fileForm below holds type "3" and personForm holds type
     * "2". saveFormState writes and restoreFormState reads the same TaskInfo2 fields, used as form
     * slots rather than by their names.
     */
    private TaskInfo2 machineForm = new TaskInfo2();
    private TaskInfo2 fileForm = new TaskInfo2();
    private TaskInfo2 personForm = new TaskInfo2();

    /**
     * Pixel sizes computed in initView from 15, 43.5, 8 and 143.5 dp. collapsedHeight is the range
     * of the tab-switch animation, and paddingLeft indents the phone row while SMS is on.
     */
    private int paddingLeft = 0, collapsedHeight = 0, marginSmall = 0, expandedHeight = 0;
    /**
     * Current tab animator. onClick ignores tab taps while it is running, so only one switch
     * animates at a time.
     */
    private ValueAnimator typeAnimator = null;
    /**
     * When true, tapping the third tab shows the over-duration dialog instead of switching.
     */
    private boolean overDuration = false;
    private TitleContentDialog titleContentDialog = null;
    private boolean titleDialogShown = false;  //提交前提示弹窗已显示标记
    /**
     * Last known upload percentage: the intent value at start, then each listener value clamped to
     * 0..100.
     */
    private int uploadProgress = 0;
    private String audioDuration = "";
    private boolean uploadStarted = false;
    /**
     * True once the upload is known to be finished. submitOrder refuses to continue without it,
     * and updateProgressTimer cancels the stall timeout once it is set.
     */
    private boolean uploadComplete = false;
    private final int uploadTimeoutWhat = 1002;
    /**
     * Stall window: 2 * 60 * 1000 = 120000 ms without a progress change before uploadTimeoutWhat
     * marks the upload failed.
     */
    private final int uploadTimeoutMs = 2 * 60 * 1000;
    /**
     * Set when the stall timeout fires. While it is set, listener callbacks stop redrawing the bar
     * and restarting the timer, until the re-upload button clears it.
     */
    private boolean uploadFailed = false;
    private UploadAudioRespEntity uploadResponse;
    /**
     * Last touch point on a tab, written by onTouch before the tab's onClick runs and attached to
     * the next recorded ActionInfo.
     */
    private int[] touchPoint = new int[2];
    /**
     * One ActionInfo per tab switch, appended by recordActionInfo.
     */
    private List<FlowData.ActionInfo> actionInfoList = new ArrayList<>();
    /**
     * Id returned by the latest duration query request.
     */
    long computeRequestId = 0L;
    DataProtectDialog dataProtectDialog;

    /**
     * hashCode of this activity, set first in onCreate. Event drops any IdataRequestBean whose
     * hash code differs, and buildCreateOrderParam embeds it so reported beans can be matched back
     * here.
     */
    private int requestToken = -1;

    private final int hideTipWhat = 3005;
    /**
     * Delay before hideTipWhat hides the English tip: 3000 ms.
     */
    private final int hideTipDelayMs = 3000;

    /**
     * Handles messages posted to mHandler, the handler this class uses for delayed work. That work
     * is duration polling, clearing the submit guard and the upload error flag, the upload stall
     * timeout and hiding the English tip.
     */
    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case statusQueryWhat:
                // The poll can fire after the user has left. Checking the weak reference and
                // isFinishing keeps a finished screen from sending another duration query.
                if (weakReference.get() != null && !weakReference.get().isFinishing()) {
                    computeRequestId = requestNet(2013, false, buildCalculateDurationParam());
                }
                break;
            case submitResetWhat:
                submitting = false;
                break;
            case resetFlagWhat:
                resetFlag();
                break;
            case uploadTimeoutWhat:
                AppLogger.error(logTag, "=== 120秒进度没变化，重传按钮显示");
                // No progress change for 120 s: draw the failed state at the last percentage,
                // which also shows the re-upload button. uploadFailed is then set so later
                // listener callbacks stop redrawing.
                updateProgress(uploadProgress, true);
                uploadFailed = true;
                String overtimeInfo = "audioPath:" + audioPath + "&progress:" + uploadProgress;
                // Records the stall as a flow point whose detail string joins the audio path and
                // the last percentage.
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F2_0011", ResourceUtils.getString(R.string.transfer_upload_overtime), overtimeInfo, true, System.currentTimeMillis());
                break;
            case hideTipWhat:
                binding.enTip.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Parses the hot-word field. The text is trimmed and split on ASCII or full-width commas,
     * blank pieces are skipped, and every kept piece is stored in hotWords. A piece longer than 16
     * characters is cut to 16 and makes the result false, which afterTextChanged answers by
     * restoring previousInput. The collapsed summary shows the first word, cut to 4 characters
     * plus "...". Example: "alpha,beta" gives [alpha, beta], summary "alph...", and returns true.
     */
    private boolean processHotWords() {
        hotWordsValid = true;
        final String[] tempWords = binding.audioHotkeyDetail.getText().toString().trim().split("，|,");

        hotWords.clear();
        hotWordTotal = 0;
        // Length is measured on the piece as split, so spaces next to a comma count toward the 16
        // and are kept in the stored word.
        for (int i = 0; i < tempWords.length; i++) {
            if (tempWords[i].trim().length() == 0) {
                continue;
            }

            if (tempWords[i].length() > 16) {
                tempWords[i] = tempWords[i].substring(0, 16);
                hotWordsValid = false;
            }

            hotWords.add(tempWords[i]);
        }

        // With no words the summary is cleared and greyed, so the hint color marks an empty list.
        if( hotWords.size() >= 1) {
            String hotWord = hotWords.get(0);
            if (hotWord.length() > 4) {
                hotWord = hotWord.substring(0, 4) + "...";
                binding.tvTranstxtHotkeyword.setText(hotWord);
            } else {
                binding.tvTranstxtHotkeyword.setText(hotWord);
            }
            binding.tvTranstxtHotkeyword.setTextColor(ResourceUtils.getColor(R.color.color_777777));
        } else {
            binding.tvTranstxtHotkeyword.setText("");
            binding.tvTranstxtHotkeyword.setTextColor(ResourceUtils.getColor(R.color.color_ACB2BF));
        }

        return hotWordsValid;
    }

    //展开热词时刷新折叠摘要
    private void refreshHotWordsDisplay() {
        // Called when the hot-word panel opens. Unlike processHotWords, it always uses the dark
        // text color, even when hotWords is empty and the text is blank.
        String hotWord;
        if (hotWords.size() > 0) {
            hotWord = hotWords.get(0);
            if (hotWords.get(0).length() > 4) {
                hotWord = hotWord.substring(0, 4) + "...";
            }
        } else {
            hotWord = "";
        }
        binding.tvTranstxtHotkeyword.setText(hotWord);
        binding.tvTranstxtHotkeyword.setTextColor(ResourceUtils.getColor(R.color.color_777777));
    }

    /**
     * Snapshot of the hot-word text taken in beforeTextChanged when the text length is about to
     * change. It is restored when a word grows past 16 characters.
     */
    String previousInput = "";
    /**
     * Last hot-word text whose length without commas was at most 1000. It is restored when the
     * count goes over 1000.
     */
    String lastValidInput = "";
    int cursorPosition = 0;
    boolean hotWordsPending = false;
    /**
     * Result of the last processHotWords run. While it is false, beforeTextChanged records the
     * cursor position.
     */
    boolean hotWordsValid;
    boolean keywordsFlag = false;
    int keywordCount = 0;
    /**
     * Progress value the stall timer was last restarted for. -1 means no timer has been started,
     * and the re-upload button resets it to -1.
     */
    private int lastTimerProgress = -1;
    /**
     * Hot words parsed by processHotWords, rebuilt on every edit.
     */
    List<String> hotWords = new ArrayList<>();
    int hotWordTotal = 0;

    /**
     * Keeps the 120 s stall timeout in step with progress. Once uploadComplete is set, the pending
     * timeout is removed; otherwise the timer restarts on the first call and on every changed
     * value. Example: 40, 40, 40 restarts only once, so if 40 repeats for 120 s the timeout fires.
     * 40 followed by 41 restarts the window.
     */
    private void updateProgressTimer(final int progress) {
        if (uploadComplete) {
            AppLogger.error(logTag, "  上传完成，取消倒计时");
            if (mHandler.hasMessages(uploadTimeoutWhat)) {
                mHandler.removeMessages(uploadTimeoutWhat);
            }
        } else if (lastTimerProgress == -1) {
            restartUploadTimeout();
            lastTimerProgress = progress;
        } else if (lastTimerProgress != progress) {
            restartUploadTimeout();
            lastTimerProgress = progress;
        }
    }

    /**
     * Setup order matters: initView creates binding, so bindClickListeners, initData and the
     * file-name text come after it. uploadListener is then registered through M1sListActivity so
     * progress can arrive, and the EventBus registration is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before any request is built, so buildCreateOrderParam and Event see the same
        // token.
        requestToken = hashCode();
        setNormalTheme();
        initView();
        bindClickListeners();
        initData();
        binding.audioName.setText(fileName);
        M1sListActivity.setTransferListener(uploadListener);
        // After 100 ms, starts the slide-animation loop (message 101 one second later). It also
        // replays the progress read from the intent, which draws the bar and starts the stall
        // timer.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadStarted = true;
                slideCancelled = false;
                AppLogger.error(logTag, "进度：" + uploadProgress);
                uiHandler.sendEmptyMessageDelayed(101, 1000);
                onProgressTick(uploadProgress);
            }
        }, 100);
        subscribeDisconnect();
        EventBus.getDefault().register(this);
        setupTouchListener();
    }

    /**
     * Removes any queued timeout before posting a new one. At most one uploadTimeoutWhat is
     * pending, and it always measures 120 s from the latest change.
     */
    private void restartUploadTimeout() {

        if (mHandler.hasMessages(uploadTimeoutWhat)) {
            mHandler.removeMessages(uploadTimeoutWhat);
        }

        mHandler.sendEmptyMessageDelayed(uploadTimeoutWhat, uploadTimeoutMs);
    }

    /**
     * Applies a progress value outside the listener; it is used once at start for the intent
     * value. Below 100 it draws the uploading bar. At 100 or more it draws a full bar and the
     * success icon, and only a value above 100 also sets uploadComplete and selects the submit
     * button. Example: 100 shows a full bar but keeps uploadComplete false and starts the stall
     * timer, while 101 marks completion and cancels it. The stored value is capped at 100.
     */
    private void onProgressTick(int progress) {
        if (progress < 100) {
            updateProgressView(progress, false, ResourceUtils.getString(R.string.audio_uploadding));
            setSubmitButtonState(true, false);
        } else if (progress >= 100) {
            if (progress > 100) {
                binding.applyTrans.setSelected(true);
                uploadComplete = true;
            }
            updateProgress(100, false);
            setSubmitButtonState(false, true);
            binding.audioTips.setText("");
            progress = 100;
        }
        uploadProgress = progress;
        updateProgressTimer(uploadProgress);
    }

    /**
     * Stops the slide loop: once it is true, the end of a pass no longer schedules message 101.
     */
    boolean slideCancelled = false;
    int progressWidth = 0;
    /**
     * Percentage last drawn by updateProgressView. Failure paths redraw at this value so the bar
     * keeps its position.
     */
    int lastProgress = 0;
    private boolean uploadFlag = false;
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                startSlideAnimation();
            }
        }
    };
    private ObjectAnimator slideAnimator;

    /**
     * One pass moves the upload icon from 0 to screen width plus 168 dp in 800 ms, far enough to
     * leave the screen. A new animator is made for each pass, and slideAnimator keeps only the
     * latest, which cancelUploadTimeout cancels.
     */
    private void startSlideAnimation() {
        binding.iconUploadAnimation.setVisibility(View.VISIBLE);
        int timeDuration = 800;
        slideAnimator = ObjectAnimator.ofFloat(binding.iconUploadAnimation, "translationX", 0, DisplayUtil.getDisplayWidth(M1sTransferTextActivity.this) + DisplayUtil.dpToPx(M1sTransferTextActivity.this, 168)).setDuration(timeDuration);
        slideAnimator.setRepeatCount(0);
        slideAnimator.setRepeatMode(ValueAnimator.RESTART);
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // 处理动画结束逻辑
                if (!slideCancelled) {
                    // The pause between passes is 1000 ms, so the icon crosses once every 1.8 s.
                    uiHandler.sendEmptyMessageDelayed(101, 1000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        slideAnimator.start();
    }

    /**
     * Receives progress for uploads reported through M1sListActivity and ignores any callback
     * whose fileId is not this screen's audioPath. UI work is posted with runOnUiThread, so
     * callbacks may come from any thread.
     */
    M1sListActivity.TransferListener uploadListener = new M1sListActivity.TransferListener() {
        @Override
        public void onTransferProgress(final int progress, final boolean result, String fileId) {
            if (!StringUtils2.isBlank(audioPath) && audioPath.equals(fileId)) {
                AppLogger.error(logTag, "======  音频上传进度:" + progress + " ::::::::: " + fileId);

                // Clamps the reported value to 0..100: -5 becomes 0 and 130 becomes 100.
                uploadProgress = progress >= 0 ? progress : 0;
                uploadProgress = uploadProgress > 100 ? 100 : uploadProgress;
                final int finalProgress = uploadProgress;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!uploadFailed) {
                            updateProgressView(finalProgress, false, ResourceUtils.getString(R.string.audio_uploadding));
                        }

                        // Completion needs both a full percentage and a true result. 100 with a
                        // false result only draws the bar.
                        if (finalProgress >= 100 && result) {
                            if (mHandler.hasMessages(uploadTimeoutWhat)) {
                                mHandler.removeMessages(uploadTimeoutWhat);
                            }

                            uploadComplete = true;
                            // After a stall failure the completed upload is recorded, but the
                            // failed view stays until the user taps re-upload, which then shows
                            // the success state.
                            if (!uploadFailed) {
                                binding.audioTips.setText("");
                                updateProgress(100, false);
                                setSubmitButtonState(false, true);
                                binding.applyTrans.setSelected(true);
                            }
                        }

                        // While uploadFailed is set the timer is not restarted, so a stalled
                        // upload stays failed.
                        if (!uploadFailed) {
                            updateProgressTimer(uploadProgress);
                        }
                    }
                });
            }
        }


        @Override
        public void onTransferFailed(String fileId) {

            AppLogger.error(logTag, " 0000 收到上传失败的音频：" + fileId);

            if (!StringUtils2.isBlank(fileId) && fileId.equals(audioPath)) {
                updateProgress(uploadProgress, true);
            }
        }
    };

    /**
     * Clears uploadErrorFlag through resetSubmitFlag. Runs from initData and from resetFlagWhat.
     */
    private void resetFlag() {
        resetSubmitFlag();
    }

    //提交前提示弹窗
    private void showTitleContentDialog(String title, String title_desc) {
        // Shown before a type "2" order when the copywriting response has matching text, and
        // titleDialogShown makes later submissions skip the fetch. Confirm submits under the same
        // 5 s guard and leaves the dialog open; cancel only dismisses it.
        titleContentDialog = new TitleContentDialog(weakReference.get(), title, title_desc, R.style.MyDialog);
        titleContentDialog.setListener(new TitleContentDialog.TitleContentListener() {
            @Override
            public void onCommit() {
                if (!submitting) {
                    submitting = true;
                    createOrderRequest(typeItems.get(selectedIndex).getId(), professionalField);
                    mHandler.sendEmptyMessageDelayed(submitResetWhat, 5000);
                }
            }

            @Override
            public void onCancel() {
                titleContentDialog.dismiss();
            }
        });
        titleContentDialog.setCanceledOnTouchOutside(false);
        titleContentDialog.show();

        titleDialogShown = true;
    }

    //请求接口获取订单提交弹窗数据
    private void requestCopyWritings() {
        // Sends request 2021 for copywriting entries before a type "2" order. An empty list, no
        // matching entry or a failure all go straight to createOrderRequest under the submit
        // guard. Only a matching entry shows the prompt dialog instead.
        JSONObject param = new JSONObject();
        try {
            param.put("requestUrl", "https://www.service.example/ConfigService/v1/copywritings");
        } catch (Exception e) {
            AppLogger.debug("提交订单页", "buildParam", e);
        }
        requestNet(2021, true, param.toString(), new NetCallback<CopyWritingsEntity>(CopyWritingsEntity.class) {
            @Override
            public void onResult(int requestId, final OperationResult result, int flag) {
                onResultAction(requestId, result, flag);
            }

            @Override
            public void onSuccess(CopyWritingsEntity result) {
                AppLogger.error("onSuccess", "---");
            }

            @Override
            public void onRawResult(String result) {
                AppLogger.error("onResult", "---" + result);
            }

            @Override
            public void onListSuccess(ArrayList<CopyWritingsEntity> data) {
                AppLogger.error("onSuccess list", "---");
                mHandler.sendEmptyMessage(-1);
                //无弹窗数据时直接下单
                if (data == null || data.size() == 0) {
                    if (!submitting) {
                        submitting = true;
                        createOrderRequest(typeItems.get(selectedIndex).getId(), professionalField);
                        mHandler.sendEmptyMessageDelayed(submitResetWhat, 5000);
                    }
                    return;
                }
                int nSize = data.size();
                for (int i = 0; i < nSize; i++) {
                    final CopyWritingsEntity item = data.get(i);
                    // An entry matches when its intention equals AppConfig.artificialOrderType and
                    // both its title and content are non-blank. The first match wins and the
                    // callback returns, so no order is sent until the dialog is confirmed.
                    if (item.getIntention().equals(AppConfig.artificialOrderType) && !StringUtils2.isBlank(item.getTitle()) && !StringUtils2.isBlank(item.getContent())) {
                        AppLogger.error("提交订单", "显示春节不打烊");
                        // The dialog opens 100 ms later on mHandler rather than inside the
                        // callback.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showTitleContentDialog(item.getTitle(), item.getContent());
                            }
                        }, 100);
                        return;
                    }
                }
                //无匹配弹窗数据时直接下单
                if (!submitting) {
                    submitting = true;
                    createOrderRequest(typeItems.get(selectedIndex).getId(), professionalField);
                    mHandler.sendEmptyMessageDelayed(submitResetWhat, 5000);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                AppLogger.error("onFailure", "---" + msg);
                //失败时直接下单
                mHandler.sendEmptyMessage(-1);
                if (!submitting) {
                    submitting = true;
                    createOrderRequest(typeItems.get(selectedIndex).getId(), professionalField);
                    mHandler.sendEmptyMessageDelayed(submitResetWhat, 5000);
                }
            }
        });
    }

    /**
     * Routes taps on the scroll view to the re-upload button and the data-protect icon by screen
     * position. Only ACTION_DOWN is checked, and only when the touch is outside the submit area. A
     * hit performs the click and consumes the event; anything else returns false so normal
     * scrolling and clicks continue.
     */
    private void setupTouchListener() {
        binding.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AppLogger.error("Rawx:" + event.getRawX() + "--Rawy:" + event.getRawY(), "---touchX:" + event.getX() + "--touchY:" + binding.scrollView.getScrollY() + "=== " + event.getY());
                    if (!isTouchInView(binding.layoutApplyTrans, event)) {
                        if (isTouchInView(binding.btnTranstxtReupload, event)) {
                            binding.btnTranstxtReupload.performClick();
                            return true;
                        } else if (isTouchInView(binding.ivDataProtect, event)) {
                            binding.ivDataProtect.performClick();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Each tab gets both listeners: onTouch runs first and stores the touch point, then onClick
     * records it with the tab switch. Back and the two row taps use their own inline listeners.
     */
    private void bindClickListeners() {
        binding.applyTrans.setOnClickListener(this);
        binding.layoutTransArea.setOnClickListener(this);
        binding.layoutTransOuttype.setOnClickListener(this);
        binding.transtxtSwitchNotify.setOnClickListener(this);
        binding.layoutTransKeyword.setOnClickListener(this);
        binding.btnTranstxtReupload.setOnClickListener(this);
        binding.layoutTransHotkeyword.setOnClickListener(this);
        binding.ivDataProtect.setOnClickListener(this);
        binding.topLl.setOnClickListener(this);
        binding.centerLl.setOnClickListener(this);
        binding.bottomLl.setOnClickListener(this);
        binding.topLl.setOnTouchListener(this);
        binding.centerLl.setOnTouchListener(this);
        binding.bottomLl.setOnTouchListener(this);
        // Back stores the audio path as the result before finishing, the same as onBackPressed and
        // onLeftViewClick.
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndSetResult();
                finish();
            }
        });
        binding.orderEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.orderName.requestFocus();
                showKeyboard(binding.orderName);
            }
        });
        binding.layoutTranstxtPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.edTranstxtPhone.requestFocus();
                showKeyboard(binding.edTranstxtPhone);
            }
        });
    }

    //光标移到末尾并弹出软键盘
    private void showKeyboard(final EditText editText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cursor moves to the end first, then the keyboard is shown; an already open
                // keyboard stays open.
                editText.setSelection(editText.getText().length());
                ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
            }
        });
    }

    /**
     * Checks whether the event's raw screen point lies in the view's on-screen rectangle, edges
     * included. Example: a view at (100, 200) sized 50 by 30 contains (150, 230) but not (151,
     * 230).
     */
    private boolean isTouchInView(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (event.getRawX() < x || event.getRawX() > x + view.getWidth() || event.getRawY() < y || event.getRawY() > y + view.getHeight()) {
            return false;
        }
        return true;
    }

    //发布订单
    private void submitOrder() {
        // Analytics are reported on every tap, before validation. The checks then run in order:
        // network, finished upload, a phone number when SMS is on, and a chosen output type, whose
        // absence also opens the picker. A type "2" order whose prompt has not yet been shown goes
        // through requestCopyWritings; any other order is created here under the submit guard.
        HashMap<String, String> m400_3000008 = new HashMap<>();
        IDataUtils.reportEvent(weakReference.get(), "A3000008", m400_3000008);
        IDataUtils.reportModuleEventWithSn("M400", "M400004");

        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.makeCustomToast(getString(R.string.net_error), Toast.LENGTH_LONG).show();
            return;
        }
        //上传中点击提交订单
        if (!uploadComplete) {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.uploading_desc), Toast.LENGTH_SHORT).show();
            return;
        }
        if (binding.transtxtSwitchNotify.isSelected() && TextUtils.isEmpty(binding.edTranstxtPhone.getText().toString().trim())) {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.error_phone_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        //未选择类型时弹出选择框
        if (selectedIndex == -1) {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.no_select_type), Toast.LENGTH_SHORT).show();
            showOutTypeDialog();
            return;
        }

        //发布订单前提前调接口判断是否显示春节不打烊
        if (transType.equals("2") && !titleDialogShown) {
            requestCopyWritings();
        } else {
            if (!submitting) {
                submitting = true;
                createOrderRequest(typeItems.get(selectedIndex).getId(), professionalField);
                mHandler.sendEmptyMessageDelayed(submitResetWhat, 5000);
            }
        }
    }

    /**
     * Clears focus from the order-name field and uses pan mode, so the keyboard shifts the window
     * instead of resizing it. A disconnect dialog that is already showing is dismissed and shown
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        binding.orderName.clearFocus();
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        );
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
            uploadDialog.show();
        }

    }

    /**
     * Tears down everything that could call back into a finished screen. That covers the slide
     * loop, the pending animator, the disconnect subscription and open dialogs. It also covers the
     * upload listener field, requests tagged with this hash code, the EventBus registration, and
     * every queued mHandler message, including the stall timeout and polling.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelUploadTimeout();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        if (pendingAnimator != null) {
            pendingAnimator.cancel();
            pendingAnimator = null;
        }

        if (disconnectDisposable != null && !disconnectDisposable.isDisposed()) {
            disconnectDisposable.dispose();
        }

        // Dialogs are dismissed here only when the activity is not finishing.
        if (titleContentDialog != null && titleContentDialog.isShowing() && !isFinishing()) {
            titleContentDialog.dismiss();
        }

        if (uploadDialog != null && uploadDialog.isShowing() && !isFinishing()) {
            uploadDialog.dismiss();
        }

        if (uploadListener != null) {
            uploadListener = null;
        }

        TaskManager.getInstance().cancelRequest(hashCode());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Stops the slide animation loop, not the stall timeout: it sets slideCancelled, drops a
     * queued 101 and cancels the running pass. uploadTimeoutWhat is managed by updateProgressTimer
     * and restartUploadTimeout.
     */
    private void cancelUploadTimeout() {
        slideCancelled = true;
        if (uiHandler.hasMessages(101)) {
            uiHandler.removeMessages(101);
        }
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
    }

    //加载类型数据并重置上传失败标志
    private void initData() {
        loadTypeItems();
        resetFlag();
    }

    /**
     * Applies a type after the tab animation ends. It sets transType and languageType, marks the
     * icons, and shows the hot-word row for "1" and "3" or the keyword row for "2". It then sets
     * the submit label, and restoreFormState fills the fields from that type's TaskInfo2. Types
     * "1" and "3" differ here only in languageType and the form used.
     */
    private void switchTypeTab(String s) {
        switch (s) {
            case "1":
                if (machineForm == null) {
                    machineForm = new TaskInfo2();
                }
                // transType changes here, at the end of the animation, so saveFormState and
                // recordActionInfo in onClick still see the previous type.
                transType = "1";
                languageType = 1;
                setTypeTabSelected("1", true);
                setTypeTabSelected("2", false);
                setTypeTabSelected("3", false);
                updateTypeFromCode("1");

                binding.layoutTransKeyword.setVisibility(View.GONE);
                binding.audioDetail.setVisibility(View.GONE);
                binding.layoutTransHotkeyword.setVisibility(View.VISIBLE);
                binding.tvTranstxtOuttype.setText("文稿");
                binding.tvTranstxtOuttype.setTextColor(ResourceUtils.getColor(R.color.color_777777));
                binding.applyTrans.setText("提交订单");
                restoreFormState(transType);

                break;
            case "2":
                if (personForm == null) {
                    personForm = new TaskInfo2();
                }
                transType = "2";
                languageType = 1;
                setTypeTabSelected("1", false);
                setTypeTabSelected("2", true);
                setTypeTabSelected("3", false);
                updateTypeFromCode("2");

                binding.layoutTransKeyword.setVisibility(View.VISIBLE);
                binding.audioDetail.setVisibility(View.VISIBLE);
                binding.layoutTransHotkeyword.setVisibility(View.GONE);
                binding.applyTrans.setText("提交评估");
                restoreFormState(transType);
                break;
            case "3":
                if (fileForm == null) {
                    fileForm = new TaskInfo2();
                }
                transType = "3";
                languageType = 2;
                setTypeTabSelected("1", false);
                setTypeTabSelected("2", false);
                setTypeTabSelected("3", true);
                updateTypeFromCode("3");

                binding.layoutTransKeyword.setVisibility(View.GONE);
                binding.audioDetail.setVisibility(View.GONE);
                binding.layoutTransHotkeyword.setVisibility(View.VISIBLE);
                binding.tvTranstxtOuttype.setText("文稿");
                binding.tvTranstxtOuttype.setTextColor(ResourceUtils.getColor(R.color.color_777777));
                binding.applyTrans.setText("提交订单");
                restoreFormState(transType);
                break;
        }
    }

    /**
     * 恢复历史存储的表单数据
     *
     * @param transType 当前切换的转写类型
     */
    private void restoreFormState(String transType) {
        // Reverses saveFormState for one type, and also sets selectedIndex and transAreaIndex from
        // the stored status and progress. Machine types "1" and "3" turn a stored -1 into 0, which
        // picks the first output type and area position. Type "2" keeps -1 and shows the
        // please-choose text, so a human order needs an explicit choice.
        switch (transType) {
            case "1": {//机器转文本
                String name = orderName;
                if (name.equals(machineForm.getName())) {
                    binding.orderName.setText(machineForm.getName());
                } else {
                    binding.orderName.setText(machineForm.getName());
                }
                selectedIndex = machineForm.getStatus();
                if (selectedIndex == -1) {
                    selectedIndex = 0;
                } else {
                    binding.tvTranstxtOuttype.setText(machineForm.getLabel());
                    binding.tvTranstxtOuttype.setTextColor(ResourceUtils.getColor(R.color.color_777777));
                }
                transAreaIndex = machineForm.getProgress();
                if (transAreaIndex == -1) {
                    transAreaIndex = 0;
                    binding.tvTranstxtArea.setTextColor(ResourceUtils.getColor(R.color.color_ACB2BF));
                } else {
                    binding.tvTranstxtArea.setText(machineForm.getUrl());
                    if (machineForm.getUrl().equals(ResourceUtils.getString(R.string.please_choose))) {
                        binding.tvTranstxtArea.setTextColor(ResourceUtils.getColor(R.color.color_ACB2BF));
                    } else {
                        binding.tvTranstxtArea.setTextColor(ResourceUtils.getColor(R.color.color_777777));
                    }
                }
                // Rebuilds typeItems for the new transType so that selectedIndex points into the
                // right array.
                loadTypeItems();
                binding.layoutHotkeyDetail.setVisibility(machineForm.isExpanded() ? View.VISIBLE : View.GONE);
                binding.expandable.setVisibility(machineForm.isExpanded() ? View.VISIBLE : View.GONE);
                binding.viewArrow2.setRotation(machineForm.isExpanded() ? 90f : 0f);
                // coverUrl carries the hot-word text and detailUrl the collapsed summary. A blank
                // summary shows the hint in grey, and a summary with blank hot words stays grey.
                if (StringUtils2.isBlank(machineForm.getCoverUrl())) {
                    binding.audioHotkeyDetail.setText("");
                    binding.audioHotkeyDetail.setHint(ResourceUtils.getString(R.string.trans_hint_hot));
                } else {
                    binding.audioHotkeyDetail.setText(machineForm.getCoverUrl());
                }
                if (StringUtils2.isBlank(machineForm.getDetailUrl())) {
                    binding.tvTranstxtHotkeyword.setText(ResourceUtils.getString(R.string.trans_hothint));
                    binding.tvTranstxtHotkeyword.setTextColor(ResourceUtils.getColor(R.color.color_ACB2BF));
                } else {
                    binding.tvTranstxtHotkeyword.setText(machineForm.getDetailUrl());
                    if (StringUtils2.isBlank(machineForm.getCoverUrl())) {
                        binding.tvTranstxtHotkeyword.setTextColor(ResourceUtils.getColor(R.color.color_ACB2BF));
                    } else {
                        binding.tvTranstxtHotkeyword.setTextColor(ResourceUtils.getColor(R.color.color_777777));
                    }
                }
                // A blank stored phone falls back to the account user name.
                if (StringUtils2.isBlank(machineForm.getRemark())) {
                    binding.edTranstxtPhone.setText(AccountManager.getInstance().getmUserName());
                } else {
                    binding.edTranstxtPhone.setText(machineForm.getRemark());
                }
                binding.transtxtSwitchNotify.setSelected(machineForm.isChecked());
                binding.lineUnderSms.setVisibility(binding.transtxtSwitchNotify.isSelected() ? View.GONE : View.GONE);
                binding.layoutPhone.setPadding(binding.transtxtSwitchNotify.isSelected() ? paddingLeft : 0, 0, 0, 0);
                break;
            }
            case "2": { //人工转文本
                String name = orderName;
                if (name.equals(personForm.getName())) {
                    binding.orderName.setText(personForm.getName());
                } else {
                    binding.orderName.setText(personForm.getName());
                }
                selectedIndex = personForm.getStatus();
                if (selectedIndex == -1) {
                    binding.tvTranstxtOuttype.setText(ResourceUtils.getString(R.string.please_choose));
                    binding.tvTranstxtOuttype.setTextColor(ResourceUtils.getColor(R.color.color_ACB2BF));
                } else {
                    binding.tvTranstxtOuttype.setText(personForm.getLabel());
                    binding.tvTranstxtOuttype.setTextColor(ResourceUtils.getColor(R.color.color_777777));
                }
                transAreaIndex = personForm.getProgress();
                if (transAreaIndex == -1) {
                    binding.tvTranstxtArea.setText(ResourceUtils.getString(R.string.please_choose));
                    binding.tvTranstxtArea.setTextColor(ResourceUtils.getColor(R.color.color_ACB2BF));
                } else {
                    binding.tvTranstxtArea.setText(personForm.getUrl());
                    if (personForm.getUrl().equals(ResourceUtils.getString(R.string.please_choose))) {
                        binding.tvTranstxtArea.setTextColor(ResourceUtils.getColor(R.color.color_ACB2BF));
                    } else {
                        binding.tvTranstxtArea.setTextColor(ResourceUtils.getColor(R.color.color_777777));
                    }
                }
                loadTypeItems();
                // For type "2", the selected flag records whether the keyword editor was open,
                // title holds the keywords and subtitle holds their summary.
                binding.audioDetail.setVisibility(personForm.isSelected() ? View.VISIBLE : View.GONE);
                binding.expandable.setVisibility(personForm.isSelected() ? View.VISIBLE : View.GONE);
                binding.viewArrow.setRotation(personForm.isSelected() ? 90f : 0f);
                if (StringUtils2.isBlank(personForm.getSubtitle())) {
                    binding.tvTranstxtKeyword.setText(ResourceUtils.getString(R.string.please_fill));
                    binding.tvTranstxtKeyword.setTextColor(ResourceUtils.getColor(R.color.color_ACB2BF));
                } else {
                    binding.tvTranstxtKeyword.setText(personForm.getSubtitle());
                    binding.tvTranstxtKeyword.setTextColor(ResourceUtils.getColor(R.color.color_777777));
                }
                if (StringUtils2.isBlank(personForm.getTitle())) {
                    binding.audioDetail.setHint(ResourceUtils.getString(R.string.trans_hint_ex));
                    binding.tvTranstxtKeyword.setTextColor(ResourceUtils.getColor(R.color.color_ACB2BF));
                } else {
                    binding.audioDetail.setText(personForm.getTitle());
                }
                if (StringUtils2.isBlank(personForm.getRemark())) {
                    binding.edTranstxtPhone.setText(AccountManager.getInstance().getmUserName());
                } else {
                    binding.edTranstxtPhone.setText(personForm.getRemark());
                }
                binding.transtxtSwitchNotify.setSelected(personForm.isChecked());
                binding.lineUnderSms.setVisibility(binding.transtxtSwitchNotify.isSelected() ? View.GONE : View.GONE);
                binding.layoutPhone.setPadding(binding.transtxtSwitchNotify.isSelected() ? paddingLeft : 0, 0, 0, 0);
                break;
            }
            case "3": { //英文机器转写
                String name = orderName;
                if (name.equals(fileForm.getName())) {
                    binding.orderName.setText(fileForm.getName());
                } else {
                    binding.orderName.setText(fileForm.getName());
                }
                selectedIndex = fileForm.getStatus();
                if (selectedIndex == -1) {
                    selectedIndex = 0;
                } else {
                    binding.tvTranstxtOuttype.setText(fileForm.getLabel());
                    binding.tvTranstxtOuttype.setTextColor(ResourceUtils.getColor(R.color.color_777777));
                }
                transAreaIndex = fileForm.getProgress();
                if (transAreaIndex == -1) {
                    transAreaIndex = 0;
                    binding.tvTranstxtArea.setTextColor(ResourceUtils.getColor(R.color.color_ACB2BF));
                } else {
                    binding.tvTranstxtArea.setText(fileForm.getUrl());
                    if (fileForm.getUrl().equals(ResourceUtils.getString(R.string.please_choose))) {
                        binding.tvTranstxtArea.setTextColor(ResourceUtils.getColor(R.color.color_ACB2BF));
                    } else {
                        binding.tvTranstxtArea.setTextColor(ResourceUtils.getColor(R.color.color_777777));
                    }
                }
                loadTypeItems();
                binding.layoutHotkeyDetail.setVisibility(fileForm.isExpanded() ? View.VISIBLE : View.GONE);
                binding.expandable.setVisibility(fileForm.isExpanded() ? View.VISIBLE : View.GONE);
                binding.viewArrow2.setRotation(fileForm.isExpanded() ? 90f : 0f);
                if (StringUtils2.isBlank(fileForm.getCoverUrl())) {
                    binding.audioHotkeyDetail.setText("");
                    binding.audioHotkeyDetail.setHint(ResourceUtils.getString(R.string.trans_hint_hot));
                } else {
                    binding.audioHotkeyDetail.setText(fileForm.getCoverUrl());
                }
                if (StringUtils2.isBlank(fileForm.getDetailUrl())) {
                    binding.tvTranstxtHotkeyword.setText(ResourceUtils.getString(R.string.trans_hothint));
                    binding.tvTranstxtHotkeyword.setTextColor(ResourceUtils.getColor(R.color.color_ACB2BF));
                } else {
                    binding.tvTranstxtHotkeyword.setText(fileForm.getDetailUrl());
                    if (StringUtils2.isBlank(fileForm.getCoverUrl())) {
                        binding.tvTranstxtHotkeyword.setTextColor(ResourceUtils.getColor(R.color.color_ACB2BF));
                    } else {
                        binding.tvTranstxtHotkeyword.setTextColor(ResourceUtils.getColor(R.color.color_777777));
                    }
                }
                if (StringUtils2.isBlank(fileForm.getRemark())) {
                    binding.edTranstxtPhone.setText(AccountManager.getInstance().getmUserName());
                } else {
                    binding.edTranstxtPhone.setText(fileForm.getRemark());
                }
                binding.transtxtSwitchNotify.setSelected(fileForm.isChecked());
                binding.lineUnderSms.setVisibility(binding.transtxtSwitchNotify.isSelected() ? View.GONE : View.GONE);
                binding.layoutPhone.setPadding(binding.transtxtSwitchNotify.isSelected() ? paddingLeft : 0, 0, 0, 0);
                break;
            }
        }
    }

    /**
     * 保存当前转写类型的表单状态
     *
     * @param transType 当前选择的转写类型
     */
    private void saveFormState(String transType) {
        // Copies the visible form into the TaskInfo2 of the given type; onClick calls it with the
        // outgoing type before animating. Field slots: name, status = selectedIndex, label =
        // output-type text, progress = transAreaIndex, url = area text, coverUrl or title = hot
        // words or keywords, detailUrl or subtitle = their summary, checked = SMS switch, remark =
        // phone, expanded or selected = panel open. A null form is recreated first.
        switch (transType) {
            case "1": { //机器转文本
                if (machineForm == null) {
                    machineForm = new TaskInfo2();
                }
                machineForm.setName(binding.orderName.getText().toString()); //订单名
                machineForm.setStatus(selectedIndex);//选择转写类型
                machineForm.setLabel(binding.tvTranstxtOuttype.getText().toString()); //选择转写类型-名称
                machineForm.setProgress(transAreaIndex); //转写专业领域
                machineForm.setUrl(binding.tvTranstxtArea.getText().toString()); //转写专业领域-名称
                machineForm.setCoverUrl(binding.audioHotkeyDetail.getText().toString());  //热词
                machineForm.setDetailUrl(binding.tvTranstxtHotkeyword.getText().toString()); //热词折叠
                machineForm.setChecked(binding.transtxtSwitchNotify.isSelected()); //短信开关状态
                machineForm.setRemark(binding.edTranstxtPhone.getText().toString()); //短信提醒手机号
                machineForm.setExpanded(binding.layoutHotkeyDetail.getVisibility() == View.VISIBLE); //折叠隐藏
                break;
            }
            case "2": { //人工转文本
                if (personForm == null) {
                    personForm = new TaskInfo2();
                }
                personForm.setName(binding.orderName.getText().toString());
                personForm.setStatus(selectedIndex);
                personForm.setLabel(binding.tvTranstxtOuttype.getText().toString());
                personForm.setProgress(transAreaIndex);
                personForm.setUrl(binding.tvTranstxtArea.getText().toString());
                personForm.setTitle(binding.audioDetail.getText().toString());  //关键词
                personForm.setSubtitle(binding.tvTranstxtKeyword.getText().toString());  //关键词折叠
                personForm.setChecked(binding.transtxtSwitchNotify.isSelected());
                personForm.setRemark(binding.edTranstxtPhone.getText().toString());
                personForm.setSelected(binding.audioDetail.getVisibility() == View.VISIBLE);
                break;
            }
            case "3": { //英文机器转写
                if (fileForm == null) {
                    fileForm = new TaskInfo2();
                }
                fileForm.setName(binding.orderName.getText().toString());
                fileForm.setStatus(selectedIndex);
                fileForm.setLabel(binding.tvTranstxtOuttype.getText().toString());
                fileForm.setProgress(transAreaIndex);
                fileForm.setUrl(binding.tvTranstxtArea.getText().toString());
                fileForm.setCoverUrl(binding.audioHotkeyDetail.getText().toString());
                fileForm.setDetailUrl(binding.tvTranstxtHotkeyword.getText().toString());
                fileForm.setChecked(binding.transtxtSwitchNotify.isSelected());
                fileForm.setRemark(binding.edTranstxtPhone.getText().toString());
                fileForm.setExpanded(binding.layoutHotkeyDetail.getVisibility() == View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Logs one tab switch with the type being left, the type chosen, the last touch point and the
     * time. transType still holds the old type because it changes only at the end of the
     * animation.
     */
    private void recordActionInfo(String currentType) {
        FlowData.ActionInfo actionInfo = new FlowData.ActionInfo.Builder().lastType(transType)
                .currentType(currentType)
                .locations(touchPoint)
                .timeStamp(System.currentTimeMillis()).build();
        actionInfoList.add(actionInfo);
    }

    //创建订单
    private void createOrderRequest(String selectedId, String professionalField) {
        // Builds the order request for type 30011 and sends it through requestNet; the answer
        // arrives in onOperationResult. The wrapper holds the endpoint, the body and an
        // X-ctrace-id from buildCreateOrderParam, which uses a fresh random key as ctraceId. A
        // JSON failure is only logged, so no request is sent and the submit guard clears after its
        // timer.
        String uId = IDataUtils.generateRandomKey();
        String order_name;
        String feedback = "2";

        // An empty name field falls back to orderName.
        order_name = StringUtils2.isTextViewEmpty(binding.orderName) ? orderName : binding.orderName.getText().toString();

        try {
            JSONObject param = new JSONObject();
            param.put("requestUrl", "https://www.service.example/AppAdaptService/v1/mOrders");
            JSONObject params = new JSONObject();
            params.put("audioPath", audioPath);
            // orderType is "2" only for transType "2", otherwise "1". language is "2" only for
            // type "3".
            params.put("orderType", feedback.equals(transType) ? "2" : "1");
            params.put("orderName", order_name);
            params.put("orderFrom", 7);
            params.put("outputType", selectedId);
            params.put("professionalField", professionalField);
            // hotWords goes in the body only when it is non-blank after trimming, while the files
            // entry always carries the raw hot words and keywords, blank or not. smsPhone is sent
            // only with the switch on.
            if (binding.audioHotkeyDetail.getText().toString().trim().length() > 0) {
                params.put("hotWords", binding.audioHotkeyDetail.getText().toString());
            }
            if (binding.transtxtSwitchNotify.isSelected()) {
                params.put("smsPhone", binding.edTranstxtPhone.getText().toString().trim());
            }
            params.put("needSms", binding.transtxtSwitchNotify.isSelected() ? "1" : "0");

            if (transType.equals("3")) {
                params.put("language", "2"); //英文：2
            } else {
                params.put("language", "1"); //中文：1
            }

            JSONObject fileObj = new JSONObject();
            fileObj.put("hotWords", binding.audioHotkeyDetail.getText().toString());
            fileObj.put("keyWords", binding.audioDetail.getText().toString());
            JSONArray fileArr = new JSONArray();
            fileArr.put(fileObj);
            params.put("files", fileArr);

            param.put("body", params);

            param.put("X-ctrace-id", buildCreateOrderParam(30011, uId, "https://www.service.example/AppAdaptService/v1/mOrders", params.toString()));
            requestNet(30011, true, param.toString());

        } catch (JSONException e) {
            e.printStackTrace();
            AppLogger.error(logTag, "创建非实时订单失败");
        }
    }

    /**
     * The picker is created once over the typeItems list and reused; loadTypeItems refills that
     * same list. A reported position other than -1 copies that item's name into the label, and
     * selectedIndex takes the position in every case, -1 included. The current choice is passed in
     * just after show, and a picker already added is not shown twice.
     */
    private void showOutTypeDialog() {
        if (transferOutTypeFragment == null) {
            transferOutTypeFragment = new TransferOutTypeFragment(typeItems);
            transferOutTypeFragment.setOnTypeSelectListener(new TransferOutTypeFragment.OnTypeSelectListener() {
                @Override
                public void onTypeSelected(int position) {
                    if (position != -1) {
                        binding.tvTranstxtOuttype.setText(typeItems.get(position).getName());
                        binding.tvTranstxtOuttype.setTextColor(ResourceUtils.getColor(R.color.color_777777));
                    }
                    selectedIndex = position;
                }
            });
        }

        if (!transferOutTypeFragment.isAdded()) {
            transferOutTypeFragment.show(getSupportFragmentManager(), "outtpe");
            transferOutTypeFragment.setSelectedPosition(selectedIndex);
        }
    }

    /**
     * Chooses the description view of the outgoing tab to collapse while tvTile, the incoming
     * tab's description, grows. An unknown current type starts no animation.
     */
    private void switchType(String currentType, TextView tvTile, String nextType) {
        switch (currentType) {
            case "1":
                animateTypeExpand(binding.topDesc, tvTile, nextType, currentType);
                break;
            case "2":
                animateTypeExpand(binding.centerDesc, tvTile, nextType, currentType);
                break;
            case "3":
                animateTypeExpand(binding.bottomDesc, tvTile, nextType, currentType);
                break;
        }
    }

    LinearLayout.LayoutParams animFirstParams, animSecondParams;

    /**
     * 动画
     *
     * @param sourceView 当前选中tab
     * @param targetView 切换后的tab
     * @param toType     目标类型
     * @param fromType   源类型
     */
    private void animateTypeExpand(TextView sourceView, TextView targetView, String toType, String fromType) {
        // Over 200 ms the outgoing description shrinks from collapsedHeight to 0 and the incoming
        // one gets the remainder, so their sum stays constant. Example: collapsedHeight is 87 px
        // (43.5 dp at density 2); at the midpoint the source is 43 px and the target 44 px.
        typeAnimator = ValueAnimator.ofInt(collapsedHeight, 0);
        animFirstParams = (LinearLayout.LayoutParams) sourceView.getLayoutParams();
        animSecondParams = (LinearLayout.LayoutParams) targetView.getLayoutParams();
        typeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animFirstParams.height = (int) animation.getAnimatedValue();
                sourceView.setLayoutParams(animFirstParams);
                animSecondParams.height = collapsedHeight - animFirstParams.height;
                targetView.setLayoutParams(animSecondParams);
            }
        });
        typeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // At the start the outgoing tab loses its mark and background. The incoming tab is
                // selected, with its description forced to zero height before it grows.
                super.onAnimationStart(animation);
                updateTypeSelection(fromType, false); //更新未选中的状态
                setTypeTab(toType, true); //选中tab
                animSecondParams.height = 0;
                targetView.setLayoutParams(animSecondParams);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //动画结束后切换到目标类型
                switchTypeTab(toType);
                //仅英文时显示一次提示
                if ("3".equals(toType)) {
                    showEnTipOnce();
                }
            }
        });
        typeAnimator.setDuration(200);
        typeAnimator.start();
    }

    /**
     * Shows the English tip only while the stored "transfer_en_tip" setting is true, and clears
     * the setting before showing, so later calls skip it. Any earlier hide message is removed so
     * the tip stays for a full 3000 ms.
     */
    private void showEnTipOnce() {
        if (SettingsFactory.newInstance().getBoolean("transfer_en_tip", true)) {
            SettingsFactory.newInstance().setSetting("transfer_en_tip", false);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    binding.enTip.setVisibility(View.VISIBLE);
                }
            });
            if (mHandler.hasMessages(hideTipWhat)) {
                mHandler.removeMessages(hideTipWhat);
            }
            mHandler.sendEmptyMessageDelayed(hideTipWhat, hideTipDelayMs);
        }
    }

    /**
     * Changes only the selected mark and background of a tab, leaving its description and icon.
     * Used for the outgoing tab at the start of the animation.
     */
    private void updateTypeSelection(String type, boolean selected) {
        switch (type) {
            case "1": {
                binding.imgTopSelected.setVisibility(selected ? View.VISIBLE : View.GONE);
                binding.topLl.setBackground(ResourceUtils.getDrawable(selected ? R.drawable.rectang_transfer_selected : R.drawable.rectang_transfer_unselected));
                break;
            }
            case "2": {
                binding.imgCenterSelected.setVisibility(selected ? View.VISIBLE : View.GONE);
                binding.centerLl.setBackground(ResourceUtils.getDrawable(selected ? R.drawable.rectang_transfer_selected : R.drawable.rectang_transfer_unselected));
                break;
            }
            case "3": {
                binding.imgBottomSelected.setVisibility(selected ? View.VISIBLE : View.GONE);
                binding.bottomLl.setBackground(ResourceUtils.getDrawable(selected ? R.drawable.rectang_transfer_selected : R.drawable.rectang_transfer_unselected));
                break;
            }
        }
    }

    /**
     * Sets background, description visibility and icon together. initView uses it for all three
     * tabs, and the animation uses it for the incoming tab.
     */
    private void setTypeTab(String type, boolean selected) {
        switch (type) {
            case "1": {
                binding.topLl.setBackground(ResourceUtils.getDrawable(selected ? R.drawable.rectang_transfer_selected : R.drawable.rectang_transfer_unselected));
                binding.topDesc.setVisibility(selected ? View.VISIBLE : View.GONE);
                setTypeIcon(type, selected);
                break;
            }
            case "2": {
                binding.centerLl.setBackground(ResourceUtils.getDrawable(selected ? R.drawable.rectang_transfer_selected : R.drawable.rectang_transfer_unselected));
                binding.centerDesc.setVisibility(selected ? View.VISIBLE : View.GONE);

                setTypeIcon(type, selected);
                break;
            }
            case "3": {
                binding.bottomLl.setBackground(ResourceUtils.getDrawable(selected ? R.drawable.rectang_transfer_selected : R.drawable.rectang_transfer_unselected));
                binding.bottomDesc.setVisibility(selected ? View.VISIBLE : View.GONE);
                setTypeIcon(type, selected);
                break;
            }
        }
    }

    /**
     * Touches only the selection mark and icon, leaving background and description to the
     * animation.
     */
    private void setTypeTabSelected(String type, boolean selected) {
        setTypeIcon(type, selected);
    }

    /**
     * Types "1" and "3" share the machine icons, and "2" uses the person icons.
     */
    private void setTypeIcon(String type, boolean selected) {
        switch (type) {
            case "1":
                binding.imgTopSelected.setVisibility(selected ? View.VISIBLE : View.GONE);
                binding.iconLeftTop.setImageResource(selected ? R.drawable.icon_machine_selected : R.drawable.icon_machine_unselected);
                break;
            case "2":
                binding.imgCenterSelected.setVisibility(selected ? View.VISIBLE : View.GONE);
                binding.iconLeftCenter.setImageResource(selected ? R.drawable.icon_person_selected : R.drawable.icon_person_unselected);
                break;
            case "3":
                binding.imgBottomSelected.setVisibility(selected ? View.VISIBLE : View.GONE);
                binding.iconLeftBottom.setImageResource(selected ? R.drawable.icon_machine_selected : R.drawable.icon_machine_unselected);
                break;
        }
    }

    @Override
    public void onLeftViewClick() {
        saveAndSetResult();
        finish();
    }

    //仅在完成状态时更新上传结果显示
    private void setSubmitButtonState(boolean uploading, boolean isComplete) {
        // Only isComplete has an effect. With it set, the size label hides, the status text reads
        // success and showUploadResult runs on the UI thread; a false isComplete changes nothing
        // here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isComplete) {
                    binding.tvUploadSize.setVisibility(View.GONE);
                    binding.audioStatus.setText(ResourceUtils.getString(R.string.audio_upload_success));
                    showUploadResult();
                }
            }
        });
    }

    /**
     * Ends the slide loop through cancelUploadTimeout, hides the sliding icon and plays the check
     * animation.
     */
    private void showUploadResult() {
        cancelUploadTimeout();
        binding.tvUploadSize.setVisibility(View.GONE);
        binding.iconUploadAnimation.setVisibility(View.GONE);
        binding.showCorrectIcon.setVisibility(View.VISIBLE);
        binding.showCorrectIcon.playAnimation();
    }

    @Override
    public void onBackPressed() {
        saveAndSetResult();
        finish();
    }

    /**
     * Builds the screen: prices from settings with resource fallbacks, dp sizes, the binding,
     * intent extras, the initial tab, the default order name and the text watchers. The binding
     * must exist before any view access, and readIntentExtras must run before fileName is used for
     * the order name.
     */
    private void initView() {
        String machine_unit_price = SettingsFactory.newInstance().getString("machine_unit_price");
        if (TextUtils.isEmpty(machine_unit_price)) {
            machine_unit_price = StringUtils2.getAppString(R.string.machine_price_unit);
        }
        String art_price_unit = SettingsFactory.newInstance().getString("artificial_unit_price");
        if (TextUtils.isEmpty(art_price_unit)) {
            art_price_unit = StringUtils2.getAppString(R.string.art_price_unit);
        }
        paddingLeft = DisplayUtil.dpToPx(weakReference.get(), 15);
        collapsedHeight = DisplayUtil.dpToPx(weakReference.get(), 43.5f);
        marginSmall = DisplayUtil.dpToPx(weakReference.get(), 8);
        expandedHeight = DisplayUtil.dpToPx(weakReference.get(), 143.5f);

        binding = (TranstxtBinding) DataBindingUtil.setContentView(M1sTransferTextActivity.this, R.layout.activity_transtxt_ex_m1s_new);
        binding.setViewModel(headerViewModel);
        setLeftDrawable(R.drawable.head_ic_blue_return);
        setTitle(getString(R.string.transfer_text));
        setBotLineVisibility(true);
        readIntentExtras();
        lyThreeParams = (LinearLayout.LayoutParams) binding.centerLl.getLayoutParams();
        rlTwoParams = (LinearLayout.LayoutParams) binding.bottomLl.getLayoutParams();
        binding.topPriceCn.setText(machine_unit_price);
        binding.centerPriceArtifical.setText(art_price_unit);
        binding.bottomPriceEn.setText(machine_unit_price);
        //默认选中机器转文本
        if (languageType == 1) {
            transType = "1";
        } else if (languageType == 2) {
            transType = "3";
        } else {
            transType = "1";
        }
        if ("1".equals(transType)) {
            binding.layoutTransKeyword.setVisibility(View.GONE);
            binding.layoutTransHotkeyword.setVisibility(View.VISIBLE);
            selectedIndex = 0;
            binding.tvTranstxtOuttype.setText("文稿");
            binding.tvTranstxtOuttype.setTextColor(ResourceUtils.getColor(R.color.color_777777));
            languageType = 1;
            setTypeTab("1", true);
            setTypeTab("2", false);
            setTypeTab("3", false);
            updateTypeFromCode("1");
        } else if ("2".equals(transType)) {
            binding.layoutTransKeyword.setVisibility(View.VISIBLE);
            binding.layoutTransHotkeyword.setVisibility(View.GONE);
            languageType = 1;
            setTypeTab("1", false);
            setTypeTab("2", true);
            setTypeTab("3", false);
            updateTypeFromCode("2");
        } else if ("3".equals(transType)) {
            binding.layoutTransKeyword.setVisibility(View.GONE);
            binding.layoutTransHotkeyword.setVisibility(View.VISIBLE);
            selectedIndex = 0;
            binding.tvTranstxtOuttype.setText("文稿");
            binding.tvTranstxtOuttype.setTextColor(ResourceUtils.getColor(R.color.color_777777));
            languageType = 2; //英文
            setTypeTab("1", false);
            setTypeTab("2", false);
            setTypeTab("3", true);
            updateTypeFromCode("3");
            showEnTipOnce();
        }

        // Order names are cut to 50 characters, so a 60-character file name keeps its first 50.
        // All three forms start with that name, so switching tabs shows it until it is edited.
        orderName = fileName.length() > 50 ? fileName.substring(0, 50) : fileName;
        if ("1".equals(transType) || "3".equals(transType)) {
            binding.applyTrans.setText("提交订单");
            orderName = orderName;
        } else if ("2".equals(transType)) {
            binding.applyTrans.setText("提交评估");
            orderName = orderName;
        }
        binding.orderName.setText(orderName.length() > 50 ? orderName.substring(0, 50) : orderName);
        String name = orderName.length() > 50 ? orderName.substring(0, 50) : orderName;
        machineForm.setName(name);
        fileForm.setName(name);
        personForm.setName(name);

        binding.orderName.setEmptyFilters(50);
        binding.audioDetail.setMaxFilters(200);
        binding.tvTranstxtAudiolanguage.setText(ResourceUtils.getString(languageType == 1 ? R.string.trans_language_cn : R.string.trans_language_en));
        // Keyword summary: the trimmed text, cut to 4 characters plus "..." when longer, so
        // "meeting" shows "meet...".
        binding.audioDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String keyword = binding.audioDetail.getText().toString().trim();
                if (keyword.length() > 4) {
                    keyword = keyword.substring(0, 4);
                    keyword = keyword + "...";
                    binding.tvTranstxtKeyword.setText(keyword);
                } else {
                    binding.tvTranstxtKeyword.setText(keyword);
                }
                binding.tvTranstxtKeyword.setTextColor(ResourceUtils.getColor(R.color.color_777777));
            }
        });

        binding.applyTrans.setSelected(false);
        uploadComplete = false;

        // Done on the keyboard collapses the hot-word panel by performing the header click, then
        // hides the keyboard. Returning true consumes every editor action.
        binding.audioHotkeyDetail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.layoutTransHotkeyword.performClick();
                    hideKeyboard();
                }
                return true;
            }
        });

        // Hot-word limits: 16 characters per word and 1000 characters in total, commas not
        // counted. beforeTextChanged keeps snapshots to revert to. afterTextChanged checks the new
        // text and, on a breach, reverts it and moves the cursor to the end. Setting the text
        // again re-enters this watcher with the restored text.
        binding.audioHotkeyDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // x is the current text without commas; it decides whether the text is still
                // within 1000 characters and so may become lastValidInput.
                String x = binding.audioHotkeyDetail.getText().toString().replace(",", "");
                x = x.replace("，", "");

                if (s.length() != previousInput.length()) {
                    previousInput = binding.audioHotkeyDetail.getText().toString();
                }

                if (!hotWordsValid) {
                    cursorPosition = binding.audioHotkeyDetail.getSelectionStart();
                }

                if (x.length() <= 1000) {
                    lastValidInput = binding.audioHotkeyDetail.getText().toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppLogger.error("onTextChanged", "----");
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keywords = binding.audioHotkeyDetail.getText().toString();
                String keywords_count = keywords.replace(",", "").replace("，", "");
                // Counter example: "ab,cd" shows 4/1000. The per-word check runs first, so a text
                // breaking both limits reverts to previousInput.
                int count = keywords_count.length();
                binding.tvHotkeyRestcount.setText(count + "/1000");
                if (!processHotWords()) {
                    ToastUtil.makeCustomToast("输入数字超过限制", Toast.LENGTH_SHORT).show();
                    binding.audioHotkeyDetail.setText(previousInput);
                    binding.audioHotkeyDetail.setSelection(binding.audioHotkeyDetail.getText().toString().length());
                } else if (count > 1000) {
                    ToastUtil.makeCustomToast("字数已经超过1000", Toast.LENGTH_SHORT).show();
                    binding.audioHotkeyDetail.setText(lastValidInput);
                    binding.audioHotkeyDetail.setSelection(binding.audioHotkeyDetail.getText().toString().length());
                }
            }
        });
    }

    private void hideKeyboard() {
        binding.audioHotkeyDetail.clearFocus();
        KeyboardUtils.hideKeyboardForActivity(this);
    }

    private void updateTypeFromCode(String code) {
        switch (code) {
            case "1":
            case "2":
            case "3":
                break;
        }
    }

    /**
     * 订单提交成功后，显示是提交订单success页还是转人工的审核页
     */
    @SuppressLint("CheckResult")
    private void fetchOrder(String orderId) {
        // Posts a submit-none call for the created order and converts the response to
        // OrderDetailEntity through a Gson round trip. It then routes with handleOrderDetailResult
        // and finishes this screen. A blank id only shows a toast, and a null result neither
        // routes nor finishes.
        if (StringUtils2.isBlank(orderId)) {
            ToastUtil.makeCustomToast(getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        ApiClient.getInstance().postSubmitNone(orderId, "none")
                .subscribe(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object result) {
                        if (result != null) {
                            OrderDetailEntity orderDetailEntity = ResultParseHelper.parseOrderDetail(new Gson().toJson(result), false);
                            handleOrderDetailResult(orderDetailEntity);
                            finish();
                        }
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        setSubmitButtonState(false, false);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        setSubmitButtonState(false, false);
                    }
                });
    }

    /**
     * Fills typeItems from parallel name and id arrays: machine arrays for "1" and "3", person
     * arrays for "2". Only the first item is marked selected, and the two arrays must have the
     * same length. transAreaItems gets one item per key of domainCategoryMap, in the map's
     * iteration order.
     */
    private void loadTypeItems() {
        String[] transType_ids = null;
        String[] transTypes = null;
        if ("1".equals(transType)||"3".equals(transType)) {
            transTypes = getResources().getStringArray(R.array.machine_trans_type_arr);
            transType_ids = getResources().getStringArray(R.array.machine_trans_type_arr_id);
        } else if ("2".equals(transType)) {
            transTypes = getResources().getStringArray(R.array.person_trans_type_arr);
            transType_ids = getResources().getStringArray(R.array.person_trans_type_arr_id);
        }

        typeItems.clear();
        for (int i = 0; i < transTypes.length; i++) {
            AdapterItem adapterItem = new AdapterItem();
            adapterItem.setName(transTypes[i]);
            adapterItem.setId(transType_ids[i]);
            if (typeItems.size() == 0) {
                adapterItem.setSelected(true);
            }
            typeItems.add(adapterItem);
        }

        transAreaItems.clear();
        for (Map.Entry<String, String> entry : AppConfig.domainCategoryMap.entrySet()) {
            AdapterItem adapterItem1 = new AdapterItem();
            adapterItem1.setName(entry.getKey());
            transAreaItems.add(adapterItem1);
        }
    }

    /**
     * Opens settlement with the order detail. trans_type is 0 for type "1" and 1 for type "2", and
     * is not set for type "3".
     */
    private void goToSettlement(OrderDetailEntity orderDetail) {
        Intent settlement = new Intent(M1sTransferTextActivity.this, SettlementActivity.class);
        settlement.putExtra("orderfrom", 1);
        settlement.putExtra("orderDetail", orderDetail);
        settlement.putExtra("settleType", 1);
        if ("1".equals(transType)) {
            settlement.putExtra("trans_type", 0);
        } else if ("2".equals(transType)) {
            settlement.putExtra("trans_type", 1);
        }
        startActivity(settlement);
    }

    private void fetchOrderDetail(String orderId) {
        fetchOrder(orderId);
    }

    /**
     * Stores the touch point in coordinates of the whole tab column, where each tab below the
     * first adds one topLl height. Example: with topLl 120 px high, a touch at y = 30 inside
     * bottom_ll gives 30 + 2 * 120 = 270. Returning false lets the click go on to onClick.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int position = 0; //默认模式
        if (view.getId() == R.id.top_ll) {
            position = 0; //模式1
        } else if (view.getId() == R.id.center_ll) {
            position = 1; //模式2
        } else if (view.getId() == R.id.bottom_ll) {
            position = 2; //模式3
        }
        //记录触点坐标，高度是动态的，这里占全局
        touchPoint[0] = (int) motionEvent.getX();
        touchPoint[1] = (int) (motionEvent.getY() + position * binding.topLl.getHeight());
        return false;
    }

    /**
     * 订单提交成功后的结果处理
     *
     * @param orderDetail 订单详情实体
     */
    private void handleOrderDetailResult(OrderDetailEntity orderDetail) {
        // For sourceType "1" and a non-blank first audio id, the local recording is copied on a
        // background thread, from audioPath plus the record suffix to the transcription folder
        // under that id. Routing then depends on type. Machine orders with status "3" or "4" open
        // the pay result, other machine orders open settlement, and type "2" opens the order list
        // with action 2.
        if ("1".equals(sourceType) && orderDetail != null && !CollectionUtils.isListEmpty(orderDetail.getAudioInfos())) {
            String audioId = orderDetail.getAudioInfos().get(0).getAudioid();
            if (!StringUtils2.isBlank(audioId)) {
                ThreadPools.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        File file = new File(audioPath + ".wav");
                        AppLogger.info("====", "getParent:" + file.getParent() + " Name:" + file.getName() + "  path:" + file.getPath());
                        FileUtils3.copyFile(audioPath + RecordSettings.getRecordPath(), AppConfig.getTransAudioPath() + audioId + RecordSettings.getRecordPath());
                    }
                });
            }
        }
        if ("1".equals(transType) || "3".equals(transType)) {
            String orderStatus = orderDetail != null ? orderDetail.getOrderstatus() : "";
            if ("3".equals(orderStatus) || "4".equals(orderStatus)) {
                openPayResult(orderDetail != null ? orderDetail.getOrderid() : "");
            } else {
                goToSettlement(orderDetail);
            }
        } else if ("2".equals(transType)) {
            Intent intent = new Intent();
            intent.putExtra("audio_list_in_type", 1);
            intent.putExtra("orderId", orderDetail.getOrderid());
            intent.putExtra("orderAction", 2);
            UserSessionHelper.startTransferListWithAction(M1sTransferTextActivity.this, intent, 1);
        }
    }

    /**
     * Reads progress, audioPath, name and audio_duration from the launch intent; missing extras
     * keep their field defaults.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("progress")) {
            uploadProgress = intent.getIntExtra("progress", 0);
        }
        if (intent != null && intent.hasExtra("audioPath")) {
            audioPath = intent.getStringExtra("audioPath");
        }
        if (intent != null && intent.hasExtra("name")) {
            fileName = intent.getStringExtra("name");
        }
        if (intent != null && intent.hasExtra("audio_duration")) {
            audioDuration = intent.getStringExtra("audio_duration");
        }
    }

    /**
     * Opens the pay-success screen for the order and finishes this one.
     */
    private void openPayResult(String oid) {
        Intent intent = new Intent(weakReference.get(), RtPayResultActivity.class);
        intent.putExtra("paysuccess", true);
        intent.putExtra("orderId", oid);
        intent.putExtra("paytype", 2);
        intent.putExtra("COMEFROM", 1);
        intent.putExtra("orderType", 0);
        startActivity(intent);
        finish();
    }

    private void setNormalTheme() {
        StatusBarUtils.setLightStatusBar(M1sTransferTextActivity.this, true);
        StatusBarUtils.setTranslucent(M1sTransferTextActivity.this);
    }

    /**
     * One dispatcher for every bound view, behind the fast-double-click guard. Tab taps hide the
     * keyboard and are ignored for the current type or while the tab animation runs. Otherwise
     * they save the outgoing form, animate, record and report the switch.
     */
    @Override
    public void onClick(View view) {
        if (isFastDoubleClick()) {
            return;
        }
        if (view.getId() == R.id.iv_data_protect) {
            showDataProtectDialog();
        } else if (view.getId() == R.id.icon_question_mark) {
            Intent intent = new Intent(M1sTransferTextActivity.this, HelpCenterWebActivity.class);
            intent.putExtra("intent_type_webview_type", "intent_type_webview_help_two");
            startActivity(intent);
        } else if (view.getId() == R.id.top_ll) { //普通音频转写
            hideSoftInput();
            if (transType.equals("1")) return;
            if (typeAnimator != null && typeAnimator.isRunning()) {
                return;
            }
            saveFormState(transType); //保存当前的Form
            switchType(transType, binding.topDesc, "1");
            recordActionInfo("1");
            IDataUtils.reportModuleEventWithSn("M400", "M400001");
        } else if (view.getId() == R.id.center_ll) { //人工转写
            hideSoftInput();
            if (transType.equals("2")) return;
            if (typeAnimator != null && typeAnimator.isRunning()) {
                return;
            }
            saveFormState(transType); //保存当前的Form
            switchType(transType, binding.centerDesc, "2");
            recordActionInfo("2");
            IDataUtils.reportModuleEventWithSn("M400", "M400001");
        } else if (view.getId() == R.id.bottom_ll) {  //英文机器转写
            hideSoftInput();
            // The over-duration check comes before the same-type check, so the dialog appears even
            // when the third tab is already current.
            if (overDuration) {
                showOverDurationDialog();
                return;
            }
            if (transType.equals("3")) return;
            if (typeAnimator != null && typeAnimator.isRunning()) {
                return;
            }
            saveFormState(transType); //保存当前的Form
            switchType(transType, binding.bottomDesc, "3");
            recordActionInfo("3");
            IDataUtils.reportModuleEventWithSn("M400", "M400001");
        } else if (view.getId() == R.id.apply_trans) {
            submitOrder();
        } else if (view.getId() == R.id.layout_trans_area) {
            // The area picker is created once over transAreaItems and is given the current index
            // each time it opens.
            if (transferAreaFragment == null) {
                transferAreaFragment = new TransferAreaFragment(transAreaItems);
                transferAreaFragment.setItemClickListener(new TransferAreaFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Only an item reported as selected sets the text and professionalField.
                        // Deselecting resets the text and clears professionalField.
                        // transAreaIndex stores the position even when it is -1.
                        if (position >= 0) {
                            if (transAreaItems.get(position).isSelected()) {
                                IDataUtils.reportModuleEventWithSn("M400", "M400002");
                                binding.tvTranstxtArea.setText(transAreaItems.get(position).getName());
                                binding.tvTranstxtArea.setTextColor(ResourceUtils.getColor(R.color.color_777777));
                                professionalField = AppConfig.domainCategoryMap.get(transAreaItems.get(position).getName());
                            } else {
                                binding.tvTranstxtArea.setText("请选择");
                                binding.tvTranstxtArea.setTextColor(ResourceUtils.getColor(R.color.color_ACB2BF));
                                professionalField = "";
                            }
                        } else {
                            binding.tvTranstxtArea.setText("请选择");
                            binding.tvTranstxtArea.setTextColor(ResourceUtils.getColor(R.color.color_ACB2BF));
                            professionalField = "";
                        }
                        transAreaIndex = position;
                    }
                });
            }

            if (!transferAreaFragment.isAdded()) {
                transferAreaFragment.show(getSupportFragmentManager(), "area");
                transferAreaFragment.setSelectedIndex(transAreaIndex);
            }
        } else if (view.getId() == R.id.layout_trans_keyword) { //关键词
            // Toggles the keyword editor and its container together. Opening also rotates the
            // arrow and scrolls to the bottom so the editor is visible.
            if (binding.audioDetail.getVisibility() == View.GONE) {
                binding.viewArrow.setRotation(90f);
                scrollToBottom();
            } else {
                binding.viewArrow.setRotation(0);
            }
            binding.audioDetail.setVisibility(binding.audioDetail.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            binding.expandable.setVisibility(binding.audioDetail.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

        } else if (view.getId() == R.id.layout_trans_hotkeyword) {  //热词
            // Opening the hot-word panel refreshes the summary and scrolls down; closing restores
            // the hint when no words were parsed and hides the keyboard. The visibility toggle
            // comes after these steps, so the checks above read the state from before the tap.
            if (binding.layoutHotkeyDetail.getVisibility() == View.GONE) {
                binding.viewArrow2.setRotation(90f);
                IDataUtils.reportModuleEventWithSn("M400", "M400003");
                refreshHotWordsDisplay();
                scrollToBottom();
            } else {
                binding.viewArrow2.setRotation(0f);
                if (hotWords.size() == 0) {
                    binding.tvTranstxtHotkeyword.setText(ResourceUtils.getString(R.string.trans_hothint));
                    binding.tvTranstxtHotkeyword.setTextColor(ResourceUtils.getColor(R.color.color_ACB2BF));
                }
                hideKeyboard();
            }
            AppLogger.error("视图", (binding.layoutHotkeyDetail.getVisibility() == View.VISIBLE) + "");
            binding.layoutHotkeyDetail.setVisibility(binding.layoutHotkeyDetail.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            binding.expandable.setVisibility(binding.layoutHotkeyDetail.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        } else if (view.getId() == R.id.layout_trans_outtype) {
            showOutTypeDialog();
        } else if (view.getId() == R.id.transtxt_switch_notify) {
            hideSoftInput();
            // Turning SMS on refills the phone field from the current type's saved phone, or from
            // the account user name when that is blank. Turning it off leaves the field alone.
            binding.transtxtSwitchNotify.setSelected(!binding.transtxtSwitchNotify.isSelected());
            binding.lineUnderSms.setVisibility(binding.transtxtSwitchNotify.isSelected() ? View.GONE : View.GONE);
            binding.layoutPhone.setPadding(binding.transtxtSwitchNotify.isSelected() ? paddingLeft : 0, 0, 0, 0);

            if (binding.transtxtSwitchNotify.isSelected()) {
                switch (transType) {
                    case "1": { //机器转文本
                        if (StringUtils2.isBlank(machineForm.getRemark())) {
                            binding.edTranstxtPhone.setText(AccountManager.getInstance().getmUserName());
                        } else {
                            binding.edTranstxtPhone.setText(machineForm.getRemark());
                        }
                        break;
                    }
                    case "2": { //人工转文本
                        if (StringUtils2.isBlank(personForm.getRemark())) {
                            binding.edTranstxtPhone.setText(AccountManager.getInstance().getmUserName());
                        } else {
                            binding.edTranstxtPhone.setText(personForm.getRemark());
                        }
                        break;
                    }
                    case "3": { //英文机器转写
                        if (StringUtils2.isBlank(fileForm.getRemark())) {
                            binding.edTranstxtPhone.setText(AccountManager.getInstance().getmUserName());
                        } else {
                            binding.edTranstxtPhone.setText(fileForm.getRemark());
                        }
                        break;
                    }
                }
            }
        } else if (view.getId() == R.id.btn_transtxt_reupload) {
            // Ignored unless the button is visible, since setupTouchListener can trigger it by
            // position.
            if (binding.btnTranstxtReupload.getVisibility() != View.VISIBLE) {
                AppLogger.error(logTag, " 重新上传按钮不可见");
                return;
            }
            AppLogger.error(logTag, "   点击了重传");

            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtil.makeCustomToast(getString(R.string.net_error), Toast.LENGTH_LONG).show();
                return;
            }

            hideUploadTip();
            binding.btnTranstxtReupload.setVisibility(View.GONE);
            binding.tvUploadSize.setVisibility(View.VISIBLE);
            binding.layoutUpload.setBackgroundColor(ResourceUtils.getColor(R.color.color_5494FF));
            binding.viewUploadProgress.setBackgroundColor(ResourceUtils.getColor(R.color.color_2A79FF));
            // Clears the failure state and the stall-timer marker, so the next progress value
            // restarts the 120 s window. An upload that completed during the failure goes straight
            // to the success view. Otherwise the bar is redrawn and broadcastTransfer(1) is sent
            // with the audio path.
            computeDone = false;
            lastTimerProgress = -1;
            uploadFailed = false;
            binding.audioTips.setText("");
            binding.tvUploadSize.setVisibility(View.VISIBLE);

            if (uploadProgress >= 100 && uploadComplete) {
                binding.audioTips.setText("");
                updateProgress(100, false);
                setSubmitButtonState(false, true);
                binding.applyTrans.setSelected(true);
            } else {
                updateProgressView(uploadProgress, false, ResourceUtils.getString(R.string.audio_uploadding));
                updateProgressTimer(uploadProgress);
                broadcastTransfer(1);
            }
        }
    }

    /**
     * Sends a broadcast with the fixed action and itransfer, plus the audio path as filepath when
     * it is known.
     */
    private void broadcastTransfer(int itransfer) {
        Intent audeo = new Intent();
        audeo.setAction("com.elsavia.tjapp.hardware.m1s.view");
        audeo.putExtra("itransfer", itransfer);
        if (!StringUtils2.isBlank(audioPath)) {
            audeo.putExtra("filepath", audioPath);
        }
        sendBroadcast(audeo);
    }

    private Observable<FileListM1sDisconnectedEntity> disconnectObservable;
    private Disposable disconnectDisposable;
    private boolean dataProtectShown = false;

    /**
     * Listens on RxBus for disconnect events; the Disposable saved in onSubscribe is disposed in
     * onDestroy. dataProtectShown lets only the first disconnect event show the dialog for this
     * screen.
     */
    private void subscribeDisconnect() {
        disconnectObservable = RxBus.getInstance().toObservable(FileListM1sDisconnectedEntity.class);
        disconnectObservable.subscribe(new Observer<FileListM1sDisconnectedEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                disconnectDisposable = d;
            }

            @Override
            public void onNext(FileListM1sDisconnectedEntity entity) {
                if (entity != null && entity.isDisconnect()) {
                    if (!dataProtectShown) {
                        dataProtectShown = true;
                        showDisconnectDialog();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private BaseCornorDialog uploadDialog = null;
    /**
     * Builds or reuses the non-cancelable disconnect dialog on the UI thread. Confirm disconnects
     * through IotConnectionManager, opens the main screen and finishes; a separate helper is used
     * when DeviceState.connectMode is 4. Nothing is shown once the activity is destroyed or
     * finishing.
     */
    private void showDisconnectDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uploadDialog == null) {
                    uploadDialog = new BaseCornorDialog(weakReference.get(), ResourceUtils.getString(R.string.tips),
                            ResourceUtils.getString(R.string.disconnect_between_app_and_m1s),
                            ResourceUtils.getString(R.string.sure),
                            R.style.MyDialog);
                } else {
                    uploadDialog.setMessage(ResourceUtils.getString(R.string.tips));
                    uploadDialog.setTitleText(ResourceUtils.getString(R.string.disconnect_between_app_and_m1s));
                }
                uploadDialog.setButtonListener(new BaseCornorDialog.ButtonListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        AppLogger.error(logTag, "++++++++++++ 连接中断  转文字");
                        IotConnectionManager.getInstance().disconnect();
                        Intent main = new Intent(M1sTransferTextActivity.this, NewMainActivity.class);
                        if (DeviceState.connectMode == 4) {
                            UserSessionHelper.startMainSelectFour(weakReference.get(), main);
                        } else {
                            UserSessionHelper.startMainSelect(weakReference.get(), main, DeviceState.connectMode);
                        }
                        finish();
                    }
                });
                uploadDialog.setCanceledOnTouchOutside(false);
                uploadDialog.setCancelable(false);
                if (isDestroyed() || isFinishing()) {
                    AppLogger.error(logTag, " === 页面已销毁");
                } else {
                    if (!uploadDialog.isShowing()) {
                        uploadDialog.show();
                    }
                }
            }
        });
    }

    @Subscribe
    public void Event(IdataRequestBean bean) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (bean == null) return;
        if (requestToken != bean.getHashCode()) {
            //不是同一个Token
            return;
        }
        AppLogger.info(logTag, "&&&&&" + bean.getResponstr());
        int requestType = bean.getRequestType();
        switch (requestType) {
            //30011:创建非实时订单
            case 20022:
            case 30011:
                IDataUtils.reportRequestBean(bean);
                break;
        }
    }

    /**
     * 点击提交订单页根据不同类型转文字类型隐藏软键盘
     */
    public void hideSoftInput() {
        // Hides the keyboard for this window only when the decor view already exists.
        View view = getWindow().peekDecorView();
        if (null != view) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //网络请求结果
    @Override
    public void onOperationResult(int requestId, OperationResult result, int reqType) {
        // Handles answers from requestNet by request type. -111 is a failed request, 2013 the
        // duration query, 30011 order creation, 2006 an upload chunk and 2007 a
        // transcription-order answer. Order answers do not clear submitting; the 5 s timer does.
        BaseEntity baseEntity = (BaseEntity) result;
        //获取音频时长
        GetAudioDurationEntity getAudioDurationEntity;

        switch (reqType) {
            case -111: //请求失败
                AppLogger.error("进入失败--", "===" + computeRequestId);
                // A failed request shows the compute error only when computation has not finished
                // and the upload record says status "1".
                if (!computeDone && uploadAudio != null && "1".equals(uploadAudio.getUploadStatus())) {
                    updateProgressView(100, true, ResourceUtils.getString(R.string.upload_computeerror));
                    uploadErrorFlag = true;
                    binding.btnTranstxtReupload.setVisibility(View.VISIBLE);
                }
                setSubmitButtonState(false, false);
                break;
            case 2013: //查询音频时长
                if (baseEntity != null) {
                    getAudioDurationEntity = (GetAudioDurationEntity) result;
                    getAudioDurationEntity.getDurationStatus();
                    getAudioDurationEntity.getAudioDuration();

                    // With retCode "000000", status 2 means finished: the upload counts as
                    // complete, a missing duration takes audioDurationMs, and the success view
                    // shows. Status 0 or 1 means still computing and schedules another query 3000
                    // ms later. Any other status, or any other retCode, shows the compute error
                    // and the re-upload button, and retCode "200034" also opens the over-duration
                    // dialog.
                    int callbackStatus = getAudioDurationEntity.getStatus();
                    if (getAudioDurationEntity.getRetCode().equals("000000")) {
                        //计算完成
                        if (2 == callbackStatus) {
                            uploadErrorFlag = false;
                            if (uploadAudio.getDuration() == 0) {
                                uploadAudio.setDuration(audioDurationMs);
                            }
                            binding.applyTrans.setSelected(true);
                            uploadComplete = true;
                            binding.applyTrans.setTextColor(getResources().getColor(R.color.white));
                            computeDone = true;
                            setSubmitButtonState(false, true);
                        } else if (1 == callbackStatus || 0 == callbackStatus) //计算中
                        {
                            mHandler.sendEmptyMessageDelayed(statusQueryWhat, 3000);
                        } else //上传失败，或者计算失败
                        {
                            uploadErrorFlag = true;
                            setSubmitButtonState(false, false);
                            updateProgressView(100, true, ResourceUtils.getString(R.string.upload_computeerror));
                            binding.btnTranstxtReupload.setVisibility(View.VISIBLE);
                        }
                    } else {
                        uploadErrorFlag = true;
                        setSubmitButtonState(false, false);
                        updateProgressView(100, true, ResourceUtils.getString(R.string.upload_computeerror));
                        binding.btnTranstxtReupload.setVisibility(View.VISIBLE);
                        if ("200034".equals(getAudioDurationEntity.getRetCode())) {
                            //显示音频时长超限弹窗
                            showOverDurationError();
                        }
                    }
                }
                break;
            case 30011: //创建非实时订单
                // On success the created order id goes to fetchOrderDetail, with an extra toast
                // for type "2". Retcodes "100011" and "300010" show their own toasts and return.
                // Every other failure shows the generic create-order failure window.
                if ("000000".equals(baseEntity.getRetCode()) && result instanceof MOrdersEntity) {
                    MOrdersEntity morderEntity = (MOrdersEntity) result;
                    if ("2".equals(transType)) {
                        ToastUtil.makeCustomToast(getResources().getString(R.string.create_order_check), Toast.LENGTH_SHORT).show();
                    }
                    fetchOrderDetail(morderEntity.getOrderId());
                } else {
                    String responstr = getResources().getString(R.string.create_order_fail);
                    if (baseEntity.getRetCode() != null && "100011".equals(baseEntity.getRetCode())) {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.error_phone), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (baseEntity.getRetCode() != null && "300010".equals(baseEntity.getRetCode())) {
                        ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.txt_transfer_max_count_tip));
                        return;
                    }
                    ToastWindow toastWindow = new ToastWindow(M1sTransferTextActivity.this, getWindow().getDecorView(), responstr);
                    toastWindow.showToast();
                }
                break;
            case 2006: //上传音频
                if (baseEntity != null) {
                    AppLogger.error("code", "---" + baseEntity.getRetCode());
                    // "000000" passes the chunk to onUploadResponse, and "200008" shows failure
                    // and the re-upload button. "999997" and "100003" are ignored, and "200007" is
                    // treated as completed. Any other code shows failure, a network toast unless
                    // AppConfig.flagN is set, and a message chosen by showUploadErrorByCode.
                    if ("000000".equals(baseEntity.getRetCode()) && result instanceof UploadAudioRespEntity) {
                        AppLogger.error("111", "---");
                        UploadAudioRespEntity uploadAudioRespEntity = (UploadAudioRespEntity) result;
                        onUploadResponse(uploadAudioRespEntity);
                    } else if ("200008".equals(baseEntity.getRetCode())) {
                        AppLogger.error("222", "---");
                        updateProgress(lastProgress, true);
                        binding.btnTranstxtReupload.setVisibility(View.VISIBLE);
                    } else if (!"999997".equals(baseEntity.getRetCode()) && !"100003".equals(baseEntity.getRetCode())) {
                        AppLogger.error("444", "---" + baseEntity.getRetCode());
                        if ("200007".equals(baseEntity.getRetCode())) {
                            updateProgress(100, false);
                            binding.applyTrans.setSelected(true);
                            uploadComplete = true;
                            binding.applyTrans.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            if (!AppConfig.flagN) {
                                ToastUtil.makeCustomToast(getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                            }
                            updateProgress(lastProgress, true);
                            binding.btnTranstxtReupload.setVisibility(View.VISIBLE);
                            showUploadErrorByCode(baseEntity.getRetCode());
                        }
                    }
                } else {
                    //空回包无返回码
                    AppLogger.error("555", "---");
                    // An answer with no entity takes the same failure path, with the default
                    // message.
                    if (!AppConfig.flagN) {
                        ToastUtil.makeCustomToast(getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    }
                    binding.btnTranstxtReupload.setVisibility(View.VISIBLE);
                    updateProgress(lastProgress, true);

                    showUploadErrorByCode(null);
                }
                break;
            case 2007: //创建转写订单
                // Only toasts here; a successful answer does not route any further.
                if ("000000".equals(baseEntity.getRetCode()) && result instanceof OrderDetailEntity) {
                    if ("2".equals(transType)) {
                        ToastUtil.makeCustomToast(getResources().getString(R.string.create_order_check), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    String responstr = getResources().getString(R.string.create_order_fail);
                    if (baseEntity.getRetCode() != null && "100011".equals(baseEntity.getRetCode())) {
                        responstr = ResourceUtils.getString(R.string.error_phone);
                    }

                    ToastWindow toastWindow = new ToastWindow(M1sTransferTextActivity.this, getWindow().getDecorView(), responstr);
                    toastWindow.showToast();
                }
                break;
        }
    }

    /**
     * Shows the over-duration dialog, whose buttons do nothing, then redraws the failed state at
     * the last percentage.
     */
    private void showOverDurationError() {
        BaseDialog baseDialog = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
        baseDialog.showWithButtons(getResources().getString(R.string.out_duration), getResources().getString(R.string.dialog_sure));
        updateProgress(lastProgress, true);
    }

    /**
     * Picks the tip for three known upload codes and the default upload error text for any other
     * code, null included, then shows the tip row.
     */
    private void showUploadErrorByCode(String code) {
        if ("000001".equals(code)) {
            binding.audioTips.setText(ResourceUtils.getString(R.string.error_000001));
        } else if ("200010".equals(code)) {
            binding.audioTips.setText(ResourceUtils.getString(R.string.error_200010));
        } else if ("200012".equals(code)) {
            binding.audioTips.setText(ResourceUtils.getString(R.string.error_200012));
        } else {
            binding.audioTips.setText(ResourceUtils.getString(R.string.upload_defaulterror));
        }
        showUploadErrorState();
    }

    /**
     * 重置上传失败标志位
     */
    private void resetSubmitFlag() {
        uploadErrorFlag = false;
    }

    /**
     * Reports the upload state with failure ranked first: 失败 when uploadErrorFlag is set, else 成功
     * once computeDone, else 上传中.
     */
    private void reportUploadState() {
        HashMap<String, String> m_h0Map = new HashMap<>();
        m_h0Map.put("upload_state", uploadErrorFlag ? "失败" : computeDone ? "成功" : "上传中");
        IDataUtils.reportEventInModule("H09", "H090032", m_h0Map);
    }

    /**
     * Reports the upload state on each call, then shows the single lazily created data-protect
     * dialog unless it is already showing.
     */
    private void showDataProtectDialog() {
        reportUploadState();
        if (dataProtectDialog == null) {
            dataProtectDialog = new DataProtectDialog();
        }
        if (!dataProtectDialog.isShowing()) {
            dataProtectDialog.show(getSupportFragmentManager(), "DataProtectDialog");
        }
    }

    /**
     * 上传时的进度条动态条目更新显示
     *
     * @param progress  进度百分比
     * @param errorFlag 错误标志
     * @param message   提示文字
     */
    synchronized private void updateProgressView(final int progress, final boolean errorFlag, final String message) {
        // uploadErrorFlag is set at once on the calling thread, and the drawing runs on the UI
        // thread. The filled width is progress / 100 of the container, and the rest goes to the
        // remaining view. Example: a 600 px container at 35% gives 210 px filled, 390 px remaining
        // and the label "35%".
        uploadErrorFlag = errorFlag;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                lastProgress = progress;
                progressWidth = binding.layoutUpload.getWidth();

                paramsRelative = (RelativeLayout.LayoutParams) binding.viewUploadProgress.getLayoutParams();
                paramsRelative.width = (int) (progress / 100f * progressWidth);

                paramsRelative.width = (int) (progress / 100f * progressWidth);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.viewRemainingProgress.getLayoutParams();
                binding.tvUploadSize.setText(progress + "%");
                params.width = progressWidth - paramsRelative.width;
                // Success path: restore views hidden by an earlier failure, apply the widths and
                // hide re-upload. A custom message is shown only when it is non-empty and not one
                // of the three standard status strings. At 100% the tip is cleared and its row
                // collapsed.
                if (!errorFlag) {
                    //如果是从上传失败恢复过来的，需要重置状态
                    if (binding.viewUploadProgress.getVisibility() == View.GONE) {
                        binding.viewUploadProgress.setVisibility(View.VISIBLE);
                    }
                    if (binding.viewRemainingProgress.getVisibility() == View.GONE) {
                        binding.viewRemainingProgress.setVisibility(View.VISIBLE);
                    }
                    binding.tvUploadSize.setVisibility(View.VISIBLE);
                    binding.layoutUpload.setBackgroundColor(ResourceUtils.getColor(R.color.color_5494FF));
                    binding.viewUploadProgress.setLayoutParams(paramsRelative);
                    binding.viewRemainingProgress.setLayoutParams(params);
                    binding.btnTranstxtReupload.setVisibility(View.GONE);

                    //自定义显示
                    if (message.length() != 0
                            && !ResourceUtils.getString(R.string.audio_uploadding).equals(message)
                            && !ResourceUtils.getString(R.string.audio_compute).equals(message)
                            && !ResourceUtils.getString(R.string.audio_complete).equals(message)
                    ) {
                        binding.audioTips.setText(message);
                    }

                    if (progress >= 100) {
                        binding.audioTips.setText("");
                        if (binding.audioTips.getVisibility() == View.VISIBLE) {
                            hideUploadTip();
                            binding.audioTips.setVisibility(View.GONE);
                        }
                    }
                    binding.audioStatus.setText(ResourceUtils.getString(R.string.audio_uploadding));
                } else {
                    cancelUploadTimeout();
                    AppLogger.error(logTag, " 拿到了失败");
                    setSubmitButtonState(false, false);
                    if (message.length() != 0) {
                        binding.audioTips.setText(message);
                        showUploadErrorState();
                    }
                    binding.viewUploadProgress.setVisibility(View.GONE);
                    binding.viewRemainingProgress.setVisibility(View.GONE);
                    binding.iconUploadAnimation.setVisibility(View.GONE);
                    binding.layoutUpload.setBackgroundColor(ResourceUtils.getColor(R.color.color_8c8c8c));
                    binding.tvUploadSize.setVisibility(View.GONE);
                    binding.audioStatus.setText(ResourceUtils.getString(R.string.audio_uploadding_failure));
                    binding.btnTranstxtReupload.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 返回时把音频路径带回上一页
     */
    private void saveAndSetResult() {
        // Result code 12 carries the audio path to the caller as filepath.
        Intent intent = new Intent();
        intent.putExtra("filepath", audioPath);
        setResult(12, intent);
    }

    private ValueAnimator pendingAnimator;

    /**
     * Posted rather than run at once, so the scroll happens after the visibility change made in
     * the same click handler.
     */
    private void scrollToBottom() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                binding.scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * errorFlag true draws the failure with the default upload error text; false passes an empty
     * message.
     */
    private void updateProgress(final int progress, final boolean errorFlag) {
        String errorInfo = errorFlag ? ResourceUtils.getString(R.string.upload_defaulterror) : "";
        updateProgressView(progress, errorFlag, errorInfo);
    }

    /**
     * Collapsing the tip row shrinks the background to 79 dp. showUploadErrorState grows it to 107
     * dp, leaving 28 dp for the tip.
     */
    private void hideUploadTip() {
       if (binding.audioTips.getVisibility() == View.VISIBLE) {
           binding.audioTips.setVisibility(View.GONE);
           ViewGroup.LayoutParams lp = binding.layoutBg.getLayoutParams();
           lp.height = DisplayUtil.dpToPx(M1sTransferTextActivity.this, 79);
           binding.layoutBg.setLayoutParams(lp);
       }
    }

    private void showUploadErrorState() {
        // Also stops the slide loop. It resizes only when the tip row is currently hidden, so
        // repeated calls do not stack.
        cancelUploadTimeout();
        if (binding.audioTips.getVisibility() == View.GONE) {
            binding.audioTips.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = binding.layoutBg.getLayoutParams();
            lp.height = DisplayUtil.dpToPx(M1sTransferTextActivity.this, 107);
            binding.layoutBg.setLayoutParams(lp);
        }
    }

    private void showOverDurationDialog() {
        // Shows the over-duration notice with a title and an OK button; neither button does
        // anything further.
        BaseDialog baseDialog = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
        baseDialog.showWithButtons(ResourceUtils.getString(R.string.tips_overduration), ResourceUtils.getString(R.string.ok));
        baseDialog.setTitle(ResourceUtils.getString(R.string.tips));
    }

    private String buildCalculateDurationParam() {
        // Builds the duration query: the endpoint path includes tempAudioId, and the body adds
        // audioPath and the user id. Used after the upload reaches 100% and on every poll.
        JSONObject param = new JSONObject();
        try {
            param.put("requestUrl", "https://www.service.example/TranscriptOrderService/v1/tempAudios/" + tempAudioId + "/calculateDuration");
            param.put("audioPath", audioPath);
            param.put("userId", AccountManager.getInstance().getmUserid());
        } catch (Exception e) {
            AppLogger.debug("", "buildParam", e);
        }
        return param.toString();
    }

    private String buildCreateOrderParam(int requestType, String uniqueId, String url, String body) {
        // Builds the trace record for a request, sends it at once with IDataUtils.sendJson, and
        // returns it as a string for the X-ctrace-id field. It carries requestToken so Event can
        // match the report, and a JSON error returns an empty string.
        JSONObject param = new JSONObject();

        try {
            param.put("hashCode", requestToken);
            param.put("requestType", requestType);
            param.put("bparams", body);
            param.put("IdataType", ResourceUtils.getString(R.string.freelog));
            param.put("TraceFlag", ResourceUtils.getString(R.string.trace));
            param.put("AppType", ResourceUtils.getString(R.string.android));
            param.put("ctraceId", uniqueId);
            param.put("t", "" + System.currentTimeMillis());

            // sid is included only when the account has a non-blank one.
            if (!StringUtils2.isBlank(AccountManager.getInstance().getmSid())) {
                param.put("sid", AccountManager.getInstance().getmSid());
            }
            param.put("url", url);
            IDataUtils.sendJson(param);
        } catch (JSONException e) {
            AppLogger.info("-", "");
            return "";
        }
        return param.toString();
    }

    /**
     * 处理上传进度回包，上传完成后查询音频时长
     */
    private void onUploadResponse(UploadAudioRespEntity uploadAudioRespEntity) {
        // Progress is uploadedSize / totalSize * 100, truncated to an int, so 3500000 of 7000000
        // bytes gives 50. Reaching the total marks the upload record "1" and forces 100. The first
        // file id is stored for the record and in tempAudioId. At 100 the tip reads computing and
        // the duration query (2013) starts; its answer arrives in onOperationResult.
        if (uploadAudioRespEntity != null) {
            uploadResponse = uploadAudioRespEntity;
            float uploadedLength = uploadAudioRespEntity.getUploadedSize();
            int progress = (int) (uploadedLength / totalSize * 100);
            if (progress != 0) {
                setSubmitButtonState(true, false);
            }

            if (uploadedLength >= totalSize) {
                uploadAudio.setUploadStatus("1");
                progress = 100;
            }

            if (!StringUtils2.isBlank(uploadAudioRespEntity.getFileId()) && StringUtils2.isBlank(tempAudioId)) {
                RecordManager.getInstance().updateWebFileId(recordId, uploadAudioRespEntity.getFileId());
                tempAudioId = uploadAudioRespEntity.getFileId();
            }
            updateProgressView(progress, false, ResourceUtils.getString(R.string.audio_uploadding));
            AppLogger.error("===progress======", "=======" + progress);

            if (progress >= 100) {
                binding.audioTips.setText(ResourceUtils.getString(R.string.audio_compute));
                setSubmitButtonState(true, true);
                String paramData = buildCalculateDurationParam();
                computeRequestId = requestNet(2013, false, paramData);
            } else if (progress >= 100) {
                updateProgress(lastProgress, true);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

}
