/*
 * Shows the app logo, a line made of the app name plus the version, and three tappable rows that
 * open the ICP filing site, a microblog page or a website. onCreate inflates the layout through
 * data binding, wires the click listeners, and then styles the status bar, which needs the bound
 * title bar. For the microblog and website rows, a stored visitor flag chooses the target. While
 * the flag is true, a fixed external URL is opened through UserSessionHelper. Otherwise the in-app
 * WebActivity is started with a type key. Package data is fetched once and cached in fields for
 * later version lookups.
 */
package com.elsavia.tjapp.usercenter.about;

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
import com.elsavia.tjapp.utils.UserSessionHelper;

import com.elsavia.tjapp.databinding.ActivityAboutBinding;

import app.parse.VersionUpdateManager;

import app.callback3.OperationResult;

import certification.SharedPrefsUtil;

import statusbar.StatusBarUtils;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Cleared when the update-check reply arrives in onOperationResult.
     */
    private boolean loading = false;
    private VersionUpdateManager presenter;
    private PackageManager packageManager;
    private PackageInfo packageInfo;
    private ActivityAboutBinding binding;

    /**
     * Looks up this app's own PackageInfo only while either cached field is still null. If the
     * lookup throws NameNotFoundException, it prints the trace and returns whatever is cached,
     * which may be null.
     */
    private PackageInfo loadPackageInfo() {
        try {
            if (packageManager == null || packageInfo == null) {
                packageManager = getPackageManager();
                packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    private String getVersionText() {
        PackageInfo info = loadPackageInfo();
        String versionName = info.versionName;
        // A null or empty versionName falls back to the fixed "1.0.1005". For example, versionName
        // "2.3.0" gives the about_version text followed by "2.3.0".
        if (!TextUtils.isEmpty(versionName)) {
            return getString(R.string.about_version) + versionName;
        } else {
            return getString(R.string.about_version) + "1.0.1005";
        }
    }

    private void openIcpWebsite() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://beian.miit.gov.cn/"));
        startActivity(intent);
    }

    /**
     * The argument is a page-type key, not an address. It is sent under the extra
     * "intent_type_webview_type" for WebActivity to resolve.
     */
    private void openWebPage(String url) {
        Intent about = new Intent(this, WebActivity.class);
        about.putExtra("intent_type_webview_type", url);
        startActivity(about);
    }

    private void initViews() {

        // The binding must exist before listeners are attached and before the logo and version
        // views are touched below.
        initDataBinding();
        bindListeners();
        binding.aboutAppLogo.setBackgroundResource(R.mipmap.ic_launcher);
        // The label joins app_name, then the about_version text, then the version, with no
        // separator added here.
        binding.aboutVersion.setText(getResources().getString(R.string.app_name) + getVersionText());
    }

    private void bindListeners() {
        binding.aboutUseMicroblog.setOnClickListener(this);
        binding.aboutUseWebsite.setOnClickListener(this);
        binding.llIcp.setOnClickListener(this);
    }

    private void initDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_about_us);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Runs after initViews because it reads binding.titleBar.
        setNormalTheme();
    }

    private void setNormalTheme() {
        StatusBarUtils.fitTitleBar(this, binding.titleBar);
        StatusBarUtils.setTranslucentStatus(this);
        // If a light status bar can't be applied, a translucent black color (alpha 0x55 out of
        // 0xFF, about a third) is used so the bar stays readable.
        if (!StatusBarUtils.setLightStatusBar(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped so the same page is not opened twice.
        if (isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.ll_icp) {
            openIcpWebsite();
        } else if (v.getId() == R.id.about_use_microblog) {
            // The visitor flag defaults to true when it was never stored.
            boolean isVisitor = SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true);
            if (isVisitor) {
                // The activity is obtained from the inherited weakReference.
                UserSessionHelper.openUrl(weakReference.get(), "https://social.example/u/1000000000");
            } else {
                openWebPage("intent_type_webview_microblog");
            }
        } else if (v.getId() == R.id.about_use_website) {
            boolean isVisitor = SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true);
            if (isVisitor) {
                UserSessionHelper.openUrl(weakReference.get(), "https://m.vendor.example/");
            } else {
                openWebPage("intent_type_webview_pwebsite");
            }
        }
    }

    @Override
    public void onOperationResult(int version, OperationResult result, int requestId) {
        // Only the update-check reply (id 9001) is handled.
        if (requestId == 9001) {
            loading = false;
            if (presenter != null) {
                presenter.handleVersionResponse(result, null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
