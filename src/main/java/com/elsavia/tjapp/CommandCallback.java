/*
 * Receives replies to the command requests that BaseActivity.sendCommands sends as request 20208,
 * and turns them into messages on the activity's mHandler. Each success or error first takes one
 * item off IotConnectionManager's command queue. A success is parsed into
 * CommandFirstLayerAnalysisData: offline becomes 2001 and service timeout 4006; otherwise loading
 * is hidden and the payload string goes out as 2002 for onMessage. Errors hide loading, then
 * 600001 posts IotErrorToastTask and 500007 posts ErrorTipsTask on the UI thread. onResult
 * forwards to onResultAction.
 */
package com.elsavia.tjapp;

import android.os.Message;

import app.callback3.JsonStringCallback;
import app.callback3.OperationResult;
import app.iot.IotConnectionManager;
import log.AppLogger;

import com.elsavia.tjapp.hardware.m1s.Entity.CommandFirstLayerAnalysisData;
import com.elsavia.tjapp.utils.ui.BaseDialog;

class CommandCallback extends JsonStringCallback {
    final BaseActivity activity;

    final BaseDialog.DialogListener listener;

    /**
     * Taken from sendCommands' loading flag; true makes onResult pass clearLoading false.
     */
    final boolean keepLoading;

    CommandCallback(BaseActivity activity, BaseDialog.DialogListener listener, boolean keepLoading) {
        this.activity = activity;
        this.listener = listener;
        this.keepLoading = keepLoading;
    }

    @Override
    public void onError(String errorNo, String content) {
        AppLogger.error("************* onFailure:" + errorNo, "" + content);
        // Every error removes one queued command and hides loading before any tip is shown.
        IotConnectionManager.getInstance().takeQueueItem();
        activity.mHandler.sendEmptyMessage(-1);

        if (errorNo.equals("600001")) {
            AppLogger.error(BaseActivity.getTag(activity), "************");
            activity.runOnUiThread(new IotErrorToastTask(this));
        } else if (errorNo.equals("500007")) {
            activity.runOnUiThread(new ErrorTipsTask(this));
        }
    }

    @Override
    public void onSuccess(final String o) {
        IotConnectionManager.getInstance().takeQueueItem();
        CommandFirstLayerAnalysisData commandFirstLayerAnalysisData = IotConnectionManager.getInstance().parseJson(CommandFirstLayerAnalysisData.class, null, o);
        if (commandFirstLayerAnalysisData != null) {
            // Offline and service-timeout replies skip the -1 here, because the onMessage branches
            // for 2001 and 4006 send it themselves.
            if (commandFirstLayerAnalysisData.isOffline()) {   //判断m1S 的连接情况
                activity.mHandler.sendEmptyMessage(2001);
                return;
            } else if (commandFirstLayerAnalysisData.isServiceTimeout()) {
                activity.mHandler.sendEmptyMessage(4006);
                return;
            }

        }
        activity.mHandler.sendEmptyMessage(-1);
        if (commandFirstLayerAnalysisData != null) {
            // The payload sits at data.data.payload.data; if any level is missing, only loading is
            // hidden.
            CommandFirstLayerAnalysisData.DataBeanX dataBeanX = commandFirstLayerAnalysisData.getData();
            if (dataBeanX != null) {
                CommandFirstLayerAnalysisData.DataBeanX.DataBean dataBean = dataBeanX.getData();
                if (dataBean != null) {
                    CommandFirstLayerAnalysisData.DataBeanX.DataBean.PayloadBean payloadBean = dataBean.getPayload();
                    if (payloadBean != null) {
                        String data = payloadBean.getData();

                        Message message = new Message();
                        message.what = 2002;
                        message.obj = data;
                        activity.mHandler.sendMessage(message);
                    }
                }
            }
        } else {
            AppLogger.error(BaseActivity.getTag(activity), "获取信息返回不正确：" + o);
        }
    }

    @Override
    public void onResult(int state, OperationResult o, int requestId) {
        activity.onResultAction(!keepLoading, state, o, requestId);
    }
}
