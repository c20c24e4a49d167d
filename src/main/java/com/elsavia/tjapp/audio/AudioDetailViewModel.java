package com.elsavia.tjapp.audio;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elsavia.tjapp.BaseViewModel;
import com.elsavia.tjapp.audio.ai.AiPositionItem;
import com.elsavia.tjapp.audio.ai.AiTaskResult;
import com.elsavia.tjapp.audio.ai.ask.AiAskResult;
import com.elsavia.tjapp.audio.ai.ask.AskStreamChunk;
import com.elsavia.tjapp.customui.recordlayout.RecordNote;
import com.elsavia.tjapp.customui.recordlayout.RecordNoteParser;
import com.elsavia.tjapp.customui.recordlayout.RecordNoteResult;
import com.elsavia.tjapp.entity.AudioInfoConfig;
import com.elsavia.tjapp.entity.DeepSeekHyjy;
import com.elsavia.tjapp.entity.DeepSeekTask;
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
import com.elsavia.tjapp.entity.request.CorrectRequestBean;
import com.elsavia.tjapp.entity.request.IncrementReqEntity;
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
import com.elsavia.tjapp.entity.response.TranslateParagraph;
import com.elsavia.tjapp.entity.response.TranslateResultResponse;
import com.elsavia.tjapp.entity.response.TranslationSaveRequest;
import com.elsavia.tjapp.net.retrofit.RetrofitDownloader;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.EncryptUtils;
import com.elsavia.tjapp.utils.JsonUtils;
import com.elsavia.tjapp.utils.TimeUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;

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
import java.util.function.Consumer;

import okio.BufferedSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zy.ApiManager;
import zy.BizResponse;
import zy.CloudDownloader;
import zy.CommonUtils;
import zy.CompleteCallback;
import zy.Disposable;
import zy.FileUtils;
import zy.HttpCall;
import zy.HttpCallback;
import zy.HttpRequestBody;
import zy.HttpResponse;
import zy.HttpResponseBody;
import zy.IoScheduler;
import log.AppLogger;
import log.AppLogger;
import zy.MainScheduler;
import zy.MediaType;
import zy.Md5Utils;
import zy.NetworkUtils;
import zy.OrderParser;
import zy.ResultObserver;
import zy.RxConsumer;
import zy.RxEmitter;
import zy.RxFunction;
import zy.RxObserver;
import zy.RxStream;
import zy.RxStreamSource;
import zy.StringChecks;
import zy.StringUtils;

public class AudioDetailViewModel extends BaseViewModel<AudioDetailView> {

    /**
     * Handle of the running cloud download; cancelDownload cancels it, and each downloadCloudAudio
     * call overwrites it.
     */
    private HttpCall downloadCall;
    /**
     * Subscription of the latest intelligent search request; searchIntelligent disposes the
     * previous one through cancelSearch before starting another.
     */
    private Disposable searchDisposable;
    /**
     * Subscription of the latest translation poll; each pollTranslateResult overwrites it, and
     * cancelTranslatePolling disposes it together with any queued 10201 retry.
     */
    private Disposable translateDisposable;
    /**
     * Package-visible subscription set by requestDenoiseStatus and disposed by
     * cancelDenoiseStatus; unlike most requests here it is not registered through addDisposable.
     */
    Disposable denoiseDisposable;
    /**
     * Subscription of the current smart-title request, replaced on each pollSmartTitle call and
     * disposed by cancelSmartTitlePolling.
     */
    private Disposable smartTitleDisposable;
    /**
     * Handle of the streamed AI answer, captured in onSubscribe of streamQueryTask and released in
     * onComplete or by cancelAllRequests.
     */
    private Disposable queryTaskDisposable;
    /**
     * Meeting-summary fetch from requestMeetingData; kept here as well as through addDisposable so
     * cancelAllRequests can dispose it on its own.
     */
    private Disposable meetingDisposable;
    /**
     * Set by cancelAllRequests and reset by streamQueryTask; while true, an exception raised while
     * reading the stream posts no ERROR result to the view.
     */
    private boolean destroyed;

    /**
     * Flat hit list of the last keyword or multi-term search, refilled by publishSearchHits;
     * searchIndex is the cursor that the next, previous and select methods use into it.
     */
    private List<ParagraphHighlight> searchResults;
    private int searchIndex;

    /**
     * Speakers keyed by the integer parsed from their role; null until buildSpeakerMap sees a
     * non-empty list and again after clearState. Searches look names up here with a paragraph's rl
     * value.
     */
    private HashMap<Integer, Speaker> speakerMap;
    /**
     * Total audio length used by both searches as the divisor for hit ratios; it is set from
     * outside through setAudioDuration.
     */
    private Long audioDuration;
    /**
     * Stored by loadTranslateInfo; when true, pollTranslateResult keeps retrying while the result
     * is missing, has status 1, or has status 2 with empty text.
     */
    private boolean reverseGet;
    private AudioDetailRepository repository = new AudioDetailRepository();

    /**
     * Paragraphs and speakers that the searches and selectSearchResult read; updateParagraphs and
     * updateSpeakers write it, and after clearState sets it to null the searches emit an empty
     * result and both update methods do nothing.
     */
    private ParagraphStore paragraphStore = new ParagraphStore();
    /**
     * Images gathered from the paragraphs of the last successful loadTransferResult; cleared and
     * refilled on each such load, then handed to the view.
     */
    private List<RspImage> imageList = new ArrayList<>();

    private int paragraphCursor = 0;

    /**
     * Positions of paragraphs edited since the last reset. onParagraphChanged adds or removes
     * positions, getChangedParagraphList maps them back to paragraphs, and syncTransferResult2
     * sends transVersion only while this set is empty.
     */
    private HashSet<Integer> changedParagraphs = new HashSet<>();

    //原文文本结果(json格式化之后的)
    private String transcriptResult = "";
    //转写结果最新版本号
    private long textVersion = 0;
    //译文版本号
    private long transVersion = 0L;
    //译文文本
    private String translationText = "";
    /**
     * Subscription of the meeting-summary task created by requestMeetingSummary; cancelAllRequests
     * disposes and clears it.
     */
    private Disposable hyjyDisposable;
    //智能搜索结果在进度条上的位置比例
    private List<Double> positionRatios = new ArrayList<>();
    //云下载是否已完成
    private boolean downloadSucceeded = false;


    /**
     * Rebuilds speakerMap from a speaker list. A null or empty list returns at once and leaves the
     * previous map in place. Roles that fail to parse or parse to 0 are skipped, and a repeated
     * role keeps the later speaker: roles "2", "x", "0", "2" give one entry, key 2, holding the
     * fourth speaker.
     */
    private void buildSpeakerMap(List<Speaker> speakerList) {
        if (CollectionUtils.isEmpty(speakerList)) {
            return;
        }
        if (speakerMap == null) {
            speakerMap = new HashMap<>();
        }
        speakerMap.clear();
        for (Speaker speaker : speakerList) {
            int key = 0;
            try {
                key = Integer.parseInt(speaker.getRole());
            } catch (Exception e) {

            }
            // The zero test doubles as the parse-failure test, since key stays 0 when parsing
            // throws; the second parse below therefore runs only on a string that already parsed.
            if (key != 0) {
                speakerMap.put(Integer.parseInt(speaker.getRole()), speaker);
            }
        }

    }

