/*
 * Shows a web page in a WebView. newInstance stores the address in the arguments bundle, and
 * initView later reads it back, configures the view and loads it, or loads a fixed default page
 * when it is null or empty.
 */
package com.elsavia.tjapp;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;

import app.databinding.FragmentWebBinding;

public class WebFragment extends BaseVMFragment<BaseViewModel2, FragmentWebBinding> {

    /**
     * A fragment that shows url instead of the help page.
     */
    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        // The key "url" must match the key that initView reads back.
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initView() {
        WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Skips the cache, so each load fetches the page again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Together with overview mode, this zooms the page out to fit its width to the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setSavePassword(false);
        settings.setDomStorageEnabled(true);
        // Arguments are null when the fragment was created without newInstance.
        String url = getArguments() == null ? null : getArguments().getString("url");
        binding.webView.loadUrl(TextUtils.isEmpty(url) ? "https://m.recorder.example/help/dataSecurity.html" : url);
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }
}
