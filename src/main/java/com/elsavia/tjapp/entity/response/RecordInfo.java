/*
 * Holds one recording's local and cloud metadata and turns it into values for display and for
 * requests. Fields come in through the long constructor or the setters. Derived getters then read
 * them: duration is recomputed from a local WAV file's size, startDate and createDate are
 * formatted, and the integer origin code is mapped to labels and client tags. Several content
 * fields are kept both as a JSON string and as a lazily parsed list or entity; the setters for
 * those strings re-parse or clear the cached list, and the getters parse only when the cache is
 * missing. getExtrainfo builds its entity from device fields plus UserExtraInfoCache, or else from
 * the extrainfo JSON. getSharePath may write a WAV file next to an M1 PCM recording.
 */
package com.elsavia.tjapp.entity.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.SuijiTextItem;
import com.elsavia.tjapp.entity.base.A1FileInfo;
import com.elsavia.tjapp.entity.base.CloudInfo;
import com.elsavia.tjapp.entity.base.DbExtraInfo;
import com.elsavia.tjapp.entity.base.OrderInfo;
import com.elsavia.tjapp.greendao.data.CloudFileRecord;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;

import app.editor.ChapterQuickView;
import app.editor.MediaItem;
import app.editor.KeywordEntry;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import audio2.WavEncoder;
import log.AppLogger;
import app.parse.JsonUtils;
import app.cache.UserExtraInfoCache;
import app.data2.RecordManager;

/**
 * Serializable, so every non-transient field, including the cached lists and the untyped transObj,
 * is part of the serialized form.
 */
public class RecordInfo implements Serializable {
    /**
     * Origin codes stored in the origin field. The switch and if chains below also test the bare
     * literals 11 to 15, which have no constant here.
     */
    public static final int ORIGIN_DATABASE_IMPORT = 3;
    public static final int ORIGIN_APP_RECORD = 1;
    public static final int ORIGIN_FILE_SYSTEM_IMPORT = 2;
    public static final int ORIGIN_M1 = 4;
    public static final int ORIGIN_MEETING_SYSTEM_IMPORT = 5;
    public static final int ORIGIN_A1 = 6;
    public static final int ORIGIN_B1 = 7;
    public static final int ORIGIN_H1 = 8;
    public static final int ORIGIN_H1_Pro = 9;
    public static final int ORIGIN_PODCAST_RSS = 10;
    public static final int ORIGIN_IFLY_LOOP = 16;
    /**
     * Fixed so that serialized instances stay readable after fields are added.
     */
    private static final long serialVersionUID = -2565453349241057360L;
    /**
     * JSON text form of the DbExtraInfo entity; getExtrainfo parses it only when no cached entity
     * exists and sn is empty.
     */
    private String extrainfo;
    private String webFileId;
    private Object transObj;
    private String orderId;

    /**
     * 唯一标识
     */
    private String fileId;
    /**
     * 创建时间
     */
    long createDate;
    /**
     * Epoch milliseconds used by every date formatter except getCreateTime, and as the fallback
     * name in getAudioName.
     */
    private long startDate;
    /**
     * 支付时间
     */
    private long paidTime;
    /**
     * 文件类型
     */
    private String fileType;
    /**
     * 文件名称
     */
    private String remarkName;
    /**
     * 文件时长
     */
    private long duration;
    /**
     * 文件状态
     */
    private String status;
    /**
     * 文件大小
     */
    private long size;
    /**
     * 文件来源
     */
    private int origin;
    /**
     * getAudioType and getSharePath call lastIndexOf on this value, so it must be non-null; the
     * no-argument constructor sets it to an empty string for that reason.
     */
    private String path;
    /**
     * 已经计算好的extrainfo实体
     */
    private DbExtraInfo mExtrainfoEntity;
    /**
     * 用户和音频文件关系记录
     */
    private CloudFileRecord userExtraInfo;

    private boolean isShowPlay;

    public String userId;
    /**
     * 云平台分配的cloudId
     */
    private String cloudId;
    /**
     * 订单号
     */
    private String orderid;
    /**
     * 订单状态和订单类型是两个字段
     */
    private String orderState;
    /**
     * 上云状态
     */
    private String cloudState;
    /**
     * 订单类型：0（人工）,1（机器）
     */
    private String orderType;
    /**
     * 语音数量
     */
    private String audioNum;

    private boolean isSelected;
    /**
     * 同步状态
     */
    private int synchronizeStatus;
    /**
     * Sn
     */
    private String sn;
    /**
     * a1文件名
     */
    private String a1FileName;
    /**
     * 位置信息
     */
    private String location;

    private String previewTextSource;

    /**
     * 创建订单自动转写状态
     */
    private String autoTranStatus;
    private String recordLc;
    /**
     * 文件来源
     */
    private String fileSource;

    private String firstAudioFileId;

    /**
     * 摘要生成状态
     */
    private String previewTextGenStatus;
    /**
     * 摘要
     */
    private String previewText;

    private String folderId;
    /**
     * 信息图链接
     */
    private String infographicThumbnailUrl;
    /**
     * 思维导图链接
     */
    private String mindMapThumbnailUrl;
    /**
     * 是否有思维导图/信息图
     */
    private boolean hasMindMap;

    private boolean needExpandAnim;

    public boolean isNeedExpandAnim() {
        return needExpandAnim;
    }

    public void setNeedExpandAnim(boolean needExpandAnim) {
        this.needExpandAnim = needExpandAnim;
    }

