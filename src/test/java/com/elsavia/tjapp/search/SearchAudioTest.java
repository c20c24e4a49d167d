/*
 * Drives SearchAudioActivity through its views. Before each test, openSearch clears
 * SharedPrefsUtil's cached prefs, stores two preference flags and builds the screen. Tests type
 * into the first EditText in the window, then waitFor drains the main looper until a results or
 * empty view shows, because results arrive asynchronously. find walks the view tree depth first to
 * locate views by type. One test instead opens the screen from a member's home holding a
 * recording, then follows a result into its detail page and playback.
 */
package com.elsavia.tjapp.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import certification.SharedPrefsUtil;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.audio.AudioDetailActivity;
import com.elsavia.tjapp.home.MemberHome;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

/**
 * The home tab's search: the user types a name and the screen shows what matches (a tap opens the
 * recording's detail page, which plays it), or its empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAudioTest {

    /**
     * Opened fresh before each test; the first test builds its own screen instead.
     */
    private SearchAudioActivity search;

    @Before
    public void openSearch() throws Exception {
        // Clearing the cached prefs makes the flags below go to a freshly opened prefs file.
        for (String name : new String[] {"prefs", "prefsEditor"}) {
            Field field = SharedPrefsUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Both flags are stored before the activity is built, so they are in place when setup
        // runs.
        SharedPrefsUtil.putBoolean(app, "GRANT_HAS_SHOW", true);
        SharedPrefsUtil.putBoolean(app, "th_app_visitor", true);
        search = Robolectric.buildActivity(SearchAudioActivity.class,
                new Intent(app, SearchAudioActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A member's recording, searched from the home tab by part of its name, opens its detail page. */
    @Test
    public void aRecordingIsFoundByPartOfItsNameAndOpensItsDetailPage() throws Exception {
        // A member account with one recording, whose search screen is opened through the home
        // tab's all-files entry.
        MemberHome member = new MemberHome("13900000323");
        member.record();
        MemberHome.storeHoldsAllRecords();
        SearchAudioActivity found = Robolectric.buildActivity(SearchAudioActivity.class, member.open(R.id.img_allfiles))
                .setup().get();
        // Setting the text starts the search; the phrase is part of the recording's name checked
        // below.
        find(found.getWindow().getDecorView(), EditText.class).setText("录音");
        RecyclerView results = find(found.getWindow().getDecorView(), RecyclerView.class);
        waitFor(results);
        // waitFor only waits until the list is shown; the extra simulated second lets the delayed
        // refresh run, so the first row holds the match.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list is refreshed 50 ms later; the user taps a moment later
        assertEquals("新录音", ((TextView) results.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        Finger.shot(found.getWindow().getDecorView(), "home-search");
        Finger.assertUsable(found.getWindow().getDecorView());
        Finger.tap(results.getChildAt(0));
        Intent detail = shadowOf(found).getNextStartedActivity();
        assertEquals(AudioDetailActivity.class.getName(), detail.getComponent().getClassName());
        AudioDetailActivity page = Robolectric.buildActivity(AudioDetailActivity.class, detail).setup().get();
        assertFalse(page.isFinishing());
        Finger.tap(page, R.id.img_player); // the recording plays, at its own pace, to its end
        assertTrue("playing", page.findViewById(R.id.img_player).isSelected());
        SeekBar played = page.findViewById(R.id.play_progresss);
        // Polls until progress reaches 100 and the player button is no longer selected, meaning
        // playback stopped by itself.
        TestServer.waitFor(() -> played.getProgress() == 100 && !page.findViewById(R.id.img_player).isSelected());

        // The same search screen stays usable afterwards: a name with no match switches it to its
        // empty state.
        find(found.getWindow().getDecorView(), EditText.class).setText("budget");
        View empty = found.findViewById(R.id.layout_empty);
        waitFor(empty);
        assertTrue("nothing found", empty.isShown());
    }

    @Test
    public void aNameWithNoRecordingShowsTheEmptyState() {
        EditText input = find(search.getWindow().getDecorView(), EditText.class);
        input.setText("meeting");
        View empty = search.findViewById(R.id.layout_empty);
        waitFor(empty);
        assertTrue("empty state", empty.isShown());
        // The clear row is visible while the input holds text.
        assertEquals(View.VISIBLE, search.findViewById(R.id.clearLL).getVisibility());
        Finger.shot(search.getWindow().getDecorView(), "home-search-empty");
        Finger.assertUsable(search.getWindow().getDecorView());
    }

    @Test
    public void clearEmptiesTheInputAndHidesTheClearRow() {
        EditText input = find(search.getWindow().getDecorView(), EditText.class);
        input.setText("meeting");
        waitFor(search.findViewById(R.id.layout_empty));
        Finger.tap(search, R.id.clearLL);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", input.getText().toString());
        // Clearing empties the input and hides the row with GONE rather than INVISIBLE.
        assertEquals(View.GONE, search.findViewById(R.id.clearLL).getVisibility());
    }

    @Test
    public void cancelClosesTheSearch() {
        Finger.tap(search, R.id.cancelTxt);
        // Cancel finishes the screen directly, with no looper drain needed.
        assertTrue(search.isFinishing());
    }

    /** The search runs on a background thread and answers on the main thread. */
    private static void waitFor(View view) {
        // Polls up to 100 times, about 20 ms apart plus looper work, then gives up without
        // failing; the caller's assertion reports a view that never showed.
        for (int i = 0; i < 100 && !view.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so it is not lost; the loop keeps polling.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Depth first, parent before children: returns the view itself if it matches, otherwise the
     * first match in child order, or null if none; callers then fail with NullPointerException.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
