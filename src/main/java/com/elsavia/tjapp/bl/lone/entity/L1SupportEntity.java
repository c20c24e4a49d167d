package com.elsavia.tjapp.bl.lone.entity;

public class L1SupportEntity {

    /** Whether this app version supports cloud meetings. */
    private boolean support;

    public boolean isSupport() {
        return support;
    }
}
