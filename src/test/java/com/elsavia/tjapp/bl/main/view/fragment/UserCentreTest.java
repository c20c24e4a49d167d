package com.elsavia.tjapp.bl.main.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.prefs2.PrefKeys;
import certification.SharedPrefsUtil;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.usercenter.helpcenter.HelpCenterWebActivity;
import com.elsavia.tjapp.usercenter.setting.SettingManagerActivity;
import com.elsavia.tjapp.utils.ClickThrottle;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

/**
 * The user centre (the main screen's drawer) of a logged-in member who accepted the consent: it
 * opens the settings and the help centre, and "log out" ends the session even when the server cannot be told, then
 * offers the login screen again.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    private NewMainActivity main;
    private UserFragmentNew centre;

    @Before
    public void memberOnTheMainScreen() throws Exception {
        for (String name : new String[] {"prefs", "prefsEditor"}) { // a new process: no cached prefs file
            Field field = SharedPrefsUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        try (ServerSocket socket = new ServerSocket(0)) { // closed again: nothing answers there
            System.setProperty("tjapp.server.url", "http://localhost:" + socket.getLocalPort() + "/");
        }
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsUtil.putBoolean(app, "GRANT_HAS_SHOW", true);
        SharedPrefsUtil.putBoolean(app, "th_app_visitor", false);
        SharedPrefsUtil.putBoolean(app, PrefKeys.userAdmitInfoKey, true);
        // a session of its own: the app's HTTP client is rebuilt for a new session, so it reads the
        // server setting above
        AccountManager.getInstance().saveUserInfo("42", "sid-centre", "13800000000");
        main = Robolectric.buildActivity(NewMainActivity.class, new Intent(app, NewMainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragmentNew) {
                centre = (UserFragmentNew) f;
            }
        }
        assertNotNull("user centre in the drawer", centre);
        Field throttle = ClickThrottle.class.getDeclaredField("lastClickTime"); // the home tab's 1 s tap throttle, new too
        throttle.setAccessible(true);
        throttle.set(null, 0L);
        Finger.tap(main.findViewById(R.id.headerRL)); // the avatar opens the drawer
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Finger.slide(drawer); // the drawer slides in
    }

    @After
    public void cleanUp() {
        System.clearProperty("tjapp.server.url");
        AccountManager.getInstance().logout();
    }

    @Test
    public void settingsOpenFromTheUserCentre() {
        Finger.shot(main.getWindow().getDecorView(), "account-drawer-member");
        assertEquals(Collections.emptyList(), Finger.problems(centre.getView())); // the drawer; the page it pushes aside is out of reach
        Finger.tap(centre.getView().findViewById(R.id.settings));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingManagerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void helpCentreOpensFromTheUserCentre() {
        Finger.tap(centre.getView().findViewById(R.id.help));
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(HelpCenterWebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("intent_type_webview_help", help.getStringExtra("intent_type_webview_type"));
    }

    @Test
    public void logoutEndsTheSessionWithoutServer() throws Exception {
        assertTrue(AccountManager.getInstance().isLogin());
        Finger.tap(centre.getView().findViewById(R.id.login_out));
        // logged out and the login screen offered, whenever the failed report comes back
        TestServer.waitFor(() -> !AccountManager.getInstance().isLogin() && shadowOf(main).peekNextStartedActivity() != null);
        assertFalse(AccountManager.getInstance().isLogin());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
