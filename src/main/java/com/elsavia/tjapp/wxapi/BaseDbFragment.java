/*
 * Base fragment that inflates a data-binding layout, holds back its first data load until the view
 * exists and the fragment is shown, and routes network results to subclasses. Requests go out
 * through requestWithNetCheck to ApiRequestManager with this fragment as the callback. onResult
 * and onBinary then post work to the handler, which hides or shows the loading view, shows network
 * toasts, triggers the session-expired logout and calls onResponse. The handler processes message
 * codes -1 to -4, 999997 and 10001 itself and passes any other what value to handleOtherMessage.
 * The dialog fields are static, so dismissDialogs acts on whatever any instance last stored there.
 */
package com.elsavia.tjapp.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.callback3.BinaryResultCallback;
import app.callback3.OperationResult;
import app.parse.ApiRequestManager;
import log.AppLogger;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.hardware.m1s.view.RealTimeTransferActivity;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * Fragment基类封装，携带网络请求功能
 */
public abstract class BaseDbFragment<T extends ViewDataBinding> extends Fragment implements BinaryResultCallback {
    protected FragmentActivity activity;

    /**
     * These are static, so they are shared by every instance and by any other code that assigns
     * them; dismissDialogs closes whatever they currently hold.
     */
    public static BaseDialog progressDialog;
    public static Dialog dialog;
    public static BaseBottomFragment bottomFragment;

    protected T binding;
    protected View rootView;
    private long lastClickTime;
    AccountLogoutHelper sessionHelper;

    /**
     * isVisibleToUser, isViewCreated and needInit together gate initIfReady. Within this class,
     * visibility is set only through onHiddenChanged.
     */
    protected boolean isVisibleToUser = false;
    protected boolean isViewCreated = false;
    protected boolean needInit = true;
    /**
     * Used both as a code and as a message what. It is compared against the retCode string and the
     * request type, and it is sent as a handler message that triggers logout.
     */
    protected final int sessionExpiredCode = 999997;
    /**
     * Message what for progress updates. The message obj must be an Integer, because handleMessage
     * unboxes it for showLoading.
     */
    protected final int progressWhat = 10001;

