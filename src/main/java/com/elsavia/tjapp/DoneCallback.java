/*
 * No-argument callback that signals that some work has completed.
 */
package com.elsavia.tjapp;

public interface DoneCallback {

    void onDone();
}
