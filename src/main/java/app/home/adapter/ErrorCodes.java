/*
 * Tells whether a string equals one of three error codes; null yields false.
 */
package app.home.adapter;

public final class ErrorCodes {
    public static boolean isErrorCode(String value) {
        return "-1".equals(value)
                || "-2".equals(value)
                || "-4".equals(value);
    }
}
