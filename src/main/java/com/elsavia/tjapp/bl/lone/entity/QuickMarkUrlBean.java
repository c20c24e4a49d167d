/*
 * Holds one URL string, null until set; no format check is applied.
 */
package com.elsavia.tjapp.bl.lone.entity;

public class QuickMarkUrlBean {
    private String quickMarkUrl;

    public String getQuickMarkUrl() {
        return quickMarkUrl;
    }

    public void setQuickMarkUrl(String quickMarkUrl) {
        this.quickMarkUrl = quickMarkUrl;
    }
}
