package com.iflytek.common.view.bottomdialog;

/**
 * Only TAB items are turned into tabs by TJItemTabView.setTab.
 */
public enum TJItemType {

    /**
     * top
     */
    TOP,

    /**
     * Tab
     */
    TAB,

    /**
     * content
     * content + icon(select) + line
     * content + switch + line
     */
    CONTENT,

    /**
     * bottom
     */
    BOTTOM,

    /**
     * divider
     */
    DIVIDER

}
