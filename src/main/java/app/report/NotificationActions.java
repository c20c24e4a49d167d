/*
 * Maps the notification-enabled state to the report button's action string.
 */
package app.report;

/**
 * 报告页面通知按钮行为。
 */
public final class NotificationActions {

    public static String actionFor(boolean enabled) {
        return enabled ? "REQUEST_SUBSCRIPTION" : "OPEN_NOTIFICATION_SETTINGS";
    }
}
