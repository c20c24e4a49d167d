/*
 * Persists one string per version in a private SharedPreferences file and serves as the
 * VersionStore for UpdateStateResolver. Each key is a fixed prefix plus a hex hash of the version
 * string, so any version maps to a short key.
 */
package com.elsavia.tjapp.hardware.v2.ui;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;

final class PreferenceVersionStore implements UpdateStateResolver.VersionStore {

    private final SharedPreferences prefs;

    /**
     * Uses the application context so the store does not hold on to an activity.
     */
    PreferenceVersionStore(Context context) {
        prefs = context.getApplicationContext()
                .getSharedPreferences("ifly_loop_ota_presentation", Context.MODE_PRIVATE);
    }

    @Override
    public void remove(String version) {
        // apply writes to disk asynchronously, but a get right after already sees the change in
        // memory.
        prefs.edit().remove(ignoredKey(version)).apply();
    }

    @Override
    public String get(String version) {
        return prefs.getString(ignoredKey(version), null);
    }

    @Override
    public void put(String version,  String versionId) {
        prefs.edit().putString(ignoredKey(version), versionId).apply();
    }

    private static String ignoredKey(String version) {
        return "ignored_version_" + fnv64(version);
    }

    /**
     * 64-bit FNV-1a style loop. Each UTF-8 byte is masked to 0..255 and XORed in, then the hash is
     * multiplied, wrapping on overflow. The result is lowercase hex without leading zeros, and a
     * null input throws.
     */
    private static String fnv64(String input) {
        long hash = 0xcbf29ce484222325L;
        for (byte value : input.getBytes(StandardCharsets.UTF_8)) {
            hash ^= value & 0xffL;
            hash *= 0x100000001b3L;
        }
        return Long.toHexString(hash);
    }
}
