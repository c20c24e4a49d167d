/*
 * Robolectric tests drive two order screens while a user is logged in on the shared TestServer.
 * The first starts the result screen with a paid real-time order and checks that the order is
 * fetched and then asked for again. The second starts the audio list with an order that holds two
 * recordings. Each test builds its activity from an Intent and idles the main looper so queued UI
 * work runs. It then reads private binding views through RtOrderTest.field and checks their text,
 * the adapter count or the requests TestServer recorded.
 */
package com.elsavia.tjapp.bl.order.view;

import static com.elsavia.tjapp.bl.order.view.RtOrderTest.field;
import static server.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.AudioInfo;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.RtOrderEntity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

/** The screens that show what an order holds and what came of it. */
@RunWith(RobolectricTestRunner.class)
public class OrderResultTest {

    @Before
    public void server() throws Exception {
        // Logs a user in before each test, so AccountManager holds a session when the activity
        // starts.
        TestServer.login("13800000102");
    }

    @After
    public void logOut() {
        // Logging out after each test keeps one test's account from carrying into the next.
        AccountManager.getInstance().logout();
    }

    /**
     * RtsettlementActivity (from the M1s) after payment: the file name is shown while the order is
     * fetched; a refused answer (the server knows no such order) is asked again five seconds later.
     */
    @Test
    public void refusedOrderQueryIsRetried() throws Exception {
        OrderResultMakerActivity activity = waitForResult();
        // The binding is a private field, so it is read by reflection, and its text2 view is read
        // the same way.
        TextView name = (TextView) field(field(activity, "binding"), "text2");
        assertTrue(name.getText().toString().contains("Call with Anna"));
        // One query from the start, one from onResume.
        waitFor(() -> TestServer.requests().size() == 2);
        Finger.shot(activity.getWindow().getDecorView(), "orders-rt-payresult");
        Finger.assertUsable(activity.getWindow().getDecorView());
        // The first recorded request must target the order id the helper put in the intent.
        assertTrue(TestServer.requests().get(0).endsWith("/AppAdaptService/v1/orders/RT-7"));
        // A short wall-clock pause: the server answers in real time, while the main looper's clock
        // moves only when the test advances it.
        Thread.sleep(200);
        // Advancing the paused looper by five seconds runs work posted with a delay of up to five
        // seconds, which includes the retry the Javadoc describes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The check is at least three rather than exactly three, so further retries do not fail
        // the test.
        waitFor(() -> TestServer.requests().size() >= 3);
    }

    /** SettlementActivity's order-number row: each audio of the order is listed by name. */
    @Test
    public void orderAudiosAreListed() throws Exception {
        // Only the audio list is set on the order; the list screen is expected to need nothing
        // else from it.
        OrderDetailEntity order = new OrderDetailEntity();
        ArrayList<AudioInfo> audios = new ArrayList<>();
        for (String name : new String[] {"monday.wav", "tuesday.wav"}) {
            AudioInfo audio = new AudioInfo();
            audio.setAudiotitle(name);
            // Both audios share the same time string, so only their names tell the rows apart.
            audio.setAudiotime("600000");
            audios.add(audio);
        }
        order.setAudioInfos(audios);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderAudioListActivity.class);
        intent.putExtra("orderDetail", order);
        OrderAudioListActivity activity = Robolectric.buildActivity(OrderAudioListActivity.class, intent).setup().get();
        // Idling lets the RecyclerView bind its rows; findViewHolderForAdapterPosition returns
        // null for a row that was never bound.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) field(field(activity, "binding"), "recyclerView");
        assertEquals(2, list.getAdapter().getItemCount());
        TextView second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_ialist_name);
        assertEquals("tuesday.wav", second.getText().toString());
        Finger.shot(activity.getWindow().getDecorView(), "orders-order-audios");
        Finger.assertUsable(activity.getWindow().getDecorView());
    }

    /**
     * Builds the intent that the Javadoc above ascribes to RtsettlementActivity after payment: a
     * paid order RT-7 named "Call with Anna", passed both as separate extras and as an
     * RtOrderEntity under "orderDetail". setup() runs create, start and resume, and the idle
     * drains what those post, so the name is already shown when the activity is returned.
     */
    private static OrderResultMakerActivity waitForResult() {
        RtOrderEntity order = new RtOrderEntity();
        order.setOrderId("RT-7");
        order.setOrderName("Call with Anna");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderResultMakerActivity.class);
        intent.putExtra("paymentOptions", 2);
        intent.putExtra("name", "Call with Anna");
        intent.putExtra("paysuccess", true);
        intent.putExtra("orderId", "RT-7");
        intent.putExtra("orderDetail", order);
        intent.putExtra("paytype", 2);
        intent.putExtra("COMEFROM", 1);
        intent.putExtra("orderType", 1);
        OrderResultMakerActivity activity = Robolectric.buildActivity(OrderResultMakerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
