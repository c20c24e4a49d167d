// Stand-in for the Umeng Push SDK (com.umeng.message; only 6.0.1 is served, without this API): UPushRegisterCallback.
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
