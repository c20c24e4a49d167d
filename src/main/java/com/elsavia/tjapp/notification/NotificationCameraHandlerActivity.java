/*
 * Activity launched by the notification's camera button. On creation it hands its launching intent
 * to RecordEntryRouteHelper.handleRecordEntry and does nothing else itself.
 */
package com.elsavia.tjapp.notification;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elsavia.tjapp.utils.RecordEntryRouteHelper;

/**
 * 通知栏相机入口处理Activity
 */
public class NotificationCameraHandlerActivity extends AppCompatActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecordEntryRouteHelper.handleRecordEntry(this, getIntent());
    }
}
