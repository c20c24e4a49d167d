/*
 * Holds one covered date of a periodic report as a weekday value, its display label and a
 * selection flag, each read and written only through plain accessors.
 */
package com.elsavia.tjapp.entity.echo.api;

import java.io.Serializable;

/**
 * Period report covered dates.
 */
public class CoveredDateDto implements Serializable {
    /**
     * Primitive, so it reads false until setSelected is called.
     */
    private boolean selected;
    private String weekday;
    private String weekdayLabel;

    public String getWeekday() {
        return weekday;
    }

    public String getWeekdayLabel() {
        return weekdayLabel;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public void setWeekdayLabel(String weekdayLabel) {
        this.weekdayLabel = weekdayLabel;
    }
}
