/*
 * Serializable base carrying two strings, action and extInfo; H5TransferSaveBean extends it with
 * its own fields.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class BaseOpenBean implements Serializable {
    private String action;
    private String extInfo;

    public String getAction() {
        return action;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }
}
