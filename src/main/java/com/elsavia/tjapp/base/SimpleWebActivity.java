/*
 * Shows one web page whose address and heading come from the launching intent's "weburl" and
 * "title" extras. onCreate reads the extras, inflates the layout, sets up the title bar and the
 * WebView, then styles the status bar. The WebView keeps every link it follows inside itself,
 * shows a progress dialog while each page loads, and steps back through its own history before the
 * activity closes. Pause and resume are passed on to the WebView, and it is detached and destroyed
 * when the activity ends.
 */
package com.elsavia.tjapp.base;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import app.databinding.ActivitySimpleWebBinding;
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;

import log.AppLogger;
import app.callback3.OperationResult;
import statusbar.StatusBarUtils;

public class SimpleWebActivity extends BaseActivity {
    public static final String TAG = "SimpleWebActivity";
    private ActivitySimpleWebBinding binding;
    /**
     * readIntentExtras replaces this with the extra, which is null when the intent carries no
     * "weburl".
     */
    private String url = "";
    private String title;


    @Override
    public void onOperationResult(int requestCode, OperationResult operationResult, int resultCode) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before initView, because initTitle and initWebView use title and
        // url.
        readIntentExtras();
        initView();
        // This runs after initView because fitTitleBar needs binding.constraintRoot, which exists only
        // once setContentView has run.
        setNormalTheme();
    }

    private void readIntentExtras() {
        url = getIntent().getStringExtra("weburl");
        title = getIntent().getStringExtra("title");
    }

    private void setNormalTheme() {
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.fitTitleBar(SimpleWebActivity.this, binding.constraintRoot);
        // setStatusBarDarkText reports whether dark text could be applied, and a fixed status bar
        // color is set only when it returns false.
        if (!StatusBarUtils.setStatusBarDarkText(this, true)) {
            // Semi-transparent black status bar when dark status bar text is not supported
            StatusBarUtils.setStatusBarColor(SimpleWebActivity.this, 1426063360);
        }
    }

    private ProgressDialogHelper dialog;

    protected void initView() {
        // The WebView client shows and hides this dialog, so it has to exist before initWebView
        // starts loading.
        dialog = ProgressDialogHelper.create(weakReference);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_simple_web);

        initTitle();

        initWebView();
    }


    private void initTitle() {
        // isEmpty also covers a null title, so a missing extra leaves the heading blank.
        if (TextUtils.isEmpty(title)) {
            binding.textTwo.setText("");
        } else {
            binding.textTwo.setText(title);
        }
        binding.iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings webSettings = binding.webView.getSettings();

        // Page scripts get JavaScript and DOM storage, while LOAD_NO_CACHE makes every load go to
        // the network instead of the cache.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A wide viewport with overview mode fits the page width to the screen, and zooming is
        // turned off.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);

        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This pairs with the show in onPageStarted, so each page load shows the dialog
                // and then hides it, including links followed inside this view.
                dialog.hide();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                dialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps all navigation in this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

        AppLogger.error("-url-", "--" + (webSettings.getUserAgentString()));
        // Any exception from loadUrl is only printed, which leaves an empty page on screen.
        try {
            binding.webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing resume and pause on lets the WebView stop and restart its page work along with
        // the activity.
        binding.webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.webView.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the pages visited in the WebView, and the activity closes only
        // when no history is left.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (dialog != null) {
            dialog.hide();
            dialog = null;
        }
        if (binding.webView != null) {
            // The WebView is removed from its parent before destroy, so it is no longer attached
            // to the window while it is torn down.
            ViewGroup parent = (ViewGroup) binding.webView.getParent();
            if (parent != null) {
                parent.removeView(binding.webView);
            }
            binding.webView.destroy();
        }
        super.onDestroy();
    }

}
