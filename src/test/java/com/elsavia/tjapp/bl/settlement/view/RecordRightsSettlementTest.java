/*
 * Opens RecordRightsSettlementActivity with an OrderDetailEntity extra, as an order's detail page
 * does, and checks the expected-completion line built from the order's pre-expected duration. A
 * second test checks that the activity finishes during setup when the order extra is missing.
 */
package com.elsavia.tjapp.bl.settlement.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Checkout for recording rights, opened from an order's detail as it routes there. */
@RunWith(RobolectricTestRunner.class)
public class RecordRightsSettlementTest {

    @Test
    public void longRecordingShowsTheExpectedHours() throws Exception {
        OrderDetailEntity order = new OrderDetailEntity();
        order.orderid = "T-100";
        order.ordername = "Weekly meeting";
        order.type = "1";
        order.ispaylock = "0";
        // The duration is 150 with the localized minute unit appended, as the page receives it;
        // the assertion below expects a two-hour estimate from it.
        order.setPreExpectedDuration("150" + RuntimeEnvironment.getApplication().getString(R.string.minute));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordRightsSettlementActivity.class);
        intent.putExtra("orderDetail", order);
        intent.putExtra("fileid", "f-1");
        RecordRightsSettlementActivity activity =
                Robolectric.buildActivity(RecordRightsSettlementActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The binding is private, so it is read by reflection and cast to DetailBinding to reach
        // tvInfo6.
        java.lang.reflect.Field field = RecordRightsSettlementActivity.class.getDeclaredField("binding");
        field.setAccessible(true);
        app.databinding.DetailBinding binding = (app.databinding.DetailBinding) field.get(activity);
        assertEquals("预计提交后2小时内转写完成", binding.tvInfo6.getText().toString());
        Finger.shot(activity.getWindow().getDecorView(), "orders-rights-settlement");
        Finger.assertUsable(activity.getWindow().getDecorView());
    }

    @Test
    public void withoutAnOrderThePageCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordRightsSettlementActivity.class);
        // With no orderDetail extra, the activity is already finishing as soon as setup returns.
        assertTrue(Robolectric.buildActivity(RecordRightsSettlementActivity.class, intent).setup().get().isFinishing());
    }
}
