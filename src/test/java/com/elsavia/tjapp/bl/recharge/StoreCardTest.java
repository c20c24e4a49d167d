/*
 * Opens StoreCardActivity with the flag extra set, waits until its list shows the server's
 * products, and checks where a tap on the first card leads. When logged in, with the added-price
 * setting enabled for product 11, the tap shows a dialog whose pay button starts
 * RechargePayActivity; when logged out, the same tap starts LoginActivity. The server is started
 * before each test and any login is cleared after it.
 */
package com.elsavia.tjapp.bl.recharge;

import static server.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.setting.SettingStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.TestServer;

/** The card store as the home screen opens it, with the server's products. */
@RunWith(RobolectricTestRunner.class)
public class StoreCardTest {

    @Before
    public void server() throws Exception {
        // Only the server is started here; each test chooses for itself whether to log in.
        TestServer.start();
    }

    /**
     * Without this logout, the login from addedPriceCardAsksThenPays could make a later logged-out
     * test see a logged-in user.
     */
    @After
    public void logOut() {
        AccountManager.getInstance().logout();
    }

    /**
     * Shared opening step: it builds the screen and returns it only once the first card has been
     * checked to be product 11.
     */
    private StoreCardActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreCardActivity.class);
        intent.putExtra("flag", true);
        StoreCardActivity activity = Robolectric.buildActivity(StoreCardActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_data);
        // The looper is idled on each poll because the list is filled by main-thread work posted
        // after the server replies.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return list.getChildCount() > 0;
        });
        // The first machine card of the server's store leads the list.
        assertEquals(TestServer.server().orders.products.get(11L).name,
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_cardname)).getText().toString());
        return activity;
    }

    /** A card with an added-price offer: the price dialog shows, "Pay now" opens the payment with the card. */
    @Test
    public void addedPriceCardAsksThenPays() throws Exception {
        // The login and both settings are put in place before open(), so they are in force when
        // the screen loads and when the card is tapped.
        TestServer.login("13800000105");
        SettingStore.getInstance().setSetting("addPriceActivityEnable", true);
        // The product id is stored as the string "11", matching the card at the head of the list,
        // so tapping that card takes the added-price path.
        SettingStore.getInstance().setSetting("addPriceProductId", "11");
        StoreCardActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_right).getVisibility());
        Finger.shot(activity.getWindow().getDecorView(), "orders-storecards");
        Finger.assertUsable(activity.getWindow().getDecorView());
        Finger.tap(((RecyclerView) activity.findViewById(R.id.rv_data)).getChildAt(0));
        // getLatestDialog returns the dialog that the card tap just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Finger.shot(dialog.getWindow().getDecorView(), "orders-storecards-addprice");
        Finger.assertUsable(dialog.getWindow().getDecorView());
        Finger.tap(dialog.findViewById(R.id.btn_pay));
        // Idling runs the work the pay tap posted, so the started activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargePayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("productId"));
        // The flag extra given to the store is checked to be passed on to the payment screen.
        assertTrue(next.getBooleanExtra("flag", false));
    }

    /** A logged-out user's tap on a card asks for the login first. */
    @Test
    public void loggedOutTapAsksForLogin() throws Exception {
        StoreCardActivity activity = open();
        // No login was done in this test, so the tap is expected to open the login screen instead.
        Finger.tap(((RecyclerView) activity.findViewById(R.id.rv_data)).getChildAt(0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2002, next.getIntExtra("reqResultCode", 0));
    }
}
