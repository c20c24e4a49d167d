/*
 * Shows the upload progress of one audio file and then submits a transcription order for it.
 * onCreate reads the file's path, name, duration and last progress from the intent, builds the
 * form and loads the supported languages. It also registers uploadListener with M1sListActivity.
 * Progress callbacks are clamped, drawn by setProgressView and fed to a 120-second stall timer on
 * mHandler; only a finished report at 100 sets uploadFinished. submitTransfer posts the order as
 * request 30011, and onOperationResult passes the new order id to queryOrderDetail, which opens
 * the pay-success page, the settlement dialog or the transfer list. RxBus disconnect events and
 * EventBus trace events are handled alongside, and all of these are released in onDestroy.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import audio.ui.TaskInfo2;

import com.google.gson.Gson;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.settlement.view.A1TransferSelectBottomFragment;
import com.elsavia.tjapp.bl.settlement.view.M1SPaySuccessActivity;
import com.elsavia.tjapp.bl.settlement.view.SettlementActivity;
import com.elsavia.tjapp.bl.transfer.view.TransferAreaFragment;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.customui.DataProtectDialog;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.FlowData;
import com.elsavia.tjapp.entity.request.AdapterItem;
import com.elsavia.tjapp.entity.response.AudioInfo;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.CopyWritingsEntity;
import com.elsavia.tjapp.entity.response.GetAudioDurationEntity;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.SupportedLanguageEntity;
import com.elsavia.tjapp.entity.response.SupportedLanguagesListEntity;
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
import com.elsavia.tjapp.utils.RxBus;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.ViewUtils;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.CommonDialog;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.BaseCornorDialog;
import com.elsavia.tjapp.utils.ui.dialog.TitleContentDialog;

import app.callback3.BaseLanguagesCallback;
import app.callback3.NetCallback;
import app.callback3.OperationResult;
import com.elsavia.tjapp.databinding.ActivityA1TransferTextBinding;
import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import log.AppLogger;
import app.parse.ResultParseHelper;
import app.ui.SupportedLanguageAdapter;
import recordui.RecordSettings;
import tasks.TaskManager;
import ui.toast.ToastWindow;
import worker.ThreadPools;
import statusbar.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * M1s 音频上传进度展示及提交转写订单
 */
