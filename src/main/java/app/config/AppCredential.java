/*
 * Holds one credential triple of app id, access key and key as plain strings; SocketConfigLoader
 * fills the encrypted form from JSON through Gson and builds decrypted copies with the no-arg
 * constructor and setters.
 */
package app.config;

import java.io.Serializable;

public class AppCredential implements Serializable {
    public String key;
    public String appId;
    public String accessKey;

    public AppCredential() {
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getKey() {
        return key;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setKey(String key) {
        this.key = key;
    }
    public AppCredential(String appId, String accessKey, String key) {
        this.appId = appId;
        this.accessKey = accessKey;
        this.key = key;
    }
}
