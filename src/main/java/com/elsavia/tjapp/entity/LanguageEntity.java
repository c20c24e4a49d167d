/*
 * Carries one record as sixteen independent fields: fifteen Strings and the boolean checked.
 * Nothing here derives, validates or links one field from another. Each getter returns its field
 * as last set, and each setter overwrites it without checks. A String field stays null until its
 * setter runs.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class LanguageEntity implements Serializable {

    private String btTag;

    private String chapterView;

    /**
     * status is held as plain text and no set of allowed values is enforced here, so any string,
     * including null, is accepted.
     */
    private String status;

    private String tnar;

    private String uscar;

    private String tcar;

    private String lgType;

    private String tag;

    private String tn;

    private String sn;

    private String snar;

    private String dr;

    private String scar;

    /**
     * checked is the only primitive field, so unlike the Strings it can't be null and starts
     * false; its accessors take the boolean form isChecked and setChecked.
     */
    private boolean checked;

    private String supRight;

    private String translate;

    /**
     * Getters are listed alphabetically rather than in field declaration order, with isChecked
     * last, so find an accessor by name, not by its position next to the field.
     */
    public String getBtTag() {
        return btTag;
    }

    public String getChapterView() {
        return chapterView;
    }

    public String getDr() {
        return dr;
    }

    public String getLgType() {
        return lgType;
    }

    public String getScar() {
        return scar;
    }

    public String getSn() {
        return sn;
    }

    public String getSnar() {
        return snar;
    }

    public String getStatus() {
        return status;
    }

    public String getSupRight() {
        return supRight;
    }

    public String getTag() {
        return tag;
    }

    public String getTcar() {
        return tcar;
    }

    public String getTn() {
        return tn;
    }

    public String getTnar() {
        return tnar;
    }

    public String getTranslate() {
        return translate;
    }

    public String getUscar() {
        return uscar;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Setters follow the same alphabetical order, with setChecked placed among them by name.
     */
    public void setBtTag(String btTag) {
        this.btTag = btTag;
    }

    public void setChapterView(String chapterView) {
        this.chapterView = chapterView;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDr(String dr) {
        this.dr = dr;
    }

    public void setLgType(String lgType) {
        this.lgType = lgType;
    }

    public void setScar(String scar) {
        this.scar = scar;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSnar(String snar) {
        this.snar = snar;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSupRight(String supRight) {
        this.supRight = supRight;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTcar(String tcar) {
        this.tcar = tcar;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public void setTnar(String tnar) {
        this.tnar = tnar;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public void setUscar(String uscar) {
        this.uscar = uscar;
    }
}
