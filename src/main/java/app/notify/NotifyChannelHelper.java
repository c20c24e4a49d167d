/*
 * Creates the app's default notification channel on Android 8.0 and later, inside a background
 * task. It records the outcome in PushChannelStore so that later calls skip the work once the
 * channel exists.
 */
package app.notify;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.exoplayer2.util.d_2;
import com.pushsdk.R;

import push.PushChannelStore;
import push.TaskRunner;

/**
 * @Description: 8.0创建渠道
 */
public class NotifyChannelHelper {
    /** * 8.0 创建渠道
     * @param context 上下文
     * @param channelID 渠道ID
     * @param channelName 渠道名称
     * @param importance 渠道重要性
     * @return 是否创建渠道成功*/
    @TargetApi(Build.VERSION_CODES.O)
    private boolean createChannel(Context context, String channelID, String channelName, int importance) {
        // Returns false and creates nothing when the context or the notification service is
        // missing. The caller stores that false.
        if (context == null) {
            return false;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return false;
        }
        NotificationChannel channel = d_2.a(channelID, channelName, importance);
        notificationManager.createNotificationChannel(channel);
        return true;
    }

    public void createDefaultChannel(final Context context){
        // Notification channels exist only from API 26, so older devices never start the task.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                if(PushChannelStore.getInstance().isChannelCreated()) {
                    return ;
                }
                String string = context.getString(R.string.system_default_channel);
                // Uses a fixed English name when the resource string is empty.
                String channelName =  TextUtils.isEmpty(string) ? "System Default Channel" : string;
                boolean b = NotifyChannelHelper.this.createChannel(context, "Heytap PUSH", channelName, NotificationManager.IMPORTANCE_DEFAULT);
                // A false result leaves the flag unset, so the next call tries again.
                PushChannelStore.getInstance().setChannelCreated(b);
            }
        });
    }
}
