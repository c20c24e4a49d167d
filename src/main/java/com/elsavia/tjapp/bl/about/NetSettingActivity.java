/*
 * Lets the user view and edit a custom URL, IP and port, stored through SharedPrefsUtil under the
 * keys "custom_url", "custom_ip" and "custom_port". onCreate inflates the layout, looks up the
 * views, wires the confirm button and then fills the fields from the stored values. Pressing the
 * button writes the fields back.
 */
package com.elsavia.tjapp.bl.about;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import certification.SharedPrefsUtil;

import app.callback3.OperationResult;

public class NetSettingActivity extends BaseActivity implements View.OnClickListener {

    EditText ed_ip, ed_port, ed_url;
    Button btn_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_netset);
        // The views must be found first, because binding the listener and loading the settings
        // both dereference these fields and would hit null otherwise.
        initView();
        bindClickListeners();
        loadCustomSettings();
    }

    private void initView() {
        ed_url = findViewById(R.id.ed_url);
        ed_ip = findViewById(R.id.ed_ip);
        ed_port = findViewById(R.id.ed_port);
        btn_sure = findViewById(R.id.btn_sure);
    }

    private void bindClickListeners() {
        btn_sure.setOnClickListener(this);
    }

    private void loadCustomSettings() {
        ed_url.setText(SharedPrefsUtil.getString4(NetSettingActivity.this, "custom_url"));
        ed_ip.setText(SharedPrefsUtil.getString4(NetSettingActivity.this, "custom_ip"));
        ed_port.setText(SharedPrefsUtil.getString4(NetSettingActivity.this, "custom_port"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                saveCustomSettings();
                break;
            default:
                break;
        }
    }

    /**
     * An empty URL field leaves the stored URL unchanged. The port is written only together with a
     * non-empty IP, so a filled IP with an empty port stores "" as the port. The check uses the
     * untrimmed length, so a field of only spaces passes and stores "" after trim().
     */
    private void saveCustomSettings() {
        if (ed_url.length() != 0) {
            SharedPrefsUtil.putString(NetSettingActivity.this, "custom_url", ed_url.getText().toString().trim());
        }
        if (ed_ip.length() != 0) {
            SharedPrefsUtil.putString(NetSettingActivity.this, "custom_ip", ed_ip.getText().toString().trim());
            SharedPrefsUtil.putString(NetSettingActivity.this, "custom_port", ed_port.getText().toString().trim());
        }
    }

    @Override
    public void onOperationResult(int i, OperationResult operationResult, int type) {

    }
}
