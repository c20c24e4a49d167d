/*
 * Holds observable state for a list of records, with name, label and count lists and a loading
 * flag that data-binding layouts watch. It also keeps a weakly held Activity supplied through
 * setActivity.
 */
package com.elsavia.tjapp.bl.main.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableList;

import com.elsavia.tjapp.entity.response.RecordInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class WaiteAudioFragmentVM extends BaseObservable {
    public final ObservableArrayList<RecordInfo> records = new ObservableArrayList<>();
    public final ObservableList<String> names = new ObservableArrayList<>();
    public final ObservableList<String> labels = new ObservableArrayList<>();
    public final ObservableList<Integer> counts = new ObservableArrayList<>();
    public final ObservableBoolean loading = new ObservableBoolean(false);
    /**
     * Formats year and month only, with no day part.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月", Locale.getDefault());

    /** The screen the list belongs to. */
    private java.lang.ref.WeakReference<? extends android.app.Activity> owner;

    /**
     * Only a weak reference is stored, so the Activity can still be collected after it is
     * destroyed; get() then returns null.
     */
    public void setActivity(java.lang.ref.WeakReference<? extends android.app.Activity> owner) {
        this.owner = owner;
    }
}
