/*
 * Assembles the login and agreement configuration and registers it with WeChatManager.
 * initPrivacySdk is the entry point: it initialises WeChatManager with the application, passes
 * four privacy documents as ConfigPrivacyBean entries, then installs the AgreementConfig from
 * buildSdkConfig. That config combines agreement addresses read from settings, a region list
 * decoded from shared preferences with a built-in fallback, fixed request headers and feature
 * flags. An API object is attached only when the stored visitor flag is false.
 */
package com.elsavia.tjapp.utils;

import android.content.Context;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.tool.ConfigPrivacyBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.config.PrivacyUrls;
import com.elsavia.tjapp.entity.RegionInfoEntity;
import com.elsavia.tjapp.utils.setting.SettingsFactory;

import app.agreement.AgreementConfig;
import app.agreement.StatusBounds;
import app.agreement.StatusCode;
import app.agreement.StatusRange;
import app.agreement.WeChatManager;
import region.RegionInfo;
import app.share.WxApiHolder;
import certification.SharedPrefsUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SdkInitHelper {
    /**
     * Returns a fixed encoded key that buildSdkConfig passes to setPublicKey.
     */
    public static String getPublicKey() {
        return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCf/ZKRWvgriKYAy/iZQVptYVkges7Yu8xWXQxuNRsgf8i9xGI7rSt3yTrwd6fZLd/MpsVOaeY5FEJV2W4o7vtYUl4QDau09UJHrnW2hBuPtGjpjb6WrvQ6XRH9P6aS0Fg4JOovMMYP7H1jMs9XP2pApFtbMHXEeR5q5/P89BnUWQIDAQAB";
    }


    public static String getAppId() {
        return "YOUR_APP_ID";
    }

    /**
     * Each agreement address is read from SettingsFactory first, and from SharedPrefsUtil if that
     * throws; an empty result keeps the built-in default.
     */
    private static AgreementConfig buildSdkConfig() {
        String appProtocal = "https://www.notes.example/user/mobile.html#/agreement?type=2&bizId=xftjapp";
        String userProtocal = "https://www.notes.example/user/mobile.html#/agreement?type=1&bizId=xftjapp";
        String userSetting;
        try {
            userSetting = SettingsFactory.newInstance().getString("USERPROTOCAL", userProtocal);
        } catch (Exception e) {
            // This fallback read has no default, so it may yield null or empty, and the isEmpty
            // check below then keeps the built-in address.
            userSetting = SharedPrefsUtil.getString4(ElsaviaTjApplication.getAppContext(), "USERPROTOCAL");
        }
        if (!TextUtils.isEmpty(userSetting)) {
            userProtocal = userSetting;
        }
        String protocal;
        try {
            protocal = SettingsFactory.newInstance().getString("APPPROTOCAL", appProtocal);
        } catch (Exception e) {
            protocal = SharedPrefsUtil.getString4(ElsaviaTjApplication.getAppContext(), "APPPROTOCAL");
        }
        if (!TextUtils.isEmpty(protocal)) {
            appProtocal = protocal;
        }
        StatusRange statusRange = new StatusRange();
        statusRange.setStart(StatusCode.of(100));
        statusRange.setEnd(StatusCode.of(50));
        StatusBounds bounds = new StatusBounds();
        bounds.setStart(StatusCode.of(1));
        bounds.setEnd(StatusCode.of(2));

        List<RegionInfo> regionInfos = new ArrayList<>();
        // The region list is stored as a JSON array of RegionInfoEntity under this key; an empty
        // string means nothing is saved.
        String regionListData = SharedPrefsUtil.getStringWithDefault(ElsaviaTjApplication.getAppContext(), "key_login_support_code", "");

        if (!TextUtils.isEmpty(regionListData)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<RegionInfoEntity>>() {
            }.getType();
            // fromJson can return null, which is why the null check follows; malformed JSON throws
            // JsonSyntaxException out of buildSdkConfig and so out of initPrivacySdk.
            List<RegionInfoEntity> infoEntities = gson.fromJson(regionListData, type);
            if (infoEntities != null && !infoEntities.isEmpty()) {
                // For example, stored entries with codes 86 and 852 yield +86 selected and +852
                // unselected, because regionInfos is empty only on the first pass.
                for (RegionInfoEntity e : infoEntities) {
                    // only the first region is selected by default
                    regionInfos.add(new RegionInfo(e.getRegionCnName(), "+" + e.getCcode(), regionInfos.isEmpty()));
                }
            }
        }

        // Used when nothing was stored or the stored array was empty or null; the first of these
        // three regions is the selected one.
        if (regionInfos.isEmpty()) {
            RegionInfo r1 = new RegionInfo("中国大陆", "+86", true);
            RegionInfo r2 = new RegionInfo("中国香港特别行政区", "+852", false);
            RegionInfo r3 = new RegionInfo("中国澳门特别行政区", "+853", false);
            regionInfos.add(r1);
            regionInfos.add(r2);
            regionInfos.add(r3);
        }

        HashMap<String, String> headerParams = new HashMap<>();
        headerParams.put("X-Biz-Id", "xftjapp");
        headerParams.put("X-Biz-Group-Id", "xftjapp");
        headerParams.put("X-Biz-Unit-Id", "xftj:android:general");
        headerParams.put("X-Channel", "20030001");


        // Combines the resolved agreement addresses, region list, headers and status bounds with
        // fixed flags; getAppId and getPublicKey supply the identifiers.
        return new AgreementConfig.AgreementConfigBuilder()
                .setBaseUrl("https://www.notes.example/")
                .setAppKey("YOUR_APP_KEY")
                .setAppId(getAppId())
                .setOneClickLoginEnabled(true)
                .setDebug(false)
                .setPrivacyPolicyUrl(appProtocal)
                .setUserAgreementUrl(userProtocal)
                .setShowPhoneLogin(true)
                .setPasswordLoginEnabled(true)
                .setPublicKey(getPublicKey())
                .setHeaders(headerParams)
                .setWxAppId("YOUR_WX_APP_ID")
                .setShowWeChatLogin(true)
                .setPhoneBindEnabled(true)
                .setVerifyEnabled(false)
                .setStatus(bounds)
                .setRange(statusRange)
                .setGuestModeEnabled(false)
                .setReferrerTitle("推荐人信息")
                .setAppName("云帆速记")
                .setVerifyEnabled(true)
                .setItems(regionInfos)
                .setRegionSelectEnabled(true).build();
    }

    /**
     * Needs the application instance and context to exist already. WeChatManager.init runs before
     * any setter, and the config is installed before the optional API is attached.
     */
    public static void initPrivacySdk() {
        WeChatManager.init(ElsaviaTjApplication.getInstance());
        List<ConfigPrivacyBean> configs = new ArrayList<>();
        ConfigPrivacyBean configProductRules = new ConfigPrivacyBean("用户协议", PrivacyUrls.userPrivacyUrl);
        ConfigPrivacyBean configPrivacyRules = new ConfigPrivacyBean("隐私政策", PrivacyUrls.productPrivacyUrl);
        ConfigPrivacyBean configUserRules = new ConfigPrivacyBean("云帆账号用户协议", PrivacyUrls.userAgreementUrl);
        ConfigPrivacyBean configPrivacy = new ConfigPrivacyBean("云帆账号隐私政策", PrivacyUrls.privacyRulesUrl);
        configs.add(configProductRules);
        configs.add(configPrivacyRules);
        configs.add(configUserRules);
        configs.add(configPrivacy);
        WeChatManager.setPrivacyConfigs(configs);
        WeChatManager.setApiKey(PrivacyUrls.userPrivacyUrl);
        WeChatManager.setClientId(PrivacyUrls.productPrivacyUrl);
        WeChatManager.getInstance().setCurrentConfig(buildSdkConfig());

        Context context = ElsaviaTjApplication.getAppContext();
        // The visitor flag defaults to true, so no API object is attached when the flag was never
        // stored; only an explicit false attaches one.
        if (!SharedPrefsUtil.getBoolean3(context, "th_app_visitor", true)) {
            WeChatManager.getInstance().setWxApi(WxApiHolder.getApi(context));
        }
    }

}
