/*
 * Runs a foreground service that holds the CPU awake while audio transcription work queued in
 * three manager singletons is processed. onCreate posts an ongoing, silent notification and then
 * takes a partial wake lock capped at one hour. On Android O and later the notification channel is
 * created first, and a simpler notification is used if the full one fails to build. Each
 * onStartCommand lowers a shared counter and posts the same notification again under the same id.
 * Callers use the static stopIfIdle to stop the service once no manager is busy and every queue is
 * empty; onDestroy then releases the lock and removes the notification.
 */
package com.elsavia.tjapp.manager;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import log.AppLogger;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;

import java.util.concurrent.atomic.AtomicInteger;

public class AudioAutoTransService extends Service {
    private static final String CHANNEL_ID = "audio_auto_trans_channel";
    private static final int NOTIFICATION_ID = 1001;
    /**
     * Process-wide counter shared by every instance. Each onStartCommand lowers it by one through
     * decrementCount, which never lets it go below zero (3 becomes 2, 0 stays 0).
     */
    static final AtomicInteger foregroundStarts = new AtomicInteger(0);

    /**
     * Set in setupNotificationChannel and used again in onDestroy to cancel the notification by
     * NOTIFICATION_ID.
     */
    private NotificationManager notificationManager;

    private PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundNotification();
        acquireWakeLock();
    }

    private void startForegroundNotification() {
        // On Android O and later the channel must exist before a notification can be posted to it,
        // so setup runs first. A failure there is only logged, and posting still goes ahead.
        setupNotificationChannel();

        Notification notification = createNotification();
        startForegroundCompat(notification);
    }

    private void setupNotificationChannel() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            try {
                createNotificationChannel();
            } catch (Exception e) {
                AppLogger.error("AudioAutoTransService", "create foreground notification channel failed: " + e.getMessage());
            }
        }
    }

    private Notification createNotification() {
        try {
            return buildNotification();
        } catch (Exception e) {
            AppLogger.error("AudioAutoTransService", "build foreground notification failed: " + e.getMessage());
            // The fallback leaves out the content intent and uses low priority, so an exception
            // while building the PendingIntent still yields a usable notification.
            return buildFallbackNotification();
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private Notification buildNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        Intent notificationIntent = new Intent(this, NewMainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        // FLAG_UPDATE_CURRENT updates the extras of an existing matching intent instead of
        // creating a second one.
        int pendingIntentFlags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, pendingIntentFlags);
        builder.setContentIntent(pendingIntent);

        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText("正在后台处理音频转写任务...");
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(true);
        return builder.build();
    }

    private Notification buildFallbackNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText("正在后台处理音频转写任务...");
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(true);
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        return builder.build();
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance with sound, lights and vibration all off keeps the ongoing
            // notification silent. Creating a channel whose id already exists leaves the settings
            // the user has chosen for it unchanged.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Audio Auto Trans Notifications", NotificationManager.IMPORTANCE_LOW);
            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.setSound(null, null);
            channel.enableLights(false);
            channel.enableVibration(false);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    @SuppressLint("InlinedApi")
    private void startForegroundCompat(Notification notification) {
        // Android Q and later accept a foreground service type, and data sync is declared here.
        // Older releases only have the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Lowers the counter before posting again, so each start request counts down once even
        // when the service is already running.
        foregroundStarts.updateAndGet(AudioAutoTransService::decrementCount);
        startForegroundNotification();
        // START_NOT_STICKY: if the system kills the process, the service is not recreated until
        // something starts it again.
        return START_NOT_STICKY;
    }

    /**
     * Synchronized on the class, so concurrent callers check and stop one at a time. Example: if
     * only the transfer manager is uploading, isTaskRunning is true and nothing stops. Calling
     * stopService on a service that is not running has no effect.
     */
    public static synchronized void stopIfIdle() {
        boolean isTaskRunning = AudioAutoTransManager.getInstance().isRunning()
                || RssAudioAutoTransManager.getInstance().isProcessing()
                || TransferAudioAutoTransManager.getInstance().isUploading();

        boolean allQueuesEmpty = AudioAutoTransManager.getInstance().isQueueEmpty()
                && RssAudioAutoTransManager.getInstance().isRecordQueueEmpty()
                && TransferAudioAutoTransManager.getInstance().isQueueEmpty();

        if (!isTaskRunning && allQueuesEmpty) {
            Context context = ElsaviaTjApplication.getAppContext();
            Intent serviceIntent = new Intent(context, AudioAutoTransService.class);
            context.stopService(serviceIntent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The wake lock is released first, so it is freed even if removing the notification below
        // throws.
        releaseWakeLock();

        try {
            stopForeground(STOP_FOREGROUND_REMOVE);
        } catch (Exception ignored) {
        }

        try {
            if (notificationManager != null) {
                notificationManager.cancel(NOTIFICATION_ID);
            }
        } catch (Exception ignored) {
        }
    }

    private void acquireWakeLock() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TjApp:AudioAutoTransWakeLock");
            // 60 * 60 * 1000 ms = 3,600,000 ms, one hour. After this time the lock releases itself
            // even if onDestroy never runs.
            wakeLock.acquire(60 * 60 * 1000L);
        }
    }

    private void releaseWakeLock() {
        // The isHeld check is needed because releasing a reference-counted lock that is no longer
        // held throws, for example once the one-hour timeout has already released it.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private static int decrementCount(int i) {
        return Math.max(0, i - 1);
    }
}
