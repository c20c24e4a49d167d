/*
 * Base activity for data-bound screens. onCreate inflates the subclass layout through
 * DataBindingUtil and makes the status bar translucent and full-screen. It then reads the current
 * AgreementConfig from WeChatManager and, when there is one, fills in the privacy checkbox and the
 * agreement links. Subclasses call the optional init helpers to wire the title, back and close
 * buttons, logo, third-party and WeChat login views by fixed IDs. The get, post and put wrappers
 * check connectivity first. They then send message 1 to handler to show the loading dialog and
 * message 2 to hide it before passing the result to the caller's callback. lastClickTime is shared
 * by every debounced click.
 */
package com.elsavia.ztapp.unified.common.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ConfigPrivacyBean;
import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.utils.StringUtils;
import com.elsavia.ztapp.unified.common.utils.UnifiedLog;
import com.elsavia.ztapp.unified.common.utils.ui.PrivacyDialog;
import com.elsavia.ztapp.unified.ui.h5.UnifiedWebViewActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.agreement.AgreementConfig;
import app.agreement.WeChatManager;
import contract.ActivityContract;
import ui.common.ActivityNavigator;
import ui.common.LoadingDialog;
import ui.common.ResourceUtil;
import ui.common.ToastUtil;
import http.ApiClient;
import statusbar.StatusBarUtils;

/**
 * <p>
 * 所有使用DataBinding的Activity的基类
 * 主要作用：1.接管DataBinding初始化时的事项的；2.其他公共封装对象/方法；3.减少冗余代码
 *
 */
public abstract class BaseDataBindingActivity<VDB extends ViewDataBinding> extends AppCompatActivity implements ActivityContract {
    /**
     * Stays null until initDataBinding runs in onCreate; it is then bound to the layout returned
     * by getLayout.
     */
    protected VDB binding;
    private static final String TAG = "BaseDataBindingActivity";
    /**
     * Created in onCreate and shown or dismissed only through LoadingHandler messages 1 and 2.
     */
    protected LoadingDialog dialog;

    private PrivacyDialog privacyDialog;

    /**
     * Assigned at the end of onCreate, so the request helpers below cannot be used before onCreate
     * has run.
     */
    protected Handler handler;

    /**
     * Null when WeChatManager has no instance or no current config; the view helpers then fall
     * back to defaults or hide their views.
     */
    protected AgreementConfig tjztLoginConfigure;

