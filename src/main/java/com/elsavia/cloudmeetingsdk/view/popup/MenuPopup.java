package com.elsavia.cloudmeetingsdk.view.popup;

import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A menu of the meeting screen shown from the bottom, full width in portrait and half the screen
 * in landscape.
 */
public class MenuPopup extends PopupWindow {

    public void showPopup(boolean portrait, ViewGroup parent, int gravity, int x, int y) {
        setWidth(portrait ? ViewGroup.LayoutParams.MATCH_PARENT
                : parent.getResources().getDisplayMetrics().widthPixels / 2);
        showAtLocation(parent, gravity, x, y);
    }
}
