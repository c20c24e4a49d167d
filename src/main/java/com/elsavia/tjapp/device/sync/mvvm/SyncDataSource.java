package com.elsavia.tjapp.device.sync.mvvm;

/**
 * Data source of the device sync list; DeviceSyncListViewModel holds one.
 */
public interface SyncDataSource {
}
