/*
 * Stores and reads single string values that are encrypted with CipherUtils and written through
 * GsonHelper under a file name and key. Both methods lock the class, and both swallow every
 * failure. A read with no context, an empty name, nothing stored or a decrypt error returns null,
 * and a failed write is dropped silently.
 */
package app.storage2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import security.CipherUtils;
import strings.StringUtils;

public class SecureStorage {
    public static String getStoredValue(Context context, String fileName, String key) {
        synchronized (SecureStorage.class) {
            String value = null;
            if (context == null) {
                return null;
            }
            if (StringUtils.isEmpty(fileName) || StringUtils.isEmpty(key)) {
                return null;
            }
            try {
                String stored = GsonHelper.getString(context, fileName, key, "");
                if (!StringUtils.isEmpty(stored)) {
                    value = CipherUtils.decrypt(CipherUtils.getKey(), stored);
                }
                return value;
            } catch (Throwable unused) {
                // Any failure, including a decrypt error, yields null, the same as a missing
                // value.
                return value;
            }
        }
    }

    public static void putStoredValue(Context context, String fileName, String key, String value) {
        synchronized (SecureStorage.class) {
            if (!StringUtils.isEmpty(fileName) && !StringUtils.isEmpty(key) && context != null) {
                try {
                    String encrypted = CipherUtils.encrypt(CipherUtils.getKey(), value);
                    HashMap map = new HashMap();
                    map.put(key, encrypted);
                    GsonHelper.putStrings(context, fileName, map);
                } catch (Throwable unused) {
                }
            }
        }
    }
}
