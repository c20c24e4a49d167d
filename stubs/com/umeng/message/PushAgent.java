// Stand-in for the Umeng Push SDK (com.umeng.message; only 6.0.1 is served, without this API): PushAgent.
// Push is not available here: register and the alias calls answer "not available" (failure)
// through their callbacks; the settings are only kept.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;

public class PushAgent {
    private static final String NOT_AVAILABLE = "push is not available";
    private static PushAgent instance;

    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    private String resourcePackageName;
    private boolean smartEnable;
    private boolean packageListenerEnable;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * Does nothing here, whereas the SDK's setup records the app key and secret.
     */
    public static void setup(Context context, String appKey, String messageSecret) {
    }

    public void onAppStart() {
    }

    /**
     * Fails at once, inside this call, with code "-1"; the SDK registers the device and reports
     * its token later.
     */
    public void register(UPushRegisterCallback callback) {
        if (callback != null) {
            callback.onFailure("-1", NOT_AVAILABLE);
        }
    }

    public void setAlias(String alias, String type, UPushAliasCallback callback) {
        if (callback != null) {
            callback.onMessage(false, NOT_AVAILABLE);
        }
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        if (callback != null) {
            callback.onMessage(false, NOT_AVAILABLE);
        }
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        if (callback != null) {
            callback.onMessage(false, NOT_AVAILABLE);
        }
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    /**
     * Only kept; the flags set here and by the package listener setter change nothing in this
     * stub.
     */
    public void setSmartEnable(boolean enable) {
        smartEnable = enable;
    }

    public void setPackageListenerEnable(boolean enable) {
        packageListenerEnable = enable;
    }
}
