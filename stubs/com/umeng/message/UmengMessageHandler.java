// Stand-in for the Umeng Push SDK (com.umeng.message; only 6.0.1 is served, without this API): UmengMessageHandler.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }
}
