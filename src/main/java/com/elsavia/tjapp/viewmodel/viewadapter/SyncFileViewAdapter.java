/*
 * Opens the record translation screen from the home page when the user asks for it.
 * openTranslatePage returns silently unless every precondition holds: the config block flag is
 * off, EventBus2 is disabled, a top activity is still alive, and the network is connected. Only
 * then does it post a SyncEvent and launch the screen from that top activity.
 */
package com.elsavia.tjapp.viewmodel.viewadapter;

import android.app.Activity;
import android.content.Intent;

import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.viewmodel.vm.SyncFileVM;

import java.lang.ref.Reference;

import com.elsavia.tjapp.utils.system.NetworkUtils;

import com.elsavia.tjapp.databinding.FragmentHomePageBinding;

import org.greenrobot.eventbus.EventBus;

import app.events.EventBus2;

import device.pen.SyncEvent;

public class SyncFileViewAdapter extends BaseViewAdapter<FragmentHomePageBinding, SyncFileVM> {

    public SyncFileViewAdapter(FragmentHomePageBinding binding, Activity activity) {
        super(binding, activity);

    }

    public void openTranslatePage() {
        if (AppConfig.blockRecordPage) {
            return;
        }
        // Each guard returns without feedback, so a blocked tap simply does nothing. The activity
        // is taken from ActivityStack, not from the adapter's own reference, so the launch always
        // uses whatever is currently on top.
        if (EventBus2.getInstance().getEnabled()) {
            return;
        }
        Reference<Activity> activityReference = ActivityStack.getTopActivityRef();
        if (activityReference == null) {
            return;
        }
        Activity currentActivity = activityReference.get();
        if (currentActivity == null) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            return;
        }
        EventBus.getDefault().post(new SyncEvent());
        Intent intent = new Intent(currentActivity, RecordTranslateActivity.class);
        ActivityStack.hintActivityLaunch(RecordTranslateActivity.class);
        // REORDER_TO_FRONT brings an existing RecordTranslateActivity forward rather than stacking
        // a second one. The extras pass the current record status and a fixed a1Connect flag of
        // true.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("queryA1RecordStatus", TellaDorManager.getInstance().getRecordStatus());
        intent.putExtra("a1Connect", true);
        currentActivity.startActivity(intent);
    }
}
