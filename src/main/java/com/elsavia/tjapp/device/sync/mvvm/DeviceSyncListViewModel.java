package com.elsavia.tjapp.device.sync.mvvm;

import com.elsavia.tjapp.BaseViewModel;

public class DeviceSyncListViewModel extends BaseViewModel {

    /**
     * Each view model instance builds its own data source when constructed.
     */
    SyncDataSource syncDataSource = new SyncDataSourceImpl();

}
