/*
 * Keeps a recording notification in the foreground while audio is recorded, and refreshes its
 * elapsed-time text, its paused state and its action buttons. onStartCommand resets per-session
 * state and promotes the service with a foreground type chosen from the recording mode. It then
 * follows progress in one of two ways. In v2 mode a callback on
 * RecordForegroundController.sessionSlot posts checkProjectionState to the main handler; otherwise
 * a RecordingListener registered on RecordController posts progress, completion and cancel events
 * there. Every start and teardown goes through releaseSession, which bumps sessionId so events
 * from an earlier session are ignored, and outside v2 mode onBind turns a screen-capture grant
 * into a MediaProjection that callers read through LocalBinder.
 */
package com.elsavia.tjapp.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.common.TaskCallback;
import log.AppLogger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.RecordEntryRouteHelper;
import recordui.RecordController;

/**
 * 录音时的前台服务，负责显示和更新录音通知
 */
public class RecordForegroundService extends Service {

    /**
     * Wall-clock time of the first recording notification built, used as the notification's when
     * value. It is set only while it is still 0, and nothing resets it between sessions.
     */
    private long startTime = 0L;
    /**
     * Last elapsed value, in milliseconds, pushed to the notification, or -1 before the first
     * update of a session. updateRecordingTime compares it by whole seconds.
     */
    private int lastDisplayedSeconds = -1;
    /**
     * Wall-clock time of the last notify in updateRecordingTime; 0 lets the next update pass the
     * one-second throttle at once.
     */
    private long lastUpdateMillis = 0L;
    /**
     * Mode flags from the latest command with ACTION_START_RECORDING_SERVICE. They pick the
     * foreground service type, and a later command with another action leaves them unchanged.
     */
    private boolean systemRecording = false;
    private boolean hardwareRecording = false;
    private NotificationManager mNotificationManager;
    //录屏所需的凭证
    private MediaProjection mediaProjection;

    /**
     * Main-thread handler that runs every notification update, listener event and v2 check in
     * order; releaseSession clears all messages on it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final IBinder binder = new LocalBinder();
    int serviceState = 0;
    private TaskCallback recordingListener;

    /**
     * Set from the v2_foreground_mode extra on each start that passes the session check. It
     * selects the session-slot path instead of RecordingListener, and it makes every built intent
     * carry the session through attachSession.
     */
    private boolean v2Mode;
    /**
     * Generation counter incremented by releaseSession. A RecordingListener keeps the value it was
     * created with and ignores events once the two differ.
     */
    private long sessionId;
    /**
     * Latest start id, passed to stopSelf so a stop only takes effect if no newer start command
     * has arrived.
     */
    private int startId;
    /**
     * True only between a successful startForeground and the next stop; time and pause updates are
     * skipped while it is false.
     */
    private boolean foreground;
    /**
     * True while the paused text is shown, so repeated pause events notify once; the next time
     * update clears it.
     */
    private boolean paused;
    private boolean listenerRegistered;
    /**
     * Set first in onDestroy, so runnables already queued on the handler return without touching
     * the notification.
     */
    private boolean destroyed;
    /**
     * Cached tap intent for the notification body. It is cleared on every start so that the new
     * session's extras get attached.
     */
    private PendingIntent contentIntent;

    /**
     * Handler tasks are kept as fields so the same instances can be posted, removed, and
     * registered on and cleared from the session slot.
     */
    private final Runnable projectionCheckTask = this::checkProjectionState;
    private final Runnable scheduleCheckTask = this::scheduleProjectionCheck;

    /**
     * 内部类保持对服务的引用
     */
    public class LocalBinder extends Binder {
        public RecordForegroundService getService() {
            return RecordForegroundService.this;
        }
    }

