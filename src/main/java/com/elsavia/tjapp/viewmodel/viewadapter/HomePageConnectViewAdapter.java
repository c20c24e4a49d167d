/*
 * Serves the home page's connect flow by turning each step (start, stop, reset, cancel, retry,
 * done, success, failure, idle) into an EventBus event. It also records how the status control and
 * an extra view should look in static fields, which any screen can read and which outlive a single
 * adapter instance. A screen-on wake lock can be held while the flow runs. On destroy it cancels
 * any of its animations that exist, releases the lock and posts an idle event.
 */
package com.elsavia.tjapp.viewmodel.viewadapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.elsavia.tjapp.databinding.FragmentHomePageBinding;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.viewmodel.vm.HomePageConnectVM;

import holder.CancelEvent;
import holder.DismissWifiButtonEvent;
import holder.DoneEvent;
import holder.IdleEvent;
import holder.ResetEvent;
import holder.RetryEvent;
import holder.ShowProgressEvent;
import holder.ShowWifiEndEvent;
import holder.SmartWifiEvent;

import org.greenrobot.eventbus.EventBus;

public class HomePageConnectViewAdapter extends BaseViewAdapter<FragmentHomePageBinding, HomePageConnectVM> {

    /**
     * These static fields are shared by every instance. resetDisplayState puts back exactly these
     * starting values.
     */
    public static int statusVisibility = View.GONE;
    /**
     * The colour and text are resolved once, when the class loads, so the application context must
     * already be available at that point.
     */
    public static int statusColor = ElsaviaTjApplication.getAppContext().getResources().getColor(R.color.color_1E64FF);
    public static String statusText = ElsaviaTjApplication.getAppContext().getString(R.string.open_wifi_fast);
    public static int statusBackground = R.drawable.bg_blue_solid_blue_stroke_14;
    public static int extraVisibility = View.GONE;
    private RotateAnimation rotateAnimation;
    private TranslateAnimation slideAnimation;
    private TranslateAnimation moveAnimation;
    private PowerManager.WakeLock wakeLock;

    public HomePageConnectViewAdapter(FragmentHomePageBinding binding, Activity activity) {
        super(binding, activity);
    }

    public static void resetDisplayState() {
        statusVisibility = View.GONE;
        statusColor = ElsaviaTjApplication.getAppContext().getResources().getColor(R.color.color_1E64FF);
        statusText = ElsaviaTjApplication.getAppContext().getString(R.string.open_wifi_fast);
        statusBackground = R.drawable.bg_blue_solid_blue_stroke_14;
        extraVisibility = View.GONE;
    }

    /**
     * Clearing the field after release turns a second call into a no-op instead of a second
     * release.
     */
    public void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    public void postStartEvent() {
        EventBus.getDefault().post(new ShowProgressEvent());
    }

    public void postStopEvent() {
        EventBus.getDefault().post(new SmartWifiEvent());
    }

    /**
     * Differs from resetDisplayState in that the status is made visible and its colour is set to
     * white.
     */
    public void postResetEvent() {
        EventBus.getDefault().post(new ResetEvent());
        extraVisibility = View.GONE;
        statusVisibility = View.VISIBLE;
        statusColor = ElsaviaTjApplication.getAppContext().getResources().getColor(R.color.white);
        statusText = ElsaviaTjApplication.getAppContext().getString(R.string.open_wifi_fast);
        statusBackground = R.drawable.bg_blue_solid_blue_stroke_14;
    }

    public void postCancelEvent() {
        EventBus.getDefault().post(new CancelEvent());
    }

    public void postRetryEvent() {
        EventBus.getDefault().post(new RetryEvent());
    }

    /**
     * FULL_WAKE_LOCK keeps the screen and CPU on, and acquire() without a timeout holds the lock
     * until releaseWakeLock runs. The activity reference must still resolve when this is called.
     */
    @SuppressLint("InvalidWakeLockTag")
    public void acquireWakeLock() {
        PowerManager powerManager = (PowerManager) activityRef.get().getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "real record");
        wakeLock.acquire();
    }

    /**
     * Animations are cancelled and the lock is released before the idle event goes out.
     */
    @Override
    public void onAdapterDestroy() {
        super.onAdapterDestroy();
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        if (slideAnimation != null) {
            slideAnimation.cancel();
        }
        if (moveAnimation != null) {
            moveAnimation.cancel();
        }
        releaseWakeLock();
        postIdleEvent();
    }

    public void postIdleEvent() {
        EventBus.getDefault().post(new IdleEvent());
    }

    /**
     * Hides both the status and the extra view and sets the error colour, but leaves the current
     * text and background as they were.
     */
    public void onConnectFailed() {
        EventBus.getDefault().post(new DismissWifiButtonEvent());
        extraVisibility = View.GONE;
        statusVisibility = View.GONE;
        statusColor = ElsaviaTjApplication.getAppContext().getResources().getColor(R.color.color_FA5151);
    }

    /**
     * The status becomes visible with the "end" text on a white background, and the extra view is
     * hidden.
     */
    public void onConnectSuccess() {
        EventBus.getDefault().post(new ShowWifiEndEvent());
        statusVisibility = View.VISIBLE;
        statusColor = ElsaviaTjApplication.getAppContext().getResources().getColor(R.color.color_FF4754);
        statusText = ElsaviaTjApplication.getAppContext().getString(R.string.end_wifi_fast);
        statusBackground = R.drawable.bg_white_solid_14;
        extraVisibility = View.GONE;
    }

    /**
     * Swaps the views: the status is hidden and the extra view is shown.
     */
    public void postDoneEvent() {
        EventBus.getDefault().post(new DoneEvent());
        statusVisibility = View.GONE;
        extraVisibility = View.VISIBLE;
    }
}
