/*
 * Carries an integer list, a long timeAfter value and a method string, all read and replaced
 * through plain accessors with no validation.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;
import java.util.List;

public class CollectionJsEntity implements Serializable {
    /**
     * Returns the stored list itself, so edits by the caller change this object.
     */
    public List<Integer> getList() {
        return list;
    }

    public void setList(List<Integer> list) {
        this.list = list;
    }

    public long getTimeAfter() {
        return timeAfter;
    }

    public void setTimeAfter(long timeAfter) {
        this.timeAfter = timeAfter;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    private List<Integer> list;
    private long timeAfter;
    private String method;

}
