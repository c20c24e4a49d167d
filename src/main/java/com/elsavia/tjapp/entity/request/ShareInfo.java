/*
 * Serializable share description: title, content, target URL, host flag, share key, mid and an int
 * type can be set, and all but the share key can be read back.
 */
package com.elsavia.tjapp.entity.request;

import java.io.Serializable;

public class ShareInfo implements Serializable {

    private String title;

    private String content;

    private String targetUrl;

    /**
     * Its accessors are named getIsHost and setIsHost, so the property name derived from them is
     * isHost.
     */
    private boolean isHost;

    private String shareKey;

    private String mid;

    private int type;

    /**
     * audioname and path have getters but no setters, so they stay null unless filled from outside
     * this class's methods.
     */
    private String audioname;

    private String path;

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

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public boolean getIsHost() {
        return isHost;
    }

    public void setIsHost(boolean isHost) {
        this.isHost = isHost;
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAudioname() {
        return audioname;
    }

    public String getPath() {
        return path;
    }
}
