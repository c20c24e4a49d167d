/*
 * Tests LoginCenterActivity, the login chooser, each test opening it through a helper with the
 * extra reqResultCode set to 7. Account login must start NormalLoginNewActivity with that extra
 * and the forward-result flag, then finish. One-key login first asks for the phone-state
 * permission; once granted, the attempt fails here, a toast says so, and the chooser moves on to
 * account login. Closing the chooser opened with turnFrom 1 leads to the main screen instead.
 */
package com.elsavia.tjapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.ztapp.unified.ui.login.NormalLoginNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The login chooser: account login opens the login screen with the caller's extras and hands the
 * result on; one-key login falls back to account login when the phone cannot use it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCenterTest {

    /**
     * setup runs create, start and resume, so the chooser is ready to take taps.
     */
    private static LoginCenterActivity open(Intent start) {
        return Robolectric.buildActivity(LoginCenterActivity.class, start).setup().get();
    }

    private static Intent start() {
        // The test checks that this 7 comes back unchanged on the login screen's intent.
        return new Intent(RuntimeEnvironment.getApplication(), LoginCenterActivity.class).putExtra("reqResultCode", 7);
    }

    @Test
    public void accountLoginOpensTheLoginScreenAndForwardsItsResult() {
        LoginCenterActivity page = open(start());
        Finger.shot(page.getWindow().getDecorView(), "account-login-center");
        Finger.assertUsable(page.getWindow().getDecorView());
        // The account-login entry.
        Finger.tap(page.findViewById(R.id.tv_other_login));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(NormalLoginNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("reqResultCode", -1));
        // With FLAG_ACTIVITY_FORWARD_RESULT the login screen's result goes to whoever started the
        // chooser, and the chooser finishes right after starting it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(page.isFinishing());
    }

    @Test
    public void oneKeyLoginFallsBackToAccountLoginWhenThePhoneCannotUseIt() {
        LoginCenterActivity page = open(start());
        Finger.tap(page.findViewById(R.id.tv_one_key_login));
        // Without the phone-state permission the chooser asks for it first.
        assertEquals(10010, shadowOf(page).getLastRequestedPermission().requestCode);

        // Robolectric shows no permission dialog, so the test grants the permission and then calls
        // the result callback itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        page.onRequestPermissionsResult(10010, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Runs the work posted after the grant: the failed one-key attempt and the switch to
        // account login.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.one_key_failed), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(NormalLoginNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void backFromALaunchReturnsToTheMainScreen() {
        // Launched with turnFrom 1, closing must not simply return to a previous screen.
        LoginCenterActivity page = open(start().putExtra("turnFrom", 1));
        Finger.tap(page.findViewById(R.id.login_close));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
