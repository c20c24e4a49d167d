// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk, not served on Maven Central): OpenLoginAuthListener.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
