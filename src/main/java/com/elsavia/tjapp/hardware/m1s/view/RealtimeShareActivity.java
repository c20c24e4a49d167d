/*
 * Lets the user share a recording link to QQ, WeChat, a QR code or a copyable link, optionally
 * after editing its title. Setup reads the link, order id and order name from the launching intent
 * and builds a ShareInfo; a text watcher keeps titleChanged true while the trimmed edit text
 * differs from the saved title. An unchanged title shares at once; an edited one stores the target
 * in click and sends request type 30009, whose reply comes back through onOperationResult,
 * rebuilds ShareInfo with the returned link and then performs the stored share. Trace events for
 * that request arrive over EventBus and are matched by this instance's hash code.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import app.callback3.OperationResult;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.ActivityRealtimeShareBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.ShareInfo;
import com.elsavia.tjapp.hardware.m1s.Entity.IdataRequestBean;
import com.elsavia.tjapp.hardware.m1s.Entity.ShareUrlEntity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBus;
import com.elsavia.tjapp.utils.log.LogUtils;
import com.elsavia.tjapp.utils.text.StringUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.ui.dialog.ShareDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.share.QqShare;
import app.share.TencentSdkFactory;
import app.share.WxShare;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class RealtimeShareActivity extends BaseActivity implements View.OnClickListener, IUiListener {
    private ActivityRealtimeShareBinding binding;
    private Observable<ShareInfo> observable;
    private Disposable disposable;
    private ShareDialog copyLinkDialog, qrDialog;

    private Tencent mTencent;
    /**
     * Default link, used when the intent carries no shareUrl extra; it is replaced by the server
     * link after a retitled share request succeeds.
     */
    private String shareUrl = "https://www.recorder-app.example/appshare.html";
    private ShareInfo shareInfo = null;
    private String orderId = "", title = "";
    /**
     * True while the trimmed edit text differs from title; it decides whether a click shares
     * directly or first fetches a new link.
     */
    private boolean titleChanged = false;
    /**
     * Share targets stored in click while a link request is pending; weixin (1) is also passed
     * straight to shareToWeixin by the friends button.
     */
    private final int qq = 0;
    private final int weixin = 1;
    private final int friendsType = 2;
    private final int qr = 3;
    private final int connect = 4;
    /**
     * Target to run once the link reply arrives; -1 means none, so a reply with no pending click
     * only refreshes shareInfo.
     */
    private int click = -1;
    /**
     * Identity of this instance, put into the trace body and compared in Event, so trace replies
     * meant for another share screen are ignored.
     */
    private int hashCode = -1;

    public RealtimeShareActivity() {
    }

    /**
     * 初始化方法
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hashCode = hashCode();
        // initView must run first, because it assigns binding, which bindClickListeners and
        // initData both use.
        initView();
        bindClickListeners();
        initData();

        // Needed for Event to receive trace replies; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化分享数据
     *
     */
    private void initData() {
        binding.shareEditText.applyNameFilters();
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("shareUrl")) {
            shareUrl = intent.getStringExtra("shareUrl");
        }
        if (intent != null && intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId");
        }
        if (intent != null && intent.hasExtra("orderName")) {
            title = intent.getStringExtra("orderName");
        }
        // The title falls back to the app share title string when no order name was passed, while
        // the content is always the app share text.
        shareInfo = new ShareInfo();
        if (StringUtils.isEmpty(title)) {
            shareInfo.setTitle(ResourceUtils.getString(R.string.share_apptitle));
        } else {
            shareInfo.setTitle(title);
        }
        shareInfo.setContent(ResourceUtils.getString(R.string.share_appcontent));
        shareInfo.setTargetUrl(shareUrl);
        registerListener();
        // setText fires the watcher while title still holds the raw order name, so titleChanged
        // starts false only when the shown trimmed text equals that name exactly; title is then
        // reset to the trimmed text, which becomes the baseline for later edits.
        if (!StringUtils.isEmpty(title)) {
            binding.shareEditText.setText(title);
        }
        title = binding.shareEditText.getText().toString().trim();
    }

    /**
     * 监听分享信息事件，已登录时关闭页面
     *
     */
    private void registerListener() {
        observable = RxBus.getInstance().toObservable(ShareInfo.class);
        // Results are delivered on the main thread, so closeActivity runs there; the Disposable is
        // kept for onDestroy.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<ShareInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(ShareInfo shareInfo) {
                // Any ShareInfo posted on RxBus while the user is logged in closes this screen,
                // and the payload itself is not read; events are dropped once the activity is gone
                // or finishing.
                if (weakReference.get() == null || weakReference.get().isFinishing()) {
                    return;
                }
                if (AccountManager.getInstance().isLogin()) {
                    closeActivity();
                }

            }
        });
    }

    /**
     * 绑定点击事件
     *
     */
    private void bindClickListeners() {
        binding.containerLayout.setOnClickListener(this);
        binding.thirdLayout.setOnClickListener(this);
        binding.bottomLayout.setOnClickListener(this);
        binding.secondLayout.setOnClickListener(this);
        binding.fourthLayout.setOnClickListener(this);
        binding.firstLayout.setOnClickListener(this);
    }

    /**
     * 初始化控件
     *
     */
    private void initView() {
        binding = DataBindingUtil.setContentView(weakReference.get(), R.layout.activity_realtime_share);
        binding.shareEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The comparison uses trimmed text, so adding only leading or trailing spaces does
                // not count as an edit.
                String s = editable.toString().trim();
                if (!title.equals(s)) {
                    titleChanged = true;
                } else {
                    titleChanged = false;
                }
            }
        });
    }

    /**
     * 页面返回数据处理
     *
     * @param i
     * @param operationResult
     */
    @Override
    public void onOperationResult(int i, OperationResult operationResult, int type) {
        // Only request type 30009, the share link request sent by requestShareUrl, is handled;
        // other results are ignored.
        switch (type) {
            case 30009:
                onShareUrlReceived(operationResult);
                break;
        }
    }

    /**
     * 处理分享链接结果并继续分享
     *
     * @param result
     */
    private void onShareUrlReceived(OperationResult result) {
        if (result == null) {
            return;
        }
        // A reply whose retCode is not "000000" shows a failure toast and leaves the previous link
        // and the pending click in place.
        ShareUrlEntity shareUrlEntity = (ShareUrlEntity) result;
        if (shareUrlEntity == null || !"000000".equals(shareUrlEntity.getRetCode())) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
            return;
        }

        // The title is read again from the edit text here, so edits made while the request was in
        // flight go into the shared title; titleChanged is not recomputed and keeps its last
        // value.
        title = binding.shareEditText.getText().toString().trim();
        shareUrl = shareUrlEntity.getUrl();

        shareInfo = new ShareInfo();
        if (StringUtils.isEmpty(title)) {
            shareInfo.setTitle(ResourceUtils.getString(R.string.share_apptitle));
        } else {
            shareInfo.setTitle(title);
        }
        shareInfo.setContent(ResourceUtils.getString(R.string.share_appcontent));
        shareInfo.setTargetUrl(shareUrl);
        // Runs the share that onClick deferred; for example, click = qr (3) shows the QR dialog
        // with the new link.
        switch (click) {
            case qq:
                shareToQq();
                break;
            case weixin:
                shareToWeixin(0);
                break;
            case friendsType:
                shareToWeixin(1);
                break;
            case qr:
                showQrDialog();
                break;
            case connect:
                showCopyLinkDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 页面关闭
     *
     */
    private void closeActivity() {
        finish();
    }

    /**
     * 点击事件
     *
     */
    @Override
    public void onClick(View view) {
        // Each share button shares the current shareInfo when the title is unchanged; otherwise it
        // records its target in click and requests a new link for the edited title.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.connect:
                if (!titleChanged) {
                    showCopyLinkDialog();
                } else {
                    click = connect;
                    requestShareUrl(binding.shareEditText.getText().toString().trim());
                }
                break;
            // Friends passes weixin (1) to shareToWeixin, the same type the deferred path uses
            // through friendsType, while the wx button uses 0.
            case R.id.friends:
                if (!titleChanged) {
                    shareToWeixin(weixin);
                } else {
                    click = friendsType;
                    requestShareUrl(binding.shareEditText.getText().toString().trim());
                }
                break;
            case R.id.qq:
                // QQ is the only target that stops when no link is set.
                if (StringUtils.isEmpty(shareUrl)) {
                    return;
                }
                if (!titleChanged) {
                    shareToQq();
                } else {
                    click = qq;
                    requestShareUrl(binding.shareEditText.getText().toString().trim());
                }
                break;
            case R.id.qr:
                if (!titleChanged) {
                    showQrDialog();
                } else {
                    click = qr;
                    requestShareUrl(binding.shareEditText.getText().toString().trim());
                }
                break;
            case R.id.wx:
                if (!titleChanged) {
                    shareToWeixin(0);
                } else {
                    click = weixin;
                    requestShareUrl(binding.shareEditText.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * 显示链接地址
     *
     */
    private void showCopyLinkDialog() {
        // The dialog is built once and reused, and on reuse only its text is refreshed; the copy
        // handler reads shareUrl at click time, so it copies the current link.
        if (copyLinkDialog == null) {
            copyLinkDialog = new ShareDialog(weakReference.get(), R.style.MyDialog);
            copyLinkDialog.setTextContent(shareUrl);
            copyLinkDialog.setBtnText(ResourceUtils.getString(R.string.copy));
            copyLinkDialog.setOnCopyClickListener(new ShareDialog.CopyClickListener() {
                @Override
                public void onCopy() {
                    StringUtils.copyTextClipboard(shareUrl, weakReference.get());
                    ToastUtils.makeText(ResourceUtils.getString(R.string.copy_tips), Toast.LENGTH_SHORT).show();
                    copyLinkDialog.dismiss();
                }
            });
        } else {
            copyLinkDialog.setTextContent(shareUrl);
        }
        if (!copyLinkDialog.isShowing()) {
            copyLinkDialog.show();
        }
    }

    /**
     * 分享到微信
     *
     */
    private void shareToWeixin(int type) {
        WxShare mWeixinAPI = new WxShare();
        String title = shareInfo.getTitle();
        mWeixinAPI.shareWebpageToWx(type, weakReference.get(), shareInfo.getTargetUrl(), title, shareInfo.getContent());
    }

    private void showQrDialog() {
        // The QR content is refreshed only when the dialog is not already showing.
        if (qrDialog == null) {
            qrDialog = new ShareDialog(weakReference.get(), R.style.MyDialog);
            qrDialog.setQrContent(shareUrl);
        }
        if (!qrDialog.isShowing()) {
            qrDialog.setQrContent(shareUrl);
            qrDialog.show();
        }
    }

    /**
     * 分享到QQ
     *
     */
    private void shareToQq() {
        if (weakReference.get() == null || weakReference.get().isFinishing()) {
            return;
        }
        // The SDK object is created lazily and reused; if the factory yields null, the click does
        // nothing.
        if (mTencent == null) {
            mTencent = TencentSdkFactory.createTencentApi(this);
        }
        if (mTencent != null) {
            QqShare.shareWebToQq(this, mTencent, shareInfo, this);
        }
    }


    /**
     * 资源回收方法
     *
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the RxBus subscription and unregisters from EventBus, so neither calls back
        // into a destroyed activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
       if (EventBus.getDefault().isRegistered(this)){
           EventBus.getDefault().unregister(this);
       }
    }


    /**
     * QQ分享回调
     *
     */
    @Override
    public void onComplete(Object o) {
        // Success, failure and cancel all close the screen in the same way.
        LogUtils.e("分享完成", "--");
        closeActivity();
    }

    /**
     * QQ分享失败回调
     *
     */
    @Override
    public void onError(UiError uiError) {
        LogUtils.e("分享失败", "--");
        closeActivity();
    }

    /**
     * QQ分享取消回调
     *
     */
    @Override
    public void onCancel() {
        LogUtils.e("分享取消", "--");
        closeActivity();
    }

    /**
     * 获取分享链接
     *
     * @param title
     */
    private void requestShareUrl(String title) {
        // Without an order id no link can be requested, so the click does nothing.
        if (StringUtils.isEmpty(orderId)) {
            return;
        }

        String ctraceId = IDataUtils.generateRandomKey();
        try {
            JSONObject jsonObject = new JSONObject();
            // The title is URL-encoded in the body, so "my file" becomes "my+file", while the
            // trace body gets it unencoded.
            jsonObject.put("title", URLEncoder.encode(title, "UTF-8"));
            JSONObject jsonObject1 = new JSONObject();
            String urlStr = "https://shareaudio.recorder-app.example/ShareAudioService/v1/shareOrders/"
                    +orderId+"/share";
            jsonObject1.put("requestUrl", urlStr);
            jsonObject1.put("body", jsonObject);
            // buildRequestBody also sends the trace JSON itself, so the trace event goes out
            // before requestNet.
            jsonObject1.put("X-ctrace-id", buildRequestBody(30009, ctraceId, urlStr, title));
            LogUtils.e("0000000", orderId);
            // The same type 30009 routes the reply to onShareUrlReceived and tags the trace events
            // that Event filters.
            requestNet(30009, true, jsonObject1.toString());
        } catch (JSONException e) {
            LogUtils.e("分享", e.getMessage());
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("分享3", e.getMessage());
        }
    }

    /**
     * Builds the trace record for a request: instance hash code, request type, order id, raw
     * title, fixed tags from string resources, a fresh trace id, the current time in milliseconds
     * as text, the session id when one exists, and the URL. It sends the record through IDataUtils
     * and returns it as a string, or an empty string if building it fails.
     */
    private String buildRequestBody(int esyncOrderKey, String ctraceId, String url, String title) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hashCode", hashCode);
            jsonObject.put("requestType", esyncOrderKey);
            jsonObject.put("orderId", orderId);
            jsonObject.put("title", title);
            jsonObject.put("IdataType", ResourceUtils.getString(R.string.freelog));
            jsonObject.put("TraceFlag", ResourceUtils.getString(R.string.trace));
            jsonObject.put("AppType", ResourceUtils.getString(R.string.android));
            jsonObject.put("ctraceId", ctraceId);
            jsonObject.put("t", System.currentTimeMillis() + "");
            if (!StringUtils.isEmpty(AccountManager.getInstance().getmSid())) {
                jsonObject.put("sid", AccountManager.getInstance().getmSid());
            }
            jsonObject.put("url", url);
            IDataUtils.sendJson(jsonObject);
        } catch (JSONException e) {
            LogUtils.i("-", "");
            return "";
        }
        return jsonObject.toString();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results only for request code 10103 and only once the QQ SDK object exists, so
        // the SDK can call this activity's IUiListener callbacks.
        if (requestCode == 10103
                && mTencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }


    @Subscribe
    public void Event(IdataRequestBean requestBean) {
        // Trace reply subscriber: it drops events while the screen is closing, null events, events
        // carrying another instance's hash code, and any request type but 30009, then reports the
        // rest.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (requestBean == null) {
            return;
        }
        if (hashCode != requestBean.getHashCode()) {
            return;
        }
        LogUtils.i("RealtimeShareActivity", "&&&&&" + requestBean.getResponstr());
        if (requestBean.getRequestType() != 30009) {
            return;
        }
        IDataUtils.reportRequestBean(requestBean);
    }

}
