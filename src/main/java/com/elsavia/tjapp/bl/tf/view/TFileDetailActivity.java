/*
 * Shows one device file's details, downloads it from the hardware to local storage, plays it while
 * the download runs, and drives the import of that file. onCreate reads the ImportFile extra,
 * chooses the MP3 local name through setCurrentFile, and wires the views, the SizedMediaPlayer,
 * the PlayerController and the download callback. A play click runs togglePlayPause, then
 * playFile, then a 10107 download command. The callback sums progress replies and calls
 * startPlayback once enough bytes are on disk, and each completion at the end of the partial file
 * reopens it. Import clicks go out as broadcasts, while HardwareImportManager's listener feeds
 * import state back into the top progress view. Flags such as downloading, importing, busy,
 * needRestart and fileComplete tie these paths together.
 */
package com.elsavia.tjapp.bl.tf.view;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.hardware.CommandBuilder;
import com.elsavia.tjapp.hardware.DeviceController;
import com.elsavia.tjapp.hardware.DevicePacket;
import com.elsavia.tjapp.hardware.HardwareResult;
import com.elsavia.tjapp.hardware.HardwareResultFactory;
import com.elsavia.tjapp.hardware.HardwareResultHolder;
import com.elsavia.tjapp.hardware.ImportFile;
import com.elsavia.tjapp.hardware.ResultCallback;
import com.elsavia.tjapp.utils.DateFormatUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBus;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.BaseSingleCommitDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import app.callback3.OperationResult;
import app.databinding.LoadingPlayerBinding;
import app.dialog.DialogManager;
import app.hardware.importer.HardwareImportManager;
import log.AppLogger;

import audio.player.PlaybackCallback;
import audio.player.PlayerController;

import media.PlaybackListener;
import media.SizedMediaPlayer;

import java.io.File;
import java.io.IOException;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * 详情界面
 */
