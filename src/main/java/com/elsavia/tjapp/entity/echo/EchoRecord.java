/*
 * Holds one locally stored record row. It carries a database id, a lookup key and account scope, a
 * task id and type, read, pull and task status strings, the raw JSON, a consumed-prompt flag,
 * local pull and update times, ready-made date text for list and detail pages, and headline, body
 * and mood content. There is no logic. A record is filled either through the no-argument
 * constructor and setters or through the all-field constructor, and each getter returns its field
 * unchanged. Values such as the covered date range are kept as strings or JSON text, and none is
 * parsed here.
 */
package com.elsavia.tjapp.entity.echo;

import java.io.Serializable;

/**
 * 数据库记录表
 */
public class EchoRecord implements Serializable {
    /**
     * A fixed version id stops Java serialization from deriving one from the class shape. Adding a
     * field keeps it, so older serialized copies still load with the new field at its default.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 数据库ID
     */
    private Long id;

    /**
     * 记录在本地库中的定位键
     */
    private String recordKey;

    /**
     * 账号维度标识
     */
    private String accountScope;

    /**
     * 任务ID
     */
    private String taskId;

    /**
     * 类型
     */
    private String type;

    /**
     * 覆盖的日期范围
     */
    private String coveredDatesJson;

    /**
     * 阅读态
     */
    private String readStatus;

    /**
     * 拉取状态
     */
    private String pullStatus;

    /**
     * 原始JSON
     */
    private String rawJson;

    /**
     * 列表提示是否已消费
     */
    private boolean localPromptConsumed;

    /**
     * 本地拉取时间
     */
    private Long localPulledAt;

    /**
     * 本地更新时间戳
     */
    private Long localUpdatedAt;

    /**
     * 是否已删除
     */
    private boolean deleted;

    /**
     * 列表页时间展示文案
     */
    private String reportDateListDisplay;

    /**
     * 详情页时间展示文案
     */
    private String reportDateDetailDisplay;

    /**
     * 任务状态字符串
     */
    private String taskStatus;

    /**
     * 创建时间
     */
    private Long createTime;

    /**
     * 日期字符串
     */
    private String date;

    /**
     * 标题
     */
    private String headline;

    /**
     * 内容
     */
    private String body;

    /**
     * 情绪值
     */
    private String mood;

    /**
     * Leaves every object field null and both booleans false until setters fill them.
     */
    public EchoRecord() {
    }

    /**
     * Sets all 21 fields in declaration order. Fifteen parameters are String and four are Long, so
     * two swapped arguments of the same type still compile; match the order exactly.
     */
    public EchoRecord(Long id, String recordKey, String accountScope, String taskId, String type, String coveredDatesJson, String readStatus, String pullStatus, String rawJson, boolean localPromptConsumed, Long localPulledAt, Long localUpdatedAt, boolean deleted, String reportDateListDisplay, String reportDateDetailDisplay, String taskStatus, Long createTime, String date, String headline, String body, String mood) {
        this.id = id;
        this.recordKey = recordKey;
        this.accountScope = accountScope;
        this.taskId = taskId;
        this.type = type;
        this.coveredDatesJson = coveredDatesJson;
        this.readStatus = readStatus;
        this.pullStatus = pullStatus;
        this.rawJson = rawJson;
        this.localPromptConsumed = localPromptConsumed;
        this.localPulledAt = localPulledAt;
        this.localUpdatedAt = localUpdatedAt;
        this.deleted = deleted;
        this.reportDateListDisplay = reportDateListDisplay;
        this.reportDateDetailDisplay = reportDateDetailDisplay;
        this.taskStatus = taskStatus;
        this.createTime = createTime;
        this.date = date;
        this.headline = headline;
        this.body = body;
        this.mood = mood;
    }

    public String getAccountScope() {
        return this.accountScope;
    }

    public String getBody() {
        return this.body;
    }

    /**
     * Returns the covered date range as stored JSON text, neither parsed nor checked.
     */
    public String getCoveredDatesJson() {
        return this.coveredDatesJson;
    }

    /**
     * Can return null, since createTime is a boxed Long. Unboxing it into a long without a check
     * throws NullPointerException.
     */
    public Long getCreateTime() {
        return this.createTime;
    }

    public String getDate() {
        return this.date;
    }

    /**
     * A boolean read with a get prefix instead of is, the same form getLocalPromptConsumed uses.
     */
    public boolean getDeleted() {
        return this.deleted;
    }

    public String getHeadline() {
        return this.headline;
    }

    /**
     * Null until an id is given through setId or the full constructor.
     */
    public Long getId() {
        return this.id;
    }

    public boolean getLocalPromptConsumed() {
        return this.localPromptConsumed;
    }

    /**
     * Null when no pull time has been stored; unboxing it unchecked throws.
     */
    public Long getLocalPulledAt() {
        return this.localPulledAt;
    }

    public Long getLocalUpdatedAt() {
        return this.localUpdatedAt;
    }

    public String getMood() {
        return this.mood;
    }

    public String getPullStatus() {
        return this.pullStatus;
    }

    /**
     * Returns the stored JSON text unchanged. Nothing here keeps it in step with the parsed fields
     * such as headline or body.
     */
    public String getRawJson() {
        return this.rawJson;
    }

    public String getReadStatus() {
        return this.readStatus;
    }

    public String getRecordKey() {
        return this.recordKey;
    }

    /**
     * Detail-page date text is stored ready to show and is not derived from date or createTime
     * here.
     */
    public String getReportDateDetailDisplay() {
        return this.reportDateDetailDisplay;
    }

    /**
     * List-page date text is stored separately from the detail text, so each must be set on its
     * own.
     */
    public String getReportDateListDisplay() {
        return this.reportDateListDisplay;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public String getTaskStatus() {
        return this.taskStatus;
    }

    public String getType() {
        return this.type;
    }

    public void setAccountScope(String accountScope) {
        this.accountScope = accountScope;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCoveredDatesJson(String coveredDatesJson) {
        this.coveredDatesJson = coveredDatesJson;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Only flips the flag; the record stays in this object, and its other fields are untouched.
     */
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Stores whether the list prompt was consumed. A new record starts at false.
     */
    public void setLocalPromptConsumed(boolean localPromptConsumed) {
        this.localPromptConsumed = localPromptConsumed;
    }

    public void setLocalPulledAt(Long localPulledAt) {
        this.localPulledAt = localPulledAt;
    }

    public void setLocalUpdatedAt(Long localUpdatedAt) {
        this.localUpdatedAt = localUpdatedAt;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public void setPullStatus(String pullStatus) {
        this.pullStatus = pullStatus;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public void setRecordKey(String recordKey) {
        this.recordKey = recordKey;
    }

    public void setReportDateDetailDisplay(String reportDateDetailDisplay) {
        this.reportDateDetailDisplay = reportDateDetailDisplay;
    }

    public void setReportDateListDisplay(String reportDateListDisplay) {
        this.reportDateListDisplay = reportDateListDisplay;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setType(String type) {
        this.type = type;
    }
}
