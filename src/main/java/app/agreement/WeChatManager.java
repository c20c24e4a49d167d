/*
 * Keeps one process-wide instance, along with static login settings, the current AgreementConfig
 * and the WeChat API handle. init must run first: it stores the Application and resets
 * LoginSession, and getInstance returns null before it runs. setCurrentConfig pushes the config's
 * base URL to ApiUrls, and sendWeChatLogin needs a handle from setWxApi.
 */
package app.agreement;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.tool.ConfigPrivacyBean;
import com.elsavia.ztapp.unified.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

import app.login.ApiUrls;
import app.login.LoginSession;
import ui.common.ResourceUtil;
import ui.common.ToastUtil;

public class WeChatManager {
    private static WeChatManager instance;
    private static Application application;
    private static AgreementConfig currentConfig;
    private IWXAPI wxApi;
    private boolean registered = false;
    public static List<ConfigPrivacyBean> privacyConfigs;
    public static String apiKey;
    public static String clientId;
    public static String defaultUrl;


    private WeChatManager(Application application1) {
        WeChatManager.application = application1;
        LoginSession.getInstance().reset();
    }


    public static void init(Application application1) {
        // Only the first call creates the instance; later calls, even with another Application,
        // change nothing.
        if (instance == null) instance = new WeChatManager(application1);
    }

    public static WeChatManager getInstance() {
        return instance;
    }

    public static void setClientId(String clientId) {
        WeChatManager.clientId = clientId;
    }

    public static void setPrivacyConfigs(List<ConfigPrivacyBean> privacyConfigs) {
        WeChatManager.privacyConfigs = privacyConfigs;
    }

    public static void setApiKey(String apiKey) {
        WeChatManager.apiKey = apiKey;
    }

    /**
     * Returns the current config's X-Biz-Group-Id header. It returns an empty string when there is
     * no config, no headers or an empty value, or when any exception is thrown, so it never
     * returns null. getBizGroupIdSafe behaves the same way.
     */
    public String getBizGroupId() {


        try {
            if (getCurrentConfig() != null && getCurrentConfig().getHeaders() != null) {
                String group = getCurrentConfig().getHeaders().get("X-Biz-Group-Id");
                if (TextUtils.isEmpty(group)) {
                    return "";
                }
                return group;
            }

        } catch (Exception ignore) {

        }
        return "";
    }

    public String getBizGroupIdSafe() {

        try {
            if (getCurrentConfig() != null && getCurrentConfig().getHeaders() != null) {
                String group = getCurrentConfig().getHeaders().get("X-Biz-Group-Id");
                if (TextUtils.isEmpty(group)) {
                    return "";
                }
                return group;
            }

        } catch (Exception ignore) {

        }
        return "";

    }

    /**
     * Throws NullPointerException if init has not run, since only the constructor sets
     * application.
     */
    public Context getAppContext() {
        return application.getApplicationContext();
    }

    public AgreementConfig getCurrentConfig() {
        return currentConfig;
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * The config is assigned first because the base URL is read back through currentConfig.
     * ApiUrls then receives the URL as trimmed by AgreementConfigBuilder.setBaseUrl.
     */
    public void setCurrentConfig(AgreementConfig config) {
        WeChatManager.currentConfig = config;
        ApiUrls.setBaseUrl(currentConfig.getBaseUrl());
    }


    public boolean isRegistered() {
        return registered;
    }

    /**
     * Returns true once the auth request is handed to WeChat, not when login succeeds. If WeChat
     * is not installed, it shows a toast and returns false.
     */
    public boolean sendWeChatLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_elsavia_unified";

        if (wxApi.isWXAppInstalled()) {
            wxApi.sendReq(req);
            return true;
        } else {
            ToastUtil.showToast(ResourceUtil.getString(R.string.unified_toast_aware_failed_wechat)).show();
            return false;
        }

    }

    public void setWxApi(IWXAPI wxApi) {
        this.wxApi = wxApi;
    }
}
