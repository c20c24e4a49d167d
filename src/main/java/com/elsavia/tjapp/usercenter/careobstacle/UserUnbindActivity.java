/*
 * Shows the care unbind screen, where a confirmation dialog sends an unbind request through
 * requestNet tagged with method code 2019. BaseActivity later calls onOperationResult with the
 * response, and that routes code 2019 to handleUnbindResult. On return code "000000" the user sees
 * a success toast and is sent to the main screen; any other code shows the server's description
 * text.
 */
package com.elsavia.tjapp.usercenter.careobstacle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.databinding.ButtonListBinding;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import app.callback3.OperationResult;

import log.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class UserUnbindActivity extends BaseActivity implements View.OnClickListener {
    private ButtonListBinding binding;

    @Override
    public void onOperationResult(int optionType, OperationResult entity, int method) {
        BaseEntity unbindEntity = (BaseEntity) entity;
        // Only results tagged 2019, the code unBindPhone passes to requestNet, are handled; every
        // other method code is ignored.
        if (method == 2019) {
            handleUnbindResult(entity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_userunbind);
        initView();
    }

    private void initView() {
        // onClick matches on the back and unbind view ids, so these listeners act only when the
        // clicked views carry those ids.
        binding.linearThree.setOnClickListener(this);
        binding.button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            this.finish();
        } else if (v.getId() == R.id.btn_unbind) {
            showUnbindDialog();
        }
    }

    /**
     * 展示提示弹窗
     */
    private void showUnbindDialog() {
        // A new view and Dialog are built on each tap; nothing from an earlier dialog is reused.
        View view = LayoutInflater.from(UserUnbindActivity.this).inflate(R.layout.dialog_care_unbind, null);
        TextView btnOk = view.findViewById(R.id.tv_unbind_dialog_ok);
        TextView btnCancel = view.findViewById(R.id.tv_unbind_dialog_cancle);
        final Dialog dialog = new Dialog(UserUnbindActivity.this, R.style.DialogDeviceNeme);
        dialog.setContentView(view);
        dialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the request is sent, so the result arrives with
                // no dialog on screen.
                dialog.dismiss();
                unBindPhone();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void unBindPhone() {
        // The body carries only requestUrl. If put fails, the error is printed and the request is
        // still sent with whatever the object holds.
        JSONObject json = new JSONObject();
        try {
            json.put("requestUrl", "https://service.example/MiscService/v1/care/unbind");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 2019 identifies the unbind request in onOperationResult
        requestNet(2019, false, json.toString());
    }

    private void handleUnbindResult(OperationResult entity) {
        // A null result returns with no toast, so the user gets no feedback.
        if (null == entity) return;
        BaseEntity result = (BaseEntity) entity;
        String retCode = result.getRetCode();
        AppLogger.info("zw---", "" + retCode);
        // The comparison ignores case. A null retCode fails it and falls to the else branch, which
        // shows getDesc().
        if ("000000".equalsIgnoreCase(retCode)) {
            ToastUtil.makeCustomToast(UserUnbindActivity.this.getResources().getString(R.string.unbind_dialog_title03), 1).show();
            // Navigation is passed a fresh, empty Intent, so it carries no extras from this
            // screen.
            UserSessionHelper.startMainSelectFour(UserUnbindActivity.this, new Intent());
        } else {
            ToastUtil.makeCustomToast(result.getDesc(), 1).show();
        }
    }
}
