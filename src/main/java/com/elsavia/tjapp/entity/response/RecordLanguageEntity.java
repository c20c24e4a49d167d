/*
 * Mutable holder for a language-pair record: source and target values, their Cn and En
 * abbreviations, tags, a write direction and a translate flag. It does no checks or conversion;
 * callers fill it either all at once through the full constructor or field by field through the
 * setters.
 */
package com.elsavia.tjapp.entity.response;

public class RecordLanguageEntity {
    /**
     * Every string field starts as null until assigned, so readers must allow for null when the
     * no-arg constructor was used.
     */
    private String targetCnAbbr, sourceEnAbbr, targetEnAbbr, source, sourceCnAbbr, tag, target, betaTag, writeDirection;
    /**
     * Defaults to false when not passed in; under JavaBeans naming, isTranslate and setTranslate
     * expose it as the property "translate".
     */
    private boolean isTranslate;

    /**
     * Leaves every field at its default so values can be set afterwards one by one.
     */
    public RecordLanguageEntity() {

    }

    /**
     * Parameter order differs from the field declaration order, with the boolean fourth; since the
     * other nine are all Strings, passing two of them in swapped positions still compiles and
     * silently stores values in the wrong fields.
     */
    public RecordLanguageEntity(String targetCnAbbr, String sourceEnAbbr, String targetEnAbbr,
                                boolean isTranslate, String source, String sourceCnAbbr,
                                String tag, String target, String betaTag, String writeDirection) {
        this.targetCnAbbr = targetCnAbbr;
        this.sourceEnAbbr = sourceEnAbbr;
        this.targetEnAbbr = targetEnAbbr;
        this.isTranslate = isTranslate;
        this.source = source;
        this.sourceCnAbbr = sourceCnAbbr;
        this.tag = tag;
        this.target = target;
        this.betaTag = betaTag;
        this.writeDirection = writeDirection;

    }

    public String getTargetCnAbbr() {
        return targetCnAbbr;
    }

    public void setTargetCnAbbr(String targetCnAbbr) {
        this.targetCnAbbr = targetCnAbbr;
    }

    public String getSourceEnAbbr() {
        return sourceEnAbbr;
    }

    public void setSourceEnAbbr(String sourceEnAbbr) {
        this.sourceEnAbbr = sourceEnAbbr;
    }

    public String getTargetEnAbbr() {
        return targetEnAbbr;
    }

    public void setTargetEnAbbr(String targetEnAbbr) {
        this.targetEnAbbr = targetEnAbbr;
    }

    public boolean isTranslate() {
        return isTranslate;
    }

    public void setTranslate(boolean translate) {
        isTranslate = translate;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceCnAbbr() {
        return sourceCnAbbr;
    }

    public void setSourceCnAbbr(String sourceCnAbbr) {
        this.sourceCnAbbr = sourceCnAbbr;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getBetaTag() {
        return betaTag;
    }

    public void setBetaTag(String betaTag) {
        this.betaTag = betaTag;
    }

    public String getWriteDirection() {
        return writeDirection;
    }

    public void setWriteDirection(String writeDirection) {
        this.writeDirection = writeDirection;
    }
}
