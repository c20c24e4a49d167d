/*
 * Opens the upload screen with no extras and advances the main looper's clock to follow its
 * progress bar. It then checks that tapping the content area opens settlement with an order
 * detail. The bar reads 40 after 2 s and 100 after 8 s in all.
 */
package com.elsavia.tjapp.bl.upload.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.settlement.view.SettlementActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The upload screen: its bar runs to the end, a tap on it goes on to settlement. */
@RunWith(RobolectricTestRunner.class)
public class UploadAudioTest {

    /**
     * Runs pending main-looper work once without moving the clock, so the bar's progress depends
     * only on the idleFor calls below.
     */
    private static UploadAudioActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadAudioActivity.class);
        UploadAudioActivity page = Robolectric.buildActivity(UploadAudioActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void progressReachesTheEndAndATapOpensSettlement() {
        UploadAudioActivity page = open();
        ProgressBar bar = page.findViewById(R.id.uploadProgress);
        // Two seconds of simulated time bring the bar to 40, which is 20 per second if it moves
        // evenly. The next six seconds would take an even rate well past 100, and the bar reads
        // exactly 100 at the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(40, bar.getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(100, bar.getProgress());
        Finger.shot(page.getWindow().getDecorView(), "home-upload");
        Finger.assertUsable(page.getWindow().getDecorView());
        // The tap goes to the content layout by id. The started intent must name
        // SettlementActivity and carry orderDetail.
        Finger.tap(page, R.id.contentLL);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SettlementActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("orderDetail"));
    }
}
