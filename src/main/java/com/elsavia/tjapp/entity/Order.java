/*
 * Holds one order's data as plain fields, plus three methods that derive values from audioFrom.
 * getOrigin maps the audioFrom text to a numeric origin code. originFrom calls getOrigin and turns
 * that code into a display label. isFromDevice checks audioFrom against a fixed set of device
 * codes. None of these methods store anything, so each result follows the current audioFrom.
 * toString reports only part of the fields.
 */
package com.elsavia.tjapp.entity;

import app.editor.ChapterQuickView;
import app.editor.KeywordEntry;
import app.editor.MediaItem;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {

    private String fileSource;
    private String orderId;
    private int orderStatus;
    private String orderName;
    private String folderId;
    private long createTime;
    private long updateTime;
    private int orderType;
    private int orderFrom;
    /**
     * firstAudioDuration has two setters further down, one taking a long and one taking an int.
     */
    private long firstAudioDuration;
    private long firstAudioId;
    private String firstAudioFileId;
    private String firstAudioName;
    private int audioNums;
    private String audioFrom;
    private String payPrice;
    /**
     * refundStatus starts as an empty string rather than null, so getRefundStatus on a fresh Order
     * returns a non-null value; the setter can still store null.
     */
    private String refundStatus = "";
    //是否显示
    private boolean show;

    private String corpName;

    private boolean supportReTrans;

    /**
     * hasMindMap is returned by both getHasMindMap and isHasMindMap, which give the same value.
     */
    private boolean hasMindMap;

    private List<KeywordEntry> keywords;

    private String previewText;

    private String previewTextSource;

    private String previewTextGenStatus;

    private List<ChapterQuickView> chapterQuickViews;

    /**
     * chapterQuickViewCount and suijiCount are Strings kept apart from the chapterQuickViews and
     * suijiText lists; nothing here keeps a count in step with its list's size.
     */
    private String chapterQuickViewCount;

    private String recordLc;

    private List<SuijiTextItem> suijiText;

    private String suijiCount;

    private List<MediaItem> images;

    private String infographicThumbnailUrl;

    private String mindMapThumbnailUrl;

    public String getAudioFrom() {
        return audioFrom;
    }

    public int getAudioNums() {
        return audioNums;
    }

    public String getChapterQuickViewCount() {
        return chapterQuickViewCount;
    }

    public List<ChapterQuickView> getChapterQuickViews() {
        return chapterQuickViews;
    }

    public String getCorpName() {
        return corpName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFileSource() {
        return fileSource;
    }

    public long getFirstAudioDuration() {
        return firstAudioDuration;
    }

    public String getFirstAudioFileId() {
        return firstAudioFileId;
    }

    public long getFirstAudioId() {
        return firstAudioId;
    }

    public String getFirstAudioName() {
        return firstAudioName;
    }

    public String getFolderId() {
        return folderId;
    }

    public boolean getHasMindMap() {
        return hasMindMap;
    }

    public List<MediaItem> getImages() {
        return images;
    }

    public String getInfographicThumbnailUrl() {
        return infographicThumbnailUrl;
    }

    public List<KeywordEntry> getKeywords() {
        return keywords;
    }

    public String getMindMapThumbnailUrl() {
        return mindMapThumbnailUrl;
    }

    public int getOrderFrom() {
        return orderFrom;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderName() {
        return orderName;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getOrderType() {
        return orderType;
    }


    /**
     * Maps audioFrom to an origin code by exact, case-sensitive match through a String switch.
     * null and any text not listed give 0, and several spellings share one code. Examples: "APP"
     * and "APP_RECORD" both give 1, "APP_IMPORT" gives 2, "Web" and "网站" both give 10, "PC客户端"
     * gives 13, and lower-case "app" gives 0.
     */
    public int getOrigin() {
        // The null check must come first, because switching on a null String throws
        // NullPointerException.
        if (audioFrom == null) {
            return 0;
        }
        switch (audioFrom) {
            case "M1":
            case "M设备":
                return 4;
            case "APP":
                return 1;
            case "APP_IMPORT":
                return 2;
            case "APP_RECORD":
                return 1;
            case "A1":
                return 6;
            case "B1":
                return 7;
            case "H1":
                return 8;
            case "H1 Pro":
                return 9;
            case "小程序":
                return 11;
            case "Web":
            case "网站":
                return 10;
            case "客户端":
                return 12;
            case "PC客户端":
                return 13;
            case "PODCAST_LINK":
                return 14;
            case "SHARE_SAVE":
                return 15;
            case "AIRing":
                return 16;

            // A new source needs a case here, plus a branch in originFrom if it should get its own
            // label; otherwise it falls to 0 and originFrom returns "其他".
            default:
                return 0;
        }
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getPreviewText() {
        return previewText;
    }

    public String getPreviewTextGenStatus() {
        return previewTextGenStatus;
    }

    public String getPreviewTextSource() {
        return previewTextSource;
    }

    public String getRecordLc() {
        return recordLc;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public String getSuijiCount() {
        return suijiCount;
    }

    public List<SuijiTextItem> getSuijiText() {
        return suijiText;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Checks audioFrom directly rather than through getOrigin, so the two must be updated
     * separately when a code is added. Matching is exact and case-sensitive, and null returns
     * false.
     */
    public boolean isFromDevice() {
        if (audioFrom == null) {
            return false;
        }
        return audioFrom.equals("M1")
                || audioFrom.equals("A1")
                || audioFrom.equals("B1")
                || audioFrom.equals("H1")
                || audioFrom.equals("H1 Pro");
    }

    public boolean isHasMindMap() {
        return hasMindMap;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isSupportReTrans() {
        return supportReTrans;
    }

    /**
     * Turns the code from getOrigin into a label, calling getOrigin again for each comparison;
     * Integer.parseInt on each literal just yields that number. Traces: "M1" gives 4 and returns
     * "M设备". "APP_IMPORT" gives 2 and returns "导入". "SHARE_SAVE" gives 15 and returns "APP".
     * "PC客户端" gives 13 and returns "客户端". null gives 0 and, like code 16, falls through to "其他".
     */
    public String originFrom() {
        if (getOrigin() == Integer.parseInt("4")) {//设备
            return "M设备";
        } else if (getOrigin() == Integer.parseInt("6")) {//A设备
            return "A1";
        } else if (getOrigin() == Integer.parseInt("7")) {//B设备
            return "B1";
        } else if (getOrigin() == Integer.parseInt("8")) {//H设备
            return "H1";
        } else if (getOrigin() == Integer.parseInt("9")) {//H设备
            return "H1 Pro";
        } else if (getOrigin() == Integer.parseInt("3") ||
                getOrigin() == Integer.parseInt("2")) {
            return "导入";
        } else if (getOrigin() == Integer.parseInt("1") || // APP录音
                getOrigin() == Integer.parseInt("14") // PodCast Link 上传
                || getOrigin() == Integer.parseInt("15") // Share Save 上传
        ) {
            return "APP";
        } else if (getOrigin() == Integer.parseInt("10")) {
            return "网站";
        } else if (getOrigin() == Integer.parseInt("11")) {
            return "小程序";
        } else if (getOrigin() == Integer.parseInt("12") || getOrigin() == Integer.parseInt("13")) {
            // Codes 12 and 13 share one label, so the two client sources can't be told apart from
            // this result.
            return "客户端";
        } else {
            return "其他";
        }
    }

    public void setAudioFrom(String audioFrom) {
        this.audioFrom = audioFrom;
    }

    public void setAudioNums(int audioNums) {
        this.audioNums = audioNums;
    }

    public void setChapterQuickViewCount(String chapterQuickViewCount) {
        this.chapterQuickViewCount = chapterQuickViewCount;
    }

    public void setChapterQuickViews(List<ChapterQuickView> chapterQuickViews) {
        this.chapterQuickViews = chapterQuickViews;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFileSource(String fileSource) {
        this.fileSource = fileSource;
    }

    public void setFirstAudioDuration(long firstAudioDuration) {
        this.firstAudioDuration = firstAudioDuration;
    }

    public void setFirstAudioFileId(String firstAudioFileId) {
        this.firstAudioFileId = firstAudioFileId;
    }

    public void setFirstAudioId(long firstAudioId) {
        this.firstAudioId = firstAudioId;
    }

    public void setFirstAudioName(String firstAudioName) {
        this.firstAudioName = firstAudioName;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setHasMindMap(boolean hasMindMap) {
        this.hasMindMap = hasMindMap;
    }

    public void setImages(List<MediaItem> images) {
        this.images = images;
    }

    public void setInfographicThumbnailUrl(String infographicThumbnailUrl) {
        this.infographicThumbnailUrl = infographicThumbnailUrl;
    }

    public void setKeywords(List<KeywordEntry> keywords) {
        this.keywords = keywords;
    }

    public void setMindMapThumbnailUrl(String mindMapThumbnailUrl) {
        this.mindMapThumbnailUrl = mindMapThumbnailUrl;
    }

    public void setOrderFrom(int orderFrom) {
        this.orderFrom = orderFrom;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public void setPreviewText(String previewText) {
        this.previewText = previewText;
    }

    public void setPreviewTextGenStatus(String previewTextGenStatus) {
        this.previewTextGenStatus = previewTextGenStatus;
    }

    public void setPreviewTextSource(String previewTextSource) {
        this.previewTextSource = previewTextSource;
    }

    public void setRecordLc(String recordLc) {
        this.recordLc = recordLc;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setSuijiCount(String suijiCount) {
        this.suijiCount = suijiCount;
    }

    public void setSuijiText(List<SuijiTextItem> suijiText) {
        this.suijiText = suijiText;
    }

    public void setSupportReTrans(boolean supportReTrans) {
        this.supportReTrans = supportReTrans;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Lists the fields from orderId through keywords only. fileSource, folderId and every field
     * declared after keywords, such as previewText and images, are left out, so a new field
     * appears here only if it is added by hand. keywords is rendered through the list's own
     * toString.
     */
    @Override
    public String toString() {
        return "Order{" +
                "orderId='" + orderId + '\'' +
                ", orderStatus=" + orderStatus +
                ", orderName='" + orderName + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", orderType=" + orderType +
                ", orderFrom=" + orderFrom +
                ", firstAudioDuration=" + firstAudioDuration +
                ", firstAudioId=" + firstAudioId +
                ", firstAudioFileId='" + firstAudioFileId + '\'' +
                ", firstAudioName='" + firstAudioName + '\'' +
                ", audioNums=" + audioNums +
                ", audioFrom='" + audioFrom + '\'' +
                ", payPrice='" + payPrice + '\'' +
                ", refundStatus='" + refundStatus + '\'' +
                ", show=" + show +
                ", corpName='" + corpName + '\'' +
                ", supportReTrans=" + supportReTrans +
                ", hasMindMap=" + hasMindMap +
                ", keywords=" + keywords +
                '}';
    }

    /**
     * This overload takes an int: Java picks it for an int argument and the long version for a
     * long one. Both store into the same long field, and widening the int loses nothing.
     */
    public void setFirstAudioDuration(int audioOrigin) {
        this.firstAudioDuration = audioOrigin;
    }
}
