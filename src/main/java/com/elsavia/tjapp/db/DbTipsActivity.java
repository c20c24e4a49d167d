/*
 * Shows a notice screen before a data upgrade and, once storage access is held, hands off to
 * DbUpdateActivity. initView reads the caller's "from" extra to decide whether the subtitle shows.
 * It always hides the subtitle for welcomeValue; for mainValue it shows it only while the adapted
 * storage permissions are missing. A click on the update view runs requestStoragePermission, which
 * opens DbUpdateActivity at once if access is held, or after a grant through a
 * PermissionGrantHelper dialog; a click on the no-update view just finishes this screen.
 */
package com.elsavia.tjapp.db;

import android.Manifest;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.PermissionGrantHelper;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.ResourceUtils;

import app.databinding.ActivityDbTipsBinding;
import statusbar.StatusBarUtils;

public class DbTipsActivity extends BaseVMActivity<DbViewModel, ActivityDbTipsBinding> implements View.OnClickListener {
    /**
     * Intent extra key and its two expected values; callers must set fromKey to welcomeValue or
     * mainValue, since any other value leaves the subtitle at its layout default.
     */
    public static String fromKey = "from";
    public static String welcomeValue = "welcome";
    public static String mainValue = "main";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_db_tips;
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
        // Read before any branch, so the extra must be present when the activity starts.
        String from = getIntent().getStringExtra(fromKey);
        StatusBarUtils.fitStatusBar(this, binding.titleBar);
        binding.titleBar.setBackButtonVisible(false);
        binding.titleBar.setTitle("重要更新提醒");
        if (from.equals(welcomeValue)) {
            binding.subtitleText.setVisibility(View.GONE);
        } else if (from.equals(mainValue)) {
            // The same permission pair, passed through the same adapter, is checked again in
            // requestStoragePermission, so the subtitle and the click path agree on what counts as
            // granted.
            String[] permissionName = PermissionUtils.adaptPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
            boolean hasP = CollectionUtils.hasPermissions(permissionName);
            if (hasP) {
                binding.subtitleText.setVisibility(View.GONE);
            } else {
                binding.subtitleText.setVisibility(View.VISIBLE);
            }
        }
        binding.titleText.setOnClickListener(this);
        binding.subtitleText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so a click from any view whose id matches neither case does
        // nothing.
        switch (v.getId()) {
            case R.id.tv_no_update:
                finish();
                break;
            case R.id.tv_update:
                requestStoragePermission();
                break;
        }
    }

    /**
     * When permissions are already held, opens DbUpdateActivity and finishes; otherwise it
     * configures a grant dialog and leaves this screen open until onGranted fires.
     */
    private void requestStoragePermission() {
        String[] permissionName = PermissionUtils.adaptPermissions(
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        try {
            if (CollectionUtils.hasPermissions(permissionName)
            ) {
                Intent intent = new Intent(DbTipsActivity.this, DbUpdateActivity.class);
                startActivity(intent);
                finish();
            } else {
                PermissionGrantHelper dialog = new PermissionGrantHelper(DbTipsActivity.this);
                dialog.setCallback(new PermissionGrantHelper.PermissionGrantCallback() {

                    @Override
                    public void onGranted() {
                        // Posted to the UI thread so the activity start and finish run there
                        // whichever thread delivers the grant callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(DbTipsActivity.this, DbUpdateActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }

                    // Cancelling leaves the user on this screen, where the update view can be
                    // clicked again.
                    @Override
                    public void onCancel() {
                    }
                });
                dialog.setPermissions(permissionName);
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder("云记助手想要获取您的存储权限来进行数据升级");
                // Colours characters at indices 10 through 13 of the explain text (end index 14
                // exclusive).
                stringBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.text_guide_color)), 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                dialog.setExplainText(stringBuilder);
                dialog.setPermissionName("存储");
                dialog.showPermissionDialog();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * No call to super, so Back does not close this screen; the user leaves only through one of
     * the two click actions.
     */
    @Override
    public void onBackPressed() {

    }
}
