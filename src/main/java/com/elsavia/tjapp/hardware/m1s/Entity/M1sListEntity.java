/*
 * Holds one page of the recorder's file listing, filled and read only through its getters and
 * setters.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

import java.util.List;

/**
 * One page of the recorder's file list: total count, page bounds and the files.
 */
public class M1sListEntity extends CommandBaseData {
    private int all;
    private int start;
    private int end;
    /**
     * The list is stored as given by setList, not copied, and stays null until set.
     */
    private List<M1sFileEntity> list;

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public List<M1sFileEntity> getList() {
        return list;
    }

    public void setList(List<M1sFileEntity> list) {
        this.list = list;
    }

}
