/*
 * Collects login and agreement screen settings through a fluent builder and copies them into an
 * AgreementConfig. AgreementConfigBuilder extends BaseAgreementConfig, so it stores each value in
 * the same fields it later hands over, and it starts from the defaults declared there. Each setter
 * assigns one field and returns the builder for chaining. build() passes the builder to the
 * private constructor, which copies the values field by field. setBaseUrl is the only setter that
 * changes its input: it drops one trailing slash before the URL getters append paths to it.
 */
package app.agreement;

import java.util.HashMap;
import java.util.List;

import com.elsavia.ztapp.unified.common.utils.StringUtils;

import region.RegionInfo;

/**
 * Instances come only from AgreementConfigBuilder.build(), since the sole constructor is private;
 * all getters are inherited from BaseAgreementConfig.
 */
public class AgreementConfig extends BaseAgreementConfig {

    /**
     * Copies references, so headers and agreementItems are the same map and list objects the
     * builder holds, and changes made to them after build() show in both. Fields with no builder
     * setter, such as channelId, code, iconUrl and logoResId, carry whatever the builder
     * inherited. disableAutoSwitch, invitationCodeEnabled and keepOnAuthCancel are not copied and
     * keep their field defaults here.
     */
    private AgreementConfig(AgreementConfigBuilder builder) {
        this.groupName = builder.groupName;
        this.channelId = builder.channelId;
        this.code = builder.code;
        this.showAgreement = builder.showAgreement;
        this.userAgreementUrl = builder.userAgreementUrl;
        this.privacyPolicyUrl = builder.privacyPolicyUrl;
        this.showPhoneLogin = builder.showPhoneLogin;
        this.agreementRequired = builder.agreementRequired;

        this.title = builder.title;
        this.appName = builder.appName;
        this.headers = builder.headers;
        this.logoUrl = builder.logoUrl;
        this.iconUrl = builder.iconUrl;
        this.showOtherLogin = builder.showOtherLogin;
        this.showWeChatLogin = builder.showWeChatLogin;
        this.status = builder.status;
        this.range = builder.range;
        this.cancelable = builder.cancelable;
        this.hideNavigation = builder.hideNavigation;
        this.baseUrl = builder.baseUrl;
        this.description = builder.description;
        this.fullScreen = builder.fullScreen;
        this.agreementItems = builder.agreementItems;
        this.showTitle = builder.showTitle;
        this.serverUrl = builder.serverUrl;
        this.appKey = builder.appKey;
        this.appId = builder.appId;
        this.publicKey = builder.publicKey;
        this.wxAppId = builder.wxAppId;
        this.referrerTitle = builder.referrerTitle;
        this.oneClickLoginEnabled = builder.oneClickLoginEnabled;
        this.debug = builder.debug;
        this.passwordLoginEnabled = builder.passwordLoginEnabled;
        this.phoneBindEnabled = builder.phoneBindEnabled;
        this.verifyEnabled = builder.verifyEnabled;
        this.guestModeEnabled = builder.guestModeEnabled;
        this.regionSelectEnabled = builder.regionSelectEnabled;
        this.closeButtonHidden = builder.closeButtonHidden;
        this.logoShown = builder.logoShown;
        this.logoResId = builder.logoResId;
        this.privacyChecked = builder.privacyChecked;

    }

    /**
     * Reuses the base class's fields as its own storage, so an unset option builds with the base
     * default: cancelable, showTitle and logoShown are true, description is empty, other booleans
     * are false and references are null.
     */
    public static class AgreementConfigBuilder extends BaseAgreementConfig {



        public AgreementConfigBuilder() {
        }

        /**
         * Each call makes a new AgreementConfig from the builder's current values, so one builder
         * can produce several configs, and they all share its headers map and items list.
         */
        public AgreementConfig build() {
            return new AgreementConfig(this);
        }

        public AgreementConfigBuilder setHideNavigation(boolean hideNavigation) {
            this.hideNavigation = hideNavigation;
            return this;
        }

