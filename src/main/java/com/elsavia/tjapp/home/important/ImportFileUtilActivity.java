/*
 * Receives open or share intents from other apps and passes them on to NewMainActivity, then
 * closes itself when the launch succeeds.
 */
package com.elsavia.tjapp.home.important;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;

import statusbar.StatusBarUtils;
import log.AppLogger;

/**
 * 将外部打开或分享文件的意图转交主界面。
 *
 */
public class ImportFileUtilActivity extends AppCompatActivity {

    private void openMainActivity() {
        Intent intent = getIntent();
        if (intent != null && intent.getAction() != null) {
            // For VIEW or SEND, reusing the incoming intent with only its target changed keeps the
            // action, data and extras. Any other action starts the main screen with a fresh
            // intent.
            if (Intent.ACTION_VIEW.equals(intent.getAction()) || Intent.ACTION_SEND.equals(intent.getAction())) {
                intent.setClass(ImportFileUtilActivity.this, NewMainActivity.class);
            } else {
                intent = new Intent(ImportFileUtilActivity.this, NewMainActivity.class);
            }
        } else {
            intent = new Intent(ImportFileUtilActivity.this, NewMainActivity.class);
        }
        startActivity(intent);
    }

    /**
     * 设置为正常主题。
     */
    private void setNormalTheme() {
        StatusBarUtils.setStatusBarMode(this, true);
        StatusBarUtils.applyStatusBarStyle(ImportFileUtilActivity.this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.debug("ZLL", "ImportFileUtilActivity-------------------onCreate");
        setNormalTheme();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 跳转失败时再尝试一次跳转。
        try {
            openMainActivity();
            ImportFileUtilActivity.this.finish();
            // No enter animation and a fade-out for this screen, so the hand-off shows no extra
            // screen.
            overridePendingTransition(0, R.anim.fade_out);
        } catch (Exception e) {
            // If launching, finishing or the transition throws, the launch is tried once more
            // without finishing this activity.
            try {
                openMainActivity();
            } catch (Exception e1) {
            }
        }
    }
}
