/*
 * Abstract base activity that sends network requests and device commands and routes every outcome
 * through one Handler, mHandler, whose message codes drive the loading dialog, error toasts,
 * logout handling and subclass callbacks. The requestNet overloads and sendCommands send through
 * ApiRequestManager. Results come back through onResult, onResultAction or CommandCallback, which
 * post codes such as -1 (hide loading), -2 (network toast) and -3 (failure to onOperationResult);
 * 2001, 2002 and 4006 fall through to onMessage. Shared state includes the single errorEntity
 * passed on failures, mRequestType, mNetid and the reused dialog instances. onCreate must run
 * before any request or dialog, since it creates weakReference, waitLayerD and errorEntity.
 */
package com.elsavia.tjapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;

import app.callback3.BaseResultCallback;
import app.callback3.JsonStringCallback;
import app.callback3.OperationResult;
import app.callback3.StringResultCallback;
import app.callback3.UploadProgressCallback;
import hardware.m1s.model.DeviceStatus;
import event.EventPoster;
import event.MessageEvent;
import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import log.AppLogger;
import app.parse.ApiRequestManager;
import app.prefs2.PrefKeys;
import app.view.callback.ViewClickListener;
import app.model.ActionViewModel;

import com.elsavia.tjapp.base.SimpleWebActivity;
import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandBaseData;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.PageStatUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.BaseCornorDialog;
import com.elsavia.tjapp.utils.ui.dialog.BaseCornorEditTextDialog;
import com.elsavia.tjapp.utils.ui.dialog.BaseCornorLeftRightDialog;
import com.iflytek.common.log.WzhLog;
import com.iflytek.xiot.client.RequestCommandCallBack;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import certification.SharedPrefsUtil;

/**
 * 业务处理基类 ，其他业务类继承此类
 */
@Deprecated
public abstract class BaseActivity extends AppCompatActivity implements BaseResultCallback, ViewClickListener, UploadProgressCallback {
    /**
     * Reassigned to AccountLogoutHelper.getInstance() right before each onAccountError("999997")
     * call.
     */
    protected AccountLogoutHelper helper;
    /**
     * Request code matched in onRequestPermissionsResult; only results carrying it reach
     * processStoagePermission.
     */
    private static final int WRITE_EXTERNAL_STORAGE_NEW = 10086;
    /**
     * 页面标志
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Message code that makes mHandler hide the loading dialog; onResult and onResultAction send
     * it as -1 after a 40 ms delay.
     */
    protected final int cancelD = -1;
    /**
     * 菊花dialog
     */
    protected ProgressDialogHelper waitLayerD = null;
    /**
     * 双击事件判断
     */
    private long lastClickTime;
    /**
     * Observable header state: the set... methods below write its fields. Its listener is this
     * activity, which implements onLeftViewClick (finish) and onRightViewClick (no-op).
     */
    protected ActionViewModel headerViewModel;
    Resources res;

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * activity带顶弱引用
     */
    public WeakReference<Activity> weakReference;
    // 统一当前请求
    private int mRequestType;

    private void initHeaderViewModel() {
        headerViewModel = new ActionViewModel();
        headerViewModel.setListener(this);
    }

    /**
     * Static accessor so CommandCallback, in the same package, can log with this page's private
     * TAG.
     */
    static String getTag(BaseActivity activity) {
        return activity.TAG;
    }

    /**
     * 当前网络请求Id
     */
    protected long mNetid = 0;
    /**
     * 无效请求Id
     */
    private final long NETID_ERROR = -1;

    /**
     * Holds the page's Rx subscriptions; onDestroy disposes it, and after that RxJava disposes
     * anything added to it at once.
     */
    protected CompositeDisposable mCompDisposable = new CompositeDisposable();

    /**
     * 发送网络请求
     */
    protected long requestNet(int taskID, boolean strType, String params) {
        // Recorded so the -2 branch of mHandler can tell which request failed; only this overload
        // and requestNetWithProgress set it.
        this.mRequestType = taskID;
        // When offline, -2 shows the network toast and -3 with taskID reports the failure to
        // onOperationResult. No request is sent, -1 is returned and mNetid is left as it was.
        if (!NetworkUtils.isNetworkConnected()) {
            mHandler.sendEmptyMessage(-2);
            sendReqMsg(-3, taskID);
            return NETID_ERROR;
        }
        // strType true shows the loading dialog (-4) before sending; the result path hides it
        // later with -1.
        if (strType) {
            mHandler.sendEmptyMessage(-4);
        }
        // mNetid keeps the id ApiRequestManager returns; results come back to this activity, which
        // is passed as the callback.
        return mNetid = ApiRequestManager.sendRequest(taskID, params, this);
    }

