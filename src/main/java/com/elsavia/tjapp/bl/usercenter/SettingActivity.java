/*
 * Shows the account settings screen and keeps its switches in step with the server and local
 * stores. onCreate runs initViews (binding and visibility, then a server settings fetch, then
 * listener wiring) and then styles the status bar, so every later step can rely on binding. Most
 * rows route through onClick, which dispatches on view id to open pages, web documents, login or
 * the throttled version check. The push, SMS and auto-transcript switches each send a request
 * first and change the view only on success, writing the new value to SettingStore or
 * SharedPrefsUtil. onResume refreshes the notification row and the upload switch from current
 * system and stored state.
 */
package com.elsavia.tjapp.bl.usercenter;

import app.callback3.OperationResult;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;
import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.LoginCallback;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.usercenter.about.AboutActivity;
import certification.SharedPrefsUtil;
import com.elsavia.tjapp.usercenter.exportuserinfo.ExportUserInfoActivity;
import com.elsavia.tjapp.databinding.ActivitySettingBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.usercenter.AccountManagerActivity;
import com.elsavia.tjapp.usercenter.grant.GrantPermissionActivity;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.LoginHelper;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.setting.SettingStore;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.web.FullScreenWebActivity;

import java.util.HashMap;

import com.elsavia.tjapp.config.PrivacyUrls;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.usercenter.HotWordActivity;
import app.editor.QuotaManager;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import app.parse.VersionUpdateManager;
import statusbar.StatusBarUtils;
import app.prefs2.PrefKeys;
import app.settings2.UserSettings;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 账号设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Assigned in initDataBinding. Every other method reads views through it, so none of them may
     * run before initDataBinding.
     */
    private ActivitySettingBinding binding;
    /**
     * Created in initDataBinding. Each server-backed toggle shows it before its request and hides
     * it in the failure, success and error callbacks alike, so no outcome leaves it on screen.
     */
    private ProgressDialogHelper loadingDialog;

    /**
     * Reports event "AT010001" in module "AT01" with string values; isOpen true gives status
     * "true" and origin "2". Only setAutoTranscript calls it, after the network check but before
     * the request, so the event is sent even when the request later fails.
     */
    private void trackSwitchStatus(boolean isOpen) {
        HashMap<String, String> item = new HashMap<>();
        item.put("status", isOpen + "");
        item.put("origin", 2 + "");
        IDataUtils.reportEventInModule("AT01", "AT010001", item);
    }

    /**
     * Read by checkVersionThrottled as a block on new checks, and cleared in onOperationResult for
     * request code 9001.
     */
    private boolean isRequesting = false;
    /**
     * 版本更新信息拉取限制,防手抖操作，间隔一秒
     */
    private long lastClickTime;
    private int counter = 0;
    /**
     * Built lazily on the first version check that passes the throttle and reused after that.
     * onOperationResult forwards responses to it only once it exists.
     */
    private VersionUpdateManager throttledTask;

    /**
     * 询问退出
     */
    private void showLogoutConfirm() {
        // The dialog is given the activity's weak reference rather than a strong one.
        ConfirmDialog confirmDialog = new ConfirmDialog(weakReference, new ConfirmDialog.Callback() {
            @Override
            public void onConfirm() {
                // Login info is cleared before logout() finishes every activity on the stack but the main screen,
                // including this one.
                AccountManager.getInstance().logout();
                logout();
            }

            @Override
            public void onCancel() {
            }
        });
        confirmDialog.setTexts(getString(R.string.login_is_out), getString(R.string.cancle_login), getString(R.string.exit));
        confirmDialog.showMessage(ResourceUtils.getString(R.string.login_out_msg));
    }

    /**
     * Fetches server-side switch values for a logged-in user. Visibility is updated first so
     * logged-out users see the login-only rows hidden even though no request is made.
     */
    private void loadUserSettings() {
        updateLoginViews(AccountManager.getInstance().isLogin());
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        // Failure and error callbacks do nothing, so on any error the switches keep the values set
        // in initDataBinding or left unset.
        Disposable disposable = ApiClient.getInstance().getUserSettings().subscribe(new ResultCallback<UserSettings>() {
            @Override
            protected void onFailure(String code, String message) {
            }

            @Override
            protected void onSuccess(UserSettings userSettings) {
                if (userSettings == null) {
                    return;
                }
                // 友盟推送开关
                SettingStore.getInstance().setSetting("umengPush", userSettings.isUmengPush());
                binding.ivPushSwitch.setSelected(userSettings.isUmengPush());
                // 个人设置-短信通知
                boolean isPersonalSmsPush = !userSettings.isPersonalSMSPush();
                SettingStore.getInstance().setSetting("smAlert", isPersonalSmsPush);
                binding.ivSmsSwitch.setSelected(isPersonalSmsPush);
                // Written under the same key that setAutoTranscript updates, so both paths share
                // one stored value.
                SharedPrefsUtil.putBoolean(SettingActivity.this, PrefKeys.autoTranscriptSwitchKey, userSettings.isAutoTranscript());
                binding.ivIconTwo.setSelected(userSettings.isAutoTranscript());
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
            }
        });
        // Kept in the inherited mCompDisposable.
        mCompDisposable.add(disposable);
    }

    private void startExportUserInfo() {
        Intent intent = new Intent(SettingActivity.this, ExportUserInfoActivity.class);
        startActivity(intent);
    }

    private void startHotWord() {
        Intent intent = new Intent(SettingActivity.this, HotWordActivity.class);
        startActivity(intent);
    }

    /**
     * 账户管理
     */
    private void startAccountManager() {
        Intent intent = new Intent(SettingActivity.this, AccountManagerActivity.class);
        startActivity(intent);
    }

    /**
     * 用户退出
     */
    private void logout() {
        // Called only after AccountManager.logout() in the confirm callback.
        ActivityStack.finishAllExceptMain();
    }

    /**
     * 打开服务协议、隐私协议
     */
    private void openWebPage(String webUrl) {
        // The visitor flag defaults to true when absent, so a device with no stored flag takes the
        // visitor path. Non-visitors get BannerWebActivity with an empty title and content and
        // sharing turned on.
        boolean isVisitor = SharedPrefsUtil.getBoolean3(SettingActivity.this, "th_app_visitor", true);
        if (isVisitor) {
            LoginHelper.openVisitorWebPage(weakReference.get(), webUrl);
        } else {
            Intent intent = new Intent(weakReference.get(), BannerWebActivity.class);
            intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
            intent.putExtra("weburl", webUrl);
            intent.putExtra("title", "");
            intent.putExtra("content", "");
            intent.putExtra("share", true);
            intent.putExtra("init", false);
            startActivity(intent);
        }
    }

    /**
     * Plain rows use this activity as listener, and onClick picks the action by view id. Switches
     * with their own logic get anonymous listeners instead.
     */
    private void bindListeners() {
        binding.lyItemEleven.setOnClickListener(this);
        binding.ivIconTwo.setOnClickListener(this);
        binding.lyRoot.setOnClickListener(this);
        binding.lyItemOne.setOnClickListener(this);
        binding.tvVersionCheck.setOnClickListener(this);
        binding.lyItemTwelve.setOnClickListener(this);
        binding.lyItemFourteen.setOnClickListener(this);
        binding.tvPlayerSetting.setVisibility(View.GONE);
        // Returning true consumes the long press, so nothing else reacts to it. A normal tap still
        // reaches onClick.
        binding.tvVersionCheck.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // The upload switch defaults to on when no value is stored.
        boolean autoStartup = SettingStore.getInstance().getBoolean("upload_in_wifi", true);
        binding.ivUploadWifiSwitch.setSelected(autoStartup);
        binding.ivUploadWifiSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the push and SMS switches, this one needs no network: it flips the view
                // and persists the new value in the same tap.
                if (binding.ivUploadWifiSwitch.isSelected()) {
                    binding.ivUploadWifiSwitch.setSelected(false);
                    SettingStore.getInstance().setSetting("upload_in_wifi", false);
                } else {
                    binding.ivUploadWifiSwitch.setSelected(true);
                    SettingStore.getInstance().setSetting("upload_in_wifi", true);
                }
            }
        });
        binding.lyItemFifteen.setOnClickListener(this);

        binding.lyItemThree.setOnClickListener(this);
        binding.lyItemTwo.setOnClickListener(this);
        binding.lyItemFive.setOnClickListener(this);
        binding.lyItemFour.setOnClickListener(this);

        binding.btnLogOut.setOnClickListener(this);
        binding.lyItemEight.setOnClickListener(this);
        binding.lyItemSix.setOnClickListener(this);
        binding.lyItemSeven.setOnClickListener(this);

        // 友盟推送
        binding.ivPushSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the requested new state. The view itself changes only inside
                // setUmengPush's success callback.
                setUmengPush(!binding.ivPushSwitch.isSelected());
            }
        });

        // 短信通知
        binding.ivSmsSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the push switch: request the opposite of the current state, and
                // let setSmAlert flip the view on success.
                setSmAlert(!binding.ivSmsSwitch.isSelected());
            }
        });

        // 推送通知
        binding.lyItemSixteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens the system details page for this app by its package name. If starting
                    // that page throws, the catch opens the general system settings page instead.
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent intent = new Intent("android.settings.SETTINGS");
                    SettingActivity.this.startActivity(intent);
                }
            }
        });
        try {
            // Both branches hide binding.tvPlayerSetting. Its click listener is still attached below.
            binding.tvPlayerSetting.setVisibility(View.GONE);
        } catch (Exception e) {
            binding.tvPlayerSetting.setVisibility(View.GONE);
        }

        // 导出个人信息
        binding.lyItemThirteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exporting personal data needs a login. Otherwise login runs first, and the
                // export page opens only from its success callback.
                if (AccountManager.getInstance().isLogin()) {
                    startExportUserInfo();
                } else {
                    LoginHelper loginHelper = new LoginHelper();
                    loginHelper.login(weakReference.get(), new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            startExportUserInfo();
                        }
                    });
                }
            }
        });
    }

    private void initViews() {
        // Order matters: initDataBinding sets binding, which loadUserSettings and bindListeners
        // both use.
        initDataBinding();
        loadUserSettings();
        bindListeners();

    }

    private void delayStartHotWord() {
        // The Handler is bound to the calling thread's Looper. startHotWord runs one second later,
        // and any exception it throws is printed and not rethrown.
        Handler hander = new Handler();
        hander.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    startHotWord();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Runs after the visitor agreement is accepted, so a visitor reaches the same throttled check
     * as a normal user.
     */
    private void onVisitorLoginSuccess() {
        checkVersionThrottled();
    }

    /**
     * 设置是否是自动转写
     *
     * @param open true 打开
     */
    private void setAutoTranscript(final boolean open) {
        // Offline: shows a toast and returns before tracking or any request, so the switch stays
        // as it was.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.makeToast(getString(R.string.error_net_data), 1000).show();
            return;
        }
        trackSwitchStatus(open);
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        Disposable disposable = ApiClient.getInstance().setAutoTransSwitch(open).subscribe(new ResultCallback<String>() {
            @Override
            protected void onFailure(String code, String message) {
                if (loadingDialog != null) {
                    loadingDialog.hide();
                }
            }

            @Override
            protected void onSuccess(String s) {
                if (loadingDialog != null) {
                    loadingDialog.hide();
                }
                // Flips the view instead of applying open. onClick passes the opposite of the
                // current state, so a success lands on open, and the stored value is then written
                // from the view.
                binding.ivIconTwo.setSelected(!binding.ivIconTwo.isSelected());
                SharedPrefsUtil.putBoolean(SettingActivity.this, PrefKeys.autoTranscriptSwitchKey, binding.ivIconTwo.isSelected());
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                if (loadingDialog != null) {
                    loadingDialog.hide();
                }
            }
        });
        mCompDisposable.add(disposable);
    }

    /**
     * 设置短信通知
     */
    private void setSmAlert(boolean selected) {
        // Offline: shows a toast and returns, leaving the switch and the stored value unchanged.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.makeToast(getString(R.string.error_net_data), 1000).show();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        Disposable disposable = ApiClient.getInstance().setPersonalSmsPush(selected).subscribe(new ResultCallback<String>() {
            @Override
            protected void onFailure(String code, String message) {
                if (loadingDialog != null) {
                    loadingDialog.hide();
                }
            }

            @Override
            protected void onSuccess(String s) {
                if (loadingDialog != null) {
                    loadingDialog.hide();
                }
                // Flips rather than applies selected, for the same reason as the auto-transcript
                // toggle. Callers pass !binding.ivSmsSwitch.isSelected(), so success leaves the view on the
                // requested value and then persists it.
                binding.ivSmsSwitch.setSelected(!binding.ivSmsSwitch.isSelected());
                SettingStore.getInstance().setSetting("smAlert", binding.ivSmsSwitch.isSelected());
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                if (loadingDialog != null) {
                    loadingDialog.hide();
                }
            }
        });
        mCompDisposable.add(disposable);
    }

    /**
     * 设置友盟推送开关
     */
    private void setUmengPush(boolean selected) {
        // Offline: shows a toast and returns with no request made and no state changed.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.makeToast(getString(R.string.error_net_data), 1000).show();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        Disposable disposable = ApiClient.getInstance().setUmengPushSwitch(selected).subscribe(new ResultCallback<String>() {
            @Override
            protected void onFailure(String code, String message) {
                if (loadingDialog != null) {
                    loadingDialog.hide();
                }
            }

            @Override
            protected void onSuccess(String s) {
                if (loadingDialog != null) {
                    loadingDialog.hide();
                }
                // Flips rather than applies selected. Callers pass !binding.ivPushSwitch.isSelected(), and
                // the stored setting is written from the view after the flip, so the two stay
                // equal.
                binding.ivPushSwitch.setSelected(!binding.ivPushSwitch.isSelected());
                SettingStore.getInstance().setSetting("umengPush", binding.ivPushSwitch.isSelected());
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                if (loadingDialog != null) {
                    loadingDialog.hide();
                }
            }
        });
        mCompDisposable.add(disposable);
    }

    /**
     * Logged in: the content blocks are shown, and lyItemTen appears only when QuotaManager
     * reports any rights. Logged out: all five views are hidden, lyItemTen included.
     */
    private void updateLoginViews(boolean isLogin) {
        if (isLogin) {
            binding.clContent.setVisibility(View.VISIBLE);
            binding.divider.setVisibility(View.VISIBLE);
            binding.llSettingMore.setVisibility(View.VISIBLE);
            binding.dividerTop.setVisibility(View.VISIBLE);
            if (QuotaManager.getInstance().hasAnyRights()) {
                binding.lyItemTen.setVisibility(View.VISIBLE);
            } else {
                binding.lyItemTen.setVisibility(View.GONE);
            }
        } else {
            binding.clContent.setVisibility(View.GONE);
            binding.divider.setVisibility(View.GONE);
            binding.llSettingMore.setVisibility(View.GONE);
            binding.dividerTop.setVisibility(View.GONE);
            binding.lyItemTen.setVisibility(View.GONE);
        }
    }

    /**
     * Allows at most one check per second. With lastClickTime at 10000 ms, a call at 10600 gives
     * 600 and returns. A call at 11200 gives 1200, passes, and stores 11200. Since lastClickTime
     * starts at 0, the first call always passes unless isRequesting is set.
     */
    private void checkVersionThrottled() {
        long currentTime = System.currentTimeMillis();
        long lastClickTimeInterval = currentTime - lastClickTime;
        if (isRequesting || lastClickTimeInterval < 1000) {
            return;
        }
        lastClickTime = currentTime;
        if (throttledTask == null) {
            throttledTask = new VersionUpdateManager(weakReference, 1);
        }
        // Responses with request code 9001 come back through onOperationResult to this same
        // instance.
        throttledTask.notifyError(SettingActivity.this);
    }

    private void initDataBinding() {
        // Inflates the layout and sets it as content in one step; the returned binding backs all
        // later view access.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        if (binding != null) {
            boolean autoStartup = SettingStore.getInstance().getBoolean("upload_in_wifi", true);
            binding.ivUploadWifiSwitch.setSelected(autoStartup);
        }
        loadingDialog = ProgressDialogHelper.create(weakReference);
        // Login-only rows are hidden for logged-out users. For logged-in users the push switch
        // starts from the stored value, defaulting to on, until loadUserSettings replaces it.
        if (!AccountManager.getInstance().isLogin()) {
            binding.lyRoot.setVisibility(View.GONE);
            binding.divider.setVisibility(View.GONE);
            binding.dividerBottom.setVisibility(View.GONE);
            binding.lyItemNine.setVisibility(View.GONE);
            binding.lyItemThirteen.setVisibility(View.GONE);
        } else {
            binding.lyItemNine.setVisibility(View.VISIBLE);
            binding.lyItemThirteen.setVisibility(View.VISIBLE);
            binding.ivPushSwitch.setSelected(SettingStore.getInstance().getBoolean("umengPush", true));
        }
        setTitleText("设置");
    }

    private void setNormalTheme() {
        // Needs binding.titleBar, which is why onCreate calls this after initViews.
        StatusBarUtils.setTitleBarPadding(SettingActivity.this, binding.titleBar);
        StatusBarUtils.setTranslucent(SettingActivity.this);
        // If a light status bar cannot be set, the status bar falls back to black at alpha 0x55
        // out of 0xFF so it stays translucent.
        if (!StatusBarUtils.setLightStatusBar(SettingActivity.this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    private void openAbout() {
        Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
        startActivity(intent);
    }

    public void setTitleText(String text) {
        binding.titleBar.setTitle(text);
    }

    @Override
    public void onClick(View view) {
        // Taps that isFastDoubleClick rejects return here, before any action runs.
        if (isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_about_us: {
                openAbout();
                break;
            }
            case R.id.tv_version_check: {
                // Visitors must accept the visitor agreement before the check runs. The check then
                // runs from its callback.
                if (SharedPrefsUtil.getBoolean3(weakReference.get(), "th_app_visitor", true)) {
                    LoginHelper loginHelper = new LoginHelper();
                    loginHelper.showVisitorAgreement(weakReference.get(), () -> onVisitorLoginSuccess());
                } else {
                    checkVersionThrottled();
                }
                break;
            }
            case R.id.btn_log_out: {
                showLogoutConfirm();
                break;
            }
            case R.id.ll_app_user_agreement:
                openWebPage(PrivacyUrls.userPrivacyUrl);
                break;
            case R.id.ll_app_privacy_account: {
                openWebPage(PrivacyUrls.privacyRulesUrl);
                break;
            }
            case R.id.ll_app_account_agreement: {
                openWebPage(PrivacyUrls.userAgreementUrl);
                break;
            }
            case R.id.ll_app_privacy: {
                // Visitors get "?showNoLogin=1" added to the page address; logged-in users get the
                // bare address.
                openWebPage(SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true)
                        ? PrivacyUrls.productPrivacyUrl + "?showNoLogin=1" : PrivacyUrls.productPrivacyUrl);
                break;
            }
            case R.id.ll_app_privacy_sample: {
                openWebPage(SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true)
                        ? PrivacyUrls.privacyAbstractUrl + "?showNoLogin=1" : PrivacyUrls.privacyAbstractUrl);
                break;
            }
            case R.id.ll_app_source_statement: {
                openWebPage(PrivacyUrls.openSourceLicenseUrl);
                break;
            }
            case R.id.ll_person_info_list: {
                // 隐私政策-隐私说明清单
                String thirdPartyShareListUrl = "https://m.elsavia.com//help/privacyCollectList.html?xscreen=" + StatusBarUtils.getScreenWidth(this) / 2;
                if (SharedPrefsUtil.getBoolean3(SettingActivity.this, "th_app_visitor", true)) {
                    thirdPartyShareListUrl = thirdPartyShareListUrl + "&showNoLogin=1";
                    LoginHelper.openVisitorWebPage(weakReference.get(), thirdPartyShareListUrl);
                } else {
                    Intent intent = new Intent(weakReference.get(), FullScreenWebActivity.class);
                    intent.putExtra("weburl", thirdPartyShareListUrl);
                    intent.putExtra("content", "");
                    intent.putExtra("share", false);
                    // Logged-in users get a full-screen page with sharing off, started with
                    // request code 20.
                    startActivityForResult(intent, 20);
                }
                break;
            }
            case R.id.ll_privacy_child: {
                String productCollectUrl = "https://static.elsavia.com/v1/iflyrectjpt/publicread01/privacyPolicy/child/productPrivacyPolicy.html";
                openWebPage(productCollectUrl);
                break;
            }
            case R.id.ll_app_three_part_list: {
                String thirdPartyShareListUrl = "https://static.elsavia.com/v1/iflyrectjpt/publicread01/privacyPolicy/xftjapp/privacyThirdPartyShareList.html";
                openWebPage(thirdPartyShareListUrl);
                break;
            }
            case R.id.ll_grant_setting: {
                // Opens HotWordActivity. Without a login, the user logs in first, and the page
                // opens one second after login succeeds.
                if (AccountManager.getInstance().isLogin()) {
                    startHotWord();
                } else {
                    LoginHelper loginHelper = new LoginHelper();
                    loginHelper.login(SettingActivity.this, new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            delayStartHotWord();
                        }
                    });
                }
                break;
            }
            case R.id.account_manager: {
                startAccountManager();
                break;
            }
            case R.id.iv_trans_process_status: {
                // Requests the opposite of the switch's current state. setAutoTranscript changes
                // the view only on success.
                setAutoTranscript(!binding.ivIconTwo.isSelected());
                break;
            }
            case R.id.ll_permission_setting: {
                Intent intent = new Intent(SettingActivity.this, GrantPermissionActivity.class);
                SettingActivity.this.startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must come before setNormalTheme because the theme code reads binding.titleBar.
        super.onCreate(savedInstanceState);
        initViews();
        setNormalTheme();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposed after super.onDestroy() returns.
        disposables.dispose();
    }

    @Override
    public void onOperationResult(int task, OperationResult response, int requestCode) {
        // Only request code 9001 is handled here. It clears isRequesting and hands the response to
        // throttledTask together with binding.ivNewVersion.
        if (requestCode == 9001) {
            isRequesting = false;
            if (throttledTask != null) {
                throttledTask.handleVersionResponse(response, binding.ivNewVersion);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes state that may have changed while the screen was hidden, such as system
        // notification permission or the stored upload setting. If the notification check throws,
        // that row keeps its previous selection.
        if (binding != null) {
            boolean isOpenPush = true;
            try {
                NotificationManagerCompat notification = NotificationManagerCompat.from(this);
                isOpenPush = notification.areNotificationsEnabled();
                binding.lyItemSixteen.setSelected(isOpenPush);
            } catch (Exception e) {
            }
            boolean autoStartup = SettingStore.getInstance().getBoolean("upload_in_wifi", true);
            binding.ivUploadWifiSwitch.setSelected(autoStartup);
        }
    }
}
