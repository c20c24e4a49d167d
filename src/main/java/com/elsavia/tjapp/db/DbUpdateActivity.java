/*
 * Runs the upgrade progress screen and moves on to NewMainActivity when the upgrade reports
 * completion. initView records a start event, attaches observers to the view model's progress and
 * finish LiveData, then calls loadDbSize to begin. Each progress value drives the percent view,
 * which only moves forward and is capped at 99. When the finish value is true, it reports the
 * elapsed time, and goMain posts a MigrationEvent, marks the migration on a background thread,
 * opens the main screen and finishes this one.
 */
package com.elsavia.tjapp.db;

import android.content.Intent;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.utils.IDataUtils;

import java.util.HashMap;

import log.AppLogger;
import zy.DbUpgradeManager;
import app.databinding.PercentTitleBinding;
import statusbar.StatusBarUtils;
import zy.DataMigrationUtils;

import org.greenrobot.eventbus.EventBus;

public class DbUpdateActivity extends BaseVMActivity<DbViewModel, PercentTitleBinding> {
    /**
     * Set once in initView; the finish observer subtracts it to get totalTime.
     */
    long startTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_db_update;
    }

    @Override
    public DbViewModel createViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(DbViewModel.class);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        startTime = System.currentTimeMillis();
        HashMap<String, String> content = new HashMap<>();
        content.put("startTime", "" + startTime);
        IDataUtils.reportEventInModule("DB", "DB10001", content);

        StatusBarUtils.fitStatusBar(this, binding.titleBar);
        binding.titleBar.setBackButtonVisible(false);
        binding.titleBar.setTitle("正在升级");

        // Reset before the observers are attached and before loadDbSize starts new work.
        DbUpgradeManager.reset();
        viewModel.progressLiveData.observe(this, progressInfo -> {
            updateProgress(progressInfo);
        });
        viewModel.finishLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A false value is ignored, so the screen stays until a true value arrives.
                if (aBoolean) {
                    HashMap<String, String> content = new HashMap<>();
                    content.put("time", "" + System.currentTimeMillis());
                    // For example, a start at 1000 ms and finish at 61000 ms reports totalTime
                    // 60000.
                    content.put("totalTime", "" + (System.currentTimeMillis() - startTime));
                    IDataUtils.reportEventInModule("DB", "DB10005", content);
                    goMain();
                }
            }
        });

        viewModel.loadDbSize();
    }

    /**
     * Highest percentage shown so far; it starts at 0, so the first update is never rejected
     * unless it computes below zero.
     */
    int progress;

    private void updateProgress(DbProgress progress) {
        // Floating division avoids integer truncation before scaling: current 45 of total 200
        // gives 22.5, cast to 22. With total 0 and current above 0 the result is infinite, casts
        // to Integer.MAX_VALUE and is clamped to 99.
        int p = (int) (progress.getCurrent() * 100.0 / progress.total);
        // Progress never goes backwards and stays below 100
        if (p < this.progress) {
            return;
        }
        if (p >= 100) {
            p = 99;
        }
        this.progress = p;
        binding.percentView.setPercentage(p);
        binding.tvTitle.setText("已完成 " + this.progress + "%");
    }

    /**
     * 启动主界面
     */
    private void goMain() {
        AppLogger.debug("API30", "goMain");
        EventBus.getDefault().post(new MigrationEvent());

        // The migration marker is written on a separate thread, so the main screen starts without
        // waiting for it.
        new Thread(new UpgradeTask()).start();
        Intent intent = new Intent(this, NewMainActivity.class);
        // Brings an existing NewMainActivity in the task to the front instead of stacking a new
        // copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("NEEDONEKEY", false);
        startActivity(intent);
        finish();

    }

    /**
     * No call to super, so Back cannot interrupt the upgrade; the screen closes only through
     * goMain.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Records the finished upgrade off the main thread (a version row in the new database).
     */
    private static class UpgradeTask implements Runnable {
        @Override
        public void run() {
            DataMigrationUtils.markMigrated();
        }
    }
}
