/*
 * Static boolean helpers: a three-way AND, and a constant false.
 */
package app.device4;

final class Flags {
    static boolean allTrue(boolean first, boolean second, boolean third) {
        return first && second && third;
    }

    static boolean alwaysFalse() {
        return false;
    }
}
