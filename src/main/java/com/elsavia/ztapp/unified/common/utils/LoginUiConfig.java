/*
 * Builds the configuration object for the ShanYan one-key login page from the current
 * AgreementConfig held by the WeChatManager singleton. buildUiConfig, the public entry, inflates
 * custom loading, title bar, logo and login-button layouts. It wires their clicks through the
 * private helpers to a caller-supplied LoginActionListener, assembles the privacy entries and
 * agreement clause text, and passes everything to a ShanYanUIConfig.Builder. The config flag
 * isShowPhoneLogin decides both which clause string is formatted and which bottom layout is
 * attached. Each call inflates fresh views, so the returned config never shares views with an
 * earlier call.
 */
package com.elsavia.ztapp.unified.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chuanglan.shanyan_sdk.tool.ConfigPrivacyBean;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.elsavia.ztapp.unified.R;

import java.util.ArrayList;
import java.util.List;

import app.agreement.AgreementConfig;
import app.agreement.WeChatManager;
import ui.common.DisplayUtils;
import ui.common.ResourceUtil;

/**
 * 闪验一键登录页 UI 配置构造器。
 * <p>
 * 根据当前配置构建登录页 UI 配置对象（{@link ShanYanUIConfig}），包括：
 * <ul>
 *   <li>关闭按钮的显示与点击回调（通过 {@link AgreementConfig#isCloseButtonHidden()} 控制）</li>
 *   <li>Logo 显示/隐藏及自定义图标</li>
 *   <li>微信/其他登录按钮，展示哪种布局由 {@link AgreementConfig#isPhoneLoginMode()} 决定</li>
 *   <li>协议列表与协议文案</li>
 * </ul>
 * <p>
 * 布局资源 {@code unified_cpn_item_single_other_login} 用于仅展示其他登录方式时的居中单按钮态。
 *
 * @see AgreementConfig
 */
public class LoginUiConfig {

    /**
     * 登录页操作回调接口，由调用方实现具体登录逻辑。
     */
    public interface LoginActionListener {
        /**
         * 点击微信登录按钮时触发。
         */
        void onWechatLogin();

        /**
         * 点击其他登录方式按钮时触发。
         */
        void onOtherLogin();

        /**
         * 点击关闭按钮时触发。
         */
        void onCloseClick();
    }

