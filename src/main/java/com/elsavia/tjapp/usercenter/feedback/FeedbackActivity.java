/*
 * Collects a free-text feedback message plus an optional phone number and email, then submits them
 * as a JSON request. A TextWatcher enables the submit button only while the message is non-empty
 * and keeps a character counter against the 200-character cap. On submit, the email is validated
 * if present. buildRequestJson then adds app version, OS release, device model and the encrypted
 * contact fields, and requestNet sends the body tagged 9002. onOperationResult sends only that tag
 * to handleSubmitResult. On success it stores the non-empty contact fields in HistoryStore and
 * closes the screen after a delay.
 */
package com.elsavia.tjapp.usercenter.feedback;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import app.callback3.OperationResult;
import app.databinding.ActivityFeedbackBinding;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.SdkInitHelper;
import com.elsavia.tjapp.utils.SoftInputHelper;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.iflytek.common.utils.CommonUtils;

import crypto.CryptoUtils;

import history.HistoryStore;

import log.AppLogger;

import org.json.JSONObject;

import statusbar.StatusBarUtils;

public class FeedbackActivity extends BaseActivity {

    /**
     * Assigned in initViews via data binding; every listener and callback below relies on it being
     * set there first.
     */
    private ActivityFeedbackBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout and wires listeners before the status-bar theme is applied.
        initViews();
        setNormalTheme();
    }


    @Override
    public void onOperationResult(int what, OperationResult result, int type) {
        // 9002 matches the tag passed to requestNet in setupSubmitListener; results with other
        // tags are ignored.
        if (type == 9002) {
            handleSubmitResult(result);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboardForActivity(this);
    }

    private void initViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_feedback);
        // 初始化标题
        initTitle();
        // 设置文本输入框的监听器
        addTextWatcher();
        binding.customEditText.applySpecialCharFilter();
        // 200 matches the denominator shown by the counter in addTextWatcher.
        binding.customEditText.setMaxFilters(200);

        setupSubmitListener();

        // The 300 ms delay repeats the keyboard request after layout, in case the immediate
        // showSoftInput call below has no effect yet.
        binding.customEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.customEditText.setCursorVisible(true);
                SoftInputHelper.toggleSoftInput(FeedbackActivity.this, binding.customEditText, true);
            }
        }, 300);
        KeyboardUtils.showSoftInput(binding.customEditText);
    }

    private void setupSubmitListener() {
        // Starts disabled because the message box is empty; only afterTextChanged re-enables it.
        binding.btnSubmit.setEnabled(false);
        binding.btnSubmit.setOnClickListener(v -> {
            String phone = binding.editTwo.getText().toString();
            String email = binding.editOne.getText().toString();
            // The email is optional: an empty field passes, and only a non-empty, malformed one
            // blocks submission. The phone field is not checked here.
            if((!TextUtils.isEmpty(email) && !CommonUtils.isEmail(email))) {
                ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.txt_email_error));
                return;
            }
            String jsonBody = buildRequestJson(binding.customEditText.getText().toString());
            requestNet(9002, false, jsonBody);
        });
    }

    /**
     * Contact fields are re-read at result time, so edits made while the request was pending are
     * what get saved.
     */
    private void handleSubmitResult(OperationResult result) {
        String text = binding.customEditText.getText().toString();
        BaseEntity baseEntity = (BaseEntity) result;
        // A null result returns silently, with no toast and no finish.
        if (baseEntity == null) {
            return;
        }
        // "000000" is the only code treated as success, compared ignoring case; any other code
        // shows the long network-error toast and keeps the screen open.
        if ("000000".equalsIgnoreCase(baseEntity.getRetCode())) {
            String phone = binding.editTwo.getText().toString();
            String email = binding.editOne.getText().toString();
            // Only non-empty values are stored, so blank fields never overwrite earlier history
            // entries.
            if (!TextUtils.isEmpty(phone)) {
                HistoryStore.saveValue(3, phone);
            }
            if (!TextUtils.isEmpty(email)) {
                HistoryStore.saveValue(6, email);
            }
            // The screen stays up for 2000 ms, during which the success toast posted below is
            // visible, then closes.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2000);
            ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.feedback_success));
        } else {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.submit_error_net), Toast.LENGTH_LONG).show();
        }
    }

    private void addTextWatcher() {
        binding.customEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing "abc" gives "3/200" with the button enabled, and deleting everything
                // gives "0/200" and disables it. Whitespace alone counts as content.
                if (editable.length() == 0) {
                    binding.btnSubmit.setEnabled(false);
                } else {
                    binding.btnSubmit.setEnabled(true);
                }
                binding.tvHint.setText(editable.length() + "/" + 200);
            }
        });
    }

    private void initTitle() {
        setLeftDrawable(R.drawable.head_ic_blue_return);
        binding.titleBar.setTitle(getString(R.string.user_feedback));
    }

    private void setNormalTheme() {
        StatusBarUtils.setTranslucent(this, true);
        StatusBarUtils.applyImmersive(this);
        // If dark status-bar icons cannot be set, the bar is tinted with 0x55000000, a translucent
        // black, instead.
        if (!StatusBarUtils.setDarkMode(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    private String getAppVersion() {
        PackageInfo packageInfo;
        try {
            // Flag 0 requests only the basic package info, which is enough for versionName.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (packageInfo != null) {
                return packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Fallback used when the lookup throws or returns null.
        return "1.0.1001";
    }

    private String buildRequestJson(String text) {
        // Any exception while filling the object is logged, and the fields put before the failure
        // are still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            String release = Build.VERSION.RELEASE;
            String phoneModel = Build.MODEL;

            jsonObject.put("requestUrl", "https://www.service.example/MiscService/v1/feedbacks");
            jsonObject.put("platForm", 1);
            jsonObject.put("version", getAppVersion());
            jsonObject.put("content", text);
            jsonObject.put("type", 1);
            jsonObject.put("sv", release);
            jsonObject.put("md", phoneModel);
            // Both contact fields go through CryptoUtils.encrypt even when empty. getBytes() here
            // uses the platform default charset.
            jsonObject.put("phone", CryptoUtils.encrypt(binding.editTwo.getText().toString().getBytes(), SdkInitHelper.getPublicKey()));
            jsonObject.put("email", CryptoUtils.encrypt(binding.editOne.getText().toString().getBytes(), SdkInitHelper.getPublicKey()));
            jsonObject.put("seckey", SdkInitHelper.getAppId());
        } catch (Exception ex) {
            AppLogger.debug("", "buildParam", ex);
        }
        return jsonObject.toString();
    }
}
