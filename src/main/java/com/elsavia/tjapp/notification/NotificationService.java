/*
 * Runs a foreground service that shows the notification supplied by RecordNotifier and starts or
 * stops recording on request. onCreate and every onStartCommand go foreground under one id that is
 * fixed for the process. On Android O and later that happens only when RecordNotifier returns a
 * notification; older releases use an empty Notification. An ACTION_START_NORMAL_RECORD intent
 * starts recording when idle and stops it otherwise, while other intents refresh the notifier
 * unless they carry a flag extra. shutdown and onDestroy cancel the notification and leave the
 * foreground state.
 */
package com.elsavia.tjapp.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import app.common.LegacyNotificationCompat;
import log.AppLogger;

import recordui.RecordController;
import recordui.RecordNotifier;

public class NotificationService extends Service {

    /**
     * Computed once from elapsedRealtime when the class loads; the int cast keeps the low 32 bits.
     * The id then stays the same for the whole process but usually differs between processes.
     */
    public static final int notificationId = (int) SystemClock.elapsedRealtime();
    private RecordNotifier recordStateManager;
    private LegacyNotificationCompat recordHelper;
    private static boolean stopping;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.error("Record_NotificationService", "onCreate ");
        try {
            recordStateManager = RecordNotifier.getInstance(this);
            recordHelper = new LegacyNotificationCompat(this);
            startForegroundNotification();
            stopping = false;
        } catch (Exception e) {

        }
    }


    /**
     * 启动并显示通知
     */
    private void startForegroundNotification() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification notification = RecordNotifier.getInstance(this).getNotification();
                if (notification != null) {
                    startForeground(notificationId, notification);
                }
            } else {
                Notification notification = new Notification();
                startForeground(notificationId, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 关闭通知栏消息及前台服务
     */
    private void stopForegroundNotification() {
        AppLogger.error("关闭前台服务", "=---");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
        stopForeground(true);
    }

    public void shutdown() {
        stopping = true;
        stopForegroundNotification();
    }

    @Override
    public void onDestroy() {
        shutdown();
        AppLogger.error("Record_NotificationService", "onDestroy ");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.debug("Record_NotificationService", "onStartCommand :" + intent);
        // A null intent arrives when the system restarts a START_STICKY service after killing it.
        // The service then stays running without changing recording or the notification.
        if (intent == null) return START_STICKY;
        String action = intent.getAction();
        // Only the presence of the flag extra is checked; its value is ignored.
        boolean errorbool = intent.hasExtra("flag");
        startForegroundNotification();
        if ("com.elsavia.tjapp.ACTION_START_NORMAL_RECORD".equals(action)) {
            RecordController controller = RecordController.getInstance(this);
            boolean isRecord = controller.isRecording();
            // Recording starts only when the controller is neither recording nor paused. A paused
            // or active recording is stopped.
            if (!isRecord && !controller.isPaused()) {
                controller.startRecord("notification");
            } else {
                controller.stopRecord("home");
            }
            AppLogger.debug("Record_NotificationService","onStartCommand isRecord:"+isRecord);
        } else {
            if (!errorbool) {
                recordStateManager.refreshNotification();
            }
        }
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        AppLogger.error("onTaskRemoved", "-===");
        super.onTaskRemoved(rootIntent);
    }
}
