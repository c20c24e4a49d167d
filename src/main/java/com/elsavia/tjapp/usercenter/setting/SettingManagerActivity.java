/*
 * Builds the settings screen: it shows switches for automatic AI organizing and automatic
 * transcription, cache cleaning, and links to account, push, permission, hot word, export and
 * policy pages. Settings come in through the view model's onSettingsLoaded callback, are copied
 * into shared preferences and SettingsFactory, and drive the switch icons. Switch taps go through
 * a chain of checks: visitor agreement first, then login, then (for transcription) quota rights,
 * before a save request is sent. A shared loading dialog is shown before each request and hidden
 * by the matching success or failure callback. EventBus login and settings events, plus every
 * onResume, refresh the visibility of the login and visitor sections.
 */
package com.elsavia.tjapp.usercenter.setting;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.DoneCallback;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.ReadyCallback;
import com.elsavia.tjapp.bl.lone.entity.LoginSucessEvent;
import com.elsavia.tjapp.config.PrivacyUrls;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.main.viewmodel.QuotaBean;
import com.elsavia.tjapp.usercenter.AccountManagerActivity;
import com.elsavia.tjapp.usercenter.HotWordActivity;
import com.elsavia.tjapp.usercenter.about.AboutActivity;
import com.elsavia.tjapp.usercenter.exportuserinfo.ExportUserInfoActivity;
import com.elsavia.tjapp.usercenter.grant.GrantPermissionActivity;
import com.elsavia.tjapp.usercenter.setting.push.PushManagerActivity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.web.FullScreenWebActivity;
import com.iflytek.common.view.bar.TitleBarClickListener;

import statusbar.StatusBarUtils;

import app.cleanup.CacheCleanManager;
import events.SettingsChangedEvent;
import app.databinding.SettingsListBinding;
import app.editor.QuotaManager;
import app.settings.model.QuotaListener;
import app.settings2.UserSettings;

import certification.SharedPrefsUtil;

import io.reactivex.disposables.Disposable;

import settingpage.SettingsVisibility;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置
 */
public class SettingManagerActivity extends BaseVMActivity<SettingManagerViewModel, SettingsListBinding> implements View.OnClickListener, SettingManagerView {
    /**
     * Created in initView from the activity's weak reference, so it is null before then; every use
     * is null-checked for that reason.
     */
    private ProgressDialogHelper loadingDialog;
    /**
     * Kept only so onDestroy can dispose a clean still running and its callback does not touch the
     * binding afterwards.
     */
    private Disposable clearCacheDisposable;
    /**
     * Holds the latest size computation; a new request disposes the previous one, so only the
     * newest result writes the label.
     */
    private Disposable cacheSizeDisposable;

    /**
     * When logged out the label is reset to the plain text without computing a size, so no size is
     * shown for a signed-out user.
     */
    private void refreshCacheSize() {
        if (!AccountManager.getInstance().isLogin()) {
            binding.tvThree.setText("清理手机缓存");
            return;
        }
        if (cacheSizeDisposable != null && !cacheSizeDisposable.isDisposed()) {
            cacheSizeDisposable.dispose();
        }
        cacheSizeDisposable = CacheCleanManager.getInstance().computeCacheSizeAsync(new CacheCleanManager.SizeCallback() {
            @Override
            public void onSize(long totalBytes) {
                // A size of zero or less drops the bracketed figure; for example 0 bytes gives
                // just the plain label, while a positive total adds the formatted size in
                // brackets.
                if (totalBytes > 0) {
                    binding.tvThree.setText("清理手机缓存(" + CacheCleanManager.formatSize(totalBytes) + ")");
                } else {
                    binding.tvThree.setText("清理手机缓存");
                }
            }

            @Override
            public void onError(String message) {
                // On error the label falls back to the plain text rather than keeping an older,
                // possibly stale size.
                binding.tvThree.setText("清理手机缓存");
            }
        });
    }

