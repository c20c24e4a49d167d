/*
 * Screen that gates entry to the hardware device on its connection state and on the device's reply
 * to a mode query. Connection state comes first from DeviceController and is then updated by
 * HardwareResultHolder events from the Rx bus. Bus callbacks and the command callback only post
 * what-codes to mHandler, and onMessage switches on those same codes to change the UI. A tap sends
 * the query with a 30 second timeout. The reply's status and extra status pick the next activity
 * and are saved as the encryption_status setting.
 */
package com.elsavia.tjapp.bl.tf.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import app.databinding.ActivityEnterHwBinding;
import app.callback3.OperationResult;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.hardware.CommandBuilder;
import com.elsavia.tjapp.hardware.DevicePacket;
import com.elsavia.tjapp.hardware.HardwareCloseEvent;
import com.elsavia.tjapp.hardware.DeviceController;
import com.elsavia.tjapp.hardware.HardwareResult;
import com.elsavia.tjapp.hardware.HardwareResultHolder;
import com.elsavia.tjapp.hardware.IntHolder;
import com.elsavia.tjapp.hardware.ResultCallback;
import com.elsavia.tjapp.hardware.StatusPacket;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBusHelper;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import statusbar.StatusBarUtils;
import log.AppLogger;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class EnterHwActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Posted after a new HardwareResultHolder is stored, so onMessage re-reads hwStatusInfo.
     */
    private final int MSG_STATUS_CHANGED = 1001;
    /**
     * Delayed message armed for each query and removed when a reply for command 10403 arrives.
     */
    private final int MSG_REQUEST_TIMEOUT = 400;
    private Observable<HardwareCloseEvent> deviceObservable;
    private Observable<HardwareResultHolder> statusObservable;
    private Disposable disposable;
    private Disposable deviceDisposable;
    private ActivityEnterHwBinding binding;
    /**
     * Latest bus status. It stays null until the first event, so MSG_STATUS_CHANGED ignores
     * messages posted before then.
     */
    private HardwareResultHolder hwStatusInfo = null;
    private boolean hwConnected = false;
    /**
     * Reply to the last mode query, assigned in the command callback before the message that reads
     * it is posted.
     */
    private StatusPacket hwDeviceInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void subscribeStatus() {
        statusObservable =
                RxBusHelper.getInstance().toObservable(HardwareResultHolder.class);
        // Each status event replaces hwStatusInfo and asks onMessage to refresh the container's
        // enabled state and alpha.
        statusObservable.subscribe(new Observer<HardwareResultHolder>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            public void onNext(HardwareResultHolder info) {
                AppLogger.error("-onNext--领取", info.isValid() + "");
                hwStatusInfo = info;
                mHandler.sendEmptyMessage(MSG_STATUS_CHANGED);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });

        deviceObservable =
                RxBusHelper.getInstance().toObservable(HardwareCloseEvent.class);
        // A HardwareCloseEvent posts 1002, which makes onMessage finish this activity.
        deviceObservable.subscribe(new Observer<HardwareCloseEvent>() {
            @Override
            public void onSubscribe(Disposable d) {
                deviceDisposable = d;
            }

            public void onNext(HardwareCloseEvent connection) {
                mHandler.sendEmptyMessage(1002);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onOperationResult(int cmd, OperationResult operResult, int id) {
        //do nothing
    }

    private void updateTitleAndButton() {
        binding.titleBar.setTitle(ResourceUtils.getString(R.string.elsavia_m1));
        // Sets the starting state from the controller, before any bus event has arrived.
        hwConnected = DeviceController.getInstance().isConnected();
        if (hwConnected) {
            binding.container.setAlpha(1.0f);
            binding.container.setEnabled(true);
        } else {
            // When disconnected, the container is dimmed to half alpha and disabled, so clicks on
            // it do nothing.
            binding.container.setAlpha(0.5f);
            binding.container.setEnabled(false);
        }
    }

    private void sendHwRequest() {
        mHandler.sendEmptyMessage(-4);
        // Clears any pending timeout so each query has exactly one 30000 ms timer, counted from
        // the latest tap.
        if (mHandler.hasMessages(MSG_REQUEST_TIMEOUT)) {
            mHandler.removeMessages(MSG_REQUEST_TIMEOUT);
        }
        mHandler.sendEmptyMessageDelayed(MSG_REQUEST_TIMEOUT, 30 * 1000);

        byte[] command = CommandBuilder.getInstance().buildModeQuery();
        DeviceController.getInstance().sendCommand(10403, command, null, new ResultCallback() {
            @Override
            public void onResult(int cmd, HardwareResult result, int id) {
                // Replies to other commands are ignored, so they neither cancel the timer nor
                // overwrite hwDeviceInfo.
                if (cmd != 10403) {
                    return;
                }

                if (mHandler.hasMessages(MSG_REQUEST_TIMEOUT)) {
                    mHandler.removeMessages(MSG_REQUEST_TIMEOUT);
                }

                mHandler.sendEmptyMessage(-1);
                // The cast assumes a 10403 reply is a StatusPacket. A different HardwareResult
                // subtype would throw ClassCastException here.
                hwDeviceInfo = (StatusPacket) result;

                // The callback id travels in msg.obj, so onMessage can check it. Only an id of 0
                // leads to navigation.
                IntHolder value = new IntHolder();
                value.setValue(id);
                Message msg = new Message();
                msg.what = cmd;
                msg.obj = value;
                mHandler.sendMessage(msg);
            }
        });
    }

    private void bindClickListener() {
        binding.container.setOnClickListener(this);
    }

    private void initDataBinding() {
        binding= DataBindingUtil.setContentView(this, R.layout.activity_enter_hw);
        AppLogger.error("包名", ActivityStack.getTopActivityRef().getClass().getName());
    }

    /**
     * initDataBinding must run first, because setNormalTheme, updateTitleAndButton and
     * bindClickListener all read binding.
     */
    private void initView() {
        initDataBinding();
        setNormalTheme();
        updateTitleAndButton();
        bindClickListener();
        subscribeStatus();
    }

    /**
     * Disposing both subscriptions stops bus events from posting to the handler of a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (deviceDisposable != null && !deviceDisposable.isDisposed()) {
            deviceDisposable.dispose();
        }
    }

    /**
     * Only pageType 1 opens TInputPsdActivity. Any other value, for example 0 or 2, opens
     * TFileListExtraActivity.
     */
    private void openNextPage(int pageType) {
        Intent intent;
        if (pageType == 1) {
            intent = new Intent(weakReference.get(), TInputPsdActivity.class);
            intent.putExtra("come", "homefragment");
        } else {
            intent = new Intent(weakReference.get(), TFileListExtraActivity.class);
            intent.putExtra(AppConfig.activityFromKey, AppConfig.fileListActivityName);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only a view whose id is enterHw starts a query. Clicks from other views are ignored.
        if (id == R.id.enterHw) {
            sendHwRequest();
        }
    }

    private void setNormalTheme() {
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.adjustTitleBar(this, binding.titleBar);
        // If dark status bar text cannot be set, a translucent black status bar is used instead so
        // the text stays readable.
        if (!StatusBarUtils.setDarkStatusBarText(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case MSG_STATUS_CHANGED:
                if (hwStatusInfo == null) {
                    break;
                }
                // Uses the same alpha and enabled rules as updateTitleAndButton, but takes the
                // connection state from the bus holder.
                hwConnected = hwStatusInfo.isValid();
                if (hwConnected) {
                    binding.container.setAlpha(1.0f);
                    binding.container.setEnabled(true);
                } else {
                    binding.container.setAlpha(0.5f);
                    binding.container.setEnabled(false);
                }
                break;
            // Handles the mode query reply. A non-zero callback id, or a null hwDeviceInfo, leaves
            // the screen unchanged with no toast.
            case 10403:
                IntHolder result = (IntHolder) msg.obj;

                if (result.getValue() == 0) {

                    if (hwDeviceInfo == null) {
                        break;
                    }
                    DevicePacket ack = hwDeviceInfo;
                    // Status 0 means the query was accepted, and the extra status then picks the
                    // route. Status 2 shows the busy toast, and any other status shows the request
                    // error toast.
                    if (ack.getStatus() == 0) {
                        // Extra status 1 saves encryption_status 1 and always opens the password
                        // page.
                        if (hwDeviceInfo.getExtraStatus() == 1) {
                            AppLogger.error("加密", " 1");
                            SettingsFactory.newInstance().setSetting("encryption_status", 1);
                            openNextPage(1);

                        } else if (hwDeviceInfo.getExtraStatus() == 2) {
                            AppLogger.error("加密", " 2");
                            SettingsFactory.newInstance().setSetting("encryption_status", 2);
                            // Extra status 2 opens the file list only when AppConfig.diskDecrypted
                            // is set. Otherwise it opens the password page, the same as extra
                            // status 1.
                            if (AppConfig.diskDecrypted) {
                                openNextPage(2);
                            } else {
                                openNextPage(1);
                            }

                        } else {
                            // Any other extra status, for example 0 or 3, saves 0 and opens the
                            // file list via openNextPage(0).
                            AppLogger.error("加密", " 0");
                            SettingsFactory.newInstance().setSetting("encryption_status", 0);
                            openNextPage(0);
                        }

                    } else if (ack.getStatus() == 2) {
                        ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.busy_toast), Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case MSG_REQUEST_TIMEOUT:
                // On a timeout the same -1 code is posted as when a reply arrives, so both paths
                // end with the same handler step.
                mHandler.sendEmptyMessage(-1);
                break;
            case 1002:
                finish();
        }
    }
}
