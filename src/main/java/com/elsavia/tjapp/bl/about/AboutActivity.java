/*
 * Shows the About screen: the app name with version text, plus three tappable rows that open
 * either an external page or an in-app web view. onCreate inflates the layout through data binding
 * before theming the status bar, because the theming step reads binding.titleBar. Clicks are
 * debounced by isFastDoubleClick. Each click then either hands a fixed address to
 * LoginHelper.openUrl or starts WebActivity with a page-type tag, depending on a stored preference
 * flag. Operation results tagged 9001 clear isRequesting and, if a version manager is present,
 * pass the result to it.
 */
package com.elsavia.tjapp.bl.about;

import app.callback3.OperationResult;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.WebActivity;
import certification.SharedPrefsUtil;
import com.elsavia.tjapp.databinding.ActivityAboutBinding;
import com.elsavia.tjapp.utils.LoginHelper;

import app.parse.VersionUpdateManager;
import statusbar.StatusBarUtils;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private ActivityAboutBinding binding;
    private PackageManager packageManager;
    private PackageInfo packageInfo;
    private VersionUpdateManager requestHandle;
    /**
     * Cleared when a 9001 result arrives.
     */
    private boolean isRequesting = false;

    private void openBeianWebsite() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The Intent carries no target component, so the system picks whichever installed app
        // handles ACTION_VIEW for this https URI.
        intent.setData(Uri.parse("https://beian.miit.gov.cn/"));
        startActivity(intent);
    }

    private void openWebView(String tag) {
        Intent intent = new Intent(AboutActivity.this, WebActivity.class);
        // WebActivity reads this extra to choose which page to load.
        intent.putExtra("intent_type_webview_type", tag);
        startActivity(intent);
    }

    private void initViews() {
        initDataBinding();
        bindClickListeners();
        binding.aboutAppLogo.setBackgroundResource(R.drawable.audio_about_shape);
        // Concatenates the app name with the string from getVersionText, so the label reads as the
        // name followed by the about_version text and the version number.
        binding.aboutVersion.setText(getResources().getString(com.umeng.umzid.R.string.app_name) + getVersionText());
    }

    private void bindClickListeners() {
        binding.aboutUseMicroblog.setOnClickListener(this);
        binding.aboutUseWebsite.setOnClickListener(this);
        binding.llIcp.setOnClickListener(this);
    }

    private void initDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_about);
    }

    private void setNormalTheme() {
        StatusBarUtils.fitTitleBar(this, binding.titleBar);
        StatusBarUtils.setTransparent(this);
        if (!StatusBarUtils.setStatusBarDarkMode(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    private PackageInfo getAppPackageInfo() {
        try {
            // The lookup runs only while either cached field is null, so after the first success
            // later calls reuse the cached PackageInfo.
            if (null == packageManager || null == packageInfo) {
                packageManager = getPackageManager();
                packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The stack trace is printed and packageInfo keeps its previous value, which is null
            // if no lookup has ever succeeded.
            e.printStackTrace();
        }

        return packageInfo;
    }

    private String getVersionText() {
        PackageInfo info = getAppPackageInfo();
        // For example, a versionName of "2.3" yields the about_version string followed by "2.3".
        String version = info.versionName;
        if (!TextUtils.isEmpty(version)) {
            return getString(R.string.about_version) + version;
        }
        // An empty or null versionName falls back to this fixed literal after the same prefix.
        return getString(R.string.about_version)+"1.0.1005";
    }

    @Override
    public void onClick(View v) {
        if (isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_icp:
                openBeianWebsite();
                break;
            case R.id.about_use_website:
                // When the flag is true, the address is opened through LoginHelper and the method
                // returns early. Otherwise WebActivity is started with the website tag.
                if (SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true)) {
                    LoginHelper.openUrl(weakReference.get(), "https://m.vendor.example/");
                    return;
                }
                openWebView("intent_type_webview_pwebsite");
                break;
            case R.id.about_use_microblog:
                // Applies the same flag test as the website row, with the microblog address and
                // tag.
                if (SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true)) {
                    LoginHelper.openUrl(weakReference.get(), "https://weibo.com/u/0000000000");
                    return;
                }
                openWebView("intent_type_webview_microblog");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because setNormalTheme dereferences binding, which initDataBinding
        // assigns.
        initViews();
        setNormalTheme();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onOperationResult(int tag, OperationResult result, int what) {
        // Other what values are ignored on this screen.
        if (what == 9001) {
            isRequesting = false;
            if (requestHandle != null)
                requestHandle.handleVersionResponse(result, null);
        }
    }

}
