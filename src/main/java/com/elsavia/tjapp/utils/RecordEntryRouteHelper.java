/*
 * Routes entries that lead back into recording, from a notification-style entry and from
 * shortcuts. handleRecordEntry checks the session carried by the incoming intent, finishes at once
 * while ForegroundTracker is active, and otherwise forwards its action through createRecordIntent
 * before finishing itself without animation. handleShortcut picks one of six routes from stored
 * privacy and visitor flags, connected hardware, microphone and overlay permission, and which
 * activities ActivityStack reports running. It then reports the chosen route number together with
 * the entry source.
 */
package com.elsavia.tjapp.utils;

import log.AppLogger;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
import com.elsavia.tjapp.bl.welcome.view.WelcomeActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.notification.RecordForegroundController;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import app.device2.DeviceType;
import app.events.EventBus2;
import app.common.ForegroundTracker;
import app.hardware.HardwareComponent;
import app.device4.V2HardwareManager;
import certification.SharedPrefsUtil;
import shortcut.ToggleState;
import app.iot.DeviceState;

public final class RecordEntryRouteHelper {

    /**
     * Targets NewMainActivity by default; only when EventBus2 is disabled and
     * RecordTranslateActivity is running does the target switch to it, since the first branch sets
     * the same class again.
     */
    public static Intent createRecordIntent(Context context, String actionType, boolean clearTop) {
        Intent intent = new Intent(context, NewMainActivity.class);

        if (EventBus2.getInstance().getEnabled() && ActivityStack.isActivityRunning(NewMainActivity.class.getName())) {
            intent.setClass(context, NewMainActivity.class);
        } else if (!EventBus2.getInstance().getEnabled()
                && ActivityStack.isActivityRunning(RecordTranslateActivity.class.getName())) {
            intent.setClass(context, RecordTranslateActivity.class);
        }

        // SINGLE_TOP plus REORDER_TO_FRONT bring an existing instance forward instead of stacking
        // a new one; clearTop also drops the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra("NOTIFICATION", true);
        intent.putExtra("action_type", actionType);
        return intent;
    }

