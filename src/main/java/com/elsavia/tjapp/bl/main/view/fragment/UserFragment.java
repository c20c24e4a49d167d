/*
 * Runs the user-centre tab of the main screen. It shows login state, wallet balances, membership
 * and care-certification status, and sends taps on its entries to the matching pages, or to a
 * login screen first. Whenever the view is built, resumed or unhidden, login state is read from
 * AccountManager. For a logged-in user that refresh fires tagged network requests, and their
 * replies come back through onResponse under the same numeric ids to update the binding. Entries
 * that need an account launch login with a request code and expect that same value back as the
 * result code, so onActivityResult can resume the original action. Customer-service chat goes
 * through judgeVisitor, and a stored "newMemberDialog" state steps the new-member gift dialog and
 * entry through their stages.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.elsavia.tjapp.R;
import app.callback3.OperationResult;
import com.elsavia.tjapp.usercenter.card.model.CardListEntity;
import com.elsavia.tjapp.usercenter.card.view.BindCardActivity;
import com.elsavia.tjapp.usercenter.card.view.CardActivity;
import com.elsavia.tjapp.usercenter.careobstacle.AuditCenterActivity;
import com.elsavia.tjapp.usercenter.careobstacle.AuditSuccessActivity;
import com.elsavia.tjapp.usercenter.careobstacle.CareObstacleWebActivity;
import com.elsavia.tjapp.usercenter.careobstacle.CareStatusEntity;
import com.elsavia.tjapp.utils.SpUtils;
import com.elsavia.tjapp.usercenter.feedback.FeedbackActivity;
import com.elsavia.tjapp.usercenter.helpcenter.HelpCenterWebActivity;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.bl.lone.LoneConstants;
import com.elsavia.tjapp.bl.lone.entity.CloseContactCSEvent;
import com.elsavia.tjapp.bl.lone.entity.WelfareHotEvent;
import com.elsavia.tjapp.main.viewmodel.QuotaBean;
import com.elsavia.tjapp.bl.profile.view.PersonalProfileActivity;
import com.elsavia.tjapp.bl.recharge.NewStoreCardActivity;
import com.elsavia.tjapp.bl.share.view.ShareRewordActivity;
import com.elsavia.tjapp.bl.thirdparty.hx.HxServiceConfig;
import com.elsavia.tjapp.bl.thirdparty.hx.ui.ChatActivity;
import com.elsavia.tjapp.bl.thirdparty.hx.ui.HxQueueHelper;
import com.elsavia.tjapp.bl.ticket.view.AllTicketActivity;
import com.elsavia.tjapp.usercenter.HardwareUserCenterActivity;
import com.elsavia.tjapp.usercenter.setting.SettingManagerActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.databinding.ActivityUserCenterLoginedBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.GenerateOrGetEntity;
import com.elsavia.tjapp.entity.response.MDeviceCouponEntity;
import com.elsavia.tjapp.entity.response.MemberRoleEntity;
import com.elsavia.tjapp.entity.response.PaInfoVo;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceListEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.MyDevicesEntity;
import com.elsavia.tjapp.hardware.m1s.M1SFirstInteractiveActivity;
import com.elsavia.tjapp.hardware.m1s.view.MyM1sDeviceActivity;
import com.elsavia.tjapp.invoice.manager.InvoiceManageActivity;
import com.elsavia.tjapp.entity.NewGiftInfo;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.ActivityLauncher;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.DateUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.common.AppUtils;
import com.elsavia.tjapp.utils.common.StringUtils;
import com.elsavia.tjapp.utils.log.LogUtils;
import com.elsavia.tjapp.utils.setting.SettingManager;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.DisplayUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.ui.dialog.NewGiftDialog;
import com.elsavia.tjapp.web.FullScreenWebActivity;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Random;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * user fragment
 */
