/*
 * Two independent boolean permissions, both false until set. TransStatu holds the same kind of
 * values as strings instead.
 */
package com.elsavia.tjapp.bl.lone.entity;

public class MTstatusEntity {

    private boolean allowTranscribe;
    private boolean allowTranslate;

    public boolean isAllowTranscribe() {
        return allowTranscribe;
    }

    public void setAllowTranscribe(boolean allowTranscribe) {
        this.allowTranscribe = allowTranscribe;
    }

    public boolean isAllowTranslate() {
        return allowTranslate;
    }

    public void setAllowTranslate(boolean allowTranslate) {
        this.allowTranslate = allowTranslate;
    }
}
