/*
 * Base view model that ties EventBus registration to a lifecycle it observes: ON_CREATE registers
 * the instance, ON_DESTROY marks it destroyed and unregisters it, and ON_PAUSE and ON_RESUME route
 * to overridable hooks. Subclasses receive their view adapter through setViewAdapter.
 */
package com.elsavia.tjapp.viewmodel.vm;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import com.elsavia.tjapp.viewmodel.viewadapter.BaseViewAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * vm基类
 */
public class BaseViewModel<T extends BaseViewAdapter> extends ViewModel implements LifecycleEventObserver {

    protected T viewAdapter;

    protected boolean destroyed = false;

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            onPause();
        } else if (event == Lifecycle.Event.ON_RESUME) {
            onResume();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            destroy();
        } else if (event == Lifecycle.Event.ON_CREATE) {
            registerEventBus();
        }
    }

    @Subscribe
    public void onEvent(Object event) {

    }

    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void destroy() {
        destroyed = true;
        EventBus.getDefault().unregister(this);
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void setViewAdapter(T viewAdapter) {
        this.viewAdapter = viewAdapter;
    }

}
