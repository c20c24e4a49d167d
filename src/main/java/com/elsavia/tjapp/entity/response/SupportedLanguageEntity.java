/*
 * Plain data holder for one language entry: source and target names with their abbreviations, a
 * source count, two tag strings, a writing direction string and a selection flag. Unlike the other
 * response classes here, it does not extend BaseEntity. Every field is read and written only
 * through its getter and setter, with no checks.
 */
package com.elsavia.tjapp.entity.response;

public class SupportedLanguageEntity {
    private String betaTag;

    private String source;

    private String sourceAbbr;

    /**
     * Reads as 0 until setSourceNum is called.
     */
    private int sourceNum;

    private String tag;

    private String target;

    private String targetAbbr;

    private String writeDirection;
    /**
     * The only field with an initializer. It starts false on each new instance and changes only
     * through setSelectBtn.
     */
    private boolean selectBtn = false;

    public String getBetaTag() {
        return betaTag;
    }

    public String getSource() {
        return source;
    }

    public String getSourceAbbr() {
        return sourceAbbr;
    }

    public int getSourceNum() {
        return sourceNum;
    }

    public String getTag() {
        return tag;
    }

    public String getTarget() {
        return target;
    }

    public String getTargetAbbr() {
        return targetAbbr;
    }

    public String getWriteDirection() {
        return writeDirection;
    }

    public boolean isSelectBtn() {
        return selectBtn;
    }

    public void setBetaTag(String betaTag) {
        this.betaTag = betaTag;
    }

    public void setSelectBtn(boolean selectBtn) {
        this.selectBtn = selectBtn;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceAbbr(String sourceAbbr) {
        this.sourceAbbr = sourceAbbr;
    }

    public void setSourceNum(int sourceNum) {
        this.sourceNum = sourceNum;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTargetAbbr(String targetAbbr) {
        this.targetAbbr = targetAbbr;
    }

    public void setWriteDirection(String writeDirection) {
        this.writeDirection = writeDirection;
    }
}
