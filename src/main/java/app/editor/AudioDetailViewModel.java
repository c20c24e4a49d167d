package app.editor;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.audio.ai.AiResultParser;
import com.elsavia.tjapp.audio.ai.AiTaskResult;
import com.elsavia.tjapp.audio.ai.ChapterItem;
import com.elsavia.tjapp.audio.ai.TaskInfoUtils;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.customui.recordlayout.RecordFileReader;
import com.elsavia.tjapp.customui.recordlayout.RecordLoadResult;
import com.elsavia.tjapp.customui.recordlayout.RecordPoint;
import com.elsavia.tjapp.entity.AudioInfoConfig;
import com.elsavia.tjapp.entity.DenoiseStatus;
import com.elsavia.tjapp.entity.EffectiveRightsBean;
import com.elsavia.tjapp.entity.IntelligentSearchIndexBean;
import com.elsavia.tjapp.entity.RequestParagraphEntity;
import com.elsavia.tjapp.entity.RequestShareParagraphResult;
import com.elsavia.tjapp.entity.ResponseParagraphShareEntity;
import com.elsavia.tjapp.entity.ResponseTransferResult;
import com.elsavia.tjapp.entity.ResponseTransferResultEntity;
import com.elsavia.tjapp.entity.RspImage;
import com.elsavia.tjapp.entity.RspPrg;
import com.elsavia.tjapp.entity.RspPw;
import com.elsavia.tjapp.entity.RspStyle;
import com.elsavia.tjapp.entity.ShareSaveConfig;
import com.elsavia.tjapp.entity.SmartRefreshBean;
import com.elsavia.tjapp.entity.Speaker;
import com.elsavia.tjapp.entity.ai.ImageTextMinutesBean;
import com.elsavia.tjapp.entity.ai.QueryAITasksRequest;
import com.elsavia.tjapp.entity.ai.QueryAITasksRequestValidator;
import com.elsavia.tjapp.entity.ai.TaskInfo;
import com.elsavia.tjapp.entity.request.CorrectRequestBean;
import com.elsavia.tjapp.entity.request.IncrementReqEntity;
import com.elsavia.tjapp.entity.request.ReTransReqEntity;
import com.elsavia.tjapp.entity.response.AudioLinkBean;
import com.elsavia.tjapp.entity.response.AudioSmartTitleBean;
import com.elsavia.tjapp.entity.response.IncrementResultEntity;
import com.elsavia.tjapp.entity.response.IncrementTranslateSaveRequest;
import com.elsavia.tjapp.entity.response.IncrementTranslateSaveResponse;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.Paragraph;
import com.elsavia.tjapp.entity.response.ParagraphIncreTranslateReponse;
import com.elsavia.tjapp.entity.response.ParagraphIncreTranslateRequest;
import com.elsavia.tjapp.entity.response.Sentence;
import com.elsavia.tjapp.entity.response.ToManualResEntity;
import com.elsavia.tjapp.entity.response.TranslateParagraph;
import com.elsavia.tjapp.entity.response.TranslateResultResponse;
import com.elsavia.tjapp.entity.response.TranslationSaveRequest;
import com.elsavia.tjapp.greendao.gen.RecordInfoDao;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.DiffUtils;
import com.elsavia.tjapp.utils.JsonUtils;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.iflytek.common.log.WzhLog;
import com.iflytek.common.utils.StringUtils;

import app.cache.RecordInfoManager;
import app.filelist.RecordManager;
import log.AppLogger;
import app.net.ProgressResponseBody;
import app.parse.ResultParseHelper;
import app.crypto.Md5Utils;
import app.upload.UploadApi;

