/*
 * Wraps a single string setting of the same name as the class, with a getter and setter.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class ShareSaveConfig implements Serializable {

    private String shareSaveConfig;

    public String getShareSaveConfig() {
        return shareSaveConfig;
    }

    public void setShareSaveConfig(String shareSaveConfig) {
        this.shareSaveConfig = shareSaveConfig;
    }
}
