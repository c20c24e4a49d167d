/*
 * Network callback that returns the result of a page-issued request to ZTVipWebActivity. onResult,
 * onFailure and onRawResult each first send an empty message with what -1 to the activity handler.
 * Typed results go to onResultAction. Raw strings are passed on the UI thread to the JavaScript
 * function named at construction.
 */
package com.elsavia.tjapp.web;

import java.util.ArrayList;

import app.callback3.NetCallback;
import app.callback3.OperationResult;

class JsForwardCallback extends NetCallback<String> {
    final ZTVipWebActivity activity;
    final String jsFunction;

    JsForwardCallback(ZTVipWebActivity activity,Class clazz, boolean isList, String jsFunction){
        super(clazz, isList);
        this.activity=activity;
        this.jsFunction=jsFunction;
    }

    @Override
    public void onResult(int nType, OperationResult result, int code) {
        activity.mHandler.sendEmptyMessage(-1);
        activity.onResultAction(nType, result, code);
    }

    @Override
    public void onFailure(String result, String responseMsg) {
        activity.mHandler.sendEmptyMessage(-1);
    }

    @Override
    public void onRawResult(String result) {
        activity.mHandler.sendEmptyMessage(-1);
        activity.runOnUiThread(new JsCallbackRunnable(JsForwardCallback.this,result));
    }

    /**
     * The list and single success callbacks do nothing, so the page receives data only through
     * onRawResult.
     */
    @Override
    public void onListSuccess(ArrayList<String> obj) {

    }

    @Override
    public void onSuccess(String obj) {

    }
}