import scheduler.AndroidSchedulers;
import ioscheduler.IoScheduler;
import functions.ResultConsumer;
import functions.Function2;
import reactive.Observable;
import reactive.ObservableEmitter;
import reactive.ObservableOnSubscribe;
import reactive.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class AudioDetailViewModel extends BaseViewModel2<ExportDetailView> {
    /**
     * Message code for translation polling; mHandler passes obj as the audio id and arg1 as the
     * language value to queryTranslationResult.
     */
    public static final int MSG_TRANS_RESULT = 10201;
    /**
     * Message code for smart title polling; obj carries a SmartRefreshBean with the audio id and
     * file source for the next pollSmartTitle call.
     */
    private final static int MSG_GET_SMART_TITLE = 10202;
    /**
     * Message code for AI minutes polling; arg1 holds the requestId current when the message was
     * queued and obj an AiMinutesRequest, and the handler ignores the message once requestId has
     * moved on.
     */
    public static final int MSG_DETAIL_AI_MINUTES_PREVIEW = 10203;
    /**
     * Interval used by keepTextMinutesLoading after an error: 5 seconds, turned into 5000 ms
     * through TimeUnit.
     */
    private static final int NETWORK_RETRY_INTERVAL_SECONDS = 5;
    /**
     * Once a poll's retry count reaches 24, scheduleAiMinutesRetry stops increasing it and polls
     * through scheduleTextMinutesPoll with the count unchanged, so polling goes on every 5 seconds
     * without the count growing past 24.
     */
    private static final int MAX_AI_MINUTES_RETRY_COUNT = 24;
    private Disposable disposable1;
    private Disposable disposable2;
    private boolean destroyed;
    private Disposable shareDisposable;
    private Call call2;
    private Disposable searchDisposable;
    /**
     * Holds the subscription from the latest requestDenoiseStatus call so cancelDenoise can
     * dispose it; it is not registered through addDisposable.
     */
    Disposable denoise;
    /**
     * Generation counter for AI minutes polling. resetForNewRequest increments it; each query
     * captures the value at send time and its handlers return early when the captured value no
     * longer equals this field.
     */
    private int requestId;
    /**
     * Task id of the image-text minutes task from the latest task status reply;
     * handleImageTextMinutesResult drops a result whose task id no longer equals it.
     */
    private String taskId;
    /**
     * True while the latest task status reply showed an image-text task in progress; it keeps AI
     * minutes polling alive even after the adaptive summary task has reached a final state.
     */
    private boolean hasImageTextTask;
    /**
     * Maps a numeric role to its Speaker, rebuilt by updateSpeakerMap; roles that parse to 0 or
     * fail to parse are left out. It stays null until a non-empty role list arrives and again
     * after clearCache, and the search code then finds no speaker names.
     */
    private HashMap<Integer, Speaker> sps;
    /**
     * Matches from the latest keyword search, in global match order; it is replaced on the main
     * thread when a search result arrives and is indexed by selectMatch.
     */
    private List<ParagraphSegment> matchList;
    /**
     * Cursor into matchList used by the previous and next match methods, which wrap around at both
     * ends.
     */
    private int matchIndex;
    /**
     * Audio length used as the divisor when search match start times are turned into ratios; it is
     * set only through setVersion.
     */
    private Long duration;
    /**
     * Set by requestTranslateInfo; while true, a translation reply that is null, has status 1, or
     * has status 2 with empty text causes another poll instead of being shown.
     */
    private boolean reverseGet;
    private Disposable translateResultDisposable;
    private Disposable statusDisposable;
    /**
     * Images collected from every paragraph of the last loaded transcript; it is cleared and
     * rebuilt each time a non-empty paragraph list arrives.
     */
    private List<RspImage> mCurrentImageList = new ArrayList<>();
    private int currentSearchType = 0;
    /**
     * Indices of paragraphs the user has edited since the last clear. onParagraphChanged adds and
     * removes entries, getChangedParagraphList reads them, and syncTransferResult2 sends a
     * translation version only when the set is empty.
     */
    private HashSet<Integer> changedParagraphs = new HashSet<>();
    /**
     * Raw transcript JSON from the last load; setSyncedResult overwrites it after a successful
     * sync and clearCache sets it to null.
     */
    private String originalResult = "";
    /**
     * Text version from the server, set by the load and sync calls and sent with translation
     * queries and saves; a value of -1 makes queryTranslationResult return without a request.
     */
    private long version = 0;
    /**
     * Translation version from the server; it is updated by translation queries, syncs and saves,
     * and is sent as the base version of incremental translation saves.
     */
    private long transVersion = 0;
    /**
     * Translation JSON as last fetched or saved; saveIncrementTranslation diffs new text against
     * it, so it must hold a full translation before an incremental save can send anything.
     */
    private String translateText = "";
    /**
     * Bound to the main looper, so every polling step it dispatches runs on the UI thread; the
     * three message codes above are the only ones it handles.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TRANS_RESULT:
                    String audioId = (String) msg.obj;
                    int translateStatus = msg.arg1;
                    queryTranslationResult(audioId, translateStatus);
                    break;
                case MSG_GET_SMART_TITLE:
                    SmartRefreshBean smartRefreshBean = (SmartRefreshBean) msg.obj;
                    pollSmartTitle(smartRefreshBean.getAudioId(), smartRefreshBean.getFileSource());
                    break;
                case MSG_DETAIL_AI_MINUTES_PREVIEW:
                    // A message whose obj is not an AiMinutesRequest is logged and dropped, so a
                    // malformed message cannot crash the cast below.
                    if (!(msg.obj instanceof AiMinutesRequest)) {
                        AppLogger.error("AudioDetailViewModel", "MSG_DETAIL_AI_MINUTES_PREVIEW ignored, invalid request=" + msg.obj);
                        return;
                    }
                    AiMinutesRequest request = (AiMinutesRequest) msg.obj;
                    // arg1 was stamped with requestId when the message was queued; a mismatch
                    // means resetForNewRequest ran since, so this stale poll is dropped.
                    if (msg.arg1 != requestId) {
                        return;
                    }
                    queryAiMinutesTaskStatus(
                            request.orderId,
                            request.audioId,
                            request.fileSource,
                            request.fileId,
                            request.firstAudioFileId,
                            request.retryCount
                    );
                    break;
            }
        }
    };
    /**
     * Position ratios of search matches, built by computePositionRatios; each search replaces the
     * list at its start and hands it to the view with the matches.
     */
    private List<Double> ratios = new ArrayList<>();
    /**
     * Set true by the download progress listener when it reports done, and read after the file has
     * been written to decide whether the view is told.
     */
    private boolean downLoadSuccess = false;
    private AiApiRepository model = new AiApiRepository();
    /**
     * Holds the paragraph list and speaker list used by the searches and selectMatch; clearCache
     * sets it to null, after which searches emit an empty map and resetSpeakers and
     * setParagraphCache do nothing.
     */
    private TranscriptData paragraphStore = new TranscriptData();

    /**
     * Posts the order id, audio id and file source as map parameters; on success the view list is
     * refreshed, and failures and errors are only logged.
     */
    public void checkAppVersionForHyjy(String orderId, String audioId, String fileSource) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("audioId", audioId);
        map.put("fileSource", fileSource);
        Disposable disposable = ApiClient.getInstance().postMapParams(map).subscribe(new ResultCallback<Object>() {
            @Override
            protected void onSuccess(Object data) {
                AppLogger.debug("checkAppVersionAndMakeHyjy", "------------" + new Gson().toJson(data));
                if (view != null) {
                    view.refreshList();
                }
            }

            @Override
            protected void onFailure(String code, String message) {
                AppLogger.debug("checkAppVersionAndMakeHyjy", "-----------onRtFailure-");
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                AppLogger.debug("checkAppVersionAndMakeHyjy", "-----------onRtFailure-");
            }
        });
        addDisposable(disposable);
    }

    /**
     * Sends a like or dislike for the chapter quick view: the map carries the OS release, device
     * model, type 5, platform 1 and the given version, and content holds a JSON string with the
     * like flag, audio id and AI power type. A JSONException while building it is rethrown
     * unchecked.
     */
    public void submitFeedback(boolean isGood, String audioId, String version) {
        String sv = Build.VERSION.RELEASE;
        String md = Build.MODEL;
        HashMap<String, Object> map = new HashMap<>();
        map.put("sv", sv);
        map.put("md", md);
        map.put("type", 5);
        map.put("platForm", 1);
        map.put("version", version);

        JSONObject params = new JSONObject();
        try {
            params.put("like", isGood);
            params.put("audioId", audioId);
            params.put("aiPowerType", "CHAPTER_QUICK_VIEW");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        map.put("content", params.toString());

        Disposable dispose = ApiClient.getInstance().postMapPayload(map).subscribe(new ResultCallback<Object>() {
            @Override
            protected void onSuccess(Object object) {
                // Only a success shows a short toast; failures and errors are silently ignored.
                ToastUtil.postShortCustomToast("感谢你的反馈");
            }

            @Override
            protected void onFailure(String code, String message) {

            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
            }
        });
        addDisposable(dispose);
    }

    /**
     * Builds a new style for every entry of paragraphStyle whose ts value appears in some sentence
     * of the paragraph, shifting positions by startTime and marking "mk" as "1". Example: startPos
     * 120 and endPos 150 with startTime 100 give 20 and 50. Entries whose ts is absent from the
     * paragraph are skipped, and the input list is left unchanged.
     */
    private List<RspStyle.ParagraphStyles> filterSpeakerStyles(Paragraph paragraph, List<RspStyle.ParagraphStyles> paragraphStyle, int startTime) {
        List<RspStyle.ParagraphStyles> mParStyles = new ArrayList<>();

        for (int i = 0; i < paragraphStyle.size(); i++) {
            RspStyle.ParagraphStyles paragraphStyles0 = paragraphStyle.get(i);
            RspStyle.ParagraphStyles paragraphStyles2 = new RspStyle.ParagraphStyles();

            if (paragraphHasStyle(paragraph, paragraphStyles0)) {
                paragraphStyles2.setStartPos(paragraphStyles0.getStartPos() - startTime);
                paragraphStyles2.setEndPos(paragraphStyles0.getEndPos() - startTime);
                paragraphStyles2.getStyle().put("mk", "1");
                paragraphStyles2.setTs(paragraphStyles0.getTs());
                paragraphStyles2.setSj(paragraphStyles0.getSj());
                mParStyles.add(paragraphStyles2);
            }
        }
        return mParStyles;
    }

    /**
     * Returns true at the first sentence whose getSjTs list contains the style's ts value, and
     * false when none does or the paragraph has no sentences.
     */
    private boolean paragraphHasStyle(Paragraph s, RspStyle.ParagraphStyles paragraphStyle20) {
        List<Sentence> sentences = s.getSentences();
        boolean b = false;

        for (int j = 0; j < sentences.size(); j++) {
            Sentence sentence = sentences.get(j);
            if (sentence.getSjTs().contains(paragraphStyle20.getTs())) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * Shows the rename only when the response code is "000000"; any non-null response is logged
     * whatever its code, and a null response does nothing.
     */
    private void onSpeakerSyncResult(String audioId, String jsonString, ResponseData data) throws Exception {
        if (data != null) {
            if (data.getCode().equals("000000")) {
                if (view != null) {
                    view.showRename(audioId, jsonString);
                }
            }
            AppLogger.debug("loadData", "syncSpeakerAndTimeStampState() == " + new Gson().toJson(data));
        }
    }

    /**
     * Sorts the list in place by ascending time, which the image placement loops rely on when
     * walking images in order; an empty or null list is left alone.
     */
    private synchronized void sortImagesByTime(List<RspImage> images) {
        if (!CollectionUtils.isListEmpty(images)) {
            images.sort(new Comparator<RspImage>() {
                @Override
                public int compare(RspImage o1, RspImage o2) {
                    if (o1.getTime() < o2.getTime()) {
                        return -1;
                    } else if (o1.getTime() == o2.getTime()) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    /**
     * Flattens line breaks to spaces, trims, and keeps at most the first 200 characters, so a
     * 250-character result is logged as its first 200 characters; empty or null input gives "".
     */
    private String truncateForLog(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        String normalized = content.replace('\n', ' ').replace('\r', ' ').trim();
        return normalized.length() > 200
                ? normalized.substring(0, 200)
                : normalized;
    }

    /**
     * Null-tolerant length for log lines: null counts as 0.
     */
    private int safeLength(String content) {
        return content == null ? 0 : content.length();
    }

    /**
     * Converts a parsed transcript result into Paragraph objects: one paragraph per entry of ps
     * with its words as sentences, tag and note highlight flags from styles and sjResult, net
     * notes matched by paragraph index, and images spread over paragraphs by time. The images
     * placed are removed from convertResult's image list.
     */
    private List<Paragraph> buildParagraphsFromResult(ResponseTransferResult convertResult) {
        List<Paragraph> paragraphs = new ArrayList<>();
        List<RspPrg> ps = convertResult.getPs();
        List<RspStyle> styles = convertResult.getStyles();
        List<RspStyle> sjResult = convertResult.getSjResult();
        // With no paragraphs in the result, a placeholder with rl 0 is added so images still have
        // a paragraph to attach to; the cleanup loop below drops it if it ends up empty.
        if (ps.size() == 0) {
            Paragraph paragraph = new Paragraph();
            paragraph.setRl(0);
            paragraphs.add(paragraph);
        } else {
            for (int i = 0; i < ps.size(); i++) {
                RspPrg rspPrg = ps.get(i);
                Paragraph paragraph = new Paragraph();
                // pTime holds the start at index 0 and the end at index 1; each word's time list
                // follows the same order.
                paragraph.setStartTime(rspPrg.getpTime().get(0));
                paragraph.setEndTime(rspPrg.getpTime().get(1));
                int rl = 0;
                // A role that is missing or not numeric falls back to 0, so one bad value does not
                // abort the whole parse.
                try {
                    rl = Integer.parseInt(rspPrg.getRole());
                } catch (Exception e) {
                    rl = 0;
                }
                paragraph.setRl(rl);
                if (rspPrg.getWords() != null && rspPrg.getWords().size() > 0) {
                    for (int j = 0; j < rspPrg.getWords().size(); j++) {
                        RspPw rspPw = rspPrg.getWords().get(j);
                        Sentence sentence = new Sentence();
                        sentence.setContent(rspPw.getText());
                        sentence.setIndex(j);
                        sentence.setStartTime(rspPw.getTime().get(0));
                        sentence.setEndTime(rspPw.getTime().get(1));
                        sentence.setWp(rspPw.getWp());
                        sentence.setModal(rspPw.isModal());
                        int sentenceRole = 0;
                        try {
                            sentenceRole = Integer.parseInt(rspPw.getRl());
                        } catch (Exception e) {
                            sentenceRole = 0;
                        }
                        sentence.setRl("" + sentenceRole);
                        // Sentence offsets are cumulative character positions in the paragraph
                        // text: each sentence starts where the previous one ended. Example: "Hi"
                        // then "there" give ranges 0 to 2 and 2 to 7, which the tag and note
                        // checks below compare against style positions.
                        if (j == 0) {
                            sentence.setStartIndex(0);
                            sentence.setEndIndex(sentence.getContent().length());
                        } else {
                            sentence.setStartIndex(paragraph.getSentences().get(j - 1).getEndIndex());
                            sentence.setEndIndex(sentence.getStartIndex() + rspPw.getText().length());
                        }
                        // A sentence is tag-highlighted only when its whole range lies inside one
                        // style range of the style for paragraph i.
                        if (styles != null && styles.size() > 0) {
                            if (isSentenceTagged(styles, sentence, i)) {
                                sentence.setTagHighLight(true);
                            }
                        }
                        // Besides returning the flag, markSentenceNoteHighlight records the ts
                        // value of every enclosing note range into the sentence's getSjTs list,
                        // which normalizeParagraphs later uses to rebuild note ranges.
                        if (sjResult != null && sjResult.size() > 0) {
                            if (markSentenceNoteHighlight(sjResult, sentence, i)) {
                                sentence.setNoteHighLight(true);
                            }
                        }
                        paragraph.getSentences().add(sentence);
                    }
                }
                // Every sjResult entry whose paragraph index equals i contributes its styles as
                // this paragraph's net notes; entries for indices with no paragraph are not
                // attached here.
                if (sjResult != null) {
                    for (int k = 0; k < sjResult.size(); k++) {
                        if (i == sjResult.get(k).getpIndex()) {
                            paragraph.getNetNotes().addAll(sjResult.get(k).getpStyles());
                        }
                    }
                }
                paragraphs.add(paragraph);
            }
        }
        // Images are sorted first so each paragraph's pass sees them in time order. With one
        // paragraph it gets them all; otherwise the first paragraph takes images before its end, a
        // middle paragraph takes any remaining image earlier than its end, and the last takes any
        // image at or after its start.
        if (convertResult.getImages() != null && convertResult.getImages().size() > 0) {
            sortImagesByTime(convertResult.getImages());
            if (paragraphs.size() == 1) {
                paragraphs.get(0).getImages().addAll(convertResult.getImages());
            } else {
                for (int l = 0; l < paragraphs.size(); l++) {
                    List<RspImage> images = convertResult.getImages();
                    Iterator<RspImage> it = images.iterator();
                    while (it.hasNext()) {
                        RspImage image = it.next();
                        if (l == 0) {
                            if ((image.getTime() < paragraphs.get(l).getStartTime()) || (image.getTime() >= paragraphs.get(l).getStartTime()
                                    && image.getTime() < paragraphs.get(l).getEndTime())) {
                                paragraphs.get(l).getImages().add(image);
                                it.remove();
                            }
                        } else if (l == paragraphs.size() - 1) {
                            if (image.getTime() >= paragraphs.get(l).getStartTime()) {
                                paragraphs.get(l).getImages().add(image);
                                it.remove();
                            }
                        } else {
                            if (image.getTime() >= paragraphs.get(l).getStartTime() && (image.getTime() < paragraphs.get(l).getStartTime()
                                    || image.getTime() >= paragraphs.get(l).getEndTime())) {
                                if (paragraphs.get(l).getStartTime() > image.getTime()) {
                                    if (paragraphs.get(l - 1).getEndTime() <= image.getTime()) {
                                        paragraphs.get(l - 1).getImages().add(image);
                                        it.remove();
                                    }
                                }
                            } else {
                                paragraphs.get(l).getImages().add(image);
                                it.remove();
                            }
                        }
                    }
                }
            }
        }
        // A sentence-less paragraph, such as the placeholder, survives only if it received images
        // or images are still left unplaced in the result list.
        Iterator<Paragraph> it = paragraphs.iterator();
        while (it.hasNext()) {
            Paragraph s = it.next();
            // Removal looks at the result's image list as it stands now and at the paragraph's
            // own images. The loop above has already removed every placed image from that list.
            if ((s.getSentences() == null || s.getSentences().size() == 0) && (convertResult.getImages() == null || convertResult.getImages().size() == 0)
                    && s.getImages().isEmpty()) {
                it.remove();
            }
        }
        return paragraphs;
    }

    /**
     * Only the first style whose paragraph index equals i is checked, because the loop breaks
     * after it; the result is true when any of its ranges fully contains the sentence.
     */
    private boolean isSentenceTagged(List<RspStyle> styles, Sentence sentence2, int i) {
        for (RspStyle style : styles) {
            if (style.getpIndex() == i) {
                for (RspStyle.ParagraphStyles paragraphStyle : style.getpStyles()) {
                    if (sentence2.getStartIndex() >= paragraphStyle.getStartPos()
                            && sentence2.getEndIndex() <= paragraphStyle.getEndPos()) {
                        return true;
                    }
                }
                break;
            }
        }
        return false;
    }

    /**
     * Unlike isSentenceTagged, every range of the matching style is checked and each containing
     * range adds its ts value to the sentence. Example: ranges 0 to 10 and 0 to 20 around a
     * sentence at 2 to 5 add both ts values and return true.
     */
    private boolean markSentenceNoteHighlight(List<RspStyle> styles, Sentence sentence2, int i) {
        boolean b = false;
        for (RspStyle style : styles) {
            if (style.getpIndex() == i) {
                for (RspStyle.ParagraphStyles paragraphStyle : style.getpStyles()) {
                    if (sentence2.getStartIndex() >= paragraphStyle.getStartPos()
                            && sentence2.getEndIndex() <= paragraphStyle.getEndPos()) {
                        sentence2.getSjTs().add(Long.valueOf(paragraphStyle.getTs()));
                        b = true;
                    }
                }
                break;
            }
        }
        return b;
    }

    /**
     * Fetches the adaptive summary result on the IO scheduler and handles it on the main thread;
     * the requestId captured here lets both handlers ignore replies after a reset.
     */
    private void requestAdaptiveTextMinutes(String fileId, String firstAudioFileId, String orderId, String audioId, String fileSource, int retryCount) {
        HashMap<String, Object> map = buildOrderParamMap(orderId, audioId, fileSource, "HYJY_CBB_ADAPTIVE_SUMMARY");
        int currentRequestId = requestId;
        Disposable disposable = model.queryTasks(map)
                .subscribeOn(IoScheduler.get())
                .observeOn(AndroidSchedulers.mainScheduler())
                .subscribe(
                        data -> handleAdaptiveTextMinutesResult(currentRequestId, fileId, firstAudioFileId, audioId, orderId, fileSource, retryCount, data),
                        new AdaptiveTextMinutesErrorConsumer(this, currentRequestId, orderId, audioId, fileSource, fileId, firstAudioFileId, retryCount)
                );
        addDisposable(disposable);
    }

    /**
     * Fetches image-text minutes by task id; an empty task id skips the request, and errors are
     * only logged without scheduling a retry.
     */
    private void requestDetailImageTextMinutes(String audioId, String currentTaskId) {
        AppLogger.debug("DetailAiMinutesPreviewTrace", "ViewModel准备查询图文纪要结果，音频ID=" + audioId
                + "，任务ID=" + currentTaskId);
        if (TextUtils.isEmpty(currentTaskId)) {
            AppLogger.debug("DetailAiMinutesPreviewTrace", "ViewModel跳过图文纪要结果查询，任务ID为空");
            return;
        }
        int currentRequestId = requestId;
        Disposable disposable = model.queryImageTextMinutes(currentTaskId)
                .subscribeOn(IoScheduler.get())
                .observeOn(AndroidSchedulers.mainScheduler())
                .subscribe(data -> handleImageTextMinutesResult(currentRequestId, currentTaskId, audioId, data),
                        AudioDetailViewModel::onImageTextMinutesError);
        addDisposable(disposable);
    }

    /**
     * Three outcomes: non-empty text is cached and shown and polling from here ends; an empty
     * result on a final task stops polling unless an image-text task is still in progress and
     * tells the view through setAudioName; anything else polls again in 5 seconds with the retry
     * count unchanged.
     */
    private void handleAdaptiveTextMinutesResult(int currentRequestId, String fileId, String firstAudioFileId, String audioId, String orderId, String fileSource, int retryCount, ResponseData data) throws Exception {
        if (currentRequestId != requestId) {
            return;
        }
        AiTaskResult aiTaskResult = data != null ? (AiTaskResult) data.getBiz() : null;
        String aiResult = TaskInfoUtils.getAiResultText(aiTaskResult);
        if (!TextUtils.isEmpty(aiResult)) {
            if (view != null) {
                // The preview text is cached only while a view is attached, because both calls sit
                // inside the same null check.
                cachePreviewText(fileId, firstAudioFileId, audioId, aiResult);
                view.setSpeakerCount2(audioId, aiResult);
            }
            return;
        }
        if (TaskInfoUtils.isFinalStatus(aiTaskResult)) {
            if (!hasImageTextTask) {
                mHandler.removeMessages(MSG_DETAIL_AI_MINUTES_PREVIEW);
            }
            AppLogger.debug("DetailAiMinutesPreviewTrace", "自适应纪要结果为空且任务已到终态，停止轮询并隐藏详情页文本纪要，音频ID=" + audioId);
            if (view != null) {
                view.setAudioName(audioId);
            }
            return;
        }
        AppLogger.debug("DetailAiMinutesPreviewTrace", "自适应纪要结果为空，不再查询旧全文摘要，继续轮询文本纪要任务，音频ID=" + audioId);
        scheduleTextMinutesPoll(orderId, audioId, fileSource, fileId, firstAudioFileId, retryCount);
    }

    /**
     * Both the request generation and the task id must still be current, and the bean must carry
     * the same task id, before the parsed result is shown; otherwise it is discarded silently.
     */
    private void handleImageTextMinutesResult(int currentRequestId, String currentTaskId, String audioId, ResponseData data) throws Exception {
        if (currentRequestId != requestId || !TextUtils.equals(currentTaskId, taskId)) {
            return;
        }
        ImageTextMinutesBean bean = data != null ? (ImageTextMinutesBean) data.getBiz() : null;
        if (bean == null || !TextUtils.equals(currentTaskId, bean.getTaskId())) {
            return;
        }
        String aiResult = bean.getAiResult();
        // AiResultParser turns the raw result into display text, and only non-empty display text
        // reaches the view.
        String content = AiResultParser.parseResult(aiResult);
        AppLogger.debug(
                "DetailAiMinutesPreviewTrace",
                "ViewModel收到图文纪要结果，音频ID=" + audioId
                        + "，任务ID=" + currentTaskId
                        + "，结果bean是否为空=false"
                        + "，aiResult长度=" + safeLength(aiResult)
                        + "，aiResult预览=" + truncateForLog(aiResult)
                        + "，解析后content长度=" + safeLength(content)
                        + "，解析后content预览=" + truncateForLog(content)
        );
        if (!TextUtils.isEmpty(content) && view != null) {
            view.showShareUrl(audioId, content);
        } else {
            AppLogger.debug(
                    "DetailAiMinutesPreviewTrace",
                    "ViewModel忽略图文纪要结果，content是否为空=" + TextUtils.isEmpty(content)
                            + "，View是否为空=" + (view == null)
            );
        }
    }

    private static void onImageTextMinutesError(Throwable e) throws Exception {
        AppLogger.error("AudioDetailViewModel", "requestDetailImageTextMinutes failed", e);
    }

    /**
     * Entry point for the AI minutes preview: resetting first invalidates any queued poll and any
     * reply still in flight, then polling starts with a retry count of 0.
     */
    public void requestDetailAiMinutesPreview(String orderId, String audioId, String fileSource, String fileId, String firstAudioFileId) {
        resetForNewRequest();
        queryAiMinutesTaskStatus(orderId, audioId, fileSource, fileId, firstAudioFileId, 0);
    }

    /**
     * Incrementing requestId is what makes earlier replies and queued messages stale; clearing
     * taskId and hasImageTextTask ensures no image-text state carries over to the new request.
     */
    public void resetForNewRequest() {
        requestId++;
        taskId = null;
        hasImageTextTask = false;
        mHandler.removeMessages(MSG_DETAIL_AI_MINUTES_PREVIEW);
    }

    /**
     * Queries the status of all AI tasks for the audio; the success consumer decides which results
     * to fetch and whether to poll again, and the error consumer keeps polling at the error
     * interval.
     */
    private void queryAiMinutesTaskStatus(String orderId, String audioId, String fileSource, String fileId, String firstAudioFileId, int retryCount) {
        AppLogger.debug("DetailAiMinutesPreviewTrace", "ViewModel发起任务状态查询，订单ID=" + orderId
                + "，音频ID=" + audioId
                + "，文件来源=" + fileSource
                + "，文件ID=" + fileId
                + "，首条音频文件ID=" + firstAudioFileId
                + "，重试次数=" + retryCount
                + "，model是否为空=" + (model == null));
        // Without the required ids the loop stops: queued polls are removed and, when an audio id
        // exists, the view is told through setAudioName.
        if (!QueryAITasksRequestValidator.hasRequiredIds(audioId, orderId)) {
            mHandler.removeMessages(MSG_DETAIL_AI_MINUTES_PREVIEW);
            if (view != null && !TextUtils.isEmpty(audioId)) {
                view.setAudioName(audioId);
            }
            AppLogger.debug("DetailAiMinutesPreviewTrace", "ViewModel跳过任务状态查询，必填参数为空");
            return;
        }
        if (model == null) {
            AppLogger.debug("DetailAiMinutesPreviewTrace", "ViewModel跳过任务状态查询");
            return;
        }
        int currentRequestId = requestId;
        // The consumers are static nested classes that carry the captured requestId and arguments
        // back into this view model.
        Disposable disposable = model.queryAiTasks(new QueryAITasksRequest(audioId, fileSource, orderId))
                .subscribeOn(IoScheduler.get())
                .observeOn(AndroidSchedulers.mainScheduler())
                .subscribe(
                        new DetailAiMinutesSuccessConsumer(this, currentRequestId, fileId, firstAudioFileId, orderId, audioId, fileSource, retryCount),
                        new DetailAiMinutesErrorConsumer(this, currentRequestId, orderId, audioId, fileSource, fileId, firstAudioFileId, retryCount)
                );
        addDisposable(disposable);
    }

    /**
     * Below the limit, the queued poll is replaced by one 5 seconds out with the count raised by
     * one; at the limit, polling continues through scheduleTextMinutesPoll with the count held.
     * Example: a call with 23 queues 24, and the poll that runs with 24 takes the held branch.
     */
    private void scheduleAiMinutesRetry(String orderId, String audioId, String fileSource, String fileId, String firstAudioFileId, int retryCount) {
        if (retryCount >= MAX_AI_MINUTES_RETRY_COUNT) {
            AppLogger.debug("DetailAiMinutesPreviewTrace", "文本纪要未返回可展示结果，保持加载态并继续轮询"
                    + "，不再兜底展示旧全文摘要"
                    + "，音频ID=" + audioId
                    + "，重试次数=" + retryCount);
            scheduleTextMinutesPoll(orderId, audioId, fileSource, fileId, firstAudioFileId, retryCount);
            return;
        }
        // Removing queued messages first keeps at most one pending AI minutes poll, even when this
        // runs twice for one reply.
        mHandler.removeMessages(MSG_DETAIL_AI_MINUTES_PREVIEW);
        Message message = mHandler.obtainMessage(MSG_DETAIL_AI_MINUTES_PREVIEW);
        message.arg1 = requestId;
        message.obj = new AiMinutesRequest(orderId, audioId, fileSource, fileId, firstAudioFileId, retryCount + 1);
        mHandler.sendMessageDelayed(message, 5000L);
    }

    /**
     * Queues the next AI minutes poll 5 seconds out with the retry count unchanged, replacing any
     * poll already queued.
     */
    private void scheduleTextMinutesPoll(String orderId, String audioId, String fileSource, String fileId, String firstAudioFileId, int retryCount) {
        mHandler.removeMessages(MSG_DETAIL_AI_MINUTES_PREVIEW);
        Message message = mHandler.obtainMessage(MSG_DETAIL_AI_MINUTES_PREVIEW);
        message.arg1 = requestId;
        message.obj = new AiMinutesRequest(orderId, audioId, fileSource, fileId, firstAudioFileId, retryCount);
        mHandler.sendMessageDelayed(message, 5000L);
    }

    /**
     * Used after request errors: polls again after NETWORK_RETRY_INTERVAL_SECONDS with the retry
     * count clamped to at least 0 and not increased, so errors never use up the retry limit.
     */
    private void keepTextMinutesLoading(String orderId, String audioId, String fileSource, String fileId, String firstAudioFileId, int retryCount, String reason) {
        AppLogger.debug("DetailAiMinutesPreviewTrace", "ViewModel保持文本纪要加载态，等待网络恢复或弱网重试"
                + "，原因=" + reason
                + "，音频ID=" + audioId
                + "，当前是否联网=" + NetworkUtils.isNetworkConnected()
                + "，重试次数=" + retryCount);
        int nextRetryCount = Math.max(retryCount, 0);
        long intervalMillis = TimeUnit.SECONDS.toMillis(NETWORK_RETRY_INTERVAL_SECONDS);
        mHandler.removeMessages(MSG_DETAIL_AI_MINUTES_PREVIEW);
        Message message = mHandler.obtainMessage(MSG_DETAIL_AI_MINUTES_PREVIEW);
        message.arg1 = requestId;
        message.obj = new AiMinutesRequest(orderId, audioId, fileSource, fileId, firstAudioFileId, nextRetryCount);
        mHandler.sendMessageDelayed(message, intervalMillis);
    }

    /**
     * Ignores errors from a superseded request; otherwise it logs and keeps the loading state by
     * polling again.
     */
    private void onAdaptiveTextMinutesError(int currentRequestId, String fileId, String firstAudioFileId, String audioId, String orderId, String fileSource, int retryCount, Throwable throwable) throws Exception {
        if (currentRequestId != requestId) {
            return;
        }
        AppLogger.error("AudioDetailViewModel", "requestDetailAdaptiveTextMinutes failed", throwable);
        keepTextMinutesLoading(orderId, audioId, fileSource, fileId, firstAudioFileId, retryCount, "自适应纪要结果查询异常");
    }

    /**
     * Writes the preview text to the stored record's PreviewText column and to RecordManager's
     * in-memory copy. Nothing is written when fileId or the text is empty, or when
     * firstAudioFileId is set and differs from audioId.
     */
    private void cachePreviewText(String fileId, String firstAudioFileId, String audioId, String previewText) {
        if (TextUtils.isEmpty(fileId) || TextUtils.isEmpty(previewText) || !isSpeakerMatch(firstAudioFileId, audioId)) {
            return;
        }
        RecordInfoManager.getInstance().updateColumn(
                fileId,
                RecordInfoDao.Properties.PreviewText.columnName,
                previewText
        );
        RecordManager.getInstance().updatePreviewText(fileId, previewText);
    }

    /**
     * True when no first audio file id is given or it equals audioId.
     */
    private boolean isSpeakerMatch(String firstAudioFileId, String audioId) {
        return TextUtils.isEmpty(firstAudioFileId) || TextUtils.equals(audioId, firstAudioFileId);
    }

    /**
     * Ignores errors from a superseded request; otherwise it logs and keeps polling at the error
     * interval.
     */
    private void onDetailAiMinutesPreviewError(int currentRequestId, String fileId, String firstAudioFileId, String orderId, String audioId, String fileSource, int retryCount, Throwable throwable) throws Exception {
        if (currentRequestId != requestId) {
            return;
        }
        AppLogger.error("AudioDetailViewModel", "requestDetailAiMinutesPreview failed", throwable);
        keepTextMinutesLoading(orderId, audioId, fileSource, fileId, firstAudioFileId, retryCount, "任务状态查询异常");
    }

    /**
     * Builds the order id, audio id, file source and task type map used for task queries.
     */
    private HashMap<String, Object> buildOrderParamMap(String orderId, String audioId, String fileSource, String taskType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("audioId", audioId);
        map.put("fileSource", fileSource);
        map.put("taskType", taskType);
        return map;
    }

    /**
     * Immutable bundle of poll arguments carried in a handler message so the next poll repeats the
     * same query with its retry count.
     */
    private static class AiMinutesRequest {
        private final String orderId;
        private final String audioId;
        private final String fileSource;
        private final String fileId;
        private final String firstAudioFileId;
        private final int retryCount;

        AiMinutesRequest(String orderId, String audioId, String fileSource, String fileId, String firstAudioFileId, int retryCount) {
            this.orderId = orderId;
            this.audioId = audioId;
            this.fileSource = fileSource;
            this.fileId = fileId;
            this.firstAudioFileId = firstAudioFileId;
            this.retryCount = retryCount;
        }
    }

    /**
     * Reads the task list and acts on two tasks separately: a completed or failed adaptive task
     * cancels queued polls and fetches its result, while a missing or unfinished one schedules a
     * retry; a completed image-text task fetches its result, and an in-progress one schedules a
     * retry.
     */
    private void handleDetailAiMinutesPreview(int currentRequestId, String fileId, String firstAudioFileId, String orderId, String audioId, String fileSource, int retryCount, ResponseData data) throws Exception {
        if (currentRequestId != requestId) {
            return;
        }
        List<TaskInfo> tasks = data != null ? (List<TaskInfo>) data.getBiz() : null;
        AppLogger.debug("AudioDetailViewModel", "requestDetailAiMinutesPreview tasks=" + TaskInfoUtils.describeTasks(tasks));
        TaskInfo adaptiveTask = TaskInfoUtils.findAdaptiveTask(tasks);
        TaskInfo imageTextTask = TaskInfoUtils.findImageTextTask(tasks);
        // taskId and hasImageTextTask are updated before any follow-up request, so the image-text
        // handler and the adaptive handler see the state from this reply.
        taskId = imageTextTask != null ? imageTextTask.getTaskId() : null;
        hasImageTextTask = TaskInfoUtils.isInProgress(imageTextTask);
        AppLogger.debug("DetailAiMinutesPreviewTrace", "ViewModel解析任务状态"
                + "，自适应纪要任务=" + (adaptiveTask == null ? "null" : adaptiveTask.toString())
                + "，图文纪要任务=" + (imageTextTask == null ? "null" : imageTextTask.toString()));
        if (TaskInfoUtils.isCompleted(adaptiveTask)) {
            mHandler.removeMessages(MSG_DETAIL_AI_MINUTES_PREVIEW);
            requestAdaptiveTextMinutes(fileId, firstAudioFileId, orderId, audioId, fileSource, retryCount);
        } else if (TaskInfoUtils.isFailed(adaptiveTask)) {
            mHandler.removeMessages(MSG_DETAIL_AI_MINUTES_PREVIEW);
            requestAdaptiveTextMinutes(fileId, firstAudioFileId, orderId, audioId, fileSource, retryCount);
        } else if (adaptiveTask == null) {
            scheduleAiMinutesRetry(orderId, audioId, fileSource, fileId, firstAudioFileId, retryCount);
        } else {
            scheduleAiMinutesRetry(orderId, audioId, fileSource, fileId, firstAudioFileId, retryCount);
        }
        if (TaskInfoUtils.isCompleted(imageTextTask)) {
            AppLogger.debug(
                    "DetailAiMinutesPreviewTrace",
                    "ViewModel发起图文纪要结果查询，任务ID=" + imageTextTask.getTaskId()
                            + "，音频ID=" + audioId
            );
            requestDetailImageTextMinutes(audioId, imageTextTask.getTaskId());
        } else {
            AppLogger.debug(
                    "DetailAiMinutesPreviewTrace",
                    "ViewModel图文纪要任务未完成，音频ID=" + audioId
                            + "，任务=" + (imageTextTask == null ? "null" : imageTextTask.toString())
            );
            // When the adaptive branch above also scheduled a retry, this call replaces that
            // queued message with an identical one, so only one poll stays pending.
            if (hasImageTextTask) {
                scheduleAiMinutesRetry(orderId, audioId, fileSource, fileId, firstAudioFileId, retryCount);
            }
        }
    }

    /**
     * Returns the live set, so changes made by the caller affect this view model.
     */
    public HashSet<Integer> getChangedParagraphs() {
        return changedParagraphs;
    }

    /**
     * Returns the paragraphs at the recorded indices, skipping indices at or past the list size;
     * the order follows HashSet iteration, not necessarily ascending index.
     */
    public List<Paragraph> getChangedParagraphList(List<Paragraph> list) {
        List<Paragraph> changedList = new ArrayList<>();
        changedParagraphs.stream().forEach(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                if (list != null && list.size() > integer) {
                    changedList.add(list.get(integer));
                }
            }
        });
        AppLogger.debug("AudioDetailViewModel", "获取变化的段落--->>" + changedList);
        return changedList;
    }

    @SuppressLint("CheckResult")
    public void queryTranslationStatus(HashMap<String, Object> map, String audioId) {
        if (model != null) {
            model.queryTranslationStatus(map)
                    .subscribe(new ResultCallback<ConnectIntent>() {
                        @Override
                        protected void onFailure(String code, String message) {
                            // Failure code "200001" goes to showStyles2; any other failure, and
                            // any error, sends showExportOption with nulls.
                            if (!TextUtils.isEmpty(code) && code.equals("200001")) {
                                if (view != null) {
                                    view.showStyles2();
                                }
                            } else {
                                if (view != null) {
                                    view.showExportOption(null, null);
                                }
                            }
                        }

                        @Override
                        protected void onSuccess(ConnectIntent data) {
                            view.showExportOption(data, audioId);
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError() {
                            if (view != null) {
                                view.showExportOption(null, null);
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the keyword extraction task. A completed task's aiResult is parsed as a JSON array
     * of KeywordItem, with null treated as an empty list; fail reasons "sensitiveWord" and
     * "languageError" go to showTip, and every other outcome goes to showSearchKeyword.
     */
    @SuppressLint("CheckResult")
    public void requestAiWordResult(String orderId, String audioId, String fileSource) {
        if (model != null) {
            model.queryKeywordTask(orderId, audioId, fileSource)
                    .subscribe(new ResultCallback<AiTaskResult>() {

                        @Override
                        protected void onFailure(String code, String message) {
                            if (view != null) {
                                // Failure code "000035" returns without updating the view.
                                if (!TextUtils.isEmpty(code) && code.equals("000035")) {
                                    return;
                                }
                                view.showSearchKeyword(audioId);
                            }
                        }

                        @Override
                        protected void onSuccess(AiTaskResult data) {
                            if (view == null) {
                                return;
                            }
                            if (data != null && "completed".equals(data.getTaskStatus())) {
                                // 非错误,解析结果
                                String aiResult = data.getAiResult();
                                List<KeywordItem> keywords = JSON.parseArray(aiResult, KeywordItem.class);
                                if (keywords == null) {
                                    keywords = new ArrayList<>();
                                }
                                if (view != null) {
                                    view.showKeywords(keywords);
                                }
                            } else if (data != null && ("sensitiveWord".equals(data.getFailReason())
                                    || "languageError".equals(data.getFailReason()))) {
                                view.showTip(audioId);
                            } else {
                                view.showSearchKeyword(audioId);
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError() {
                            if (view != null) {
                                view.showSearchKeyword(audioId);
                            }
                        }
                    });
        }
    }

    /**
     * Stops smart title polling by disposing the in-flight query and removing any queued poll
     * message; pollSmartTitle calls it first so only one loop runs.
     */
    public void cancelStatusPolling() {
        if (statusDisposable != null && !statusDisposable.isDisposed()) {
            statusDisposable.dispose();
        }
        mHandler.removeMessages(MSG_GET_SMART_TITLE);
    }

    /**
     * Submits an AI summary request; success calls onAiSummarySubmitted, and a failure or error
     * both call setPageIndex(2).
     */
    @SuppressLint("CheckResult")
    public void requestAiSummary(String orderId, String audioId, String fileSource) {
        if (model != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("audioId", audioId);
            map.put("orderId", orderId);
            map.put("fileSource", fileSource);
            Disposable disposable = model.submitAiSummary(map)
                    .subscribe(new ResultCallback<Object>() {
                        @Override
                        protected void onSuccess(Object data) {
                            if (view != null) {
                                view.onAiSummarySubmitted();
                            }
                        }

                        @Override
                        protected void onFailure(String code, String message) {
                            if (view != null) {
                                view.setPageIndex(2);
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError() {
                            if (view != null) {
                                view.setPageIndex(2);
                            }
                        }
                    });
            addDisposable(disposable);
        }
    }

    /**
     * Submits a request with the FULLTEXT_ABSTRACT prompt template; success calls view.detachView,
     * and a failure or error both call setSelectedTab(2).
     */
    @SuppressLint("CheckResult")
    public void requestFullTextAbstract(String orderId, String audioId, String fileSource) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("audioId", audioId);
        map.put("orderId", orderId);
        map.put("fileSource", fileSource);
        map.put("promptTemplate", "FULLTEXT_ABSTRACT");
        Disposable disposable = model.submitShareParams(map)
                .subscribe(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        if (view == null) {
                            return;
                        }
                        view.detachView();
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        if (view == null) {
                            return;
                        }
                        view.setSelectedTab(2);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        if (view == null) {
                            return;
                        }
                        view.setSelectedTab(2);
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Fetches the audio's outward link; the file source is sent only when non-empty, and the view
     * is called only when the outward link is non-empty, receiving the denoised link and the exit
     * flag as well.
     */
    @SuppressLint("CheckResult")
    public void requestAudioLink(String audioId, String fileSource, boolean exit) {
        if (model != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("audioId", audioId);
            if (!TextUtils.isEmpty(fileSource)) {
                map.put("fileSource", fileSource);
            }

            model.queryAudioLink(map)
                    .subscribe(new ResultCallback<AudioLinkBean>() {
                        @Override
                        protected void onFailure(String code, String message) {
                            if (view != null) {
                                view.showAudioFailure();
                            }
                        }

                        @Override
                        protected void onSuccess(AudioLinkBean data) {
                            if (data != null) {
                                if (!TextUtils.isEmpty(data.getAudioOutLink())) {
                                    if (view != null) {
                                        view.showConfirm(data.getAudioOutLink(), data.getDenoiseAudioOutLink(), exit);
                                    }
                                }
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError() {
                            if (view != null) {
                                view.showAudioFailure();
                            }
                        }
                    });
        }
    }

    /**
     * Posts the given parameters as a body and ignores every outcome.
     */
    public void submitAudioParams(HashMap<String, Object> param) {
        Disposable dispose = ApiClient.getInstance().postMapBody(param)
                .subscribe(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object object) {
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                    }
                });
        addDisposable(dispose);
    }

    public void cancelDenoise() {
        if (denoise != null && !denoise.isDisposed()) {
            denoise.dispose();
        }
    }

    /**
     * Fetches the user's remaining paid rights and stores them in the global
     * AppConfig.effectiveRights, which failures, errors and null data reset to null. A success
     * that arrives with no view returns before touching the global.
     */
    @SuppressLint("CheckResult")
    public void requestEffectiveRights(int priceType, boolean isVip) {
        if (model != null) {
            model.queryEffectiveRights()
                    .subscribe(new ResultCallback<EffectiveRightsBean>() {
                        @Override
                        protected void onFailure(String code, String message) {
                            AppConfig.effectiveRights = null;
                            AppLogger.debug("AiTrace", "---------------请求用户剩余收费权益信息失败-------1-----");
                            if (view != null) {
                                view.showRetryButton();
                            }
                        }

                        @Override
                        protected void onSuccess(EffectiveRightsBean data) {
                            if (view == null) {
                                return;
                            }
                            AppLogger.debug("AiTrace", "---------------请求用户剩余收费权益信息成功------------" + new Gson().toJson(data));
                            if (data != null) {
                                AppConfig.effectiveRights = data;
                                view.showRights(data, priceType, isVip);
                            } else {
                                AppConfig.effectiveRights = null;
                                view.showRetryButton();
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError() {
                            AppConfig.effectiveRights = null;
                            AppLogger.debug("AiTrace", "---------------请求用户剩余收费权益信息失败-------2-----");
                            if (view != null) {
                                view.showRetryButton();
                            }
                        }
                    });
        }
    }

    /**
     * Each call replaces the denoise field, so cancelDenoise can only cancel the most recent
     * query; failures and errors are ignored.
     */
    public void requestDenoiseStatus(String audioId, String orderId) {
        denoise = ApiClient.getInstance().getDenoiseStatusById(audioId, orderId)
                .subscribe(new ResultCallback<DenoiseStatus>() {
                    @Override
                    protected void onFailure(String code, String message) {
                    }

                    @Override
                    protected void onSuccess(DenoiseStatus data) {
                        if (view != null) {
                            view.showDenoiseStatus(data);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                    }
                });
    }

    /**
     * Queries denoise status with taskType "manual"; only success reaches the view.
     */
    public void requestManualDenoiseStatus(String audioId, String orderId, String fileSource) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("audioId", audioId);
        map.put("orderId", orderId);
        map.put("taskType", "manual");
        map.put("fileSource", fileSource);
        Disposable disposable = ApiClient.getInstance().getDenoiseStatus(map).subscribe(new ResultCallback<DenoiseStatus>() {

            @Override
            protected void onFailure(String code, String message) {

            }

            @Override
            protected void onSuccess(DenoiseStatus data) {
                if (view != null) {
                    view.showDenoiseResult(data);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {

            }
        });
        addDisposable(disposable);
    }

    /**
     * Fetches the chapter quick view task. Failure codes map as follows: "000034" to
     * setLikeState(true), "000035" or "000009" to page 7, "800001" to page 2, and any other to
     * setLikeState(false). On success, completed shows the task, a non-empty fail reason goes to
     * page 2, processing sets like state true, and anything else sets it false.
     */
    @SuppressLint("CheckResult")
    public void requestChapterQuickView(final String orderId, final String audioId,
                                        String fileSource) {
        AppLogger.debug("AiTrace", "-----请求章节速览----");
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("audioId", audioId);
        map.put("fileSource", fileSource);
        map.put("taskType", "CHAPTER_QUICK_VIEW");
        if (model != null) {
            model.queryTasks(map)
                    .subscribe(new ResultCallback<AiTaskResult>() {

                        @Override
                        protected void onFailure(String code, String message) {
                            if (view == null) {
                                return;
                            }
                            AppLogger.debug("AiTrace", "-----请求章节速览---onRtFailure-" + code);
                            if (code != null && code.equals("000034")) {
                                view.setLikeState(audioId, true);
                            } else if (code != null && (code.equals("000035") || code.equals("000009"))) {
                                view.setPageIndex(7);
                            } else if (code != null && code.equals("800001")) {
                                view.setPageIndex(2);
                            } else {
                                view.setLikeState(audioId, false);
                            }
                        }

                        @Override
                        protected void onSuccess(AiTaskResult data) {
                            if (view == null) {
                                return;
                            }
                            AppLogger.debug("AiTrace", "-----请求章节速览---onRtData-" + new Gson().toJson(data));
                            if (data != null && "completed".equals(data.getTaskStatus())) {
                                view.showAiTask(data);
                            } else if (data != null && !TextUtils.isEmpty(data.getFailReason())) {
                                view.setPageIndex(2);
                            } else if (data != null && StringUtils.isEquals("processing", data.getTaskStatus())) {
                                view.setLikeState(audioId, true);
                            } else {
                                view.setLikeState(audioId, false);
                            }

                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError() {
                            if (view == null) {
                                return;
                            }
                            AppLogger.debug("AiTrace", "-----请求章节速览---FailureConsumer-");
                            view.setLikeState(audioId, false);
                        }
                    });
        }
    }

    /**
     * Disposes the in-flight intelligent search so its reply cannot reach the view.
     */
    public void cancelIntelligentSearch() {
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
    }

    /**
     * 创建分享url
     */
    @SuppressLint("CheckResult")
    public void createParagraphShareUrl(RequestShareParagraphResult convertResult, Paragraph paragraph, boolean hasStyle, boolean hasImage) {
        // Failure code "200009" calls showSaveSuccess2; every other failure, an error, or null
        // data calls showNetworkError.
        if (model != null) {
            model.shareParagraph(convertResult).
                    subscribe(new ResultCallback<ResponseParagraphShareEntity>() {
                        @Override
                        protected void onFailure(String code, String message) {
                            AppLogger.debug("AudioDetailViewModel", "createParagraphShareUrl == code" + code + "msg == " + message);
                            if (TextUtils.equals(code, "200009")) {
                                if (view != null) {
                                    view.showSaveSuccess2();
                                }
                            } else {
                                if (view != null) {
                                    view.showNetworkError();
                                }
                            }
                        }


                        @Override
                        protected void onSuccess(ResponseParagraphShareEntity data) {
                            AppLogger.debug("AudioDetailViewModel", "createParagraphShareUrl == " + new Gson().toJson(data));
                            if (data != null) {
                                if (view != null) {
                                    view.showShareDialog(data, paragraph, hasStyle, hasImage);
                                }
                            } else {
                                if (view != null) {
                                    view.showNetworkError();
                                }
                            }

                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError() {
                            AppLogger.debug("AudioDetailViewModel", "createParagraphShareUrl == onRtFailure");
                            if (view != null) {
                                view.showNetworkError();
                            }
                        }
                    });
        }

    }

    /**
     * Replaces the stored speakers and rebuilds sps from the same list; it does nothing after
     * clearCache.
     */
    public void resetSpeakers(List<Speaker> roles) {
        if (paragraphStore == null) {
            return;
        }
        paragraphStore.getSpeakers().clear();
        paragraphStore.setSpeakers(roles);
        updateSpeakerMap(roles);
    }

    /**
     * The map step runs on the IO scheduler. version and originalResult are set there before the
     * paragraphs reach the main thread, and the view calls made inside map are posted to the main
     * thread.
     */
    @SuppressLint("CheckResult")
    public void loadTransferResult(String orderId, String audioId) {
        // Fetches the transcript, parses it on the IO scheduler, and delivers the paragraphs to
        // the view; the parsed list is not stored in paragraphStore, so searches see it only after
        // setParagraphCache is called.
        long time = System.currentTimeMillis();
        if (model != null) {
            ApiClient.getInstance()
                    .getTransferResult(orderId, audioId)
                    .map(new Function2<ResponseData<ResponseTransferResultEntity>, List<Paragraph>>() {
                        @Override
                        public List<Paragraph> apply(ResponseData<ResponseTransferResultEntity> stringResponseData) throws Exception {
                            WzhLog.d("PerfTrace", "转写结果接口解析前时间 == " + (System.currentTimeMillis() - time));
                            ResponseTransferResultEntity biz = stringResponseData.getBiz();
                            version = biz.getVersion();
                            Gson gson = new Gson();
                            String json = biz.getTranscriptResult();
                            ResponseTransferResult convertResult = gson.fromJson(json, ResponseTransferResult.class);
                            originalResult = biz.getTranscriptResult();
                            AppLogger.debug("Paragraph", "orginResult== " + originalResult);
                            AppLogger.debug("Paragraph", "mCurrentImageList== " + mCurrentImageList.size());
                            List<Paragraph> paragraphs = buildParagraphsFromResult(convertResult);
                            // Note styles whose ts value did not end up on any paragraph, for
                            // instance ones whose paragraph index matches no paragraph, are split
                            // into one-style entries and sent to the view through showStyles.
                            List<RspStyle> sjResultList = convertResult.getSjResult();
                            if (sjResultList != null) {
                                List<Long> tsList = new ArrayList<>();
                                for (Paragraph paragraph : paragraphs) {
                                    List<RspStyle.ParagraphStyles> paragraphStyles = paragraph.getNetNotes();
                                    if (paragraphStyles != null && paragraphStyles.size() > 0) {
                                        for (int i = 0; i < paragraphStyles.size(); i++) {
                                            tsList.add(paragraphStyles.get(i).getTs());
                                        }
                                    }
                                }
                                List<RspStyle> rspStyleList = new ArrayList<>();
                                for (RspStyle style : sjResultList) {
                                    List<RspStyle.ParagraphStyles> paragraphStyles = style.getpStyles();
                                    if (paragraphStyles != null && paragraphStyles.size() > 0) {
                                        for (int i = 0; i < paragraphStyles.size(); i++) {
                                            RspStyle.ParagraphStyles paragraphStyles1 = paragraphStyles.get(i);
                                            if (!tsList.contains(paragraphStyles1.getTs())) {
                                                RspStyle rspStyle = new RspStyle();
                                                rspStyle.setpIndex(style.getpIndex());
                                                List<RspStyle.ParagraphStyles> paragraphStylesList = new ArrayList<>();
                                                paragraphStylesList.add(paragraphStyles.get(i));
                                                rspStyle.setpStyles(paragraphStylesList);
                                                rspStyleList.add(rspStyle);
                                            }
                                        }
                                    }
                                }
                                if (rspStyleList.size() > 0) {
                                    mHandler.post(() -> {
                                        if (view != null) {
                                            view.showStyles(rspStyleList);
                                        }
                                    });
                                }
                            }
                            // updateSpeakerMap runs here on the IO thread, so sps is rebuilt
                            // before the paragraphs reach the main thread.
                            if (!paragraphs.isEmpty()) {
                                updateSpeakerMap(convertResult.getRoles());
                                mHandler.post(() -> {
                                    if (view != null) {
                                        view.showSpeakers(convertResult.getRoles());
                                    }
                                });
                            }
                            WzhLog.d("PerfTrace", "转写结果接口解析后时间 == " + (System.currentTimeMillis() - time));
                            return paragraphs;
                        }
                    })
                    .subscribeOn(IoScheduler.get())
                    .observeOn(AndroidSchedulers.mainScheduler())
                    .subscribe(new ResultConsumer<List<Paragraph>>() {
                        @Override
                        public void accept(List<Paragraph> paragraphs) throws Exception {
                            WzhLog.d("PerfTrace", "转写结果接口解析后时间 == " + (System.currentTimeMillis() - time));
                            if (paragraphs == null && view != null) {
                                view.hideProgress();
                            } else if (paragraphs != null && paragraphs.size() > 0) {
                                // The image list is rebuilt from the paragraphs before showImages
                                // so the view receives exactly the images placed in this load.
                                mCurrentImageList.clear();
                                for (Paragraph segment : paragraphs) {
                                    // 收集可展示图片
                                    mCurrentImageList.addAll(segment.getImages());
                                }
                                if (view != null) {
                                    // 回调View层进行列表刷新
                                    view.showImages(mCurrentImageList);
                                    view.appendParagraphs(paragraphs, version);
                                    view.onExportStart();
                                }

                            } else if (view != null) {
                                view.hideProgress();
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError() {
                            // Any failure in the request or the parsing step ends up here and
                            // calls onExportEnd.
                            if (view != null) {
                                view.onExportEnd();
                            }
                        }
                    });
        }
    }

    /**
     * Searches the cached paragraphs for one keyword on the IO scheduler and delivers the matches
     * keyed by paragraph index on the main thread. Speaker names are searched only for the first
     * paragraph and wherever the speaker differs from the previous paragraph's, so a run of
     * paragraphs by one speaker yields one name hit.
     */
    public synchronized void searchKeyword(String keyword, boolean searchSpeakerName) {
        List<ParagraphSegment> matches = new ArrayList<>();
        Observable<Map<Integer, List<ParagraphSegment>>> o = Observable.create(new ObservableOnSubscribe<Map<Integer, List<ParagraphSegment>>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<Integer, List<ParagraphSegment>>> subscribe) throws Exception {
                AppLogger.error("DevTrace", DateTimeUtils.formatChineseFullDateTime((new Date()).getTime()) + "==>1");
                Map<Integer, List<ParagraphSegment>> query = new HashMap<>();
                // Matches are collected into a new list that replaces matchList on the main
                // thread, so the list objects handed to the view by an earlier search stay as
                // they were.
                ratios = new ArrayList<>();

                if (paragraphStore == null) {
                    subscribe.onNext(query);
                    return;
                }
                List<Paragraph> cache = paragraphStore.getParagraphs();
                if (CollectionUtils.isListEmpty(cache)) {
                    subscribe.onNext(query);
                    return;
                }
                int size = cache.size();
                // Running global match number passed through buildMatchItems, so every match gets
                // a unique index in search order.
                int start = 0;
                for (int i = 0; i < size; i++) {
                    List<ParagraphSegment> temps = new ArrayList<>();
                    Paragraph paragraph = cache.get(i);
                    Speaker speaker = null;

                    String name = "";
                    if (sps != null) {
                        speaker = sps.get(paragraph.getRl());
                        if (speaker != null) {
                            name = speaker.getName();
                        }
                    }
                    if (searchSpeakerName) {
                        if (i == 0) {
                            List<Integer> nameStartPos = findKeywordOffsets(name, keyword, true);
                            start = buildMatchItems(start,
                                    temps, i, nameStartPos, keyword.length(), true, paragraph);
                        } else {
                            String lastSpeakerName = "";
                            if (sps != null) {
                                Speaker temp = sps.get(cache.get(i - 1).getRl());
                                if (temp != null) {
                                    lastSpeakerName = temp.getName();
                                }
                            }

                            if (!lastSpeakerName.equals(name)) {
                                List<Integer> nameStartPos = findKeywordOffsets(name, keyword, true);
                                start = buildMatchItems(start,
                                        temps, i, nameStartPos, keyword.length(), true, paragraph);
                            }
                        }
                    }
                    List<Integer> contentStartPos = findKeywordOffsets(paragraph.getParaghStr(), keyword, false);
                    start = buildMatchItems(start,
                            temps, i, contentStartPos, keyword.length(), false, paragraph);

                    // Ratios are appended in match order to the shared ratios list, lining up with
                    // the matches unless duration is zero.
                    computePositionRatios(temps, duration);
                    matches.addAll(temps);
                    query.put(paragraph.getIndex(), temps);
                }
                subscribe.onNext(query);
                subscribe.onComplete();
            }
        });
        o.subscribeOn(IoScheduler.get())
                .observeOn(AndroidSchedulers.mainScheduler())
                .subscribe(new Observer<Map<Integer, List<ParagraphSegment>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Map<Integer, List<ParagraphSegment>> value) {
                        matchList = matches;
                        if (view != null) {
                            view.showTranscript(keyword,
                                    matchList,
                                    value, ratios);
                        }
                        AppLogger.error("DevTrace", DateTimeUtils.formatChineseFullDateTime((new Date()).getTime()) + "==>7");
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
     * Returns every case-insensitive start offset of keyword in the text; the search resumes one
     * character after each hit, so overlapping hits count. Example: "aaa" with "aa" gives 0 and 1.
     * An empty keyword, or an empty text, gives no offsets.
     */
    private List<Integer> findKeywordOffsets(String pString, String
            keyword, boolean search) {
        List<Integer> positions = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            return positions;
        }

        if (TextUtils.isEmpty(pString)) {
            if (search) {
                pString = "";
            } else {
                return positions;
            }
        }
        String content = pString.toLowerCase();
        keyword = keyword.toLowerCase();
        int startPos = 0, pos;
        while (true) {
            int nextPos = content.indexOf(keyword, startPos);
            if (nextPos != -1) {
                pos = content.indexOf(keyword, startPos);
                AppLogger.debug("DevTrace", "getChildIndexFromString: startIndex=" + pos);
                positions.add(pos);
                startPos = pos + 1;
            } else {
                break;
            }
        }
        return positions;
    }

    /**
     * Adds each match's start time divided by duration, rounded half-up to 8 places. Example: 1500
     * over 60000 gives 0.025. A zero duration adds nothing, so the ratio list ends up shorter than
     * the match list.
     */
    private void computePositionRatios(List<ParagraphSegment> matches, long duration) {
        if (duration == 0) {
            return;
        }

        for (ParagraphSegment s : matches) {
            float startTime = s.getStartTime();
            double v = new BigDecimal(startTime).divide(new BigDecimal(duration),
                    8, RoundingMode.HALF_UP).doubleValue();
            ratios.add(v);
        }
    }

    /**
     * Creates one segment per offset, covering offset to offset plus length, numbered from start
     * upward, and returns the next free number. Example: start 3 with two offsets numbers them 3
     * and 4 and returns 5.
     */
    private int buildMatchItems(int start, List<ParagraphSegment> temps,
                                int i, List<Integer> pos, int length, boolean searchSpeakerName, Paragraph paragraph) {
        for (Integer p : pos) {
            ParagraphSegment paragraphSegment = new ParagraphSegment();
            paragraphSegment.setIndex(start);
            paragraphSegment.setOffsetStart(p);
            paragraphSegment.setOffsetEnd(p + length);
            paragraphSegment.setParagraphIndex(i);
            paragraphSegment.setSpeaker(searchSpeakerName);
            paragraphSegment.setStartTime(findSearchTimestamp(0, p, paragraph));
            paragraphSegment.setEndTime(findSearchTimestamp(1, p + length, paragraph));
            temps.add(paragraphSegment);
            start++;
        }
        return start;
    }

    /**
     * Finds the sentence holding a character offset and returns its start time, or its end time
     * when type is 1. It walks cumulative sentence lengths and stops at the first total not below
     * the offset. Example: sentences "ab" and "cde" map offset 2 to the first and 3 to the second.
     * Offsets at or past the text end use the last sentence. It also resets the paragraph's
     * selection fields.
     */
    private float findSearchTimestamp(int type, int p, Paragraph paragraph) {
        float p1 = 0.f;
        if (paragraph == null || CollectionUtils.isListEmpty(paragraph.getSentences())) {
            return p1;
        }
        // 清空选中
        paragraph.setSelectPosition(0);
        paragraph.setSelectSenIndex(0);

        int i = 0;
        String paraghStr = paragraph.getParaghStr();
        int length = paraghStr.length();
        if (p < length) {
            p = paraghStr.length() - (length - p);
            int record = 0;
            int index = 0;
            boolean found = false;
            for (Sentence s : paragraph.getSentences()) {
                record += s.getContent().length();
                // 查找
                if (p <= record) {
                    found = true;
                    i = index;
                    break;
                }
                index++;
            }
            if (!found) {
                i = Math.max(index - 1, 0);
                paragraph.setSelectSenIndex(i);
            }
        } else {
            paragraph.setSelectSenIndex(paragraph.getSentences().size() - 1);
            i = paragraph.getSentences().size() - 1;
        }

        if (paragraph.getSentences() == null) {
            return p1;
        }
        Sentence senten = null;
        if (i < paragraph.getSentences().size()) {
            senten = paragraph.getSentences().get(i);
        }

        if (senten == null) {
            return p1;
        }

        AppLogger.debug("AudioDetailViewModel", "------------findStartTimeFormSearchResult--------------" + senten.getStartTime());

        return type == 1 ? senten.getEndTime() : senten.getStartTime();
    }

    /**
     * Keeps the old map when roles is null or empty; otherwise it rebuilds the map from scratch,
     * skipping roles that parse to 0 or fail to parse.
     */
    private void updateSpeakerMap(List<Speaker> roles) {
        if (CollectionUtils.isListEmpty(roles)) {
            return;
        }
        if (sps == null) {
            sps = new HashMap<>();
        }

        sps.clear();
        for (Speaker s : roles) {
            int role = 0;
            try {
                role = Integer.parseInt(s.getRole());
            } catch (Exception e) {
            }

            if (role != 0) {
                sps.put(Integer.parseInt(s.getRole()), s);
            }
        }
    }

    public HashMap<Integer, Speaker> getSpeakers() {
        return sps;
    }

    /**
     * Drops the cached transcript, speaker map and paragraph store; after this the searches return
     * empty results.
     */
    public void clearCache() {
        originalResult = null;
        sps = null;
        paragraphStore = null;
    }

    /**
     * Tells the view where a match lies. A speaker-name match passes 1; a text match passes the
     * cumulative length through the sentence whose running total first exceeds the match offset.
     * Example: sentences "abc" and "defg" with offset 4 give 7. An empty match list passes 0, 0
     * and null.
     */
    public void selectMatch(int index) {
        if (CollectionUtils.isListEmpty(matchList)) {
            if (view != null) {
                view.updateProgress(0, 0, null);
            }
        } else {
            ParagraphSegment ps = matchList.get(index);
            // 第几段
            int paragraphIndex = ps.getParagraphIndex();
            Paragraph paragraph = paragraphStore.getParagraphs().get(paragraphIndex);
            int startPos = 0;
            if (!CollectionUtils.isListEmpty(paragraph.getSentences())) {
                for (Sentence ss : paragraph.getSentences()) {
                    if (TextUtils.isEmpty(ss.getContent())) {
                        continue;
                    }
                    startPos += ss.getContent().length();
                    if (startPos > ps.getOffsetStart()) {
                        break;
                    }
                }
            }
            if (ps.isSpeaker()) {
                if (view != null) {
                    view.updateProgress(index, 1, paragraph);
                }
            } else {
                if (view != null) {
                    view.updateProgress(index, startPos > 0 ? startPos : 1, paragraph);
                }
            }

        }
    }

    public void selectPreviousMatch() {
        if (CollectionUtils.isListEmpty(matchList)) {
            return;
        }
        // Wraps backward: from index 0 it jumps to the last match, so with five matches it goes to
        // 4.
        if (matchIndex > 0) {
            matchIndex = matchIndex - 1;
        } else {
            matchIndex = matchList.size() - 1;
        }
        selectMatch(matchIndex);
    }

    public void selectNextMatch() {
        if (CollectionUtils.isListEmpty(matchList)) {
            return;
        }
        // Wraps forward: from the last match it returns to index 0.
        if (matchIndex < matchList.size() - 1) {
            matchIndex = matchIndex + 1;
        } else {
            matchIndex = 0;
        }
        selectMatch(matchIndex);
    }

    /**
     * Clears the match list in place, emptying the same list object handed to the view by the last
     * search, and resets the cursor.
     */
    public void resetSelectState() {
        matchIndex = 0;
        if (matchList != null) {
            matchList.clear();
        }
    }

    /**
     * Like searchKeyword but for several keywords: the outer loop is over keywords, so every match
     * of the first keyword across all paragraphs is numbered before any match of the second.
     * Per-paragraph lists in the result map merge the hits of every keyword; an empty keyword list
     * gives an empty map.
     */
    public synchronized void searchKeywords(List<String> keywords, boolean searchSpeakerName) {
        List<ParagraphSegment> matches = new ArrayList<>();
        Observable<Map<Integer, List<ParagraphSegment>>> o = Observable.create(new ObservableOnSubscribe<Map<Integer, List<ParagraphSegment>>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<Integer, List<ParagraphSegment>>> subscribe) throws Exception {
                AppLogger.error("DevTrace", DateTimeUtils.formatChineseFullDateTime((new Date()).getTime()) + "==>1");
                Map<Integer, List<ParagraphSegment>> query = new HashMap<>();
                ratios = new ArrayList<>();

                if (paragraphStore == null) {
                    subscribe.onNext(query);
                    return;
                }
                List<Paragraph> cache = paragraphStore.getParagraphs();
                if (CollectionUtils.isListEmpty(cache)) {
                    subscribe.onNext(query);
                    return;
                }
                int size = cache.size();
                int start = 0;
                for (String keyword : keywords) {
                    for (int i = 0; i < size; i++) {
                        List<ParagraphSegment> temps = new ArrayList<>();
                        Paragraph paragraph = cache.get(i);
                        Speaker speaker = null;

                        String name = "";
                        if (sps != null) {
                            speaker = sps.get(paragraph.getRl());
                            if (speaker != null) {
                                name = speaker.getName();
                            }
                        }
                        if (searchSpeakerName) {
                            if (i == 0) {
                                List<Integer> nameStartPos = findKeywordOffsets(name, keyword, true);
                                start = buildMatchItems(start,
                                        temps, i, nameStartPos, keyword.length(), true, paragraph);
                            } else {
                                String lastSpeakerName = "";
                                if (sps != null) {
                                    Speaker temp = sps.get(cache.get(i - 1).getRl());
                                    if (temp != null) {
                                        lastSpeakerName = temp.getName();
                                    }
                                }

                                if (!lastSpeakerName.equals(name)) {
                                    List<Integer> nameStartPos = findKeywordOffsets(name, keyword, true);
                                    start = buildMatchItems(start,
                                            temps, i, nameStartPos, keyword.length(), true, paragraph);
                                }
                            }
                        }


                        List<Integer> contentStartPos = findKeywordOffsets(paragraph.getParaghStr(), keyword, false);
                        start = buildMatchItems(start,
                                temps, i, contentStartPos, keyword.length(), false, paragraph);
                        computePositionRatios(temps, duration);
                        matches.addAll(temps);
                        // Reuses the list already stored for this paragraph index so hits from
                        // earlier keywords are kept.
                        List<ParagraphSegment> query2 = query.get(paragraph.getIndex());
                        if (query2 == null) {
                            query2 = new ArrayList<>();
                        }
                        query2.addAll(temps);
                        query.put(paragraph.getIndex(), query2);
                    }
                }

                subscribe.onNext(query);
                subscribe.onComplete();
            }
        });
        o.subscribeOn(IoScheduler.get())
                .observeOn(AndroidSchedulers.mainScheduler())
                .subscribe(new Observer<Map<Integer, List<ParagraphSegment>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Map<Integer, List<ParagraphSegment>> value) {
                        matchList = matches;
                        if (view != null) {
                            view.showHighlights(matchList, value, ratios);
                        }
                        AppLogger.error("AiTrace", "智能搜索---结束时间---" + DateTimeUtils.formatChineseFullDateTime((new Date()).getTime()) + "==>7");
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
     * Disposes the three stored subscriptions and sets the destroyed flag; subscriptions
     * registered through addDisposable are not touched here.
     */
    public void disposeRequests() {
        destroyed = true;
        if (disposable1 != null) {
            disposable1.dispose();
            disposable1 = null;
        }
        if (disposable2 != null) {
            disposable2.dispose();
            disposable2 = null;
        }
        if (shareDisposable != null) {
            shareDisposable.dispose();
            shareDisposable = null;
        }
    }

    /**
     * Polls for a generated smart title. ALREADY_GENERATE shows it; NOT_GENERATE queues another
     * poll 5 seconds out through the handler; any other status, a failure, an error, or being
     * offline ends the loop without a retry.
     */
    @SuppressLint("CheckResult")
    public void pollSmartTitle(String audioId, String fileSource) {
        cancelStatusPolling();
        if (!NetworkUtils.isNetworkConnected()) {
            return;
        }

        if (model != null) {
            statusDisposable = model.querySmartTitle(audioId, fileSource).subscribe(new ResultCallback<AudioSmartTitleBean>() {

                @Override
                protected void onFailure(String code, String message) {

                }

                @Override
                protected void onSuccess(AudioSmartTitleBean data) {
                    if (data != null) {
                        if ("ALREADY_GENERATE".equals(data.getSmartTitleStatus())) {
                            if (view != null) {
                                view.showSmartTitle(data);
                            }
                        } else if ("NOT_GENERATE".equals(data.getSmartTitleStatus())) {
                            SmartRefreshBean smartRefreshBean = new SmartRefreshBean();
                            smartRefreshBean.setAudioId(audioId);
                            smartRefreshBean.setFileSource(fileSource);
                            Message message = Message.obtain();
                            message.what = MSG_GET_SMART_TITLE;
                            message.obj = smartRefreshBean;
                            mHandler.sendMessageDelayed(message, 5000L);
                        }
                    }
                }
            }, new ErrorConsumer() {
                @Override
                public void onError() {

                }
            });

        }
    }

    /**
     * Cancels the previous search first so a late reply to an older query cannot overwrite the
     * newer one; a null result or empty result text shows the no-data state.
     */
    public void requestIntelligentSearch(String key, String audioId, String fileSource) {
        cancelIntelligentSearch();

        HashMap<String, Object> param = new HashMap<>();

        param.put("audioId", audioId);
        param.put("fileSource", fileSource);
        param.put("requestParam", key);
        if (model != null) {
            searchDisposable = model.searchIndex(param)
                    .subscribe(new ResultCallback<IntelligentSearchIndexBean>() {

                        @Override
                        protected void onFailure(String code, String message) {
                            if (view != null) {
                                view.showNoData();
                            }
                        }

                        @Override
                        protected void onSuccess(IntelligentSearchIndexBean data) {
                            if (view == null) {
                                return;
                            }
                            if (data != null && !TextUtils.isEmpty(data.getResult())) {
                                view.showSearchIndex(data);
                            } else {
                                view.showNoData();
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError() {
                            if (view != null) {
                                view.showNoData();
                            }
                        }
                    });
        }
    }

    /**
     * Parses a JSON array of sentences into paragraphs, starting a new paragraph at line breaks in
     * sentence content. Sentences join the current paragraph; a sentence whose content splits into
     * one piece closes the paragraph, and one that splits into several appends its first piece to
     * the previous sentence and opens a new paragraph with the rest. Empty paragraphs are dropped,
     * the list is normalized, images are spread by time, and points and notes for name are
     * attached.
     */
    public List<Paragraph> parseSentencesFromJson(String content, List<RspImage> images, String name) {
        List<Paragraph> mSegments = new ArrayList<>();
        Paragraph last = null;
        JSONArray sentences = null;
        try {
            sentences = FileUtils3.parseJsonArray(content);
            if (sentences.length() > 0) {
                last = new Paragraph();
                mSegments.add(last);

                int len = sentences.length();

                JSONObject s;

                for (int i = 0; i < len; i++) {

                    try {
                        s = sentences.getJSONObject(i);
                    } catch (JSONException e) {
                        continue;
                    }

                    Sentence sentence = new Sentence();

                    String contentStr = JsonUtils.optString(s, "content");
                    // Sentence text has "~" replaced by "." and "【" by "," before any splitting.
                    contentStr = contentStr.replace("~", ".");
                    contentStr = contentStr.replace("【", ",");
                    sentence.setContent(contentStr);
                    sentence.setStartTime((float) JsonUtils.optDouble(s, "startTime"));
                    sentence.setEndTime((float) JsonUtils.optDouble(s, "endTime"));
                    sentence.setIndex(JsonUtils.optInt(s, "index"));
                    sentence.setRecordTime(JsonUtils.optInt(s, "recordTime"));
                    sentence.setSi(JsonUtils.optInt(s, "si"));
                    sentence.setSc(JsonUtils.optString(s, "sc"));
                    sentence.setSpeaker(JsonUtils.optString(s, "speaker"));
                    sentence.setRl(JsonUtils.optString(s, "rl"));

                    if (!contentStr.contains("\n") && !contentStr.contains("\n\n")) {

                        List<Sentence> sentences1 = last.getSentences();
                        if (sentences1 == null) {
                            sentences1 = new ArrayList<>();
                        }
                        sentences1.add(sentence);
                        last.setSentences(sentences1);
                    } else {
                        String[] split;
                        // A double line break takes precedence as the separator; any single breaks
                        // left in a piece are removed later by normalizeParagraphs.
                        if (contentStr.contains("\n\n")) {
                            split = contentStr.split("\n\n");
                        } else {
                            split = contentStr.split("\n");
                        }

                        // Split drops trailing empty pieces, so content such as "end\n" gives one
                        // piece: the sentence keeps "end" and the paragraph is closed.
                        if (split.length <= 1) {
                            sentence.setContent(split.length == 0 ? "" : split[split.length - 1]);
                            List<Sentence> sentences1 = last.getSentences();
                            if (sentences1 == null) {
                                sentences1 = new ArrayList<>();
                            }
                            sentences1.add(sentence);
                            last.setSentences(sentences1);
                            last = new Paragraph();
                            mSegments.add(last);
                        } else {
                            List<Sentence> sentences1 = last.getSentences();
                            if (sentences1.size() > 0) {
                                Sentence lastSentence = last.getSentences().get(last.getSentences().size() - 1);
                                // Example: "done.\nNext" adds "done." to the previous sentence's
                                // text, and the sentence itself becomes "Next" at the start of a
                                // new paragraph.
                                lastSentence.setContent(lastSentence.getContent() + split[0]);
                                last.setSentences(sentences1);
                            }
                            last = new Paragraph();
                            sentences1 = last.getSentences();
                            if (sentences1 == null) {
                                sentences1 = new ArrayList<>();
                            }

                            sentence.setContent(TextUtils.join(contentStr.contains("\n\n") ? "\n\n" : "\n", Arrays.copyOfRange(split, 1, split.length)));
                            last.setSentences(sentences1);
                            sentences1.add(sentence);
                            mSegments.add(last);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        AppLogger.debug("loadData == ", "pk === " + mSegments.size());

        Iterator<Paragraph> iterator1 = mSegments.iterator();
        while (iterator1.hasNext()) {
            Paragraph next = iterator1.next();
            // Paragraphs whose text is empty are removed before normalizing, so indices come out
            // contiguous.
            if (TextUtils.isEmpty(next.getParaghStr())) {
                iterator1.remove();
            }
        }
        normalizeParagraphs(mSegments);
        if (mSegments.size() == 0) {
            Paragraph paragraph = new Paragraph();
            paragraph.getImages().addAll(images);
            paragraph.setRl(0);
            mSegments.add(paragraph);
        } else if (mSegments.size() == 1) {
            mSegments.get(0).getImages().addAll(images);
        } else {
            // Same placement as in buildParagraphsFromResult except that the last paragraph takes
            // only images from its start through its end inclusive; placed images are removed from
            // the caller's list.
            if (images != null && images.size() > 0) {
                for (int p = 0; p < mSegments.size(); p++) {
                    Iterator<RspImage> iterator = images.iterator();
                    while (iterator.hasNext()) {
                        RspImage image = iterator.next();
                        if (p == 0) {
                            if (image.getTime() < mSegments.get(p).getStartTime() || (image.getTime() >= mSegments.get(p).getStartTime() && image.getTime() < mSegments.get(p).getEndTime())) {
                                mSegments.get(p).getImages().add(image);
                                iterator.remove();

                            }
                        } else if (p == mSegments.size() - 1) {
                            if (image.getTime() >= mSegments.get(p).getStartTime() && image.getTime() <= mSegments.get(p).getEndTime()) {
                                mSegments.get(p).getImages().add(image);
                                iterator.remove();
                            }
                        } else {
                            if (image.getTime() >= mSegments.get(p).getStartTime() && (image.getTime() < mSegments.get(p).getStartTime() || image.getTime() >= mSegments.get(p).getEndTime())) {
                                if (mSegments.get(p).getStartTime() > image.getTime()) {
                                    if (mSegments.get(p - 1).getEndTime() <= image.getTime()) {
                                        mSegments.get(p - 1).getImages().add(image);
                                        iterator.remove();
                                    }
                                }
                            } else {
                                mSegments.get(p).getImages().add(image);
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
        // Both attach steps read the point and note files keyed by name and need normalized
        // sentences, so they run last.
        attachPointsToParagraphs(mSegments, name);
        attachNotesToParagraphs(mSegments, name);
        return mSegments;


    }

    /**
     * Downloads an audio file by stripping the fixed base URL from url and requesting the rest,
     * then writes it under the share audio path as fileName plus suffix. An empty marker file
     * named fileName followed by fileId is created beside it. The view is told only if the
     * progress listener reported done before the write finished.
     */
    public void downloadCloudAudio(String url, String fileId, String fileName) {
        downLoadSuccess = false;
        call2 = UploadApi.downloadFile("https://www.transcript.example/", url.replace("https://www.transcript.example/", ""), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                AppLogger.debug("AudioDetailViewModel", "downLoadCloudAudio mDownLoadSucess:" + downLoadSuccess);
                String contentType = response.headers().get("Content-Type");
                String suffix = getAudioSuffix(contentType);
                String path = AppConfig.getShareAudioPath() + fileName + suffix;
                byte[] fileReader = new byte[2048];
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                // A response without a body is logged with its status code and nothing is written.
                if (response.body() == null) {
                    AppLogger.debug("AudioDetailViewModel", "downLoadCloudAudio empty body, code:" + response.code());
                    return;
                }
                try {
                    FileUtils3.createDir(AppConfig.getShareAudioPath());
                    inputStream = response.body().byteStream();
                    File audioFile = new File(path);
                    File idFile = new File(AppConfig.getShareAudioPath() + fileName + fileId);
                    AppLogger.error("AiTrace", "下载时fileId：" + fileId);
                    if (!audioFile.getParentFile().exists()) {
                        audioFile.getParentFile().mkdirs();
                    }

                    if (!idFile.exists()) {
                        idFile.createNewFile();
                    }
                    fileOutputStream = new FileOutputStream(audioFile);
                    while (true) {
                        int readLength = inputStream.read(fileReader);
                        if (readLength == -1) {
                            break;
                        }
                        fileOutputStream.write(fileReader, 0, readLength);
                    }
                    if (downLoadSuccess && view != null) {
                        view.showTitle(fileName);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppLogger.debug("AudioDetailViewModel", "onFailure:" + t.toString());
            }
        }, new ProgressResponseBody.ProgressListener() {
            @Override
            public void onProgress(long currentByte, long totalByte, boolean done) {
                // Progress is an integer percentage: 512 of 2048 bytes gives 25.
                int currentProgress = (int) (100 * currentByte / totalByte);
                AppLogger.debug("AudioDetailViewModel", "onProgress:" + currentByte + "  total:" + totalByte + "  done:" + done + "Progress:" + currentProgress + "ThreadName:" + Thread.currentThread().getName());
                if (done) {
                    downLoadSuccess = true;
                } else if (view != null) {
                    view.setSpeakerCount(currentProgress);
                }
            }
        });
    }

    /**
     * Returns ".mp3" for every content type, including null.
     */
    private String getAudioSuffix(String suffix) {
        if (suffix != null && suffix.contains("mp3")) {
            return ".mp3";
        } else {
            return ".mp3";
        }
    }


    /**
     * Calls model.deleteTask with the order id and audio name; success re-serializes the data to
     * JSON and parses it into an OrderDetailEntity for the view, a failure passes its code to
     * showFileName, and an error calls showCopied with empty strings.
     */
    @SuppressLint("CheckResult")
    public void loadOrderDetail(String orderId, final String audioName) {
        AppLogger.debug("loadData == orderId", "" + orderId);
        if (model != null) {

            AppLogger.debug("loadData == model", "开始请求");
            model.deleteTask(orderId, audioName)
                    .subscribe(new ResultCallback<Object>() {
                        @Override
                        protected void onSuccess(Object data) {
                            if (view == null) {
                                return;
                            }
                            if (data != null) {
                                OrderDetailEntity orderDetailEntity = ResultParseHelper.parseOrderDetail(new Gson().toJson(data), false);
                                view.showOrderDetail(orderDetailEntity);
                            }
                        }

                        @Override
                        protected void onFailure(String code, String message) {
                            if (view != null) {
                                view.showFileName(code);
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError() {
                            if (view != null) {
                                view.showCopied("", "");
                            }
                        }
                    });
        }

    }

    /**
     * One translation polling step. A language of -1, a text version of -1, an empty audio id or
     * no view ends the loop without a request.
     */
    private void queryTranslationResult(String audioId, Integer transLang) {
        long time = System.currentTimeMillis();
        if (transLang == -1) {
            return;
        }
        if (version == -1) {
            return;
        }
        if (StringUtils.isEmpty(audioId)) {
            return;
        }

        if (view == null) {
            return;
        }

        AppLogger.debug("AudioDetailViewModel", "获取翻译信息调接口啦--->>" + StringUtils.combineString("audioId:", audioId, "transLang:", transLang, ",textVersion:", version));

        translateResultDisposable = model.queryTranslateResult(audioId, transLang, getVersion())
                .subscribe(new ResultCallback<TranslateResultResponse>() {

                    @Override
                    protected void onFailure(String code, String message) {
                        WzhLog.d("PerfTrace", "翻译结果接口响应时间 == " + (System.currentTimeMillis() - time));
                        // Failure codes "810010" and "810014" end polling with a view update; any
                        // other failure, and any error, queues another attempt 5 seconds later.
                        if ("810010".equals(code)) {
                            if (view != null) {
                                view.showEmptyState(code);
                            }
                        } else if ("810014".equals(code)) {
                            if (view != null) {
                                view.showLoading();
                            }
                        } else {
                            mHandler.sendMessageDelayed(getMessage(audioId, transLang), 5000L);
                        }

                    }

                    @Override
                    protected void onSuccess(TranslateResultResponse data) {
                        WzhLog.d("PerfTrace", "翻译结果接口响应时间 == " + (System.currentTimeMillis() - time));
                        // With reverseGet set, polling continues while the reply is null, has
                        // status 1, or has status 2 but empty text; otherwise the result is shown
                        // and its versions are recorded.
                        if (reverseGet && (data == null || data.getTranslateStatus() == 1 || (data.getTranslateStatus() == 2 && StringUtils.isEmpty(data.getTranslation())))) {
                            mHandler.sendMessageDelayed(getMessage(audioId, transLang), 5000L);

                        } else {
                            if (view != null) {
                                view.showTranslation(audioId, true, data);
                                // transVersion and translateText are recorded only while a view is
                                // attached, because this sits inside the view check.
                                if (data != null) {
                                    transVersion = data.getTransVersion();
                                    translateText = data.getTranslation();
                                }
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        mHandler.sendMessageDelayed(getMessage(audioId, transLang), 5000L);
                    }
                });
    }

    /**
     * Disposes the in-flight query and removes queued polls, so only the next requestTranslateInfo
     * starts a loop.
     */
    public void cancelTranslateResultPolling() {
        AppLogger.debug("AudioDetailViewModel", "取消轮询获取翻译结果");
        if (translateResultDisposable != null && !translateResultDisposable.isDisposed()) {
            translateResultDisposable.dispose();
        }
        mHandler.removeMessages(MSG_TRANS_RESULT);
    }

    /**
     * The first chapter is always at 0.0; each later chapter sits at its pg value divided by
     * length, rounded half-up to 6 places. Example: pg 30000 with length 120000 gives 0.25. A zero
     * length returns an empty list and a single chapter returns 0.0.
     */
    public List<Double> computePositions(List<ChapterItem> chapterItems, long length) {
        List<Double> positionRatios = new ArrayList<>();

        if (length == 0) {
            return positionRatios;
        }
        if (chapterItems.size() == 1) {
            positionRatios.add(0.0);
            return positionRatios;
        }
        for (int i = 0; i < chapterItems.size(); i++) {
            if (i == 0) {
                positionRatios.add(0.0);
            } else {
                ChapterItem ci = chapterItems.get(i);
                BigDecimal d = new BigDecimal(ci.getPg());
                BigDecimal d2 = new BigDecimal(length);
                BigDecimal divide = d.divide(d2, 6, RoundingMode.HALF_UP);
                positionRatios.add(divide.doubleValue());
            }
        }
        return positionRatios;
    }

    /**
     * Turns recorded points stored under name into ratios of length. Type 1 points are matched by
     * start time and type 2 by record time to a sentence, whose start time gives the ratio; an
     * unmatched point falls back to its click time. Example: click time 45000 with length 90000
     * gives 0.5. Points are removed from the loaded records as they are used.
     */
    public List<Double> computePointPositions(List<Paragraph> paragraphs, String name, long length) {
        List<Double> positionRatios = new ArrayList<>();
        if (length == 0) {
            return positionRatios;
        }
        RecordLoadResult result = new RecordFileReader().readPoints(name);
        Iterator<RecordPoint> iterator = result.records.iterator();
        if (result.type == 1) {
            while (iterator.hasNext()) {
                RecordPoint p = iterator.next();
                boolean found = false;
                // Type 1 points clicked after the last paragraph's end are never matched to a
                // sentence and fall back to click time.
                if (paragraphs != null && paragraphs.size() != 0
                        && p.getClickTime() <= paragraphs.get(paragraphs.size() - 1).getEndTime()) {
                    for (int i = 0; i < paragraphs.size(); i++) {
                        Paragraph paragraph = paragraphs.get(i);
                        if (paragraph.getStartTime() <= p.startTime && paragraph.getEndTime() >= p.startTime) {
                            for (int j = 0; j < paragraph.getSentences().size(); j++) {
                                Sentence sentence = paragraph.getSentences().get(j);
                                if (sentence.getStartTime() == p.startTime) {
                                    positionRatios.add(new BigDecimal(sentence.getStartTime())
                                            .divide(new BigDecimal(length), 8, RoundingMode.HALF_UP).doubleValue());
                                    found = true;
                                    break;
                                }
                            }
                            // Only the first paragraph whose time range covers the point is
                            // searched; if no sentence there starts exactly at the point's start
                            // time, click time is used.
                            break;
                        }
                    }
                }
                if (!found) {
                    positionRatios.add(new BigDecimal(p.clickTime)
                            .divide(new BigDecimal(length), 8, RoundingMode.HALF_UP).doubleValue());
                }
                iterator.remove();
            }
        } else if (result.type == 2) {
            while (iterator.hasNext()) {
                RecordPoint p = iterator.next();
                boolean found = false;
                if (paragraphs != null && paragraphs.size() != 0) {
                    for (int i = 0; i < paragraphs.size(); i++) {
                        Paragraph paragraph = paragraphs.get(i);
                        if (paragraph.getSentences().size() <= 0
                                || paragraph.getSentences().get(0).getRecordTime() > p.recordTime
                                || paragraph.getSentences().get(paragraph.getSentences().size() - 1).getRecordTime() < p.recordTime) {
                            continue;
                        }
                        for (int j = 0; j < paragraph.getSentences().size(); j++) {
                            Sentence sentence = paragraph.getSentences().get(j);
                            if (sentence.getRecordTime() == p.recordTime) {
                                positionRatios.add(new BigDecimal(sentence.getStartTime())
                                        .divide(new BigDecimal(length), 8, RoundingMode.HALF_UP).doubleValue());
                                found = true;
                                break;
                            }
                        }
                        // As with type 1, only the first paragraph whose record time range covers
                        // the point is searched.
                        break;
                    }
                }
                if (!found) {
                    positionRatios.add(new BigDecimal(p.clickTime)
                            .divide(new BigDecimal(length), 8, RoundingMode.HALF_UP).doubleValue());
                }
                iterator.remove();
            }
        }
        return positionRatios;
    }

    public float findParagraphPosition(List<Paragraph> segments, int position) {
        return ParagraphTimeUtils.getSentenceStartTime(segments, position);
    }

    public String getOriginalResult() {
        return originalResult;
    }

    /**
     * Stores whatever string it receives as originalResult; the two sync methods pass their
     * orderPoint and orderId arguments.
     */
    public void setSyncedResult(String orderResult) {
        this.originalResult = orderResult;
    }


    /**
     * Fetches the audio info config; a failure or an error calls hideKeyboard on the view.
     */
    public void requestAudioInfoConfig(String orderId, String audioId, String fileSource) {
        Disposable dispose = ApiClient.getInstance().getAudioInfoConfig(orderId, audioId, fileSource)
                .subscribe(new ResultCallback<AudioInfoConfig>() {
                    @Override
                    protected void onFailure(String code, String message) {
                        if (view != null) {
                            view.hideKeyboard();
                        }
                    }

                    @Override
                    protected void onSuccess(AudioInfoConfig data) {
                        if (view != null) {
                            view.showAudioInfo(data);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        if (view != null) {
                            view.hideKeyboard();
                        }
                    }
                });
        addDisposable(dispose);
    }

    /**
     * Sends only the order id; success calls onRetransSuccess, and failures and errors are
     * ignored.
     */
    public void correctOrder(OrderDetailEntity orderDetailEntity) {
        CorrectRequestBean correctRequestBean = new CorrectRequestBean();
        correctRequestBean.setOrderId(orderDetailEntity.getOrderId());
        Disposable dispose = ApiClient.getInstance().submitCorrection(correctRequestBean)
                .subscribe(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        WzhLog.e("DevTrace", "修复成功" + data);
                        if (view != null) {
                            view.onRetransSuccess();
                        }
                    }

                    @Override
                    protected void onFailure(String code, String message) {

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {

                    }
                });
        addDisposable(dispose);
    }

    /**
     * Syncs the edited transcript. The current translation version is sent only when hasChanged is
     * true and no paragraph changes are recorded; otherwise it is null. Example: hasChanged true
     * with an empty change set sends transVersion, and with {2} sends null. Success updates both
     * versions and originalResult, and a null reply, failure or error calls onRefresh.
     */
    @SuppressLint("CheckResult")
    public void syncTransferResult2(boolean hasChanged, String orderId, String userId, String orderPoint, int payType, int priceType, int offsetType) {
        if (model != null) {
            AppLogger.debug("AudioDetailModel == ", "-----------syncTransferResult == 开始同步");
            Long requestTransVersion = null;
            if (hasChanged && (changedParagraphs == null || changedParagraphs.size() == 0)) {
                requestTransVersion = this.transVersion;
            }
            model.fetchIncrementByOffset(orderId, userId, requestTransVersion, orderPoint)
                    .subscribe(new ResultCallback<IncrementResultEntity>() {
                        @Override
                        protected void onSuccess(IncrementResultEntity data) {
                            AppLogger.debug("AudioDetailModel == ", "--- syncTransferResult == " + "同步成功");
                            if (data != null) {
                                AppLogger.debug("AudioDetailModel == ", "--- syncTransferResult == " + "同步成功");
                                version = data.getVersion();
                                if (data.getTransVersion() != null) {
                                    transVersion = data.getTransVersion();
                                }
                                setSyncedResult(orderPoint);
                                if (view != null) {
                                    view.updateTime(payType, priceType, offsetType);
                                }
                            } else if (view != null) {
                                view.onRefresh();
                            }
                        }

                        @Override
                        protected void onFailure(String code, String message) {
                            AppLogger.debug("AudioDetailModel == ", "--- syncTransferResult == " + "同步失败");
                            if (view != null) {
                                view.onRefresh();
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError() {
                            AppLogger.debug("loadData == ", "-----------syncTransferResult()");
                            if (view != null) {
                                view.onRefresh();
                            }
                        }
                    });
        }


    }

    /**
     * Sends an incremental edit. If no view is attached when success arrives the reply is dropped
     * entirely, leaving version, transVersion and originalResult unchanged; a null reply, failure
     * or error calls onIncrementSyncFailed.
     */
    @SuppressLint("CheckResult")
    public void syncIncrementResult(IncrementReqEntity reqEntity, String orderId, int payType, int priceType, int offsetType) {
        if (model != null) {
            AppLogger.debug("AudioDetailModel == ", "-----------syncIncrementResult == 开始同步");
            model.fetchIncrement(reqEntity)
                    .subscribe(new ResultCallback<IncrementResultEntity>() {
                        @Override
                        protected void onSuccess(IncrementResultEntity data) {
                            if (view != null) {
                                if (data == null) {
                                    view.onIncrementSyncFailed();
                                    return;
                                }
                                // The text version comes from getCurrentTextVersion here, while
                                // syncTransferResult2 reads getVersion.
                                version = data.getCurrentTextVersion();
                                if (data.getTransVersion() != null) {
                                    transVersion = data.getTransVersion();
                                }
                                AppLogger.debug("AudioDetailModel == ", "-----------syncIncrementResult == 结束同步");
                                setSyncedResult(orderId);
                                view.updateTimeAfterIncrement(payType, priceType, offsetType);
                            }
                        }

                        @Override
                        protected void onFailure(String code, String message) {
                            if (view != null) {
                                view.onIncrementSyncFailed();
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError() {
                            if (view != null) {
                                view.onIncrementSyncFailed();
                            }
                        }
                    });
        }

    }

    /**
     * Updates the share save setting; success passes the returned value and isSelected to the
     * view, and a failure shows its code as a toast.
     */
    public void updateShareSaveConfig(String audioId, String orderId, String fileSource, String type, boolean isSelected) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("audioId", audioId);
        map.put("orderId", orderId);
        map.put("fileSource", fileSource);
        map.put("shareSaveConfig", type);
        Disposable disposable = ApiClient.getInstance().getShareSaveConfig(map)
                .subscribe(new ResultCallback<ShareSaveConfig>() {
                    @Override
                    protected void onSuccess(ShareSaveConfig data) {
                        if (view == null) {
                            return;
                        }
                        if (data != null) {
                            view.setParagraphSelected(data.getShareSaveConfig(), isSelected);
                        }
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        if (view != null) {
                            view.showToast(code);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Loads the recorded points stored under name and adds each to the first paragraph that covers
     * it. Type 2 uses the record times of the paragraph's first and last sentences, inclusive;
     * type 1 uses start time within start inclusive to end exclusive and skips points clicked
     * after the last paragraph's end. Points are consumed from the loaded records.
     */
    private void attachPointsToParagraphs(List<Paragraph> mSegments, String name) {
        RecordFileReader reader = new RecordFileReader();
        RecordLoadResult result = reader.readPoints(name);
        Iterator<RecordPoint> iterator = result.records.iterator();
        // The point file is read before this check, so it is read even when there are no
        // paragraphs.
        if (mSegments == null || mSegments.size() == 0) {
            return;
        }
        if (result.type == 2) {
            while (iterator.hasNext()) {
                RecordPoint p = iterator.next();
                for (int i = 0; i < mSegments.size(); i++) {
                    Paragraph paragraph = mSegments.get(i);
                    if (paragraph.getSentences().size() > 0) {
                        if (paragraph.getSentences().get(0).getRecordTime() <= p.recordTime && paragraph.getSentences().get(paragraph.getSentences().size() - 1).getRecordTime() >= p.recordTime) {
                            List<RecordPoint> points = paragraph.getPoints();
                            points.add(p);
                            paragraph.setPoints(points);
                            break;
                        }
                    }
                }
                iterator.remove();
            }
        } else if (result.type == 1) {
            while (iterator.hasNext()) {
                RecordPoint p = iterator.next();
                if (mSegments.size() > 0) {
                    if (p.getClickTime() <= mSegments.get(mSegments.size() - 1).getEndTime()) {
                        for (int i = 0; i < mSegments.size(); i++) {
                            Paragraph paragraph = mSegments.get(i);
                            if (paragraph.getStartTime() <= p.startTime && paragraph.getEndTime() > p.startTime) {
                                List<RecordPoint> points = paragraph.getPoints();
                                points.add(p);
                                paragraph.setPoints(points);
                                break;
                            }
                        }
                    }
                }
                iterator.remove();
            }
        }
    }

    /**
     * Adds each note from the note file to the first paragraph whose first and last sentence
     * record times bracket the note's record time, inclusive; notes outside every paragraph are
     * dropped.
     */
    private void attachNotesToParagraphs(List<Paragraph> mSegments, String orderName) {
        RecordFileReader reader = new RecordFileReader();
        RecordLoadResult result = reader.readNotes(orderName);
        Iterator<RecordPoint> iterator = result.records.iterator();
        if (mSegments == null || mSegments.size() == 0) {
            return;
        }
        while (iterator.hasNext()) {
            RecordPoint p = iterator.next();
            for (int i = 0; i < mSegments.size(); i++) {
                Paragraph paragraph = mSegments.get(i);
                if (paragraph.getSentences().size() > 0) {
                    if (paragraph.getSentences().get(0).getRecordTime() <= p.recordTime && paragraph.getSentences().get(paragraph.getSentences().size() - 1).getRecordTime() >= p.recordTime) {
                        List<RecordPoint> points = paragraph.getNotes();
                        points.add(p);
                        paragraph.setNotes(points);
                        break;
                    }
                }
            }
            iterator.remove();
        }
    }

    /**
     * Stores the value in duration, the divisor for search match ratios; version is not touched.
     */
    public void setVersion(Long version) {
        this.duration = version;
    }

    /**
     * Requests conversion to manual transcription. A failure passes its code and message to
     * showSaveSuccess, a null reply or an error passes empty strings, and success hands the result
     * and request to showManualResult.
     */
    public void reTranscribe(ReTransReqEntity reTransReqEntity) {
        if (model != null) {
            Disposable s = ApiClient.getInstance().convertReTransToManual(reTransReqEntity)
                    .subscribe(new ResultCallback<ToManualResEntity>() {
                        @Override
                        protected void onFailure(String code, String message) {
                            if (view != null) {
                                view.showSaveSuccess(code, message);
                            }
                        }

                        @Override
                        protected void onSuccess(ToManualResEntity data) {
                            if (view == null) {
                                return;
                            }
                            if (data == null) {
                                view.showSaveSuccess("", "");
                                return;
                            }
                            view.showManualResult(data, reTransReqEntity);
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError() {
                            if (view != null) {
                                view.showSaveSuccess("", "");
                            }
                        }
                    });
            addDisposable(s);
        }

    }

    public void clearChangedParagraphs() {
        changedParagraphs.clear();
    }

    /**
     * Records an edit to the paragraph at position, or removes that index when forDelete is true;
     * negative positions are ignored. Removal is by value, and the other stored indices are left
     * as they are.
     */
    public void onParagraphChanged(int position, List<Paragraph> datas, boolean forDelete) {
        AppLogger.debug("AudioDetailViewModel", "onParagraphChanged-->>" + "position:" + position + ",isRemove:" + forDelete + ",\ncontent:" + ((datas != null && datas.size() > position && position >= 0) ? datas.get(position) : null));
        if (position < 0) {
            return;
        }
        if (!forDelete) {
            changedParagraphs.add(position);
            AppLogger.debug("AudioDetailViewModel", "onParagraphChanged后变化的段落--->>" + changedParagraphs);
        } else {
            changedParagraphs.remove(position);
        }
    }

    /**
     * Replaces the set object, so a set obtained earlier from getChangedParagraphs no longer
     * reflects later edits.
     */
    public void setChangedParagraphs(HashSet<Integer> changedParagraphs) {
        AppLogger.debug("AudioDetailViewModel", "重置段落变化--->>" + changedParagraphs);
        this.changedParagraphs = changedParagraphs;
    }

    /**
     * Sends the view one ratio for the start of each run of tag-highlighted or note-highlighted
     * sentences within a paragraph. A first sentence counts if it has either flag; a later
     * sentence adds one ratio for starting a tag run and another for starting a note run. Example:
     * a start time of 30000 with length 120000 gives 0.25. A zero length throws inside, is caught,
     * and the view is not called.
     */
    public void computeHighlightPositions(List<Paragraph> paragraphs, long length) {
        try {
            List<Double> ratios = new ArrayList<>();
            for (int i = 0; i < paragraphs.size(); i++) {
                Paragraph paragraph1 = paragraphs.get(i);
                if (paragraph1.getSentences() == null || paragraph1.getSentences().size() <= 0) {
                    continue;
                }
                for (int index = 0; index < paragraph1.getSentences().size(); index++) {
                    if (index > 0) {
                        if (paragraph1.getSentences().get(index).isTagHighLight() && !paragraph1.getSentences().get(index - 1).isTagHighLight()) {
                            ratios.add(new BigDecimal(paragraph1.getSentences().get(index).getStartTime()).divide(new BigDecimal(length), 8, RoundingMode.HALF_UP).doubleValue());
                        }
                        if (paragraph1.getSentences().get(index).isNoteHighLight() && !paragraph1.getSentences().get(index - 1).isNoteHighLight()) {
                            ratios.add(new BigDecimal(paragraph1.getSentences().get(index).getStartTime()).divide(new BigDecimal(length), 8, RoundingMode.HALF_UP).doubleValue());
                        }
                    } else {
                        if (paragraph1.getSentences().get(index).isTagHighLight() || paragraph1.getSentences().get(index).isNoteHighLight()) {
                            ratios.add(new BigDecimal(paragraph1.getSentences().get(index).getStartTime()).divide(new BigDecimal(length), 8, RoundingMode.HALF_UP).doubleValue());
                        }
                    }
                }
            }
            if (view != null) {
                view.showMarkPositions(ratios, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a JSON object whose "datalist" array holds sentences, starting a new paragraph
     * whenever the si value changes and taking the role from that paragraph's first sentence. A
     * second pass splits sentences at line breaks, then the list is normalized, images are spread
     * by time, and points and notes for mTaskId are attached.
     */
    public List<Paragraph> parseSentencesFromDataList(String content, List<RspImage> imgs, String mTaskId) {

        List<Paragraph> mSegments = new ArrayList<>();

        Paragraph last = null;

        try {
            if (!TextUtils.isEmpty(content)) {
                JSONObject jsonObject = new JSONObject(content);

                // remove takes the array out of the parsed object and returns it; a missing key
                // gives null and no paragraphs.
                JSONArray datalist = (JSONArray) jsonObject.remove("datalist");

                if (datalist != null && datalist.length() > 0) {

                    int len = datalist.length();
                    JSONObject s;
                    int si = -1;
                    int paraIndex = -1;
                    List<Sentence> tempList = null;
                    for (int i = 0; i < len; i++) {

                        try {
                            s = datalist.getJSONObject(i);
                        } catch (JSONException e) {
                            continue;
                        }

                        Sentence sentence = new Sentence();

                        String contentStr = JsonUtils.optString(s, "content");
                        contentStr = contentStr.replace("~", ".");
                        contentStr = contentStr.replace("【", ",");
                        sentence.setContent(contentStr);
                        sentence.setStartTime((float) JsonUtils.optDouble(s, "startTime"));
                        sentence.setEndTime((float) JsonUtils.optDouble(s, "endTime"));
                        sentence.setIndex(JsonUtils.optInt(s, "index"));
                        sentence.setResultIndex(JsonUtils.optInt(s, "index"));
                        sentence.setSi(JsonUtils.optInt(s, "si"));
                        sentence.setSc(JsonUtils.optString(s, "sc"));
                        sentence.setSpeaker(JsonUtils.optString(s, "speaker"));
                        sentence.setRl(JsonUtils.optString(s, "rl"));
                        // Each sentence is added to the paragraph opened for its si value;
                        // consecutive sentences with equal si share one paragraph.
                        StringUtils2.safeLength(sentence.getContent());
                        if (si != sentence.getSi()) {
                            si = sentence.getSi();
                            paraIndex++;
                            last = new Paragraph();
                            last.setIndex(paraIndex);
                            int role = 0;
                            try {
                                role = Integer.parseInt(sentence.getRl());
                            } catch (Exception e) {

                            }
                            last.setRl(role);
                            tempList = new ArrayList<>();
                            last.setSentences(tempList);
                            mSegments.add(last);
                        }
                        tempList.add(sentence);
                    }
                }
            }
        } catch (Exception e) {
        }

        // Rebuilds the paragraphs: a sentence containing a line break is cut in two. The first
        // piece gets zero duration (end equals start) and joins the last built paragraph, and the
        // rest starts a new one. Example: "Hello\nWorld" adds "Hello" to the previous paragraph
        // and opens a paragraph starting with "World".
        List<Paragraph> splitList = new ArrayList<>();
        for (Paragraph paragraph : mSegments) {
            Paragraph paragraph1 = null;
            for (Sentence sentence : paragraph.getSentences()) {
                if (!sentence.getContent().contains("\n")) {
                    if (paragraph1 == null) {
                        paragraph1 = new Paragraph();
                        splitList.add(paragraph1);
                    }
                    paragraph1.getSentences().add(sentence);
                } else {
                    paragraph1 = new Paragraph();
                    Sentence sentence1 = sentence.cloneSentence();
                    Sentence sentence2 = sentence.cloneSentence();
                    String[] split;
                    if (sentence.getContent().contains("\n\n")) {
                        split = sentence.getContent().split("\n\n");
                    } else {
                        split = sentence.getContent().split("\n");
                    }
                    if (split.length >= 2) {
                        sentence2.setContent(TextUtils.join(sentence.getContent().contains("\n\n") ? "\n\n" : "\n", Arrays.copyOfRange(split, 1, split.length)));
                    } else {
                        sentence2.setContent("");
                    }
                    sentence1.setEndTime(sentence1.getStartTime());
                    sentence1.setContent(split.length > 0 ? split[0] : "");
                    // A break in the very first sentence has no earlier paragraph, so one is
                    // created for the first piece with result index 0; otherwise the piece takes
                    // its sentence's result index minus one.
                    if (splitList.size() == 0) {
                        splitList.add(new Paragraph());
                        sentence1.setResultIndex(0);
                        splitList.get(0).getSentences().add(sentence1);
                    } else {
                        sentence1.setResultIndex(sentence.getResultIndex() - 1);
                        splitList.get(splitList.size() - 1).getSentences().add(sentence1);
                    }
                    paragraph1.getSentences().add(sentence2);
                    splitList.add(paragraph1);
                }
            }
        }
        mSegments = splitList;
        AppLogger.debug("loadData == ", "pk === " + mSegments.size());
        normalizeParagraphs(mSegments);
        if (mSegments.size() == 0) {
            Paragraph paragraph = new Paragraph();
            paragraph.getImages().addAll(imgs);
            paragraph.setRl(0);
            mSegments.add(paragraph);
        } else if (mSegments.size() == 1) {
            mSegments.get(0).getImages().addAll(imgs);
        } else {
            if (imgs != null && imgs.size() > 0) {
                for (int p = 0; p < mSegments.size(); p++) {
                    // Images are sorted on each pass so the iterator visits them in time order;
                    // the list itself must be of a Comparable type for Collections.sort.
                    Collections.sort(imgs);
                    Iterator<RspImage> iterator = imgs.iterator();
                    while (iterator.hasNext()) {
                        RspImage image = iterator.next();
                        if (p == 0) {
                            if (image.getTime() < mSegments.get(p).getStartTime() || (image.getTime() >= mSegments.get(p).getStartTime() && image.getTime() < mSegments.get(p).getEndTime())) {
                                mSegments.get(p).getImages().add(image);
                                iterator.remove();

                            }
                        } else if (p == mSegments.size() - 1) {
                            if (image.getTime() >= mSegments.get(p).getStartTime() && image.getTime() <= mSegments.get(p).getEndTime()) {
                                mSegments.get(p).getImages().add(image);
                                iterator.remove();
                            }
                        } else {
                            if (image.getTime() >= mSegments.get(p).getStartTime() && (image.getTime() < mSegments.get(p).getStartTime() || image.getTime() >= mSegments.get(p).getEndTime())) {
                                if (mSegments.get(p).getStartTime() > image.getTime()) {
                                    if (mSegments.get(p - 1).getEndTime() <= image.getTime()) {
                                        mSegments.get(p - 1).getImages().add(image);
                                        iterator.remove();
                                    }
                                }
                            } else {
                                mSegments.get(p).getImages().add(image);
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
        attachPointsToParagraphs(mSegments, mTaskId);
        attachNotesToParagraphs(mSegments, mTaskId);
        return mSegments;
    }

    /**
     * Recomputes derived fields after parsing or editing: each paragraph's index becomes its list
     * position, its times come from its first and last sentences truncated to whole numbers, and
     * sentence indices and character offsets are rebuilt after removing "\n". Net note ranges and
     * note highlight flags are then rebuilt from each sentence's getSjTs list, and logical
     * sentence start times are recomputed. Paragraphs without sentences only get their index.
     */
    public void normalizeParagraphs(List<Paragraph> paragraphs) {
        int size = paragraphs.size();
        for (int i = 0; i < size; i++) {
            Paragraph paragraph = paragraphs.get(i);
            List<RspStyle.ParagraphStyles> netNotes = paragraph.getNetNotes();
            paragraph.setIndex(i);
            if (paragraph.getSentences() != null && paragraph.getSentences().size() > 0) {
                List<Sentence> sentences = paragraph.getSentences();
                int count = sentences.size();
                paragraph.setStartTime((long) sentences.get(0).getStartTime());
                paragraph.setEndTime((long) sentences.get(sentences.size() - 1).getEndTime());
                for (int j = 0; j < count; j++) {
                    Sentence sentence = sentences.get(j);
                    sentence.setIndex(j);
                    if (j == 0) {
                        sentence.setStartIndex(0);
                        sentence.setContent(sentence.getContent().replace("\n", ""));
                        sentence.setEndIndex(sentence.getContent().length());
                    } else {
                        sentence.setStartIndex(sentences.get(j - 1).getEndIndex());
                        sentence.setContent(sentence.getContent().replace("\n", ""));
                        sentence.setEndIndex(sentence.getStartIndex() + sentence.getContent().length());
                    }
                }
                // All note ranges are first set to -1 so a note whose ts value no longer appears
                // in any sentence keeps -1 for both ends.
                for (int j = 0; j < netNotes.size(); j++) {
                    netNotes.get(j).setStartPos(-1);
                    netNotes.get(j).setEndPos(-1);
                }
                // map each web note to the character range of the consecutive sentences carrying its timestamp
                for (int j = 0; j < netNotes.size(); j++) {
                    // A gap resets startPos, so when a ts value appears in separate runs the note
                    // ends up with the range of the last run. Example: sentences 0 and 1 carry it,
                    // 2 does not, 3 does; the final range is sentence 3's.
                    long ts = netNotes.get(j).getTs();
                    int startPos = -1;
                    for (int k = 0; k < count; k++) {
                        Sentence sentence = sentences.get(k);
                        if (sentence.getSjTs().contains(ts)) {
                            int endPos;
                            if (startPos == -1) {
                                startPos = sentence.getStartIndex();
                                endPos = sentence.getEndIndex();
                            } else {
                                endPos = sentence.getEndIndex();
                            }
                            netNotes.get(j).setStartPos(startPos);
                            netNotes.get(j).setEndPos(endPos);
                        } else {
                            startPos = -1;
                        }
                    }
                }
                for (RspStyle.ParagraphStyles styles : netNotes) {
                    if (styles.getStartPos() == -1 && styles.getEndPos() == -1) {
                        for (int k = 0; k < count; k++) {
                            Sentence sentence = sentences.get(k);
                            if (sentence.getSjTs().contains(styles.getTs())) {
                                sentence.getSjTs().remove(Long.valueOf(styles.getTs()));
                            }
                        }
                    }
                }
                // A sentence is note-highlighted exactly when its getSjTs list is non-empty after
                // the steps above.
                for (int k = 0; k < count; k++) {
                    Sentence sentence = sentences.get(k);
                    sentence.setNoteHighLight(sentence.getSjTs().size() > 0);
                }
                computeLogicalSentenceStartTimes(paragraph);
            }
        }
    }

    /**
     * Splits the paragraph text at runs of 。！!？?. and records, for each non-blank piece, the start
     * time of the sentence holding its first non-space character. Example: "Hi." starting at 1.0
     * and "Go on." starting at 2.5 give pieces "Hi" and "Go on" at offsets 0 and 3, so 1.0 and
     * 2.5. It relies on the character offsets set by normalizeParagraphs just before.
     */
    private void computeLogicalSentenceStartTimes(Paragraph paragraph) {
        List<Sentence> sentences = paragraph.getSentences();
        if (sentences == null || sentences.isEmpty()) {
            paragraph.setLogicalSentenceStartTimes(new ArrayList<>());
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (Sentence sentence : sentences) {
            String content = sentence.getContent();
            if (content != null) {
                builder.append(content);
            }
        }
        String text = builder.toString();
        if (text.isEmpty()) {
            paragraph.setLogicalSentenceStartTimes(new ArrayList<>());
            return;
        }
        for (int i = 0; i < sentences.size(); i++) {
            Sentence sentence = sentences.get(i);
        }
        String[] parts = text.split("[。！!？?.]+");
        List<Float> startTimes = new ArrayList<>();
        int offset = 0;
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            // A blank piece, such as the empty one split produces when text starts with
            // punctuation, only advances the offset past it and the punctuation that follows.
            if (part.trim().isEmpty()) {
                offset += part.length();
                for (; offset < text.length(); offset++) {
                    char c = text.charAt(offset);
                    if (c != '。' && c != '！' && c != '!' && c != '？' && c != '?' && c != '.') {
                        break;
                    }
                }
            } else {
                int firstCharIndex = offset;
                for (int j = 0; j < part.length(); j++) {
                    if (!Character.isWhitespace(part.charAt(j))) {
                        firstCharIndex = j + offset;
                        break;
                    }
                }
                for (Sentence sentence : sentences) {
                    if (firstCharIndex >= sentence.getStartIndex() && firstCharIndex < sentence.getEndIndex()) {
                        startTimes.add(sentence.getStartTime());
                        break;
                    }
                }
                offset += part.length();
                // Skipping the punctuation run after each piece keeps offset aligned with the next
                // piece's position in the full text.
                for (; offset < text.length(); offset++) {
                    char c = text.charAt(offset);
                    if (c != '。' && c != '！' && c != '!' && c != '？' && c != '?' && c != '.') {
                        break;
                    }
                }
            }
        }
        paragraph.setLogicalSentenceStartTimes(startTimes);
    }

    /**
     * Stores the list that searches and selectMatch read; it does nothing after clearCache.
     */
    public void setParagraphCache(List<Paragraph> mCacheShareSegments) {
        if (paragraphStore != null) {
            paragraphStore.setParagraphs(mCacheShareSegments);
        }
    }

    /**
     * Looks up the audio link for download and, when the outward link is non-empty, downloads it
     * with the task id as the file id and title as the file name; failures and errors are ignored.
     */
    @SuppressLint("CheckResult")
    public void requestAudioLinkForDownload(String taskId, String fileSource, String title) {
        if (model != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("audioId", taskId);
            if (!TextUtils.isEmpty(fileSource)) {
                map.put("fileSource", fileSource);
            }
            model.queryAudioLinkDetail(map)
                    .subscribe(new ResultCallback<AudioLinkBean>() {
                        @Override
                        protected void onFailure(String code, String message) {

                        }

                        @Override
                        protected void onSuccess(AudioLinkBean data) {
                            if (data != null) {
                                if (!TextUtils.isEmpty(data.getAudioOutLink())) {
                                    downloadCloudAudio(data.getAudioOutLink(), taskId, title);
                                }
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError() {

                        }
                    });
        }
    }

    public long getTransVersion() {
        return transVersion;
    }

    public long getVersion() {
        return version;
    }

    /**
     * Sends the translation on or off setting with orderId as the audio id; success calls
     * setEditable(true), and a failure or error calls setEditable(false).
     */
    @SuppressLint("CheckResult")
    public void toggleTranslate(String status, String orderId, int tarType) {
        AudioTranslateInfo info = new AudioTranslateInfo();
        info.setOpenTranslate(status);
        info.setAudioId(orderId);
        info.setTransLang(tarType);
        if (model == null) {
            return;
        }
        model.submitRequest(info)
                .subscribe(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        if (view != null) {
                            view.setEditable(true);
                        }
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        if (view != null) {
                            view.setEditable(false);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        if (view != null) {
                            view.setEditable(false);
                        }
                    }
                });
    }

    /**
     * Cancels the audio download started by downloadCloudAudio, if any.
     */
    public void cancelRequests() {
        if (call2 != null) {
            call2.cancel();
        }
    }

    /**
     * 保存全量译文
     */
    public void saveFullTranslation(String orderId, int tarType, List<Paragraph> dataList) {
        AppLogger.debug("AudioDetailViewModel", "调用译文全量保存接口");
        // Serializes the paragraphs' translation data to JSON; on success that JSON becomes
        // translateText, the base for later incremental saves, and the new translation version is
        // kept.
        List<TranslateParagraph> pragraphs = TranslateParagraph.toTranslatePragraphs(dataList);
        String data = null;
        try {
            data = new Gson().toJson(pragraphs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String finalData = data;
        TranslationSaveRequest request = new TranslationSaveRequest.Builder()
                .audioId(orderId)
                .textVersion(version)
                .transLang(tarType)
                .translation(data)
                .build();
        Disposable disposable = model.saveTranslation(request)
                .subscribe(new ResultCallback<IncrementTranslateSaveResponse>() {
                    @Override
                    protected void onFailure(String code, String message) {
                        if (view != null) {
                            view.clearSelection();
                        }

                    }

                    @Override
                    protected void onSuccess(IncrementTranslateSaveResponse data) {
                        if (data == null) {
                            if (view != null) {
                                view.clearSelection();
                            }
                        } else {
                            transVersion = data.getTransVersion();
                            translateText = finalData;
                            if (view != null) {
                                // Success with a non-null reply is reported through
                                // view.showFailure; a null reply, failure or error calls
                                // clearSelection.
                                view.showFailure(orderId);
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        if (view != null) {
                            view.clearSelection();
                        }
                    }
                });
        addDisposable(disposable);
    }

    /**
     * 保存增量译文
     */
    @SuppressLint("CheckResult")
    public void saveIncrementTranslation(int tarType, String orderId, List<Paragraph> dataList, List<Paragraph> changedList) {
        // Sends only a diff between translateText and the newly serialized translation, along with
        // the MD5 of the full new JSON and the base transVersion. An empty patch, including when
        // no full translation has been recorded yet, sends nothing.
        AppLogger.debug("AudioDetailViewModel", "开始进行译文增量保存");
        List<TranslateParagraph> pragraphs = TranslateParagraph.toTranslatePragraphs(dataList);
        String data = null;
        try {
            data = new Gson().toJson(pragraphs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String patch = buildTranslatePatch(translateText, data);
        if (TextUtils.isEmpty(patch)) {
            return;
        }
        String md5 = Md5Utils.md5(data);
        String finalData = data;
        model.saveIncrementTranslation(new IncrementTranslateSaveRequest.Builder()
                .audioId(orderId)
                .textVersion(version)
                .transLang(tarType)
                .md5(md5)
                .transVersion(transVersion)
                .transPatches(patch)
                .build())
                .subscribe(new ResultCallback<IncrementTranslateSaveResponse>() {
                    @Override
                    protected void onFailure(String code, String message) {
                        if (view != null) {
                            view.showEmpty();
                        }
                    }

                    @Override
                    protected void onSuccess(IncrementTranslateSaveResponse data) {
                        if (view != null) {
                            if (data == null) {
                                view.showEmpty();
                            } else {
                                view.showSearchResult(orderId, changedList);
                                // Version and text are updated only while a view is attached, so a
                                // reply after detach leaves the base for the next diff unchanged.
                                transVersion = data.getTransVersion();
                                translateText = finalData;
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        if (view != null) {
                            view.showEmpty();
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void requestIncrementTranslate(int sLang, int tarType, String orderId, List<Paragraph> dataList) {
        AppLogger.debug("AudioDetailViewModel", "开始进行增量翻译-->>");
        ParagraphIncreTranslateRequest request = new ParagraphIncreTranslateRequest.Builder()
                .sourceLanguage(sLang)
                .targetLanguage(tarType)
                .audioId(orderId)
                .paragraphs(ParagraphIncreTranslateRequest.IncreTranslatePragraph.toIncreTranslatePragraphs(dataList))
                .build();
        model.translateParagraph(request)
                .subscribe(new ResultCallback<ParagraphIncreTranslateReponse>() {
                    @Override
                    protected void onFailure(String code, String message) {
                        if (view != null) {
                            view.exitPage();
                        }
                    }

                    @Override
                    protected void onSuccess(ParagraphIncreTranslateReponse data) {
                        if (data == null || data.getTransResults() == null || data.getTransResults().size() != dataList.size()) {
                            if (view != null) {
                                view.exitPage();
                            }
                            return;
                        }
                        for (int i = 0; i < dataList.size(); i++) {
                            dataList.get(i).setTranslateParagraph(data.getTransResults().get(i));
                        }
                        if (view != null) {
                            view.showParagraphs(orderId, dataList);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        if (view != null) {
                            view.exitPage();
                        }
                    }
                });
    }

    /**
     * Cancels any running translation poll before starting a new one, so only one loop runs, then
     * stores the reverseGet mode the loop will use.
     */
    public void requestTranslateInfo(String orderId, Integer transStatus, boolean reverseGet) {
        AppLogger.debug("AudioDetailViewModel", "开始获取翻译信息-->>" + StringUtils.combineString("audioId:", orderId, ",transLang:", transStatus, ",textVersion:", version, ",reverseGet:", reverseGet));
        cancelTranslateResultPolling();
        this.reverseGet = reverseGet;
        queryTranslationResult(orderId, transStatus);
    }

    /**
     * Builds a fresh message each time because a Message cannot be queued twice.
     */
    private Message getMessage(final String audioId, Integer transLang) {
        Message obtain = Message.obtain();
        obtain.what = MSG_TRANS_RESULT;
        obtain.obj = audioId;
        obtain.arg1 = transLang;
        return obtain;
    }


    /**
     * Serializes edited paragraphs back into the transcript result JSON, the inverse of
     * buildParagraphsFromResult: sentences become words with times truncated to whole numbers,
     * tagged runs become styles, and net notes become sjResult entries followed by everything in
     * sjList. Images are copied only when id, thumbnail and path are all non-empty, with local
     * path and bitmap cleared. sjList must not be null.
     */
    public String toTransferResultJson(List<Paragraph> paragraphs, List<Speaker> speakerList, List<RspStyle> sjList) {

        ResponseTransferResult result = new ResponseTransferResult();
        List<RspPrg> ps = new ArrayList<>();
        List<RspStyle> styles = new ArrayList<>();
        List<RspImage> images = new ArrayList<>();
        List<RspStyle> sjResult = new ArrayList<>();

        for (Paragraph s : paragraphs) {
            RspStyle style0 = new RspStyle();
            List<RspStyle.ParagraphStyles> paragraphStyle20 = copyNetNotes(s);
            style0.setpStyles(paragraphStyle20);
            if (paragraphStyle20.size() > 0) {
                style0.setpIndex(s.getIndex());
                sjResult.add(style0);
            }
            RspStyle s1 = new RspStyle();
            List<RspStyle.ParagraphStyles> paragraphStyle10 = buildTagStyles(s.getSentences());
            s1.setpStyles(paragraphStyle10);
            if (s1.getpStyles() != null && s1.getpStyles().size() > 0) {
                s1.setpIndex(s.getIndex());
                styles.add(s1);
            }
            if (s.getImages() != null && s.getImages().size() > 0) {
                for (RspImage image : s.getImages()) {
                    if (image != null && !TextUtils.isEmpty(image.getImageId()) && !TextUtils.isEmpty(image.getThumbnail()) && !TextUtils.isEmpty(image.getPath())) {
                        RspImage temp = new RspImage();
                        temp.setH(image.getH());
                        temp.setW(image.getW());
                        temp.setThumbnail(image.getThumbnail());
                        temp.setTime(image.getTime());
                        temp.setImageId(image.getImageId());
                        temp.setPath(image.getPath());
                        temp.setLocalPath(null);
                        temp.setImageBit(null);
                        images.add(temp);
                    }
                }
            }
            RspPrg rspPrg = new RspPrg();
            rspPrg.setRole("" + s.getRl());
            rspPrg.getpTime().add(s.getStartTime());
            rspPrg.getpTime().add(s.getEndTime());
            for (Sentence word : s.getSentences()) {
                RspPw w = new RspPw();
                w.setModal(word.isModal());
                w.setWp(word.getWp());
                w.getTime().add((long) word.getStartTime());
                w.getTime().add((long) word.getEndTime());
                w.setRl(word.getRl());
                w.setText(word.getContent());
                rspPrg.getWords().add(w);
            }
            ps.add(rspPrg);
        }

        if (!sjList.isEmpty()) {
            sjResult.addAll(sjList);
        }
        result.setPs(ps);
        result.setStyles(styles);
        result.setSjResult(sjResult);
        result.setRoles(speakerList);
        result.setImages(images);
        return JSON.toJSON(result).toString();
    }

    /**
     * Copies each net note's fields into a new style object; a paragraph without notes gives an
     * empty list.
     */
    private List<RspStyle.ParagraphStyles> copyNetNotes(Paragraph s) {
        List<RspStyle.ParagraphStyles> paragraphStyle2 = new ArrayList<>();
        if (!s.getNetNotes().isEmpty()) {
            for (RspStyle.ParagraphStyles paragraphStyle20 : s.getNetNotes()) {
                RspStyle.ParagraphStyles ee = new RspStyle.ParagraphStyles();
                ee.setSj(paragraphStyle20.getSj());
                ee.setStyle(paragraphStyle20.getStyle());
                ee.setTs(paragraphStyle20.getTs());
                ee.setStartPos(paragraphStyle20.getStartPos());
                ee.setEndPos(paragraphStyle20.getEndPos());
                paragraphStyle2.add(ee);
            }
        }
        return paragraphStyle2;
    }

    /**
     * Merges consecutive tag-highlighted sentences into one range per run, marked "mk" = "1".
     * Example: ranges 0 to 3, 3 to 7 and 7 to 9 with the first two tagged give one range from 0 to
     * 7; a run at the end of the list keeps the range set on its last sentence.
     */
    private List<RspStyle.ParagraphStyles> buildTagStyles(List<Sentence> sentences) {
        List<RspStyle.ParagraphStyles> paragraphStyle1 = new ArrayList<>();
        int s = -1, e = 0;
        RspStyle.ParagraphStyles p1 = null;
        for (int n = 0; n < sentences.size(); n++) {
            if (sentences.get(n).isTagHighLight()) {
                if (s == -1) {
                    s = sentences.get(n).getStartIndex();
                    e = sentences.get(n).getEndIndex();
                } else {
                    e = sentences.get(n).getEndIndex();
                }
                if (p1 == null) {
                    p1 = new RspStyle.ParagraphStyles();
                    paragraphStyle1.add(p1);
                }
                p1.getStyle().put("mk", "1");
                p1.setStartPos(s);
                p1.setEndPos(e);
            } else {
                if (e != 0) {
                    p1.getStyle().put("mk", "1");
                    p1.setStartPos(s);
                    p1.setEndPos(e);
                    p1 = null;

                    s = -1;
                    e = 0;
                }
            }
        }
        return paragraphStyle1;
    }

    /**
     * Returns the patch text that turns original into translated, or "" when either is empty.
     */
    private String buildTranslatePatch(String original, String translated) {
        DiffUtils diff = new DiffUtils();
        if (TextUtils.isEmpty(original) || TextUtils.isEmpty(translated)) {
            return "";
        }
        return diff.toPatchString(diff.computeDiff(original, translated));
    }

    /**
     * Builds a share request from selected paragraphs: like toTransferResultJson, but notes come
     * from sjList, kept per paragraph only when their ts value appears in its sentences and
     * shifted back by startTime, and images are sent as ids without filtering.
     */
    public RequestParagraphEntity buildRequestParagraphEntity(List<Paragraph> paragraphs,
                                                              List<Speaker> speakerList,
                                                              List<RspStyle.ParagraphStyles> sjList, int startTime) {


        RequestParagraphEntity entity = new RequestParagraphEntity();
        List<RspPrg> ps = new ArrayList<>();
        List<RspStyle> styles = new ArrayList<>();
        List<RspStyle> sjResult = new ArrayList<>();
        List<String> images = new ArrayList<>();

        for (int i = 0; i < paragraphs.size(); i++) {
            Paragraph s = paragraphs.get(i);
            RspStyle s0 = new RspStyle();
            List<RspStyle.ParagraphStyles> paragraphStyle0 = filterSpeakerStyles(s, sjList, startTime);
            s0.setpStyles(paragraphStyle0);
            if (paragraphStyle0.size() > 0) {
                s0.setpIndex(s.getIndex());
                sjResult.add(s0);
            }
            RspStyle s1 = new RspStyle();
            List<RspStyle.ParagraphStyles> paragraphStyle1 = buildTagStyles(s.getSentences());
            s1.setpStyles(paragraphStyle1);
            if (s1.getpStyles() != null && s1.getpStyles().size() > 0) {
                s1.setpIndex(s.getIndex());
                styles.add(s1);
            }
            if (s.getImages() != null && s.getImages().size() > 0) {
                for (RspImage image : s.getImages()) {
                    images.add(image.getImageId());
                }
            }
            RspPrg s3 = new RspPrg();
            s3.setRole("" + s.getRl());
            s3.getpTime().add(s.getStartTime());
            s3.getpTime().add(s.getEndTime());
            for (Sentence word : s.getSentences()) {
                RspPw w = new RspPw();
                w.setModal(word.isModal());
                w.setWp(word.getWp());
                w.getTime().add((long) word.getStartTime());
                w.getTime().add((long) word.getEndTime());
                w.setRl(word.getRl());
                w.setText(word.getContent());
                s3.getWords().add(w);
            }
            ps.add(s3);
        }

        entity.setPs(ps);
        entity.setStyles(styles);
        entity.setSjResult(sjResult);
        entity.setRoles(speakerList);
        entity.setImages(images);
        return entity;
    }

    /**
     * Reassigns every paragraph with oldRole to newRole in place; other paragraphs are untouched.
     */
    public void replaceSpeakerRole(int newRole, List<Paragraph> paragraphs, int oldRole) {
        for (int i = 0; i < paragraphs.size(); i++) {
            if (oldRole == paragraphs.get(i).getRl()) {
                paragraphs.get(i).setRl(newRole);
            }
        }
    }

    /**
     * Posts jsonString unchanged as a JSON body; onSpeakerSyncResult shows the rename only for a
     * success code, and errors are only logged.
     */
    @SuppressLint("CheckResult")
    public void syncSpeakerAndTimeStampState(String audioId, String fileSource, String jsonString) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonString);
        if (model != null) {
            model.syncSpeakers(audioId, body).subscribe(data -> onSpeakerSyncResult(audioId, jsonString, data), new ErrorConsumer() {
                @Override
                public void onError() {
                    AppLogger.debug("loadData", "syncSpeakerAndTimeStampState() == onRtFailure");
                }
            });
        }
    }

    /**
     * Carries the arguments of an adaptive summary query to its error handler together with the
     * requestId captured when it was sent.
     */
    private static class AdaptiveTextMinutesErrorConsumer implements ResultConsumer<Throwable> {
        private final AudioDetailViewModel viewModel;
        private final int currentRequestId;
        private final String orderId;
        private final String audioId;
        private final String fileSource;
        private final String fileId;
        private final String firstAudioFileId;
        private final int retryCount;

        AdaptiveTextMinutesErrorConsumer(AudioDetailViewModel viewModel, int currentRequestId, String orderId, String audioId, String fileSource, String fileId, String firstAudioFileId, int retryCount) {
            this.viewModel = viewModel;
            this.currentRequestId = currentRequestId;
            this.orderId = orderId;
            this.audioId = audioId;
            this.fileSource = fileSource;
            this.fileId = fileId;
            this.firstAudioFileId = firstAudioFileId;
            this.retryCount = retryCount;
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            viewModel.onAdaptiveTextMinutesError(currentRequestId, fileId, firstAudioFileId, audioId, orderId, fileSource, retryCount, throwable);
        }
    }

    /**
     * Carries the arguments of a task status query to its error handler together with the captured
     * requestId.
     */
    private static class DetailAiMinutesErrorConsumer implements ResultConsumer<Throwable> {
        private final AudioDetailViewModel viewModel;
        private final int currentRequestId;
        private final String orderId;
        private final String audioId;
        private final String fileSource;
        private final String fileId;
        private final String firstAudioFileId;
        private final int retryCount;

        DetailAiMinutesErrorConsumer(AudioDetailViewModel viewModel, int currentRequestId, String orderId, String audioId, String fileSource, String fileId, String firstAudioFileId, int retryCount) {
            this.viewModel = viewModel;
            this.currentRequestId = currentRequestId;
            this.orderId = orderId;
            this.audioId = audioId;
            this.fileSource = fileSource;
            this.fileId = fileId;
            this.firstAudioFileId = firstAudioFileId;
            this.retryCount = retryCount;
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            viewModel.onDetailAiMinutesPreviewError(currentRequestId, fileId, firstAudioFileId, orderId, audioId, fileSource, retryCount, throwable);
        }
    }

    /**
     * Carries the arguments of a task status query to handleDetailAiMinutesPreview together with
     * the captured requestId, so a stale reply can be recognized.
     */
    private static class DetailAiMinutesSuccessConsumer implements ResultConsumer<ResponseData> {
        private final AudioDetailViewModel viewModel;
        private final int currentRequestId;
        private final String fileId;
        private final String firstAudioFileId;
        private final String orderId;
        private final String audioId;
        private final String fileSource;
        private final int retryCount;

        DetailAiMinutesSuccessConsumer(AudioDetailViewModel viewModel, int currentRequestId, String fileId, String firstAudioFileId, String orderId, String audioId, String fileSource, int retryCount) {
            this.viewModel = viewModel;
            this.currentRequestId = currentRequestId;
            this.fileId = fileId;
            this.firstAudioFileId = firstAudioFileId;
            this.orderId = orderId;
            this.audioId = audioId;
            this.fileSource = fileSource;
            this.retryCount = retryCount;
        }

        @Override
        public void accept(ResponseData data) throws Exception {
            viewModel.handleDetailAiMinutesPreview(currentRequestId, fileId, firstAudioFileId, orderId, audioId, fileSource, retryCount, data);
        }
    }
}
