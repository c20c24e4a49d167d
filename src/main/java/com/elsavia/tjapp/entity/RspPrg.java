/*
 * One paragraph: a role string, a list of Long times and the RspPw words it contains.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RspPrg implements Serializable {
    private String role;
    /**
     * Both lists start empty rather than null, so a new instance can be appended to at once; the
     * setters can still replace them with null.
     */
    private List<Long> pTime = new ArrayList<>();
    private List<RspPw> words = new ArrayList<>();

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public List<RspPw> getWords() {
        return words;
    }

    public void setWords(List<RspPw> words) {
        this.words = words;
    }

    public List<Long> getpTime() {
        return pTime;
    }

    public void setpTime(List<Long> pTime) {
        this.pTime = pTime;
    }
}
