/*
 * Carries one periodic report item: text such as headline, body and mood, a creation time, status
 * strings, and nested lists of covered dates and report modules. Every member is a plain getter or
 * setter over one field with no checks, defaults or conversions, so any field stays null until
 * set. The list getters return the stored list itself and the list setters keep the caller's list,
 * so a change made through either side shows up in this object.
 */
package com.elsavia.tjapp.entity.echo.api;

import java.io.Serializable;
import java.util.List;

/**
 * Period report item.
 */
public class PeriodicReportDto implements Serializable {
    private String body;
    private List<CoveredDateDto> coveredDates;
    /**
     * Boxed Long, so a missing value stays null rather than 0, and unboxing the result of
     * getCreateTime without a null check throws NullPointerException.
     */
    private Long createTime;
    private String date;
    private String headline;
    /**
     * Each module keeps its items as raw Gson JSON elements, so this list holds no typed item
     * objects.
     */
    private List<ReportModuleDto> modules;
    private String mood;
    /**
     * pullStatus, readStatus and taskStatus are free-form strings here; no allowed values are
     * enforced by this class.
     */
    private String pullStatus;
    private String readStatus;
    /**
     * Two separate display strings are kept for the date, one named for the detail view and one
     * for the list view, and neither is derived from date here.
     */
    private String reportDateDetailDisplay;
    private String reportDateListDisplay;
    private String taskId;
    private String taskStatus;
    private String type;

    public String getBody() {
        return body;
    }

    public List<CoveredDateDto> getCoveredDates() {
        return coveredDates;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getDate() {
        return date;
    }

    public String getHeadline() {
        return headline;
    }

    public List<ReportModuleDto> getModules() {
        return modules;
    }

    public String getMood() {
        return mood;
    }

    public String getPullStatus() {
        return pullStatus;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public String getReportDateDetailDisplay() {
        return reportDateDetailDisplay;
    }

    public String getReportDateListDisplay() {
        return reportDateListDisplay;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public String getType() {
        return type;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCoveredDates(List<CoveredDateDto> coveredDates) {
        this.coveredDates = coveredDates;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setModules(List<ReportModuleDto> modules) {
        this.modules = modules;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public void setPullStatus(String pullStatus) {
        this.pullStatus = pullStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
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
