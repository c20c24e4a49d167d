/*
 * Binds a card from a card number and secret that the user enters, sending both to
 * ApiClient.bindCard. The bind button stays disabled until both fields are non-empty; text
 * watchers on each field enforce this. On success, a screen opened with COMEFROM 1 moves on to
 * CardActivity, and any other caller gets result code 1002 before this screen finishes. Server
 * codes 300004 and 300005 map to specific toasts. Any other failure, or a transport error, shows a
 * generic bind-failed toast. onOperationResult applies the same success and error mapping to
 * responses tagged 3001.
 */
package com.elsavia.tjapp.bl.card.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.ActivityBindCardBinding;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.HashMap;

import common.ApiCallback;
import common.ApiClient;
import com.elsavia.tjapp.entity.response.BaseResponse;
import common.ErrorCallback;
import statusbar.StatusBarUtils;

/**
 * 绑卡
 */
public class BindCardActivity extends BaseActivity {
    private ActivityBindCardBinding binding;
    /**
     * Stays 0 unless onCreate finds a COMEFROM extra; only the value 1 changes what happens after
     * a successful bind.
     */
    private int fromSource = 0;

    private void submitBindCard() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Field text is sent exactly as typed, with no trimming, so a value of spaces alone still
        // counts as non-empty and is submitted.
        hashMap.put("cardNo", binding.editCardNo.getText().toString());
        hashMap.put("secret", binding.editSecret.getText().toString());

        ApiClient.getInstance().bindCard(hashMap).subscribe(new ApiCallback<Object>() {
            @Override
            protected void onSuccess(Object data) {
                // For example, COMEFROM 1 opens CardActivity with cardType "1", gift "1" and
                // COMEFROM 1 and then finishes this screen. COMEFROM 0 or a missing extra returns
                // 1002 to the caller instead.
                if (fromSource == 1) {
                    Intent intent = new Intent(BindCardActivity.this, CardActivity.class);
                    intent.putExtra("cardType", "1");
                    intent.putExtra("gift", "1");
                    intent.putExtra("COMEFROM", 1);
                    startActivity(intent);
                    finish();
                } else {
                    setResult(1002);
                    finish();
                }
            }

            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                String tip;
                // The literal is the receiver, so a null errorCode simply falls through to the
                // generic message instead of throwing.
                if ("300004".equalsIgnoreCase(errorCode)) {
                    tip = getString(R.string.vip_card_incorrect_key);
                } else if ("300005".equalsIgnoreCase(errorCode)) {
                    tip = getString(R.string.invalid_vip_card);
                } else {
                    tip = getString(R.string.bind_failed);
                }
                ToastUtils.show(tip);
            }
        }, new ErrorCallback() {
            @Override
            public void onError() {
                // Covers failures that never produced a server error code, so only the generic
                // message is possible here.
                ToastUtils.show(getString(R.string.bind_failed));
            }
        });
    }

    /**
     * 延时200毫秒显示键盘
     */
    private void showKeyboardDelayed() {
        // The runnable is posted to mHandler and runs 200 ms after onCreate schedules it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) binding.editCardNo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state: it shows the keyboard if hidden and
                // hides it if already shown.
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                binding.editCardNo.requestFocus();
                // Focus is requested on the card number field so typing goes there, and touch
                // focus is enabled so tapping the field also focuses it.
                binding.editCardNo.setFocusable(true);
                binding.editCardNo.setFocusableInTouchMode(true);
            }
        }, 200);
    }

    private void initViews() {
        // Must come first, because every later step dereferences binding.
        initDataBinding(); //初始化DataBinding
        setNormalTheme(); //设置系统状态栏颜色
        initTitle(); //设置标题
        setListeners(); //设置点击事件监听器
        addTextWatchers(); //添加文本监听器
        // Starts disabled because both fields begin empty; the text watchers enable it once both
        // hold text.
        binding.bindButton.setEnabled(false);
    }

    /**
     * 设置点击事件监听器
     */
    private void setListeners() {
        binding.bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBindCard();
            }
        });
    }

    /**
     * 添加文本监听器
     */
    private void addTextWatchers() {
        binding.editCardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Either watcher re-checks both fields, so clearing one field disables the button
                // again even when the other is filled.
                updateSubmitButton();
            }
        });

        binding.editSecret.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });
    }

    /**
     * 更新提交按钮状态
     */
    private void updateSubmitButton() {
        // For example, card "123" with an empty secret disables the button, while "123" with "abc"
        // enables it.
        if (binding.editCardNo.getText().length() == 0 || binding.editSecret.getText().length() == 0) {
            binding.bindButton.setEnabled(false);
        } else {
            binding.bindButton.setEnabled(true);
        }
    }

    /**
     * 初始化DataBinding
     */
    private void initDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bind_card);
    }

    /**
     * 设置标题
     */
    private void initTitle() {
        binding.titleBar.setTitle(R.string.title_activity_bind_card);
    }

    /**
     * 设置状态栏颜色
     */
    private void setNormalTheme() {
        StatusBarUtils.setTransparent(this);
        // Placed after initDataBinding, because it needs the inflated titleBar.
        StatusBarUtils.fitTitleBar(this, binding.titleBar);
        if (!StatusBarUtils.setStatusBarDarkMode(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede showKeyboardDelayed, because the posted runnable uses binding.editCardNo.
        initViews();
        showKeyboardDelayed();
        // fromSource is read only in callbacks that run after a submit, so assigning it after the
        // UI setup still takes effect. Without the extra it stays 0.
        if (getIntent().hasExtra("COMEFROM")) {
            fromSource = getIntent().getIntExtra("COMEFROM", 0);
        }
    }

    @Override
    public void onOperationResult(int tag, BaseResponse result, int what) {
        if (what == 3001) {
            BaseEntity baseResult;
            // A null response counts as a failed bind and gets a long toast.
            if (result == null) {
                ToastUtils.makeText(getString(R.string.bind_failed), Toast.LENGTH_LONG).show();
                return;
            } else {
                // The cast requires the response to be a BaseEntity; any other BaseResponse
                // subtype would throw ClassCastException here.
                baseResult = (BaseEntity) result;
            }
            String code = baseResult.getRetCode();
            // "000000" is the only code treated as success; every other code falls to the error
            // mapping below.
            if ("000000".equalsIgnoreCase(code)) {
                if (fromSource == 1) {
                    Intent intent = new Intent(BindCardActivity.this, CardActivity.class);
                    intent.putExtra("cardType", "1");
                    intent.putExtra("gift", "1");
                    intent.putExtra("COMEFROM", 1);
                    startActivity(intent);
                    finish();
                } else {
                    setResult(1002);
                    finish();
                }
                return;
            } else {
                String words;
                if ("300004".equalsIgnoreCase(code)) {
                    words = getString(R.string.vip_card_incorrect_key);
                } else if ("300005".equalsIgnoreCase(code)) {
                    words = getString(R.string.invalid_vip_card);
                } else {
                    words = getString(R.string.bind_failed);
                }
                // Uses the same three-way code-to-message mapping as the onFailure path of
                // submitBindCard, but shows the toast with LENGTH_LONG.
                ToastUtils.makeText(words, Toast.LENGTH_LONG).show();
            }
        }
    }
}
