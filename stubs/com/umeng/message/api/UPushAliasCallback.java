// Stand-in for the Umeng Push SDK (com.umeng.message; only 6.0.1 is served, without this API): UPushAliasCallback.
package com.umeng.message.api;

public interface UPushAliasCallback {
    void onMessage(boolean success, String message);
}
