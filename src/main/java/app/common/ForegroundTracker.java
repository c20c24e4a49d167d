/*
 * Keeps the app's foreground state in static volatile fields; isActiveRecently also answers true
 * for five seconds after the app leaves the foreground.
 */
package app.common;

public class ForegroundTracker {

    private static volatile boolean active = false;
    private static volatile long activeSince = 0;

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean active) {
        if (active) {
            activeSince = 0;
        } else if (ForegroundTracker.active) {
            // Only a true-to-false change stamps the time; a repeated false keeps the first stamp.
            activeSince = System.currentTimeMillis();
        }
        ForegroundTracker.active = active;
    }

    //增加一个时间范围作为是否前台的判断标准
    public static boolean isActiveRecently() {
        //要么当前前台，要么刚才前台 只要满足一个呢个条件 就认为前台
        //刚才前台表示 是否 在一个 设定的时间 内
        return active || activeSince > 0 && System.currentTimeMillis() - activeSince <= 5 * 1000;
    }
}
