/*
 * Holds the languages offered for real-time transcription, under biz, on top of BaseEntity.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

import com.elsavia.tjapp.entity.response.BaseEntity;
import java.util.List;

/**
 * Languages offered for real-time transcription.
 */
public class RealTimeLanguageListEntity extends BaseEntity {
    /**
     * Stored as given by setBiz, not copied; null until set.
     */
    private List<RealTimeLanguageEntity> biz;

    public List<RealTimeLanguageEntity> getBiz() {
        return biz;
    }

    public void setBiz(List<RealTimeLanguageEntity> biz) {
        this.biz = biz;
    }

}
