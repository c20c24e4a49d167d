// Stand-in for the QQ Connect SDK (com.tencent.tauth, not served on Maven Central): IUiListener.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    /** Added by later SDK versions; not every caller overrides it. */
    default void onWarning(int code) {
    }
}
