/*
 * Integer codes for the right-side widget of TJItemContentView, read from the right_type attribute
 * and passed to setRightType.
 */
package com.iflytek.common.view.bottomdialog;

public class TJItemRightType {

    /**
     * none
     */
    public static final int TYPE_RIGHT_NONE = 0;

    /**
     * switch
     */
    public static final int TYPE_RIGHT_SWITCH = 1;

    /**
     * select icon
     */
    public static final int TYPE_RIGHT_SELECT = 2;
}
