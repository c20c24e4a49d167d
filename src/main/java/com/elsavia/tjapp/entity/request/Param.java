/*
 * Declares no fields, and toJsonString returns a fixed empty string.
 */
package com.elsavia.tjapp.entity.request;

public class Param {

    public String toJsonString() {
        return "";
    }
}
