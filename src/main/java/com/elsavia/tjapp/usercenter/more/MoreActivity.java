/*
 * Builds a menu screen of service entries bound through ScrollTitleBinding, with over-scroll on
 * its scroll view, and routes each tap in onClick by view id. Entries that need an account open
 * their screen at once when the user is logged in. Otherwise they go through
 * UserSessionHelper.checkLogin, whose ReadyCallback opens the same screen afterwards. The coupon,
 * invoice and card entries first check for a guest in offline mode and, in that case, show a
 * shared BaseDialog that offers the system settings. The hardware entry shows an agreement dialog
 * while the stored visitor flag is true. The ticket and card screens will not open without a
 * network connection.
 */
package com.elsavia.tjapp.usercenter.more;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.ReadyCallback;
import com.elsavia.tjapp.bl.ticket.view.AllTicketActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.realtimeorder.RealTimeOrderListActivity;
import com.elsavia.tjapp.usercenter.HardwareUserCenterActivity;
import com.elsavia.tjapp.usercenter.card.view.CardActivity;
import com.elsavia.tjapp.usercenter.invalidfile.InvalidFileActivity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.web.FullScreenWebActivity;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import app.databinding.ScrollTitleBinding;

import certification.SharedPrefsUtil;

import app.prefs2.PrefKeys;

import app.callback3.OperationResult;

