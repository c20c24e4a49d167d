/*
 * Opens sockets bound to one Android Network through that network's socket factory, so their
 * traffic goes over that network rather than the default one.
 */
package com.ralvafen.hardware.v2.wifi;

import android.net.Network;

import java.io.IOException;
import java.net.Socket;

public final class NetworkSocketProvider {
    private final Network network;
    private final SocketSupplier socketSupplier;

    public NetworkSocketProvider(Network network) {
        if (network == null) {
            throw new IllegalArgumentException("network required");
        }
        this.network = network;
        // Each openSocket call runs this lambda and gets a fresh socket.
        this.socketSupplier = () -> createSocket(network);
    }

    private static Socket createSocket(Network network) throws IOException {
        // The no-argument createSocket returns an unconnected socket; connecting it is left to the
        // caller.
        return network.getSocketFactory().createSocket();
    }

    public Socket openSocket() throws IOException {
        return socketSupplier.create();
    }

    interface SocketSupplier {
        Socket create() throws IOException;
    }

    Network getNetwork() {
        return network;
    }
}
