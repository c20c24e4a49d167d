/*
 * Callback that receives a protocol code, a parsed HardwareResult and its request type.
 */
package com.elsavia.tjapp.hardware;

public interface ResultCallback {

    void onResult(final int protocol, final HardwareResult data, final int requestType);

}
