/*
 * Exercises the account web pages under Robolectric. A privacy page is opened from url and title
 * extras, checked through the WebView shadow's last loaded URL, and closed with back. A tracker
 * installed through NormalLoginNewActivity's static setEventTracker records the event code each
 * privacy URL reports. The unbind page is reached through AccountManagerActivity, and the test
 * then calls its JS interface directly. logout runs after each test so a saved user does not leak
 * into the next one.
 */
package com.elsavia.ztapp.unified.ui.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.PrivacyUrls;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.usercenter.AccountManagerActivity;
import com.elsavia.ztapp.unified.ui.login.NormalLoginNewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.login.AppCodes;
import app.login.LoginNavigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account web pages: a privacy link opens its page under the given title, and the back
 * button leaves it; the third-party unbind page opened from account management loads the unbind
 * page for the user's session and closes when the page asks to go back.
 */
@RunWith(RobolectricTestRunner.class)
public class UnifiedPagesTest {

    @After
    public void logout() {
        // Only the unbind test saves a user, but logging out after every test keeps each test free
        // of a stale session.
        AccountManager.getInstance().logout();
    }

    @Test
    public void privacyLinkShowsItsPageAndBackLeaves() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnifiedWebViewActivity.class);
        intent.putExtra("unified_web_url", "https://privacy.example/terms.html");
        intent.putExtra("unified_web_title", "Terms");
        UnifiedWebViewActivity page = Robolectric.buildActivity(UnifiedWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = page.findViewById(R.id.unified_web_view);
        assertEquals("https://privacy.example/terms.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("Terms", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        Finger.shot(page.getWindow().getDecorView(), "account-unified-web");
        Finger.assertUsable(page.getWindow().getDecorView());
        Finger.tap(page.findViewById(R.id.btn_back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void userAgreementLinkIsReportedAsTheAgreement() {
        // Codes are collected in the order the pages open. The user privacy URL must report
        // CODE_00014 first, then the product privacy URL CODE_00015.
        List<String> codes = new ArrayList<>();
        NormalLoginNewActivity.setEventTracker(new LoginNavigator.LoginFlowListener() {
            @Override
            public void onCancel(String value) {
            }

            @Override
            public void onResult(String pageId, String actId, HashMap<String, String> param) {
                codes.add(actId);
            }
        });
        // The tracker is static, so finally resets it to null even when the assertion fails.
        // Otherwise later tests would keep reporting into this list.
        try {
            for (String url : new String[]{PrivacyUrls.userPrivacyUrl, PrivacyUrls.productPrivacyUrl}) {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnifiedWebViewActivity.class);
                intent.putExtra("unified_web_url", url);
                // There is no looper idle here, so the event must be reported during setup itself
                // for the assertion to see it.
                Robolectric.buildActivity(UnifiedWebViewActivity.class, intent).setup();
            }
            assertEquals(Arrays.asList(AppCodes.CODE_00014, AppCodes.CODE_00015), codes);
        } finally {
            NormalLoginNewActivity.setEventTracker(null);
        }
    }

    @Test
    public void unbindPageLoadsForTheSessionAndClosesOnTheWayBack() {
        // The second argument "sid-1" is the value the started intent must then carry as
        // SESSION_ID.
        AccountManager.getInstance().saveUserInfo("42", "sid-1", "13800000000", "0086");
        Intent toAccount = new Intent(RuntimeEnvironment.getApplication(), AccountManagerActivity.class);
        AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class, toAccount).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(account.findViewById(R.id.third_account_unbind));
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(ThirdPartyAcountUnbindActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sid-1", next.getStringExtra("SESSION_ID"));

        // Built from the very intent AccountManagerActivity started, so the URL_UNBIND extra it
        // carries is the URL the WebView must load.
        ThirdPartyAcountUnbindActivity page = Robolectric.buildActivity(ThirdPartyAcountUnbindActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = page.findViewById(R.id.unified_unbind_web_view);
        assertEquals(next.getStringExtra("URL_UNBIND"), shadowOf(web).getLastLoadedUrl());
        Finger.shot(page.getWindow().getDecorView(), "account-unified-unbind");
        Finger.assertUsable(page.getWindow().getDecorView());

        ((ZTCommonJS) shadowOf(web).getJavascriptInterface("AndroidJs")).navigationBackAction();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
