/*
 * Tracks whether the recording screen left the foreground through a mini window, app backgrounding
 * or screen-off while the InsightProvider reports active, keeping one pending flag for each.
 * onSmallRecord, onActivityStop and the screen broadcast receiver set those flags and notify the
 * listener. onActivityResume turns the combination into a single return scene, clears the flags
 * and reports it. The receiver is registered on the application context in the constructor and
 * removed by destroy, after which every entry point does nothing. currentScene holds the last
 * reported label and is emptied by resetState.
 */
package com.elsavia.tjapp.bl.record.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import smallrecord.SmallRecordManager;
import log.AppLogger;
import com.elsavia.tjapp.utils.ActivityStack;

/**
 * 录音页 Insight 场景管理器。
 * <p>
 * 统一管理录音页的前后台事件、锁屏/亮屏事件与小窗状态。
 */
public class RecordInsightSceneManager {
    public interface InsightProvider {
        boolean isActive();
    }

    public interface InsightSceneListener {
        void onForegroundReturn(String scene, boolean fromMiniWindow, boolean fromBackground);

        void onBackground(String scene);

        void onMiniWindow(String scene);

        void onScreenOffScene(String scene);
    }

    private final Context appContext;
    private final InsightProvider insightProvider;
    private final InsightSceneListener sceneListener;
    private boolean inMiniWindow;
    private boolean inBackground;
    /**
     * Set on screen-off and cleared only by onActivityResume or resetState; screen-on and
     * user-present broadcasts leave it as it is.
     */
    private boolean waitingScreenOffReturn;
    private String currentScene = "";
    /**
     * Guards against registering twice and lets unregister skip when registration never succeeded.
     */
    private boolean receiverRegistered;
    /**
     * One-way: nothing in this class sets it back to false, so a destroyed manager cannot be
     * reused.
     */
    private boolean destroyed;

    public RecordInsightSceneManager(Context context,
                                     InsightProvider insightProvider,
                                     InsightSceneListener sceneListener) {
        // A null context leaves appContext null, so registerScreenReceiver returns without
        // registering and no screen events are received.
        this.appContext = context == null ? null : context.getApplicationContext();
        this.insightProvider = insightProvider;
        this.sceneListener = sceneListener;
        registerScreenReceiver();
    }

    /**
     * Changes no state; it only logs why the pause is ignored, leaving onActivityStop or
     * onActivityResume to decide the outcome.
     */
    public void onActivityPause() {
        if (!isInsightActive()) {
            logSkip("onActivityPause");
            return;
        }
        if (inMiniWindow) {
            AppLogger.debug("RecordInsightSceneMgr", "onActivityPause ignored because mini window transition is in progress");
            return;
        }
        if (ActivityStack.isInBackground()) {
            AppLogger.debug("RecordInsightSceneMgr", "onActivityPause ignored because app already in background");
            return;
        }
        AppLogger.debug("RecordInsightSceneMgr", "onActivityPause wait next foreground/background result");
    }

    public void onActivityResume() {
        if (destroyed) {
            return;
        }
        // The flags are copied before being cleared, so the scene choice and the listener
        // arguments still see what was pending.
        boolean wasInMiniWindow = inMiniWindow;
        boolean wasInBackground = inBackground;
        boolean wasScreenOffPending = waitingScreenOffReturn;
        // A resume with nothing pending, such as the first resume, reports nothing.
        if (!wasInMiniWindow && !wasInBackground && !wasScreenOffPending) {
            return;
        }
        // Pending flags are dropped without notifying when insight went inactive while away, so a
        // later resume does not report a stale return.
        if (!isInsightActive()) {
            AppLogger.debug("RecordInsightSceneMgr", "onActivityResume clear pending scene because insight is inactive");
            resetState();
            return;
        }
        inMiniWindow = false;
        inBackground = false;
        waitingScreenOffReturn = false;
        String scene;
        // Combinations are tested from most to least specific. For example, screen-off plus
        // background without a mini window yields "screen_off_and_background_return", and
        // background alone falls through to "foreground_return".
        if (wasScreenOffPending && wasInMiniWindow && wasInBackground) {
            scene = "screen_off_mini_window_and_background_return";
        } else if (wasScreenOffPending && wasInBackground) {
            scene = "screen_off_and_background_return";
        } else if (wasScreenOffPending && wasInMiniWindow) {
            scene = "screen_off_and_mini_window_return";
        } else if (wasInMiniWindow && wasInBackground) {
            scene = "mini_window_and_background_return";
        } else if (wasScreenOffPending) {
            scene = "screen_off_return";
        } else if (wasInMiniWindow) {
            scene = "mini_window_return";
        } else {
            scene = "foreground_return";
        }
        currentScene = scene;
        AppLogger.debug("RecordInsightSceneMgr", "onActivityResume insight active, return foreground, fromMiniWindow=" + wasInMiniWindow + ", fromBackground=" + wasInBackground);
        // sceneListener is not null-checked on any reporting path, so a manager that can report
        // scenes needs a non-null listener.
        sceneListener.onForegroundReturn(currentScene, wasInMiniWindow, wasInBackground);
    }