        /**
         * Stores the given map itself. getUserAgreementUrl and getPrivacyPolicyUrl read its
         * X-Biz-Id entry and need it set before they are called.
         */
        public AgreementConfigBuilder setHeaders(HashMap<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public AgreementConfigBuilder setRange(StatusRange range) {
            this.range = range;
            return this;
        }


        public AgreementConfigBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AgreementConfigBuilder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public AgreementConfigBuilder setStatus(StatusBounds status) {
            this.status = status;
            return this;
        }


        public AgreementConfigBuilder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        /**
         * getUserAgreementUrl never returns this value: it rebuilds the URL from baseUrl and the
         * X-Biz-Id header and overwrites the field.
         */
        public AgreementConfigBuilder setUserAgreementUrl(String userAgreementUrl) {
            this.userAgreementUrl = userAgreementUrl;
            return this;
        }

        public AgreementConfigBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Stores the RegionInfo list as agreementItems without copying it; it can be swapped later
         * on the built config through setAgreementItems.
         */
        public AgreementConfigBuilder setItems(List<RegionInfo> items) {
            this.agreementItems = items;
            return this;
        }

        public AgreementConfigBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public AgreementConfigBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public AgreementConfigBuilder setGroupName(String groupName) {
            this.groupName = groupName;
            return this;
        }


        public AgreementConfigBuilder setAgreementRequired(boolean agreementRequired) {
            this.agreementRequired = agreementRequired;
            return this;
        }


        public AgreementConfigBuilder setShowWeChatLogin(boolean showWeChatLogin) {
            this.showWeChatLogin = showWeChatLogin;
            return this;
        }


        public AgreementConfigBuilder setShowPhoneLogin(boolean showPhoneLogin) {
            this.showPhoneLogin = showPhoneLogin;
            return this;
        }

        public AgreementConfigBuilder setShowOtherLogin(boolean showOtherLogin) {
            this.showOtherLogin = showOtherLogin;
            return this;
        }


        /**
         * As with setUserAgreementUrl, getPrivacyPolicyUrl ignores and overwrites this value,
         * rebuilding it from baseUrl and headers with type=2.
         */
        public AgreementConfigBuilder setPrivacyPolicyUrl(String privacyPolicyUrl) {
            this.privacyPolicyUrl = privacyPolicyUrl;
            return this;
        }


        public AgreementConfigBuilder setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
            return this;
        }

        public AgreementConfigBuilder setShowAgreement(boolean showAgreement) {
            this.showAgreement = showAgreement;
            return this;
        }

        public AgreementConfigBuilder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        /**
         * Read back through getSecKey, not through a getter named after appKey.
         */
        public AgreementConfigBuilder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * Read back through getOneKeyAppId.
         */
        public AgreementConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Read back through getEncryptKey.
         */
        public AgreementConfigBuilder setPublicKey(String publicKey) {
            this.publicKey = publicKey;
            return this;
        }

        public AgreementConfigBuilder setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public AgreementConfigBuilder setReferrerTitle(String referrerTitle) {
            this.referrerTitle = referrerTitle;
            return this;
        }

        public AgreementConfigBuilder setOneClickLoginEnabled(boolean oneClickLoginEnabled) {
            this.oneClickLoginEnabled = oneClickLoginEnabled;
            return this;
        }

        public AgreementConfigBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public AgreementConfigBuilder setPasswordLoginEnabled(boolean passwordLoginEnabled) {
            this.passwordLoginEnabled = passwordLoginEnabled;
            return this;
        }

        public AgreementConfigBuilder setPhoneBindEnabled(boolean phoneBindEnabled) {
            this.phoneBindEnabled = phoneBindEnabled;
            return this;
        }

        /**
         * The one flag behind both isCaptchaEnabled and isGeetestEnabled.
         */
        public AgreementConfigBuilder setVerifyEnabled(boolean verifyEnabled) {
            this.verifyEnabled = verifyEnabled;
            return this;
        }

        public AgreementConfigBuilder setGuestModeEnabled(boolean guestModeEnabled) {
            this.guestModeEnabled = guestModeEnabled;
            return this;
        }

        /**
         * Read back through isRegionEnabled.
         */
        public AgreementConfigBuilder setRegionSelectEnabled(boolean regionSelectEnabled) {
            this.regionSelectEnabled = regionSelectEnabled;
            return this;
        }

        /**
         * Example: "api/v1/" becomes "api/v1", so getUserAgreementUrl yields
         * "api/v1/user/mobile.html…" with a single slash. Only one slash is removed, so "api//"
         * becomes "api/". Null and blank values are stored unchanged.
         */
        public AgreementConfigBuilder setBaseUrl(String baseUrl) {
            // drop a trailing slash so paths can be appended directly
            if (!StringUtils.isNullOrBlank(baseUrl) && baseUrl.charAt(baseUrl.length() - 1) == '/')
                baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
            this.baseUrl = baseUrl;

            return this;
        }

    }
}
