/*
 * Opens FullScreenWebActivity with the extras the user centre sends and reads the shadow WebView
 * to check the loaded URL and whether an "AndroidJs" interface was added. The bridge is expected
 * missing for a foreign host and present for m.elsavia.test. A parsed empty role-list result given
 * to onOperationResult must leave the page open.
 */
package com.elsavia.tjapp.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import app.parse.ResultParseHelper;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The full-screen web page the user centre opens for its pages; the JS bridge only on the app's own hosts. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenWebTest {

    private static FullScreenWebActivity open(Intent intent) {
        FullScreenWebActivity page = Robolectric.buildActivity(FullScreenWebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void invoicePageFromTheUserCentreLoadsItsAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenWebActivity.class);
        intent.putExtra("weburl", "https://pages.example/invoice/index.html#/orderList"); // as UserFragmentNew builds it
        intent.putExtra("title", "发票管理");
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        FullScreenWebActivity page = open(intent);
        // The shadow records the last URL passed to loadUrl and the interfaces added by name,
        // which the asserts read.
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.web_view));
        assertEquals("https://pages.example/invoice/index.html#/orderList", web.getLastLoadedUrl());
        assertNull("no bridge on a foreign host", web.getJavascriptInterface("AndroidJs"));
        Finger.shot(page.getWindow().getDecorView(), "results-fullscreen-web");
        Finger.assertUsable(page.getWindow().getDecorView());
    }

    @Test
    public void emptyRoleListAfterPaymentKeepsThePageOpen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenWebActivity.class);
        intent.putExtra("weburl", "https://m.elsavia.test/Associator/mPrivilege.html?xscreen=35");
        FullScreenWebActivity page = open(intent);
        // The result is built by ResultParseHelper from code 10041 and a body whose "V" list is
        // empty, then handed straight to onOperationResult with the same code. Idling lets
        // anything it posted run before isFinishing is read.
        page.onOperationResult(0, ResultParseHelper.parseByCode(10041, "{\"code\":\"000000\",\"biz\":{\"V\":[]}}"), 10041);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
    }

    @Test
    public void privilegePageOnTheAppsOwnHostGetsTheBridge() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenWebActivity.class);
        intent.putExtra("weburl", "https://m.elsavia.test/Associator/mPrivilege.html?xscreen=35"); // as UserFragmentNew
        // Unlike the invoice test, the URL is on m.elsavia.test, the host expected to get the
        // bridge.
        intent.putExtra("COMEFROM", "userCenter");
        FullScreenWebActivity page = open(intent);
        assertNotNull(shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("AndroidJs"));
    }
}
