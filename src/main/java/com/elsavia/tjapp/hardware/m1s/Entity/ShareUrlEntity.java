/*
 * Adds one link field, url, to BaseEntity.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

import com.elsavia.tjapp.entity.response.BaseEntity;

/**
 * Share link answer (request 30009).
 */
public class ShareUrlEntity extends BaseEntity {
    /**
     * Null until setUrl is called.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
