/*
 * Drives a firmware upgrade from a dialog. show builds the window and binds the views. The start
 * button sends a check command, and the check result posted to the handler decides whether to send
 * the upgrade, ask for encryption or show failure. The upgrade command carries the local ota.tar
 * path, and device status packets and byte progress come back through callbacks that only post
 * messages. The handler is the only place that switches the four layouts. The static state ties
 * these steps together, so show must run before any click or message that reads binding, dialog or
 * context.
 */
package app.hardware.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.hardware.CommandBuilder;
import com.elsavia.tjapp.hardware.DeviceController;
import com.elsavia.tjapp.hardware.DevicePacket;
import com.elsavia.tjapp.hardware.HardwareResult;
import com.elsavia.tjapp.hardware.IntHolder;
import com.elsavia.tjapp.hardware.ProgressCallback;
import com.elsavia.tjapp.hardware.ResultCallback;
import com.elsavia.tjapp.hardware.StatusPacket;
import com.elsavia.tjapp.usercenter.M1UpgradeTipDialog;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.AppConfig;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import app.databinding.DialogBinding;

import android.graphics.Color;

/**
 * Single-instance firmware upgrade dialog. All state lives in static fields, so only one upgrade
 * flow runs at a time, and each show call replaces the previous dialog, binding, context and
 * listener.
 */
public class HardwareUpgradeDialog {

