/*
 * Holds one int, num, which reads 0 until it is filled.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class MeetingUnreadNumBean implements Serializable {

    private int num;

    public int getNum() {
        return num;
    }
}
