/*
 * Robolectric tests that reach the feedback form by its real route. Each opens the help centre as
 * a signed-in user, taps its feedback button, and builds the form from the intent that tap starts.
 * Static prefs caches are dropped before each test, so the visitor flag written in open() lands in
 * a fresh store. One test checks the submit button's enabled state, the character counter and the
 * e-mail error toast. The other points the server URL at a closed port, submits valid input, and
 * idles the main looper for about two seconds to see the page and text stay.
 */
package com.elsavia.tjapp.usercenter.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import certification.SharedPrefsUtil;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.usercenter.helpcenter.HelpCenterWebActivity;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback as the help centre's "feedback" button opens it: the submit button waits for some text, a counter shows
 * the length against 200, a wrong e-mail address stops the submit, and a submit that finds no
 * server leaves the page and the text in place.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** A phone starts each run in a new process: the prefs helper's cached file goes with it. */
    @Before
    public void newProcess() throws Exception {
        // Nulling both cached fields makes the helper reopen its store on next use, so earlier
        // tests' values are not read from a stale cache.
        for (String name : new String[] {"prefs", "prefsEditor"}) {
            Field field = SharedPrefsUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The help centre as the user centre opens it, for a user who accepted the consent. */
    private static FeedbackActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // Written before the help centre is built, so it sees a signed-in user while being set up.
        SharedPrefsUtil.putBoolean(app, "th_app_visitor", false);
        Intent toHelp = new Intent(app, HelpCenterWebActivity.class);
        toHelp.putExtra("intent_type_webview_type", "intent_type_webview_help");
        HelpCenterWebActivity help = Robolectric.buildActivity(HelpCenterWebActivity.class, toHelp).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Finger.shot(help.getWindow().getDecorView(), "account-help-centre");
        Finger.assertUsable(help.getWindow().getDecorView());
        Finger.tap(help.findViewById(R.id.tv_feed_back));
        // The form is built from the intent the help centre itself started, so it receives the
        // same extras as in the app.
        Intent intent = shadowOf(help).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * setText fires any TextWatcher on the field, which is how the button state and counter update
     * without key events.
     */
    private static void type(FeedbackActivity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    private static String toast() {
        // The custom toast layout keeps its text in a title view, so that view is read instead of
        // the toast's plain text.
        TextView title = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_title);
        return title.getText().toString();
    }

    @Test
    public void submitWaitsForTextAndAValidEmail() {
        FeedbackActivity page = open();
        View submit = page.findViewById(R.id.feedback_submit);
        // The text field starts empty, so submit starts disabled.
        assertFalse(submit.isEnabled());

        type(page, R.id.feedback_edit, "Sync stops");
        assertTrue(submit.isEnabled());
        // "Sync stops" is 10 characters, so the counter reads 10/200.
        assertEquals("10/200", ((TextView) page.findViewById(R.id.feedback_word_number)).getText().toString());
        Finger.shot(page.getWindow().getDecorView(), "account-feedback");
        Finger.assertUsable(page.getWindow().getDecorView());

        type(page, R.id.feedback_email, "not-an-address");
        Finger.tap(submit);
        shadowOf(Looper.getMainLooper()).idle();
        // A malformed address is rejected with this toast on tap.
        assertEquals(page.getString(R.string.txt_email_error), toast());
    }

    @Test
    public void submitWithoutServerKeepsThePage() throws Exception {
        // Binding port 0 lets the system pick a free port; once the socket closes at the end of
        // the block, connections to that port are refused.
        try (ServerSocket socket = new ServerSocket(0)) { // closed again: nothing answers there
            System.setProperty("tjapp.server.url", "http://localhost:" + socket.getLocalPort() + "/");
        }
        try {
            FeedbackActivity page = open();
            type(page, R.id.feedback_edit, "Sync stops");
            type(page, R.id.feedback_email, "me@mail.example");
            Finger.tap(page.findViewById(R.id.feedback_submit));
            // Twenty rounds of 100 ms, about two seconds, give the failed request time to return
            // and its callback time to run on the main looper.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(page.isFinishing());
            assertEquals("Sync stops", ((TextView) page.findViewById(R.id.feedback_edit)).getText().toString());
        } finally {
            // The property is cleared in finally so later tests use the default server URL even if
            // an assertion fails.
            System.clearProperty("tjapp.server.url");
        }
    }
}
