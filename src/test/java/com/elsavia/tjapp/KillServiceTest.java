/*
 * Checks that opening the main screen starts KillNotificationsService and that the service asks to
 * be kept sticky. It first clears static state left by earlier tests and stores two preference
 * flags. It then hands Robolectric the created service's binder for that component, so a bind from
 * the main screen reaches a live service. Finally it launches the screen, drains the looper and
 * inspects the service start Robolectric recorded.
 */
package com.elsavia.tjapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import certification.SharedPrefsUtil;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.utils.ActivityStack;

import java.lang.reflect.Field;
import java.util.Stack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The service the main screen binds and starts so that swiping the task away ends the app. */
@RunWith(RobolectricTestRunner.class)
public class KillServiceTest {

    @Test
    public void mainScreenBindsAndStartsTheKillService() throws Exception {
        for (String name : new String[] {"prefs", "prefsEditor"}) { // a new process
            Field field = SharedPrefsUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The static screen stack is private and has no reset, so reflection swaps it for an empty
        // one.
        Field screens = ActivityStack.class.getDeclaredField("activityRefs");
        screens.setAccessible(true);
        screens.set(null, new Stack<>());
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsUtil.putBoolean(app, "GRANT_HAS_SHOW", true);
        SharedPrefsUtil.putBoolean(app, "th_app_visitor", true);
        Intent bind = new Intent(app, KillNotificationsService.class);
        Service service = Robolectric.buildService(KillNotificationsService.class, bind).create().get();
        // Without this mapping the shadow application has no binder to deliver when the main
        // screen binds this component.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, KillNotificationsService.class), service.onBind(bind));

        Robolectric.buildActivity(NewMainActivity.class, new Intent(app, NewMainActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric records startService calls instead of running them; this pops the earliest
        // one, or null if there is none.
        Intent bound = shadowOf(app).getNextStartedService();
        assertNotNull("service started", bound);
        assertEquals(KillNotificationsService.class.getName(), bound.getComponent().getClassName());
        // The recorded intent is handed to the service by hand; START_STICKY asks the system to
        // recreate the service after killing it.
        assertEquals(Service.START_STICKY, service.onStartCommand(bound, 0, 1));
    }
}
