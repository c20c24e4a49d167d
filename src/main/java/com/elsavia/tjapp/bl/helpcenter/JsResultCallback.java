/*
 * Receives the response of a network request started by the help-center page and returns it to the
 * page. Each outcome first sends the empty message -1 to the activity's handler. A success then
 * runs LoadJsTask on the UI thread, which calls loadJs with the stored method name.
 */
package com.elsavia.tjapp.bl.helpcenter;

import java.util.ArrayList;

import app.callback3.OperationResult;
import zy.RequestCallback;

class JsResultCallback extends RequestCallback<String> {
    final HelpCenterWebActivity activity;
    final String method;
    JsResultCallback(HelpCenterWebActivity activity, Class<String> type, boolean requestWithSid, String method) {
        super(type, requestWithSid);
        this.activity = activity;
        this.method = method;
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        // On failure the page receives nothing; only the handler message is sent.
        activity.mHandler.sendEmptyMessage(-1);
    }

    @Override
    public void onSuccess(String result) {
        activity.mHandler.sendEmptyMessage(-1);
        activity.runOnUiThread(new LoadJsTask(this, result));
    }

    @Override
    public void onCacheResult(String result) {
    }

    @Override
    public void onListResult(ArrayList<String> list) {
    }

    @Override
    public void onResult(int id, OperationResult result, int requestId) {
        activity.mHandler.sendEmptyMessage(-1);
        activity.onResultAction(id, result, requestId);
    }
}
