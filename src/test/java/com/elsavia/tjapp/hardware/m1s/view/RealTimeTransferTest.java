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

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.order.view.RtsettlementActivity;
import com.elsavia.tjapp.bl.settlement.view.RtPayResultActivity;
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
 * real-time order it makes, in the real-time order list, on its checkout and on its result page.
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
    public void showsTheTranslationTabAndCloses() throws Exception {
        TestServer.login("13800000000"); // logged in, the server gives the page its session; refused, the page closes
        RealTimeTransferActivity page = open();
        M1sDeviceSettingsTest.shot(page, "devices-realtime-transfer");
        Finger.tap(page.findViewById(R.id.ll_translate));
        assertEquals(1, ((ViewPager) page.findViewById(R.id.viewpager)).getCurrentItem());
        assertFalse(page.isFinishing());
        Thread.sleep(600); // taps closer than 500 ms count as one
        Finger.tap(page.findViewById(R.id.record_title_return));
        assertTrue(page.isFinishing());
        com.elsavia.tjapp.entity.AccountManager.getInstance().logout();
    }

    @Test
    public void startWithoutNetworkSaysSo() {
        RealTimeTransferActivity page = open();
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Finger.tap(page.findViewById(R.id.starRecord));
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
            M1sDeviceSettingsTest.shot(page, "devices-realtime-transfer-session");

            Finger.tap(page.findViewById(R.id.save));
            JSONObject save = link.nextCommand();
            assertEquals(0, save.getInt("ctrl"));
            assertEquals(2, save.getInt("optnum"));
            OrderArea.Customer member = TestServer.server().orders.customer(TestServer.account("13800000000").userId);
            TestServer.waitFor(() -> !member.rtOrders.isEmpty());
            assertTrue(member.rtOrders.get(0).name.startsWith("实时转写 "));
            assertEquals(1, recorder.recordings().size());

            // The member holds machine minutes (such as the time a recorder comes with). The order's row
            // in the real-time order list shows its length and source; its Pay opens the checkout, where
            // the minutes take the whole sum and Pay now pays; then, in the list again, its "View result"
            // opens the result page, which shows the transcript, downloads the audio and its waveform and plays it.
            OrderArea.RtOrder order = member.rtOrders.get(0);
            OrderArea.Quota minutes = new OrderArea.Quota();
            minutes.quotaId = 13800000000L;
            minutes.quantity = 30;
            minutes.expireTime = System.currentTimeMillis() + 86_400_000L;
            member.quotas.add(minutes);
            long seconds = order.durationMs / 1000;
            TransferJobsTest.onWifi();
            RealTimeOrderListActivity list = list();
            assertEquals(String.format("00:00:%02d", seconds), ((TextView) list.findViewById(R.id.item_myorder_time)).getText().toString());
            assertEquals("M设备/Machine", ((TextView) list.findViewById(R.id.item_myorder_type)).getText().toString());
            M1sDeviceSettingsTest.shot(list, "devices-realtime-order-list");
            Finger.tap(list.findViewById(R.id.item_myorder_btn));
            TestServer.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
            RtsettlementActivity checkout = Robolectric.buildActivity(RtsettlementActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().get();
            TextView sum = checkout.findViewById(R.id.shouldPay);
            TestServer.waitFor(() -> checkout.getString(R.string.should_pay_money2, "0.0").equals(sum.getText().toString()));
            M1sDeviceSettingsTest.shot(checkout, "devices-realtime-checkout");
            Finger.tap(checkout.findViewById(R.id.payNow));
            TestServer.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
            assertEquals(RtPayResultActivity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
            assertEquals(4, order.payStatus);
            assertEquals(1, minutes.used, 0);

            RealTimeOrderListActivity paid = list();
            Finger.tap(paid.findViewById(R.id.item_myorder_btn));
            RttransferResultActivity result = Robolectric.buildActivity(RttransferResultActivity.class,
                    shadowOf(paid).getNextStartedActivity()).setup().visible().get();
            TextView text = result.findViewById(R.id.contentTxt);
            TestServer.waitFor(() -> text.getText().toString().contains(order.name + " 00:00-00:0" + seconds));
            TextView time = result.findViewById(R.id.playTime);
            String length = String.format("0:00:%02d", seconds);
            TestServer.waitFor(() -> ("0:00:00/" + length).equals(time.getText().toString())); // the audio and its waveform are down
            Finger.shot(result.getWindow().getDecorView(), "devices-realtime-result"); // the orders' result page, fitted with its own area
            Finger.tap(result.findViewById(R.id.topPlay));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds + 1)); // it plays, at its own pace, to its end
            assertEquals(length + "/" + length, time.getText().toString());
        } finally {
            link.close();
        }
    }

    /** The real-time order list with its rows laid out, a second after the last tap. */
    private static RealTimeOrderListActivity list() throws InterruptedException {
        RealTimeOrderListActivity list = Robolectric.buildActivity(RealTimeOrderListActivity.class).setup().visible().get();
        RecyclerView rows = list.findViewById(R.id.rv_data_rt);
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000); // a tap within a second of the last one counts as the same tap
        while (shadowOf(list).getNextStartedActivity() != null) { // screens opened before
        }
        return list;
    }
}
