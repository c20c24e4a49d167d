/*
 * Runs the account-management activity under Robolectric and checks where its two rows lead,
 * depending on whether a login is saved in the AccountManager singleton. Each test saves a login
 * or not, builds the screen through open(), taps a row and reads the intent that tap started. For
 * the logged-in cases it then builds the next activity from that same intent. The logout after
 * each test keeps one test's login out of the next, since the singleton outlives a single test.
 */
package com.elsavia.tjapp.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.ztapp.unified.ui.h5.AccountCancelationActivity;
import com.elsavia.ztapp.unified.ui.resetpassword.ResetPasswordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Account management as the settings screen opens it: changing the password needs a login, and
 * for a logged-in user opens the SMS-confirmed change page for that account, which holds the
 * password rule (8-18 characters of at least three kinds); cancelling the account opens the
 * cancellation page for the user's session.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @After
    public void logout() {
        AccountManager.getInstance().logout();
    }

    private static AccountManagerActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountManagerActivity.class);
        AccountManagerActivity page = Robolectric.buildActivity(AccountManagerActivity.class, intent).setup().get();
        // Running the main looper's queued work lets anything the screen posts while starting
        // settle before a row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void changePasswordAsksAVisitorToLogIn() {
        AccountManagerActivity page = open();
        Finger.tap(page.findViewById(R.id.reset_password));
        shadowOf(Looper.getMainLooper()).idle();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_title);
        assertEquals("请先登录", toast.getText().toString());
        // A visitor gets only the toast: no activity is started.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void changePasswordOpensTheChangePageForTheAccount() throws Exception {
        // The third argument comes back below as the USER_NAME extra, and the second as
        // SESSION_ID.
        AccountManager.getInstance().saveUserInfo("42", "sid-1", "13800000000", "0086");
        AccountManagerActivity page = open();
        Finger.shot(page.getWindow().getDecorView(), "account-account-manager");
        Finger.assertUsable(page.getWindow().getDecorView());
        Finger.tap(page.findViewById(R.id.reset_password));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The TYPE extra is passed as the string "1", not as a number.
        assertEquals("1", next.getStringExtra("TYPE"));
        assertEquals("13800000000", next.getStringExtra("USER_NAME"));

        // The change page is built from the very intent the row started, so it sees the same
        // extras.
        ResetPasswordActivity change = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) change.findViewById(R.id.change_pwd_phone_number)).setText("13800000000");
        ((TextView) change.findViewById(R.id.change_pwd_verify_code)).setText("123456");
        ((TextView) change.findViewById(R.id.change_pwd_password_first)).setText("abcdefg1");
        // The password "abcdefg1" is eight characters long but holds only letters and digits, two
        // kinds, so submitting must fail the three-kind rule and put the rule's text in the error
        // line.
        Finger.tap(change.findViewById(R.id.change_pwd_btn));
        shadowOf(Looper.getMainLooper()).idle();
        TextView error = change.findViewById(R.id.change_pwd_error_hit_txt);
        assertEquals(change.getString(R.string.unified_register_password_tps), error.getText().toString());
        Finger.shot(change.getWindow().getDecorView(), "account-change-password");
        Finger.assertUsable(change.getWindow().getDecorView());
    }

    @Test
    public void cancelAccountOpensTheCancellationPageForTheSession() {
        AccountManager.getInstance().saveUserInfo("42", "sid-1", "13800000000", "0086");
        AccountManagerActivity page = open();
        Finger.tap(page.findViewById(R.id.distory_account));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AccountCancelationActivity.class.getName(), next.getComponent().getClassName());
        // The session id is the second value given to saveUserInfo.
        assertEquals("sid-1", next.getStringExtra("SESSION_ID"));
        AccountCancelationActivity cancel = Robolectric.buildActivity(AccountCancelationActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Finger.shot(cancel.getWindow().getDecorView(), "account-cancellation");
        Finger.assertUsable(cancel.getWindow().getDecorView());
    }
}
