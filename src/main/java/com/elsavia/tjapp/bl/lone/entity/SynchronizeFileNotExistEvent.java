/*
 * Serializable event carrying one file name, read through its getter.
 */
package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

public class SynchronizeFileNotExistEvent implements Serializable {

    private String fileName;

    public String getFileName() {
        return fileName;
    }
}
