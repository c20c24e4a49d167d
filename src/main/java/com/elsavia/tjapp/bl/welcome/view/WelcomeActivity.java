/*
 * Launch screen that holds back NewMainActivity until the privacy and permission step is done,
 * then runs first-install database migration and forwards the launch intent. onCreate finishes
 * instances that are not the task root after posting their intent to EventBus, and records whether
 * preferences were empty. Each onResume calls checkPrivacyAndProceed, which shows GrantedDialog if
 * consent is required and not yet answered. Otherwise it goes through handleFirstInstall to
 * enterMainActivity, which starts the main screen and finishes this one. Both dialog answers mark
 * the dialog as shown and continue; a refusal also switches to visitor mode and logs out.
 */
package com.elsavia.tjapp.bl.welcome.view;

import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.efs.sdk.launch.LaunchManager;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.PrivacyUrls;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.ui.dialog.GrantedDialog;
import com.iflytek.common.log.WzhLog;

import org.greenrobot.eventbus.EventBus;

import certification.SharedPrefsUtil;
import log.AppLogger;
import app.migration.DbMigrator;
import app.migration.MigrationUtils;
import app.prefs2.PrefKeys;
import statusbar.StatusBarUtils;

public class WelcomeActivity extends AppCompatActivity {

    private final String tag = WelcomeActivity.class.getSimpleName();
    private RelativeLayout rootLayout;

    /**
     * Sent as the NEEDONEKEY extra with every start of the main screen.
     */
    private boolean oneKeyEnabled = false;
    private long lastClickTime;
    private GrantedDialog grantedDialog;
    /**
     * Set in onCreate from the emptiness of shared preferences and read by handleFirstInstall to
     * decide on migration.
     */
    private boolean firstInstall = false;

    private void trackPrivacyAgreeEvent() {
        IDataUtils.reportSimpleEvent(this, "FD01002");
    }

    private void proceedToNext(boolean fromResume) {
        handleFirstInstall(fromResume);
    }

