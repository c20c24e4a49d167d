package com.elsavia.tjapp.bl.rss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServer.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.home.MemberHome;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data2.RecordManager;
import server.OrderArea;
import server.TestServer;

/**
 * Podcast import from the home tab: a member whose machine minutes cover the episode submits the
 * parsed episode, and the home page downloads it and imports it as a record of the episode's length.
 */
@RunWith(RobolectricTestRunner.class)
public class PodcastImportTest {

    @Test
    public void anEpisodeIsImportedAsARecordForAUserWithMinutes() throws Exception {
        MemberHome member = new MemberHome("13900000324");
        OrderArea.Quota minutes = new OrderArea.Quota();
        minutes.quantity = 600;
        minutes.expireTime = System.currentTimeMillis() + 86_400_000L;
        TestServer.server().orders.customer(TestServer.account("13900000324").userId).quotas.add(minutes);

        RecyclerView row = member.home.findViewById(R.id.home_fun_center_list);
        Finger.tap(row.getChildAt(2).findViewById(R.id.pic)); // the third entry: podcast
        Intent open = shadowOf(member.main.get()).getNextStartedActivity();
        PodcastRssActivity podcast = Robolectric.buildActivity(PodcastRssActivity.class, open).setup().get();
        ((EditText) podcast.findViewById(R.id.et_rss_link)).setText("https://feed.example/weekly-show");
        View parse = podcast.findViewById(R.id.btn_rss_parse);
        Finger.tap(parse.findViewById(R.id.tv_parse_btn));
        waitFor(() -> parse.getVisibility() == View.GONE); // the parsed episode is shown in its place
        Finger.shot(podcast.getWindow().getDecorView(), "home-podcast");
        Finger.assertUsable(podcast.getWindow().getDecorView());
        Finger.tap(podcast, R.id.btn_rss_submit);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the import starts a second later
            return podcast.isFinishing();
        });
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !RecordManager.getInstance().queryRecords("", "").isEmpty();
        });
        RecordInfo episode = RecordManager.getInstance().queryRecords("", "").get(0);
        assertEquals("weekly-show", episode.getRemarkName());
        assertEquals(14, episode.getOrigin());
        assertEquals(60_000, episode.getDuration()); // the minute the link announced
        member.back();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the reload's refresh header closes
        Finger.shot(member.home, "home-podcast-imported");
        Finger.assertUsable(member.home);
    }
}
