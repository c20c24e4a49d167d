/*
 * Serializable record of a double cm, a long id and a text string; the numbers start at zero and
 * the text at null until set.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class IntelligentSearchBean  implements Serializable {
    private double cm;
    private long id;
    private String txt;

    public double getCm() {
        return cm;
    }

    public long getId() {
        return id;
    }

    public String getTxt() {
        return txt;
    }

    public void setCm(double cm) {
        this.cm = cm;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