    public void onActivityStop() {
        if (!isInsightActive()) {
            logSkip("onActivityStop");
            return;
        }
        // While a mini-window transition is pending, the stop is not counted as backgrounding, so
        // only the mini-window scene is reported on return.
        if (inMiniWindow) {
            AppLogger.debug("RecordInsightSceneMgr", "onActivityStop ignored because mini window transition is in progress");
            return;
        }
        if (!ActivityStack.isInBackground()) {
            AppLogger.debug("RecordInsightSceneMgr", "onActivityStop ignored because app is not background");
            return;
        }
        // Backgrounding is reported once per absence; the flag stays set until resume or reset.
        if (inBackground) {
            AppLogger.debug("RecordInsightSceneMgr", "onActivityStop ignored because background state already recorded");
            return;
        }
        inBackground = true;
        currentScene = "app_background";
        AppLogger.debug("RecordInsightSceneMgr", "onActivityStop insight active, app entered background");
        sceneListener.onBackground(currentScene);
    }

    public void destroy() {
        // Setting destroyed first makes isInsightActive and onScreenIntent return early from here
        // on. A second destroy call skips unregistering because receiverRegistered is already
        // false.
        destroyed = true;
        unregisterScreenReceiver();
        resetState();
    }

    public void onSmallRecord() {
        if (!isInsightActive()) {
            logSkip("onSmallRecord");
            return;
        }
        // Unlike the background and screen-off paths there is no duplicate check, so each call
        // notifies the listener again.
        inMiniWindow = true;
        currentScene = "small_record";
        AppLogger.debug("RecordInsightSceneMgr", "onSmallRecord insight active, mark mini window");
        sceneListener.onMiniWindow(currentScene);
    }

    private void resetState() {
        inMiniWindow = false;
        inBackground = false;
        waitingScreenOffReturn = false;
        currentScene = "";
    }

    /**
     * As a field initializer this runs before the constructor body, so the receiver exists when
     * the constructor registers it.
     */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            RecordInsightSceneManager.this.onScreenIntent(intent);
        }
    };

    private void onScreenIntent(Intent intent) {
        if (destroyed || intent == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            onScreenOff();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            onUserPresent();
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // Screen-on is only logged; the return is completed by onActivityResume, not by this
            // broadcast.
            AppLogger.debug("RecordInsightSceneMgr", "onScreenOn received, waitingScreenOffReturn=" + waitingScreenOffReturn);
        }
    }

    private void onScreenOff() {
        if (!isInsightActive()) {
            logSkip("onScreenOff");
            return;
        }
        // Repeated screen-off broadcasts before a resume are reported only once.
        if (waitingScreenOffReturn) {
            AppLogger.debug("RecordInsightSceneMgr", "onScreenOff ignored because screen off state already recorded");
            return;
        }
        waitingScreenOffReturn = true;
        currentScene = "screen_off";
        AppLogger.debug("RecordInsightSceneMgr", "onScreenOff insight active, screen turned off or device locked");
        sceneListener.onScreenOffScene(currentScene);
    }

    /**
     * Only logs; waitingScreenOffReturn stays set until onActivityResume consumes it.
     */
    private void onUserPresent() {
        if (destroyed || !waitingScreenOffReturn) {
            return;
        }
        AppLogger.debug("RecordInsightSceneMgr", "onUserPresent received, wait activity resume to complete foreground return");
    }

    private boolean isInsightActive() {
        // False after destroy or without a provider, whatever the provider would report.
        return !destroyed && insightProvider != null && insightProvider.isActive();
    }

    /**
     * An empty or null action logs plain "skip"; the mini-window enabled value is read only for
     * this log line.
     */
    private void logSkip(String action) {
        AppLogger.debug("RecordInsightSceneMgr",
                (TextUtils.isEmpty(action) ? "skip" : action + " skip")
                        + ", destroyed=" + destroyed
                        + ", hasProvider=" + (insightProvider != null)
                        + ", insightActive=" + (insightProvider != null && insightProvider.isActive())
                        + ", waitingScreenOffReturn=" + waitingScreenOffReturn
                        + ", smallRecord=" + SmallRecordManager.getInstance().getEnabled());
    }

    private void registerScreenReceiver() {
        if (appContext == null || receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        try {
            // The registerReceiver overload that takes an export flag exists from API 33, so older
            // versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(screenReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                appContext.registerReceiver(screenReceiver, filter);
            }
            // Reached only when registration did not throw; on failure the flag stays false and
            // destroy does not try to unregister.
            receiverRegistered = true;
            AppLogger.debug("RecordInsightSceneMgr", "registerScreenStateReceiver success");
        } catch (Exception e) {
            AppLogger.error("RecordInsightSceneMgr", "registerScreenStateReceiver error", e);
        }
    }

    private void unregisterScreenReceiver() {
        if (appContext == null || !receiverRegistered) {
            return;
        }
        try {
            appContext.unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            AppLogger.error("RecordInsightSceneMgr", "unregisterScreenStateReceiver error", e);
        }
        // Cleared even when unregistering throws, so later calls do not retry.
        receiverRegistered = false;
    }
}
