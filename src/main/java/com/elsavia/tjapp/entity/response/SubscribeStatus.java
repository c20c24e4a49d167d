/*
 * Read-only holder of one subscription type string, with no setter.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class SubscribeStatus implements Serializable {

    private String type;

    public String getType() {
        return type;
    }
}
