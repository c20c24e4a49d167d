/*
 * Handles replies to page-requested calls made by HttpMethod, where action names the page function
 * that receives the response. Every reply sends message -1 to the activity's handler. A success
 * also stores the product list when action is "productsListCallBack", then queues a LoadJsRunnable
 * so loadJs runs on the UI thread with the raw body.
 */
package com.elsavia.tjapp.bl.recharge;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.elsavia.tjapp.entity.response.BuyStoreCardEntity;

import java.util.ArrayList;

import app.callback3.NetCallback;
import app.callback3.OperationResult;

class ProductsCallback extends NetCallback<String> {
    final NewStoreCardActivity activity;
    final String action;

    public ProductsCallback(NewStoreCardActivity activity,Class clazz, boolean logoff, String action) {
        super(clazz, logoff);
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onListSuccess(ArrayList<String> e) {

    }

    @Override
    public void onRawResult(String e) {

    }

    @Override
    public void onFailure(String responseCode, String errorMsg) {
        activity.mHandler.sendEmptyMessage(-1);
    }

    @Override
    public void onSuccess(String s) {
        // The product list parsed here only feeds payStoreCardIdata's analytics lookup; the body
        // still goes to the page unchanged.
        if (TextUtils.equals("productsListCallBack", action)) {
            Gson gson = new Gson();
            BuyStoreCardEntity list = gson.fromJson(s, BuyStoreCardEntity.class);
            if (list != null) {
                NewStoreCardActivity.setBizList(activity,list.getBiz());
            }
        }
        activity.mHandler.sendEmptyMessage(-1);
        activity.runOnUiThread(new LoadJsRunnable(this, s));
    }

    @Override
    public void onResult(int responseCode, OperationResult result, int operationId) {
        activity.mHandler.sendEmptyMessage(-1);
        activity.onResultAction(responseCode, result, operationId);
    }
}
