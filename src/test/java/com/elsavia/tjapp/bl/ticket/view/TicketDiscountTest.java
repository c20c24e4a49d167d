/*
 * Drives the coupon picker in Robolectric against the replacement server. Each test logs in its
 * own user, has the server give that user coupons, and opens TicketDiscountActivity with a product
 * id and the caller's current coupon id. It then waits for the list to load and reads the
 * activity's result after taps. The shared open helper builds and idles the activity, and waitFor
 * polls until the server's answer has reached the screen.
 */
package com.elsavia.tjapp.bl.ticket.view;

import static server.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.OrderArea;
import server.TestServer;
import server.TjAppServer;

/** The coupon picker of a product: the user's coupons the server lets pay it, the user's choice handed back. */
@RunWith(RobolectricTestRunner.class)
public class TicketDiscountTest {

    /**
     * Builds the picker as its callers would, with productId and couponId extras, and runs it
     * through create, start and resume. It then drains the main looper so work posted during
     * start-up has run before the test looks.
     */
    private static TicketDiscountActivity open(String productId, String couponId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketDiscountActivity.class)
                .putExtra("productId", productId)
                .putExtra("couponId", couponId);
        TicketDiscountActivity page = Robolectric.buildActivity(TicketDiscountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void choosingACouponHandsItsIdBack() throws Exception {
        TjAppServer.Account user = TestServer.login("13800000107");
        // The user holds two coupons for the card, and one for another product only.
        TestServer.server().orders.giveCoupon(user.userId, "10 off_orders over 50", 1, 10, 12);
        // Only this coupon is kept, since its id is expected back. Its last argument, 12, matches
        // the productId the page opens with; the 13 of the next coupon does not, which is why the
        // list below counts 2 and not 3.
        OrderArea.Coupon hour = TestServer.server().orders.giveCoupon(user.userId, "1 hour free", 2, 60, 12);
        TestServer.server().orders.giveCoupon(user.userId, "5 off", 1, 5, 13);
        TicketDiscountActivity page = open("12", "");
        RecyclerView list = page.findViewById(R.id.rv_data);
        // The list fills from a server answer off the main thread, so its count is polled rather
        // than read once; a count of 2 shows the coupon for product 13 was left out.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, page.findViewById(R.id.card_empty).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        Finger.shot(page.getWindow().getDecorView(), "orders-ticket-discount");
        Finger.assertUsable(page.getWindow().getDecorView());
        // Taps the second row, which the last assertion expects to be the 1 hour free coupon, so
        // this step relies on the server listing coupons in the order they were given.
        Finger.tap(list.getChildAt(1));
        Finger.tap(page, R.id.btn_commit);
        assertTrue(page.isFinishing());
        // 20 is the result code the picker finishes with on commit; the chosen id travels as a
        // string extra named couponId.
        assertEquals(20, shadowOf(page).getResultCode());
        assertEquals(String.valueOf(hour.id), shadowOf(page).getResultIntent().getStringExtra("couponId"));
    }

    @Test
    public void tappingTheChosenCouponAgainDropsIt() throws Exception {
        TjAppServer.Account user = TestServer.login("13800000108");
        OrderArea.Coupon coupon = TestServer.server().orders.giveCoupon(user.userId, "10 off", 1, 10);
        TicketDiscountActivity page = open("12", String.valueOf(coupon.id));
        RecyclerView list = page.findViewById(R.id.rv_data);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the caller's coupon is ticked", View.VISIBLE, list.getChildAt(0).findViewById(R.id.checked).getVisibility());
        // A second tap on the already ticked row clears the choice, so committing hands back an
        // empty couponId instead of this coupon's id.
        Finger.tap(list.getChildAt(0));
        Finger.tap(page, R.id.btn_commit);
        assertEquals("", shadowOf(page).getResultIntent().getStringExtra("couponId"));
    }

    @Test
    public void noCouponsShowTheEmptyView() throws Exception {
        TestServer.login("13800000109");
        TicketDiscountActivity page = open("12", "");
        // With no coupons, the empty card turning visible is the only sign the load finished, so
        // waiting on it is the whole check.
        waitFor(() -> page.findViewById(R.id.card_empty).getVisibility() == View.VISIBLE);
    }
}
