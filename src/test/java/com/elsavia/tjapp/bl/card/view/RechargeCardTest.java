package com.elsavia.tjapp.bl.card.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.settlement.view.RechargeSettlementActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

/**
 * Recharge cards: the discount recharge tab's machine and person card grids, a card's pay button
 * and the recharge checkout, against the replacement server; billing is not rebuilt, so the
 * recharge stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeCardTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void picksACardTypeAndItsRechargeStaysUnpaid() throws Exception {
        AllCardActivity cards = Robolectric.buildActivity(AllCardActivity.class).setup().visible().get();
        idle();
        DiscountRechargeFragment discount = null;
        for (Fragment f : cards.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscountRechargeFragment) {
                discount = (DiscountRechargeFragment) f;
            }
        }
        assertNotNull(discount);
        ViewPager types = discount.getView().findViewById(R.id.view_pager);
        assertEquals(0, types.getCurrentItem());
        Finger.tap(discount.getView().findViewById(R.id.activity_right_btn));
        idle();
        assertEquals("the person cards", 1, types.getCurrentItem());
        assertTrue(discount.getView().findViewById(R.id.activity_right_btn).isSelected());

        RechargeCardTypeFragment person = null;
        for (Fragment f : discount.getChildFragmentManager().getFragments()) {
            if (f instanceof RechargeCardTypeFragment && f.getView() != null && f.getView().getParent() == types
                    && types.indexOfChild(f.getView()) >= 0) {
                person = (RechargeCardTypeFragment) f;
            }
        }
        assertNotNull(person);
        RecyclerView grid = person.getView().findViewById(R.id.recharge_card_recycler);
        assertEquals(4, grid.getAdapter().getItemCount());
        Finger.slide(types); // the pages slide to the person cards, a frame at a time
        Finger.shot(cards.getWindow().getDecorView(), "orders-allcards");
        Finger.assertUsable(cards.getWindow().getDecorView());
        Finger.tap(grid.getChildAt(0).findViewById(R.id.payBtn));
        Intent checkout = shadowOf(cards).getNextStartedActivity();
        assertEquals(RechargeSettlementActivity.class.getName(), checkout.getComponent().getClassName());

        RechargeSettlementActivity settle = Robolectric.buildActivity(RechargeSettlementActivity.class, checkout)
                .setup().visible().get();
        Finger.shot(settle.getWindow().getDecorView(), "orders-recharge-settlement");
        Finger.assertUsable(settle.getWindow().getDecorView());
        Finger.tap(settle, R.id.payNow);
        for (int i = 0; i < 100 && !settle.isFinishing(); i++) {
            idle();
        }
        // A card opened from the grid carries no order: the pay request has nothing to pay for,
        // fails, and the checkout closes without opening a payment or its success page.
        assertTrue(settle.isFinishing());
        assertNull("no payment went through", shadowOf(settle).getNextStartedActivity());
    }
}
