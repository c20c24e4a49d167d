/*
 * Robolectric tests of the customer service page: each builds the page, idles the main looper,
 * then checks the URL its web view loaded and how taps and links reach the dialer. Both dial paths
 * pass through a confirm dialog, which commit() finds as the latest dialog, shoots and confirms; a
 * dial intent is expected only after that. The session one test saves is logged out after every
 * test.
 */
package com.elsavia.tjapp.usercenter.kefu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Customer service as the other screens open it: the help page is loaded for the signed-in user;
 * the phone button and a phone link in the page ask first and then hand the number to the dialer,
 * while an ordinary link stays in the page.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @After
    public void logout() {
        // Logging out after each test keeps the saved user id from reaching other tests in the
        // same JVM.
        AccountManager.getInstance().logout();
    }

    private static CustomerServiceActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerServiceActivity.class);
        CustomerServiceActivity page = Robolectric.buildActivity(CustomerServiceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static void commit(CustomerServiceActivity page) {
        // The confirm dialog must already be showing; commit() taps its confirm button and idles
        // so the dial intent is started.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        Finger.shot(ask.getWindow().getDecorView(), "account-customer-service-call");
        Finger.assertUsable(ask.getWindow().getDecorView());
        Finger.tap(ask.findViewById(R.id.commit2));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void phoneButtonAsksAndThenDials() {
        AccountManager.getInstance().saveUserInfo("42", "sid-1", "13800000000", "0086");
        CustomerServiceActivity page = open();
        WebView web = page.findViewById(R.id.web_view);
        // The saved user id "42" ends the loaded URL as its customerId parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("customerId=42"));
        Finger.shot(page.getWindow().getDecorView(), "account-customer-service");
        Finger.assertUsable(page.getWindow().getDecorView());

        Finger.tap(page.findViewById(R.id.myphone));
        // The tap alone starts nothing; dialling waits for the confirm.
        assertNull(shadowOf(page).getNextStartedActivity());
        commit(page);
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number dialled comes from the tel string resource.
        assertEquals("tel:" + page.getString(R.string.tel), dial.getDataString());
    }

    @Test
    public void phoneLinkInThePageDialsItsNumber() {
        CustomerServiceActivity page = open();
        WebView web = page.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // False means the web view loads an ordinary https link itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://support.example/answer/10086"));
        // True means the client takes over the tel link and shows the confirm dialog instead of
        // loading it.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:400-100-2000?x=1"));
        commit(page);
        // The query after the number is dropped, so only tel:400-100-2000 reaches the dialer.
        assertEquals("tel:400-100-2000", shadowOf(page).getNextStartedActivity().getDataString());
    }
}
