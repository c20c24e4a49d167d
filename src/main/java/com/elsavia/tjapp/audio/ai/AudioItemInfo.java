/*
 * Describes one audio entry for display. Author, title, cover, readiness and duration are fixed by
 * the constructor, while summary, url and position can be set later.
 */
package com.elsavia.tjapp.audio.ai;

public class AudioItemInfo {
    private String title;
    private String summary;
    private String cover;
    private String url;
    private String author;
    private long position;
    private long duration;
    private boolean ready;

    /**
     * Summary and url start null and position starts at 0 until their setters are called.
     */
    public AudioItemInfo(String author, String title, String cover, boolean ready, long duration) {
        this.author = author;
        this.title = title;
        this.cover = cover;
        this.ready = ready;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }

    public String getAuthor() {
        return author;
    }

    public long getPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isReady() {
        return ready;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPosition(long position) {
        this.position = position;
    }
}
