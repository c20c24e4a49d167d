/*
 * One text entry: content text and a long ptime value, each with a getter and setter.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class SuijiTextItem implements Serializable {

    private String content;
    private long ptime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getPtime() {
        return ptime;
    }

    public void setPtime(long ptime) {
        this.ptime = ptime;
    }
}
