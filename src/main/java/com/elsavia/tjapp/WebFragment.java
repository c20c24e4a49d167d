package com.elsavia.tjapp;

import android.webkit.WebSettings;

import com.elsavia.tjapp.databinding.FragmentWebBinding;

/**
 * Shows a fixed help page in a WebView and loads no other data.
 */
public class WebFragment extends BaseVMFragment<BaseViewModel2, FragmentWebBinding> {


    @Override
    public void initView() {
        WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The page is always fetched from the network, never from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A wide viewport with overview mode fits the page to the screen width; zoom stays off.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setSavePassword(false);
        settings.setDomStorageEnabled(true);
        binding.webView.loadUrl("https://m.recorder.example/help/dataSecurity.html");
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }
}