    /**
     * 绑定时根据传入的授权结果获取 MediaProjection
     */
    @Override
    public IBinder onBind(Intent intent) {
        // The resultCode and resultData extras carry the screen-capture consent. A projection is
        // only created outside v2 mode, and the default code -1 is passed on when that extra is
        // missing.
        if (intent != null) {
            int resultCode = intent.getIntExtra("resultCode", -1);
            final Intent resultData = intent.getParcelableExtra("resultData");
            if (resultData != null && !v2Mode) {
                MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
                mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, resultData);
            }
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.debug("SystemRecordForegroundService", "-----onCreate-----" + this);
    }

    @Override
    public void onDestroy() {
        // Both flags are set before releaseSession, so anything still queued on the handler sees
        // the service as gone.
        destroyed = true;
        foreground = false;
        releaseSession();
        super.onDestroy();
        AppLogger.debug("SystemRecordForegroundService", "-----onDestroy----------" + this);
        // The projection is stopped only here, so it outlives individual sessions and lasts until
        // the service is destroyed.
        if (mediaProjection != null) {
            mediaProjection.stop();
            AppLogger.debug("SystemRecordForegroundService", "-----onDestroy---------mediaProjection.stop()-" + this);
            mediaProjection = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.startId = startId;
        AppLogger.debug("SystemRecordForegroundService", "onStartCommand :" + intent + "-----" + this);
        boolean accepted = false;
        // A v2 start must match the controller's current session. A request that does not match
        // ends here and leaves any running session's callbacks untouched.
        boolean nextV2Mode = intent != null && intent.getBooleanExtra("v2_foreground_mode", false);
        if (nextV2Mode && !RecordForegroundController.matchesSession(intent)) {
            // When the service is not yet in the foreground, it is briefly promoted and then
            // demoted before stopping, so a start made through startForegroundService still gets
            // its startForeground call. The result is ignored because the service stops either
            // way.
            if (!foreground) {
                startForegroundWithType(0, false, true);
                stopForeground(STOP_FOREGROUND_REMOVE);
                foreground = false;
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        // Callbacks and pending messages of the previous session are torn down before per-session
        // state is reset, so no old event can update the new notification.
        releaseSession();
        v2Mode = nextV2Mode;
        contentIntent = null;
        paused = false;
        lastDisplayedSeconds = -1;
        lastUpdateMillis = 0L;
        // Local elapsed time from the time extra, shadowing the field of the same name. It is 0
        // when the extra is absent and is used for the first time text.
        int startTime = 0;
        if (intent != null) {
            String action = intent.getAction();
            startTime = intent.getIntExtra("time", 0);
            // Only this action is accepted. Any other action still goes through foreground
            // promotion below and is then stopped.
            if ("ACTION_START_RECORDING_SERVICE".equals(action)) {
                // 获取录音模式信息
                boolean isSystemRecording = intent.getBooleanExtra("isSystemRecording", false);
                boolean isHardwareRecording = intent.getBooleanExtra("isHardwareRecording", false);

                // 纠正硬件录音标志 - 如果全局硬件录音标志为true，则强制为硬件录音模式
                if (!isHardwareRecording && (AppConfig.useA1Recording || AppConfig.useV2HardwareRecording)) {
                    // Either global hardware flag in AppConfig turns hardware mode on, which
                    // yields the connected-device service type unless system recording is also
                    // set.
                    AppLogger.debug("SystemRecordForegroundService", "Corrected isHardwareRecording from global hardware state");
                    isHardwareRecording = true;
                }

                systemRecording = isSystemRecording;
                hardwareRecording = isHardwareRecording;

                AppLogger.debug("SystemRecordForegroundService", "Recording mode - isSystemRecording: " + isSystemRecording +
                    ", isHardwareRecording: " + isHardwareRecording +
                    ", ConstantConfig.useA1Recording: " + AppConfig.useA1Recording +
                    ", ConstantConfig.useV2HardwareRecording: " + AppConfig.useV2HardwareRecording);

                accepted = true;
            }
        }
        // If the system refuses promotion, a v2 session is finished in the controller and the
        // service stops without registering any callback.
        if (!startForegroundWithType(startTime, systemRecording, hardwareRecording)) {
            if (v2Mode) {
                RecordForegroundController.finishSession();
            }
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        if (accepted) {
            if (v2Mode) {
                // Handing scheduleCheckTask to the session slot is what drives
                // checkProjectionState in v2 mode; releaseSession clears it again.
                RecordForegroundController.sessionSlot.setCallback(scheduleCheckTask);
            } else {
                registerRecordingListener();
            }
        } else {
            AppLogger.warn("SystemRecordForegroundService", "Unknown start action, stop after foreground promotion");
            // stopSelf(startId) is ignored if a newer start command arrives before it takes
            // effect.
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppLogger.debug("SystemRecordForegroundService", "-----onUnbind----------" + this);
        return super.onUnbind(intent);
    }

    /**
     * 返回录屏凭证
     */
    public MediaProjection getMediaProjection() {
        return mediaProjection;
    }

    /**
     * 创建通知
     */
    private Notification buildNotification(int startTime) {
        // Any exception while building the custom layout falls back to a plain text notification,
        // so startForeground and notify still receive a notification.
        try {
            return buildRecordingNotification(startTime);
        } catch (Exception e) {
            AppLogger.error("SystemRecordForegroundService", "build foreground notification failed: " + e.getMessage());
            return buildFallbackNotification();
        }
    }

    private Notification buildFallbackNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "record_foreground_notifications_channel");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(getString(R.string.notify_content_recording_40));
        builder.setContentIntent(buildContentIntent());
        // This reads the long startTime field, not an elapsed value; 0 means no recording
        // notification was built yet, so the current time is used.
        builder.setWhen(startTime == 0 ? System.currentTimeMillis() : startTime);
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setDefaults(NotificationCompat.PRIORITY_DEFAULT);
        builder.setSound((android.net.Uri) null);
        builder.setOnlyAlertOnce(true);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        return builder.build();
    }

    /**
     * The startTime parameter here is the elapsed time in milliseconds to display, or -1 for the
     * paused text; the field this.startTime is separate and only feeds setWhen.
     */
    private Notification buildRecordingNotification(int startTime) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "record_foreground_notifications_channel");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

        //设置 PendingIntent 点击通知后启动的 Activity
        builder.setContentIntent(buildContentIntent());

        // 首次构建时记录通知的起始时间
        if (this.startTime == 0L) {
            this.startTime = System.currentTimeMillis();
        }
        builder.setWhen(this.startTime);

        builder.setAutoCancel(false);
        builder.setOngoing(true);

        builder.setDefaults(NotificationCompat.PRIORITY_DEFAULT);
        builder.setSound((android.net.Uri) null);
        builder.setOnlyAlertOnce(true);
        //设置后设备锁定屏显示通知
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);

        //camera
        android.content.Intent cameraIntent = new android.content.Intent(this, NotificationCameraHandlerActivity.class);
        cameraIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_NO_ANIMATION);
        cameraIntent.putExtra("NOTIFICATION", true);
        cameraIntent.putExtra("action_type", "ACTION_CAMERA");
        if (v2Mode) {
            RecordForegroundController.attachSession(cameraIntent);
        }
        // Each PendingIntent gets its own request code (0 for the body, 3 camera, 4 mark, 5
        // other), so FLAG_UPDATE_CURRENT on one does not replace the extras of another.
        PendingIntent cameraPendingIntent = PendingIntent.getActivity(this, 3,cameraIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        //mark
        android.content.Intent tagnoteIntent = buildIntent("ACTION_MARK",true);
        PendingIntent tagPendingIntent = PendingIntent.getActivity(this, 4,tagnoteIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        //other
        android.content.Intent otherIntent = buildActionIntent("");
        PendingIntent otherPendingIntent = PendingIntent.getActivity(this, 5,otherIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        //time
        String time = startTime == -1
                ? getString(R.string.normal_record_pause)
                : DateTimeUtils.formatMsAsHms(startTime);

        // The time text is the elapsed milliseconds formatted by DateTimeUtils.formatMsAsHms, or
        // the normal_record_pause string when showPausedNotification passed -1.
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.custom_notification_recording);
        remoteViews.setTextViewText(R.id.notification_app_name,getString(R.string.app_name));
        remoteViews.setTextViewText(R.id.notification_time,time);

        remoteViews.setOnClickPendingIntent(R.id.ll_camera, cameraPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.ll_mark, tagPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.ll_notification, otherPendingIntent);

        // 小屏
        builder.setCustomContentView(remoteViews);
        // 大屏
        builder.setCustomBigContentView(remoteViews);

        // One RemoteViews serves both the collapsed and the expanded view, and
        // DecoratedCustomViewStyle wraps it in the system header.
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        return builder.build();
    }

    private PendingIntent buildContentIntent() {
        // Built once per session and reused on every rebuild. In v2 mode it routes through
        // RecordEntryRouteHelper with the session attached; otherwise it opens NewMainActivity.
        if (contentIntent == null) {
            Intent contentIntent1;
            if (v2Mode) {
                contentIntent1 = RecordEntryRouteHelper.createRecordIntent(this, "", false);
            } else {
                contentIntent1 = new Intent(getApplicationContext(), NewMainActivity.class);
            }
            if (v2Mode) {
                RecordForegroundController.attachSession(contentIntent1);
            }
            // SINGLE_TOP and REORDER_TO_FRONT bring an existing activity forward instead of
            // stacking a new copy.
            contentIntent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            contentIntent1.putExtra("NOTIFICATION", true);
            contentIntent = PendingIntent.getActivity(getApplicationContext(),
                    0, contentIntent1, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return contentIntent;
    }

    private Intent buildActionIntent(String strType) {
        return buildIntent(strType, false);
    }

    /**
     * In v2 mode every action intent gets the session attached, so the session travels with the
     * tap.
     */
    private Intent buildIntent(String strType, boolean isNoteAction) {
        Intent intent = RecordEntryRouteHelper.createRecordIntent(this, strType, isNoteAction);
        if (v2Mode) {
            RecordForegroundController.attachSession(intent);
        }
        return intent;
    }

    /**
     * 创建通知渠道
     */
    private void createNotificationChannel(String channelId, String channelName) {
        // 检查通道是否已存在
        NotificationChannel existingChannel = mNotificationManager.getNotificationChannel(channelId);
        // A missing channel is created at default importance: silent, with no lights, vibration or
        // badge, and public on the lock screen.
        if (existingChannel == null) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            // 确保通知可以显示在锁屏上
            channel.setSound(null, null); // 无声音
            channel.enableLights(false); // 禁用指示灯
            channel.enableVibration(false); // 禁用震动
            channel.setBypassDnd(false); // 不绕过勿扰模式
            channel.setShowBadge(false); // 不显示角标

            mNotificationManager.createNotificationChannel(channel);
            AppLogger.debug("SystemRecordForegroundService", "通知渠道已创建，锁屏可见性: PUBLIC, IMPORTANCE: HIGH");
        } else {
            // 检查现有渠道的重要性
            int importance = existingChannel.getImportance();
            // An existing channel below default importance is deleted and recreated with the same
            // settings; failures are logged and not rethrown.
            if (importance < NotificationManager.IMPORTANCE_DEFAULT) {
                AppLogger.debug("SystemRecordForegroundService", "通知渠道已存在，但优先级较低，建议删除后重新创建");
                // 删除现有渠道并重新创建
                try {
                    mNotificationManager.deleteNotificationChannel(channelId);
                    NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setLightColor(Color.GREEN);
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    channel.setSound(null, null);
                    channel.enableLights(false);
                    channel.enableVibration(false);
                    channel.setBypassDnd(false);
                    channel.setShowBadge(false);
                    mNotificationManager.createNotificationChannel(channel);
                    AppLogger.debug("SystemRecordForegroundService", "通知渠道已重新创建，锁屏可见性: PUBLIC, IMPORTANCE: HIGH");
                } catch (Exception e) {
                    AppLogger.error("SystemRecordForegroundService", "重新创建通知渠道失败", e);
                }
            } else {
                AppLogger.debug("SystemRecordForegroundService", "通知渠道已存在，优先级: " + importance);
            }
        }
    }

    private void releaseSession() {
        // Bumping sessionId invalidates every RecordingListener and runnable from the previous
        // session, even ones still queued.
        sessionId++;
        RecordForegroundController.sessionSlot.clearCallback(scheduleCheckTask);
        if (listenerRegistered) {
            RecordController.getInstance(this).clearCallback(recordingListener);
            listenerRegistered = false;
        }
        // This removes all pending tasks, including a queued projectionCheckTask and listener
        // runnables.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void ensureNotificationChannel() {
        // The manager is fetched on every promotion. A channel is only needed from Android O, and
        // a failure there is only logged so promotion can still go on.
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mNotificationManager != null) {
            try {
                String id = "record_foreground_notifications_channel";
                String name = "Record Foreground Notifications";
                createNotificationChannel(id, name);
            } catch (Exception e) {
                AppLogger.error("SystemRecordForegroundService", "create foreground notification channel failed: " + e.getMessage());
            }
        }
    }

    private void registerRecordingListener() {
        // A second registration is skipped. Once releaseSession clears the flag, a new listener
        // bound to the current sessionId is created.
        if (listenerRegistered) {
            return;
        }
        final long currentSessionId = sessionId;
        recordingListener = new RecordingListener(this, currentSessionId);
        RecordController.getInstance(this).setCallback(recordingListener);
        listenerRegistered = true;
    }

    private void scheduleProjectionCheck() {
        // Removing before posting merges a burst of slot changes into one pending check.
        mHandler.removeCallbacks(projectionCheckTask);
        mHandler.post(projectionCheckTask);
    }

    private void checkProjectionState() {
        // Returns after destruction or outside v2 mode.
        if (destroyed || !v2Mode) {
            return;
        }
        // A null token means the session ended, so the service stops, and a paused token shows the
        // paused text. Otherwise elapsedSeconds is turned into milliseconds, for example 65
        // becomes 65000.
        RecordForegroundController.SessionToken sessionToken = RecordForegroundController.sessionSlot.getValue();
        if (sessionToken == null) {
            stopForegroundAndSelf();
        } else if (sessionToken.paused) {
            showPausedNotification();
        } else {
            updateRecordingTime(sessionToken.elapsedSeconds * 1000);
        }
    }

    @SuppressLint("InlinedApi")
    private boolean startForegroundWithType(int startTime, boolean systemRecording, boolean hardwareRecording) {
        ensureNotificationChannel();
        Notification notification = buildNotification(startTime);
        try {
            // From Android Q a service type is passed: system recording takes precedence over
            // hardware, and hardware over the microphone default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                int serviceType;

                // 根据录音模式设置服务类型
                if (systemRecording) {
                    // 系统录音需要使用MediaProjection服务类型
                    serviceType = ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION;
                    AppLogger.debug("SystemRecordForegroundService", "Using FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION");
                } else if (hardwareRecording) {
                    // 硬件录音申报为CONNECTED_DEVICE
                    serviceType = ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE;
                    AppLogger.debug("SystemRecordForegroundService", "Using FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE for hardware recording");
                } else {
                    // 本地录音使用MICROPHONE服务类型
                    serviceType = ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE;
                    AppLogger.debug("SystemRecordForegroundService", "Using FOREGROUND_SERVICE_TYPE_MICROPHONE");
                }
                startForeground(10002, notification, serviceType);
            } else {
                // Android 10以下版本使用传统方式启动前台服务
                startForeground(10002, notification);
            }
        } catch (RuntimeException e) {
            // A RuntimeException from startForeground means the promotion was refused; foreground
            // stays false and the caller decides whether to stop.
            AppLogger.error("SystemRecordForegroundService", "startForeground rejected by system: " + e.getMessage());
            foreground = false;
            return false;
        }
        foreground = true;
        AppLogger.debug("SystemRecordForegroundService", "Foreground service started successfully");
        return true;
    }

