/*
 * Read-side contract for a list row: type, texts, show flags and selection. setSelect is its only
 * mutator.
 */
package com.iflytek.common.view.bottomdialog;

public interface ITJItemData {
    TJItemType getItemType();

    String getLabel();

    int getRightType();

    String getSubTitle();

    String getTitleStr();

    boolean isSelected();

    boolean isShowLabel();

    boolean isShowLine();

    boolean isShowSubTitle();

    boolean isShowTitle();

    void setSelect(boolean isSelect);
}
