/*
 * Holds observable state for a main screen. Calling set on any of these fields notifies the views
 * bound to that field.
 */
package com.elsavia.tjapp.bl.main.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

public class MainViewModel extends BaseObservable {
    public final ObservableField<Integer> count = new ObservableField<>(0);
    public final ObservableBoolean ready = new ObservableBoolean(false);
    public final ObservableField<String> subtitle = new ObservableField<>();
    public final ObservableField<String> title = new ObservableField<>();

    public MainViewModel() {
        resetTitle();
    }

    /**
     * Sets the title back to a fixed text. The constructor calls it, so title is never null after
     * construction.
     */
    public void resetTitle() {
        title.set("title!");
    }
}
