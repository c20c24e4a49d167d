/*
 * Listener for socket connect and disconnect events; the connected socket arrives wrapped in a
 * WeakReference.
 */
package com.elsavia.tjapp.hardware;

import java.lang.ref.WeakReference;
import java.net.Socket;

public interface ConnectionListener {

    void onConnected(WeakReference<Socket> socketRef);

    void onDisconnected();

}
