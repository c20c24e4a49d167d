/*
 * Base fragment for pages whose visibility is signalled through setUserVisibleHint. It inflates a
 * data-binding layout, loads its data lazily, and passes request callbacks on to the subclass.
 * Callbacks from onResult and onBinary become messages or posted runnables on one Handler.
 * Depending on the case, that Handler hides or shows the progress loader, shows a network toast,
 * reports a generic error through onResultLoaded, or hands a success to the subclass. prepareData
 * and initData run once, after the view is built and the page is marked visible, whichever of
 * those two comes last.
 */
package com.elsavia.tjapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.callback3.BinaryResultCallback;
import app.callback3.OperationResult;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * T is the generated binding class for the layout returned by getLayoutId; binding is assigned in
 * onCreateView.
 */
public abstract class BaseVpDbFragment<T extends ViewDataBinding> extends Fragment implements BinaryResultCallback {
    protected Activity activity;
    protected View rootView;
    protected T binding;
    protected WeakReference<Activity> activityRef;
    protected boolean visible = false;
    protected boolean viewInitialized = false;
    /**
     * Cleared after the first lazy load, so prepareData and initData do not run again when the
     * page becomes visible a second time.
     */
    protected boolean firstLoad = true;

    protected ProgressDialogHelper loader = null;
    /**
     * Message code that hides the loader; the handler also recognises -2, -3 and -4.
     */
    final int emptyWhat = -1;
    /**
     * Built in onCreate with retCode "-1" and the request_error text, then handed to
     * onResultLoaded on every failure.
     */
    private BaseEntity errorEntity = null;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            // Messages that arrive once the fragment is detached or no longer added are dropped,
            // so the subclass is not called without a host.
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
                // A failure reaches the subclass as status -1, the shared errorEntity and request
                // code -111, not the caller's request code.
                onResultLoaded(-1, errorEntity, -111);
            } else if (-4 == msg.what) {
                loader.show();
            } else {
                // Any other code, such as one a subclass sends itself, goes to handleOtherMessage.
                handleOtherMessage(msg);
            }
        }
    };

    protected void handleOtherMessage(Message msg) {

    }

    public abstract void initView();

    public abstract void prepareData();

    public abstract void onDataLoaded(int status, byte[] data, int resCode);

    public abstract void onResultLoaded(int status, OperationResult result, int requestCode);

    public abstract int getLayoutId();

    public abstract void initData();

    @Override
    public void onAttach(Context context) {
        // Throws ClassCastException if the fragment is attached with a context that is not an
        // Activity.
        activity = (Activity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        errorEntity = new BaseEntity();
        errorEntity.setRetCode("-1");
        errorEntity.setDesc(getResources().getString(R.string.request_error));
        activityRef = new WeakReference<>(getActivity());
        loader = ProgressDialogHelper.create(activityRef);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        rootView = binding.getRoot();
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
        // For every callback that passes the detach check, success or failure, the loader hide is
        // queued 40 ms later.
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
        // is 999997 or 100003; the subclass still receives the generic error afterwards.
        if ((entity != null && "999997".equalsIgnoreCase(entity.getRetCode())) || Integer.parseInt("999997") == status || Integer.parseInt("100003") == status) {
            //被踢
            handler.post(new Runnable() {

                @Override
                public void run() {
                    AccountLogoutHelper.getInstance().onAccountError("999997");
                }
            });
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
        // The data is passed on whatever the status, so the subclass must check status itself.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded() || isDetached()) return;
                onDataLoaded(status, data, requestCode);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    private void loadIfReady() {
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
            visible = false;
        }
    }

}
