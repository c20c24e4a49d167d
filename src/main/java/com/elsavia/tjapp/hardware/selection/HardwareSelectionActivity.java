/*
 * Screen where the user picks a hardware type to pair. A tap on the ring card or one of the pen
 * cards asks ScanModeResolver to choose between the V2 device manage screen, a blocking toast, or
 * a scan screen. The choice rests on whether the V2 hardware manager is ready and, for the ring
 * only, whether any device is already connected. EventBus handlers on the main thread close the
 * screen as soon as a connection event arrives.
 */
package com.elsavia.tjapp.hardware.selection;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.hardware.v2.ui.IflyLoopDeviceManageActivity;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.TellaDorScanActivity;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import events.M1sNotifyEvent;
import app.databinding.ActivityHardwareSelectionBinding;
import app.device4.ScanModeResolver;
import app.device4.V2HardwareManager;
import app.hardware.HardwareComponent;
import hardware.m1s.model.DeviceStatus;
import device.pen.TellaDorConnectEvent;
import statusbar.StatusBarUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HardwareSelectionActivity extends BaseVMActivity<BaseViewModel2, ActivityHardwareSelectionBinding> implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hardware_selection;
    }

    @Override
    protected void initView() {
        StatusBarUtils.adjustTitleBar(this, binding.titleBar);
        binding.titleBar.setTitleBold(true);
        // All five views report to onClick, which dispatches by view id.
        binding.bottomLayout.setOnClickListener(this);
        binding.rightLayout.setOnClickListener(this);
        binding.leftLayout.setOnClickListener(this);
        binding.contentLayout.setOnClickListener(this);
        binding.overlayLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Ring card: the resolver has three outcomes here, open V2 manage, refuse with a toast
        // while other hardware is connected, or fall through to the scan screen.
        if (v.getId() == R.id.card_ai_ring) {
            ScanModeResolver.ScanMode scanMode = ScanModeResolver.resolveBlockedScanMode(
                    V2HardwareManager.getInstance(getApplicationContext()).isReady(),
                    isAnyDeviceConnected());
            if (scanMode == ScanModeResolver.ScanMode.OPEN_V2_MANAGE) {
                openLoopManage();
            } else if (scanMode == ScanModeResolver.ScanMode.BLOCK_CURRENT_HARDWARE) {
                ToastUtil.postShortCustomToast(getString(R.string.ifly_loop_manage_disconnect_current_device_first));
            } else {
                startActivity(new Intent(this, HarewareCookieScanActivity.class));
                // Uses the push transition only when system animations are on; otherwise passing
                // 0, 0 switches off the default activity transition as well.
                if (!isAnimationDisabled()) {
                    overridePendingTransition(R.anim.ifly_loop_push_enter, R.anim.ifly_loop_push_exit);
                } else {
                    overridePendingTransition(0, 0);
                }
            }
        } else if (v.getId() == R.id.card_h1 ||
                v.getId() == R.id.card_b1 ||
                v.getId() == R.id.card_a1 ||
                v.getId() == R.id.card_m1s) {
            // The pen cards only check V2 readiness; an already connected device does not block
            // them.
            if (ScanModeResolver.resolveScanMode(V2HardwareManager.getInstance(getApplicationContext()).isReady())
                    == ScanModeResolver.ScanMode.OPEN_V2_MANAGE) {
                openLoopManage();
            } else {
                startActivity(new Intent(this, TellaDorScanActivity.class));
            }
        }
    }

    /**
     * A TellaDor device counts only when it is both connected and ready; a connection on
     * HardwareComponent counts by itself.
     */
    private boolean isAnyDeviceConnected() {
        return (TellaDorManager.getInstance().isConnected() && TellaDorManager.getInstance().isReady())
                || HardwareComponent.getInstance().isConnected();
    }

    /**
     * On API 26 and above the framework's animator flag is checked first. Below that, or when
     * animators are on, the global animator duration scale is read with a default of 1.0, and only
     * a scale of exactly 0 counts as disabled. A SecurityException while reading it is treated as
     * animations enabled.
     */
    private boolean isAnimationDisabled() {
        if (Build.VERSION.SDK_INT >= 26 && !ValueAnimator.areAnimatorsEnabled()) return true;
        try {
            return Settings.Global.getFloat(
                    getContentResolver(),
                    Settings.Global.ANIMATOR_DURATION_SCALE,
                    1.0f
            ) == 0.0f;
        } catch (SecurityException ignored) {
            return false;
        }
    }

    private void openLoopManage() {
        startActivity(new Intent(this, IflyLoopDeviceManageActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onM1sConnect(DeviceStatus isConn) {
        // Closes the screen once a connected status arrives; a null or disconnected status is
        // ignored.
        if (isConn != null && isConn.isConnected()) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTellaDorConnect(TellaDorConnectEvent event) {
        if (event != null && event.isConnected()) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHardwareSelectionConnectionSuccess(M1sNotifyEvent m1sNotifyEvent) {
        // Any non-null M1sNotifyEvent closes the screen, whatever its contents.
        if (m1sNotifyEvent != null) {
            finish();
        }
    }

}
