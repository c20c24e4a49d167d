/*
 * Holds one new-file notification from the pen as a single file name, with a getter, a setter and
 * a toString that prints the name.
 */
package com.elsavia.tjapp.tellador.entity;

import com.elsavia.tjapp.ble.entity.BaseBean;

/**
 * Pen notification of a newly recorded file.
 */
public class NewRecFileResult extends BaseBean {
    /**
     * Null until it is set, and toString then prints "null".
     */
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "NewRecFileResult{" +
                "fileName=" + fileName +
                '}';
    }
}
