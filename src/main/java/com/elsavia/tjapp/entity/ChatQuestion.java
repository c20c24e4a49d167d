/*
 * Serializable, read-only holder of one question text; no setter exists.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class ChatQuestion implements Serializable {

    private String text;

    public String getText() {
        return text;
    }
}
