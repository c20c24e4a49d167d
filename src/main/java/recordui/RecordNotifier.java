/*
 * Posts and updates one recording notification and starts or stops NotificationService. The
 * singleton builds a single Notification and two PendingIntents once in its constructor.
 * showRecordNotification rewrites that same object's views and posts it under NOTIFICATION_ID.
 * refreshNotification reads the recording and pause state from RecordController. updateTimeNotify
 * cancels the notification when the notify-on-start setting is off, or else posts the idle view
 * when not recording. The static enabled flag turns every posting and service action into a no-op.
 */
package recordui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import app.common.NotificationBuilderFactory;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.notification.NotificationService;
import com.elsavia.tjapp.utils.UserSessionHelper;
import log.AppLogger;

import java.lang.reflect.Field;

/**
 * 录音通知管理器，使用单例模式实现
 * 负责管理录音相关的通知显示和服务启动
 * 支持在录音过程中显示通知，并提供快速访问录音功能的入口
 */
public class RecordNotifier {
    /**
     * Created by the first getInstance call, whose context is kept from then on.
     */
    private static RecordNotifier instance;
    
    private Context context;
    private NotificationManager notificationManager;
    private PendingIntent contentIntent;
    private PendingIntent serviceIntent;
    private Notification notification;
    
    /**
     * Same id as NotificationService.notificationId, so posting and cancelling here act on the
     * notification under that id.
     */
    private static final int NOTIFICATION_ID = NotificationService.notificationId;
    /**
     * Static, so setEnabled takes effect whether or not the instance exists yet; each posting and
     * service method checks it first.
     */
    private static boolean enabled = true; // 是否启用录音通知
    private static boolean showTime = false;
    private static boolean showRecordScreen = true;
    private static boolean notifyOnStart = false;
    
    private RecordSettings settings;
    
    /**
     * 私有构造函数，防止外部直接实例化
     * @param context 上下文，用于获取系统服务和创建Intent
     */
    private RecordNotifier(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Settings are read here once and consulted later by updateTimeNotify.
        this.settings = RecordSettings.getInstance(this.context);
        initIntents();
    }
    
