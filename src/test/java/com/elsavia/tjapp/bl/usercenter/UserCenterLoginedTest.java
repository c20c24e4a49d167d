/*
 * Opens the signed-in user centre with an account saved in AccountManager and checks what it shows
 * and what it starts. One test reads the phone number from the page and follows the tickets and
 * settings rows to their intents. The other sends a volume key and expects the page to stay open.
 * Every test signs out afterwards so the saved account does not carry into the next one.
 */
package com.elsavia.tjapp.bl.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.ticket.view.TicketActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.usercenter.setting.SettingManagerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The old shell's user centre for a signed-in user: it shows the account and opens the tickets
 * and the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterLoginedTest {

    @After
    public void signOut() {
        AccountManager.getInstance().logout();
    }

    @Test
    public void showsTheAccountAndOpensTicketsAndSettings() {
        // Saved before the page is built; the phone shown on the page must equal the third
        // argument.
        AccountManager.getInstance().saveUserInfo("1001", "sid-1", "13800000000", "86");
        UserCenterLoginedActivity page = Robolectric.buildActivity(UserCenterLoginedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCenterLoginedActivity.class)).setup().get();
        // Lets main-looper work posted during setup run before the phone field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13800000000", ((TextView) page.findViewById(R.id.user_center_phone)).getText().toString());
        Finger.shot(page.getWindow().getDecorView(), "account-user-center-logined");
        Finger.assertUsable(page.getWindow().getDecorView());

        Finger.tap(page.findViewById(R.id.my_ticket));
        // Each getNextStartedActivityForResult call takes the next recorded start, so the tickets
        // start is read before the settings row is tapped.
        ShadowActivity.IntentForResult tickets = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(TicketActivity.class.getName(), tickets.intent.getComponent().getClassName());
        // The tickets screen is opened with ticketType "1", while settings get request code 1001.
        assertEquals("1", tickets.intent.getStringExtra("ticketType"));

        Finger.tap(page.findViewById(R.id.user_center_setting));
        ShadowActivity.IntentForResult settings = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SettingManagerActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(1001, settings.requestCode);
    }

    @Test
    public void aVolumeKeyLeavesThePageOpen() {
        AccountManager.getInstance().saveUserInfo("1001", "sid-1", "13800000000", "86");
        UserCenterLoginedActivity page = Robolectric.buildActivity(UserCenterLoginedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCenterLoginedActivity.class)).setup().get();
        // The key goes straight to onKeyDown, and a volume key must not close the page.
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(page.isFinishing());
    }
}