    // 音频转写语言
    private String originLan;

    // 翻译语言
    private String translateLan;

    private String create_order_body;

    private String correct_duration;

    /**
     * 转写启动时间
     */
    private String startOrderTime;

    /**
     * 打标参数
     */
    private String manual_transcript_tag;

    /**
     * 热词
     */
    private String hotWord;

    /**
     * 是否支持重新转写
     */
    private boolean supportReTrans;

    /**
     * 章节速览
     */
    List<ChapterQuickView> chapterQuickViewList;
    /**
     * 章节总数
     */
    private String chapterQuickViewCount;
    /**
     * 章节速览JsonString格式
     */
    private String chapterQuickViews;

    private String suijiCount; //灵感记录总条数
    /**
     * Filled lazily from suijiText by parseSuijiTextList; it stays null until suijiText is
     * non-empty and is either set or read.
     */
    private List<SuijiTextItem> suijiTextList; //灵感记录内容
    private String suijiText; //原始 灵感内容 JSON 格式

    /**
     * 关键词列表
     */
    List<KeywordEntry> keyWordList;
    /**
     * 关键词Json String
     */
    private String keywords;
    /**
     * 图片列表
     */
    List<MediaItem> imageList;
    /**
     * 图片Json String
     */
    private String images;

    /**
     * Pre-fills webFileId, extrainfo, path, previewTextGenStatus and folderId with empty strings
     * so that methods dereferencing them do not meet null; other fields keep their Java defaults.
     */
    public RecordInfo() {
        webFileId = "";
        extrainfo = "";
        path = "";
        previewTextGenStatus = "";
        folderId = "";
    }

    /**
     * Assigns each field directly. The duration cap in setDuration is therefore not applied, and
     * none of the JSON lists is parsed until its getter runs. createDate and paidTime stay 0, and
     * extrainfo starts empty.
     */
    public RecordInfo(String fileId, long startDate, String fileType, String remarkName, long duration,
                      String status, long size, int origin, String webFileId, String path, String cloudId,
                      String orderId, String userId, String orderState, String cloudState,
                      String orderType, String audioNum, String keywords, String images, String chapterQuickViews
            , String suijiCount, String chapterQuickViewCount, String startOrderTime, String manual_transcript_tag,
                      String create_order_body, String correct_duration, int synchronizeStatus, String sn, String a1FileName,
                      String location, String originLan, String translateLan, String autoTranStatus, boolean supportReTrans,
                      String hotWord, String recordLc, String fileSource, String firstAudioFileId, String previewTextGenStatus,
                      String previewText, String previewTextSource, String folderId, String infographicThumbnailUrl,
                      String mindMapThumbnailUrl, boolean hasMindMap, String suijiText) {
        this.extrainfo = "";

        this.fileId = fileId;
        this.startDate = startDate;
        this.fileType = fileType;
        this.remarkName = remarkName;
        this.duration = duration;
        this.status = status;
        this.size = size;
        this.origin = origin;
        this.webFileId = webFileId;
        this.path = path;
        this.cloudId = cloudId;
        this.orderId = orderId;
        this.userId = userId;
        this.orderState = orderState;
        this.cloudState = cloudState;
        this.orderType = orderType;
        this.audioNum = audioNum;
        this.keywords = keywords;
        this.images = images;
        this.chapterQuickViews = chapterQuickViews;
        this.suijiCount = suijiCount;
        this.chapterQuickViewCount = chapterQuickViewCount;
        this.startOrderTime = startOrderTime;
        this.manual_transcript_tag = manual_transcript_tag;
        this.create_order_body = create_order_body;
        this.correct_duration = correct_duration;
        this.synchronizeStatus = synchronizeStatus;
        this.sn = sn;
        this.a1FileName = a1FileName;
        this.location = location;
        this.originLan = originLan;
        this.translateLan = translateLan;
        this.autoTranStatus = autoTranStatus;
        this.supportReTrans = supportReTrans;
        this.hotWord = hotWord;
        this.recordLc = recordLc;
        this.fileSource = fileSource;
        this.firstAudioFileId = firstAudioFileId;
        this.previewTextGenStatus = previewTextGenStatus;
        this.previewText = previewText;
        this.previewTextSource = previewTextSource;
        this.folderId = folderId;
        this.infographicThumbnailUrl = infographicThumbnailUrl;
        this.mindMapThumbnailUrl = mindMapThumbnailUrl;
        this.hasMindMap = hasMindMap;
        this.suijiText = suijiText;
    }

