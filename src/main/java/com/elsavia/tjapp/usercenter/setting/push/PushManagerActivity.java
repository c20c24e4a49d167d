/*
 * A settings screen that shows and changes the logged-in account's push and report subscriptions
 * through the SettingsPresenter. Each toggle handler runs a visitor check, then a login check, and
 * for three of the four toggles a notification-permission check, before sending the inverted value
 * to the presenter with the loading dialog shown. The presenter answers through SettingsView
 * callbacks, which hide the dialog, cache the confirmed value in a field and in SettingsFactory,
 * and redraw the toggles. EventBus login and FlagHolder events reload the account settings, and
 * onResume rereads the permission state.
 */
package com.elsavia.tjapp.usercenter.setting.push;

import app.data.FlagHolder;
import app.databinding.ActivityPushManagerBinding;
import app.settings.PushPermissionChecker;
import app.settings.SettingsPresenter;
import app.settings.SettingsView;
import app.settings2.UserSettings;
import app.prefs2.PrefKeys;
import certification.SharedPrefsUtil;
import statusbar.StatusBarUtils;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.DoneCallback;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.lone.entity.LoginSucessEvent;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.PermissionPageManager;
import com.elsavia.tjapp.utils.ReportUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.setting.PeriodicReportSettings;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.iflytek.common.view.bar.TitleBarClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushManagerActivity extends BaseVMActivity<SettingsPresenter, ActivityPushManagerBinding> implements View.OnClickListener, SettingsView {
    /**
     * Shown before each toggle request and hidden again in every presenter callback, whether it
     * reports success or an error.
     */
    private ProgressDialogHelper loadingDialog;
    /**
     * Holds the account id captured in loadAccountSettings; onUserSettingsLoaded stores the
     * periodic-report flag under it.
     */
    private String userId;
    private String lastUserId;
    /**
     * Server-confirmed states for three toggles; refreshToggleStates only shows them when the user
     * is not a visitor and permission is granted. The SMS toggle has no field: its state lives in
     * the selected flag of fifthImage.
     */
    private boolean umengPushEnabled = false;
    private boolean activePushEnabled = false;
    private boolean periodicReportEnabled = false;

    /**
     * The error callbacks only hide the dialog, so the cached fields and the toggles keep their
     * previous state.
     */
    @Override
    public void onUmengPushError() {
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
    }

    @Override
    public void onCampaignPushError() {
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_manager;
    }

    @Override
    public void onPersonalSmsPushError() {
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
    }

    /**
     * The presenter is attached before bindViewListeners, because the click handlers send their
     * requests through viewModel. The EventBus registration here is paired with the unregister in
     * onDestroy.
     */
    @Override
    protected void initView() {
        StatusBarUtils.setupTitleBar(this, binding.titleBar);

        EventBus.getDefault().register(this);

        loadingDialog = ProgressDialogHelper.create(weakReference);

        viewModel = new SettingsPresenter();
        viewModel.attachView(this);

        bindViewListeners();
    }

    /**
     * Caches the confirmed value in both the field and SettingsFactory under "umengPush", then
     * redraws the toggles.
     */
    @Override
    public void onUmengPushUpdated(boolean hasSetting) {
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
        umengPushEnabled = hasSetting;
        SettingsFactory.newInstance().setSetting("umengPush", hasSetting);
        refreshToggleStates();
    }

    @Override
    protected void initData() {
        loadAccountSettings();
    }

    private void loadAccountSettings() {
        // The pref defaults to true, so a device that has never stored it counts as a visitor, and
        // no settings are loaded.
        boolean visitor = SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true);
        if (visitor) {
            return;
        }
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        if (viewModel != null) {
            // Captured when the load starts; onUserSettingsLoaded files the periodic-report flag under
            // this id.
            userId = AccountManager.getInstance().getmUserid();
            viewModel.loadUserSettings();
        }
    }

    /**
     * The back button closes the screen and the right text does nothing; all five views share the
     * single onClick dispatcher.
     */
    private void bindViewListeners() {
        binding.titleBar.setTitleBarClickListener(new TitleBarClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void rightTextClick() {
            }
        });
        binding.thirdLayout.setOnClickListener(this);
        binding.firstImage.setOnClickListener(this);
        binding.fourthImage.setOnClickListener(this);
        binding.fifthImage.setOnClickListener(this);
        binding.secondImage.setOnClickListener(this);
    }

    /**
     * When permission is granted, the grant row shows the "open" text and hides thirdImage. The
     * toggles are redrawn as well, because the permission may have changed while the user was in
     * system settings.
     */
    private void refreshGrantState() {
        boolean granted = PushPermissionChecker.isGranted(this);
        binding.textView.setText(granted ? R.string.txt_push_manage_grant_open : R.string.txt_push_manage_grant_desc);
        binding.thirdImage.setVisibility(granted ? View.GONE : View.VISIBLE);
        refreshToggleStates();
    }

    /**
     * 打开应用的权限设置页，失败时退回到系统的应用详情页
     */
    private void openAppNotificationSettings() {
        try {
            PermissionPageManager manager = new PermissionPageManager(this);
            manager.openPermissionSettings();
        } catch (Exception e) {
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            } catch (Exception ex) {
                // If the fallback fails too, the error is only printed and the click has no
                // visible effect.
                ex.printStackTrace();
            }
        }
    }

    /**
     * A visitor gets the agreement dialog, and its onDone calls this method again so that every
     * check runs anew. A logged-out user is sent to the login check. Otherwise the toggle is
     * flipped if permission is granted, or the permission page is opened if not.
     */
    private void onActiveStatusClick() {
        boolean visitor = SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true);
        if (visitor) {
            new UserSessionHelper().showAgreementDialog(this, new DoneCallback() {
                @Override
                public void onDone() {
                    onActiveStatusClick();
                }
            });
            return;
        }
        if (!AccountManager.getInstance().isLogin()) {
            new UserSessionHelper().checkLogin(this, null);
            return;
        }
        if (PushPermissionChecker.isGranted(this)) {
            requestActivePush();
        } else {
            openGrantSettings();
        }
    }

    /**
     * Follows the same gates as onActiveStatusClick, but first reports event 3 with the permission
     * state and the current periodic-report flag.
     */
    private void onEchoStatusClick() {
        boolean visitor = SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true);
        if (visitor) {
            new UserSessionHelper().showAgreementDialog(this, new DoneCallback() {
                @Override
                public void onDone() {
                    onEchoStatusClick();
                }
            });
            return;
        }
        if (!AccountManager.getInstance().isLogin()) {
            new UserSessionHelper().checkLogin(this, null);
            return;
        }
        boolean granted = PushPermissionChecker.isGranted(this);
        ReportUtils.reportEvent(3, granted, periodicReportEnabled);
        if (granted) {
            requestEchoPush();
        } else {
            openGrantSettings();
        }
    }

    /**
     * Unlike the other toggles, the SMS toggle requires no notification permission, only agreement
     * and login.
     */
    private void onMessagePushClick() {
        boolean visitor = SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true);
        if (visitor) {
            new UserSessionHelper().showAgreementDialog(this, new DoneCallback() {
                @Override
                public void onDone() {
                    onMessagePushClick();
                }
            });
            return;
        }
        if (AccountManager.getInstance().isLogin()) {
            requestMessagePush();
        } else {
            new UserSessionHelper().checkLogin(this, null);
        }
    }

    private void onTransProcessClick() {
        boolean visitor = SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true);
        if (visitor) {
            new UserSessionHelper().showAgreementDialog(this, new DoneCallback() {
                @Override
                public void onDone() {
                    onTransProcessClick();
                }
            });
            return;
        }
        if (AccountManager.getInstance().isLogin()) {
            if (PushPermissionChecker.isGranted(this)) {
                requestTransProcess();
            } else {
                openGrantSettings();
            }
        } else {
            new UserSessionHelper().checkLogin(this, null);
        }
    }

    /**
     * Used by the grant row and by the toggle handlers whenever permission is missing.
     */
    private void openGrantSettings() {
        try {
            openAppNotificationSettings();
        } catch (Exception e) {
            e.printStackTrace();
            openAppNotificationSettings();
        }
    }

    /**
     * For a visitor, or when permission is missing, three toggles are drawn off whatever the
     * cached fields hold. Example: a logged-in user with permission and periodicReportEnabled true
     * gets secondImage selected. fifthImage is never touched here.
     */
    private void refreshToggleStates() {
        boolean granted = PushPermissionChecker.isGranted(this);
        boolean visitor = SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true);
        if (visitor || !granted) {
            binding.firstImage.setSelected(false);
            binding.fourthImage.setSelected(false);
            binding.secondImage.setSelected(false);
        } else {
            binding.fourthImage.setSelected(umengPushEnabled);
            binding.firstImage.setSelected(activePushEnabled);
            binding.secondImage.setSelected(periodicReportEnabled);
        }
    }

    /**
     * The requested value is the inverse of the toggle as currently drawn; for example, firstImage
     * unselected sends true. The toggle changes only when onCampaignPushUpdated arrives.
     */
    private void requestActivePush() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.makeCustomToast(getString(R.string.new_net_error), 1000).show();
            return;
        }
        if (viewModel != null) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            viewModel.applyCampaignPush(!binding.firstImage.isSelected());
        }
    }

    private void requestEchoPush() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.makeCustomToast(getString(R.string.new_net_error), 1000).show();
            return;
        }
        if (viewModel != null) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            // Remembers which account issued the request; onPeriodicReportUpdated drops the reply
            // if the account has changed since.
            lastUserId = AccountManager.getInstance().getmUserid();
            // Inverts the cached field rather than the view's state; the two match here because
            // the caller has already checked visitor status and permission.
            viewModel.applyPeriodicReport(!periodicReportEnabled);
        }
    }

    private void requestMessagePush() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.makeCustomToast(getString(R.string.net_error), 1000).show();
            return;
        }
        if (viewModel != null) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            // Inverts the SMS toggle as drawn; the reply arrives in onPersonalSmsPushUpdated.
            viewModel.applyPersonalSmsPush(!binding.fifthImage.isSelected());
        }
    }

    private void requestTransProcess() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.makeCustomToast(getString(R.string.new_net_error), 1000).show();
            return;
        }
        if (viewModel != null) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            // The trans-process toggle (fourthImage) drives the umeng push setting; the reply
            // arrives in onUmengPushUpdated.
            viewModel.applyUmengPush(!binding.fourthImage.isSelected());
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; any other id is ignored.
        if (view.getId() == R.id.ll_grant_setting) {
            openGrantSettings();
        } else if (view.getId() == R.id.iv_active_status) {
            onActiveStatusClick();
        } else if (view.getId() == R.id.iv_trans_process_status) {
            onTransProcessClick();
        } else if (view.getId() == R.id.message_push_toggle) {
            onMessagePushClick();
        } else if (view.getId() == R.id.iv_echo_status) {
            onEchoStatusClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it touches views. A successful login reloads the
     * settings. A failed login clears the three cached flags so that the toggles draw off; the SMS
     * toggle keeps its state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSucessEvent event) {
        if (event.isSucess()) {
            loadAccountSettings();
        } else {
            umengPushEnabled = false;
            activePushEnabled = false;
            periodicReportEnabled = false;
            refreshToggleStates();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the screen, including coming back from the permission settings
        // opened by openGrantSettings.
        refreshGrantState();
    }

    @Override
    public void onUserSettingsLoaded(UserSettings setting) {
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
        SettingsFactory.newInstance().setSetting("umengPush", setting.isUmengPush().booleanValue());
        SettingsFactory.newInstance().setSetting("activePush", setting.isCampaignPush());
        umengPushEnabled = setting.isUmengPush();
        activePushEnabled = setting.isCampaignPush();
        // The SMS toggle is drawn as the negation of the server field: isPersonalSMSPush false
        // gives a selected toggle and stores "smAlert" true. onPersonalSmsPushUpdated stores its
        // reply without negating it.
        boolean smsEnabled = !setting.isPersonalSMSPush();
        binding.fifthImage.setSelected(smsEnabled);
        SettingsFactory.newInstance().setSetting("smAlert", smsEnabled);
        SharedPrefsUtil.putBoolean(this, PrefKeys.autoTranscriptSwitchKey, setting.isAutoTranscript());
        // Only the string "on", in any case, enables the flag; any other value, or null, gives
        // false.
        periodicReportEnabled = "on".equalsIgnoreCase(setting.getPeriodicReportSubscribe());
        // Keyed by the id captured when the load started, not by the id current at reply time.
        PeriodicReportSettings.setSubscribed(userId, periodicReportEnabled);
        refreshToggleStates();
    }

    @Override
    public void onUserSettingsError() {
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
    }

    @Override
    public void onCampaignPushUpdated(boolean hasSetting) {
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
        activePushEnabled = hasSetting;
        SettingsFactory.newInstance().setSetting("activePush", hasSetting);
        refreshToggleStates();
    }

    @Override
    public void onPeriodicReportUpdated(boolean hasSetting) {
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
        // Ignore a result that belongs to an account other than the current one
        String currentUserId = AccountManager.getInstance().getmUserid();
        if (!TextUtils.equals(lastUserId, currentUserId)) {
            return;
        }
        // lastUserId equals the current id at this point, so the flag is stored for the active
        // account.
        periodicReportEnabled = hasSetting;
        PeriodicReportSettings.setSubscribed(lastUserId, hasSetting);
        refreshToggleStates();
    }

    @Override
    public void onPeriodicReportError() {
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
    }

    @Override
    public void onPersonalSmsPushUpdated(boolean hasSetting) {
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
        // The reply is applied to the view and to "smAlert" as given, with no negation.
        binding.fifthImage.setSelected(hasSetting);
        SettingsFactory.newInstance().setSetting("smAlert", hasSetting);
        refreshToggleStates();
    }

    /**
     * Has no thread mode, so it runs on the posting thread; a null event or a disabled flag is
     * ignored.
     */
    @Subscribe
    public void onEvent(FlagHolder flag) {
        if (flag == null) return;
        if (flag.isEnabled()) {
            loadAccountSettings();
        }
    }

}
