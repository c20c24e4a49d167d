package com.elsavia.tjapp.bl.lone;

/**
 * Preference keys shared by the screens of this module.
 */
public class LoneConstants {

    /**
     * Set once the storage permission has been asked for on the login screen.
     */
    public static final String KEY_STORAGE_PERMISSION = "key_storage_permission";
}
