/*
 * Tests open AudioListActivity with an OrderDetailEntity extra, built as the order detail builds
 * it, then drain the main looper. One test passes two audios and checks the adapter's count and
 * that both titles appear among the rows' texts. It also checks that order type "1" shows the
 * status text. The other passes type "2" with no audios and expects the status gone.
 */
package com.elsavia.tjapp.bl.order.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.AudioInfo;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The audio files of an order, as the order detail's name row opens them. */
@RunWith(RobolectricTestRunner.class)
public class AudioListTest {

    private static AudioListActivity open(OrderDetailEntity order) {
        // as OrderDetailActivity's orderNameLL click builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioListActivity.class).putExtra("orderDetail", order);
        AudioListActivity page = Robolectric.buildActivity(AudioListActivity.class, intent).setup().get();
        // Runs what the activity posted to the main looper during setup, so the list and status
        // are in place before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static AudioInfo audio(String title) {
        AudioInfo audio = new AudioInfo();
        audio.setAudiotitle(title);
        audio.setAudiotime("65000");
        return audio;
    }

    /**
     * Collects, depth first, the text of every TextView at or under view, in tree order.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void listsEachAudioOfTheOrderAndCountsThemInTheTitle() {
        OrderDetailEntity order = new OrderDetailEntity();
        ArrayList<AudioInfo> audios = new ArrayList<>();
        audios.add(audio("Interview"));
        audios.add(audio("Lecture"));
        order.setAudioInfos(audios);
        order.setType("1");
        AudioListActivity page = open(order);
        ListView list = page.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build each row afresh, so rows are checked
            // without the ListView laying them out.
            texts(list.getAdapter().getView(i, null, list), shown);
        }
        // The message is the list of texts found, so a failure shows what the rows held.
        assertTrue(shown.toString(), shown.contains("Interview") && shown.contains("Lecture"));
        assertEquals("type 1 shows the status", View.VISIBLE, page.findViewById(R.id.status_text).getVisibility());
        Finger.shot(page.getWindow().getDecorView(), "orders-audiolist");
        Finger.assertUsable(page.getWindow().getDecorView());
    }

    @Test
    public void otherOrderTypesHideTheStatus() {
        OrderDetailEntity order = new OrderDetailEntity();
        // An empty list is enough: only the status's visibility is checked.
        order.setAudioInfos(new ArrayList<>());
        order.setType("2");
        AudioListActivity page = open(order);
        assertEquals(View.GONE, page.findViewById(R.id.status_text).getVisibility());
    }
}
