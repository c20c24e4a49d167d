/*
 * Holds a config payload whose biz is a plain string, not an object.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class MeetingTextConfigEntity implements Serializable {

    private String biz;

    public String getBiz() {
        return biz;
    }
}
