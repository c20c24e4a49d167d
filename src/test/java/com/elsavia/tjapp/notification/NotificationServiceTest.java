/*
 * Tests that RecordNotifier, once enabled, starts NotificationService. The test feeds the recorded
 * start intent into a Robolectric-built service, then checks that it is in the foreground with its
 * notification id and that destroying it takes it out of the foreground.
 */
package com.elsavia.tjapp.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import recordui.RecordNotifier;

/** The legacy recording notification service as RecordNotifier starts and stops it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Test
    public void startedByTheNotifierItGoesForegroundAndLeavesOnStop() {
        Application app = RuntimeEnvironment.getApplication();
        RecordNotifier notifier = RecordNotifier.getInstance(app);
        // The notifier is switched on before the start request.
        RecordNotifier.setEnabled(true);
        notifier.startRecordService(app, true);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run a started service on its own, so the recorded intent is
        // replayed through a service controller.
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class, start)
                .create().startCommand(0, 1);
        NotificationService service = controller.get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertEquals(NotificationService.notificationId, shadowOf(service).getLastForegroundNotificationId());
        controller.destroy();
        assertTrue(shadowOf(service).isForegroundStopped());
    }
}