    /**
     * Returns the cached entity, or builds it once and caches it. With a non-empty sn it assembles
     * an A1FileInfo from the device fields and pulls cloud and order records for fileId from
     * UserExtraInfoCache. Otherwise it parses the extrainfo JSON. A later change to sn does not
     * rebuild an entity that already exists.
     */
    public DbExtraInfo getExtrainfo() {
        if (!TextUtils.isEmpty(sn) && mExtrainfoEntity == null) {
            mExtrainfoEntity = new DbExtraInfo();
            A1FileInfo a1FileInfo = new A1FileInfo();
            a1FileInfo.setFileName(a1FileName);
            // getDataL parses a1FileName, so a1FileName must be non-null whenever sn is set.
            a1FileInfo.setDataTime(getDataL());
            a1FileInfo.setA1FileExist(true);
            a1FileInfo.setSn(sn);
            a1FileInfo.setSynchronizeStatus(synchronizeStatus);
            mExtrainfoEntity.setFile(a1FileInfo);
            List<OrderInfo> orders = new ArrayList<>();
            List<CloudInfo> cloudInfos = new ArrayList<>();
            List<CloudFileRecord> list = UserExtraInfoCache.getInstance().listByFileId(fileId);
            // The lists are attached to the entity only when at least one non-null item is added,
            // so a fileId with no cached records leaves cloudInfos and orders as the entity's
            // defaults.
            for (int i = 0; i < list.size(); i++) {
                CloudFileRecord cloudFileRecord = list.get(i);
                if (cloudFileRecord != null) {
                    if (cloudFileRecord.getCloudInfo() != null) {
                        cloudInfos.add(cloudFileRecord.getCloudInfo());
                        mExtrainfoEntity.setCloudInfos(cloudInfos);
                    }
                    if (cloudFileRecord.getOrderInfo() != null) {
                        orders.add(cloudFileRecord.getOrderInfo());
                        mExtrainfoEntity.setOrders(orders);
                    }
                }
            }
        }
        // Reached when sn is empty, or when the device branch did not run because the entity was
        // already cached; in the latter case this block is skipped.
        if (mExtrainfoEntity == null) {
            JsonUtils jsonUtils = new JsonUtils();
            mExtrainfoEntity = (DbExtraInfo) jsonUtils.fromJson(DbExtraInfo.class, extrainfo);
            // An unparsable or empty extrainfo yields a blank entity with an empty A1FileInfo, so
            // callers can read getFile() without a null check.
            if (mExtrainfoEntity == null) {
                mExtrainfoEntity = new DbExtraInfo();
                A1FileInfo a1FileInfo = new A1FileInfo();
                mExtrainfoEntity.setFile(a1FileInfo);
            }
        }
        return mExtrainfoEntity;
    }

    public String getExtrainfoJson() {
        return extrainfo;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getPaidTime() {
        return paidTime;
    }

    public void setPaidTime(long paidTime) {
        this.paidTime = paidTime;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    /**
     * Prefers the remarkName of the record that RecordManager holds for the same fileId, so a
     * rename stored there shows even on a stale copy. It falls back to this object's own
     * remarkName when there is no such record or its name is null.
     */
    public String getDisplayName() {
        RecordInfo recordInfo = RecordManager.getInstance().findByFileId(fileId);
        String displayName = recordInfo != null ? recordInfo.remarkName : null;
        return displayName == null ? this.remarkName : displayName;
    }

    /**
     * For app recordings, and for synced device recordings, the length is derived from the local
     * WAV file: (bytes − 44) / 32 milliseconds. For example, a 320044-byte file gives (320044 −
     * 44) / 32 = 10000 ms. Files of 44 bytes or less, or missing files, fall back to the stored
     * duration. Each call touches the file system.
     */
    public long getDuration() {
        // 有本地WAV文件时按文件大小推算时长（44字节头，每毫秒32字节）
        if (getOrigin() == ORIGIN_APP_RECORD) {
            String playPath = getPath();
            if (!TextUtils.isEmpty(playPath)) {
                // App recordings stored with a .lyb path keep their playable audio in a sibling
                // file named path + ".wav", so that file is the one measured.
                if (playPath.endsWith(".lyb")) {
                    playPath = playPath + ".wav";
                }
                File file = new File(playPath);
                if (file.exists() && file.length() > 44) {
                    if (((file.length() - 44) / 32) != duration) {
                        return (file.length() - 44) / 32;
                    }
                }
            }
        }

        // Device recordings use getPath() unchanged, with no .lyb suffix handling, and only once
        // synchronizeStatus is 2.
        if ((getOrigin() == ORIGIN_A1 || getOrigin() == ORIGIN_B1 || getOrigin() == ORIGIN_H1 || getOrigin() == ORIGIN_H1_Pro)
                && getSynchronizeStatus() == 2) {
            File file = new File(getPath());
            if (file.exists() && file.length() > 44) {
                if (((file.length() - 44) / 32) != duration) {
                    return (file.length() - 44) / 32;
                }
            }
        }
        return duration;
    }

    /**
     * Returns defaultValue when the computed duration is 0, otherwise the short formatted
     * duration; getDuration runs twice, so the file is checked twice.
     */
    public String getDuration(String defaultValue) {
        if (getDuration() != 0)
            return DateTimeUtils.formatShortDuration(getDuration());
        else
            return defaultValue;

    }

    public String getCorrect_duration() {
        return correct_duration;
    }

    public void setCorrect_duration(String correct_duration) {
        this.correct_duration = correct_duration;
    }

    /**
     * Keeps the entity as the cache and stores its JSON form, so getExtrainfo and getExtrainfoJson
     * agree after this call.
     */
    public void setExtrainfo(DbExtraInfo extrainfo) {
        mExtrainfoEntity = extrainfo;
        new JsonUtils();
        this.extrainfo = JsonUtils.toJson(extrainfo);
    }

    public void setExtrainfoJson(String extrainfo) {
        this.extrainfo = extrainfo;

    }

    /**
     * For A1, B1, H1 and H1 Pro origins the value is capped at 4 × 3600 × 1000 = 14,400,000 ms, so
     * 5 hours becomes 4 hours. origin must be set before this call for the cap to apply.
     */
    public void setDuration(long duration) {
        if ((getOrigin() == ORIGIN_A1 || getOrigin() == ORIGIN_B1 || getOrigin() == ORIGIN_H1 || getOrigin() == ORIGIN_H1_Pro) && duration > 4 * 3600 * 1000) {
            duration = 4 * 3600 * 1000;
        }
        this.duration = duration;
    }

    /**
     * Formats startDate as month and day without a year, followed by hour and minute, in the
     * device's default locale; getSearchTime below adds the year.
     */
    public String getStartTime() {
        Date date = new Date(startDate);
        SimpleDateFormat format = new SimpleDateFormat("M月d日  HH:mm", Locale.getDefault());
        return format.format(date);
    }

    public String getSearchTime() {
        Date date = new Date(startDate);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日  HH:mm", Locale.getDefault());
        return format.format(date);
    }

    /**
     * Formats createDate rather than startDate; createDate is set only through setCreateDate.
     */
    public String getCreateTime() {
        Date date = new Date(createDate);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd  HH:mm", Locale.getDefault());
        return format.format(date);
    }

    /**
     * Shows the year only when startDate falls in a different calendar year than now, in the
     * default time zone. The local startDate shadows the field.
     */
    public String getAdapterTime() {
        long currentTimeMillis = System.currentTimeMillis();
        Date today = new Date(currentTimeMillis);
        Date startDate = new Date(this.startDate);
        Calendar currentTimeCal = Calendar.getInstance();
        Calendar createTimeCal = Calendar.getInstance();
        createTimeCal.setTime(startDate);
        currentTimeCal.setTime(today);
        SimpleDateFormat simpleDateFormat;
        if (createTimeCal.get(Calendar.YEAR) != currentTimeCal.get(Calendar.YEAR)) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault());
        } else {
            simpleDateFormat = new SimpleDateFormat("MM-dd  HH:mm", Locale.getDefault());
        }
        return simpleDateFormat.format(startDate);
    }

