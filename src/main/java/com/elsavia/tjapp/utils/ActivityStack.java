/*
 * Tracks the app's live activities as a process-wide stack of weak references, kept in step by the
 * Android lifecycle callbacks once register has been called with the Application. Creation pushes
 * a reference unless the same activity is already held, resume moves the resumed activity's
 * reference to the top and records it as current, and destroy drops it. Cleared references are
 * pruned along the way, so lookups from the top skip dead entries. A started counter sets the
 * static background flag when it rises from 0 to 1 or falls back to 0. Static helpers query the
 * stack by class name, finish single or several activities, or finish everything and end the
 * process.
 */
package com.elsavia.tjapp.utils;

import log.AppLogger;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.elsavia.tjapp.audio.AudioDetailActivity;
import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.iflytek.common.log.WzhLog;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;


public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static ActivityStack instance;
    /**
     * Index 0 is the oldest entry and the last index is the most recently created or resumed
     * activity; weak references let a destroyed activity be collected, so entries can read null
     * until pruned.
     */
    private static Stack<WeakReference<Activity>> activityRefs = new Stack<>();
    /**
     * Strong reference replaced on every resume and never cleared in this class, so it can still
     * point at an activity that has since been paused or destroyed.
     */
    private static Activity currentActivity;
    private static boolean isBackground;
    /**
     * Counts activities between onActivityStarted and onActivityStopped; it lives on the instance
     * while the background flag it drives is static.
     */
    private int startedCount = 0;

    private ActivityStack() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public static int getStackSize() {
        return activityRefs.size();
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Compares simple class names, not identity: true when the top live activity has the same
     * class as the referenced one even if it is another instance; false for a null or cleared
     * argument or when no live activity remains.
     */
    public static boolean isSameTopActivity(WeakReference<Activity> activityClass) {
        if (activityClass == null) {
            return false;
        }

        WeakReference<Activity> reference = getTopActivityRef();
        Activity target = activityClass.get();
        boolean isRunning = (reference != null) && (target != null) && (reference.get().getClass().getSimpleName().equals(target.getClass().getSimpleName()));
        return isRunning;

    }

    public static void hintActivityLaunch(Class<? extends Activity> activityClass) {
    }

    /**
     * 是否在后台
     */
    public static boolean isInBackground() {
        return isBackground;
    }

    /**
     * Matches getSimpleName, e.g. "NewMainActivity", whereas finishActivity and isActivityRunning
     * compare against the package-qualified getName.
     */
    public static boolean isTopActivity(String activityName) {
        if (TextUtils.isEmpty(activityName))
            return false;
        WeakReference<Activity> ref = getTopActivityRef();
        if (ref != null && ref.get().getClass().getSimpleName().equals(activityName)) {
            return true;
        }
        return false;
    }

    /**
     * 获取栈顶某个页面引用
     */
    public static WeakReference<Activity> getTopActivityRef() {
        // Walks from the top down and removes cleared references on the way, so a returned
        // reference held a live activity when checked; null when none is left. Removing index i
        // while counting down leaves the lower indexes still valid.
        if (activityRefs != null && !activityRefs.isEmpty()) {
            for (int i = activityRefs.size() - 1; i >= 0; i--) {
                WeakReference<Activity> ref = activityRefs.get(i);
                if (ref.get() != null) {
                    return ref;
                } else {
                    activityRefs.remove(i);
                }
            }
        }
        return null;
    }

    /**
     * Scans from the bottom and returns the first reference whose activity is a NewMainActivity,
     * or null when none is held.
     */
    public static WeakReference<Activity> getMainActivityRef() {
        Iterator<WeakReference<Activity>> iterator = activityRefs.iterator();

        while (iterator.hasNext()) {
            WeakReference<Activity> ref = iterator.next();
            Activity activity = ref.get();
            if (activity != null && activity instanceof NewMainActivity) {
                return ref;
            }
        }
        return null;
    }

    /**
     * 以该Activity的name结束该页面
     *
     * @param activityName 该Activity的类名
     */
    public static void finishActivity(String activityName) {
        // Expects the fully qualified name from getName. Only the first match from the bottom is
        // finished and removed, and returning right after the remove keeps the for-each from
        // continuing over the modified stack.
        if (activityRefs != null && !activityRefs.isEmpty() && !TextUtils.isEmpty(activityName)) {
            for (WeakReference<Activity> ref : activityRefs) {
                Activity activity;
                if (ref != null && (activity = ref.get()) != null) {
                    if (activityName.equals(activity.getClass().getName())) {
                        activity.finish();
                        activityRefs.remove(ref);
                        return;
                    }
                }
            }
        }
    }


    /**
     * True while the referenced activity exists and is neither finishing nor destroyed.
     */
    public static boolean isActivityAlive(WeakReference<? extends Activity> activityRef) {
        Activity activity = activityRef == null ? null : activityRef.get();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityRunning(String activityName) {
        // True when any held live activity's fully qualified class name equals the argument; a
        // null or empty name gives false.
        if (activityRefs != null && !activityRefs.isEmpty() && !TextUtils.isEmpty(activityName)) {
            for (WeakReference<Activity> ref : activityRefs) {
                Activity activity;
                if (ref != null && (activity = ref.get()) != null) {
                    if (activityName.equals(activity.getClass().getName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 结束栈顶页面
     */
    public static void finishTopActivity() {
        // Logs the stack, finishes the top entry, then logs again; finish only schedules
        // destruction, so the second log lists the same entries until onActivityDestroyed removes
        // the finished one.
        int size = activityRefs.size();
        for (int i = 0; i < size; i++) {
            AppLogger.error("- -ActivityManagers : " + i, refName(activityRefs.get(i)));
        }
        if (size > 0) {
            Activity reference = activityRefs.get(size - 1).get();
            reference.finish();
            for (int i = 0; i < activityRefs.size(); i++) {
                AppLogger.error("***ActivityManagers : " + i, refName(activityRefs.get(i)));
            }
        }

    }

    /**
     * Keeps NewMainActivity and RecordTranslateActivity, logging each one kept, and closes the
     * rest. Nothing is removed here; closed entries leave the stack through onActivityDestroyed.
     */
    public static void finishAllExceptMain() {
        Iterator<WeakReference<Activity>> iterator = activityRefs.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> reference = iterator.next();

            // instanceof is false for null, so cleared references fall through to the else branch,
            // where the null check skips them.
            if (reference.get() instanceof NewMainActivity || reference.get() instanceof RecordTranslateActivity) {
                WzhLog.e("ActivityManagers", "页面不能删除" + reference.get().getClass().getSimpleName());

            } else {
                Activity activity = reference.get();
                if (activity != null) {
                    if (activity instanceof AudioDetailActivity) {
                        // AudioDetailActivity is closed through onBackPressed rather than finish,
                        // so its own back handling runs.
                        activity.onBackPressed();
                    } else {
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * 结束所有页面，并退出app
     */
    public static void exitApp() {
        // Finishes entries from bottom to top, logging each first; an exception stops the loop but
        // is logged and swallowed, so System.exit(-1) still runs.
        if (activityRefs != null && activityRefs.size() > 0) {
            try {
                int size = activityRefs.size();
                for (int i = 0; i < size; i++) {
                    AppLogger.error("ActivityManager", refName(activityRefs.get(i)));
                    activityRefs.get(i).get().finish();
                }
            } catch (Exception e) {
                AppLogger.error("ActivityManager", "", e);
            }
        }
        System.exit(-1);
    }

    /**
     * Log-friendly name that yields "null" for a null or cleared reference.
     */
    private static String refName(WeakReference<Activity> ref) {
        Activity activity = ref == null ? null : ref.get();
        return activity == null ? "null" : activity.getClass().getSimpleName();
    }

    /**
     * Without this call no callback arrives, so the stack stays empty and isInBackground stays
     * false.
     */
    public void register(Application app) {
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        removeClearedRefs();
        // 如果Activity对象已保存在Stack中，那么不再重复添加
        for (WeakReference<Activity> ref : activityRefs) {
            if (ref.get() == activity) {
                return;
            }
        }
        // Pushed on top, so a newly created activity is the top before its resume.
        activityRefs.push(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Clamps a negative count to 0 before counting; reaching 1 means the first activity has
        // started, so the app is in the foreground.
        if (this.startedCount < 0) {
            this.startedCount = 0;
        }
        this.startedCount++;
        if (this.startedCount == 1) {
            isBackground = false;
        }
        removeClearedRefs();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Moves the resumed activity to the top so top-based queries follow the foreground screen,
        // e.g. returning from B to A makes A's reference the top again. The break right after
        // remove and push keeps the for-each off the modified stack.
        currentActivity = activity;
        for (WeakReference<Activity> ref : activityRefs) {
            if (ref.get() == activity) {
                activityRefs.remove(ref);
                activityRefs.push(ref);
                break;
            }
        }

        removeClearedRefs();
    }

    /**
     * Drops every reference whose activity has been collected, using the iterator's remove so
     * iteration stays valid.
     */
    private synchronized void removeClearedRefs() {
        Iterator<WeakReference<Activity>> iterator = activityRefs.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> ref = iterator.next();
            if (ref.get() == null) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Never goes below 0; once the last started activity stops, the count is 0 and the app
        // counts as in the background.
        if (this.startedCount > 0) {
            this.startedCount--;
        }
        if (this.startedCount == 0) {
            isBackground = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeClearedRefs();
        // Removes the destroyed activity's reference by identity; the break is needed because the
        // stack is modified outside the iterator.
        Iterator<WeakReference<Activity>> iterator = activityRefs.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> ref = iterator.next();
            if (ref.get() == activity) {
                activityRefs.remove(ref);
                break;
            }
        }
    }
}
