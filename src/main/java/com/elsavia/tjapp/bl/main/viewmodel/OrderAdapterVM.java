/*
 * Holds one order's display values as observable strings. Each starts null until set, and each
 * notifies observers of its own changes.
 */
package com.elsavia.tjapp.bl.main.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

public class OrderAdapterVM extends BaseObservable {
    public final ObservableField<String> orderId = new ObservableField<>();
    public final ObservableField<String> orderTitle = new ObservableField<>();
    /**
     * Time and price are stored as strings, so any formatting must be done before set is called.
     */
    public final ObservableField<String> orderTime = new ObservableField<>();
    public final ObservableField<String> orderPrice = new ObservableField<>();
    public final ObservableField<String> orderStatus = new ObservableField<>();

}