public class UserFragment extends BaseDbFragment<ActivityUserCenterLoginedBinding>
        implements View.OnClickListener, IUiListener {
    /**
     * Static, so this reference is shared by every instance of the fragment. The close, call and
     * chat buttons dismiss it before acting, and a CloseContactCSEvent dismisses it when it is
     * showing.
     */
    private static PopupWindow popupWindow;
    /**
     * Permission request code sent with the CALL_PHONE request from the start-call button.
     */
    private final int REQUEST_CALL_PHONE = 1000;
    /**
     * Each request code from 2000 to 2007 serves twice: as the startActivityForResult code and as
     * the "reqResultCode" extra handed to the login screen. onActivityResult resumes the action
     * only when requestCode and resultCode are equal.
     */
    private final int REQUEST_CARD_MONEY = 2001;
    //券卡
    private final int REQUEST_TICKET = 2002;
    private final int REQUEST_INVOICE = 2003;
    /**
     * onActivityResult has no branch for this code. After a login from the avatar, phone or gift
     * entry nothing is reopened, and the header is brought up to date by the onResume refresh.
     */
    private final int REQUEST_PROFILE = 2000;
    private final int REQUEST_BIND_CARD = 2004;
    //会员
    private final int REQUEST_MEMBERSHIP = 2005;
    private final int REQUEST_M1S = 2006;
    /**
     * The branch for this pair in onActivityResult is empty, so a matching result does nothing.
     */
    private final int REQUEST_RESERVED = 2007;
    /**
     * Read together with REQUEST_MEMBERSHIP. When the membership page returns this code, the
     * chosen coupon is taken from the "MDeviceCoupon" extra.
     */
    private final int RESULT_COUPON_SELECTED = 3008;
    /**
     * 非登录且断开连接时的提示弹窗
     */
    private ConfirmDialog disconnectDialog;
    /**
     * show_acquire_tip对应的提示弹窗
     */
    private ConfirmDialog acquireTipDialog;
    /**
     * Time in milliseconds of the last CALL_PHONE request; it stays 0 until the first request.
     */
    private long callPermissionRequestedAt = 0;

    /**
     * 促销提示标记位，"1"表示不显示，""表示显示
     */
    private String tipShownFlag = "";

    /**
     * Mirrors the visibility of tipBelowPhone: onResume and handlePaInfo set it true when they
     * show the tip and false when they hide it.
     */
    private boolean promotionTipVisible = false;
    /**
     * Set true as a chat login starts and set false when the progress dialog is cancelled. The
     * chat login callbacks check it and stop quietly, without opening chat or showing an error,
     * once it is false.
     */
    private boolean progressShow;
    private ProgressDialog progressDialog;
    /**
     * Latest successful care-status reply. It is cleared to null as each new status request goes
     * out, and the care entry ignores taps while it is null, so no navigation uses a stale status.
     */
    CareStatusEntity careStatus = null;
    /**
     * Only one gift dialog is held; showNewGiftDialog replaces it only when the old one is not
     * showing.
     */
    NewGiftDialog newGiftDialog;
    //会员角色
    private MemberRoleEntity memberRole = null;
    /**
     * Used for pages that have no branch of their own in onActivityResult. A result code of 20
     * from them still opens the card page, because that test ignores the request code.
     */
    private final int REQUEST_GENERIC = 1001;
    /**
     * Review status from the last successful care-status reply, "0" to "5". It starts as "0" and
     * is reset to "0" on logout, which the care entry treats as not certified.
     */
    private String careReviewStatus = "0";
    /**
     * Non-empty only when judgeVisitor generated a fresh visitor id during the current attempt.
     * The chat login success handler reads it to decide whether to save the credentials as visitor
     * ones.
     */
    private String unLoginVisitorId = "";

    /**
     * The offline dialog last shown, kept so onDestroy can close it.
     */
    private ConfirmDialog currentDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_center_logined;
    }

    @Override
    public void onPreInit() {
    }

    @Override
    public void initView() {
        // Order matters here. applyLayoutSettings sets the badges from stored flags, then
        // refreshLoginState overrides views for the current account (a logged-out refresh can hide
        // the coupon hint again), and the listeners are bound last.
        applyLayoutSettings();
        refreshLoginState();
        bindListeners();
    }

    private void applyLayoutSettings() {
        RelativeLayout.LayoutParams mycenterLineParams = (RelativeLayout.LayoutParams) binding.mycenterLine.getLayoutParams();
        // Moves the divider down by the status-bar height so it is laid out below the status bar.
        mycenterLineParams.topMargin = DisplayUtils.getStatusBarHeight(activityRef.get());
        binding.mycenterLine.setLayoutParams(mycenterLineParams);
        // The buy-welfare badge defaults to shown until the buy entry is tapped, which stores
        // false. The coupon hint defaults to hidden until a WelfareHotEvent stores true.
        boolean showHard = SpUtils.getBoolean(getActivity(), LoneConstants.KEY_SHOW_BUY_WELFARE, true);
        boolean showCount = SpUtils.getBoolean(getActivity(), LoneConstants.KEY_SHOW_TICKET_HOT, false);
        AccountManager.getInstance().isLogin();
        if (showHard) {
            binding.buyWelfare.setVisibility(View.VISIBLE);
        } else {
            binding.buyWelfare.setVisibility(View.GONE);
        }
        // Depends on myMembership's current visibility, so at this point it works from the
        // layout's initial state until a role reply arrives.
        updateThanksgivingVisibility();
        if (showCount) {
            binding.coupons.setVisibility(View.VISIBLE);
        } else {
            binding.coupons.setVisibility(View.GONE);
        }
    }

    /**
     * Same coupon-hint rule as in applyLayoutSettings, reapplied when a logged-in user is
     * refreshed.
     */
    private void refreshWelfareHotEntry() {
        boolean showCount = SpUtils.getBoolean(getActivity(), LoneConstants.KEY_SHOW_TICKET_HOT, false);
        if (showCount) {
            binding.coupons.setVisibility(View.VISIBLE);
        } else {
            binding.coupons.setVisibility(View.GONE);
        }
    }

    //根据登录状态刷新页面
    private void refreshLoginState() {
        // Logged out: the account-driven views go back to their placeholders, and the cached
        // review status and promotion flag are cleared, so the next login starts from defaults.
        if (!AccountManager.getInstance().isLogin()) {
            binding.userCenterPhone.setText(ResourceUtils.getString(R.string.usercenter_clicklogin));
            binding.imgAvatar.setBackgroundResource(R.drawable.bg_circle_white);
            binding.tipBelowPhone.setVisibility(View.GONE);
            binding.shareTips.setText(ResourceUtils.getString(R.string.share_tips_unlogin));
            binding.tvCardMoneyInTotal.setText(ResourceUtils.getString(R.string.default_card_money_in_total));
            binding.tvCardTimeInTotal.setText(ResourceUtils.getString(R.string.default_card_time_in_total));
            adjustHeaderLayout(true);
            updateMembershipView(false, false);
            setCertifyEntryVisible(false);
            binding.memberState.setVisibility(View.GONE);
            binding.userCenterAudit.setTextColor(getResources().getColor(R.color.color_aeb4c2));
            binding.userCenterAudit.setText(getResources().getString(R.string.user_care_certifiacation_two));

            careReviewStatus = "0";
            tipShownFlag = "";
            // State 1 means the gift dialog has already been offered. If it is still on screen
            // this returns at once and skips the coupon-hint reset below; otherwise the gift entry
            // is shown in its place.
            if (SettingManager.getInstance().getInt("newMemberDialog", 0) == 1) {
                if (newGiftDialog != null && newGiftDialog.isShowing()) {
                    return;
                } else {
                    setNewGiftEntryVisible(true);
                }
            } else {
                setNewGiftEntryVisible(false);
            }
            binding.coupons.setVisibility(View.GONE);
        } else {
            // Logged in: the header is filled from the account, then three requests go out for
            // promotion requirements, member roles and care status, each answered through
            // onResponse.
            refreshWelfareHotEntry();
            adjustHeaderLayout(true);
            setNewGiftEntryVisible(false);
            String mUserName = AccountManager.getInstance().getmUserName();
            binding.userCenterPhone.setText(mUserName);
            binding.imgAvatar.setBackgroundResource(R.drawable.icon_avatar_new);
            binding.shareTips.setText(ResourceUtils.getString(R.string.share_tips_login));

            //查询是否有赠送抵用券和赠送时长
            JSONObject json = new JSONObject();
            try {
                json.put("requestUrl", "https://www.elsavia.com/PromotionService/v1/promotionActions/requires?stage=11");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 3012 is the onResponse case whose successful reply reaches handlePaInfo. The
            // background refreshes (3012, 2017, 10041, 4012) pass false as the second argument;
            // the requests started by a tap or a share pass true.
            requestWithNetCheck(3012, false, json.toString());
            //请求当前用户会员角色
            requestUserRoles();
            //认证状态查询
            requestCareStatus();
        }
    }

    private void requestCareStatus() {
        JSONObject json = new JSONObject();
        try {
            json.put("requestUrl", "https://www.elsavia.com/MiscService/v1/care/status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Cleared before sending, so the care entry stays inactive until the reply tagged 2017 has
        // been parsed by handleCareStatus.
        careStatus = null;
        requestWithNetCheck(2017, false, json.toString());
    }


    /**
     * This fragment is the one click handler for all these views, and onClick dispatches on the
     * view id.
     */
    public void bindListeners() {
        binding.myUseClose.setOnClickListener(this);
        binding.userCenterShare.setOnClickListener(this);
        binding.userCenterWords.setOnClickListener(this);
        binding.myTicket.setOnClickListener(this);
        binding.userCenterSetting.setOnClickListener(this);
        binding.userCenterHrlpcenter.setOnClickListener(this);
        binding.userFeedback.setOnClickListener(this);
        binding.userCenterRelationservice.setOnClickListener(this);
        binding.myInvoice.setOnClickListener(this);
        binding.userCenterHelpprice.setOnClickListener(this);
        binding.userCenterPhone.setOnClickListener(this);
        binding.imgAvatar.setOnClickListener(this);
        binding.userCenterPhoneTips.setOnClickListener(this);
        binding.userCenterHardware.setOnClickListener(this);
        binding.buyLayout.setOnClickListener(this);
        binding.addLayout.setOnClickListener(this);
        binding.layoutCardMoneyInTotal.setOnClickListener(this);
        binding.layoutCardTimeInTotal.setOnClickListener(this);
        binding.userCenterM1s.setOnClickListener(this);

        binding.llOpenMembership.setOnClickListener(this);
        binding.myMembership.setOnClickListener(this);
        binding.myM1sPrivilege.setOnClickListener(this);
        binding.userCenterCare.setOnClickListener(this);
        binding.layoutNewgift.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Quota is requested here only for a logged-in user; onResume and onHiddenChanged request
        // it again on later visits.
        if (AccountManager.getInstance().isLogin()) {
            requestQuota();
        }

        // Both subscribers are sticky, so registering delivers at once any pending WelfareHotEvent
        // or CloseContactCSEvent that was posted before this point.
        registerEventBus();
        //新人弹窗逻辑
        checkNewMemberDialog();
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Sticky, so an event posted before registration is still delivered on register; it closes the
     * contact popup only if the popup is open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(CloseContactCSEvent event) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 显示抵用券入口提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(WelfareHotEvent event) {
        // The flag is stored before the hint is shown, so applyLayoutSettings and
        // refreshWelfareHotEntry keep showing the hint on later refreshes until the coupon entry
        // is tapped and clears it.
        SpUtils.putBoolean(getActivity(), LoneConstants.KEY_SHOW_TICKET_HOT, true);
        binding.coupons.setVisibility(View.VISIBLE);
    }

    @Override
    protected void handleOtherMessage(Message message) {
        super.handleOtherMessage(message);
        int what = message.what;
    }

    @Override
    public void onResponse(int type, OperationResult result, int from) {
        // Cast once up front. Each case then either checks for null and the success code "000000"
        // itself, or hands the raw result to a helper that does its own null check.
        BaseEntity bResult = (BaseEntity) result;
        switch (from) {

            // Reply to the share report sent from onComplete.
            case 3011:
                if (bResult != null && "000000".equals(bResult.getRetCode())) {
                    showShareSuccessDialog();
                }
                break;
            case 3012:
                if (bResult != null && "000000".equals(bResult.getRetCode())) {
                    handlePaInfo(result);
                }
                break;
            case 3002:
                handleCardCount(result);
                break;
            case 2017:
                handleCareStatus(result);
                break;
            // Reply to requestUserRoles; the roles decide the header layout and the privilege
            // entry.
            case 10041:
                if (bResult != null && "000000".equals(bResult.getRetCode())) {
                    MemberRoleEntity memberRole = (MemberRoleEntity) bResult;
                    updateMemberRoleView(memberRole);
                }
                break;
            // Reply to the device-binding query sent when the device entry is tapped.
            case 4001:
                handleBindDeviceList(result);
                break;
            // Reply to requestHxLogin, carrying the chat account to log in with.
            case 2027:
                if (bResult != null && "000000".equalsIgnoreCase(bResult.getRetCode())) {
                    GenerateOrGetEntity hxAccount = (GenerateOrGetEntity) result;
                    handleHXLogin(hxAccount);
                } else if (bResult != null && "000001".equalsIgnoreCase(bResult.getRetCode())) {
                    // 000001 is the session ending: the shared account-error handling (log out,
                    // tell the user) runs as for 999997.
                    AccountLogoutHelper.getInstance().onAccountError("999997");
                } else {
                    ToastUtils.makeText(ResourceUtils.getString(R.string.operate_error), Toast.LENGTH_SHORT).show();
                }
                break;
            // Reply to requestQuota; the balances are written by showQuota.
            case 4012:
                if (bResult != null && "000000".equals(bResult.getRetCode())) {
                    showQuota((QuotaBean) result);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Makes sure the chat SDK ends up logged in with the account just received. An existing
     * session is logged out first, and the new login starts only from the logout's success
     * callback. If the logout fails, no login follows and no message is shown.
     */
    private void handleHXLogin(GenerateOrGetEntity hxAccount) {
        if (hxAccount != null) {
            final String easeMobId = hxAccount.getEaseMobId();
            final String password = hxAccount.getPassword();
            //若环信已登录，则先退出再登录
            if (ChatClient.getInstance().isLoggedInBefore()) {
                ChatClient.getInstance().logout(true, new com.hyphenate.helpdesk.callback.Callback() {
                    @Override
                    public void onSuccess() {

                        login(easeMobId, password);
                    }

                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
            } else {
                login(easeMobId, password);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Routes the device entry by the binding reply. A success with devices opens the device list,
     * and a success with an empty or null list opens the first-setup page. A reply carrying
     * another code also opens the first-setup page, and a null result shows a request-error toast.
     */
    private void handleBindDeviceList(OperationResult result) {
        if (result == null) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.request_error), Toast.LENGTH_SHORT).show();
            return;
        }
        BindDeviceListEntity bindDeviceListEntity = (BindDeviceListEntity) result;
        if (bindDeviceListEntity != null && "000000".equals(bindDeviceListEntity.getCode())) {
            List<BindDeviceEntity> biz = bindDeviceListEntity.getBiz();
            // A fresh holder goes to AccountManager on each successful reply, even when the list
            // is empty. When there are devices, the holder gets the list and is passed to the
            // device page under the "result" key.
            MyDevicesEntity myDevicesEntity = new MyDevicesEntity();
            AccountManager.getInstance().setM1sdevice(myDevicesEntity);
            if (biz != null && biz.size() > 0) {
                Intent intent = new Intent(activity, MyM1sDeviceActivity.class);

                myDevicesEntity.setResult(biz);
                Bundle bundle = new Bundle();
                bundle.putSerializable("result", myDevicesEntity);
                intent.putExtras(bundle);
                startActivity(intent);

            } else {
                startActivity(new Intent(activity, M1SFirstInteractiveActivity.class));
            }
        } else {
            if (bindDeviceListEntity != null) {//请求未成功
                startActivity(new Intent(activityRef.get(), M1SFirstInteractiveActivity.class));
            } else {
                ToastUtils.makeText(ResourceUtils.getString(R.string.request_error), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Three separate checks on the role lists. A non-empty V list switches the header to the
     * member layout, a non-empty M list shows the privilege entry, and the count view needs both.
     * Example: V empty and M holding one role gives the open-membership header, the privilege
     * entry shown and the count hidden. A null entity counts as both lists empty.
     */
    private void updateMemberRoleView(MemberRoleEntity memberRole) {
        if (memberRole == null || CollectionUtils.isEmpty(memberRole.getV())) {
            adjustHeaderLayout(true);
            updateMembershipView(false, false);
        } else {
            adjustHeaderLayout(false);
            updateMembershipView(true, true);

        }
        if (memberRole == null || CollectionUtils.isEmpty(memberRole.getM())) {
            setCertifyEntryVisible(false);
        } else {
            setCertifyEntryVisible(true);
        }
        if (memberRole == null || CollectionUtils.isEmpty(memberRole.getM()) || CollectionUtils.isEmpty(memberRole.getV())) {
            binding.viewShipcount.setVisibility(View.GONE);
        } else {
            binding.viewShipcount.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // Refreshes only while the tab is visible; while the fragment is hidden, onHiddenChanged
        // does the refresh when it is shown again.
        super.onResume();
        //请求余额、基本信息
        if (!isHidden()) {
            refreshLoginState();
            checkNewMemberDialog();
            if (AccountManager.getInstance().isLogin()) {
                requestQuota();
                // tipShownFlag becomes "1" only after a promotion reply carried no data. Until
                // then the tip is shown here, before the new 3012 reply arrives, and handlePaInfo
                // may hide it afterwards.
                if ("1".equals(tipShownFlag)) {
                    binding.tipBelowPhone.setVisibility(View.GONE);
                    promotionTipVisible = false;
                } else {
                    binding.tipBelowPhone.setVisibility(View.VISIBLE);
                    promotionTipVisible = true;
                }
                // One-shot: the recharge-success dialog is shown and the setting is cleared
                // straight away, so the next resume does not show it again.
                if (SettingManager.getInstance().getBoolean("show_acquire_tip", false)) {
                    acquireTipDialog = new ConfirmDialog(activityRef, acquireDialogListener);
                    acquireTipDialog.showWithTitle(ResourceUtils.getString(R.string.min_chognzhika), getString(R.string.fill_sucess), ResourceUtils.getString
                            (R.string.cancel), ResourceUtils.getString(R.string.look));
                    SettingManager.getInstance().setSetting("show_acquire_tip", false);
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // needInit comes from the base class, and nothing is refreshed while it is true. Unlike
        // onResume, the gift-dialog check here runs only for a logged-in user.
        if (!needInit) {
            if (!hidden) {
                refreshLoginState();
                if (AccountManager.getInstance().isLogin()) {
                    requestQuota();
                    checkNewMemberDialog();
                }
            }
        }
    }

    private void handleCardCount(OperationResult result) {
        if (result == null) {
            return;
        }
        BaseEntity be = (BaseEntity) result;
        if ("000000".equalsIgnoreCase(be.getRetCode())) {
            CardListEntity cardListEntity = (CardListEntity) be;
            int counter = cardListEntity.getCounter();
            if (counter >= 0) {
                String cc = "" + counter;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that isDoubleClick rejects are dropped before any navigation.
        if (isDoubleClick()) return;
        Intent intent;
        switch (v.getId()) {
            //抵用券跳转
            case R.id.my_ticket:
                // This offline guard repeats on several entries. It stops only a logged-out user
                // with no network, showing a dialog whose confirm opens the system settings; a
                // logged-in user carries on offline. The dialog is kept in currentDialog so
                // onDestroy can dismiss it.
                if (!AccountManager.getInstance().isLogin() && !NetworkUtils.isNetworkConnected()) {
                    disconnectDialog = new ConfirmDialog(activityRef, confirmListener);
                    disconnectDialog.showWithTitle(ResourceUtils.getString(R.string.disconnect_xunfeitj),
                            ResourceUtils.getString(R.string.tips),
                            ResourceUtils.getString(R.string.close),
                            ResourceUtils.getString(R.string.go_set));
                    currentDialog = disconnectDialog;
                    return;
                }

                // When logged out, login opens with REQUEST_TICKET and onActivityResult opens the
                // coupons on return. On both paths the coupon hint is hidden and its stored flag
                // reset, but not when the offline guard above has already returned.
                if (AccountManager.getInstance().isLogin()) {
                    openTicketPage();
                } else {
                    intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("reqResultCode", REQUEST_TICKET);
                    new ActivityLauncher().launch(this, intent, REQUEST_TICKET);
                }
                binding.coupons.setVisibility(View.GONE);
                SpUtils.putBoolean(getActivity(), LoneConstants.KEY_SHOW_TICKET_HOT, false);
                break;
            //智能硬件
            case R.id.user_center_hardware:
                Intent intentHardWare = new Intent(getActivity(), HardwareUserCenterActivity.class);
                intentHardWare.putExtra("userfragment", "userfragment");
                startActivity(intentHardWare);
                break;
            case R.id.my_invoice:
                if (!AccountManager.getInstance().isLogin() && !NetworkUtils.isNetworkConnected()) {
                    disconnectDialog = new ConfirmDialog(activityRef, confirmListener);
                    disconnectDialog.showWithTitle(ResourceUtils.getString(R.string.disconnect_xunfeitj),
                            ResourceUtils.getString(R.string.tips),
                            ResourceUtils.getString(R.string.close),
                            ResourceUtils.getString(R.string.go_set));
                    currentDialog = disconnectDialog;
                    return;
                }
                if (AccountManager.getInstance().isLogin()) {
                    openInvoicePage();
                } else {
                    intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("reqResultCode", REQUEST_INVOICE);
                    new ActivityLauncher().launch(this, intent, REQUEST_INVOICE);
                }
                break;
            case R.id.user_feedback:
                startActivity(new Intent(activityRef.get(), FeedbackActivity.class));
                break;
            //帮助中心
            case R.id.user_center_hrlpcenter:
                // Both help entries open the same web page and differ only in the type extra.
                openHelpCenter("intent_type_webview_help");
                break;
            //价格帮助
            case R.id.user_center_helpprice:
                openHelpCenter("intent_type_webview_price");
                break;
            //设置
            case R.id.user_center_setting:
                openSettings();
                break;
            //联系客服
            case R.id.user_center_relationservice:
                // Chat support; judgeVisitor decides which identity logs in to the chat SDK.
                judgeVisitor();
                break;
            case R.id.pop_close:
                popupWindow.dismiss();
                break;
            case R.id.start_call:
                // The popup is dismissed first. If CALL_PHONE is already granted the dialler opens
                // at once; otherwise the permission is requested and the dialler is not opened
                // from this branch.
                popupWindow.dismiss();

                if (PermissionUtils.hasPermission(Manifest.permission.CALL_PHONE)) {
                    dialPhoe();
                } else {
                    callPermissionRequestedAt = System.currentTimeMillis();
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
                }

                break;
            case R.id.start_chat:
                popupWindow.dismiss();
                // QQ is detected by its package name; when it is absent a toast is shown instead
                // of opening the chat link.
                boolean isQqInstalled = AppUtils.getInstance().isAppInstalled(getContext(), "com.tencent.mobileqq");
                if (isQqInstalled) {
                    Intent chatIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + ResourceUtils.getString(R.string.qq) + "&version=1"));
                    startActivity(chatIntent);
                } else {
                    ToastUtils.makeText(getResources().getString(R.string.no_qq_app), Toast.LENGTH_SHORT).show();
                }
                break;

            // Phone, avatar and tip share one action: the offline guard, then login with
            // REQUEST_PROFILE when logged out, or else the profile page with tipShownFlag passed
            // as "IS_SHOW_TIPS".
            case R.id.user_center_phone:
            case R.id.img_avatar:
            case R.id.user_center_phone_tips:
                if (!AccountManager.getInstance().isLogin() && !NetworkUtils.isNetworkConnected()) {
                    disconnectDialog = new ConfirmDialog(activityRef, confirmListener);
                    disconnectDialog.showWithTitle(ResourceUtils.getString(R.string.disconnect_xunfeitj),
                            ResourceUtils.getString(R.string.tips),
                            ResourceUtils.getString(R.string.close),
                            ResourceUtils.getString(R.string.go_set));
                    currentDialog = disconnectDialog;
                    return;
                }

                if (!AccountManager.getInstance().isLogin()) {
                    intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("reqResultCode", REQUEST_PROFILE);
                    new ActivityLauncher().launch(this, intent, REQUEST_PROFILE);
                    return;
                }
                Intent profileIntent = new Intent(activity, PersonalProfileActivity.class);
                profileIntent.putExtra("IS_SHOW_TIPS", tipShownFlag);
                activity.startActivity(profileIntent);
                break;
            case R.id.add_layout:
                if (!AccountManager.getInstance().isLogin() && !NetworkUtils.isNetworkConnected()) {
                    disconnectDialog = new ConfirmDialog(activityRef, confirmListener);
                    disconnectDialog.showWithTitle(ResourceUtils.getString(R.string.disconnect_xunfeitj),
                            ResourceUtils.getString(R.string.tips),
                            ResourceUtils.getString(R.string.close),
                            ResourceUtils.getString(R.string.go_set));
                    currentDialog = disconnectDialog;
                    return;
                }

                // Same login-resume pattern with REQUEST_BIND_CARD; on return, onActivityResult
                // opens the same bind-card page with "COMEFROM" set to 1.
                if (AccountManager.getInstance().isLogin()) {
                    Intent bindCardIntent = new Intent(activity, BindCardActivity.class);
                    bindCardIntent.putExtra("COMEFROM", 1);
                    startActivity(bindCardIntent);
                } else {
                    intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("reqResultCode", REQUEST_BIND_CARD);
                    new ActivityLauncher().launch(this, intent, REQUEST_BIND_CARD);
                }
                break;
            //余额详情
            case R.id.layout_card_time_in_total:
            // Both balance cells open the same card page, with login first when needed.
            case R.id.layout_card_money_in_total:
                if (!AccountManager.getInstance().isLogin() && !NetworkUtils.isNetworkConnected()) {
                    disconnectDialog = new ConfirmDialog(activityRef, confirmListener);
                    disconnectDialog.showWithTitle(ResourceUtils.getString(R.string.disconnect_xunfeitj),
                            ResourceUtils.getString(R.string.tips),
                            ResourceUtils.getString(R.string.close),
                            ResourceUtils.getString(R.string.go_set));
                    currentDialog = disconnectDialog;
                    return;
                }
                if (AccountManager.getInstance().isLogin()) {
                    openCardPage();
                } else {
                    intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("reqResultCode", REQUEST_CARD_MONEY);
                    new ActivityLauncher().launch(this, intent, REQUEST_CARD_MONEY);
                }
                break;
            //购卡详情中心
            case R.id.buy_layout:
                if (!AccountManager.getInstance().isLogin() && !NetworkUtils.isNetworkConnected()) {
                    disconnectDialog = new ConfirmDialog(activityRef, confirmListener);
                    disconnectDialog.showWithTitle(ResourceUtils.getString(R.string.disconnect_xunfeitj),
                            ResourceUtils.getString(R.string.tips),
                            ResourceUtils.getString(R.string.close),
                            ResourceUtils.getString(R.string.go_set));
                    currentDialog = disconnectDialog;
                    return;
                }
                //已登录或未登录，立即购买跳转h5
                binding.buyWelfare.setVisibility(View.GONE);
                // The stored flag is set to false along with hiding the badge, so
                // applyLayoutSettings keeps the badge hidden on later builds.
                SpUtils.putBoolean(getActivity(), LoneConstants.KEY_SHOW_BUY_WELFARE, false);
                gotoCardStorePage();
                break;
            //分享
            case R.id.user_center_share:
                openShareReward();
                break;
            //硬件设备
            case R.id.user_center_m1s:
                // An analytics event with an empty property map is tracked on each tap of the
                // device entry, whether or not the user is logged in.
                HashMap<String, String> map = new HashMap<>();
                IDataUtils.trackEvent(activityRef.get(), "A1000001", map);
                if (AccountManager.getInstance().isLogin()) {
                    openM1sPage();
                } else {
                    intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("reqResultCode", REQUEST_M1S);
                    new ActivityLauncher().launch(this, intent, REQUEST_M1S);
                }
                break;
            //认证入口
            case R.id.user_center_care:
                // For a logged-in user, taps are ignored until a care-status reply has arrived;
                // onCareEntryClicked then picks the page from the cached review status.
                if (AccountManager.getInstance().isLogin()) {//已登录
                    if (careStatus != null) {
                        onCareEntryClicked();
                    }
                } else {
                    //未登录时直接跳转认证H5页面
                    intent = new Intent(activity, CareObstacleWebActivity.class);
                    intent.putExtra("care_h5_type", "1");
                    startActivity(intent);
                }
                break;
            //我的会员
            case R.id.my_membership:
            // Both membership entries go through openMembership, which handles the login redirect
            // itself.
            case R.id.ll_open_membership:
                openMembership();
                break;
            case R.id.my_m1s_privilege:
                openPrivilegePage();
                break;
            case R.id.layout_newgift:
                openNewGiftLogin();
                break;
            default:
                break;
        }

    }

    /**
     * Opens with request code 8, which has no branch of its own in onActivityResult.
     */
    private void openPrivilegePage() {
        Intent intent = new Intent(activityRef.get(), FullScreenWebActivity.class);
        intent.putExtra("weburl", "https://m.voicenote.example/Associator/mPrivilege.html?xscreen=35");
        intent.putExtra("COMEFROM", "userCenter");
        startActivityForResult(intent, 8);
    }

    /**
     * Opens the card store web page with sharing enabled under request code 20; a result code of
     * 20 makes onActivityResult open the card page.
     */
    private void gotoCardStorePage() {
        Intent intent = new Intent(activityRef.get(), NewStoreCardActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", "https://m.elsavia.com/Associator/products_Android.html");
        intent.putExtra("title", ResourceUtils.getString(com.elsavia.tjapp.R.string.card_buy));
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        startActivityForResult(intent, 20);
    }

    /**
     * 请求M1s设备绑定情况
     */
    private void openM1sPage() {
        requestM1sBindingInfo();
    }

    private void requestM1sBindingInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("requestUrl", "https://www.elsavia.com/XFTJAppAdaptService/v1/m1s/bindingInfo");
            // The send sits inside the try, so a failure while building the JSON sends no request;
            // the other builders in this class send after the catch.
            requestWithNetCheck(4001, true, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 打开我的会员
     */
    private void openMembership() {
        IDataUtils.trackEvent(activityRef.get(), "G010003", new HashMap<String, String>());
        // Once tapped, the VIP-welfare badge is hidden and its stored flag set false, so
        // updateThanksgivingVisibility keeps it hidden afterwards.
        if (binding.vipWelfare.getVisibility() == View.VISIBLE) {
            SpUtils.putBoolean(getActivity(), LoneConstants.KEY_SHOW_VIP_WELFARE, false);
            binding.vipWelfare.setVisibility(View.GONE);
        }
        if (AccountManager.getInstance().isLogin()) {
            //会员首页
            Intent intent = new Intent(activityRef.get(), FullScreenWebActivity.class);
            intent.putExtra("COMEFROM", "userCenter");
            // Launched with REQUEST_MEMBERSHIP, so onActivityResult can read a chosen coupon when
            // this page returns RESULT_COUPON_SELECTED.
            startActivityForResult(intent, REQUEST_MEMBERSHIP);
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("reqResultCode", REQUEST_MEMBERSHIP);
            new ActivityLauncher().launch(this, intent, REQUEST_MEMBERSHIP);
        }
    }

    /**
     * Views whose layout params are not margin params are left untouched. requestLayout makes the
     * new margins take effect on the next layout pass.
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * 请求当前用户会员角色
     */
    private void requestUserRoles() {
        JSONObject json = new JSONObject();
        try {
            json.put("requestUrl", "https://www.elsavia.com/RoleService/v1/currentUser/roles");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply, tagged 10041, reaches updateMemberRoleView through onResponse.
        requestWithNetCheck(10041, false, json.toString());
    }

    /**
     * 更新会员标记 及入口
     *
     * @param isMember 是否为会员
     * @param member   是否点亮
     */
    private void updateMembershipView(boolean isMember, boolean member) {
        // The selected state and the visibility are set separately. isMember picks which of
        // memberState and myMembership is shown, and the thanksgiving markers are recomputed after
        // that because they read myMembership's visibility.
        binding.memberState.setSelected(member);
        if (isMember) {
            binding.memberState.setVisibility(View.GONE);
            binding.myMembership.setVisibility(View.VISIBLE);
        } else {
            binding.memberState.setVisibility(View.VISIBLE);
            binding.myMembership.setVisibility(View.GONE);
        }
        updateThanksgivingVisibility();

    }

    /**
     * Last value read from the "thanksgivingActivityEnable" setting; it is read again each time
     * the header or the membership markers are recomputed.
     */
    private boolean thanksgivingEnabled = false;

    /**
     * 更新感恩节活动标记
     */
    private synchronized void updateThanksgivingVisibility() {
        // The two markers depend on the membership entry, the activity switch and whether the
        // welfare badge was tapped. With the switch on and the badge untapped, the image shows and
        // the badge hides; with the switch off and the badge untapped, the badge shows. Once the
        // badge is tapped it stays hidden and the image follows the switch. Without the membership
        // entry both are hidden.
        if (binding.myMembership.getVisibility() == View.VISIBLE) {
            //判断活动开关
            thanksgivingEnabled = SettingManager.getInstance().getBoolean("thanksgivingActivityEnable", false);
            boolean thanksgivingShown = SpUtils.getBoolean(getActivity(), LoneConstants.KEY_SHOW_VIP_WELFARE, true);
            if (thanksgivingShown) {
                //若活动开启且未点击过
                binding.imgThanksgving.setVisibility(thanksgivingEnabled ? View.VISIBLE : View.GONE);
                binding.vipWelfare.setVisibility(thanksgivingEnabled ? View.GONE : View.VISIBLE);
            } else {
                //若点击过，则隐藏会员福利提示
                binding.vipWelfare.setVisibility(View.GONE);
                binding.imgThanksgving.setVisibility(thanksgivingEnabled ? View.VISIBLE : View.GONE);
            }
        } else {
            binding.vipWelfare.setVisibility(View.GONE);
            binding.imgThanksgving.setVisibility(View.GONE);
        }
    }

    /**
     * The privilege entry is shown only for users whose M role list is non-empty.
     */
    private void setCertifyEntryVisible(boolean isM) {
        if (isM) {
            binding.myM1sPrivilege.setVisibility(View.VISIBLE);
        } else {
            binding.myM1sPrivilege.setVisibility(View.GONE);
        }
    }

    /**
     * 调整banner区域大小
     *
     * @param showOpenEntry 是否显示开通会员入口
     */
    private void adjustHeaderLayout(boolean showOpenEntry) {
        // With the open-membership entry shown, the card details sit 165dp down; otherwise they
        // sit 141dp down. INVISIBLE rather than GONE keeps the entry's space in the layout. The
        // activity switch picks between the plain entry and the thanksgiving entry.
        if (showOpenEntry) {
            setViewMargins(binding.layoutCardDetails, 0, DisplayUtils.dip2px(activityRef.get(), 165.0F), 0, 0);
            binding.llOpenMembership.setVisibility(View.VISIBLE);
            //判断活动开关
            thanksgivingEnabled = SettingManager.getInstance().getBoolean("thanksgivingActivityEnable", false);
            if (thanksgivingEnabled) {
                binding.enterMembership.setVisibility(View.GONE);
                binding.llThanksgiving.setVisibility(View.VISIBLE);
            } else {
                binding.enterMembership.setVisibility(View.VISIBLE);
                binding.llThanksgiving.setVisibility(View.GONE);
            }
        } else {
            setViewMargins(binding.layoutCardDetails, 0, DisplayUtils.dip2px(activityRef.get(), 141.0F), 0, 0);
            binding.llOpenMembership.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * 打开钱包详情页
     */
    private void openCardPage() {
        // Opens the card page with "cardType" and "gift" both set to "1".
        Intent intent = new Intent(getActivity(), CardActivity.class);
        intent.putExtra("cardType", "1");
        intent.putExtra("gift", "1");
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tests run in order. The login-resume pairs come first, then any result code of 20 opens
        // the card page whatever the request code, and only after that comes the membership coupon
        // case. Example: REQUEST_MEMBERSHIP with result 3008 reaches the coupon branch because
        // 3008 matches none of the earlier tests.
        if (requestCode == REQUEST_M1S && resultCode == REQUEST_M1S) {
            openM1sPage();
        } else if ((requestCode == REQUEST_CARD_MONEY) && (resultCode == REQUEST_CARD_MONEY)) {
            openCardPage();
        } else if ((requestCode == REQUEST_TICKET) && (resultCode == REQUEST_TICKET)) {
            openTicketPage();
        } else if ((requestCode == REQUEST_INVOICE) && (resultCode == REQUEST_INVOICE)) {
            openInvoicePage();
        } else if (requestCode == REQUEST_BIND_CARD && resultCode == REQUEST_BIND_CARD) {
            Intent intent = new Intent(activity, BindCardActivity.class);
            intent.putExtra("COMEFROM", 1);
            startActivity(intent);
        } else if (resultCode == 20) {
            openCardPage();
        } else if (requestCode == REQUEST_MEMBERSHIP && resultCode == REQUEST_MEMBERSHIP) {
            openMembership();
        } else if ((requestCode == REQUEST_RESERVED) && (resultCode == REQUEST_RESERVED)) {
        } else if ((requestCode == REQUEST_MEMBERSHIP) && (resultCode == RESULT_COUPON_SELECTED)) {
            // A missing intent or coupon extra returns quietly. Coupon types 1 and 2 are only
            // logged, and other types are ignored.
            if (data == null) {
                return;
            }
            MDeviceCouponEntity mDeviceCoupon = (MDeviceCouponEntity) data.getSerializableExtra("MDeviceCoupon");
            if (mDeviceCoupon == null) {
                return;
            }
            if (mDeviceCoupon.getCouponType() == 1) {
                LogUtils.e("UserCenterLoginedActivity", "显示天猫优惠券");
            } else if (mDeviceCoupon.getCouponType() == 2) {
                LogUtils.e("UserCenterLoginedActivity", " 显示M设备");
            }
        }
    }

    private void openShareReward() {
        Intent intent = new Intent(activity, ShareRewordActivity.class);
        // Request code 20 again, so a result code of 20 from the share page opens the card page.
        startActivityForResult(intent, 20);
    }

    @Override
    public void onComplete(Object o) {
        // IUiListener completion callback. Only a logged-in user is reported, with the user id in
        // the body, tagged 3011; a successful reply shows the share dialog.
        if (AccountManager.getInstance().isLogin()) {
            JSONObject json = new JSONObject();
            try {
                json.put("userId", AccountManager.getInstance().getmUserid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestWithNetCheck(3011, true, json.toString());
        }
    }

    private void showShareSuccessDialog() {
        // Confirm opens the card page, or goes to login first with REQUEST_CARD_MONEY so that
        // onActivityResult opens the card page afterwards; cancel has no action of its own.
        ConfirmDialog shareDialog = new ConfirmDialog(activityRef, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onDialogConfirm() {
                if (AccountManager.getInstance().isLogin()) {
                    openCardPage();
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("reqResultCode", REQUEST_CARD_MONEY);
                    new ActivityLauncher().launch(UserFragment.this, intent, REQUEST_CARD_MONEY);
                }
            }

            @Override
            public void onDialogCancel() {
            }

        });
        shareDialog.showMessage(getString(R.string.share_success_tips), getString(R.string.cancel),
                getString(R.string.share_gotolook));
        shareDialog.setTitle(ResourceUtils.getString(R.string.share_success));
    }


    private void handlePaInfo(OperationResult result) {
        PaInfoVo paInfoVo = null;
        // onResponse calls this only after matching the success code, so this check repeats that
        // test. Any promotion data shows the tip. An empty list hides it and sets tipShownFlag to
        // "1", so onResume keeps it hidden until a logout resets the flag.
        if (((BaseEntity) result).getRetCode().equals("000000")) {
            paInfoVo = (PaInfoVo) result;
            if (!CollectionUtils.isEmpty(paInfoVo.getDatas())) {
                binding.tipBelowPhone.setVisibility(View.VISIBLE);
                promotionTipVisible = true;
            } else {
                binding.tipBelowPhone.setVisibility(View.GONE);
                promotionTipVisible = false;
                tipShownFlag = "1";
            }
        }
    }

    @Override
    public void onError(UiError uiError) {
        LogUtils.e("onError", "---");
    }

    @Override
    public void onCancel() {
        LogUtils.e("onCancel", "---");
    }


    //打开抵用券页面
    private void openTicketPage() {
        Intent intent = new Intent(activity, AllTicketActivity.class);
        // REQUEST_GENERIC has no branch of its own in onActivityResult.
        startActivityForResult(intent, REQUEST_GENERIC);
    }

    //打开帮助中心
    private void openHelpCenter(String type) {
        Intent intent = new Intent(getActivity(), HelpCenterWebActivity.class);
        intent.putExtra("intent_type_webview_type", type);
        startActivity(intent);
    }

    //拨打电话
    private void dialPhoe() {
        // ACTION_DIAL opens the dialler with the configured number filled in; the user still
        // places the call.
        Uri data = Uri.parse("tel:" + ResourceUtils.getString(R.string.tel));
        Intent intent = new Intent("android.intent.action.DIAL", data);
        startActivity(intent);
    }

    //打开设置
    private void openSettings() {
        Intent intent = new Intent(getActivity(), SettingManagerActivity.class);
        startActivityForResult(intent, REQUEST_GENERIC);
    }

    //打开发票管理
    private void openInvoicePage() {
        Intent intent = new Intent(getActivity(), InvoiceManageActivity.class);
        startActivityForResult(intent, REQUEST_GENERIC);
    }


    //查询余额
    private void requestQuota() {
        JSONObject json = new JSONObject();
        try {
            json.put("requestUrl", "https://www.elsavia.com/QuotaService/v2/currentUser/quotas/remain");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply, tagged 4012, is written to the wallet views by showQuota.
        requestWithNetCheck(4012, false, json.toString());

    }

    /**
     * 刷新钱包信息
     *
     * @param quota 余额信息
     */
    private void showQuota(QuotaBean quota) {
        // Checked again so that a reply is not shown for a logged-out account.
        if (AccountManager.getInstance().isLogin()) {
            // The machine quota is cast to int, which drops any fraction, before it is formatted
            // as a duration.
            binding.tvCardTimeInTotal.setText(DateUtils.formatDuration((int) quota.getMachineQuota()));
            // Two decimals, rounded toward zero: 12.349 shows as "12.34", 0.999 as "0.99" and 5 as
            // "5.00".
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            binding.tvCardMoneyInTotal.setText(decimalFormat.format(quota.getArtificialQuota()));
        }
    }


    /**
     * A null reply or a failure code leaves the previous status in place, and an empty review
     * status also leaves careReviewStatus and the label unchanged.
     */
    private void handleCareStatus(OperationResult result) {
        if (result == null) return;
        BaseEntity be = (BaseEntity) result;
        if ("000000".equalsIgnoreCase(be.getRetCode())) {
            careStatus = (CareStatusEntity) result;
            String reviewStatus = careStatus.getReviewStatus();
            String refuseReason = careStatus.getRefuseReason();
            String refuseDetail = careStatus.getRefuseDetail();
            LogUtils.i("zw---", "" + reviewStatus);
            if (!StringUtils.isEmpty(reviewStatus)) {
                careReviewStatus = reviewStatus;
                // The colour is reset first, so only status "3" ends up red. "0" and "5" share the
                // not-certified label, while "4" and unknown values keep whatever label was there.
                binding.userCenterAudit.setTextColor(ResourceUtils.getColor(R.color.color_aeb4c2));
                if (reviewStatus.equalsIgnoreCase("0")) {//非认证
                    binding.userCenterAudit.setText(ResourceUtils.getString(R.string.user_care_certifiacation_two));
                } else if (reviewStatus.equalsIgnoreCase("1")) {//审核中
                    binding.userCenterAudit.setText(ResourceUtils.getString(R.string.user_care_status01));
                } else if (reviewStatus.equalsIgnoreCase("2")) {//认证成功
                    binding.userCenterAudit.setText(ResourceUtils.getString(R.string.user_care_status02));
                } else if (reviewStatus.equalsIgnoreCase("3")) {//认证失败
                    binding.userCenterAudit.setText(ResourceUtils.getString(R.string.user_care_status03));
                    binding.userCenterAudit.setTextColor(ResourceUtils.getColor(R.color.color_FF6464));
                } else if (reviewStatus.equalsIgnoreCase("4")) {
                } else if (reviewStatus.equalsIgnoreCase("5")) {
                    binding.userCenterAudit.setText(ResourceUtils.getString(R.string.user_care_certifiacation_two));
                }

            }
        }
    }

    //点击认证入口，按审核状态跳转
    private void onCareEntryClicked() {
        // Uses the status cached by handleCareStatus. "0" and "5" open the certification web page,
        // "1" and "3" open the audit page with care_type 1 or 3, and "2" opens the success page;
        // "4" and unknown values do nothing.
        if (careReviewStatus.equalsIgnoreCase("0") || careReviewStatus.equalsIgnoreCase("5")) {
            Intent intent = new Intent(activity, CareObstacleWebActivity.class);
            intent.putExtra("care_h5_type", "1");
            startActivity(intent);
        } else if (careReviewStatus.equalsIgnoreCase("1")) {//审核中
            Intent intent = new Intent(activity, AuditCenterActivity.class);
            intent.putExtra("care_type", 1);
            startActivity(intent);
        } else if (careReviewStatus.equalsIgnoreCase("2")) {//认证成功
            startActivity(new Intent(activity, AuditSuccessActivity.class));
        } else if (careReviewStatus.equalsIgnoreCase("3")) {//认证失败
            Intent intent = new Intent(activity, AuditCenterActivity.class);
            intent.putExtra("care_type", 3);
            startActivity(intent);
        } else if (careReviewStatus.equalsIgnoreCase("4")) {
        }
    }


    /**
     * Created once and reused. Touching outside does not cancel it, so it is cancelled by back;
     * cancelling clears progressShow, and the pending chat login then stops.
     */
    private ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    progressShow = false;
                }
            });
        }
        return progressDialog;
    }

    private void login(final String easeMobId, final String password) {

        // The start runs on the UI thread because it shows a dialog. When the dialog is not
        // already up and the activity is finishing, it returns before showing anything, and no
        // chat login is attempted.
        activityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set before the login so that the callbacks can tell whether the dialog was
                // cancelled during the attempt.
                progressShow = true;
                progressDialog = getProgressDialog();
                progressDialog.setMessage(getResources().getString(R.string.is_contact_customer));
                if (!progressDialog.isShowing()) {
                    if (getActivity().isFinishing()) {
                        return;
                    }
                    progressDialog.show();
                }

                ChatClient.getInstance().login(easeMobId, password, new com.hyphenate.helpdesk.callback.Callback() {
                    @Override
                    public void onSuccess() {
                        LogUtils.d("UserCenterLoginedActivity", "demo login success!");
                        //登录成功后，若进度框已取消则不跳转
                        if (!progressShow) {
                            return;
                        }

                        // Credentials are saved by case. A visitor id generated in this attempt,
                        // with the app logged out, is stored as the visitor pair. A login with the
                        // app logged in and no fresh visitor id is stored as the account pair
                        // together with the user id. A stored visitor logging in again matches
                        // neither case and stores nothing.
                        if (!AccountManager.getInstance().isLogin() && !StringUtils.isEmpty(unLoginVisitorId)) {
                            //游客登录
                            SettingManager.getInstance().setSetting("hx_visitor_id", easeMobId);
                            SettingManager.getInstance().setSetting("hx_visitor_id_psd", password);
                        } else if (AccountManager.getInstance().isLogin() && StringUtils.isEmpty(unLoginVisitorId)) {
                            //已登录登录账号
                            SettingManager.getInstance().setSetting("hx_user_id", easeMobId);
                            SettingManager.getInstance().setSetting("hx_user_id_psd", password);
                            SettingManager.getInstance().setSetting("hx_phone", AccountManager.getInstance().getmUserid());
                        }
                        toChatActivity();
                    }

                    @Override
                    public void onError(int code, String error) {
                        LogUtils.e("UserCenterLoginedActivity", "login fail,code:" + code + ",error:" + error);
                        if (!progressShow) {
                            return;
                        }

                        // The dismiss and the toast run on the UI thread, whatever thread delivers
                        // the callback.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                ToastUtils.makeText(getResources().getString(R.string.is_contact_customer_failure_seconed), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                });

            }
        });
    }

    /**
     * 判断访客身份，按环信和应用的登录状态选择登录方式
     */
    private void judgeVisitor() {
        // Branches first on whether the chat SDK already has a session, then on whether the app is
        // logged in. Logged-in users end in requestHxLogin(true) to fetch account credentials from
        // the server. Visitors either go straight to chat when the session is already theirs,
        // reuse a stored visitor pair, or send a visitor id, stored or fresh, to the server.
        ChatClient instance = ChatClient.getInstance();
        // Cleared on each call, so only an id generated during this call marks the login as a new
        // visitor.
        unLoginVisitorId = "";
        if (instance.isLoggedInBefore()) {
            String username = instance.getCurrentUserName();
            //环信已登录
            if (AccountManager.getInstance().isLogin()) {
                String hx_user_id = SettingManager.getInstance().getString("hx_user_id");
                String hx_user_id_psd = SettingManager.getInstance().getString("hx_user_id_psd");
                String hx_phone = SettingManager.getInstance().getString("hx_phone");
                // hx_phone ties the stored chat account to an app user id. With a chat session and
                // a logged-in app, credentials are requested again whether or not the session name
                // matches the stored account.
                if (!StringUtils.isEmpty(hx_phone) && hx_phone.equals(AccountManager.getInstance().getmUserid())
                        && !StringUtils.isEmpty(username) && username.equals(hx_user_id)) {
                    requestHxLogin(true, "");
                } else if (!StringUtils.isEmpty(hx_phone) && hx_phone.equals(AccountManager.getInstance().getmUserid())
                        && StringUtils.isEmpty(hx_user_id) || StringUtils.isEmpty(hx_user_id_psd)) {
                    //环信已登录 app已登录，本地没记录，重新调用
                    LogUtils.i("UserCenterLoginedActivity", "环信已登录 app已登录，本地没记录，重新调用");
                    // Because && binds tighter than ||, this branch is also taken whenever
                    // hx_user_id_psd is empty, whatever hx_phone holds.
                    requestHxLogin(true, "");
                } else if (!StringUtils.isEmpty(hx_phone) && hx_phone.equals(AccountManager.getInstance().getmUserid())) {
                    //环信已登录 app与sdk存储不一致，重新调用接口
                    if (!StringUtils.isEmpty(hx_user_id) && !StringUtils.isEmpty(hx_user_id_psd)) {
                        requestHxLogin(true, "");
                    }
                } else {
                    //本地记录与当前账号不一致，重新调用接口
                    requestHxLogin(true, "");
                }
            } else {
                LogUtils.i("UserCenterLoginedActivity", " 222 环信已登录，继续以该游客身份登录");
                //游客 环信已登录， 重新调用
                String visitor_id = SettingManager.getInstance().getString("hx_visitor_id");
                String visitor_id_psd = SettingManager.getInstance().getString("hx_visitor_id_psd");
                // Visitor with a chat session: if the session already belongs to the stored
                // visitor, chat opens without a new login.
                if (!StringUtils.isEmpty(username) && username.equals(visitor_id)) {
                    //当前已是该游客，直接进入聊天
                    toChatActivity();
                } else if (!StringUtils.isEmpty(visitor_id) && !StringUtils.isEmpty(visitor_id_psd)) {
                    //退出当前环信账号后以游客身份重新登录
                    if (!StringUtils.isEmpty(visitor_id) && !StringUtils.isEmpty(visitor_id_psd)) {
                        final String finalVisitor_id = visitor_id;
                        final String finalVisitor_id_psd = visitor_id_psd;
                        // Any other session is logged out first, and the stored visitor logs in
                        // from the logout's success callback; a failed logout is only logged.
                        instance.logout(true, new com.hyphenate.helpdesk.callback.Callback() {
                            @Override
                            public void onSuccess() {
                                //退出登录成功
                                LogUtils.e("UserCenterLoginedActivity", " 133 退出登录成功，走重新登录流程");
                                login(finalVisitor_id, finalVisitor_id_psd);
                            }

                            @Override
                            public void onError(int code, String error) {
                                LogUtils.e("UserCenterLoginedActivity", " 111 退出登录失败");
                            }

                            @Override
                            public void onProgress(int progress, String status) {

                            }
                        });

                    }
                } else {
                    LogUtils.i("UserCenterLoginedActivity", "环信已登录 app未登录，本地没记录，重新调用");
                    String deviceId = visitor_id;
                    // If a visitor id is stored but its password is not, that id is sent again;
                    // otherwise a fresh visitor id is generated.
                    if (!AccountManager.getInstance().isLogin() && StringUtils.isEmpty(visitor_id)) {
                        deviceId = createHxDeviceId();
                        unLoginVisitorId = deviceId;
                    }
                    // With false, the visitor id goes in the request body. The reply, tagged 2027,
                    // reaches handleHXLogin, which logs in with the account the server returns.
                    requestHxLogin(false, deviceId);
                }
            }
        } else {
            //环信未登录
            if (AccountManager.getInstance().isLogin()) {
                // With no chat session and a logged-in app, both branches request credentials from
                // the server, so the stored account pair is not reused here.
                String hx_user_id = SettingManager.getInstance().getString("hx_user_id");
                String hx_user_id_psd = SettingManager.getInstance().getString("hx_user_id_psd");
                String hx_phone = SettingManager.getInstance().getString("hx_phone");
                if (!StringUtils.isEmpty(hx_phone) && hx_phone.equals(AccountManager.getInstance().getmUserid())
                        && !StringUtils.isEmpty(hx_user_id) && !StringUtils.isEmpty(hx_user_id_psd)) {
                    requestHxLogin(true, "");
                } else {
                    LogUtils.i("UserCenterLoginedActivity", "环信未登录 app已登录，本地没记录，重新调用");
                    requestHxLogin(true, "");
                }
            } else {
                //直接登录上一次的记录
                String visitor_id = SettingManager.getInstance().getString("hx_visitor_id");
                String visitor_id_psd = SettingManager.getInstance().getString("hx_visitor_id_psd");
                // A logged-out user with a complete stored visitor pair logs in directly without
                // asking the server. Otherwise a visitor id is sent, and it is generated only when
                // none is stored.
                if (!StringUtils.isEmpty(visitor_id) && !StringUtils.isEmpty(visitor_id_psd)) {
                    login(visitor_id, visitor_id_psd);
                } else {
                    String deviceId = visitor_id;
                    if (!AccountManager.getInstance().isLogin() && StringUtils.isEmpty(visitor_id)) {
                        deviceId = createHxDeviceId();
                        unLoginVisitorId = deviceId;
                    }
                    LogUtils.i("UserCenterLoginedActivity", "创建新游客");
                    requestHxLogin(false, deviceId);
                }
            }
        }
    }

    /**
     * isLogin true sends an empty deviceId, and false sends the given one. The body is embedded as
     * a JSON string inside the outer object. Example: deviceID "abc" with isLogin false gives a
     * body of {"deviceId":"abc"}; with isLogin true the body is {"deviceId":""}.
     */
    private void requestHxLogin(boolean isLogin, String deviceID) {
        JSONObject json = new JSONObject();
        try {
            json.put("requestUrl", "https://www.elsavia.com/MiscService/v1/customerServiceUsers/generateOrGet");
            JSONObject object = new JSONObject();
            object.put("deviceId", isLogin ? "" : deviceID);
            json.put("body", object.toString());
            LogUtils.i("UserCenterLoginedActivity", "！！！！ 调用服务端登录" + json.toString());
            requestWithNetCheck(2027, true, json.toString());
        } catch (JSONException e) {
            LogUtils.i("UserCenterLoginedActivity", "" + e);
        }
    }

    /**
     * 创建游客设备标识
     * "xftj" + 32位随机串 + 时间戳
     *
     * @return 设备标识
     */
    private String createHxDeviceId() {
        //产生32位随机串，加上xftj前缀和当前时间戳，得到最终的设备Id
        String numStr = "abcdefghijklmnopqrstuvwxyz0123456789";
        // Picks 32 characters from the 36 lowercase letters and digits; nextInt(36) returns 0 to
        // 35, so each index is valid. With the four-letter prefix and a 13-digit millisecond
        // clock, the id is 4 + 32 + 13 = 49 characters long.
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < 32; i++) {
            stringBuffer.append(String.valueOf(numStr.charAt(random.nextInt(36))));
        }
        String deviceId = stringBuffer.toString();
        deviceId = "xftj" + deviceId;
        deviceId += System.currentTimeMillis();
        LogUtils.i("UserCenterLoginedActivity", " deviceId:" + deviceId);
        return deviceId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the offline dialog stored by onClick is dismissed here.
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            // removeAllStickyEvents clears the sticky events of the default bus for all
            // subscribers, so an earlier WelfareHotEvent is not delivered again on the next
            // registration.
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
        }
    }

    private void toChatActivity() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The progress dialog is closed unless the activity is finishing. The chat page
                // then opens with the service IM number, a queue built for "app", and the official
                // account's name as the title, or null when the conversation has no official
                // account.
                if (!getActivity().isFinishing() && progressDialog != null) {
                    progressDialog.dismiss();
                }
                Bundle bundle = new Bundle();

                Conversation conversation = ChatClient.getInstance().chatManager().getConversation(HxServiceConfig.getInstance().getServiceImNumber());


                String title = conversation.officialAccount() != null ?
                        conversation.officialAccount().getName(): null;

                IntentBuilder builder = new IntentBuilder(activityRef.get())
                        .setTargetClass(ChatActivity.class)
                        .setServiceIMNumber(HxServiceConfig.getInstance().getServiceImNumber())
                        .setScheduleQueue(HxQueueHelper.createQueue("app"))
                        .setTitleName(title)
                        .setShowUserNick(true)
                        .setBundle(bundle);

                Intent intent = builder.build();
                startActivity(intent);
            }
        });
    }

    /**
     * 检查新人礼包弹窗状态
     */
    public void checkNewMemberDialog() {
        // Gift-dialog state kept in settings. At 0, a logged-out user sees the dialog and the
        // state moves to 1 after 500 ms. At 1, a logged-out user gets the gift entry while the
        // dialog is closed. At 2, a logged-in user gets the price loaded and the dialog shown, and
        // the state moves to 3. Values 3 and above do nothing.
        switch (SettingManager.getInstance().getInt("newMemberDialog", 0)) {
            case 0:
                if (!AccountManager.getInstance().isLogin()) {
                    showNewGiftDialog();
                    // The move to 1 is delayed, so calls within those 500 ms still see state 0;
                    // the showing-check in showNewGiftDialog stops them from opening a second
                    // dialog.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SettingManager.getInstance().setSetting("newMemberDialog", 1);
                        }
                    }, 500);
                }
                break;
            case 1:
                if (!AccountManager.getInstance().isLogin()) {
                    if (newGiftDialog != null && newGiftDialog.isShowing()) {
                    } else {
                        setNewGiftEntryVisible(true);
                    }
                }
                break;
            case 2://已登录时加载新人礼包数据
                if (AccountManager.getInstance().isLogin()) {
                    //请求价格
                    loadNewGiftPrice();
                    //显示新人礼包页面
                    showNewGiftDialog();
                    // Stored only after loadNewGiftPrice has been called, because that method
                    // returns at once when the state is already 3.
                    SettingManager.getInstance().setSetting("newMemberDialog", 3);
                }
                break;
            default:
                break;
        }
    }

    public void loadNewGiftPrice() {
        // State 3 means the price was already requested after login, so no further request is
        // made.
        if (SettingManager.getInstance().getInt("newMemberDialog", 0) == 3) {
            return;
        }
        ElsaviaApiClient.getInstance().getNewGift().subscribe(new ResultCallback<NewGiftInfo>(false) {
            @Override
            protected void onSuccess(NewGiftInfo entity) {
                if (entity != null) {
                    // An empty package price is stored as "110", and failures and errors store
                    // "110" too. The open dialog is updated in place only if it is still showing
                    // when the reply arrives.
                    SettingManager.getInstance().setSetting("giftprice", StringUtils.defaultIfEmpty(entity.getGiftPackagePrice(), "110"));
                    if (entity.getNewUserGiftDTOList() != null) {
                        AccountManager.getInstance().setGifts(entity.getNewUserGiftDTOList());
                    }
                    if (newGiftDialog != null && newGiftDialog.isShowing()) {
                        //数据回来之后才执行更新view显示
                        newGiftDialog.updateGifts(entity.getGiftPackagePrice(), entity.getNewUserGiftDTOList());
                    }
                }
            }

            @Override
            protected void onFailure(String code, String msg) {
                //设置默认兜底数据
                SettingManager.getInstance().setSetting("giftprice", "110");
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                SettingManager.getInstance().setSetting("giftprice", "110");
            }
        });
    }

    private void setNewGiftEntryVisible(boolean isVisible) {
        binding.layoutNewgift.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible) {
            // Falls back to "120" when no price has been stored yet.
            binding.tvGiftprice.setText(SettingManager.getInstance().getString("giftprice", "120"));
        }
    }

    /**
     * The showing-check stops a second dialog from stacking over one that is already open.
     */
    private synchronized void showNewGiftDialog() {
        if (newGiftDialog != null && newGiftDialog.isShowing()) {
            return;
        }
        newGiftDialog = new NewGiftDialog(activityRef.get(), R.style.MyDialog);
        newGiftDialog.setListener(new NewGiftDialog.GiftActionListener() {
            @Override
            public void onGiftAction(int type) {
                // Action 1 goes to login and is tracked. For action 2, a logged-out user in state
                // 1 gets the gift entry back, and a logged-in user with gift status 1 gets the
                // gift toast. Action 3 shows the same toast.
                if (type == 1) {
                    openNewGiftLogin();
                    IDataUtils.trackEvent(activityRef.get(), "G010001", new HashMap<String, String>());
                }
                if (type == 2) {
                    //以关闭的方式收回新人弹窗
                    if (!AccountManager.getInstance().isLogin() &&
                            SettingManager.getInstance().getInt("newMemberDialog", 0) == 1) {
                        setNewGiftEntryVisible(true);
                        AccountManager.getInstance().setSkipJudgestatu(false);
                    }
                    if (AccountManager.getInstance().isLogin() && AccountManager.getInstance().getGiftstatus() == 1) {
                        ToastUtils.makeText(ResourceUtils.getString(R.string.register_new_accountgift), Toast.LENGTH_SHORT).show();
                    }
                }
                if (type == 3) {
                    //领取成功后弹出提示
                    ToastUtils.makeText(ResourceUtils.getString(R.string.register_new_accountgift), Toast.LENGTH_SHORT).show();
                }
            }
        });
        newGiftDialog.show();
    }

    private void openNewGiftLogin() {
        // Uses REQUEST_PROFILE, which has no resume branch in onActivityResult, together with the
        // "intent_type_from_operation" flag.
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("reqResultCode", REQUEST_PROFILE);
        intent.putExtra("intent_type_from_operation", true);
        new ActivityLauncher().launch(this, intent, REQUEST_PROFILE);
    }


    ConfirmDialog.ConfirmDialogListener confirmListener = new ConfirmDialog.ConfirmDialogListener() {
        @Override
        public void onDialogConfirm() {
            // Opens the system settings screen, then closes the offline dialog if it is still
            // showing.
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
            if (disconnectDialog != null && disconnectDialog.isShowing()) {
                disconnectDialog.dismiss();
            }
        }

        @Override
        public void onDialogCancel() {
            if (disconnectDialog != null && disconnectDialog.isShowing()) {
                disconnectDialog.dismiss();
            }
        }
    };

    ConfirmDialog.ConfirmDialogListener acquireDialogListener = new ConfirmDialog.ConfirmDialogListener() {
        @Override
        public void onDialogConfirm() {
            // Confirm opens the card page; both buttons dismiss the recharge dialog.
            openCardPage();
            acquireTipDialog.dismiss();
        }

        @Override
        public void onDialogCancel() {
            acquireTipDialog.dismiss();
        }
    };


    @Override
    public void onBinaryResponse(int port, byte[] data, int datalen) {
    }


}
