// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk, not served on Maven Central): ConfigPrivacyBean (one agreement link on the auth page).
package com.chuanglan.shanyan_sdk.tool;

public class ConfigPrivacyBean {
    private String name;
    private String url;

    public ConfigPrivacyBean(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
