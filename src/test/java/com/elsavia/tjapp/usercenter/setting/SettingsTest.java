/*
 * Builds SettingManagerActivity under Robolectric, taps its rows through Finger and checks which
 * activity each row starts, opening some targets to check they are usable. The @Before resets
 * SharedPrefsUtil's cached static fields, points the server URL at a local port with no listener
 * and writes the visitor flag before any page is built. The @After clears that property and logs
 * out so state does not leak between tests. Tests that need a member save the account first and
 * then open the page, so its views reflect that account.
 */
package com.elsavia.tjapp.usercenter.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import certification.SharedPrefsUtil;
import app.editor.QuotaManager;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.usercenter.AccountManagerActivity;
import com.elsavia.tjapp.usercenter.about.AboutActivity;
import com.elsavia.tjapp.usercenter.exportuserinfo.ExportUserInfoActivity;
import com.elsavia.tjapp.usercenter.grant.GrantPermissionActivity;
import com.elsavia.tjapp.usercenter.setting.push.PushManagerActivity;
import com.elsavia.tjapp.utils.setting.SettingsFactory;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings list as the user centre opens it. A member reaches account management, the about
 * page, the export of personal data, push and permission settings; the automatic-transcription
 * switch shows only with a purchased package; the account's switches are hidden from a user who is not
 * logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * JUnit builds a new instance for each test, so this field holds the application of the
     * running test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void consentGiven() throws Exception {
        for (String name : new String[] {"prefs", "prefsEditor"}) { // a new process: no cached prefs file
            Field field = SharedPrefsUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        try (ServerSocket socket = new ServerSocket(0)) { // closed again: nothing answers there
            System.setProperty("tjapp.server.url", "http://localhost:" + socket.getLocalPort() + "/");
        }
        // The visitor flag is written false before every test, including the logged-out one, so
        // the tests differ only in whether an account is saved.
        SharedPrefsUtil.putBoolean(app, "th_app_visitor", false);
    }

    @After
    public void cleanUp() {
        System.clearProperty("tjapp.server.url");
        AccountManager.getInstance().logout();
    }

    private SettingManagerActivity open() {
        SettingManagerActivity page = Robolectric.buildActivity(SettingManagerActivity.class,
                new Intent(app, SettingManagerActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Returns only the class name of the started activity; opened returns the whole intent for
     * callers that also build the target.
     */
    private static String startedBy(SettingManagerActivity page, int row) {
        return opened(page, row).getComponent().getClassName();
    }

    /**
     * Consumes the started intent, so each row tap must be checked before the next one;
     * memberOpensTheSettingsPages taps its rows one after another on the same page.
     */
    private static Intent opened(SettingManagerActivity page, int row) {
        Finger.tap(page.findViewById(row));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getNextStartedActivity();
    }

    /** The page the row opens, as the phone shows it, checked with Finger (and drawn as shot). */
    private static <T extends Activity> T usable(Class<T> type, SettingManagerActivity page, int row, String shot) {
        // The target is built from the intent the tap produced, so it gets the extras the row
        // sent. Pass null as shot for pages that should not be drawn, as with the export page.
        Intent intent = opened(page, row);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        if (shot != null) {
            Finger.shot(opened.getWindow().getDecorView(), shot);
        }
        Finger.assertUsable(opened.getWindow().getDecorView());
        return opened;
    }

    @Test
    public void memberOpensTheSettingsPages() {
        AccountManager.getInstance().saveUserInfo("42", "sid-1", "13800000000");
        SettingManagerActivity page = open();
        // With an account saved the AI organize switch is expected to show;
        // accountSwitchesHiddenWhenLoggedOut checks the same view hidden.
        assertTrue(page.findViewById(R.id.iv_ai_organize_status).isShown());
        Finger.shot(page.getWindow().getDecorView(), "account-settings");
        Finger.assertUsable(page.getWindow().getDecorView());
        assertEquals(AccountManagerActivity.class.getName(), startedBy(page, R.id.account_manager));
        assertEquals(AboutActivity.class.getName(), startedBy(page, R.id.ll_about_us));
        usable(ExportUserInfoActivity.class, page, R.id.ll_person_info_export, null);
        usable(PushManagerActivity.class, page, R.id.push_manager, "settings-push");
        GrantPermissionActivity grant = usable(GrantPermissionActivity.class, page, R.id.ll_permission_setting, "settings-permissions");
        // Wi-Fi upload is on until the user turns it off; the switch shows and stores the change.
        assertTrue(grant.findViewById(R.id.iv_wifi_upload_switch).isSelected());
        Finger.tap(grant, R.id.iv_wifi_upload_switch);
        assertFalse(grant.findViewById(R.id.iv_wifi_upload_switch).isSelected());
        // Reads the stored value with default true, so the assertion passes only if the tap
        // actually wrote false.
        assertFalse(SettingsFactory.newInstance().getBoolean("upload_in_wifi", true));
    }

    @Test
    public void autoTranscriptionNeedsAPurchasedPackage() {
        AccountManager.getInstance().saveUserInfo("42", "sid-1", "13800000000");
        SettingManagerActivity page = open();
        // This first page is built before any record time is saved.
        assertFalse("no package bought: no switch", page.findViewById(R.id.iv_trans_process_status).isShown());

        QuotaManager.getInstance().saveRecordTime(app, 3600L); // a package bought (set by the test)
        // A fresh page is opened because the first one was built before the time was saved; the
        // check is on the new page's view.
        assertTrue(open().findViewById(R.id.iv_trans_process_status).isShown());
    }

    @Test
    public void accountSwitchesHiddenWhenLoggedOut() {
        SettingManagerActivity page = open();
        assertFalse(page.findViewById(R.id.iv_ai_organize_status).isShown());
    }
}
