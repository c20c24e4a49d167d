package com.elsavia.cloudmeetingsdk.entity;

/**
 * The confirmed text of one transcript segment and its translation, with the row it shows in.
 */
public class ItemBean {

    public String content = "";
    public String translateText = "";
    public int position;
    private int textCount;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTranslateText() {
        return translateText;
    }

    public void setTranslateText(String translateText) {
        this.translateText = translateText;
    }

    public void setTextCount(int textCount) {
        this.textCount = textCount;
    }
}