    private void stopForegroundAndSelf() {
        // Callbacks are released before demoting, so no late event re-posts the notification, and
        // the extra cancel removes notification 10002 if it is still shown.
        releaseSession();
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf(startId);
        if (mNotificationManager != null) {
            mNotificationManager.cancel(10002);
        }
        foreground = false;
    }

    private void showPausedNotification() {
        // Only the first pause event while in the foreground rebuilds the notification; -1 selects
        // the paused text.
        if (foreground && mNotificationManager != null && !paused) {
            paused = true;
            mNotificationManager.notify(10002, buildNotification(-1));
        }
    }

    private void updateRecordingTime(int recordedTime) {
        if (!foreground || mNotificationManager == null) {
            return;
        }
        // Leaving pause resets lastUpdateMillis, so the first time after a resume is shown at
        // once.
        if (paused) {
            paused = false;
            lastUpdateMillis = 0L;
        }
        long now = System.currentTimeMillis();
        // An update is skipped only when it falls in the same whole second as the last shown value
        // and less than 1000 ms have passed. For example, with 5200 shown, 5800 arriving 600 ms
        // later is skipped but 6100 is shown. At a session start lastDisplayedSeconds is -1, which
        // divides to 0, but lastUpdateMillis is 0, so the first value still passes.
        if ((recordedTime / 1000) == (lastDisplayedSeconds / 1000)
                && now - lastUpdateMillis < 1000
        ) {
            return;
        }
        lastDisplayedSeconds = recordedTime;
        lastUpdateMillis = now;
        mNotificationManager.notify(10002, buildNotification(recordedTime));
    }

