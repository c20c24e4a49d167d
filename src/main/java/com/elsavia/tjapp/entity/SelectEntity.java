/*
 * Pairs a text string with a boolean select flag; both are set at construction and can be changed
 * later through the setters.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class SelectEntity implements Serializable {
    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    private String txt;
    private boolean select;

    /**
     * This is the only constructor, so every instance must be given both values.
     */
    public SelectEntity(String txt, boolean select) {
        this.txt = txt;
        this.select = select;
    }
}
