/*
 * Shows a modal dialog asking the user to accept the listed agreements before quick login. The
 * constructor stores context and mode and runs setupViews at once. setupViews inflates the layout,
 * binds the two buttons and builds the title as a run of clickable agreement names, each opening
 * UnifiedWebViewActivity with a URL and title as extras. The listener is read only when the
 * quick-login button is clicked, so setListener may be called after construction. Mode 0 puts the
 * app name in the title; any other mode leaves it out and may add the carrier's agreement link.
 */
package com.elsavia.ztapp.unified.common.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ConfigPrivacyBean;
import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.utils.StringUtils;
import com.elsavia.ztapp.unified.ui.h5.UnifiedWebViewActivity;

import app.agreement.AgreementConfig;
import app.agreement.WeChatManager;

import java.util.ArrayList;
import java.util.List;

import ui.common.ResourceUtil;

import model.OperatorInfo;

/**
 * 协议同意弹窗，展示需同意的协议及超链接，用户同意后回调快捷登录。
 * <p>
 * {@code mode} 为 0 时标题包含应用名称；不为 0 时标题不含应用名称，
 * 并在能取到运营商信息时追加运营商协议链接。
 * <p>
 * 协议列表优先使用全局配置的协议列表，未配置时使用 {@link app.agreement.AgreementConfig}
 * 中的用户协议和隐私政策地址。
 *
 * @see PrivacyDialogListener
 */
public class PrivacyDialog extends Dialog {

    /**
     * Kept for the span click handlers, which start the web page activity from it long after
     * construction.
     */
    private Context context;
    private PrivacyDialogListener listener;
    /**
     * Read only inside setupViews, which is why the constructor assigns it before that call.
     */
    private int mode;

    private TextView titleView;
    private TextView quickLoginView;
    private TextView cancelView;

    /**
     * @param context    上下文，用于启动协议详情页
     * @param themeResId 弹窗主题
     * @param mode       协议弹窗模式
     */
    public PrivacyDialog(Context context, int themeResId, int mode) {
        super(context, themeResId);
        this.context = context;
        this.mode = mode;
        setupViews();
    }

    /** 协议弹窗按钮回调接口。 */
    public interface PrivacyDialogListener {
        /**
         * 用户点击快捷登录按钮时触发，触发前弹窗已关闭。
         */
        void onQuickLogin();
    }

