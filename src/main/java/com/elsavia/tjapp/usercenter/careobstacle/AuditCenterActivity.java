/*
 * Shows the state of a care-obstacle audit and sends the user on to follow-up screens. On creation
 * it binds the layout, wires click handling, styles the status bar, requests the review status
 * under code 2017 and registers with EventBus, and a CertificationSuccessEvent repeats that status
 * request. Responses return through onOperationResult, which passes 2017 to handleCareStatus and
 * 2020 to handleAuditInfo. A status of "2" triggers the 2020 info request, so the two calls run in
 * that order. The last status is kept in reviewStatus, and updateStatusView switches layouts,
 * backgrounds and buttons from it.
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

import app.databinding.CardDetailBinding;
import app.data.CertificationSuccessEvent;
import app.callback3.OperationResult;
import log.AppLogger;
import statusbar.StatusBarUtils;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AuditCenterActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = AuditCenterActivity.class.getSimpleName();
    private CardDetailBinding binding;
    /**
     * Holds the wall-clock millis taken when the start_call click asks for the call permission; it
     * stays 0 until then.
     */
    private long permissionRequestTime = 0;
    /**
     * Request code given to ActivityCompat.requestPermissions for CALL_PHONE; the system hands it
     * back with the permission result.
     */
    private final int callPermissionRequestCode = 1000;
    private String pendingData = "";
    private PopupWindow popupWindow;
    /**
     * Last non-blank status from a care status response; it is null until the first one arrives.
     */
    private String reviewStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initView and setNormalTheme, which both reach views
        // through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_auditcenter);
        initView();
        setNormalTheme();
        // Sends the first status request; its response arrives later in onOperationResult with
        // code 2017.
        requestCareStatus();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep delivering to,
        // and referencing, a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread whichever thread posted it, so the
     * refresh and the view updates that follow start from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CertificationSuccessEvent event) {
        requestCareStatus();
    }

    /**
     * ACTION_DIAL opens the dialer pre-filled with R.string.tel; the user still has to press call.
     */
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
        if (requestCode == 2017) {
            handleCareStatus(result);
        } else if (requestCode == 2020) {
            handleAuditInfo(result);
        }
    }

    private void handleCareStatus(OperationResult result) {
        if (result == null) {
            return;
        }
        BaseEntity baseEntity = (BaseEntity) result;
        String retCode = baseEntity.getRetCode();
        // Only a retCode equal to "000000", compared case-insensitively, lets the result be read
        // as a CareStatusEntity; any other code leaves the screen unchanged.
        if ("000000".equalsIgnoreCase(retCode)) {
            CareStatusEntity careStatusEntity = (CareStatusEntity) result;
            String status = careStatusEntity.getReviewStatus();
            String reason = careStatusEntity.getRefuseReason();
            String reasonString = careStatusEntity.getRefuseDetail();
            AppLogger.info("zw---", "" + status);
            // A blank status keeps the previous reviewStatus and views.
            if (!StringUtils2.isBlank(status)) {
                reviewStatus = status;
                // The layout is switched first, and for status "3" the rejection note is written
                // into noteText afterwards.
                updateStatusView();
                if (status.equalsIgnoreCase("3")) {
                    // A non-blank refuse detail is shown as is; otherwise the reason code picks a
                    // fixed string, e.g. blank detail with reason "2" shows audit_require_hint04,
                    // and an unmatched code leaves noteText unchanged.
                    if (!StringUtils2.isBlank(reasonString)) {
                        binding.noteText.setText(reasonString);
                    } else if (reason.equalsIgnoreCase("1")) {
                        binding.noteText.setText(getResources().getString(R.string.audit_require_hint02));
                    } else if (reason.equalsIgnoreCase("2")) {
                        binding.noteText.setText(getResources().getString(R.string.audit_require_hint04));
                    } else if (reason.equalsIgnoreCase("3")) {
                        binding.noteText.setText(getResources().getString(R.string.audit_require_hint03));
                    }else if (reason.equalsIgnoreCase("4")) {
                        binding.noteText.setText(getResources().getString(R.string.audit_require_hint05));
                    }
                } else if (status.equalsIgnoreCase("2")) {
                    // Only the status "2" path chains the 2020 info request, whose response fills
                    // the title and subtitle texts.
                    requestAuditInfo();
                }
            }
        }
    }

    private void requestCareStatus() {
        // The endpoint travels inside the JSON params under "requestUrl" rather than as its own
        // argument to requestNet.
        String url = "https://www.service.example/MiscService/v1/care/status";
        JSONObject params = new JSONObject();
        // JSONObject.put declares the checked JSONException, so it must be caught; the trace is
        // printed and the request still goes out.
        try {
            params.put("requestUrl", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestNet(2017, true, params.toString());
    }

    private void handleAuditInfo(OperationResult result) {
        if (result == null) {
            return;
        }
        BaseEntity baseEntity = (BaseEntity) result;
        String retCode = baseEntity.getRetCode();
        AppLogger.info("zw---", "" + retCode);
        if ("000000".equalsIgnoreCase(retCode)) {
            AuditSuccessEntity AuditSuccessEntity = (AuditSuccessEntity) result;
            // Each setText is guarded by a non-blank check on one of the two entity fields; when
            // the check fails the view keeps its current text.
            if (!StringUtils2.isBlank(AuditSuccessEntity.getUserIdentityCardNumber())) {
                binding.subtitleText.setText(AuditSuccessEntity.getUserRealName());
            }
            if (!StringUtils2.isBlank(AuditSuccessEntity.getUserRealName())) {
                binding.titleText.setText(AuditSuccessEntity.getUserIdentityCardNumber());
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
        requestNet(2020, true, params.toString());
    }

    // Review status: "1" under review, "2" approved, "3" rejected
    private void updateStatusView() {
        // A null or blank status changes nothing, and a value other than "1", "2" or "3" falls
        // through every branch.
        if (!StringUtils2.isBlank(reviewStatus)) {
            if (reviewStatus.equalsIgnoreCase("1")) {
                binding.infoLayout.setVisibility(View.VISIBLE);
                binding.detailLayout.setVisibility(View.GONE);
                // GONE removes the view from the layout, while the status "3" branch uses
                // INVISIBLE, which keeps its space.
                binding.priceText.setVisibility(View.GONE);
                binding.footerLayout.setBackground(getResources().getDrawable(R.drawable.bg_auditcenter));
                binding.iconView.setBackground(getResources().getDrawable(R.drawable.auditcent_img));
                binding.hintText.setVisibility(View.VISIBLE);
                binding.noteText.setText(getResources().getString(R.string.user_care_my_attestation_time));
                binding.hintText.setText(getResources().getString(R.string.user_care_my_attestation_title));
                binding.actionButton.setVisibility(View.GONE);
            } else if (reviewStatus.equalsIgnoreCase("3")) {
                binding.infoLayout.setVisibility(View.VISIBLE);
                binding.detailLayout.setVisibility(View.GONE);
                binding.priceText.setVisibility(View.INVISIBLE);
                binding.footerLayout.setBackground(getResources().getDrawable(R.drawable.audit_failed_bg));
                binding.iconView.setBackground(getResources().getDrawable(R.drawable.audit_failed_img));
                binding.hintText.setVisibility(View.GONE);
                // Only this branch makes the action button visible; noteText is left for
                // handleCareStatus to fill with the rejection reason.
                binding.actionButton.setVisibility(View.VISIBLE);
            } else if (reviewStatus.equalsIgnoreCase("2")) {
                // This branch leaves hintText, noteText and actionButton as the layout or an
                // earlier branch set them.
                binding.footerLayout.setBackground(getResources().getDrawable(R.drawable.audit_success_bg));
                binding.iconView.setBackground(getResources().getDrawable(R.drawable.audit_success_img));
                binding.infoLayout.setVisibility(View.GONE);
                binding.detailLayout.setVisibility(View.VISIBLE);
                binding.priceText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initView() {
        // All five views share this activity as listener, and onClick tells them apart by view id.
        binding.bottomLayout.setOnClickListener(this);
        binding.countText.setOnClickListener(this);
        binding.timeText.setOnClickListener(this);
        binding.actionButton.setOnClickListener(this);
        binding.priceText.setOnClickListener(this);
    }


    private void judgeVisitor() {
        // The intent is built from, and started by, the activity held in the inherited
        // weakReference.
        Intent intent = new Intent(weakReference.get(), CustomerServiceActivity.class);
        weakReference.get().startActivity(intent);
    }

    private void setNormalTheme() {
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.fitStatusBarPadding(this, binding.rootLayout);
        // setStatusBarDarkMode reports whether dark status-bar content could be applied; when it
        // returns false, the bar gets a fixed fallback colour instead.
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
            // Passes the extra care_h5_type with the value "2" to the web screen.
            Intent intent = new Intent(AuditCenterActivity.this, CareObstacleWebActivity.class);
            intent.putExtra("care_h5_type", "2");
            startActivity(intent);
        } else if (v.getId() == R.id.btn_audit_faile) {
            // After this screen, a posted CertificationSuccessEvent makes onEvent refresh the
            // status here.
            Intent intent = new Intent(AuditCenterActivity.this, CertificationRequestActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.start_call) {
            popupWindow.dismiss();
            // Without CALL_PHONE the request time is stored and the runtime permission is
            // requested with code 1000 instead of dialing.
            if (PermissionUtils.hasPermission(Manifest.permission.CALL_PHONE)) {
                dialPhone();
            } else {
                permissionRequestTime = System.currentTimeMillis();
                ActivityCompat.requestPermissions(AuditCenterActivity.this, new String[]{Manifest.permission.CALL_PHONE}, callPermissionRequestCode);
            }
        } else if (v.getId() == R.id.pop_close) {
            popupWindow.dismiss();
        } else if (v.getId() == R.id.start_chat) {
            popupWindow.dismiss();
            // Chat opens only when that package is installed, through ACTION_VIEW on a chat URI
            // whose uin comes from R.string.qq; otherwise a short custom toast with
            // R.string.no_qq_app is shown.
            if (AppConfig.getInstance().isPackageInstalled(AuditCenterActivity.this, "com.tencent.mobileqq")) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + getResources().getString(R.string.qq) + "&version=1")));

            } else {
                ToastUtil.makeCustomToast(getResources().getString(R.string.no_qq_app), Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.audit_success_unbind) {
            Intent intent = new Intent(AuditCenterActivity.this, UserUnbindActivity.class);
            startActivity(intent);
        }
    }
}