    private void updateAutoOrganize(boolean select) {
        // The offline check returns before the dialog is shown, so this path needs no hide().
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.postShortCustomToast(getString(R.string.net_error));
            return;
        }
        // Every show() here must be matched by a hide() in onAutoOrganizeUpdated,
        // onTranscriptSwitchUpdated or one of the failure callbacks. A request path that reaches
        // none of them leaves the dialog up.
        if (loadingDialog != null)
            loadingDialog.show();
        if (viewModel != null) {
            // The switch is sent as the string "on" or "off", the same form onSettingsLoaded
            // compares against "on" when reading it back.
            viewModel.saveAutoOrganize(select ? "on" : "off");
        }
    }

    private void updateTranscriptSwitch(boolean select) {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.makeCustomToast(getString(R.string.net_error), 1000).show();
            return;
        }
        if (loadingDialog != null)
            loadingDialog.show();
        // The tracking event is sent before the request with the requested value, so it records
        // the attempt whether or not the save later succeeds.
        trackTranscriptSwitch(select);
        if (viewModel != null) {
            viewModel.saveTranscriptSwitch(select);
        }
    }

    @Override
    public void onAutoOrganizeUpdated(boolean select) {
        if (loadingDialog != null)
            loadingDialog.hide();
        // The icon is only flipped here, after the server confirms, not at tap time; the saved
        // preference is read back from the icon, so both hold the confirmed value.
        binding.ivIconOne.setSelected(select);
        SharedPrefsUtil.putBoolean(SettingManagerActivity.this, app.prefs2.PrefKeys.aiOrganizeSwitchKey,
                binding.ivIconOne.isSelected());
        // 埋点
        Map<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("switch", select ? "on" : "off");
        // Unlike the transcript switch, this event is reported only after a successful save, with
        // the confirmed value.
        IDataUtils.reportEventInModule("AF0", "AF00015", new HashMap<>(stringStringHashMap));
    }

    @Override
    public void onTranscriptSwitchUpdated(boolean select) {
        if (loadingDialog != null)
            loadingDialog.hide();
        binding.ivIconTwo.setSelected(select);
        SharedPrefsUtil.putBoolean(SettingManagerActivity.this, app.prefs2.PrefKeys.autoTranscriptSwitchKey,
                binding.ivIconTwo.isSelected());
    }

    @Override
    public void onSettingsFetchFailed() {
        if (loadingDialog != null)
            loadingDialog.hide();
    }

    @Override
    public void onSettingsUpdateFailed() {
        if (loadingDialog != null)
            loadingDialog.hide();
    }

    private void openAccountManager() {
        // The visitor flag defaults to true, so a missing preference counts as visitor mode. After
        // the agreement dialog reports done the method runs again from the top; if the flag is
        // still true, the dialog is shown again.
        if (SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true)) {
            new UserSessionHelper().showAgreementDialog(this, new DoneCallback() {
                @Override
                public void onDone() {
                    openAccountManager();
                }
            });
            return;
        }
        if (AccountManager.getInstance().isLogin()) {
            openAccountManagerPage();
        } else {
            // When not logged in, the account page opens only from the login callback, so it
            // appears after a successful login.
            new UserSessionHelper().checkLogin(this, () -> openAccountManagerPage());
        }
    }


    private void toggleAiOrganize() {
        if (SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true)) {
            new UserSessionHelper().showAgreementDialog(this, new DoneCallback() {
                @Override
                public void onDone() {
                    toggleAiOrganize();
                }
            });
            return;
        }
        if (AccountManager.getInstance().isLogin()) {
            updateAutoOrganize(!binding.ivIconOne.isSelected());
        } else {
            // No callback is passed, so the toggle is not retried after login; the user has to tap
            // again.
            new UserSessionHelper().checkLogin(this, null);
        }
    }


    private void toggleTranscriptProcess() {
        if (SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true)) {
            new UserSessionHelper().showAgreementDialog(this, new DoneCallback() {
                @Override
                public void onDone() {
                    toggleTranscriptProcess();
                }
            });
            return;
        }
        if (AccountManager.getInstance().isLogin()) {
            // Transcription can only be switched while some quota rights exist; otherwise a toast
            // asks the user to buy a package and no request is sent.
            if (QuotaManager.getInstance().hasAnyRights()) {
                updateTranscriptSwitch(!binding.ivIconTwo.isSelected());
            } else {
                ToastUtil.postShortCustomToast("购买录音转写包/畅想包后可开启");
            }
        } else {
            new UserSessionHelper().checkLogin(this, null);
        }
    }

    private void refreshLoginViews() {
        // The value from SettingsVisibility decides both whether the login-only block and its
        // divider show and which background the first item uses.
        boolean isLogin = SettingsVisibility.showLoginItems(AccountManager.getInstance().isLogin());
        binding.clContent.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        binding.divider.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        binding.lyItemOne.setBackground(ResourceUtils.getDrawable(SettingsVisibility.useBottomSelector(isLogin) ? R.drawable.selector_bg_user_item_bottom : R.drawable.shape_bg_white_hover));
    }

    private void trackTranscriptSwitch(boolean select) {
        Map<String, String> stringStringHashMap = new HashMap<>();
        // The status goes as the text "true" or "false"; origin is a fixed "2".
        stringStringHashMap.put("status", select + "");
        stringStringHashMap.put("origin", "2");
        IDataUtils.reportEventInModule("AT01", "AT010001", new HashMap<>(stringStringHashMap));
    }

    private void refreshVisitorViews() {
        // Hide the tenth item when any of these holds: visitor mode, logged out, or logged in
        // without rights. For example, a non-visitor who is logged in but has no rights gets hide
        // = true, so the item and bottom divider are gone and the eleventh item takes the
        // 16-radius selector.
        boolean hide = SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true);
        hide = hide || !AccountManager.getInstance().isLogin();
        // The rights check is reached only when logged in; a logged-out user is already hidden by
        // the line above.
        if (AccountManager.getInstance().isLogin()) {
            hide = hide || !QuotaManager.getInstance().hasAnyRights();
        }
        binding.dividerBottom.setVisibility(hide ? View.GONE : View.VISIBLE);
        binding.lyItemTen.setVisibility(hide ? View.GONE : View.VISIBLE);
        binding.lyItemEleven.setBackground(ResourceUtils.getDrawable(hide ? R.drawable.selector_bg_item_16_radius : R.drawable.selector_bg_user_item_bottom));

    }


    /**
     * 清理缓存
     */
    private void clearCache() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        clearCacheDisposable = CacheCleanManager.getInstance().cleanInBackground(new CacheCleanManager.CleanCallback() {
            @Override
            public void onCleaned(int deletedDirectories) {
                if (loadingDialog != null) {
                    loadingDialog.hide();
                }
                ToastUtil.postShortCustomToast("缓存清理成功");
                refreshCacheSize();
            }

            @Override
            public void onError(String message) {
                if (loadingDialog != null) {
                    loadingDialog.hide();
                }
                // The failure message from the cleaner is shown to the user after the fixed
                // prefix.
                ToastUtil.postShortCustomToast("清理失败:" + message);
            }
        });
    }


    @Override
    public void onSettingsLoaded(UserSettings setting) {
        SettingsFactory.newInstance().setSetting("umengPush", setting.isUmengPush());
        // The stored alert setting is the inverse of the personal SMS push flag.
        SettingsFactory.newInstance().setSetting("smAlert", !setting.isPersonalSMSPush());
        SharedPrefsUtil.putBoolean(this, app.prefs2.PrefKeys.autoTranscriptSwitchKey, setting.isAutoTranscript());
        // getAutoOrganizeSwitch() is called with equals on it, so it must be non-null when this
        // callback runs.
        SharedPrefsUtil.putBoolean(this, app.prefs2.PrefKeys.aiOrganizeSwitchKey, setting.getAutoOrganizeSwitch().equals("on"));
        binding.ivIconOne.setSelected(setting.getAutoOrganizeSwitch().equals("on"));
        // The transcript icon is set only after quota is fetched, because whether it may show as
        // on depends on current rights.
        QuotaManager.getInstance().fetchQuota(new QuotaListener() {
            @Override
            public void onQuotaChanged(QuotaBean data) {
                // Quota values are saved only when data is present; hasAnyRights below then works
                // on whatever is stored, new or old.
                if (data != null) {
                    QuotaManager.getInstance().saveRecordTime(SettingManagerActivity.this, data.getRecordAdvantageRemain());
                    QuotaManager.getInstance().saveEnjoyTime(SettingManagerActivity.this, data.getEnjoycard20230630AdvantageRemain());
                    QuotaManager.getInstance().saveMachineRights(SettingManagerActivity.this, data.getCorpMachineQuotaRemain());
                    QuotaManager.getInstance().saveEnjoyRights(SettingManagerActivity.this, data.getCorpEnjoyCard20230630AdvantageRemain());
                }
                if (QuotaManager.getInstance().hasAnyRights()) {
                    binding.ivIconTwo.setSelected(setting.isAutoTranscript());
                } else {
                    // Without rights the icon shows off even if the server has auto transcription
                    // enabled.
                    binding.ivIconTwo.setSelected(false);
                }
            }

            @Override
            public void onQuotaCleared() {
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {
        refreshLoginViews();
        if (AccountManager.getInstance().isLogin() && QuotaManager.getInstance().hasAnyRights()) {
            boolean isMute = SharedPrefsUtil.getBoolean3(SettingManagerActivity.this, app.prefs2.PrefKeys.autoTranscriptSwitchKey, false);
            binding.ivIconTwo.setSelected(isMute);
        }
        if (AccountManager.getInstance().isLogin()) {
            boolean aiOrganizeSwitch = SharedPrefsUtil.getBoolean3(SettingManagerActivity.this, app.prefs2.PrefKeys.aiOrganizeSwitchKey, false);
            binding.ivIconOne.setSelected(aiOrganizeSwitch);
        }
    }

    @Override
    protected void initView() {
        StatusBarUtils.adjustTitleBar(this, binding.titleBar);
        // Registration here is paired with the unregister in onDestroy; the two @Subscribe
        // handlers receive events only between these calls.
        EventBus.getDefault().register(this);
        // The view model is created and attached here, so its callbacks reach this activity from
        // now on; calls made earlier see a null viewModel and are skipped by the null checks.
        viewModel = new SettingManagerViewModel();
        viewModel.attachView(this);
        loadingDialog = ProgressDialogHelper.create(weakReference);
        binding.titleBar.setTitle(getString(R.string.setting));
        binding.titleBar.setTitleBarClickListener(new TitleBarClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void rightTextClick() {
            }
        });

        binding.lyRoot.setOnClickListener(this);
        binding.ivIconTwo.setOnClickListener(this);
        binding.ivIconOne.setOnClickListener(this);
        binding.lyRoot.setOnClickListener(this);
        binding.lyItemSixteen.setOnClickListener(this);
        binding.lyItemOne.setOnClickListener(this);
        binding.lyItemTwelve.setOnClickListener(this);
        binding.lyItemEleven.setOnClickListener(this);
        binding.lyItemThirteen.setOnClickListener(this);
        binding.lyItemFourteen.setOnClickListener(this);

        binding.lyItemThree.setOnClickListener(this);
        binding.lyItemFive.setOnClickListener(this);
        binding.lyItemFifteen.setOnClickListener(this);
        binding.lyItemFour.setOnClickListener(this);
        binding.lyItemEight.setOnClickListener(this);
        binding.lyItemTwo.setOnClickListener(this);

        binding.lyItemSeven.setOnClickListener(this);
        binding.lyItemSix.setOnClickListener(this);
        binding.tvTwo.setOnClickListener(this);
    }

    private void openExportUserInfoPage() {
        startActivity(new Intent(SettingManagerActivity.this, ExportUserInfoActivity.class));
    }

    private void openHotWordPage() {
        Intent hotWordIntent = new Intent(this, HotWordActivity.class);
        startActivity(hotWordIntent);
    }

    private void exportPersonalInfo() {
        if (SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true)) {
            new UserSessionHelper().showAgreementDialog(this, new DoneCallback() {
                @Override
                public void onDone() {
                    exportPersonalInfo();
                }
            });
            return;
        }
        if (AccountManager.getInstance().isLogin()) {
            openExportUserInfoPage();
        } else {
            new UserSessionHelper().checkLogin(weakReference.get(), new ReadyCallback() {
                @Override
                public void onReady() {
                    openExportUserInfoPage();
                }
            });
        }
    }

    private void openPersonalInfoList() {
        // Half the screen width is passed in the query; for example a 1080-pixel-wide screen sends
        // xscreen=540.
        int width = StatusBarUtils.getScreenWidth(this) / 2;
        String url = "https://m.recorder.example//help/privacyCollectList.html?xscreen=" + width;
        if (SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true)) {
            // The marker is joined with "&" because the URL already has a query; visitors get the
            // page through UserSessionHelper.openUrl instead of the full-screen web activity.
            url = url + "&showNoLogin=1";
            UserSessionHelper.openUrl(weakReference.get(), url);
            return;
        }
        Intent intent = new Intent(weakReference.get(), FullScreenWebActivity.class);
        intent.putExtra("weburl", url);
        intent.putExtra("content", "");
        intent.putExtra("share", false);
        // Started for a result with request code 20.
        startActivityForResult(intent, 20);
    }

    private void openAccountManagerPage() {
        Intent intent = new Intent(this, AccountManagerActivity.class);
        startActivity(intent);
    }

    private void openWebPage(String url) {
        // Visitors are sent through UserSessionHelper.openUrl; everyone else gets the in-app web
        // page with sharing enabled.
        boolean visitor = SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true);
        if (visitor) {
            UserSessionHelper.openUrl(weakReference.get(), url);
            return;
        }
        Intent intent = new Intent(weakReference.get(), BannerWebActivity.class);
        String type = "intent_type_webview_c";
        intent.putExtra("intent_type_webview_type", type);
        intent.putExtra("weburl", url);
        intent.putExtra("title", "");
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        intent.putExtra("init", false);
        startActivity(intent);
    }

    private void onClearCacheClick() {
        clearCache();
    }

    private void openHotWordDelayed() {
        // A plain Handler is bound to the calling thread's looper, so the task runs on that thread
        // about one second later.
        new Handler().postDelayed(new HotWordLaunchTask(), 1000);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.push_manager) {//推送管理页面
            startActivity(new Intent(this, PushManagerActivity.class));
        } else if (v.getId() == R.id.account_manager) {
            openAccountManager();
        } else if (v.getId() == R.id.iv_trans_process_status) {
            toggleTranscriptProcess();
        } else if (v.getId() == R.id.iv_ai_organize_status) {
            toggleAiOrganize();
        } else if (v.getId() == R.id.ll_about_us) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (v.getId() == R.id.ll_permission_setting) {
            Intent intent = new Intent(this, GrantPermissionActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_grant_setting) {
            // A logged-in user opens the hot word page at once; otherwise it opens about one
            // second after the login callback.
            if (AccountManager.getInstance().isLogin()) {
                openHotWordPage();
            } else {
                new UserSessionHelper().checkLogin(this, () -> openHotWordDelayed());
            }
        } else if (v.getId() == R.id.ll_person_info_export) {
            exportPersonalInfo();
        } else if (v.getId() == R.id.ll_person_info_list) {
            openPersonalInfoList();
        } else if (v.getId() == R.id.ll_app_privacy) {
            String url = PrivacyUrls.productPrivacyUrl;
            if (SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true)) {
                url = url + "?showNoLogin=1";
            }
            openWebPage(url);
        } else if (v.getId() == R.id.ll_app_privacy_sample) {
            String url = PrivacyUrls.privacyAbstractUrl;
            if (SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true)) {
                url = url + "?showNoLogin=1";
            }
            openWebPage(url);
        } else if (v.getId() == R.id.ll_privacy_child) {
            String url = "https://static.recorder.example/v1/appdocs/publicread01/privacyPolicy/child/productPrivacyPolicy.html";
            openWebPage(url);
        } else if (v.getId() == R.id.ll_app_privacy_account) {
            openWebPage(PrivacyUrls.privacyRulesUrl);
        } else if (v.getId() == R.id.ll_app_user_agreement) {
            openWebPage(PrivacyUrls.userPrivacyUrl);
        } else if (v.getId() == R.id.ll_app_account_agreement) {
            openWebPage(PrivacyUrls.userAgreementUrl);
        } else if (v.getId() == R.id.ll_app_three_part_list) {
            openWebPage("https://static.recorder.example/v1/appdocs/publicread01/privacyPolicy/app/privacyThirdPartyShareList.html");
        } else if (v.getId() == R.id.ll_app_source_statement) {
            openWebPage(PrivacyUrls.openSourceLicenseUrl);
        } else if (v.getId() == R.id.tv_clear_cache) {
            onClearCacheClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing both subscriptions after the view is torn down keeps pending cleaning or size
        // callbacks from writing to the binding.
        EventBus.getDefault().unregister(this);
        if (clearCacheDisposable != null && !clearCacheDisposable.isDisposed()) {
            clearCacheDisposable.dispose();
        }
        if (cacheSizeDisposable != null && !cacheSizeDisposable.isDisposed()) {
            cacheSizeDisposable.dispose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSucessEvent event) {
        if (event != null && event.isSucess()) {
            refreshLoginViews();
            if (viewModel != null) {
                viewModel.loadSettings();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLoginViews();
        if (viewModel != null) {
            viewModel.loadSettings();
        }
        refreshVisitorViews();
        refreshCacheSize();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SettingsChangedEvent message) {
        refreshVisitorViews();
    }

    /**
     * Inner class, so it can call the activity's openHotWordPage; it is posted with a delay by
     * openHotWordDelayed.
     */
    class HotWordLaunchTask implements Runnable {

        @Override
        public void run() {
            // Any exception from starting the page is caught and printed, so a delayed launch that
            // fails does not crash the app.
            try {
                openHotWordPage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
