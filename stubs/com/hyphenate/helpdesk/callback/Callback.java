// Stand-in for the Easemob customer-service (kefu) SDK (com.hyphenate, not served on Maven Central): Callback.
package com.hyphenate.helpdesk.callback;

public interface Callback {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
