/*
 * Mutable holder for one row of the bottom dialog list. Its type decides which view TJItemAdapter
 * builds: TOP becomes a title bar, CONTENT becomes a content row, and BOTTOM becomes a strip of
 * buttons. Each kind reads only its own fields: TOP uses the title, CONTENT uses the show flags,
 * texts, right type and selection, and BOTTOM uses the button strings. Fields keep their Java
 * defaults (null, false, 0) until they are set.
 */
package com.iflytek.common.view.bottomdialog;

public class BaseItemData implements ITJItemData {
    /**
     * If this is left null, the adapter falls back to RecyclerView's default view type 0, which
     * equals its title bar type.
     */
    private TJItemType type;
    private String titleStr;
    private String subTitleStr;
    private String labelStr;
    private boolean isShowTitle;
    private boolean isShowSubTitle;
    private boolean isShowLabel;
    private boolean isShowLeftImg;
    private boolean isShowLine;
    /**
     * Set by setSelect and cleared by TJItemAdapter.resetSelect for CONTENT rows. The adapter
     * feeds it to both the selected state and the switch state.
     */
    private boolean isSelect;
    private int rightType;
    private int leftImgRes;
    private int rightImgRes;
    private String[] tabStr;
    /**
     * Each entry becomes one button, in array order. The adapter reads its length, so a BOTTOM
     * item needs a non-null array.
     */
    private String[] bottomBtnStr;

    public String[] getBottomBtnStr() {
        return bottomBtnStr;
    }

    @Override
    public TJItemType getItemType() {
        return type;
    }

    @Override
    public String getLabel() {
        return labelStr;
    }

    public int getLeftImgRes() {
        return leftImgRes;
    }

    public int getRightImgRes() {
        return rightImgRes;
    }

    @Override
    public int getRightType() {
        return rightType;
    }

    @Override
    public String getSubTitle() {
        return subTitleStr;
    }

    public String[] getTabStr() {
        return tabStr;
    }

    @Override
    public String getTitleStr() {
        return titleStr;
    }

    @Override
    public boolean isSelected() {
        return isSelect;
    }

    @Override
    public boolean isShowLabel() {
        return isShowLabel;
    }

    public boolean isShowLeftImg() {
        return isShowLeftImg;
    }

    @Override
    public boolean isShowLine() {
        return isShowLine;
    }

    @Override
    public boolean isShowSubTitle() {
        return isShowSubTitle;
    }

    @Override
    public boolean isShowTitle() {
        return isShowTitle;
    }

    /**
     * Stores the caller's array itself, so later changes to its entries appear at the next bind.
     */
    public void setBottomBtnStr(String[] bottomBtnStr) {
        this.bottomBtnStr = bottomBtnStr;
    }

    public void setItemType(TJItemType type) {
        this.type = type;
    }

    public void setLabelStr(String labelStr) {
        this.labelStr = labelStr;
    }

    public void setLeftImgRes(int leftImgRes) {
        this.leftImgRes = leftImgRes;
    }

    public void setRightImgRes(int rightImgRes) {
        this.rightImgRes = rightImgRes;
    }

    public void setRightType(int rightType) {
        this.rightType = rightType;
    }

    @Override
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setShowLabel(boolean isShowLabel) {
        this.isShowLabel = isShowLabel;
    }

    public void setShowLeftImg(boolean isShowLeftImg) {
        this.isShowLeftImg = isShowLeftImg;
    }

    public void setShowLine(boolean isShowLine) {
        this.isShowLine = isShowLine;
    }

    public void setShowSubTitle(boolean isShowSubTitle) {
        this.isShowSubTitle = isShowSubTitle;
    }

    public void setShowTitle(boolean isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    public void setSubTitleStr(String subTitleStr) {
        this.subTitleStr = subTitleStr;
    }

    public void setTabStr(String[] tabStr) {
        this.tabStr = tabStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }


}
