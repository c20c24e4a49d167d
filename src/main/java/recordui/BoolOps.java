/*
 * Static boolean helpers: selectSecond ignores its first argument, allTrue is a plain logical and,
 * identity returns its input.
 */
package recordui;

final class BoolOps {
    static boolean selectSecond(boolean first, boolean second) {
        return second;
    }

    static boolean allTrue(boolean first, boolean second) {
        return first && second;
    }

    static boolean identity(boolean value) {
        return value;
    }
}
