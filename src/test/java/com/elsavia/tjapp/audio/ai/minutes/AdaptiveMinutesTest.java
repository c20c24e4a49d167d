package com.elsavia.tjapp.audio.ai.minutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The markdown AI minutes page, hosted as the minutes tab hosts it, showing the server's minutes. */
@RunWith(RobolectricTestRunner.class)
public class AdaptiveMinutesTest {

    private static AdaptiveMinutesFragment host(FragmentActivity activity) {
        AdaptiveMinutesFragment fragment = new AdaptiveMinutesFragment();
        fragment.setVisible(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void minutesTextIsShownAsMarkdownBlocks() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AdaptiveMinutesFragment fragment = host(activity);
        fragment.setText("# Decisions\n- Ship **Friday**\n1. Test\n2. Release\n\nThanks all");
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = fragment.getView().findViewById(R.id.rv_content);
        assertEquals(2, fragment.getState());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Decisions\nShip Friday\nTest\nRelease\n\nThanks all", fragment.getPlainText());
    }

    @Test
    public void withoutNetworkTheErrorViewShows() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AdaptiveMinutesFragment fragment = host(activity);

        assertEquals(3, fragment.getState());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.error_view).getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.rv_content).getVisibility());
    }
}
