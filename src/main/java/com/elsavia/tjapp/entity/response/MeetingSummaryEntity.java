/*
 * Plain response holder that adds a recording address and a summary address to the status fields
 * inherited from BaseEntity; both are null until set.
 */
package com.elsavia.tjapp.entity.response;

/**
 * 会议摘要
 */
public class MeetingSummaryEntity extends BaseEntity {

    private String recordUrl;//会议录音地址

    private String summaryUrl;//会议摘要地址

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public String getSummaryUrl() {
        return summaryUrl;
    }

    public void setSummaryUrl(String summaryUrl) {
        this.summaryUrl = summaryUrl;
    }
}
