/*
 * Holds an int error code and a rate. The rate is a string, so any numeric parsing is left to
 * callers.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class M1sUpgressEntity implements Serializable {

    private int errcode;

    private String rate;

    public int getErrcode() {
        return errcode;
    }

    public String getRate() {
        return rate;
    }
}
