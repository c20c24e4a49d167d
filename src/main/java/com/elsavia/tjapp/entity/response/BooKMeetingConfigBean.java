/*
 * Serializable, read-only key and value string pair, each exposed through a getter.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class BooKMeetingConfigBean implements Serializable {

    private String value;

    private String key;

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}
