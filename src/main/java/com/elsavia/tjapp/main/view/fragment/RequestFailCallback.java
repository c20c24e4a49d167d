/*
 * Reports any request error to an AsyncToggle toggle callback as false. This matches the failure
 * path of FolderRequestCallback.
 */
package com.elsavia.tjapp.main.view.fragment;

import com.elsavia.tjapp.request.ErrorConsumer;

import ui.swipe.AsyncToggle;

/**
 * 内部回调类，请求出错时通知 AsyncToggle.ToggleCallback 失败
 */
class RequestFailCallback extends ErrorConsumer {
    final HomePage page;
    final AsyncToggle.ToggleCallback callback;

    RequestFailCallback(HomePage pageForLambda, AsyncToggle.ToggleCallback callbackForLambda) {
        this.page = pageForLambda;
        this.callback = callbackForLambda;
    }

    @Override
    public void onError() {
        callback.onResult(false);
    }
}
