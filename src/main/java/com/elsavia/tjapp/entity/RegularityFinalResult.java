/*
 * Describes a finished transcript record: audio name, language and source codes, text counts, save
 * time, result type and the transcript text itself. Most fields are typed. Four are declared as
 * Object, so their runtime type depends on whatever produced the instance, and readers must check
 * or cast before use.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class RegularityFinalResult implements Serializable {

    private String audioName;
    private int languageType;
    private int orderFrom;
    /**
     * Text counts are held as Strings rather than numbers, so any arithmetic on them needs parsing
     * first.
     */
    private String originalTextDeletedNum;
    private String originalTextNum;
    /**
     * A long, unlike the int timestamps used in RegularityResult.RolesDTO; this class does not fix
     * the unit.
     */
    private long saveTime;
    /**
     * transcriptLanguage is kept apart from languageType, and nothing here links the two codes.
     */
    private int transcriptLanguage;
    private String transcriptResult;
    private int type;

    /**
     * Setters for these four accept any object, so no type is enforced; callers should test with
     * instanceof before casting. Java serialization of this class throws if one of them holds an
     * object that is not Serializable.
     */
    private Object version;
    private Object isFilterModalParticle;
    private Object transcriptResultRoles;
    private Object translateLanguage;

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public Object getIsFilterModalParticle() {
        return isFilterModalParticle;
    }

    public void setIsFilterModalParticle(Object isFilterModalParticle) {
        this.isFilterModalParticle = isFilterModalParticle;
    }

    public int getLanguageType() {
        return languageType;
    }

    public void setLanguageType(int languageType) {
        this.languageType = languageType;
    }

    public int getOrderFrom() {
        return orderFrom;
    }

    public void setOrderFrom(int orderFrom) {
        this.orderFrom = orderFrom;
    }

    public String getOriginalTextDeletedNum() {
        return originalTextDeletedNum;
    }

    public void setOriginalTextDeletedNum(String originalTextDeletedNum) {
        this.originalTextDeletedNum = originalTextDeletedNum;
    }

    public String getOriginalTextNum() {
        return originalTextNum;
    }

    public void setOriginalTextNum(String originalTextNum) {
        this.originalTextNum = originalTextNum;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public int getTranscriptLanguage() {
        return transcriptLanguage;
    }

    public void setTranscriptLanguage(int transcriptLanguage) {
        this.transcriptLanguage = transcriptLanguage;
    }

    public String getTranscriptResult() {
        return transcriptResult;
    }

    public void setTranscriptResult(String transcriptResult) {
        this.transcriptResult = transcriptResult;
    }

    public Object getTranscriptResultRoles() {
        return transcriptResultRoles;
    }

    public void setTranscriptResultRoles(Object transcriptResultRoles) {
        this.transcriptResultRoles = transcriptResultRoles;
    }

    public Object getTranslateLanguage() {
        return translateLanguage;
    }

    public void setTranslateLanguage(Object translateLanguage) {
        this.translateLanguage = translateLanguage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getVersion() {
        return version;
    }

    public void setVersion(Object version) {
        this.version = version;
    }

}
