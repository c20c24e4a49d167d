/*
 * Callbacks for the title bar's back button and right text, registered with
 * setTitleBarClickListener.
 */
package com.iflytek.common.view.bar;

public interface TitleBarClickListener {
    void onBackClick();

    void rightTextClick();
}
