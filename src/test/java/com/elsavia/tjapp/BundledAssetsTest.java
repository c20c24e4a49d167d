/*
 * Checks that bundled asset files reach the screens that read them, with each reader run against
 * real activities under Robolectric. Before each test, reflection clears static fields on the
 * preference utility, the activity stack and the API client so nothing carries over from an
 * earlier test. The setup then points the server URL property at a local port, writes three
 * boolean preference flags and saves a logged-in account, and the account is logged out after each
 * test. Two private helpers walk view trees depth-first, one to find the first clickable view and
 * one to collect every view of a given type.
 */
package com.elsavia.tjapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.SocketConfigLoader;
import app.prefs2.PrefKeys;
import certification.SharedPrefsUtil;
import com.contrarywind.view.WheelView;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.LanguageItemEntity;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.usercenter.card.view.CardActivity;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.ClickThrottle;
import com.elsavia.tjapp.utils.PreferenceKeys;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The files under src/main/assets as their readers take them: the home tab's function entries
 * (the caption entry reads the record language list), the card address picker (province.json)
 * and the socket credentials (socket.json). A logged-in member, no server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class BundledAssetsTest {

    @Before
    public void loggedInMemberInANewProcess() throws Exception {
        // Nulling the cached preference handles means they are not reused from an earlier test's
        // application.
        for (String name : new String[] {"prefs", "prefsEditor"}) {
            Field field = SharedPrefsUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field screens = ActivityStack.class.getDeclaredField("activityRefs");
        screens.setAccessible(true);
        screens.set(null, new Stack<>());
        // The property is set before the cached client field is cleared, so it is already in place
        // when the test runs.
        System.setProperty("tjapp.server.url", "http://127.0.0.1:9/");
        Field client = ElsaviaApiClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsUtil.putBoolean(app, "GRANT_HAS_SHOW", true);
        SharedPrefsUtil.putBoolean(app, "th_app_visitor", false);
        SharedPrefsUtil.putBoolean(app, PrefKeys.userAdmitInfoKey, true);
        // Saved after the flags, so the account is in place before any screen is built.
        AccountManager.getInstance().saveUserInfo("1001", "sid-1", "");
    }

    @After
    public void logOut() {
        // Logging out keeps the saved account from carrying over into the next test's setup.
        AccountManager.getInstance().logout();
    }

    /** Each entry opens its screen; the caption entry keeps the list's default record language. */
    @Test
    public void eachHomeEntryOpensItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, new Intent(app, NewMainActivity.class))
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView row = main.findViewById(R.id.home_fun_center_list);
        // The list is measured and then laid out by hand at 1080 by 300 so that it creates its
        // child views; without this it has no children and the loop would check nothing.
        row.measure(0, 0);
        row.layout(0, 0, 1080, 300);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Zeroing the throttle's stored last-click time before each entry keeps the previous
            // entry's click from counting against this one.
            Field lastClick = ClickThrottle.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.set(null, 0L);
            // The click goes to the first view with a click listener in the entry's subtree.
            clickable(row.getChildAt(i)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric records started intents instead of launching them; taking the next one
            // straight after each click ties every screen to its entry.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotNull("entry " + i + " opens a screen", next);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // The recorded intent is used to build the real screen, which must not begin finishing
            // during setup.
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(type.getSimpleName(), screen.isFinishing());
            opened.add(type.getSimpleName());
        }
        assertEquals("[ChooseImportTypeActivity, RecordTranslateActivity, PodcastRssActivity, TellaDorEntryActivity]",
                opened.toString());
        LanguageItemEntity kept = (LanguageItemEntity) SharedPrefsUtil.getSerializable(app, PreferenceKeys.selectLanguageKey);
        assertEquals("中英混合", kept.getOriginal().getFullName());
    }

    /** The receiver address dialog of a physical card: the city picker lists provinces and their cities. */
    @Test
    public void cardAddressPickerListsProvincesAndCities() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class);
        intent.putExtra("cardType", "1");
        CardActivity card = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The private method is called directly with a receiver name and a phone number, skipping
        // the taps that would lead to the address dialog.
        Method edit = CardActivity.class.getDeclaredMethod("showAddressEditDialog", String.class, String.class);
        edit.setAccessible(true);
        edit.invoke(card, "Li", "13800000000");
        // getLatestDialog returns the dialog shown most recently, so after the city tap it must be
        // a picker distinct from the address dialog.
        Dialog address = ShadowDialog.getLatestDialog();
        address.findViewById(R.id.tv_receiver_city).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker != address && picker.isShowing());
        List<View> wheels = new ArrayList<>();
        // collect walks the picker in tree order, so the first wheel found holds the provinces and
        // the second holds the cities.
        collect(picker.getWindow().getDecorView(), WheelView.class, wheels);
        WheelView provinces = (WheelView) wheels.get(0);
        WheelView cities = (WheelView) wheels.get(1);
        assertEquals(9, provinces.getItemsCount());
        assertEquals("Guangdong", provinces.getAdapter().getItem(4));
        // Only the index is set here, so the selection handler is then called directly to load the
        // cities for province index 4.
        provinces.setCurrentItem(4);
        provinces.onItemSelected();
        assertEquals(4, cities.getItemsCount());
        cities.setCurrentItem(1);
        // Submitting with province index 4 and city index 1 writes the two names joined by a
        // hyphen, Guangdong-Shenzhen, into the address dialog's city field.
        picker.getWindow().getDecorView().findViewWithTag("submit").performClick();
        assertEquals("Guangdong-Shenzhen", ((TextView) address.findViewById(R.id.tv_receiver_city)).getText().toString());
    }

    /**
     * socket.json holds every section SocketConfig names; a configured section is decrypted with
     * AesUtil's key, which the first commit keeps hidden, so it fails instead of answering null.
     */
    @Test
    public void socketConfigLoaderReadsItsConfig() {
        SocketConfigLoader loader = new SocketConfigLoader(RuntimeEnvironment.getApplication());
        assertNull(loader.getCredential("unknown"));
        // Each listed section must throw a RuntimeException. If a call returns normally, the
        // AssertionError is reached, and because it is an Error it escapes the catch and fails the
        // test.
        for (String key : new String[] {"a1", "app", "appRecordRights", "b1", "h1", "h1pro", "iflyloop"}) {
            try {
                loader.getCredential(key);
                throw new AssertionError(key + " was not read from socket.json");
            } catch (RuntimeException expected) {
                // read, then refused by the placeholder key
            }
        }
    }

    /**
     * Checks the view itself before its children and returns the first view that has a click
     * listener, or null when nothing in the subtree has one.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A matching view is added before its children are visited, so out holds the matches in
     * pre-order tree order.
     */
    private static void collect(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
