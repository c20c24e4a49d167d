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

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;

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
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TGiftTimeCardActivity.class).putExtra("sn", "SN123456");
        TGiftTimeCardActivity page = Robolectric.buildActivity(TGiftTimeCardActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_title);
        assertEquals(page.getString(R.string.net_error), toast.getText().toString());
        Finger.shot(page.getWindow().getDecorView(), "devices-tcard-gift-card");
        Finger.assertUsable(page.getWindow().getDecorView());

        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(3, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }
}
