package request;

import com.elsavia.ztapp.unified.common.base.JsonSerializableBean;

/**
 * Body of a one-key login: the carrier token and the one-key app id.
 */
public class OneKeyLoginRequest extends JsonSerializableBean {

    private String token;

    private String appId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
