package echo.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.iflytek.common.app.AppGlobal;

/**
 * Record key of the report prompt, kept per account scope so it outlives the process.
 */
public final class KeyValueCache {

    private static final String PREFS_NAME = "echo_prompt_cache";

    private KeyValueCache() {
    }

    private static SharedPreferences prefs() {
        return AppGlobal.getApplicationUsingReflection().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String get(String scope) {
        if (TextUtils.isEmpty(scope)) {
            return null;
        }
        return prefs().getString(scope, null);
    }

    public static void put(String scope, String recordKey) {
        if (TextUtils.isEmpty(scope)) {
            return;
        }
        prefs().edit().putString(scope, recordKey).apply();
    }

    public static void remove(String scope) {
        if (TextUtils.isEmpty(scope)) {
            return;
        }
        prefs().edit().remove(scope).apply();
    }

    /**
     * Removes the cached key only when it is this record's; true when something was removed.
     */
    public static boolean removeIfMatches(String scope, String recordKey) {
        String cached = get(scope);
        if (cached == null || !cached.equals(recordKey)) {
            return false;
        }
        remove(scope);
        return true;
    }
}
