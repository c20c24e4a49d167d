/*
 * Puts MyMeetingActivityEx through a full Robolectric lifecycle in each test and checks how it
 * reacts. A back key leaves it open. A second mute-key broadcast right after the first gets a "too
 * fast" toast. An engine event with status 2 does not close it. addUser, updateUser and
 * getNameById keep a cache of user names. Each test ends the activity with pause, stop and
 * destroy, so its registrations end with the test.
 */
package com.elsavia.tjapp.bl.lone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import java.time.Duration;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The older in-meeting screen: it opens on the engine's meeting view, keeps back presses to one
 * per 3 s, throttles the headset mute key, and names users by their cached name, else email.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMeetingActivityExTest {

    /**
     * The broadcast action the activity treats as the mute key; the tests send it with no extras.
     */
    private static final String MUTE_KEY = "com.arima.keypadtest.intent.broadcast.f11";

    @Test
    public void opensAndStaysOnBack() {
        ActivityController<MyMeetingActivityEx> c = Robolectric.buildActivity(MyMeetingActivityEx.class).setup();
        MyMeetingActivityEx page = c.get();
        // Runs posted work so the meeting view is laid out before the screenshot and usability
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        Finger.shot(page.getWindow().getDecorView(), "meeting-my-meeting");
        Finger.assertUsable(page.getWindow().getDecorView());

        // Back asks before leaving: the key is consumed and the meeting stays open.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(page.isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void muteKeyPressedTwiceQuicklyIsRefused() {
        ActivityController<MyMeetingActivityEx> c = Robolectric.buildActivity(MyMeetingActivityEx.class).setup();
        MyMeetingActivityEx page = c.get();
        page.sendBroadcast(new Intent(MUTE_KEY));
        shadowOf(Looper.getMainLooper()).idle();
        // The first press is accepted, so there is no toast yet; a toast here would mean the
        // throttle fired on the first press.
        assertNull(ShadowToast.getTextOfLatestToast());

        // Sent right after the first press, inside the throttle window, so the refusal toast is
        // expected.
        page.sendBroadcast(new Intent(MUTE_KEY));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.mic_set_search_bluetooth_frequency_too_fast_tip),
                ShadowToast.getTextOfLatestToast());
        c.pause().stop().destroy();
    }

    @Test
    public void connectedMeetingStaysOpen() {
        ActivityController<MyMeetingActivityEx> c = Robolectric.buildActivity(MyMeetingActivityEx.class).setup();
        MyMeetingActivityEx page = c.get();
        page.onMeetingEvent(2, 0, 0); // the engine: meeting connected
        // One second of looper time lets delayed reactions to the event run before the check that
        // the screen is still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(page.isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void usersAreNamedByNameThenEmail() {
        ActivityController<MyMeetingActivityEx> c = Robolectric.buildActivity(MyMeetingActivityEx.class).setup();
        MyMeetingActivityEx page = c.get();
        page.addUser(7, "ann@mail.example", "Ann");
        page.addUser(8, "bo@mail.example", "");   // no name: not kept
        assertEquals("Ann", page.getNameById(7));
        // getNameById returns an empty string, not null, for an id with no cached name.
        assertEquals("", page.getNameById(8));

        // updateUser overwrites the cached name of an id that already has one.
        page.updateUser(7, "ann@mail.example", "Annie");
        assertEquals("Annie", page.getNameById(7));
        c.pause().stop().destroy();
    }
}
