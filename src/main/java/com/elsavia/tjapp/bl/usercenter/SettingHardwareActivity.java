/*
 * Shows the hardware settings screen with a header and two tappable items. If the device
 * controller already reports a connection when the screen is created, it sends a sync query to the
 * device. The second item and its gap view are shown only when the stored "hardware_version"
 * setting is non-empty. Tapping the first item opens the Bluetooth screen for a result, and
 * tapping the second opens the upgrade screen.
 */
package com.elsavia.tjapp.bl.usercenter;

import app.callback3.OperationResult;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.ActivitySettingHardwareBinding;
import com.elsavia.tjapp.hardware.BluetoothActivity;
import com.elsavia.tjapp.hardware.ResultCallback;
import com.elsavia.tjapp.hardware.CommandBuilder;
import com.elsavia.tjapp.hardware.DeviceController;
import com.elsavia.tjapp.hardware.HardwareResult;
import com.elsavia.tjapp.usercenter.HardwareUpgradeActivity;
import com.elsavia.tjapp.utils.log.LogUtils;
import com.elsavia.tjapp.utils.setting.SettingManager;

public class SettingHardwareActivity extends BaseActivity implements View.OnClickListener {
    private ActivitySettingHardwareBinding settingHardwareBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();

        // The connection state is read once, in onCreate. When the device is not connected, no
        // query is sent, and nothing in this class sends it later.
        boolean connected = DeviceController.getInstance().isConnected();
        LogUtils.e("听风者硬件", "flag "+ connected);
        if(connected){
            requestSystemInfo();
        }
    }
    private void requestSystemInfo(){
        LogUtils.e("请求获取系统信息", "...");
        // The command bytes come from CommandBuilder and go out under id 10402 with a null third
        // argument. The callback body is empty, so the reply changes nothing on this screen.
        final byte[] data = CommandBuilder.getInstance().buildSyncQuery();
        DeviceController.getInstance().sendCommand(10402, data, null, new ResultCallback() {
            @Override
            public void onResult(int statusCode, HardwareResult hardwareResponse, int sequence) {}
        });
    }

    private void setupViews() {
        bindLayout();
        initHeader();
        bindClickListeners();
    }

    private void bindLayout() {
        settingHardwareBinding = DataBindingUtil.setContentView(this, R.layout.activity_setting_hardware);
    }

    private void initHeader() {
        // The inherited header view model is bound to the layout first. After that, the header
        // gets its back icon, a white background and its title.
        settingHardwareBinding.setViewModel(headerViewModel);
        setLeftDrawable(R.drawable.title_ic_blue_return_nor);
        settingHardwareBinding.header.leftIconWithLabelLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        setTitle(getString(R.string.user_center_hw));
        // TextUtils.isEmpty treats null and "" alike, so a missing key hides the item just as an
        // empty value does. The check runs only while the screen is being created, so a version
        // saved later appears only when the screen is built again.
        if(TextUtils.isEmpty(SettingManager.getInstance().getString("hardware_version"))){
            settingHardwareBinding.hwItemGap.setVisibility(View.GONE);
            settingHardwareBinding.hwItemTwo.setVisibility(View.GONE);
        }else{
            settingHardwareBinding.hwItemGap.setVisibility(View.VISIBLE);
            settingHardwareBinding.hwItemTwo.setVisibility(View.VISIBLE);
        }
    }

    private void bindClickListeners() {
        settingHardwareBinding.hwItemOne.setOnClickListener(this);
        settingHardwareBinding.hwItemTwo.setOnClickListener(this);
    }

    @Override
    public void onOperationResult(int identity, OperationResult operationResult, int responseCode) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hw_item_one:
                // The Bluetooth screen starts from the activity held in weakReference, with
                // request code 101. The upgrade screen starts as a plain activity with no result.
                startActivityForResult(new Intent(weakReference.get(), BluetoothActivity.class), 101);
                break;
            case R.id.hw_item_two:
                startActivity(new Intent(this,HardwareUpgradeActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
