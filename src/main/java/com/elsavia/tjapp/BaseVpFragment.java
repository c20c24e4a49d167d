/*
 * Base fragment for pages whose visibility is signalled through setUserVisibleHint. It inflates a
 * plain layout, loads its data lazily, and passes request callbacks on to the subclass. onResult
 * and onBinary post runnables or send message codes to one Handler. Those codes hide or show the
 * progress loader, show a network toast, report a generic error through onResultLoaded, or, for
 * 999997, start account-error handling. prepareData and initData run once, after both the view
 * exists and the page is visible. Static dialog references are shared by all instances and closed
 * together by dismissDialogs.
 */
package com.elsavia.tjapp;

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

import androidx.fragment.app.Fragment;

import app.callback3.BinaryResultCallback;
import app.callback3.OperationResult;
import log.AppLogger;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public abstract class BaseVpFragment extends Fragment implements BinaryResultCallback {
    protected Activity activity;
    protected View rootView;
    /**
     * Assigned only when the handler receives code 999997.
     */
    AccountLogoutHelper sessionManager;

    protected WeakReference<Activity> activityRef;

    protected boolean visible = false;
    protected boolean viewInitialized = false;
    protected boolean firstLoad = true;
    /**
     * Appears only in the lazy-load log lines, where it lets the log tell pages apart.
     */
    protected String type = "";

    protected ProgressDialogHelper loader = null;
    final int emptyWhat = -1;
    private BaseEntity errorEntity = null;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            // Messages that arrive once the fragment is detached or no longer added are dropped.
            if (msg == null || !isAdded() || isDetached()) return;
            if (emptyWhat == msg.what) {
                loader.hide();
            } else if (-2 == msg.what) {
                // While connected with offline mode on, the network-error toast is suppressed.
                if (NetworkUtils.isNetworkConnected() && AppConfig.offlineMode) {
                    //离线模式
                    return;
                }
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.net_error), 1).show();
            } else if (-3 == msg.what) {
                // Failures reach the subclass as status -1, the shared errorEntity and request
                // code -111, not the caller's request code.
                onResultLoaded(-1, errorEntity, -111);
            } else if (-4 == msg.what) {
                loader.show();
            } else if (999997 == msg.what) {
                sessionManager = AccountLogoutHelper.getInstance();
                sessionManager.onAccountError("999997");
            } else {
                handleOtherMessage(msg);
            }
        }
    };
    /**
     * Static, so each reference is shared across all instances and outlives any single fragment.
     */
    public static BaseDialog pageCache;
    public static Dialog progressDialog;
    public static BaseBottomFragment bottomFragment;

    /**
     * 关闭当前显示的对话框
     */
    public static void dismissDialogs() {
        if (pageCache != null && pageCache.isShowing()) {
            pageCache.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (bottomFragment != null && bottomFragment.isShowing()) {
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the host
            // state has been saved.
            bottomFragment.dismissAllowingStateLoss();
        }
    }

    protected void handleOtherMessage(Message msg) {

    }

    public abstract void initView();

    public abstract void prepareData();

    public abstract void onReceiveData(int status, byte[] data, int resCode);

    public abstract void onResultLoaded(int status, OperationResult result, int requestCode);

    public abstract int getLayoutId();

    public abstract void initData();


    @Override
    public void onAttach(Context context) {
        activity = (Activity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        errorEntity = new BaseEntity();
        errorEntity.setRetCode("-1");
        // Description for the generic failure entity used by message -3.
        errorEntity.setDesc(getResources().getString(R.string.request_error));
        activityRef = new WeakReference<>(getActivity());
        loader = ProgressDialogHelper.create(activityRef);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        viewInitialized = true;
        // Loads here if the page was already marked visible before its view existed.
        loadIfReady();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Hides a loader that may still be showing for a request that had not finished.
        loader.hide();
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }


    @Override
    @SuppressLint("NewApi")
    public void onResult(final int status, final OperationResult result, final int requestCode) {
        if (isDetached() || isRemoving()) return;
        // For every callback that passes the detach check, the loader hide is queued 40 ms later.
        handler.sendEmptyMessageDelayed(emptyWhat, 40);
        if (result == null) {
            // A null result counts as a network failure; the toast (-2) is queued before the
            // generic error (-3).
            handler.sendEmptyMessage(-2);
            handler.sendEmptyMessage(-3);
            return;
        }
        BaseEntity entity = (BaseEntity) result;
        // Treated as a lost session when the retCode equals "999997" ignoring case, or the status
        // is 999997 or 100003.
        if ((entity != null && "999997".equalsIgnoreCase(entity.getRetCode())) || Integer.parseInt("999997") == status || Integer.parseInt("100003") == status) {
            //被踢
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // The logout helper is skipped if the fragment is no longer added when the
                    // runnable runs.
                    if (!isAdded() || isDetached()) return;
                    AccountLogoutHelper.getInstance().onAccountError("999997");
                }
            });
            // The subclass still gets the generic error after a lost session.
            handler.sendEmptyMessage(-3);
            return;
        }
        // Only status 0 is success; for example status 200 takes the -3 error path.
        if ("0".equals(status + "")) {
            //没有错误消息  继续请求攻取
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Checked again when the runnable runs, because the fragment may have been
                    // detached after posting.
                    if (!isAdded() || isDetached()) return;
                    onResultLoaded(status, result, requestCode);
                }
            });
        } else {
            handler.sendEmptyMessage(-3);
        }
    }

    @Override
    public void onBinary(final int status, final byte[] data, final int requestCode) {
        if (isDetached() || isRemoving()) return;
        handler.sendEmptyMessageDelayed(emptyWhat, 40);
        // The data is passed on whatever the status, so onReceiveData must check status itself.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded() || isDetached()) return;
                onReceiveData(status, data, requestCode);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    private void loadIfReady() {
        // Logs all three flags at error level on every attempt, whether or not loading happens.
        AppLogger.error("--懒加载type" + type + "isFirstLoad:" + firstLoad, "---isVisible:-" + visible + "---isInitView:" + viewInitialized);
        // For example, setUserVisibleHint(true) before onCreateView only sets visible; the later
        // onCreateView then performs the load.
        if (firstLoad && visible && viewInitialized) {
            prepareData();
            initData();
            firstLoad = false;
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visible = true;
            //加载数据
            loadIfReady();
        } else {
            // Becoming hidden only clears visible; it does not undo a load that already happened.
            AppLogger.error("--懒加载没执行", "---type-" + type);
            visible = false;
        }
    }

}
