/*
 * Holds one int rate, which reads 0 until it is filled.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class M1sVprogressEntity implements Serializable {

    private int rate;

    public int getRate() {
        return rate;
    }
}
