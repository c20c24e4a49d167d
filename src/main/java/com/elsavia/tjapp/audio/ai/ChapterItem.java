/*
 * Holds one serializable chapter: its title, content text, the long values pd and pg, an int type,
 * a stored content height and an opened flag. Accessors store and return values without checking
 * them.
 */
package com.elsavia.tjapp.audio.ai;

import java.io.Serializable;

public class ChapterItem implements Serializable {
    /**
     * 章节标题
     */
    private String title;
    private long pd;
    private long pg;

    private String chapterContent;

    /**
     * 内容高度
     */
    private int contentHeight;
    private int type;

    /**
     * Volatile, so a value written on one thread is seen by reads on other threads without
     * locking.
     */
    private volatile boolean isOpend;

    public String getChapterContent() {
        return chapterContent;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public long getPd() {
        return pd;
    }

    public long getPg() {
        return pg;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isOpend() {
        return isOpend;
    }

    public void setChapterContent(String chapterContent) {
        this.chapterContent = chapterContent;
    }

    /**
     * Only stores the given height; nothing here measures the content.
     */
    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    public void setOpend(boolean opend) {
        isOpend = opend;
    }

    public void setPd(long pd) {
        this.pd = pd;
    }

    public void setPg(long pg) {
        this.pg = pg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
