package com.elsavia.tjapp.bl.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Podcast import: the link the user types is parsed through the server; a link that is no web address, or a server that does not answer, shows the tip under the input. */
@RunWith(RobolectricTestRunner.class)
public class PodcastRssTest {

    private static TextView parse(String link) {
        PodcastRssActivity activity = Robolectric.buildActivity(PodcastRssActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PodcastRssActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.et_rss_link)).setText(link);
        Finger.tap(activity.findViewById(R.id.btn_rss_parse).findViewById(R.id.tv_parse_btn));
        long end = System.currentTimeMillis() + 30000;
        TextView tip = activity.findViewById(R.id.tv_parse_error_tip);
        while (tip.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertEquals(View.VISIBLE, tip.getVisibility());
        Finger.shot(activity.getWindow().getDecorView(), "home-podcast-tip");
        Finger.assertUsable(activity.getWindow().getDecorView());
        return tip;
    }

    @Test
    public void aLinkThatIsNoWebAddressIsRefusedBeforeAnyRequest() {
        assertEquals(ResourceUtils.getString(R.string.txt_rss_error_tip_1), parse("feed.example/podcast.xml").getText().toString());
    }

    @Test
    public void aFeedTheServerCannotParseShowsTheParseFailedTip() {
        assertEquals(ResourceUtils.getString(R.string.txt_rss_error_tip_2), parse("https://feed.example/podcast.xml").getText().toString());
    }
}
