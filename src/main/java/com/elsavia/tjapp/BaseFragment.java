/*
 * Sends network requests and passes their callbacks through a main-thread Handler, which also
 * shows and hides a progress dialog and error toasts. requestData checks connectivity, may show
 * the wait layer, then sends the request through ApiRequestManager with this fragment as the
 * callback. onResult and onBinary hide the dialog shortly afterwards and post work to the subclass
 * hooks onRequestResult and onRequestData. Account error codes open a logout dialog, and other
 * failures deliver a prebuilt error entity with actionId -1. onCreate must run before any request,
 * since it builds the error entity and wait layer that the handler uses.
 */
package com.elsavia.tjapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.callback3.BinaryResultCallback;
import app.callback3.OperationResult;
import app.parse.ApiRequestManager;

import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment implements BinaryResultCallback {
    /**
     * Passed as actionId whenever a failure result is delivered to onRequestResult.
     */
    final int noResultCode = -1;
    protected CompositeDisposable disposables = new CompositeDisposable();
    protected WeakReference<Activity> activityRef;
    protected ProgressDialogHelper waitLayer = null;
    AccountLogoutHelper dialogManager;
    private BaseEntity errorEntity = null;
    /**
     * Message codes are -1 to hide the wait layer, -2 for the network error toast, -3 to deliver
     * the failure result and -4 to show the wait layer. Any other what value goes to
     * onHandleMessage.
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive once the fragment is no longer added, or is detached, are
            // dropped so no UI is touched.
            if (msg == null || !isAdded() || isDetached()) {
                return;
            }

            if (-1 == msg.what) {
                waitLayer.hide();
            } else if (-2 == msg.what) {
                // No toast is shown when the network is connected while offline mode is on, or
                // when the top activity is a RecordTranslateActivity.
                if (NetworkUtils.isNetworkConnected() && AppConfig.offlineMode) {
                    return;
                }
                if (ActivityStack.getTopActivityRef() != null && ActivityStack.getTopActivityRef().get() != null && ActivityStack.getTopActivityRef().get() instanceof RecordTranslateActivity) {
                    return;
                }
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.net_error), Toast.LENGTH_LONG).show();
            } else if (-3 == msg.what) {
                // A failure always reaches the subclass as actionId -1, the shared error entity
                // and arg1 -111, and any obj on the message is not read.
                onRequestResult(noResultCode, getErrorEntity(BaseFragment.this), -111);

            } else if (-4 == msg.what) {
                waitLayer.show();

            } else {
                onHandleMessage(msg);
            }
        }
    };

    /**
     * Static accessor that the anonymous handler uses to read the private error entity.
     */
    static BaseEntity getErrorEntity(BaseFragment baseFragment) {
        return baseFragment.errorEntity;
    }

    /**
     * 这里也可以添加共有的
     */
    @Override
    public void onBinary(final int code, final byte[] arg1, final int arg2) {
        if (isDetached() || isRemoving()) {
            return;
        }

        // The 40 ms delay places this hide after any -4 show already queued by requestData, so a
        // fast response still closes the dialog.
        handler.sendEmptyMessageDelayed(-1, 40);
        // The subclass hook runs on the handler's thread, so it may update views.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onRequestData(code, arg1, arg2);
            }
        });
    }

    /**
     * Receives every what value other than -1 to -4, and the default ignores them.
     */
    protected void onHandleMessage(Message msg) {

    }

    protected void requestData(int actionId, boolean isShowWaitDialog, String url) {
        if (isDetached()) {
            return;
        }
        // When offline, no request is sent; the user gets the toast and the subclass gets the
        // failure result.
        if (!NetworkUtils.isNetworkConnected()) {
            handler.sendEmptyMessage(-2);
            handler.sendEmptyMessage(-3);
            return;
        }
        if (isShowWaitDialog) {
            handler.sendEmptyMessage(-4);
        }

        // The response comes back through this fragment's onResult or onBinary.
        ApiRequestManager.sendRequest(actionId, url, this);
    }

    /**
     * The int is autoboxed into an Integer stored in obj.
     */
    protected void sendWhatMessage(int what, int obj) {
        Message m = handler.obtainMessage();
        m.what = what;
        m.obj = obj;
        handler.sendMessage(m);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per creation with retCode "-1" and a localized description, then reused for
        // every failure delivery.
        errorEntity = new BaseEntity();
        errorEntity.setRetCode("-1");
        errorEntity.setDesc(getResources().getString(R.string.request_error));
        activityRef = new WeakReference<Activity>(getActivity());
        waitLayer = ProgressDialogHelper.create(activityRef);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued messages and posted runnables so none run after destruction, then
        // disposes Rx subscriptions and hides the dialog.
        handler.removeCallbacksAndMessages(null);
        disposables.dispose();
        waitLayer.hide();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng analytics page tracking, paired with the onResume call below.
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    /**
     * 接口请求返回后更新界面的代码，请求失败时actionId为-1
     */
    public abstract void onRequestResult(int actionId, OperationResult resultData, int arg1);

    /**
     * 接口返回二进制数据后更新界面的代码
     */
    public abstract void onRequestData(int actionId, final byte[] rb, final int length);

    @SuppressLint("NewApi")
    @Override
    public void onResult(final int actionId, final OperationResult resultData, final int arg1) {
        if (isDetached() || isRemoving()) {
            return;
        }


        // The dialog is hidden for every result that gets past the detach check, including a null
        // one.
        handler.sendEmptyMessageDelayed(-1, 40);
        // A null result is handled like a network failure: a toast, then the failure result.
        if (resultData == null) {
            handler.sendEmptyMessage(-2);
            handler.sendEmptyMessage(-3);
            return;
        }

        // Every non-null result must be a BaseEntity, or this cast throws ClassCastException.
        BaseEntity entity=(BaseEntity) resultData;
        // This is an account error when the retCode is 999997 or the actionId is 999997 or 100003.
        // The logout dialog is posted and the failure result follows.
        if ((entity != null && "999997".equalsIgnoreCase(entity.getRetCode())) ||
                Integer.parseInt("999997") == actionId || Integer.parseInt("100003") == actionId) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dialogManager = AccountLogoutHelper.getInstance();
                    dialogManager.onAccountError("999997");
                }
            });

            handler.sendEmptyMessage(-3);
            return;
        } else if ((Integer.parseInt("302001") == actionId || Integer.parseInt("302002") == actionId || Integer.parseInt("302003") == actionId || Integer.parseInt("100002") == actionId || Integer.parseInt("100004") == actionId) && arg1 == 10055) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dialogManager = AccountLogoutHelper.getInstance();
                    dialogManager.onAccountError("999997");
                }
            });
            handler.sendEmptyMessage(-3);
            return;
        } else if (entity != null &&
                ("999997".equalsIgnoreCase(entity.getRetCode())
                        || "100003".equalsIgnoreCase(entity.getRetCode())
                        || "100001".equalsIgnoreCase(entity.getRetCode()))) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dialogManager = AccountLogoutHelper.getInstance();
                    dialogManager.onAccountError("999997");
                }
            });
            sendWhatMessage(-3, arg1);
            return;
        }
        // Only actionId 0 reaches onRequestResult with the real data. For example, actionId 0
        // calls onRequestResult(0, data, arg1), while actionId 5 becomes onRequestResult(-1,
        // errorEntity, -111).
        if ("0".equals(actionId + "")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onRequestResult(actionId, resultData, arg1);
                }
            });
        } else {
            handler.sendEmptyMessage(-3);
        }
    }
}
