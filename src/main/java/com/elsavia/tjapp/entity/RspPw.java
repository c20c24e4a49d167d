/*
 * One word entry: its text, a modal flag, two string values rl and wp, and a list of Long times.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RspPw implements Serializable {

    private boolean modal;
    private String rl;
    private String text;
    /**
     * Starts as an empty list, so a fresh instance never returns null here unless setTime is given
     * null; setTime stores the caller's list by reference without copying it.
     */
    private List<Long> time = new ArrayList<>();
    private String wp;

    public boolean isModal() {
        return modal;
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }

    public String getRl() {
        return rl;
    }

    public void setRl(String rl) {
        this.rl = rl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<Long> getTime() {
        return time;
    }

    public void setTime(List<Long> time) {
        this.time = time;
    }

    public String getWp() {
        return wp;
    }

    public void setWp(String wp) {
        this.wp = wp;
    }
}
