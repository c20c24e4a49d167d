/*
 * Holds observable state for bound layouts: a list of records, lists of titles, tags and counts,
 * and a selection flag, each notifying views on change. Callers fill them directly because no
 * methods are declared.
 */
package com.elsavia.tjapp.main.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableList;

import com.elsavia.tjapp.entity.response.RecordInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class WaiteAudioFragmentVM extends BaseObservable {

    /**
     * Typed as ObservableArrayList rather than the interface, so callers get ArrayList methods
     * while changes still notify listeners.
     */
    public final ObservableArrayList<RecordInfo> records = new ObservableArrayList<>();

    public final ObservableList<String> titles = new ObservableArrayList<>();
    public final ObservableList<String> tags = new ObservableArrayList<>();
    public final ObservableList<Integer> counts = new ObservableArrayList<>();
    public final ObservableBoolean selected = new ObservableBoolean(false);

    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy年M月", Locale.getDefault());

}
