/*
 * Holds state for data-binding layouts: observable lists of records, names, tags and ids, a
 * string-to-string map and a boolean flag, each notifying bound views when it changes. There are
 * no methods, so callers fill and clear the collections directly.
 */
package com.elsavia.tjapp.main.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableArrayMap;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableList;
import androidx.databinding.ObservableMap;

import com.elsavia.tjapp.entity.response.RecordInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LeftFragmentViewModel extends BaseObservable {

    public final ObservableList<RecordInfo> records = new ObservableArrayList<>();
    public final ObservableList<String> names = new ObservableArrayList<>();
    public final ObservableList<String> tags = new ObservableArrayList<>();
    public final ObservableMap<String, String> extras = new ObservableArrayMap<>();

    public final ObservableList<Integer> ids = new ObservableArrayList<>();
    public final ObservableBoolean checked = new ObservableBoolean(false);

    /**
     * The pattern gives the year, the month without padding and a two-digit day, joined by Chinese
     * date characters. SimpleDateFormat is not thread-safe, so keep its use on one thread.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy年M月dd日", Locale.getDefault());

}
