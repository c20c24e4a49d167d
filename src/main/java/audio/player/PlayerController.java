/*
 * Controls an AudioPlayer for lyb audio and relays its events to one PlaybackCallback. It acts as
 * the AudioPlayer's listener, passing completion and progress on unchanged, and can optionally
 * listen for two broadcasts that pause playback. Pause-type operations share waitUntilIdle, and
 * both that method and start block the calling thread for 20 ms after changing state. After
 * release the AudioPlayer field is null, and methods other than getDuration then return early.
 */
package audio.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import audio.AudioPlayer;
import audio.PlaybackListener;
import log.AppLogger;

import java.io.IOException;

/**
 * 音频播放控制,处理控制相关的操作
 */
public class PlayerController implements PlaybackListener {
    //lyb格式播放控制
    private AudioPlayer speexPlayer;
    private BroadcastReceiver receiver = null;
    private PlaybackCallback callback;

    private Context context;

    /**
     * With register false, as MultiFormatAudioPlayController uses it, no receivers are set up and
     * release has nothing to unregister.
     */
    public PlayerController(Context context, boolean register) {
        this.context = context;
        speexPlayer = new AudioPlayer();
        speexPlayer.setListener(this);
        if (register) {
            registerReceivers();
        }
    }

    private void waitUntilIdle() {
        if (speexPlayer == null) {
            return;
        }
        // Pauses only when the player is playing and not already paused; onIdle is sent after the
        // wait either way.
        if (speexPlayer.isPlayingState()&&!speexPlayer.isPausedState()) {
            speexPlayer.pause();
        }
        // 短暂等待播放器状态切换
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            AppLogger.debug("PlayerController", "", e);
        }
        if (callback != null) {
            callback.onIdle();
        }
    }

    public void release() {
        if (receiver != null) {
            // The two receivers were registered through different managers, so each one is
            // unregistered through its own.
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        if (listener != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(listener);
            listener = null;
        }
        if (speexPlayer == null) {
            return;
        }
        // Pausing comes before release and clearListener, and then the field is nulled so later
        // calls return early.
        speexPlayer.pause();
        speexPlayer.release();
        speexPlayer.clearListener();
        speexPlayer = null;
    }

    @Override
    public void onPlaybackComplete() {
        if (callback != null) {
            callback.onComplete();
        }
    }

    public boolean checkIdle() {
        waitUntilIdle();
        // The return value is always false; the method is called for its pausing effect.
        return false;
    }

    public int getDuration() {
        // Scales the AudioPlayer's duration by 20, so 50 becomes 1000.
        return speexPlayer.getDuration() * 20;
    }

    public boolean isPlaying() {
        if (speexPlayer == null) {
            return false;
        }
        // True only while the AudioPlayer is in the playing state and not paused.
        if (speexPlayer!= null&&speexPlayer.isPlayingState()&&!speexPlayer.isPausedState()){
            return true;
        }

        return false;
    }

    public void setDataSource(String localPath) throws IOException {
        if (speexPlayer == null) {
            return;
        }
        speexPlayer.load(localPath);
    }

    /**
     * The noisy receiver is registered with the context for the system broadcast; the stop receiver
     * is registered through LocalBroadcastManager. Both receivers just pause.
     */
    public void registerReceivers() {
        if (context == null) {
            return;
        }
        receiver = new NoisyReceiver();
        IntentFilter filterff = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // 注册intent
        context.registerReceiver(receiver, filterff);

        // 停止声音
        listener = new StopPlayReceiver();
        IntentFilter stopPlayfilter = new IntentFilter("com.elsavia.tjapp.ACTION_STOP_PLAY_STATE");
        LocalBroadcastManager.getInstance(context).registerReceiver(listener, stopPlayfilter);
    }


    public void pause() {
        if (speexPlayer == null) {
            return;
        }
        speexPlayer.pause();
        // Pausing here also releases the AudioPlayer, but the field is kept, so setDataSource
        // still calls load on it afterwards.
        speexPlayer.release();
    }


    public boolean seekTo(int msec) {
        if(speexPlayer!=null) {
            // The position is passed on unscaled; MultiFormatAudioPlayController divides it by 20
            // before calling.
            speexPlayer.seekTo(msec);
        }
        return false;
    }


    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onProgress(int progress) {
        if (callback != null) {
            callback.onProgress(progress);
        }

    }

    public void start() {
        if (speexPlayer == null) {
            return;
        }
        // A player not yet in the playing state is started from the loaded source, and a paused
        // one is resumed. One already playing is left alone.
        if(!speexPlayer.isPlayingState()){
            speexPlayer.play();
        }else if(speexPlayer.isPausedState()) {
            speexPlayer.resume();
        }
        // 短暂等待播放器状态切换
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            AppLogger.debug("PlayerController", "", e);
        }
    }

    /**
     * Fires on the system audio-becoming-noisy broadcast, for example when headphones are
     * unplugged.
     */
    private class NoisyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            waitUntilIdle();
        }
    }

    private StopPlayReceiver listener = null;

    private class StopPlayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            waitUntilIdle();
        }
    }
}
