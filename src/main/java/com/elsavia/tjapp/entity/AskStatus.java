/*
 * Serializable, read-only holder for a single status string; it has no setter.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class AskStatus implements Serializable {

    private String status;

    public String getStatus() {
        return status;
    }
}