    /**
     * Same checks and loading as requestNet; only the ApiRequestManager call differs
     * (sendListenerRequest).
     */
    protected long requestNetWithProgress(int taskID, boolean strType, String params) {
        this.mRequestType = taskID;
        if (!NetworkUtils.isNetworkConnected()) {
            mHandler.sendEmptyMessage(-2);
            sendReqMsg(-3, taskID);
            return NETID_ERROR;
        }
        if (strType) {
            mHandler.sendEmptyMessage(-4);
        }
        return mNetid = ApiRequestManager.sendListenerRequest(taskID, params, this);
    }

    /**
     * Variant with a caller-supplied callback. It leaves mRequestType unchanged and sends -3
     * without a request id, so the failure reaches onOperationResult with id -111. It also sets
     * mNetid to -1 and tells the callback directly with code "404".
     */
    public long requestNet(int taskID, boolean strType, String params, StringResultCallback callback) {
        if (!NetworkUtils.isNetworkConnected()) {
            mHandler.sendEmptyMessage(-2);
            mHandler.sendEmptyMessage(-3);
            mNetid = NETID_ERROR;
            if (callback != null) {
                callback.onResponse("404", "网络连接错误");
            }
            return NETID_ERROR;
        }
        if (strType) {
            mHandler.sendEmptyMessage(-4);
        }
        return mNetid = ApiRequestManager.sendRequest(taskID, params, callback);
    }

    /**
     * 请求结果回调
     */
    public abstract void onOperationResult(int state, final OperationResult o, int requestId);

