/*
 * Hosts the visitor's user centre fragment in a bare FragmentActivity and checks where its rows
 * lead. Starts made by the fragment are recorded on the host's shadow, so the tests read the
 * host's started intents. Two rows lead to login and the about page, and the third starts a share
 * chooser.
 */
package com.elsavia.tjapp.bl.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.usercenter.about.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user centre of a visitor, shown in a plain host: its button leads to login, the other row to the about page. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterUnloginTest {

    @Test
    public void visitorIsSentToLogin() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found on the host
        // straight after.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new UserCenterUnloginFragment()).commitNow();
        Finger.shot(host.getWindow().getDecorView(), "account-user-center-unlogin");
        Finger.assertUsable(host.getWindow().getDecorView());

        Finger.tap(host.findViewById(R.id.user_center_start));
        // Each getNextStartedActivity call consumes one recorded start, so login is checked before
        // the about row is tapped.
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        Finger.tap(host.findViewById(R.id.user_center_about));
        assertEquals(AboutActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareRowSharesTheAppLink() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new UserCenterUnloginFragment()).commitNow();

        Finger.tap(host.findViewById(R.id.user_center_share));
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and that intent's text must end
        // with the app's share page address.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://www.recorder.example/appshare.html"));
    }
}
