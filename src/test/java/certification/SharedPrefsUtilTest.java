/*
 * Exercises SharedPrefsUtil's static helpers against Robolectric's preferences. Encoded strings
 * are stored differently from the given text but decode back, and Serializable objects round-trip.
 * A null object leaves the stored one in place, unreadable stored data reads as null, and removing
 * a key restores the default. Before each test the helper's cached prefs and editor are cleared by
 * reflection, so it opens the current application's file again.
 */
package certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's preference helper: encoded strings, stored objects, removal. */
@RunWith(RobolectricTestRunner.class)
public class SharedPrefsUtilTest {

    /**
     * The Robolectric application, replaced for each test.
     */
    private Context context;

    /** A new process: the helper's cached prefs file goes with the old one. */
    @Before
    public void newProcess() throws Exception {
        for (String name : new String[] {"prefs", "prefsEditor"}) {
            Field field = SharedPrefsUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            // Both fields are static, so the target object is null. Leaving them set would tie the
            // helper to the previous test's preferences.
            field.set(null, null);
        }
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void encodedStringIsNotStoredAsTypedButReadsBack() {
        SharedPrefsUtil.putEncodedString(context, "token", "abc-123");
        // getString4 returns the raw stored value, which must differ from the plain text.
        assertNotEquals("abc-123", SharedPrefsUtil.getString4(context, "token"));
        assertEquals("abc-123", SharedPrefsUtil.getDecodedString(context, "token", ""));
        SharedPrefsUtil.putEncodedString(context, "empty", "");
        // An empty encoded value decodes to the caller's default, here x.
        assertEquals("an empty value reads as the default", "x", SharedPrefsUtil.getDecodedString(context, "empty", "x"));
    }

    @Test
    public void storedObjectReadsBackAndNullKeepsTheOldValue() {
        ArrayList<String> list = new ArrayList<>();
        list.add("a");
        SharedPrefsUtil.putSerializable(context, "list", list);
        // Storing null must neither overwrite nor remove the list stored just before.
        SharedPrefsUtil.putSerializable(context, "list", (ArrayList<String>) null);
        ArrayList<String> read = SharedPrefsUtil.getSerializable(context, "list");
        assertEquals(list, read);
        SharedPrefsUtil.putString(context, "broken", "not base64 at all!");
        // A stored value that is not Base64 yields null rather than an exception.
        assertNull(SharedPrefsUtil.<ArrayList<String>>getSerializable(context, "broken"));
    }

    @Test
    public void removeGivesTheDefaultBackAndEmptinessIsWholeFile() {
        // A fresh preferences file counts as empty, and a single boolean entry makes it non-empty.
        assertTrue(SharedPrefsUtil.isPrefsEmpty(context));
        SharedPrefsUtil.putBoolean(context, "th_app_visitor", false);
        assertFalse(SharedPrefsUtil.isPrefsEmpty(context));
        // The stored false wins over the default true. After remove, the default true comes back.
        assertFalse(SharedPrefsUtil.getBoolean3(context, "th_app_visitor", true));
        SharedPrefsUtil.remove(context, "th_app_visitor");
        assertTrue(SharedPrefsUtil.getBoolean3(context, "th_app_visitor", true));
    }
}
