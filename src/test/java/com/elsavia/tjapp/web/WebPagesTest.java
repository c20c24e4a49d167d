/*
 * Builds three web activities with Robolectric and inspects their WebView through ShadowWebView
 * for the loaded URL and an "AndroidJs" interface. page() gives WebActivity and BannerWebActivity
 * the same extras, so only the screen and the URL host change between the foreign and own-host
 * cases. The help-centre test drives the WebViewClient by hand, pushing history entries and
 * calling shouldOverrideUrlLoading and onPageStarted. The bridge is added for the own-host page
 * and must be gone again after the back press returns to the start page.
 */
package com.elsavia.tjapp.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.WebActivity;
import com.elsavia.tjapp.usercenter.helpcenter.HelpCenterWebActivity;

import certification.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The in-app web pages: the page each caller's extras name, and the JS bridge only on the app's own hosts. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Fixes the webview type to "intent_type_webview_c" and the title, leaving only the screen and
     * the URL to vary per test.
     */
    private static Intent page(Class<?> screen, String url) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("intent_type_webview_type", "intent_type_webview_c")
                .putExtra("title", "Help")
                .putExtra("weburl", url);
    }

    @Test
    public void webActivityLoadsTheCallersPageWithoutBridgeOnForeignHost() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                page(WebActivity.class, "https://other.example/a.html")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.web_view));
        assertEquals("https://other.example/a.html", web.getLastLoadedUrl());
        assertNull(web.getJavascriptInterface("AndroidJs"));
        Finger.shot(activity.getWindow().getDecorView(), "results-web");
        Finger.assertUsable(activity.getWindow().getDecorView());
    }

    @Test
    public void bannerPageOnOwnHostGetsTheBridgeAndItsBackActionClosesTheScreen() {
        BannerWebActivity activity = Robolectric.buildActivity(BannerWebActivity.class,
                page(BannerWebActivity.class, "https://m.elsavia.test/event.html")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.web_view));
        assertEquals("https://m.elsavia.test/event.html", web.getLastLoadedUrl());
        // The cast fails the test if what is registered under "AndroidJs" is not an AndroidJs.
        AndroidJs bridge = (AndroidJs) web.getJavascriptInterface("AndroidJs");
        assertNotNull(bridge);
        Finger.shot(activity.getWindow().getDecorView(), "results-banner-web");
        Finger.assertUsable(activity.getWindow().getDecorView());
        // the web view is given the page under the header (the host's web view keeps no frame of its own)
        assertTrue(activity.findViewById(R.id.web_view).getMeasuredHeight() > activity.getWindow().getDecorView().getHeight() * 3 / 4);
        // backAction is called on the bridge object directly, as page script would reach it; the
        // idle runs anything it posted before isFinishing is read.
        bridge.backAction();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpCentreStepsBackToAForeignPageWithoutTheBridge() {
        // The visitor flag is written false before the help page is built. The start URL is
        // whatever the page loads for "intent_type_webview_help", read back from the shadow rather
        // than fixed here.
        SharedPrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "th_app_visitor", false);
        Intent help = new Intent(RuntimeEnvironment.getApplication(), HelpCenterWebActivity.class)
                .putExtra("intent_type_webview_type", "intent_type_webview_help");
        HelpCenterWebActivity activity = Robolectric.buildActivity(HelpCenterWebActivity.class, help).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView view = activity.findViewById(R.id.web_view);
        ShadowWebView web = shadowOf(view);
        String start = web.getLastLoadedUrl();
        assertNull(web.getJavascriptInterface("AndroidJs"));
        // The shadow's history holds only what is pushed, so the start page is pushed first to
        // give the back press an entry to return to.
        web.pushEntryToHistory(start);
        // a link on the start page leads to a page on the app's own host, which gets the bridge
        WebViewClient client = web.getWebViewClient();
        client.shouldOverrideUrlLoading(view, "https://m.elsavia.test/help/more.html");
        web.pushEntryToHistory("https://m.elsavia.test/help/more.html");
        // The shadow calls no client callbacks itself, so the test calls shouldOverrideUrlLoading
        // and onPageStarted in the order a real load would, with the history entry added between
        // them.
        client.onPageStarted(view, "https://m.elsavia.test/help/more.html", null);
        assertNotNull(web.getJavascriptInterface("AndroidJs"));

        // back to the start page: it must load without the bridge the own page was given
        activity.onBackPressed();
        // The URL is read through the real view's getUrl after the back press; it must be the
        // start page again.
        assertEquals(start, view.getUrl());
        assertNull(web.getJavascriptInterface("AndroidJs"));
    }
}
