package zy;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.elsavia.tjapp.ElsaviaTjApplication;

/**
 * Keeps what the user last typed into the personal-information forms (name, phone, certificate
 * numbers, e-mail ...), keyed by field type, so the forms can be filled in again. init() loads the
 * stored values when the main screen starts.
 */
public class AppInitializer {

    private static final String PREFS_NAME = "user_input_info";
    private static final SparseArray<String> values = new SparseArray<>();
    private static boolean loaded;

    private static SharedPreferences prefs() {
        return ElsaviaTjApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init() {
        if (loaded || ElsaviaTjApplication.getAppContext() == null) {
            return;
        }
        for (String key : prefs().getAll().keySet()) {
            values.put(Integer.parseInt(key), prefs().getString(key, null));
        }
        loaded = true;
    }

    public static synchronized void save(int type, String value) {
        values.put(type, value);
        prefs().edit().putString(String.valueOf(type), value).apply();
    }

    public static void put(int type, String value) {
        save(type, value);
    }

    public static synchronized String get(int type) {
        init();
        return values.get(type);
    }
}
