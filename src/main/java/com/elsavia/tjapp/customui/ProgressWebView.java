/*
 * WebView that forwards page titles and scroll changes to optional listeners. Only the
 * two-argument constructor, the one used when inflating from XML, installs the inner chrome client
 * and turns on zoom with built-in controls. The other two constructors leave both unset, so title
 * callbacks need that constructor. Scroll callbacks come from the view itself and work with any of
 * the three constructors.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ProgressWebView extends WebView {

    public ProgressWebView(Context context) {
        super(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The inner client is a non-static class, so it reads titleListener at callback time, and
        // a listener set after construction still receives titles.
        setWebChromeClient(new WebChromeClient());
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress goes only to the superclass and is not reported to any listener.
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (titleListener != null) {
                // The listener gets the title exactly as the WebView reports it.
                titleListener.onReceivedTitle(title);
            }
        }
    }

    private OnReceivedTitleListener titleListener;

    public void setOnReceivedTitleListener(OnReceivedTitleListener titleListener) {
        this.titleListener = titleListener;
    }

    public interface OnReceivedTitleListener {
        void onReceivedTitle(String title);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);
        // The listener runs after the superclass and gets the new scroll origin first, then the
        // previous one.
        if (scrollListener != null){
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    onScrollChangedListener scrollListener;
    public void setOnScrollChangedListener(onScrollChangedListener onScrollChangedListener){
        this.scrollListener = onScrollChangedListener;
    }

    public interface onScrollChangedListener{
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
