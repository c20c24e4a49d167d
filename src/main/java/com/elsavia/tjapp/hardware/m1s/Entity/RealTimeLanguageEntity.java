/*
 * Describes one real-time transcription language choice: source and target names with their
 * abbreviations, plus two UI flags and a free tag, all held in a Serializable bean with no logic.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

import java.io.Serializable;

/**
 * 实时转写语言选项类
 */

public class RealTimeLanguageEntity implements Serializable {
    /**
     * Source and target each carry a full name and two abbreviations, and the code never keeps
     * these in step: setting source leaves sourceCnAbbr and sourceEnAbbr unchanged.
     */
    private String source;//语言
    private String target;
    private String sourceCnAbbr;//语言缩写
    private String sourceEnAbbr;
    private String targetCnAbbr;//语言缩写
    private String targetEnAbbr;
    /**
     * Its accessors are isSelectBtn() and setSelectBtn(), without the "is" in the setter, so
     * reflection or name-based lookup must use those exact names.
     */
    private boolean isSelectBtn;//按钮是否选中
    /**
     * Unlike isSelectBtn, the accessors here keep the prefix (getIsTranslate and setIsTranslate),
     * so the two flags follow different naming patterns.
     */
    private boolean isTranslate;//翻译按钮是否开启
    /**
     * Nothing in this class reads or sets tag except its own getter and setter, so its meaning
     * comes from callers.
     */
    private String tag;

    public boolean getIsTranslate() {
        return isTranslate;
    }

    public String getSource() {
        return source;
    }

    public String getSourceCnAbbr() {
        return sourceCnAbbr;
    }

    public String getSourceEnAbbr() {
        return sourceEnAbbr;
    }

    public String getTag() {
        return tag;
    }

    public String getTarget() {
        return target;
    }

    public String getTargetCnAbbr() {
        return targetCnAbbr;
    }

    public String getTargetEnAbbr() {
        return targetEnAbbr;
    }

    public boolean isSelectBtn() {
        return isSelectBtn;
    }

    public void setIsTranslate(boolean translate) {
        isTranslate = translate;
    }

    public void setSelectBtn(boolean selectBtn) {
        isSelectBtn = selectBtn;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceCnAbbr(String sourceCnAbbr) {
        this.sourceCnAbbr = sourceCnAbbr;
    }

    public void setSourceEnAbbr(String sourceEnAbbr) {
        this.sourceEnAbbr = sourceEnAbbr;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTargetCnAbbr(String targetCnAbbr) {
        this.targetCnAbbr = targetCnAbbr;
    }

    public void setTargetEnAbbr(String targetEnAbbr) {
        this.targetEnAbbr = targetEnAbbr;
    }
}
