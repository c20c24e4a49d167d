/*
 * Serializable, read-only holder of a single type string.
 */
package com.elsavia.tjapp.entity.request;

import java.io.Serializable;

public class CurrentTabEntity implements Serializable {

    private String type;

    public String getType() {
        return type;
    }
}