    /**
     * Month/day and time, three spaces, then getDuration() passed through formatSignedDuration, so
     * it can read the local file.
     */
    public String getDateAndDuration() {
        Date date = new Date(startDate);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
        return (dateFormat.format(date) + "   " + DateTimeUtils.formatSignedDuration(getDuration()));
    }

    /**
     * Only M1 recordings whose extension is "pcm" are changed. An existing sibling .mp3 (for
     * example /x/rec.pcm → /x/rec.mp3) is preferred; otherwise a WAV is produced. Every other
     * record returns getPath() unchanged.
     */
    public String getSharePath() {
        String playPath = getPath();
        if (String.valueOf(ORIGIN_M1).equals(String.valueOf(getOrigin())) && "pcm".equals(getAudioType())) {
            String mp3File = "";
            int pointIndex = getPath().lastIndexOf(".");
            if (pointIndex >= 0 && getPath().length() > pointIndex + 1) {
                mp3File = getPath().substring(0, pointIndex) + ".mp3";
            }
            if (StringUtils2.isBlank(mp3File) || !new File(mp3File).exists()) {
                //生成wav文件.
                playPath = playWavforPcm(playPath);
            } else {
                playPath = mp3File;
            }
        }
        return playPath;
    }

    /**
     * Returns an empty string when playPath does not end with AppConfig.pcmExtension or has no
     * extension, so getSharePath can yield an empty path.
     */
    private String playWavforPcm(String playPath) {
        String wavPath = "";
        AppLogger.debug("playPath:", "--" + playPath);
        if (playPath.endsWith(AppConfig.pcmExtension)) {
            int index = getPath().lastIndexOf(".");
            if (index >= 0 && getPath().length() > index + 1) {
                wavPath = getPath().substring(0, index) + AppConfig.wavExtension;
            }

            File wav = new File(wavPath);

            // A WAV smaller than getSize() is deleted so that it is regenerated below; a WAV at
            // least that large is reused without re-encoding.
            if (wav.exists() && wav.length() < getSize()) {
                wav.delete();
            }

            if (!StringUtils2.isBlank(wavPath) && !wav.exists()) {
                wavPath = createWavforPcm(playPath, wavPath);
            }
        }
        return wavPath;
    }