import statusbar.StatusBarUtils;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
    private ScrollTitleBinding binding;
    /**
     * Most recent offline dialog; each offline tap replaces it, and dialogListener dismisses
     * whichever dialog this field holds.
     */
    private BaseDialog dialog;

    private void initBinding() {
        // DataBindingUtil.setContentView both inflates the layout and returns the binding, so it
        // must run before setNormalTheme and setBindingListener read binding fields.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_more);
        OverScrollDecoratorHelper.setUpOverScroll(binding.scrollView);
    }

    private void setNormalTheme() {
        StatusBarUtils.fitTitleBar(this, binding.titleBar);
        StatusBarUtils.setTranslucentStatus(this);
        if (!StatusBarUtils.setStatusBarDarkFont(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBinding();
        setNormalTheme();
        setBindingListener();
    }

    private void setBindingListener() {
        // All six rows share this activity as their listener, and onClick branches on the tapped
        // view's id.
        binding.linearLayout3.setOnClickListener(this);
        binding.linearLayout5.setOnClickListener(this);
        binding.linearLayout4.setOnClickListener(this);
        binding.linearLayout2.setOnClickListener(this);
        binding.linearLayout.setOnClickListener(this);
        binding.linearLayout6.setOnClickListener(this);
    }

    @Override
    public void onOperationResult(int id, OperationResult operationResult, int errorCode) {

    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.tv_hardware) {
            // While the stored visitor flag reads true, the agreement dialog comes first and its
            // callback opens the hardware center; otherwise the center opens directly.
            boolean isMy = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true);
            if (isMy) {
                new UserSessionHelper().showAgreementDialog(weakReference.get(), () -> openHardwareUserCenterAfterCheck());
            } else {
                openHardwareUserCenter();
            }
        } else if (v.getId() == R.id.tv_rtorder) {
            // Logged-in users go straight to the list; otherwise checkLogin runs and its onReady
            // opens the same list.
            if (AccountManager.getInstance().isLogin()) {
                startActivity(new Intent(weakReference.get(), RealTimeOrderListActivity.class));
            } else {
                new UserSessionHelper().checkLogin(this, new ReadyCallback() {
                    @Override
                    public void onReady() {
                        openRealTimeOrders();
                    }
                });
            }

        } else if (v.getId() == R.id.tv_invalid_order) {
            if (AccountManager.getInstance().isLogin()) {
                startActivity(new Intent(weakReference.get(), InvalidFileActivity.class));
            } else {
                new UserSessionHelper().checkLogin(this, new ReadyCallback() {
                    @Override
                    public void onReady() {
                        openInvalidFiles();
                    }
                });
            }
        } else if (v.getId() == R.id.tv_discount_coupon) {
            // The event is reported before any check, so it is counted even when the offline
            // dialog stops the tap.
            IDataUtils.reportEventForUser(weakReference.get(), "");
            // A guest in offline mode gets a dialog whose confirm button opens system settings,
            // and nothing else happens for this tap.
            if (!AccountManager.getInstance().isLogin() && AppConfig.offlineMode) {
                dialog = new BaseDialog(weakReference, dialogListener);
                dialog.showWithTitle(ResourceUtils.getString(R.string.disconnect_xunfeitj), ResourceUtils.getString(R.string.tips), ResourceUtils.getString(R.string.close), ResourceUtils.getString(R.string.go_set));
                return;
            }
            if (AccountManager.getInstance().isLogin()) {
                // The new-item marker is cleared only on the direct logged-in path, while
                // welfareHotDogKey below is cleared on both paths, even before a pending login has
                // finished.
                SharedPrefsUtil.putBoolean(weakReference.get(), PrefKeys.welfareHotDogNewKey, false);
                openAllTickets();
            } else {
                new UserSessionHelper().checkLogin(this, new ReadyCallback() {
                    @Override
                    public void onReady() {
                        openTicketsAfterLogin();
                    }
                });
            }
            SharedPrefsUtil.putBoolean(weakReference.get(), PrefKeys.welfareHotDogKey, false);
        } else if (v.getId() == R.id.ll_invoice_management) {
            IDataUtils.reportEventWithUser("", "");
            if (!AccountManager.getInstance().isLogin() && AppConfig.offlineMode) {
                dialog = new BaseDialog(weakReference, dialogListener);
                dialog.showWithTitle(ResourceUtils.getString(R.string.disconnect_xunfeitj), ResourceUtils.getString(R.string.tips), ResourceUtils.getString(R.string.close), ResourceUtils.getString(R.string.go_set));
                return;
            }
            if (AccountManager.getInstance().isLogin()) {
                // Both paths lead to the same invoice page, either now or from onReady after
                // login.
                openInvoiceWeb();
            } else {
                new UserSessionHelper().checkLogin(this, new ReadyCallback() {
                    @Override
                    public void onReady() {
                        openInvoiceWeb();
                    }
                });
            }

        } else if (v.getId() == R.id.tv_user_card) {
            IDataUtils.reportEventForUser(this, "");
            if (!AccountManager.getInstance().isLogin() && AppConfig.offlineMode) {
                dialog = new BaseDialog(weakReference, dialogListener);
                dialog.showWithTitle(ResourceUtils.getString(R.string.disconnect_xunfeitj), ResourceUtils.getString(R.string.tips), ResourceUtils.getString(R.string.close), ResourceUtils.getString(R.string.go_set));
                return;
            }
            if (AccountManager.getInstance().isLogin()) {
                openUserCard();
            } else {
                new UserSessionHelper().checkLogin(this, new ReadyCallback() {
                    @Override
                    public void onReady() {
                        openUserCardAfterLogin();
                    }
                });
            }

        }
    }

    /**
     * Runs from the ReadyCallback after login and applies the same network check as the direct
     * path.
     */
    private void openUserCardAfterLogin() {
        openUserCard();
    }

    private void openTicketsAfterLogin() {
        openAllTickets();
    }

    private void openHardwareUserCenterAfterCheck() {
        openHardwareUserCenter();
    }

    private void openRealTimeOrders() {
        startActivity(new Intent(weakReference.get(), RealTimeOrderListActivity.class));
    }

    private void openInvalidFiles() {
        startActivity(new Intent(weakReference.get(), InvalidFileActivity.class));
    }

    /**
     * Field initializers run when the activity is constructed, so this listener exists before any
     * click creates a dialog, even though it is declared below onClick.
     */
    private BaseDialog.DialogListener dialogListener = new BaseDialog.DialogListener() {
        @Override
        public void onConfirm() {
            // Confirm opens the general system settings screen, then closes the dialog if it is
            // still showing.
            Intent setnet = new Intent(Settings.ACTION_SETTINGS);
            startActivity(setnet);
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }

        @Override
        public void onCancel() {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }
    };

    private void openAllTickets() {
        // Without a connection a short toast appears and the ticket screen is not opened.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.showShortTextToast(ResourceUtils.getString(R.string.net_error));
            return;
        }
        Intent intent = new Intent(weakReference.get(), AllTicketActivity.class);
        startActivityForResult(intent, 1001);
    }

    private void openUserCard() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.showShortTextToast(ResourceUtils.getString(R.string.net_error));
            return;
        }
        Intent intent = new Intent(MoreActivity.this, CardActivity.class);
        // The card screen receives cardType and gift, both set to the string "1".
        intent.putExtra("cardType", "1");
        intent.putExtra("gift", "1");
        startActivity(intent);
    }

    private void openInvoiceWeb() {
        Intent intent = new Intent(MoreActivity.this, FullScreenWebActivity.class);
        // The page address goes in the weburl extra, with empty title and content and the share
        // flag set to true.
        intent.putExtra("weburl", "https://invoice.example/invoice/index.html#/orderList");
        intent.putExtra("title", "");
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        startActivity(intent);
    }

    private void openHardwareUserCenter() {
        Intent intent = new Intent(weakReference.get(), HardwareUserCenterActivity.class);
        intent.putExtra("userfragment", "userfragment");
        startActivity(intent);
    }
}
