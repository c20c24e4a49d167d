/*
 * Mutable static retry counter and limit, plus a ttlSeconds of 43200, which is twelve hours.
 */
package app.config2;

public class TimingConfig {
    public static int retryCount = 0;
    public static int retryLimit = 1;
    public static long ttlSeconds = 43200;
}
