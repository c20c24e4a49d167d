/*
 * Starts SimpleWebActivity with title and weburl extras and checks that the title view and the
 * WebView's loaded url reflect them. Then taps the header back view and expects the activity to
 * finish.
 */
package com.elsavia.tjapp.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plain web page BaseActivity opens for a link: the caller's title and page, and back closes it. */
@RunWith(RobolectricTestRunner.class)
public class SimpleWebTest {

    @Test
    public void showsTheCallersTitleAndPageAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleWebActivity.class);
        intent.putExtra("title", "Help"); // as BaseActivity builds it
        intent.putExtra("weburl", "https://help.example/faq.html");
        SimpleWebActivity page = Robolectric.buildActivity(SimpleWebActivity.class, intent).setup().get();
        // Idling runs the work posted during setup, so the title and the page load are in place
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Help", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://help.example/faq.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        Finger.shot(page.getWindow().getDecorView(), "results-simple-web");
        Finger.assertUsable(page.getWindow().getDecorView());
        // A single tap on include_head_retrun is enough to finish the page; no confirmation step
        // is expected.
        Finger.tap(page.findViewById(R.id.include_head_retrun));
        assertTrue(page.isFinishing());
    }
}
