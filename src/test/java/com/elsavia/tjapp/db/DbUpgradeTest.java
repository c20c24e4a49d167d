/*
 * Initializes the app's databases and starts the upgrade screen. It then polls up to 200 × 50 ms
 * (10 s) for the screen to start NewMainActivity and finish. After that it polls up to 100 × 50 ms
 * (5 s) more for DataMigrationUtils to report the migration as recorded.
 */
package com.elsavia.tjapp.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zy.DataMigrationUtils;

/** The local-data upgrade screen, as the upgrade notice opens it. */
@RunWith(RobolectricTestRunner.class)
public class DbUpgradeTest {

    @Test
    public void upgradeRunsAndLeadsToTheMainScreen() throws Exception {
        // Databases are initialized before the upgrade screen is built.
        ElsaviaTjApplication.getInstance().initDatabases();
        DbUpdateActivity screen = Robolectric.buildActivity(DbUpdateActivity.class,
                new Intent(ElsaviaTjApplication.getAppContext(), DbUpdateActivity.class)).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            // The real sleep gives work off the main thread time to run; idling then delivers
            // whatever it posted to the main thread.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull("main screen started", next);
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The migrated flag can still be unset when the main screen is started, so it gets its own
        // wait.
        for (int i = 0; i < 100 && !DataMigrationUtils.isMigrated(); i++) {
            Thread.sleep(50);
        }
        assertTrue("upgrade recorded", DataMigrationUtils.isMigrated());
    }
}