public class TFileDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Local copy chosen by setCurrentFile, under AppConfig.getExternalAudioPath() with a .mp3 or
     * .pcm extension.
     */
    private File localFile;
    private LoadingPlayerBinding binding;
    private HardwareImportManager importManager = HardwareImportManager.getInstance();
    /**
     * These codes are compared with ImportFile.getWhat() inside the import listener set up in
     * initDataBinding.
     */
    private final int msgWaitImport = 11;
    private final int msgBusyAction = 12;
    private final int msgImportSuccess = 13;
    private final int msgImporting = 14;
    private ImportFile fileInfo = null;
    private ResultCallback downloadCallback;
    /**
     * Byte count that must be on disk before streaming playback starts. A finished download whose
     * expectedSize is below it starts playback from the completion reply instead.
     */
    long minPlayBytes = 0;
    /**
     * Running sum of the downloadSize of each 0x09 progress reply. setCurrentFile sets it back to
     * zero when it switches files.
     */
    private long downloadedBytes = 0;
    private SizedMediaPlayer player;
    private String fileName = "";
    private String remoteName = "";
    /**
     * Resume point passed to seekTo by startPlayback. The audio-track callback also writes its own
     * position here.
     */
    private int playPosition = 0; // 当前播放位置
    /**
     * Written by device callbacks and click handlers. onDestroy reads it to decide whether to
     * cancel a running transfer.
     */
    private volatile boolean downloading = false;
    private boolean downloadComplete = false;
    private Disposable disposable;
    private Observable<HardwareResultHolder> bytesData;
    /**
     * Set once a download completes, so that the next setCurrentFile call keeps the finished local
     * files. playFile clears it before starting a fresh download.
     */
    private boolean needRestart = false;
    /**
     * Both flags are recomputed on every startPlayback call. fileComplete also decides whether the
     * seek bar accepts touches.
     */
    private boolean fileComplete = false;
    private boolean fileStalled = false;
    /**
     * Total size taken from the first progress reply. It is reset to 0 whenever a new download
     * command is sent.
     */
    private long expectedSize = 0;   // 文件大小

    private long reservedLength=0;
    private int reservedStatus=1;

    /**
     * True while the user drags the seek bar, so that progress callbacks do not move the thumb
     * under the finger.
     */
    private boolean seeking = false;
    private BaseSingleCommitDialog commitDialog = null;
    private boolean importing = false;
    /**
     * Keeps the progress path from starting playback more than once per download.
     * resetPlaybackState clears it.
     */
    private boolean readyToPlay = false;
    /**
     * Cleared when the PCM path is chosen. updateSeekTouchState then uses the audio-track branch.
     */
    private boolean usingPlayer = true;

    private PlayerController audioTrackPlayer;
    private boolean usingAudioTrack = true;
    /**
     * When this is non-null and exists on disk, playFile resumes it instead of downloading again.
     */
    File audioFile;

    private String mp3Suffix = ".mp3";
    private String pcmSuffix = ".pcm";
    private String wavSuffix = ".wav";

    private final int msgPrepare = 101;
    /**
     * Set by cancelDownload so that a late 0x0A completion reply does not start playback. It is
     * cleared by each new download command.
     */
    private boolean pendingImport = false;
    private final int requestCodePassword = 10001;
    /**
     * True only when the extra carries a non-blank, non-"0" MP3 size and duration. mp3Duration
     * then replaces fileInfo.getDuration() in every percentage and time calculation.
     */
    private boolean hasMp3Info = false;
    private long mp3Duration = 0;
    private long mp3Size = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        fileInfo = (ImportFile) intent.getSerializableExtra("TFile_Detail");

        AppLogger.error("MP3 大小：" + fileInfo.getMp3Size(), "mp3时长：" + fileInfo.getMp3Duration());
        // Either value being blank or "0" leaves hasMp3Info false. Both must parse as decimal
        // longs, or Long.parseLong throws here.
        if (StringUtils2.isBlank(fileInfo.getMp3Size()) || "0".equals(fileInfo.getMp3Size())
                || StringUtils2.isBlank(fileInfo.getMp3Duration()) || "0".equals(fileInfo.getMp3Duration())) {
        } else {
            mp3Duration = Long.parseLong(fileInfo.getMp3Duration());
            mp3Size = Long.parseLong(fileInfo.getMp3Size());
            hasMp3Info = true;
        }

        importing = false;
        if (fileInfo != null) {
            // The threshold is read once, when the screen opens.
            minPlayBytes = getBufferThreshold();
            fileName = fileInfo.getName();
            // Starts with the MP3 name. Because needRestart is still false, any stale local copy
            // from an earlier visit is deleted here.
            setCurrentFile(fileName, false);
        }
        // The order matters. initViews creates the binding, which the later listeners and
        // callbacks dereference.
        initViews();
        initPlayerListener();
        initAudioTrackListener();
        initDownloadCallback();
    }

    /**
     * Returns the shared HardwareResultFactory.bufferSize as the streaming start threshold.
     */
    private long getBufferThreshold() {
        return HardwareResultFactory.bufferSize;
    }

    /**
     * Swaps the last extension for AppConfig.wavExtension, so "a.b.pcm" becomes "a.b" plus that
     * extension. A name with no dot, or one ending in a dot, yields "".
     */
    private String toConvertedName(String rawName) {
        String baseName = rawName;
        int dotPos = baseName.lastIndexOf(".");
        if (dotPos >= 0 && baseName.length() > dotPos + 1) {
            return baseName.substring(0, dotPos) + AppConfig.wavExtension;
        }
        return "";
    }

    /**
     * Drops everything from the last dot, so "rec.01.mp3" becomes "rec.01". A name without a
     * usable extension gives "", which then shows as an empty title.
     */
    private String stripExtension(String fileName) {
        String baseName = fileName;
        int dotPos = baseName.lastIndexOf(".");
        if (dotPos >= 0 && baseName.length() > dotPos + 1) {
            return baseName.substring(0, dotPos);
        }
        return "";
    }

    /**
     * Rewrites fileName and localFile to use the .pcm or .mp3 extension. For example, "rec.mp3"
     * with usePcm true becomes "rec.pcm", whose sibling is "rec.wav". A name without a usable
     * extension leaves fileName, localFile and downloadedBytes untouched.
     */
    private void setCurrentFile(String rawName, boolean usePcm) {
        String baseName = rawName;
        int dotPos = baseName.lastIndexOf(".");
        if (dotPos >= 0 && baseName.length() > dotPos + 1) {
            baseName = baseName.substring(0, dotPos);
            String extension = usePcm ? pcmSuffix : mp3Suffix;
            fileName = baseName + extension;
            localFile = new File(AppConfig.getExternalAudioPath() + fileName);
            downloadedBytes = 0;
            // When needRestart is false, a leftover MP3 is deleted so the download starts from an
            // empty file. For PCM, the .wav written by the earlier download is deleted instead.
            if (localFile.exists() && fileInfo != null && !needRestart) {
                AppLogger.error("file.length" + localFile.length(), "fileinfo value" + fileInfo.getSize());
                if (fileName.endsWith(mp3Suffix)) {
                    localFile.delete();
                } else {
                    File wavFile = new File(AppConfig.getExternalAudioPath() + baseName + wavSuffix);
                    if (wavFile.exists()) {
                        wavFile.delete();
                    }
                }
            }
            // A PCM download with no local .pcm still clears any old .wav, so startPlayback never
            // opens a stale file under remoteName.
            if (!localFile.exists() && usePcm) {
                File wavFile = new File(AppConfig.getExternalAudioPath() + baseName + wavSuffix);
                if (wavFile.exists()) {
                    wavFile.delete();
                }
            }
        }
    }

    /**
     * The Disposable captured in onSubscribe is what onDestroy disposes to end this subscription.
     */
    private void subscribeEvents() {
        bytesData = RxBus.getInstance().toObservable(HardwareResultHolder.class);
        bytesData.subscribe(new Observer<HardwareResultHolder>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(HardwareResultHolder data) {
                AppLogger.error("-onNext--detail", data.isValid() + "");
                // Valid holders are ignored. Only an invalid one posts msgPrepare, which onMessage
                // handles by showing DialogManager's third dialog with argument 3.
                if (data.isValid()) {
                    return;
                }
                mHandler.sendEmptyMessage(msgPrepare);
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    boolean isSending = false;
    private boolean busy = false;

    /**
     * isSending drops repeat calls while a 20111 query is outstanding. It is cleared by any
     * reply with cmdId 20111.
     */
    private void requestDownload() {

        // A second click that arrives before the reply sends nothing.
        if (isSending) {
            return;
        }
        isSending = true;
        byte[] cmd = CommandBuilder.getInstance().buildVersionQuery();
        DeviceController.getInstance().sendCommand(20111, cmd, null, new ResultCallback() {
            @Override
            public void onResult(int cmdId, HardwareResult data, int errorCode) {
                if (cmdId == 20111) {
                    isSending = false;
                }
                if (cmdId == 20111 && errorCode == 0) {
                    DevicePacket packet = (DevicePacket) data;
                    int module = packet.getModuleId();
                    int op = packet.getMsgId();
                    // The device answered with module 0x01, message 0x0B. The transfer is treated
                    // as stopped and the import broadcast that onClick would otherwise send
                    // directly goes out now.
                    if (module == 0x01 && op == 0x0B) {
                        downloading = false;
                        sendEventBroadcast(1, fileInfo);
                    }
                }
            }
        });
    }

    /**
     * Sends download command 10107 for name, and also records name as remoteName, the local file
     * that startPlayback opens. expectedSize is reset so the first progress reply sets it again.
     */
    private void startDownloadByName(String name) {
        downloading = true;
        pendingImport = false;
        updatePlayButton(true);
        expectedSize = 0;
        remoteName = name;
        showProgressState(true);
        byte[] cmd = CommandBuilder.getInstance().buildFileCommand(10107, name, 0);
        DeviceController.getInstance().sendCommand(10107, cmd, name, downloadCallback);
    }

    /**
     * Same as startDownloadByName, but the command names targetName while remoteName and the
     * callback tag use requestName. In the PCM path those are "x.pcm" and
     * toConvertedName("x.pcm").
     */
    private void startDownloadWithName(String targetName, String requestName) {
        downloading = true;
        pendingImport = false;
        updatePlayButton(true);
        expectedSize = 0;
        remoteName = requestName;
        showProgressState(true);
        byte[] cmd = CommandBuilder.getInstance().buildFileCommand(10107, targetName, 0);
        DeviceController.getInstance().sendCommand(10107, cmd, requestName, downloadCallback);
    }

    /**
     * An existing audioFile resumes directly. Otherwise AppConfig.firmwareVersionSupported picks
     * an MP3 download or a PCM download saved under the .wav name.
     */
    private void playFile(String targetName) {
        if (audioFile != null && audioFile.exists()) {
            startPlayback();
        } else {
            // Clearing needRestart first lets setCurrentFile delete the previous download's files
            // before the new command.
            needRestart = false;
            if (isConfigEnabled()) {
                setCurrentFile(fileName, false);
                startDownloadByName(fileName);
            } else {
                // The PCM path switches seek handling to the audio-track branch and reloads
                // fileName with the .pcm extension before the converted name is derived from it.
                usingPlayer = false;
                setCurrentFile(fileName, true);
                startDownloadWithName(fileName, toConvertedName(fileName));
            }
        }
    }

    private void initDownloadCallback() {
        downloadCallback = new ResultCallback() {
            @Override
            public void onResult(int cmdId, HardwareResult result, int errorCode) {
                // Each device reply for the 10107 command arrives here. A null result is only
                // logged and dropped.
                ImportFile importFile = (ImportFile) result;
                if (importFile == null) {
                    AppLogger.error("空指针", "空指针");
                    return;
                }
                importFile.setCode(errorCode);
                // Any non-zero error code is forwarded to onMessage as message 10107, together
                // with the ImportFile, for a toast and UI reset.
                if (errorCode != 0) {
                    Message msg = new Message();
                    msg.obj = importFile;
                    msg.what = 10107;
                    mHandler.sendMessage(msg);
                    return;
                }
                // Reply 0x07 answers the download request. Status 3 retries it through the PCM and
                // converted-name path. Any other non-zero status is reported to onMessage and ends
                // the download. Status 0 does nothing here.
                if (importFile.getModuleId() == 1 && importFile.getMsgId() == 0x07) {
                    byte statusCode = importFile.getStatus();
                    if (statusCode == 3) {
                        if (usingPlayer) {
                            usingPlayer = false;
                        }
                        setCurrentFile(fileName, true);
                        startDownloadWithName(fileName, toConvertedName(fileName));
                    } else if (statusCode != 0) {
                        Message msg = new Message();
                        msg.obj = importFile;
                        msg.what = 10107;
                        mHandler.sendMessage(msg);
                        downloading = false;
                    }
                    return;
                }
                // Reply 0x0A means the transfer finished. needRestart keeps the files for later
                // plays.
                if (importFile.getModuleId() == 1 && importFile.getMsgId() == 0x0A) {
                    downloading = false;
                    AppLogger.error("已经下载完成", "---");
                    if (pendingImport) {
                        return;
                    }
                    needRestart = true;
                    downloadComplete = true;
                    // A file smaller than the threshold never triggers playback from the progress
                    // branch, so it starts here. For example, 60000 bytes against a threshold of
                    // 100000.
                    if (expectedSize < minPlayBytes && fileInfo.getDuration() > 0) {
                        AppLogger.error("已经下载完成", "--短视频 即将播放-");
                        startPlayback();
                    } else if (player.isPlaying()) {
                        playPosition = player.getCurrentPosition();
                        player.pause();
                        startPlayback();
                    }
                } else if (importFile.getModuleId() == 1 && importFile.getMsgId() == 0x09) {
                    // downloadSize is a per-reply increment, not a running total, so it is added
                    // up. Both it and getSize must be decimal strings, or parseLong throws.
                    long progress = Long.parseLong(importFile.getDownloadSize());
                    downloadedBytes += progress;
                    if (expectedSize == 0) {
                        expectedSize = Long.parseLong(importFile.getSize());
                    }
                    long percentage = downloadedBytes * 100 / expectedSize;
                    // With a threshold of 10000 and 4096-byte replies, the third reply brings the
                    // total to 12288 and starts playback. readyToPlay then blocks later replies
                    // from starting it again.
                    if (!readyToPlay && !importing && downloadedBytes > minPlayBytes && !player.isPlaying()) {
                        readyToPlay = true;
                        AppLogger.error("准备播放：" + downloadedBytes, "--" + importing);
                        startPlayback();
                    }
                }
            }
        };
    }

    /**
     * Returns AppConfig.firmwareVersionSupported. True selects the MP3 download path in playFile.
     */
    private boolean isConfigEnabled() {
        if (AppConfig.firmwareVersionSupported) {
            return true;
        }
        return false;
    }

    /**
     * Listener for the MediaPlayer wrapper. Completion restarts playback on the growing file until
     * the download is complete or stalled.
     */
    private void initPlayerListener() {
        player = new SizedMediaPlayer(new PlaybackListener() {
            @Override
            public void onProgress(int pos) {
                if (!seeking) {
                    updatePlayButton(true);
                    // Percent of the total duration. For example, pos 30000 of a 120000 duration
                    // gives 25.
                    binding.seekBar.setProgress((int) (pos * 100 / (hasMp3Info?mp3Duration:fileInfo.getDuration())));
                    binding.footerText.setText(DateFormatUtils.formatTime(pos));
                }
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                AppLogger.error("-onCompletion-", "--这次播放到-:" + player.getCurrentPosition());
                // Playback reached the end of a file that was complete on disk, so it stops and
                // rewinds to 0 for the next play.
                if (fileComplete && playPosition >= player.getDuration()) {
                    updatePlayButton(false);
                    playPosition = 0;
                    return;
                }
                // The file did not grow since the last start, so playback stops at the end and
                // keeps its position.
                if (fileStalled && playPosition >= player.getDuration()) {
                    updatePlayButton(false);
                    return;
                }
                // Otherwise only the downloaded part has been played. Reopening from the current
                // position picks up the bytes that arrived meanwhile.
                playPosition = player.getCurrentPosition();
                startPlayback();
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                AppLogger.error("播放出现问题", "----");
                updatePlayButton(false);
                return false;
            }

            @Override
            public void onSeekComplete(MediaPlayer mp) {
                AppLogger.error("-onSeekComplete-", "-拖动后上次--" + playPosition);
                // Resume is skipped while importing or at position 0. startPlayback also calls
                // start right after seekTo.
                if (importing || playPosition == 0) {
                    return;
                }
                if (playPosition >= player.getDuration()) {
                    return;
                }
                player.start();
                updatePlayButton(true);
            }
        });
    }

    /**
     * Created only once, with the activity from weakReference and the flag false.
     */
    private void initAudioTrackListener() {
        if (audioTrackPlayer == null) {
            audioTrackPlayer = new PlayerController(weakReference.get(), false);
            audioTrackPlayer.setCallback(new PlaybackCallback() {
                @Override
                public void onComplete() {
                    // When the audio track finishes, it is idled and paused, and playback hands
                    // over to startPlayback and the MediaPlayer.
                    AppLogger.error("===audiotrack end--", "--" + audioTrackPlayer.getDuration());
                    audioTrackPlayer.checkIdle();
                    audioTrackPlayer.pause();
                    startPlayback();
                }

                @Override
                public void onProgress(int position) {
                    AppLogger.error("===audiotrack  playing--", "--" + position);
                    // The position stays in the audio track's own units, so resuming the
                    // MediaPlayer from it uses those units.
                    playPosition = position;
                    if (seeking || !audioTrackPlayer.isPlaying()) {
                        return;
                    }
                    updatePlayButton(true);
                    // The views are updated inside runOnUiThread, which runs the work on the main
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // position times 20 is in the duration's units. For example, position
                            // 1500 against a duration of 120000 gives 1500*2000/120000 = 25
                            // percent, and the footer shows 30000.
                            binding.seekBar.setProgress((int) ((double) ((position) * 2000) / (hasMp3Info?mp3Duration:fileInfo.getDuration())));
                            binding.footerText.setText(DateFormatUtils.formatTime(position * 20));
                        }
                    });
                }

                @Override
                public void onIdle() {
                    AppLogger.error("===audiotrack onAudioPause--", "--");
                    updatePlayButton(false);
                }
            });
        }
    }

    /**
     * The binding must exist before bindClickListeners dereferences its views.
     */
    private void initViews() {
        initDataBinding();
        bindClickListeners();
        subscribeEvents();
    }

    /**
     * File length seen at the previous startPlayback call. An unchanged length marks the download
     * as stalled.
     */
    private long lastFileLength = 0;


    /**
     * Synchronized because it is called from the download callback, the player listeners and the
     * seek-bar handler.
     */
    private synchronized void startPlayback() {
        showProgressState(false);
        // The activity may already be closing when a late download reply arrives.
        if (weakReference.get() == null || weakReference.get().isFinishing()) {
            return;
        }
        // While an import is running, playback is not started.
        if (importing) {
            AppLogger.error("正在播放或者正在导入", "---不继续-");
            return;
        }
        // Opens the file named by remoteName, which is the converted name on the PCM path.
        audioFile = new File(AppConfig.getExternalAudioPath() + remoteName);
        AppLogger.error("判断文件长度", "----");
        // While expectedSize is still 0, before any progress reply, any length counts as complete.
        // Otherwise, with expectedSize 500000, a length of 200000 seen twice in a row marks the
        // file as stalled.
        if (audioFile.length() >= expectedSize) {
            fileComplete = true;
            fileStalled = false;
        } else {
            fileComplete = false;
            if (lastFileLength == audioFile.length()) {
                fileStalled = true;
            } else {
                fileStalled = false;
                lastFileLength = audioFile.length();
            }
        }
        AppLogger.error("准备播放", "----");
        try {
            prepareMediaPlayer();
            // Seek before start so playback resumes where it left off. Errors are logged and the
            // button is set back to play.
            player.seekTo(playPosition);
            player.start();
            // The file size given to the wrapper is the prepared duration.
            player.setFileSize(player.getDuration());
            AppLogger.error("此次的文件时长" + player.getDuration(), "上次播放位置" + playPosition);
            // Seek touch is re-evaluated on every start, because fileComplete may have just
            // changed.
            updateSeekTouchState();
        } catch (Exception e) {
            AppLogger.error("此次播放错误" + audioFile.length(), "----");
            e.printStackTrace();
            updatePlayButton(false);
        }
    }

    /**
     * Synchronous prepare on the current audioFile. An IOException is printed and not rethrown, so
     * startPlayback still goes on to seekTo and start.
     */
    private void prepareMediaPlayer() {
        try {
            player.reset();
            player.setDataSource(audioFile.getAbsolutePath());
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the manager's state code for this file onto the top progress view, button and subtitle.
     * importing is cleared for codes 0, 3 and 4 but left unchanged for 1 and 2. Any other code
     * changes nothing.
     */
    private void updateImportStatus(int status) {
        AppLogger.error("当前文件status", "" + status);
        switch (status) {
            case 0://等待导入0
                binding.confirmButton.setText(ResourceUtils.getString(R.string.import_));
                binding.confirmButton.setVisibility(View.VISIBLE);
                binding.loadingTop.setVisibility(View.GONE);
                binding.subtitleText.setText(ResourceUtils.getString(R.string.tfile_detail_tip));
                binding.subtitleText.setTextColor(ResourceUtils.getColor(R.color.color_617091));
                importing = false;
                break;
            case 1://正在导入1

                binding.confirmButton.setVisibility(View.GONE);
                binding.loadingTop.setVisibility(View.VISIBLE);
                binding.loadingTop.setProgressWheelBarColor(ResourceUtils.getColor(R.color.color_799DEE));
                binding.loadingTop.setProgressWheelRimColor(ResourceUtils.getColor(R.color.color_EDEDED));
                binding.loadingTop.setIsStartCircle(true);
                // Shows the manager's current progress for this file name, as a float passed to
                // setCircleProgress.
                float importProgress = importManager.getProgressByName(fileInfo.getName());
                AppLogger.error("导入进度2", "---" + importProgress);
                binding.loadingTop.setCircleProgress(importProgress);
                binding.loadingTop.showProgress();
                binding.subtitleText.setText(ResourceUtils.getString(R.string.importing));
                binding.subtitleText.setTextColor(ResourceUtils.getColor(R.color.color_617091));

                break;
            case 2://等待2
                AppLogger.error("等待导入", "等待导入");
                binding.confirmButton.setVisibility(View.GONE);
                binding.loadingTop.setVisibility(View.VISIBLE);
                binding.loadingTop.setProgressWheelBarColor(ResourceUtils.getColor(R.color.color_799DEE));
                binding.loadingTop.setProgressWheelRimColor(ResourceUtils.getColor(R.color.color_EDEDED));
                // Waiting state: the wheel shows without the progress circle.
                binding.loadingTop.setIsStartCircle(false);
                binding.loadingTop.showProgress();
                binding.subtitleText.setText(ResourceUtils.getString(R.string.import_waited));
                binding.subtitleText.setTextColor(ResourceUtils.getColor(R.color.color_617091));
                break;
            case 4://导入成功字样4
                binding.confirmButton.setVisibility(View.VISIBLE);
                binding.confirmButton.setText(ResourceUtils.getString(R.string.revise_import));
                binding.loadingTop.setVisibility(View.GONE);
                binding.subtitleText.setText(ResourceUtils.getString(R.string.file_imported_is_successful));
                binding.subtitleText.setTextColor(ResourceUtils.getColor(R.color.color_617091));
                importing = false;
                break;
            case 3://导入失败3
                binding.confirmButton.setVisibility(View.VISIBLE);
                binding.confirmButton.setText(ResourceUtils.getString(R.string.revise_import));
                binding.loadingTop.setVisibility(View.GONE);
                binding.subtitleText.setText(ResourceUtils.getString(R.string.import_failed));
                binding.subtitleText.setTextColor(ResourceUtils.getColor(R.color.color_FF6464));
                importing = false;
                break;
            default:
                break;
        }
    }

    /**
     * All four views route to onClick, which dispatches on the view id.
     */
    private void bindClickListeners() {
        binding.footerLayout.setOnClickListener(this);
        binding.iconView.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);
        binding.loadingTop.setOnClickListener(this);
    }

    /**
     * Clearing audioFile makes the next playFile download again instead of resuming. Clearing
     * readyToPlay re-arms the threshold start.
     */
    private void resetPlaybackState() {
        playPosition = 0;
        readyToPlay = false;
        audioFile = null;
        binding.seekBar.setProgress(0);
        binding.footerText.setText(DateFormatUtils.formatTime(0L));
    }

    /**
     * The event type and the file travel in one broadcast on action
     * "com.elsavia.tjapp.bl.tf.view"; the file is under the "request_download" extra.
     */
    private void sendEventBroadcast(int eventType, ImportFile data) {
        // onClick sends event 1 to start an import and event 2 from the import animation.
        Intent intent = new Intent();
        intent.setAction("com.elsavia.tjapp.bl.tf.view");
        intent.putExtra("event", eventType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("request_download", data);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    /**
     * A touch listener that returns true consumes events, so the seek bar cannot be dragged.
     * Returning false lets the SeekBar handle them. Dragging is allowed only when fileComplete is
     * true, and if both usingPlayer and usingAudioTrack are false the listener is left as it was.
     */
    private void updateSeekTouchState() {
        if (usingPlayer) {
            if (player != null && fileComplete) {
                AppLogger.error("-可以拖动-", "---");
                binding.seekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            } else {
                AppLogger.error("-不可以拖动-", "---");
                binding.seekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
        } else if (usingAudioTrack) {
            if (audioTrackPlayer != null && fileComplete) {
                AppLogger.error("-可以拖动-", "---");
                binding.seekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            } else {
                AppLogger.error("-不可以拖动-", "---");
                binding.seekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
        }
    }

    // 显示或隐藏下载进度，同时记录是否处于下载中
    private void showProgressState(boolean show) {
        // busy changes only when this Runnable runs. The bottom loader is always made visible, and
        // only contentLayout follows show.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                busy = show;
                binding.contentLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                binding.loadingBottom.setVisibility(View.VISIBLE);
                binding.loadingBottom.setProgressWheelBarColor(ResourceUtils.getColor(R.color.color_799DEE));
                binding.loadingBottom.setProgressWheelRimColor(ResourceUtils.getColor(R.color.color_EDEDED));
                binding.loadingBottom.setIsStartCircle(true);
                binding.loadingBottom.showProgress();
            }
        });
    }

    private void initDataBinding() {
        binding = (LoadingPlayerBinding) DataBindingUtil.setContentView(this, R.layout.activity_tfile_detail);
        binding.loadingTop.setLinearProgress(true);
        binding.loadingTop.setSmoothMode(false);

        // The manager is shared, so updates are filtered to the file whose name matches this
        // screen's.
        importManager.setListener(new HardwareImportManager.ImportListener() {
            @Override
            public void onFileUpdated(ImportFile importItem) {
                if (importItem == null) {
                    return;
                }
                if (importItem.getName().equals(fileInfo.getName())) {
                    int action = importItem.getWhat();
                    switch (action) {
                        case msgWaitImport:
                            updateImportStatus(importManager.getImportStateByName(fileInfo.getName()));
                            break;
                        // Status 2 shows the busy toast and status 4 opens the password screen.
                        // Every status then falls through to the import-failed UI.
                        case 10107:
                            if (importItem.getStatus() == 2) {
                                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.busy_toast), 0).show();
                            }
                            if (importItem.getStatus() == 4) {
                                Intent intent = new Intent((Context) weakReference.get(), TInputPsdActivity.class);
                                intent.putExtra(AppConfig.activityFromKey, AppConfig.fileDetailActivityName);
                                startActivityForResult(intent, requestCodePassword);
                            }
                            binding.confirmButton.setVisibility(View.VISIBLE);
                            binding.confirmButton.setText(ResourceUtils.getString(R.string.revise_import));
                            binding.loadingTop.setVisibility(View.GONE);
                            binding.subtitleText.setText(ResourceUtils.getString(R.string.import_failed));
                            binding.subtitleText.setTextColor(ResourceUtils.getColor(R.color.color_FF6464));
                            importing = false;
                            break;
                        case msgImporting:
                            binding.confirmButton.setVisibility(View.GONE);
                            binding.loadingTop.setVisibility(View.VISIBLE);
                            binding.loadingTop.setProgressWheelBarColor(ResourceUtils.getColor(R.color.color_799DEE));
                            binding.loadingTop.setProgressWheelRimColor(ResourceUtils.getColor(R.color.color_EDEDED));
                            binding.loadingTop.setIsStartCircle(true);
                            float importProgress = importManager.getProgressByName(fileInfo.getName());
                            AppLogger.error("导入进度1", "---" + importProgress);
                            binding.loadingTop.setCircleProgress(importProgress);
                            binding.loadingTop.showProgress();
                            binding.subtitleText.setText(ResourceUtils.getString(R.string.importing));
                            binding.subtitleText.setTextColor(ResourceUtils.getColor(R.color.color_617091));
                            break;
                        case msgImportSuccess:
                            binding.confirmButton.setVisibility(View.VISIBLE);
                            binding.confirmButton.setText(ResourceUtils.getString(R.string.revise_import));
                            binding.loadingTop.setVisibility(View.GONE);
                            binding.subtitleText.setText(ResourceUtils.getString(R.string.file_imported_is_successful));
                            binding.subtitleText.setTextColor(ResourceUtils.getColor(R.color.color_617091));
                            importing = false;
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        // A file already known to the manager shows its stored state. Otherwise the screen shows
        // the plain import prompt.
        if (importManager.isHaveImportedByName(fileInfo.getName())) {
            updateImportStatus(importManager.getImportStateByName(fileInfo.getName()));
        } else {
            binding.confirmButton.setText(ResourceUtils.getString(R.string.import_));
            binding.confirmButton.setVisibility(View.VISIBLE);
            binding.loadingTop.setVisibility(View.GONE);
            binding.subtitleText.setText(ResourceUtils.getString(R.string.tfile_detail_tip));
            binding.subtitleText.setTextColor(ResourceUtils.getColor(R.color.color_617091));
        }
        binding.titleText.setText(stripExtension(fileInfo.getName()));

        binding.footerText.setText(ResourceUtils.getString(R.string.start_time));

        binding.valueText.setText(DateFormatUtils.formatTime(hasMp3Info?mp3Duration: fileInfo.getDuration()));

        binding.seekBar.setProgress(0);

        updateSeekTouchState();
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar runs from 0 to 100 percent of the duration. For example, progress
                // 40 of 150000 shows 60000.
                long offset = (long) (progress * .01 * (hasMp3Info?mp3Duration:fileInfo.getDuration()));
                binding.footerText.setText(DateFormatUtils.formatTime(offset));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AppLogger.error("当前拖动位置", "===" + seekBar.getProgress());
                seeking = false;
                long seekPosition = (long) (seekBar.getProgress() * .01 * (hasMp3Info?mp3Duration:fileInfo.getDuration()));
                // When not playing, the new position is only stored, and the next play resumes
                // from it through startPlayback's seekTo.
                playPosition = (int) seekPosition;
                if (player.isPlaying()) {
                    player.pause();
                    playPosition = (int) seekPosition;
                    startPlayback();
                } else if (seekBar.getProgress() == 100) {
                    playPosition = 0;
                }
            }
        });
    }

    private void togglePlayPause() {
        if (player.isPlaying()) {
            // 暂停播放
            playPosition = player.getCurrentPosition();
            player.pause();
            updatePlayButton(false);
            AppLogger.error("--暂停播放", "----");
        } else {
            AppLogger.error("--开始播放", "----");
            // Playback is refused while the manager has any import pending, and silently while a
            // download is showing progress.
            if (importManager.hasPendingImport()) {
                // 正在导入的中文件不能播放
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.audio_is_importing_cannot_play), 3000).show();
                return;
            }
            if (busy) {
                return;
            }

            if (fileInfo != null) {
                playFile(fileName);
            }
        }
    }

    /**
     * Marks the download as abandoned so its completion reply is ignored, then sends the same
     * query command as requestDownload.
     */
    public void cancelDownload() {
        pendingImport = true;
        downloading = false;
        byte[] cmd = CommandBuilder.getInstance().buildVersionQuery();
        DeviceController.getInstance().sendCommand(20111, cmd, null, new ResultCallback() {
            @Override
            public void onResult(int cmdId, HardwareResult data, int errorCode) {
                if (cmdId == 20111 && errorCode == 0) {
                    DevicePacket packet = (DevicePacket) data;
                    packet.getModuleId();
                    packet.getMsgId();
                }
            }
        });
    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case msgPrepare:
                DialogManager.getInstance().showThirdDialog(3);
                break;
            case 10107:
                // The ImportFile forwarded by the download callback, typed as DevicePacket here.
                DevicePacket data = (ImportFile) msg.obj;
                if (data.getStatus() == 2) {
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.busy_toast), 0).show();
                } else if (data.getStatus() == 4) {
                    Intent intent = new Intent(weakReference.get(), TInputPsdActivity.class);
                    intent.putExtra(AppConfig.activityFromKey, AppConfig.fileDetailActivityName);
                    startActivityForResult(intent, requestCodePassword);
                } else {
                    ToastUtil.makeCustomToast("播放异常", 0).show();
                }
                // Every 10107 failure resets the play icon, the downloading flag and the progress
                // state.
                updatePlayButton(false);
                downloading = false;
                showProgressState(false);
                break;
            default:
                break;
        }
        super.onMessage(msg);
    }

    @Override
    public void onOperationResult(int type, OperationResult result, int arg1) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodePassword) {
            // A result code of 2 from the password screen closes this screen with result 3.
            if (resultCode == 2) {
                setResult(3);
                finish();
            }
        }
    }

    /**
     * time is the last click stamp stored in the manager for this file. For example, a stamp of
     * 1000 and now of 1300 give 300 ms, which counts as a double click. The stamp is updated
     * either way, so every click within 500 ms of the previous one is dropped.
     */
    public boolean isDoubleClick(ImportFile importItem, long time) {
        long now = System.currentTimeMillis();
        long intervalTime = now - time;
        if (0 < intervalTime && intervalTime < 500L) {

            importManager.setLastClickStampByName(importItem.getName(), now);
            return true;
        }
        importManager.setLastClickStampByName(importItem.getName(), now);
        return false;
    }

    /**
     * true shows the pause icon, meaning playing. Posted to the UI thread, so download and player
     * callbacks can call it.
     */
    public void updatePlayButton(boolean play) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (play) {
                    binding.iconView.setImageResource(R.drawable.pause);
                } else {
                    binding.iconView.setImageResource(R.drawable.play);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only a playing player is stopped here. onDestroy releases it in every case.
        if (player != null && player.isPlaying()) {
            player.stop();
            player.release();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_return) {
            if (player != null && player.isPlaying()) {
                player.stop();
                player.release();
            }
            finish();
        } else if (v.getId() == R.id.controller) {
            if (isDoubleClick(fileInfo, importManager.getLastClickStampByName(fileInfo.getName()))) {
                return;
            }
            togglePlayPause();
        } else if (v.getId() == R.id.btn) {
            if (isDoubleClick(fileInfo, importManager.getLastClickStampByName(fileInfo.getName()))) {
                return;
            }
            // Setting importing first makes startPlayback and the progress threshold refuse to
            // start while the import runs.
            importing = true;
            AppLogger.error("$$$$$$$$$$$$$$$$ 点击导入", "---");

            if (player.isPlaying()) {
                AppLogger.error("需要暂停", "---");
                playPosition = 0;
                player.pause();
            }

            if (audioTrackPlayer.isPlaying()) {
                audioTrackPlayer.checkIdle();
            }

            updatePlayButton(false);
            resetPlaybackState();
            showProgressState(false);

            // With no transfer running, the import broadcast goes out at once. Otherwise
            // requestDownload sends it after the device confirms.
            if (!downloading && !busy) {
                sendEventBroadcast(1, fileInfo);
            } else {
                requestDownload();
            }

        } else if (v.getId() == R.id.importAnim) {
            if (isDoubleClick(fileInfo, (importManager.getLastClickStampByName(fileInfo.getName())))) {
                return;
            }
            sendEventBroadcast(2, fileInfo);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared before the list screen below resumes and sets its own listener on the shared
        // manager, so the closing screen is no longer called.
        if (isFinishing()) {
            importManager.setListener(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown idles the audio track, releases the player, ends the RxBus subscription and
        // closes the dialog.
        if (audioTrackPlayer != null) {
            audioTrackPlayer.checkIdle();
        }

        if (player != null) {
            player.release();
        }

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        if (commitDialog != null && commitDialog.isShowing()) {
            commitDialog.dismiss();
        }

        // A transfer still running is cancelled, and its callback reference dropped, as the screen
        // goes away.
        if (downloading) {
            cancelDownload();
            downloadCallback = null;
        }
    }
}
