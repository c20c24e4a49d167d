/*
 * Drives EmptyActivity with a VIEW intent carrying a meeting link and checks what it does before
 * it finishes. On a cold start it starts NewMainActivity in a new task. With a screen already on
 * ActivityStack it starts nothing. In both cases it posts one EnterFromUrlEvent carrying the
 * trimmed code and the action. ActivityStack is emptied by reflection before each test, the
 * non-sticky subscriber is registered around each test, and the sticky event is removed afterwards
 * so no later test receives it.
 */
package com.elsavia.tjapp.bl.lone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.elsavia.tjapp.bl.lone.entity.EnterFromUrlEvent;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.utils.ActivityStack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A meeting link opened from outside: the trampoline brings the app up and hands on the link's code. */
@RunWith(RobolectricTestRunner.class)
public class EmptyActivityTest {

    /**
     * A non-sticky subscriber: it sees the event only because newProcess registers it before the
     * trampoline posts.
     */
    public static class LinkEvents {
        final List<EnterFromUrlEvent> events = new ArrayList<>();

        @Subscribe
        public void onLink(EnterFromUrlEvent event) {
            events.add(event);
        }
    }

    /** A screen that registers for the link after the trampoline has gone, as the main screen does. */
    public static class LateLinkEvents {
        final List<EnterFromUrlEvent> events = new ArrayList<>();

        /**
         * With sticky = true, EventBus delivers the last sticky EnterFromUrlEvent at register
         * time, so this subscriber only receives the link if the trampoline posted it sticky.
         */
        @Subscribe(sticky = true)
        public void onLink(EnterFromUrlEvent event) {
            events.add(event);
        }
    }

    private final LinkEvents links = new LinkEvents();

    /** A link opens in a new process: no screen of an earlier run is on the activity stack. */
    @Before
    public void newProcess() throws Exception {
        // Replaces ActivityStack's static activityRefs with an empty stack, so screens built by
        // earlier tests in the same JVM don't make the trampoline see a running app.
        Field refs = ActivityStack.class.getDeclaredField("activityRefs");
        refs.setAccessible(true);
        refs.set(null, new Stack<>());
        EventBus.getDefault().register(links);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(links);
        // A sticky event outlives unregister; removing it stops a later test's sticky subscriber
        // from receiving this test's link.
        EventBus.getDefault().removeStickyEvent(EnterFromUrlEvent.class);
    }

    private static Activity openLink() {
        // The code parameter decodes to " 123 " with spaces around it; the tests expect "123", so
        // the trampoline must strip them.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://meeting.example/join?code=%20123%20&action=join"));
        return Robolectric.buildActivity(EmptyActivity.class, intent).create().get();
    }

    @Test
    public void linkOnAColdAppStartsTheMainScreenAndPostsTheCode() {
        Activity trampoline = openLink();
        Intent next = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(1, links.events.size());
        assertEquals("123", links.events.get(0).code);
        assertEquals("join", links.events.get(0).action);
        assertTrue(trampoline.isFinishing());
    }

    @Test
    public void linkWhileTheAppRunsStartsNoSecondMainScreen() {
        // Creating any activity puts a screen on ActivityStack, which stands for an app that is
        // already running.
        Robolectric.buildActivity(Activity.class).create();
        Activity trampoline = openLink();
        // No started activity: the running app gets the link only through the event.
        assertNull(shadowOf(trampoline).getNextStartedActivity());
        assertEquals(1, links.events.size());
        assertTrue(trampoline.isFinishing());
    }

    @Test
    public void linkOnAColdAppReachesTheMainScreenThatRegistersAfterwards() {
        Activity trampoline = openLink();
        assertTrue(trampoline.isFinishing());
        // Registered only after the trampoline has finished, so a count of 1 proves the event was
        // posted sticky.
        LateLinkEvents main = new LateLinkEvents();
        EventBus.getDefault().register(main);
        try {
            assertEquals(1, main.events.size());
            assertEquals("123", main.events.get(0).code);
            assertEquals("join", main.events.get(0).action);
        } finally {
            EventBus.getDefault().unregister(main);
        }
    }
}
