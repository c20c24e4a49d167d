package request;

import com.elsavia.ztapp.unified.common.base.JsonSerializableBean;

/**
 * Body of the WeChat login request: the auth code WeChat hands back after the user agrees.
 */
public class WxAuthRequest extends JsonSerializableBean {

    private String authCode;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