    /**
     * 初始化Intent和通知
     * 配置通知的点击行为和意图
     */
    private void initIntents() {
        // Built once; later updates change and repost this same object rather than building a new
        // one.
        notification = NotificationBuilderFactory.getInstance().buildNotification(NOTIFICATION_ID, context).build();
        
        // 设置点击通知后的行为
        Intent intent = UserSessionHelper.buildWelcomeIntent(context, "com.elsavia.tjapp.ACTION_RESUME_NORMAL_RECORD");
        
        // 创建启动录音的Intent，明确指定组件
        Intent serviceIntent = new Intent("com.elsavia.tjapp.ACTION_START_NORMAL_RECORD");
        // The explicit component makes the intent go to NotificationService directly, with the
        // action string carried along.
        serviceIntent.setClass(context, NotificationService.class);
        
        // 创建PendingIntent，用于通知点击
        this.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Both PendingIntents use request code 0, but one is an activity and the other a service,
        // so neither replaces the other. FLAG_CANCEL_CURRENT cancels an earlier matching one
        // first, and FLAG_IMMUTABLE stops senders from altering the intent.
        this.serviceIntent = PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 获取RecordNotifier单例对象
     * @param context 上下文，用于获取系统服务和创建Intent
     * @return RecordNotifier单例对象
     */
    public static synchronized RecordNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new RecordNotifier(context);
        }
        return instance;
    }

    /**
     * 获取SDK版本号
     * @return 当前设备的SDK版本号
     */
    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 显示通知
     * @param notificationId 通知ID
     * @param notification 要显示的通知对象
     */
    private void notifyNotification(int notificationId, Notification notification){
        if (!enabled){
            return;
        }
        try {
            // Failures from the system are logged and not propagated, so callers never see an
            // exception from posting.
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            AppLogger.error("Record_Notifiy", "", e);
        }
    }
    /**
     * 设置是否启用录音通知
     * @param enabled 是否启用录音通知
     */
    public static void setEnabled(boolean enabled) {
        RecordNotifier.enabled = enabled;
    }

    /**
     * 显示录音相关通知
     * @param content 通知内容文本
     * @param isRecording 是否正在录音
     * @param isPaused 是否已暂停
     */
    private void showRecordNotification(String content, boolean isRecording, boolean isPaused) {
        if (!enabled){
            return;
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification_record);
        // Tapping the start area fires the service intent; tapping the body opens the activity in
        // contentIntent.
        remoteViews.setOnClickPendingIntent(R.id.custom_notification_layout_start, serviceIntent);
        remoteViews.setTextViewText(R.id.custom_notification_tv_text, content);
        String startMessage;
        
        if (isRecording) {
            // 录音中
            remoteViews.setTextViewText(R.id.custom_notification_tv_title,context.getString(R.string.notify_content_recording));
            // While paused, the pause text replaces the content passed in.
            if (isPaused) {
                String pauseMessage = context.getString(R.string.normal_record_pause);
                remoteViews.setTextViewText(R.id.custom_notification_tv_text,pauseMessage);
            }
            startMessage = context.getString(R.string.notify_click_to_stop);
        } else {
            // 未录音/暂停/中断等
            startMessage = context.getString(R.string.notify_click_to_start);
            remoteViews.setTextViewText(R.id.custom_notification_tv_title, context.getString(R.string.notify_content_prepare));
        }
        
        remoteViews.setTextViewText(R.id.custom_notification_tv_start, startMessage);
        notification.contentIntent = contentIntent;

        // 设置大视图
        Notification notification2 = notification;
        // contentView is cleared first and set again only together with bigContentView, so both
        // custom views are attached or neither is.
        notification2.contentView = null;
        if(isBigContentSupported()){
            // bigContentView is set through reflection on the public Notification field; any
            // failure is logged at debug level and the notification is posted without custom
            // views.
            try {
                // 使用反射设置bigContentView
                Field bigContentViewField = Notification.class.getField("bigContentView");
                bigContentViewField.setAccessible(true);
                bigContentViewField.set(notification, remoteViews);
                // 设置普通视图
                notification.contentView = remoteViews;
            } catch (Exception e) {
                AppLogger.debug("", "Record_setBigContentView Exception ***");
            }
        }

        // 发送通知
        notification2 = notification;
        RemoteViews remoteViews2 = notification.contentView;
        AppLogger.debug("Record_Notifiy", "showRecordNotify:" + content);
        notifyNotification(NOTIFICATION_ID, notification2);
    }

    public Notification getNotification() {
        return notification;
    }

    /**
     * 判断是否支持大视图通知
     * @return 是否支持大视图通知
     */
    public boolean isBigContentSupported() {
        // API level 16 is where Notification gained bigContentView.
        return getSdkVersion() >= 16;
    }

    public void startRecordService(Context context, boolean isNormalRecord){
        if (!enabled){
            return;
        }

        //使用Context.startForegroundService()启动前台服务，必须配合前台显示通知Notification
        Intent serviceIntent =  new Intent(context.getApplicationContext(), NotificationService.class);
        // The flag extra tells the service whether this is a normal recording.
        serviceIntent.putExtra("flag", isNormalRecord);
        // From API 26, a service started this way must go through startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        }else{
            context.startService(serviceIntent);
        }
    }

    /**
     * 停止录音服务
     * 如果录音服务未启用，则直接返回
     */
    public void stopRecordService(){
        if (!enabled){
            return;
        }
        // The intent is built from the application context, and the stored context stops the
        // service.
        if (context!=null){
            Intent serviceIntent =  new Intent(this.context.getApplicationContext(), NotificationService.class);
            context.stopService(serviceIntent);
        }
    }

    /**
     * 刷新通知显示
     * 根据录音状态更新通知内容
     */
    public void refreshNotification(){
        if (!enabled){
            return;
        }
        boolean isRecording = RecordController.getInstance(context).isRecording();
        boolean isPause = RecordController.getInstance(context).isPaused();
        // While paused nothing is reposted, so the last shown notification stays.
        if (!isPause) {
            updateTimeNotify(isRecording);
        }
    }

    /**
     * 更新录音时间通知
     * @param isRecording 是否正在录音
     */
    public void updateTimeNotify(boolean isRecording) {
        if (!enabled){
            return;
        }
        // This value comes from RecordSettings, loaded once when that singleton was built.
        boolean isNotify = settings.isNotifyOnStart();
        if (!isNotify){
            // 如果通知被禁用，则取消通知并返回
            notificationManager.cancel(NOTIFICATION_ID);
            return;
        }

        // Serialises callers so two threads do not rewrite the shared Notification at the same
        // time.
        synchronized (notificationManager) {
                // While recording nothing is posted here; only the idle prompt is shown.
                if (!isRecording) {
                    // 未录音时显示默认通知
                    String timeString = context.getString(R.string.notify_content_time);
                    showRecordNotification(timeString, false, false);
                }
        }
    }
}
