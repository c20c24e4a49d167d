/*
 * Serializable value object describing one language: its full name, abbreviations, text writing
 * direction and four further string attributes, all exposed through plain getters and setters with
 * no validation. LanguageItemEntity reads getFullName for its row title and its blank check.
 * Because that item is Serializable and holds these objects as fields, this type has to stay
 * Serializable for the item to serialize.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class LanguageTypeEntity implements Serializable {
    private String fullName; //语言
    private String abbreviation;//语言缩写
    private String englishAbbreviation; //语言英文缩写
    private String supRight;
    private String nick;
    private String uscar;
    private String chapterView;
    private String writeDirection;//文字书写方向

    /**
     * Leaves supRight, nick, uscar and chapterView null until their setters are called.
     */
    public LanguageTypeEntity(String fullName, String abbreviation, String englishAbbreviation, String writeDirection) {
        this.fullName = fullName;
        this.abbreviation = abbreviation;
        this.englishAbbreviation = englishAbbreviation;
        this.writeDirection = writeDirection;
    }

    /**
     * The no-argument form leaves every field null, so getFullName may return null.
     */
    public LanguageTypeEntity() {
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getEnglishAbbreviation() {
        return englishAbbreviation;
    }

    public void setEnglishAbbreviation(String englishAbbreviation) {
        this.englishAbbreviation = englishAbbreviation;
    }

    public String getSupRight() {
        return supRight;
    }

    public void setSupRight(String supRight) {
        this.supRight = supRight;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUscar() {
        return uscar;
    }

    public void setUscar(String uscar) {
        this.uscar = uscar;
    }

    public String getChapterView() {
        return chapterView;
    }

    public void setChapterView(String chapterView) {
        this.chapterView = chapterView;
    }

    public String getWriteDirection() {
        return writeDirection;
    }

    public void setWriteDirection(String writeDirection) {
        this.writeDirection = writeDirection;
    }
}
