/*
 * Robolectric tests that build the about-us activity in two sign-in states and check where its
 * website and microblog rows lead. Before each test the prefs helper's static caches are cleared,
 * so the visitor flag is read from a fresh store. The visitor test checks the version text and
 * expects a browser view intent. The signed-in test first stores the visitor flag as false, then
 * expects the in-app web activity with a microblog type extra.
 */
package com.elsavia.tjapp.usercenter.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import certification.SharedPrefsUtil;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.WebActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The about-us page: the version line, and the website link that a visitor opens in the browser
 * and a signed-in user inside the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    /** A new install: a new process with no cached prefs file, so the user is a visitor. */
    @Before
    public void newProcess() throws Exception {
        // Both static fields are nulled by reflection, so the helper reopens its store on its next
        // call instead of reusing one cached by an earlier test in the same JVM.
        for (String name : new String[] {"prefs", "prefsEditor"}) {
            Field field = SharedPrefsUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private AboutUsActivity open() {
        // setup() drives the activity through create, start, resume and visible, so views exist
        // and taps are handled before the test uses them.
        return Robolectric.buildActivity(AboutUsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class)).setup().get();
    }

    @Test
    public void aVisitorSeesTheVersionAndOpensTheWebsiteInTheBrowser() {
        AboutUsActivity page = open();
        String version = ((TextView) page.findViewById(R.id.about_version)).getText().toString();
        // The actual text is the failure message, so a mismatch shows it; only the prefix of app
        // name plus version label is checked, and whatever follows is left unchecked.
        assertTrue(version, version.startsWith(page.getString(R.string.app_name) + page.getString(R.string.about_version)));
        Finger.shot(page.getWindow().getDecorView(), "account-about-us");
        Finger.assertUsable(page.getWindow().getDecorView());

        Finger.tap(page.findViewById(R.id.about_use_website));
        // This pops the intent the shadow recorded for the tap; if the tap started nothing it is
        // null and the next line throws.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertTrue(next.getDataString().startsWith("https://"));
    }

    @Test
    public void aSignedInUserOpensTheMicroblogInsideTheApp() {
        // Written before open(), so the activity already sees a signed-in user while it is being
        // set up.
        SharedPrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "th_app_visitor", false);
        AboutUsActivity page = open();
        Finger.tap(page.findViewById(R.id.about_use_microblog));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("intent_type_webview_microblog", next.getStringExtra("intent_type_webview_type"));
    }
}
