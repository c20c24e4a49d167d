package com.elsavia.tjapp;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The network check of the analytics SDK's base (Umeng APM's efs-base, served): the SDK's servers
 * cannot be reached from this host, so the SDK is told that the network is down, as a phone
 * without a connection tells it, and skips its config fetch. Without this the fetch retries the
 * unknown host in a loop that never ends (it counts no try that fails to resolve), each try leaving
 * a socket and a pipe open, and the process runs out of open files soon after the consent.
 * Registered in robolectric.properties.
 */
@Implements(className = "com.efs.sdk.base.core.util.NetworkUtil", isInAndroidSdk = false)
public class ShadowEfsNetworkUtil {

    @Implementation
    protected static boolean isConnected(Context context) {
        return false;
    }
}
