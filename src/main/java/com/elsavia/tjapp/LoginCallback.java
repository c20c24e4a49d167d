package com.elsavia.tjapp;

/**
 * Told when a login that a screen asked for has succeeded, so the screen can carry on with the
 * action that needed it.
 */
public interface LoginCallback {

    void onLoginSuccess();
}
