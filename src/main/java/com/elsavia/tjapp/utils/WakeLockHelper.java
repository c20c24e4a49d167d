/*
 * Wraps one partial wake lock per instance, created from AppConfig.powerManager under the given
 * name, and logs each acquire and release.
 */
package com.elsavia.tjapp.utils;

import android.annotation.SuppressLint;
import android.os.PowerManager;

import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.msc.business.utils.StringUtil;
import log.AppLogger;

public class WakeLockHelper {
    private PowerManager.WakeLock wakeLock;
    private final String tag = "LockUtil";
    private String lockName = "lock";

    @SuppressLint("InvalidWakeLockTag")
    public WakeLockHelper(String lockName) {
        // A name that StringUtil reports as empty keeps the default.
        if (!StringUtil.isEmpty(lockName)) {
            this.lockName = lockName;
        }
        wakeLock = AppConfig.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.lockName);
    }

    public void acquire() {
        acquireFor(0L);
    }

    public void acquireFor(long timeout) {
        if (wakeLock != null) {
            // Zero or less takes the lock with no time limit; a positive value is in milliseconds,
            // and the lock releases itself after that time.
            if (timeout <= 0) {
                wakeLock.acquire();
            } else {
                wakeLock.acquire(timeout);
            }
            AppLogger.info(tag, lockName + "  acquire");
        }
    }

    public boolean isHeld() {
        return wakeLock == null ? false : wakeLock.isHeld();
    }

    public void release() {
        // Checking isHeld first avoids releasing a lock that is not held, which PowerManager
        // rejects with an exception.
        if (wakeLock != null && isHeld()) {
            wakeLock.release();
            AppLogger.info(tag, lockName + "  release");
        }
    }
}
