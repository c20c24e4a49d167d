package com.elsavia.tjapp.bl.lone;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.lone.entity.EnterFromUrlEvent;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.log.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Trampoline activity for view links: it starts or raises the app, posts the link data as an
 * EnterFromUrlEvent, then finishes without staying on screen.
 */
public class EmptyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e("EmptyActivity", "---");
        setContentView(R.layout.activity_empty);
        //如果app未启动，启动app
        checkIsStartApp();
        handleDeepLink();
    }

    /**
     * 如果app未启动，启动app；否则把已有任务切到前台
     */

    private void checkIsStartApp() {
        // The stack already holds this trampoline (added on create), so a count of one means no
        // other app screen is alive: the main screen is started in its own task before this finishes.
        if (ActivityStack.getStackSize() <= 1) {
            Intent main = new Intent(this, NewMainActivity.class);
            MeetingConfig.appStarted = true;
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(main);
        } else {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> list = am.getAppTasks();
            for (int i = 0; i < list.size(); i++) {
                // Every task of this app is brought forward, not just the most recent one.
                list.get(i).moveToFront();
            }
        }


    }

    private void handleDeepLink() {
        // 处理 Intent 中的数据
        Intent intent = getIntent();
        String action = intent.getAction();
        String code = "";
        String qAction = "";
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                code = uri.getQueryParameter("code"); // 获取 code 参数
                qAction = uri.getQueryParameter("action"); // 获取 action 参数
            }
        }
        LogUtils.e("huao", "code = " + code + " action = " + qAction);
        EnterFromUrlEvent enterFromUrlEvent = new EnterFromUrlEvent();
        // getQueryParameter gives null when a parameter is absent, so code becomes "" in that case
        // and is trimmed, e.g. " 123 " becomes "123"; action is passed as is and may be null.
        enterFromUrlEvent.code = code == null ? "" : code.trim();
        enterFromUrlEvent.action = qAction;
        // Posted sticky: on a cold start the main screen registers only after this finishes, and
        // it still receives the link.
        EventBus.getDefault().postSticky(enterFromUrlEvent);
        finish();
    }
}
