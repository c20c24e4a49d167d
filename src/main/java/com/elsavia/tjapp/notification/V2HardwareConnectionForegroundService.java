/*
 * Keeps a low-importance foreground notification that shows the connection state published in
 * ConnectionNotificationController.stateHolder. A start command promotes the service with the
 * holder's current spec, or with one built from the intent extras, and registers connectionTask on
 * the holder only for the v2_hardware_connection_fg_start action. Holder changes arrive through
 * scheduleUpdate, which merges them onto the main handler. updateNotification then re-notifies,
 * re-promotes with a new type, or stops once the holder is empty, and stopService releases the
 * holder and cancels notification 10022.
 */
package com.elsavia.tjapp.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import log.AppLogger;
import com.elsavia.tjapp.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 录音环连接状态的前台服务
 */
public final class V2HardwareConnectionForegroundService extends Service {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while an updateTask is queued, so a burst of holder changes schedules only one update.
     */
    private final AtomicBoolean pendingUpdate = new AtomicBoolean();

    private NotificationManager notificationManager;
    private boolean foreground;
    /**
     * Service type of the last startForeground; a spec with a different type forces a new
     * promotion instead of a plain notify.
     */
    private int foregroundType;
    private int startId;
    private PendingIntent contentIntent;

    private final Runnable updateTask = this::onUpdateTimer;
    private final Runnable connectionTask = this::scheduleUpdate;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.startId = startId;
        String action = intent == null ? null : intent.getAction();
        String text = intent == null ? null : intent.getStringExtra("v2_hardware_connection_fg_text");
        // Without an intent or a type extra, the type defaults to 16; the text may stay null.
        int type = intent == null
                ? 16
                : intent.getIntExtra("v2_hardware_connection_fg_type", 16);
        try {
            ensureChannel();
            // A spec already in the holder takes precedence over the intent's text and type.
            ConnectionNotificationController.NotificationSpec spec = ConnectionNotificationController.stateHolder.getValue();
            if (spec == null) {
                spec = new ConnectionNotificationController.NotificationSpec(text, type);
            }
            showForeground(spec);
            // Any other action is still promoted first and is then stopped.
            if (!"v2_hardware_connection_fg_start".equals(action)) {
                stopService();
                return START_NOT_STICKY;
            }
            ConnectionNotificationController.stateHolder.setCallback(connectionTask);
        } catch (RuntimeException e) {
            AppLogger.error("V2ConnectionForeground", "foreground promotion failed", e);
            stopService();
            return START_NOT_STICKY;
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        ConnectionNotificationController.stateHolder.clearCallback(connectionTask);
        handler.removeCallbacksAndMessages(null);
        pendingUpdate.set(false);
        // The notification is cancelled only when the holder has no callback left.
        if (notificationManager != null && !ConnectionNotificationController.stateHolder.hasCallback()) {
            notificationManager.cancel(10022);
        }
        foreground = false;
        super.onDestroy();
    }

    private void onUpdateTimer() {
        // The flag is cleared before the holder is read, so a change arriving during the update
        // schedules another one.
        pendingUpdate.set(false);
        updateNotification();
    }

    private void scheduleUpdate() {
        // An empty holder is handled at once, and any delayed update is cancelled first. Otherwise
        // only the first change in a 250 ms window posts an update; for example, three changes
        // within 100 ms lead to one update that reads the latest spec.
        if (ConnectionNotificationController.stateHolder.getValue() == null) {
            handler.removeCallbacks(updateTask);
            pendingUpdate.set(true);
            handler.post(updateTask);
        } else if (pendingUpdate.compareAndSet(false, true)) {
            handler.postDelayed(updateTask, 250L);
        }
    }

    private void updateNotification() {
        ConnectionNotificationController.NotificationSpec spec = ConnectionNotificationController.stateHolder.getValue();
        if (spec == null) {
            stopService();
            return;
        }
        try {
            ensureChannel();
            showForeground(spec);
        } catch (RuntimeException e) {
            AppLogger.error("V2ConnectionForeground", "foreground update failed", e);
            stopService();
        }
    }

    private void ensureChannel() {
        // The channel only exists from Android O. It is created once, at low importance, silent
        // and without a badge.
        if (notificationManager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (notificationManager.getNotificationChannel("v2_hardware_connection_channel") != null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel("v2_hardware_connection_channel", "录音环状态", NotificationManager.IMPORTANCE_LOW);
        channel.setShowBadge(false);
        channel.setSound(null, null);
        notificationManager.createNotificationChannel(channel);
    }

    private void showForeground(ConnectionNotificationController.NotificationSpec spec) {
        Notification notification = buildNotification(spec.text);
        // With the same type while in the foreground, the service only re-notifies id 10022. A new
        // type calls startForeground again, passing the type from Android Q on.
        if (foreground && foregroundType == spec.type) {
            if (notificationManager != null) {
                notificationManager.notify(10022, notification);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(10022, notification, spec.type);
            foregroundType = spec.type;
            foreground = true;
        } else {
            startForeground(10022, notification);
            foregroundType = spec.type;
            foreground = true;
        }
    }

    private Notification buildNotification(String text) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "v2_hardware_connection_channel")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("录音环状态")
                .setContentIntent(buildContentIntent())
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setSilent(true);
        // Null or empty text leaves the content line out.
        if (text != null && !text.isEmpty()) {
            builder.setContentText(text);
        }
        return builder.build();
    }

    private PendingIntent buildContentIntent() {
        // Created once per service instance, with its own request code.
        if (contentIntent == null) {
            Intent intent = new Intent(this, V2HardwareForegroundEntryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            contentIntent = PendingIntent.getActivity(
                    this,
                    10022,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return contentIntent;
    }

    private void stopService() {
        // The holder callback and the handler queue are cleared first, so a late change cannot
        // repost the notification after it is cancelled.
        ConnectionNotificationController.stateHolder.clearCallback(connectionTask);
        ConnectionNotificationController.stateHolder.release();
        handler.removeCallbacksAndMessages(null);
        pendingUpdate.set(false);
        if (notificationManager != null) {
            notificationManager.cancel(10022);
        }
        stopForeground(true);
        stopSelf(startId);
        foreground = false;
    }
}
