package com.elsavia.tjapp.device.sync.mvvm;

/**
 * Default data source of the device sync list.
 */
public class SyncDataSourceImpl implements SyncDataSource {
}
