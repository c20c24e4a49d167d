/*
 * Shows a one-time low-battery dialog on the foreground activity for the current device. All work
 * runs on the main looper: the request methods only post tasks, and lifecycle callbacks track the
 * resumed activity through a weak reference. Each event updates LowBatteryState and then calls
 * scheduleCheck, which debounces into one run of showIfNeeded through dismissRunnable;
 * dismissDialog takes the dialog down and cancels that pending run.
 */
package app.device4;

import log.AppLogger;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.ui.CommonIKnownDialog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;


/**
 * 低电量提醒：设备电量偏低且未充电时，在前台页面弹出一次提示。
 */
final class LowBatteryReminder implements Application.ActivityLifecycleCallbacks {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LowBatteryState state = new LowBatteryState();
    /**
     * Runs showIfNeeded; it is one shared instance so removeCallbacks can cancel a pending check.
     */
    private final Runnable dismissRunnable = this::showIfNeeded;

    private final BooleanSupplier suppressedSupplier;
    private final Supplier<String> deviceNameSupplier;

    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private CommonIKnownDialog dialog;

    LowBatteryReminder(Application application, Supplier<String> deviceNameSupplier,
                      BooleanSupplier suppressedSupplier) {
        this.deviceNameSupplier = deviceNameSupplier;
        this.suppressedSupplier = suppressedSupplier;
        application.registerActivityLifecycleCallbacks(this);
        // Posted so that the activity already on top at construction, whose resume callback has
        // passed, is picked up on the main thread.
        handler.post(this::restoreActivity);
    }

    private void restoreActivity() {
        Reference<Activity> ref = ActivityStack.getTopActivityRef();
        if (ref != null && !ActivityStack.isInBackground()) {
            activityRef = new WeakReference<>(ref.get());
        }
    }

    void requestRefresh() { handler.post(this::refreshReminder); }

    void requestDeviceReset() { handler.post(this::resetForDevice); }

    void requestBatteryUpdate(String deviceName, Integer batteryPercent, Integer chargeStatus) {
        handler.post(() -> applyBatteryUpdate(deviceName, batteryPercent, chargeStatus));
    }

    private void refreshReminder() {
        if (suppressedSupplier.getAsBoolean()) {
            dismissDialog();
        }
        scheduleCheck();
    }

    private void resetForDevice() {
        state.setDeviceName(deviceNameSupplier.get());
        dismissDialog();
        scheduleCheck();
    }

    private void applyBatteryUpdate(String deviceName, Integer batteryPercent, Integer chargeStatus) {
        // Updates with no name, or for any device other than the one deviceNameSupplier reports
        // now, are dropped.
        if (deviceName == null || !deviceName.equals(deviceNameSupplier.get())) {
            return;
        }
        state.setDeviceName(deviceName);
        state.update(batteryPercent, chargeStatus);
        // Leaving low battery, for example when charging starts, takes the dialog down at once
        // instead of waiting for the user.
        if (!state.isLowBattery()) {
            dismissDialog();
        }
        scheduleCheck();
    }

    @Override public void onActivityResumed(Activity activity) {
        activityRef = new WeakReference<>(activity);
        scheduleCheck();
    }

    @Override public void onActivityPaused(Activity activity) {
        // Only the tracked activity counts, so pausing some other activity leaves the dialog
        // alone; destroy takes the same path.
        if (activityRef.get() == activity) {
            dismissDialog();
            activityRef.clear();
        }
    }

    @Override public void onActivityDestroyed(Activity activity) { onActivityPaused(activity); }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    private void dismissDialog() {
        handler.removeCallbacks(dismissRunnable);
        // The field is cleared before dismiss so the dismiss listener's dialog == dlg check no
        // longer matches.
        Dialog current = dialog;
        dialog = null;
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
    }

    private void showIfNeeded() {
        state.setDeviceName(deviceNameSupplier.get());
        Integer batteryPercent = state.reminderLevel();
        Activity activity = activityRef.get();

        // Returns when nothing is due, a dialog is already up, there is no usable foreground
        // activity, or reminders are suppressed.
        if (batteryPercent == null || dialog != null
                || activity == null || activity.isFinishing() || activity.isDestroyed()
                || ActivityStack.isInBackground() || suppressedSupplier.getAsBoolean()) {
            return;
        }
        // Without window focus, for example while another window covers it, the check retries
        // every second until focus returns or the run is cancelled.
        if (!activity.hasWindowFocus()) {
            handler.postDelayed(dismissRunnable, 1000);
            return;
        }
        CommonIKnownDialog dlg = new CommonIKnownDialog(activity, R.style.MyDialog);
        dlg.setTitle("");
        dlg.setTips(activity.getString(R.string.ifly_loop_low_battery_tip, batteryPercent));
        dlg.setCommitTextColor(ContextCompat.getColor(activity, R.color.color_1E64FF));
        dlg.showSingleButton(activity.getString(R.string.know), new CommonIKnownDialog.IKnownButtonListener() {
            @Override public void onCommit() {}
            @Override public void onCancel() {}
        });
        // A user dismissal clears the field, but reminderShown stays set, so the dialog does not
        // return until the level recovers or the device changes.
        dlg.setOnDismissListener(di -> {
            if (dialog == dlg) {
                dialog = null;
            }
        });
        try {
            dlg.show();
            // State is marked shown only when the dialog is actually visible, so a failed show
            // leaves the reminder due for the next check.
            if (dlg.isShowing()) {
                dialog = dlg;
                state.markShown();
            }
        } catch (WindowManager.BadTokenException | IllegalStateException e) {
            AppLogger.error("V2LowBattery", "show failed", e);
        }
    }

    /**
     * Replacing any pending run with a 200 ms delay merges bursts of events into one check.
     */
    private void scheduleCheck() {
        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(dismissRunnable, 200);
    }
}
