/*
 * Serializable event carrying one record info string, read through its getter.
 */
package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

public class A1SyncingEvent implements Serializable {

    private String recordInfo;

    public String getRecordInfo() {
        return recordInfo;
    }
}
