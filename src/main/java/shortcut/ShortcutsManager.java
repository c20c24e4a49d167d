/*
 * Maintains the app's dynamic launcher shortcuts and asks its home-screen widgets to refresh.
 * checkShortcuts reads a visitor flag from shared preferences. When the flag is set, or absent
 * since the default is true, every dynamic shortcut is removed; otherwise the two shortcuts are
 * rebuilt from scratch. updateWidgets broadcasts an update naming every placed instance of the
 * widget provider.
 */
package shortcut;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.appwidget.ShortCutsUtilActivity;
import com.elsavia.tjapp.appwidget.TJAppWidgetProvider;

import log.AppLogger;
import certification.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class ShortcutsManager {

    public void checkShortcuts(Context context) {
        AppLogger.error("XYZ", "TJShortcutsManager-------checkShortCuts");
        if (context == null) {
            return;
        }
        // ShortcutManager exists only from API 25 (N_MR1), so older versions skip all of this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            boolean applicationVisitor = SharedPrefsUtil.getBoolean3(context, "th_app_visitor", true);
            //游客模式下需要删除所有的桌面快捷方式
            if (applicationVisitor) {
                shortcutManager.removeAllDynamicShortcuts();

                return;
            }
            List<ShortcutInfo> shortcutInfoList = new ArrayList<>();

            // Both shortcuts open the same activity with the same action and flags and differ only
            // in their extras: open_caption false with record_open_from "0" here, and true with
            // "1" for the caption shortcut.
            Intent recordIntent = new Intent(context, ShortCutsUtilActivity.class);
            recordIntent.setAction("android.intent.action.VIEW");
            recordIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            recordIntent.putExtra("open_caption", false);
            recordIntent.putExtra("record_open_from", "0");
            ShortcutInfo shortcutInfoRecord = ShortcutBuilderFactory.createBuilder(context, "shortcuts_record")
                    .setShortLabel("录音转文字")
                    .setLongLabel("录音转文字")
                    .setIcon(Icon.createWithResource(context, R.drawable.icon_shortcut_record))
                    .setIntent(recordIntent).build();

            Intent captionIntent = new Intent(context, ShortCutsUtilActivity.class);
            captionIntent.setAction("android.intent.action.VIEW");
            captionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            captionIntent.putExtra("open_caption", true);
            captionIntent.putExtra("record_open_from", "1");
            ShortcutInfo shortcutInfoRecordProject = ShortcutBuilderFactory.createBuilder(context, "shortcuts_record_float")
                    .setShortLabel("悬浮字幕")
                    .setLongLabel("悬浮字幕")
                    .setIcon(Icon.createWithResource(context, R.drawable.icon_shortcut_record_float))
                    .setIntent(captionIntent).build();
            shortcutInfoList.add(shortcutInfoRecordProject);
            shortcutInfoList.add(shortcutInfoRecord);
            // setDynamicShortcuts replaces the dynamic set with this two-item list, caption
            // shortcut first, so repeated calls never pile up duplicates.
            shortcutManager.removeAllDynamicShortcuts();
            shortcutManager.setDynamicShortcuts(shortcutInfoList);
        }
    }

    public void updateWidgets(Context context) {
        AppLogger.error("XYZ", "TJShortcutsManager============更新桌面组件");
        Intent updateWidget = new Intent(context, TJAppWidgetProvider.class);
        updateWidget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // These are the ids of all placed instances of the provider; the broadcast carries them so
        // each one is refreshed.
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, TJAppWidgetProvider.class));
        updateWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(updateWidget);
    }

}
