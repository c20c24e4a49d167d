/*
 * Holds two string values, CompleteUserInfo and ShareApp.
 */
package com.elsavia.tjapp.entity.response;

public class QueryParticipateActivityInfoEntity extends BaseEntity {
    /**
     * Field names start with capitals, so a deserializer matching by field name needs keys spelled
     * that way; setters assign without this because parameter names differ in case.
     */
    private String CompleteUserInfo;
    private String ShareApp;

    public String getCompleteUserInfo() {
        return CompleteUserInfo;
    }

    public void setCompleteUserInfo(String completeUserInfo) {
        CompleteUserInfo = completeUserInfo;
    }

    public String getShareApp() {
        return ShareApp;
    }

    public void setShareApp(String shareApp) {
        ShareApp = shareApp;
    }
}
