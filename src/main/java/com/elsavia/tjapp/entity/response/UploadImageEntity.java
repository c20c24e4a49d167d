/*
 * Read-only result of an image upload that holds a single code string.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class UploadImageEntity implements Serializable {

    private String code;

    public String getCode() {
        return code;
    }
}
