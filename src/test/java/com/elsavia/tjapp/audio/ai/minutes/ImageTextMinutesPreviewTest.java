/*
 * Opens ImageTextMinutesPreViewActivity with url, order id, audio id and share-title extras.
 * Checks that the WebView loaded the given url unchanged and that the page stays open, then taps
 * the close icon and expects the activity to finish.
 */
package com.elsavia.tjapp.audio.ai.minutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image-text minutes preview, opened with the extras the minutes page puts in. */
@RunWith(RobolectricTestRunner.class)
public class ImageTextMinutesPreviewTest {

    @Test
    public void previewLoadsTheMinutesPageAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageTextMinutesPreViewActivity.class);
        // The url already carries a fitContainer query parameter, and the assertion expects
        // exactly this string, so nothing may be appended or rewritten.
        intent.putExtra("extra_url", "https://minutes.example/page?id=7&fitContainer=1");
        intent.putExtra("extra_order_id", "order-7");
        intent.putExtra("extra_audio_id", "audio-7");
        intent.putExtra("extra_share_main_title", "Weekly sync");
        ImageTextMinutesPreViewActivity activity =
                Robolectric.buildActivity(ImageTextMinutesPreViewActivity.class, intent).setup().get();
        // Idling lets the load posted during setup run before the shadow's last loaded url is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = activity.findViewById(R.id.web_view);
        assertEquals("https://minutes.example/page?id=7&fitContainer=1", shadowOf(web).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
        Finger.shot(activity.getWindow().getDecorView(), "results-imagetext-preview");
        Finger.assertUsable(activity.getWindow().getDecorView());

        // Before this tap the page must not be finishing, so the close icon alone is what ends it.
        Finger.tap(activity.findViewById(R.id.iv_close));
        assertTrue(activity.isFinishing());
    }
}
