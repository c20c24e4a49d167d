/*
 * Returns a new, empty WifiNetworkSpecifier builder on each call.
 */
package com.ralvafen.hardware.v2.wifi;

import android.net.wifi.WifiNetworkSpecifier;

public final class WifiNetworkSpecifierBuilders {
    public static WifiNetworkSpecifier.Builder newSpecifierBuilder() {
        return new WifiNetworkSpecifier.Builder();
    }
}
