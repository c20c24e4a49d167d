package com.elsavia.tjapp.device.sync.mvvm;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.device.adpater.DeviceSyncListAdapter;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.viewmodel.helper.HomePageVMManager;
import com.elsavia.tjapp.viewmodel.vm.SyncFileVM;

import java.util.ArrayList;
import java.util.List;

import app.callback3.OperationResult;
import app.databinding.TopTitleListBinding;

/**
 * The list of device recordings waiting for sync or being synced. The home page passes its sync
 * tip (extras sync_tip_visible and sync_tip); the v2 device page passes sync_device_protocol.
 */
public class DeviceSyncListActivity extends BaseActivity {
    /**
     * When this screen was last opened; the home page logs the time elapsed since.
     */
    public static long syncStartTime;
    /**
     * When the list last switched device (set on open); the sync code logs the time elapsed since.
     */
    public static long lastSwitchTime;

    private TopTitleListBinding binding;
    private DeviceSyncListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        syncStartTime = System.currentTimeMillis();
        lastSwitchTime = syncStartTime;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_device_sync_list);
        binding.topTitleBar.setTitleText(getString(R.string.device_sync_list_title));
        binding.topTitleBar.setBtnLeftOnclickListener(v -> finish());

        boolean tipVisible = getIntent().getBooleanExtra("sync_tip_visible", false);
        binding.tvEmpty.setVisibility(tipVisible ? View.VISIBLE : View.GONE);
        binding.tvEmpty.setText(getIntent().getStringExtra("sync_tip"));

        List<RecordInfo> records = new ArrayList<>();
        SyncFileVM syncFileVM = HomePageVMManager.getInstance().getSyncFileVM();
        if (syncFileVM != null) {
            records.addAll(syncFileVM.getSyncList());
        }
        adapter = new DeviceSyncListAdapter(this, records, new DeviceSyncListAdapter.ItemActionListener() {
            @Override
            public void onItemClick(View v, int positon) {
            }

            @Override
            public void onItemLongClick(View v, int positon) {
            }

            @Override
            public void onItemMenuClick(View v, int positon) {
            }

            @Override
            public void onItemStatusClick(View v, int positon) {
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onOperationResult(int state, OperationResult o, int requestId) {
    }
}
