/*
 * Collects free-text feedback plus an optional phone number and e-mail address, and submits them
 * as one JSON request. initViews binds the layout, wires the counter, the 200-character limit and
 * the submit button, then opens the keyboard; onCreate applies the status-bar theme after that.
 * The submit click sends request id 9002, and onOperationResult routes that id to
 * handleSubmitResult. On success, handleSubmitResult stores the contact fields and closes the
 * screen two seconds later.
 */
package com.elsavia.tjapp.bl.feedback.view;

import app.callback3.OperationResult;

import log.AppLogger;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.ActivityFeedbackBinding;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.SoftInputUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import org.json.JSONObject;

import zy.AppInitializer;
import statusbar.StatusBarUtils;

public class FeedbackActivity extends BaseActivity {

    private ActivityFeedbackBinding binding;

    private void initViews() {
        // Must run first: every later step in this method reads binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_feedback);
        initTitle();
        addTextWatcher();
        binding.etContent.initInputFilters();
        // The 200 here must match the "/200" counter text written in afterTextChanged.
        binding.etContent.setMaxFilters(200);
        bindSubmitListener();
        //键盘弹出
        binding.etContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 300 ms after initViews, showing the cursor and keyboard; focus itself is
                // requested at once below.
                binding.etContent.setCursorVisible(true);
                SoftInputUtils.showSoftInput(FeedbackActivity.this, binding.etContent, true);
            }
        }, 300);
        KeyboardUtils.requestFocus(binding.etContent);
    }

    private void initTitle() {
        setLeftDrawable(R.drawable.close_white);
        binding.titleBar.setTitle(getString(R.string.feedback_title));

    }

    private void setNormalTheme() {
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);

        boolean success = StatusBarUtils.setStatusBarDarkTheme(this, true);
        // When dark status-bar text cannot be set, a translucent black status bar (0x55000000) is
        // used instead.
        if (!success) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setNormalTheme();
    }

    private void bindSubmitListener() {
        // Starts disabled; the text watcher enables it once the content is non-empty.
        binding.btnSubmit.setEnabled(false);
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = binding.etPhone.getText().toString();
                // Request id 9002 is the one onOperationResult dispatches to handleSubmitResult.
                requestNet(9002, false, buildRequestBody(binding.etContent.getText().toString()));
            }
        });
    }

    private String buildRequestBody(String content) {
        JSONObject params = new JSONObject();
        // The target URL travels inside the JSON as requestUrl. If a put throws, the error is
        // logged and the fields added so far are still returned.
        try {
            String sv = android.os.Build.VERSION.RELEASE;//获取系统版本
            String md = Build.MODEL; //手机型号

            params.put("requestUrl", "https://www.notes-app.example/MiscService/v1/feedbacks");
            params.put("platForm", 1);
            params.put("version", getAppVersion());
            params.put("content", content);
            params.put("type", 1);
            params.put("sv", sv);
            params.put("md", md);

            params.put("phone", binding.etPhone.getText().toString());
            params.put("email", binding.etEmail.getText().toString());

        } catch (Exception e) {
            AppLogger.error("", "buildParam", e);
        }

        return params.toString();
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public void onOperationResult(int operationId, OperationResult result,
                                  int requestId) {
        // Only 9002 is handled; other request ids are ignored.
        switch (requestId) {
            case 9002:
                handleSubmitResult(result);
                break;
        }
    }

    private void handleSubmitResult(OperationResult result) {
        String content = binding.etContent.getText().toString();
        // A null result returns without a toast, leaving the screen as it was.
        BaseEntity entity = (BaseEntity) result;
        if (entity == null) {
            return;
        }
        // Success is retCode "000000", compared ignoring case. A non-empty phone number is saved
        // under key 3 and a non-empty e-mail under key 6, and the screen finishes 2000 ms after
        // the toast.
        if ("000000".equalsIgnoreCase(entity.getRetCode())) {
            String phone = binding.etPhone.getText().toString();
            String email = binding.etEmail.getText().toString();
            if (!TextUtils.isEmpty(phone)) {
                AppInitializer.save(3, phone);
            }

            if (!TextUtils.isEmpty(email)) {
                AppInitializer.save(6, email);
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FeedbackActivity.this.finish();
                }
            }, 2000);
            ToastUtils.show(ResourceUtils.getString(R.string.upload_submit_success_middle_txt));
        } else {
            ToastUtils.makeText(ResourceUtils.getString(R.string.detail_upload_submit_fail), 1).show();
        }
    }

    //文本监听
    private void addTextWatcher() {
        binding.etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            //EditText中内容变化后触发
            @Override
            public void afterTextChanged(Editable editable) {
                // Example: typing "ab" enables submit and shows "2/200"; deleting both characters
                // disables it again.
                if (editable.length() == 0) {
                    binding.btnSubmit.setEnabled(false);
                } else {
                    binding.btnSubmit.setEnabled(true);
                }
                binding.tvCount.setText(editable.length() + "/200");
            }
        });
    }


    private String getAppVersion() {
        // Fallback returned if the package lookup fails or yields no info.
        String versionName = "1.0.1001";
        try {
            PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (packInfo != null) {
                versionName = packInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
