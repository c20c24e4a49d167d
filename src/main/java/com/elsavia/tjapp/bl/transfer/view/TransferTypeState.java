/*
 * Plain holder for one order type's form input, saved and restored as the user switches types. It
 * has no logic beyond getters and setters, which store values as given without checks. Strings
 * start empty rather than null.
 */
package com.elsavia.tjapp.bl.transfer.view;

/**
 * What the user has filled in on the order form for one order type (name, output type, field, hot
 * words, keywords, SMS notice and phone), kept while another type is shown.
 */
public class TransferTypeState {
    private String orderName = "";
    /**
     * -1 means no output type has been picked yet; outTypeName holds the text shown for the pick.
     */
    private int outTypeIndex = -1;
    private String outTypeName = "";
    /**
     * -1 means no field has been picked yet, as with outTypeIndex.
     */
    private int areaIndex = -1;
    private String areaName = "";
    /**
     * Whether the hot-word panel is open. hotWords and hotWordsPreview are kept as two separate
     * texts.
     */
    private boolean hotWordsExpanded;
    private String hotWords = "";
    private String hotWordsPreview = "";
    /**
     * Same pattern as the hot words: an open flag plus a full text and a preview text.
     */
    private boolean keywordsExpanded;
    private String keywords = "";
    private String keywordsPreview = "";
    /**
     * SMS notice flag and its phone number. The phone is kept even while the flag is off.
     */
    private boolean smsSelected;
    private String phone = "";

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public int getOutTypeIndex() {
        return outTypeIndex;
    }

    public void setOutTypeIndex(int outTypeIndex) {
        this.outTypeIndex = outTypeIndex;
    }

    public String getOutTypeName() {
        return outTypeName;
    }

    public void setOutTypeName(String outTypeName) {
        this.outTypeName = outTypeName;
    }

    public int getAreaIndex() {
        return areaIndex;
    }

    public void setAreaIndex(int areaIndex) {
        this.areaIndex = areaIndex;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public boolean isHotWordsExpanded() {
        return hotWordsExpanded;
    }

    public void setHotWordsExpanded(boolean hotWordsExpanded) {
        this.hotWordsExpanded = hotWordsExpanded;
    }

    public String getHotWords() {
        return hotWords;
    }

    public void setHotWords(String hotWords) {
        this.hotWords = hotWords;
    }

    public String getHotWordsPreview() {
        return hotWordsPreview;
    }

    public void setHotWordsPreview(String hotWordsPreview) {
        this.hotWordsPreview = hotWordsPreview;
    }

    public boolean isKeywordsExpanded() {
        return keywordsExpanded;
    }

    public void setKeywordsExpanded(boolean keywordsExpanded) {
        this.keywordsExpanded = keywordsExpanded;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getKeywordsPreview() {
        return keywordsPreview;
    }

    public void setKeywordsPreview(String keywordsPreview) {
        this.keywordsPreview = keywordsPreview;
    }

    public boolean isSmsSelected() {
        return smsSelected;
    }

    public void setSmsSelected(boolean smsSelected) {
        this.smsSelected = smsSelected;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
