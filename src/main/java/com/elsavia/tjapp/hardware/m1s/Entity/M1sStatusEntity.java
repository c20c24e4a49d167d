/*
 * Holds the server's recorder state as a plain bean on top of BaseEntity. It adds a code and three
 * flags, all read and written only through the getters and setters.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

import com.elsavia.tjapp.entity.response.BaseEntity;

/**
 * Recorder state on the server: active, bound, gifted.
 */
public class M1sStatusEntity extends BaseEntity {
    private String code;
    /**
     * The three flags default to false, so an answer that never sets them reads as not active, not
     * bound and not gifted.
     */
    private boolean active;
    private boolean bound;
    private boolean gifted;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public boolean isGifted() {
        return gifted;
    }

    public void setGifted(boolean gifted) {
        this.gifted = gifted;
    }

}
