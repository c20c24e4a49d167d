// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk, not served on Maven Central): GetPhoneInfoListener.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