    /**
     * Holds the service and the sessionId it was created for. Each event is posted to the main
     * handler and acts only if the service is not destroyed, not in v2 mode, and still on that
     * session.
     */
    private static final class RecordingListener implements TaskCallback {
        private final RecordForegroundService service;
        private final long sessionId;

        private RecordingListener(RecordForegroundService service, long sessionId) {
            this.service = service;
            this.sessionId = sessionId;
        }

        private void stopIfCurrentSession(long currentSessionId) {
            if (!service.destroyed && !service.v2Mode && currentSessionId == service.sessionId) {
                service.stopForegroundAndSelf();
            }
        }

        /**
         * ms is the elapsed recording time in milliseconds, which updateRecordingTime shows
         * subject to its throttle.
         */
        @Override
        public void onProgress(int ms) {
            service.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!service.destroyed && !service.v2Mode && sessionId == service.sessionId) {
                        service.updateRecordingTime(ms);
                    }
                }
            });
        }

        /**
         * Completion only shows the paused notification; within this listener, only onCancel stops
         * the service.
         */
        @Override
        public void onComplete() {
            service.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!service.destroyed && !service.v2Mode && sessionId == service.sessionId) {
                        service.showPausedNotification();
                    }
                }
            });
        }

        @Override
        public void onCancel() {
            AppLogger.debug("SystemRecordForegroundService", "-----onRecordingStopped-----" + service);
            service.mHandler.post(() -> stopIfCurrentSession(sessionId));
        }

        /**
         * Errors leave the notification unchanged.
         */
        @Override
        public void onError(int errorCode) {
        }
    }

}
