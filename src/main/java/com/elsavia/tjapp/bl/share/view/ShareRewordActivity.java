/*
 * Screen with a title bar and one share button that opens a ShareMoreFragment for sharing the app.
 * onCreate sets the layout, then runs initView, then setNormalTheme, which needs the title bar
 * that initView found. Last it runs initShare, which creates the Tencent API and subscribes to
 * ShareInfo events on the RxBus. The subscription's Disposable is kept in a field and released in
 * onDestroy. onActivityResult hands request code 10103 to the Tencent SDK and reopens the share
 * dialog on result code 20002.
 */
package com.elsavia.tjapp.bl.share.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.dialog.ShareMoreFragment;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.ShareInfo;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBusHelper;
import com.iflytek.common.view.bar.TitleBar;

import app.callback3.OperationResult;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;
import app.share.TencentSdkFactory;
import statusbar.StatusBarUtils;
import scheduler.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

public class ShareRewordActivity extends BaseActivity implements IUiListener {

    /**
     * Stream of ShareInfo objects from RxBusHelper. Only the disposable field is needed to end the
     * subscription.
     */
    private Observable<ShareInfo> busSubscription;
    private Disposable disposable;

    private TitleBar titleBar;
    private Tencent shareHelper;
    TextView shareButton;


    private void initShare() {
        shareHelper = TencentSdkFactory.createTencentApi(weakReference.get());
        registerListener();
    }

    /**
     * 展示分享的dialog
     */
    private void showShareDialog() {
        // Title and content come from string resources. Each tap builds a new ShareInfo and a new
        // fragment.
        ShareInfo info = new ShareInfo();
        info.setTitle(ResourceUtils.getString(R.string.share_app_title));
        info.setContent(ResourceUtils.getString(R.string.share_app_content));
        info.setTargetUrl("https://www.app-share.example/appshare.html");

        ShareMoreFragment shareFragment =
                new ShareMoreFragment(ShareRewordActivity.this,info);
        shareFragment.setShareListener(new ShareMoreFragment.ShareActionListener() {
            @Override
            public void onSwitchToggled(boolean isOn) {

            }

            @Override
            public void onHelpClicked() {

            }

            @Override
            public void onItemClick(int item) {
                // Item 4 opens the system chooser with the share link as plain text. No other item
                // number does anything here.
                if(item == 4){
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://www.app-share.example/appshare.html");
                    shareIntent.setType("text/plain");
                    ShareRewordActivity.this.startActivity(
                            Intent.createChooser(shareIntent,""));
                }
            }
        });
        shareFragment.setShareInfo(info);
        // The fragment is shown only if it is not already showing or added and the activity exists
        // and is not finishing. An exception from show is caught and dropped, so no dialog
        // appears.
        try {
            if (!shareFragment.isShowing()
                    && !shareFragment.isAdded()
                    && weakReference.get() != null
                    && !weakReference.get().isFinishing()) {
                shareFragment.show(getSupportFragmentManager(),"share");
            }
        } catch (Exception e) {

        }
    }

    private void initView(){
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(ResourceUtils.getString(R.string.share_reword_name_title));
        shareButton = findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    private void registerListener() {
        busSubscription = RxBusHelper.getInstance().toObservable(ShareInfo.class);
        // Events are observed on the main scheduler and subscribed on io. onSubscribe stores the
        // Disposable so onDestroy can end the subscription.
        busSubscription.observeOn(AndroidSchedulers.mainScheduler())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ShareInfo>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        ShareRewordActivity.this.disposable = disposable;
                    }

                    @Override
                    public void onNext(ShareInfo shareInfo) {

                        // The posted ShareInfo is not read. Each event only calls isLogin while
                        // the activity is alive.
                        if (weakReference.get() != null &&
                                !weakReference.get().isFinishing()) {
                            AccountManager.getInstance().isLogin();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharereword);
        // initView must run before setNormalTheme, since setStatusBarPadding uses titleBar.
        initView();
        setNormalTheme();
        initShare();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes only a live subscription. disposable stays null if onSubscribe never ran.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private void setNormalTheme() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarPadding(this, titleBar);
        // When the light status bar can't be applied, falls back to the fixed colour 0x55000000, a
        // semi-transparent black in ARGB.
        if (!StatusBarUtils.applyLightStatusBar(this, true)) {
            StatusBarUtils.setStatusBarColor(ShareRewordActivity.this, 0x55000000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10103 goes to the SDK only once initShare has created shareHelper. Result
        // code 20002 from any other request code reopens the share dialog.
        if (requestCode == 10103) {
            if (shareHelper != null) {
                Tencent.onActivityResultData(requestCode, resultCode, data, this);
            }
        } else if (resultCode == 20002) {
            showShareDialog();
        }
    }

    @Override
    public void onOperationResult(int requestCode, OperationResult result, int errorCode) {
        BaseEntity baseEntity = (BaseEntity) result;
    }

    @Override
    public void onWarning(int warn) {

    }

    @Override
    public void onComplete(Object complete) {
        // A completed QQ share triggers the same isLogin call as a bus event.
        AccountManager.getInstance().isLogin();
    }

    @Override
    public void onError(UiError error) {

    }

    @Override
    public void onCancel() {

    }
}