    /** 为登录页添加关闭按钮（仅在当前配置允许显示时绑定点击事件）。 */
    private static void addCloseButton(Context context, RelativeLayout titleBar, LoginActionListener listener) {
        // The config is fetched again here rather than passed in from buildUiConfig, so it
        // reflects whatever getCurrentConfig returns at this moment.
        AgreementConfig config = WeChatManager.getInstance().getCurrentConfig();
        View closeButton = titleBar.findViewById(R.id.btn_closing);
        // A title bar layout without the close button id leaves the method with no click binding
        // and no visibility change.
        if (closeButton == null) {
            return;
        }
        // Only a visible close button gets a click handler. A hidden one is set INVISIBLE rather
        // than GONE, so it still takes up its space in the title bar.
        if (!config.isCloseButtonHidden()) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null listener turns the close click into a no-op instead of a crash.
                    if (listener != null) {
                        listener.onCloseClick();
                    }
                }
            });
        } else {
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 根据当前配置构建闪验 UI 配置。
     *
     * @param context  上下文
     * @param listener 登录操作回调
     * @return 闪验 UI 配置对象
     */
    public static ShanYanUIConfig buildUiConfig(Context context, LoginActionListener listener) {
        // 1. 提取配置与资源
        AgreementConfig config = WeChatManager.getInstance().getCurrentConfig();
        Resources resources = context.getResources();
        // These drawables are handed to the builder below: the login button background and the
        // unchecked and checked checkbox images.
        Drawable loginBtnDrawable = resources.getDrawable(R.drawable.unified_enable_login_btn_bg);
        resources.getDrawable(R.mipmap.unified_logo_default);
        Drawable checkBoxUn = resources.getDrawable(R.mipmap.unified_icon_checkbox_unchecked);
        Drawable checkBoxOn = resources.getDrawable(R.mipmap.unified_icon_checkbox_checked);

        // 2. 初始化所有自定义布局
        LayoutInflater inflater = LayoutInflater.from(context);
        // Layouts are inflated with a null parent, so their root layout params are not applied and
        // each view gets explicit params here. The loading view fills the whole page.
        RelativeLayout loadingLayout = (RelativeLayout) inflater.inflate(R.layout.unified_custom_loading, null);
        loadingLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        ));

        RelativeLayout titleBar = (RelativeLayout) inflater.inflate(R.layout.unified_cpn_title_bar, null);
        addCloseButton(context, titleBar, listener);

        RelativeLayout logoLayout = (RelativeLayout) inflater.inflate(R.layout.unified_cpn_logo, null);
        ImageView logo = logoLayout.findViewById(R.id.logo_default);
        if (logo != null) {
            // Logo 配置
            if (config.isLogoShown()) {
                // When the logo is shown but no custom resource id is set, the image from the
                // layout is kept.
                if (config.getLogoResId() != null) {
                    logo.setImageResource(config.getLogoResId());
                }
            } else {
                // INVISIBLE keeps the logo area's size while hiding the image.
                logo.setVisibility(View.INVISIBLE);
            }
        }
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // dpToPx turns the 143 dp top margin into pixels for the current screen.
        logoParams.setMargins(0, DisplayUtils.dpToPx(context, 143.0F), 0, 0);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        logoLayout.setLayoutParams(logoParams);


        // This single-button layout is always inflated and bound, but it is attached only when
        // isShowPhoneLogin is false. It sits 400 dp from the top, centered horizontally.
        RelativeLayout bodyLayout = (RelativeLayout) inflater.inflate(R.layout.unified_cpn_item_single_other_login, null);
        RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        bodyParams.setMargins(0, DisplayUtils.dpToPx(context, 400.0F), 0, 0);
        bodyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bodyParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bodyLayout.setLayoutParams(bodyParams);
        bindOtherLoginButton(context, bodyLayout, listener);

        // The two-button layout (WeChat and other login) is anchored to the bottom with a 145 dp
        // bottom margin. It is attached only when isShowPhoneLogin is true.
        RelativeLayout otherLoginLayout = (RelativeLayout) inflater.inflate(R.layout.unified_cpn_items_other_login_, null);
        RelativeLayout.LayoutParams otherLoginParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        otherLoginParams.setMargins(0, 0, 0, DisplayUtils.dpToPx(context, 145.0F));
        otherLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLoginParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        otherLoginLayout.setLayoutParams(otherLoginParams);
        bindLoginButtons(context, otherLoginLayout, listener);

        // 3. 协议文案拼接
        String clauseFormatString = ResourceUtil.getString(config.isShowPhoneLogin() ? R.string.unified_privacy_text_granting_to_elsavia_andthree : R.string.unified_privacy_text_granting_to_elsavia);
        String appNameWithDefault = config.getAppName();
        // isNullOrBlank treats null, an empty string and the text null in any case as missing. For
        // example, an app name of NULL is replaced by the fallback name.
        if (StringUtils.isNullOrBlank(appNameWithDefault)) {
            appNameWithDefault = "示例应用";
        }
        String clauseDesc = String.format(clauseFormatString, appNameWithDefault);

        // 4. Builder 装配
        List<ConfigPrivacyBean> privacyList = new ArrayList<>();
        List<ConfigPrivacyBean> privacyConfigs = WeChatManager.privacyConfigs;
        // With no shared privacy list configured, two entries are built from the config's user
        // agreement and privacy policy URLs, in that order, with localized labels. Otherwise the
        // shared entries are copied in their existing order.
        if (privacyConfigs == null || privacyConfigs.size() == 0) {
            String userAgreementUrl = config.getUserAgreementUrl();
            String privacyPolicyUrl = config.getPrivacyPolicyUrl();
            ConfigPrivacyBean userAgreement = new ConfigPrivacyBean(ResourceUtil.getString(R.string.unified_clickable_label_user_agreement), userAgreementUrl);
            ConfigPrivacyBean privacyPolicy = new ConfigPrivacyBean(ResourceUtil.getString(R.string.unified_clickable_label_privacy_policy), privacyPolicyUrl);
            privacyList.add(userAgreement);
            privacyList.add(privacyPolicy);
        } else {
            // Entries go into a new local list, so the builder gets its own list object rather
            // than the static WeChatManager.privacyConfigs list.
            privacyList.addAll(WeChatManager.privacyConfigs);
        }

        // The SDK's own logo and navigation bar are hidden because the custom logo and title bar
        // views are added below. Offsets, sizes and colors are fixed values, while the privacy
        // checkbox's starting state comes from isPrivacyChecked.
        ShanYanUIConfig.Builder shanYanBuilder = new ShanYanUIConfig.Builder()
                .setLogoHidden(true)
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavTextColor(0xFF080808)
                .setAuthNavHidden(true)
                .setNumberColor(ResourceUtil.getColor(R.color.unified_color_47494D))
                .setNumFieldOffsetY(239)
                .setNumberSize(28)
                .setCheckBoxTipDisable(true)
                .setBackPressedAvailable(false)
                .setLogBtnText(ResourceUtil.getString(R.string.unified_btn_one_key_login))
                .setLogBtnTextColor(ResourceUtil.getColor(R.color.unified_white))
                .setLogBtnImgPath(loginBtnDrawable)
                .setLogBtnOffsetY(332)
                .setLogBtnTextSize(18)
                .setLogBtnHeight(48)
                .setLogBtnWidth(DisplayUtils.getScreenWidth(context, true) - 56)
                .setPrivacyState(config.isPrivacyChecked())
                .setPrivacyNameUnderline(true)
                .setPrivacySmhHidden(true)
                .setPrivacyGravityHorizontalCenter(true)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyNameUnderline(false)
                .setMorePrivacy(privacyList)
                .setAppPrivacyColor(ResourceUtil.getColor(R.color.unified_medium_gray), ResourceUtil.getColor(R.color.unified_normal_blue))
                .setPrivacyOffsetBottomY(32)
                .setUncheckedImgPath(checkBoxUn)
                .setCheckedImgPath(checkBoxOn)
                .setcheckBoxOffsetXY(0, 8)
                .setPrivacyText(ResourceUtil.getString(R.string.unified_text_agree), ResourceUtil.getString(R.string.unified_privacy_text_and), ResourceUtil.getString(R.string.unified_privacy_text_dunhao), ResourceUtil.getString(R.string.unified_privacy_text_dunhao), clauseDesc)
                .setSloganTextColor(0xFF8C8C8C)
                .setSloganOffsetY(285)
                .setSloganHidden(false)
                .setSloganTextSize(14)
                .setActivityTranslateAnim("", "unified_toggle_out_fade")
                .setLoadingView(loadingLayout)
                // 绑定自定义布局
                .addCustomView(logoLayout, false, false, null)
                .addCustomView(titleBar, false, false, null);

        // Exactly one bottom layout is attached: true adds the WeChat plus other-login pair, false
        // adds the centered single other-login button.
        if (config.isShowPhoneLogin()) {
            shanYanBuilder.addCustomView(otherLoginLayout, false, false, null);
        } else {
            shanYanBuilder.addCustomView(bodyLayout, false, false, null);
        }


        return shanYanBuilder.build();
    }

    /** 绑定其他登录按钮的点击事件：点击后触发 {@code onOtherLogin} 回调。 */
    private static void bindOtherLoginButton(Context context, RelativeLayout bodyLayout, LoginActionListener listener) {
        // The layout must contain single_login_other_btn and the listener must be non-null, since
        // both are dereferenced without checks.
        bodyLayout.findViewById(R.id.single_login_other_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOtherLogin();
            }
        });
    }

    /** 绑定微信和其他登录两个按钮的点击事件，分别触发对应回调。 */
    private static void bindLoginButtons(Context context, RelativeLayout otherLoginLayout, LoginActionListener listener) {
        // Both button ids must exist in the layout, and the listener must be non-null because each
        // click calls it directly.
        RelativeLayout wxBtn = otherLoginLayout.findViewById(R.id.login_wechat_btn);
        RelativeLayout pswBtn = otherLoginLayout.findViewById(R.id.login_other_btn);
        wxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWechatLogin();
            }
        });
        pswBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOtherLogin();
            }
        });
    }
}
