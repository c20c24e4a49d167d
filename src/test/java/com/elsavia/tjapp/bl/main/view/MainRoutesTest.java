/*
 * Follows the routes into NewMainActivity through its relay activities: MipushTestActivity for
 * push bodies, ShortCutsUtilActivity for the record shortcut and ImportFileUtilActivity for shared
 * files, plus the select extras handled by onNewIntent. launch records each controller, and
 * nextScreen runs the main looper before reading the next started intent. That intent is then
 * launched as the next screen, so a route is checked one hop at a time. visitorAfterConsent drops
 * SharedPrefsUtil's cached preference objects and ActivityStack's list, then stores the consent
 * and visitor flags. closeScreens destroys everything opened and empties the stack again.
 */
package com.elsavia.tjapp.bl.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import certification.SharedPrefsUtil;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.appwidget.ShortCutsUtilActivity;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.bl.ticket.view.AllTicketActivity;
import com.elsavia.tjapp.bl.welcome.view.WelcomeActivity;
import com.elsavia.tjapp.home.important.ImportFileUtilActivity;
import com.elsavia.tjapp.push.MipushTestActivity;

import java.lang.reflect.Field;
import java.util.Stack;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen's routes: a push click (vendor channel -> PushMessageHelper -> main screen ->
 * target page), a launcher shortcut (ShortCutsUtilActivity -> main screen) and the "select" jumps
 * of onNewIntent. The user has answered the consent dialog and browses as a visitor.
 */
@RunWith(RobolectricTestRunner.class)
public class MainRoutesTest {

