package com.elsavia.tjapp.utils;

import java.util.Collection;

/**
 * Null-safe checks on lists and arrays: null counts as empty.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNullOrEmpty(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean isArrayEmpty(Object[] array) {
        return isEmpty(array);
    }

    /**
     * Size and elements, for logs.
     */
    public static String describe(Collection<?> list) {
        if (list == null) {
            return "null";
        }
        return "size=" + list.size() + " " + list;
    }
}
