package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

public class RemoveA1SynchronousEvent implements Serializable {

    private RecordInfo recordInfo;

    public RecordInfo getRecordInfo() {
        return recordInfo;
    }

    public static class RecordInfo implements Serializable {

    }
}
