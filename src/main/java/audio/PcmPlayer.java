/*
 * Plays 16 kHz mono 16-bit PCM through a streaming AudioTrack, taking frames that AudioCache's
 * reader places in PcmDataController. setTotalBytes prepares the cache file and builds the track.
 * play then starts the cache reader and a PlayThread that polls frames, writes them to the track
 * and advances position until totalLength. isStarted and isPaused are guarded by lock, and
 * PlayThread reads them each loop to pause, resume or release the track. Progress, starvation,
 * pause and finish go to a PlayerListener, while cache completion arrives through the
 * CacheListener callbacks.
 */
package audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import log.AppLogger;

import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class PcmPlayer implements AudioCache.CacheListener {

    public interface PlayerListener {

        public void onProgress(long mills);

        public void onFinish();

        //当接收音频数据为空时调用
        void onStarved();

        void onPause();
    }

    private AudioTrack track;
    /**
     * Milliseconds derived from position: 16000 samples times 2 bytes makes 32 bytes per ms, so
     * one 1280-byte frame adds 40 ms.
     */
    private long playedMs = 0;
    private PlayerListener chunkListener;

    /**
     * Number of frames written to the track; play uses it with startPosition to rebuild position.
     */
    private long writeCount = 0;

    private byte[] frame;
    private long position=0;
    private long lastPosition=0;
    private int frameSize = 1280;
    private boolean isRun = true;
    private PlayThread thread;
    private long totalLength = 0;
    private String cachePath=AppConfig.getM1sTempPath() + "temp";
    /**
     * Guards isStarted and isPaused, which PlayThread reads each loop.
     */
    private Object lock=new Object();
    private boolean isDataReady=false;
    private boolean isCacheReady=false;
    private boolean isBufferEmpty=false;
    private InputStream stream=null;
    private long startPosition=0;
    private boolean isStarted=false;
    public boolean isStoped=false;
    private boolean isPaused=false;




    /**
     * Uses 32 bytes per ms; for example, 320000 bytes gives 10000 ms.
     */
    public long getDurationMs() {
        return totalLength/32;
    }



    public boolean isBufferEmpty() {
        return isBufferEmpty;
    }

    /**
     * True once the shared temp file holds at least totalLength bytes, so with totalLength 0 this
     * is always true.
     */
    public boolean isFileComplete(){
        File file=new File(cachePath);
        long length=file.length();
        return (length>=totalLength)? true:false;
    }


    public boolean isPaused() {
        synchronized (lock) {
            return isPaused;
        }
    }

    public boolean isStarted() {
        synchronized (lock) {
            return isStarted;
        }
    }

    /**
     * Sets the flag only for a started, unpaused player; PlayThread then pauses and flushes the
     * track.
     */
    public void pause() {
        try{


            synchronized (lock) {
                if(!isPaused&&isStarted){
                    isPaused = true;
                    isBufferEmpty=false;
                }
            }


            // The listener is told even when the state did not change.
            if (chunkListener != null) {
                chunkListener.onPause();
            }
            }catch (Exception e){
            AppLogger.error("pcmPlayer","",e);
        }
    }

    /**
     * The first call after createTrack clears the pause that createTrack set, because isStarted
     * was false; later calls leave the flags as they are.
     */
    public boolean play() {
        synchronized (lock) {
            if (!isStarted) {
                isStarted = true;
                isPaused = false;

            }
        }




        // Fails after stop or after PlayThread has ended, because both release the track;
        // setTotalBytes must rebuild it first.
        if (track == null || track.getState() != AudioTrack.STATE_INITIALIZED) {
            return false;
        }




        // A paused player only resumes, and it restarts the cache reader at the current position
        // if stopReading has nulled it.
        if (isPaused) {
            resume();
            if (AudioCache.getInstance().isReaderIdle()) {
                AudioCache.getInstance().startReading(position);
            }
            return true;
        }



        // For example, 10 frames written from a start of 6400 gives 19200.
        position = writeCount * frameSize + startPosition;



        // A live thread keeps playing, so no second reader or thread is started.
        if (thread != null && thread.isAlive()) {
            return true;
        }
        boolean r = startReader();
        if (!r) {
            AppLogger.error("初始化读线程失败", "---");
            return false;
        }
        frame = new byte[frameSize];

        // The track plays before the thread starts; that thread writes frames to it and keeps its
        // play state in step with the flags.
        track.play();
        thread = new PlayThread();
        thread.setPriority(9);
        thread.start();



        return true;
    }

    private boolean startReader() {
        if (StringUtils2.isBlank(cachePath)) {
            return false;
        }
        isDataReady = false;
        isCacheReady = false;
        // Reading starts before this player is registered as listener, so a read that ends at once
        // can notify the previous listener.
        AudioCache.getInstance().startReading(position);
        AudioCache.getInstance().setListener(this);
        return true;
    }

    /**
     * Has no effect while position is 0, so startPosition and writeCount are then left unchanged.
     */
    public void resetPosition() {
        if (position != 0) {
            position = 0;
            startPosition=0;
            writeCount = 0;

            isBufferEmpty = false;
        }
    }


    /**
     * Stops only a playing track before releasing it, then nulls it so createTrack builds a new
     * one.
     */
    public void releaseTrack(){
        synchronized (lock) {
            if (track != null) {
                try {
                    if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                        track.stop();
                    }
                    track.release();
                    AppLogger.debug("pcmPlayer", "release ok");
                } catch (Exception e) {
                    AppLogger.error("pcmPlayer", "", e);
                }
                track = null;
            }
        }
    }

    /**
     * Moves position as well, so a following play reads from this offset.
     */
    public void setStartOffset(long position){
        this.startPosition=position;
        this.position=startPosition;
    }

    public  void setListener(PlayerListener listener){
        this.chunkListener=listener;
    }
    /**
     * Moves only the cache's expected write offset; position and the track are not changed.
     */
    public void seek(long position) {
        AudioCache.getInstance().seek(position);
    }

   /**
    * Call before play. AudioCache recreates an empty temp file, and createTrack rebuilds the
    * track and resets position and flags.
    */
   public void setTotalBytes(long totalLength){
        this.totalLength=totalLength;
       AudioCache.getInstance().setFileLength(this.totalLength);
       createTrack();
    }

    public PcmPlayer() {
        init();
    }




    /**
     * Only records the flag; playback ending is decided by PlayThread from position.
     */
    @Override
    public void onReadComplete() {//队列读完
        isDataReady=true;

    }

    @Override
    public void onWriteComplete() {//写完
        isCacheReady=true;

    }

    /**
     * Also clears the frame queue, since stopReading clears PcmDataController.
     */
    public  void clearCache(){
        AudioCache.getInstance().stopReading();
        AppLogger.error("暂停读队列","--清空");

    }
    /**
     * setDiscardWrite(true) makes writeChunk ignore incoming chunks. A running PlayThread that
     * sees isStarted false releases the track and nulls it, so createTrack must run again before
     * play can succeed.
     */
    public void stop() {
        //关闭播放线程
        if (thread != null) {
            if(thread.isAlive()) {
                thread.interrupt();
            }
            thread = null;
        }

        //暂停写
        AudioCache.getInstance().setDiscardWrite(true);

        //将播放标志设为false
        synchronized (lock) {
            isStarted = false;
            isDataReady = false;
            isBufferEmpty = false;
            isCacheReady = false;
        }
        // The reset happens after isStarted is cleared, so a PlayThread still running sees stopped
        // state on its next loop.
        resetPosition();
        lastPosition = 0;
        AudioCache.getInstance().stopReading();
        AudioCache.getInstance().stopWriting();
    }
    private void init(){
        createTrack();
    }
    /**
     * Any previous track is released before a new one is built with the device minimum buffer
     * size.
     */
    private void createTrack(){
        AppLogger.error("audiotrack init","----");
        int minBufferSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code when the format is unsupported, so one
        // frame's size is used instead.
        if (minBufferSize <= 0) {
            minBufferSize = 1280;
        }
        if(track!=null){
            releaseTrack();
        }
        if (track == null) {
            track = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
            AppLogger.error("buffer size", "--"+minBufferSize);
        }
        // Returns the player to its unstarted state, so the next play starts a fresh reader and
        // thread.
        isStarted=false;
        // A new track counts as paused until play starts it.
        isPaused=true;
        isBufferEmpty=false;
        position=0;
        writeCount=0;
    }




    //播放线程
    public class PlayThread extends Thread {
        /**
         * Each pass first syncs the track with the flags under lock, then, outside the lock,
         * writes one polled frame or reports starvation.
         */
        @Override
        public void run() {
            while (true) {

                synchronized (lock) {
                    if (!isStarted) {
                        track.stop();
                        track.release();
                        track=null;
                        return;
                    }

                    //pause
                    if (isStarted && isPaused) {
                        // Flushing after the pause drops audio still buffered in the track, so
                        // resume does not replay it.
                        if (track.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) {
                            track.pause();
                            track.flush();
                        }
                    }

                    if (isStarted && (!isPaused)) {
                        if (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                            track.play();
                        }

                    }
                }
                // While the track stays paused, the loop sleeps 20 ms per pass instead of polling
                // frames.
                if(track.getPlayState()==AudioTrack.PLAYSTATE_PAUSED){

                    try {
                        Thread.sleep(20);
                        continue;
                    } catch (InterruptedException e) {
                        AppLogger.debug("--这是拦截的日志-", "-播放线程异常--", e);
                    }

                }

                // Past the end, or once the track is gone, the loop skips polling and rechecks the
                // flags on the next pass.
                if (position >= totalLength || track == null) {
                    continue;
                }

                // Waits up to 40 ms for a frame, which matches one frame's playing time.
                frame = PcmDataController.getInstance().poll(40, TimeUnit.MILLISECONDS);
                // isBufferEmpty is set only when a listener is attached.
                if (frame == null || frame.length == 0) {
                    if (chunkListener != null) {
                        chunkListener.onStarved();
                        isBufferEmpty = true;
                    }
                }else{

                    track.write(frame, 0, frame.length);
                    // Position grows by a full frameSize each write, whatever the frame's actual
                    // length.
                    position = position + frameSize;
                    playedMs = position/32;
                    if (chunkListener != null) {
                        chunkListener.onProgress(playedMs);
                        isBufferEmpty = false;
                    }
                    writeCount++;
                    // Ending here runs onFinish, then resetPosition, so the next play starts from
                    // byte 0.
                    if (position >= totalLength) {
                        break;
                    }
                }

            }



            // Reached only through the break at totalLength; onFinish fires and the position
            // resets only when a listener is set.
            isBufferEmpty=false;
            AppLogger.error("结束全部","----");
            lastPosition=position;
            if (chunkListener != null) {
                chunkListener.onFinish();
                resetPosition();
            }

            isStarted  = false;
        }
    }

    /**
     * Has no effect unless the player is started and paused.
     */
    public void resume() {
        synchronized (lock) {
            if (isPaused&&isStarted) {
                isPaused = false;
            }
        }
    }

    public long getPlayedMs() {
        return playedMs;
    }




    /**
     * Returns true only if the file existed and is gone after deletion; a blank path or missing
     * file gives false.
     */
    public boolean deleteCache() {
        if (!StringUtils2.isBlank(cachePath)) {
            File file = new File(cachePath);
            if (file.exists()) {
                FileUtils3.deleteFile(cachePath);
                return !file.exists();
            }
        }
        return false;
    }
}
