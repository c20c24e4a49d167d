/*
 * Single-method sink that is handed one Frame per call.
 */
package v2;

import frame.Frame;

public interface NotificationListener {
    void handleFrame(Frame frame);
}
