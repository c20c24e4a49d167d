/*
 * Checks that start minus end falls in [100, 500); a null value, a start of zero or less, a
 * negative end, or an end above start all count as out of range.
 */
package app.device4;

/**
 * 判断 start 与 end 之差是否落在 [100, 500) 区间内。
 */
public final class BatteryRangeChecker {

    public static boolean isInRange(Long start, Long end) {
        Long used = differenceIfValid(start, end);
        return used != null && used >= 100 && used < 500;
    }

    private static Long differenceIfValid(Long start, Long end) {
        if (start == null || end == null || start <= 0 || end < 0 || end > start) {
            return null;
        }
        return start - end;
    }
}
