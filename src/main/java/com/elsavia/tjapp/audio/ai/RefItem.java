/*
 * Serializable reference attached to a result item, holding a text or image entry with its number,
 * image ID and a time point. Gson reads the time from either the JSON key "pTime" or "ptime" and
 * writes it as "pTime". Two differently cased getter and setter pairs read and write the same
 * pTime field.
 */
package com.elsavia.tjapp.audio.ai;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RefItem implements Serializable {
    private String type;
    private String content;
    private String no;
    private String imageId;
    @SerializedName(value = "pTime", alternate = { "ptime" })
    private long pTime;

    public long getPtime() {
        return this.pTime;
    }

    public String getType() {
        return this.type;
    }

    public String getContent() {
        return this.content;
    }

    public String getImageId() {
        return this.imageId;
    }

    public String getNo() {
        return this.no;
    }

    public long getpTime() {
        return this.pTime;
    }

    public void setPtime(long pTime) {
        this.pTime = pTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setpTime(long pTime) {
        this.pTime = pTime;
    }

    /**
     * Like the content item check, this is an exact, case-sensitive match, and a null type is
     * neither image nor text.
     */
    public boolean isImageType() {
        return "image".equals(this.type);
    }

    public boolean isTextType() {
        return "text".equals(this.type);
    }
}
