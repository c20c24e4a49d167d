/*
 * Receives push-notification clicks through the Umeng click activity, reads the "body" extra and
 * hands it to PushMessageHelper, then closes itself. The body travels from onMessage to the
 * Handler as a Message, and the Handler does the handling and the finish.
 */
package com.elsavia.tjapp.push;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.umeng.message.UmengNotifyClickActivity;

import app.push.PushMessageHelper;

import log.AppLogger;

public class MipushTestActivity extends UmengNotifyClickActivity {
    /**
     * Log tag, the fully qualified class name.
     */
    private static String TAG = MipushTestActivity.class.getName();

    /**
     * Created in onCreate and used by the handler, so a message must not be handled before
     * onCreate has run.
     */
    private PushMessageHelper pushManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushManager = new PushMessageHelper();
    }

    @Override
    public void onMessage(Intent intent) {
        // The body may be null if the intent has no "body" extra; it is logged and forwarded as
        // is.
        super.onMessage(intent);
        String body = intent.getStringExtra("body");

        AppLogger.info(TAG, body);
        Message msg = Message.obtain();
        msg.obj = body;
        handler.sendMessage(msg);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Built when the activity instance is created, so it is bound to that thread's looper;
     * onMessage's work is re-posted here and runs there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String body = (String) msg.obj;
            pushManager.handlePushMessage(MipushTestActivity.this, body, true);

            // Finishes right after dispatch so the activity never stays on screen.
            finish();
        }
    };
}
