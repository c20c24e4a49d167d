/*
 * Null-safe emptiness checks: each check returns true for a null argument as well as for a
 * collection, map or array with no elements. Several methods only delegate to another check and
 * give the same answer under a second name. dumpList renders a collection as text for logs.
 */
package com.elsavia.tjapp.utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * Null-safe emptiness checks for collections and arrays. A null argument counts as empty.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmptyList(List<?> list) {
        return isListEmpty(list);
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isSetEmpty(Set<?> set) {
        return set == null || set.isEmpty();
    }

    public static boolean isQueueEmpty(Queue<?> queue) {
        return queue == null || queue.isEmpty();
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmptyArray(Object[] array) {
        return isArrayEmpty(array);
    }

    public static boolean isByteArrayEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    /**
     * The argument is the list of permissions still denied (as PermissionCollector filters them):
     * all are granted when none is left.
     */
    public static boolean hasPermissions(String[] deniedPermissions) {
        // True means no permission remains denied: a null or empty array gives true, and an array
        // with one denied entry gives false.
        return isArrayEmpty(deniedPermissions);
    }

    public static boolean isAllGranted(String[] deniedPermissions) {
        return isArrayEmpty(deniedPermissions);
    }

    /**
     * One line per element, for logs.
     */
    public static String dumpList(Collection<?> list) {
        // Null gives the text "null", while an empty collection gives "", so a log tells them
        // apart.
        if (list == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (Object item : list) {
            // Each element, null ones included, goes in through its string form plus a newline, so
            // [a, b] gives "a\nb\n".
            builder.append(item).append('\n');
        }
        return builder.toString();
    }
}