    /**
     * 发送失败或者成功后更新界面
     */
    protected void onMessage(Message message) {
        // Drops messages once the page is gone or closing, since every branch touches UI or the
        // page context.
        if (weakReference.get() == null || isDestroyed() || isFinishing()) {
            return;
        }
        switch (message.what) {
            // Wraps the command string from message.obj under "data" and resends it through
            // sendCommands, which shows loading and queues the command again.
            case MSG_RETRYIOT:
                AppLogger.error(TAG, "********* 通过iot 发送内网没成功的指令 " + message.obj);
                String obj = (String) message.obj;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("data", obj);
                    AppLogger.info(TAG, "====== 通过iot重新发送" + jsonObject.toString());
                } catch (JSONException e) {
                    AppLogger.error("", "", e);
                }
                sendCommands(jsonObject);
                break;
            case MSG_HTTP_ONSUCCESS:
                //通知界面返回结果
                String datStr = (String) message.obj;
                AppLogger.error(TAG, "控制指令返回" + datStr);
                // Parses the raw reply into CommandBaseData and passes its opt and the raw text to
                // parseCommandResult; a null parse result is dropped.
                CommandBaseData commandBaseData = IotConnectionManager.getInstance().parseJson(CommandBaseData.class, null, datStr);
                if (commandBaseData != null) {
                    parseCommandResult(commandBaseData.getOpt(), datStr, commandBaseData);
                }
                break;
            case MSG_DEVICE_OFFLINE:
                AppLogger.error(TAG, "断开连接xx==========");
                // Clears the cached device info and posts DeviceStatus(false) so other subscribers
                // see the device as disconnected before the dialog appears.
                DeviceState.m1sInfo = null;
                EventBus.getDefault().post(new DeviceStatus(false));
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                mHandler.sendEmptyMessage(-1);
                // disconnect runs right after the dialog is shown and again on confirm. Confirm
                // then opens the selection page for the current connectMode, with mode 4 using its
                // own entry, and finishes this page.
                popBaseCornorDialog(ResourceUtils.getString(R.string.tips), ResourceUtils.getString(R.string.disconnect_between_app_and_m1s), ResourceUtils.getString(R.string.sure), new BaseCornorDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        IotConnectionManager.getInstance().disconnect();
                        if (DeviceState.connectMode == 4) {
                            UserSessionHelper.startMainSelectFour(weakReference.get(), null);
                        } else {
                            UserSessionHelper.startMainSelect(weakReference.get(), null, DeviceState.connectMode);
                        }
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                IotConnectionManager.getInstance().disconnect();
                break;
            case TIME_SERVICE_OUT:
                // A service timeout only hides loading and logs the page class; no retry or
                // callback follows.
                mHandler.sendEmptyMessage(-1);
                AppLogger.error("当前servicetimeout", "" + weakReference.get().getClass().getName());
                break;
            case NOENOUGHSIZE:
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_noemptysize), 0).show();
                break;
            default:
                break;
        }
    }

    /**
     * No-op here; subclasses may override it to act on command replies delivered by
     * MSG_HTTP_ONSUCCESS.
     */
    protected void parseCommandResult(int opt, String jsonString, CommandBaseData baseData) {
    }

    protected void parseReportResult(int opt, String jsonString) {
    }

    /**
     * 收到请求后聚合线程分发消息给界面
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        // Built with no Looper argument, so it runs on the looper of the thread that constructs
        // the activity. Codes -1, -2, -3, -4, -5 and 999997 are handled here; any other code goes
        // to onMessage.
        @Override
        public void handleMessage(Message msg) {

            if (msg != null) {
                // 关闭
                if (cancelD == msg.what) {
                    // Relies on waitLayerD having been created in onCreate.
                    waitLayerD.hide();
                    // 显示toast,网络错误
                } else if (-2 == msg.what) {

                    // With the network up and AppConfig.flagN set, the toast is suppressed
                    // entirely.
                    if (NetworkUtils.isNetworkConnected() && AppConfig.flagN) {
                        return;
                    }
                    // When the last tracked request was 30012 and the network is up, a
                    // join-meeting timeout toast replaces the generic one.
                    if (mRequestType == 30012 && NetworkUtils.isNetworkConnected()) {
                        ToastUtil.makeCustomToast(getString(R.string.join_meeting_timeout), 1).show();
                        return;
                    }

                    // No toast while RecordTranslateActivity is the top page in ActivityStack.
                    if (ActivityStack.getTopActivityRef() != null && ActivityStack.getTopActivityRef().get() != null) {
                        if (ActivityStack.getTopActivityRef().get() instanceof RecordTranslateActivity) {
                            return;
                        }
                    }
                    if (NetworkUtils.isNetworkConnected()) {
                        ToastUtil.makeCustomToast(getString(R.string.net_error), 1).show();
                    } else {
                        ToastUtil.makeCustomToast(getString(R.string.net_error), 1).show();
                    }
                    // 回调界面,服务器返回失败
                } else if (-3 == msg.what) {
                    // The request id rides in msg.obj as a boxed Integer from sendReqMsg, and a
                    // missing id becomes -111. Ids not matched by StringUtils2.containsAnyOf are
                    // also replaced: for 7013 the call becomes onOperationResult(-111,
                    // errorEntity, -111), while 20066 passes through.
                    int errcode;
                    if (msg.obj != null) {
                        errcode = (int) msg.obj;
                    } else {
                        errcode = -111;
                    }
                    if (!StringUtils2.containsAnyOf(errcode + "", "2008", "2009", "2006", "2012", "20066")) {
                        errcode = -111;
                    }
                    // State is always -111, and the payload is the shared errorEntity, whose
                    // retCode was last set by onResult or onResultAction, or "-1" from onCreate.
                    onOperationResult(-111, errorEntity, errcode);
                    //展开loading
                } else if (-4 == msg.what) {
                    // requestNet, requestNetWithProgress and sendCommands send -4 to show the
                    // loading dialog.
                    waitLayerD.show();
                    WzhLog.e("loading", "showLoading");
                } else if (-5 == msg.what) {
                    // Sent by onResult for request 990007.
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.quicktrans_fail), 0).show();
                } else if (999997 == msg.what) {
                    // Equals MSG_SESSIONOUT, so that code is handled here and never reaches
                    // onMessage.
                    helper = AccountLogoutHelper.getInstance();
                    helper.onAccountError("999997");
                } else {
                    onMessage(msg);
                }
            }
        }
    }; //ended Handler

    /**
     * 显示loading框
     */
    protected void showLoading() {
        // Creates the dialog lazily if onCreate's one is missing; showing is skipped once the page
        // is destroyed.
        if (waitLayerD == null) {
            waitLayerD = ProgressDialogHelper.create(weakReference);
        }
        if (!isDestroyed()) {
            waitLayerD.show();
        }
        WzhLog.e("loading", "showLoading");
    }

    /**
     * 隐藏loding
     */
    protected void dismissLoading() {
        // Hides only a showing dialog on a live page; loadDismiss hides without these checks.
        if (waitLayerD != null && waitLayerD.isShowing() && !isDestroyed()) {
            waitLayerD.hide();
        }
    }

    /**
     * Dismisses only cornorDialog and cornorLeftRightDialog; cornorDialogEx and
     * cornorEditTextDialog are left as they are.
     */
    public void dismissDialog() {
        if (!isDestroyed() && !isFinishing()) {
            if (cornorDialog != null && cornorDialog.isShowing()) {
                cornorDialog.dismiss();
            }
            if (cornorLeftRightDialog != null && cornorLeftRightDialog.isShowing()) {
                cornorLeftRightDialog.dismiss();
            }
        }
    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick() {
    }

    @Override
    @SuppressLint("NewApi")
    public void onResult(int errorCode, OperationResult result, int requestType) {
        //界面没有显示,不做处理
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Request 7013 keeps the loading dialog; every other result hides it 40 ms later through
        // -1.
        if (requestType != 7013) {
            mHandler.sendEmptyMessageDelayed(-1, 40);
        }
        AppLogger.info("===", "errorCode:" + errorCode + "  result:" + result);
        // Resets the shared errorEntity, so a failure reported later by -3 carries "-1" unless
        // this result supplies its own retCode.
        errorEntity.setRetCode("-1");
        // Only errorCode 0 with a result counts as a reply. result is cast to BaseEntity, so every
        // result type passed here must extend it.
        if (errorCode == 0 && null != result) {  //结果有效
            BaseEntity en = (BaseEntity) result;
            errorEntity.setRetCode(en.getRetCode());
            // A retCode of 999997, 100003 or 100001 posts
            // AccountLogoutHelper.onAccountError("999997") to the handler and then reports -3;
            // onOperationResult gets no success call.
            if ("999997".equalsIgnoreCase(en.getRetCode()) || Integer.parseInt("999997") == errorCode || Integer.parseInt("100003") == errorCode) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        helper = AccountLogoutHelper.getInstance();
                        helper.onAccountError("999997");
                    }
                });
                sendReqMsg(-3, requestType);
                return;
            } else if ("999997".equalsIgnoreCase(en.getRetCode())
                    || "100003".equalsIgnoreCase(en.getRetCode())
                    || "100001".equalsIgnoreCase(en.getRetCode())) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        helper = AccountLogoutHelper.getInstance();
                        helper.onAccountError("999997");
                    }
                });
                sendReqMsg(-3, requestType);
                return;
            }

            if ("0".equals(errorCode + "")) {
                // Success is posted rather than called, so onOperationResult runs on mHandler's
                // thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onOperationResult(errorCode, result, requestType);
                    }
                });
                return;
            } else {
                sendReqMsg(-3, requestType);
            }
        } else {
            // Request 20066 reports the failure itself as onOperationResult(errorCode, null,
            // 20066) with no toast; 990007 only shows the -5 toast.
            if (requestType == 20066) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onOperationResult(errorCode, null, requestType);
                    }
                });

            } else if (requestType == 990007) {
                sendReqMsg(-5, requestType);
            } else {
                if (result != null) {
                    // With a result present, errorCode 999404 is dropped silently; any other
                    // failure gets the network toast (-2) and a -3 report.
                    if (errorCode == Integer.parseInt("999404")) {
                        AppLogger.error("cancel down is filted", "---");
                        return;
                    }
                    mHandler.sendEmptyMessage(-2);
                    sendReqMsg(-3, requestType);
                } else {
                    mHandler.sendEmptyMessage(-2);
                    sendReqMsg(-3, requestType);
                }

            }
        }
    }

    /**
     * Defaults: network toast on failure, and loading hidden after the result.
     */
    public void onResultAction(int errorCode, OperationResult result, int requestType) {
        onResultAction(true, errorCode, result, requestType);
    }

    /**
     * Keeps the network toast on and lets the caller choose whether loading is hidden;
     * CommandCallback passes !keepLoading here.
     */
    public void onResultAction(boolean clearLoading, int errorCode, OperationResult result, int requestType) {
        onResultAction(true, clearLoading, errorCode, result, requestType);
    }

    /**
     * Returns false and posts the logout handling when the retCode is 999997, 100003 or 100001; a
     * null result or any other code returns true.
     */
    public boolean isSessionValid(OperationResult result) {
        final BaseEntity en = (BaseEntity) result;
        if (en != null) {
            if ("999997".equalsIgnoreCase(en.getRetCode()) || "100003".equalsIgnoreCase(en.getRetCode()) || "100001".equalsIgnoreCase(en.getRetCode())) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        helper = AccountLogoutHelper.getInstance();
                        helper.onAccountError("999997");
                    }
                });
                return false;
            }
        }

        return true;
    }

    /**
     * Runs the logout handling directly on the calling thread, unlike the posted versions
     * elsewhere in this class.
     */
    public void showSessionInVail() {
        helper = AccountLogoutHelper.getInstance();
        helper.onAccountError("999997");
    }


    /**
     * Shared failure payload built in onCreate. onResult and onResultAction overwrite its retCode
     * on every call, so it only reflects the latest result.
     */
    private BaseEntity errorEntity = null;

    /**
     * obtainMessage takes a pooled Message bound to mHandler; the id is boxed into obj, which the
     * -3 branch unboxes.
     */
    protected void sendReqMsg(int msgType, int requestId) {
        Message message = mHandler.obtainMessage();
        message.what = msgType;
        message.obj = requestId;
        mHandler.sendMessage(message);
    }

    /**
     * UI实例
     */
    private BaseCornorDialog cornorDialog = null;
    /**
     * Separate instance for popExCornorDialog, so that dialog never overwrites the text or
     * listener of cornorDialog.
     */
    private BaseCornorDialog cornorDialogEx = null;
    /**
     * 双栏确认弹窗
     */
    private BaseCornorLeftRightDialog cornorLeftRightDialog = null;
    private BaseCornorEditTextDialog cornorEditTextDialog = null;

    /**
     * 单例UI
     */
    public synchronized Dialog popBaseCornorDialog(boolean messageVisible, final String message, final String title, final String s, final
    BaseCornorDialog.ButtonListener listener) {
        // One dialog is reused: the button text s only applies when it is first built, while
        // message, title and listener are replaced on each call.
        if (cornorDialog == null) {
            cornorDialog = new BaseCornorDialog(weakReference.get(), message, title, s, R.style.MyDialog);
        } else {
            cornorDialog.setMessage(message);
            cornorDialog.setTitleText(title);
        }
        cornorDialog.setButtonListener(listener);
        cornorDialog.setCanceledOnTouchOutside(false);
        cornorDialog.setCancelable(false);
        cornorDialog.setMessageVisible(true);
        // When the page is closing, the fields are still updated but nothing is shown and null is
        // returned; a dialog already showing is updated, not shown again.
        if (!isDestroyed() && !isFinishing()) {
            if (!cornorDialog.isShowing()) {
                cornorDialog.show();
            }
            return cornorDialog;
        }
        AppLogger.error(TAG, " === 页面已销毁");
        return null;
    }

    /**
     * 单例UI
     */
    public synchronized Dialog popBaseCornorDialog(boolean messageVisible, boolean isLong, final String message, final String title, final String s, final
    BaseCornorDialog.ButtonListener listener) {
        // Same reuse and lifecycle rules as the overload above, with setMessageVisible taking
        // messageVisible.
        if (cornorDialog == null) {
            cornorDialog = new BaseCornorDialog(weakReference.get(), message, title, s, R.style.MyDialog);
        } else {
            cornorDialog.setMessage(message);
            cornorDialog.setTitleText(title);
        }
        cornorDialog.setButtonListener(listener);
        cornorDialog.setCanceledOnTouchOutside(false);
        cornorDialog.setCancelable(false);
        cornorDialog.setMessageVisible(messageVisible);
        if (!isDestroyed() && !isFinishing()) {
            if (!cornorDialog.isShowing()) {
                cornorDialog.show();
            }
            return cornorDialog;
        }
        AppLogger.error(TAG, " === 页面已销毁");
        return null;
    }

    public Dialog popBaseCornorLeftRightDialog(String title, String message, String leftText, String rightText, final BaseCornorLeftRightDialog.ButtonListener listener) {
        // A call builds and shows a new dialog unless one is showing. While an instance is showing,
        // later calls return null and change neither text nor listener. If the page was closing on
        // that call, the dialog is kept but not shown.
        if (cornorLeftRightDialog == null || !cornorLeftRightDialog.isShowing()) {
            cornorLeftRightDialog = new BaseCornorLeftRightDialog(weakReference.get(), title, message, leftText, rightText, listener);
            cornorLeftRightDialog.setCanceledOnTouchOutside(false);
            cornorLeftRightDialog.setCancelable(false);
            if (!isDestroyed() && !isFinishing()) {
                if (!cornorLeftRightDialog.isShowing()) {
                    cornorLeftRightDialog.show();
                }
                return cornorLeftRightDialog;
            }
        }

        return null;

    }

    public Dialog popExCornorDialog(String title, String message, String confirmText, String cancelText, final BaseCornorDialog.ButtonListener listener) {
        // title fills the constructor's first text slot, which reuse updates with setMessage;
        // message fills the slot that setTitleText updates.
        if (cornorDialogEx == null) {
            cornorDialogEx = new BaseCornorDialog(weakReference.get(), title, message, confirmText, R.style.MyDialog);
        } else {
            cornorDialogEx.setMessage(title);
            cornorDialogEx.setTitleText(message);
        }
        cornorDialogEx.setButtonListener(listener);
        cornorDialogEx.setCanceledOnTouchOutside(false);
        cornorDialogEx.setCancelable(false);
        // cancelText is passed first, then confirmText; text sizes are 16 and 14.
        cornorDialogEx.updateButtons(cancelText, confirmText, Gravity.CENTER);
        cornorDialogEx.setTextSizes(16, 14);
        if (!isDestroyed() && !isFinishing()) {
            if (!cornorDialogEx.isShowing()) {
                cornorDialogEx.show();
            }
            return cornorDialogEx;
        }
        AppLogger.error(TAG, " === 页面已销毁");
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // weakReference must exist before ProgressDialogHelper.create and the dialogs, which all
        // take it.
        weakReference = new WeakReference<>(this);
        waitLayerD = ProgressDialogHelper.create(weakReference);
        // Shared failure entity: retCode "-1" and the request_error text until a result overwrites
        // the code.
        errorEntity = new BaseEntity();
        errorEntity.setRetCode("-1");
        errorEntity.setDesc(getResources().getString(R.string.request_error));
        initHeaderViewModel();
        if (regEvent()) {
            EventPoster.register(this);
        }
    }

    /**
     * Read in both onCreate and onDestroy, so it must return the same value each time to keep
     * register and unregister paired.
     */
    protected boolean regEvent() {
        return false;
    }

    /**
     * Empty default for MessageEvent posts; ThreadMode.MAIN delivers them on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageEvent event) {

    }

    @Override
    protected void onDestroy() {
        if (regEvent()) {
            EventPoster.unregister(this);
        }
        // Disposing here cancels the page's Rx work; the hide call below relies on waitLayerD from
        // onCreate.
        mCompDisposable.dispose();
        waitLayerD.hide();
        super.onDestroy();
    }

    /**
     * A tap counts as a repeat when it falls 1 to 499 ms after the previous one, and the time is
     * stored either way. Example: taps 300 ms and then 400 ms after an earlier tap both return
     * true; a tap 600 ms after that returns false.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500L) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page analytics run only when the userAdmitInfoKey preference is true, and it defaults to
        // false; onResume applies the same check.
        if (SharedPrefsUtil.getBoolean3(this, PrefKeys.userAdmitInfoKey, false)) {
            MobclickAgent.onPause(this);
            PageStatUtils.trackPageEnd(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SharedPrefsUtil.getBoolean3(this, PrefKeys.userAdmitInfoKey, false)) {
            MobclickAgent.onResume(this);
            PageStatUtils.trackPageStart(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 请求被中断时结果数组为空
        if (requestCode == WRITE_EXTERNAL_STORAGE_NEW && permissions.length > 0 && grantResults.length > 0) {
            processStoagePermission(permissions[0], grantResults[0]);
        }
    }

    private void processStoagePermission(String permission, int grantResult) {
        // -1 is PackageManager.PERMISSION_DENIED: a denial shows the go_setting toast and closes
        // the page. Only the first permission in the request is checked.
        if (grantResult == -1) {
            ToastUtil.makeCustomToast(getResources().getString(R.string.go_setting), 0).show();
            finish();
        }
    }

    @Override
    public void onUploadProgress(float progress) {
    }

    protected boolean checkIsNull(Object content) {
        return (content == null) ? true : false;
    }

    /**
     * Hides without checking isShowing or page state, unlike dismissLoading.
     */
    public void loadDismiss() {
        if (waitLayerD != null) {
            waitLayerD.hide();
        }
    }

    /**
     * defaultData's toString must be JSON with string fields url and title; a missing field throws
     * JSONException, which is printed, and nothing opens.
     */
    public void goProtocol(Object defaultData) {
        try {
            JSONObject obj = new JSONObject(defaultData.toString());
            String url = "https://m.service.example/" + obj.getString("url");
            String title = obj.getString("title");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // Opens SimpleWebActivity with the extras "title" and "weburl".
            Intent toSimpleWebActivity = new Intent(this, SimpleWebActivity.class);
            toSimpleWebActivity.putExtra("title", title);
            toSimpleWebActivity.putExtra("weburl", url);
            this.startActivity(toSimpleWebActivity);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike isFastDoubleClick, this stores the time only when it returns false, so the 2000 ms
     * window counts from the last accepted call. Example: after an accepted call at 10000 ms, a
     * call at 11500 returns true and a call at 12100 returns false and becomes the new start.
     */
    protected boolean isLastIn2Second() {
        long currentTime = System.currentTimeMillis();
        long time_detly = currentTime - lastClickTime_mill;
        AppLogger.error("--detly:" + time_detly, "---lastClickTime_mill:" + lastClickTime_mill);
        if (0 < time_detly && time_detly < 2000) {
            return true;
        }
        lastClickTime_mill = currentTime;
        return false;
    }

    private long lastClickTime_mill;

    /**
     * Each header setter writes one observable field of headerViewModel, so it needs onCreate to
     * have built the model first.
     */
    protected void setBotLineVisibility(boolean visible) {
        headerViewModel.botLineVisible.set(visible);
    }

    protected void setLeftBtnString(String text) {
        headerViewModel.leftBtnText.set(text);
    }

    protected void setLeftDrawable(int resId) {
        headerViewModel.leftDrawable.set(getResources().getDrawable(resId));
    }

    protected void setLeftVisibility(boolean visible) {
        headerViewModel.leftVisible.set(visible);
    }

    protected void setMiddleDrawable(int resId) {
        headerViewModel.middleDrawable.set(getResources().getDrawable(resId));
    }

    protected void setMiddleVisibility(boolean visible) {
        headerViewModel.middleVisible.set(visible);
    }

    protected void setRightBtnString(String text) {
        headerViewModel.rightBtnText.set(text);
    }

    protected void setRightDrawable(int resId) {
        headerViewModel.rightDrawable.set(getResources().getDrawable(resId));
    }

    protected void setRightIconVisibility(boolean visible) {
        headerViewModel.rightIconVisible.set(visible);
    }

    protected void setRightVisibility(boolean visible) {
        headerViewModel.rightVisible.set(visible);
    }

    /**
     * Overloads Activity.setTitle(CharSequence) with a String version that sets the header title
     * field rather than the window title.
     */
    protected void setTitle(String title) {
        headerViewModel.title.set(title);
    }

    /**
     * Builds a new BaseDialog on every call with the m1s_errortips2 and i_know texts;
     * CommandCallback reaches it through ErrorTipsTask for error 500007.
     */
    protected void showErrorTips(BaseDialog.DialogListener listener) {
        BaseDialog dialog = new BaseDialog(weakReference, listener);
        dialog.setTitle(ResourceUtils.getString(R.string.record_tips));
        dialog.showWithButtons(ResourceUtils.getString(R.string.m1s_errortips2), ResourceUtils.getString(R.string.i_know));
    }

    public String getParamerStr(JSONObject params) {
        return getParamerStr(params, true);
    }

    /**
     * Wraps params in the envelope sent as request 20208: target URL, params, device name from
     * DeviceState.m1sDeviceNameValue, async false, serviceId, and commandSwitch as 1 or 0.
     * Example: commandSwitch false gives "commandSwitch":0.
     */
    public String getParamerStr(JSONObject params, boolean commandSwitch) {
        JSONObject object = new JSONObject();
        try {
            object.put("requestUrl", "https://www.service.example/AppAdaptService/v1/m1s/commands");
            object.put("params", params);
            object.put("deviceName", DeviceState.m1sDeviceNameValue);
            object.put("async", false);
            object.put("serviceId", "ServiceM1");
            object.put("commandSwitch", commandSwitch ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Defaults: loading shown and hidden after the result, commandSwitch 1, no dialog listener.
     */
    public void sendCommands(final JSONObject o) {
        sendCommands(false, o, true, true, null);
    }

    public void sendCommands(boolean loading, final JSONObject o, int mode, BaseDialog.DialogListener listener) {
        boolean commandSwitch;
        // mode 1 maps to commandSwitch true and any other mode to false; the loading dialog is
        // always shown.
        if (mode == 1) {
            commandSwitch = true;
        } else {
            commandSwitch = false;
        }

        sendCommands(loading, o, true, commandSwitch, listener);
    }

    public void sendCommands(final JSONObject o, int mode) {

        boolean commandSwitch;
        if (mode == 1) {
            commandSwitch = true;
        } else {
            commandSwitch = false;
        }

        sendCommands(false, o, true, commandSwitch, null);

    }

    public void sendCommands(final JSONObject o, final boolean isShowError) {
        sendCommands(false, o, isShowError, true, null);
    }

    /**
     * isShowError controls only the -4 loading dialog. The command is queued in
     * IotConnectionManager before the request, and CommandCallback takes one queued item off on
     * success or error. loading becomes CommandCallback's keepLoading, so true stops
     * onResultAction from hiding the dialog.
     */
    public void sendCommands(boolean loading, final JSONObject o, boolean isShowError, boolean commandSwitch, BaseDialog.DialogListener listener) {
        if (isShowError) {
            mHandler.sendEmptyMessage(-4);
        }
        IotConnectionManager.getInstance().enqueueCommand(o);
        AppLogger.info("cmd--", "" + System.currentTimeMillis());
        requestNet(20208, false, getParamerStr(o, commandSwitch), new CommandCallback(this, listener, loading));
    }

    /**
     * Variant reporting to a RequestCommandCallBack. Success reaches it on the UI thread with
     * status 200. Errors other than 999997, 100001 and 100003 reach it on the callback's own
     * thread with errorNo parsed as the status, so errorNo must be an integer string.
     */
    public void sendCommands(JSONObject o, final RequestCommandCallBack callBack) {
        IotConnectionManager.getInstance().enqueueCommand(o);
        requestNet(20208, false, getParamerStr(o), new JsonStringCallback() {
            @Override
            public void onError(String errorNo, String content) {
                IotConnectionManager.getInstance().takeQueueItem();
                AppLogger.error("======== onFailure:" + errorNo, "" + content);
                if (errorNo.equals("600001")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.invoke_iot_exception), 0).show();
                        }
                    });
                }
                if (!"999997".equalsIgnoreCase(errorNo) && !"100001".equalsIgnoreCase(errorNo) && !"100003".equalsIgnoreCase(errorNo)) {
                    callBack.onSuccess(content, Integer.parseInt(errorNo));
                }
            }

            @Override
            public void onSuccess(final String content) {
                AppLogger.error("========= onResult", "" + content);
                IotConnectionManager.getInstance().takeQueueItem();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(content, 200);
                    }
                });
            }

            @Override
            public void onResult(int state, OperationResult result, int requestId) {
                AppLogger.error("-onResultAction-", "---");
                // clearLoading false: this path never sends the delayed -1, and it never sent -4
                // either.
                BaseActivity.this.onResultAction(false, state, result, requestId);
            }
        });
    }

    public void sendCommands(boolean loading, JSONObject o) {
        sendCommands(loading, o, true, true, null);
    }

    public void sendCommands(CommandContainer containers) {
        throw null;
    }

    /**
     * Handler codes handled in onMessage; CommandCallback sends 2001, 2002 and 4006 as literals,
     * so these values must stay in step with it.
     */
    protected final int MSG_DEVICE_OFFLINE = 2001;
    protected final int MSG_HTTP_ONSUCCESS = 2002;
    protected final int TIME_SERVICE_OUT = 4006;
    protected final int NOENOUGHSIZE = 32036;
    protected final int MSG_RETRYIOT = 32000;
    /**
     * Same value as the 999997 branch in mHandler, which handles it before onMessage is reached.
     */
    protected final int MSG_SESSIONOUT = 999997;


    /**
     * Passes title and message as the first and second text arguments of the five-argument form,
     * in the same order popExCornorDialog uses, with the message shown.
     */
    public void popBaseCornorDialog(String title, String message, String s, final BaseCornorDialog.ButtonListener listener) {
        popBaseCornorDialog(true, title, message, s, listener);
    }

    /**
     * 发送处理结果Method
     *
     * @param errorCode        错误码
     * @param result           自动解析后的类，具体继承自OperationResult
     * @param requestType      传入数据的标识
     * @param sendResultAction 是否提示网络错误
     * @param clearLoading     是否结束loading
     */
    public void onResultAction(boolean sendResultAction, boolean clearLoading, int errorCode, OperationResult result, int requestType) {
        //界面没有显示,不做处理
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // clearLoading false keeps the loading dialog; sendCommands with loading true arrives here
        // that way through CommandCallback.
        if (clearLoading) {
            mHandler.sendEmptyMessageDelayed(-1, 40);
        }
        AppLogger.info("===", "errorCode:" + errorCode + "  result:" + result);
        errorEntity.setRetCode("-1");
        // Valid when a result exists, whatever errorCode, unlike onResult, which also needs
        // errorCode 0. The result must then be a BaseEntity.
        if (null != result) {  //结果有效
            BaseEntity en = (BaseEntity) result;
            errorEntity.setRetCode(en.getRetCode());
            // Any of 999997, 100003 and 100001, whether as retCode or errorCode, posts
            // AccountLogoutHelper.onAccountError("999997") and reports -3.
            if ("999997".equalsIgnoreCase(en.getRetCode()) || Integer.parseInt("999997") == errorCode || Integer.parseInt("100003") == errorCode || Integer.parseInt("100001") == errorCode) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        helper = AccountLogoutHelper.getInstance();
                        helper.onAccountError("999997");
                    }
                });
                sendReqMsg(-3, requestType);
                return;
            } else if ("999997".equalsIgnoreCase(en.getRetCode())
                    || "100003".equalsIgnoreCase(en.getRetCode())
                    || "100001".equalsIgnoreCase(en.getRetCode())) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        helper = AccountLogoutHelper.getInstance();
                        helper.onAccountError("999997");
                    }
                });
                sendReqMsg(-3, requestType);
                return;
            }
            // A nonzero errorCode with an ordinary retCode reports -3; errorCode 0 ends here
            // without calling onOperationResult.
            if (!"0".equals(errorCode + "")) {
                sendReqMsg(-3, requestType);
            }
        } else {  // 返回的结果为空，走后面
            if (result != null) {
                if (errorCode == Integer.parseInt("999404")) {
                    AppLogger.error("cancel down is filter", "---");
                    return;
                }
            } else {
                // No result: sendResultAction decides whether the -2 network toast appears, and -3
                // always reports the failure.
                if (sendResultAction) {
                    mHandler.sendEmptyMessage(-2);
                }
                sendReqMsg(-3, requestType);
            }
        }
    }
}
