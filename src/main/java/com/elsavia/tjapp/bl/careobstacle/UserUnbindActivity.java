/*
 * Screen for unbinding: the unbind button opens a bottom confirmation dialog, and confirming sends
 * request type 2019 to the care unbind address. The reply comes back through onOperationResult to
 * handleUnbindResponse, which shows a success toast and goes to the main page on return code
 * "000000", or else shows the server's description as a toast. Tapping anywhere on the title bar
 * closes the screen.
 */
package com.elsavia.tjapp.bl.careobstacle;

import app.callback3.OperationResult;

import log.AppLogger;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.ActivityUserunbindBinding;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.utils.LoginHelper;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * 用户解绑界面
 */
public class UserUnbindActivity extends BaseActivity implements View.OnClickListener {

    private ActivityUserunbindBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_userunbind);
        initView();
    }

    private void initView() {
        // The click listener is set on the whole title bar view, so a tap anywhere on it finishes
        // the activity through onClick.
        binding.titleBar.setOnClickListener(this);
        binding.btnUnbindRight.setOnClickListener(this);
    }


    private void showUnbindConfirmDialog() {
        // The tv_copy view acts as the confirm button and tv_cancle only dismisses; the dialog is
        // dismissed before the request is sent, so a second tap cannot send it again.
        View confirmView = LayoutInflater.from(this).inflate(R.layout.layout_bottom_dialog, null);
        TextView tv_copy = (TextView) confirmView.findViewById(R.id.tv_copy);
        TextView tv_cancle = (TextView) confirmView.findViewById(R.id.tv_cancle);
        final Dialog dialog = new Dialog(this, R.style.bottom_dialog);
        dialog.setContentView(confirmView);
        dialog.show();
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                requestUnbind();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void requestUnbind() {
        // The request body holds only the target URL; the reply returns through onOperationResult
        // with request type 2019.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", "https://www.app-host.example/MiscService/v1/care/unbind");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestNet(2019, false, jsonObject.toString());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_unbind_right:
                //解绑提交
                showUnbindConfirmDialog();
                break;
            case R.id.title_bar:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onOperationResult(int operationType, OperationResult response, int requestType) {
        BaseEntity baseRSP = (BaseEntity) response;
        // Only request type 2019 is routed; any other reply is ignored.
        switch (requestType) {

            case 2019:
                handleUnbindResponse(response);
                break;
            default:
                break;
        }
    }

    private void handleUnbindResponse(OperationResult response) {
        // A null reply is ignored, with no toast and no navigation.
        if (response == null) {
            return;
        }
        BaseEntity baseRSP = (BaseEntity) response;
        String resCode = baseRSP.getRetCode();
        AppLogger.info("care---", "" + resCode);
        if ("000000".equalsIgnoreCase(resCode)) {
            ToastUtils.makeText(getResources().getString(R.string.unbind_care_success), 1).show();
            // On success the user is sent to the main page, so they do not stay on this screen.
            LoginHelper.toMainPage(this, new Intent());
        } else {
            ToastUtils.makeText(baseRSP.getDesc(), 1).show();
        }
    }
}
