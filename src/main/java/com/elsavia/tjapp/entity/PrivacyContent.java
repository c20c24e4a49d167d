/*
 * Holds privacy text as a version string, a title and an ordered list of PrivacyContentListBean
 * pieces. Fields are only stored and returned; nothing checks that the list is non-null or the
 * version well-formed.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;
import java.util.List;

public class PrivacyContent implements Serializable {

    private String version;
    private String title;
    private List<PrivacyContentListBean> content;

    public List<PrivacyContentListBean> getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getVersion() {
        return version;
    }

    public void setContent(List<PrivacyContentListBean> content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
