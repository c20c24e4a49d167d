/*
 * Serializable, read-only holder of one gift name; it has no setter.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class HuamGiftEntity implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
