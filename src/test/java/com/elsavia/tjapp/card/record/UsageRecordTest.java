/*
 * Opens the usage-record activity with the same extras the card list sends, after pointing the API
 * client at a local address where no server answers and saving a logged-in user. It then checks
 * the header figures of a money card and of an unlimited king card. The before-method clears the
 * API client's singleton so that a client built earlier is not reused. The after-method logs out
 * so the saved session does not carry into the next test.
 */
package com.elsavia.tjapp.card.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.usercenter.card.model.CardEntity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A card's usage records, opened as the card list opens it on a tap on a card. No server answers
 * here, so only the card's own figures stand.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageRecordTest {

    @Before
    public void loggedInWithoutServer() throws Exception {
        // Port 9 on the loopback address gets no answer, so only the figures carried in the card
        // entity reach the screen.
        System.setProperty("tjapp.server.url", "http://127.0.0.1:9/");
        // Sets the static "instance" field of ElsaviaApiClient to null by reflection, dropping any
        // client a previous test built.
        Field client = ElsaviaApiClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        // Stores user info so the screen runs as for a logged-in user; logOut clears it after each
        // test.
        AccountManager.getInstance().saveUserInfo("1001", "sid-1", "");
    }

    @After
    public void logOut() {
        AccountManager.getInstance().logout();
    }

    @Test
    public void moneyCardShowsItsBalanceAndTotalAndClosesOnBack() {
        CardEntity card = new CardEntity();
        card.setId(42L);
        card.setName("Gift card");
        card.setType("2");
        card.setRemainQuantity(50.0);
        card.setAccumulateUsedQuantity(49.9);
        UsageRecordActivity activity = open(card);
        assertEquals("Gift card", activity.binding.firstText.getText().toString());
        // The remaining quantity 50.0 is shown with its fraction dropped.
        assertEquals("Rmb50", activity.binding.secondText.getText().toString());
        // The total is remaining plus used: 50.0 + 49.9 = 99.9, shown as "Rmb99" with the fraction
        // dropped.
        assertEquals("Rmb99", activity.binding.fourthText.getText().toString());
        Finger.shot(activity.getWindow().getDecorView(), "orders-usage-record");
        Finger.assertUsable(activity.getWindow().getDecorView());

        // The image view acts as the back control, and tapping it finishes the activity.
        Finger.tap(activity.binding.imageView);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unlimitedKingCardShowsNoBalance() {
        CardEntity card = new CardEntity();
        card.setId(7L);
        card.setName("King card");
        card.setType("1");
        card.setKingCard(true);
        card.setDurationUnlimited(true);
        UsageRecordActivity activity = open(card);
        // With the king-card and unlimited-duration flags set, both figures show the same
        // unlimited-duration label instead of a number.
        assertEquals("转写时长不限", activity.binding.secondText.getText().toString());
        assertEquals("转写时长不限", activity.binding.fourthText.getText().toString());
    }

    /** The intent CardActivity builds on a tap on a card. */
    private static UsageRecordActivity open(CardEntity card) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsageRecordActivity.class);
        intent.putExtra("quotaId", card.getId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("cardEntity", card);
        intent.putExtras(bundle);
        // setup() takes the activity through create, start and resume. Idling the main looper then
        // runs any posted work, so the binding's texts are final before the asserts read them.
        UsageRecordActivity activity = Robolectric.buildActivity(UsageRecordActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
