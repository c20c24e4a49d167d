/*
 * Gates entry to the scan screen on location permission and the state PenCommandManager reports,
 * switching between two panels, linearLayout and frameLayout, through animatePanel. The flow
 * starts from a connect click (with a permission dialog if needed), from a resume, or from the
 * Bluetooth-on callback. checkPermission and checkBluetoothAndEnter both open TellaDorScanActivity
 * and finish when isRecording is true; otherwise linearLayout is slid or switched into view. A
 * TellaDorConnectEvent reporting a connection closes the screen through EventBus.
 */
package com.elsavia.tjapp.tellador;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import blestate.BluetoothStateListener;
import blestate.PenCommandManager;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.IDataFlowPointManager;
import com.elsavia.tjapp.utils.PermissionGrantHelper;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.SpUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

import app.databinding.FrameCardBinding;
import device.pen.TellaDorConnectEvent;
import log.AppLogger;
import app.callback3.OperationResult;
import statusbar.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Entry screen for connecting a record pen. It switches between two panels, cardFrame and
 * cardBody, and moves on to TellaDorScanActivity once coarse location is granted and
 * PenCommandManager reports isRecording.
 */
public class TellaDorEntryActivity extends BaseActivity implements View.OnClickListener {

    private FrameCardBinding binding;
    /**
     * Opening Bluetooth reruns checkPermission; closing it shows linearLayout at once without
     * animation.
     */
    private BluetoothStateListener bluetoothListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean isOpen) {
            AppLogger.debug("TellaDorEntryActivity", "onBluetoothStateChange " + isOpen);
            if (isOpen) {
                checkPermission();
            } else {
                animatePanel(false, false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = (FrameCardBinding) DataBindingUtil.setContentView(this, R.layout.activity_tellador_entry_layout);
        setNormalTheme();

        binding.textView.setOnClickListener(this);

        Intent intent = this.getIntent();
        // Coming back from the scan screen with entry set to entry_scan_activity shows
        // linearLayout immediately.
        if (intent != null && "entry_scan_activity".equals(intent.getStringExtra("entry"))) {
            animatePanel(false, false);
        }

        EventBus.getDefault().register(this);

        // From here on, Bluetooth state changes reach bluetoothListener.
        PenCommandManager.getInstance().setDeviceInfoListener(bluetoothListener);
    }

    protected void setNormalTheme() {
        StatusBarUtils.setLightStatusBar(this, true);
        StatusBarUtils.setTranslucentStatusBar(this);
        if (!StatusBarUtils.isLightStatusBarSupported(this, true)) {
            // Where light status-bar mode is unsupported, the bar is tinted 0x55000000, which is
            // black with alpha 0x55 in ARGB.
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register in onCreate so a destroyed screen gets no more connect events.
        EventBus.getDefault().unregister(this);
        PenCommandManager.getInstance().setFileInfoCallback(bluetoothListener);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread; an event that is null or not connected is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TellaDorConnectEvent event) {
        AppLogger.debug("TellaDorEntryActivity", "TellaDorConnectEvent onEvent " + event);
        if (event != null && event.isConnected()) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.debug("TellaDorEntryActivity", "onResume ");
        // Re-checks on every resume, for example after the permission dialog or another screen
        // closes, so the scan screen can open without another tap.
        checkPermission();
    }

    private void checkPermission() {
        AppLogger.debug("TellaDorEntryActivity", "checkPermission ");
        // All three must hold: linearLayout visible, coarse location granted and isRecording true;
        // otherwise nothing changes.
        if (binding.linearLayout.getVisibility() == View.VISIBLE && hasCoarseLocationPermission()) {
            if (PenCommandManager.getInstance().isRecording()) {
                enterScanActivity();
            }
        }
    }

    private boolean hasCoarseLocationPermission() {
        int status = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppLogger.info("TellaDorEntryActivity", "checkPermission status:" + status);
        return status == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onClick(View v) {
        // Double taps are dropped before any analytics or permission work.
        if (isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.connect_btn) {
            // Both analytics reports are sent before the permission flow, whatever that flow later
            // decides.
            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "7",
                    "A1_00003", "用户点击了立即连接录音笔A1",
                    "user:" + AccountManager.getInstance().getmUserid(), false,
                    System.currentTimeMillis());

            IDataUtils.reportModuleEventWithSn("AH1", "AH10003");
            requestLocationPermission();
        }
    }

    private void requestLocationPermission() {
        // Keeps only the permissions filterDeniedPermissions returns; an empty result skips the
        // dialog and goes straight to checkBluetoothAndEnter.
        String[] permissions = PermissionUtils.filterDeniedPermissions(
                new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION});
        if (CollectionUtils.isArrayEmpty(permissions)) {
            checkBluetoothAndEnter();
        } else {

            // Stored before the dialog opens, so it is set even if the user then cancels.
            SpUtils.putBoolean(this, "permission_location", true);

            PermissionGrantHelper permissionGrantHelper = new PermissionGrantHelper(this);
            permissionGrantHelper.setPermissions(permissions);
            permissionGrantHelper.setCallback(new PermissionGrantHelper.PermissionGrantCallback() {
                @Override
                public void onGranted() {
                    checkBluetoothAndEnter();
                }

                // Cancelling does nothing, so the current panel stays on screen.
                @Override
                public void onCancel() {

                }
            });
            String explain = "用于录音记录位置、硬件连接功能服务，云帆速记需要获取您的粗略位置与精确位置权限。您可以在系统设置中进行权限授权管理。";
            // Span offsets 28 and 37 are char indices into explain with the end excluded, so
            // rewording the text means moving them too.
            SpannableStringBuilder explainBuilder = new SpannableStringBuilder(explain);

            // highlights the "粗略位置与精确位置" part
            explainBuilder.setSpan(
                    new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_blue_deep)),
                    28, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            permissionGrantHelper.setPermissionName("定位");
            permissionGrantHelper.setExplainText(explainBuilder);
            permissionGrantHelper.showPermissionDialog();
        }
    }

    /**
     * When not recording, linearLayout slides in from the right; when recording, the method goes
     * straight to the scan screen.
     */
    private void checkBluetoothAndEnter() {
        if (!PenCommandManager.getInstance().isRecording()) {
            animatePanel(false, true);
        } else {
            enterScanActivity();
        }
    }

    private void enterScanActivity() {

        Intent intent = new Intent(TellaDorEntryActivity.this,
                TellaDorScanActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.activity_stay);
        // Finishing here means Back from the scan screen does not return to this entry screen.
        finish();
    }

    /**
     * frameOrBody true slides linearLayout out to the right and then swaps to frameLayout. false
     * shows linearLayout, sliding it in from the right when bToRight is true and switching
     * instantly when it is false. Each run uses the current display width; for example, 1080
     * pixels means translationX moves between 0 and 1080.
     */
    private void animatePanel(final boolean frameOrBody, final boolean bToRight) {
        int dewidth = DisplayUtil.getDisplayWidth(this);
        if (frameOrBody) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(binding.linearLayout,
                    "translationX", 0, dewidth);
            objectAnimator.setDuration(300);
            objectAnimator.setInterpolator(
                    new AccelerateDecelerateInterpolator());
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    // Cancel does the same swap as end, so an interrupted slide still leaves
                    // frameLayout showing.
                    binding.linearLayout.setVisibility(View.GONE);
                    binding.frameLayout.setVisibility( View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    binding.linearLayout.setVisibility(View.GONE);
                    binding.frameLayout.setVisibility( View.VISIBLE);
                }
            });
            objectAnimator.start();
        } else {

            if (bToRight) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(binding.linearLayout,
                        "translationX", dewidth, 0);
                objectAnimator.setDuration(300);
                objectAnimator.setInterpolator(
                        new AccelerateDecelerateInterpolator());
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        binding.linearLayout.setVisibility(View.VISIBLE);
                        binding.frameLayout.setVisibility(View.GONE);
                    }
                });
                objectAnimator.start();
                // Visibility is also set right after start, so linearLayout is visible from the
                // first frame as translationX runs from the width down to 0.
                binding.linearLayout.setVisibility( View.VISIBLE);
                binding.frameLayout.setVisibility( View.GONE);
            } else {
                // No animation: the panels swap at once.
                binding.linearLayout.setVisibility( View.VISIBLE);
                binding.frameLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onOperationResult(int operation, OperationResult result, int error) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1000 is handled here. Only the first result is read, and an empty
        // array, which a cancelled request can return, counts as denied.
        if (requestCode == 1000) {
            boolean locPermissionGranted = grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (locPermissionGranted) {
                checkBluetoothAndEnter();
            } else {
                // A denial still slides linearLayout in, the same panel shown when not recording.
                animatePanel(false, true);
            }
            // The grant outcome is logged whether or not it was granted.
            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(),
                    "7", "A1_00004", "权限获取情况",
                    "locPermissionGranted:" + locPermissionGranted, false, System.currentTimeMillis());
        }
    }

}
