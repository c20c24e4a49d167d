/*
 * Serializable holder of one file id, which can be set but not read back.
 */
package com.elsavia.tjapp.entity.request;

import java.io.Serializable;

public class FileDto implements Serializable {

    private String fileId;

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
