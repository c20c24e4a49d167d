/*
 * Home-screen widget provider. On each update it binds the root view of every widget instance to a
 * PendingIntent that opens ShortCutsUtilActivity with routing extras. It also logs every broadcast
 * it receives.
 */
package com.elsavia.tjapp.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.elsavia.tjapp.R;

import log.AppLogger;

/**
 * appwidget 广播接收器。提供小部件操作
 *
 */

public class TJAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // super.onReceive dispatches standard widget broadcasts to onUpdate and the other
        // callbacks; the log line records the action and data of each broadcast.
        AppLogger.error("", "onReceive=========action====" + intent.getAction() + "=====data====" + intent.getData());
    }

    @Override
    public void onUpdate(Context context,
                         AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        AppLogger.error("", "onUpdate");

        // Each id gets the same layout and click setup; an empty array updates nothing.
        for (int appWidgetId : appWidgetIds) {
            // 新建Intent
            Intent intent = new Intent(context, ShortCutsUtilActivity.class);
            // 设置启动模式
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // 设置启动的Action
            intent.setAction(Intent.ACTION_VIEW);
            // 在Intent中传递自定义字符串
            intent.putExtra("open_caption", false);
            // ShortCutsUtilActivity passes these extras to RecordEntryRouteHelper through
            // getIntent().
            intent.putExtra("record_open_from", "2");
            // With request code 0 and identical Intents, every widget shares one PendingIntent;
            // FLAG_IMMUTABLE is mandatory when targeting Android 12 or later.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_tjapp_appwidget);
            remoteViews.setOnClickPendingIntent(R.id.ll_parent, pendingIntent);
            // updateAppWidget replaces the whole view of that widget with this RemoteViews.
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