    /**
     * 初始化弹窗 UI 和事件监听器。
     * <p>设置协议文本、超链接和按钮点击事件。
     * 快捷登录按钮点击后关闭弹窗并触发回调，取消按钮点击后关闭弹窗。
     */
    private void setupViews() {
        setContentView(R.layout.unified_custom_dialog_privacy);
        // Touches outside the dialog don't close it; the two buttons dismiss it.
        setCanceledOnTouchOutside(false);

        titleView = findViewById(R.id.dialog_tv_title);
        quickLoginView = findViewById(R.id.dialog_btn_quick_login);
        cancelView = findViewById(R.id.dialog_btn_cancel);

        // 快捷登录
        quickLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener runs with the dialog already
                // closed. A null listener makes the button simply close the dialog.
                dismiss();
                if (listener != null) {
                    listener.onQuickLogin();
                }
            }
        });

        // 取消
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 协议文本
        AgreementConfig config = WeChatManager.getInstance().getCurrentConfig();
        if (titleView != null) {
            // A transparent highlight stops a tapped link from showing a colored background.
            titleView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            // A null config is tolerated here: it gives an empty name, which isNullOrBlank then
            // replaces with the fallback name.
            String appName = config == null ? "" : config.getAppName();
            if (StringUtils.isNullOrBlank(appName)) {
                appName = "示例应用";
            }
            StringBuilder builder = new StringBuilder();
            // With mode 0 and the fallback name, the title starts as 请先同意示例应用. With any other mode
            // it is just 请先同意, and the agreement links are appended after it.
            builder.append("请先同意").append(mode == 0 ? appName : "");
            String title = builder.toString();
            titleView.setText(title);

            List<ConfigPrivacyBean> list = new ArrayList<>();
            List<ConfigPrivacyBean> privacyConfigs = WeChatManager.privacyConfigs;
            if (privacyConfigs == null || privacyConfigs.size() == 0) {
                // With no shared privacy list, URLs come from the config or, if there is none,
                // from WeChatManager.defaultUrl. An empty URL drops its entry, so the list can
                // hold zero, one or two items.
                String userAgreementUrl = config == null ? WeChatManager.defaultUrl : config.getUserAgreementUrl();
                String privacyPolicyUrl = config == null ? WeChatManager.defaultUrl : config.getPrivacyPolicyUrl();
                if (!TextUtils.isEmpty(userAgreementUrl)) {
                    ConfigPrivacyBean userAgreement = new ConfigPrivacyBean(ResourceUtil.getString(R.string.unified_clickable_label_user_agreement), userAgreementUrl);
                    list.add(userAgreement);
                }
                if (!TextUtils.isEmpty(privacyPolicyUrl)) {
                    ConfigPrivacyBean privacyPolicy = new ConfigPrivacyBean(ResourceUtil.getString(R.string.unified_clickable_label_privacy_policy), privacyPolicyUrl);
                    list.add(privacyPolicy);
                }
            } else {
                list.addAll(WeChatManager.privacyConfigs);
            }
            if (list.size() > 0) {
                // Each entry becomes one clickable, colored span. A 、 separator follows every
                // entry except the last, so two entries A and B give A、B.
                for (int i = 0; i < list.size(); i++) {
                    // Declared final so the anonymous span can capture this entry for its click
                    // handler.
                    final ConfigPrivacyBean bean = list.get(i);
                    ClickableSpan clickSpan = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Draws the link in the paint's link color without an underline.
                            ds.setColor(ds.linkColor);
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setClass(context, UnifiedWebViewActivity.class);
                            intent.putExtra("unified_web_url", bean.getUrl());
                            // The page title extra is a single space for configured agreements,
                            // whereas the carrier link passes its protocol name.
                            intent.putExtra("unified_web_title", " ");
                            context.startActivity(intent);
                        }
                    };
                    SpannableString spannableString1 = new SpannableString(bean.getName());
                    // The click span covers the whole name.
                    spannableString1.setSpan(clickSpan, 0, spannableString1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    String colorStr = "#1E64FF";
                    ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor(colorStr));
                    spannableString1.setSpan(foregroundColorSpan1, 0, bean.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleView.append(spannableString1);

                    if (i != list.size() - 1) {
                        titleView.append("、");
                    }
                }
            }


            String operatorInfo = OneKeyLoginManager.getInstance().getOperatorInfo(context);
            // The carrier link is added only when mode is not 0 and the SDK returns non-empty
            // operator info. That info is parsed into OperatorInfo, and its protocol name is
            // appended after a 、 separator.
            if (!TextUtils.isEmpty(operatorInfo) && mode != 0) {
                final OperatorInfo info = JSON.parseObject(operatorInfo, OperatorInfo.class);
                if (info != null) {
                    ClickableSpan clickSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent();
                            intent.setClass(context, UnifiedWebViewActivity.class);
                            intent.putExtra("unified_web_url", info.getProtocolUrl());
                            intent.putExtra("unified_web_title", info.getProtocolName());
                            context.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(ds.linkColor);
                            ds.setUnderlineText(false);
                        }
                    };
                    SpannableString spannableString1 = new SpannableString(info.getProtocolName());
                    spannableString1.setSpan(clickSpan, 0, spannableString1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    String colorStr = "#1E64FF";
                    ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor(colorStr));
                    spannableString1.setSpan(foregroundColorSpan1, 0, info.getProtocolName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleView.append("、");
                    titleView.append(spannableString1);
                }

            }

            // LinkMovementMethod makes the TextView pass taps to its ClickableSpans; without it
            // the links would render but not respond.
            titleView.setMovementMethod(LinkMovementMethod.getInstance());
        }


    }

    /**
     * 设置弹窗按钮回调监听器。
     *
     * @param listener 快捷登录回调
     */
    public void setListener(PrivacyDialogListener listener) {
        // Can be set or replaced at any time before the quick-login click.
        this.listener = listener;
    }
}
