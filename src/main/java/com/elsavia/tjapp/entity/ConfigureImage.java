/*
 * Serializable, read-only holder of one image URL string, with no setter.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class ConfigureImage implements Serializable {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
