/*
 * Shows the user's certification review state. On create it posts a status query, and
 * onOperationResult routes the reply (tag 2017) to handleCareStatus, which stores reviewStatus and
 * restyles the page through updateStatusView. A status of "2" chains an info query (tag 2020)
 * whose reply fills the name and ID-number views, while a status of "3" puts a refusal message in
 * the title. Clicks open unbinding, the web detail page, reapplication or customer service, and
 * the QQ and phone rows dismiss popupWindow before acting. A CloseEvent from EventBus re-runs the
 * status query while the activity is registered, between onCreate and onDestroy.
 */
package com.elsavia.tjapp.bl.careobstacle;

import app.callback3.OperationResult;

import log.AppLogger;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.ActivityAuditcenterBinding;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.kefu.CustomerServiceActivity;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.PermissionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import zy.StringUtils;
import statusbar.StatusBarUtils;
import zy.CloseEvent;
import zy.PackageUtils;

/**
* <pre>
*     desc   : 认证详情界面
* </pre>
*/
public class AuditCenterActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = AuditCenterActivity.class.getSimpleName();
    /***申请拨号权限的时间**/
    private long lastCallPermissionRequestTime = 0;
    /**
     * Set once in onCreate by setContentView; every view access in this class goes through it, so
     * nothing may touch it before that call.
     */
    private ActivityAuditcenterBinding binding;
    /*** 认证状态 **/
    private String reviewStatus, statusText = "";
    /*** 拨打电话框**/
    private PopupWindow popupWindow;
    /*** 拨打电话权限的请求码*/
    private final int requestCode = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, setNormalTheme and any response handler, since they all
        // dereference binding.
        binding = DataBindingUtil.setContentView(AuditCenterActivity.this, R.layout.activity_auditcenter);
        initView();
        setNormalTheme();
        /** 请求认证状态接口**/
        requestCareStatus();
        // Registration comes after the first status request; any CloseEvent posted later, from any
        // thread, reaches onEvent on the main thread.
        EventBus.getDefault().register(this);
    }

    /***
     * 获取认证状态
     */
    private void requestCareStatus() {
        // The body carries only requestUrl; if put failed, the exception would only be printed and
        // the body would be sent without the URL.
        JSONObject obj = new JSONObject();

        try {
            obj.put("requestUrl", "https://www.service.example/MiscService/v1/care/status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 2017 matches the case in onOperationResult that routes the reply to handleCareStatus;
        // the flag is true here but false for the info request in AuditSuccessActivity.
        requestNet(2017, true, obj.toString());
    }

    /**
     * 认证信息详情
     **/
    private void requestCareInfo() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("requestUrl", "https://www.service.example/MiscService/v1/care/info");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called only from handleCareStatus when the status is "2"; 2020 routes the reply to
        // handleCareInfo.
        requestNet(2020, true, obj.toString());
    }

    /**
     * A null response is ignored, and any retCode other than "000000" (compared ignoring case)
     * leaves both views untouched.
     */
    private void handleCareInfo(OperationResult response) {
        if (response == null) {
            return;
        }
        // retCode is read through BaseEntity first, and the AuditSuccessEntity cast happens only
        // after success, so an error reply of another BaseEntity type does not throw
        // ClassCastException.
        String retCode = ((BaseEntity) response).getRetCode();
        // The "" + concatenation turns a null retCode into the text "null" instead of passing null
        // to the logger.
        AppLogger.error("zw---", "" + retCode);
        if ("000000".equalsIgnoreCase(retCode)) {
            AuditSuccessEntity statusEntity = (AuditSuccessEntity) response;


            if (!StringUtils.isEmpty(statusEntity.getUserIdentityCardNumber())) {
                //认证姓名
                binding.tvRealName.setText(statusEntity.getUserRealName());
            }
            if (!StringUtils.isEmpty(statusEntity.getUserRealName())) {
                //认证身份证号
                binding.tvIdentityCardNumber.setText(statusEntity.getUserIdentityCardNumber());
            }
        }
    }


    /**
     * 刷新认证状态相关的背景
     */
    private void updateStatusView() {
        // Nothing changes when StringUtils.isEmpty reports reviewStatus empty, or for any value
        // other than "1", "2" and "3"; views keep whatever an earlier call set.
        if (!StringUtils.isEmpty(reviewStatus)) {
            // "1" shows the tip area with the fixed audit title and tip text, and hides certified
            // info, unbind and reapply.
            if (reviewStatus.equalsIgnoreCase("1")) {
                binding.statusTipLayout.setVisibility(View.VISIBLE);
                binding.certifiedInfoLayout.setVisibility(View.GONE);
                binding.unbindButton.setVisibility(View.GONE);
                binding.statusHeaderLayout.setBackground(getResources().getDrawable(R.drawable.bg_4e90ff));
                binding.statusContentLayout.setBackground(getResources().getDrawable(R.drawable.bg_5266e0_c0c));
                binding.tvStatusTip.setVisibility(View.VISIBLE);
                binding.tvStatusTitle.setText(getResources().getString(R.string.auditcenter_audit_title));
                binding.tvStatusTip.setText(getResources().getString(R.string.auditcenter_audit_tip));
                binding.reapplyButton.setVisibility(View.GONE);
            } else if (reviewStatus.equalsIgnoreCase("3")) {
                binding.statusTipLayout.setVisibility(View.VISIBLE);
                binding.certifiedInfoLayout.setVisibility(View.GONE);
                binding.unbindButton.setVisibility(View.INVISIBLE);
                binding.statusHeaderLayout.setBackground(getResources().getDrawable(R.drawable.bg_ff4a41));
                binding.statusContentLayout.setBackground(getResources().getDrawable(R.drawable.bg_ff8181_c0c));
                binding.tvStatusTip.setVisibility(View.GONE);
                binding.reapplyButton.setVisibility(View.VISIBLE);
            } else if (reviewStatus.equalsIgnoreCase("2")) {
                binding.statusHeaderLayout.setBackground(getResources().getDrawable(R.drawable.bg_ff9C6D));
                binding.statusContentLayout.setBackground(getResources().getDrawable(R.drawable.bg_ff9f58_c0c));
                binding.statusTipLayout.setVisibility(View.GONE);
                binding.certifiedInfoLayout.setVisibility(View.VISIBLE);
                binding.unbindButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 处理认证状态信息
     */
    private void handleCareStatus(OperationResult response) {
        if (response == null) {
            return;
        }
        BaseEntity baseEntity = (BaseEntity) response;
        String retCode = baseEntity.getRetCode();
        // On any other retCode, reviewStatus and the views keep their previous values.
        if ("000000".equalsIgnoreCase(retCode)) {
            CareStatusEntity statusEntity = (CareStatusEntity) response;
            String status = statusEntity.getReviewStatus();
            String reason = statusEntity.getRefuseReason();
            String refuserReason = statusEntity.getRefuseDetail();
            AppLogger.error("zw---", "" + status);
            // An empty status skips everything below, so reviewStatus keeps its old value.
            if (!StringUtils.isEmpty(status)) {
                // Must be assigned before updateStatusView, which reads the field rather than a
                // parameter.
                reviewStatus = status;
                updateStatusView();
                // The "3" branch of updateStatusView sets no title, so the title is set here. A
                // non-empty refuseDetail wins; otherwise the reason codes "1" to "4" pick a string
                // resource. For example, reason "2" with an empty detail shows
                // auditcenter_audit_not_find_tip, and any other code leaves the previous title.
                if (status.equalsIgnoreCase("3")) {
                    if (!StringUtils.isEmpty(refuserReason)) {
                        binding.tvStatusTitle.setText(refuserReason);
                    } else {
                        if (reason.equalsIgnoreCase("1")) {
                            binding.tvStatusTitle.setText(AuditCenterActivity.this.getResources().getString(R.string.auditcenter_audit_name_code_tip));
                        } else if (reason.equalsIgnoreCase("2")) {
                            binding.tvStatusTitle.setText(AuditCenterActivity.this.getResources().getString(R.string.auditcenter_audit_not_find_tip));

                        } else if (reason.equalsIgnoreCase("3")) {
                            binding.tvStatusTitle.setText(AuditCenterActivity.this.getResources().getString(R.string.auditcenter_audit_level_tip));
                        } else if (reason.equalsIgnoreCase("4")) {
                            binding.tvStatusTitle.setText(AuditCenterActivity.this.getResources().getString(R.string.auditcenter_audit_bind_tip));
                        }
                    }
                } else if (status.equalsIgnoreCase("2")) {
                    /**认证成功直接请求详情信息**/
                    requestCareInfo();
                }
            }
        }
    }

    private void initView() {
        binding.backButton.setOnClickListener(this);
        binding.onlineServiceButton.setOnClickListener(this);
        binding.lookInfoButton.setOnClickListener(this);
        binding.reapplyButton.setOnClickListener(this);
        binding.unbindButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Ids not listed fall through with no action.
        switch (v.getId()) {
            case R.id.audit_success_unbind:
                //解除绑定
                intent = new Intent(this, UserUnbindActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_back:
                //返回键
                finish();
                break;
            case R.id.auditcenter_plan:
                //查看认证详情
                intent = new Intent(AuditCenterActivity.this, CareObstacleWebActivity.class);
                intent.putExtra("care_h5_type", "2");
                startActivity(intent);
                break;
            case R.id.btn_audit_faile://认证申请
                intent = new Intent(AuditCenterActivity.this, CertificationRequestActivity.class);
                startActivity(intent);
                break;
            case R.id.auditcenter_lx:
                judgeVisitor();
                break;
            case R.id.tv_cancel_login:
                popupWindow.dismiss();
                break;
            case R.id.tv_qq:
                popupWindow.dismiss();
                // The QQ package is checked first because startActivity throws
                // ActivityNotFoundException when no installed app handles the mqqwpa scheme.
                if (PackageUtils.getInstance().isAppInstalled(this, "com.tencent.mobileqq")) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + getResources().getString(R.string.service_qq_num) + "&version=1"));
                    startActivity(intent1);
                } else {
                    ToastUtils.makeText(getResources().getString(R.string.qq_not_exist), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_phone:
                popupWindow.dismiss();
                // With CALL_PHONE granted the dialer opens at once. Otherwise the request time is
                // recorded and the permission is requested under requestCode 1000, and this click
                // makes no call.
                if (PermissionUtils.hasPermission(Manifest.permission.CALL_PHONE)) {
                    callServicePhone();
                } else {
                    lastCallPermissionRequestTime = System.currentTimeMillis();
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, requestCode);
                }
                break;
        }
    }

    /**
     * 打开在线客服
     */
    private void judgeVisitor() {
        // The activity held by weakReference serves as both Intent context and launcher; if get()
        // returned null, this would throw NullPointerException.
        Intent intent = new Intent(weakReference.get(), CustomerServiceActivity.class);
        weakReference.get().startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置状态栏主题
     */
    private void setNormalTheme() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.fitTitleBar(this, binding.titleBar);
        // If setLightStatusBar reports failure, the bar is tinted instead: 0x55 << 24 =
        // 0x55000000, which read as an ARGB colour int is black at alpha 0x55 (85 of 255).
        if (!(StatusBarUtils.setLightStatusBar(this, true))) {
            StatusBarUtils.setStatusBarColor(AuditCenterActivity.this, (0x55 << 24));
        }
    }

    /**
     * 打电话的方法
     */
    private void callServicePhone() {
        // ACTION_DIAL only opens the dialer prefilled with the hotline from resources; the user
        // still places the call.
        Uri uri = Uri.parse("tel:" + getResources().getString(R.string.service_hot_number));
        Intent mIntent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(mIntent);
    }

    @Override
    public void onOperationResult(int key, OperationResult response, int tag) {
        // Other tags are dropped. Casting a null response does not throw, and each handler then
        // rejects it.
        BaseEntity baseEntity = (BaseEntity) response;
        switch (tag) {
            case 2017:
                /** 认证状态信息处理**/
                handleCareStatus(response);
                break;
            case 2020:
                /** 认证信息详情**/
                handleCareInfo(response);
                break;
        }
    }

    /**
     * 收到事件后重新获取认证状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CloseEvent event) {
        // Re-querying refreshes the whole page, including a follow-up info request if the new
        // status is "2".
        requestCareStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops calling onEvent on this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }
}
