/*
 * Serializable, read-only set of eight strings: access token, app id, telecom, timestamp, randoms,
 * sign, version and device. Each has only a getter, so all stay null unless filled without a
 * setter, and even timestamp is kept as text, not a number.
 */
package com.elsavia.tjapp.entity.request;

import java.io.Serializable;

public class OneLoginEntity implements Serializable {

    private String accessToken;

    private String appId;

    private String telecom;

    private String timestamp;

    private String randoms;

    private String sign;

    private String version;

    private String device;

    public String getAccessToken() {
        return accessToken;
    }

    public String getAppId() {
        return appId;
    }

    public String getTelecom() {
        return telecom;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getRandoms() {
        return randoms;
    }

    public String getSign() {
        return sign;
    }

    public String getVersion() {
        return version;
    }

    public String getDevice() {
        return device;
    }
}
