/*
 * Callback that is told by a single boolean whether the connection is up.
 */
package listeners;

public interface StateListener {
    void onStateChanged(boolean isConnected);
}
