/*
 * Pairs a Context with reflection slots for posting a notification and toggling foreground state;
 * the constructor only allocates empty argument arrays and leaves the Method and
 * NotificationManager fields null.
 */
package app.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

import java.lang.reflect.Method;

/**
 * 对Notification的一层包装
 */
@Deprecated
public class LegacyNotificationCompat {
    /**
     * 类加载时系统开机后经过的时间（毫秒）
     */
    public static final int bootTime = (int) SystemClock.elapsedRealtime();

    /**
     * Signatures (int, Notification) and (boolean), matching the two-slot notifyArgs and one-slot
     * foregroundArgs arrays.
     */
    private static final Class<?>[] notifyParamTypes = new Class[]{int.class, Notification.class};
    private static final Class<?>[] foregroundParamTypes = new Class[]{boolean.class};


    private Context context;
    private Object[] notifyArgs;
    private Object[] foregroundArgs;
    private Method notifyMethod;
    private Method setForegroundMethod;
    private NotificationManager notificationManager;

    public LegacyNotificationCompat(Context context) {
        this.context = context;
        notifyArgs = new Object[2];
        foregroundArgs = new Object[1];
        notifyMethod = null;
        setForegroundMethod = null;
        notificationManager = null;
    }
}