    //页面标题title
    private TextView pageTitle;
    private TextView pageTitleSmall;
    private TextView helloTextView;
    private TextView myTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, because initPrivacy below looks up the checkbox and
        // link views by ID inside it.
        initDataBinding();
        setNormalTheme();
        if(WeChatManager.getInstance() != null){
            tjztLoginConfigure = WeChatManager.getInstance().getCurrentConfig();
            if (tjztLoginConfigure != null) {
                initPrivacy();
            }
        }
        // The dialog holds this activity only through a WeakReference.
        dialog = LoadingDialog.create(new WeakReference<>(this));
        handler = new LoadingHandler();
    }

    /**
     * 初始化 {@link android.app.Activity} 的 {@link View}
     *
     */
    public void initDataBinding() {
        // The guard makes repeat calls keep the existing binding instead of inflating the layout
        // again.
        if (binding == null) {
            binding = DataBindingUtil.setContentView(this, getLayout());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        try {
            //本页面有 回退按钮 退出
            if (null != tjztLoginConfigure && !tjztLoginConfigure.isHideNavigation()) {
                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checked after super.onStop; when no foreground process of this package is found, it
        // shows a toast saying "<app label> has entered the background".
        boolean runningForeground = isRunningForeground();
        if (!runningForeground) {
            ToastUtil.showToast(getApplicationName() + "已进入后台").show();
        }
    }

    /**
     * Looks up this package's ApplicationInfo and returns its label from the PackageManager.
     */
    public String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }


    /**
     * 判断当前应用程序处于前台还是后台
     *
     * @return
     */
    public boolean isRunningForeground() {
        // Only a process whose name equals the package name and whose importance is
        // IMPORTANCE_FOREGROUND counts; a null process list gives false.
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String currentPackageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(currentPackageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    /**
     * loading 后不可点击操作的处理
     */
    @SuppressLint("HandlerLeak")
    public class LoadingHandler extends Handler {
        /**
         * As an inner class it uses the outer activity's dialog and lifecycle checks.
         */
        protected LoadingHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 1 shows the loading dialog and message 2 hides it; other codes are ignored
            // here, so subclasses can add their own.
            switch (msg.what) {
                case 1:
                    // A dialog shown on a finishing or destroyed activity can fail with a window
                    // token error, so both codes check the activity is still alive.
                    if (!isFinishing() && !isDestroyed()) {
                        dialog.show();
                    }
                    break;
                case 2:
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    dialog.dismiss();
                    // Also hides the one-key login SDK's own loading indicator, so both spinners
                    // clear together.
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    break;
            }
        }
    }


    /**
     * Returns early while a dialog is already showing, so repeated taps do not stack dialogs.
     */
    private void showPrivacyWecatDialog() {
        if (privacyDialog != null && privacyDialog.isShowing()) {
            return;
        }
        privacyDialog = null;
        // On quick login, the checkbox is ticked and the WeChat button is clicked from code. That
        // runs initWechatLogin's listener again, this time with the box checked, so the WeChat
        // login request goes out.
        privacyDialog = new PrivacyDialog(this, R.style.UN_TjDialog, 0);
        privacyDialog.setListener(new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void onQuickLogin() {
                ((CheckBox) findViewById(R.id.agree_privacy_checkbox)).setChecked(true);
                findViewById(R.id.login_wechat_btn).performClick();
            }
        });
        privacyDialog.show();
    }

    /**
     * Re-runs initPageTitle on every call, so the large title is shown, the small one is hidden,
     * and both get the same text.
     */
    protected void setPageTitle(String pageTitleStr) {
        initPageTitle();
        if (pageTitle != null) {
            pageTitle.setText(pageTitleStr);
        }
        if (pageTitleSmall != null) {
            pageTitleSmall.setText(pageTitleStr);
        }
    }

    protected void initPageTitle() {
        pageTitle = findViewById(R.id.page_title);
        pageTitleSmall = findViewById(R.id.page_title_small);
        // The layout must contain page_title, because its paint is changed here before any null
        // check.
        pageTitle.getPaint().setFakeBoldText(true);
        togglePageTitle();
    }

    private void togglePageTitle() {
        if (null != pageTitle) {
            pageTitle.setVisibility(View.VISIBLE);
        }

        if (null != pageTitleSmall) {
            pageTitleSmall.setVisibility(View.GONE);
        }
    }

    /**
     * The reverse of togglePageTitle: it hides the large title and shows the small one.
     */
    private void togglePageTitleSmall() {
        if (null != pageTitle) {
            pageTitle.setVisibility(View.GONE);
        }

        if (null != pageTitleSmall) {
            pageTitleSmall.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化返回按钮
     */
    protected void initBackBtn() {
        // Does nothing when the layout has no back button; taps are debounced by
        // isFastDDoubleClick before closeActivity.
        View view = findViewById(R.id.btn_back);
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDDoubleClick()) {
                    return;
                }
                closeActivity();
            }
        });

    }

    protected void initCloseBtn() {
        //关闭页面按钮
        View view = findViewById(R.id.btn_closing);
        if (view == null) {
            return;
        }
        // With navigation hidden, the close button keeps its space (INVISIBLE) and gets no
        // listener, which matches onBackPressed ignoring back.
        if (null != tjztLoginConfigure && tjztLoginConfigure.isHideNavigation()) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFastDDoubleClick()) {
                        return;
                    }
                    closeActivity();
                }
            });
        }
    }

    protected void initThirdPartLogin() {
        //第三方登录
        View view = findViewById(R.id.third_part_login_container);
        if (view == null) {
            return;
        }

        // The container is shown only when a config exists and isShowPhoneLogin is true; otherwise
        // it is GONE.
        if (null != tjztLoginConfigure && tjztLoginConfigure.isShowPhoneLogin()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 设置Logo
     */
    protected void initLogo() {
        ImageView logoDefault = findViewById(R.id.logo_default);
        if (logoDefault != null) {
            // With a cancelable config and a non-null code, the code is used as the image
            // resource. A null code leaves the layout's image as it is. Without a config, or when
            // it is not cancelable, the logo is made INVISIBLE.
            if (null != tjztLoginConfigure && tjztLoginConfigure.isCancelable()) {
                Integer code = tjztLoginConfigure.getCode();
                if (code != null) {
                    logoDefault.setImageResource(code);
                }
            } else {
                logoDefault.setVisibility(View.INVISIBLE);
            }
        }
        TextView viewById = findViewById(R.id.page_title_new);
        // The layout must contain page_title_new, because it is used here without a null check.
        viewById.getPaint().setFakeBoldText(true);
    }

    protected void initPrivacy() {
        // 0. 取出当前协议配置
        if (tjztLoginConfigure == null) {
            // Lets subclasses call this later even when onCreate found no config.
            tjztLoginConfigure = WeChatManager.getInstance().getCurrentConfig();
        }
        // 1. 隐私选择框
        CheckBox checkBox = findViewById(R.id.agree_privacy_checkbox);
        if (checkBox != null) {
            if (null != tjztLoginConfigure) {
                // The checkbox starts in the state given by isShowAgreement.
                checkBox.setChecked(tjztLoginConfigure.isShowAgreement());
            } else {
                //未设置是否选中，默认为"未选中"
                checkBox.setChecked(false);
            }
        }

        // 2. 隐私View
        TextView privacyView = findViewById(R.id.link_privacy_agreement);
        if (privacyView != null) {
            // A transparent highlight stops a tapped link from drawing a coloured background.
            privacyView.setHighlightColor(getResources().getColor(android.R.color.transparent));
            //prefix
            String serverUrl = null == tjztLoginConfigure ? "" : tjztLoginConfigure.getServerUrl();
            privacyView.setText("同意" + (StringUtils.isNullOrBlank(serverUrl) ? "示例应用" : serverUrl));
            List<ConfigPrivacyBean> privacyBeans = new ArrayList<>();
            // The global WeChatManager.privacyConfigs list, when not empty, replaces the config's
            // own two URLs.
            if (WeChatManager.privacyConfigs != null && WeChatManager.privacyConfigs.size() != 0) {
                privacyBeans.addAll(WeChatManager.privacyConfigs);
            } else {
                // Without a config, both links use WeChatManager.apiKey as their URL.
                String urlPrivacyPolicy = null == tjztLoginConfigure ? WeChatManager.apiKey : tjztLoginConfigure.getPrivacyPolicyUrl();
                String urlUserAgreement = null == tjztLoginConfigure ? WeChatManager.apiKey : tjztLoginConfigure.getUserAgreementUrl();

                // The user agreement comes before the privacy policy, and an empty URL is skipped,
                // so the list holds zero, one or two entries.
                if (!TextUtils.isEmpty(urlUserAgreement)) {
                    privacyBeans.add(new ConfigPrivacyBean(ResourceUtil.getString(R.string.unified_clickable_label_user_agreement), urlUserAgreement));
                }

                if (!TextUtils.isEmpty(urlPrivacyPolicy)) {
                    privacyBeans.add(new ConfigPrivacyBean(ResourceUtil.getString(R.string.unified_clickable_label_privacy_policy), urlPrivacyPolicy));
                }
            }
            if (privacyBeans.size() > 0) {
                // Each entry is added as a clickable, coloured name, with "、" between entries. For
                // example, two entries A and B give "同意…A、B".
                for (int i = 0; i < privacyBeans.size(); i++) {
                    final ConfigPrivacyBean config = privacyBeans.get(i);
                    SpannableString spannableInfo = new SpannableString(config.getName());
                    spannableInfo.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            //点击事件
                            Intent intent = new Intent();
                            // Opens UnifiedWebViewActivity with the entry's URL and a single-space
                            // title.
                            intent.setClass(BaseDataBindingActivity.this, UnifiedWebViewActivity.class);
                            intent.putExtra("unified_web_url", config.getUrl());
                            intent.putExtra("unified_web_title", " ");
                            startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            // Draws the link in the paint's link colour without an underline.
                            ds.setColor(ds.linkColor);
                            ds.setUnderlineText(false);
                        }
                    }, 0, spannableInfo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    //部分文字设置颜色
                    spannableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#1E64FF")), 0, config.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#1E64FF")), 0, config.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#1E64FF")), 0, config.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    privacyView.append(spannableInfo);
                    if (i != privacyBeans.size() - 1)
                        privacyView.append("、");
                }
            }
            // The binding notice is added only when phone login is shown and the current layout is
            // neither the register nor the forgot-password screen.
            SpannableString tips = new SpannableString("\n依据《互联网用户账号名称信息管理规定》，使用第三方账户登录后仍需绑定手机号认证");
            if (null != tjztLoginConfigure && tjztLoginConfigure.isShowPhoneLogin()) {
                if (getLayout() != R.layout.unified_activity_register
                        && getLayout() != R.layout.unified_activity_forgot_password) {
                    privacyView.append(tips);
                }
            }
            // Without LinkMovementMethod the ClickableSpans would not receive taps.
            privacyView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 微信登录
     */
    protected void initWechatLogin() {
        //微信登录
        View wechatLogin = findViewById(R.id.login_wechat_btn);
        // The layout must also contain agree_privacy_checkbox, because the click handler reads it
        // without a null check.
        if (wechatLogin != null) {
            wechatLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = findViewById(R.id.agree_privacy_checkbox);
                    // If the agreement is not checked, the privacy dialog opens instead of the
                    // login; its quick-login button ticks the box and clicks again.
                    if (!checkBox.isChecked()) {
                        showPrivacyWecatDialog();
                        return;
                    }
                    //微信登录
                    WeChatManager.getInstance().sendWeChatLogin();
                }
            });
        }
    }

    public void setNormalTheme() {
        // Makes the status bar translucent and full-screen, and tints it semi-transparent black
        // (alpha 0x55) unless light mode is reported.
        StatusBarUtils.setTranslucent(this, true);
        StatusBarUtils.setFullScreenLayout(this);
        if (!StatusBarUtils.isLightMode(this, true))
            StatusBarUtils.setStatusBarColor(this,0x55000000);
    }

    // 避免用户多次点击
    long lastClickTime = 0;

    /**
     * Every call updates lastClickTime, and only a gap strictly between 0 and 500 ms counts as a
     * double click. For example, clicks at 1000, 1300 and 1600 ms: the 1300 and 1600 clicks are
     * both rejected, since each is 300 ms after the previous call. The first call measures from 0,
     * so it is never rejected.
     */
    public boolean isFastDDoubleClick() {
        long curClickTime = System.currentTimeMillis();
        long timeD = curClickTime - lastClickTime;
        if (0 < timeD && timeD < 500) {
            lastClickTime = curClickTime;
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }


    /**
     * 判断手机是否网络连接
     *
     * @return true表示网络连接 false表示无网络连接
     */
    public boolean isNetWorking() {
        // No active network gives false; otherwise the result is the active network's isAvailable.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        }
        return false;
    }

    /**
     * When offline, only the network-error toast appears: no loading dialog is shown and callback
     * is never called.
     */
    protected void get(String url, final ApiClient.HttpCallback callback) {
        if (!isNetWorking()) {
            ToastUtil.showNetErrorToast().show();
            return;
        }
        // Message 1 shows the loading dialog. Both outcomes send message 2 before the caller's
        // callback, which may be null.
        handler.sendEmptyMessage(1);
        ApiClient.get(url, new ApiClient.HttpCallback() {
            @Override
            public void onError(String msg) {
                handler.sendEmptyMessage(2);
                if (callback != null) {
                    callback.onError(msg);
                }
            }

            @Override
            public void onSuccess(String msg) {
                handler.sendEmptyMessage(2);
                if (callback != null) {
                    callback.onSuccess(msg);
                }
            }
        });
    }

    /**
     * Same flow as get, but sends jsonData with a POST request.
     */
    protected void post(String url, String jsonData, final ApiClient.HttpCallback callback) {
        if (!isNetWorking()) {
            ToastUtil.showNetErrorToast().show();
            return;
        }
        handler.sendEmptyMessage(1);
        ApiClient.post(url, jsonData, new ApiClient.HttpCallback() {
            @Override
            public void onError(String msg) {
                handler.sendEmptyMessage(2);
                if (callback != null) {
                    callback.onError(msg);
                }
            }

            @Override
            public void onSuccess(String msg) {
                handler.sendEmptyMessage(2);
                if (callback != null) {
                    callback.onSuccess(msg);
                }
            }
        });
    }

    /**
     * Same flow as post, using a PUT request.
     */
    protected void put(String url, String jsonData, final ApiClient.HttpCallback callback) {
        if (!isNetWorking()) {
            ToastUtil.showNetErrorToast().show();
            return;
        }
        handler.sendEmptyMessage(1);
        ApiClient.put(url, jsonData, new ApiClient.HttpCallback() {
            @Override
            public void onError(String msg) {
                handler.sendEmptyMessage(2);
                if (callback != null) {
                    callback.onError(msg);
                }
            }

            @Override
            public void onSuccess(String msg) {
                handler.sendEmptyMessage(2);
                if (callback != null) {
                    callback.onSuccess(msg);
                }
            }
        });

    }

    /**
     * Same loading and offline handling as the text get, but the result arrives as a Bitmap
     * through onBitmap.
     */
    protected void get(String url, final ApiClient.BitmapCallback callback) {
        if (!isNetWorking()) {
            ToastUtil.showNetErrorToast().show();
            return;
        }
        handler.sendEmptyMessage(1);
        ApiClient.getBitmap(url, new ApiClient.BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                handler.sendEmptyMessage(2);
                if (callback != null) {
                    callback.onBitmap(bitmap);
                }
            }

            @Override
            public void onError(String msg) {
                handler.sendEmptyMessage(2);
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });

    }

    /**
     * Debounced like the back button; it opens the normal login page and then closes this
     * activity.
     */
    protected void jump2NormalLogin() {
        if (isFastDDoubleClick()) {
            return;
        }
        UnifiedLog.logDebug(TAG, "其他登录");
        //进入登录页面
        ActivityNavigator.startNormalLogin(BaseDataBindingActivity.this);
        closeActivity();
    }
}
