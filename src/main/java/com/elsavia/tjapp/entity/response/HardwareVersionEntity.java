/*
 * Result of a hardware version check: the latest version and its notes, its size, two download
 * URLs, an MD5 string, an update marker and a message. Every value is a String, stored and
 * returned with no parsing or checks.
 */
package com.elsavia.tjapp.entity.response;

public class HardwareVersionEntity extends BaseEntity{
    private String latestVersion;
    private String latestVersionInfo;
    /**
     * Size is text, so any arithmetic on it needs parsing by the caller.
     */
    private String size;
    private String latestVersionUrl;
    private String fixVersionUrl;
    /**
     * Stored only; nothing in this class checks it against downloaded data.
     */
    private String md5;
    /**
     * The update marker is a String, not a boolean, so its values are compared as text.
     */
    private String update;
    private String message;

    public String getFixVersionUrl() {
        return fixVersionUrl;
    }

    public void setFixVersionUrl(String fixVersionUrl) {
        this.fixVersionUrl = fixVersionUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getLatestVersionUrl() {
        return latestVersionUrl;
    }

    public void setLatestVersionUrl(String latestVersionUrl) {
        this.latestVersionUrl = latestVersionUrl;
    }

    public String getLatestVersionInfo() {
        return latestVersionInfo;
    }

    public void setLatestVersionInfo(String latestVersionInfo) {
        this.latestVersionInfo = latestVersionInfo;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
