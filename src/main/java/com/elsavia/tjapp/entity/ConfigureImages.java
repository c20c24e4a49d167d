/*
 * Groups five ConfigureImage slots under separate names. Each slot is set and read on its own and
 * stays null until assigned, and the getters return the stored references directly.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class ConfigureImages implements Serializable {
    /**
     * No slot falls back on another, so a caller that needs a value must check each getter's
     * result for null itself.
     */
    private ConfigureImage record;
    private ConfigureImage enjoy;
    private ConfigureImage newGiftBefore;
    private ConfigureImage newGiftAfter;
    private ConfigureImage recordPageOldUser;


    public ConfigureImage getEnjoy() {
        return enjoy;
    }

    public ConfigureImage getNewGiftAfter() {
        return newGiftAfter;
    }

    public ConfigureImage getNewGiftBefore() {
        return newGiftBefore;
    }

    public ConfigureImage getRecord() {
        return record;
    }

    public ConfigureImage getRecordPageOldUser() {
        return recordPageOldUser;
    }

    public void setEnjoy(ConfigureImage enjoy) {
        this.enjoy = enjoy;
    }

    public void setNewGiftAfter(ConfigureImage newGiftAfter) {
        this.newGiftAfter = newGiftAfter;
    }

    public void setNewGiftBefore(ConfigureImage newGiftBefore) {
        this.newGiftBefore = newGiftBefore;
    }

    public void setRecord(ConfigureImage record) {
        this.record = record;
    }

    public void setRecordPageOldUser(ConfigureImage recordPageOldUser) {
        this.recordPageOldUser = recordPageOldUser;
    }
}
