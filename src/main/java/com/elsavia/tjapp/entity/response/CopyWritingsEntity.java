/*
 * Serializable text entry: intention, title and content can be read and written, while begin,
 * create and end times, an int id and an int status can only be set.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class CopyWritingsEntity implements Serializable {

    private String intention;

    private String title;

    private String content;

    /**
     * The three time fields are strings, so they are stored exactly as given with no parsing or
     * checks.
     */
    private String beginTime;

    private String createTime;

    private String endTime;

    private int id;

    private int status;

    public String getIntention() {
        return intention;
    }

    public void setIntention(String intention) {
        this.intention = intention;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
