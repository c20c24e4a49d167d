package com.elsavia.cloudmeetingsdk.utils;

import android.content.Context;

/**
 * The one record-data manager of the meeting screen; destroy() lets it go, the next getInstance
 * makes a new one.
 */
public class RecordDataManager {

    private static RecordDataManager instance;

    private RecordDataManager() {
    }

    public static synchronized RecordDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new RecordDataManager();
        }
        return instance;
    }

    public void destroy() {
        synchronized (RecordDataManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
