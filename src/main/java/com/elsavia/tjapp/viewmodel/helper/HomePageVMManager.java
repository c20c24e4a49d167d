/*
 * Keeps one process-wide holder for the home page's connect view model, connect view adapter,
 * sync-file view model and sync-file view adapter, so other screens and helpers can reach them
 * without holding their own references. Each slot is filled by its setter and stays null until
 * then, so callers must null-check what the getters return. When a lifecycle this object observes
 * reaches ON_DESTROY, all four references are dropped together. notifyConnectFailed relays a
 * failure to whichever connect adapter is registered at that moment.
 */
package com.elsavia.tjapp.viewmodel.helper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.elsavia.tjapp.viewmodel.viewadapter.HomePageConnectViewAdapter;
import com.elsavia.tjapp.viewmodel.viewadapter.SyncFileViewAdapter;
import com.elsavia.tjapp.viewmodel.vm.HomePageConnectVM;
import com.elsavia.tjapp.viewmodel.vm.SyncFileVM;

public class HomePageVMManager implements LifecycleEventObserver {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static HomePageVMManager instance = new HomePageVMManager();

    private HomePageConnectVM connectVM;
    private HomePageConnectViewAdapter connectViewAdapter;
    private SyncFileVM syncFileVM;
    private SyncFileViewAdapter syncFileViewAdapter;

    public static HomePageVMManager getInstance() {
        return instance;
    }

    private void clear() {
        connectVM = null;
        connectViewAdapter = null;
        syncFileVM = null;
        syncFileViewAdapter = null;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Comparing ordinals gives the same result as comparing the enum constants; every other
        // event is ignored.
        if (event.ordinal() == Lifecycle.Event.ON_DESTROY.ordinal()) {
            clear();
        }
    }

    public HomePageConnectVM getConnectVM() {
        return connectVM;
    }

    public HomePageConnectViewAdapter getConnectViewAdapter() {
        return connectViewAdapter;
    }

    public SyncFileVM getSyncFileVM() {
        return syncFileVM;
    }

    /**
     * Does nothing when no adapter has been set or after clear() has run on destroy.
     */
    public void notifyConnectFailed() {
        if (connectViewAdapter != null) {
            connectViewAdapter.onConnectFailed();
        }
    }

    public void setConnectVM(HomePageConnectVM connectVM) {
        this.connectVM = connectVM;
    }

    public void setConnectViewAdapter(HomePageConnectViewAdapter connectViewAdapter) {
        this.connectViewAdapter = connectViewAdapter;
    }

    public void setSyncFileVM(SyncFileVM syncFileVM) {
        this.syncFileVM = syncFileVM;
    }

    public void setSyncFileViewAdapter(SyncFileViewAdapter syncFileViewAdapter) {
        this.syncFileViewAdapter = syncFileViewAdapter;
    }
}
