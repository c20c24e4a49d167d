/*
 * Shows a customer-support web page inside a ProgressWebView, with JavaScript and DOM storage on
 * and caching off, and identifies the visitor by user id when logged in or by a device string
 * otherwise. The WebViewClient swaps between the page and an error view that reloads on tap. It
 * also hands any tel: link to TelUrlParser, so a confirmation dialog can open the dialer instead
 * of the WebView navigating. Image uploads start in onShowFileChooser, which keeps the WebView's
 * callback in fileCallback, go through a system chooser, and end in onActivityResult and
 * onActivityResultAboveL, which deliver the picked URIs and clear the field. Back presses walk the
 * web history before the screen closes.
 */
package com.elsavia.tjapp.usercenter.kefu;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elsavia.msc.business.Config.DeviceConfig;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.ProgressWebView;
import com.elsavia.tjapp.dialog.PhoneDialog;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.log.LogUtils;
import statusbar.StatusBarUtils;

public class CustomerServiceActivity extends androidx.appcompat.app.AppCompatActivity {

    private ProgressWebView webView;
    private LinearLayout errorView;
    private View headerView;
    /**
     * Request code that ties the image chooser started in onShowFileChooser to its result in
     * onActivityResult.
     */
    final private int REQUEST_FILE_CODE = 1011;
    /**
     * Pending WebView upload callback; it is set when the page asks for a file and cleared once
     * answered.
     */
    ValueCallback<Uri[]> fileCallback;
    private boolean flag = false;

    private void setNormalTheme() {
        if (!StatusBarUtils.setStatusBarDarkFont(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, or its findViewById calls return null.
        setContentView(R.layout.activity_customer_service);
        initView();
        setNormalTheme();
    }

    protected void initView() {
        findViewById(R.id.include_head_retrun).setOnClickListener((v)->onBackClick(v));
        TextView phoneTv = (TextView) findViewById(R.id.myphone);
        headerView = findViewById(R.id.headerRL);
        phoneTv.setOnClickListener((v)->onPhoneClick(v));
        webView = (ProgressWebView) findViewById(R.id.web_view);
        errorView = (LinearLayout) findViewById(R.id.ll_web_error_view);
        //错误视图刷新按钮点击
        errorView.setOnClickListener((v)->onReloadClick(v));
        //进行Webview设置
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //加载模式
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);//是否支持缩放
        webSettings.setBuiltInZoomControls(false);// 显示放大缩小
        webSettings.setDomStorageEnabled(true);//使用localStorage
        webSettings.setSavePassword(false);//是否保存密码
        // Logged-in users are identified by their user id and guests by the device string from
        // DeviceConfig; the rest of the address is the same in both cases.
        String url = AccountManager.getInstance().isLogin() ? "https://support.example/hotIssues.html?id=YOUR_APP_ID&customerId=" + AccountManager.getInstance().getmUserid() : "https://support.example/hotIssues.html?id=YOUR_APP_ID&customerId=" + DeviceConfig.getDeviceStr(CustomerServiceActivity.this);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //这儿也可以显示loading
                super.onPageStarted(view, url, favicon);
                // Every new load, including a reload started from the error view, hides the error
                // view again so a recovered page becomes visible.
                errorView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //这儿也可以显示错误backgrou
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Replaces the page with the error view; tapping it calls onReloadClick to retry.
                errorView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Newer platforms call this request overload and older ones call the string
                // overload below; both go through tryHandleTel, and returning true stops the
                // WebView from navigating to the tel: address.
                if (request != null && request.getUrl() != null) {
                    final String url = request.getUrl().toString();
                    if (tryHandleTel(url)) {
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (tryHandleTel(url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        //添加WebChromeClient
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true below obliges the app to answer this callback later, which
                // onActivityResultAboveL does with the chosen URIs or null.
                fileCallback = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Only images are offered, whatever accept types the page asked for in
                // fileChooserParams.
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), REQUEST_FILE_CODE);
                return true;
            }
        });
        webView.setDownloadListener(new DownloadStarter());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE_CODE) {
            if (fileCallback == null) {
                return;
            }
            if (data != null && resultCode == RESULT_OK) {
                data.getData();
            }
            if (fileCallback != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            }
        }
    }

    private boolean tryHandleTel(String url) {
        final String telNumber = TelUrlParser.parseTelNumber(url);
        // TelUrlParser returns an empty string for anything that is not a tel: link containing a
        // digit, so a non-empty result is the number to offer.
        if (!telNumber.isEmpty()) {
            showPhoneDialog(telNumber);
            return true;
        }
        return false;
    }

    private void showPhoneDialog() {
        showPhoneDialog(null);
    }

    private void showPhoneDialog(String phoneNumber) {
        PhoneDialog dialog = new PhoneDialog(this, R.style.MyDialog);
        String number;
        // A number taken from a link also becomes the dialog title; without one the dialer gets
        // the R.string.tel number and the dialog keeps its default title.
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            number = phoneNumber;
            dialog.setTitle(number);
        } else {
            number = getResources().getString(R.string.tel);
        }
        dialog.setListener(new PhoneDialog.OnPhoneActionListener() {
            @Override
            public void onCommit() {
                dialPhone(number);
            }

            @Override
            public void onCancel() {

            }
        });
        // Neither the back key nor a tap outside closes the dialog, so it ends only through its
        // listener actions.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void dialPhone(String number) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed; a failure such as having no dialer app is caught below.
            Uri uri = Uri.parse("tel:" + number);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        } catch (Exception e) {
            LogUtils.d("", "");
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onPhoneClick(View view) {
        showPhoneDialog();
    }

    private void onReloadClick(View view) {
        webView.reload();
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CODE || fileCallback == null) {
            return;
        }
        // Stays null when the user cancels or returns no data, which the WebView takes as no file
        // chosen.
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // Several picks arrive as ClipData, one URI per item; a non-null data string then
                // replaces that array with its single URI, so two clip items plus a data string
                // yield one URI.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        fileCallback.onReceiveValue(results);
        // Cleared so that a later chooser can store a fresh callback.
        fileCallback = null;
    }


    @Override
    public void onBackPressed() {
        // Example: after following two links from the start page, two back presses step back
        // through them and the third closes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The WebView downloads nothing itself; each download URL is handed to whatever app handles
     * ACTION_VIEW for it.
     */
    private class DownloadStarter implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
