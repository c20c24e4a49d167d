/*
 * Reports a string as empty only when it is null or has zero length, so a string of spaces counts
 * as not empty.
 */
package sdk.core;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return ((str == null) || (str.length() == 0));
    }

}
