/*
 * Keeps one process-wide time offset, a boxed Long that starts at 0, behind a holder-class
 * singleton. getInstance returns that one instance, and the getter and setter read or replace the
 * value, logging each access at debug level.
 */
package com.elsavia.tjapp.utils;

import log.AppLogger;

/**
 * 时间差管理
 */
public class DeltaTimeManager {
    private static final String LOG_TAG = "e1";
    private Long deltaTime = 0L;

    public static DeltaTimeManager getInstance() {
        return DeltaTimeManager.SingletonHolder.getInstance();
    }

    public Long getDeltaTime() {
        AppLogger.debug(LOG_TAG, "delta time get: " + deltaTime);
        return deltaTime;
    }

    public void setDeltaTime(Long deltaTime) {
        AppLogger.debug(LOG_TAG, "delta time set: " + deltaTime);
        this.deltaTime = deltaTime;
    }

    /**
     * 懒汉单例
     */
    private static final class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialized, which happens on the first
         * getInstance call.
         */
        private static final DeltaTimeManager INSTANCE = new DeltaTimeManager();

        static DeltaTimeManager getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }
}
