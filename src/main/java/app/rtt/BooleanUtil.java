/*
 * Returns true only when all five boolean arguments are true.
 */
package app.rtt;

final class BooleanUtil {

    static boolean allTrue(boolean a, boolean b, boolean c, boolean d, boolean e) {
        return a && b && c && d && e;
    }
}
