package com.elsavia.tjapp.hardware;

import android.content.Context;

import com.elsavia.tjapp.ElsaviaTjApplication;

/**
 * Gives the hardware screens the application context, for work that must outlive a screen
 * (animations, vibration, file URIs).
 */
public interface AppContextProvider {

    static Context get() {
        return ElsaviaTjApplication.getAppContext();
    }
}