    private Application app;
    /**
     * Every controller this test started, so closeScreens can destroy them all.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void visitorAfterConsent() throws Exception {
        // SharedPrefsUtil keeps its preferences and editor in static fields; nulling them makes
        // the next call set them up again for this test's application.
        for (String name : new String[] {"prefs", "prefsEditor"}) {
            Field field = SharedPrefsUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        // Each test is a new process: the app's list of open screens goes with it.
        Field screens = ActivityStack.class.getDeclaredField("activityRefs");
        screens.setAccessible(true);
        screens.set(null, new Stack<>());
        // GRANT_HAS_SHOW true means the consent dialog has been answered; th_app_visitor true
        // makes the user a visitor, so pages that need an account lead to login.
        SharedPrefsUtil.putBoolean(app, "GRANT_HAS_SHOW", true);
        SharedPrefsUtil.putBoolean(app, "th_app_visitor", true);
    }

    @Test
    public void pushWebLinkOpensTheWebPageThroughTheMainScreen() {
        // Type 1 with a url and title is a web-page push: the relay goes to the main screen, which
        // then opens BannerWebActivity with both values as extras.
        Intent main = pushClick("{\"extra\":{\"type\":\"1\",\"url\":\"https://m.transcribe.example/news\","
                + "\"title\":\"News\"}}");
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        Intent web = nextScreen(launch(NewMainActivity.class, main));
        assertEquals(BannerWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.transcribe.example/news", web.getStringExtra("weburl"));
        assertEquals("News", web.getStringExtra("title"));
    }

    @Test
    public void pushWebLinkToAForeignHostOpensNoPage() {
        // This host begins with transcribe.example but ends in another domain, so the main
        // screen's host check must reject it and open nothing.
        Intent main = pushClick("{\"extra\":{\"type\":\"1\",\"url\":\"https://transcribe.example.evil.test/\","
                + "\"title\":\"News\"}}");
        // A null from nextScreen means the main screen started no activity at all.
        assertNull(nextScreen(launch(NewMainActivity.class, main)));
    }

    @Test
    public void pushToAFileAsksAVisitorToLogIn() {
        // Type 2 names a file: the relay passes the type on as key_type, and because the user is a
        // visitor the main screen sends them to login.
        Intent main = pushClick("{\"extra\":{\"type\":\"2\",\"page\":\"order\",\"fileID\":\"f1\"}}");
        assertEquals("2", main.getStringExtra("key_type"));
        Intent next = nextScreen(launch(NewMainActivity.class, main));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pushWithoutExtraJustOpensTheMainScreen() {
        // A body with no extra object carries no route, so only the main screen opens.
        Intent main = pushClick("{\"title\":\"hello\"}");
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(main.getStringExtra("key_type"));
    }

    @Test
    public void pushWithPlainTextJustOpensTheMainScreen() {
        // A body that is not JSON must not stop the relay; it still opens the main screen.
        Intent main = pushClick("hello");
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void recordShortcutLetsAVisitorLogInFirst() {
        Intent shortcut = new Intent(app, ShortCutsUtilActivity.class);
        shortcut.putExtra("open_caption", false);
        shortcut.putExtra("record_open_from", "0");
        Activity trampoline = launch(ShortCutsUtilActivity.class, shortcut);
        Intent main = nextScreen(trampoline);
        assertTrue(trampoline.isFinishing());
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        // shortcut_open tells the main screen that the shortcut opened it; as a visitor, the user
        // is sent to login before recording.
        assertTrue(main.getBooleanExtra("shortcut_open", false));
        Intent next = nextScreen(launch(NewMainActivity.class, main));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void recordShortcutBeforeTheConsentGoesToTheWelcomeScreen() {
        // Overrides the setup: without consent, the shortcut must route to WelcomeActivity instead
        // of the main screen.
        SharedPrefsUtil.putBoolean(app, "GRANT_HAS_SHOW", false);
        Intent shortcut = new Intent(app, ShortCutsUtilActivity.class);
        Intent next = nextScreen(launch(ShortCutsUtilActivity.class, shortcut));
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aFileSharedFromAnotherAppIsHandedToTheMainScreen() {
        // A content URI for an audio item; the relay must pass this same URI on and keep
        // ACTION_SEND.
        Uri audio = Uri.parse("content://media/external/audio/media/7");
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setClass(app, ImportFileUtilActivity.class);
        share.setType("audio/*");
        share.putExtra(Intent.EXTRA_STREAM, audio);
        Activity relay = launch(ImportFileUtilActivity.class, share);
        Intent main = nextScreen(relay);
        assertTrue(relay.isFinishing());
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, main.getAction());
        assertEquals(audio, main.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void selectFourWithTicketOpensTheTicketList() {
        // The main screen runs first, and the jump arrives later through onNewIntent, as it does
        // when the screen is already open.
        ActivityController<NewMainActivity> controller =
                Robolectric.buildActivity(NewMainActivity.class, new Intent(app, NewMainActivity.class)).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        Intent jump = new Intent(app, NewMainActivity.class);
        // select 4 with goActivity "ticket" routes to AllTicketActivity, and currentselect (2
        // here) is passed on unchanged.
        jump.putExtra("select", 4);
        jump.putExtra("goActivity", "ticket");
        jump.putExtra("currentselect", 2);
        controller.newIntent(jump);
        Intent next = nextScreen(controller.get());
        assertEquals(AllTicketActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("currentselect", 0));
    }

    /** The screens close again, so that the app's activity stack starts empty in the next test. */
    @After
    public void closeScreens() throws Exception {
        // A controller whose activity has already finished may throw on these lifecycle calls; the
        // throw is caught so the remaining controllers still close.
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        // Emptied again so screens left by this test cannot make the next test's relays see a
        // running app.
        Field screens = ActivityStack.class.getDeclaredField("activityRefs");
        screens.setAccessible(true);
        screens.set(null, new Stack<>());
    }

    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so any routing done in those
        // steps has already run when this returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The user taps a push notification: the vendor channel opens MipushTestActivity with the body. */
    private Intent pushClick(String body) {
        Intent click = new Intent(app, MipushTestActivity.class);
        click.putExtra("body", body);
        Activity relay = launch(MipushTestActivity.class, click);
        Intent next = nextScreen(relay);
        // Every push body, even plain text, must lead to a screen, and the relay must finish
        // itself.
        assertNotNull("a screen after the push click", next);
        assertTrue(relay.isFinishing());
        return next;
    }

    /** The next screen the activity started once the looper ran, skipping none. */
    private static Intent nextScreen(Activity activity) {
        // Routing may be posted to the main looper, so it is drained first; each call takes one
        // intent off the started queue, so a second call returns the following one.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
