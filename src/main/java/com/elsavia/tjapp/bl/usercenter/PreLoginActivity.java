/*
 * Shows a pre-login screen with login and register buttons and a close image. It opens the chosen
 * screen for a result. When that screen comes back with result code 1003, this screen finishes and
 * passes a result up to its own caller. The code passed up is the integer extra "reqResultCode"
 * read in onCreate, or 1003 when the caller gave no such extra. Every finish of this screen plays
 * the login_close exit animation.
 */
package com.elsavia.tjapp.bl.usercenter;

import app.callback3.OperationResult;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.bl.register.view.RegisterActivity;
import app.databinding.TwoButtonBinding;
import com.elsavia.tjapp.utils.ActivityLauncher;

public class PreLoginActivity extends BaseActivity {
    private TwoButtonBinding preLoginBinding;
    /**
     * -1 means the caller supplied no code; onActivityResult checks for it before choosing what
     * result to set.
     */
    private int requestResultCode=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        if (data != null && data.hasExtra("reqResultCode")) {
            // For example, if this screen was launched with reqResultCode 7, a later successful
            // login finishes it with result 7 instead of 1003.
            requestResultCode = data.getIntExtra("reqResultCode", -1);
        }
        setupViews();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so any path that finishes this screen closes it with
        // login_close and no enter animation.
        overridePendingTransition(0, R.anim.login_close);
    }

    private void setupViews() {
        bindLayout();
        setClickListeners();
    }

    private void bindLayout() {
        preLoginBinding = DataBindingUtil.setContentView(this, R.layout.activity_pre_login);
    }

    private void setClickListeners() {
        preLoginBinding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginActivity = new Intent(PreLoginActivity.this, LoginActivity.class);
                // Login goes through ActivityLauncher with request code 1001, and register starts
                // directly with 1002. onActivityResult ignores the request code and acts only on
                // the result code.
                new ActivityLauncher().startForResult(PreLoginActivity.this, loginActivity, 1001);
            }
        });
        preLoginBinding.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(PreLoginActivity.this, RegisterActivity.class), 1002);
            }
        });
        preLoginBinding.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.login_close);
            }
        });
    }


    @Override
    public void onOperationResult(int identity, OperationResult operationResult, int responseCode) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, cancel included, leaves this screen open so the user can pick
        // again.
        if (resultCode == 1003) {
            if (requestResultCode != -1){
                setResult(requestResultCode);
            }else{
                setResult(1003);
            }
            finish();
        }
    }


}
