/*
 * Builds the signed-in user center. It shows the account name, wires clicks on the menu items, and
 * requests the first entry of a valid-only list every time the screen resumes. Request results
 * arrive in onOperationResult, keyed by response code. Code 1002 is handled as a logout. Code
 * 3002, and any 20011 result that is not a successful order list, go to handleCardListResult. Menu
 * taps open tickets, invoices or settings for a result, the help page, sharing, or a bottom
 * contact popup whose buttons are routed back into the same onClick. Dialing first needs the
 * CALL_PHONE permission, and the time of that request is stored so the denial handler can spot
 * instant denials.
 */
package com.elsavia.tjapp.bl.usercenter;

import app.callback3.OperationResult;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.usercenter.card.model.CardListEntity;
import com.elsavia.tjapp.usercenter.helpcenter.HelpCenterWebActivity;
import com.elsavia.tjapp.dialog.ShareMoreFragment;
import com.elsavia.tjapp.bl.ticket.view.TicketActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.databinding.ActivityUserCenterLoginedBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.ShareInfo;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.OrderListEntity;
import com.elsavia.tjapp.invoice.manager.InvoiceManageActivity;
import com.elsavia.tjapp.utils.ActivityLauncher;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.PermissionPageManager;
import com.elsavia.tjapp.usercenter.setting.SettingManagerActivity;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import sync.view.ActivityReturner;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.log.LogUtils;
import com.elsavia.tjapp.utils.common.AppUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterLoginedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created fresh in showContactPopup. The pop_close, start_chat and start_call cases dismiss
     * it, and those views exist only inside this popup, so it is already built whenever they are
     * clicked.
     */
    private PopupWindow popupWindow;
    private ActivityUserCenterLoginedBinding userCenterBinding;
    /**
     * Request code for CALL_PHONE. Because it is a final int with a constant value, it can serve
     * as a case label in onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 1000;
    /**
     * The wall-clock time in milliseconds of the last CALL_PHONE request. It stays 0 until the
     * first request is made.
     */
    private long duration = 0L;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is set before the helper calls below, because each of them reads views
        // through it.
        userCenterBinding = DataBindingUtil.setContentView(this, R.layout.activity_user_center_logined);
        showAccountName();
        initHeader();
        bindClickListeners();
    }

    private void showAccountName() {
        // The name is read only here in onCreate. A change in AccountManager while this screen
        // stays alive is not shown until the activity is created again.
        String accountName = AccountManager.getInstance().getmUserName();
        userCenterBinding.userCenterPhone.setText(accountName);
    }

    private void initHeader() {
        userCenterBinding.setHeaderViewModel(headerViewModel);
        setLeftDrawable(R.drawable.title_ic_blue_return_nor);
        setTitle(ResourceUtils.getString(R.string.user_center));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses offset 0 and limit 1 with no loading indicator, so each return to the front fetches
        // just one entry in the background.
        requestOrderList(0, 1, false);
    }

    private void bindClickListeners() {
        userCenterBinding.myUseClose.setOnClickListener(this);
        userCenterBinding.userCenterShare.setOnClickListener(this);
        userCenterBinding.userCenterWords.setOnClickListener(this);
        userCenterBinding.myTicket.setOnClickListener(this);
        userCenterBinding.userCenterSetting.setOnClickListener(this);
        userCenterBinding.userCenterHrlpcenter.setOnClickListener(this);
        userCenterBinding.userCenterRelationservice.setOnClickListener(this);
        userCenterBinding.myInvoice.setOnClickListener(this);
    }

    @Override
    public void onOperationResult(int identity, OperationResult operationResult, int responseCode) {
        // The cast runs before the switch, so every result delivered here has to be a BaseEntity,
        // whatever its response code.
        BaseEntity entity = (BaseEntity) operationResult;
        switch (responseCode) {
            case 1002:
                handleLogoutResult(operationResult);
                break;
            case 20011:
                // Success is retCode "000000". This is compared with equals, while the handlers
                // use equalsIgnoreCase, which makes no difference for an all-digit code.
                if ("000000".equals(entity.getRetCode()) && operationResult instanceof OrderListEntity) {
                    OrderListEntity orderListEntity = (OrderListEntity) operationResult;
                    orderListEntity.getCount();
                    return;
                }
                // any other result of this request is handled like a card list
            case 3002:
                handleCardListResult(operationResult);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_ticket:
                openTickets();
                break;
            case R.id.my_invoice:
                openInvoiceManage();
                break;
            case R.id.myUse_close:
                // Same path as the back key in onKeyDown: go back to the main screen, then close
                // this one.
                ActivityReturner.returnToMain(this);
                finish();
                break;
            case R.id.pop_close:
                popupWindow.dismiss();
                break;
            case R.id.user_center_words:
                onWordsClicked();
                break;
            case R.id.user_center_hrlpcenter:
                openHelpCenter("intent_type_webview_help");
                break;
            case R.id.user_center_setting:
                openSettings();
                break;

            case R.id.user_center_relationservice:
                showContactPopup(this);
                break;

            case R.id.user_center_share:
                shareApp();
                break;
            case R.id.start_chat:
                popupWindow.dismiss();
                // The chat view is opened through a custom-scheme URI built from the R.string.qq
                // resource. When the package is not installed, a toast is shown instead, so
                // startActivity is never called for that URI.
                if (AppUtils.getInstance().isAppInstalled(this, "com.tencent.mobileqq")) {
                    Intent  intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + getResources().getString(R.string
                            .qq)
                            + "&version=1"));
                    startActivity(intent);

                } else {
                    ToastUtils.makeText(getResources().getString(R.string.no_qq_app), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.start_call:
                popupWindow.dismiss();
                // If the permission is missing, the request time is stored and the system request
                // is made; onRequestPermissionsResult then dials on a grant. If the permission is
                // already held, dialing happens at once.
                if (!PermissionUtils.hasPermission(Manifest.permission.CALL_PHONE)) {
                    duration = System.currentTimeMillis();
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, permissionRequestCode);
                } else {
                    dialPhoe();
                }
                break;
            default:
                break;
        }
    }

    private void openInvoiceManage() {
        // Invoices, settings and tickets all start with the same request code, 1001.
        startActivityForResult(new Intent(this, InvoiceManageActivity.class), 1001);
    }

    private void openSettings() {
        startActivityForResult(new Intent(this, SettingManagerActivity.class), 1001);
    }

    private void openTickets() {
        Intent intent = new Intent(this, TicketActivity.class);
        // The ticket screen receives its type as the string "1", not an int.
        intent.putExtra("ticketType","1");
        startActivityForResult(intent, 1001);
    }

    private void shareApp() {
        ShareInfo info = new ShareInfo();
        info.setTitle(ResourceUtils.getString(R.string.app_name));
        info.setContent(ResourceUtils.getString(R.string.share_pre_content));
        info.setTargetUrl("https://www.recorder.example/appshare.html");
        new ShareMoreFragment(this, info).show(getSupportFragmentManager(), "share");
    }

    private void handleLogoutResult(OperationResult operationResult) {
        BaseEntity entity = (BaseEntity) operationResult;
        // On success, the local account is logged out and the screen closes. On failure, the
        // network-error toast is skipped only when the network is connected and AppConfig.flagN is
        // set. If either one is false, the toast shows.
        if ("000000".equalsIgnoreCase(entity.getRetCode())) {
            AccountManager.getInstance().logout();
            finish();
        } else {
            if (NetworkUtils.isNetworkConnected() && AppConfig.flagN) {
                return;
            }
            ToastUtils.makeText(ResourceUtils.getString(R.string.net_error), Toast.LENGTH_LONG).show();
        }
    }

    private void onWordsClicked() {
    }

    private void openHelpCenter(String openType) {
        Intent helpIntent = new Intent(this, HelpCenterWebActivity.class);
        helpIntent.putExtra("intent_type_webview_type", openType);
        startActivity(helpIntent);
    }

    private void showContactPopup(final Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_qq, null);
        // A new window and a new set of listeners are built on every tap, so the field always
        // points to the most recent popup.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        Button closeBtn = contentView.findViewById(R.id.pop_close);
        LinearLayout chatBtn = contentView.findViewById(R.id.start_chat);
        LinearLayout callBtn = contentView.findViewById(R.id.start_call);
        closeBtn.setOnClickListener(this);
        chatBtn.setOnClickListener(this);
        callBtn.setOnClickListener(this);
        // Dims the activity to half opacity while the popup is up. The dismiss listener puts it
        // back to 1 however the popup closes, whether through pop_close, start_chat or start_call.
        setWindowAlpha(context, 0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(context, 1f);
            }
        });
        View vv = findViewById(R.id.my_center);
        // The my_center view only supplies the window to attach to; Gravity.BOTTOM with offsets
        // 0,0 pins the popup to the bottom edge.
        popupWindow.showAtLocation(vv, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置窗口透明度
     *
     * @param context 页面上下文
     * @param alpha   透明度
     */
    public void setWindowAlpha(Context context, float alpha) {
        // The context must be an Activity, or this cast throws ClassCastException. The only caller
        // here passes this activity.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    private void dialPhoe() {
        // ACTION_DIAL opens the dialer with the number from R.string.tel filled in; it does not
        // place the call itself.
        Uri uri = Uri.parse("tel:" + getResources().getString(R.string.tel));
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case permissionRequestCode:
                // An empty grantResults array, as happens with an interrupted request, is handled
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialPhoe();
                } else {
                    // a denial this fast means the system did not show its own prompt
                    if (System.currentTimeMillis() - duration < 150) {
                        // For example, a request at t=1000 answered at t=1100 gives 100 < 150, so
                        // the rationale dialog shows. The same request answered at t=3000 gives
                        // 2000, so it does not.
                        showCallPermissionRationale();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showCallPermissionRationale() {
        PermissionUtils.showPermissionDialog(weakReference, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                // Confirm opens this app's permission settings page through PermissionPageManager;
                // cancel does nothing.
                new PermissionPageManager(UserCenterLoginedActivity.this).openPermissionSettings();
            }

            @Override
            public void onCancel() {

            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns to main and finishes this screen before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityReturner.returnToMain(this);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void requestOrderList(int offSet, int limit, boolean loading) {
        JSONObject object = new JSONObject();
        try {
            // Asks for valid entries only, not all of them, starting at offSet and returning at
            // most limit entries.
            object.put("isAll", false);
            object.put("isValid", true);
            object.put("offset", offSet);
            object.put("limit", limit);
        } catch (JSONException e) {
            // If a put fails, the error is logged and the object is still sent with whatever
            // fields were already added.
            LogUtils.e("UserCenterLoginedActivity", e.getMessage());
        }
        // The request goes out with id 3002, the same value as the onOperationResult case that
        // calls handleCardListResult.
        requestNet(3002, loading, object.toString());
    }

    private void handleCardListResult(OperationResult result) {
        // A null result is ignored without any change.
        if (result == null)
            return;
        BaseEntity entity = (BaseEntity) result;
        final String retCode = entity.getRetCode();
        if ("000000".equalsIgnoreCase(retCode)) {
            // On success, the entity must be a CardListEntity for this cast to work. A negative
            // counter is skipped.
            CardListEntity cardListEntity = (CardListEntity) entity;
            int count = cardListEntity.getCounter();
            if (count >= 0) {
                String countStr = count + "";
            }
        }
    }

}
