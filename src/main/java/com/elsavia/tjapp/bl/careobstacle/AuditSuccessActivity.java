/*
 * Shows the details of a passed certification. On create it sends one info request, and
 * onOperationResult routes the reply (tag 2020) to handleCareInfo, which fills the name and
 * ID-number views when retCode is "000000". Clicks close the screen or open unbinding, the web
 * detail page or customer service, and the QQ and phone rows of popupWindow act after dismissing
 * it. Unlike AuditCenterActivity, it sends no status query, wires no reapply button and never
 * registers with EventBus, so its contents do not refresh after creation.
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
import com.elsavia.tjapp.databinding.ActivityAuditsuccessBinding;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.kefu.CustomerServiceActivity;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.PermissionUtils;

import org.json.JSONException;
import org.json.JSONObject;

import zy.StringUtils;
import statusbar.StatusBarUtils;
import zy.PackageUtils;

/**
* <pre>
*     desc   : 认证成功界面
* </pre>
*/
public class AuditSuccessActivity extends BaseActivity implements View.OnClickListener {
    private long lastCallPermissionRequestTime = 0;
    private final String TAG = AuditSuccessActivity.class.getSimpleName();
    private ActivityAuditsuccessBinding binding;
    private String statusText = "";
    private PopupWindow popupWindow;
    private final int requestCode = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, setNormalTheme and handleCareInfo, which all dereference
        // binding.
        binding = DataBindingUtil.setContentView(AuditSuccessActivity.this, R.layout.activity_auditsuccess);
        initView();
        setNormalTheme();
        /**获取认证信息---详情**/
        requestCareInfo();
    }

    /**
     * 请求认证信息
     **/
    private void requestCareInfo() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("requestUrl", "https://www.service.example/MiscService/v1/care/info");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 2020 matches the only case in onOperationResult; the flag here is false, unlike the true
        // that AuditCenterActivity passes for the same request.
        requestNet(2020, false, obj.toString());
    }

    /**
     * 处理认证信息详情
     */
    private void handleCareInfo(OperationResult response) {
        if (response == null) {
            return;
        }
        // retCode is read through BaseEntity before narrowing the type, so a failure reply of
        // another BaseEntity type does not throw on the later AuditSuccessEntity cast.
        String retCode = ((BaseEntity) response).getRetCode();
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

    private void initView() {
        binding.backButton.setOnClickListener(this);
        binding.onlineServiceButton.setOnClickListener(this);
        binding.lookInfoButton.setOnClickListener(this);
        binding.unbindButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Ids not listed do nothing.
        switch (v.getId()) {
            case R.id.audit_success_unbind:
                //解除绑定
                intent = new Intent(AuditSuccessActivity.this, UserUnbindActivity.class);
                startActivity(intent);
                break;
            case R.id.auditcenter_plan:
                //查看认证详情
                intent = new Intent(AuditSuccessActivity.this, CareObstacleWebActivity.class);
                intent.putExtra("care_h5_type", "2");
                startActivity(intent);
                break;
            case R.id.ll_back:
                //返回键
                finish();
                break;
            case R.id.tv_cancel_login:
                popupWindow.dismiss();
                break;
            case R.id.tv_qq:
                popupWindow.dismiss();
                // The check matters because startActivity throws ActivityNotFoundException when no
                // app handles the mqqwpa scheme.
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
                //判断获取拨打电话权限
                if (PermissionUtils.hasPermission(Manifest.permission.CALL_PHONE)) {
                    callServicePhone();
                } else {
                    lastCallPermissionRequestTime = System.currentTimeMillis();
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, requestCode);
                }
                break;
            case R.id.auditcenter_lx:
                judgeVisitor();
                break;
        }
    }

    /**
     * 打开在线客服
     */
    private void judgeVisitor() {
        // If weakReference.get() returned null, this would throw NullPointerException.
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
        // The fallback tint 0x55 << 24 = 0x55000000 is black at alpha 0x55 (85 of 255) when read
        // as an ARGB colour int.
        if (!(StatusBarUtils.setLightStatusBar(this, true))) {
            StatusBarUtils.setStatusBarColor(AuditSuccessActivity.this, (0x55 << 24));
        }
    }

    /**
     * 打电话的方法
     */
    private void callServicePhone() {
        Uri uri = Uri.parse("tel:" + getResources().getString(R.string.service_hot_number));
        Intent mIntent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(mIntent);
    }

    @Override
    public void onOperationResult(int key, OperationResult response, int nTag) {
        BaseEntity baseEntity = (BaseEntity) response;
        // Only tag 2020 is handled; a null response passes the cast and is rejected inside
        // handleCareInfo.
        switch (nTag) {
            case 2020:
                handleCareInfo(response);
                break;
        }
    }
}
