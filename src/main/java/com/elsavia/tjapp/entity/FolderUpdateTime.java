/*
 * Serializable record of a user id, a last folder id and a time, all strings, plus a nullable Long
 * id. It can be created empty or with all four values at once.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class FolderUpdateTime implements Serializable {

    /**
     * Fixed, so serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1190993551002540360L;

    /**
     * A boxed Long, so it can be null, and package-private.
     */
    Long id;
    /**
     * 用户id
     */
    private String userId;

    private String lastFolderId;

    /**
     * 时间
     */
    private String time;

    public FolderUpdateTime(Long id, String userId, String lastFolderId,
            String time) {
        this.id = id;
        this.userId = userId;
        this.lastFolderId = lastFolderId;
        this.time = time;
    }

    public FolderUpdateTime() {
    }

    public Long getId() {
        return this.id;
    }

    public String getLastFolderId() {
        return this.lastFolderId;
    }

    public String getTime() {
        return this.time;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastFolderId(String lastFolderId) {
        this.lastFolderId = lastFolderId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
