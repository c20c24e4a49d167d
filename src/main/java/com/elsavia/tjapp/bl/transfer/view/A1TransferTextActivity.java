/*
 * Uploads one recorded audio file for a machine transcription order, waits for the server to
 * calculate its duration, and then lets the user pick a language, professional field and hot words
 * and place the order. onCreate reads the RecordInfo extra, builds the language rows and starts
 * either a fresh upload or a server-side existence check of an earlier one. Upload progress comes
 * in through onUploadProgress and request type 2006 in onOperationResult. Reaching 100% sends
 * request 2013, which is re-polled every 3 seconds until status 2 marks the audio computed and
 * starts the image upload. Submitting checks the upload state and the remaining quota (7009), then
 * builds the order request on an io thread and posts it through ElsaviaApiClient. The fields
 * currentProgress, computed, uploadFailed, webFileId and uploadEntity carry the upload state
 * between these steps.
 */
package com.elsavia.tjapp.bl.transfer.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.customui.PayResultDialog;
import com.elsavia.tjapp.customui.dialog.TjDialog;
import com.elsavia.tjapp.customui.recordlayout.RecordMarkData;
import com.elsavia.tjapp.customui.recordlayout.RecordMarkOrderDataMerger;
import com.elsavia.tjapp.dialog.KeyWordBottomDialog;
import com.elsavia.tjapp.dialog.bottom.AudioLanSelectBottomFragment;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.FlowData;
import com.elsavia.tjapp.entity.HotWord;
import com.elsavia.tjapp.entity.LanguageEntity;
import com.elsavia.tjapp.entity.request.AdapterItem;
import com.elsavia.tjapp.entity.request.AudioOrderRequestBean;
import com.elsavia.tjapp.entity.request.FileDto;
import com.elsavia.tjapp.entity.request.UploadAudioEntity;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.FileCheckResultDtoEntity;
import com.elsavia.tjapp.entity.response.FileCheckResults;
import com.elsavia.tjapp.entity.response.GetAudioDurationEntity;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.ParrotA1GiftEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.entity.response.SupportedLanguageEntity;
import com.elsavia.tjapp.entity.response.SupportedLanguagesListEntity;
import com.elsavia.tjapp.entity.response.UploadAudioRespEntity;
import com.elsavia.tjapp.greendao.data.ImageData;
import com.elsavia.tjapp.hardware.m1s.Entity.IdataRequestBean;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.transfer.AudioTypeAdapter;
import com.elsavia.tjapp.transfer.MyGridLayoutManager;
import com.elsavia.tjapp.usercenter.HotWordManager;
import com.elsavia.tjapp.usercenter.helpcenter.HelpCenterWebActivity;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.FileSizeUtils;
import com.elsavia.tjapp.utils.IDataFlowPointManager;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.MachineLanguageUtils;
import com.elsavia.tjapp.utils.PageStatUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxSchedulers;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.TitleContentDialog;
import com.elsavia.tjapp.web.FullScreenWebActivity;
import com.iflytek.common.log.WzhLog;

import app.cache.PictureDataManager;
import app.cache.RecordInfoManager;
import app.callback3.BaseLanguagesCallback;
import app.callback3.GiftResultCallback;
import app.callback3.OperationResult;
import app.databinding.EditorPanelBinding;
import app.editor.TextHelper;
import app.filelist.RecordManager;
import app.cleanup.FolderManager;
import record.LanguageUtils;
import log.AppLogger;
import app.parse.ResultParseHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import recordui.RecordSettings;
import statusbar.StatusBarUtils;
import tasks.TaskManager;
import app.upload2.ImageUploader;
import uploadcache.UploadCache;
import app.crypto.Md5Utils;
import worker.ThreadPools;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * The activity is the click listener for the views registered in initListeners, and onClick
 * dispatches on view id. As the touch listener it only records the x position of the touch and
 * never consumes the event.
 */