    /**
     * Tells whether a sentence lies wholly inside one tag range of its paragraph. The search stops
     * at the first style entry whose pIndex equals paragraphIndex and returns false if none of its
     * ranges contains the sentence, so a second entry with the same pIndex is not checked. With a
     * range 3..10, a sentence 4..8 matches and a sentence 8..12 does not.
     */
    private boolean matchesTagStyle(List<RspStyle> tagStyles, Sentence sentence, int paragraphIndex) {
        for (RspStyle pStyles : tagStyles) {
            if (pStyles.getpIndex() == paragraphIndex) {
                List<RspStyle.ParagraphStyles> paragraphStyles = pStyles.getpStyles();
                for (RspStyle.ParagraphStyles style : paragraphStyles) {
                    if (sentence.getStartIndex() >= style.getStartPos() &&
                            sentence.getEndIndex() <= style.getEndPos()) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Same containment test for note ranges, but every range of that first matching entry is
     * checked and the ts of each containing range is appended to the sentence's sjTs. A sentence
     * inside two overlapping note ranges therefore carries two ts values, which refreshParagraphs
     * later uses to rebuild the ranges.
     */
    private boolean matchesNoteStyle(List<RspStyle> noteStyles, Sentence sentence, int paragraphIndex) {
        boolean matched = false;
        for (RspStyle sjStyle : noteStyles) {
            if (sjStyle.getpIndex() == paragraphIndex) {
                for (RspStyle.ParagraphStyles style : sjStyle.getpStyles()) {
                    if (sentence.getStartIndex() >= style.getStartPos() &&
                            sentence.getEndIndex() <= style.getEndPos()) {
                        matched = true;
                        sentence.getSjTs().add(style.getTs());
                    }
                }
                return matched;
            }
        }
        return matched;
    }


    /**
     * Handles the speaker sync reply: only code 000000 forwards the audio id and the sent speaker
     * JSON to the view; any non-null reply is logged, and a null reply is ignored.
     */
    private void onSpeakerSyncResult(String audioId, String speakerJson, BizResponse bizResponse) throws Exception {
        if (bizResponse != null) {
            if (bizResponse.getCode().equals("000000")) {
                if (view != null) {
                    view.onSpeakerSynced(audioId, speakerJson);
                }
            }
            AppLogger.debug("loadData", "syncSpeakerAndTimeStampState() == " + new Gson().toJson(bizResponse));
        }
    }


    /**
     * True when at least one sentence of the paragraph lists the style's ts in its sjTs;
     * filterStylesForParagraph uses it to decide whether a note belongs to this paragraph.
     */
    private boolean paragraphHasTs(Paragraph paragraph, RspStyle.ParagraphStyles napotes) {
        boolean fi = false;
        List<Sentence> sentences = paragraph.getSentences();
        for (int i = 0; i < sentences.size(); i++) {
            if (sentences.get(i).getSjTs().contains(napotes.getTs())) {
                fi = true;
                break;
            }
        }
        return fi;
    }

    /**
     * 智能搜索--计算进度条上面的点所在的位置
     *
     * @param searchResults
     */
    private void computeSearchRatios(List<ParagraphHighlight> searchResults, long totalTime) {
        // Appends to positionRatios instead of replacing it, so publishSearchHits clears the list
        // first. Each ratio is a hit's startTime divided by totalTime, rounded half-up to 8
        // places: a hit at 1500 ms in 60000 ms gives 0.025. A total of 0 returns here and leaves
        // the list as it was, since BigDecimal division by zero would throw.
        if (totalTime == 0) {
            return;
        }
        for (ParagraphHighlight hith : searchResults) {
            float startTime = hith.getStartTime();
            BigDecimal bigStartTime = new BigDecimal(startTime);
            BigDecimal total_bigTime = new BigDecimal(totalTime);
            BigDecimal bigProportion = bigStartTime.divide(total_bigTime, 8, BigDecimal.ROUND_HALF_UP);
            positionRatios.add(bigProportion.doubleValue());
        }
    }

    /**
     * 根据结果的偏移量--内容的偏移量获取毫秒位置
     *
     * @param type      1取结束时间，否则取开始时间
     * @param offsetEnd
     * @param patagraph
     * @return
     */
    private float findSentenceTime(int type, int offsetEnd, Paragraph patagraph) {
        // Maps a character offset in the paragraph text to a sentence and returns that sentence's
        // end time for type 1, its start time otherwise. It first resets the paragraph's
        // selectPosition and selectSenIndex to 0, and sets selectSenIndex again only when the
        // offset lies at or past the text end or no sentence reaches it. A null paragraph, a null
        // sentence list or an empty sentence list yields 0.
        int selectIndex = 0;
        if (patagraph != null && !CollectionUtils.isEmpty(patagraph.getSentences())) {
            patagraph.setSelectPosition(0);
            patagraph.setSelectSenIndex(0);

            String newContent = patagraph.getParaghStr();
            int preContentLength = 0;
            int currentContentLength = newContent.length();
            // preContentLength is 0, so currentContentLength is simply the text length and
            // uidOffset below equals offsetEnd.
            currentContentLength = preContentLength + currentContentLength;
            if (offsetEnd < currentContentLength) {
                //要查找的match位置的sentence的偏移量
                int uidOffset = newContent.length() - (currentContentLength - offsetEnd);
                int temp = 0;
                int currentOffSet = 0;
                boolean findMatch = false;
                // Walks the running total of sentence lengths until it reaches the offset. For
                // lengths 2, 3, 1 and offset 4 the totals are 2 then 5, so sentence 1 is chosen;
                // offset 2 already stops at sentence 0 because the test is <=, which lets a hit
                // ending exactly at a sentence boundary use that sentence's end time.
                Iterator<Sentence> iterator = patagraph.getSentences().iterator();
                while (iterator.hasNext()) {
                    Sentence sentence = iterator.next();
                    temp += sentence.getContent().length();
                    if (uidOffset <= temp) {
                        findMatch = true;
                        break;
                    }
                    currentOffSet++;
                }
                selectIndex = currentOffSet;
                // When the lengths never reach the offset, currentOffSet equals the sentence
                // count, so stepping back one selects the last sentence; max keeps the value from
                // going below 0.
                if (!findMatch) {
                    selectIndex--;
                    selectIndex = Math.max(selectIndex, 0);
                    patagraph.setSelectSenIndex(selectIndex);
                }
            } else {
                // An offset at or beyond the text length, such as the end offset of a hit that
                // finishes the paragraph, selects the last sentence.
                patagraph.setSelectSenIndex(patagraph.getSentences().size() - 1);
                selectIndex = patagraph.getSentences().size() - 1;
            }
        }
        if (patagraph == null || patagraph.getSentences() == null) {
            return 0;
        }
        //根据偏移量搜索到对应的sentence
        Sentence temppat = null;
        if (selectIndex < patagraph.getSentences().size()) {
            temppat = patagraph.getSentences().get(selectIndex);
        }

        if (temppat == null) {
            return 0;
        }
        AppLogger.debug("AudioDetailViewModel", "------------findStartTimeFormSearchResult--------------" + temppat.getStartTime());
        if (type == 1) {
            return temppat.getEndTime();
        } else {
            return temppat.getStartTime();
        }
    }

    /**
     * Lists every start position of the query in the content, ignoring case through toLowerCase on
     * both strings. The search resumes one character after each match, so overlapping matches
     * count: "aaa" with query "aa" gives [0, 1]. An empty query returns nothing; empty content
     * returns nothing for text and is searched as "" for a speaker name, which also yields no
     * positions for a non-empty query.
     */
    private List<Integer> findSubstringIndexes(String paragraphContent, String currentSearchStr, boolean inSpeakerArea) {
        List<Integer> indexes = new ArrayList<>();
        if (TextUtils.isEmpty(currentSearchStr)) {
            return indexes;
        }
        if (TextUtils.isEmpty(paragraphContent)) {
            if (inSpeakerArea) {
                paragraphContent = "";
            } else {
                return indexes;
            }
        }
        paragraphContent = paragraphContent.toLowerCase();
        currentSearchStr = currentSearchStr.toLowerCase();
        int fromIndex = 0;
        while (paragraphContent.indexOf(currentSearchStr, fromIndex) != -1) {
            int index = paragraphContent.indexOf(currentSearchStr, fromIndex);
            AppLogger.debug("DevLog", "getChildIndexFromString: startIndex=" + index);
            indexes.add(index);
            fromIndex = index + 1;
        }

        return indexes;
    }


    /**
     * Attaches the audio's recorded notes to paragraphs. A note joins the first paragraph whose
     * first and last sentences have recordTime values bracketing the note's recordTime, both ends
     * included; a note that fits no paragraph is dropped. When there are paragraphs the parsed
     * list is drained as it goes; with a null or empty paragraph list nothing is attached.
     * Paragraph notes are read, appended to and set back, so getNotes has to return a list.
     */
    private void attachNotes(List<Paragraph> currentParagraph, String audioId) {
        RecordNoteResult recordNotes = new RecordNoteParser().parseNotes(audioId);
        List<RecordNote> recordNoteList = recordNotes.items;
        Iterator<RecordNote> iterator = recordNoteList.iterator();
        if (currentParagraph != null && currentParagraph.size() != 0) {
            RecordNote recordNote = null;
            while (iterator.hasNext()) {
                recordNote = iterator.next();
                for (int i = 0; i < currentParagraph.size(); i++) {
                    Paragraph paragraph = currentParagraph.get(i);

                    if (paragraph.getSentences().size() > 0 &&
                            paragraph.getSentences().get(0).getRecordTime() <= recordNote.recordTime &&
                            paragraph.getSentences().get(paragraph.getSentences().size() - 1).getRecordTime() >= recordNote.recordTime) {
                        List<RecordNote> recordNotes1 = paragraph.getNotes();
                        recordNotes1.add(recordNote);
                        paragraph.setNotes(recordNotes1);
                        break;
                    }
                }
                iterator.remove();
            }
        }
    }

    /**
     * Attaches parsed points to paragraphs in one of two ways chosen by the result type. Type 2
     * brackets the point's recordTime between a paragraph's first and last sentence recordTime, as
     * attachNotes does. Type 1 skips points whose clickTime is later than the last paragraph's
     * endTime and puts the rest into the first paragraph whose [startTime, endTime) holds the
     * point's startTime, so a point at 5000 ms goes to a paragraph spanning 5000..9000, not to one
     * ending at 5000. Other types attach nothing.
     */
    private void attachPointsAndNotes(List<Paragraph> paragraphs, String audioId) {
        RecordNoteResult recordNotes = new RecordNoteParser().parsePoints(audioId);
        List<RecordNote> recordNoteList = recordNotes.items;
        Iterator<RecordNote> iterator = recordNoteList.iterator();
        if (paragraphs != null && paragraphs.size() != 0) {
            RecordNote recordNote = null;
            int type = recordNotes.type;
            if (type == 2) {
                while (iterator.hasNext()) {
                    recordNote = iterator.next();
                    for (int i = 0; i < paragraphs.size(); i++) {
                        Paragraph paragraph = paragraphs.get(i);

                        if (paragraph.getSentences().size() > 0 &&
                                paragraph.getSentences().get(0).getRecordTime() <= recordNote.recordTime &&
                                paragraph.getSentences().get(paragraph.getSentences().size() - 1).getRecordTime() >= recordNote.recordTime) {
                            List<RecordNote> recordNotes1 = paragraph.getPoints();
                            recordNotes1.add(recordNote);
                            paragraph.setPoints(recordNotes1);
                            break;
                        }
                    }
                    iterator.remove();
                }
            } else if (type == 1) {
                while (iterator.hasNext()) {
                    recordNote = iterator.next();
                    if (paragraphs.size() > 0) {
                        Paragraph lastP = null;
                        lastP = paragraphs.get(paragraphs.size() - 1);
                        if (recordNote.getClickTime() <= lastP.getEndTime()) {
                            for (int i = 0; i < paragraphs.size(); i++) {
                                Paragraph paragraph = paragraphs.get(i);

                                if (paragraph.getStartTime() <= recordNote.startTime &&
                                        paragraph.getEndTime() > recordNote.startTime) {
                                    List<RecordNote> recordNotes1 = paragraph.getPoints();
                                    recordNotes1.add(recordNote);
                                    paragraph.setPoints(recordNotes1);
                                    break;
                                }
                            }
                        }

                    }
                    iterator.remove();
                }
            }


        }
    }

    /**
     * Turns match positions into ParagraphHighlight objects numbered from currentIndex and returns
     * the next free number, so numbering runs on across speaker and text matches and across
     * paragraphs: starting at 5 with two positions gives hits 5 and 6 and returns 7. Each hit
     * spans start to start + queryLength, and its times come from findSentenceTime, using the
     * start offset for the start time and the end offset for the end time.
     */
    private int buildSearchHits(int currentIndex, List<ParagraphHighlight> currentResults, int paragraphIndex,
                                List<Integer> startIndexes, int queryLength, boolean isSpeaker, Paragraph paragraph) {
        for (Integer indexStart : startIndexes) {
            ParagraphHighlight highlight = new ParagraphHighlight();
            highlight.setIndex(currentIndex);
            highlight.setOffsetStart(indexStart);
            highlight.setOffsetEnd(indexStart + queryLength);
            highlight.setParagraphIndex(paragraphIndex);
            highlight.setSpeaker(isSpeaker);
            highlight.setStartTime(findSentenceTime(0, indexStart, paragraph));
            highlight.setEndTime(findSentenceTime(1, indexStart + queryLength, paragraph));
            currentResults.add(highlight);
            currentIndex++;
        }
        return currentIndex;
    }

    /**
     * Main-looper handler that drives delayed polling: message 10201 reruns pollTranslateResult
     * with the audio id from obj and the language from arg1, and 10202 reruns pollSmartTitle from
     * the SmartRefreshBean in obj. Because retries are plain queued messages, the cancel methods
     * remove them by their what value; other what values are ignored.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10201:
                    String translateAudioId = (String) msg.obj;
                    int transLang = msg.arg1;
                    pollTranslateResult(translateAudioId, transLang);
                    break;
                case 10202:
                    SmartRefreshBean smartRefreshBean = (SmartRefreshBean) msg.obj;
                    pollSmartTitle(smartRefreshBean.getAudioId(), smartRefreshBean.getFileSource());
                    break;
            }
        }
    };

    /**
     * Builds a pooled 10201 message for the translate retry; the language is unboxed into arg1 so
     * the handler can pass it back to pollTranslateResult.
     */
    private Message buildTranslateMessage(String audioId, Integer transLang) {
        Message message = Message.obtain();
        message.what = 10201;
        message.obj = audioId;
        message.arg1 = transLang;
        return message;
    }

    /**
     * Stops smart-title polling at both points a cycle can be in: the request in flight and a
     * retry already queued as message 10202.
     */
    public void cancelSmartTitlePolling() {
        if (smartTitleDisposable != null && !smartTitleDisposable.isDisposed()) {
            smartTitleDisposable.dispose();
        }
        uiHandler.removeMessages(10202);
    }


    /**
     * Sorts the images by time ascending, in place, so the response's own list is reordered before
     * parseTransferResult hands images out.
     */
    private synchronized void sortImagesByTime(List<RspImage> rspImages) {
        if (CollectionUtils.isEmpty(rspImages)) {
            return;
        }
        rspImages.sort(new Comparator<RspImage>() {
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

    /**
     * 创建存在网络的批注数据集合
     *
     * @param paragraph
     * @return
     */
    private List<RspStyle.ParagraphStyles> copyNetNotes(Paragraph paragraph) {
        // Copies each net note field by field into new style objects for serialization, so the
        // returned list holds none of the paragraph's own note objects; a paragraph without net
        // notes gives an empty list.
        List<RspStyle.ParagraphStyles> paragraphStyleList = new ArrayList<>();
        if (!paragraph.getNetNotes().isEmpty()) {
            for (RspStyle.ParagraphStyles oldStyle : paragraph.getNetNotes()) {
                RspStyle.ParagraphStyles paragraphStyles = new RspStyle.ParagraphStyles();
                paragraphStyles.setSj(oldStyle.getSj());
                paragraphStyles.setStyle(oldStyle.getStyle());
                paragraphStyles.setTs(oldStyle.getTs());
                paragraphStyles.setStartPos(oldStyle.getStartPos());
                paragraphStyles.setEndPos(oldStyle.getEndPos());
                paragraphStyleList.add(paragraphStyles);
            }
        }
        return paragraphStyleList;
    }

    /**
     * 根据原始数据生成新的彩色 高亮数据
     *
     * @param sentenceList
     * @return
     */
    private List<RspStyle.ParagraphStyles> buildTagStyles(List<Sentence> sentenceList) {
        // Merges runs of consecutive tag-highlighted sentences into ranges from the run's first
        // startIndex to its last endIndex, each styled with mk = 1. For sentences [0,3), [3,7),
        // [7,9), [9,12) flagged yes, yes, no, yes, the result is the ranges 0..7 and 9..12. endPos
        // != 0 is what marks a run as open when an unflagged sentence arrives.
        List<RspStyle.ParagraphStyles> itemList = new ArrayList<>();
        RspStyle.ParagraphStyles temp = null;
        int endPos = 0;
        int startPos = -1;
        for (int i = 0; i < sentenceList.size(); i++) {
            if (sentenceList.get(i).isTagHighLight()) {
                if (startPos == -1) {
                    startPos = sentenceList.get(i).getStartIndex();
                    endPos = sentenceList.get(i).getEndIndex();
                } else {
                    endPos = sentenceList.get(i).getEndIndex();
                }
                if (temp == null) {
                    temp = new RspStyle.ParagraphStyles();
                    itemList.add(temp);
                }

                temp.getStyle().put("mk", "1");
                temp.setStartPos(startPos);
                temp.setEndPos(endPos);
            } else {
                if (endPos != 0) {
                    temp = new RspStyle.ParagraphStyles();
                    temp.getStyle().put("mk", "1");
                    temp.setStartPos(startPos);
                    temp.setEndPos(endPos);
                    itemList.add(temp);
                    endPos = 0;
                    startPos = -1;
                }
            }
        }
        return itemList;
    }


    /**
     * Returns the patch text that turns oldTranslation into newTranslation, or "" when either side
     * is empty; saveIncrementTranslate treats "" as nothing to send.
     */
    private String buildTranslatePatch(String oldTranslation, String newTranslation) {
        EncryptUtils encryptUtils = new EncryptUtils();
        if (TextUtils.isEmpty(oldTranslation) || TextUtils.isEmpty(newTranslation)) {
            return "";
        }
        return encryptUtils.patchToText(encryptUtils.makePatch(oldTranslation, newTranslation));
    }

    /**
     * Converts the server transcript into paragraphs. Each entry of ps becomes a paragraph with
     * times from pTime[0] and pTime[1] and an rl parsed from its role, 0 when parsing fails; each
     * word becomes a Sentence whose startIndex and endIndex are running character offsets. Tag and
     * note styles are matched by the paragraph's position against pIndex, images are sorted and
     * spread over paragraphs by time, and paragraphs without sentences are removed unless images
     * remain.
     */
    private List<Paragraph> parseTransferResult(ResponseTransferResult resultEntity) {
        Sentence itemSentence = null;
        List<Paragraph> paragraphList = new ArrayList<>();
        List<RspPrg> psSafe = resultEntity.getPs();
        List<RspStyle> styles = resultEntity.getStyles();
        List<RspStyle> sjResult = resultEntity.getSjResult();
        // An empty ps still yields one paragraph with rl 0, so images have a paragraph to attach
        // to.
        if (psSafe.size() == 0) {
            Paragraph paragraph = new Paragraph();
            paragraph.setRl(0);
            paragraphList.add(paragraph);

        } else {
            for (int i = 0; i < psSafe.size(); i++) {
                RspPrg rspPrg = psSafe.get(i);
                Paragraph paragraph = new Paragraph();
                // pTime has to hold at least two values, start then end, and each word's time list
                // likewise.
                paragraph.setStartTime(rspPrg.getpTime().get(0));
                paragraph.setEndTime(rspPrg.getpTime().get(1));
                int rl = 0;
                try {
                    rl = Integer.parseInt(rspPrg.getRole());
                } catch (Exception ex) {

                }
                paragraph.setRl(rl);
                if (rspPrg.getWords() != null && rspPrg.getWords().size() > 0) {
                    for (int j = 0; j < rspPrg.getWords().size(); j++) {
                        itemSentence = null;
                        itemSentence = new Sentence();
                        RspPw rspPw = rspPrg.getWords().get(j);
                        itemSentence.setContent(rspPw.getText());
                        itemSentence.setIndex(j);
                        itemSentence.setStartTime(rspPw.getTime().get(0));
                        itemSentence.setEndTime(rspPw.getTime().get(1));
                        itemSentence.setWp(rspPw.getWp());
                        itemSentence.setModal(rspPw.isModal());
                        int rlTemp = 0;
                        try {
                            rlTemp = Integer.parseInt(rspPw.getRl());
                        } catch (Exception ex) {

                        }
                        itemSentence.setRl(rlTemp + "");
                        // Offsets run on from the previous word: words "Hi " and "there" get [0,3)
                        // and [3,8), which are the positions that style ranges and search offsets
                        // refer to.
                        if (j == 0) {
                            itemSentence.setStartIndex(0);
                            itemSentence.setEndIndex(0 + itemSentence.getContent().length());
                        } else {
                            itemSentence.setStartIndex(paragraph.getSentences().get(j - 1).getEndIndex());
                            itemSentence.setEndIndex(itemSentence.getStartIndex() + rspPw.getText().length());
                        }

                        // Matching uses i, the paragraph's position in ps, so style pIndex values
                        // are list positions; buildTransferJson writes pIndex from
                        // Paragraph.getIndex, which therefore has to equal that position for
                        // styles to land back on the same paragraph after a reload.
                        if (styles != null && styles.size() > 0) {
                            boolean isTagHighLight = matchesTagStyle(styles, itemSentence, i);
                            if (isTagHighLight) {
                                itemSentence.setTagHighLight(true);
                            }
                        }

                        // matchesNoteStyle also appends the matching ranges' ts values to the
                        // sentence's sjTs, which refreshParagraphs later uses to rebuild note
                        // ranges from the sentences.
                        if (sjResult != null && sjResult.size() > 0) {
                            boolean isNoteHighLight = matchesNoteStyle(sjResult, itemSentence, i);
                            if (isNoteHighLight) {
                                itemSentence.setNoteHighLight(true);
                            }
                        }

                        paragraph.getSentences().add(itemSentence);
                    }
                }

                // Every note entry whose pIndex equals this position is copied into the
                // paragraph's net notes; entries that end up on no surviving paragraph are the
                // ones loadTransferResult reports as dirty.
                if (sjResult != null) {
                    for (int j = 0; j < sjResult.size(); j++) {
                        if (i == sjResult.get(j).getpIndex()) {
                            paragraph.getNetNotes().addAll(sjResult.get(j).getpStyles());
                        }
                    }
                }
                paragraphList.add(paragraph);
            }
        }
        // Images are sorted before distribution so they are handed out in time order; a single
        // paragraph takes them all, and otherwise each placed image is removed from the response's
        // list as it is assigned.
        if (resultEntity.getImages() != null && resultEntity.getImages().size() > 0) {
            sortImagesByTime(resultEntity.getImages());
            if (paragraphList.size() == 1) {
                paragraphList.get(0).getImages().addAll(resultEntity.getImages());
            } else {
                for (int i = 0; i < paragraphList.size(); i++) {
                    Iterator<RspImage> iterator = resultEntity.getImages().iterator();
                    while (iterator.hasNext()) {
                        RspImage image = iterator.next();
                        // The first paragraph also takes images earlier than its start, so images
                        // before the first paragraph are not left unplaced.
                        if (i == 0) {
                            if (image.getTime() < paragraphList.get(i).getStartTime() ||
                                    image.getTime() >= paragraphList.get(i).getStartTime() &&
                                            image.getTime() < paragraphList.get(i).getEndTime()) {
                                paragraphList.get(i).getImages().add(image);
                                iterator.remove();
                            }
                        } else if (i == paragraphList.size() - 1) {
                            // The last paragraph takes every remaining image at or after its start
                            // time.
                            if (image.getTime() >= paragraphList.get(i).getStartTime()) {
                                paragraphList.get(i).getImages().add(image);
                                iterator.remove();
                            }
                        } else {
                            // A middle paragraph keeps an unplaced image whose time is before its
                            // end (given start ≤ end); images at or after its end stay in the list
                            // for later paragraphs. With paragraphs [0,5000), [5000,9000),
                            // [9000,12000) and images at 4000, 7000 and 9500 ms, each paragraph
                            // receives one image in that order.
                            if (image.getTime() >= paragraphList.get(i).getStartTime() &&
                                    image.getTime() >= paragraphList.get(i).getEndTime()) {
                                //判断当前段落开始时间是否比图片的时间大，并且上一段的结束时间是否比图片时间大
                                if (paragraphList.get(i).getStartTime() > image.getTime() &&
                                        paragraphList.get(i - 1).getEndTime() <= image.getTime()) {
                                    paragraphList.get(i - 1).getImages().add(image);
                                    iterator.remove();
                                }
                            } else {
                                paragraphList.get(i).getImages().add(image);
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
        // The check reads the response's image list after distribution has removed the placed
        // images, so a paragraph without sentences survives only while that list still holds
        // images; with a single paragraph, whose images are copied without draining the list, an
        // empty paragraph is kept whenever the response had images.
        Iterator<Paragraph> iterator = paragraphList.iterator();
        while (iterator.hasNext()) {
            Paragraph paragraph = iterator.next();
            if (paragraph.getSentences() == null || paragraph.getSentences().size() == 0) {
                if (resultEntity.getImages() == null || resultEntity.getImages().size() == 0) {
                    iterator.remove();
                }
            }
        }
        return paragraphList;
    }

    /**
     * Selects the note styles whose ts appears in this paragraph's sentences and copies them with
     * both ends shifted left by rl, the offset passed in by buildParagraphEntity: with rl 40, a
     * range 45..60 becomes 5..20. Copies carry mk = 1 and keep ts and sj; styles whose ts appears
     * nowhere in the paragraph are left out.
     */
    private List<RspStyle.ParagraphStyles> filterStylesForParagraph(
            Paragraph paragraph, List<RspStyle.ParagraphStyles> noteStyles, int rl
    ) {
        List<RspStyle.ParagraphStyles> filteredStyles = new ArrayList<>();
        for (int i = 0; i < noteStyles.size(); i++) {
            RspStyle.ParagraphStyles oldStyle = noteStyles.get(i);
            RspStyle.ParagraphStyles newStyle = new RspStyle.ParagraphStyles();
            if (paragraphHasTs(paragraph, oldStyle)) {
                newStyle.setStartPos(oldStyle.getStartPos() - rl);
                newStyle.setEndPos(oldStyle.getEndPos() - rl);
                newStyle.getStyle().put("mk", "1");
                newStyle.setTs(oldStyle.getTs());
                newStyle.setSj(oldStyle.getSj());
                filteredStyles.add(newStyle);
            }
        }
        return filteredStyles;
    }

    private String guessAudioExtension(String contentType) {
        contentType.contains("mp3");
        return ".mp3";
    }

    /**
     * Requests the translation once and decides whether to retry. It returns without a request
     * when transLang or textVersion is -1, the audio id is empty or no view is attached. Server
     * codes 810010 and 810014 end polling with their own view callbacks, any other server error or
     * a transport failure queues a 10201 retry in 5 seconds, and a reply is retried or delivered
     * depending on reverseGet.
     */
    private void pollTranslateResult(String audioId, Integer transLang) {
        long requestTime = System.currentTimeMillis();
        if (transLang == -1 || textVersion == -1 || StringUtils.isEmpty(audioId)) {
            return;
        }
        if (this.view == null) {
            return;
        }
        AppLogger.debug("AudioDetailViewModel", "获取翻译信息调接口啦--->>" + StringUtils.concat("audioId:", audioId,
                "transLang:", transLang,
                ",textVersion:", textVersion));

        // getTextVersion sends the version last stored by a load or sync, so the server answers
        // for that transcript version; the new subscription replaces translateDisposable.
        translateDisposable = repository.getTranslateResult(audioId, transLang, getTextVersion()).subscribe(new ResultObserver<TranslateResultResponse>() {
            @Override
            protected void onRtFailure(String code, String msg) {
                long responseTimeCast = System.currentTimeMillis() - requestTime;
                AppLogger.debug("TimingLog", "翻译结果接口响应时间 == " + responseTimeCast);
                if ("810010".equals(code)) {
                    if (view != null) {
                        view.onTranslateTaskNotExist(code);
                    }
                } else if ("810014".equals(code)) {
                    if (view != null) {
                        view.onTranslateUnavailable();
                    }
                } else {
                    uiHandler.sendMessageDelayed(buildTranslateMessage(audioId, transLang), 5000L);
                }
            }

            @Override
            protected void onRtData(TranslateResultResponse translateResult) {
                long responseTimeCast = System.currentTimeMillis() - requestTime;
                AppLogger.debug("TimingLog", "翻译结果接口响应时间 == " + responseTimeCast);
                // With reverseGet set, a missing result, status 1, or status 2 without text counts
                // as not ready and is retried in 5 seconds; without reverseGet the reply, even
                // null, goes straight to the view.
                if (reverseGet &&
                        (translateResult == null || translateResult.getTranslateStatus() == 1 ||
                                (translateResult.getTranslateStatus() == 2 && StringUtils.isEmpty(translateResult.getTranslation())))) {
                    uiHandler.sendMessageDelayed(buildTranslateMessage(audioId, transLang), 5000L);
                } else {
                    if (view != null) {
                        view.onTranslateResult(audioId, true, translateResult);
                        // transVersion and translationText are stored only while a view is
                        // attached; translationText is the base text that saveIncrementTranslate
                        // diffs against.
                        if (translateResult != null) {
                            transVersion = translateResult.getTransVersion();
                            translationText = translateResult.getTranslation();
                        }
                    }
                }
            }
        }, new CompleteCallback() {
            @Override
            public void onFailure() {
                uiHandler.sendMessageDelayed(buildTranslateMessage(audioId, transLang), 5000L);
            }
        });
    }

    //开始增量翻译
    @SuppressLint("CheckResult")
    public void requestIncrementTranslate(int sourceLanguage, int targetLanguage, final String audioId,
                                          final List<Paragraph> paragraphs) {
        // Asks the server to translate the given paragraphs and writes each returned item back
        // into the caller's paragraph at the same position. The reply must have exactly one result
        // per paragraph; a null reply or a size mismatch fails the whole call before any paragraph
        // is changed. The subscription is not stored, so it cannot be cancelled from here.
        AppLogger.debug("AudioDetailViewModel", "开始进行增量翻译-->>");
        ParagraphIncreTranslateRequest increTranslateRequest = new ParagraphIncreTranslateRequest.Builder()
                .sourceLanguage(sourceLanguage)
                .targetLanguage(targetLanguage)
                .audioId(audioId)
                .paragraphs(ParagraphIncreTranslateRequest.IncreTranslatePragraph.toIncreTranslatePragraphs(paragraphs))
                .build();

        repository.incrementTranslate(increTranslateRequest).subscribe(new ResultObserver<ParagraphIncreTranslateReponse>() {
            @Override
            protected void onRtFailure(String code, String message) {
                if (view != null) {
                    view.onIncrementTranslateFailed();
                }
            }

            @Override
            protected void onRtData(ParagraphIncreTranslateReponse data) {
                if (data == null || data.getTransResults() == null || data.getTransResults().size() != paragraphs.size()) {
                    if (view != null) {
                        view.onIncrementTranslateFailed();
                    }
                    return;
                }
                for (int i=0;i<paragraphs.size();i++) {
                    paragraphs.get(i).setTranslateParagraph(data.getTransResults().get(i));
                }
                if (view != null) {
                    view.onIncrementTranslateSuccess(audioId, paragraphs);
                }
            }
        }, new CompleteCallback() {
            @Override
            public void onFailure() {
                if (view != null) {
                    view.onIncrementTranslateFailed();
                }
            }
        });
    }

    //保存增量翻译的译文
    @SuppressLint("CheckResult")
    public void saveIncrementTranslate(int transLang, final String audioId, final List<Paragraph> paragraphs,
                                       final List<Paragraph> displayParagraphs) {
        // Saves the translations as a patch instead of the full text. The paragraphs' translations
        // are serialized to JSON and diffed against translationText; an empty patch, as when no
        // earlier translation was stored or serialization failed, returns without a request or a
        // callback. The md5 value of the new JSON plus textVersion and transVersion go with the
        // patch.
        AppLogger.debug("AudioDetailViewModel", "开始进行译文增量保存");
        List<TranslateParagraph> translatePragraphs = TranslateParagraph.toTranslatePragraphs(paragraphs);
        String newContent = null;
        try {
            newContent = new Gson().toJson(translatePragraphs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String transPatches = buildTranslatePatch(translationText, newContent);
        if (TextUtils.isEmpty(transPatches)) {
            return;
        }
        String md5 = Md5Utils.md5(newContent);
        final String content = newContent;
        IncrementTranslateSaveRequest saveRequest = new IncrementTranslateSaveRequest.Builder()
                .audioId(audioId)
                .textVersion(textVersion)
                .transLang(transLang)
                .md5(md5)
                .transVersion(transVersion)
                .transPatches(transPatches)
                .build();

        repository.saveIncrementTranslation(saveRequest).subscribe(new ResultObserver<IncrementTranslateSaveResponse>() {
            @Override
            protected void onRtFailure(String code, String message) {
                if (view != null) {
                    view.onSaveIncrementTranslateFailed();
                }
            }

            @Override
            protected void onRtData(IncrementTranslateSaveResponse data) {
                // State advances only on success with a view attached: transVersion takes the
                // server's new value and translationText becomes the saved JSON, so the next patch
                // diffs from it. Without a view, even a successful reply leaves both unchanged.
                if (view != null && data != null) {
                    view.onSaveIncrementTranslateSuccess(audioId, displayParagraphs);
                    transVersion = data.getTransVersion();
                    translationText = content;
                } else {
                    if (view != null) {
                        view.onSaveIncrementTranslateFailed();
                    }
                }
            }
        },new CompleteCallback() {
            @Override
            public void onFailure() {
                if (view != null) {
                    view.onSaveIncrementTranslateFailed();
                }
            }
        });
    }

    /**
     * 计算进度条彩色结果--点所在的位置
     */
    public void computeHighlightRatios(List<Paragraph> paragraphsTemp, long totalTime) {
        // Marks where highlighted passages begin for the progress bar. Within each paragraph a
        // ratio is added at the first sentence of each run of tag-highlighted sentences and of
        // each run of note-highlighted sentences, and the first sentence adds one ratio if either
        // flag is set; runs are not joined across paragraphs. For tag flags no, yes, yes and note
        // flags no, no, yes, sentence 1 and sentence 2 each add a ratio.
        try {
            List<Double> highLightPositionRatios = new ArrayList<>();
            for (int i = 0; i < paragraphsTemp.size(); i++) {
                Paragraph paragraph = paragraphsTemp.get(i);
                if (paragraph.getSentences() != null && paragraph.getSentences().size() > 0) {
                    int tl = paragraph.getSentences().size();
                    for (int j = 0; j < tl; j++) {
                        BigDecimal bigProportion;
                        if (j > 0) {
                            if (paragraph.getSentences().get(j).isTagHighLight()
                                    && !paragraph.getSentences().get(j - 1).isTagHighLight()) {
                                float startTime = paragraph.getSentences().get(j).getStartTime();
                                BigDecimal bigStartTime = new BigDecimal(startTime);
                                BigDecimal totalBigTime = new BigDecimal(totalTime);
                                // startTime / totalTime rounded half-up to 8 places; a totalTime
                                // of 0 makes BigDecimal throw ArithmeticException at the first
                                // highlighted sentence, which the catch below swallows, so the
                                // view gets no call.
                                bigProportion = bigStartTime.divide(totalBigTime, 8, BigDecimal.ROUND_HALF_UP);
                                highLightPositionRatios.add(bigProportion.doubleValue());
                            }
                            if (paragraph.getSentences().get(j).isNoteHighLight()
                                    && !paragraph.getSentences().get(j - 1).isNoteHighLight()) {
                                float startTime = paragraph.getSentences().get(j).getStartTime();
                                BigDecimal bigStartTime = new BigDecimal(startTime);
                                BigDecimal totalBigTime = new BigDecimal(totalTime);
                                bigProportion = bigStartTime.divide(totalBigTime, 8, BigDecimal.ROUND_HALF_UP);
                                highLightPositionRatios.add(bigProportion.doubleValue());
                            }
                        } else {
                            if (paragraph.getSentences().get(j).isTagHighLight() || paragraph.getSentences().get(j).isNoteHighLight()) {
                                float startTime = paragraph.getSentences().get(j).getStartTime();
                                BigDecimal bigStartTime = new BigDecimal(startTime);
                                BigDecimal totalBigTime = new BigDecimal(totalTime);
                                bigProportion = bigStartTime.divide(totalBigTime, 8, BigDecimal.ROUND_HALF_UP);
                                highLightPositionRatios.add(bigProportion.doubleValue());
                            }
                        }

                    }
                }
            }
            if (view != null) {
                view.onHighlightRatios(highLightPositionRatios, totalTime);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    /**
     * Starts a server-side search after dropping any earlier one through cancelSearch. The reply
     * goes to onIntelligentSearchResult only when its result string is non-empty; an empty result,
     * a server error and a transport failure all call onIntelligentSearchFailed.
     */
    public void searchIntelligent(String requestParam, String audioId, String fileSource) {
        cancelSearch();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("audioId", audioId);
        hashMap.put("fileSource", fileSource);
        hashMap.put("requestParam", requestParam);
        if (repository != null) {
            searchDisposable = repository.intelligentSearch(hashMap).subscribe(new ResultObserver<IntelligentSearchIndexBean>() {
                @Override
                protected void onRtData(IntelligentSearchIndexBean data) {
                    if (view == null) {
                        return;
                    }
                    if (data == null || TextUtils.isEmpty(data.getResult())) {
                        view.onIntelligentSearchFailed();
                    } else {
                        view.onIntelligentSearchResult(data);
                    }
                }

                @Override
                protected void onRtFailure(String code, String msg) {
                    if (view != null) {
                        view.onIntelligentSearchFailed();
                    }
                }
            }, new CompleteCallback() {
                @Override
                public void onFailure() {
                    if (view != null) {
                        view.onIntelligentSearchFailed();
                    }
                }
            });
        }
    }


    /**
     * Searches every paragraph for each term in turn and for speaker names, building the same
     * outputs as searchInternal: a flat hit list and a map from paragraph index to that
     * paragraph's hits. The scan runs inside the stream's subscribe body, and the hits plus the
     * duration are passed out through the final hits list and the one-element totalTime array,
     * since the anonymous class cannot assign the method's locals. Nothing reaches the view if the
     * scan throws, because onError is empty.
     */
    public synchronized void searchSpeakerMatches(List<String> currentSeparatedResultList, boolean isSearchSpeaker) {
        final List<ParagraphHighlight> hits = new ArrayList<>();
        final long[] totalTime = {0};
        RxStream.create(new RxStreamSource<Map<Integer, List<ParagraphHighlight>>>() {
            @Override
            public void subscribe(@NonNull RxEmitter<Map<Integer, List<ParagraphHighlight>>> e) throws Exception {
                AppLogger.info("DevLog", TimeUtils.formatTime(new Date().getTime()) + "==>1");
                Map<Integer, List<ParagraphHighlight>> result = new HashMap<>();
                String speaker = "";
                // Without a store or with no paragraphs the stream emits an empty map, and the
                // observer still publishes an empty hit list, clearing earlier results.
                if (paragraphStore == null) {
                    e.onNext(result);
                    return;
                }
                List<Paragraph> currentParagraphList = paragraphStore.getParagraphs();
                if (CollectionUtils.isEmpty(currentParagraphList)) {
                    e.onNext(result);
                    return;
                }
                int paragraphLength = currentParagraphList.size();
                Paragraph currentParagraph = null;
                List<ParagraphHighlight> paragraphHighlightList = null;
                int startIndex = 0;
                for (String currentSearchStr : currentSeparatedResultList) {
                    for (int i = 0; i < paragraphLength; i++) {
                        paragraphHighlightList = null;
                        paragraphHighlightList = new ArrayList<>();
                        currentParagraph = currentParagraphList.get(i);
                        if (speakerMap != null) {
                            Speaker item = speakerMap.get(currentParagraph.getRl());
                            if (item != null) {
                                speaker = item.getName();
                            } else {
                                speaker = "";
                            }
                        } else {
                            speaker = "";
                        }
                        // A speaker name is searched at the first paragraph and then only where it
                        // differs from the previous paragraph's name, so a run of paragraphs by
                        // one speaker yields one set of name hits; those hits are flagged as
                        // speaker hits.
                        if (isSearchSpeaker) {
                            if (i == 0) {
                                List<Integer> startIndexes = findSubstringIndexes(speaker, currentSearchStr, true);
                                startIndex = buildSearchHits(startIndex, paragraphHighlightList, i, startIndexes, currentSearchStr.length(), true, currentParagraph);
                            } else {
                                String preSpeaker = "";
                                if (speakerMap != null) {
                                    Speaker preItem = speakerMap.get(currentParagraphList.get(i - 1).getRl());
                                    if (preItem != null) {
                                        preSpeaker = preItem.getName();
                                    }
                                }
                                if (!preSpeaker.equals(speaker)) {
                                    List<Integer> startIndexes = findSubstringIndexes(speaker, currentSearchStr, true);
                                    startIndex = buildSearchHits(startIndex, paragraphHighlightList, i, startIndexes, currentSearchStr.length(), true, currentParagraph);
                                }
                            }
                        }
                        List<Integer> startIndexes = findSubstringIndexes(currentParagraph.getParaghStr(), currentSearchStr, false);
                        startIndex = buildSearchHits(startIndex, paragraphHighlightList, i, startIndexes, currentSearchStr.length(), false, currentParagraph);
                        // audioDuration is read here, so setAudioDuration has to run before
                        // searching; the value becomes the divisor for the hit ratios.
                        totalTime[0] = audioDuration;
                        hits.addAll(paragraphHighlightList);

                        // Hits for one paragraph from different terms are merged under its index
                        // rather than replacing each other; the flat hit list is ordered by term
                        // first, then paragraph, with speaker hits before text hits.
                        List<ParagraphHighlight> tempParagraphStr = result.get(currentParagraph.getIndex());
                        if (tempParagraphStr == null) {
                            tempParagraphStr = new ArrayList<>();
                        }
                        tempParagraphStr.addAll(paragraphHighlightList);
                        result.put(currentParagraph.getIndex(), tempParagraphStr);
                    }
                }
                e.onNext(result);
                e.onComplete();
            }
        }).subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new RxObserver<Map<Integer, List<ParagraphHighlight>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Map<Integer, List<ParagraphHighlight>> paragraphStringListMap) {
                        // Publishing happens in the observer after
                        // observeOn(MainScheduler.mainThread()), so searchResults and
                        // positionRatios are replaced there before the view reads them.
                        publishSearchHits(hits, totalTime[0]);
                        if (view != null) {
                            view.onMultiSearchResult(searchResults, paragraphStringListMap, positionRatios);
                        }
                        AppLogger.info("TaskLog", "智能搜索---结束时间---" + TimeUtils.formatTime(new Date().getTime()) + "==>7");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Refills the shared hit list and its ratios on the main thread.
     */
    private void publishSearchHits(List<ParagraphHighlight> hits, long totalTime) {
        if (searchResults == null) {
            searchResults = new ArrayList<>();
        } else {
            searchResults.clear();
        }
        searchResults.addAll(hits);
        // computeSearchRatios only appends, so this clear keeps earlier ratios from piling up;
        // searchIndex is left as it is and only resetSearchState moves it back to 0.
        positionRatios.clear();
        computeSearchRatios(searchResults, totalTime);
    }

    /**
     * Moves the cursor forward and wraps from the last hit to the first: with three hits it goes
     * 0, 1, 2, 0. Nothing happens when there are no hits.
     */
    public void showNextSearchResult() {
        if (CollectionUtils.isEmpty(searchResults)) {
            return;
        }
        if (searchIndex < searchResults.size() - 1) {
            searchIndex++;
        } else {
            searchIndex = 0;
        }
        selectSearchResult(searchIndex);
    }

    public void cancelDenoiseStatus() {
        if (denoiseDisposable != null && !denoiseDisposable.isDisposed()) {
            denoiseDisposable.dispose();
        }
    }


    /**
     * Records which paragraph positions were edited. Negative positions are ignored; with
     * removeParagraph the position is dropped from the set and the other stored positions are not
     * renumbered. Adding a position twice leaves one entry.
     */
    public void onParagraphChanged(int paragraphIndex, List<Paragraph> paragraphs, boolean removeParagraph) {
        AppLogger.debug("AudioDetailViewModel", "onParagraphChanged-->>position:" + paragraphIndex + ",isRemove:" + removeParagraph + ",\n" +
                "content:" + ((paragraphs == null
                || paragraphs.size() <= paragraphIndex || paragraphIndex < 0) ? null : paragraphs.get(paragraphIndex)));
        if (paragraphIndex < 0) {
            return;
        }
        if (removeParagraph) {
            changedParagraphs.remove(paragraphIndex);
            return;
        }
        changedParagraphs.add(paragraphIndex);
        AppLogger.debug("AudioDetailViewModel", "onParagraphChanged后变化的段落--->>" + changedParagraphs);
    }

    /**
     * Moves the cursor back and wraps from the first hit to the last: with three hits it goes 0,
     * 2, 1, 0.
     */
    public void showPreviousSearchResult() {
        if (CollectionUtils.isEmpty(searchResults)) {
            return;
        }
        if (searchIndex > 0) {
            searchIndex -= 1;
        } else {
            searchIndex = searchResults.size() - 1;
        }
        selectSearchResult(searchIndex);
    }

    /**
     * Drops only the intelligent search request; the local keyword scans keep no subscription and
     * are not stopped here.
     */
    public void cancelSearch() {
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
    }

    //开启强制降噪
    public void requestManualDenoise(String audioId, String orderId, String fileSource) {
        // Starts a manual denoise task with taskType manual. Only a successful reply reaches the
        // view; server errors and transport failures are ignored.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("audioId", audioId);
        hashMap.put("orderId", orderId);
        hashMap.put("taskType", "manual");
        hashMap.put("fileSource", fileSource);
        addDisposable(ApiManager.getInstance().requestDenoiseTask(hashMap).subscribe(new ResultObserver<DenoiseStatus>() {
            @Override
            protected void onRtFailure(String code, String message) {

            }

            @Override
            protected void onRtData(DenoiseStatus data) {
                if (view != null) {
                    view.onManualDenoiseStarted(data);
                }
            }
        }, new CompleteCallback() {
            @Override
            public void onFailure() {
            }
        }));
    }

    /**
     * Disposes the AI answer stream, the meeting-summary fetch and the meeting-summary task
     * creation, and sets destroyed so an exception raised by the stream reader posts no ERROR.
     * Translation, smart-title and search work have their own cancel methods and keep running.
     */
    public void cancelAllRequests() {
        destroyed = true;
        if (queryTaskDisposable != null) {
            queryTaskDisposable.dispose();
            queryTaskDisposable = null;
        }
        if (meetingDisposable != null) {
            meetingDisposable.dispose();
            meetingDisposable = null;
        }

        if (hyjyDisposable != null) {
            hyjyDisposable.dispose();
            hyjyDisposable = null;
        }
    }

    /**
     * 解析转写结果【云端下载】
     *
     * @param transcript
     * @return
     */
    public List<Paragraph> parseTranscript(String transcript, List<RspImage> currentImageList, String audioId) {
        // Parses the array form of the transcript. Sentences go into a current paragraph that line
        // breaks inside a sentence close. Entries that are not objects are skipped, while any
        // other exception ends parsing and keeps what was built. Paragraphs with empty text are
        // then dropped, refreshParagraphs renumbers them and fixes their times, images are spread
        // by time, and points and notes are attached.
        List<Paragraph> paragraphs = new ArrayList<>();
        try {
            JSONArray jsonArray = CommonUtils.toJsonArray(transcript);
            if (jsonArray.length() > 0) {
                Paragraph tempPg = null;
                Sentence temp = null;
                tempPg = new Paragraph();
                paragraphs.add(tempPg);
                JSONObject tmp = null;
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    try {
                        tmp = jsonArray.getJSONObject(i);
                    } catch (JSONException ex) {
                        continue;
                    }
                    temp = new Sentence();
                    String content = JsonUtils.getString(tmp, "content");
                    // "~" becomes "." and "【" becomes "," before the text is stored, so later
                    // character offsets refer to the replaced text.
                    temp.setContent(content.replace("~", ".").replace("【", ","));
                    temp.setStartTime((float) JsonUtils.getDouble(tmp, "startTime"));
                    temp.setEndTime((float) JsonUtils.getDouble(tmp, "endTime"));
                    temp.setIndex(JsonUtils.getInt(tmp, "index"));
                    temp.setRecordTime(JsonUtils.getInt(tmp, "recordTime"));
                    temp.setSi(JsonUtils.getInt(tmp, "si"));
                    temp.setSc(JsonUtils.getString(tmp, "sc"));
                    temp.setSpeaker(JsonUtils.getString(tmp, "speaker"));
                    temp.setRl(JsonUtils.getString(tmp, "rl"));
                    // A single piece, or none, ends the current paragraph after this sentence.
                    // With two or more pieces, the first is appended to the previous sentence's
                    // text and the rest, joined, opens a new paragraph.
                    if (temp.getContent().contains("\n") || temp.getContent().contains("\n\n")) {
                        String[] arrays;
                        if (temp.getContent().contains("\n\n")) {
                            arrays = temp.getContent().split("\n\n");
                        } else {
                            arrays = temp.getContent().split("\n");
                        }
                        // split drops trailing empty pieces, so "abc" followed by a line break
                        // gives the single piece "abc", a lone line break gives no pieces and
                        // leaves the sentence empty, and a break followed by "abc" gives "" and
                        // "abc", appending nothing to the previous sentence and opening a
                        // paragraph that holds "abc".
                        if (arrays.length <= 1) {
                            temp.setContent(arrays.length == 0 ? "" : arrays[arrays.length - 1]);
                            List<Sentence> sentences = tempPg.getSentences();
                            if (sentences == null) {
                                sentences = new ArrayList<>();
                            }
                            sentences.add(temp);
                            tempPg.setSentences(sentences);
                            tempPg = new Paragraph();
                            paragraphs.add(tempPg);
                        } else {
                            List<Sentence> sentences = tempPg.getSentences();
                            if (sentences.size() > 0) {
                                Sentence se = tempPg.getSentences().get(tempPg.getSentences().size() - 1);
                                se.setContent(se.getContent() + arrays[0]);
                                tempPg.setSentences(sentences);
                            }
                            tempPg = new Paragraph();
                            sentences = tempPg.getSentences();
                            if (sentences == null) {
                                sentences = new ArrayList<>();
                            }
                            // The remaining pieces are joined back with the same separator that
                            // split them, so only the first break moves text to the previous
                            // sentence.
                            temp.setContent(TextUtils.join(temp.getContent().contains("\n\n") ? "\n\n" : "\n", Arrays.copyOfRange(arrays, 1, arrays.length)));
                            tempPg.setSentences(sentences);
                            sentences.add(temp);
                            paragraphs.add(tempPg);
                        }

                    } else {
                        List<Sentence> sentences = tempPg.getSentences();
                        if (sentences == null) {
                            sentences = new ArrayList<>();
                        }
                        sentences.add(temp);
                        tempPg.setSentences(sentences);
                    }
                }
            }
        } catch (Exception e) {
        }
        AppLogger.debug("loadData == ", "pk === " + paragraphs.size());
        // Paragraphs whose combined text is empty are removed, including the empty one opened
        // after a final line break.
        Iterator<Paragraph> iterator = paragraphs.iterator();
        Paragraph paragraphItem = null;
        while (iterator.hasNext()) {
            paragraphItem = null;
            paragraphItem = iterator.next();
            if (TextUtils.isEmpty(paragraphItem.getParaghStr())) {
                iterator.remove();
            }
        }
        // refreshParagraphs has to run before image placement, because it sets each paragraph's
        // start and end time from its first and last sentence, and the placement below compares
        // image times with those values.
        refreshParagraphs(paragraphs);

        // No paragraph left: one rl 0 paragraph holds all images; one paragraph: it takes them
        // all; otherwise images are spread by time.
        if (paragraphs.size() == 0) {
            Paragraph tempImageParagraph = new Paragraph();
            tempImageParagraph.getImages().addAll(currentImageList);
            tempImageParagraph.setRl(0);
            paragraphs.add(tempImageParagraph);
        } else if (paragraphs.size() == 1) {
            paragraphs.get(0).getImages().addAll(currentImageList);
        } else if (currentImageList != null && currentImageList.size() > 0) {
            for (int i = 0; i < paragraphs.size(); i++) {
                Iterator<RspImage> iterator1 = currentImageList.iterator();
                while (iterator1.hasNext()) {
                    RspImage image = iterator1.next();
                    if (i == 0) {
                        if (image.getTime() < paragraphs.get(i).getStartTime() ||
                                image.getTime() >= paragraphs.get(i).getStartTime() &&
                                        image.getTime() < paragraphs.get(i).getEndTime()) {
                            paragraphs.get(i).getImages().add(image);
                            iterator1.remove();
                        }
                    } else if (i == paragraphs.size() - 1) {
                        // Unlike parseTransferResult, the last paragraph here accepts only images
                        // inside its own start..end, both ends included; later images stay
                        // unplaced.
                        if (image.getTime() >= paragraphs.get(i).getStartTime() &&
                                image.getTime() <= paragraphs.get(i).getEndTime()) {
                            paragraphs.get(i).getImages().add(image);
                            iterator1.remove();
                        }
                    } else {
                        if (image.getTime() >= paragraphs.get(i).getStartTime() &&
                                image.getTime() >= paragraphs.get(i).getEndTime()) {
                            //判断当前段落开始时间是否比图片的时间大，并且上一段的结束时间是否比图片时间大
                            if (paragraphs.get(i).getStartTime() > image.getTime() &&
                                    paragraphs.get(i - 1).getEndTime() <= image.getTime()) {
                                paragraphs.get(i - 1).getImages().add(image);
                                iterator1.remove();
                            }
                        } else {
                            paragraphs.get(i).getImages().add(image);
                            iterator1.remove();
                        }
                    }
                }
            }
        }

        // Points and notes are matched on sentence recordTime values, which this parser reads from
        // each entry's recordTime field.
        attachPointsAndNotes(paragraphs, audioId);
        attachNotes(paragraphs, audioId);

        return paragraphs;
    }

    /**
     * Stops translation polling at both stages: the request in flight and a retry queued as
     * message 10201.
     */
    public void cancelTranslatePolling() {
        AppLogger.debug("AudioDetailViewModel", "取消轮询获取翻译结果");
        if (translateDisposable != null && !translateDisposable.isDisposed()) {
            translateDisposable.dispose();
        }
        uiHandler.removeMessages(10201);
    }

    /**
     * 解析转写结果【云端下载】
     *
     * @param transcript
     * @return
     */
    public List<Paragraph> parseTranscriptJson(String transcript, List<RspImage> currentImageList, final String audioId) {
        // Parses the object form of the transcript, whose sentences sit in a datalist array. A
        // first pass groups sentences by their si value, starting a paragraph whenever si differs
        // from the previous sentence's: si values 0, 0, 1, 0 give three paragraphs. A second pass
        // splits sentences at line breaks into new paragraphs, after which the result is
        // renumbered, images are spread and points and notes attached. Entries that are not
        // objects are skipped, and any other exception keeps the paragraphs built so far.
        List<Paragraph> paragraphs = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(transcript)) {
                JSONObject obj1 = new JSONObject(transcript);
                // remove takes datalist out of the object and returns it; a missing key gives
                // null, which leaves the result empty.
                JSONArray jsonArray = (JSONArray) obj1.remove("datalist");
                if (jsonArray != null && jsonArray.length() > 0) {
                    Paragraph tempPg = null;
                    Sentence temp = null;
                    int lastSi = -1;
                    int pk = -1;
                    JSONObject tmp = null;
                    List<Sentence> sentences = null;

                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        try {
                            tmp = jsonArray.getJSONObject(i);
                        } catch (JSONException ex) {
                            continue;
                        }
                        temp = new Sentence();
                        String content = JsonUtils.getString(tmp, "content");
                        temp.setContent(content.replace("~", ".").replace("【", ","));
                        temp.setStartTime((float) JsonUtils.getDouble(tmp, "startTime"));
                        temp.setEndTime((float) JsonUtils.getDouble(tmp, "endTime"));
                        int idx = JsonUtils.getInt(tmp, "index");
                        temp.setIndex(idx);
                        // resultIndex starts equal to index; the split below adjusts it for the
                        // left piece of a broken sentence.
                        temp.setResultIndex(idx);
                        temp.setSi(JsonUtils.getInt(tmp, "si"));
                        temp.setSc(JsonUtils.getString(tmp, "sc"));
                        temp.setSpeaker(JsonUtils.getString(tmp, "speaker"));
                        temp.setRl(JsonUtils.getString(tmp, "rl"));


                        StringChecks.validate(temp.getContent());


                        // The rl of a new paragraph comes from its first sentence, 0 when that
                        // value does not parse.
                        if (lastSi != temp.getSi()) {
                            lastSi = temp.getSi();
                            pk++;
                            tempPg = new Paragraph();
                            tempPg.setIndex(pk);
                            int rl = 0;
                            try {
                                rl = Integer.parseInt(temp.getRl());
                            } catch (Exception ex) {

                            }
                            tempPg.setRl(rl);
                            sentences = new ArrayList<>();
                            tempPg.setSentences(sentences);
                            paragraphs.add(tempPg);
                        }
                        sentences.add(temp);
                    }
                }
            }
        } catch (Exception e) {
        }

        // Second pass: text before the first break of a sentence ends the last output paragraph,
        // and the text after it opens a new one that also receives the following sentences of the
        // same source paragraph. Each source paragraph restarts newParagraph as null, so its first
        // unbroken sentence opens a fresh output paragraph. For "ab", a break, then "cd", "ab"
        // joins the previous paragraph and "cd" starts the next.
        List<Paragraph> paragraphTemp = new ArrayList<>();
        Iterator<Paragraph> iterator = paragraphs.iterator();
        Paragraph newParagraph = null;
        Sentence item = null;
        while (iterator.hasNext()) {
            newParagraph = null;
            Paragraph paragraphItem = iterator.next();
            for (int i = 0; i < paragraphItem.getSentences().size(); i++) {
                item = paragraphItem.getSentences().get(i);
                if (!item.getContent().contains("\n")) {
                    if (newParagraph == null) {
                        newParagraph = new Paragraph();
                        paragraphTemp.add(newParagraph);
                    }
                    newParagraph.getSentences().add(item);
                    continue;
                }

                newParagraph = new Paragraph();
                Sentence leftSentence = item.cloneSentence();
                Sentence rightSentence = item.cloneSentence();
                String[] arrays = null;
                if (item.getContent().contains("\n\n")) {
                    arrays = item.getContent().split("\n\n");
                } else {
                    arrays = item.getContent().split("\n");
                }
                if (arrays.length >= 2) {
                    rightSentence.setContent(TextUtils.join(item.getContent().contains("\n\n") ? "\n\n" : "\n", Arrays.copyOfRange(arrays, 1, arrays.length)));
                } else {
                    rightSentence.setContent("");
                }
                // The left piece gets a zero-length time span at the sentence start and a
                // resultIndex one below the original, or 0 when it has to open the very first
                // paragraph.
                leftSentence.setEndTime(leftSentence.getStartTime());
                leftSentence.setContent(arrays.length > 0 ? arrays[0] : "");
                if (paragraphTemp.size() == 0) {
                    paragraphTemp.add(new Paragraph());
                    leftSentence.setResultIndex(0);
                    paragraphTemp.get(0).getSentences().add(leftSentence);
                } else {
                    leftSentence.setResultIndex(item.getResultIndex() - 1);
                    paragraphTemp.get(paragraphTemp.size() - 1).getSentences().add(leftSentence);
                }

                newParagraph.getSentences().add(rightSentence);
                paragraphTemp.add(newParagraph);
            }
        }
        AppLogger.debug("loadData == ", "pk === " + paragraphTemp.size());
        // Renumbering and time fixing come before image placement, which reads the paragraph times
        // set here.
        refreshParagraphs(paragraphTemp);

        if (paragraphTemp.size() == 0) {
            Paragraph tempImageParagraph = new Paragraph();
            tempImageParagraph.getImages().addAll(currentImageList);
            tempImageParagraph.setRl(0);
            paragraphTemp.add(tempImageParagraph);
        } else if (paragraphTemp.size() == 1) {
            paragraphTemp.get(0).getImages().addAll(currentImageList);
        } else if (currentImageList != null && currentImageList.size() > 0) {
            for (int i = 0; i < paragraphTemp.size(); i++) {
                // Images are sorted by their natural order before each paragraph's pass; placed
                // images leave the list, so later passes see only the rest.
                Collections.sort(currentImageList);
                Iterator<RspImage> iterator1 = currentImageList.iterator();
                while (iterator1.hasNext()) {
                    RspImage image = iterator1.next();
                    if (i == 0) {
                        if (image.getTime() < paragraphTemp.get(i).getStartTime() ||
                                image.getTime() >= paragraphTemp.get(i).getStartTime() &&
                                        image.getTime() < paragraphTemp.get(i).getEndTime()) {
                            paragraphTemp.get(i).getImages().add(image);
                            iterator1.remove();
                        }
                    } else if (i == paragraphTemp.size() - 1) {
                        if (image.getTime() >= paragraphTemp.get(i).getStartTime() &&
                                image.getTime() <= paragraphTemp.get(i).getEndTime()) {
                            paragraphTemp.get(i).getImages().add(image);
                            iterator1.remove();
                        }
                    } else {
                        if (image.getTime() >= paragraphTemp.get(i).getStartTime() &&
                                image.getTime() >= paragraphTemp.get(i).getEndTime()) {
                            //判断当前段落开始时间是否比图片的时间大，并且上一段的结束时间是否比图片时间大
                            if (paragraphTemp.get(i).getStartTime() > image.getTime() &&
                                    paragraphTemp.get(i - 1).getEndTime() <= image.getTime()) {
                                paragraphTemp.get(i - 1).getImages().add(image);
                                iterator1.remove();
                            }
                        } else {
                            paragraphTemp.get(i).getImages().add(image);
                            iterator1.remove();
                        }
                    }
                }
            }
        }

        attachPointsAndNotes(paragraphTemp, audioId);
        attachNotes(paragraphTemp, audioId);
        return paragraphTemp;
    }

    public void cancelDownload() {
        if (downloadCall != null) {
            downloadCall.cancel();
        }
    }

    /**
     * Fetches the audio's configuration; server errors and transport failures both call
     * onAudioInfoConfigFailed.
     */
    public void requestAudioInfoConfig(String orderId, String audioId, String fileSource) {
        addDisposable(ApiManager.getInstance().getAudioInfoConfig(orderId, audioId, fileSource).subscribe(new ResultObserver<AudioInfoConfig>() {
            @Override
            protected void onRtFailure(String code, String message) {
                if (view != null) {
                    view.onAudioInfoConfigFailed();
                }
            }

            @Override
            protected void onRtData(AudioInfoConfig audioInfoConfig) {
                if (view != null) {
                    view.onAudioInfoConfig(audioInfoConfig);
                }
            }
        }, new CompleteCallback() {
            @Override
            public void onFailure() {
                if (view != null) {
                    view.onAudioInfoConfigFailed();
                }
            }
        }));

    }

    /**
     * 删除录音
     */
    @SuppressLint("CheckResult")
    public void deleteAudio(String orderId, String audioId, String fileSource) {
        // Deletes the recording; success calls onAudioDeleted and both failure paths report
        // onRequestError(2).
        if (repository != null) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("audioId", audioId);
            hashMap.put("orderId", orderId);
            hashMap.put("fileSource", fileSource);

            addDisposable(repository.deleteAudio(hashMap).subscribe(new ResultObserver<Object>() {
                @Override
                protected void onRtFailure(String code, String message) {
                    if (view != null) {
                        view.onRequestError(2);
                    }
                }

                @Override
                protected void onRtData(Object data) {
                    if (view != null) {
                        view.onAudioDeleted();
                    }
                }
            }, new CompleteCallback() {
                @Override
                public void onFailure() {
                    if (view != null) {
                        view.onRequestError(2);
                    }
                }
            }));
        }
    }

    /**
     * Streams an AI answer for a task and forwards each step to the view as an AiAskResult posted
     * through uiHandler, so the view is called on the main looper rather than on the reading
     * thread. A streaming body is read line by line and a JSON body is parsed whole with its biz
     * delivered; an exception posts ERROR unless destroyed is set, and a stream error delivers
     * null.
     */
    public void streamQueryTask(String taskId, String audioId, String fileSource) {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        // Cleared so that an earlier cancelAllRequests does not silence errors of this new stream.
        destroyed = false;
        AppLogger.info("多音频", taskId + "----" + audioId);

        ApiManager.getInstance().queryTaskStream(taskId, fileSource)
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.io())
                .subscribe(new RxObserver<HttpResponse<HttpResponseBody>>() {

                    @Override
                    public void onNext(@NonNull HttpResponse<HttpResponseBody> response) {
                        if(queryTaskDisposable.isDisposed()){
                            return;
                        }
                        AppLogger.info("DevLog", "onNext");
                        try {
                            HttpResponseBody responseBody = response.body();
                            MediaType mediaType = responseBody.contentType();
                            if (mediaType != null) {
                                String mediaTypeStr = mediaType.toString();
                                AppLogger.info("DevLog", "mediaType" + mediaTypeStr);
                                if (mediaTypeStr.contains("stream")) {
                                    BufferedSource source = responseBody.source();
                                    String chunk;
                                    boolean isErrorTest = false;
                                    try {
                                    while (true) {
                                        chunk = source.readUtf8Line();
                                        AppLogger.info("DevLog", chunk + "---chunk");
                                        if (chunk == null) {
                                            break;
                                        }
                                        // Lines that mention biz or code are first tried as a
                                        // BizResponse; only one with a non-empty code is treated
                                        // as an error and ends reading, otherwise the line falls
                                        // through to chunk parsing.
                                        if (chunk.contains("biz") || chunk.contains("code")) {
                                            //报错
                                            BizResponse<AiAskResult> bizResponse = new Gson().fromJson(chunk,
                                                    new TypeToken<BizResponse<AiAskResult>>() {
                                                    }.getType());
                                            if (bizResponse != null && !TextUtils.isEmpty(bizResponse.getCode())) {
                                                uiHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (view != null) {
                                                            view.onAskResult(bizResponse.getBiz());
                                                        }
                                                    }
                                                });
                                                isErrorTest = true;
                                                break;
                                            }
                                        }
                                        AskStreamChunk chunkModel = new Gson().fromJson(chunk, AskStreamChunk.class);
                                        // Header code "0" posts a READING step with text and
                                        // think; another code posts FAIL and marks the answer
                                        // failed, which suppresses COMPLETED later, though reading
                                        // goes on with the next line.
                                        if (chunkModel.getHeader().getCode().equals("0")) {
                                            //成功
                                            AiAskResult aiAskResult = new AiAskResult();
                                            aiAskResult.setStatus("READING");
                                            AppLogger.info("DevLog", "application/json" + chunkModel.getPayload().getText().getText());
                                            String text = chunkModel.getPayload().getText().getText();
                                            String think = chunkModel.getPayload().getText().getThink();
                                            aiAskResult.setText(text);
                                            aiAskResult.setThink(think);
                                            uiHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (view != null) {
                                                        view.onAskResult(aiAskResult);
                                                    }
                                                }
                                            });

                                        } else {
                                            //失败
                                            isErrorTest = true;
                                            AiAskResult failAskResult = new AiAskResult();
                                            AiAskResult.AskErrorResult failResult = new AiAskResult.AskErrorResult();
                                            failResult.setDesc(chunkModel.getHeader().getMessage());
                                            failAskResult.setErrorResult(failResult);
                                            failAskResult.setStatus("FAIL");
                                            uiHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (view != null) {
                                                        view.onAskResult(failAskResult);
                                                    }
                                                }
                                            });

                                        }
                                    }
                                    } finally {
                                        // The source is closed even when parsing throws, before
                                        // the exception reaches the outer catch.
                                        source.close();
                                    }
                                    // COMPLETED is posted only after the stream ends without an
                                    // error line or a failed chunk.
                                    if (!isErrorTest) {
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                final AiAskResult aiAskResult = new AiAskResult();
                                                aiAskResult.setStatus("COMPLETED");
                                                if (view != null) {
                                                    view.onAskResult(aiAskResult);
                                                }
                                            }
                                        });
                                    }
                                } else if (mediaTypeStr.contains("application/json")) {
                                    //停止回复
                                    String content = null;
                                    // A JSON response here is a whole BizResponse rather than a
                                    // stream, and its biz goes to the view as the answer.
                                    content = response.body().string();
                                    AppLogger.info("DevLog", "application/json" + content);
                                    BizResponse<AiAskResult> bizResponse = new Gson().fromJson(content,
                                            new TypeToken<BizResponse<AiAskResult>>() {
                                            }.getType());
                                    if (bizResponse != null) {
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (view != null) {
                                                    view.onAskResult(bizResponse.getBiz());
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLogger.info("多音频", "异常了" + e.getLocalizedMessage());
                            if (!destroyed) {
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        AiAskResult failAskResult = new AiAskResult();
                                        failAskResult.setStatus("ERROR");
                                        if (view != null) {
                                            view.onAskResult(failAskResult);
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The handle is kept so onComplete and cancelAllRequests can dispose it.
                        queryTaskDisposable = d;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null) {
                                    view.onAskResult(null);
                                }
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        AppLogger.info("DevLog", "queryTask----onComplete");
                        if (queryTaskDisposable != null) {
                            queryTaskDisposable.dispose();
                            queryTaskDisposable = null;
                        }
                    }

                });

    }

    /**
     * Requests the meeting-summary generation; success calls onHyjyMade and failures are only
     * logged.
     */
    public void requestMakeHyjy(String orderId, String audioId, String fileSource) {
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("orderId", orderId);
        requestMap.put("audioId", audioId);
        requestMap.put("fileSource", fileSource);
        addDisposable(ApiManager.getInstance().makeHyjy((requestMap)).subscribe(new ResultObserver<Object>() {
            @Override
            protected void onRtFailure(String code, String message) {
                AppLogger.debug("checkAppVersionAndMakeHyjy", "-----------onRtFailure-");
            }

            @Override
            protected void onRtData(Object data) {
                AppLogger.debug("checkAppVersionAndMakeHyjy", "------------" + new Gson().toJson(data));
                if (view != null) {
                    view.onHyjyMade();
                }
            }
        }, new CompleteCallback() {
            @Override
            public void onFailure() {
                AppLogger.debug("checkAppVersionAndMakeHyjy", "-----------onRtFailure-");
            }
        }));

    }

    /**
     * Fetches the denoise status once; the subscription is kept in denoiseDisposable for
     * cancelDenoiseStatus, and failures are ignored.
     */
    public void requestDenoiseStatus(String audioId, String fileSource) {
        denoiseDisposable = ApiManager.getInstance().getDenoiseStatus(audioId, fileSource).subscribe(new ResultObserver<DenoiseStatus>() {
            @Override
            protected void onRtData(DenoiseStatus data) {
                if (view != null) {
                    view.onDenoiseStatus(data);
                }
            }

            @Override
            protected void onRtFailure(String code, String message) {

            }
        }, new CompleteCallback() {
            @Override
            public void onFailure() {
            }
        });

    }

    /**
     * Reports the current textVersion as resultVersion; the reply and failures are ignored.
     */
    public void requestSaveResultVersion(String orderId, String audioId, String fileSource) {
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("orderId", orderId);
        requestMap.put("audioId", audioId);
        requestMap.put("fileSource", fileSource);
        requestMap.put("resultVersion", textVersion);
        addDisposable(ApiManager.getInstance().saveResultVersion(requestMap).subscribe(new ResultObserver<Object>() {
            @Override
            protected void onRtFailure(String code, String message) {

            }

            @Override
            protected void onRtData(Object data) {

            }
        }, new CompleteCallback() {
            @Override
            public void onFailure() {
            }
        }));

    }

    /**
     * 加载转写结果
     */
    @SuppressLint("CheckResult")
    public void loadTransferResult(String audioId, String fileSource) {
        // Loads and parses the transcription result. The mapping step reads the reply, stores
        // textVersion and the raw transcript JSON in transcriptResult, parses the JSON into
        // paragraphs, reports notes that landed on no paragraph and loads speakers; its view calls
        // run inside that step, before the switch to MainScheduler. The consumer then rebuilds
        // imageList and hands images, paragraphs and textVersion to the view, or reports an empty
        // result; a failure calls onTransferResultFailed.
        long requestTime = System.currentTimeMillis();
        if (repository == null) {
            return;
        }
        ApiManager.getInstance().getTransferResult(audioId, fileSource).map(new RxFunction<BizResponse<ResponseTransferResultEntity>, List<Paragraph>>() {
            @Override
            public List<Paragraph> apply(@NonNull BizResponse<ResponseTransferResultEntity> responseTransferResultEntityBizResponse) throws Exception {
                long responseTime = System.currentTimeMillis() - requestTime;
                AppLogger.debug("TimingLog", "转写结果接口解析前时间 == " + responseTime);
                ResponseTransferResultEntity entity = responseTransferResultEntityBizResponse.getBiz();

                // textVersion is stored before the JSON is parsed, so it changes even if parsing
                // later throws.
                textVersion = entity.getVersion();
                ResponseTransferResult resultEntity = new Gson().fromJson(entity.getTranscriptResult(), ResponseTransferResult.class);
                transcriptResult = entity.getTranscriptResult();

                AppLogger.debug("Paragraph", "orginResult== " + transcriptResult);
                AppLogger.debug("Paragraph", "mCurrentImageList== " + imageList.size());

                List<Paragraph> paragraphList = parseTransferResult(resultEntity);
                //处理网络批注的数据同步
                List<RspStyle> sjResultItem = resultEntity.getSjResult();
                // A note counts as placed when its ts appears among the net notes of a surviving
                // paragraph. Each unplaced style is wrapped in its own RspStyle keeping the
                // original pIndex, so with three paragraphs a note on pIndex 5 is reported through
                // onDirtyNotes.
                if (sjResultItem != null) {
                    //第一步：收集段落上的批注---paragraph.getNetNotes()
                    List<Long> netNoteTimes = new ArrayList<>();
                    List<RspStyle.ParagraphStyles> paragraphStyles = null;
                    for (Paragraph item : paragraphList) {
                        paragraphStyles = item.getNetNotes();
                        if (paragraphStyles == null || paragraphStyles.size() <= 0) {
                            continue;
                        }
                        for (int i = 0; i < paragraphStyles.size(); i++) {
                            netNoteTimes.add(paragraphStyles.get(i).getTs());
                        }
                    }

                    //第二步：取出未落在段落上的Sj
                    List<RspStyle> dirtySjStyleResult = new ArrayList<>();
                    List<RspStyle.ParagraphStyles> dirtyParagraphStyles = null;
                    RspStyle rspStyleItem = null;
                    for (RspStyle item : sjResultItem) {
                        dirtyParagraphStyles = item.getpStyles();
                        if (dirtyParagraphStyles == null || dirtyParagraphStyles.size() <= 0) {
                            continue;
                        }
                        for (int i = 0; i < dirtyParagraphStyles.size(); i++) {
                            if (netNoteTimes.contains(dirtyParagraphStyles.get(i).getTs())) {
                                continue;
                            }
                            rspStyleItem = new RspStyle();
                            rspStyleItem.setpIndex(item.getpIndex());
                            List<RspStyle.ParagraphStyles> paragraphStylesList = new ArrayList<>();
                            paragraphStylesList.add(dirtyParagraphStyles.get(i));
                            rspStyleItem.setpStyles(paragraphStylesList);
                            dirtySjStyleResult.add(rspStyleItem);
                        }
                    }

                    if (dirtySjStyleResult.size() > 0) {
                        if (view != null) {
                            view.onDirtyNotes(dirtySjStyleResult);
                        }
                    }
                }

                //说话人管理
                if (!paragraphList.isEmpty()) {
                    // Speakers are loaded only when some paragraph survived; an empty role list
                    // leaves speakerMap as it was, though the view is still told.
                    buildSpeakerMap(resultEntity.getRoles());
                    if (view != null) {
                        view.onSpeakersLoaded(resultEntity.getRoles());
                    }
                }

                long responseTime2 = System.currentTimeMillis() - requestTime;
                AppLogger.debug("TimingLog", "转写结果接口解析后时间 == " + responseTime2);
                return paragraphList;
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).subscribe(new RxConsumer<List<Paragraph>>() {
            @Override
            public void accept(List<Paragraph> paragraphList) throws Exception {
                long responseTime = System.currentTimeMillis() - requestTime;
                AppLogger.debug("TimingLog", "转写结果接口解析后时间 == " + responseTime);
                if (paragraphList == null && view != null) {
                    view.onTransferResultEmpty();
                } else {
                    // imageList is rebuilt from the paragraphs' images, so it holds only images
                    // that were placed on a paragraph.
                    if (paragraphList != null && paragraphList.size() > 0) {
                        imageList.clear();
                        for (Paragraph paragraph : paragraphList) {
                            imageList.addAll(paragraph.getImages());
                        }
                        if (view != null) {
                            view.onImagesLoaded(imageList);
                            view.onTransferResultLoaded(paragraphList, textVersion);
                            view.onTransferResultFinished();
                        }
                    } else {
                        if (view != null) {
                            view.onTransferResultEmpty();
                        }
                    }
                }
            }
        }, new CompleteCallback() {
            @Override
            public void onFailure() {
                if (view != null) {
                    view.onTransferResultFailed();
                }
            }
        });

    }

    /**
     * Drops the transcript text, speaker map and paragraph store. Afterwards updateParagraphs and
     * updateSpeakers do nothing and searches emit empty results; no new ParagraphStore is created
     * here.
     */
    public void clearState() {
        transcriptResult = null;
        speakerMap = null;
        paragraphStore = null;
    }

    /**
     * 加载订单详情
     */
    @SuppressLint("CheckResult")
    public void loadOrderDetail(String orderId, String fileSource) {
        // Loads order details. The reply arrives as a generic object, so it is serialized back to
        // JSON and parsed by OrderParser; a null reply or no view ends quietly, a server error
        // passes its code to onOrderDetailFailed, and a transport failure calls onOrderDetailError
        // with empty strings.
        AppLogger.debug("loadData == orderId", "" + orderId);
        if (repository != null) {
            AppLogger.debug("loadData == model", "开始请求");
            repository.getOrderDetail(orderId, fileSource).subscribe(new ResultObserver<Object>() {
                @Override
                protected void onRtFailure(String code, String message) {
                    if (view != null) {
                        view.onOrderDetailFailed(code);
                    }
                }

                @Override
                protected void onRtData(Object orderDetailEntity) {
                    if (view == null) {
                        return;
                    }
                    if (orderDetailEntity == null) {
                        return;
                    }
                    OrderDetailEntity detailEntity = OrderParser.parseOrderDetail(new Gson().toJson(orderDetailEntity), false);
                    view.onOrderDetail(detailEntity);
                }
            }, new CompleteCallback() {
                @Override
                public void onFailure() {
                    if (view != null) {
                        view.onOrderDetailError("", "");
                    }
                }
            });
        }
    }


    public void clearChangedParagraphs() {
        changedParagraphs.clear();
    }

    /**
     * Turns AI position values into bar ratios with 6 places. The local list shadows the
     * positionRatios field, which stays unchanged. A zero duration gives an empty list, a single
     * position gives [0.0] whatever its pg, and otherwise pg / duration is used: pg 30000 in
     * 120000 ms gives 0.25.
     */
    public List<Double> computeAskRatios(List<AiPositionItem> askPositions, long totalDuration) {
        List<Double> positionRatios = new ArrayList<>();
        if (totalDuration == 0) {
            return positionRatios;
        }
        if (askPositions.size() == 1) {
            positionRatios.add(Double.valueOf("0"));
            return positionRatios;
        } else {
            for (int i = 0; i < askPositions.size(); i++) {
                AiPositionItem item = askPositions.get(i);
                BigDecimal bigDecimalTime = new BigDecimal(item.getPg());
                BigDecimal bigTime = new BigDecimal(totalDuration);
                BigDecimal bigProportion = bigDecimalTime.divide(bigTime, 6, BigDecimal.ROUND_HALF_UP);
                positionRatios.add(bigProportion.doubleValue());
            }
            return positionRatios;
        }
    }

    /**
     * Places recorded notes on the bar after sorting them by clickTime. A note inside the
     * recordTime span of a paragraph uses the start time of the sentence whose recordTime equals
     * the note's; if no paragraph or sentence matches, or there are no paragraphs, its clickTime
     * is used. Ratios have 8 places, so a sentence starting at 3000 ms in 60000 ms gives 0.05; the
     * parsed list is drained and a zero duration returns an empty list.
     */
    public List<Double> computeRecordRatios(List<Paragraph> currentParagraphs, String audioId, long totalDuration) {
        List<Double> positionRatios = new ArrayList<>();
        if (totalDuration == 0) {
            return positionRatios;
        }
        RecordNoteResult recordNotes = new RecordNoteParser().parseNotes(audioId);
        List<RecordNote> recordNoteList = recordNotes.items;
        Collections.sort(recordNoteList, new Comparator<RecordNote>() {
            @Override
            public int compare(RecordNote o1, RecordNote o2) {
                return (int) (o1.getClickTime() - o2.getClickTime());
            }
        });
        Iterator<RecordNote> iterator = recordNoteList.iterator();
        RecordNote recordNote = null;

        while (iterator.hasNext()) {
            recordNote = iterator.next();
            if (currentParagraphs != null && currentParagraphs.size() != 0) {
                boolean isMarchPosition = false;
                for (int i = 0; i < currentParagraphs.size(); i++) {
                    Paragraph paragraph = currentParagraphs.get(i);

                    if (paragraph.getSentences().size() > 0 &&
                            paragraph.getSentences().get(0).getRecordTime() <= recordNote.recordTime &&
                            paragraph.getSentences().get(paragraph.getSentences().size() - 1).getRecordTime() >= recordNote.recordTime) {
                        for (int j = 0; j < paragraph.getSentences().size(); j++) {
                            Sentence sentence = paragraph.getSentences().get(j);
                            if (sentence.getRecordTime() == recordNote.recordTime) {
                                BigDecimal bigDecimalTime = new BigDecimal(sentence.getStartTime());
                                BigDecimal bigTime = new BigDecimal(totalDuration);
                                BigDecimal bigProportion = bigDecimalTime.divide(bigTime, 8, BigDecimal.ROUND_HALF_UP);
                                positionRatios.add(bigProportion.doubleValue());
                                isMarchPosition = true;
                                break;
                            }
                        }
                        break;
                    }
                }
                if (!isMarchPosition) {
                    BigDecimal bigDecimalTime = new BigDecimal(recordNote.clickTime);
                    BigDecimal bigTime = new BigDecimal(totalDuration);
                    BigDecimal bigProportion = bigDecimalTime.divide(bigTime, 8, BigDecimal.ROUND_HALF_UP);
                    positionRatios.add(bigProportion.doubleValue());
                }

            } else {
                BigDecimal bigDecimalTime = new BigDecimal(recordNote.clickTime);
                BigDecimal bigTime = new BigDecimal(totalDuration);
                BigDecimal bigProportion = bigDecimalTime.divide(bigTime, 8, BigDecimal.ROUND_HALF_UP);
                positionRatios.add(bigProportion.doubleValue());
            }
            iterator.remove();
        }
        return positionRatios;
    }


    /**
     * Asks the server to correct the order; only success reaches the view, through
     * onCorrectSuccess.
     */
    public void requestCorrect(OrderDetailEntity orderDetailEntity) {
        CorrectRequestBean requestBean = new CorrectRequestBean();
        requestBean.setOrderId(orderDetailEntity.getOrderId());
        addDisposable(ApiManager.getInstance().correctOrder(requestBean).subscribe(new ResultObserver<Object>() {
            @Override
            protected void onRtFailure(String code, String message) {

            }

            @Override
            protected void onRtData(Object data) {
                AppLogger.info("DevLog", "修复成功" + data);
                if (view != null) {
                    view.onCorrectSuccess();
                }
            }
        }, new CompleteCallback() {
            @Override
            public void onFailure() {

            }
        }));

    }

    /**
     * 计算进度条点所在的位置
     */
    public List<Double> computeRecordPositions(List<Paragraph> currentParagraphs, String audioId, long totalDuration) {
        // Like computeRecordRatios but for parsed points and without sorting. Type 2 matches by
        // recordTime as there. Type 1 matches a point by startTime against a paragraph whose
        // start..end holds it, both ends included, and then a sentence in it; other types return
        // an empty list.
        List<Double> positionRatios = new ArrayList<>();
        if (totalDuration == 0) {
            return positionRatios;
        }
        RecordNoteResult recordNotes = new RecordNoteParser().parsePoints(audioId);
        List<RecordNote> recordNoteList = recordNotes.items;
        Iterator<RecordNote> iterator = recordNoteList.iterator();
        RecordNote recordNote = null;
        int type = recordNotes.type;
        if (type == 2) {
            while (iterator.hasNext()) {
                recordNote = iterator.next();
                if (currentParagraphs != null && currentParagraphs.size() != 0) {
                    boolean isMarchPosition = false;
                    for (int i = 0; i < currentParagraphs.size(); i++) {
                        Paragraph paragraph = currentParagraphs.get(i);

                        if (paragraph.getSentences().size() > 0 &&
                                paragraph.getSentences().get(0).getRecordTime() <= recordNote.recordTime &&
                                paragraph.getSentences().get(paragraph.getSentences().size() - 1).getRecordTime() >= recordNote.recordTime) {
                            for (int j = 0; j < paragraph.getSentences().size(); j++) {
                                Sentence sentence = paragraph.getSentences().get(j);
                                if (sentence.getRecordTime() == recordNote.recordTime) {
                                    BigDecimal bigDecimalTime = new BigDecimal(sentence.getStartTime());
                                    BigDecimal bigTime = new BigDecimal(totalDuration);
                                    BigDecimal bigProportion = bigDecimalTime.divide(bigTime, 8, BigDecimal.ROUND_HALF_UP);
                                    positionRatios.add(bigProportion.doubleValue());
                                    isMarchPosition = true;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    if (!isMarchPosition) {
                        BigDecimal bigDecimalTime = new BigDecimal(recordNote.clickTime);
                        BigDecimal bigTime = new BigDecimal(totalDuration);
                        BigDecimal bigProportion = bigDecimalTime.divide(bigTime, 8, BigDecimal.ROUND_HALF_UP);
                        positionRatios.add(bigProportion.doubleValue());
                    }

                } else {
                    BigDecimal bigDecimalTime = new BigDecimal(recordNote.clickTime);
                    BigDecimal bigTime = new BigDecimal(totalDuration);
                    BigDecimal bigProportion = bigDecimalTime.divide(bigTime, 8, BigDecimal.ROUND_HALF_UP);
                    positionRatios.add(bigProportion.doubleValue());
                }
                iterator.remove();
            }
        } else if (type == 1) {
            while (iterator.hasNext()) {
                recordNote = iterator.next();
                if (currentParagraphs != null && currentParagraphs.size() != 0) {
                    boolean isMarchPosition = false;
                    // Points whose clickTime lies past the last paragraph's end skip the paragraph
                    // scan and use clickTime directly.
                    if (recordNote.getClickTime() <= currentParagraphs.get(currentParagraphs.size() - 1).getEndTime()) {
                        for (int i = 0; i < currentParagraphs.size(); i++) {
                            Paragraph paragraph = currentParagraphs.get(i);

                            if (paragraph.getStartTime() <= recordNote.startTime &&
                                    paragraph.getEndTime() >= recordNote.startTime) {
                                for (int j = 0; j < paragraph.getSentences().size(); j++) {
                                    Sentence sentence = paragraph.getSentences().get(j);
                                    // The match is exact float equality of start times, so a point
                                    // placed anywhere else inside a sentence falls back to
                                    // clickTime.
                                    if (sentence.getStartTime() == recordNote.startTime) {
                                        BigDecimal bigDecimalTime = new BigDecimal(sentence.getStartTime());
                                        BigDecimal bigTime = new BigDecimal(totalDuration);
                                        BigDecimal bigProportion = bigDecimalTime.divide(bigTime, 8, BigDecimal.ROUND_HALF_UP);
                                        positionRatios.add(bigProportion.doubleValue());
                                        isMarchPosition = true;
                                        break;
                                    }
                                }
                                break;
                            }
                        }

                        if (!isMarchPosition) {
                            BigDecimal bigDecimalTime = new BigDecimal(recordNote.clickTime);
                            BigDecimal bigTime = new BigDecimal(totalDuration);
                            BigDecimal bigProportion = bigDecimalTime.divide(bigTime, 8, BigDecimal.ROUND_HALF_UP);
                            positionRatios.add(bigProportion.doubleValue());
                        }
                    } else {
                        BigDecimal bigDecimalTime = new BigDecimal(recordNote.clickTime);
                        BigDecimal bigTime = new BigDecimal(totalDuration);
                        BigDecimal bigProportion = bigDecimalTime.divide(bigTime, 8, BigDecimal.ROUND_HALF_UP);
                        positionRatios.add(bigProportion.doubleValue());
                    }

                } else {
                    BigDecimal bigDecimalTime = new BigDecimal(recordNote.clickTime);
                    BigDecimal bigTime = new BigDecimal(totalDuration);
                    BigDecimal bigProportion = bigDecimalTime.divide(bigTime, 8, BigDecimal.ROUND_HALF_UP);
                    positionRatios.add(bigProportion.doubleValue());
                }
                iterator.remove();
            }
        }
        return positionRatios;
    }

    /**
     * 段落分享
     */
    @SuppressLint("CheckResult")
    public void createParagraphShareUrl(RequestShareParagraphResult paragraphShareRequest,
                                        Paragraph paragraph, boolean share, boolean latestShareType) {
        // Creates a share link for one paragraph. Code 200009 calls onShareNotAllowed; other
        // server errors, a null reply and transport failures call onShareFailed; success hands the
        // link back with the paragraph and both flags unchanged.
        if (repository != null) {
            repository.createParagraphShare(paragraphShareRequest).subscribe(new ResultObserver<ResponseParagraphShareEntity>() {
                @Override
                protected void onRtFailure(String code, String message) {
                    AppLogger.debug("AudioDetailViewModel", "createParagraphShareUrl == " + "code" + code + "msg == " + message);
                    if (TextUtils.equals(code, "200009")) {
                        if (view != null) {
                            view.onShareNotAllowed();
                        }
                    } else {
                        if (view != null) {
                            view.onShareFailed();
                        }
                    }
                }

                @Override
                protected void onRtData(ResponseParagraphShareEntity paragraphShare) {
                    AppLogger.debug("AudioDetailViewModel", "createParagraphShareUrl == " + new Gson().toJson(paragraphShare));
                    if (paragraphShare == null) {
                        if (view != null) {
                            view.onShareFailed();
                        }
                    } else {
                        if (view != null) {
                            view.onShareUrlCreated(paragraphShare,paragraph,share,latestShareType);
                        }
                    }
                }
            }, new CompleteCallback() {
                @Override
                public void onFailure() {
                    AppLogger.debug("AudioDetailViewModel", "createParagraphShareUrl == " + "onRtFailure");
                    if (view != null) {
                        view.onShareFailed();
                    }
                }
            });
        }
    }

    /**
     * Checks the smart title once and reschedules itself. Any earlier poll and queued retry are
     * cancelled first so one chain runs; without network it stops without retrying.
     * ALREADY_GENERATE delivers the title, NOT_GENERATE queues message 10202 for another try in 5
     * seconds, and any other status or failure ends the chain.
     */
    @SuppressLint("CheckResult")
    public void pollSmartTitle(String audioId, String fileSource) {
        cancelSmartTitlePolling();
        if (!NetworkUtils.isAvailable()) {
            return;
        }
        if (repository != null) {
            smartTitleDisposable = repository.getSmartTitle(audioId, fileSource).subscribe(new ResultObserver<AudioSmartTitleBean>() {
                @Override
                protected void onRtFailure(String code, String message) {
                }

                @Override
                protected void onRtData(AudioSmartTitleBean data) {
                    if (data != null) {
                        if ("ALREADY_GENERATE".equals(data.getSmartTitleStatus())) {
                            if (view != null) {
                                view.onSmartTitle(data);
                            }
                        } else if ("NOT_GENERATE".equals(data.getSmartTitleStatus())) {
                            SmartRefreshBean smartRefreshBean = new SmartRefreshBean();
                            smartRefreshBean.setAudioId(audioId);
                            smartRefreshBean.setFileSource(fileSource);
                            Message message = Message.obtain();
                            message.what = 10202;
                            message.obj = smartRefreshBean;
                            uiHandler.sendMessageDelayed(message, 5000L);
                        }
                    }
                }
            }, new CompleteCallback() {
                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * 云下载
     */
    public void downloadCloudAudio(String url, String fileId, String fileName) {
        // Downloads the audio and writes it to the audio directory as fileName plus extension,
        // creating an empty file named fileName followed by fileId beside it if absent. The
        // progress listener reports percent while not done and sets downloadSucceeded when done;
        // completion reaches the view only when that flag is already set as the copy loop
        // finishes. I/O errors are printed and a failed request is only logged.
        downloadSucceeded = false;
        // The fixed base address is removed from url and passed on its own, so the downloader
        // receives the rest as a path.
        downloadCall = CloudDownloader.download("https://www.recorder.example/", url.replace("https://www.recorder.example/", ""), new HttpCallback<HttpResponseBody>() {
            @Override
            public void onFailure(HttpCall<HttpResponseBody> call, Throwable t) {
                AppLogger.debug("AudioDetailViewModel", "onFailure:" + t.toString());
            }

            @Override
            public void onResponse(HttpCall<HttpResponseBody> call, HttpResponse<HttpResponseBody> response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                AppLogger.debug("AudioDetailViewModel", "downLoadCloudAudio mDownLoadSucess:" + downloadSucceeded);
                String contentType = response.headers().get("Content-Type");
                String extension = guessAudioExtension(contentType);
                String savePath = FileUtils.getAudioDir() + fileName + extension;
                try {
                    CommonUtils.makeDirs(FileUtils.getAudioDir());
                    is = response.body().byteStream();
                    File file = new File(savePath);
                    File emptyFile = new File(FileUtils.getAudioDir() + fileName + fileId);
                    AppLogger.info("TaskLog", "下载时fileId：" + fileId);
                    if (!file.getParentFile().exists())
                        file.getParentFile().mkdirs();
                    if (!emptyFile.exists()) {
                        emptyFile.createNewFile();
                    }
                    //将下载的文件流写入文件
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    if (downloadSucceeded && view != null) {
                        view.onDownloadComplete(fileName);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    //关闭流
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }


        }, new RetrofitDownloader.ProgressListener() {
            @Override
            public void onProgress(long bytesRead, long totalByte, boolean done) {
                // Integer percent from the byte counts: 512000 of 2048000 bytes gives 25.
                int progress = (int) (bytesRead * 100 / totalByte);
                AppLogger.debug("AudioDetailViewModel", "onProgress:" + bytesRead + "  total:" + totalByte + "  done:" + done + "Progress:" + progress + "ThreadName:" + Thread.currentThread().getName());

                if (done) {
                    downloadSucceeded = true;
                } else {
                    //进度回调

                    //false 代表还没下载完成
                    if (view != null) {
                        view.onDownloadProgress(progress);
                    }
                }
            }
        });
    }


    /**
     * Fetches the keyword task result once. Code 000035 is ignored; other server errors and
     * transport failures call onKeywordsFailed. A completed task has its aiResult parsed as a JSON
     * array of KeywordEntry, with null turned into an empty list; failReason sensitiveWord or
     * languageError calls onKeywordsUnsupported, and every other state, unfinished ones included,
     * calls onKeywordsFailed.
     */
    @SuppressLint("CheckResult")
    public void pollAiTask(String taskId, String audioId, String fileSource) {
        if (repository != null) {
            repository.queryAiTask(taskId, audioId, fileSource).subscribe(new ResultObserver<AiTaskResult>() {
                @Override
                protected void onRtFailure(String code, String message) {
                    if (view != null) {
                        if (!TextUtils.isEmpty(code) && code.equals("000035")) {
                            return;
                        }
                        view.onKeywordsFailed(audioId);
                    }
                }

                @Override
                protected void onRtData(AiTaskResult data) {

                    if (view == null) {
                        return;
                    }
                    if (data != null && "completed".equals(data.getTaskStatus())) {
                        List<KeywordEntry> keywordEntryList = JSON.parseArray(data.getAiResult(), KeywordEntry.class);
                        if (keywordEntryList == null) {
                            keywordEntryList = new ArrayList<>();
                        }
                        if (view != null) {
                            view.onKeywords(keywordEntryList);
                        }
                    } else if (data != null &&
                            ("sensitiveWord".equals(data.getFailReason()) || "languageError".equals(data.getFailReason()))) {
                        view.onKeywordsUnsupported(audioId);
                    } else {
                        view.onKeywordsFailed(audioId);
                    }
                }
            }, new CompleteCallback() {
                @Override
                public void onFailure() {
                    if (view != null) {
                        view.onKeywordsFailed(audioId);
                    }
                }
            });
        }
    }

    /**
     * Creates the meeting-summary task with promptTemplate and resultType set to V_X1_HYJY and
     * keeps the subscription in hyjyDisposable for cancelAllRequests. A transport failure calls
     * onMeetingSummaryTask(null), the same callback that carries a success.
     */
    @SuppressLint("CheckResult")
    public void requestMeetingSummary(String orderId, String audioId, String fileSource) {
        AppLogger.debug("TaskLog", "-----请求会议纪要----");
        HashMap<String, Object> requestTaskInfo = new HashMap<>();
        requestTaskInfo.put("orderId", orderId);
        requestTaskInfo.put("audioId", audioId);
        requestTaskInfo.put("fileSource", fileSource);
        requestTaskInfo.put("promptTemplate", "V_X1_HYJY");
        requestTaskInfo.put("resultType", "V_X1_HYJY");
        hyjyDisposable = ApiManager.getInstance().createMeetingSummaryTask(requestTaskInfo).subscribe(new ResultObserver<DeepSeekTask>() {
            @Override
            protected void onRtFailure(String code, String message) {
                if (view == null) {
                    return;
                }
                view.onMeetingSummaryTaskFailed(code);
            }

            @Override
            protected void onRtData(DeepSeekTask data) {
                if (view == null) {
                    return;
                }
                view.onMeetingSummaryTask(data);
            }
        }, new CompleteCallback() {
            @Override
            public void onFailure() {
                if (view != null) {
                    view.onMeetingSummaryTask(null);
                }
            }
        });
    }

    /**
     * Gets a download link and starts downloadCloudAudio with it, using audioId as the fileId.
     * fileSource is sent only when audioUrl is non-empty; an empty link and failures end without a
     * view call.
     */
    @SuppressLint("CheckResult")
    public void requestAudioLink(String audioId, String audioUrl, String fileName) {
        if (repository != null) {
            HashMap<String, Object> requestInforma = new HashMap<>();
            requestInforma.put("audioId", audioId);
            if (!TextUtils.isEmpty(audioUrl)) {
                requestInforma.put("fileSource", audioUrl);
            }
            repository.getDownloadLink(requestInforma).subscribe(new ResultObserver<AudioLinkBean>() {
                @Override
                protected void onRtFailure(String code, String message) {

                }

                @Override
                protected void onRtData(AudioLinkBean data) {
                    if (data == null || TextUtils.isEmpty(data.getAudioOutLink())) {
                    } else {
                        downloadCloudAudio(data.getAudioOutLink(), audioId, fileName);
                    }
                }
            }, new CompleteCallback() {
                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * Resets the cursor to 0 and empties the hit list; positionRatios is left unchanged.
     */
    public void resetSearchState() {
        searchIndex = 0;
        if (searchResults != null) {
            searchResults.clear();
        }
    }

    /**
     * Normalises paragraphs after parsing or editing. Each paragraph gets its list position as
     * index and, when it has sentences, start and end times from its first and last sentence cast
     * to long; sentences are renumbered, lose their line breaks and get running character offsets.
     * Note ranges are then rebuilt from the ts values each sentence carries, and noteHighLight is
     * set on sentences that still carry any ts.
     */
    public void refreshParagraphs(List<Paragraph> paragraphs) {
        int paragraphLength = paragraphs.size();
        for (int i = 0; i < paragraphLength; i++) {
            Paragraph item = paragraphs.get(i);
            List<RspStyle.ParagraphStyles> paragraphStyles = item.getNetNotes();
            paragraphs.get(i).setIndex(i);
            if (paragraphs.get(i).getSentences() == null || paragraphs.get(i).getSentences().size() <= 0) {
                continue;
            }
            int sl = paragraphs.get(i).getSentences().size();
            paragraphs.get(i).setStartTime((long) paragraphs.get(i).getSentences().get(0).getStartTime());
            paragraphs.get(i).setEndTime((long) paragraphs.get(i).getSentences().get(paragraphs.get(i).getSentences().size() - 1).getEndTime());
            Sentence itemSentence = null;
            for (int j = 0; j < sl; j++) {
                // Offsets are recomputed after line-break removal: "ab" plus a break, then "cd",
                // become "ab" [0,2) and "cd" [2,4).
                paragraphs.get(i).getSentences().get(j).setIndex(j);
                if (j == 0) {
                    paragraphs.get(i).getSentences().get(j).setStartIndex(0);
                    paragraphs.get(i).getSentences().get(j).setContent(paragraphs.get(i).getSentences().get(j).getContent().replace("\n", ""));
                    paragraphs.get(i).getSentences().get(j).setEndIndex(0 + paragraphs.get(i).getSentences().get(j).getContent().length());
                } else {
                    paragraphs.get(i).getSentences().get(j).setStartIndex(paragraphs.get(i).getSentences().get(j - 1).getEndIndex());
                    paragraphs.get(i).getSentences().get(j).setContent(paragraphs.get(i).getSentences().get(j).getContent().replace("\n", ""));
                    paragraphs.get(i).getSentences().get(j).setEndIndex(paragraphs.get(i).getSentences().get(j).getStartIndex() + paragraphs.get(i).getSentences().get(j).getContent().length());

                }
            }

            //步骤1--批注的初始化范围
            for (int p = 0; p < paragraphStyles.size(); p++) {
                paragraphStyles.get(p).setStartPos(-1);
                paragraphStyles.get(p).setEndPos(-1);
            }
            //步骤2--确定段落内部批注的范围
            List<Long> tsList = null;
            long ts = 0;
            Sentence pSentenceItem = null;
            int preStartIndex = -1;
            int preEndIndex = -1;
            // For each note, runs of consecutive sentences carrying its ts set its range, and a
            // later run overwrites an earlier one: with sentences [0,2), [2,4), [4,7) carrying the
            // ts on the first and third only, the range ends as 4..7. A note carried by no
            // sentence keeps -1..-1 from step 1.
            for (int q = 0; q < paragraphStyles.size(); q++) {
                ts = paragraphStyles.get(q).getTs();
                preStartIndex = -1;
                preEndIndex = -1;
                for (int k = 0; k < sl; k++) {
                    itemSentence = null;
                    itemSentence = item.getSentences().get(k);
                    tsList = itemSentence.getSjTs();
                    if (tsList.contains(ts)) {
                        if (preStartIndex == -1) {
                            preStartIndex = itemSentence.getStartIndex();
                            preEndIndex = itemSentence.getEndIndex();
                        } else {
                            preEndIndex = itemSentence.getEndIndex();
                        }

                        paragraphStyles.get(q).setStartPos(preStartIndex);
                        paragraphStyles.get(q).setEndPos(preEndIndex);
                    } else {
                        preStartIndex = -1;
                        preEndIndex = -1;
                    }
                }
            }
            //步骤3--网络批注在段落内部不存在，则从句子中移除该批注时间戳
            for (RspStyle.ParagraphStyles sjfind : paragraphStyles) {
                if (sjfind.getStartPos() != -1 || sjfind.getEndPos() != -1) {
                    continue;
                }
                ts = sjfind.getTs();
                for (int k = 0; k < sl; k++) {
                    pSentenceItem = null;
                    pSentenceItem = item.getSentences().get(k);
                    tsList = pSentenceItem.getSjTs();
                    if (tsList.contains(ts)) {
                        tsList.remove(Long.valueOf(ts));
                    }
                }
            }

            // noteHighLight now follows sjTs alone, so a sentence whose ts list is empty loses the
            // flag whatever the server styles said.
            for (int k = 0; k < sl; k++) {
                pSentenceItem = null;
                pSentenceItem = item.getSentences().get(k);
                pSentenceItem.setNoteHighLight(pSentenceItem.getSjTs().size() > 0);
            }

        }
    }

    /**
     * Creates a full-text abstract task with promptTemplate FULLTEXT_ABSTRACT; failures call
     * onAbstractError(2) and success onAbstractTaskCreated.
     */
    @SuppressLint("CheckResult")
    public void requestFullTextAbstract(String orderId, String audioId, String fileSource) {
        HashMap<String, Object> requestTaskInfo = new HashMap<>();
        requestTaskInfo.put("audioId", audioId);
        requestTaskInfo.put("orderId", orderId);
        requestTaskInfo.put("fileSource", fileSource);
        requestTaskInfo.put("promptTemplate", "FULLTEXT_ABSTRACT");
        addDisposable(repository.createAbstractTask(requestTaskInfo).subscribe(new ResultObserver<Object>() {
            @Override
            protected void onRtFailure(String code, String message) {
                if (view != null) {
                    view.onAbstractError(2);
                }
            }

            @Override
            protected void onRtData(Object data) {
                if (view != null) {
                    view.onAbstractTaskCreated();
                }
            }
        }, new CompleteCallback() {
            @Override
            public void onFailure() {
                if (view != null) {
                    view.onAbstractError(2);
                }
            }
        }));
    }

    /**
     * 获取翻译信息--进行轮询
     */
    public void loadTranslateInfo(String audioId, Integer transLang, boolean reverseGet) {
        // Starts translation polling afresh: the earlier poll and its queued retry are cancelled,
        // reverseGet is stored for the retry test, and the first request goes out at once.
        AppLogger.debug("AudioDetailViewModel", "开始获取翻译信息-->>" + StringUtils.concat(
                "audioId:", audioId,
                ",transLang:", transLang,
                ",textVersion:", textVersion,
                ",reverseGet:", reverseGet));
        cancelTranslatePolling();
        this.reverseGet = reverseGet;
        pollTranslateResult(audioId, transLang);
    }

    /**
     * Fetches the chapter quick view result once, with fileName sent as fileSource. Server code
     * 000034 reports pending as true, 000035 or 000009 onRequestError(7), 800001
     * onRequestError(2), others pending as false. A reply is delivered when completed, reported as
     * error 2 when it has a failReason, pending true while processing and pending false otherwise;
     * a transport failure also reports pending false.
     */
    @SuppressLint("CheckResult")
    public void requestChapterQuickView(String orderId, String audioId, String fileName) {
        AppLogger.debug("TaskLog", "-----请求章节速览----");
        HashMap<String, Object> requestChapterQuickView = new HashMap<>();
        requestChapterQuickView.put("orderId", orderId);
        requestChapterQuickView.put("audioId", audioId);
        requestChapterQuickView.put("fileSource", fileName);
        requestChapterQuickView.put("taskType", "CHAPTER_QUICK_VIEW");
        if (repository != null) {
            repository.getChapterQuickView(requestChapterQuickView).subscribe(new ResultObserver<AiTaskResult>() {
                @Override
                protected void onRtFailure(String code, String message) {
                    if (view == null) {
                        return;
                    }
                    AppLogger.debug("TaskLog", "-----请求章节速览---onRtFailure-" + code);
                    if (code != null && code.equals("000034")) {
                        view.onChapterQuickViewPending(audioId, true);
                    } else if (code != null && (code.equals("000035") || code.equals("000009"))) {
                        view.onRequestError(7);
                    } else if (code != null && code.equals("800001")) {
                        view.onRequestError(2);
                    } else {
                        view.onChapterQuickViewPending(audioId, false);
                    }
                }

                @Override
                protected void onRtData(AiTaskResult data) {
                    if (view == null) {
                        return;
                    }
                    AppLogger.debug("TaskLog", "-----请求章节速览---onRtData-" + new Gson().toJson(data));
                    if (data != null && "completed".equals(data.getTaskStatus())) {
                        view.onChapterQuickView(data);
                    } else if (data != null && !TextUtils.isEmpty(data.getFailReason())) {
                        view.onRequestError(2);
                    } else if (data != null && StringUtils.equals("processing", data.getTaskStatus())) {
                        view.onChapterQuickViewPending(audioId, true);
                    } else {
                        view.onChapterQuickViewPending(audioId, false);
                    }
                }
            }, new CompleteCallback() {
                @Override
                public void onFailure() {
                    if (view == null) {
                        return;
                    }
                    AppLogger.debug("TaskLog", "-----请求章节速览---FailureConsumer-");
                    view.onChapterQuickViewPending(audioId, false);
                }
            });
        }
    }

    /**
     * 进行关键词搜索
     *
     * @param searchText
     * @param isSearchSpeaker
     */
    public synchronized void searchInternal(String searchText, boolean isSearchSpeaker) {
        // Single-term version of searchSpeakerMatches: the same speaker and text matching, the
        // same hit numbering across paragraphs and the same publishing through publishSearchHits.
        // Every paragraph is put into the map under its index, with an empty list when nothing
        // matched, replacing rather than merging. The map is keyed by getIndex while each hit
        // stores the list position i; the two agree when refreshParagraphs assigned the indexes.
        final List<ParagraphHighlight> hits = new ArrayList<>();
        final long[] totalTime = {0};
        RxStream.create(new RxStreamSource<Map<Integer, List<ParagraphHighlight>>>() {
            @Override
            public void subscribe(@NonNull RxEmitter<Map<Integer, List<ParagraphHighlight>>> e) throws Exception {
                AppLogger.info("DevLog", TimeUtils.formatTime(new Date().getTime()) + "==>1");
                Map<Integer, List<ParagraphHighlight>> result = new HashMap<>();
                if (paragraphStore == null) {
                    e.onNext(result);
                    return;
                }
                List<Paragraph> currentParagraphList = paragraphStore.getParagraphs();
                if (CollectionUtils.isEmpty(currentParagraphList)) {
                    e.onNext(result);
                    return;
                }
                String speaker = "";
                int paragraphLength = currentParagraphList.size();
                Paragraph currentParagraph = null;
                List<ParagraphHighlight> paragraphHighlightList = null;
                int startIndex = 0;
                for (int i = 0; i < paragraphLength; i++) {
                    paragraphHighlightList = null;
                    paragraphHighlightList = new ArrayList<>();
                    currentParagraph = currentParagraphList.get(i);
                    if (speakerMap != null) {
                        Speaker item = speakerMap.get(currentParagraph.getRl());
                        if (item != null) {
                            speaker = item.getName();
                        } else {
                            speaker = "";
                        }
                    } else {
                        speaker = "";
                    }
                    if (isSearchSpeaker) {
                        if (i == 0) {
                            List<Integer> startIndexes = findSubstringIndexes(speaker, searchText, true);
                            startIndex = buildSearchHits(startIndex, paragraphHighlightList, i, startIndexes, searchText.length(), true, currentParagraph);
                        } else {
                            String preSpeaker = "";
                            if (speakerMap != null) {
                                Speaker preItem = speakerMap.get(currentParagraphList.get(i - 1).getRl());
                                if (preItem != null) {
                                    preSpeaker = preItem.getName();
                                }
                            }
                            if (!preSpeaker.equals(speaker)) {
                                List<Integer> startIndexes = findSubstringIndexes(speaker, searchText, true);
                                startIndex = buildSearchHits(startIndex, paragraphHighlightList, i, startIndexes, searchText.length(), true, currentParagraph);
                            }
                        }
                    }
                    List<Integer> startIndexes = findSubstringIndexes(currentParagraph.getParaghStr(), searchText, false);
                    startIndex = buildSearchHits(startIndex, paragraphHighlightList, i, startIndexes, searchText.length(), false, currentParagraph);
                    totalTime[0] = audioDuration;
                    hits.addAll(paragraphHighlightList);
                    result.put(currentParagraph.getIndex(), paragraphHighlightList);

                }
                e.onNext(result);
                e.onComplete();
            }
        }).subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new RxObserver<Map<Integer, List<ParagraphHighlight>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Map<Integer, List<ParagraphHighlight>> paragraphStringListMap) {
                        publishSearchHits(hits, totalTime[0]);
                        if (view != null) {
                            view.onSearchResult(searchText, searchResults, paragraphStringListMap, positionRatios);
                        }
                        AppLogger.info("DevLog", TimeUtils.formatTime(new Date().getTime()) + "==>7");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Gets the playable link; a non-empty link goes to onAudioLink with the denoised link and
     * isPlay, an empty link ends silently, and failures call onAudioLinkFailed.
     */
    @SuppressLint("CheckResult")
    public void requestAudioOutLink(String audioId, String audioUrl, boolean isPlay) {
        if (repository != null) {
            HashMap<String, Object> requestInforma = new HashMap<>();
            requestInforma.put("audioId", audioId);
            if (!TextUtils.isEmpty(audioUrl)) {
                requestInforma.put("fileSource", audioUrl);
            }
            repository.getAudioOutLink(requestInforma).subscribe(new ResultObserver<AudioLinkBean>() {
                @Override
                protected void onRtFailure(String code, String message) {
                    if (view != null) {
                        view.onAudioLinkFailed();
                    }
                }

                @Override
                protected void onRtData(AudioLinkBean data) {
                    if (data == null || TextUtils.isEmpty(data.getAudioOutLink())) {
                    } else {
                        if (view != null) {
                            view.onAudioLink(data.getAudioOutLink(), data.getDenoiseAudioOutLink(), isPlay);
                        }
                    }
                }
            }, new CompleteCallback() {
                @Override
                public void onFailure() {
                    if (view != null) {
                        view.onAudioLinkFailed();
                    }
                }
            });
        }
    }

    /**
     * Replaces the set by reference, so later onParagraphChanged and clearChangedParagraphs calls
     * change the caller's set too.
     */
    public void setChangedParagraphs(HashSet<Integer> changedParagraphs) {
        AppLogger.debug("AudioDetailViewModel", "重置段落变化--->>" + changedParagraphs);
        this.changedParagraphs = changedParagraphs;
    }

    /**
     * Returns the live set, not a copy.
     */
    public HashSet<Integer> getChangedParagraphs() {
        return changedParagraphs;
    }

    public void setAudioDuration(Long totalDuration) {
        this.audioDuration = totalDuration;
    }

    /**
     * Maps stored positions to paragraphs of the given list, skipping positions at or beyond its
     * size; the order follows the HashSet's iteration, not the paragraph order.
     */
    public List<Paragraph> getChangedParagraphList(List<Paragraph> currentParagraphs) {
        List<Paragraph> changedParagraphList = new ArrayList<>();
        changedParagraphs.stream().forEach(new Consumer<Integer>() {
            @Override
            public void accept(Integer paragraphIndex) {
                if (currentParagraphs != null && currentParagraphs.size() > paragraphIndex) {
                    changedParagraphList.add(currentParagraphs.get(paragraphIndex));
                }
            }
        });
        AppLogger.debug("AudioDetailViewModel", "获取变化的段落--->>" + changedParagraphList);
        return changedParagraphList;
    }


    /**
     * 替换说话人
     */
    public void replaceSpeakerRole(int defaultSpeaker, List<Paragraph> paragraphList, int currentSpeaker) {
        // Moves every paragraph with rl equal to currentSpeaker to defaultSpeaker; the sentences'
        // own rl values are not changed.
        Paragraph itemParagraph = null;
        for (int i = 0; i < paragraphList.size(); i++) {
            itemParagraph = null;
            itemParagraph = paragraphList.get(i);
            if (currentSpeaker == itemParagraph.getRl()) {
                itemParagraph.setRl(defaultSpeaker);
            }
        }
    }

    //请求用户有效收费权益
    @SuppressLint("CheckResult")
    public void requestEffectiveRights(final int playMode, boolean isPlay) {
        // Fetches the user's current rights and mirrors them in the static
        // FileUtils.effectiveRights. Failures and a null reply clear that field; a success is
        // stored and delivered only while a view is attached, since the view check comes first.
        if (repository != null) {
            repository.getEffectiveRights().subscribe(new ResultObserver<EffectiveRightsBean>() {
                @Override
                protected void onRtFailure(String code, String message) {
                    FileUtils.effectiveRights = null;
                    AppLogger.debug("TaskLog", "---------------请求用户剩余收费权益信息失败-------1-----");
                    if (view == null) {
                        return;
                    }
                    view.onEffectiveRightsFailed();
                }

                @Override
                protected void onRtData(EffectiveRightsBean data) {
                    if (view == null) {
                        return;
                    }
                    AppLogger.debug("TaskLog", "---------------请求用户剩余收费权益信息成功------------" + new Gson().toJson(data));

                    if (data != null) {
                        FileUtils.effectiveRights = data;
                        view.onEffectiveRights(data, playMode, isPlay);
                    } else {
                        FileUtils.effectiveRights = null;
                        view.onEffectiveRightsFailed();
                    }
                }
            }, new CompleteCallback() {
                @Override
                public void onFailure() {
                    FileUtils.effectiveRights = null;
                    AppLogger.debug("TaskLog", "---------------请求用户剩余收费权益信息失败-------2-----");
                    if (view == null) {
                        return;
                    }
                    view.onEffectiveRightsFailed();
                }
            });
        }
    }

    /**
     * Same routing as requestChapterQuickView for the full-text abstract: 000034 and processing
     * report pending true, 000035 or 000009 give onAbstractError(7), 800001 and a failReason give
     * onAbstractError(2), completed delivers the abstract, and everything else reports pending
     * false.
     */
    @SuppressLint("CheckResult")
    public void requestFullTextAbstractTask(String orderId, String audioId, String fileName) {
        AppLogger.debug("TaskLog", "-----请求全文摘要----");
        HashMap<String, Object> requestFullTextAbstractTask = new HashMap<>();
        requestFullTextAbstractTask.put("orderId", orderId);
        requestFullTextAbstractTask.put("audioId", audioId);
        requestFullTextAbstractTask.put("fileSource", fileName);
        requestFullTextAbstractTask.put("taskType", "FULLTEXT_ABSTRACT");
        if (repository != null) {
            repository.getFullTextAbstract(requestFullTextAbstractTask).subscribe(new ResultObserver<AiTaskResult>() {
                @Override
                protected void onRtFailure(String code, String message) {
                    if (view == null) {
                        return;
                    }
                    if (code != null && code.equals("000034")) {
                        view.onFullTextAbstractPending(audioId, true);
                    } else if (code != null && (code.equals("000035") || code.equals("000009"))) {
                        view.onAbstractError(7);
                    } else if (code != null && code.equals("800001")) {
                        view.onAbstractError(2);
                    } else {
                        view.onFullTextAbstractPending(audioId, false);
                    }
                }

                @Override
                protected void onRtData(AiTaskResult data) {
                    if (view == null) {
                        return;
                    }
                    if (data != null && "completed".equals(data.getTaskStatus())) {
                        view.onFullTextAbstract(data);
                    } else if (data != null && !TextUtils.isEmpty(data.getFailReason())) {
                        view.onAbstractError(2);
                    } else if (data != null && StringUtils.equals("processing", data.getTaskStatus())) {
                        view.onFullTextAbstractPending(audioId, true);
                    } else {
                        view.onFullTextAbstractPending(audioId, false);
                    }
                }
            }, new CompleteCallback() {
                @Override
                public void onFailure() {
                    if (view != null) {
                        view.onFullTextAbstractPending(audioId, false);
                    }
                }
            });
        }
    }

    /**
     * Written by both sync methods after a successful upload and read back through
     * getTranscriptResult.
     */
    public void setTranscriptResult(String transcriptResult) {
        this.transcriptResult = transcriptResult;
    }

    //请求分享和保存的设置
    @SuppressLint("CheckResult")
    public void requestShareSaveConfig(String audioId, String orderId, String fileSource, String item, boolean isChecked) {
        // Saves the share and save settings, sending item as shareSaveConfig; the returned setting
        // and isChecked go to the view, a server error passes its code, and a null reply and
        // transport failures are ignored.
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("audioId", audioId);
        requestMap.put("orderId", orderId);
        requestMap.put("fileSource", fileSource);
        requestMap.put("shareSaveConfig", item);
        addDisposable(ApiManager.getInstance().saveShareConfig(requestMap).subscribe(new ResultObserver<ShareSaveConfig>() {
            @Override
            protected void onRtFailure(String code, String message) {
                if (view == null) {
                    return;
                }
                view.onShareSaveConfigFailed(code);
            }

            @Override
            protected void onRtData(ShareSaveConfig data) {
                if (view == null) {
                    return;
                }
                if (data != null) {
                    view.onShareSaveConfig(data.getShareSaveConfig(), isChecked);
                }
            }
        }, new CompleteCallback() {
            @Override
            public void onFailure() {
            }
        }));
    }


    public long getTextVersion() {
        return textVersion;
    }


    /**
     * 说话人更新
     *
     * @param speakers
     */
    public void updateSpeakers(List<Speaker> speakers) {
        // Replaces the store's speakers and rebuilds speakerMap. An empty list empties the store's
        // speakers but leaves speakerMap unchanged, because buildSpeakerMap returns early; after
        // clearState the call does nothing.
        if (paragraphStore != null) {
            paragraphStore.getSpeakers().clear();
            paragraphStore.addSpeakers(speakers);
            buildSpeakerMap(speakers);
        }
    }

    /**
     * Fetches the meeting summary and answers through onMeetingData with a code: 000000 with data
     * on success, the server code on error and 999999 on transport failure, each with the audio
     * id. The assignment inside addDisposable keeps the handle for cancelAllRequests as well.
     */
    public void requestMeetingData(String orderId, String audioId, String fileSource) {
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("orderId", orderId);
        requestMap.put("audioId", audioId);
        requestMap.put("fileSource", fileSource);
        requestMap.put("taskType", "V_X1_HYJY");
        AppLogger.info("多音频", "getMeetingData" + audioId);
        addDisposable(meetingDisposable = ApiManager.getInstance().getMeetingSummary(requestMap).subscribe(new ResultObserver<DeepSeekHyjy>() {
            @Override
            protected void onRtFailure(String code, String message) {
                if (view == null) {
                    return;
                }
                view.onMeetingData(code, null, audioId);
            }

            @Override
            protected void onRtData(DeepSeekHyjy data) {
                if (view == null) {
                    return;
                }
                view.onMeetingData("000000", data, audioId);
            }
        }, new CompleteCallback() {
            @Override
            public void onFailure() {
                if (view != null) {
                    view.onMeetingData("999999", null, audioId);
                }
            }
        }));
    }

    /**
     * Sets the paragraphs that searches and selectSearchResult read; ignored after clearState.
     */
    public void updateParagraphs(List<Paragraph> paragraphs) {
        if (paragraphStore != null) {
            paragraphStore.setParagraphs(paragraphs);
        }
    }

    /**
     * Uploads an incremental transcript change. On success with a view attached, textVersion takes
     * currentTextVersion, transVersion is updated only when the reply carries one,
     * transcriptResult becomes finalResult, and order, timeLink and descTimeLink are echoed back;
     * without a view the reply is ignored and the state stays as it was.
     */
    @SuppressLint("CheckResult")
    public void syncIncrementResult(IncrementReqEntity increResult, String finalResult, int order, int timeLink, int descTimeLink) {
        if (repository == null) {
            return;
        }
        AppLogger.debug("AudioDetailModel == ", "-----------syncIncrementResult == 开始同步");
        repository.syncIncrementResult(increResult).subscribe(new ResultObserver<IncrementResultEntity>() {
            @Override
            protected void onRtFailure(String code, String message) {
                if (view != null) {
                    view.onSyncIncrementFailed();
                }
            }

            @Override
            protected void onRtData(IncrementResultEntity data) {
                if (view == null) {
                    return;
                }
                if (data == null) {
                    view.onSyncIncrementFailed();
                } else {
                    textVersion = data.getCurrentTextVersion();
                    if (data.getTransVersion() != null) {
                        transVersion = data.getTransVersion();
                    }
                    AppLogger.debug("AudioDetailModel == ", "-----------syncIncrementResult == 结束同步");
                    setTranscriptResult(finalResult);
                    view.onSyncIncrementSuccess(order, timeLink, descTimeLink);
                }
            }
        }, new CompleteCallback() {
            @Override
            public void onFailure() {
                if (view != null) {
                    view.onSyncIncrementFailed();
                }
            }
        });
    }


    public String getTranscriptResult() {
        return transcriptResult;
    }

    /**
     * Posts the speaker JSON as an application/json body; the reply goes to onSpeakerSyncResult
     * with the same JSON, and failures are only logged.
     */
    @SuppressLint("CheckResult")
    public void syncSpeakerState(String audioId, String fileSource, String speakerString) {
        final HttpRequestBody body = HttpRequestBody.create(MediaType.d("application/json"), speakerString);
        if (repository != null) {
            repository.syncSpeakerState(audioId, body).subscribe(response -> onSpeakerSyncResult(audioId, speakerString,
                            response),
                    new CompleteCallback() {
                        @Override
                        public void onFailure() {
                            AppLogger.debug("loadData", "syncSpeakerAndTimeStampState() == " + "onRtFailure");
                        }
                    });
        }
    }


    /**
     * 保存结果
     */
    @SuppressLint("CheckResult")
    public void syncTransferResult2(boolean checkVersion, String audioId, String fileSource, String currentFinalResult, int firstSort,
                                    int fetchTimelinePosition, int scrollPosition) {
        // Uploads the full transcript. transVersion is sent only when checkVersion is set and no
        // paragraph is marked changed; otherwise null is sent in its place. On success textVersion
        // takes the reply's version, transVersion is updated when present and transcriptResult
        // becomes the uploaded text even without a view, which then gets the three positions back;
        // a null reply or a failure calls onSyncTransferFailed.
        if (repository == null) {
            return;
        }
        AppLogger.debug("AudioDetailModel == ", "-----------syncTransferResult == 开始同步");
        Long transversion = null;

        if (checkVersion && (changedParagraphs == null || changedParagraphs.size() == 0)) {
            transversion = transVersion;
        }
        repository.syncTransferResult(audioId, fileSource, transversion, currentFinalResult).subscribe(new ResultObserver<IncrementResultEntity>() {
            @Override
            protected void onRtFailure(String code, String message) {
                AppLogger.debug("AudioDetailModel == ", "--- syncTransferResult == 同步失败");
                if (view != null) {
                    view.onSyncTransferFailed();
                }
            }

            @Override
            protected void onRtData(IncrementResultEntity data) {
                AppLogger.debug("AudioDetailModel == ", "--- syncTransferResult == 同步成功");
                if (data == null) {
                    if (view != null) {
                        view.onSyncTransferFailed();
                    }
                    return;
                } else {
                    AppLogger.debug("AudioDetailModel == ", "--- syncTransferResult == 同步成功");
                    textVersion = data.getVersion();
                    if (data.getTransVersion() != null) {
                        transVersion = data.getTransVersion();
                    }
                    setTranscriptResult(currentFinalResult);
                    if (view != null) {
                        view.onSyncTransferSuccess(firstSort, fetchTimelinePosition, scrollPosition);
                    }
                }
            }
        }, new CompleteCallback() {
            @Override
            public void onFailure() {
                AppLogger.debug("loadData == ", "-----------syncTransferResult()");
                if (view != null) {
                    view.onSyncTransferFailed();
                }
            }
        });
    }


    /**
     * Serializes paragraphs back into the server transcript JSON read by parseTransferResult. Per
     * paragraph it copies net notes, rebuilds tag ranges with buildTagStyles, keeps images that
     * have an id, thumbnail and path with localPath and imageBit cleared, and writes role, pTime
     * and words with times cast to long. pIndex values come from Paragraph.getIndex, and
     * finalSjPotesStyle, which has to be non-null, is appended after the per-paragraph notes.
     */
    public String buildTransferJson(List<Paragraph> currentParagraphList, List<Speaker> speakerList, List<RspStyle> finalSjPotesStyle) {
        ResponseTransferResult responseTransferResult = new ResponseTransferResult();
        List<RspPrg> rspPgs = new ArrayList<>();
        List<RspStyle> styleList = new ArrayList<>();
        List<RspImage> rspImages = new ArrayList<>();
        List<RspStyle> sjStyleList = new ArrayList<>();

        for (Paragraph paragraph : currentParagraphList) {
            //批注
            RspStyle sjPotesStyle = new RspStyle();
            List<RspStyle.ParagraphStyles> potesList = copyNetNotes(paragraph);
            sjPotesStyle.setpStyles(potesList);
            // Empty note and tag lists are left out, so only paragraphs that have styles get an
            // entry.
            if (potesList.size() > 0) {
                sjPotesStyle.setpIndex(paragraph.getIndex());
                sjStyleList.add(sjPotesStyle);
            }
            //标记
            RspStyle tagStyle = new RspStyle();
            tagStyle.setpStyles(buildTagStyles(paragraph.getSentences()));
            if (tagStyle.getpStyles() != null && tagStyle.getpStyles().size() > 0) {
                tagStyle.setpIndex(paragraph.getIndex());
                styleList.add(tagStyle);
            }

            if (paragraph.getImages() != null && paragraph.getImages().size() > 0) {
                for (RspImage image : paragraph.getImages()) {
                    if (image != null && !TextUtils.isEmpty(image.getImageId()) && !TextUtils.isEmpty(image.getThumbnail()) && !TextUtils.isEmpty(image.getPath())) {
                        RspImage img = new RspImage();
                        img.setH(image.getH());
                        img.setW(image.getW());
                        img.setThumbnail(image.getThumbnail());
                        img.setTime(image.getTime());
                        img.setImageId(image.getImageId());
                        img.setPath(image.getPath());
                        img.setLocalPath(null);
                        img.setImageBit(null);
                        rspImages.add(img);
                    }
                }
            }

            RspPrg rspPrg = new RspPrg();
            rspPrg.setRole("" + paragraph.getRl());
            rspPrg.getpTime().add(paragraph.getStartTime());
            rspPrg.getpTime().add(paragraph.getEndTime());
            for (Sentence sentence : paragraph.getSentences()) {
                RspPw itemRspPw = new RspPw();
                itemRspPw.setModal(sentence.isModal());
                itemRspPw.setWp(sentence.getWp());
                itemRspPw.getTime().add((long) sentence.getStartTime());
                itemRspPw.getTime().add((long) sentence.getEndTime());
                itemRspPw.setRl(sentence.getRl());
                itemRspPw.setText(sentence.getContent());
                rspPrg.getWords().add(itemRspPw);
            }
            rspPgs.add(rspPrg);
        }
        if (!finalSjPotesStyle.isEmpty()) {
            sjStyleList.addAll(finalSjPotesStyle);
        }
        responseTransferResult.setPs(rspPgs);
        responseTransferResult.setStyles(styleList);
        responseTransferResult.setSjResult(sjStyleList);
        responseTransferResult.setRoles(speakerList);
        responseTransferResult.setImages(rspImages);
        return JSON.toJSON(responseTransferResult).toString();
    }

    /**
     * Fetches task info; code 200001 calls onTaskInfoEmpty, other failures call onTaskInfo with
     * nulls, and success passes fileSource along.
     */
    @SuppressLint("CheckResult")
    public void requestTaskInfo(HashMap<String, Object> requestInform, String fileSource) {
        if (repository != null) {
            repository.getTaskInfo(requestInform).subscribe(new ResultObserver<TaskInfoResponse>() {
                @Override
                protected void onRtFailure(String code, String message) {
                    if (!TextUtils.isEmpty(code) && code.equals("200001")) {
                        if (view != null) {
                            view.onTaskInfoEmpty();
                        }
                        return;
                    }
                    if (view != null) {
                        view.onTaskInfo(null, null);
                    }
                }

                @Override
                protected void onRtData(TaskInfoResponse data) {
                    if (view != null) {
                        view.onTaskInfo(data, fileSource);
                    }
                }
            }, new CompleteCallback() {
                @Override
                public void onFailure() {
                    if (view != null) {
                        view.onTaskInfo(null, null);
                    }
                }
            });
        }
    }



    /**
     * Builds the save request from paragraphs. Note styles come from filterStylesForParagraph with
     * offset, so a style is emitted, shifted by offset, for each paragraph whose sentences carry
     * its ts; tag ranges come from buildTagStyles; images are sent as ids only, without the checks
     * buildTransferJson applies. Paragraph and word times are cast to long.
     */
    public RequestParagraphEntity buildParagraphEntity(final List<Paragraph> currentParagraphs, final List<Speaker> speakerSave, List<RspStyle.ParagraphStyles> netNotes, int offset) {
        RequestParagraphEntity edit = new RequestParagraphEntity();
        List<RspPrg> rspPgs = new ArrayList<>();
        List<RspStyle> styleList = new ArrayList<>();
        List<RspStyle> sjresult = new ArrayList<>();
        List<String> images = new ArrayList<>();
        for (int i = 0; i < currentParagraphs.size(); i++) {
            Paragraph pItem = currentParagraphs.get(i);
            //批注
            RspStyle styleItem = new RspStyle();
            List<RspStyle.ParagraphStyles> paragraphStyles = filterStylesForParagraph(pItem, netNotes, offset);
            styleItem.setpStyles(paragraphStyles);
            if (paragraphStyles.size() > 0) {
                styleItem.setpIndex(pItem.getIndex());
                sjresult.add(styleItem);
            }
            //标记
            RspStyle tagStyle = new RspStyle();
            tagStyle.setpStyles(buildTagStyles(pItem.getSentences()));
            if (tagStyle.getpStyles() != null && tagStyle.getpStyles().size() > 0) {
                tagStyle.setpIndex(pItem.getIndex());
                styleList.add(tagStyle);
            }

            if (pItem.getImages() != null && pItem.getImages().size() > 0) {
                for (RspImage image : pItem.getImages()) {
                    images.add(image.getImageId());
                }
            }

            RspPrg rspPrg = new RspPrg();
            rspPrg.setRole("" + pItem.getRl());
            rspPrg.getpTime().add((long) pItem.getStartTime());
            rspPrg.getpTime().add((long) pItem.getEndTime());
            for (Sentence sentence : pItem.getSentences()) {
                RspPw itemRspPw = new RspPw();
                itemRspPw.setModal(sentence.isModal());
                itemRspPw.setWp(sentence.getWp());
                itemRspPw.getTime().add((long) sentence.getStartTime());
                itemRspPw.getTime().add((long) sentence.getEndTime());
                itemRspPw.setRl(sentence.getRl());
                itemRspPw.setText(sentence.getContent());
                rspPrg.getWords().add(itemRspPw);
            }
            rspPgs.add(rspPrg);
        }

        edit.setPs(rspPgs);
        edit.setStyles(styleList);
        edit.setSjResult(sjresult);
        edit.setRoles(speakerSave);
        edit.setImages(images);
        return edit;
    }


    /**
     * Saves the full translation rather than a patch. The paragraphs' translations go out as JSON
     * with textVersion and transLang; on success transVersion and translationText are updated
     * whether or not a view is attached, so later incremental saves diff against this text, and a
     * null reply or a failure calls onSaveTranslationFailed.
     */
    public void saveTranslation(final String audioId, int transLang, List<Paragraph> paragraphList) {
        AppLogger.debug("AudioDetailViewModel", "调用译文全量保存接口");
        List<TranslateParagraph> translatePragraphs = TranslateParagraph.toTranslatePragraphs(paragraphList);
        String newContent = null;
        try {
            newContent = new Gson().toJson(translatePragraphs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        TranslationSaveRequest saveRequest = new TranslationSaveRequest.Builder()
                .audioId(audioId)
                .textVersion(textVersion)
                .transLang(transLang)
                .translation(newContent)
                .build();
        final String content = newContent;
        addDisposable(repository.saveTranslation(saveRequest).subscribe(new ResultObserver<IncrementTranslateSaveResponse>() {
            @Override
            protected void onRtFailure(String code, String message) {
                if (view != null) {
                    view.onSaveTranslationFailed();
                }
            }

            @Override
            protected void onRtData(IncrementTranslateSaveResponse data) {
                if (data == null) {
                    if (view != null) {
                        view.onSaveTranslationFailed();
                    }
                    return;
                }
                transVersion = data.getTransVersion();
                translationText = content;
                if (view != null) {
                    view.onSaveTranslationSuccess(audioId);
                }
            }
        }, new CompleteCallback() {
            @Override
            public void onFailure() {
                if (view != null) {
                    view.onSaveTranslationFailed();
                }
            }
        }));
    }

    /**
     * 开启翻译
     */
    @SuppressLint("CheckResult")
    public void requestOpenTranslate(String orderId, String audioId, int transLang) {
        // Requests translation into transLang and reports the outcome to onOpenTranslate as true
        // or false; the order id is passed through setOpenTranslate.
        OpenTranslateRequest openTranslateRequest = new OpenTranslateRequest();
        openTranslateRequest.setOpenTranslate(orderId);
        openTranslateRequest.setAudioId(audioId);
        openTranslateRequest.setTransLang(transLang);
        if (repository != null) {
            repository.openTranslate(openTranslateRequest).subscribe(new ResultObserver<Object>() {
                @Override
                protected void onRtFailure(String code, String message) {
                    if (view != null) {
                        view.onOpenTranslate(false);
                    }
                }

                @Override
                protected void onRtData(Object data) {
                    if (view != null) {
                        view.onOpenTranslate(true);
                    }
                }
            }, new CompleteCallback() {
                @Override
                public void onFailure() {
                    if (view != null) {
                        view.onOpenTranslate(false);
                    }
                }
            });
        }
    }

    /**
     * Returns the live map, which is null before any non-empty speaker list and after clearState.
     */
    public HashMap<Integer, Speaker> getSpeakerMap() {
        return speakerMap;
    }

    /**
     * Sends statistics; the reply and failures are ignored.
     */
    public void submitStats(HashMap<String, Object> requestInform){
        addDisposable(ApiManager.getInstance().reportStats(requestInform).subscribe(new ResultObserver<Object>() {
            @Override
            protected void onRtFailure(String code, String message) {

            }

            @Override
            protected void onRtData(Object data) {

            }
        }, new CompleteCallback() {
            @Override
            public void onFailure() {

            }
        }));
    }

    /**
     * Sends chapter quick view feedback with the OS release and device model, fixed type and
     * platform values, the app version and a JSON content string holding like, audioId and
     * aiPowerType; a JSON error is rethrown unchecked and success shows a toast.
     */
    public void sendChapterFeedback(boolean like,String audioId,String version) {
        String sv=Build.VERSION.RELEASE;
        String md=Build.MODEL;
        HashMap<String,Object> requestMap=new HashMap<>();
        requestMap.put("sv",sv);
        requestMap.put("md",md);
        requestMap.put("type",5);
        requestMap.put("platForm",1);
        requestMap.put("version",version);
        JSONObject content=new JSONObject();
        try {
            content.put("like",like);
            content.put("audioId",audioId);
            content.put("aiPowerType", "CHAPTER_QUICK_VIEW");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        requestMap.put("content",content.toString());
        addDisposable(ApiManager.getInstance().submitFeedback(requestMap).subscribe(new ResultObserver<Object>() {
            @Override
            protected void onRtFailure(String code, String message) {

            }

            @Override
            protected void onRtData(Object data) {
                ToastUtils.show("感谢你的反馈");
            }
        }, new CompleteCallback() {
            @Override
            public void onFailure() {

            }
        }));
    }

    public long getTransVersion() {
        return transVersion;
    }

    /**
     * Reports the selected hit with a sentence end length for scrolling. With no hits the view
     * gets (0, 0, null). Otherwise the hit's paragraph is read from paragraphStore by its
     * paragraphIndex, and content lengths of non-empty sentences are summed until the sum passes
     * offsetStart: lengths 4, 6, 5 and offsetStart 7 give 10, and if no sum passes, the full total
     * is used. Speaker hits pass 1 instead, as does a total of 0; position has to be a valid index
     * into searchResults.
     */
    public void selectSearchResult(int position) {
        if (CollectionUtils.isEmpty(searchResults)) {
            if (view != null) {
                view.onSearchResultSelected(0, 0, null);
            }
            return;
        }
        ParagraphHighlight itemHight = searchResults.get(position);
        Paragraph pItem = paragraphStore.getParagraphs().get(itemHight.getParagraphIndex());
        int lastEndLength = 0;
        int curSentenceEndLength = 0;
        if (!CollectionUtils.isEmpty(pItem.getSentences())) {
            for (Sentence itemSen : pItem.getSentences()) {
                if (TextUtils.isEmpty(itemSen.getContent())) {

                } else {
                    lastEndLength += itemSen.getContent().length();
                    curSentenceEndLength = lastEndLength;
                    if (curSentenceEndLength > itemHight.getOffsetStart()) {
                        break;
                    }
                }
            }
        }
        if (itemHight.isSpeaker()) {
            if (view != null) {
                view.onSearchResultSelected(position, 1, pItem);
            }
        } else {
            if (view != null) {
                view.onSearchResultSelected(position, curSentenceEndLength > 0 ? curSentenceEndLength : 1, pItem);
            }
        }
    }
}
