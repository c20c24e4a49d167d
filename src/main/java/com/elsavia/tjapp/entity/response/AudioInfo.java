/*
 * Describes one audio inside an order: ids, title, timing, price and the status strings for
 * conversion, estimate and transcript, plus options for speaker separation, timestamps and
 * translation. Most string fields start empty, so their getters return non-null unless a setter
 * passes null. audioDurationMs, shareSaveConfig, recordLc, translateInfos and result have no
 * initializer and start null. getAudioPriceDesc turns the raw price into display text.
 */
package com.elsavia.tjapp.entity.response;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.system.StringUtils2;

import app.editor.TranslateState2;

import java.io.Serializable;
import java.util.List;

/**
 * 订单语音实体类.
 */
public class AudioInfo implements Serializable {

    private String audiodesc = "";
    private String audioid = "";
    private String audioname = "";
    private String audiotime = "";
    private String audiotitle = "";
    private String convertstatus = "";
    private String estimateresult = "";
    private String estimatestatus = "";
    private String transcriptstatus = "";
    private String audioprice = "";
    private String fileId = "";
    /**
     * Unlike most fields here it has no initializer, so it stays null until setAudioDurationMs is
     * called.
     */
    private String audioDurationMs;
    private String orderAudioFrom = "";
    /**
     * 是否打开角色分离
     */
    private boolean isOpenSpeaker;
    /**
     * 是否打开时间戳
     */
    private boolean isOpenTimeStamp;

    private String audioFrom = "";
    /**
     * 是否打开翻译
     */
    private int openTranslate;
    private String shareSaveConfig;

    private String recordLc;


    public String getShareSaveConfig() {
        return shareSaveConfig;
    }

    public void setShareSaveConfig(String shareSaveConfig) {
        this.shareSaveConfig = shareSaveConfig;
    }

    public String getRecordLc() {
        return recordLc;
    }

    public void setRecordLc(String recordLc) {
        this.recordLc = recordLc;
    }

    public List<TranslateState2> getTranslateInfos() {
        return translateInfos;
    }

    public void setTranslateInfos(List<TranslateState2> translateInfos) {
        this.translateInfos = translateInfos;
    }

    /**
     * Declared below its accessors; it starts null, so callers must check before iterating.
     */
    private List<TranslateState2> translateInfos;

    public String getAudioFrom() {
        return audioFrom;
    }

    public void setAudioFrom(String audioFrom) {
        this.audioFrom = audioFrom;
    }

    public int getOpenTranslate() {
        return openTranslate;
    }

    public void setOpenTranslate(int openTranslate) {
        this.openTranslate = openTranslate;
    }

    public String getOrderAudioFrom() {
        return orderAudioFrom;
    }

    public void setOrderAudioFrom(String orderAudioFrom) {
        this.orderAudioFrom = orderAudioFrom;
    }

    public boolean isOpenTimeStamp() {
        return isOpenTimeStamp;
    }

    public void setOpenTimeStamp(boolean openTimeStamp) {
        isOpenTimeStamp = openTimeStamp;
    }

    public boolean isOpenSpeaker() {
        return isOpenSpeaker;
    }

    public void setOpenSpeaker(boolean openSpeaker) {
        isOpenSpeaker = openSpeaker;
    }

    public EstimateResult getResult() {
        return result;
    }

    public void setResult(EstimateResult result) {
        this.result = result;
    }

    /**
     * Estimate details as an object, kept apart from the estimateresult string.
     */
    private EstimateResult result = null;

    public String getAudioDurationMs() {
        return audioDurationMs;
    }

    public void setAudioDurationMs(String audioDurationMs) {
        this.audioDurationMs = audioDurationMs;
    }

    public String getAudiodesc() {
        return audiodesc;
    }

    public String getAudioid() {
        return audioid;
    }

    public String getAudioname() {
        return audioname;
    }

    /**
     * If the price is not blank it is formatted into the home_item_money string resource, for
     * example "12.5" goes in as the argument; if StringUtils2.isBlank reports it blank, such as ""
     * from the default, the fixed text "--" is returned.
     */
    public String getAudioPriceDesc() {
        String price = audioprice;
        if (!StringUtils2.isBlank(price)) {
            return StringUtils2.getFormattedString(R.string.home_item_money, price);
        } else {
            return "--";
        }
    }

    /**
     * Returns the raw price string without formatting, unlike getAudioPriceDesc.
     */
    public String getAudioprice() {
        return audioprice;
    }

    public String getAudiotime() {
        return audiotime;
    }

    public String getAudiotitle() {
        return audiotitle;
    }

    public String getConvertstatus() {
        return convertstatus;
    }

    public String getEstimateresult() {
        return estimateresult;
    }

    public String getEstimatestatus() {
        return estimatestatus;
    }

    public String getFileId() {
        return fileId;
    }

    public String getTranscriptstatus() {
        return transcriptstatus;
    }

    public void setAudiodesc(String audiodesc) {
        this.audiodesc = audiodesc;
    }

    public void setAudioid(String audioid) {
        this.audioid = audioid;
    }

    public void setAudioname(String audioname) {
        this.audioname = audioname;
    }

    public void setAudioprice(String audioprice) {
        this.audioprice = audioprice;
    }

    public void setAudiotime(String audiotime) {
        this.audiotime = audiotime;
    }

    public void setAudiotitle(String audiotitle) {
        this.audiotitle = audiotitle;
    }

    public void setConvertstatus(String convertstatus) {
        this.convertstatus = convertstatus;
    }

    public void setEstimateresult(String estimateresult) {
        this.estimateresult = estimateresult;
    }

    public void setEstimatestatus(String estimatestatus) {
        this.estimatestatus = estimatestatus;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setTranscriptstatus(String transcriptstatus) {
        this.transcriptstatus = transcriptstatus;
    }

}
