/*
 * Server result through BaseEntity adding total and used space, both as read-only strings rather
 * than numbers.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class CloudSizeInfo extends BaseEntity {

    private String totalSpace;

    private String usedSpace;

    public String getTotalSpace() {
        return totalSpace;
    }

    public String getUsedSpace() {
        return usedSpace;
    }
}
