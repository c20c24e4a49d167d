/*
 * Keeps a download visible as a foreground service. onStartCommand promotes the service with a 0%
 * notification. A ProgressListener registered with AudioDownloadManager in onCreate then rewrites
 * that notification as progress arrives. Progress updates are posted to a main-thread Handler and
 * are skipped once the volatile stopped flag is set, which happens both when the listener's
 * onStart fires and in onDestroy. startForeground, notify and cancel all use notification id 1, so
 * each update replaces the foreground notification in place.
 */
package com.elsavia.tjapp.bl.rss;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;

import rss.AudioDownloadManager;
import rss.ProgressListener;

public class ForegroundDownloadService extends Service {

    private NotificationManager notificationManager;

    private ProgressListener downloadListener;

    private PendingIntent contentIntent;

    // 主线程Handler
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The listener callbacks and onDestroy write this flag, and the posted runnables read it;
     * volatile makes the write visible to the main-thread check without locking.
     */
    private volatile boolean stopped;


    @Override
    public IBinder onBind(Intent intent) {
        // This is a started-only service, so binding is not supported and null is returned.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel();
        downloadListener = new ProgressListener() {

            @Override
            public void onStart() {
                // Setting the flag first makes any progress runnables still queued on the handler
                // return, so they cannot re-post the notification after it is cancelled.
                stopped = true;
                cancelNotification();
                // 移除通知并退出前台
                stopForeground(true);
                stopSelf();
            }

            @Override
            public void onProgress(int progress) {
                // 在主线程更新进度通知
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (stopped) {
                            return;
                        }
                        showProgressNotification(progress);
                    }
                });
            }
        };
        // The registration lasts until onDestroy clears it, so the manager holds this listener
        // only for the service's lifetime.
        AudioDownloadManager.getInstance(this).setProgressListener(downloadListener);
    }

    @Override
    public void onDestroy() {
        stopped = true;
        // The listener is unregistered before the handler queue is emptied, so no new progress
        // posts can arrive after the queue is cleared.
        AudioDownloadManager.getInstance(this).setProgressListener(null);
        handler.removeCallbacksAndMessages(null);
        cancelNotification();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
      // Only this action promotes the service; a null intent or any other action leaves it a plain
      // started service with no notification.
      if (null!=intent && "ACTION_START_DOWNLOAD".equals(intent.getAction())){
          Notification notification = buildProgressNotification(0);
          startForeground(1, notification);
      }
        // If the system kills the process, the service is not recreated until another start
        // request arrives.
        return Service.START_NOT_STICKY;
    }


    private PendingIntent getContentIntent() {
        // The intent is built once and reused for every progress rebuild.
        if (null == contentIntent) {
            Intent notificationIntent = new Intent(getApplicationContext(), NewMainActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // Android 12 and later require FLAG_IMMUTABLE for this PendingIntent;
            // FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent instead of creating
            // a new one.
            contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        return contentIntent;
    }

    /**
     * 创建下载进度通知
     */
    private Notification buildProgressNotification(int progress) {
        // 使用下载通知渠道
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"download_channel");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setPriority(5);
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        builder.setContentIntent(getContentIntent());
        String applicationName = getString(R.string.app_name);
        builder.setContentTitle(applicationName);
        // For example, progress 42 gives the text 文件下载中42%.
        String uploadprogress = "文件下载中" + progress + "%";
        builder.setContentText(uploadprogress);
        builder.setWhen(System.currentTimeMillis());
        // With setOnlyAlertOnce, repeated notify calls on id 1 after the first alert update the
        // notification silently.
        builder.setOnlyAlertOnce(true);
        builder.setDefaults(0);
        builder.setSound(null);
        builder.setOngoing(true);
        return builder.build();
    }

    // 创建下载通知渠道
    private void createNotificationChannel() {
        // Notification channels exist only from Android 8.0; on older versions the builder's
        // channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "download_channel",
                    "Download Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.setSound(null, null);
            channel.enableLights(false);
            channel.enableVibration(false);
            // This later call overrides the enableLights(false) above, so lights stay enabled on
            // the channel.
            channel.enableLights(true);
            channel.setBypassDnd(true);
            channel.setShowBadge(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 取消下载通知
     */
    private void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(1);
        }
    }

    /**
     * 显示下载进度通知
     */
    private void showProgressNotification(int progress) {
        Notification notification = buildProgressNotification(progress);
        // Reusing id 1 replaces the foreground notification rather than adding a second one.
        notificationManager.notify(1, notification);
    }

}
