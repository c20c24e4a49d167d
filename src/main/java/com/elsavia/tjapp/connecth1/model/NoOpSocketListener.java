/*
 * A disconnect callback whose two handlers do nothing. It is used where the outcome of dropping
 * the Wi-Fi link needs no reaction.
 */
package com.elsavia.tjapp.connecth1.model;

import ota.ble2.DisconnectCallback;

class NoOpSocketListener implements DisconnectCallback {
    final WifiConnectModel owner;

    NoOpSocketListener(WifiConnectModel owner) {
        this.owner = owner;
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onDisconnectFailed() {

    }
}
