/*
 * Treats a null array the same as an array with no elements.
 */
package com.elsavia.cloudmeetingsdk.utils;

public class ArrayUtils {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
