package com.elsavia.tjapp.audio.ai;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RefItem implements Serializable {
    private String type;
    private String content;
    private String no;
    private String imageId;
    /**
     * Gson reads either "pTime" or "ptime" into this field and writes it back as "pTime".
     */
    @SerializedName(value = "pTime", alternate = { "ptime" })
    private long pTime;

    /**
     * getPtime and getpTime read the same field, and both setters write it.
     */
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

    public void setPtime(long paramLong) {
        this.pTime = paramLong;
    }

    public void setType(String paramString) {
        this.type = paramString;
    }

    public void setContent(String paramString) {
        this.content = paramString;
    }

    public void setImageId(String paramString) {
        this.imageId = paramString;
    }

    public void setNo(String paramString) {
        this.no = paramString;
    }

    public void setpTime(long paramLong) {
        this.pTime = paramLong;
    }

    /**
     * Exact, case-sensitive match; null or another type makes both checks false.
     */
    public boolean isImageType() {
        return "image".equals(this.type);
    }

    public boolean isTextType() {
        return "text".equals(this.type);
    }
}