    public static void handleRecordEntry(Activity activity, Intent intent) {
        // A session that does not match finishes this activity without navigating anywhere.
        if (!RecordForegroundController.matchesSession(intent)) {
            activity.finish();
            return;
        }
        if (ForegroundTracker.isActive()) {
            AppLogger.debug("RecordEntryRouteHelper", "系统拍照中，finish 以保持拍照页显示");
            activity.finish();
            // Zero animation resources suppress the closing transition.
            activity.overridePendingTransition(0, 0);
            return;
        }
        String actionType = intent == null ? null : intent.getStringExtra("action_type");
        // A missing or empty action_type, including a null intent, becomes "ACTION_CAMERA".
        String fallbackAction = TextUtils.isEmpty(actionType) ? "ACTION_CAMERA" : actionType;
        Intent targetIntent = createRecordIntent(activity, fallbackAction, false);
        // Carries the session id forward so the target screen receives it too.
        if (intent != null && intent.hasExtra("v2_foreground_session")) {
            targetIntent.putExtra("v2_foreground_session",
                    intent.getStringExtra("v2_foreground_session"));
        }
        activity.startActivity(targetIntent);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    public static void handleShortcut(FragmentActivity activity, Intent intent) {
        int type;
        int isM1s = 0;
        // open_caption set to true adds an overlay-permission requirement, checked with
        // canDrawOverlays below.
        boolean isOpenReq = intent != null && intent.hasExtra("open_caption")
                && intent.getBooleanExtra("open_caption", false);
        // An empty result means record-audio permission is already granted.
        String[] strings = PermissionUtils.filterDeniedPermissions(new String[]{Manifest.permission.RECORD_AUDIO});
        HashMap<String, String> toMap = new HashMap<>();
        // Replaced by the record_open_from extra whenever the intent is non-null, so it is null if
        // that extra is absent; sent as "from".
        String isFrom = "0";
        if (intent != null) {
            isFrom = intent.getStringExtra("record_open_from");
        }

        // Route 0 needs both the GRANT_HAS_SHOW flag unset and no NewMainActivity running.
        if (!SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(),
                "GRANT_HAS_SHOW", false) && !ActivityStack.isActivityRunning(NewMainActivity.class.getName())) {
            //隐私协议弹窗未弹出过，去启动页
            AppLogger.debug("ZLL", "ShortCutsUtilActivity----隐私政策弹窗未弹出过启动录音=====去启动页");
            type = 0;
            Intent intent1 = new Intent(activity, WelcomeActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent1);
        } else if (SharedPrefsUtil.getBoolean3(activity, "th_app_visitor", true)) {
            //游客模式 仅启动首页
            AppLogger.debug("ZLL", "ShortCutsUtilActivity----游客模式启动录音=====仅去首页");
            type = 1;
            Intent intent1 = new Intent(activity, NewMainActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent1.putExtra("shortcut_open", true);
            activity.startActivity(intent1);
            ActivityStack.hintActivityLaunch(NewMainActivity.class);
        } else {
            //有设备连接或者录音权限时 启动录音
            boolean isOpenRecord = false;
            // A non-null m1sInfo allows recording without any permission check and reports isM1s
            // as 1.
            if (DeviceState.m1sInfo != null) {
                isOpenRecord = true;
                isM1s = 1;
            } else if (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_BLE || HardwareComponent.getInstance().isH1Wifi() || V2HardwareManager.getInstance(activity.getApplicationContext()).isReady() || AppConfig.flagE) {//连接的情况下，是否拦截冲突框
                isOpenRecord = isOpenReq ? Settings.canDrawOverlays(activity) : true;
                AppLogger.debug("ZLL", "ShortCutsUtilActivity----录音笔在连接直接拦截=====isOpenRecord==" + isOpenRecord);
            } else {
                // With no device, microphone permission is required, plus overlay permission when
                // open_caption was requested.
                if (!isOpenReq) {
                    isOpenRecord = CollectionUtils.isArrayEmpty(strings);
                } else {
                    if (CollectionUtils.isArrayEmpty(strings) && Settings.canDrawOverlays(activity)) {
                        isOpenRecord = true;
                    }
                }
            }

            if (isOpenRecord) {//可以启动录音
                // With the main page already running, the start is handed over as a
                // ShortcutStartEvent and every activity except the main and record pages is
                // closed, so no new activity is launched.
                if (ElsaviaTjApplication.isInitialized() && ActivityStack.isActivityRunning(NewMainActivity.class.getName())) {//已打开首页
                    AppLogger.debug("ZLL", "ShortCutsUtilActivity----非录音页押后台启动录音");
                    type = 2;
                    EventBus.getDefault().post(new com.elsavia.tjapp.appwidget.ShortcutStartEvent(isOpenReq, isM1s == 1));
                    ActivityStack.finishAllExceptMain();
                } else {//未打开首页
                    AppLogger.debug("ZLL", "ShortCutsUtilActivity----首页启动录音，去首页");
                    type = 3;
                    Intent intent1 = new Intent(activity, NewMainActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.putExtra("open_caption", isOpenReq);
                    intent1.putExtra("shortcut_open", true);
                    activity.startActivity(intent1);

                }
            } else {
                // Recording cannot start, but the record page exists, so the launcher intent
                // brings the existing task forward.
                if (ActivityStack.isActivityRunning(RecordTranslateActivity.class.getName())) {//录音页已存在
                    AppLogger.debug("ZLL", "ShortCutsUtilActivity----录音页已存在，录音页押后台========返回app");
                    type = 4;
                    activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()));//回到当前app
                } else {//权限不足，默认进首页
                    AppLogger.debug("ZLL", "ShortCutsUtilActivity----权限不足，默认进首页===不启动录音，去首页");
                    type = 5;
                    UserSessionHelper.startMainWithAnimation(activity);
                }
            }
        }
        // type is set on every branch, so the report always carries one of the route numbers 0 to
        // 5.
        toMap.put("from", isFrom);
        toMap.put("type", String.valueOf(type));
        toMap.put("isM1s", isM1s == 1 ? "1" : "0");
        IDataUtils.reportEventInModule("H17", "H170001", toMap);
    }
}
