/*
 * Tests the recording notification services by building them from hand-made or recorded start
 * intents. RecordForegroundService must post an ongoing notification with id 10002 whose tap opens
 * the main screen, and whose camera button goes through NotificationCameraHandlerActivity to the
 * main screen with the camera action. A start with no action, or one from a
 * RecordForegroundController session that has already stopped, still goes to the foreground but
 * then stops itself. NewNotificationService posts id 10001 and clears its notification on a cancel
 * request.
 */
package com.elsavia.tjapp.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.elsavia.tjapp.R;

import com.elsavia.tjapp.bl.main.view.NewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

/**
 * The recording notification: the recorder starts RecordForegroundService, which goes to the
 * foreground with the ongoing notification; a tap on it leads back to the main screen. A start
 * request of a session that has ended does not keep the service alive.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordNotificationTest {

    @Test
    public void recordingShowsTheOngoingNotificationThatLeadsBackToTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, RecordForegroundService.class); // as RecordController starts it
        start.setAction("ACTION_START_RECORDING_SERVICE");
        start.putExtra("isSystemRecording", false);
        start.putExtra("isHardwareRecording", false);
        start.putExtra("time", 0);
        RecordForegroundService service = Robolectric.buildService(RecordForegroundService.class, start)
                .create().startCommand(0, 1).get();
        ShadowService shadow = shadowOf(service);
        Notification notification = shadow.getLastForegroundNotification();
        assertNotNull("foreground notification", notification);
        // Unlike the other checks, this one holds the service to id 10002, which keeps it apart
        // from the 10001 of NewNotificationService below.
        assertEquals(10002, shadow.getLastForegroundNotificationId());
        // FLAG_ONGOING_EVENT marks the notification as ongoing, so the user cannot swipe it away
        // while recording.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertFalse(shadow.isStoppedBySelf());
        // The content intent's saved intent is what a tap would start.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NewMainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("NOTIFICATION", false));
    }

    @Test
    public void theCameraButtonOfTheNotificationReachesTheMainScreenWithTheCameraAction() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, RecordForegroundService.class);
        // Only the action is set; the camera button does not depend on the other extras.
        start.setAction("ACTION_START_RECORDING_SERVICE");
        RecordForegroundService service = Robolectric.buildService(RecordForegroundService.class, start)
                .create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Applying the RemoteViews to a real parent gives views whose clicks fire their pending
        // intents.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        shown.findViewById(R.id.ll_camera).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationCameraHandlerActivity.class.getName(), tap.getComponent().getClassName());
        // The relay activity must hand the camera action on to the main screen and then finish.
        Activity relay = Robolectric.buildActivity(NotificationCameraHandlerActivity.class, tap).setup().get();
        Intent next = shadowOf(relay).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ACTION_CAMERA", next.getStringExtra("action_type"));
        assertTrue(relay.isFinishing());
    }

    @Test
    public void anUnknownStartIsPromotedThenStops() {
        Application app = RuntimeEnvironment.getApplication();
        // No action at all: the service still goes to the foreground, which a start through
        // startForegroundService requires, and then stops itself.
        RecordForegroundService service = Robolectric.buildService(RecordForegroundService.class,
                new Intent(app, RecordForegroundService.class)).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aDeviceSessionStartsTheServiceAndALateStartOfAnEndedSessionStops() {
        Application app = RuntimeEnvironment.getApplication();
        // A no-op callback; start must return true and send a start intent marked
        // v2_foreground_mode.
        RecordForegroundController controller = new RecordForegroundController(app, () -> { });
        assertTrue(controller.start());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(RecordForegroundService.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("v2_foreground_mode", false));
        // The session ends before the service runs its start command, so that late start must stop
        // the service.
        controller.stop();
        RecordForegroundService service = Robolectric.buildService(RecordForegroundService.class, start)
                .create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void theNewNotificationServiceShowsTheRecordingAndCancelsItOnRequest() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, NewNotificationService.class).setAction("ACTION_START_RECORDING_SERVICE");
        NewNotificationService service = Robolectric.buildService(NewNotificationService.class, start)
                .create().startCommand(0, 1).get();
        ShadowService shadow = shadowOf(service);
        assertEquals(10001, shadow.getLastForegroundNotificationId());
        Notification notification = shadow.getLastForegroundNotification();
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals(app.getString(R.string.app_name), ((TextView) shown.findViewById(R.id.notification_app_name)).getText().toString());
        // A cancel request sent straight to onStartCommand with start id 2; afterwards the
        // notification manager holds no notifications.
        service.onStartCommand(new Intent().putExtra("action_type", "CANCEL_NOTIF"), 0, 2);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }
}
