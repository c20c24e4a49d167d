package com.elsavia.tjapp.hardware.m1s.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.transfer.view.RttransferResultActivity;
import com.elsavia.tjapp.bl.transfer.view.TransferJobsTest;
import com.elsavia.tjapp.realtimeorder.RealTimeOrderListActivity;

import devices.M1sStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.OrderArea;
import server.TestServer;

/**
 * The M1S live transcription page as the home page opens it (recordStatus of the device), and the
 * real-time order it makes, in the real-time order list and on its result page.
 */
@RunWith(RobolectricTestRunner.class)
public class RealTimeTransferTest {

    private static RealTimeTransferActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealTimeTransferActivity.class);
        intent.putExtra("recordStatus", 2);
        RealTimeTransferActivity a = Robolectric.buildActivity(RealTimeTransferActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void showsTheTranslationTabAndCloses() throws InterruptedException {
        RealTimeTransferActivity page = open();
        page.findViewById(R.id.ll_translate).performClick();
        assertEquals(1, ((ViewPager) page.findViewById(R.id.viewpager)).getCurrentItem());
        assertFalse(page.isFinishing());
        Thread.sleep(600); // taps closer than 500 ms count as one
        page.findViewById(R.id.record_title_return).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void startWithoutNetworkSaysSo() {
        RealTimeTransferActivity page = open();
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        page.findViewById(R.id.starRecord).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_title);
        assertEquals(page.getString(R.string.net_error), toast.getText().toString());
    }

    /**
     * A member's live session: the page gets a session from the server and has the recorder
     * stream to it; once the recorder starts, the transcript comes in on the page, and saving
     * makes the session the member's real-time order and a recording on the recorder.
     */
    @Test
    public void aSessionShowsItsTranscriptAndIsSavedAsAnOrder() throws Exception {
        M1sDeviceSettingsTest.Link link = new M1sDeviceSettingsTest.Link();
        try {
            M1sStandIn recorder = link.bindRecorder("M1S0001", "AA:01");
            link.connectIot();
            RealTimeTransferActivity page = open();
            JSONObject start = link.nextCommand();
            assertEquals(62009, start.getInt("opt"));
            assertEquals(1, start.getInt("ctrl"));
            assertTrue(start.getString("url"), start.getString("url").contains("/MSeriesRealTimeTranscriptService/v1/start?"));
            TextView transcript = page.findViewById(R.id.contentTxt);
            TestServer.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the page probes its socket a second after it opens
                return transcript.getText().toString().contains(" 00:00-00:0");
            });

            page.findViewById(R.id.save).performClick();
            JSONObject save = link.nextCommand();
            assertEquals(0, save.getInt("ctrl"));
            assertEquals(2, save.getInt("optnum"));
            OrderArea.Customer member = TestServer.server().orders.customer(TestServer.account("13800000000").userId);
            TestServer.waitFor(() -> !member.rtOrders.isEmpty());
            assertTrue(member.rtOrders.get(0).name.startsWith("实时转写 "));
            assertEquals(1, recorder.recordings().size());

            // Paid (by the server here: the real-time checkout takes no held minutes), the order's row
            // in the real-time order list shows its length and source; its "View result" opens the
            // result page, which shows the transcript, downloads the audio and its waveform and plays it.
            OrderArea.RtOrder order = member.rtOrders.get(0);
            order.payStatus = 4;
            long seconds = order.durationMs / 1000;
            TransferJobsTest.onWifi();
            RealTimeOrderListActivity list = Robolectric.buildActivity(RealTimeOrderListActivity.class).setup().visible().get();
            RecyclerView rows = list.findViewById(R.id.rv_data_rt);
            TestServer.waitFor(() -> rows.getAdapter().getItemCount() > 0);
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            assertEquals(String.format("00:00:%02d", seconds), ((TextView) list.findViewById(R.id.item_myorder_time)).getText().toString());
            assertEquals("M设备/Machine", ((TextView) list.findViewById(R.id.item_myorder_type)).getText().toString());
            Thread.sleep(1000); // a tap within a second of the last one counts as the same tap
            list.findViewById(R.id.item_myorder_btn).performClick();
            RttransferResultActivity result = Robolectric.buildActivity(RttransferResultActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().visible().get();
            TextView text = result.findViewById(R.id.contentTxt);
            TestServer.waitFor(() -> text.getText().toString().contains(order.name + " 00:00-00:0" + seconds));
            TextView time = result.findViewById(R.id.playTime);
            String length = String.format("0:00:%02d", seconds);
            TestServer.waitFor(() -> ("0:00:00/" + length).equals(time.getText().toString())); // the audio and its waveform are down
            result.findViewById(R.id.topPlay).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds + 1)); // it plays, at its own pace, to its end
            assertEquals(length + "/" + length, time.getText().toString());
        } finally {
            link.close();
        }
    }
}
