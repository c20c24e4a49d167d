/*
 * Share payload with a link and two titles, added to the fields of BaseEntity; only the link has a
 * setter.
 */
package com.elsavia.tjapp.entity.response;

public class ShareVo extends BaseEntity {

    private String url;

    private String mainTitle;

    private String subTitle;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
