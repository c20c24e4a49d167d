package com.elsavia.cloudmeetingsdk.helper;

/**
 * Work that follows the meeting screen's foreground state: the screen forwards its onResume and
 * onPause to it.
 */
public interface LifecycleHelper {

    void onResume();

    void onPause();
}
