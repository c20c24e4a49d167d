/*
 * Serializable note with an rttId, an integer ptime and text content; Gson's SerializedName fixes
 * each field's JSON key.
 */
package com.elsavia.tjapp.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InsightNoteDTO implements Serializable {
    /**
     * Fixed, so serialized notes stay readable across compatible changes to the class.
     */
    private static final long serialVersionUID = -2877833521111013066L;
    @SerializedName("rttId")
    private String rttId;
    @SerializedName("ptime")
    private int ptime;
    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }

    public int getPtime() {
        return ptime;
    }

    public String getRttId() {
        return rttId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPtime(int ptime) {
        this.ptime = ptime;
    }

    public void setRttId(String rttId) {
        this.rttId = rttId;
    }
}
