/*
 * Buffers streamed audio chunks in a single temp file and feeds fixed-size frames from that file
 * into PcmDataController. Callers hand chunks to writeChunk or enqueueChunk, which put them on a
 * static queue. WriteThread drains that queue and appends each chunk whose offset matches the
 * running written count. ReadThread polls the file, holds back while the frame queue is full or
 * too little data is ahead of it, and offers frames of 1280 bytes. Both threads share written,
 * totalLength, cachedLength, ttsComPlayLen and fpss, and report through CacheListener.
 * setFileLength recreates the file, so it belongs before any writing.
 */
package audio;

import log.AppLogger;

import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.hardware.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AudioCache {

    private File file;
    private ReadThread readThread;
    private WriteThread writeThread;

    private long written = 0;//当前已经写入的长度
    private long totalLength = 0;//缓存文件总长度
    private long cachedLength = 0;//已经缓存文件总长度
    private final int chunkSize = 2048;//文件块大小

    /**
     * Absolute byte offset at which the current read started; readFrame treats the file as holding
     * data from this offset onward.
     */
    private long ttsComPlayLen = 0;
    private OutputStream out;
    private InputStream in;
    private boolean isLastBlock = false;

    /**
     * Static and unbounded, so offer() always accepts a chunk. stopWriting clears it so a later
     * writer does not replay old chunks.
     */
    private static final LinkedBlockingQueue<byte[]> writeQueue = new LinkedBlockingQueue<byte[]>();
    /**
     * Created eagerly, so the constructor's init empties the temp file as soon as the class is
     * loaded.
     */
    private static AudioCache mCache = new AudioCache();

    /**
     * PcmPlayer builds its cachePath from the same expression, so its file checks and deletion act
     * on this file.
     */
    private String path = AppConfig.getM1sTempPath() + "temp";

    /**
     * fpss collects the milliseconds ReadThread has slept in 40 ms steps, and reading only starts
     * once it passes length; from 0 that takes 26 sleeps (1040 ms).
     */
    private int length = 1000;
    private int fpss = 0;

    CacheListener listener;

    private AudioCache() {
        init();
    }

    public static AudioCache getInstance() {

        return mCache;
    }

    /**
     * Recreates an empty file at path, deleting any previous content, and creates reader and
     * writer objects only when none exist. It runs from the constructor, from setFileLength and
     * from WriteThread on an offset-0 chunk.
     */
    private void init() {
        try {
            file = new File(path);
            // A path that exists but is not a directory is removed so that mkdirs can create the
            // directory in its place.
            if (!file.getParentFile().exists()) {
                if (!file.getParentFile().isDirectory()) {
                    file.getParentFile().delete();
                }
                file.getParentFile().mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Existing threads are kept, so a repeated init only resets the file and leaves running
        // threads untouched.
        if(readThread==null){
            readThread = new ReadThread(file);
            AppLogger.error("读取文件 init","---");
        }
        if(writeThread==null) {
            writeThread = new WriteThread();
            AppLogger.error("写入文件 init","---");
        }

    }


    /**
     * Both values start at 0, so this returns true before any length has been set.
     */
    public boolean isComplete() {
        return totalLength == cachedLength;
    }

    /**
     * Becomes true after stopReading nulls the reader; PcmPlayer.play uses it to restart reading
     * on resume.
     */
    public boolean isReaderIdle() {
        return readThread == null;
    }

    /**
     * Only moves the writer's expected offset, so the next appended chunk must carry this offset;
     * the read position is not changed.
     */
    public void seek(long offset) {
        written = offset;
        cachedLength = 0;
    }

    /**
     * Decodes one chunk: its offset comes from the first four header bytes, the last-block flag
     * from the following field compared with 1, and the payload is copied starting at byte 8.
     */
    public class Chunk {
        long offset;
        boolean isLast;
        byte[] data;

        public Chunk(byte[] data) {
            offset = ByteUtils.readIntLE(ByteUtils.copyRange(data, 0, 4), 0);
            isLast = ByteUtils.readIntLE(ByteUtils.copyRange(data, 4, 5), 0) == 1;
            this.data = ByteUtils.copyRange(data, 8, data.length - 9);
        }

    }

    /**
     * When true, writeChunk drops chunks, while enqueueChunk still accepts them.
     */
    private boolean discardWrite = false;


    public void setDiscardWrite(boolean discardWrite){
        this.discardWrite = discardWrite;
    }

    public interface CacheListener {
        void onReadComplete();
        void onWriteComplete();
    }

    public void setListener(CacheListener listener) {
        this.listener = listener;
    }

    /**
     * 设置文件总大小
     * @param length
     */
    public void setFileLength(long length){
        // init runs after the length is stored, so the temp file is empty and ready for a download
        // of this size.
        totalLength = length;
        init();
    }

    /**
     * Any running reader is stopped first, which also clears the frame queue, so frames from an
     * old position are not played after the restart.
     */
    public void startReading(long offset) {
        if(readThread!=null){
            stopReading();
        }
        readThread= new ReadThread(file);
        readThread.setOffset(offset);
        readThread.start();
        AppLogger.error("重新开始","---");

    }

    public void stopReading() {
        if(readThread!=null) {
            readThread.pause();
            readThread.terminate();
            PcmDataController.getInstance().clear();
            readThread=null;
        }
        // An unfinished download restarts its write count at 0, so the writer then waits for an
        // offset-0 chunk.
        if(!isComplete()){
            written = 0;
        }
        AppLogger.error("读取文件线程清空","---");
    }

    public void writeChunk(final byte[] chunk) {
        if (!discardWrite) {
            enqueueChunk(chunk);
        }
    }

    /**
     * The chunk is queued only while the temp file exists. The writer is created lazily and
     * started while isWriting is false.
     */
    public void enqueueChunk(final byte[] chunk) {
        if (file.exists()) {
            writeQueue.offer(chunk);
        }
        if(writeThread==null){
            writeThread = new WriteThread();
            AppLogger.error("初始化下载线程","---");
        }
        // isWriting turns true only after the first chunk is taken, so a second call before that
        // calls start on a started thread; the resulting IllegalThreadStateException is logged and
        // ignored.
        try {
            if (!writeThread.isWriting()) {
                writeThread.start();
            }
        }catch (IllegalThreadStateException e){
            AppLogger.error("writethread error","--这是拦截的日志-",e);
        }

    }

    /**
     * cancel sets the loop flag and interrupt wakes the 200 ms poll. Nulling the writer makes the
     * next enqueueChunk build a fresh thread, and clearing the static queue stops old chunks from
     * reaching it.
     */
    public void stopWriting() {
        if (writeThread != null) {
            writeThread.cancel();
            try {
                writeThread.interrupt();
            } catch (Exception e) {
                // ignored
            }
            written = 0;
            writeThread = null;
        }
        writeQueue.clear();
        AppLogger.error("下载队列清空","---");
    }

    /**
     * 开启线程读取文件数据
     */

    class ReadThread extends Thread {
        private int PCM_FRAME_SIZE = 1280;
        public long readposition = 0;
        private File file;
        FileInputStream inputStream = null;
        public boolean isReadComplete = false;
        /**
         * Starts true and is cleared at the top of run; terminate sets it again to end the loop.
         */
        public volatile boolean isStop = true;
        public boolean isPause = false;//暂停
        public long nowReadpostion = 0;//当前读取位置
        /**
         * The reader stays this far behind the writer while the download is unfinished: 25 frames
         * of 1280 bytes, 32000 bytes in all.
         */
        private final int readDelyRAmge = 1280 * 25;

        public void terminate() {
            isStop = true;
        }

        /**
         * The stream is opened and closed at once, so only the file's openability is checked here,
         * and any queued frames are cleared.
         */
        public ReadThread(File file) {
            this.file = file;
            try {
                inputStream = new FileInputStream(file);
                inputStream.close();
                PcmDataController.getInstance().clear();
                AppLogger.error("清空队列","--");
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        /**
         * Reopens the file on each call and returns a 1280-byte frame, a shorter final tail, or
         * null when neither is available yet.
         */
        public byte[] readFrame() {
            byte[] dataBodyPcm = new byte[PCM_FRAME_SIZE];
            byte[] dataPack = null;

            //读取文件
            try {
                inputStream = new FileInputStream(file);

                // File bytes plus the start offset give the highest absolute position available;
                // for example, a start at 6400 with 3200 bytes on disk gives 9600.
                long currentFile = (int) (inputStream.available() + ttsComPlayLen);//文件总长度

                // A full frame exists, so the skip converts the absolute position into a file
                // position: reading at 6400 from a start of 6400 skips 0 bytes.
                if (currentFile >= nowReadpostion + PCM_FRAME_SIZE) {
                    inputStream.skip(nowReadpostion - ttsComPlayLen);
                    dataBodyPcm = new byte[PCM_FRAME_SIZE];
                    inputStream.read(dataBodyPcm);
                    nowReadpostion += PCM_FRAME_SIZE;
                    dataPack = dataBodyPcm;
                } else if (nowReadpostion < currentFile && currentFile == totalLength) {//当前读取小于文件长度，读取剩余全部
                    inputStream.skip(nowReadpostion - ttsComPlayLen);
                    dataBodyPcm = new byte[(int) (totalLength - nowReadpostion)];
                    inputStream.read(dataBodyPcm);
                    nowReadpostion += totalLength - nowReadpostion;
                    dataPack = dataBodyPcm;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return dataPack;
        }

        public void pause() {
            isPause = true;

        }



        /**
         * The position is rounded down to an even byte so frames begin on a 16-bit sample, for
         * example 6402 stays 6402, while ttsComPlayLen keeps the offset as given.
         */
        public void setOffset(long offset) {
            this.nowReadpostion = offset-(offset%2);//对齐到偶数
            AppLogger.error("设置从下标"+offset,"--开始读文件");
            ttsComPlayLen = offset;
        }

        @Override
        public void run() {
            super.run();
            isStop = false;

            while (!isStop) {

                // Reads only while unpaused and not past the end. Once the frame queue holds 100
                // frames or more, the loop sleeps 40 ms and retries.
                if(!isPause &&  nowReadpostion <= totalLength) {
                    //控制读取速度
                    if (PcmDataController.getInstance().size() >= 100) {
                        try {
                            Thread.sleep(40);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }

                    // While the download is unfinished and written leads the read position by no
                    // more than readDelyRAmge, the loop waits. In that case fpss is cut back below
                    // length, so another full warm-up is needed before reading resumes.
                    if(written != totalLength && written-nowReadpostion<=readDelyRAmge){
                        try {
                            Thread.sleep(40);
                            if(fpss>=length){
                                fpss=0;
                            }
                            fpss=fpss+40;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    // isReadComplete is set after every read attempt, even one that returned null.
                    if (fpss > length) {
                        AppLogger.error("文件可以读取："+totalLength+"--当前已下载："+written,"---当前已读取："+nowReadpostion);
                        byte[] data = readFrame();
                        if (data != null) {
                            PcmDataController.getInstance().offer(data);
                        }
                        isReadComplete = true;
                    }else{
                        try {
                            Thread.sleep(40);
                            fpss = fpss+40;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                }
                /**
                 * 读取完毕
                 */
                if (nowReadpostion >= totalLength) {
                    // Ends the loop and notifies the listener once, when the position reaches
                    // totalLength, which also covers a totalLength of 0.
                    isReadComplete = false;
                    isStop = true;
                    if (listener != null) {
                        listener.onReadComplete();
                    }

                }
            }
        }
    }



    /**
     * 开启线程加载文件数据
     */
    class WriteThread extends Thread {

        byte[] take;
        byte[] buffer;
        Chunk chunk;

        public WriteThread() {

        }
        /**
         * Volatile, so a cancel from stopWriting on another thread is seen by the loop.
         */
        volatile boolean isCancel = false;

        public void cancel() {
            isCancel = true;
            AppLogger.error("停止当前线程", "---isCancel："+isCancel);
        }

        /**
         * Set on the first chunk taken and never cleared, which enqueueChunk uses to avoid
         * starting the thread again.
         */
        boolean isWriting=false;


        public boolean isWriting(){
            return isWriting;
        }
        @Override
        public void run() {
            super.run();

            while (!isCancel) {
                // Once the file or the write count reaches totalLength, the writer cancels itself,
                // but the current iteration still polls and may write one more chunk.
                if(file.length()==totalLength||written==totalLength){
                    AppLogger.error("已经写完文件","lenght："+totalLength);
                    cancel();
                }
                try {
                    AppLogger.error("write size--"+writeQueue.size(),"isCancel:"+isCancel);
                    // The timed poll lets the loop recheck isCancel at least every 200 ms; an
                    // interrupt lands here and yields null.
                    take = writeQueue.poll(200, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    take = null;
                }
                if (take != null) {
                    isWriting = true;
                        try {
                            //文件断续 重新加载文件
                            chunk = new Chunk(take);
                            // An offset-0 chunk means the stream starts over: the file is emptied
                            // and both counters are reset before the chunk is appended below.
                            if(chunk.offset==0){
                                AppLogger.error("文件初始化","----");
                                file.delete();
                                init();
                                written = 0;
                                cachedLength= 0;
                            }
                                // Only the chunk that continues the file is appended, and chunks
                                // at any other offset are dropped. For example, with written 4096,
                                // a chunk at 6144 is ignored.
                                if (chunk.offset == written) {
                                    written += chunk.data.length;
                                    cachedLength += chunk.data.length;
                                    isLastBlock = chunk.isLast;
                                    //结尾帧
                                    if (isLastBlock) {
                                        totalLength = written;
                                        AppLogger.error("完成最后一笔","---"+totalLength);
                                    }

                                    // With estimation on, any chunk that is not exactly 2048 bytes
                                    // ends the stream: after 2048, 2048 and 700 bytes, totalLength
                                    // becomes 4796.
                                    if(isEstimating && chunk.data.length != chunkSize){
                                        isLastBlock = true;
                                        totalLength = written;
                                        AppLogger.error("大概估摸完成最后一笔","---"+totalLength);
                                    }

                                    // Each chunk is appended through a new stream in append mode,
                                    // and the buffer matches the payload, so one read copies it
                                    // all.
                                    out = new FileOutputStream(file, true);
                                    in = new ByteArrayInputStream(chunk.data);
                                    buffer = new byte[chunk.data.length];
                                    for (int len = -1; (len = in.read(buffer)) != -1; ) {
                                        out.write(buffer, 0, len);
                                    }
                                }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                in.close();
                                out.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    take = null;
                }
            }
            AppLogger.error("加入数据完成","---全部");
            // Runs once the loop leaves on cancel, either self-triggered at full length or from
            // stopWriting.
            if (listener != null) {
                listener.onWriteComplete();
            }
        }
    }

    /**
     * 设置估摸读取
     */
    private boolean isEstimating = true;


}
