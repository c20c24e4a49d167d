/*
 * Serializable holder of one file name, which can be set but not read back.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class A1ResultEntity implements Serializable {

    private String fileName;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
