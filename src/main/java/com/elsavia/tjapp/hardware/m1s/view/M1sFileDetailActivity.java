/*
 * Plays a recorded audio file from the M1s device while it streams in, and sends the user on to a
 * speech-to-text page. The file entity arrives through the intent and sets the size of a
 * PcmPlayer. Player callbacks post handler messages with code 1001, which move the seek bar and
 * the time label. Seeking, pausing and network changes all pass through applySeek, which sets the
 * byte offset that checkDownload later asks the device to resend from through the
 * IotConnectionManager. The transfer button works out an upload percentage from the file's order
 * and cloud upload states and requests device info, and the reply decides which transfer activity
 * opens.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import audio.AudioCache;
import audio.PcmPlayer;

import app.callback3.OperationResult;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.UdpMessage;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sFileEntity;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBus;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import app.databinding.PlayerBinding;

import io.reactivex.disposables.Disposable;

import app.iot.DeviceState;
import app.iot.IotConnectionManager;

import java.util.HashMap;

import log.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.Observable;

public class M1sFileDetailActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = M1sFileDetailActivity.class.getSimpleName();

    private PlayerBinding binding;

    private M1sFileEntity fileEntity;

    PcmPlayer player;

    /**
     * Even byte offset where playback and the device download resume; only applySeek writes it and
     * only checkDownload reads it.
     */
    private int seekPosition = 0;

    /**
     * Request code passed to both transfer activities; onActivityResult does not check it and acts
     * only on the result code.
     */
    private final int requestCode = 4001;

    /**
     * Upload percentage saved by requestDeviceInfo so that handleDeviceInfo, which runs later from
     * the network callback, can pass it to the transfer page; 101 is passed when an upload has
     * finished.
     */
    private int progress;

    /**
     * True only while a drag that began during active playback is in progress, so
     * onStopTrackingTouch knows to resume afterwards.
     */
    private boolean seeking = false;

    /**
     * Set when a connected UDP message arrives and cleared on the play path; while it is true, a
     * controller click skips the buffer-empty toggle and goes through checkDownload and play.
     */
    private boolean userPaused = false;

    private Observable<UdpMessage> udpObserver;

    /**
     * Subscription handle captured in onSubscribe and disposed in onDestroy.
     */
    private Disposable disposable;
    /**
     * Shared singleton used to send PCM play commands for the current file to the device.
     */
    private IotConnectionManager transferManager = IotConnectionManager.getInstance();

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // Message 1001 carries a played time as a long, posted by onProgress and by seeks as
        // offset / 32; for example, 30000 of a 60000 ms duration sets the bar to 30000 * 100 /
        // 60000 = 50.
        if (msg.what == 1001) {
            // The first progress report after a starve hides the spinner and subtitle that
            // onStarved showed.
            if (binding.loadingLayout.getVisibility() == View.VISIBLE) {
                binding.subtitleText.setVisibility(View.INVISIBLE);
                binding.loadingLayout.setVisibility(View.INVISIBLE);
            }
            long timePll = (long) msg.obj;
            binding.progressBar.setProgress((int) (timePll * 100L / player.getDurationMs()));
            binding.titleText.setText(DateTimeUtils.formatClockDuration(timePll));
        }

    }


    @Override
    public void onOperationResult(int eventID, OperationResult biz, int requestCode) {
        // 4004 is the code requestDeviceInfo passes to requestNet, so only the device-info reply
        // is handled here.
        if (requestCode == 4004) {
            handleDeviceInfo(biz);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the binding must exist before listeners are bound, and loadFileInfo
        // needs it to show the name and set up the player.
        initView();
        bindClickListeners();
        loadFileInfo();
        subscribeUdpMessages();
    }

    /**
     * 初始化页面视图，设置播放器界面
     */
    private void initView() {
        // The spinner colours and animation are set once, and the spinner then stays hidden until
        // the player reports starvation.
        binding = DataBindingUtil.setContentView(weakReference.get(), R.layout.activity_m1s_file);
        binding.loadingLayout.setProgressWheelBarColor(ResourceUtils.getColor(R.color.color_F8DEBD));
        binding.loadingLayout.setProgressWheelRimColor(ResourceUtils.getColor(R.color.color_292B32));
        binding.loadingLayout.setIsStartCircle(true);
        binding.loadingLayout.showProgress();
        binding.loadingLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置返回结果码 201
     */
    private void setResultRefresh() {
        // Called before finish on both the back key and the back button, so the opening screen
        // receives result 201.
        setResult(201);
    }

    /**
     * 设置点击事件监听
     */
    private void bindClickListeners() {
        binding.icon.setOnClickListener(this);
        binding.container.setOnClickListener(this);
        binding.actionButton.setOnClickListener(this);
    }

    /**
     * 加载文件信息，如果传入了文件实体，则显示传入的文件名和时长
     */
    private void loadFileInfo() {
        if (getIntent() != null && getIntent().hasExtra("result")) {
            // Without the "result" extra, fileEntity stays null.
            fileEntity = (M1sFileEntity) getIntent().getSerializableExtra("result");
            binding.timeText.setText(fileEntity.getMethodFileName());
        }
        // Created after the entity is read so setTotalBytes gets the file size, and created even
        // when the entity is missing, so player is non-null in the click and destroy handlers.
        initPlayer();
        // A missing entity or a zero size shows a toast and returns, which leaves the seek bar
        // without a listener and the subtitle unset.
        if (fileEntity == null || fileEntity.getSize() == 0) {
            ToastUtils.makeCustomToast("获取文件信息异常", Toast.LENGTH_SHORT).show();
            return;
        }
        // Total duration as reported by the player once it knows the total byte count.
        binding.statusText.setText(DateTimeUtils.formatClockDuration(player.getDurationMs()));
        binding.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Only a drag during active playback pauses it; cached data for a partly received
                // file is dropped because playback restarts from the new offset.
                if (player.isStarted() && !player.isPaused()) {
                    player.pause();
                    seeking = true;
                    if (!player.isFileComplete())
                        player.deleteCache();
                } else {
                    seeking = false;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int nowPercent = seekBar.getProgress();
                // Maps the bar percentage to a byte offset: 50 on a 64000-byte file gives 32000.
                long offset = (long) ((nowPercent / 100f) * fileEntity.getSize());
                applySeek(offset);
                AppLogger.error("onStopTrackingTouch", "" + offset);
                Message msg = Message.obtain();
                msg.what = 1001;
                // The same offset divided by 32 is posted as the time to show, so 32000 bytes
                // displays as 1000.
                msg.obj = offset / 32;

                mHandler.sendMessage(msg);
                // Releasing at 100 rewinds to offset 0, and the icon is not clicked, so the next
                // play starts from the beginning.
                if (seekBar.getProgress() == 100) {
                    player.resetPosition();
                    applySeek(0);
                }
                // The play icon is clicked to resume only after a drag that paused playback; a
                // drag while stopped just moves the position.
                if (seeking) {
                    if (seekBar.getProgress() != 100) {
                        binding.icon.performClick();
                    }
                    seeking = false;
                }
            }
        });

        // DeviceState.udpOnline chooses the first subtitle; later UDP messages update it.
        if (DeviceState.udpOnline) {
            binding.subtitleText.setText(ResourceUtils.getString(R.string.m1s_file_network));
        } else {
            binding.subtitleText.setText(ResourceUtils.getString(R.string.data_withoutnet));
        }
    }

    /**
     * 初始化播放器，创建 PcmPlayer 实例并设置缓存策略和文件大小
     */
    private void initPlayer() {
        player = new PcmPlayer();
        // Sets the shared AudioCache's discard-write flag to false before any playback on this
        // page.
        AudioCache.getInstance().setDiscardWrite(false);
        if (fileEntity != null) {
            player.setTotalBytes(fileEntity.getSize());
            AppLogger.error("file size:" + fileEntity.getSize(), "----");
        }
        // UI changes in these callbacks are wrapped in runOnUiThread, and progress is posted to
        // mHandler, which onMessage handles.
        player.setListener(new PcmPlayer.PlayerListener() {
            @Override
            public void onPause() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.icon.setSelected(false);
                    }
                });
            }

            @Override
            public void onProgress(long progress) {
                Message msg = Message.obtain();
                msg.what = 1001;
                msg.obj = progress;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.icon.setSelected(false);
                    }
                });
                // After a full play the next play starts from the beginning.
                player.resetPosition();
            }

            // Buffer starvation shows the spinner and subtitle; onMessage hides them at the next
            // progress report.
            @Override
            public void onStarved() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (binding.loadingLayout.getVisibility() != View.VISIBLE) {
                            binding.subtitleText.setVisibility(View.VISIBLE);
                            binding.loadingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }


    /**
     * Opens the free-user transfer page with the same extras as startTransferText; its result
     * comes back under requestCode.
     */
    private void startTransferTextTwo(M1sFileEntity fileEntity, int progress) {
        Intent textTransfer = new Intent(M1sFileDetailActivity.this, M1sTransferTextTwoActivity.class);
        textTransfer.putExtra("progress", progress);
        textTransfer.putExtra("audioPath", fileEntity.getFilename());
        textTransfer.putExtra("name", fileEntity.getMethodFileName());
        textTransfer.putExtra("audio_duration", fileEntity.getMethodDuration());
        startActivityForResult(textTransfer, requestCode);
    }


    /**
     * Transfer page for users who are not free, given the upload progress, audio path, display
     * name and duration.
     */
    private void startTransferText(M1sFileEntity fileEntity, int progress) {
        Intent textTransfer = new Intent(M1sFileDetailActivity.this, M1sTransferTextActivity.class);
        textTransfer.putExtra("progress", progress);
        textTransfer.putExtra("audioPath", fileEntity.getFilename());
        textTransfer.putExtra("name", fileEntity.getMethodFileName());
        textTransfer.putExtra("audio_duration", fileEntity.getMethodDuration());
        startActivityForResult(textTransfer, requestCode);
    }

    /**
     * 请求设备在线信息，结果决定跳转的转写页面
     */
    private void requestDeviceInfo(int translateProgress) {
        // Saved in a field because the reply arrives later in onOperationResult.
        this.progress = translateProgress;
        mHandler.sendEmptyMessage(-4);
        JSONObject requestEntity = new JSONObject();
        try {
            String url = "https://service.example/AppAdaptService/v1/m1s/deviceOnlineInfo?snId=" + DeviceState.deviceIp + "&macAddr=" + DeviceState.hotspotPassword;
            requestEntity.put("requestUrl", url);
            AppLogger.error("deviceInfo", "" + url);
            // Code 4004 ties the reply to onOperationResult; a JSON error only prints the stack
            // trace, so no page opens.
            requestNet(4004, false, requestEntity.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理设备信息响应
     *
     * @param result 包含设备信息的操作结果
     */
    private void handleDeviceInfo(OperationResult result) {
        if (result == null) {
            return;
        }
        // The result is cast without a type check, so the 4004 reply must be an M1sDeviceEntity.
        M1sDeviceEntity deviceEntity = (M1sDeviceEntity) result;
        M1sDeviceEntity.BizBean deviceBiz = deviceEntity.getBiz();
        // A missing biz object counts as not free and opens M1sTransferTextActivity.
        if (deviceBiz != null && deviceBiz.getIsFreeUser()) {
            startTransferTextTwo(fileEntity, progress);
        } else {
            startTransferText(fileEntity, progress);
        }
    }

    /**
     * 应用播放器的seek操作，设置播放位置并清除缓存
     *
     * @param offset seek到的字节偏移
     */
    private void applySeek(long offset) {
        // Halving and doubling with integer division rounds down to an even byte, so 32001 becomes
        // 32000; seekPosition is set here so that checkDownload later requests data from this
        // point.
        int startOffset = (int) (offset/2 * 2);
        seekPosition = startOffset;
        player.resetPosition();
        player.setStartOffset(startOffset);
        player.clearCache();
    }

    /**
     * 发送广播以更新当前文件的转写状态
     * @param ifsFiletransfer 转写状态标识
     */
    private void sendTransferBroadcast(final int ifsFiletransfer) {
        // The state code goes in "itransfer" and, when a file is loaded, its path goes in
        // "filepath"; 1 is sent on the transfer tap and 202 on return from the transfer page.
        Intent intent1 = new Intent();
        intent1.setAction("com.elsavia.tjapp.hardware.m1s.view");
        intent1.putExtra("itransfer", ifsFiletransfer);
        if (fileEntity != null) {
            intent1.putExtra("filepath", fileEntity.getFilename());
        }
        sendBroadcast(intent1);
    }


    /**
     * 更新文件下载状态
     * @param start 下载的起始位置，-1 表示暂停下载
     */
    private void updateDownloadStatus(int start) {
        // With no file there is no name to send, so no command goes out.
        if (fileEntity == null) {
            return;
        }
        if (start == -1) {
            AppLogger.error("暂停下载数据", "--");
        }
        // Asks the device to send PCM data of this file starting at byte start; -1 is used on the
        // transfer tap and in onDestroy.
        transferManager.sendPcmPlayControl(fileEntity.getFilename(), start);
    }

    /**
     * 处理Activity结果，主要处理跳转转写页后回传的结果
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回的Intent数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 12 from the transfer page triggers the 202 broadcast; other codes are
        // ignored.
        if (resultCode == 12) {
            AppLogger.error("***********", " 111111111 从非实时转文字页返回:" + fileEntity.getFilename());
            sendTransferBroadcast(202);
        }
    }


    /**
     * 处理返回按钮事件
     * 设置结果为刷新并关闭当前页面
     */
    @Override
    public void onBackPressed() {
        setResultRefresh();
        finish();
    }

    /**
     * 处理视图点击事件
     *
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.transferBtn) {
            // 获取云空间状态
            // 0：云空间无音频
            // 1：云空间音频上传中
            // 2：云空间音频已上传
            HashMap<String, String> params = new HashMap<>();
            IDataUtils.reportEvent(weakReference.get(), "A3000004", params);
            IDataUtils.reportModuleEventWithSn("M200", "M200004");
            sendTransferBroadcast(1);
            // Active playback is paused before leaving; for a partly received file, the device is
            // told to stop sending and the partial cache is dropped.
            if (player.isStarted()) {
                if(!player.isPaused()) {
                    player.pause();
                    if (!player.isFileComplete()) {
                        updateDownloadStatus(-1);
                        player.deleteCache();
                    }
                }
            }
            if (fileEntity != null) {
                int cloudUploadStatus = fileEntity.getCloudUploadStatus();
                int orderUploadStatus = fileEntity.getOrderUploadStatus();
                // A finished order upload (2) goes straight to transfer with 101, whatever the
                // cloud state is.
                if (2 == orderUploadStatus) {
                    requestDeviceInfo(101);
                    return;
                }
                // Otherwise the cloud state decides: 0 defers to the order state, 2 sends 101, 1
                // sends the cloud upload percentage, and any other value sends 0.
                if (cloudUploadStatus == 0) {
                    AppLogger.info(TAG, "********* 云空间未上传：" + fileEntity.getFilename());
                    if (orderUploadStatus == 0) {
                        requestDeviceInfo(0);
                    } else if (1 == orderUploadStatus) {
                        double orderUploadedSize = fileEntity.getOrderUploadedSize();
                        // For example, 2500 of 10000 bytes uploaded gives 0.25, which is stored on
                        // the entity and sent as 25.
                        float orderProgress = (float) (orderUploadedSize / fileEntity.getSize());
                        fileEntity.setProgress(orderProgress);
                        int progress = (int) (100 * orderProgress);
                        AppLogger.error(TAG, "转文字++++++++++++上传订单空间进度:" + orderUploadedSize
                                + " :::" + fileEntity.getSize()
                                + "+++++++ ：" + orderProgress
                                + "\n progress:" + progress
                                + "\n prePareUploadAudioName =" + fileEntity.getFilename());
                        requestDeviceInfo(progress);
                    } else if (2 == orderUploadStatus) {
                        requestDeviceInfo(101);
                    }
                } else if (2 == cloudUploadStatus) {
                    //直接定向到转写
                    requestDeviceInfo(101);
                } else if (1 == cloudUploadStatus) {
                    AppLogger.info(TAG, "********* 云空间正在上传，上传完成后直接下单：" + fileEntity.getFilename());
                    double cloudUploadedSize = fileEntity.getCloudUploadedSize();
                    float cloudProgress = (float) (cloudUploadedSize / fileEntity.getSize());
                    fileEntity.setProgress(cloudProgress);
                    int progress = (int) (100 * cloudProgress);
                    AppLogger.error(TAG, "转文字++++++++++++上传订单空间进度:" + cloudUploadedSize
                            + " :::" + fileEntity.getSize()
                            + "+++++++ ：" + cloudProgress
                            + "\n progress:" + progress
                            + "\n prePareUploadAudioName =" + fileEntity.getFilename());
                    requestDeviceInfo(progress);
                } else {
                    AppLogger.info(TAG, "********* 上传  default：" + fileEntity.getFilename());
                    requestDeviceInfo(0);
                }
            }
        } else if (v.getId() == R.id.controller) {
            HashMap<String, String> params = new HashMap<>();
            IDataUtils.reportEvent(weakReference.get(), "A3000003", params);
            IDataUtils.reportModuleEventWithSn("M200", "M200002");
            AppLogger.error(TAG, player.isBufferEmpty() + " " + player.isStarted() + " " + player.isPaused() + " " + userPaused);
            // The toggle-only path is used when the buffer is empty and no UDP reconnect has set
            // userPaused; otherwise resuming goes through checkDownload and play.
            if (player.isBufferEmpty() && !userPaused) {
                // 缓冲不足时只切换暂停与继续
                if (player.isStarted()) {
                    if (!player.isPaused()) {
                        player.pause();
                    } else {
                        // 点击播放
                        if (player.isStarted()) {
                            player.resume();
                            binding.icon.setSelected(true);
                        }
                    }
                }
            } else {
                // 切换暂停，播放
                if (player.isStarted()) {
                    if (!player.isPaused()) {
                        player.pause();
                    } else {
                        // 断点播放
                        userPaused = false;
                        // Resuming this way re-requests data from seekPosition when the file is
                        // incomplete, then starts playback. The icon follows the result of play.
                        checkDownload();
                        boolean state = player.play();
                        binding.icon.setSelected(state);
                    }
                } else {
                    // First play: clears the reconnect flag, requests missing data and sets the
                    // icon from play's result.
                    userPaused = false;
                    checkDownload();
                    boolean state = player.play();
                    binding.icon.setSelected(state);
                }
            }
        } else if (v.getId() == R.id.back) {
            if (player.isStarted()) {
                player.pause();
            }
            setResultRefresh();
            finish();
        }
    }

    /**
     * When the file is not yet fully received, moves the player to seekPosition and asks the
     * device to resend from there; a complete file sends no request.
     */
    private void checkDownload() {
        AppLogger.error(TAG, "JudgeDownload " + player.isFileComplete());
        if (!player.isFileComplete()) {
            player.seek(seekPosition);
            updateDownloadStatus(seekPosition);
            AppLogger.error("--重新下载-", "---" + seekPosition + "");
        }
    }

    /**
     * 订阅 UDP 消息，处理网络连接状态变化
     */
    private void subscribeUdpMessages() {
        // The Disposable from this subscription is saved in onSubscribe so that onDestroy can
        // cancel it.
        udpObserver = RxBus.getInstance().toObservable(UdpMessage.class);
        udpObserver.subscribe(new Observer<UdpMessage>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(UdpMessage o) {
                AppLogger.error("-onNext--收到udp消息--", o.isConnect() + "");
                // The network subtitle is set on every message; on a disconnect the later
                // no-network update replaces it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.subtitleText.setText(ResourceUtils.getString(R.string.m1s_file_network));
                    }
                });
                if (o.isConnect()) {
                    // Marks the next play as needing a reload, even when nothing is playing.
                    userPaused = true;
                    // Only interrupts playback that is running on an incomplete file; the inner
                    // started and paused checks repeat this condition.
                    if (player != null && !player.isFileComplete() && player.isStarted() && !player.isPaused()) {

                            AppLogger.error("pcm disconnect", "----" + player.getPlayedMs());
                            if (player.isStarted()) {
                                // 正在播放中
                                if (!player.isPaused()) {
                                    AppLogger.error("pcm当前播放中断", "--开始暂停");
                                    player.pause();
                                    if (!player.isFileComplete()) {
                                        player.deleteCache();
                                    }
                                    // Resumes from the bar's current percentage, using the same
                                    // byte mapping and 100 rewind as onStopTrackingTouch.
                                    long offset = (long) ((binding.progressBar.getProgress() / 100f) * fileEntity.getSize());
                                    applySeek(offset);
                                    AppLogger.error("pcm当前播放继续", "" + offset);
                                    Message msg = Message.obtain();
                                    msg.what = 1001;
                                    msg.obj = offset / 32;
                                    mHandler.sendMessage(msg);
                                    if (binding.progressBar.getProgress() == 100) {
                                        player.resetPosition();
                                        applySeek(0);
                                    }
                                    AppLogger.error("pcm当前帮用户点击播放", "" + offset);
                                    // Posted to mHandler after the progress message sent above, so
                                    // the click runs after that message in the same queue.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            binding.icon.performClick();
                                        }
                                    });
                                }
                            }
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            binding.subtitleText.setText(ResourceUtils.getString(R.string.data_withoutnet));
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 销毁Activity，释放播放器并取消订阅
     */
    @Override
    protected void onDestroy() {
        // Pauses and stops the player, tells the device to stop sending, and then disposes the UDP
        // subscription.
        if (player != null) {
            if (player.isStarted()) {
                player.pause();
            }
        }
        player.stop();
        updateDownloadStatus(-1);
        super.onDestroy();
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }
}
