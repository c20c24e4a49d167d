/*
 * Lets the user choose between one-key login and account login, then hands over to
 * ActivityLauncher and closes itself. The starting Intent and the request code from its
 * "reqResultCode" extra are passed on to whichever login screen opens. One-key login needs
 * READ_PHONE_STATE. When that permission is already held, the one-key screen opens at once.
 * Otherwise the permission is requested, and once it is granted OneKeyLoginHelper checks
 * availability first and falls back to account login on failure. Leaving through back or the root
 * layout may first open NewMainActivity, depending on the "turnFrom" extra.
 */
package com.elsavia.tjapp.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import app.databinding.TwoTextBinding;
import com.elsavia.tjapp.utils.ActivityLauncher;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.OneKeyLoginHelper;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.List;

public class LoginCenterActivity extends BaseVMActivity<BaseViewModel2, TwoTextBinding> {
    ActivityLauncher loginHelper;
    /**
     * -1 unless the starting Intent carries "reqResultCode".
     */
    private int requestCode = -1;

    @Override
    protected void initView() {

        if (getIntent().hasExtra("reqResultCode")){
            requestCode=getIntent().getIntExtra("reqResultCode",-1);
        }

    }
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initData() {
        loginHelper=new ActivityLauncher();
    // The whole root layout acts as a back button, while the two text views choose the login
    // route.
    binding.tvLeft.setOnClickListener(v -> {
        onPhoneStateLoginClick(v);
    });
    binding.tvRight.setOnClickListener(v -> {
        onAccountLoginClick(v);
    });
    binding.layoutRoot.setOnClickListener(v -> {
        onBackClick(v);
    });

}

    private void onPhoneStateLoginClick(View view) {
        if (isFastDoubleClick()) {
            return;
        }
        String[] permissions = {Manifest.permission.READ_PHONE_STATE};
        // If the permission is still denied, the answer comes to onRequestPermissionsResult under
        // request code 10010 and this activity stays open.
        List<String> needApplyPermission = PermissionUtils.getDenied(permissions);
        if (!CollectionUtils.isEmpty(needApplyPermission)) {
            ActivityCompat.requestPermissions(this, permissions, 10010);
        } else {
            // With the permission already held, the one-key screen opens without the
            // OneKeyLoginHelper check used after a fresh grant.
            loginHelper.openOneKeyLogin(this,getIntent(),requestCode);
            finish();
        }

    }


    private void onAccountLoginClick(View view) {
        if (isFastDoubleClick()) {
            return;
        }
        loginHelper.openAccountLogin(this,getIntent(),requestCode);
        finish();
    }
    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The requestCode parameter hides the field: here it is the permission request code, while
        // the field is what gets passed on to the login screens. A denial does nothing, so both
        // choices stay on screen.
        if (requestCode == 10010) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showLoading();
                startOneKeyLogin();
            }
        }
    }
    /**
     * 进入一键登录流程
     */
    private void startOneKeyLogin() {
        new OneKeyLoginHelper().checkOneKeyLogin(false,new OneKeyLoginHelper.OneKeyLoginCallback() {
            @Override
            public void onInitResult(boolean hasInit) {
                // Only a failed init is handled here; after a successful one the flow continues in
                // onLoginCheckResult.
                if (!hasInit) {
                    dismissDialog();
                    ToastUtils.makeText(ResourceUtils.getString(R.string.one_key_failed), Toast.LENGTH_SHORT).show();
                    loginHelper.openAccountLogin(LoginCenterActivity.this,getIntent(),requestCode);
                    finish();
                }
            }

            @Override
            public void onLoginCheckResult(boolean canLogin) {
                dismissDialog();
                // This activity finishes either way: one-key login opens when the check passes,
                // and account login opens with a toast when it does not.
                if (canLogin){
                    loginHelper.openOneKeyLogin(LoginCenterActivity.this,getIntent(),requestCode);
                    finish();
                }else {
                    ToastUtils.makeText(ResourceUtils.getString(R.string.one_key_failed), Toast.LENGTH_SHORT).show();
                    loginHelper.openAccountLogin(LoginCenterActivity.this,getIntent(),requestCode);
                    finish();
                }
            }

            @Override
            public void onStatusChanged(boolean status) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // NewMainActivity is started before finishing only when the "turnFrom" extra is 1; any
        // other value, or no extra, just finishes.
        if (getIntent().getIntExtra("turnFrom", -1)==1){
            Intent intent = new Intent(this,NewMainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_center;
    }

}
