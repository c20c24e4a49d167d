package com.elsavia.tjapp.config;

/**
 * Constants shared by the order and ticket screens.
 */
public class AppConstants {

    /**
     * Order states of a closed order: "-3" and "-1"/"-2", each with its own reason text.
     */
    public static final String[] CLOSE_STATUS = new String[]{"-1", "-2", "-3"};

    /**
     * Rights carry no quota id of their own; each gets this base plus its index in the list, far
     * above the ids the server gives out.
     */
    public static final long RIGHTS_QUOTA_ID_BASE = 9000000000000000L;
}
