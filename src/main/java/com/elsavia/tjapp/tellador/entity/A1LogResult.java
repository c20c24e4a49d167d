/*
 * Holds one log notification from the pen as a single text field, with a getter, a setter and a
 * toString that prints the log text.
 */
package com.elsavia.tjapp.tellador.entity;

import com.elsavia.tjapp.ble.entity.BaseBean;

/**
 * Pen log notification carrying the log text.
 */
public class A1LogResult extends BaseBean {
    private String log;

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    @Override
    public String toString() {
        return "A1LogResult{" +
                "log=" + log +
                '}';
    }
}