    /**
     * Handler message codes: 2001 to 2004 are progress, failure, unpack and encryption, and 3001
     * to 3003 are timeout and the two loading codes. They must stay distinct from each other and
     * from 10403, which the check result uses as its message code.
     */
    private static final int UPDATE_PROGRESS = 2001;
    private static final int UPGRADE_FAILURE = UPDATE_PROGRESS + 1;
    private static final int UPGRADE_UNZIP = UPGRADE_FAILURE + 1;
    private static final int NEED_ENCRYPTION = UPGRADE_UNZIP + 1;
    private static final int LOADING_SHOW = 3002;
    private static final int LOADING_HIDE = LOADING_SHOW + 1;
    private static final int TIMEOUT = 3001;
    /**
     * Dialog, binding and context are assigned by show and read by the handler and the click
     * listener.
     */
    private static Dialog dialog;
    private static DialogBinding binding;
    private static Context context;
    /**
     * Status packet from the last check reply; the check callback writes it before posting 10403,
     * and the handler reads it while handling that message.
     */
    private static StatusPacket device;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that first
     * initializes this class. Device callbacks only post here, and every case except the loading
     * ones writes to binding.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Check result posted by sendHardwareCheck. Only code 0 with a stored packet goes
                // on; any other code shows the failure layout.
                case 10403:
                    IntHolder holder = (IntHolder) msg.obj;
                    int code = holder.getValue();
                    // Example: status 0x00 with extra status 0 starts the upgrade; status 0x00
                    // with any other extra status, or status 0x04, asks for encryption; any other
                    // status fails.
                    if (code == 0 && device != null) {
                        switch (device.getStatus()) {
                            case 0x00:
                                if (device.getExtraStatus() == 0) {
                                    sendUpgradeCommand();
                                } else {//需要加密
                                    handler.sendEmptyMessage(HardwareUpgradeDialog.NEED_ENCRYPTION);
                                }
                                break;
                            case 0x04://需要加密
                                handler.sendEmptyMessage(HardwareUpgradeDialog.NEED_ENCRYPTION);
                                break;
                            default:
                                handler.sendEmptyMessage(HardwareUpgradeDialog.UPGRADE_FAILURE);
                                break;
                        }
                    } else {
                        handler.sendEmptyMessage(HardwareUpgradeDialog.UPGRADE_FAILURE);
                    }
                    break;
                // Example: arg1 of 45 shows 45% and sets the bar to 45; at 100 or above, layout
                // four is hidden and layout three is shown.
                case UPDATE_PROGRESS:
                    int progress = msg.arg1;
                    binding.footerText.setText(progress + "%");
                    binding.loadingBar.setProgress(progress);
                    if (progress >= 100) {
                        binding.layoutFour.setVisibility(View.GONE);
                        binding.layoutThree.setVisibility(View.VISIBLE);
                    }
                    break;
                // Leaves only layout two visible; its label asks to re-upload while the device is
                // connected and reports the disconnect otherwise.
                case UPGRADE_FAILURE:
                    boolean isConnected = DeviceController.getInstance().isConnected();
                    binding.layoutOne.setVisibility(View.GONE);
                    binding.layoutFour.setVisibility(View.GONE);
                    binding.layoutThree.setVisibility(View.GONE);
                    binding.layoutTwo.setVisibility(View.VISIBLE);
                    String msgTip = isConnected ? ResourceUtils.getString(R.string.hw_dialog_upgrade_re_upload) : ResourceUtils.getString(R.string.hw_dialog_upgrade_error_disconnect);
                    binding.labelText.setText(msgTip);
                    break;
                // Shows layout three and unpacks ota.tar from the hardware version path if the
                // file is still there.
                case UPGRADE_UNZIP:
                    binding.layoutFour.setVisibility(View.GONE);
                    binding.layoutThree.setVisibility(View.VISIBLE);
                    String path = com.elsavia.tjapp.config.AppConfig.getHwVersionPath() + "ota.tar";
                    if (FileUtils3.exists(path)) {
                        FileUtils3.unpack(path);
                    }
                    break;
                // Same layout switch as the failure case, with an encryption prompt as the label.
                case NEED_ENCRYPTION:
                    binding.layoutOne.setVisibility(View.GONE);
                    binding.layoutFour.setVisibility(View.GONE);
                    binding.layoutThree.setVisibility(View.GONE);
                    binding.layoutTwo.setVisibility(View.VISIBLE);
                    binding.labelText.setText(ResourceUtils.getString(R.string.please_encrypt));
                    break;
                // Only clears any other queued TIMEOUT messages; the screen is left as it is.
                case TIMEOUT:
                    if (handler.hasMessages(HardwareUpgradeDialog.TIMEOUT)) {
                        handler.removeMessages(HardwareUpgradeDialog.TIMEOUT);
                    }
                    break;
                // loadingHelper is null until show runs, so both loading cases check it.
                case LOADING_HIDE:
                    if (loadingHelper != null) {
                        loadingHelper.hide();
                    }
                    break;
                case LOADING_SHOW:
                    if (loadingHelper != null) {
                        loadingHelper.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Highest whole percentage posted so far; sendUpgradeCommand resets it to 0 so a new run's
     * progress is posted again from the start.
     */
    private static long lastProgress;
    private static UpgradeListener listener;
    private static ProgressDialogHelper loadingHelper;
    /**
     * Routes clicks by view id. Start swaps layout one for layout four and sends the check. Cancel
     * records the current version as declined and closes. Error closes when connected and
     * otherwise asks the listener to retry. Success closes, clears the stored version and opens
     * the tip dialog.
     */
    private static View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.dialog_hw_start) {
                binding.layoutOne.setVisibility(View.GONE);
                binding.layoutFour.setVisibility(View.VISIBLE);

                startHardwareCheck();
            } else if (vId == R.id.dialog_hw_cancel) {
                String currentHwVersion = SettingsFactory.newInstance().getString("hardware_version");

                SettingsFactory.newInstance().setSetting("hardware_version_cancel", currentHwVersion);

                dialog.dismiss();
            } else if (vId == R.id.dialog_hw_error) {
                if(DeviceController.getInstance().isConnected()){
                    dialog.dismiss();
                }else{
                    if (listener != null) {
                        listener.retry(true);
                    }
                }
            } else if (vId == R.id.dialog_hw_suc) {
                dialog.dismiss();
                SettingsFactory.newInstance().setSetting("hardware_version", "");
                showUpgradeTip();
            }
        }
    };
    /**
     * Turns byte counts into a percentage, e.g. 512 of 2048 gives 25. It posts only when the value
     * rises above lastProgress, so repeated or smaller reports post nothing. totalBytes must be
     * nonzero or the long division throws ArithmeticException.
     */
    private static ProgressCallback progressCallback = new ProgressCallback() {
        @Override
        public void onProgress(long receivedBytes, long totalBytes) {
            long progress = receivedBytes * 100 / totalBytes;
            if (progress > lastProgress) {
                lastProgress = progress;
                Message message = handler.obtainMessage();
                message.what = HardwareUpgradeDialog.UPDATE_PROGRESS;
                // Reads lastProgress right after it was set, so arg1 carries the new percentage.
                message.arg1 = (int) HardwareUpgradeDialog.getLastProgress();
                handler.sendMessage(message);
            }
        }
    };

    /**
     * 发送校验命令，校验接收到之后，发送升级命令
     */
    private static void startHardwareCheck() {
        sendHardwareCheck();
    }

    /**
     * The tip dialog uses the context from the last show. Confirming forwards to the upgrade
     * listener, cancel does nothing, and neither back nor an outside tap dismisses it.
     */
    private static void buildUpgradeTipDialog() {
        M1UpgradeTipDialog dialog = new M1UpgradeTipDialog(context, 1, R.style.MyDialog);
        dialog.setListener(new M1UpgradeTipDialog.OnTipActionListener() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.confirm();
                }
            }

            @Override
            public void cancel() {

            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Replaces the loading helper, dialog, context and listener on every call. The window width is
     * the screen width minus the dialog margin on both sides, e.g. 1080 and 48 give 984; a
     * reported width of 0 falls back to MATCH_PARENT before the subtraction.
     */
    public static void show(final Context mContext, UpgradeListener listener) {
        loadingHelper = ProgressDialogHelper.create(ActivityStack.getTopActivityRef());
        dialog = new AlertDialog.Builder(mContext, R.style.base_dialog).create();
        if (dialog == null) {
            return;
        }
        context = mContext;
        dialog.show();

        HardwareUpgradeDialog.listener = listener;

        int[] ints = AppConfig.getInstance().getScreenSize();
        int screenWidth = ints[0];
        screenWidth = screenWidth == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : screenWidth;
        System.out.println(ints + " --- " + screenWidth);

        int layoutWidth = screenWidth - ResourceUtils.getDimensionPixelSize(R.dimen.basedialog_margin_size) * 2;

        dialog.getWindow().setLayout(layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        View layoutView = LayoutInflater.from(mContext).inflate(R.layout.dialog_hardware_upgrade, null);

        // Set after the first show, so the AlertDialog has already built its own content and this
        // view replaces it.
        dialog.getWindow().setContentView(layoutView);
        // This binding is what the handler and click listener write to, so it must be set before
        // any click or handler message touches the views.
        binding = DataBindingUtil.bind(layoutView);

        dialog.show();

        // Attaches the click listener and fills the version text, which can only happen once
        // binding exists.
        bindDialogViews();
    }

    /**
     * Package-level accessors and setters over the shared static state.
     */
    static Dialog getDialog() {
        return dialog;
    }

    static DialogBinding getBinding() {
        return binding;
    }

    static StatusPacket getDevice() {
        return device;
    }

    static Handler getHandler() {
        return handler;
    }

    static long getLastProgress() {
        return lastProgress;
    }

    static UpgradeListener getListener() {
        return listener;
    }

    static ProgressDialogHelper getLoadingHelper() {
        return loadingHelper;
    }

    static void setDevice(StatusPacket device) {
        HardwareUpgradeDialog.device = device;
    }

    static void setLastProgress(long lastProgress) {
        HardwareUpgradeDialog.lastProgress = lastProgress;
    }

    /**
     * Sends the upgrade command directly, without the check step.
     */
    static void startUpgrade() {
        sendUpgradeCommand();
    }

    static void showUpgradeTip() {
        buildUpgradeTipDialog();
    }

    /**
     * No-op before the first show.
     */
    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Sends the restart command from CommandBuilder under code 10403 with no file path. The
     * callback ignores other result codes, stores the reply as the status packet, wraps param in
     * an IntHolder and posts it as message 10403, where the handler reads it as the check code.
     */
    private static void sendHardwareCheck() {
        byte[] data = CommandBuilder.getInstance().buildRestart();
        DeviceController.getInstance().sendCommand(10403, data, null, new ResultCallback() {
            @Override
            public void onResult(int resultCode, HardwareResult result, int param) {
                if (resultCode != 10403) {
                    return;
                }
                // Stored before posting, so the handler finds the packet when it checks device.
                setDevice((StatusPacket) result);

                IntHolder intHolder = new IntHolder();
                intHolder.setValue(param);

                Message message = new Message();
                message.what = 10403;
                message.obj = intHolder;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * False before the first show.
     */
    public static boolean isDialogShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }


    /**
     * All four bound views share one click listener, which dispatches on view id. The message
     * joins the stored current version and newest version name, e.g. stored 1.0 and 1.1 give the
     * current label and 1.0, a comma, then the newest label and 1.1.
     */
    private static void bindDialogViews() {

        binding.cancelButton.setOnClickListener(clickListener);
        binding.titleText.setOnClickListener(clickListener);
        binding.confirmButton.setOnClickListener(clickListener);
        binding.extraButton.setOnClickListener(clickListener);

        String hardwareVersion = SettingsFactory.newInstance().getString("hardware_version");
        String hardWareVersionName = SettingsFactory.newInstance().getString("hardware_version_name");

        String messageText = ResourceUtils.getString(R.string.hw_current) + hardwareVersion + ", " + ResourceUtils.getString(R.string.hw_newest_version) + hardWareVersionName;
        binding.messageText.setText(messageText);
    }



    /**
     * 发送指令
     */
    private static void sendUpgradeCommand() {
        // Resets progress so the new run posts from 0%.
        lastProgress = 0L;

        byte[] data = CommandBuilder.getInstance().buildStopCommand();

        String currentHwVersion = SettingsFactory.newInstance().getString("hardware_version_name");

        String path = com.elsavia.tjapp.config.AppConfig.getHwVersionPath() + "ota.tar";

        // Without ota.tar the dialog closes with a no-firmware toast and no command is sent.
        if (!FileUtils3.exists(path)) {
            dialog.dismiss();
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.hw_no_firmware), Toast.LENGTH_LONG).show();
            return;
        }

        // Sends the stop command from CommandBuilder under code 10301 with the firmware path.
        // Replies with code 10301 or 10303 are read as device packets. Module 3 message 1 is
        // upgrade status, module 3 message 3 is install status, and any other packet counts as
        // failure.
        DeviceController.getInstance().sendCommand(10301, data, path, new ResultCallback() {
            @Override
            public void onResult(int resultCode, HardwareResult result, int param) {
                if (resultCode == 10301 || resultCode == 10303) {
                    DevicePacket packet = (DevicePacket) result;
                    // A null result is dropped; the cast above passes null through without
                    // failing.
                    if (result == null) {
                        return;
                    }

                    int moduleId = packet.getModuleId();
                    int cmdId = packet.getMsgId();
                    // Status 0x00 posts nothing and leaves progress to drive the screen; 0x04 asks
                    // for encryption; any other value fails.
                    if (moduleId == 3 && cmdId == 1) {//固件升级状态
                        byte status = packet.getStatus();
                        //0x04需要加密
                        if (status == 0x04) {
                            handler.sendEmptyMessage(HardwareUpgradeDialog.NEED_ENCRYPTION);
                        }
                        if (status != 0x00 && status != 0x04) {//升级失败
                            handler.sendEmptyMessage(HardwareUpgradeDialog.UPGRADE_FAILURE);
                        }
                    } else if (moduleId == 3 && cmdId == 3) {//安装状态
                        byte status = packet.getStatus();
                        // Install status 0x00 moves to the unpack step; any other value fails.
                        if (status == 0x00) {
                            handler.sendEmptyMessage(HardwareUpgradeDialog.UPGRADE_UNZIP);
                        } else {
                            handler.sendEmptyMessage(HardwareUpgradeDialog.UPGRADE_FAILURE);
                        }
                    } else {
                        handler.sendEmptyMessage(HardwareUpgradeDialog.UPGRADE_FAILURE);
                    }
                }
            }
        });
        // Registered after the command is sent; progress then reaches the handler through
        // progressCallback.
        DeviceController.getInstance().setFirmwareListener(progressCallback);
    }

}
