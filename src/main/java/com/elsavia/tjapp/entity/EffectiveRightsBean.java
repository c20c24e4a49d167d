/*
 * Serializable, read-only hasEffectiveRights flag, false unless set reflectively; it has no
 * setter.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class EffectiveRightsBean implements Serializable {

    private boolean hasEffectiveRights;

    public boolean isHasEffectiveRights() {
        return hasEffectiveRights;
    }
}