    private void enterMainActivity(boolean fromResume) {
        // Clears "layoutNewgift" before every entry to the main screen, including the delayed
        // retry path.
        SharedPrefsUtil.putBoolean(this, "layoutNewgift", false);
        try {
            Intent intent = getIntent();

            String nfcAction = "";
            String trLan = "";
            String asLan = "";
            // For an NFC NDEF launch, reads the action, tsLan and trLan query parameters. tsLan is
            // held in asLan and sent as NFC_AtsLan.
            if (intent != null && NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
                Uri data = intent.getData();
                if (data != null) {
                    nfcAction = data.getQueryParameter("action");
                    asLan = data.getQueryParameter("tsLan");
                    trLan = data.getQueryParameter("trLan");
                }
            }

            // VIEW and SEND intents are re-targeted so their data and extras reach
            // NewMainActivity. Any other launch gets a fresh intent that carries only the extras
            // added below.
            if (intent != null && intent.getAction() != null && (Intent.ACTION_VIEW.equals(intent.getAction()) || Intent.ACTION_SEND.equals(intent.getAction()))) {
                intent.setClass(this, NewMainActivity.class);
            } else {
                intent = new Intent(WelcomeActivity.this, NewMainActivity.class);
            }
            // The NFC extras are added only when the tag held a non-empty action parameter.
            if (!TextUtils.isEmpty(nfcAction)) {
                intent.putExtra("NFC_TAG", "1");
                intent.putExtra("NFC_ACTION", nfcAction);
                intent.putExtra("NFC_AtsLan", asLan);
                intent.putExtra("NFC_trLan", trLan);
            }
            // Brings an existing NewMainActivity to the front instead of starting another
            // instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("NEEDONEKEY", oneKeyEnabled);
            startActivity(intent);
        } catch (Exception e) {
            // On any exception, retries the start after 500 ms from the root view, without the NFC
            // extras. finish() below still runs at once.
            this.
             findViewById(R.id.rootRl).
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = getIntent();
                    if (intent != null && intent.getAction() != null && (Intent.ACTION_VIEW.equals(intent.getAction()) || Intent.ACTION_SEND.equals(intent.getAction()))) {
                        intent.setClass(WelcomeActivity.this, NewMainActivity.class);
                    } else {
                        intent = new Intent(WelcomeActivity.this, NewMainActivity.class);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("NEEDONEKEY", oneKeyEnabled);
                    startActivity(intent);
                }
            }, 500);

        }
        finish();


    }

    private void openUrl(String h5Url) {
        // Appends ?showNoLogin=1 only to the two privacy URLs and opens others unchanged. h5Url
        // must be non-null, since equals is called on it.
        if (h5Url.equals(PrivacyUrls.productPrivacyUrl)) {
            h5Url = h5Url + "?showNoLogin=1";
        } else if (h5Url.equals(PrivacyUrls.privacyAbstractUrl)) {
            h5Url = h5Url + "?showNoLogin=1";
        }
        UserSessionHelper.openUrl(this, h5Url);
    }

    /**
     * A first install is detected as an empty preference store.
     */
    private boolean checkFirstInstall() {
        return SharedPrefsUtil.isPrefsEmpty(this);
    }

    private void checkPrivacyAndProceed(View view, boolean fromResume) {
        // When "USERMAGREE_COMMIT" is false, the dialog is skipped: visitor mode is cleared and
        // the permission result flag is written directly.
        boolean needPermissionAndPrivacy = SettingsFactory.newInstance().getBoolean("USERMAGREE_COMMIT", true);
        if (needPermissionAndPrivacy) {
            // Both dialog buttons set GRANT_HAS_SHOW, so once answered the dialog is not shown
            // again.
            boolean isShowRequest = SharedPrefsUtil.getBoolean3(WelcomeActivity.this, "GRANT_HAS_SHOW", false);
            if (!isShowRequest) {
                showGrantedDialog();
            } else {
                proceedToNext(fromResume);
            }
        } else {
            SharedPrefsUtil.putBoolean(WelcomeActivity.this, "th_app_visitor", false);
            SharedPrefsUtil.putBoolean(this, PrefKeys.permitResultConfuseKey, true);

            proceedToNext(fromResume);
        }
    }

    /**
     * Migration has to run here, before enterMainActivity, because that call finishes this
     * activity.
     */
    private synchronized void handleFirstInstall(boolean fromResume) {
        if (firstInstall) {
            WzhLog.e("APi30", "isFirstInstall");
            MigrationUtils.initDatabases();
            DbMigrator.migrate();
        }
        enterMainActivity(fromResume);
    }

    /**
     * Records consent. On the first agreement (permitShow still false) it reports event FD01002
     * and sets the permission flags. Either way it re-enters checkPrivacyAndProceed, which now
     * finds GRANT_HAS_SHOW true and proceeds.
     */
    private void onPrivacyAgreed() {
        AppLogger.debug("DemoApp", "用户同意了权益");
        SharedPrefsUtil.putBoolean(this, PrefKeys.userAdmitInfoKey, true);
        boolean permitShow = SharedPrefsUtil.getBoolean3(this, PrefKeys.permitShowKey, false);
        if (permitShow) {
            checkPrivacyAndProceed(null, false);
            return;
        }
        trackPrivacyAgreeEvent();
        SharedPrefsUtil.putBoolean(this, PrefKeys.permitResultConfuseKey, true);
        SharedPrefsUtil.putBoolean(this, PrefKeys.permitShowKey, true);
        checkPrivacyAndProceed(null, false);
    }

    private void showGrantedDialog() {
        // The dialog is built once and reused, and a call while it is showing does nothing. This
        // matters because every onResume reaches this method until the dialog is answered.
        if (grantedDialog != null && grantedDialog.isShowing()) {
            return;
        }
        if (grantedDialog == null) {
            grantedDialog = new GrantedDialog(this, R.style.TjDialog);
            grantedDialog.setListener(new GrantedDialog.GrantedListener() {
                @Override
                public void onCommit() {
                    if (grantedDialog != null) {
                        grantedDialog.dismiss();
                    }

                    // Seeds "app_mark_update" only when no value is stored yet.
                    String appUpdate = SharedPrefsUtil.getStringWithDefault(WelcomeActivity.this, "app_mark_update", "");
                    if (TextUtils.isEmpty(appUpdate)) {
                        SharedPrefsUtil.putString(WelcomeActivity.this, "app_mark_update", "7.0.5297");
                    }
                    SharedPrefsUtil.putBoolean(WelcomeActivity.this, "GRANT_HAS_SHOW", true);
                    SharedPrefsUtil.putBoolean(WelcomeActivity.this, "th_app_visitor", false);

                    // Application initialisation runs here only after the user agrees. The refusal
                    // path does not call it.
                    ElsaviaTjApplication.getInstance().initApp();
                    onPrivacyAgreed();
                }

                @Override
                public void onUrlClick(String url) {
                    // Ignores link taps that come within 500 ms of the previous one.
                    if (isFastDoubleClick()) {
                        return;
                    }
                    openUrl(url);
                }

                @Override
                public void onUncommit() {
                    // A refusal goes straight to handleFirstInstall, skipping
                    // checkPrivacyAndProceed, after logging out and entering visitor mode.
                    AccountManager.getInstance().logoutRefuse();
                    SharedPrefsUtil.putBoolean(WelcomeActivity.this, "th_app_visitor", true);
                    SharedPrefsUtil.putBoolean(WelcomeActivity.this, "GRANT_HAS_SHOW", true);
                    SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), "tj_app_function_data_show", true);
                    handleFirstInstall(false);
                }
            });
        }

        // Showing a dialog on a finishing activity is avoided by the isFinishing check.
        if (!isFinishing() && grantedDialog != null && !grantedDialog.isShowing()) {
            grantedDialog.show();
        }
    }


    private void setNormalTheme() {
        StatusBarUtils.setDarkMode(this, true);
        StatusBarUtils.setTransparentStatusBar(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Returns true when the previous call was 1 to 499 ms ago. With lastClickTime 1000 and now
     * 1300, timeD is 300, so the result is true. Both branches store the new time, and a zero or
     * negative gap counts as not fast.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second launch into an existing task hands its intent to EventBus subscribers and
        // closes, so only one welcome flow runs.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            EventBus.getDefault().post(intent);
            finish();
            return;
        }
        LaunchManager.onTracePage(this, "page_onCreate", true);
        setContentView(R.layout.activity_welcome);
        // Must be read before the consent flow writes any preference, because any write makes the
        // store non-empty.
        firstInstall = checkFirstInstall();
        if (firstInstall) {
            MigrationUtils.setFirstLogin(this, true);
        }
        WzhLog.e("API30", "" + firstInstall);
        setNormalTheme();
        rootLayout = (RelativeLayout) findViewById(R.id.rootRl);
        // The root layout starts hidden.
        rootLayout.setVisibility(View.GONE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Dismisses the dialog so its window does not outlive the destroyed activity.
        if (grantedDialog != null && grantedDialog.isShowing()) {
            grantedDialog.dismiss();
        }
    }

    /**
     * 然后在Activity中重写onNewIntent(Intent intent)方法，
     * setIntent(Intent intent)方法把intent传进去
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Also posts the new intent to EventBus subscribers, matching the path in onCreate for
        // non-root launches.
        EventBus.getDefault().post(intent);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        AppLogger.error("LaunchManager", "onRestart");
        AppLogger.error("LaunchManager", "LaunchManager.PAGE_ON_RE_START");
        LaunchManager.onTracePage(this, "page_onReStart", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);
        // Runs the gate on every resume, including the return from a privacy page opened from the
        // dialog. If the dialog is still showing, showGrantedDialog returns at once.
        checkPrivacyAndProceed(null, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LaunchManager.onTracePage(this, "page_onStart", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LaunchManager.onTracePage(this, "page_onStop", true);
    }
}
