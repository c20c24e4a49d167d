/*
 * Serializable, read-only speaker entry holding a name and a role string.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class Speaker implements Serializable {

    private String name;

    private String role;

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }
}
