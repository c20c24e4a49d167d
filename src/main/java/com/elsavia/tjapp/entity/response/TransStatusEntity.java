/*
 * Mutable holder pairing a string mid with an int position.
 */
package com.elsavia.tjapp.entity.response;

public class TransStatusEntity {

    private String mid;
    /**
     * Defaults to 0, so an unset position reads as 0.
     */
    private int position;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
