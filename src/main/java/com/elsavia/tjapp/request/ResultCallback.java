/*
 * RxJava consumer base that routes a ResponseData by its code. "000000" goes to onSuccess with the
 * biz payload, three session codes trigger the top activity's session-expired handling, and any
 * other code shows an optional toast and then calls onFailure. A null response calls onFailure
 * with code -1. A toast appears only when the callback was created with showToast true and the top
 * activity is a BaseActivity other than RecordTranslateActivity.
 */
package com.elsavia.tjapp.request;

import android.app.Activity;
import android.widget.Toast;

import log.AppLogger;
import com.google.gson.Gson;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import java.lang.ref.Reference;
import io.reactivex.functions.Consumer;

public abstract class ResultCallback<T> implements Consumer<ResponseData<T>> {
    private boolean showToast;


    public ResultCallback() {
        this.showToast = false;
    }

    public ResultCallback(boolean showToast) {
        this.showToast = showToast;
    }

    @Override
    public void accept(ResponseData<T> response) throws Exception {
        // Logs the whole response as JSON before the null check; a subclass can override
        // shouldLogData to skip this.
        if (shouldLogData())
            AppLogger.debug("loadData == ", "data == " + new Gson().toJson(response));
        if (response == null) {
            onFailure("-1", "数据异常");
            return;
        }
        // Session codes reach neither onSuccess nor onFailure, so a subclass that waits for either
        // one is not called.
        if ("999997".equals(response.getCode())
                || "100001".equals(response.getCode())
                || "100003".equals(response.getCode())) {
            handleSessionInvalid();
        } else if ("000000".equals(response.getCode())) {
            onSuccess(response.getBiz());
        } else {
            showErrorToast(response.getDesc());
            onFailure(response.getCode(), response.getDesc());
        }
    }

    public void showErrorToast(String desc) {
        Activity activity = ActivityStack.getTopActivityRef().get();
        if (activity == null || !(activity instanceof BaseActivity) || !showToast) {
            return;
        }
        if (ActivityStack.getTopActivityRef().get() != null && ActivityStack.getTopActivityRef().get() instanceof RecordTranslateActivity) {
            return;
        }
        ToastUtil.makeCustomToast(desc, Toast.LENGTH_LONG).show();
    }

    public void handleSessionInvalid() {
        Reference reference = ActivityStack.getTopActivityRef();
        if (reference == null) {
            return;
        }
        Activity activity = (Activity) reference.get();
        // Dismisses the loading state before showing the session prompt on the same activity.
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).loadDismiss();
            ((BaseActivity) activity).showSessionInVail();
        }
    }


    /**
     * Returns true by default; override it to return false to skip the JSON debug log in accept.
     */
    protected boolean shouldLogData() {
        return true;
    }

    protected abstract void onSuccess(T t);

    protected abstract void onFailure(String code, String message);
}
