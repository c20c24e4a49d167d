/*
 * Opens the upgrade notice with the extra that names the main screen as its caller. It checks that
 * the update button is visible and that tapping "not now" finishes the notice.
 */
package com.elsavia.tjapp.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The upgrade notice the main screen opens while local data is not yet migrated. */
@RunWith(RobolectricTestRunner.class)
public class DbTipsTest {

    private static DbTipsActivity openFromMain() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DbTipsActivity.class); // as NewMainActivity builds it
        // fromKey set to mainValue tells the notice it was opened from the main screen.
        intent.putExtra(DbTipsActivity.fromKey, DbTipsActivity.mainValue);
        DbTipsActivity notice = Robolectric.buildActivity(DbTipsActivity.class, intent).setup().get();
        // Idling runs any work posted during setup before the button's visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        return notice;
    }

    @Test
    public void withoutStorageAccessTheUpdateButtonShowsAndNotNowCloses() {
        DbTipsActivity notice = openFromMain();
        // No permission is granted in this test, which is the storage-less case the test name
        // describes.
        assertEquals(View.VISIBLE, notice.findViewById(R.id.tv_update).getVisibility());
        Finger.shot(notice.getWindow().getDecorView(), "home-db-tips");
        Finger.assertUsable(notice.getWindow().getDecorView());
        // The "not now" button finishes the notice.
        Finger.tap(notice, R.id.tv_no_update);
        assertTrue(notice.isFinishing());
    }
}
