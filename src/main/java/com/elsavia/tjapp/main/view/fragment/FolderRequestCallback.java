/*
 * Adapts a string request result to an AsyncToggle toggle callback. A success reports true and a
 * failure reports false. The response body, error code and message are not passed on.
 */
package com.elsavia.tjapp.main.view.fragment;

import com.elsavia.tjapp.request.ResultCallback;

import ui.swipe.AsyncToggle;

/**
 * 内部回调类，请求结果转交给 AsyncToggle.ToggleCallback
 */
class FolderRequestCallback extends ResultCallback<String> {
    final HomePage page;
    final AsyncToggle.ToggleCallback callback;

    FolderRequestCallback(HomePage pageForLambda, AsyncToggle.ToggleCallback callbackForLambda) {
        this.page = pageForLambda;
        this.callback = callbackForLambda;
    }

    @Override
    protected void onFailure(String code, String msg) {
        callback.onResult(false);
    }

    @Override
    protected void onSuccess(String entity) {
        callback.onResult(true);
    }
}
