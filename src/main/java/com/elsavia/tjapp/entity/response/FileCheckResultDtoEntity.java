/*
 * Holds the single boolean exits, which stays false unless it is filled from outside.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class FileCheckResultDtoEntity implements Serializable {

    private boolean exits;

    public boolean isExits() {
        return exits;
    }
}
