/*
 * Lets the user bind a card by entering a card number and a secret. onCreate builds the data-bound
 * layout, styles the status bar, wires the submit button and both input watchers, shows the
 * keyboard after a short delay, and reads the COMEFROM extra. The submit button stays disabled
 * until both fields hold text. Pressing it posts both values; on success the screen either opens
 * CardActivity (when COMEFROM is 1) or finishes with result 1002. Failures map server codes to
 * toasts, and onOperationResult repeats the same outcome handling for results tagged 3001.
 */
package com.elsavia.tjapp.usercenter.card.view;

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
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.HashMap;

import app.callback3.OperationResult;
import app.databinding.BindCardBaseBinding;
import statusbar.StatusBarUtils;

public class BindCardActivity extends BaseActivity {
    private BindCardBaseBinding binding;
    /**
     * Stays 0 unless the launching intent carries COMEFROM; only the value 1 changes what happens
     * after a successful bind.
     */
    private int comeFrom = 0;

    private void bindCard() {
        final HashMap<String, Object> params = new HashMap<>();
        // Both values are sent exactly as typed, without trimming; the button check only
        // guarantees each is non-empty.
        params.put("cardNo", binding.bindCardNo.getText().toString());
        params.put("secret", binding.bindCardPwd.getText().toString());
        ElsaviaApiClient.getInstance()
                .postHashMap(params)
                .subscribe(new ResultCallback<Object>() {
            @Override
            protected void onSuccess(Object result) {
                // With comeFrom 1, success opens CardActivity with cardType and gift set to "1",
                // passes COMEFROM on, and closes this screen; otherwise the caller receives result
                // code 1002 before finish.
                if (comeFrom == 1) {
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
            protected void onFailure(String errCode, String errorMsg) {
                // Code 300004 shows the invalid-card text, 300005 the already-bound text, and any
                // other code the generic bind error; codes are compared case-insensitively.
                ToastUtils.postShortCustomToast("300004".equalsIgnoreCase(errCode) ? getString(R.string.bind_card_invalid) :
                        ("300005".equalsIgnoreCase(errCode) ? getString(R.string.bind_card_had_bound) : getString(R.string.bind_card_error)));

            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                // Errors delivered here carry no server code, so they get the generic bind error
                // toast.
                ToastUtils.postShortCustomToast(getString(R.string.bind_card_error));
            }
        });
    }

    private void showKeyboardDelayed() {
        // Runs 200 ms after onCreate through the inherited mHandler. toggleSoftInput flips the
        // keyboard's current visibility rather than forcing it shown, and focus then moves to the
        // card number field.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager m = (InputMethodManager) binding.bindCardNo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                binding.bindCardNo.requestFocus();
                binding.bindCardNo.setFocusable(true);
                binding.bindCardNo.setFocusableInTouchMode(true);
            }
        }, 200);
    }

    private void setUpViews() {
        // Must run first, because every later step reads binding, which stays null until
        // setContentView returns it.
        initDataBinding();
        setNormalTheme();
        initTitle();
        bindSubmitClick();
        bindInputWatchers();
        // The button starts disabled because the watchers fire only on text changes; without this,
        // an untouched empty form could be submitted.
        binding.cardBindBtn.setEnabled(false);
    }

    private void bindSubmitClick() {
        binding.cardBindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindCard();
            }
        });
    }

    private void bindInputWatchers() {
        binding.bindCardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButton();
            }
        });
        binding.bindCardPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButton();
            }
        });
    }

    private void updateSubmitButton() {
        // The button is enabled only when both fields have at least one character; for example,
        // card "123" with an empty secret keeps it disabled.
        if (binding.bindCardNo.getText().length() == 0 || binding.bindCardPwd.getText().length() == 0) {
            binding.cardBindBtn.setEnabled(false);
        } else {
            binding.cardBindBtn.setEnabled(true);
        }
    }

    private void initDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bind_card);
    }

    private void initTitle() {
        binding.titleBar.setTitle(R.string.card_add_btn);
    }

    private void setNormalTheme() {
        StatusBarUtils.transparentStatusBar(this);
        StatusBarUtils.fitTitleBar(this, binding.titleBar);
        if (!StatusBarUtils.setLightStatusBar(this, true)) {
            // If light status bar mode can't be applied, the code falls back to a semi-transparent
            // black status bar color (alpha 0x55).
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpViews();
        showKeyboardDelayed();
        // Without the extra, comeFrom keeps its default of 0, so success ends with
        // setResult(1002).
        if (getIntent().hasExtra("COMEFROM")) {
            comeFrom = getIntent().getIntExtra("COMEFROM", 0);
        }
    }

    @Override
    public void onOperationResult(int type, OperationResult result, int positionId) {
        // Only results tagged 3001 are handled and all others are ignored. A null result counts as
        // a generic failure; otherwise retCode 000000 means success and follows the same
        // navigation as bindCard's onSuccess.
        if (positionId == 3001) {
            if (result == null) {
                ToastUtils.makeCustomToast(getString(R.string.bind_card_error), Toast.LENGTH_LONG).show();
                return;
            }
            String retCode = ((BaseEntity) result).getRetCode();
            if ("000000".equalsIgnoreCase(retCode)) {
                if (comeFrom == 1) {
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
            }
            // Maps codes to messages the same way as onFailure, but here each message shows as a
            // custom toast with Toast.LENGTH_LONG, where onFailure uses postShortCustomToast.
            if ("300005".equalsIgnoreCase(retCode)) {
                ToastUtils.makeCustomToast(getString(R.string.bind_card_had_bound), Toast.LENGTH_LONG).show();
                return;
            } else if ("300004".equalsIgnoreCase(retCode)) {
                ToastUtils.makeCustomToast(getString(R.string.bind_card_invalid), Toast.LENGTH_LONG).show();
                return;
            } else {
                ToastUtils.makeCustomToast(getString(R.string.bind_card_error), Toast.LENGTH_LONG).show();
                return;
            }
        }
    }
}
