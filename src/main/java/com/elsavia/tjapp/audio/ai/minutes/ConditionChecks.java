/*
 * Static checks for a literal "true" string and for whether a throttle interval has passed.
 */
package com.elsavia.tjapp.audio.ai.minutes;

final class ConditionChecks {

    static boolean isTrueString(String value) {
        // Null-safe and case-sensitive, so null or "TRUE" gives false.
        return "true".equals(value);
    }

    static boolean hasElapsed(long lastCheckTime, long currentTime, long throttleInterval) {
        // A lastCheckTime of zero or less, or a negative interval, gives false; last 1000, now
        // 1500, interval 500 gives true.
        return lastCheckTime > 0
                && throttleInterval >= 0
                && currentTime - lastCheckTime >= throttleInterval;
    }
}
