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

import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The M1S live transcription page as the home page opens it (recordStatus of the device). */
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
    public void showsTheTranslationTabAndCloses() throws InterruptedException {
        RealTimeTransferActivity page = open();
        page.findViewById(R.id.ll_translate).performClick();
        assertEquals(1, ((ViewPager) page.findViewById(R.id.viewpager)).getCurrentItem());
        assertFalse(page.isFinishing());
        Thread.sleep(600); // taps closer than 500 ms count as one
        page.findViewById(R.id.record_title_return).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void startWithoutNetworkSaysSo() {
        RealTimeTransferActivity page = open();
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        page.findViewById(R.id.starRecord).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_title);
        assertEquals(page.getString(R.string.net_error), toast.getText().toString());
    }
}
