/*
 * Robolectric tests that open the card list activity with the extras the user centre passes,
 * follow two of its title-bar entries, and build each next page from the captured intent. Setup
 * points the API client at a local address where no server is expected and drops its cached
 * instance. It also saves a session, which is logged out again after each test. The title views
 * sit in a private view-binding field, so bindingView reads them by reflection, walking up the
 * binding object's class chain. Every page reached is shot and checked for usable controls.
 */
package com.elsavia.tjapp.usercenter.card.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.order.view.MyOrderTest;
import com.elsavia.tjapp.bl.recharge.RechargeHistoryActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.request.ElsaviaApiClient;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My time cards, opened as the user centre opens it for a logged-in user; from there the user
 * binds a card or looks at the recharge history. No server answers here.
 */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

    @Before
    public void loggedInWithoutServer() throws Exception {
        // Port 9 on loopback is the well-known discard port, so any request the pages send gets no
        // useful answer.
        System.setProperty("tjapp.server.url", "http://127.0.0.1:9/");
        // The client's static instance is nulled so one cached by an earlier test, built for
        // another address, is not reused here.
        Field client = ElsaviaApiClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        // The session as the login screen keeps it.
        AccountManager.getInstance().saveUserInfo("1001", "sid-1", "");
    }

    @After
    public void logOut() {
        // Clearing the session after each test keeps it from reaching later test classes that run
        // in the same JVM.
        AccountManager.getInstance().logout();
    }

    @Test
    public void bindACardFromTheTitle() throws Exception {
        CardActivity activity = open();
        Finger.shot(activity.getWindow().getDecorView(), "orders-cards");
        // the list's footer is folded away while the list is shorter than the screen
        MyOrderTest.assertUsableBut(activity.getWindow().getDecorView(), activity.findViewById(R.id.xrefreshview_footer_content));
        // The bind entry is the title text view of the binding, so it is found by field name
        // rather than by id.
        Finger.tap((View) bindingView(activity, "titleText"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindCardActivity.class.getName(), next.getComponent().getClassName());
        // Building the next page from the recorded intent keeps whatever extras CardActivity put
        // on it.
        BindCardActivity bind = Robolectric.buildActivity(BindCardActivity.class, next).setup().get();
        Finger.shot(bind.getWindow().getDecorView(), "orders-bindcard");
        Finger.assertUsable(bind.getWindow().getDecorView());
    }

    @Test
    public void rechargeHistoryFromTheGiftTab() throws Exception {
        CardActivity activity = open();
        View history = (View) bindingView(activity, "leftText");
        // Visibility is asserted first, so a hidden entry fails here with a clear message rather
        // than through the tap's outcome.
        assertEquals(View.VISIBLE, history.getVisibility());
        Finger.tap(history);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeHistoryActivity.class.getName(), next.getComponent().getClassName());
        RechargeHistoryActivity page = Robolectric.buildActivity(RechargeHistoryActivity.class, next).setup().get();
        Finger.shot(page.getWindow().getDecorView(), "orders-recharge-history");
        Finger.assertUsable(page.getWindow().getDecorView());
    }

    /** The intent UserFragmentNew.openCardPage builds. */
    private static CardActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class);
        intent.putExtra("cardType", "1");
        intent.putExtra("gift", "1");
        CardActivity activity = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
        // Tasks that setup posted to the main looper run now, before the tests read or tap any
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Object bindingView(CardActivity activity, String name) throws Exception {
        // The binding is a private field of the activity, read reflectively because the test
        // cannot reach it otherwise.
        Field b = CardActivity.class.getDeclaredField("binding");
        b.setAccessible(true);
        Object binding = b.get(activity);
        // getDeclaredField sees only fields declared on that exact class, so each superclass is
        // tried in turn; for example, a field missing on the binding's own class but declared on
        // its parent is found on the second pass.
        for (Class<?> c = binding.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(binding);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        // Reached only when the loop has passed Object without a match, so the test fails with the
        // missing field's name.
        throw new NoSuchFieldException(name);
    }
}
