// Stand-in for the wheelview library of Android-PickerView (com.contrarywind, not served on Maven Central): WheelAdapter.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
