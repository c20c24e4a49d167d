/*
 * Checks ForgotPasswordActivity in two ways. The first test fills phone, code, new password and
 * privacy box against TestServer, taps the button, then polls until shows finds the verify-code
 * tip inside the code field. The second test inflates the layout on its own and checks that the
 * generated data binding ties each named field to its view id. stop clears tjapp.server.url after
 * each test so the address does not carry into later tests.
 */
package com.elsavia.ztapp.unified.ui.forgotpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew;
import com.elsavia.ztapp.unified.databinding.UnifiedActivityForgotPasswordBindingImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

/**
 * Resetting a forgotten password, as the login screen's "forgot password" link opens it: when the
 * account service (the replacement server) turns the SMS code down, the code field says so, nobody
 * is logged in and the page stays for another try.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @After
    public void stop() {
        System.clearProperty("tjapp.server.url");
    }

    @Test
    public void wrongSmsCodeIsShownAtTheCodeField() throws Exception {
        // The account service (the replacement server) sent no such code.
        TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgotPasswordActivity.class);
        // Idling after setup lets the page finish any start-up work it posted before the fields
        // are filled.
        ForgotPasswordActivity page = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((CustomEditTextNew) page.findViewById(R.id.container_phone)).setText("13800000000");
        ((CustomEditTextNew) page.findViewById(R.id.container_verify_code)).setText("000000");
        ((CustomEditTextNew) page.findViewById(R.id.container_password)).setText("abcdef12");
        ((CheckBox) page.findViewById(R.id.agree_privacy_checkbox)).setChecked(true);
        Thread.sleep(600); // a second tap within 500 ms is dropped
        Finger.tap(page.findViewById(R.id.do_login));

        View codeField = page.findViewById(R.id.container_verify_code);
        String tip = page.getString(R.string.unified_error_tip_verify_code);
        // Up to 50 rounds of 100 ms, idling the main looper each time, so the server's answer has
        // time to reach the page and turn into the visible tip.
        for (int i = 0; i < 50 && !shows(codeField, tip); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shows(codeField, tip));
        assertFalse(AccountManager.getInstance().isLogin());
        // A turned-down code must neither log anyone in nor close the page.
        assertFalse(page.isFinishing());
        Finger.shot(page.getWindow().getDecorView(), "account-forgot-password");
        Finger.assertUsable(page.getWindow().getDecorView());
    }

    @Test
    public void generatedBindingNamesEachFieldByItsView() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.unified_activity_forgot_password, null, false);
        // The binding is built from a bare inflated view with a null component and no activity, so
        // each field is read straight after construction.
        UnifiedActivityForgotPasswordBindingImpl binding = new UnifiedActivityForgotPasswordBindingImpl(null, root);
        assertEquals(R.id.container_phone, binding.phoneInput.getId());
        // graphicCodeInput maps to container_sms_graphic_code, the one field whose id does not
        // follow the same name as its binding field.
        assertEquals(R.id.container_sms_graphic_code, binding.graphicCodeInput.getId());
        assertEquals(R.id.container_verify_code, binding.verifyCodeInput.getId());
        assertEquals(R.id.container_password, binding.passwordInput.getId());
    }

    /**
     * Searches the view tree depth-first for a visible TextView whose text equals the given string
     * exactly. A view that is not VISIBLE returns false before its children are looked at, so text
     * inside a hidden branch never counts. For example, if the code field is visible but the error
     * TextView inside it is GONE with the tip text, the result is false.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
