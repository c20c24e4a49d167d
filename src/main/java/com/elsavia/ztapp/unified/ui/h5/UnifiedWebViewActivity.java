/*
 * Displays a titled web page whose URL and title come from the intent. The back button and the
 * back key step through the page's history before closing the screen. After starting the load, it
 * sends one tracking event through whichever login screen has a tracker registered, with an event
 * code that depends on whether the URL equals the manager's stored key.
 */
package com.elsavia.ztapp.unified.ui.h5;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.ui.login.NormalLoginNewActivity;
import com.elsavia.ztapp.unified.ui.login.OneKeyLoginActivity;

import java.util.HashMap;

import app.login.AppCodes;
import app.agreement.WeChatManager;
import statusbar.StatusBarUtils;

public class UnifiedWebViewActivity extends AppCompatActivity {

    private WebView webView;
    private String webUrl;
    private TextView titleView;

    private void readIntentExtras() {
        webUrl = getIntent().getStringExtra("unified_web_url");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        webView = findViewById(R.id.unified_web_view);
        titleView = findViewById(R.id.tv_title);
        // The on-screen back button follows the same rule as onBackPressed: step back in the page
        // history first, and close only when there is no history left.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        //设置Web视图
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中有Javascript，则WebView必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webview中缓存
        webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
        webSettings.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
        webSettings.setSupportZoom(true);//是否可以缩放
        webSettings.setBuiltInZoomControls(false);//不启用内置缩放装置
        webSettings.setDomStorageEnabled(true);//打开本地缓存提供JS调用

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this WebView. Returning true cancels the original
                // navigation, so each link is loaded once, by this call.
                view.loadUrl(url);
                return true;
            }
        });

        titleView.setText(getIntent().getStringExtra("unified_web_title"));

        if (!TextUtils.isEmpty(webUrl)){
            webView.loadUrl(webUrl);
        }

        // Any failure while tracking is swallowed so the page still shows, for example an
        // exception when webUrl is null because the extra was absent.
        try {
            HashMap<String, String> information = new HashMap<>();
            information.put(AppCodes.TYPE_KEY, WeChatManager.getInstance().getBizGroupIdSafe());
            information.put(AppCodes.BIZ_GROUP_KEY, WeChatManager.getInstance().getBizGroupId());
                // CODE_00014 is sent when the URL equals the manager's apiKey, and CODE_00015
                // otherwise. NormalLoginNewActivity's tracker is preferred, and
                // OneKeyLoginActivity's callback is used only when that tracker is null, so at
                // most one event fires.
                if (webUrl.equals(WeChatManager.apiKey)) {
                    if (NormalLoginNewActivity.getEventTracker() != null) {
                        NormalLoginNewActivity.getEventTracker().trackEvent(AppCodes.APP_TYPE, AppCodes.CODE_00014, information);
                    } else if (OneKeyLoginActivity.getLoginCallback() != null) {
                        OneKeyLoginActivity.getLoginCallback().trackEvent(AppCodes.APP_TYPE, AppCodes.CODE_00014, information);
                    }
                } else {
                    if (NormalLoginNewActivity.getEventTracker() != null) {
                        NormalLoginNewActivity.getEventTracker().trackEvent(AppCodes.APP_TYPE, AppCodes.CODE_00015, information);
                    } else if (OneKeyLoginActivity.getLoginCallback() != null) {
                        OneKeyLoginActivity.getLoginCallback().trackEvent(AppCodes.APP_TYPE, AppCodes.CODE_00015, information);
                    }
                }
        }catch (Exception e){}
    }

    @Override
    public void onBackPressed() {
        // The system back key steps through the page's history before leaving the screen.
        if(webView.canGoBack()){
            webView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unified_webview_activity);
        setNormalTheme();
        // Extras are read before initView, because initView loads webUrl and compares it for
        // tracking.
        readIntentExtras();
        initView();
    }

    /**
     * 设置沉浸状态栏，非状态作为前景
     */
    public void setNormalTheme() {
        StatusBarUtils.setTranslucentStatusBar(this, true);
        StatusBarUtils.setRootViewFitsSystemWindows(this);
        // Falls back to a black bar with low alpha (0x55 out of 0xFF) when dark status bar icons
        // are not available.
        if (!StatusBarUtils.setStatusBarDarkTheme(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }
}