public class M1sTransferTextTwoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag used for every log line written by this page.
     */
    private final String logTag = M1sTransferTextActivity.class.getSimpleName();
    /**
     * Rows for the area picker. loadTransTypeOptions fills them from the keys of
     * domainCategoryMap, and TransferAreaFragment is built with this same list, so the picker's
     * selection flags can be read back here by index.
     */
    private List<AdapterItem> areaItems = new ArrayList<>();
    /**
     * File name cut to at most 50 characters in initView; sent as orderName in the order body and
     * given to the three title models.
     */
    private String orderName = "";
    /**
     * Path of the file this page tracks. Upload callbacks for any other path are ignored. The path
     * is also sent in the order body, the duration request, the retry broadcast and the back
     * result.
     */
    private String audioPath = "";
    private String fileName = "";
    /**
     * Inserted into the duration request URL by buildDurationParam; in this page it keeps its
     * initial value.
     */
    private String tempAudioId = "";
    /**
     * Blocks duplicate order creation. Each call site sets it before createOrder and posts
     * msgClearPending 5000 ms later, so two taps 2 seconds apart create one order, and a tap 6
     * seconds later can create another.
     */
    private boolean requestPending = false;
    /**
     * When "1", handleOrderDetail copies the local audio file under the returned audio id.
     */
    private String audioSaveType = "1";
    /**
     * "1" or "3" selects the machine-transcription path and "2" the other path, as labelled at
     * loadTransTypeOptions. initView derives it from entryType, and createOrder sends orderType
     * "2" only for "2".
     */
    private String transType = "1";
    /**
     * What value for mHandler that clears requestPending in onMessage.
     */
    private final int msgClearPending = 11;
    private final int msgRequestCode = 3005;
    /**
     * Name of the chosen area, or "" when nothing is chosen; passed to createOrder as
     * professionalField.
     */
    private String professionalField = "";
    /**
     * Last index reported by the area picker, -1 before any pick; handed back to the picker each
     * time it is reopened.
     */
    private int selectedAreaIndex = -1;
    /**
     * What value for mHandler that sends the duration request 2013. onOperationResult reposts it
     * every 3000 ms while the returned state is 0 or 1.
     */
    private final int msgPollDuration = 15;
    /**
     * Each of the three title models receives orderName in initView.
     */
    private TaskInfo2 titleModel = new TaskInfo2();
    private TaskInfo2 titleModelTwo = new TaskInfo2();
    private TaskInfo2 titleModelThree = new TaskInfo2();
    private TitleContentDialog titleDialog = null;
    /**
     * Set once the notice dialog has been shown. After that, submitTransfer for type "2" skips the
     * copywriting request and creates the order directly.
     */
    private boolean titleDialogShown = false;
    /**
     * Latest progress, clamped to 0..100. The timeout handler, the retry button and
     * reportUploadState read it, so it is written before any UI work is posted.
     */
    private int uploadProgress = 0;
    /**
     * Duration text from the intent, appended to the transfer-time label in onCreate.
     */
    private String audioDuration = "";
    /**
     * Gates submitTransfer and stops the stall timer in applyUploadTimer. It is set by a finished
     * report at 100, by a restored progress above 100, or by duration state 2.
     */
    private boolean uploadFinished = false; // 必须100%+上传完成的时候

    /**
     * 120 * 1000 = 120000 ms of unchanged progress before the stall message fires and the page
     * switches to the failed view.
     */
    private final int msgUploadTimeout = 1002;
    private final int uploadTimeoutMillis = 120 * 1000;

    /**
     * Set when the stall timeout fires. While it is true, progress callbacks neither redraw the
     * bar nor re-arm the timer; the retry button clears it.
     */
    private boolean timedOut = false;

    private A1TransferSelectBottomFragment languageSelector;
    /**
     * Index into supportedLanguages. It stays 0 until the user picks a language, which matches the
     * applySourceLanguage(0) call after loading, and it is passed to the selector as the current
     * choice.
     */
    private int selectedLanguageIndex;
    /**
     * Stays null until the language request succeeds. applySourceLanguage and the selector
     * callback check for null or empty before indexing.
     */
    private List<SupportedLanguageEntity> supportedLanguages;
    private TransferAreaFragment transferAreaFragment;
    /**
     * Mapped to transType in initView: 1 gives "1", 2 gives "3", and any other value gives "1".
     */
    private int entryType;
    /**
     * Numeric code of the chosen language, sent as languageType in the order body.
     */
    private int sourceNum;
    private RelativeLayout.LayoutParams progressParams;
    /**
     * Set to this activity's hashCode in onCreate. It is written into each trace JSON and compared
     * in Event, so only trace replies for this page instance are reported.
     */
    private int activityHash = -1;
    private List<FlowData.ActionInfo> actionInfos = new ArrayList<>();
    /**
     * Last failure flag passed to setProgressView or set by the duration result. reportUploadState
     * gives it priority over uploadFinished.
     */
    private boolean uploadFailed = false;
    private DataProtectDialog dataProtectDialog;

    ActivityA1TransferTextBinding binding;

    /**
     * Id returned by requestNet for the latest duration request.
     */
    long durationRequestId = 0;

    /**
     * Text before the current edit, restored when a hot word grows past 16 characters.
     */
    String previousText = "";
    /**
     * Last text whose comma-free length was at most 1000, restored when the limit is exceeded.
     */
    String lastValidText = "";
    int cursorPosition = 0;
    /**
     * Progress seen when the stall timer was last armed. -1 means not armed since page start or
     * the last retry, so the next applyUploadTimer call arms it unconditionally.
     */
    private int lastReportedProgress = -1;
    /**
     * Non-blank hot words parsed by validateHotWords, each cut to 16 characters.
     */
    List<String> hotWords = new ArrayList<>();
    int hotWordCount = 0;
    /**
     * False after the latest validateHotWords call found an over-long hot word; beforeTextChanged
     * then records the cursor position.
     */
    boolean inputValid;

    int progressBarWidth = 0;
    private ValueAnimator progressAnimator;
    int progressPercent = 0;

    /**
     * Stops the slide loop. It must be true before slideAnimator.cancel(), because the end
     * callback checks it before posting the next pass. The 100 ms startup runnable in onCreate
     * resets it to false.
     */
    boolean animationCancelled = false;
    private ObjectAnimator slideAnimator;

    /**
     * Message 101 starts one slide pass of the upload icon. Because each pass reposts 101 1000 ms
     * after it ends, the sweep repeats about every 1.8 seconds until cancelProgressAnimation
     * removes the message and sets animationCancelled.
     */
    @SuppressLint("HandlerLeak")
    private Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                startSlideAnimation();
            }
        }
    };

    /**
     * 接口 监听任务转写情况
     */
    M1sListActivity.TransferListener uploadListener = new M1sListActivity.TransferListener() {
        // Receives upload reports for files from M1sListActivity. Callbacks are filtered by path,
        // and all view work is posted with runOnUiThread so the reports may come from any thread.
        @Override
        public void onTransferProgress(final int progress, final boolean finished, String path) {
            // Reports for other files are dropped, and so is every report while audioPath is
            // blank.
            if (StringUtils2.isBlank(audioPath) || !audioPath.equals(path)) {
                return;
            }

            AppLogger.error(logTag, "======  音频上传进度:" + progress + " ::::::::: " + path);

            // Clamp the reported value, so -5 becomes 0 and 130 becomes 100.
            int checkedProgress = progress;
            if (checkedProgress <= 0) {
                checkedProgress = 0;
            }

            if (checkedProgress > 100) {
                checkedProgress = 100;
            }

            // Stored before posting, so the timeout handler and the retry button see the newest
            // value even if the UI runnable has not run yet.
            uploadProgress = checkedProgress;

            final int finalProgress = checkedProgress;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // After a timeout the failed view stays on screen; progress is not redrawn
                    // until the retry button clears timedOut.
                    if (!timedOut) {
                        setProgressView(finalProgress, false, ResourceUtils.getString(R.string.audio_uploadding));
                    }

                    // Completion needs both 100 and the finished flag. A report of 100 with
                    // finished false keeps the page in the uploading state and keeps the stall
                    // timer running.
                    if (finalProgress >= 100 && finished) {

                        if (mHandler.hasMessages(msgUploadTimeout)) {
                            mHandler.removeMessages(msgUploadTimeout);
                        }

                        // Set even after a timeout. A late completion therefore still lets
                        // submitTransfer pass, although the failed view is not redrawn.
                        uploadFinished = true;
                        if (!timedOut) {
                            binding.audioTips.setText("");
                            showUploadProgress(100, false);
                            updateUploadStatus(false, true);
                            binding.applyTrans.setSelected(true);
                        }
                    }

                    // Re-arms the stall timer when the progress value changes; once uploadFinished
                    // is set, the same call cancels it instead.
                    if (!timedOut) {
                        applyUploadTimer(uploadProgress);
                    }
                }
            });
        }

        @Override
        public void onTransferFailed(String path) {
            // Failures for other paths are filtered out below. The failed view keeps the current
            // percentage, and setProgressView posts its own UI work.
            AppLogger.error(logTag, " 0000 收到上传失败的音频：" + path);

            if (StringUtils2.isBlank(path) || !path.equals(audioPath)) {
                return;
            }

            // 过滤掉其他音频的失败波

            showUploadProgress(uploadProgress, true);
        }
    };


    private BaseCornorDialog disconnectDialog = null;

    private void requestSupportedLanguages() {
        // Loads the languages offered for this upload mode as request 7011. On error the page
        // shows a toast and closes. On success the first entry is applied to the labels, matching
        // the default selectedLanguageIndex of 0.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", "https://www.service.example/XFTJAppAdaptService/v1/supportedLanguages?type=deviceNonRealtime");
        } catch (Exception e) {
        }
        String jsonParam = jsonObject.toString();
        requestNet(7011, true, jsonParam, new BaseLanguagesCallback() {
            @Override
            public void onError(String errorCode, String msg) {
                AppLogger.error("onFailure", "---" + msg);
                mHandler.sendEmptyMessage(-1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.except), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onSuccess(SupportedLanguagesListEntity supportList) {
                mHandler.sendEmptyMessage(-1);
                AppLogger.error("onSuccess", "---");
                if (supportList != null) {
                    supportedLanguages = supportList.getList();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            applySourceLanguage(0);
                        }
                    });
                }
            }

            @Override
            public void onResult(int type, OperationResult result, int resultCode) {
                onResultAction(type, result, resultCode);
            }
        });
    }

    /**
     * 获取配置接口
     */
    private void requestCopywritings() {
        // Used only for type "2" before the notice dialog has been shown. A failed request or an
        // empty list creates the order at once under the requestPending guard. If an entry matches
        // artificialOrderType with a non-blank title and content, the notice dialog opens instead,
        // and the order is created only when it is committed. If no entry matches, no order is
        // created in this call.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", "https://www.service.example/ConfigService/v1/copywritings");
        } catch (Exception e) {
            AppLogger.debug("提交订单页", "buildParam", e);
        }
        String jsonParam = jsonObject.toString();
        requestNet(2021, true, jsonParam, new NetCallback<CopyWritingsEntity>(CopyWritingsEntity.class) {
            @Override
            public void onFailure(String errorCode, String msg) {

                AppLogger.error("onFailure", "---" + msg);
                mHandler.sendEmptyMessage(-1);
                if (!requestPending) {
                    requestPending = true;
                    String fields = professionalField;
                    createOrder(fields);
                    mHandler.sendEmptyMessageDelayed(msgClearPending, 5000);
                }
            }

            @Override
            public void onRawResult(String str) {
                AppLogger.error("onResult", "---" + str);

            }

            @Override
            public void onListSuccess(ArrayList<CopyWritingsEntity> listList) {
                AppLogger.error("onSuccess list", "---");
                mHandler.sendEmptyMessage(-1);
                if (listList == null || listList.size() == 0) {
                    if (!requestPending) {
                        requestPending = true;
                        String fields = professionalField;
                        createOrder(fields);
                        mHandler.sendEmptyMessageDelayed(msgClearPending, 5000);
                    }
                    return;
                }
                int size = listList.size();
                for (int i = 0; i < size; i++) {
                    final CopyWritingsEntity copyWriting = listList.get(i);
                    if (copyWriting.getIntention().equals(AppConfig.artificialOrderType)
                            && !StringUtils2.isBlank(copyWriting.getTitle()) && !StringUtils2.isBlank(copyWriting.getContent())) {

                        AppLogger.error("提交订单", "显示春节不打烊");
                        // The first matching entry wins, because the loop returns right after
                        // scheduling the dialog 100 ms later.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showTitleDialog(copyWriting.getTitle(), copyWriting.getContent());
                            }
                        }, 100);
                        return;
                    }
                }

            }

            @Override
            public void onSuccess(CopyWritingsEntity copywritings) {

                AppLogger.error("onSuccess", "---");
            }

            @Override
            public void onResult(int type, OperationResult result, int resultCode) {
                onResultAction(type, result, resultCode);
            }
        });
    }

    private void collapseStatusPanel() {
        // Reverses expandStatusPanel by hiding the tips and setting the expandable area to 79 dp.
        // It acts only while the tips are visible, so repeated calls do nothing.
        if (binding.audioTips.getVisibility() == View.VISIBLE) {
            binding.audioTips.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = binding.expandable.getLayoutParams();
            params.height = DisplayUtil.dpToPx(this, 79);
            binding.expandable.setLayoutParams(params);
        }
    }

    private void sendTransferBroadcast(int flag) {
        // Sends a broadcast with action "com.elsavia.tjapp.hardware.m1s.view", the given flag
        // under "itransfer" and, when known, the file path. The retry button uses flag 1.
        Intent intent = new Intent();
        intent.setAction("com.elsavia.tjapp.hardware.m1s.view");
        intent.putExtra("itransfer", flag);
        if (!StringUtils2.isBlank(audioPath)) {
            intent.putExtra("filepath", audioPath);
        }
        sendBroadcast(intent);
    }

    private void restartUploadTimer() {
        // Removing before posting keeps at most one timeout message pending. It fires 120 seconds
        // after the latest call.
        if (mHandler.hasMessages(msgUploadTimeout)) {
            mHandler.removeMessages(msgUploadTimeout);
        }
        mHandler.sendEmptyMessageDelayed(msgUploadTimeout, uploadTimeoutMillis);
    }

    private void applySourceLanguage(int index) {

        // Out-of-range or pre-load indexes are ignored. sourceNum is taken before the empty-name
        // check, so an entry with an empty name still changes the code sent in the order.
        if (supportedLanguages == null) {
            return;
        }
        if (index >= supportedLanguages.size() || index < 0) {
            return;
        }
        String language = supportedLanguages.get(index).getSource();
        sourceNum = supportedLanguages.get(index).getSourceNum();
        if (TextUtils.isEmpty(language)) {
            return;
        }
        String textLanguage = language + ResourceUtils.getString(R.string.audio);

        // Only a bracket after the first character is cut, in ASCII or full-width form. For
        // example, "English(US)" shows "English(US)" plus the audio suffix as the source and
        // "English" as the target; "(x)y" is left whole.
        int pos = language.indexOf("(");
        if (pos > 0) {
            // 去掉括号
            language = language.substring(0, pos);
        } else {
            pos = language.indexOf("（");
            if (pos > 0) {
                // 去掉全角括号部分
                language = language.substring(0, pos);
            }
        }

        binding.sourceLanguage.setText(textLanguage);
        binding.targetLanguage.setText(language);

    }


    /**
     * @param failed 上传失败
     */
    private void showUploadProgress(final int progress, final boolean failed) {

        // A failure always carries the default error hint. Otherwise the hint is empty, so
        // setProgressView leaves the tips text alone.
        String hint = "";
        if (failed) {
            hint = ResourceUtils.getString(R.string.upload_defaulterror);
        }
        setProgressView(progress, failed, hint);
    }

    /**
     * 音频上传进度的View设置
     *
     * @param progress 上传进度
     * @param failed   失败
     * @param log      提示信息
     */
    private synchronized void setProgressView(final int progress, final boolean failed, final String log) {
        // uploadFailed is updated at once on the calling thread; the drawing is posted to the UI
        // thread. The bar width is split at run time, so 40% of a 500 px layout gives 200 px done
        // and 300 px remaining, and an unmeasured layout of width 0 gives 0 and 0.
        uploadFailed = failed;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressPercent = progress;
                progressBarWidth = binding.layoutUpload.getWidth();
                progressParams = (RelativeLayout.LayoutParams) binding.viewUploadProgress.getLayoutParams();
                int p = (int) (progress / 100.0f * progressBarWidth);
                progressParams.width = p;

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.viewRemainingProgress.getLayoutParams();
                binding.tvUploadSize.setText(progress + "%");
                params.width = progressBarWidth - progressParams.width;

                if (!failed) {   // 上传中

                    if (binding.viewUploadProgress.getVisibility() == View.GONE) {
                        binding.viewUploadProgress.setVisibility(View.VISIBLE);
                    }
                    if (binding.viewRemainingProgress.getVisibility() == View.GONE) {
                        binding.viewRemainingProgress.setVisibility(View.VISIBLE);
                    }
                    binding.tvUploadSize.setVisibility(View.VISIBLE);
                    binding.layoutUpload.setBackgroundColor(ResourceUtils.getColor(R.color.color_5494FF));

                    binding.viewUploadProgress.setLayoutParams(progressParams);
                    binding.viewRemainingProgress.setLayoutParams(params);

                    binding.btnTranstxtReupload.setVisibility(View.GONE);// 隐藏上传失败
                    // The three standard status strings are kept out of the tips line; any other
                    // non-empty hint replaces it.
                    if (log.length() != 0) {
                        if (!(ResourceUtils.getString(R.string.audio_uploadding).equals(log))
                                && !(ResourceUtils.getString(R.string.audio_compute).equals(log))
                                && !(ResourceUtils.getString(R.string.audio_complete).equals(log))) {
                            binding.audioTips.setText(log);
                        }
                    }

                    // At 100 the tips are cleared and the panel collapses to its short height.
                    if (progress >= 100) {  // 100%

                        AppLogger.error(logTag, " 拿到了进度");
                        binding.audioTips.setText("");
                        if (binding.audioTips.getVisibility() == View.VISIBLE) {
                            collapseStatusPanel();
                            binding.audioTips.setVisibility(View.GONE);
                        }
                    } else {
                        binding.tvUploadSize.setVisibility(View.VISIBLE);
                    }

                    binding.audioStatus.setText(ResourceUtils.getString(R.string.audio_uploadding));

                } else {  // 上传失败

                    // Failure branch: the sweep stops, a non-empty hint is shown in the expanded
                    // panel, both bar parts and the icon are hidden, the bar turns grey and the
                    // retry button appears.
                    cancelProgressAnimation();
                    AppLogger.error(logTag, " 拿到了失败");
                    updateUploadStatus(false, false);

                    if (log.length() != 0) {
                        binding.audioTips.setText(log);
                        expandStatusPanel(); // 自动伸展
                    }
                    binding.viewUploadProgress.setVisibility(View.GONE);
                    binding.iconUploadAnimation.setVisibility(View.GONE);
                    binding.viewRemainingProgress.setVisibility(View.GONE);
                    binding.layoutUpload.setBackgroundColor(ResourceUtils.getColor(R.color.color_8c8c8c));

                    binding.tvUploadSize.setVisibility(View.GONE);
                    binding.audioStatus.setText(ResourceUtils.getString(R.string.audio_uploadding_failure));

                    binding.btnTranstxtReupload.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void setScrollTouchListener() {
        // Installed in onCreate after initView. A view holds one touch listener, so this one
        // replaces the listener set there and also forwards taps on the area row. On ACTION_DOWN,
        // a touch outside the submit row that falls on the retry button or the area row triggers
        // that view's click and consumes the event; any other touch returns false so the scroll
        // view handles it.
        binding.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AppLogger.error("Rawx:" + event.getRawX() + "--Rawy:" + event.getRawY(), "---touchX:" + event.getX() + "--touchY:" + binding.scrollView.getScrollY() + "=== " + event.getY());

                    boolean btnPre = isTouchInsideView(binding.layoutApplyTrans, event);

                    if (!btnPre) {
                        boolean reUpload = isTouchInsideView(binding.btnTranstxtReupload, event);
                        if (reUpload) {
                            binding.btnTranstxtReupload.performClick();
                            return true;
                        }

                        boolean questionTouched = isTouchInsideView(binding.layoutTransArea, event);
                        if (questionTouched) {
                            binding.layoutTransArea.performClick();
                            return true;
                        }
                    }


                }
                return false;
            }
        });
    }

    // 显示计算中
    private void showComputingAnimation() {
        // Stops the sweep before switching to the check-mark animation, so the two never run
        // together.
        cancelProgressAnimation();

        binding.tvUploadSize.setVisibility(View.GONE);
        binding.iconUploadAnimation.setVisibility(View.GONE);
        binding.showCorrectIcon.setVisibility(View.VISIBLE);
        binding.showCorrectIcon.playAnimation();
    }


    private void showDataProtectDialog() {
        // The upload state is reported before the dialog opens. The dialog fragment is created
        // once and reused, and the isAdded check stops a second show while it is still attached.
        reportUploadState();

        if (dataProtectDialog == null) {
            dataProtectDialog = new DataProtectDialog();
        }

        if (dataProtectDialog != null && !dataProtectDialog.isShowing() && !dataProtectDialog.isAdded()) {
            dataProtectDialog.show(getSupportFragmentManager(), "DataProtectDialog");
        }
    }

    // 显示弹框
    private void showTitleDialog(String title, String content) {
        // The commit path uses the same requestPending guard and 5-second reset as submitTransfer.
        // titleDialogShown is set once the dialog is shown, so later taps on submit go straight to
        // createOrder.
        titleDialog = new TitleContentDialog(weakReference.get(), title, content, R.style.MyDialog);
        titleDialog.setListener(new TitleContentDialog.TitleContentListener() {
            @Override
            public void onCommit() {
                if (!requestPending) {
                    requestPending = true;
                    String fields = professionalField;
                    createOrder(fields);
                    mHandler.sendEmptyMessageDelayed(msgClearPending, 5000);
                }
            }

            @Override
            public void onCancel() {
                titleDialog.dismiss();
            }
        });
        titleDialog.setCanceledOnTouchOutside(false);
        titleDialog.show();
        titleDialogShown = true;
    }

    private void expandStatusPanel() {
        // 取消动画
        cancelProgressAnimation();
        // Grows the expandable area to 110 dp to make room for the tips line; it acts only when
        // the tips are hidden.
        if (binding.audioTips.getVisibility() == View.GONE) {
            binding.audioTips.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = binding.expandable.getLayoutParams();
            params.height = DisplayUtil.dpToPx(this, 110);
            binding.expandable.setLayoutParams(params);
        }
    }


    private void showOutOfDurationDialog() {
        // Both buttons only close the dialog; the bar is then switched to the failed view at its
        // last percentage.
        new BaseDialog(weakReference, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        }).showWithButtons(getResources().getString(R.string.out_duration), getResources().getString(R.string.dialog_sure));
        showUploadProgress(progressPercent, true);
    }

    // 订阅断开连接事件
    private Observable<FileListM1sDisconnectedEntity> disconnectSubscriber = null;
    /**
     * Subscription handle saved in onSubscribe and disposed in onDestroy.
     */
    private Disposable disposable;
    /**
     * Makes only the first disconnect event open the dialog; later events are ignored for the life
     * of the page.
     */
    private boolean disconnectHandled;

    private void subscribeDisconnectEvents() {
        disconnectSubscriber = RxBus.getInstance().toObservable(FileListM1sDisconnectedEntity.class);
        disconnectSubscriber.subscribe(new Observer<FileListM1sDisconnectedEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(FileListM1sDisconnectedEntity disconnectedStatus) {
                if (disconnectedStatus != null
                        && disconnectedStatus.isDisconnect() && !disconnectHandled) {
                    disconnectHandled = true;
                    showDisconnectDialog();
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

    private CommonDialog tipsDialog;

    private void showLanguageSelector() {
        // A new selector is built on every call with the current list and index. A pick closes it,
        // reports M400001, stores the index and updates both language labels.
        languageSelector = new A1TransferSelectBottomFragment(weakReference.get(),supportedLanguages, selectedLanguageIndex, false);

        languageSelector.setOnItemClickListener(new SupportedLanguageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (languageSelector != null && languageSelector.isShowing()) {
                    languageSelector.dismiss();
                }
                if (supportedLanguages == null || supportedLanguages.size() == 0) {
                    return;
                }

                IDataUtils.reportModuleEventWithSn("M400", "M400001");
                selectedLanguageIndex = position;
                applySourceLanguage(position);

            }
        });

        if (isDestroyed()) {
            return;
        }

        if (languageSelector.isShowing()) {
            return;
        }

        languageSelector.show(getSupportFragmentManager(), "select_a1_language");
    }

    /**
     * 校验热词
     *
     * @return false:越界
     */

    private boolean validateHotWords() {
        // The text is split on ASCII and full-width commas, and blank pieces are skipped. A piece
        // longer than 16 characters, counting its own spaces, is cut to 16 and the result becomes
        // false. For "ab, ,abcdefghijklmnopqrstu", hotWords becomes ["ab", "abcdefghijklmnop"] and
        // the method returns false. The first word is shown with at most 4 characters, so "hello"
        // appears as "hell...".
        inputValid = true;
        String editStr = binding.audioHotkeyDetail.getText().toString().trim();
        String[] singleHotWords = editStr.split("，|,");
        hotWords.clear();

        hotWordCount = 0;

        for (int i = 0; i < singleHotWords.length; i++) {
            if (singleHotWords[i].trim().length() == 0) {
                continue;
            }
            if (singleHotWords[i].length() > 16) {
                singleHotWords[i] = singleHotWords[i].substring(0, 16);
                inputValid = false;
            }
            hotWords.add(singleHotWords[i]);
        }

        if (hotWords.size() >= 1) {
            String firstHotWord = hotWords.get(0);
            if (firstHotWord.length() > 4) {
                firstHotWord = firstHotWord.substring(0, 4) + "...";
            }
            binding.tvTranstxtHotkeyword.setText(firstHotWord);
            binding.tvTranstxtHotkeyword.setTextColor(ResourceUtils.getColor(R.color.color_777777));
        } else {
            binding.tvTranstxtHotkeyword.setText("");
            binding.tvTranstxtHotkeyword.setTextColor(ResourceUtils.getColor(R.color.color_ACB2BF));
        }
        return inputValid;
    }

    private void startSlideAnimation() {
        // One pass moves the icon from 0 to the screen width plus 168 dp in 800 ms. The loop comes
        // from the end callback reposting message 101, not from the repeat count.
        binding.iconUploadAnimation.setVisibility(View.VISIBLE);
        // 从 0 平移到屏幕宽度之外
        slideAnimator = ObjectAnimator.ofFloat(binding.iconUploadAnimation, "translationX", 0, DisplayUtil.getDisplayWidth(M1sTransferTextTwoActivity.this) +
                DisplayUtil.dpToPx(M1sTransferTextTwoActivity.this, 168)).setDuration(800);
        slideAnimator.setRepeatCount(0);
        slideAnimator.setRepeatMode(ObjectAnimator.RESTART);
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling an Animator also calls onAnimationEnd, so this flag is what keeps a
                // cancelled sweep from being scheduled again.
                if (!animationCancelled) {
                    animationHandler.sendEmptyMessageDelayed(101, 1000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideAnimator.start();
    }

    private void updateUploadStatus(final boolean computing, final boolean computingSuccess) {
        // Only computingSuccess = true changes the view: it hides the percentage, shows the
        // success text and plays the check-mark animation. Any other call leaves the view as it
        // is.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (computingSuccess) {
                    binding.tvUploadSize.setVisibility(View.GONE);
                    binding.audioStatus.setText(ResourceUtils.getString(R.string.audio_upload_success));
                    showComputingAnimation();
                }
            }
        });
    }

    private void reportUploadState() {
        // Failure wins over completion, so both flags true reports "失败"; neither flag true reports
        // "上传中".
        HashMap<String, String> stringHashMap = new HashMap<>();
        String content = uploadFailed ? "失败" : uploadFinished ? "成功" : "上传中";
        stringHashMap.put("upload_state", content);
        IDataUtils.reportEventInModule("H09", "H090032", stringHashMap);
    }

    // 根据传入的进度恢复状态
    private void handleUploadProgress(int progress) {
        // Rebuilds the view from the progress passed in the intent. Exactly 100 draws the
        // completed bar but leaves submission locked; only values above 100 set uploadFinished and
        // select the button. For example, 101 enables submit and is stored as 100. The stall timer
        // is then applied to the stored value.
        if (progress < 100) {
            setProgressView(progress, false, ResourceUtils.getString(R.string.audio_uploadding));
            updateUploadStatus(true, false);
        } else if (progress >= 100) {
            if (progress > 100) {
                binding.applyTrans.setSelected(true);
                uploadFinished = true;
            }
            progress = 100;
            showUploadProgress(progress, false);
            updateUploadStatus(false, true);
            binding.audioTips.setText("");
        }

        uploadProgress = progress;
        applyUploadTimer(progress);
    }

    private void finishWithResult() {
        // Result code 12 returns the file path to the caller; both back paths call it before
        // finish().
        Intent intent = new Intent();
        intent.putExtra("filepath", audioPath);
        setResult(12, intent);
    }

    private void cancelProgressAnimation() {
        // The flag must be set before cancel(), because cancel() runs the end callback, which
        // would otherwise post the next pass.
        animationCancelled = true;
        if (animationHandler.hasMessages(101)) {
            animationHandler.removeMessages(101);
        }
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
    }

    private void hideKeyboard() {
        binding.audioHotkeyDetail.clearFocus();
        KeyboardUtils.hideKeyboardForActivity(this);
    }

    private void createOrder(String fields) {
        // A new random key becomes the trace id. orderType is "2" only for type "2", so types "1"
        // and "3" both send "1". The top-level hotWords field appears only when the box has
        // non-blank text, while the single files entry always carries the raw box text. The trace
        // string is built and sent before the request goes out as 30011, whose reply arrives in
        // onOperationResult. If building fails, requestPending stays set until its 5-second reset.
        String uuid = IDataUtils.generateRandomKey();

        String title = orderName;
        try {
            JSONObject param = new JSONObject();
            param.put("requestUrl", "https://www.service.example/XFTJAppAdaptService/v1/mOrders");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("audioPath", audioPath);
            jsonObject.put("orderType", "2".equals(transType) ? "2" : "1");
            jsonObject.put("orderName", title);
            jsonObject.put("orderFrom", 7);
            jsonObject.put("outputType", 1);
            jsonObject.put("professionalField", fields);

            if (binding.audioHotkeyDetail.getText().toString().trim().length() > 0) {
                jsonObject.put("hotWords", binding.audioHotkeyDetail.getText().toString());
            }

            jsonObject.put("languageType", sourceNum);

            JSONObject hvb = new JSONObject();
            hvb.put("hotWords", binding.audioHotkeyDetail.getText().toString());

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(hvb);
            jsonObject.put("files", jsonArray);

            param.put("body", jsonObject);
            param.put("X-ctrace-id", buildTraceParams(30011, uuid, "https://www.service.example/XFTJAppAdaptService/v1/mOrders", jsonObject.toString()));

            String jsonStr = param.toString();
            int req = 30011;
            requestNet(req, true, jsonStr);

        } catch (JSONException e) {

            e.printStackTrace();
            AppLogger.error(logTag, "创建非实时订单失败");
        }
    }

    /**
     * 计算时长
     */
    private String buildDurationParam() {
        // Builds the request for the file-duration calculation; a failed put returns whatever
        // fields were added before the error.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", "https://www.service.example/TranscriptOrderService/v1/tempAudios/" + tempAudioId + "/calculateDuration");
            jsonObject.put("audioPath", audioPath);
            jsonObject.put("userId", AccountManager.getInstance().getmUserid());
        } catch (Exception e) {
            AppLogger.debug("", "buildParam", e);
        }
        return jsonObject.toString();
    }

    private void initView() {
        // The layout must be bound first, because every later step reads binding. The intent
        // extras are read before transType and orderName are derived from them; a 60-character
        // name becomes its first 50 characters. The button starts unselected and uploadFinished
        // false until the restored progress or an upload report says otherwise.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_a1_transfer_text);
        binding.setHeaderViewModel(headerViewModel);
        binding.interestsTips.setText(getString(R.string.get_m1s_interest));

        readIntentExtras();

        if (entryType == 1) {
            transType = "1";
        } else if (entryType == 2) {
            transType = "3";
        } else {
            transType = "1";
        }

        if (fileName.length() > 50) {
            orderName = fileName.substring(0, 50);
        } else {
            orderName = fileName;
        }

        if ("1".equals(transType) || "3".equals(transType)) {
            binding.applyTrans.setText("提交订单");
            orderName = orderName;
        } else if ("2".equals(transType)) {
            binding.applyTrans.setText("提交评估");
            orderName = orderName;
        }

        if (orderName.length() > 50) {
            orderName = orderName.substring(0, 50);
        }

        titleModel.setName(orderName);
        titleModelTwo.setName(orderName);
        titleModelThree.setName(orderName);
        binding.applyTrans.setSelected(false);
        uploadFinished = false;


        binding.audioHotkeyDetail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Done toggles the hot word panel through its row's click handler and hides the
                // keyboard. Returning true consumes every editor action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.layoutTransHotkeyword.performClick();

                    hideKeyboard();
                }
                return true;
            }
        });

        binding.audioHotkeyDetail.addTextChangedListener(new TextWatcher() {
            // Tracks the pre-edit text for the two rollbacks in afterTextChanged. previousText is
            // refreshed whenever the length has changed, and lastValidText only while the
            // comma-free length is at most 1000.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String beforeText = binding.audioHotkeyDetail.getText().toString().replace(",", "").replace("，", "");
                if (s.length() != previousText.length()) {
                    previousText = binding.audioHotkeyDetail.getText().toString();
                }

                if (!inputValid) {
                    cursorPosition = binding.audioHotkeyDetail.getSelectionStart();
                }
                if (beforeText.length() <= 1000) {
                    lastValidText = binding.audioHotkeyDetail.getText().toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppLogger.error("onTextChanged", "----");
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Commas are not counted, so "a,b" shows 2/1000. The setText calls below run this
                // watcher again with the restored text, and the cursor is then moved to the end.
                int len = binding.audioHotkeyDetail.getText().toString().replace(",", "").replace("，", "").length();
                binding.tvHotkeyRestcount.setText(len + "/" + 1000);

                // An over-long hot word is checked first and restores previousText. Only valid
                // words are then checked against the 1000-character limit, which restores
                // lastValidText.
                if (!validateHotWords()) {
                    ToastUtil.makeCustomToast("输入数字超过限制", Toast.LENGTH_SHORT).show();
                    binding.audioHotkeyDetail.setText(previousText);
                    binding.audioHotkeyDetail.setSelection(binding.audioHotkeyDetail.getText().toString().length());
                } else if (len > 1000) {
                    ToastUtil.makeCustomToast("字数已经超过" + 1000, Toast.LENGTH_SHORT).show();
                    binding.audioHotkeyDetail.setText(lastValidText);
                    binding.audioHotkeyDetail.setSelection(binding.audioHotkeyDetail.getText().toString().length());
                }

            }
        });

        // Placed when the view is built, then replaced by setScrollTouchListener in onCreate,
        // since a view keeps one touch listener.
        binding.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AppLogger.error("Rawx:" + event.getRawX() + "--Rawy:" + event.getRawY(), "---touchX:" + event.getX() + "--touchY:" + binding.scrollView.getScrollY() + "=== " + event.getY());

                    boolean btnPre = isTouchInsideView(binding.layoutApplyTrans, event);

                    if (!btnPre) {
                        boolean reUpload = isTouchInsideView(binding.btnTranstxtReupload, event);
                        if (reUpload) {
                            binding.btnTranstxtReupload.performClick();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }


    private String buildTraceParams(int fun, String uuid, String repUrl, String bparams) {

        // Builds a trace record tagged with this page's hash and request type, sends it through
        // IDataUtils.sendJson and returns its JSON text for the X-ctrace-id field. On a JSON error
        // it returns "", and sid is added only when non-blank.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hashCode", activityHash);
            jsonObject.put("requestType", fun);
            jsonObject.put("bparams", bparams);
            jsonObject.put("IdataType", ResourceUtils.getString(R.string.freelog));
            jsonObject.put("TraceFlag", ResourceUtils.getString(R.string.trace));
            jsonObject.put("AppType", ResourceUtils.getString(R.string.android));
            jsonObject.put("ctraceId", uuid);
            jsonObject.put("t", System.currentTimeMillis() + "");
            if (!StringUtils2.isBlank(AccountManager.getInstance().getmSid())) {
                jsonObject.put("sid", AccountManager.getInstance().getmSid());
            }
            jsonObject.put("url", repUrl);
            IDataUtils.sendJson(jsonObject);
        } catch (JSONException e) {
            AppLogger.info("-", "");
            return "";
        }

        return jsonObject.toString();
    }

    private String getAudioDuration() {
        return audioDuration;
    }

    private void refreshHotWordsHint() {
        // Same 4-character preview as validateHotWords, but an empty list shows blank text in the
        // normal grey rather than the hint colour.
        final String defaultHint
                = "";

        String firstHint = defaultHint;
        if (hotWords.size() > 0) {
            firstHint = hotWords.get(0);
            if (hotWords.get(0).length() > 4) {
                firstHint = firstHint.substring(0, 4) + "...";
            }
        }

        binding.tvTranstxtHotkeyword.setText(firstHint);
        binding.tvTranstxtHotkeyword.setTextColor(ResourceUtils.getColor(R.color.color_777777));
    }

    private void readIntentExtras() {
        // Each field is overwritten only when its extra is present, so missing extras keep the
        // defaults: progress 0 and empty strings.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("progress")) {
            int progress = intent.getIntExtra("progress", 0);
            uploadProgress = progress;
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
     * 查询订单详情
     */
    @SuppressLint("CheckResult")
    private void queryOrderDetail(String orderId) {
        // A blank id shows a toast and sends no request. The response object is turned back into
        // JSON with Gson, parsed by ResultParseHelper and passed to handleOrderDetail. A null
        // response, a failure or an error reports M602002.
        if (StringUtils2.isBlank(orderId)) {
            ToastUtil.makeCustomToast(getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        ApiClient.getInstance().postSubmitNone(orderId, "app")
                .subscribe(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object response) {
                        if (response != null) {
                            String s = new Gson().toJson(response);
                            OrderDetailEntity orderDetailEntity = ResultParseHelper.parseOrderDetail(s, false);
                            handleOrderDetail(orderDetailEntity);
                        } else {
                            IDataUtils.reportModuleEventWithSn("M602", "M602002");
                        }
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        IDataUtils.reportModuleEventWithSn("M602", "M602002");
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        IDataUtils.reportModuleEventWithSn("M602", "M602002");
                    }
                });
    }


    private void loadTransTypeOptions() {
        // Fills areaItems from the keys of domainCategoryMap, in that map's iteration order.
        // Clearing first keeps repeated calls from adding duplicate rows.
        String[] optionNames;
        String[] optionIds;
        if ("1".equals(transType) || "3".equals(transType)) {  // 机器转写
            optionNames = getResources().getStringArray(R.array.machine_trans_type_arr);
            optionIds = getResources().getStringArray(R.array.machine_trans_type_arr_id);
        } else if ("2".equals(transType)) { // 人工转写
            optionNames = getResources().getStringArray(R.array.person_trans_type_arr);
            optionIds = getResources().getStringArray(R.array.person_trans_type_arr_id);
        }
        optionNames = getResources().getStringArray(R.array.domain_arr);

        areaItems.clear();

        for (Map.Entry<String, String> entry : AppConfig.domainCategoryMap.entrySet()) {
            AdapterItem adapterItem = new AdapterItem();
            adapterItem.setName(entry.getKey());
            areaItems.add(adapterItem);
        }
    }


    private void showSettlementDialog(final OrderDetailEntity orderDetail) {
        // On continue, the order detail goes to SettlementActivity with trans_type 0 for type "1"
        // and 1 for type "2"; type "3" sends no trans_type. The dialog is shown only while the
        // page is alive and it is not already showing.
        if (tipsDialog == null) {
            tipsDialog = new CommonDialog(weakReference.get(), R.style.MyDialog);
            tipsDialog.setTitle("温馨提示");
            tipsDialog.setTips(getString(R.string.settle_tips4));
            tipsDialog.setCommitTextColor(ResourceUtils.getColor(R.color.color_4285F6));
            tipsDialog.setButtons(getString(R.string.cancel), getString(R.string.continue_transfer), new CommonDialog.CommonButtonListener() {
                @Override
                public void onCommit() {
                    Intent intent = new Intent(M1sTransferTextTwoActivity.this, SettlementActivity.class);
                    intent.putExtra("orderfrom", 1);
                    intent.putExtra("orderDetail", orderDetail);
                    intent.putExtra("settleType", 1);
                    if ("1".equals(transType)) {
                        intent.putExtra("trans_type", 0);
                    } else if ("2".equals(transType)) {
                        intent.putExtra("trans_type", 1);
                    }
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onCancel() {
                }
            });
        }

        if (!tipsDialog.isShowing() && !isDestroyed() && !isFinishing()) {
            tipsDialog.show();
        }
    }

    private void onOrderCreated(String orderId) {
        // Called after a successful 30011 reply. The order id is looked up again so routing can
        // use the full order status.
        queryOrderDetail(orderId);

    }

    private void handleOrderDetail(final OrderDetailEntity orderDetailEntity) {
        // 保存音频副本
        if ("1".equals(audioSaveType) && orderDetailEntity != null && !CollectionUtils.isListEmpty(orderDetailEntity.getAudioInfos())) {
            AudioInfo audioInfo = orderDetailEntity.getAudioInfos().get(0);
            final String audioid = audioInfo.getAudioid();
            if (!StringUtils2.isBlank(audioid)) {
                ThreadPools.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        File file = new File(audioPath + ".wav");
                        AppLogger.info("====", "getParent:" + file.getParent() + " Name:" + file.getName() + "  path:" + file.getPath());
                        FileUtils3.copyFile(audioPath + RecordSettings.getRecordPath(), AppConfig.getTransAudioPath() + audioid + RecordSettings.getRecordPath());
                    }
                });
            }
        }

        if ("1".equals(transType) || "3".equals(transType)) {
            String orderStatus = "";
            if (orderDetailEntity != null) {
                orderStatus = orderDetailEntity.getOrderstatus();
            }

            if ("3".equals(orderStatus) || "4".equals(orderStatus)) {
                // 跳转到支付成功页面
                openPaySuccess(orderDetailEntity != null ? orderDetailEntity.getOrderid() : "");
            } else {
                IDataUtils.reportModuleEventWithSn("M602", "M602003");
                showSettlementDialog(orderDetailEntity);
            }

        } else if ("2".equals(transType)) {
            Intent intentTo = new Intent();
            intentTo.putExtra("audio_list_in_type", 1);
            intentTo.putExtra("orderId", orderDetailEntity.getOrderid());
            intentTo.putExtra("orderAction", 2);
            UserSessionHelper.startTransferListWithAction(this, intentTo, 1);
            finish();
        }
    }

    private void bindClickListeners() {
        // All rows share onClick. The back arrow only calls finish, without the result that
        // onBackPressed and onLeftViewClick set. The data-protect icon's touch area is enlarged
        // through ViewUtils.
        binding.layoutTransArea.setOnClickListener(this);
        binding.applyTrans.setOnClickListener(this);

        binding.linearChoose.setOnClickListener(this);
        binding.btnTranstxtReupload.setOnClickListener(this);    // 转写失败
        binding.layoutTransHotkeyword.setOnClickListener(this);
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.ivDataProtect.setOnClickListener(this);
        ViewUtils.expandTouchArea(binding.ivDataProtect);
    }

    private void setNormalTheme() {
        // Light status-bar icons over a transparent status bar.
        StatusBarUtils.setLightMode(this, true);
        StatusBarUtils.setTransparentStatusBar(this);
    }

    private void initAreaOptions() {
        loadTransTypeOptions();
    }

    private boolean isTouchInsideView(View view, MotionEvent e) {
        // Compares the view's screen position with the raw touch point, including the edges. For a
        // 50x40 view at (100, 200), raw (150, 240) is inside and (151, 240) is outside.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        return !(e.getRawX() < left || e.getRawX() > right || e.getRawY() < top || e.getRawY() > bottom);
    }


    private void scrollToBottom() {
        // Posted, so it runs after onClick has made the hot word panel visible and there is new
        // content to scroll to.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                binding.scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    private void applyUploadTimer(int progress) {
        // Once finished, the timer is only cancelled. The first call after a start or retry arms
        // it; after that, only a changed value re-arms it. Reports of 30, 30, 30 over 120 seconds
        // let the timeout fire, while 30 followed by 31 restarts the countdown.
        if (uploadFinished) {
            // 取消倒计时
            AppLogger.error(logTag, "  上传完成，取消倒计时");
            if (mHandler.hasMessages(msgUploadTimeout)) {
                mHandler.removeMessages(msgUploadTimeout);
            }
            return;
        }

        if (lastReportedProgress == -1) {
            restartUploadTimer();
            lastReportedProgress = progress;
            return;
        }

        if (lastReportedProgress != progress) {
            // 进度变了 重新计时
            restartUploadTimer();
            lastReportedProgress = progress;
        }

    }

    private void openPaySuccess(String orderId) {
        // Opens the pay-success page for the order and closes this one.
        Intent intent = new Intent(M1sTransferTextTwoActivity.this, M1SPaySuccessActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
        finish();
    }

    private void showDisconnectDialog() {
        // Runs on the UI thread because RxBus events may arrive on another thread. The dialog
        // cannot be dismissed by touch or back. Confirm disconnects the device connection and
        // opens the main page, using the connect-mode-4 helper or the general one. Nothing is
        // shown once the page is finishing or destroyed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (disconnectDialog == null) {
                    disconnectDialog = new BaseCornorDialog(weakReference.get(), ResourceUtils.getString(R.string.tips), ResourceUtils.getString(R.string.disconnect_between_app_and_m1s), ResourceUtils.getString(R.string.sure), R.style.MyDialog);
                } else {
                    disconnectDialog.setMessage(ResourceUtils.getString(R.string.tips));
                    disconnectDialog.setTitleText(ResourceUtils.getString(R.string.disconnect_between_app_and_m1s));
                }
                disconnectDialog.setButtonListener(new BaseCornorDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        AppLogger.error(logTag, "++++++++++++ 连接中断  转文字");
                        IotConnectionManager.getInstance().disconnect();


                        Intent intentTo = new Intent(M1sTransferTextTwoActivity.this, NewMainActivity.class);
                        if (DeviceState.connectMode == 4) {
                            UserSessionHelper.startMainSelectFour(weakReference.get(), intentTo);
                        } else {
                            UserSessionHelper.startMainSelect(weakReference.get(), intentTo, DeviceState.connectMode);
                        }

                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                disconnectDialog.setCanceledOnTouchOutside(false);
                disconnectDialog.setCancelable(false);

                if (isDestroyed() || isFinishing()) {
                    AppLogger.error(logTag, " === 页面已销毁");
                    return;
                }
                if (!disconnectDialog.isShowing()) {
                    disconnectDialog.show();
                }
            }
        });
    }

    private void submitTransfer() {
        // Checks run in order: report the tap, need a network, need uploadFinished, send type "2"
        // through the notice request until it has been shown, then create the order unless one was
        // requested in the last 5 seconds.
        HashMap<String, String> hashMap = new HashMap<>();
        IDataUtils.reportEvent(weakReference.get(), "A3000008", hashMap);

        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.makeCustomToast(getString(R.string.net_error), Toast.LENGTH_LONG).show();
            return;
        }

        if (!uploadFinished) {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.uploading_desc), Toast.LENGTH_SHORT).show();
            return;
        }

        if (transType.equals("2") && !titleDialogShown) {
            requestCopywritings();
            return;
        }

        if (!requestPending) {
            requestPending = true;
            String fields = professionalField;
            createOrder(fields);
            mHandler.sendEmptyMessageDelayed(msgClearPending, 5000);
        }
    }


    @Subscribe
    public void Event(IdataRequestBean requestBean) {
        // EventBus subscriber for trace replies. Replies from other pages, recognised by hash
        // code, are dropped, and only request types 20022 and 30011 are reported.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (requestBean == null) return;
        // 只取本页面的埋点跟踪
        if (activityHash != requestBean.getHashCode()) {
            return;
        }
        AppLogger.info(logTag, "&&&&&" + requestBean.getResponstr());
        int funcType = requestBean.getRequestType();
        switch (funcType) {
            case 20022:
            case 30011:
                IDataUtils.reportRequestBean(requestBean);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the file-path result before closing.
        finishWithResult();
        finish();
    }

    @Override
    public void onClick(View v) {

        // Fast repeated taps are dropped before any branch runs.
        if (isFastDoubleClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.iv_data_protect) {
            showDataProtectDialog();
        } else if (id == R.id.linear_choose) {  // 转写语言
            if (isFastDoubleClick()) {
                return;
            }
            showLanguageSelector();

        } else if (id == R.id.fee_standard || id == R.id.icon_question_mark) {    // 标准费率说明
            Intent intent = new Intent(this, HelpCenterWebActivity.class);
            intent.putExtra("intent_type_webview_type", "intent_type_webview_help_two");
            startActivity(intent);
        } else if (id == R.id.apply_trans) { // 提交订单
            IDataUtils.reportModuleEventWithSn("M400", "M400004");//点击开始转写
            submitTransfer();
        } else if (id == R.id.layout_trans_area) {
            // The area picker is built once with the shared areaItems list. A non-negative index
            // with its row selected sets the area; a deselected row or a negative index clears it.
            // The index is stored either way so the next opening restores it.
            if (transferAreaFragment == null) {
                transferAreaFragment = new TransferAreaFragment(areaItems);
                transferAreaFragment.setItemClickListener(new TransferAreaFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        if (index >= 0) {
                            if (areaItems.get(index).isSelected()) {
                                IDataUtils.reportModuleEventWithSn("M400", "M400002");
                                binding.tvTranstxtArea.setText(areaItems.get(index).getName());
                                binding.tvTranstxtArea.setTextColor(ResourceUtils.getColor(R.color.color_777777));
                                professionalField = areaItems.get(index).getName();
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
                        selectedAreaIndex = index;
                    }
                });
            }

            // Shown only when not already attached, then given the stored index to mark.
            if (!transferAreaFragment.isAdded()) {
                transferAreaFragment.show(getSupportFragmentManager(), "area");
                transferAreaFragment.setSelectedIndex(selectedAreaIndex);
            }
        } else if (id == R.id.layout_trans_hotkeyword) {  // 热词
            // The branch is chosen while the panel is still GONE, before the visibility toggle at
            // the end. Opening rotates the arrow, refreshes the preview and scrolls down; closing
            // resets the arrow, shows the hint when there are no words and hides the keyboard.
            if (binding.layoutHotkeyDetail.getVisibility() == View.GONE) {
                IDataUtils.reportModuleEventWithSn("M400", "M400003");
                binding.viewArrow2.setRotation(90);
                refreshHotWordsHint();


                scrollToBottom();
            } else {
                binding.viewArrow2.setRotation(0);
                if (hotWords.size() == 0) {
                    binding.tvTranstxtHotkeyword.setText(ResourceUtils.getString(R.string.trans_hothint));
                    binding.tvTranstxtHotkeyword.setTextColor(ResourceUtils.getColor(R.color.color_ACB2BF));
                }
                hideKeyboard();
            }
            AppLogger.error("视图", (binding.layoutHotkeyDetail.getVisibility() == View.VISIBLE) + "");
            binding.layoutHotkeyDetail.setVisibility(binding.layoutHotkeyDetail.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.btn_transtxt_reupload) { // 失败重传
            // Taps forwarded by the scroll listener reach here even when the button is hidden, so
            // its visibility is checked first.
            if (binding.btnTranstxtReupload.getVisibility() != View.VISIBLE) {
                AppLogger.error(logTag, " 重新上传按钮不可见");
                return;
            }

            collapseStatusPanel();
            AppLogger.error(logTag, "   点击了重传");

            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtil.makeCustomToast(getString(R.string.net_error), Toast.LENGTH_LONG).show();
                return;
            }

            binding.btnTranstxtReupload.setVisibility(View.GONE);
            binding.tvUploadSize.setVisibility(View.VISIBLE);
            binding.layoutUpload.setBackgroundColor(ResourceUtils.getColor(R.color.color_5494FF));
            // Resetting lastReportedProgress to -1 and clearing timedOut lets the next
            // applyUploadTimer call arm a fresh 120-second timer and lets progress callbacks
            // redraw again.
            lastReportedProgress = -1;
            timedOut = false;

            binding.audioTips.setText("");
            binding.tvUploadSize.setVisibility(View.VISIBLE);
            // If the upload already finished while the failed view was showing, the completed view
            // is restored and nothing is resent.
            if (uploadProgress >= 100 && uploadFinished) {
                binding.audioTips.setText("");
                showUploadProgress(100, false);
                updateUploadStatus(false, true);
                binding.applyTrans.setSelected(true);
                return;
            }

            setProgressView(uploadProgress, false, ResourceUtils.getString(R.string.audio_uploadding));
            applyUploadTimer(uploadProgress);
            sendTransferBroadcast(1);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityHash = hashCode();

        setNormalTheme();
        initView();
        bindClickListeners();

        initAreaOptions();
        requestSupportedLanguages();

        binding.tvTransferDuration.setText(ResourceUtils.getString(R.string.transfer_need_time) + getAudioDuration());
        binding.audioName.setText(fileName);

        M1sListActivity.setTransferListener(uploadListener);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animationHandler.sendEmptyMessageDelayed(101, 1000);
                animationCancelled = false;
                AppLogger.error(logTag, "进度：" + uploadProgress);
                handleUploadProgress(uploadProgress);
            }
        }, 100);
        subscribeDisconnectEvents();
        EventBus.getDefault().register(this);
        setScrollTouchListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelProgressAnimation();

        if (animationHandler != null) {
            animationHandler.removeCallbacksAndMessages(null);
        }

        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }

        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (titleDialog != null && titleDialog.isShowing() && !isFinishing()) {
            titleDialog.dismiss();
        }

        if (disconnectDialog != null && disconnectDialog.isShowing() && !isFinishing()) {
            disconnectDialog.dismiss();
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

    @Override
    public void onLeftViewClick() {
        finishWithResult();
        finish();
    }

    @Override
    protected void onMessage(Message msg) {

        switch (msg.what) {
            case msgClearPending:
                requestPending = false;
                break;

            case msgUploadTimeout:
                AppLogger.error(logTag, "=== 120秒进度没变化，重传按钮显示");
                showUploadProgress(uploadProgress, true);
                timedOut = true;

                // 上传超时
                String index = "audioPath:" + audioPath + "&progress:" + uploadProgress;
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F2_0011", ResourceUtils.getString(R.string.transfer_upload_overtime), index, true, System.currentTimeMillis());
                break;

            case msgPollDuration:
                if (weakReference.get() == null) {
                    return;
                }
                if (weakReference.get().isFinishing()) {
                    return;
                }
                durationRequestId = requestNet(2013, false, buildDurationParam());
                break;
        }
    }

    @Override
    public void onOperationResult(int requestCode, OperationResult operationResult, int id) {

        // Every reply is cast to BaseEntity before dispatch on the request id.
        BaseEntity baseEntity = (BaseEntity) operationResult;

        switch (id) {
            case 30011:
                // Success needs retCode "000000" and an MOrdersEntity reply. Type "2" shows an
                // extra toast before the order detail is fetched. Failures report M602002, show a
                // specific toast for codes "100011" and "300010", and otherwise show the generic
                // order-failure window.
                if ("000000".equals(baseEntity.getRetCode()) && operationResult instanceof MOrdersEntity) {
                    MOrdersEntity mOrdersEntity = (MOrdersEntity) operationResult;

                    if ("2".equals(transType)) {
                        ToastUtil.makeCustomToast(getResources().getString(R.string.create_order_check), Toast.LENGTH_SHORT).show();
                    }
                    onOrderCreated(mOrdersEntity.getOrderId());
                } else {
                    IDataUtils.reportModuleEventWithSn("M602", "M602002");
                    String err = getResources().getString(R.string.create_order_fail);

                    if (null != baseEntity.getRetCode() && "100011".equals(baseEntity.getRetCode())) {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.error_phone), Toast.LENGTH_SHORT).show();

                    } else if (null != baseEntity.getRetCode() && "300010".equals(baseEntity.getRetCode())) {
                        ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.txt_transfer_max_count_tip));
                    } else {
                        new ToastWindow(this, getWindow().getDecorView(), err).showToast();
                    }
                }
                break;
            case 20022:  // 订单详情
                if ("000000".equals(baseEntity.getRetCode()) && operationResult instanceof OrderDetailEntity) {
                    OrderDetailEntity orderDetailEntity = (OrderDetailEntity) operationResult;
                    handleOrderDetail(orderDetailEntity);
                } else {
                    IDataUtils.reportModuleEventWithSn("M602", "M602002");
                }

                break;

            case 2013:  //文件时长


                // Duration state 2 unlocks submission. States 0 and 1 poll again after 3000 ms.
                // Any other state, or any retCode other than "000000", shows the
                // calculation-failed view with the retry button, and retCode "200034" also opens
                // the out-of-duration dialog.
                if (baseEntity == null) {
                    return;
                }

                GetAudioDurationEntity audioDurationEntity = (GetAudioDurationEntity) operationResult;

                int state = audioDurationEntity.getStatus();
                if (audioDurationEntity.getRetCode().equals("000000")) {
                    if (2 == state) {
                        uploadFailed = false;
                        binding.audioTips.setText(ResourceUtils.getString(R.string.audio_complete));
                        binding.applyTrans.setSelected(true);
                        uploadFinished = true;
                        binding.applyTrans.setTextColor(getResources().getColor(R.color.white));
                        updateUploadStatus(false, true);
                    } else if (1 == state || state == 0) {
                        mHandler.sendEmptyMessageDelayed(msgPollDuration, 3000);
                    } else {
                        uploadFailed = true;
                        updateUploadStatus(false, false);
                        setProgressView(100, true, ResourceUtils.getString(R.string.upload_computeerror));
                        binding.btnTranstxtReupload.setVisibility(View.VISIBLE);
                    }
                } else {
                    uploadFailed = true;

                    updateUploadStatus(false, false);
                    setProgressView(100, true, ResourceUtils.getString(R.string.upload_computeerror));
                    binding.btnTranstxtReupload.setVisibility(View.VISIBLE);

                    if ("200034".equals(audioDurationEntity.getRetCode())) {
                        showOutOfDurationDialog();
                    }
                }
                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Pan mode keeps the layout size fixed when the keyboard opens. A disconnect dialog that
        // was showing is dismissed and shown again, bringing it back to the front.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (disconnectDialog != null && disconnectDialog.isShowing()) {
            disconnectDialog.dismiss();
            disconnectDialog.show();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

}
