/*
 * Extends BaseEntity with transcribe and translate permissions kept as strings, plus boolean views
 * of them.
 */
package com.elsavia.tjapp.bl.lone.entity;

import com.elsavia.tjapp.entity.response.BaseEntity;

public class TransStatu extends BaseEntity {

    String transcribe;
    String translate;   //权限控制

    public String getTranscribe() {
        return transcribe;
    }

    /**
     * True only for the exact text "true"; null, "TRUE" or " true" all give false. isCanTranslate
     * follows the same rule.
     */
    public boolean isCanTranscribe() {
        return transcribe != null && "true".equals(transcribe);
    }

    public boolean isCanTranslate(){
        return translate != null && "true".equals(translate);
    }

    public void setTranscribe(String transcribe) {
        this.transcribe = transcribe;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }
}
