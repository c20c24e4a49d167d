/*
 * Server result through BaseEntity that adds one read-only id string.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class CloudFileInfo extends BaseEntity {

    private String id;

    public String getId() {
        return id;
    }
}
