package com.elsavia.tjapp.hardware;

import java.io.IOException;
import java.net.Socket;

/**
 * Holds the socket of the M1 hardware link for the whole app. release() closes it when the main
 * screen goes away.
 */
public class HardwareManager {
    private static volatile HardwareManager instance;
    private Socket socket;

    public static HardwareManager getInstance() {
        if (instance == null) {
            synchronized (HardwareManager.class) {
                if (instance == null) {
                    instance = new HardwareManager();
                }
            }
        }
        return instance;
    }

    public synchronized void release() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }
}
