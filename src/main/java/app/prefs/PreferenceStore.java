/*
 * Opens the private shared-preferences file named by prefsName when initialize runs and keeps an
 * editor obtained from it in a static instance. Each call replaces that instance.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private static String prefsName = "info";
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor = null;
    private static PreferenceStore instance;

    /**
     * Lint is silenced because edit() runs here without commit or apply; changes made through the
     * editor persist only once one of those is called.
     */
    @SuppressLint("CommitPrefEdits")
    public static void initialize(Context context){
        instance = new PreferenceStore();
        instance.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        instance.editor = instance.prefs.edit();
    }
}
