/*
 * Opens the gift time card page the way the Bluetooth page does, passing the recorder's serial
 * under "sn", with no active network. The first test shows that the load fails with the
 * network-error toast and that back finishes with result code 3. The second test feeds the card's
 * server answer straight into the page's result callback and reads the expiry line that results.
 * Going offline keeps the page's own request from competing with the answer the test hands it.
 */
package com.elsavia.tjapp.bl.tf.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import app.parse.JsonUtils;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.HardCardEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The gift time card of a recorder, as the Bluetooth page opens it with the serial it read ("sn"). */
@RunWith(RobolectricTestRunner.class)
public class TGiftTimeCardTest {

    @Test
    public void offlineTheCardCannotBeLoadedAndBackReportsItUnclaimed() {
        // A null active network makes the page see the device as offline when it loads the card on
        // open.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TGiftTimeCardActivity.class).putExtra("sn", "SN123456");
        TGiftTimeCardActivity page = Robolectric.buildActivity(TGiftTimeCardActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast uses a custom layout, so its text is read from the custom_toast_title view
        // inside it, not from the toast's plain message.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_title);
        assertEquals(page.getString(R.string.net_error), toast.getText().toString());
        Finger.shot(page.getWindow().getDecorView(), "devices-tcard-gift-card");
        Finger.assertUsable(page.getWindow().getDecorView());

        // Back is sent as a key event straight to onKeyDown, which is where the page sets result
        // code 3 before it finishes.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(3, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    /** The card's time is valid for 30 days once claimed: its expiry line says so in days. */
    @Test
    public void aThirtyDayCardReadsValidForThirtyDaysAfterClaiming() {
        // Offline again, so the only card data the page ever gets is the one handed to it below.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TGiftTimeCardActivity.class).putExtra("sn", "SN123456");
        TGiftTimeCardActivity page = Robolectric.buildActivity(TGiftTimeCardActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the card's answer, as the server gives it for the serial
        HardCardEntity card = new JsonUtils<HardCardEntity>().fromJson(HardCardEntity.class, "{\"retCode\":\"000000\","
                + "\"snId\":\"SN123456\",\"status\":0,\"advantages\":[{\"type\":4,\"cardInfo\":{\"quotaContent\":{"
                + "\"scheduleBuilders\":[{\"name\":\"转写时长10小时\"}],\"quotaBuilders\":[{\"name\":\"机器转写时长\","
                + "\"quantity\":36000000,\"type\":1,\"expireType\":2,\"duration\":30}]}}}]}");
        // The JSON is passed in as it would arrive: status 0, the parsed entity and 11101 as the
        // last argument. The expiry line is built from the quota's expireType 2 and duration 30.
        page.onOperationResult(0, card, 11101);
        shadowOf(Looper.getMainLooper()).idle();
        TextView validity = page.findViewById(R.id.tv_exptime);
        // The line must be visible as well as filled in, so assertShown is checked before the
        // text.
        Finger.assertShown(validity);
        assertEquals("领取后30日", validity.getText().toString());
    }
}
