package com.elsavia.tjapp;

/**
 * Told when a visitor has accepted the agreement and logged in (LoginHelper.requestLogin).
 */
public interface VisitorCallback {
    void onSuccess();
}
