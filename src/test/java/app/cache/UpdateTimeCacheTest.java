/*
 * Checks that UpdateTimeCache keeps one sync-time row per user, that saving again under the same
 * id replaces the row, and that an unknown user reads as the string "0" with no entity.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.entity.response.UpdateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sync-time store over greenDAO on the app's tjnewapp.db, opened the way the app opens it
 * (ElsaviaTjApplication.initDatabases) on Robolectric's SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTimeCacheTest {

    private static UpdateTimeCache openStore() {
        ElsaviaTjApplication.getInstance().initDatabases();
        return new UpdateTimeCache();
    }

    @Test
    public void timesAreKeptPerUserAndASavedKeyIsReplaced() {
        UpdateTimeCache store = openStore();
        assertTrue(store.saveTime(new UpdateTime(1L, "u1", "100", "0")));
        assertTrue(store.saveTime(new UpdateTime(2L, "u2", "200", "0")));
        assertEquals("100", store.getLastTime("u1"));

        // Trace: id 1 was first saved for u1 with 100 and 0. Saving id 1 again with 150 and 5
        // overwrites both values, while u2's row under id 2 stays at 200.
        assertTrue(store.saveTime(new UpdateTime(1L, "u1", "150", "5")));
        assertEquals("same id replaces the row", "150", store.getLastTime("u1"));
        assertEquals("5", store.getTimeEntity("u1").getHjTime());
        assertEquals("200", store.getLastTime("u2"));
    }

    @Test
    public void unknownUserReadsZeroAndNoEntity() {
        UpdateTimeCache store = openStore();
        // An unknown user yields "0" rather than null, yet getTimeEntity gives null for the same
        // user.
        assertEquals("0", store.getLastTime("nobody"));
        assertNull(store.getTimeEntity("nobody"));
    }
}