    protected WeakReference<Activity> activityRef;
    protected ProgressDialogHelper loadingView = null;
    /**
     * Id passed to onResponse by the automatic failure callback that message -3 triggers.
     */
    final int defaultCode = -1;
    /**
     * Shared failure entity built in onCreate. onResult overwrites its retCode with each non-null
     * result's code, so the later -3 callback reports that code to the subclass.
     */
    private BaseEntity errorEntity = null;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops messages that arrive after the fragment has left its activity.
            if (msg == null || !isAdded() || isDetached()) {
                return;
            }
            if (-1 == msg.what) {
                loadingView.hide();
            } else if (-2 == msg.what) {
                // The net-error toast is skipped when the network is connected and AppConfig.flagN
                // is set, and also when RecordTranslateActivity is on top.
                if (NetworkUtils.isNetworkConnected() && AppConfig.flagN) {
                    return;
                }
                if (ActivityStack.getTopActivityRef() != null
                        && ActivityStack.getTopActivityRef().get() != null
                        && ActivityStack.getTopActivityRef().get() instanceof RecordTranslateActivity) {
                    return;
                }
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.net_error), Toast.LENGTH_LONG).show();
            } else if (-3 == msg.what) {
                // Delivers errorEntity with error code -111 as a generic failure. The obj that
                // sendWhatMessage attaches is not read for this code.
                onResponse(defaultCode, errorEntity, -111);
            } else if (-4 == msg.what) {
                loadingView.show();
            } else if (sessionExpiredCode == msg.what) {
                sessionHelper = AccountLogoutHelper.getInstance();
                sessionHelper.onAccountError(sessionExpiredCode + "");
            } else if (progressWhat == msg.what) {
                showLoading((Integer) msg.obj);
            } else {
                handleOtherMessage(msg);
            }
        }
    };


    /**
     * Runs onPreInit and then initData once, from whichever of onCreateView or
     * onHiddenChanged(false) completes the three conditions last. It clears needInit first, so
     * later calls do nothing unless a subclass sets needInit back to true.
     */
    private void initIfReady() {
        if (needInit && isVisibleToUser && isViewCreated) {
            //第一次可见时执行首次请求操作
            needInit = false;
            onPreInit();
            initData();
        }

    }


    protected void handleOtherMessage(Message msg) {}

    public abstract void onPreInit();

    /**
     * An exception while dismissing is logged and swallowed, which means any dialogs checked after
     * the failing one stay open.
     */
    public static void dismissDialogs() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (bottomFragment != null && bottomFragment.isShowing()) {
                bottomFragment.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            AppLogger.exception("BaseDbFragment", "savelog", e);
        }
    }

    @Override
    public void onBinary(final int type, final byte[] value, final int errorCode) {

        // activityRef is assigned in onCreate, so this callback depends on onCreate having already
        // run.
        if (isDetached() || isRemoving() || activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }
        // Queues the loading view to hide 40 ms later, then posts the response so it also runs on
        // the handler's thread.
        handler.sendEmptyMessageDelayed(-1, 40);
        handler.post(new Runnable() {
            @Override
            public void run() {
                onBinaryResponse(type, value, errorCode);
            }
        });
    }

    /**
     * 无网络时，提醒用户，有网络时，如果参数isShowProgress为真，显示progressbar
     *
     * @param isShowProgress
     */
    protected void requestWithNetCheck(int id, boolean isShowProgress, String params) {
        // With no network, the toast message -2 and the automatic failure -3 are queued in that
        // order, so the subclass still gets an onResponse call.
        if (isDetached()) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            handler.sendEmptyMessage(-2);//无网络
            handler.sendEmptyMessage(-3);//自动回调
            return;
        }
        if (isShowProgress) {
            handler.sendEmptyMessage(-4);//显示progressbar
        }
        ApiRequestManager.sendRequest(id, params, this);
    }


    protected void sendWhatMessage(int what, int obj) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }


    /**
     * Returns true when less than 400 ms has passed since the previous call, and it updates
     * lastClickTime on every call. Taps at 0, 300 and 600 ms therefore give false, true, true; a
     * gap of exactly 0 ms gives false.
     */
    public boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        AppLogger.debug("BaseDbFragment", "timeD:" + timeD + " time:" + time + " lastClickTime:" + lastClickTime);
        if (0l < timeD && timeD < 400l) {
            lastClickTime = time;
            AppLogger.debug("BaseDbFragment", "isDoubleClick，lastClickTime：" + lastClickTime);
            return true;
        } else {
            lastClickTime = time;
            AppLogger.debug("BaseDbFragment", "notDoubleClick，lastClickTime：" + lastClickTime);
            return false;
        }
    }

    @Override
    public void onAttach(Context context) {
        // The cast requires the host to be a FragmentActivity.
        activity = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default failure entity with retCode -1 and the request_error text, used for every -3
        // callback.
        errorEntity = new BaseEntity();
        errorEntity.setRetCode("-1");
        errorEntity.setDesc(getResources().getString(R.string.request_error));
        activityRef = new WeakReference<Activity>(getActivity());
        // The loading helper is built from the weak activity reference and is used by message
        // codes -1 and -4, showLoading and onDestroy.
        loadingView = ProgressDialogHelper.create(activityRef);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root view itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        rootView = binding.getRoot();
        initView();
        // Set only after initView, so initIfReady cannot start initData before initView has run.
        isViewCreated = true;
        initIfReady();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears queued messages and posted runnables so that no response, toast or logout reaches
        // a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        loadingView.hide();
    }


    public abstract void onResponse(int id, OperationResult operationResult, int errorCode);

    public abstract void onBinaryResponse(int id, byte[] value, int errorCode);


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //已经可见
            isVisibleToUser = true;
            initIfReady();
        } else {
            //已经不可见
            isVisibleToUser = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }


    @SuppressLint("NewApi")
    @Override
    public void onResult(final int type, final OperationResult result, final int errorCode) {
        if (isDetached() || isRemoving() || activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }
        handler.sendEmptyMessageDelayed(-1, 40);
        // A null result is treated as a network failure: the toast first, then the generic failure
        // callback.
        if (result == null) {
            handler.sendEmptyMessage(-2);//无网络
            handler.sendEmptyMessage(-3);//自动回调
            return;
        }
        BaseEntity baseEntity = (BaseEntity) result;
        // Copied before the checks below, so every -3 callback from here on carries this
        // response's code.
        errorEntity.setRetCode(baseEntity.getRetCode());
        // Forces logout when the request type is 999997, 100003 or 100001, whatever the retCode,
        // and also when the retCode is 999997.
        if ((sessionExpiredCode + "").equalsIgnoreCase(baseEntity.getRetCode()) || Integer.parseInt(sessionExpiredCode + "") == type
                || Integer.parseInt("100003") == type || Integer.parseInt("100001") == type) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    sessionHelper = AccountLogoutHelper.getInstance();
                    sessionHelper.onAccountError(sessionExpiredCode + "");
                }
            });
            sendWhatMessage(-3, errorCode);
            return;
        }

        // Reaching this point means the retCode is 100003 or 100001, because 999997 was already
        // handled above.
        if ((sessionExpiredCode + "").equalsIgnoreCase(baseEntity.getRetCode()) || "100003".equalsIgnoreCase(baseEntity.getRetCode()) || "100001".equalsIgnoreCase(baseEntity.getRetCode())) {
            // With errorCode 4004 while RealTimeTransferActivity is on top, logout is skipped and
            // only the failure callback runs.
            if (errorCode == 4004 && ActivityStack.isTopActivity(RealTimeTransferActivity.class.getSimpleName())) {
                sendWhatMessage(-3, errorCode);
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    sessionHelper = AccountLogoutHelper.getInstance();
                    sessionHelper.onAccountError(sessionExpiredCode + "");
                }
            });
            sendWhatMessage(-3, errorCode);
            return;
        }

        // Type 0 delivers the real result to onResponse; any other type gets the generic -3
        // failure instead.
        if (("" + type).equals("" + 0)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onResponse(type, result, errorCode);
                }
            });
        } else {
            handler.sendEmptyMessage(-3);//自动回调
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    public abstract int getLayoutId();

    /**
     * The inflated binding, for helper classes of the fragment.
     */
    public T getBinding() {
        return binding;
    }

    public abstract void initView();

    /**
     * 当视图初始化并且对用户可见的时候去真正的请求数据
     */
    public abstract void initData();


    /**
     * 显示加载进度
     */

    public void showLoading(int progress) {
        // Runs on the UI thread, so it may be called from worker threads, but getActivity must be
        // non-null at the time of the call.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String tip = ResourceUtils.getFormattedString(R.string.audio_loading, progress);
                // A hidden dialog gets its tip before it is shown, and a showing one is updated in
                // place. For example, progress 40 then 41 formats audio_loading twice but shows
                // the dialog only once.
                if (!loadingView.isShowing()) {
                    loadingView.setTips(tip);
                    loadingView.show();
                }
                loadingView.setTipsText(tip);
            }
        });
    }

}
