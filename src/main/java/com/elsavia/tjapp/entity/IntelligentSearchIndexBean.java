/*
 * Serializable, read-only holder of a single result string, with no setter.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class IntelligentSearchIndexBean implements Serializable {

    private String result;

    public String getResult() {
        return result;
    }
}
