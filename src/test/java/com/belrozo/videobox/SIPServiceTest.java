/*
 * Starts SIPService under Robolectric and checks its link to PTService. A start command with an
 * intent returns START_NOT_STICKY, binds one connection and starts PTService. Removing the task
 * unbinds that connection and has the service stop itself. A start command with a null intent
 * returns the same flag and binds nothing.
 */
package com.belrozo.videobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/** The video box's SIP service: tied to the engine's PTService while its task lives. */
@RunWith(RobolectricTestRunner.class)
public class SIPServiceTest {

    @Test
    public void startBindsTheEngineServiceAndTaskRemovalUnbindsAndStops() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<SIPService> controller = Robolectric
                .buildService(SIPService.class, new Intent(app, SIPService.class)).create();
        // onStartCommand is called directly because create() only runs onCreate and delivers no
        // start command.
        assertEquals(Service.START_NOT_STICKY, controller.get().onStartCommand(new Intent(app, SIPService.class), 0, 1));
        // Lets work the service posted to the main looper run before the bindings are inspected.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowApplication shadowApp = shadowOf(app);
        assertEquals(1, shadowApp.getBoundServiceConnections().size());
        // The started-service queue holds PTService, so the service also starts the service it
        // binds to.
        assertEquals(PTService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        // A null root intent is enough, since the test only needs the task-removal path to run.
        controller.get().onTaskRemoved(null);
        assertEquals(1, shadowApp.getUnboundServiceConnections().size());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void startWithoutIntentBindsNothing() {
        SIPService service = Robolectric.buildService(SIPService.class).create().get();
        // With a null intent nothing is bound, though the returned flag is the same.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }
}
