/*
 * Shows a menu screen whose entries each open another screen. onCreate inflates the layout through
 * data binding, styles the status bar and registers this activity as the click listener for six
 * views; onClick then routes by view id. When the user is logged out and
 * AppGlobals.networkRestricted is set, three entries show a confirmation dialog that points to
 * system settings and go no further. Otherwise, logged-out taps go through LoginHelper with a
 * callback that opens the target screen once login succeeds. The dialog field is shared by all
 * entries and by dialogListener.
 */
package com.elsavia.tjapp.bl.more;

import app.callback3.OperationResult;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.usercenter.card.view.CardActivity;
import certification.SharedPrefsUtil;
import com.elsavia.tjapp.bl.ticket.view.AllTicketActivity;
import com.elsavia.tjapp.usercenter.HardwareUserCenterActivity;
import com.elsavia.tjapp.databinding.ActivityMoreBinding;
import com.elsavia.tjapp.db.DbTipsActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.invalidfile.InvalidFileActivity;
import com.elsavia.tjapp.LoginCallback;
import com.elsavia.tjapp.realtimeorder.RealTimeOrderListActivity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.LoginHelper;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.web.FullScreenWebActivity;

import zy.ConfigKeys;
import statusbar.StatusBarUtils;
import zy.DataMigrationUtils;
import zy.AppGlobals;
import zy.WrapUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the most recently created confirmation dialog; each gated tap replaces it, and
     * dialogListener reads it at click time, so it dismisses that latest instance.
     */
    private ConfirmDialog dialog;
    /**
     * Confirm opens the system Settings screen before dismissing; both buttons check for null and
     * isShowing, so a dialog that is already closed is not dismissed again.
     */
    private ConfirmDialog.Callback dialogListener = new ConfirmDialog.Callback() {
        @Override
        public void onConfirm() {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        public void onCancel() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    };
    private ActivityMoreBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBinding must run first, because setNormalTheme reads binding.titleBar and
        // bindClickListeners reads the other bound views; with binding still null, either would
        // throw NullPointerException.
        initBinding();
        setNormalTheme();
        bindClickListeners();
    }

    /**
     * Left empty, so results delivered through this callback cause no action on this screen.
     */
    @Override
    public void onOperationResult(int requestType, final OperationResult baseResponse, int errCode) {
    }

    /**
     * 发票管理
     */
    private void openInvoiceManagement() {
        // Opens a full-screen web page for invoice management, passing the URL, the title, an
        // empty content string and a share flag under the keys weburl, title, content and share.
        Intent intent = new Intent(this, FullScreenWebActivity.class);
        intent.putExtra("weburl", "https://www.invoice-portal.example/invoice/index.html#/orderList");
        intent.putExtra("title", "发票管理");
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Routes by view id; ids other than the six registered in bindClickListeners fall to
        // default and do nothing.
        switch (v.getId()) {
            case R.id.ll_help://H080003
                IDataUtils.trackClick(weakReference.get(), "H080003");
                // The logged-out, network-restricted case shows the settings dialog and returns
                // early, so neither badge flag below is cleared on that path.
                if (!AccountManager.getInstance().isLogin() && AppGlobals.networkRestricted) {
                    dialog = new ConfirmDialog(weakReference, dialogListener);
                    dialog.show(ResourceUtils.getString(R.string.notify),
                            ResourceUtils.getString(R.string.traffic_tip_msg),
                            ResourceUtils.getString(R.string.cancel),
                            ResourceUtils.getString(R.string.setting));
                    return;
                }
                // Logged in: the user ticket badge flag is cleared and tickets open at once.
                // Logged out: tickets open only from the login callback, and USER_TICKET_BADGE
                // stays set.
                if (AccountManager.getInstance().isLogin()) {
                    SharedPrefsUtil.putBoolean(weakReference.get(), ConfigKeys.USER_TICKET_BADGE, false);
                    openAllTickets();
                } else {
                    LoginHelper loginHelper = new LoginHelper();
                    loginHelper.requireLogin(this, () -> openAllTicketsAfterLogin());
                }
                // TICKET_BADGE is cleared on both branches that pass the dialog check, and before
                // any pending login completes.
                SharedPrefsUtil.putBoolean(weakReference.get(), ConfigKeys.TICKET_BADGE, false);
                break;
            case R.id.lr_card_center://H080001
                IDataUtils.trackClick(MoreActivity.this, "H080001");
                // Same gate as the help entry; after it, the card center opens directly, or after
                // login through startCardActivityAfterLogin.
                if (!AccountManager.getInstance().isLogin() && AppGlobals.networkRestricted) {
                    dialog = new ConfirmDialog(weakReference, dialogListener);
                    dialog.show(ResourceUtils.getString(R.string.notify), ResourceUtils.getString(R.string.traffic_tip_msg), ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.setting));
                    return;
                }
                if (AccountManager.getInstance().isLogin()) {
                    startCardActivity();
                } else {
                    LoginHelper loginHelper = new LoginHelper();
                    loginHelper.requireLogin(this, () -> startCardActivityAfterLogin());
                }
                break;
            case R.id.lr_package_sale:
                IDataUtils.trackEvent("H15", "H150001");
                // Tracks an event, then applies the same gate before opening invoice management,
                // either directly or from an anonymous LoginCallback once login succeeds.
                if (!AccountManager.getInstance().isLogin() && AppGlobals.networkRestricted) {
                    dialog = new ConfirmDialog(weakReference, dialogListener);
                    dialog.show(ResourceUtils.getString(R.string.notify),
                            ResourceUtils.getString(R.string.traffic_tip_msg),
                            ResourceUtils.getString(R.string.cancel),
                            ResourceUtils.getString(R.string.setting));
                    return;
                }
                if (AccountManager.getInstance().isLogin()) {
                    openInvoiceManagement();
                } else {
                    LoginHelper loginHelper = new LoginHelper();
                    loginHelper.requireLogin(this, new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            openInvoiceManagement();
                        }
                    });
                }
                break;
            case R.id.sendAndFinished:
                // This entry has no network-restriction dialog: logged-in users go straight to
                // real-time orders, and others go through login with openRealTimeOrderList as the
                // callback.
                if (AccountManager.getInstance().isLogin()) {
                    Intent intent = new Intent(weakReference.get(), RealTimeOrderListActivity.class);
                    startActivity(intent);
                } else {
                    LoginHelper loginHelper = new LoginHelper();
                    loginHelper.requireLogin(this, () -> openRealTimeOrderList());
                }
                break;
            case R.id.failTransformLayout:
                // Same pattern as the order entry, with openInvalidFiles as the login callback.
                if (AccountManager.getInstance().isLogin()) {
                    Intent intent = new Intent(weakReference.get(), InvalidFileActivity.class);
                    startActivity(intent);
                } else {
                    LoginHelper loginHelper = new LoginHelper();
                    loginHelper.requireLogin(this, () -> openInvalidFiles());
                }
                break;
            case R.id.toolbox:
                // The th_app_visitor preference defaults to true when absent, so until it is
                // stored as false every tap asks for visitor login and returns. That callback
                // opens the user center without the migration check below.
                if (SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getInstance(), "th_app_visitor", true)) {
                    LoginHelper loginHelper = new LoginHelper();
                    loginHelper.requireVisitorLogin(weakReference.get(), () -> openUserCenterAfterLogin());
                    return;
                }

                // While data migration is not done, the database tips screen is shown, tagged for
                // the user center, in place of the user center itself.
                if (!DataMigrationUtils.isMigrated()) {
                    Intent intent = new Intent(weakReference.get(), DbTipsActivity.class);
                    intent.putExtra(DbTipsActivity.EXTRA_TYPE, DbTipsActivity.TYPE_USER_CENTER);
                    startActivity(intent);
                    return;
                }
                openUserCenter();
                break;
            default:
                break;
        }
    }

    /**
     * Login-callback target that opens the same invalid-file screen as the logged-in branch in
     * onClick.
     */
    private void openInvalidFiles() {
        Intent intent = new Intent(weakReference.get(), InvalidFileActivity.class);
        startActivity(intent);
    }

    /**
     * Login-callback target that opens the same real-time order screen as the logged-in branch in
     * onClick.
     */
    private void openRealTimeOrderList() {
        Intent intent = new Intent(weakReference.get(), RealTimeOrderListActivity.class);
        startActivity(intent);
    }

    /**
     * Each AfterLogin wrapper just calls its direct counterpart, so the network check in
     * openAllTickets and startCardActivity still runs after login.
     */
    private void openUserCenterAfterLogin() {
        openUserCenter();
    }

    private void startCardActivityAfterLogin() {
        startCardActivity();
    }

    private void openAllTicketsAfterLogin() {
        openAllTickets();
    }

    private void openAllTickets() {
        // Shared by the direct and after-login paths; with no network connection it only shows a
        // toast and starts nothing.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.show(ResourceUtils.getString(R.string.internet));
            return;
        }

        Intent intent = new Intent(weakReference.get(), AllTicketActivity.class);
        // Started for a result with request code 1001, which identifies the ticket screen when its
        // result returns.
        startActivityForResult(intent, 1001);
    }

    /**
     * 启动会员卡中心
     */
    private void startCardActivity() {
        // Same network check as openAllTickets; the card screen then gets the cardType and gift
        // extras, both set to the string "1".
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.show(ResourceUtils.getString(R.string.internet));
            return;
        }
        Intent intent = new Intent(this, CardActivity.class);
        intent.putExtra("cardType", "1");
        intent.putExtra("gift", "1");
        startActivity(intent);
    }

    /**
     * 设置默认主题
     */
    private void setNormalTheme() {
        // Fits the title bar under the status bar and makes the status bar translucent; the fixed
        // color is applied only when setLightMode returns false.
        StatusBarUtils.fitStatusBar(this, binding.titleBar);
        StatusBarUtils.setTranslucentStatus(this);
        if (!StatusBarUtils.setLightMode(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 1426063360);
        }
    }

    private void bindClickListeners() {
        // Registers this activity for the six entries handled in onClick; a view not listed here
        // never reaches onClick.
        binding.lrCardCenter.setOnClickListener(this);
        binding.sendAndFinished.setOnClickListener(this);
        binding.lrPackageSale.setOnClickListener(this);
        binding.llHelp.setOnClickListener(this);
        binding.failTransformLayout.setOnClickListener(this);
        binding.toolbox.setOnClickListener(this);
    }

    private void initBinding() {
        // DataBindingUtil.setContentView both inflates activity_more and returns the binding used
        // by every other method; the header layout is then passed to WrapUtils.wrap.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_more);
        WrapUtils.wrap(binding.headerLayout);
    }

    private void openUserCenter() {
        // Reached directly after the migration check or from the visitor-login callback; the
        // userfragment extra carries the same string as its value.
        Intent intent = new Intent(weakReference.get(), HardwareUserCenterActivity.class);
        intent.putExtra("userfragment", "userfragment");
        startActivity(intent);
    }
}
