/*
 * Shows the identity details of an approved care audit and offers follow-up actions. onCreate
 * binds the layout, wires click handling and styles the status bar before sending the care info
 * request under code 2020. onOperationResult hands that code to handleAuditInfo, which writes into
 * primaryText and secondaryText once retCode matches. Clicks open customer service, the web plan
 * page, the unbind screen, the dialer or the chat app.
 */
package com.elsavia.tjapp.usercenter.careobstacle;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.usercenter.kefu.CustomerServiceActivity;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.system.AppConfig;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import app.databinding.RecordItemBinding;
import app.callback3.OperationResult;
import log.AppLogger;
import statusbar.StatusBarUtils;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditSuccessActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = AuditSuccessActivity.class.getSimpleName();
    private RecordItemBinding binding;
    private long permissionRequestTime = 0;
    /**
     * Request code given to ActivityCompat.requestPermissions for CALL_PHONE.
     */
    private final int callPermissionRequestCode = 1000;
    private String pendingData = "";
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be set before initView and setNormalTheme read views from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_auditsuccess);
        initView();
        setNormalTheme();
        // This screen requests only the info endpoint, never the review status.
        requestAuditInfo();
    }


    private void dialPhone() {
        Uri data = Uri.parse("tel:" + getResources().getString(R.string.tel));
        Intent intent = new Intent(Intent.ACTION_DIAL, data);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onOperationResult(int mode, OperationResult result, int requestCode) {
        BaseEntity baseEntity = (BaseEntity) result;
        if (requestCode == 2020) {
            handleAuditInfo(result);
        }
    }




    private void handleAuditInfo(OperationResult result) {
        if (result == null) {
            return;
        }
        BaseEntity baseEntity = (BaseEntity) result;
        String retCode = baseEntity.getRetCode();
        AppLogger.info("zw---", "" + retCode);
        // Only a retCode of "000000", compared case-insensitively, lets the result be read as an
        // AuditSuccessEntity; otherwise the texts stay as laid out.
        if ("000000".equalsIgnoreCase(retCode)) {
            AuditSuccessEntity AuditSuccessEntity = (AuditSuccessEntity) result;
            // Each write is guarded by a non-blank check on one of the two fields, and a failing
            // check keeps the view's current text.
            if (!StringUtils2.isBlank(AuditSuccessEntity.getUserIdentityCardNumber())) {
                binding.secondaryText.setText(AuditSuccessEntity.getUserRealName());
            }
            if (!StringUtils2.isBlank(AuditSuccessEntity.getUserRealName())) {
                binding.primaryText.setText(AuditSuccessEntity.getUserIdentityCardNumber());
            }
        }
    }

    private void requestAuditInfo() {
        String url = "https://www.service.example/MiscService/v1/care/info";
        JSONObject params = new JSONObject();
        try {
            params.put("requestUrl", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the same code 2020 as the audit center, but passes false as the boolean argument
        // where that screen passes true.
        requestNet(2020, false, params.toString());
    }

    private void initView() {
        // The four views share this listener, and onClick separates them by id.
        binding.rightContainer.setOnClickListener(this);
        binding.captionText.setOnClickListener(this);
        binding.subtitleText.setOnClickListener(this);
        binding.tertiaryText.setOnClickListener(this);
    }


    private void judgeVisitor() {
        // Uses the activity held by the inherited weakReference as both the context and the
        // launcher.
        Intent intent = new Intent(weakReference.get(), CustomerServiceActivity.class);
        weakReference.get().startActivity(intent);
    }

    private void setNormalTheme() {
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.fitStatusBarPadding(this, binding.centerContainer);
        // Falls back to a fixed status-bar colour when dark mode cannot be applied.
        if (!StatusBarUtils.setStatusBarDarkMode(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        } else if (v.getId() == R.id.auditcenter_lx) {
            judgeVisitor();
        } else if (v.getId() == R.id.auditcenter_plan) {
            Intent intent = new Intent(AuditSuccessActivity.this, CareObstacleWebActivity.class);
            intent.putExtra("care_h5_type", "2");
            startActivity(intent);
        } else if (v.getId() == R.id.audit_success_unbind) {
            Intent intent = new Intent(AuditSuccessActivity.this, UserUnbindActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.start_call) {
            popupWindow.dismiss();
            // If CALL_PHONE is already held the dialer opens; otherwise the request time is saved
            // and permission is requested with code 1000.
            if (PermissionUtils.hasPermission(Manifest.permission.CALL_PHONE)) {
                dialPhone();
            } else {
                permissionRequestTime = System.currentTimeMillis();
                ActivityCompat.requestPermissions(AuditSuccessActivity.this, new String[]{Manifest.permission.CALL_PHONE}, callPermissionRequestCode);
            }
        } else if (v.getId() == R.id.pop_close) {
            popupWindow.dismiss();
        } else if (v.getId() == R.id.start_chat) {
            popupWindow.dismiss();
            // Chat opens only when the package is installed; otherwise a short custom toast with
            // R.string.no_qq_app is shown.
            if (AppConfig.getInstance().isPackageInstalled(AuditSuccessActivity.this, "com.tencent.mobileqq")) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + getResources().getString(R.string.qq) + "&version=1")));

            } else {
                ToastUtil.makeCustomToast(getResources().getString(R.string.no_qq_app), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
