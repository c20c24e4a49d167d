/*
 * Holds every login and agreement option as protected fields shared by AgreementConfig and its
 * builder, and exposes them through getters. Most getters return a field as stored. A few use
 * another name (getSecKey, getOneKeyAppId, getEncryptKey, isRegionEnabled), and isCaptchaEnabled
 * and isGeetestEnabled both report verifyEnabled. The two agreement URL getters instead rebuild
 * their value from baseUrl and the X-Biz-Id header on each call.
 */
package app.agreement;

import java.util.HashMap;
import java.util.List;

import region.RegionInfo;

/**
 * Package-private and abstract, so it is used only through AgreementConfig and
 * AgreementConfigBuilder in this package.
 */
abstract class BaseAgreementConfig {
    protected String appName;
    protected String channelId;
    protected String groupName;
    /**
     * Only description has an initial value; title starts null.
     */
    protected String title, description = "";
    protected List<RegionInfo> agreementItems;

    protected String serverUrl;
    protected String logoUrl, privacyPolicyUrl, iconUrl, userAgreementUrl;
    /**
     * cancelable and showTitle default to true; the other flags in this declaration default to
     * false.
     */
    protected boolean hideNavigation, fullScreen, cancelable = true, showTitle = true, showAgreement,
            agreementRequired, showWeChatLogin, showPhoneLogin, showOtherLogin;
    protected HashMap<String, String> headers;
    /**
     * code has no builder setter, so getCode returns whatever the builder held, which is null by
     * default.
     */
    protected Integer code;
    protected String baseUrl;
    protected StatusBounds status;
    protected StatusRange range;
    protected String appKey, appId, publicKey, wxAppId, referrerTitle;
    /**
     * logoShown defaults to true and the rest default to false. disableAutoSwitch,
     * invitationCodeEnabled and keepOnAuthCancel have getters but no builder setter, so they stay
     * false.
     */
    protected boolean oneClickLoginEnabled, debug, passwordLoginEnabled, phoneBindEnabled, verifyEnabled,
            guestModeEnabled, regionSelectEnabled, disableAutoSwitch, closeButtonHidden, logoShown = true, privacyChecked,
            invitationCodeEnabled, keepOnAuthCancel;
    /**
     * logoResId likewise has no builder setter and defaults to null.
     */
    protected Integer logoResId;

    public BaseAgreementConfig() {

    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public StatusRange getRange() {
        return range;
    }

    public Integer getCode() {
        return code;
    }

    public StatusBounds getStatus() {
        return status;
    }

    /**
     * Builds the URL afresh on each call and stores it in userAgreementUrl, replacing any value
     * set earlier. headers must be non-null, and a missing X-Biz-Id entry puts the text null in
     * the query. Example: baseUrl "api" and X-Biz-Id "42" give
     * "api/user/mobile.html#/agreement?type=1&bizId=42".
     */
    public String getUserAgreementUrl() {
        String userNo = getHeaders().get("X-Biz-Id");
        userAgreementUrl = getBaseUrl() + "/user/mobile.html#/agreement?type=1&bizId=" + userNo;
        return userAgreementUrl;
    }

    public String getTitle() {
        return title;
    }

    public List<RegionInfo> getAgreementItems() {
        return agreementItems;
    }

    public String getDescription() {
        return description;
    }

    public String getAppName() {
        return appName;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Same rebuild as getUserAgreementUrl, but with type=2 instead of type=1.
     */
    public String getPrivacyPolicyUrl() {
        String userNo = getHeaders().get("X-Biz-Id");
        privacyPolicyUrl = getBaseUrl() + "/user/mobile.html#/agreement?type=2&bizId=" + userNo;
        return privacyPolicyUrl;
    }

    public boolean isShowAgreement() {
        return showAgreement;
    }

    public boolean isHideNavigation() {
        return hideNavigation;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean isAgreementRequired() {
        return agreementRequired;
    }

    public boolean isShowWeChatLogin() {
        return showWeChatLogin;
    }

    public boolean isShowPhoneLogin() {
        return showPhoneLogin;
    }

    public boolean isShowOtherLogin() {
        return showOtherLogin;
    }

    /**
     * The only setter on the base class, so agreementItems is the one option that can be replaced
     * on a built AgreementConfig.
     */
    public void setAgreementItems(List<RegionInfo> agreementItems) {
        this.agreementItems = agreementItems;
    }

    public String getSecKey() {
        return appKey;
    }

    public String getOneKeyAppId() {
        return appId;
    }

    public String getEncryptKey() {
        return publicKey;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getReferrerTitle() {
        return referrerTitle;
    }

    public boolean isOneClickLoginEnabled() {
        return oneClickLoginEnabled;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isPasswordLoginEnabled() {
        return passwordLoginEnabled;
    }

    public boolean isPhoneBindEnabled() {
        return phoneBindEnabled;
    }

    public boolean isCaptchaEnabled() {
        return verifyEnabled;
    }

    public boolean isGeetestEnabled() {
        return verifyEnabled;
    }

    public boolean isDisableAutoSwitch() {
        return disableAutoSwitch;
    }

    public boolean isGuestModeEnabled() {
        return guestModeEnabled;
    }

    public boolean isRegionEnabled() {
        return regionSelectEnabled;
    }

    public boolean isCloseButtonHidden() {
        return closeButtonHidden;
    }

    public boolean isLogoShown() {
        return logoShown;
    }

    public Integer getLogoResId() {
        return logoResId;
    }

    public boolean isPrivacyChecked() {
        return privacyChecked;
    }

    public boolean isInvitationCodeEnabled() {
        return invitationCodeEnabled;
    }

    public boolean isKeepOnAuthCancel() {
        return keepOnAuthCancel;
    }
}
