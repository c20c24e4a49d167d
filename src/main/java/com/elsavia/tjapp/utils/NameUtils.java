package com.elsavia.tjapp.utils;

/**
 * Formats names read from the phone's contacts.
 */
public class NameUtils {

    /**
     * The contact's display name without any whitespace (e.g. "Li  Lei " gives "LiLei"); null
     * gives "".
     */
    public static String formatDisplayName(String name) {
        if (name == null) {
            return "";
        }
        return name.replaceAll("\\s+", "");
    }
}
