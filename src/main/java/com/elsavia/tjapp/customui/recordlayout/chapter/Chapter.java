/*
 * Serializable holder for one chapter of a summary result. Title, pg, pd and content come back in
 * a ChapterResponse, while isOpend and contentHeight carry view state for showing the chapter.
 * ChapterManager parses pg as a number to log when the chapter starts.
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

import java.io.Serializable;

public class Chapter implements Serializable {
    private String title;
    private String pg;

    private String pd;

    /**
     * Volatile, so a change made on one thread is seen by readers on other threads.
     */
    private volatile boolean isOpend;

    public boolean isOpend() {
        return isOpend;
    }

    public void setOpend(boolean opend) {
        isOpend = opend;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    private int contentHeight;

    private String chapterContent;

    public String getTitle() {
        return title;
    }

    public String getChapterContent() {
        return chapterContent;
    }

    public void setChapterContent(String chapterContent) {
        this.chapterContent = chapterContent;
    }

    public String getPd() {
        return pd;
    }

    public String getPg() {
        return pg;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
