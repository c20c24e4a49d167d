/*
 * Shows an ongoing recording notification with a custom layout while RecordController reports
 * progress. onCreate registers a TaskCallback on the controller, and every callback is posted to
 * the main looper. Progress redraws the elapsed time at most about once a second, completion
 * redraws with the pause text, cancel removes the notification and stops the service, and an error
 * replaces the notification with a text message. The service becomes foreground only when
 * onStartCommand receives ACTION_START_RECORDING_SERVICE, either as the intent action or as the
 * action_type extra. The recording flag then gates every later update, and onDestroy unregisters
 * the callback and drops any pending posts.
 */
package com.elsavia.tjapp.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.common.TaskCallback;
import log.AppLogger;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.utils.DateFormatUtils;
import com.elsavia.tjapp.utils.RecordEntryRouteHelper;
import com.elsavia.tjapp.utils.system.FileUtils4;

import recordui.RecordController;

public class NewNotificationService extends Service {
    /**
     * 0 means not set yet. It is set on the first build and then kept, so the notification
     * timestamp stays at the moment the recording notification was first shown.
     */
    private long startTime = 0;
    /**
     * Starts at -1. In Java -1 / 1000 is 0, so the first progress in its first second does not
     * pass the whole-second test and relies on lastUpdateTime instead.
     */
    private int lastProgress = -1;
    /**
     * Starting at 0 makes currentTime - 0 >= 1000, so the first progress callback always redraws.
     */
    private long lastUpdateTime = 0;
    /**
     * Bound to the main looper, so every callback and every access to the fields below runs on the
     * main thread, the same thread that runs onStartCommand.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TaskCallback recordListener;
    private NotificationManager notificationManager;
    private PendingIntent contentIntent;
    /**
     * Set only after startForeground succeeds. Progress, completion and error updates are dropped
     * while it is false, which also keeps them away from a notificationManager that has not been
     * fetched yet.
     */
    private boolean recording;
    private boolean showProgress = true;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        recordListener = new TaskCallback() {
            @Override
            public void onProgress(final int pos) {
                // Posting moves the update onto the main thread, whatever thread the controller
                // calls back on.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress(pos);
                    }
                });
            }

            @Override
            public void onComplete() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshNotification();
                    }
                });

            }

            @Override
            public void onCancel() {
                // Like the other callbacks, this is moved onto the main looper.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopRecording();
                    }
                });
            }

            @Override
            public void onError(final int s) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showError(s);
                    }
                });
            }
        };
        // The same listener instance is passed to clearCallback in onDestroy, so it must stay in
        // the field.
        RecordController.getInstance(this).setCallback(recordListener);
    }

    @Override
    public void onDestroy() {
        RecordController.getInstance(this).clearCallback(recordListener);
        // A null token removes every queued runnable, so no update posted by the callback runs
        // after the service is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * A duration of -1 shows the pause text. Any other value is treated as milliseconds and
     * formatted by formatMsAsHms. The channel id must match the one startRecording passes to
     * ensureChannel.
     */
    private Notification buildRecordingNotification(int duration) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,
                "com.deepting.android.NotificationId");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setContentIntent(getContentIntent());

        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        builder.setWhen(startTime);
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setDefaults(0);
        builder.setSound((android.net.Uri) null);
        builder.setOnlyAlertOnce(true);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);

        // 1. 相机功能 Intent
        Intent cameraIntent = new Intent(this, NotificationCameraHandlerActivity.class);
        cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        cameraIntent.putExtra("NOTIFICATION", true);
        cameraIntent.putExtra("action_type", "ACTION_CAMERA");
        // Request codes 3, 4 and 5, plus 0 for the content intent, are kept distinct because
        // extras are not part of a PendingIntent's identity. With a shared code,
        // FLAG_UPDATE_CURRENT would merge these intents into one.
        PendingIntent pendingCameraIntent = PendingIntent.getActivity(this, 3, cameraIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // 2. 标签功能 Intent
        Intent mark = createActionIntent("ACTION_MARK", true);
        PendingIntent pendingMarkIntent = PendingIntent.getActivity(this, 4, mark, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // 3. 打开应用 Intent
        Intent openAppIntent = createIntent("");
        // createIntent passes no flag, so the helper receives false; the mark intent above passes
        // true.
        PendingIntent pendingOpenAppIntent = PendingIntent.getActivity(this, 5, openAppIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        String s = duration == -1 ? getString(R.string.normal_record_pause) : DateFormatUtils.formatMsAsHms(duration);
        RemoteViews collapseViews = new RemoteViews(getPackageName(), R.layout.custom_notification_recording);
        collapseViews.setTextViewText(R.id.notification_app_name, getString(R.string.app_name));
        collapseViews.setTextViewText(R.id.notification_time, s);
        // 设置按钮点击事件
        collapseViews.setOnClickPendingIntent(R.id.ll_camera, pendingCameraIntent);
        collapseViews.setOnClickPendingIntent(R.id.ll_mark, pendingMarkIntent);
        collapseViews.setOnClickPendingIntent(R.id.ll_notification, pendingOpenAppIntent);

        builder.setCustomContentView(collapseViews);
        // The same RemoteViews is used for both the collapsed and the expanded layout, so
        // expanding the notification shows the same content.
        builder.setCustomBigContentView(collapseViews);

        // 设置样式
        NotificationCompat.Style style = new NotificationCompat.DecoratedCustomViewStyle();
        style.setBuilder(builder);
        builder.setStyle(style);

        return builder.build();
    }

    private Notification buildErrorNotification(String message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,
                "com.deepting.android.NotificationId");

        builder.setSmallIcon(R.drawable.img_ai_chapter_tips);
        builder.setPriority(5);
        PendingIntent pendingIntent = getContentIntent();
        NotificationCompat.Style style = new NotificationCompat.DecoratedCustomViewStyle();
        builder.setStyle(style);
        builder.setContentIntent(pendingIntent);

        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(message);

        builder.setWhen(System.currentTimeMillis());
        builder.setOngoing(true);

        builder.setDefaults(0);
        builder.setSound((android.net.Uri) null);
        builder.setOnlyAlertOnce(true);
        return builder.build();
    }


    private PendingIntent getContentIntent() {
        // Built lazily once and then reused by both the recording and the error notification, with
        // request code 0.
        if (contentIntent == null) {
            Intent localIntent = new Intent(getApplicationContext(), NewMainActivity.class);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            localIntent.putExtra("NOTIFICATION", true);
            this.contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, localIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return contentIntent;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.debug("NotificationService", "onStartCommand :" + intent);
        if (intent == null) {
            // A null intent is passed straight to the base class, which skips the action routing.
            // Every path returns the base class result.
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getAction();
        // When there is no action, the action_type extra is used instead, so intents that carry
        // only the extra are routed the same way.
        if (action == null || action.isEmpty()) {
            action = intent.getStringExtra("action_type");
        }

        AppLogger.debug("NotificationService", "onStartCommand收到Action: " + action);

        if (action != null && !action.isEmpty()) {
            switch (action) {
                case "ACTION_START_RECORDING_SERVICE":
                    // The recording guard keeps a repeated start request from calling
                    // startForeground again.
                    if (!recording) {
                        startRecording();
                    }
                    break;
                case "CANCEL_NOTIF":
                    // Removes the notification but leaves recording unchanged, unlike
                    // stopRecording.
                    stopForeground(true);
                    if (notificationManager != null) {
                        notificationManager.cancel(10001);
                    }
                    break;
            }
        } else {
            AppLogger.warn("NotificationService", "onStartCommand收到空的Action");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startRecording() {
        try {
            // This is the only place notificationManager is assigned, and it must happen before
            // ensureChannel, which uses it.
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ensureChannel("com.deepting.android.NotificationId", "Default");
            }

            RecordController controller = RecordController.getInstance(this);
            if (controller != null) {
                controller.isRecording();
            }
            if (controller != null) {
                controller.isPaused();
            }
            // recording becomes true only if startForeground returns normally. If it throws, the
            // flag stays false and a later start request tries again.
            startForeground(10001, buildRecordingNotification(0));
            recording = true;
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.exception("NotificationService", "启动前台服务失败", e);
        }
    }

    private void stopRecording() {
        // Leaves the foreground state and asks the service to stop. The explicit cancel also
        // removes id 10001, and clearing the flag makes any late callbacks return early.
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
        if (notificationManager != null) {
            notificationManager.cancel(10001);
        }
        recording = false;
    }


    private Intent createActionIntent(String action, boolean... errorbool) {
        // The varargs flag defaults to false when it is absent; only an explicit true is passed
        // on.
        return RecordEntryRouteHelper.createRecordIntent(this, action, errorbool.length > 0 && errorbool[0]);
    }

    private Intent createIntent(String action) {
        return createActionIntent(action);
    }

    /**
     * Requires Android O and a notificationManager that has already been fetched, both of which
     * startRecording ensures. There are three cases: no channel yet, create it; a channel below
     * default importance, delete it and create it again, because an app cannot raise an existing
     * channel's importance; otherwise only log.
     */
    private void ensureChannel(String channelId, String name) {
        // 获取现有的通知渠道
        NotificationChannel existingChannel = notificationManager.getNotificationChannel(channelId);
        
        // 如果通知渠道不存在或者现有渠道的重要性不足，则创建或重新创建渠道
        if (existingChannel == null) {
            // 创建新的通知渠道
            int importance = NotificationManager.IMPORTANCE_DEFAULT; // 平衡重要性和提醒功能
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC); // 允许锁屏显示
            channel.setSound(null, null); // 录音时不需要声音
            channel.enableLights(false); // 录音时不需要闪光灯
            channel.enableVibration(false); // 录音时不需要振动
            channel.setBypassDnd(false); // 不绕过勿扰模式
            // 禁用通知角标显示
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
            AppLogger.debug("NotificationService", "通知渠道已创建，锁屏可见性: " + "PUBLIC" + ", IMPORTANCE: HIGH");
        } else if (existingChannel.getImportance() < NotificationManager.IMPORTANCE_DEFAULT) {
            // 如果现有渠道的重要性不足，则删除后重新创建
            AppLogger.debug("NotificationService", "通知渠道已存在，但优先级较低，建议删除后重新创建");
            try {
                notificationManager.deleteNotificationChannel(channelId);
                // 重新创建通知渠道
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(channelId, name, importance);
                channel.setLightColor(Color.GREEN);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channel.setSound(null, null);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setBypassDnd(false);
                // 禁用通知角标显示
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
                AppLogger.debug("NotificationService", "通知渠道已重新创建，锁屏可见性: " + "PUBLIC" + ", IMPORTANCE: HIGH");
            } catch (Exception e) {
                AppLogger.exception("NotificationService", "重新创建通知渠道失败", e);
            }
        } else {
            AppLogger.debug("NotificationService", "通知渠道已存在，优先级: " + existingChannel.getImportance());
        }
    }


    /**
     * Three specific codes each select a dedicated message, and any other code keeps the generic
     * error text. The error is shown only while recording and replaces notification 10001.
     */
    private void showError(int s) {
        String msg = getString(R.string.normal_record_error_tips);
        if (s == 824010) {
            msg = getString(R.string.notify_content_interrupt);
        } else if (s == 824003) {
            if (!FileUtils4.isExternalStorageMounted()) {
                msg = getString(R.string.normal_record_error_sd_umount_tips);
            } else {
                msg = getString(R.string.normal_record_error_sd_umount_tips);
            }
        } else if (s == 824008) {
            msg = getString(R.string.normal_record_error_calling_tips);
        }
        if (recording) {
            notificationManager.notify(10001, buildErrorNotification(msg));
        }
    }
    
    /**
     * 刷新通知内容，重新构建完整的通知
     */
    private void refreshNotification() {
        // Resetting both tracking values makes the next progress callback pass the throttle and
        // redraw at once.
        if (recording) {
            // 重置进度信息，强制更新通知
            lastProgress = -1;
            lastUpdateTime = 0;
            // 重新构建并发送通知
            Notification notification = buildRecordingNotification(-1);
            notificationManager.notify(10001, notification);
        }
    }

    private void updateProgress(int pos) {
        if (!recording) {
            return;
        }
        
        long currentTime = System.currentTimeMillis();
        
        // 只有当进度跨过整秒或者距上次更新已满1秒时才更新
        if (pos / 1000 != lastProgress / 1000 || currentTime - lastUpdateTime >= 1000) {
            lastProgress = pos;
            lastUpdateTime = currentTime;
            Notification notification = buildRecordingNotification(pos);
            notificationManager.notify(10001, notification);
        }
    }

}
