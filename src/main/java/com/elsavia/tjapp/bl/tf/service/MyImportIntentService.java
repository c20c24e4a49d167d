/*
 * Background IntentService that handles each queued intent only by logging its "value" string
 * extra. The constructor, onCreate and onDestroy log lifecycle steps, and the name passed to the
 * base class names its worker thread.
 */
package com.elsavia.tjapp.bl.tf.service;

import android.app.IntentService;
import android.content.Intent;

import log.AppLogger;

public class MyImportIntentService extends IntentService{

    public MyImportIntentService() {
        super("MyImportIntentService");
        AppLogger.info("MyImportIntentService", "constructor");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.info("MyImportIntentService", "oncreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.info("MyImportIntentService", "onDestroy");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppLogger.info("MyImportIntentService", "onHandleIntent " + intent.getStringExtra("value"));
    }

}
