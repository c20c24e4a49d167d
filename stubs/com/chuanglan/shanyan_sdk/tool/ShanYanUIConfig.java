// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk, not served on Maven Central): ShanYanUIConfig.
// Holds the auth page settings; the stand-in never shows the page, so they are only kept.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShanYanUIConfig {
    private final Map<String, Object> settings;
    private final List<View> customViews;

    private ShanYanUIConfig(Builder builder) {
        this.settings = builder.settings;
        this.customViews = builder.customViews;
    }

    public Object get(String name) {
        return settings.get(name);
    }

    public List<View> getCustomViews() {
        return customViews;
    }

    public static class Builder {
        private final Map<String, Object> settings = new HashMap<>();
        private final List<View> customViews = new ArrayList<>();

        public Builder setLogoHidden(boolean value) {
            settings.put("setLogoHidden", value);
            return this;
        }

        public Builder setNavColor(int value) {
            settings.put("setNavColor", value);
            return this;
        }

        public Builder setNavText(String value) {
            settings.put("setNavText", value);
            return this;
        }

        public Builder setNavTextColor(int value) {
            settings.put("setNavTextColor", value);
            return this;
        }

        public Builder setAuthNavHidden(boolean value) {
            settings.put("setAuthNavHidden", value);
            return this;
        }

        public Builder setNumberColor(int value) {
            settings.put("setNumberColor", value);
            return this;
        }

        public Builder setNumFieldOffsetY(int value) {
            settings.put("setNumFieldOffsetY", value);
            return this;
        }

        public Builder setNumberSize(int value) {
            settings.put("setNumberSize", value);
            return this;
        }

        public Builder setCheckBoxTipDisable(boolean value) {
            settings.put("setCheckBoxTipDisable", value);
            return this;
        }

        public Builder setBackPressedAvailable(boolean value) {
            settings.put("setBackPressedAvailable", value);
            return this;
        }

        public Builder setLogBtnText(String value) {
            settings.put("setLogBtnText", value);
            return this;
        }

        public Builder setLogBtnTextColor(int value) {
            settings.put("setLogBtnTextColor", value);
            return this;
        }

        public Builder setLogBtnImgPath(Drawable value) {
            settings.put("setLogBtnImgPath", value);
            return this;
        }

        public Builder setLogBtnOffsetY(int value) {
            settings.put("setLogBtnOffsetY", value);
            return this;
        }

        public Builder setLogBtnTextSize(int value) {
            settings.put("setLogBtnTextSize", value);
            return this;
        }

        public Builder setLogBtnHeight(int value) {
            settings.put("setLogBtnHeight", value);
            return this;
        }

        public Builder setLogBtnWidth(int value) {
            settings.put("setLogBtnWidth", value);
            return this;
        }

        public Builder setPrivacyState(boolean value) {
            settings.put("setPrivacyState", value);
            return this;
        }

        public Builder setPrivacyNameUnderline(boolean value) {
            settings.put("setPrivacyNameUnderline", value);
            return this;
        }

        public Builder setPrivacySmhHidden(boolean value) {
            settings.put("setPrivacySmhHidden", value);
            return this;
        }

        public Builder setPrivacyGravityHorizontalCenter(boolean value) {
            settings.put("setPrivacyGravityHorizontalCenter", value);
            return this;
        }

        public Builder setPrivacyOffsetGravityLeft(boolean value) {
            settings.put("setPrivacyOffsetGravityLeft", value);
            return this;
        }

        public Builder setMorePrivacy(List<ConfigPrivacyBean> value) {
            settings.put("setMorePrivacy", value);
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int value) {
            settings.put("setPrivacyOffsetBottomY", value);
            return this;
        }

        public Builder setUncheckedImgPath(Drawable value) {
            settings.put("setUncheckedImgPath", value);
            return this;
        }

        public Builder setCheckedImgPath(Drawable value) {
            settings.put("setCheckedImgPath", value);
            return this;
        }

        public Builder setSloganTextColor(int value) {
            settings.put("setSloganTextColor", value);
            return this;
        }

        public Builder setSloganOffsetY(int value) {
            settings.put("setSloganOffsetY", value);
            return this;
        }

        public Builder setSloganHidden(boolean value) {
            settings.put("setSloganHidden", value);
            return this;
        }

        public Builder setSloganTextSize(int value) {
            settings.put("setSloganTextSize", value);
            return this;
        }

        public Builder setLoadingView(View value) {
            settings.put("setLoadingView", value);
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int privacyColor) {
            settings.put("privacyBaseColor", baseColor);
            settings.put("privacyColor", privacyColor);
            return this;
        }

        public Builder setcheckBoxOffsetXY(int x, int y) {
            settings.put("checkBoxOffsetX", x);
            settings.put("checkBoxOffsetY", y);
            return this;
        }

        public Builder setPrivacyText(String text1, String text2, String text3, String text4, String text5) {
            settings.put("privacyText", new String[]{text1, text2, text3, text4, text5});
            return this;
        }

        public Builder setActivityTranslateAnim(String enterAnim, String exitAnim) {
            settings.put("enterAnim", enterAnim);
            settings.put("exitAnim", exitAnim);
            return this;
        }

        /**
         * finishFlag, type and the click listener are dropped here, so a click on a custom view
         * never reaches its ShanYanCustomInterface. The SDK wires that listener to the view on its
         * auth page.
         */
        public Builder addCustomView(View view, boolean finishFlag, boolean type, ShanYanCustomInterface listener) {
            customViews.add(view);
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
