/*
 * Carries two parallel sets of promotional display data, a default set and a rights set. Each set
 * is a banner URL, an extended link and a JSON string kept as raw text. No logic ties the two sets
 * together; callers choose a set and read its three fields.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class RecordAdvantage implements Serializable {

    private String defaultBannerUrl;
    private String defaultExtendedLink;
    private String defaultFlushJson;
    private String rightsBannerUrl;
    private String rightsExtendedLink;
    /**
     * The flush JSON values stay unparsed strings, so any decoding happens wherever they are read.
     */
    private String rightsFlushJson;

    public String getDefaultBannerUrl() {
        return defaultBannerUrl;
    }

    public void setDefaultBannerUrl(String defaultBannerUrl) {
        this.defaultBannerUrl = defaultBannerUrl;
    }

    public String getDefaultExtendedLink() {
        return defaultExtendedLink;
    }

    public void setDefaultExtendedLink(String defaultExtendedLink) {
        this.defaultExtendedLink = defaultExtendedLink;
    }

    public String getDefaultFlushJson() {
        return defaultFlushJson;
    }

    public void setDefaultFlushJson(String defaultFlushJson) {
        this.defaultFlushJson = defaultFlushJson;
    }

    public String getRightsBannerUrl() {
        return rightsBannerUrl;
    }

    public void setRightsBannerUrl(String rightsBannerUrl) {
        this.rightsBannerUrl = rightsBannerUrl;
    }

    public String getRightsExtendedLink() {
        return rightsExtendedLink;
    }

    public void setRightsExtendedLink(String rightsExtendedLink) {
        this.rightsExtendedLink = rightsExtendedLink;
    }

    public String getRightsFlushJson() {
        return rightsFlushJson;
    }

    public void setRightsFlushJson(String rightsFlushJson) {
        this.rightsFlushJson = rightsFlushJson;
    }
}
