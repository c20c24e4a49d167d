/*
 * No-argument callback; AudioDetailReadyCallback implements it to schedule delayed handling.
 */
package com.elsavia.tjapp;

public interface ReadyCallback {

    void onReady();
}
