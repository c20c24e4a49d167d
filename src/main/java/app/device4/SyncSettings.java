/*
 * Stores three boolean preferences through SharedPrefsUtil. Once setDeviceId has a non-blank id
 * they are scoped to that device, and before that they use the unscoped keys. A read of a scoped
 * key that was never written adopts a non-default unscoped value and copies it into the scoped
 * key, while writes go only to the key for the current scope.
 */
package app.device4;

import android.content.Context;

import certification.SharedPrefsUtil;

public final class SyncSettings {
    private static final String AUTO_DELETE_SYNCED_FILES =
            "ifly_loop.auto_delete_synced_files";
    private static final String AUTO_SYNC =
            "ifly_loop.auto_sync";
    private static final String WIFI_GUIDE_SUPPRESSED =
            "ifly_loop.wifi_fast_transfer_guide_suppressed";

    private final SettingsStore store;
    private String deviceId;

    public SyncSettings(Context context) {
        if (context == null) throw new IllegalArgumentException("context required");
        Context appContext = context.getApplicationContext();
        // Preferences go through the application context when there is one, else through the given
        // context.
        Context safeContext = appContext != null ? appContext : context;
        store = new SettingsStore() {
            @Override
            public boolean read(String key, boolean fallback) {
                return SharedPrefsUtil.getBoolean3(safeContext, key, fallback);
            }

            @Override
            public void write(String key, boolean value) {
                SharedPrefsUtil.putBoolean(safeContext, key, value);
            }
        };
    }

    interface SettingsStore {
        boolean read(String key, boolean fallback);

        void write(String key, boolean value);
    }

    public boolean isAutoDeleteSynced() {
        return readFlag(AUTO_DELETE_SYNCED_FILES, false);
    }

    public boolean isAutoSync() {
        // Auto sync defaults to on; the other two flags default to off.
        return readFlag(AUTO_SYNC, true);
    }

    public boolean isWifiGuideSuppressed() {
        return readFlag(WIFI_GUIDE_SUPPRESSED, false);
    }

    public void setAutoDeleteSynced(boolean enabled) {
        writeFlag(AUTO_DELETE_SYNCED_FILES, enabled);
    }

    public void setAutoSync(boolean enabled) {
        writeFlag(AUTO_SYNC, enabled);
    }

    public void setDeviceId(String value) {
        // A null or blank id switches back to the unscoped keys.
        deviceId = normalize(value);
    }

    public void setWifiGuideSuppressed(boolean suppressed) {
        writeFlag(WIFI_GUIDE_SUPPRESSED, suppressed);
    }

    // Falls back to the unscoped key and migrates its value to the device-scoped key.
    private boolean readFlag(String key, boolean defaultValue) {
        // Without a device id the unscoped key is read directly, with no migration.
        if (deviceId == null) return store.read(key, defaultValue);
        String scopedKey = deviceKey(key);
        boolean scopedValue = store.read(scopedKey, defaultValue);
        // Reading with opposite defaults detects an unset key: an unset key read with default
        // false, then true, returns false then true, while a stored value reads the same both
        // times.
        boolean scopedUnset = store.read(scopedKey, !defaultValue) != scopedValue;
        boolean legacyValue = store.read(key, defaultValue);
        // Only a legacy value that differs from the default is migrated. For example, with default
        // false, an unset scoped key and legacy true, true is written to the scoped key and
        // returned, and from then on the scoped key wins.
        if (scopedUnset && legacyValue != defaultValue) {
            store.write(scopedKey, legacyValue);
            return legacyValue;
        }
        return scopedValue;
    }

    private void writeFlag(String key, boolean value) {
        // While a device id is set, writes never touch the unscoped key.
        store.write(deviceId == null ? key : deviceKey(key), value);
    }

    private String deviceKey(String key) { return key + ".device." + deviceId; }

    private static String normalize(String value) {
        if (value == null) return null;
        String trimmed = value.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }
}
