// Stand-in for the wheelview library of Android-PickerView (com.contrarywind, not served on Maven Central): IPickerViewData (an item that gives its own wheel text).
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
