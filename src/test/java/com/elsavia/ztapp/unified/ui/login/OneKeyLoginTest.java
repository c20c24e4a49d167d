/*
 * Follows the login entry across three screens. LoginNavigator.startLogin, called from a plain
 * host activity, must start OneKeyLoginActivity first. That screen, once set up and its main
 * looper idled, must start NormalLoginNewActivity because carrier login is unavailable in the test
 * environment. The phone login screen is then built from the intent it received and checked with
 * Finger.
 */
package com.elsavia.ztapp.unified.ui.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.login.LoginNavigator;
import com.elsavia.tjapp.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The unified account module's login entry: one-key (carrier) login is tried first and, where the
 * carrier login is not available (no SIM here), the phone login screen opens instead.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {

    @Test
    public void withoutCarrierLoginThePhoneLoginOpens() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new LoginNavigator(host).startLogin();
        Intent oneKey = shadowOf(host).getNextStartedActivity();
        assertEquals(OneKeyLoginActivity.class.getName(), oneKey.getComponent().getClassName());

        // Built from the exact intent startLogin produced, so any extras it carries reach the
        // one-key screen just as they do in the app.
        OneKeyLoginActivity page = Robolectric.buildActivity(OneKeyLoginActivity.class, oneKey).setup().get();
        // Idling runs the work OneKeyLoginActivity queued during setup before the next started
        // activity is read. Without it, next could be null.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(NormalLoginNewActivity.class.getName(), next.getComponent().getClassName());
        NormalLoginNewActivity login = Robolectric.buildActivity(NormalLoginNewActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Finger.shot(login.getWindow().getDecorView(), "account-unified-login");
        Finger.assertUsable(login.getWindow().getDecorView());
    }
}
