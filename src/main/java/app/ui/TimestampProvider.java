/*
 * Supplies a long timestamp each time getTimestamp is called.
 */
package app.ui;

public interface TimestampProvider {
    long getTimestamp();
}
