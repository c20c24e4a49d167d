/*
 * Shares one Gson instance with default settings across the process.
 */
package com.elsavia.tjapp.utils;

import com.google.gson.Gson;

public class GsonProvider {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
