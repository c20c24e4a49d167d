/*
 * Bound or started service whose main effect is to end the whole process when the app's task is
 * swiped from recents.
 */
package com.elsavia.tjapp;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import log.AppLogger;

public class KillNotificationsService extends Service {

    private final IBinder binder = new LocalBinder(this);

    @Override
    public void onCreate() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        public final Service service;

        public LocalBinder(Service service) {
            this.service = service;
        }
    }

    /**
     * 最近任务列表中划掉卡片时回调
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        AppLogger.error("onTaskRemoved","killservice");
        // Exits the entire process immediately, not just this service.
        System.exit(0);
    }
}
