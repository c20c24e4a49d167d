/*
 * Serves as the base for view adapters that pair a data-binding object with an activity and a view
 * model. As a lifecycle observer it turns ON_CREATE, ON_RESUME, ON_PAUSE and ON_DESTROY into hook
 * methods that do nothing unless a subclass overrides them. The activity and the view model are
 * held through weak references, so subclasses must expect get() to return null once either has
 * been collected. It also provides a timestamp-based guard against repeated taps.
 */
package com.elsavia.tjapp.viewmodel.viewadapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.elsavia.tjapp.viewmodel.vm.BaseViewModel;

import java.lang.ref.WeakReference;

public class BaseViewAdapter<T extends ViewDataBinding, R extends BaseViewModel> implements LifecycleEventObserver {

    /**
     * Runs on the main looper. The callback returns false, so messages fall through to the
     * Handler's own handleMessage.
     */
    protected Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        return false;
    });
    protected T binding;
    protected WeakReference<Activity> activityRef;
    protected WeakReference<R> viewModelRef;
    private long lastClickTime;

    /**
     * ON_START, ON_STOP and ON_ANY reach none of the hooks.
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event.ordinal() == Lifecycle.Event.ON_PAUSE.ordinal()) {
            onAdapterPause();
        } else if (event.ordinal() == Lifecycle.Event.ON_RESUME.ordinal()) {
            onAdapterResume();
        } else if (event.ordinal() == Lifecycle.Event.ON_DESTROY.ordinal()) {
            onAdapterDestroy();
        } else if (event.ordinal() == Lifecycle.Event.ON_CREATE.ordinal()) {
            onAdapterCreate();
        }
    }

    public BaseViewAdapter(T binding, Activity activity) {
        this.binding = binding;
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Leaves binding and both references null; they must be supplied through the setters before
     * any subclass code uses them.
     */
    public BaseViewAdapter() {

    }


    /**
     * Reports a tap as too fast when the previous call came less than 500 ms earlier. Every call
     * records its own time, so a steady stream of quick taps keeps returning true. Example: calls
     * at 1000 and 1300 ms give a gap of 300 and return true; a call at 2000 ms gives 700 and
     * returns false. The first call measures from 0, so it returns false. A gap of exactly 0 ms
     * also returns false.
     */
    public boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long duration = currentTime - lastClickTime;
        if (0 < duration && duration < 500) {
            lastClickTime = currentTime;
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public void onAdapterCreate() {

    }

    public void onAdapterPause() {

    }

    public void onAdapterResume() {

    }

    public void onAdapterDestroy() {

    }

    public void setActivityRef(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    public void setBinding(T binding) {
        this.binding = binding;
    }

    public void setViewModel(R viewModel) {
        this.viewModelRef = new WeakReference<>(viewModel);
    }
}
