/*
 * Holds the answer to starting real-time transcription on top of BaseEntity: a code and a nested
 * biz object with the id.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

import com.elsavia.tjapp.entity.response.BaseEntity;

/**
 * Answer to starting real-time transcription.
 */
public class RealTimeIdEntity extends BaseEntity {
    private String code;
    /**
     * biz is null until setBiz is called, so reading getBiz().getRttId() needs a null check first.
     */
    private BizBean biz;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public BizBean getBiz() {
        return biz;
    }

    public void setBiz(BizBean biz) {
        this.biz = biz;
    }

    /**
     * The new real-time transcription id.
     */
    public static class BizBean {
        private String rttId;

        public String getRttId() {
            return rttId;
        }

        public void setRttId(String rttId) {
            this.rttId = rttId;
        }

    }
}