@SuppressLint("DefaultLocale")
public class A1TransferTextActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    // 5 小时（毫秒）
    private final long maxDuration = 18000000L;
    private final int retryDelay = 1000;

    /**
     * Created on the first tap of the field row and then reused, so the same fragment instance
     * keeps its item list across openings.
     */
    private TransferAreaFragment areaFragment;
    /**
     * Filled by initTypeItems with one item per string-array entry, and only the first item starts
     * selected.
     */
    private List<AdapterItem> machineTypeItems = new ArrayList<>();
    /**
     * One item per key of AppConfig.PROFESSIONAL_FIELDS. The chosen item's name is looked up in
     * that map again to get professionalField.
     */
    private List<AdapterItem> areaItems = new ArrayList<>();
    PayResultDialog payResultDialog;
    private RelativeLayout.LayoutParams progressParams;
    private EditorPanelBinding binding;
    /**
     * Set from audioName in initView. It is the fallback name whenever the name field is empty,
     * both for the order request and for the stored remark name.
     */
    private String orderName = "";
    /**
     * Local path of the audio. Its MD5 is the key of the cached upload entry, and onOrderCreated
     * copies the .wav beside it.
     */
    private String filePath = "";
    private String fileName = "";
    private String audioName = "";
    private long duration = 0;
    /**
     * Local record id, used for every database update and for the mark and picture queries. It
     * differs from webFileId, the server file id, which stays empty until an upload result reports
     * one and is cleared again when the server says the file is gone.
     */
    private String fileId = "";
    private String webFileId = "";
    /**
     * Read from the file in initUploadEntity. It is the denominator of the upload percentage and
     * the size tested against the 15 MB limit for cellular uploads.
     */
    private long fileSize = 0;
    private int orderType = 1;

    private int sourceMode;

    /**
     * 计算状态
     */
    private boolean computed = false;
    /**
     * submitTransfer starts a quota check only while this is false, and msgReset in onMessage
     * clears it.
     */
    private boolean checkingRemain = false;
    /**
     * Upload record shared through UploadCache under the MD5 of filePath. Its upload status is "1"
     * once the server reports the whole file uploaded, and both submit paths refuse to go on
     * before that.
     */
    private UploadAudioEntity uploadEntity;
    /**
     * Taken from the audio_type extra. "1" makes onOrderCreated copy the local wav under the new
     * audio id, and "7", "8" and "9" each add an audioFrom entry to the order.
     */
    private String audioType = "1";
    /**
     * Only "2" changes anything: it adds a check toast when request 2007 reports a created order.
     */
    private String createOrderMode = "1";
    /**
     * List from request 7011. buildOrderRequest reads an entry at selectedSourceIndex only after a
     * bounds check.
     */
    private List<SupportedLanguageEntity> supportedLanguages;
    private int selectedSourceIndex;
    /**
     * msgReset, msgSubmit and msgPoll are the what-codes handled by onMessage.
     */
    private final int msgReset = 11;
    private final int msgSubmit = 22;
    private List<LanguageEntity> allLanguages;
    private int lastIndex = -1;
    /**
     * The language sent with the order. initLanguages resolves it from allLanguages, and the row
     * and dialog handlers replace it with the tapped entry.
     */
    private LanguageEntity selectedLanguage;
    /**
     * Server value for the chosen field, taken from PROFESSIONAL_FIELDS. It is empty when no field
     * is chosen, and an empty value is not sent with the order.
     */
    private String professionalField = "";
    /**
     * -1 means no field chosen. It is handed back to the field dialog each time it opens so the
     * previous choice shows.
     */
    private int selectedAreaIndex = -1;
    private final int msgPoll = 15;
    /**
     * True after a failed upload or duration calculation. While set, the submit tap shows the
     * upload-again toast and does not submit; a status 2 duration result clears it.
     */
    private boolean uploadFailed = false;
    private TitleContentDialog titleDialog = null;
    private ObjectAnimator translateAnimator;
    private ValueAnimator valueAnimator;
    private boolean pendingUpload = false;
    private ImageUploader uploadManager;
    /**
     * Equals hashCode() from onCreate. EventBus events carrying any other hash belong to another
     * screen and are dropped in Event.
     */
    private int requestHash = -1;
    // dialog
    private AudioLanSelectBottomFragment languageDialog;

    /**
     * Grid adapter over topLanguages. The first five languages fill positions 0 to 4, and position
     * 5 holds either the selected language from the longer list or a "更多" placeholder.
     */
    private AudioTypeAdapter languageAdapter;
    /**
     * Sent as the language field of the order reports; the picked language itself goes out through
     * reportLanguage.
     */
    private String languageName = "中文-普通话";
    private List<LanguageEntity> topLanguages = new ArrayList<>();
    /**
     * Languages from index 5 of allLanguages onward, rebuilt in place by initMoreLanguages before
     * the more dialog opens.
     */
    private List<LanguageEntity> moreLanguages = new ArrayList<>();
    /**
     * Record passed in the audio_info extra. Most report maps read recfrom() from it, so the
     * reporting paths expect it to be present.
     */
    RecordInfo recordInfo;
    /**
     * Id returned by the latest duration request (2013). The failure branch of onOperationResult
     * only logs it.
     */
    long pendingRequestId = 0;
    private boolean uploadResultChanged = false;
    /**
     * onTouch writes the touch x into slot 0; nothing here reads it back.
     */
    private int[] touchPos = new int[2];
    /**
     * Passed as-is into the FlowData report after an order is created.
     */
    private List<FlowData.ActionInfo> actions = new ArrayList<>();
    private boolean dialogOpened = false;
    private int sourceIndex = 0;
    private KeyWordBottomDialog keyWordDialog;
    private final int requestCodeA = 3005;
    private final int requestCodeB = 3000;
    String hotWordCache = "";
    String lastAudioName = "";
    private String eventType;
    private String productType;
    int remainCount = 0;
    private UploadAudioRespEntity uploadResp;
    /**
     * Counts failed existence checks in a row. The third failure resets it and marks the upload
     * failed, and a re-upload tap also sets it back to 0.
     */
    private int retryCount = 0;
    private String fromName;


    @SuppressLint("HandlerLeak")
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                playProgressAnimation();
            }
        }
    };
    boolean isPaused = false;
    boolean isFinished = false;
    List<String> keywordList = new ArrayList<>();
    int uploadTimeoutCount = 0;
    /**
     * Set by stopProgressAnimation and cleared by startProgressAnimation. It breaks the repost
     * loop between the sweep's end and delayHandler.
     */
    boolean animationCancelled = false;
    int progressTotalWidth = 0;
    /**
     * Highest percentage drawn so far. renderProgress ignores any lower value, so only a re-upload
     * tap, which writes 0 here, lets the bar go back.
     */
    int currentProgress = 0;

    private static final String TAG = "A1TransferTextActivity";

    /**
     * The layout must be inflated before any other init step because they all go through binding.
     * initData runs first so that audioName and recordInfo are set before the name field and the
     * device icon read them.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        binding = DataBindingUtil.setContentView(this,
                R.layout.activity_device_transfer_text);
        binding.setViewModel(headerViewModel);
        initData();

        orderName = audioName;
        binding.searchEdit.setNameFilters(99);
        binding.searchEdit.setText(orderName);
        binding.searchEdit.setHint(orderName);
        //设备图标
        binding.playIcon.setImageDrawable(ResourceUtils.getDrawable(recordInfo.getOrigin() == 6 ? R.drawable.icon_audio_device_a1
                : (recordInfo.getOrigin() == 7 ? R.drawable.icon_audio_device_b1 : R.drawable.icon_audio_device_h1)));

        // onClick uses this selected state to choose its branch: unselected only explains why the
        // order cannot go yet, selected calls submitTransfer.
        binding.submitButton.setSelected(false);

        binding.footerLayout.setOnClickListener(v -> onFooterClick(v));

        // Scroll-view touches go to onTouchContent, which turns taps over the retry row or the
        // share icon into clicks.
        binding.scrollView.setOnTouchListener((v, event) -> {
            return onTouchContent(v, event);
        });


        binding.speedIcon.setOnClickListener(v -> {
            onClickSpeedLeft(v);
        });
    }

    private void onClickSpeedLeft(View view) {
        //点击弹出提示框
        showLanguageTip();
    }

    /**
     * Puts the language picked in the more dialog into the last row slot, replacing either the
     * "更多" placeholder or an earlier pick. For example, a row of five languages plus "更多" becomes
     * those five plus the picked language. The toast appears only when the pick differs from the
     * current language.
     */
    private void onMoreLanguageClick(int index) {
        clearLanguageChecked();
        if (selectedLanguage != moreLanguages.get(index)) {
            ToastUtil.makeCustomToast("音频语言切换为【" + moreLanguages.get(index).getSn() + "】", Toast.LENGTH_SHORT).show();
        }
        selectedLanguage = moreLanguages.get(index);
        topLanguages.remove(topLanguages.size() - 1);
        selectedLanguage.setChecked(true);
        topLanguages.add(selectedLanguage);
        languageAdapter.notifyDataSetChanged();
        languageDialog.dismiss();
    }

    /**
     * Body for the duration request (2013): the request URL built from webFileId, the upload's net
     * path and the user id. If a put fails, the error is logged and the keys added so far are
     * still returned.
     */
    private String buildDurationParam() {
        JSONObject param = new JSONObject();
        try {
            param.put("requestUrl", "https://www.service.example/TranscriptOrderService/v1/tempAudios/" + webFileId + "/calculateDuration");
            param.put("audioPath", uploadEntity.getUploadNetPath());
            param.put("userId", AccountManager.getInstance().getmUserid());
        } catch (Exception e) {
            AppLogger.error("", "buildParam", e);
        }
        return param.toString();
    }

    /**
     * A duration of 0 means none is known yet, so the caller's placeholder text is shown instead;
     * onCreate passes "-- : -- : --".
     */
    private String getDurationText(String a1AsrStatus) {
        if (duration != 0) {
            return DateTimeUtils.formatShortDuration(duration);
        } else {
            return a1AsrStatus;
        }
    }


    /**
     * Reads the launch extras. Path, name, duration and both file ids come only from the
     * audio_info record, and audio_type is read only when that record is present.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("eventType")) {
                eventType = intent.getStringExtra("eventType");
            }
            if (intent.hasExtra("productType")) {
                productType = intent.getStringExtra("productType");
            }
        }
        fromName = intent.getStringExtra("fromName");

        if (intent.hasExtra("audio_info")) {
            recordInfo = (RecordInfo) intent.getSerializableExtra("audio_info");
            filePath = recordInfo.getPath();
            audioName = recordInfo.getAudioName();
            duration = recordInfo.getDuration();
            fileId = recordInfo.getFileId();
            webFileId = recordInfo.getWebFileId();
            if (intent.hasExtra("audio_type")) {
                audioType = intent.getStringExtra("audio_type");
            }
            sourceMode = 1;
            orderType = 1;
        }
        binding.subtitleText.setText(audioName);
    }

    /**
     * Records the new order id on the local record with status "3". For audioType "1" it also
     * copies the local wav on the thread pool to the transcription audio folder, named after the
     * first audio id in the response.
     */
    private void onOrderCreated(boolean success, OrderDetailEntity orderDetail) {
        //更新订单id
        RecordManager.getInstance().updateOrderStatus(fileId, orderDetail.getOrderId(), "3");
        if ("1".equals(audioType)) {
            if (!CollectionUtils.isEmpty(orderDetail.getAudioInfos())) {
                String newAudioId = orderDetail.getAudioInfos().get(0).getAudioid();
                if (!StringUtils2.isEmpty(newAudioId)) {
                    ThreadPools.executor.execute(() -> {
                        // The File object is only used for the log line; the copy below works from
                        // the path strings.
                        File oldFile = new File(filePath + ".wav");
                        AppLogger.info("====", "getParent:" + oldFile.getParent() + " Name:" + oldFile.getName() + "  path:" + oldFile.getPath());
                        FileUtils3.copyFile(filePath + AppConfig.wavExtension, AppConfig.getTransAudioPath() + newAudioId + AppConfig.wavExtension);
                    });
                }
            }

        }
        // On success the quota dialog opened by checkRemain is closed; on failure only the retry
        // toast is shown.
        if (success) {
            if (null != payResultDialog) {
                payResultDialog.dismiss();
            }
        } else {
            ToastUtil.showShortTextToast(getString(R.string.settlement_error_try_again));
        }
    }


    /**
     * Rebuilds moreLanguages from index 5 of allLanguages onward and re-marks the current
     * selection by language type, so the more dialog shows the right tick. With 8 languages,
     * indices 5, 6 and 7 are listed.
     */
    private void initMoreLanguages() {
        List<LanguageEntity> all = allLanguages;
        int start = 5;
        moreLanguages.clear();
        for (int i = start; i < all.size(); i++) {
            all.get(i).setChecked(false);
            moreLanguages.add(all.get(i));
            if (selectedLanguage != null && selectedLanguage.getLgType().equals(all.get(i).getLgType())) {
                all.get(i).setChecked(true);
            }
        }
    }

    /**
     * Names and ids come from the same string array, and only the first item is selected because
     * the list is empty at that point. Area items follow the iteration order of
     * PROFESSIONAL_FIELDS.
     */
    private void initTypeItems() {
        String[] names = getResources().getStringArray(R.array.machine_trans_type_arr);
        String[] values = getResources().getStringArray(R.array.machine_trans_type_arr);
        machineTypeItems.clear();
        for (int i = 0; i < names.length; i++) {
            AdapterItem item = new AdapterItem();
            item.setName(names[i]);
            item.setId(values[i]);
            if (machineTypeItems.size() == 0) {
                item.setSelected(true);
            }
            machineTypeItems.add(item);
        }
        areaItems.clear();
        for (Map.Entry<String, String> entry : AppConfig.PROFESSIONAL_FIELDS.entrySet()) {
            AdapterItem item = new AdapterItem();
            item.setName(entry.getKey());
            areaItems.add(item);
        }
    }

    private void openDataProtection() {
        // Half the screen width goes into the page's query string; weakReference comes from
        // BaseActivity.
        String weburl = "https://m.service.example/help/dataSecurity.html?xscreen=" + StatusBarUtils.getScreenWidth(this) / 2;
        Intent intent = new Intent(weakReference.get(), FullScreenWebActivity.class);
        intent.putExtra("weburl", weburl);
        intent.putExtra("title", "");
        intent.putExtra("content", "");
        intent.putExtra("share", false);
        startActivity(intent);
    }

    /**
     * After a created order: reports the event with the order id, saves the order and remark name
     * locally, sends the flow report, and then closes the dialog through onOrderCreated.
     */
    private void onOrderSuccess(OrderDetailEntity orderDetail) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", AccountManager.getInstance().getmUserid());
        map.put("FID", fileId);
        map.put("language", languageName);
        map.put("type", "机器");
        map.put("recfrom", recordInfo.recfrom());
        map.put("orderId", orderDetail.getOrderid());
        IDataUtils.reportEventInModule("H09", "H090025", map);

        saveOrderInfo(orderDetail);
        reportFlowData(orderDetail);
        onOrderCreated(true, orderDetail);
    }

    /**
     * Clears the stored order info for this record and user with the new order id, logging the
     * result. The remark name is then written, using the name field or orderName when the field is
     * empty.
     */
    private void saveOrderInfo(OrderDetailEntity orderDetail) {
        AppLogger.debug("update 修改第一次", "---");
        boolean saved = app.data2.RecordManager.getInstance().clearOrderInfo(fileId, AccountManager.getInstance().getmUserid(), orderDetail.getOrderid());
        String inputName = binding.searchEdit.getText().toString();
        String remarkName = TextUtils.isEmpty(inputName) ? orderName : inputName;
        app.data2.RecordManager.getInstance().updateColumn(recordInfo.getFileId(), "remark_name", remarkName);
        AppLogger.debug("saveOrderid", "---" + saved);
    }


    /**
     * Converts the uploaded byte count into a percentage. For example, 3,000,000 of 4,000,000
     * bytes gives 75. Once the uploaded size reaches fileSize, the cached entity is marked
     * uploaded ("1") and the value is forced to 100. With a fileSize of 0, any non-negative
     * uploaded size also takes that branch.
     */
    private void onUploadResult(UploadAudioRespEntity data) {
        int progress = 0;
        if (data != null) {
            uploadResp = data;
            progress = (int) (((float) data.getUploadedSize() / (float) fileSize) * 100);
            if (data.getUploadedSize() >= fileSize) {
                uploadEntity.setUploadStatus("1");
                progress = 100;
            }

            // The first server file id seen is written to both record stores and kept in
            // webFileId; later results never overwrite it.
            if (!StringUtils2.isEmpty(data.getFileId()) && StringUtils2.isEmpty(webFileId)) {
                //存储fileId
                app.data2.RecordManager.getInstance().updateWebFileId(fileId, data.getFileId());
                RecordManager.getInstance().updateWebFileId(fileId, data.getFileId());
                webFileId = data.getFileId();
            }

            renderProgress(progress, false, ResourceUtils.getString(R.string.audio_uploadding));
            AppLogger.debug("===progress======", "=======" + progress);
            if (progress >= 100) {
                AppLogger.debug(TAG, " 上传进度 100");
                // A full upload starts the duration calculation (2013). Its answer in
                // onOperationResult either polls again or finishes the upload.
                pendingRequestId = requestNet(2013, false, buildDurationParam());
            } else {
                AppLogger.debug(TAG, " 上传进度 progress:" + progress);
                if (progress >= 100) {
                    updateProgress(currentProgress, true);
                    binding.actionLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void initListeners() {

        binding.submitButton.setOnClickListener(this);
        binding.tabLayout.setOnClickListener(this);
        binding.actionLayout.setOnClickListener(this);
        binding.bottomLayout.setOnClickListener(this);
        binding.shareIcon.setOnClickListener(this);
        binding.emptyIcon.setOnClickListener(this);
        // The close control reports its event before finishing the activity.
        binding.toolLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                //关闭界面
                HashMap<String, String> map = new HashMap<>();
                map.put("id", AccountManager.getInstance().getmUserid());
                map.put("recfrom", recordInfo.recfrom());
                IDataUtils.reportEventInModule("H09", "H090007", map);
                finish();
            }
        });
    }

    /**
     * Three-column grid over topLanguages. Any tap on position 5 opens the more dialog, whatever
     * that slot holds.
     */
    private void initLanguageAdapter() {
        languageAdapter = new AudioTypeAdapter(this, topLanguages);
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 3);
        binding.listView.setLayoutManager(layoutManager);
        binding.listView.setAdapter(languageAdapter);
        languageAdapter.setItemListener(new AudioTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 5) {
                    //更多
                    initMoreLanguages();
                    showMoreLanguageDialog();
                    return;
                }
                clearLanguageChecked();
                if (selectedLanguage != topLanguages.get(position)) {
                    ToastUtil.makeCustomToast("音频语言切换为【" + topLanguages.get(position).getSn() + "】", Toast.LENGTH_SHORT).show();
                }
                selectedLanguage = topLanguages.get(position);
                topLanguages.get(position).setChecked(true);
                // After a pick from the first five, the sixth slot is reset to a fresh "更多"
                // placeholder, so a language added earlier from the more list leaves the row.
                if (topLanguages.size() > 5) {
                    LanguageEntity more = new LanguageEntity();
                    more.setSn("更多");
                    more.setStatus("enable");
                    topLanguages.remove(topLanguages.size() - 1);
                    topLanguages.add(more);
                }
                languageAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * initUploadEntity has to run first because it sets fileName and uploadEntity, which
     * checkAndUpload requires. A record with no server id uploads directly; one with a server id
     * is first checked on the server. The default hot word is then shown, and any hot word cached
     * on the record is merged into it.
     */
    private void initUpload() {

        initUploadEntity();
        initTypeItems();

        if (TextUtils.isEmpty(webFileId)) {
            //还没有上传
            checkAndUpload();
        } else {
            checkUploadedFile();
        }
        HotWordManager.getInstance().loadDefaultWord(new HotWordManager.DefaultWordListener() {
            @Override
            public void onDefaultWordLoaded(HotWord defaultHotWord) {
                if (defaultHotWord != null) {
                    binding.labelNine.setText(defaultHotWord.getReversedKeywords());
                }

                if (recordInfo != null && !TextUtils.isEmpty(recordInfo.getHotWord())) {
                    AppLogger.verbose("DBG", "-----recordInfo----------" + new Gson().toJson(recordInfo));
                    // The stored record is read again by file id, and its hot word, not the one on
                    // the launch extra, is merged.
                    RecordInfo latestInfo = RecordInfoManager.getInstance().queryByFileId(recordInfo.getFileId());
                    String hotWordCache = latestInfo.getHotWord();
                    if (!TextUtils.isEmpty(hotWordCache)) {
                        mergeHotWords(hotWordCache, latestInfo);
                    }

                }
            }
        });
    }

    private void loadLanguages() {
        allLanguages = MachineLanguageUtils.getLanguageList(true);
    }

    private void initDefaultLanguage() {
        initLanguages(null);
    }

    /**
     * Resolves the selected language by type (null falls back to the default) and rebuilds the row
     * from the first five languages. A selection outside those five takes the sixth slot;
     * otherwise "更多" goes there when more than five exist. With 8 languages and index 6 selected,
     * the row is 0–4 plus language 6; with index 2 selected, it is 0–4 plus "更多". Returns true in
     * every case.
     */
    private boolean initLanguages(String language) {

        // allLanguages is reloaded here as well, so language objects created before this call are
        // no longer the ones in the list.
        selectedLanguage = LanguageUtils.findLanguage(allLanguages = MachineLanguageUtils.getLanguageList(true), language, true, MachineLanguageUtils.isLoggedIn());

        clearLanguageChecked();
        for (LanguageEntity it : allLanguages) {
            it.setChecked(it == selectedLanguage);
        }

        topLanguages.clear();
        topLanguages.addAll(
                allLanguages.subList(0, Math.min(5, allLanguages.size())));
        if (selectedLanguage != null && !topLanguages.contains(selectedLanguage)) {
            topLanguages.add(selectedLanguage);
        } else if (allLanguages.size() > 5) {
            LanguageEntity more = new LanguageEntity();
            more.setSn("更多");
            more.setStatus("enable");
            topLanguages.add(more);
        }

        if (languageAdapter != null) {
            languageAdapter.notifyDataSetChanged();
        }

        return true;
    }

    /**
     * Clears ticks only on the row items; allLanguages entries are set separately in initLanguages
     * and initMoreLanguages.
     */
    private void clearLanguageChecked() {
        for (LanguageEntity item : topLanguages) {
            item.setChecked(false);
        }
    }


    /**
     * Reads size and name from the local file, with fileName set only for an existing regular
     * file, so checkAndUpload fails the upload for a missing path. The upload entity is looked up
     * by the MD5 of the path and created and cached when absent. Its status is set to "0" on each
     * open, so submitting waits for this session's upload or check.
     */
    private void initUploadEntity() {
        if (!StringUtils2.isEmpty(filePath)) {
            File file = new File(filePath);
            fileSize = file.length();
            if (file.exists() && !file.isDirectory()) {
                fileName = file.getName();
            }
            String uploadFileId = Md5Utils.md5(filePath);
            uploadEntity = UploadCache.getInstance().getUploadEntity(uploadFileId);
            if (uploadEntity == null) {
                uploadEntity = new UploadAudioEntity();

                uploadEntity.setUploadFileId(uploadFileId);

                uploadEntity.setUploadNetPath(UploadCache.getInstance().buildNetPath(filePath));
                uploadEntity.setUploadStatus("0");
                uploadEntity.setDuration(duration);
                UploadCache.getInstance().saveUploadEntity(uploadEntity);
            }
            uploadEntity.setUploadStatus("0");
        }
        binding.subtitleText.setText(audioName);
        updateProgress(0, false);
        binding.labelTwelve.setText("0%");
        if (uploadEntity != null && uploadEntity.getUploadStatus().equals("1")) {
            updateProgress(100, false);
        }
    }

    /**
     * Compares the record's duration with the amount the quota response allows. A longer record
     * closes the quota dialog and shows the tip on the UI thread without creating an order;
     * otherwise the order is built and sent.
     */
    private void checkRemainDuration(long data) {
        AppLogger.debug("onSuccess", duration + "  时长---" + data);

        if (duration > data) {
            //显示时长不足
            AppLogger.debug(TAG, "时长不够");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissPayResultDialog();
                    showOverDurationTip();
                }
            });
            return;
        }
        buildAndCreateOrder();
    }

    /**
     * Only ACTION_DOWN outside groupLayout is examined. A hit on the retry row or the share icon
     * is turned into a click and consumed, and every other touch returns false so scrolling goes
     * on.
     */
    private boolean onTouchContent(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppLogger.debug("Rawx:" + event.getRawX() + "--Rawy:" + event.getRawY(), "---touchX:" + event.getX() + "--touchY:" + binding.scrollView.getScrollY() + "=== " + event.getY());
            if (!isTouchInView(binding.groupLayout, event)) {
                if (isTouchInView(binding.actionLayout, event)) {
                    binding.actionLayout.performClick();
                    return true;
                } else if (isTouchInView(binding.shareIcon, event)) {
                    binding.shareIcon.performClick();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares raw screen coordinates with the view's on-screen rectangle, edges included. A view
     * at x 100 with width 50 accepts rawX from 100 to 150.
     */
    private boolean isTouchInView(View v, MotionEvent event) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        int x = location[0];
        int y = location[1];

        if (event.getRawX() < x) {
            return false;
        }

        if (event.getRawX() > (x + v.getWidth())) {
            return false;
        }

        if (event.getRawY() < y) {
            return false;
        }

        if (event.getRawY() > (y + v.getHeight())) {
            return false;
        }

        return true;
    }

    private static void onFooterClick(View view) {
    }

    /**
     * Message-only prompt; both listener methods are left empty.
     */
    protected void showOverDurationTip() {
        AccountLogoutHelper.getInstance().showMessageWithButton(ResourceUtils.getString(R.string.sorry_a1_over_duration), ResourceUtils.getString(R.string.invoice_know), new BaseDialog.DialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

            }
        });
    }

    /**
     * Besides the dialog, the bar is redrawn as failed at its current value. A lower value would
     * be ignored by renderProgress.
     */
    private void showOverDurationDialog() {
        BaseDialog dialog = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

            }
        });
        dialog.showWithButtons(getResources().getString(R.string.out_duration), getResources().getString(R.string.dialog_sure));
        dialog.setTitle(ResourceUtils.getString(R.string.tips));
        updateProgress(currentProgress, true);
    }

    /**
     * A new dialog is made on each call and replaces the reference that dismissPayResultDialog
     * closes.
     */
    private void showPayResultDialog() {
        payResultDialog = new PayResultDialog(this, fileId);
        payResultDialog.show();
    }

    /**
     * Built on first use. The return below stops a second show while the fragment is already
     * showing or added.
     */
    private void showMoreLanguageDialog() {
        if (languageDialog == null) {
            languageDialog = new AudioLanSelectBottomFragment(moreLanguages, "音频语言");
            languageDialog.setListener(position -> {
                onMoreLanguageClick(position);
            });
        }
        if (languageDialog != null && (languageDialog.isShowing() || languageDialog.isAdded())) {
            return;
        }
        languageDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Three return codes map to their own messages; any other code, including null, gets the
     * default upload error.
     */
    private void showUploadError(String code) {
        if ("000001".equals(code)) {
            binding.countText.setText(ResourceUtils.getString(R.string.error_000001));
        } else if ("200010".equals(code)) {
            binding.countText.setText(ResourceUtils.getString(R.string.error_200010));
        } else if ("200012".equals(code)) {
            binding.countText.setText(ResourceUtils.getString(R.string.error_200012));
        } else {
            binding.countText.setText(ResourceUtils.getString(R.string.upload_defaulterror));
        }

        showErrorText();
    }

    /**
     * One 800 ms sweep of backIcon from 0 to the screen width plus 168 dp (106 + 62), so it runs
     * off the right edge. Repeat count is 0; the end listener schedules the next sweep through
     * delayHandler instead.
     */
    private void playProgressAnimation() {
        binding.backIcon.setVisibility(View.VISIBLE);
        translateAnimator = ObjectAnimator.ofFloat(binding.backIcon, "translationX", 0, DisplayUtil.getScreenWidth(this) + DisplayUtil.dpToPx(this, 106 + 62));
        translateAnimator.setDuration(800);
        translateAnimator.setRepeatCount(0);
        translateAnimator.setRepeatMode(ValueAnimator.RESTART);
        translateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!animationCancelled) {
                    delayHandler.sendEmptyMessageDelayed(101, 1000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        translateAnimator.start();
    }

    /**
     * Stops the shine. When the completion animation starts, the blue bar takes the full screen
     * width and the remainder gets 0. When it ends, the submit button is enabled.
     */
    private void playCompleteAnimation() {
        stopProgressAnimation();
        binding.animationView.setVisibility(View.VISIBLE);
        binding.animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                binding.backIcon.setVisibility(View.GONE);
                binding.labelTwelve.setVisibility(View.GONE);
                int screenWidth = DisplayUtil.getScreenWidth(A1TransferTextActivity.this);
                progressParams = (RelativeLayout.LayoutParams) binding.separatorBottom.getLayoutParams();
                RelativeLayout.LayoutParams remainParams = (RelativeLayout.LayoutParams) binding.separatorTop.getLayoutParams();
                progressParams.width = screenWidth;
                remainParams.width = screenWidth - progressParams.width;
                binding.separatorBottom.setLayoutParams(progressParams);
                binding.separatorTop.setLayoutParams(remainParams);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.submitButton.setEnableWithAnimation(1.1F);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        binding.animationView.playAnimation();
    }

    /**
     * A failure shows the default upload error text; a normal update passes an empty message so
     * the error line stays as it is.
     */
    private void updateProgress(int progress, boolean failed) {
        renderProgress(progress, failed, failed ? ResourceUtils.getString(R.string.upload_defaulterror) : "");
    }

    /**
     * Draws the bar as progress percent of the card width; progress 40 on a 500 px card gives 200
     * px blue and 300 px remainder. All view changes are posted to the UI thread, so upload
     * callbacks may call this from any thread.
     */
    private synchronized void renderProgress(int progress, boolean failed, String message) {
        // This also drops failure reports below the current value. That is why the failure paths
        // pass currentProgress instead of 0.
        if (progress < currentProgress) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentProgress = progress;
                progressTotalWidth = binding.cardLayout.getWidth();
                progressParams = (RelativeLayout.LayoutParams) binding.separatorBottom.getLayoutParams();
                progressParams.width = (int) (progress / 100.0F * progressTotalWidth);
                RelativeLayout.LayoutParams remainParams = (RelativeLayout.LayoutParams) binding.separatorTop.getLayoutParams();
                binding.labelTwelve.setText(progress + "%");
                remainParams.width = progressTotalWidth - progressParams.width;
                if (!failed) {
                    binding.labelTwelve.setVisibility(View.VISIBLE);
                    if (binding.separatorBottom.getVisibility() == View.GONE) {
                        binding.separatorBottom.setVisibility(View.VISIBLE);
                    }
                    if (binding.separatorTop.getVisibility() == View.GONE) {
                        binding.separatorTop.setVisibility(View.VISIBLE);
                    }
                    binding.cardLayout.setBackgroundColor(ResourceUtils.getColor(R.color.color_5494FF));
                    binding.separatorBottom.setLayoutParams(progressParams);
                    binding.separatorTop.setLayoutParams(remainParams);
                    binding.actionLayout.setVisibility(View.GONE);
                    // Only messages other than the three status strings are copied into the error
                    // line.
                    if (message.length() != 0 && !ResourceUtils.getString(R.string.audio_uploadding).equals(message)
                            && !ResourceUtils.getString(R.string.audio_compute).equals(message)
                            && !ResourceUtils.getString(R.string.audio_complete).equals(message)) {
                        binding.countText.setText(message);
                    }
                    // At 100 the error line and percentage are hidden and a success event is
                    // reported, once for every call that reaches 100.
                    if (progress >= 100) {
                        AppLogger.debug(TAG, " 拿到了进度");
                        binding.countText.setText("");
                        if (binding.countText.getVisibility() == View.VISIBLE) {
                            hideErrorText();
                            binding.countText.setVisibility(View.GONE);
                        }
                        binding.labelTwelve.setVisibility(View.GONE);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "成功");
                        map.put("id", AccountManager.getInstance().getmUserid());
                        map.put("recfrom", recordInfo.recfrom());
                        IDataUtils.reportEventInModule("H09", "H090024", map);
                    } else {
                        binding.labelTwelve.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failure stops the shine, shows the message if one is given, reports the
                    // failure, greys the card and shows the retry row.
                    stopProgressAnimation();
                    AppLogger.debug(TAG, " 拿到了失败");
                    if (message.length() != 0) {
                        binding.countText.setText(message);
                        showErrorText();
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "失败");
                    map.put("id", AccountManager.getInstance().getmUserid());
                    map.put("recfrom", recordInfo.recfrom());
                    IDataUtils.reportEventInModule("H09", "H090024", map);
                    binding.separatorBottom.setVisibility(View.GONE);
                    binding.backIcon.setVisibility(View.GONE);
                    binding.separatorTop.setVisibility(View.GONE);
                    binding.cardLayout.setBackgroundColor(ResourceUtils.getColor(R.color.color_8c8c8c));
                    binding.labelTwelve.setVisibility(View.GONE);
                    binding.actionLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Keeps only keywords made entirely of Latin letters or CJK characters; an item with a digit
     * or space, such as "x9", is dropped. With no default hot word, the kept words become a new
     * one that is made the remote default. Otherwise they are appended, without removing
     * duplicates, to the default's list, and that is updated. Both successful paths clear the
     * record's cached hot word in both stores.
     */
    private void mergeHotWords(String hotWord, RecordInfo recordInfo) {
        List<String> keywords = TextHelper.splitKeywords(hotWord);
        String regex = "^[a-zA-Z\u4e00-\u9fa5]+$";
        Pattern pattern = Pattern.compile(regex);
        keywords.removeIf(item -> !pattern.matcher(item).matches());

        if (keywords.isEmpty()) {
            return;
        }
        HotWord hotWordInfo = HotWordManager.getInstance().getDefaultWord();
        if (hotWordInfo == null) {
            // 热词为空直接添加
            List<String> cacheKeyword = new ArrayList<>();
            if (!keywords.isEmpty()) {
                cacheKeyword.addAll(keywords);
            }
            String hotWordStr = String.join(",", cacheKeyword);
            HotWordManager.getInstance().addHotWord(hotWordStr, new HotWordManager.HotWordCallback() {
                @Override
                public void onKickedOut(String msg) {

                }

                @Override
                public void onAdded(HotWord hotWord) {
                    HotWordManager.getInstance().setRemoteDefaultAsync(hotWord, null);
                    binding.labelNine.setText(hotWord.getReversedKeywords());
                    app.data2.RecordManager.getInstance().updateHotWord(recordInfo.getFileId(), "");
                    RecordManager.getInstance().updateHotWord(recordInfo.getFileId(), "");
                }

                @Override
                public void onAddFailed(String code, String msg) {

                }
            });
        } else {
            List<String> keywordsOld = hotWordInfo.getKeyWordList();
            List<String> cacheKeyword = new ArrayList<>();
            if (!keywordsOld.isEmpty()) {
                cacheKeyword.addAll(keywordsOld);
            }

            if (!keywords.isEmpty()) {
                cacheKeyword.addAll(keywords);
            }
            String hotWordStr = String.join(",", cacheKeyword);
            HotWordManager.getInstance().updateHotWord(hotWordInfo.getId(), hotWordInfo.getKeywordName(), hotWordStr, new HotWordManager.UpdateCallback() {

                @Override
                public void onLoginInvalid(String msg) {

                }

                @Override
                public void onUpdated(String code, String msg, HotWord newHotWord) {
                    // Only the "000000" result updates the default word, the open dialog and the
                    // label; other results leave them unchanged.
                    if (code.equals("000000")) {
                        hotWordInfo.setKeyword(newHotWord.getKeyword());

                        HotWordManager.getInstance().updateDefaultWord(hotWordInfo);
                        if (keyWordDialog != null) {
                            keyWordDialog.setHotWords(hotWordInfo);
                        }
                        //清空热词缓存
                        RecordManager.getInstance().updateHotWord(recordInfo.getFileId(), "");
                        binding.labelNine.setText(hotWordInfo.getReversedKeywords());
                        app.data2.RecordManager.getInstance().updateHotWord(recordInfo.getFileId(), "");
                    }
                }
            });
        }
    }

    /**
     * Reports the picked language once the supported-language list has loaded. Nothing is reported
     * while no language is resolved.
     */
    private void reportLanguage() {
        if (selectedLanguage == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("language", selectedLanguage.getSn());
        map.put("id", AccountManager.getInstance().getmUserid());
        map.put("type", "机器");
        map.put("recfrom", recordInfo.recfrom());
        IDataUtils.reportEventInModule("H09", "H090023", map);
    }

    /**
     * The flag must be set before cancel(), because Animator.cancel() also calls onAnimationEnd,
     * which would otherwise post message 101 again and restart the loop.
     */
    private void stopProgressAnimation() {
        animationCancelled = true;
        if (delayHandler.hasMessages(101)) {
            delayHandler.removeMessages(101);
        }
        if (translateAnimator != null) {
            translateAnimator.cancel();
        }
    }

    /**
     * Draws a 2% sliver at once and starts the first shine sweep a second later.
     */
    private void startProgressAnimation() {
        renderProgress(2, false, ResourceUtils.getString(R.string.audio_uploadding));
        animationCancelled = false;
        delayHandler.sendEmptyMessageDelayed(101, 1000);
    }

    /**
     * Asks the server whether webFileId still exists. A missing file, or failure code "200030",
     * clears webFileId so startUpload sends no file id and a new upload starts. Other failures
     * retry at once: tries 1 and 2 retry, and the third resets retryCount and marks the upload
     * failed at 0.
     */
    @SuppressLint("CheckResult")
    private void checkUploadedFile() {
        SettingsFactory.newInstance().getBoolean("upload_in_wifi", true);

        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.makeCustomToast(getString(R.string.net_error), Toast.LENGTH_LONG).show();
            updateProgress(0, true);
            return;
        }

        List<FileDto> files = new ArrayList<>();
        FileDto dto = new FileDto();
        dto.setFileId(webFileId);
        files.add(dto);

        ElsaviaApiClient.getInstance().checkFiles(files).subscribe(new ResultCallback<FileCheckResults>() {
            @Override
            protected void onSuccess(FileCheckResults data) {
                if (data != null && data.getFileCheckResults() != null) {
                    // One file was sent, so only the first result is read.
                    FileCheckResultDtoEntity file = data.getFileCheckResults().get(0);
                    if (!file.isExits()) {
                        webFileId = "";
                    }
                }
                checkAndUpload();
            }

            @Override
            protected void onFailure(String code, String msg) {
                if ("200030".equals(code)) {
                    webFileId = "";
                    checkAndUpload();
                } else {
                    retryCount++;
                    if (retryCount >= 3) {
                        retryCount = 0;
                        updateProgress(0, true);
                    } else {
                        checkUploadedFile();
                    }
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                retryCount++;
                if (retryCount >= 3) {
                    retryCount = 0;
                    updateProgress(0, true);
                } else {
                    checkUploadedFile();
                }
            }
        });
    }

    /**
     * Sends the upload as request 2006 with name, path, net path and duration, plus the server
     * file id when one is known. Progress then arrives in onUploadProgress and the result in
     * onOperationResult; the bar starts at 0 and the 2% shine follows.
     */
    private void startUpload() {
        uploadFailed = false;
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.makeCustomToast(getString(R.string.net_error), Toast.LENGTH_LONG).show();
            updateProgress(0, true);
            return;
        }
        JSONObject param = new JSONObject();
        try {
            param.put("audioName", audioName);
            param.put("audioPath", filePath);
            param.put("audiouuid", uploadEntity.getUploadNetPath());
            param.put("fileDuration", duration);
            if (!StringUtils2.isEmpty(webFileId)) {
                param.put("fileId", webFileId);
            }
        } catch (Exception e) {
            AppLogger.error("", "buildParam", e);
        }
        requestNetWithProgress(2006, false, param.toString());
        renderProgress(0, false, ResourceUtils.getString(R.string.audio_uploadding));
        startProgressAnimation();
    }


    private void dismissPayResultDialog() {
        if (null != payResultDialog) {
            payResultDialog.dismiss();
        }
    }

    /**
     * Fails the upload at once without a path, file name or upload entity. With the wifi-only
     * setting (default true) off, or on WIFI, it uploads directly. On another connection it
     * uploads when the static appInitialized flag is set; otherwise files under 15 MB (integer MB,
     * so 14.9 MB counts as 14) go ahead, and larger ones open the cellular prompt. For example,
     * 20,000,000 bytes is 19 MB and opens the prompt.
     */
    private void checkAndUpload() {
        if (StringUtils2.isEmpty(filePath)
                || StringUtils2.isEmpty(fileName)
                || uploadEntity == null) {
            AppLogger.debug("---uploadFileCheck-----", "" + filePath);
            updateProgress(0, true);
            return;
        }

        boolean value = SettingsFactory.newInstance().getBoolean("upload_in_wifi", true);
        if (!value || "WIFI".equals(NetworkUtils.getNetworkType(this))) {
            startUpload();
        } else {
            if (NetworkUtils.isNetworkConnected()) {
                if (ElsaviaTjApplication.appInitialized) {
                    startUpload();
                } else {
                    int size = (int) (fileSize / 1024 / 1024);
                    if (size < 15) {
                        startUpload();
                    } else {
                        showNoWifiDialog();
                    }
                }
            } else {
                if (!AppConfig.networkToastDisabled)
                    ToastUtil.makeCustomToast(getString(R.string.net_error), Toast.LENGTH_LONG).show();
                updateProgress(0, true);
            }
        }
    }

    /**
     * 非wifi提示框
     */
    private void showNoWifiDialog() {
        // The prompt shows the file size. Cancel closes the activity, and Upload sets the static
        // appInitialized flag so later checks skip the prompt.
        String content = String.format(ResourceUtils.getString(R.string.no_wifi_upload_content),
                FileSizeUtils.formatFileSize(fileSize));
        Dialog dialog =
                new TjDialog.Builder(this)
                        .setTitle(ResourceUtils.getString(R.string.no_wifi_upload))
                        .setTitleBold(true)
                        .setCancelable(false)
                        .setMessageText(content)
                        .setLeftButton(ResourceUtils.getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                        .setRightButtonText(ResourceUtils.getString(R.string.upload),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        ElsaviaTjApplication.appInitialized = true;
                                        //不是仅在wifi下上传
                                        startUpload();
                                    }
                                })
                        .create();
        dialog.setCancelable(false);

        dialog.show();
    }

    private void showLanguageTip() {
        new TjDialog.Builder(this)
                .setTitle(ResourceUtils.getString(R.string.upload_lan))
                .setTitleBold(true)
                .setMessage(R.string.upload_lan_des)
                .setRightButtonText(ResourceUtils.getString(R.string.ok_iknow), null)
                .create()
                .show();
    }

    /**
     * Uploads the record's pictures. Finishing, whether successful or not, draws 100% and whitens
     * the submit text; an error draws a failure at 100 with its own message. Both updates are
     * posted to the UI thread.
     */
    private void uploadImages() {
        uploadManager.start(recordInfo.getFileId(), new ImageUploader.UploadCallback() {
            @Override
            public void onFinished(boolean success) {
                WzhLog.i("transfer_upload_image", String.format("上传图片结果，success?%b", success));
                A1TransferTextActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress(100, false);
                        binding.submitButton.setTextColor(getResources().getColor(R.color.white));
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                WzhLog.e("transfer_upload_image", String.format("上传图片出错，code:%d,message:%s", code, message));
                A1TransferTextActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        renderProgress(100, true, "上传图片出错");
                    }
                });
            }
        });
    }

    /**
     * Packs the order and file details into a FlowData report. The start time is the order's
     * establish time parsed as a long, or the current time when it is empty. An unparsable value
     * is logged and the start time is left unset.
     */
    private void reportFlowData(OrderDetailEntity orderDetail) {
        FlowData data = new FlowData();
        data.setActions(actions);
        data.setDefaultOrderType(orderType + "");
        data.setfileInfo(filePath);
        data.setFileType(audioType);
        data.setorderID(orderDetail.getOrderid());
        data.setOrignalLan(orderType + "");
        try {
            data.setStartTimeStamp(StringUtils2.isEmpty(orderDetail.getEstablishtime()) ? System.currentTimeMillis() : Long.parseLong(orderDetail.getEstablishtime()));
        } catch (Exception e) {
            AppLogger.warn("--错误的订单时间", "----", e);
        }
        data.setWfileid(webFileId);
        data.setOrdername(orderName);

        //数据埋点上报
        HashMap<String, String> map = new HashMap<>();
        map.put("actions", data.toString());
        AppLogger.debug("actions:" + data.toString().length(), data.toString());
        PageStatUtils.trackEvent(weakReference.get(), "FD03001", map);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Order matters: requestHash is set before any request, initView inflates the binding that
     * later steps use, the language row is filled before its adapter is attached, and the upload
     * starts only after listeners are in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IDataFlowPointManager.createFlowKey("FLOW6");

        loadLanguages();
        requestHash = hashCode();
        setNormalTheme();

        initView();
        initDefaultLanguage();
        initLanguageAdapter();
        initListeners();
        initUpload();
        // Registered here and unregistered in onDestroy so Event only receives requests for this
        // screen while it exists.
        EventBus.getDefault().register(this);
        requestSupportedLanguages();
        binding.labelSix.setText(getDurationText("-- : -- : --"));
        uploadManager = new ImageUploader();
    }

    /**
     * Stops the shine loop, drops pending handler messages, cancels the value animator and dialog,
     * cancels requests tagged with this activity's hash, unregisters from EventBus, flushes the
     * flow points and releases the image uploader.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopProgressAnimation();

        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }

        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }


        if (titleDialog != null && titleDialog.isShowing()) {
            titleDialog.dismiss();

        }
        TaskManager.getInstance().cancelRequest(hashCode());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        endFlow();
        uploadManager.release();
    }

    private void endFlow() {
        IDataFlowPointManager.flush();
        IDataFlowPointManager.clear();
    }

    /**
     * msgPoll re-requests the duration only while the activity is alive and not finishing, so
     * pending polls stop with the screen.
     */
    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case msgReset:
                checkingRemain = false;
                break;
            case msgPoll:
                if (weakReference.get() != null && !weakReference.get().isFinishing()) {
                    pendingRequestId = requestNet(
                            2013,
                            false, buildDurationParam());
                }
                break;
            case msgSubmit:
                startUpload();
                break;
        }
    }

    /**
     * Loads the supported languages (7011). Both outcomes post message -1 to mHandler. An error
     * shows a toast and closes the screen. A result stores the list and rebuilds the language row
     * on the UI thread while keeping the current language type.
     */
    private void requestSupportedLanguages() {
        JSONObject param = new JSONObject();
        try {
            param.put("requestUrl", "https://www.service.example/AppAdaptService/v1/parrotA1/supportedLanguages?type=A1NonRealtime");
        } catch (Exception e) {
        }
        requestNet(7011, true,
                param.toString(), new BaseLanguagesCallback() {
                    @Override
                    public void onError(String code, String msg) {
                        WzhLog.i(TAG, String.format("onFailure---code:%s;msg:%s", code, msg));
                        mHandler.sendEmptyMessage(-1);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.except), Toast.LENGTH_SHORT)
                                        .show();
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(SupportedLanguagesListEntity resp) {
                        mHandler.sendEmptyMessage(-1);
                        WzhLog.i(TAG, "onSuccess---");
                        if (null != resp) {
                            supportedLanguages = resp.getList();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // initLanguages returns true in every case, so the language is
                                    // reported after each successful load.
                                    if (initLanguages(selectedLanguage == null ? null : selectedLanguage.getLgType())) {
                                        reportLanguage();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onResult(int code, OperationResult result, int requestType) {
                        A1TransferTextActivity.this.onResultAction(code, result, requestType);
                    }
                }

        );
    }

    /**
     * Posts the order. The response is turned into JSON with Gson and parsed into an order detail,
     * and a null result is treated as failure. Failure codes pick their toast, except "800079",
     * which resets the language row to the default without a toast. The subscription is added to
     * mCompDisposable.
     */
    private void createOrder(AudioOrderRequestBean bean) {
        Disposable disposable = ElsaviaApiClient.getInstance().submitAudioOrder(bean).subscribe(new ResultCallback<Object>() {
            @Override
            protected void onSuccess(Object resp) {
                OrderDetailEntity orderDetail = ResultParseHelper.parseOrderDetailDefault(new Gson().toJson(resp));
                if (orderDetail == null) {
                    dismissPayResultDialog();
                    ToastUtil.showShortTextToast(getString(R.string.settlement_error_try_again));
                    return;
                }
                onOrderSuccess(orderDetail);

                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "6", "F6_005",
                        "a1订单创建成功 ", orderDetail.getOrderid() + "  user:" + AccountManager.getInstance().getmUserid(), false,
                        System.currentTimeMillis());
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "6", "F6_005",
                        orderDetail.toString(), "user:" + AccountManager.getInstance().getmUserid(), true
                        , System.currentTimeMillis());
            }

            @Override
            protected void onFailure(String code, String msg) {
                dismissPayResultDialog();
                if ("200025".equals(code)) {
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.non_a1_user), Toast.LENGTH_SHORT).show();
                } else if ("200026".equals(code)) {
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.a1_transfer_time_non), Toast.LENGTH_SHORT).show();
                } else if ("800079".equals(code)) {
                    initLanguages(null);
                } else if ("200028".equals(code)) {
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.a1_order_transfer_except), Toast.LENGTH_SHORT).show();
                } else if ("300010".equals(code)) {
                    ToastUtil.showShortTextToast(ResourceUtils.getString(R.string.txt_transfer_max_count_tip));
                } else {
                    ToastUtil.showShortTextToast(getString(R.string.settlement_error_try_again));
                }

            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                dismissPayResultDialog();
                ToastUtil.showShortTextToast(getString(R.string.settlement_error_try_again));
            }
        });
        mCompDisposable.add(disposable);
    }

    /**
     * Builds the request on the io scheduler and hands it to createOrder from that thread; the
     * observer's error and completion handlers do nothing.
     */
    private void buildAndCreateOrder() {
        Observable.create((ObservableEmitter<AudioOrderRequestBean> emitter) -> {
            buildOrderRequest(emitter);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Observer<AudioOrderRequestBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(AudioOrderRequestBean audioOrderRequestBean) {
                createOrder(audioOrderRequestBean);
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
     * Assembles the order request: name, folder, language, optional SMS phone, field and hot
     * words, then one file map with the net path, server file id, marks and source tags. Pictures
     * are attached only with a server file id and a non-empty local file, and at most 50 go in
     * query order, so 60 qualifying pictures send the first 50. An exception inside the try is
     * logged and the partly filled request is still emitted.
     */
    private void buildOrderRequest(ObservableEmitter<AudioOrderRequestBean> emitter) throws Exception {
        String mOrderName = binding.searchEdit.getText().toString();
        if (TextUtils.isEmpty(mOrderName)) {
            mOrderName = orderName;
        }
        AudioOrderRequestBean audioOrderRequest = new AudioOrderRequestBean();
        IDataUtils.bindUserId();
        try {
            audioOrderRequest.setOrderType("1");
            if (null != supportedLanguages && selectedSourceIndex >= 0 && selectedSourceIndex < supportedLanguages.size()) {
                supportedLanguages.get(selectedSourceIndex).getSourceAbbr();
            }

            audioOrderRequest.setFolderId(FolderManager.getFolderIdOf(recordInfo));

            audioOrderRequest.setLanguage(selectedLanguage.getScar());
            audioOrderRequest.setLanguageType(selectedLanguage.getLgType());

            audioOrderRequest.setOrderName(mOrderName);
            // The SMS phone is the account user name, not the text in inputEdit.
            audioOrderRequest.setNeedSms(binding.emptyIcon.isSelected() ? "1" : "0");
            if (binding.emptyIcon.isSelected()) {
                audioOrderRequest.setSmsPhone(AccountManager.getInstance().getmUserName());
            }
            if (!StringUtils2.isEmpty(professionalField)) {
                audioOrderRequest.setProfessionalField(professionalField);
            }

            // Hot words come from the label text and are sent only when it is not blank.
            if (binding.labelNine.getText().toString().trim().length() > 0) {
                audioOrderRequest.setHotWords(binding.labelNine.getText().toString());
            }
            Map<String, Object> map = new HashMap<>();
            map.put("file", uploadEntity.getUploadNetPath());
            if (HotWordManager.getInstance().getDefaultWord() != null) {
                map.put("keywordsId", HotWordManager.getInstance().getDefaultWord().getId());
            }
            map.put("fileId", webFileId);
            map.put("fileName", mOrderName);

            if (recordInfo != null) {
                // Marks and notes for the local file id are merged and sent as two parallel lists.
                RecordMarkData markData = RecordMarkOrderDataMerger.createDefault().mergeAllMarks(fileId);
                map.put("markPoints", markData.getTimestamps());
                map.put("suijiList", markData.getMarks());
            }
            if (!TextUtils.isEmpty(audioType) && "7".equals(audioType))
                map.put("audioFrom", "B1");

            if (!TextUtils.isEmpty(audioType) && "8".equals(audioType))
                map.put("audioFrom", "H1");

            if (!TextUtils.isEmpty(audioType) && "9".equals(audioType))
                map.put("audioFrom", "H1 Pro");

            map.put("fileFrom", "client");

            ((List) audioOrderRequest.getFiles()).add(map);
            //设置图片信息
            Collection<ImageData> imageDatas = PictureDataManager.getInstance().queryPictures(fileId);
            if (imageDatas != null && imageDatas.size() > 0) {
                for (ImageData imageData : imageDatas) {
                    String serverFileId = imageData.getServerFileId();

                    if (TextUtils.isEmpty(serverFileId)) {
                        continue;
                    }

                    File imageFile = new File(imageData.getImagePath());
                    if (!imageFile.exists() || imageFile.length() == 0) {
                        continue;
                    }
                    AudioOrderRequestBean.ImageBean image = new AudioOrderRequestBean.ImageBean();
                    image.setFileId(serverFileId);
                    image.setTimeOffset(imageData.getTimeStamp());
                    image.setWidth(imageData.getImageW());
                    image.setHeight(imageData.getImageH());

                    audioOrderRequest.getImages().add(image);
                    if (audioOrderRequest.getImages().size() == 50) {
                        break;
                    }
                }
            }

        } catch (Exception e) {
            AppLogger.error("", "buildParam", e);
        }
        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "6", "F6_004",
                audioOrderRequest.toString(), "user:" + AccountManager.getInstance().getmUserid(), false, System.currentTimeMillis());
        emitter.onNext(audioOrderRequest);
    }


    private void startImageUpload() {
        uploadImages();
    }

    /**
     * Logs a flow point, opens the quota dialog and requests the remaining quota (7009). An error
     * closes the dialog and shows the retry toast; a result is compared with the record's duration
     * in checkRemainDuration.
     */
    private void checkRemain() {
        JSONObject param = new JSONObject();
        try {
            param.put("requestUrl", "https://www.service.example/AppAdaptService/v1/parrotA1Gift/remain");
        } catch (Exception e) {
        }

        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "6", "F6_002",
                param.toString(), "user:" + AccountManager.getInstance().getmUserid(), false, System.currentTimeMillis());
        showPayResultDialog();
        requestNet(7009, false, param.toString(), new GiftResultCallback() {

            @Override
            public void onError(String code, String msg) {
                dismissPayResultDialog();
                AppLogger.debug("onFailure", "---" + msg);
                mHandler.sendEmptyMessage(-1);

                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "6", "F6_003",
                        "获取a1剩余时长失败", "user:" + AccountManager.getInstance().getmUserid(), true, System.currentTimeMillis());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ToastUtil.showShortTextToast(getString(R.string.settlement_error_try_again));
                    }
                });
            }

            @Override
            public void onGift(ParrotA1GiftEntity entity) {
                AppLogger.debug("onSuccess", "---");
                if (entity != null) {
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "6", "F6_003", entity.toString(),
                            "user:" + AccountManager.getInstance().getmUserid(), false, System.currentTimeMillis());
                    checkRemainDuration(entity.getTranscriptDuration());
                }

            }

            @Override
            public void onResult(int code, OperationResult result, int requestType) {
                onResultAction(code, result, requestType);
            }
        });
    }

    /**
     * Dispatches request results by type. -111 marks a failed duration calculation for an uploaded
     * but not yet computed file. 2013 is the duration poll: status 0 or 1 polls again after 3 s, 2
     * completes, and anything else fails. 2006 is the upload result, and 2007 is an order created
     * through requestNet.
     */
    @Override
    public void onOperationResult(int code, OperationResult mBaseEntity, int requestType) {

        BaseEntity resp = (BaseEntity) mBaseEntity;
        String msg = "";
        int status;
        switch (requestType) {
            case -111:
                AppLogger.debug("进入失败--", "===" + pendingRequestId);
                if (!computed && "1".equals(uploadEntity.getUploadStatus())) {
                    renderProgress(100, true, ResourceUtils.getString(R.string.upload_computeerror));
                    uploadFailed = true;
                }
                break;
            case 2013:
                if (resp != null) {
                    GetAudioDurationEntity data = (GetAudioDurationEntity) mBaseEntity;
                    status = data.getStatus();
                    if (data.getRetCode().equals("000000")) {
                        switch (status) {
                            case 0:
                            case 1:
                                // 仍在计算时长，稍后再次查询
                                mHandler.sendEmptyMessageDelayed(msgPoll, 3000);
                                break;
                            case 2:
                                uploadFailed = false;
                                // The locally known duration is kept when the upload entity holds
                                // none.
                                if (uploadEntity.getDuration() == 0) {
                                    uploadEntity.setDuration(duration);
                                }
                                // Order here: the completion animation, then the image upload, and
                                // computed is set last; submitTransfer reads computed.
                                playCompleteAnimation();
                                startImageUpload();
                                computed = true;
                                break;
                            default:
                                uploadFailed = true;
                                renderProgress(100, true, ResourceUtils.getString(R.string.upload_computeerror));
                                break;
                        }
                    } else {
                        uploadFailed = true;
                        renderProgress(100, true, ResourceUtils.getString(R.string.upload_computeerror));
                        // Any non-success code fails the bar, and "200034" also opens the
                        // out-of-duration dialog.
                        if ("200034".equals(data.getRetCode())) {
                            showOverDurationDialog();
                        }
                    }
                }
                break;
            case 2006:
                if (resp != null) {
                    AppLogger.debug("code", "---" + resp.getRetCode());
                    String retCode = resp.getRetCode();
                    if ("000000".equals(retCode) && mBaseEntity instanceof UploadAudioRespEntity) {
                        AppLogger.debug("111", "---");
                        onUploadResult((UploadAudioRespEntity) mBaseEntity);
                    } else if ("200008".equals(retCode)) {
                        IDataUtils.reportTrackingEvent("XN", "XNAF001", "type", recordInfo != null ? recordInfo.getOrigin() + "" : msg, "fileName",
                                recordInfo.getPath(), "fail", "200008");
                        AppLogger.debug("222", "---");
                        updateProgress(currentProgress, true);
                        binding.actionLayout.setVisibility(View.VISIBLE);
                    } else if (!"999997".equals(retCode) && !"100003".equals(retCode)) {
                        AppLogger.debug("444", "---" + resp.getRetCode());
                        if ("200007".equals(resp.getRetCode())) {
                            //上传成功但是状态不同步
                            updateProgress(99, false);
                            // No 2013 request is sent on this path, so computed stays false, and
                            // uploadImages later draws 100.
                            startImageUpload();
                            IDataUtils.reportTrackingEvent("XN", "XNAF001", "type", recordInfo != null ? recordInfo.getOrigin() + "" : msg, "fileName",
                                    recordInfo.getPath(), "fail", "200007");
                            return;
                        }
                        if (!AppConfig.networkToastDisabled)
                            ToastUtil.makeCustomToast(getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                        updateProgress(currentProgress, true);
                        binding.actionLayout.setVisibility(View.VISIBLE);
                        showUploadError(resp.getRetCode());
                        IDataUtils.reportTrackingEvent("XN", "XNAF001", "type", recordInfo != null ? recordInfo.getOrigin() + "" : msg, "fileName",
                                recordInfo.getPath(), "fail", "网络不稳");
                    }
                } else {
                    AppLogger.debug("555", "---");
                    if (!AppConfig.networkToastDisabled)
                        ToastUtil.makeCustomToast(getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    binding.actionLayout.setVisibility(View.VISIBLE);
                    updateProgress(currentProgress, true);
                    showUploadError(null);
                    IDataUtils.reportTrackingEvent("XN", "XNAF001", "type", recordInfo != null ? recordInfo.getOrigin() + "" : msg, "fileName",
                            recordInfo.getPath(), "fail", "网络不稳");
                }

                break;
            case 2007:
                // Any other result closes the quota dialog and reports the order event with an
                // empty order id before choosing a toast.
                if ("000000".equals(resp.getRetCode()) && mBaseEntity instanceof OrderDetailEntity) {
                    OrderDetailEntity orderDetail = (OrderDetailEntity) mBaseEntity;
                    if ("2".equals(createOrderMode)) {
                        ToastUtil.makeCustomToast(getResources().getString(R.string.create_order_check), Toast.LENGTH_SHORT).show();
                    }
                    onOrderSuccess(orderDetail);
                } else {
                    dismissPayResultDialog();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", AccountManager.getInstance().getmUserid());
                    map.put("FID", fileId);
                    map.put("language", languageName);
                    map.put("type", "机器");
                    map.put("recfrom", recordInfo.recfrom());
                    map.put("orderId", "");
                    IDataUtils.reportEventInModule("H09", "H090025", map);

                    String mBaseErrEntity = getResources().getString(R.string.create_order_fail);
                    // "100011" shows the phone error and returns, skipping the generic retry
                    // toast.
                    if (resp.getRetCode() != null && "100011".equals(resp.getRetCode())) {
                        mBaseErrEntity = ResourceUtils.getString(R.string.error_phone);
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.error_phone), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ToastUtil.showShortTextToast(getString(R.string.settlement_error_try_again));
                }
                break;
        }


    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchPos[0] = (int) event.getX();
        return false;
    }

    /**
     * The percentage is truncated (42.7 becomes 42) and goes through the same forward-only check
     * as every other progress update.
     */
    @Override
    public void onUploadProgress(float progress) {
        super.onUploadProgress(progress);
        renderProgress((int) (progress), false, ResourceUtils.getString(R.string.audio_uploadding));
    }

    /**
     * The dialog and its listener are made once and dropped in onDismissed, so the next opening
     * builds them again. Apply joins the kept keywords with newly typed ones split by TextHelper:
     * with no hot word it creates one and makes it the remote default, otherwise it updates the
     * existing one. Delete removes one entry by index and updates.
     */
    private void showKeyWordDialog() {
        HotWord defaultWord = HotWordManager.getInstance().getDefaultWord();
        if (keyWordDialog == null) {
            keyWordDialog = new KeyWordBottomDialog();
            keyWordDialog.setOnKeywordListener(new KeyWordBottomDialog.OnKeywordActionListener() {

                @Override
                public void onApply(HotWord hotWord, List<String> editKeywords, String keywords) {
                    //添加热词，
                    List<String> cacheKeyword = new ArrayList<>();
                    if (!editKeywords.isEmpty()) {
                        cacheKeyword.addAll(editKeywords);
                    }
                    List<String> extraKeywords = TextHelper.splitKeywords(keywords);
                    if (!extraKeywords.isEmpty()) {
                        cacheKeyword.addAll(extraKeywords);

                    }
                    String hotWordStr = String.join(",", cacheKeyword);
                    if (hotWord == null) {
                        //hotWord为空, 直接创建一个新的热词
                        HotWordManager.getInstance().addHotWord(hotWordStr, new HotWordManager.HotWordCallback() {
                            @Override
                            public void onKickedOut(String msg) {

                            }

                            @Override
                            public void onAdded(HotWord newCreateHotWord) {
                                if (keyWordDialog != null) {
                                    keyWordDialog.setHotWords(newCreateHotWord);
                                }
                                HotWordManager.getInstance().setRemoteDefaultAsync(newCreateHotWord, null);
                                // The label shows the locally joined string, which replaces
                                // whatever keyword text the server returned.
                                newCreateHotWord.setKeyword(hotWordStr);
                                binding.labelNine.setText(newCreateHotWord.getReversedKeywords());
                            }

                            @Override
                            public void onAddFailed(String code, String msg) {
                                ToastUtil.showShortTextToast(msg);
                            }
                        });
                    } else {
                        HotWordManager.getInstance().updateHotWord(hotWord.getId(), hotWord.getKeywordName(), hotWordStr, new HotWordManager.UpdateCallback() {

                            @Override
                            public void onLoginInvalid(String msg) {

                            }

                            @Override
                            public void onUpdated(String code, String msg, HotWord newHotWord) {
                                if (code.equals("000000")) {
                                    hotWord.setKeyword(newHotWord.getKeyword());

                                    if (keyWordDialog != null) {
                                        keyWordDialog.setHotWords(hotWord);
                                    }
                                    HotWordManager.getInstance().updateDefaultWord(hotWord);
                                    hotWord.setKeyword(hotWordStr);
                                    binding.labelNine.setText(hotWord.getReversedKeywords());
                                } else {
                                    ToastUtil.showShortTextToast(msg);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onDismissed(boolean isManual) {
                    keyWordDialog = null;
                }

                @Override
                public void onDelete(HotWord hotWord, List<String> editKeywords, int index) {
                    //删除热词
                    List<String> cacheKeyword = new ArrayList<>();
                    if (!editKeywords.isEmpty()) {
                        cacheKeyword.addAll(editKeywords);
                    }
                    // index must be a valid position in editKeywords, because List.remove(int)
                    // throws otherwise.
                    cacheKeyword.remove(index);
                    String hotWordStr = String.join(",", cacheKeyword);


                    HotWordManager.getInstance().updateHotWord(hotWord.getId(), hotWord.getKeywordName(), hotWordStr, new HotWordManager.UpdateCallback() {

                        @Override
                        public void onLoginInvalid(String msg) {

                        }

                        @Override
                        public void onUpdated(String code, String msg, HotWord newHotWord) {
                            if (code.equals("000000")) {
                                hotWord.setKeyword(newHotWord.getKeyword());
                                HotWordManager.getInstance().updateDefaultWord(hotWord);
                                if (keyWordDialog != null) {
                                    keyWordDialog.setHotWords(hotWord, true);
                                }
                                hotWord.setKeyword(hotWordStr);
                                binding.labelNine.setText(hotWord.getReversedKeywords());
                            } else {
                                ToastUtil.showShortTextToast(msg);
                            }
                        }
                    });
                }
            });
        }

        // The early return stops a second show while the dialog is visible or still attached; the
        // default word is refreshed before each show.
        if (keyWordDialog.isShowing() || keyWordDialog.isAdded()) return;
        keyWordDialog.setHotWords(defaultWord);
        keyWordDialog.show(getSupportFragmentManager(), "keyWord");
    }

    /**
     * Needs an upload entity, a connection and a finished upload. A missing duration calculation
     * only warns and does not stop the submit. With notifications on, the phone field must not be
     * blank. The quota check then starts unless one is already running.
     */
    private void submitTransfer() {
        if (uploadEntity == null) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.makeCustomToast(getString(R.string.net_error), Toast.LENGTH_LONG).show();
            return;
        }
        if (!uploadEntity.getUploadStatus().equals("1")) {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.uploading_desc), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!computed) {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.uploading_desc2), Toast.LENGTH_SHORT).show();
        }
        if (binding.emptyIcon.isSelected() && TextUtils.isEmpty(binding.inputEdit.getText().toString().trim())) {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.error_phone_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!checkingRemain) {
            checkRemain();
        }
    }

    /**
     * Drops events after destruction and events from other screens, matched by requestHash. Only
     * requests of type 2007 are forwarded to the report.
     */
    @Subscribe
    public void Event(IdataRequestBean request) {
        if (isDestroyed() || isFinishing() || request == null) return;
        if (requestHash != request.getHashCode()) return;
        AppLogger.info("transfertextex", "&&&&&" + request.getResponstr());
        if (request.getRequestType() == 2007) {
            IDataUtils.reportRequestBean(request);
        }
    }

    private void setNormalTheme() {
        StatusBarUtils.setLightMode(this, true);
        StatusBarUtils.setTransparent(this);
    }

    @Override
    public void onClick(View v) {

        // Any open custom toast is cancelled first so the next message replaces it at once.
        ToastUtil.cancelCustomToast();
        if (v.getId() == R.id.iv_data_protect) {
            openDataProtection();
        } else if (v.getId() == R.id.transtxt_switch_notify) {
            hideKeyboard();
            // Toggles the notification switch, indents the label by 15 px when on, and pre-fills
            // the phone field with the account user name.
            binding.emptyIcon.setSelected(!binding.emptyIcon.isSelected());
            binding.labelOne.setPadding(binding.emptyIcon.isSelected() ? 15 : 0, 0, 0, 0);
            if (binding.emptyIcon.isSelected()) {
                binding.inputEdit.setText(AccountManager.getInstance().getmUserName());
            }
        } else if (v.getId() == R.id.fee_standard) {
            if (isFastDoubleClick())
                return;
            Intent intent = new Intent(this, HelpCenterWebActivity.class);
            intent.putExtra("intent_type_webview_type", "intent_type_webview_help_two");
            startActivity(intent);
        } else if (v.getId() == R.id.icon_question_mark) {
            if (isFastDoubleClick())
                return;
            Intent intent = new Intent(this, HelpCenterWebActivity.class);
            intent.putExtra("intent_type_webview_type", "intent_type_webview_help_two");
            startActivity(intent);
        } else if (v.getId() == R.id.apply_trans) {
            //点击立即转写按钮
            HashMap<String, String> map = new HashMap<>();
            map.put("id", AccountManager.getInstance().getmUserid());
            map.put("from", fromName);
            map.put("recfrom", recordInfo.recfrom());
            IDataUtils.reportEventInModule("H09", "H090008", map);

            // The click event is reported before the two-second check, so rejected rapid taps are
            // counted too.
            if (isLastIn2Second()) {
                return;
            }

            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "6", "F6_001",
                    "点击了立即转写", "user:" + AccountManager.getInstance().getmUserid(), false, System.currentTimeMillis());


            // An unselected button never submits. It shows the reason (no network, failed upload,
            // upload in progress, duration not computed), and an over-length upload opens the
            // duration dialog.
            if (!binding.submitButton.isSelected()) {
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtil.makeCustomToast(getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    return;
                }
                if (uploadEntity != null) {
                    if (uploadFailed) {
                        ToastUtil.showShortTextToast(getString(R.string.up_error_please_upload_again));
                        return;
                    }
                    if (!uploadEntity.getUploadStatus().equals("1")) {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.uploading_desc), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!computed) {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.uploading_desc2), Toast.LENGTH_SHORT).show();
                    }

                    if (uploadEntity.getDuration() <= maxDuration) {
                        return;
                    }
                    showOverDurationDialog();
                }

            } else if (!uploadFailed) {
                // The selected button submits unless the last upload or calculation failed.
                submitTransfer();
            }
        } else if (v.getId() == R.id.layout_trans_area) {
            if (isFastDoubleClick())
                return;
            if (areaFragment == null) {
                areaFragment = new TransferAreaFragment(areaItems);
                areaFragment.setItemClickListener(new TransferAreaFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {

                        // A negative index, or an item that is no longer selected, resets the
                        // label to the prompt and clears professionalField.
                        if (index >= 0) {
                            if (areaItems.get(index).isSelected()) {
                                binding.labelTwo.setText(areaItems.get(index).getName());
                                binding.labelTwo.setTextColor(ResourceUtils.getColor(R.color.color_47494D));
                                professionalField = AppConfig.PROFESSIONAL_FIELDS.get(areaItems.get(index).getName());
                            } else {
                                binding.labelTwo.setText("请选择");
                                binding.labelTwo.setTextColor(ResourceUtils.getColor(R.color.color_ACB2BF));
                                professionalField = "";
                            }
                        } else {
                            binding.labelTwo.setText("请选择");
                            binding.labelTwo.setTextColor(ResourceUtils.getColor(R.color.color_ACB2BF));
                            professionalField = "";
                        }
                        selectedAreaIndex = index;
                    }
                });
            }
            if (!areaFragment.isAdded()) {
                areaFragment.show(getSupportFragmentManager(), "area");
                // The previous choice is set right after show so the reopened dialog marks it.
                areaFragment.setSelectedIndex(selectedAreaIndex);
            }
        } else if (v.getId() == R.id.layout_trans_hotkeyword) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "机器");
            map.put("isHW", "是");
            map.put("isReTrans", "否");
            IDataUtils.reportEventInModule("H03", "H030028", map);
            showKeyWordDialog();
        } else if (v.getId() == R.id.btn_transtxt_reupload) {


            //执行上传 首先判断能否功能按钮已经隐藏
            if (isFastDoubleClick())
                return;
            // Retrying is allowed only while the retry row is visible, which happens only after a
            // failure path shows it.
            if (binding.actionLayout.getVisibility() != View.VISIBLE) {
                AppLogger.debug(TAG, " 重新上传按钮不可见");
                return;
            }

            hideErrorText();
            binding.actionLayout.setVisibility(View.GONE);
            binding.labelTwelve.setVisibility(View.VISIBLE);
            binding.cardLayout.setBackgroundColor(ResourceUtils.getColor(R.color.color_5494FF));
            binding.separatorBottom.setBackgroundColor(ResourceUtils.getColor(R.color.color_2A79FF));
            binding.countText.setText("");

            // currentProgress and retryCount go back to zero so the forward-only guard and the
            // three-try limit start over for this attempt. The bar is then redrawn at 0 and
            // computed is cleared, so submitting waits for a new duration calculation.
            currentProgress = 0;
            retryCount = 0;
            renderProgress(0, false, ResourceUtils.getString(R.string.audio_uploadding));
            computed = false;
            // As in initUpload, a record without a server id uploads again at once, and one with
            // an id is checked on the server first.
            if (TextUtils.isEmpty(webFileId)) {
                //还没有上传
                checkAndUpload();
            } else {
                checkUploadedFile();
            }
        }
    }

    /**
     * Hiding the error line shrinks the divider to 79 dp; showErrorText grows it to 106 dp.
     */
    private void hideErrorText() {
        if (binding.countText.getVisibility() == View.VISIBLE) {
            binding.countText.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = binding.divider.getLayoutParams();
            params.height = DisplayUtil.dpToPx(this, 79);
            binding.divider.setLayoutParams(params);
        }
    }

    /**
     * Showing an error also stops the shine loop, so no sweep runs over a failed bar.
     */
    private void showErrorText() {
        stopProgressAnimation();
        if (binding.countText.getVisibility() == View.GONE) {
            binding.countText.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = binding.divider.getLayoutParams();
            params.height = DisplayUtil.dpToPx(this, 106);
            binding.divider.setLayoutParams(params);
        }
    }

    public void hideKeyboard() {
        // peekDecorView returns null before the window has a decor view, and then there is no
        // keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }


}
