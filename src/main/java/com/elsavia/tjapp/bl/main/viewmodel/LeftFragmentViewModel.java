/*
 * Holds observable state for a list screen that data-binding layouts watch: record entries, lists
 * of names, labels and counts, a string-to-string map of extras, and a loading flag.
 */
package com.elsavia.tjapp.bl.main.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableArrayMap;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableList;
import androidx.databinding.ObservableMap;

import com.elsavia.tjapp.entity.response.RecordInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * LeftFragment对应的viewmodel
 *
 */
public class LeftFragmentViewModel extends BaseObservable {
    public final ObservableList<RecordInfo> records = new ObservableArrayList<>();
    public final ObservableList<String> names = new ObservableArrayList<>();
    public final ObservableList<String> labels = new ObservableArrayList<>();
    public final ObservableMap<String, String> extras = new ObservableArrayMap<>();
    public final ObservableList<Integer> counts = new ObservableArrayList<>();
    /**
     * Starts false; bound views get changes through this ObservableBoolean's own notifications,
     * not through the enclosing BaseObservable.
     */
    public final ObservableBoolean loading = new ObservableBoolean(false);
    /**
     * Pattern prints the month unpadded and the day padded to two digits, each followed by its
     * Chinese marker; SimpleDateFormat is not thread-safe, so one instance must not be used from
     * several threads at once.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月dd日", Locale.getDefault());
}
