package com.elsavia.cloudmeetingsdk.view.popup;

import android.widget.PopupWindow;

/**
 * The meeting screen's settings popup.
 */
public class SettingsPopup extends PopupWindow {
}
