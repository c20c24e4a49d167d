/*
 * Serializable, read-only pair of operation and content strings; with no setters, both default to
 * null.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class RegularityOperation implements Serializable {

    private String operation;

    private String content;

    public String getOperation() {
        return operation;
    }

    public String getContent() {
        return content;
    }
}
