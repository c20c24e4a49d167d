// Stand-in for the wheelview library of Android-PickerView (com.contrarywind, not served on Maven Central): OnItemSelectedListener.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
