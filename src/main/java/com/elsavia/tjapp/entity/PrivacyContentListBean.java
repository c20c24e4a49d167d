/*
 * Holds one piece of privacy content: its text, a url and a linkTpe string, with accessors named
 * after the field as spelled; nothing here ties url to linkTpe.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class PrivacyContentListBean implements Serializable {

    private String linkTpe;
    private String url;
    private String text;

    public String getLinkTpe() {
        return linkTpe;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public void setLinkTpe(String linkTpe) {
        this.linkTpe = linkTpe;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
