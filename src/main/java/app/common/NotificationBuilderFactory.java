/*
 * Eagerly created singleton that returns NotificationCompat builders preset as ongoing and default
 * priority, with the launcher icon, the app name and the preparing text. On Android O and later it
 * first registers a channel whose id is the notify id in decimal, so each distinct id gets its own
 * channel. Earlier versions use the channel-less builder, which ignores the id.
 */
package app.common;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.elsavia.tjapp.R;

/**
 * 单例，构造Notification的builder
 */

public class NotificationBuilderFactory {
    private static NotificationBuilderFactory instance = new NotificationBuilderFactory();
    private static Notification defaultNotification = new Notification();

    private NotificationBuilderFactory() {
    }

    public static NotificationBuilderFactory getInstance() {
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private NotificationCompat.Builder createChannelBuilder(int notifyId, Context context) {
        // Guard required by the TargetApi annotation; buildNotification only calls this on O or
        // later, so it never receives null from here.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }

        // E.g. notify id 7 gives channel id "7"; the returned builder must use the same string to
        // post on this channel.
        NotificationChannel notificationChannel = new NotificationChannel("" + notifyId, "Primary channel", NotificationManager.IMPORTANCE_DEFAULT);

        notificationChannel.setLightColor(Color.GREEN);
        notificationChannel.enableVibration(false);
        notificationChannel.enableLights(true);
        notificationChannel.setBypassDnd(true);
        notificationChannel.setShowBadge(true);
        notificationChannel.setSound(null, null);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        // Registering an id that already exists does not fail, so repeated calls with one notify
        // id are fine.
        NotificationManager manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);
        return new NotificationCompat.Builder(context, "" + notifyId);
    }

    private NotificationCompat.Builder createLegacyBuilder(int notifyId, Context context) {
        return new NotificationCompat.Builder(context);
    }

    public NotificationCompat.Builder buildNotification(int notifyId, Context context) {
        NotificationCompat.Builder notificationBuilder;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = createChannelBuilder(notifyId, context);
        } else {
            notificationBuilder = createLegacyBuilder(notifyId, context);
        }

        //设置通知左侧的小图标
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                //设置通知标题
                .setContentTitle(context.getText(R.string.app_name))
                //设置通知内容
                .setContentText(context.getText(R.string.notify_content_prepare));

        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        // Ongoing notifications cannot be swiped away by the user.
        notificationBuilder.setOngoing(true);
        return notificationBuilder;
    }
}