    /**
     * Writes the WAV with WavEncoder and returns its path, or an empty string if encoding throws
     * IOException.
     */
    private String createWavforPcm(String playPath, String wavPath) {
        WavEncoder encoder = new WavEncoder();
        try {
            encoder.saveAs(playPath, wavPath);
        } catch (IOException e) {
            e.printStackTrace();
            wavPath = "";
        }
        return wavPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public static int getOriginAppRecord() {
        return ORIGIN_APP_RECORD;
    }

    public Object getTransObj() {
        return transObj;
    }

    public void setTransObj(Object transObj) {
        this.transObj = transObj;
    }

    public boolean isShowPlay() {
        return isShowPlay;
    }

    public void setShowPlay(boolean showPlay) {
        isShowPlay = showPlay;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Maps null to an empty string so that callers can compare against status codes without null
     * checks.
     */
    public String getOrderState() {
        if (TextUtils.isEmpty(orderState)) {
            return "";
        }
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getCloudState() {
        return cloudState;
    }

    public void setCloudState(String cloudState) {
        this.cloudState = cloudState;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getAudioNum() {
        return audioNum;
    }

    public void setAudioNum(String audioNum) {
        this.audioNum = audioNum;
    }

    public CloudFileRecord getUserExtraInfo() {
        return userExtraInfo;
    }

    public void setUserExtraInfo(CloudFileRecord userExtraInfo) {
        this.userExtraInfo = userExtraInfo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getSynchronizeStatus() {
        return synchronizeStatus;
    }

    public void setSynchronizeStatus(int synchronizeStatus) {
        this.synchronizeStatus = synchronizeStatus;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getA1FileName() {
        return a1FileName;
    }

    public void setA1FileName(String a1FileName) {
        this.a1FileName = a1FileName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAutoTranStatus() {
        return autoTranStatus;
    }

    public void setAutoTranStatus(String autoTranStatus) {
        this.autoTranStatus = autoTranStatus;
    }

    public String getWebFileId() {
        return webFileId;
    }

    public void setWebFileId(String webFileId) {
        this.webFileId = webFileId;
    }

    public String getOriginLan() {
        return originLan;
    }

    public void setOriginLan(String originLan) {
        this.originLan = originLan;
    }

    public String getTranslateLan() {
        return translateLan;
    }

    public void setTranslateLan(String translateLan) {
        this.translateLan = translateLan;
    }

    /**
     * vipCode does not affect the result; this returns the same orderId as getOrderId.
     */
    public String getOrderid(String vipCode) {
        return orderId;
    }

    /**
     * A missing order type counts as machine, so only a non-empty value other than "1" returns
     * false.
     */
    public boolean isMachine() {
        return TextUtils.isEmpty(orderType) || orderType.equals("1");
    }

    /**
     * Needs a non-empty orderId and an orderState of exactly "4" or "-3".
     */
    public boolean hasFinishedOrder() {
        return !TextUtils.isEmpty(orderId) && ("4".equals(orderState) || "-3".equals(orderState));
    }

    /**
     * Falls back to startDate formatted as a Chinese month and day when remarkName is blank.
     */
    public String getAudioName() {
        if (!StringUtils2.isBlank(remarkName)) {
            return remarkName;
        }
        return DateTimeUtils.formatChineseMonthDay(startDate);
    }

    /**
     * Text after the last dot of the path: "a/b.pcm" gives "pcm". It returns an empty string when
     * there is no dot or the dot is the last character.
     */
    public String getAudioType() {
        int index = getPath().lastIndexOf(".");
        if (index >= 0 && getPath().length() > index + 1) {
            return getPath().substring(index + 1);
        }
        return "";
    }

    /**
     * Origin 14 has no constant and maps to "PODCAST_LINK"; every unlisted code, including the
     * import origins and 10, falls to "APP_IMPORT".
     */
    public String getAudioFromStr() {
        switch (getOrigin()) {
            case ORIGIN_M1:
                return "M1";
            case ORIGIN_A1:
                return "A1";
            case ORIGIN_B1:
                return "B1";
            case ORIGIN_H1:
                return "H1";
            case ORIGIN_H1_Pro:
                return "H1 Pro";
            case ORIGIN_IFLY_LOOP:
                return "AIRing";
            case 14:
                return "PODCAST_LINK";
            case ORIGIN_APP_RECORD:
                return "APP_RECORD";
            default:
                return "APP_IMPORT";
        }
    }

    /**
     * Import-type origins (2, 3, 4, 5) share one tag, app recordings get another, and each of the
     * four devices gets its own tag. Any other origin returns an empty string. The String.valueOf
     * and parseInt round trips compare plain ints.
     */
    public String getClientFrom() {
        String from = "";
        if (String.valueOf(ORIGIN_M1).equals(String.valueOf(origin))
                || String.valueOf(ORIGIN_DATABASE_IMPORT).equals(String.valueOf(origin))
                || String.valueOf(ORIGIN_FILE_SYSTEM_IMPORT).equals(String.valueOf(origin))
                || String.valueOf(ORIGIN_MEETING_SYSTEM_IMPORT).equals(String.valueOf(origin))) {
            from = "xftjapp-im";
        } else if (String.valueOf(ORIGIN_APP_RECORD).equals(String.valueOf(origin))) {
            from = "xftjapp-re";
        } else if (String.valueOf(ORIGIN_A1).equals(String.valueOf(origin)) ||
                String.valueOf(ORIGIN_B1).equals(String.valueOf(origin)) ||
                String.valueOf(ORIGIN_H1).equals(String.valueOf(origin)) ||
                String.valueOf(ORIGIN_H1_Pro).equals(String.valueOf(origin))) {

            if (getOrigin() == Integer.parseInt(String.valueOf(ORIGIN_A1))) {
                from = "xftjapp-a1";

            } else if (getOrigin() == Integer.parseInt(String.valueOf(ORIGIN_B1))) {
                from = "xftjapp-b1";
            } else if (getOrigin() == Integer.parseInt(String.valueOf(ORIGIN_H1))) {
                from = "xftjapp-h1";
            } else if (getOrigin() == Integer.parseInt(String.valueOf(ORIGIN_H1_Pro))) {
                from = "xftjapp-hp";
            }
        }
        return from;
    }

    /**
     * Reads the time from a1FileName after stripping ".sbc", expecting the form
     * year_month_day_hour_minute_second. The parse result comes from
     * DateTimeUtils.parseDateTimeWith.
     */
    public long getDataL() {
        long timeMilli = 0;
        String fileName = a1FileName.replace(".sbc", "");
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        timeMilli = DateTimeUtils.parseDateTimeWith(fileName, format);
        return timeMilli;
    }

    /**
     * Chinese labels per origin: import origins 2 and 3 give "导入", and 1, 14 and 15 give "APP".
     * Code 10, the same value as ORIGIN_PODCAST_RSS, gives "网站"; 11 gives "小程序"; 12 and 13 give
     * "客户端". Origin 5 and any unlisted code give "其他".
     */
    public String originFrom() {
        String originStr = "";
        if (getOrigin() == Integer.parseInt(String.valueOf(ORIGIN_M1))) {
            originStr = "M设备";
        } else if (getOrigin() == Integer.parseInt(String.valueOf(ORIGIN_A1))) {
            originStr = "A1";
        } else if (getOrigin() == Integer.parseInt(String.valueOf(ORIGIN_B1))) {
            originStr = "B1";
        } else if (getOrigin() == Integer.parseInt(String.valueOf(ORIGIN_H1))) {
            originStr = "H1";
        } else if (getOrigin() == Integer.parseInt(String.valueOf(ORIGIN_H1_Pro))) {
            originStr = "H1 Pro";
        } else if (getOrigin() == Integer.parseInt(String.valueOf(ORIGIN_IFLY_LOOP))) {
            originStr = "AIRing";
        } else if (getOrigin() == Integer.parseInt(String.valueOf(ORIGIN_DATABASE_IMPORT)) ||
                getOrigin() == Integer.parseInt(String.valueOf(ORIGIN_FILE_SYSTEM_IMPORT))) {
            originStr = "导入";
        } else if (getOrigin() == Integer.parseInt(String.valueOf(ORIGIN_APP_RECORD)) ||
                getOrigin() == Integer.parseInt("14") || getOrigin() == Integer.parseInt("15")) {
            originStr = "APP";
        } else if (getOrigin() == Integer.parseInt("10")) {
            originStr = "网站";
        } else if (getOrigin() == Integer.parseInt("11")) {
            originStr = "小程序";
        } else if (getOrigin() == Integer.parseInt("12") || getOrigin() == Integer.parseInt("13")) {
            originStr = "客户端";
        } else {
            originStr = "其他";
        }
        return originStr;
    }

    /**
     * True for origins 2, 3, 4 and 5, which is the same set that getClientFrom tags as import.
     */
    public boolean isFromImport() {
        return origin == Integer.parseInt(String.valueOf(ORIGIN_DATABASE_IMPORT)) ||
                origin == Integer.parseInt(String.valueOf(ORIGIN_FILE_SYSTEM_IMPORT)) ||
                origin == Integer.parseInt(String.valueOf(ORIGIN_M1)) ||
                origin == Integer.parseInt(String.valueOf(ORIGIN_MEETING_SYSTEM_IMPORT));
    }

    public boolean isFromRecord() {
        return origin == Integer.valueOf(String.valueOf(ORIGIN_APP_RECORD));
    }

    /**
     * App recordings plus the unnamed codes 14 and 15, matching the set that originFrom labels
     * "APP".
     */
    public boolean isFromRecordAndRss() {
        return origin == Integer.valueOf(String.valueOf(ORIGIN_APP_RECORD))
                || origin == Integer.valueOf("14")
                || origin == Integer.valueOf("15");
    }

    /**
     * Covers five distinct origins (A1, B1, H1, H1 Pro and M1); isFromA1 below is the same set
     * without M1.
     */
    public boolean isFromDevice() {
        return origin == Integer.parseInt(String.valueOf(ORIGIN_A1)) ||
                origin == Integer.parseInt(String.valueOf(ORIGIN_B1)) ||
                origin == Integer.parseInt(String.valueOf(ORIGIN_H1)) ||
                origin == Integer.parseInt(String.valueOf(ORIGIN_B1)) ||
                origin == Integer.parseInt(String.valueOf(ORIGIN_M1)) ||
                origin == Integer.parseInt(String.valueOf(ORIGIN_H1_Pro));
    }

    public boolean isFromA1() {
        return origin == Integer.parseInt(String.valueOf(ORIGIN_A1)) ||
                origin == Integer.parseInt(String.valueOf(ORIGIN_B1)) ||
                origin == Integer.parseInt(String.valueOf(ORIGIN_H1)) ||
                origin == Integer.parseInt(String.valueOf(ORIGIN_H1_Pro));
    }

    public boolean isFile() {
        return "file".equals(getFileType());
    }

    /**
     * A null or empty fileType also counts as audio, so records without a type take the audio
     * path.
     */
    public boolean isAudio() {
        return "audio".equals(getFileType()) || TextUtils.isEmpty(getFileType());
    }

    /**
     * 校验音频是否超过了指定时长
     *
     * @param type 1--表示音频时长不能>5小时  2--表示音频时长须小于5小时
     */
    public boolean overDuration(int type) {
        if ((getDuration() > 0) && (type == 1)) {
            return getDuration() > 300 * 60 * 1000;
        }
        if ((getDuration() > 0) && (type == 2)) {
            return getDuration() >= 300 * 60 * 1000;
        }
        return false;
    }

    /**
     * Groups origins 2, 3 and 5 as "导入", names each device, and gives "APP" for everything else,
     * including 1, 10 and codes without a constant.
     */
    public String recfrom() {
        String type = "";
        switch (origin) {
            case ORIGIN_FILE_SYSTEM_IMPORT:
            case ORIGIN_DATABASE_IMPORT:
            case ORIGIN_MEETING_SYSTEM_IMPORT:
                type = "导入";
                break;
            case ORIGIN_M1:
                type = "M1";
                break;
            case ORIGIN_A1:
                type = "A1";
                break;
            case ORIGIN_B1:
                type = "B1";
                break;
            case ORIGIN_H1:
                type = "H1";
                break;
            case ORIGIN_H1_Pro:
                type = "H1 Pro";
                break;
            case ORIGIN_IFLY_LOOP:
                type = "AIRing";
                break;
            default:
                type = "APP";
                break;
        }
        return type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_order_body() {
        return create_order_body;
    }

    public void setCreate_order_body(String create_order_body) {
        this.create_order_body = create_order_body;
    }

    public String getStartOrderTime() {
        return startOrderTime;
    }

    public void setStartOrderTime(String startOrderTime) {
        this.startOrderTime = startOrderTime;
    }

    public String getManual_transcript_tag() {
        return manual_transcript_tag;
    }

    public void setManual_transcript_tag(String manual_transcript_tag) {
        this.manual_transcript_tag = manual_transcript_tag;
    }

    public String getRecordLc() {
        return recordLc;
    }

    public void setRecordLc(String recordLc) {
        this.recordLc = recordLc;
    }

    /**
     * A null or empty source is reported as "app".
     */
    public String getFileSource() {
        if (TextUtils.isEmpty(fileSource)) {
            return "app";
        }
        return fileSource;
    }

    public void setFileSource(String fileSource) {
        this.fileSource = fileSource;
    }

    public String getFirstAudioFileId() {
        if (TextUtils.isEmpty(firstAudioFileId)) {
            return "";
        }
        return firstAudioFileId;
    }

    public void setFirstAudioFileId(String firstAudioFileId) {
        this.firstAudioFileId = firstAudioFileId;
    }

    public String getPreviewTextGenStatus() {
        if (TextUtils.isEmpty(previewTextGenStatus)) {
            return "";
        }
        return previewTextGenStatus;
    }

    public void setPreviewTextGenStatus(String status) {
        this.previewTextGenStatus = status;
    }

    public String getPreviewText() {
        return previewText;
    }

    public void setPreviewText(String previewText) {
        this.previewText = previewText;
    }

    public String getPreviewTextSource() {
        return previewTextSource;
    }

    public void setPreviewTextSource(String source) {
        this.previewTextSource = source;
    }

    public String getFolderId() {
        if (TextUtils.isEmpty(folderId)) {
            return "";
        }
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getInfographicThumbnailUrl() {
        if (TextUtils.isEmpty(infographicThumbnailUrl)) {
            return "";
        }
        return infographicThumbnailUrl;
    }

    public void setInfographicThumbnailUrl(String infographicThumbnailUrl) {
        this.infographicThumbnailUrl = infographicThumbnailUrl;
    }

    public String getMindMapThumbnailUrl() {
        if (TextUtils.isEmpty(mindMapThumbnailUrl)) {
            return "";
        }
        return mindMapThumbnailUrl;
    }

    public void setMindMapThumbnailUrl(String mindMapThumbnailUrl) {
        this.mindMapThumbnailUrl = mindMapThumbnailUrl;
    }

    /**
     * Reads the same field as isHasMindMap; both accessors are kept in sync by the single setter.
     */
    public boolean getHasMindMap() {
        return hasMindMap;
    }

    public void setHasMindMap(boolean hasMindMap) {
        this.hasMindMap = hasMindMap;
    }

    public boolean isHasMindMap() {
        return hasMindMap;
    }

    public String getHotWord() {
        return hotWord;
    }

    public void setHotWord(String hotWord) {
        this.hotWord = hotWord;
    }

    public boolean getSupportReTrans() {
        return supportReTrans;
    }

    public void setSupportReTrans(boolean supportReTrans) {
        this.supportReTrans = supportReTrans;
    }

    public boolean isSupportReTrans() {
        return supportReTrans;
    }

    /**
     * Parses chapterQuickViews when the cached list is null or empty, so a list emptied by
     * clearChapter is rebuilt on the next read. A JSONException from parseArray reaches the
     * caller.
     */
    public List<ChapterQuickView> getChapterQuickViewList() {
        if (!TextUtils.isEmpty(chapterQuickViews)) {
            if (chapterQuickViewList == null || chapterQuickViewList.isEmpty()) {
                chapterQuickViewList = JSON.parseArray(chapterQuickViews, ChapterQuickView.class);
            }
        }
        return chapterQuickViewList;
    }

    public String getChapterQuickViewCount() {
        if (TextUtils.isEmpty(chapterQuickViewCount)) {
            return "";
        }
        return chapterQuickViewCount;
    }

    public String getChapterQuickViews() {
        if (TextUtils.isEmpty(chapterQuickViews)) {
            return "";
        }
        return chapterQuickViews;
    }

    public void setChapterQuickViewCount(String chapterQuickViewCount) {
        this.chapterQuickViewCount = chapterQuickViewCount;
    }

    /**
     * An empty value clears the existing list in place instead of dropping it, and a non-empty
     * value is parsed immediately; both keep the list consistent with the string.
     */
    public void setChapterQuickViews(String chapterQuickViews) {
        this.chapterQuickViews = chapterQuickViews;
        if (TextUtils.isEmpty(chapterQuickViews)) {
            if (null != chapterQuickViewList) {
                chapterQuickViewList.clear();
            }
        } else {
            chapterQuickViewList = JSON.parseArray(chapterQuickViews, ChapterQuickView.class);
        }
    }

    /**
     * Empties only the parsed list; chapterQuickViews is untouched, so getChapterQuickViewList
     * will parse it again.
     */
    public void clearChapter() {
        if (null != chapterQuickViewList) {
            chapterQuickViewList.clear();
        }

    }

    public String getSuijiCount() {
        if (TextUtils.isEmpty(suijiCount)) {
            return "";
        }
        return suijiCount;
    }

    public void setSuijiCount(String suijiCount) {
        this.suijiCount = suijiCount;
    }

    /**
     * Parses only while the list is null. Once a list exists, even an empty one, it is returned as
     * is until setSuijiText replaces it.
     */
    public List<SuijiTextItem> getSuijiTextList() {
        if (!TextUtils.isEmpty(suijiText)) {
            if (null == suijiTextList) {
                parseSuijiTextList();
            }
        }
        return suijiTextList;
    }

    public String getSuijiText() {
        if (TextUtils.isEmpty(suijiText)) {
            return "";
        }
        return suijiText;
    }

    public void setSuijiText(String suijiText) {
        this.suijiText = suijiText;
        parseSuijiTextList();
    }

    /**
     * Empty text clears an existing list but leaves a null list null. Malformed JSON or a null
     * parse result gives an empty list, so after a non-empty string the list is never null.
     */
    private void parseSuijiTextList() {
        if (TextUtils.isEmpty(suijiText)) {
            if (null != suijiTextList) {
                suijiTextList.clear();
            }
        } else {
            try {
                suijiTextList = JSON.parseArray(suijiText, SuijiTextItem.class);
                if (null == suijiTextList) {
                    suijiTextList = new ArrayList<>();
                }
            } catch (JSONException je) {
                AppLogger.error("RecordInfo", "parse suijiText failed", je);
                suijiTextList = new ArrayList<>();
            }

        }
    }

    /**
     * Same lazy rule as the note list: parsing happens only while imageList is null.
     */
    public List<MediaItem> getImageList() {
        if (!TextUtils.isEmpty(images)) {
            if (null == imageList) {
                setImageList();
            }
        }
        return imageList;
    }

    public String getImages() {
        if (TextUtils.isEmpty(images)) {
            return "";
        }
        return images;
    }

    public void setImages(String images) {
        this.images = images;
        if (TextUtils.isEmpty(images)) {
            if (null != imageList) {
                imageList.clear();
            }
        } else {
            setImageList();
        }
    }

    /**
     * A parse failure is logged and replaced by an empty list, so a bad images string does not
     * throw to the caller.
     */
    private void setImageList() {
        try {
            imageList = JSON.parseArray(images, MediaItem.class);
            if (null == imageList) {
                imageList = new ArrayList<>();
            }
        } catch (JSONException je) {
            AppLogger.error("RecordInfo", "parse images failed", je);
            imageList = new ArrayList<>();
        }
    }

    /**
     * Parses only while keyWordList is null. Unlike images and notes, a JSONException here reaches
     * the caller.
     */
    public List<KeywordEntry> getKeywordList() {
        if (!TextUtils.isEmpty(keywords)) {
            if (null == keyWordList) {
                keyWordList = JSON.parseArray(keywords, KeywordEntry.class);
            }
        }
        return keyWordList;
    }

    public String getKeywords() {
        if (TextUtils.isEmpty(keywords)) {
            return "";
        }
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
        if (TextUtils.isEmpty(keywords)) {
            if (null != keyWordList) {
                keyWordList.clear();
            }
        } else {
            setKeyWordList();
        }
    }

    /**
     * Called by setKeywords only after its own emptiness check; this method repeats the check, so
     * an empty string leaves the list unchanged.
     */
    private void setKeyWordList() {
        if (!TextUtils.isEmpty(keywords)) {
            keyWordList = JSON.parseArray(keywords, KeywordEntry.class);
        }
    }

    /**
     * Prints the cached mExtrainfoEntity as it is, without calling getExtrainfo. It leaves out the
     * JSON content fields such as keywords, images, chapters, notes and preview text.
     */
    @Override
    public String toString() {
        return "RecordInfo{fileId='" + fileId + "', createDate=" + createDate + ", startDate=" + startDate
                + ", paidTime=" + paidTime + ", fileType='" + fileType + "', remarkName='" + remarkName + "', duration="
                + duration + ", status='" + status + "', size=" + size + ", origin=" + origin + ", transObj=" + transObj
                + ", isShowPlay=" + isShowPlay + ", webFileId='" + webFileId + "', extrainfo='" + extrainfo
                + "', path='" + path + "', orderid='" + orderid + "', mExtrainfoEntity=" + mExtrainfoEntity
                + ", userExtraInfo=" + userExtraInfo + ", cloudId='" + cloudId + "', orderId='" + orderId
                + "', userId='" + userId + "', orderState='" + orderState + "', cloudState='" + cloudState
                + "', orderType='" + orderType + "', audioNum='" + audioNum + "', isSelected=" + isSelected
                + ", synchronizeStatus=" + synchronizeStatus + ", sn='" + sn + "', a1FileName='" + a1FileName
                + "', location='" + location + "', autoTranStatus='" + autoTranStatus + "', recordLc='" + recordLc
                + "', fileSource='" + fileSource + "'}";
    }
}
