/*
 * Opens the about activity and checks its version line and what its version-check row does. A
 * visitor's tap shows the agreement dialog, while an agreed user's tap is answered by the local
 * TestServer. The shows helper finds text by searching a view tree.
 */
package com.elsavia.tjapp.usercenter.about;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import certification.SharedPrefsUtil;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.dialog.GrantedDialog;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.TestServer;

/**
 * The about page as the settings list opens it: it shows the app's version, and a visitor who
 * asks for a version check is first shown the agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /** A new install: a new process with no cached prefs file, so the user is a visitor. */
    @Before
    public void newProcess() throws Exception {
        // These static fields keep prefs objects across tests run in the same class loader; each
        // is set to null (null target, as the fields are static) so none cached by an earlier test
        // remains.
        for (String name : new String[] {"prefs", "prefsEditor"}) {
            Field field = SharedPrefsUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void showsTheVersionAndAsksAVisitorToAgreeBeforeAVersionCheck() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class);
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String version = ((TextView) page.findViewById(R.id.tv_app_version)).getText().toString();
        // The pattern wants a v followed by two or more dot-separated numbers: "v3.1.0" passes,
        // "v3" and "3.1" fail; the version itself is the failure message.
        assertTrue(version, version.matches("v\\d+(\\.\\d+)+"));
        Finger.shot(page.getWindow().getDecorView(), "account-about");
        Finger.assertUsable(page.getWindow().getDecorView());

        Finger.tap(page.findViewById(R.id.ll_app_version_check));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The visitor sees the agreement dialog in place of a version check.
        assertTrue(dialog instanceof GrantedDialog && dialog.isShowing());
        Finger.shot(dialog.getWindow().getDecorView(), "account-about-agreement");
        Finger.assertUsable(dialog.getWindow().getDecorView());
    }

    /** A stored agreement whose linked part carries "\n" pairs (shortened to line breaks) still opens. */
    @Test
    public void theAgreementOpensWhenALinkedPartHasLineBreaks() {
        // In the Java source "\\\\n" becomes \\n in the JSON, which decodes to a backslash then n;
        // the dialog must show both parts joined, with those pairs turned into line breaks.
        SharedPrefsUtil.putString(RuntimeEnvironment.getApplication(), "privacy_local_context",
                "{\"content\":[{\"text\":\"Read the \"},{\"text\":\"\\\\nPrivacy\\\\nPolicy\",\"url\":\"https://static.docs.example/p.html\"}],\"title\":\"Tips\"}");
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup().get();
        Finger.tap(page.findViewById(R.id.ll_app_version_check));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GrantedDialog && dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), "Read the \nPrivacy\nPolicy"));
    }

    /** After consent, the version check asks the server: the app is its current release, so no update is offered. */
    @Test
    public void theVersionCheckFindsTheAppCurrent() throws Exception {
        TestServer.start();
        // Setting th_app_visitor to false marks the user as no longer a visitor, so the tap goes
        // to the server rather than to the agreement.
        SharedPrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "th_app_visitor", false);
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup().get();
        Finger.tap(page.findViewById(R.id.ll_app_version_check));
        String newest = page.getString(R.string.personal_center_newest_version_content);
        // Polls until the latest dialog is showing and holds the newest-version text somewhere in
        // its views.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), newest));
        Finger.shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "account-about-newest");
        Finger.assertUsable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Searches depth first and returns true at the first TextView whose whole text equals the
     * string; for a view that is not a group, the loop condition fails at once, so that branch
     * ends there.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
