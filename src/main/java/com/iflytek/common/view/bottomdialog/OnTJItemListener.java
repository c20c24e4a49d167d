/*
 * One callback for every tap in TJItemAdapter. For bottom rows, position is the button index.
 */
package com.iflytek.common.view.bottomdialog;

import android.view.View;

public interface OnTJItemListener {
    void itemClick(int position, BaseItemData item, View view);
}
