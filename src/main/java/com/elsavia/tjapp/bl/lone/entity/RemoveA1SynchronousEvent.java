/*
 * Serializable event carrying a RecordInfo, read through its getter. Serializing it with a
 * non-null record needs RecordInfo to be serializable too.
 */
package com.elsavia.tjapp.bl.lone.entity;

import com.elsavia.tjapp.entity.response.RecordInfo;

import java.io.Serializable;

public class RemoveA1SynchronousEvent implements Serializable {

    private RecordInfo recordInfo;

    public RecordInfo getRecordInfo() {
        return recordInfo;
    }
}
