package com.elsavia.tjapp.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import certification.SharedPrefsUtil;
import com.elsavia.tjapp.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home tab's search: the user types a name and the screen shows what matches, or its empty state. */
@RunWith(RobolectricTestRunner.class)
public class SearchAudioTest {

    private SearchAudioActivity search;

    @Before
    public void openSearch() throws Exception {
        for (String name : new String[] {"prefs", "prefsEditor"}) {
            Field field = SharedPrefsUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsUtil.putBoolean(app, "GRANT_HAS_SHOW", true);
        SharedPrefsUtil.putBoolean(app, "th_app_visitor", true);
        search = Robolectric.buildActivity(SearchAudioActivity.class,
                new Intent(app, SearchAudioActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNameWithNoRecordingShowsTheEmptyState() {
        EditText input = find(search.getWindow().getDecorView(), EditText.class);
        input.setText("meeting");
        View empty = search.findViewById(R.id.layout_empty);
        waitFor(empty);
        assertTrue("empty state", empty.isShown());
        assertEquals(View.VISIBLE, search.findViewById(R.id.clearLL).getVisibility());
    }

    @Test
    public void clearEmptiesTheInputAndHidesTheClearRow() {
        EditText input = find(search.getWindow().getDecorView(), EditText.class);
        input.setText("meeting");
        waitFor(search.findViewById(R.id.layout_empty));
        search.findViewById(R.id.clearLL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.clearLL).getVisibility());
    }

    @Test
    public void cancelClosesTheSearch() {
        search.findViewById(R.id.cancelTxt).performClick();
        assertTrue(search.isFinishing());
    }

    /** The search runs on a background thread and answers on the main thread. */
    private static void waitFor(View view) {
        for (int i = 0; i < 100 && !view.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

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
