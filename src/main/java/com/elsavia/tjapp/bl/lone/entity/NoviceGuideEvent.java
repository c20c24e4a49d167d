/*
 * Carries one int top margin, set at construction and replaceable by setter; no range is checked.
 */
package com.elsavia.tjapp.bl.lone.entity;

public class NoviceGuideEvent {

    private int topMargin;

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public NoviceGuideEvent(int topMargin) {
        this.topMargin = topMargin;
    }
}
