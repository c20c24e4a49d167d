/*
 * Collects record-package payloads into fixed 512-byte blocks and queues each full block for
 * decoding. handlePackage posts packages that passed CRC to a dedicated HandlerThread. There
 * MessageHandler adds the package's chunk index to the shared queue and appends its bytes through
 * appendToBuffer. flushBuffer copies a full block into a DecodeRequest with that block's index
 * list and makes sure the single AudioDataExecutor is running. An AudioLoseChunkExecutor starts on
 * its own pool at construction and receives every decoded block as the executor's data listener.
 */
package audio.lostchunk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.callback2.BleTransport;
import log.AppLogger;
import com.elsavia.tjapp.ble.entity.AudioPackageEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioDataHandler {
    private Handler handler;
    private HandlerThread handlerThread;
    private ExecutorService executorPool;
    private ExecutorService decodePool;
    /**
     * Block size in bytes for the accumulation buffer here; the executor's scratch buffers are
     * four times this size.
     */
    public static int blockSize = 512;
    private byte[] buffer;
    private int bufferPos;
    private int chunkSize;
    private AudioDataExecutor executor;
    private BleTransport frameCallback;
    private List<Integer> chunkIndexes;
    private final AudioLoseChunkExecutor requestLoop;
    private LinkedBlockingQueue<AudioDataExecutor.DecodeRequest> requestQueue;
    private LinkedBlockingQueue<byte[]> bufferQueue;
    private ConcurrentLinkedQueue<Integer> chunkIndexQueue;

    public AudioDataHandler(BleTransport frameCallback) {
        executorPool = Executors.newSingleThreadExecutor();
        decodePool = Executors.newSingleThreadExecutor();
        chunkIndexes = new ArrayList<>();
        buffer = new byte[blockSize];
        requestQueue = new LinkedBlockingQueue<>();
        bufferQueue = new LinkedBlockingQueue<>();
        chunkIndexQueue = new ConcurrentLinkedQueue<>();
        handlerThread = new HandlerThread("BLE_AUDIO_DATA_THREAD");
        handlerThread.start();
        handler = new MessageHandler(handlerThread.getLooper());
        this.frameCallback = frameCallback;
        requestLoop = new AudioLoseChunkExecutor();
        decodePool.submit(requestLoop);
    }

    /**
     * Synchronized with discardPending, which flushes the same buffer. Example: bufferPos 500 and
     * length 20 give remaining 12, so 12 bytes complete the block, it is flushed, and 8 bytes
     * start the new block with bufferPos 8; the index is recorded only in the flushed block.
     */
    private synchronized void appendToBuffer(byte[] data, int length, int chunkIndex) {
        if (bufferPos + length < blockSize) {
            System.arraycopy(data, 0, buffer, bufferPos, length);
            bufferPos += length;
            chunkIndexes.add(chunkIndex);
        } else {
            int remaining = blockSize - bufferPos;
            if (remaining == 0) {
                flushBuffer();
                appendToBuffer(data, length, chunkIndex);
            } else if (remaining == length) {
                System.arraycopy(data, 0, buffer, bufferPos, length);
                bufferPos += length;
                chunkIndexes.add(chunkIndex);
            } else if (remaining < length) {
                System.arraycopy(data, 0, buffer, bufferPos, remaining);
                bufferPos += remaining;
                chunkIndexes.add(chunkIndex);
                flushBuffer();
                int lastSize = length - remaining;
                System.arraycopy(data, remaining, buffer, bufferPos, lastSize);
                bufferPos += lastSize;
            }
        }
    }

    /**
     * Always copies all 512 bytes, so a partly filled block is sent padded with zeros. The index
     * list is handed over and then replaced, so each request keeps its own list.
     */
    private void flushBuffer() {
        byte[] bufferCopy = new byte[blockSize];
        System.arraycopy(buffer, 0, bufferCopy, 0, blockSize);
        AudioDataExecutor.DecodeRequest decodeRequest = new AudioDataExecutor.DecodeRequest();
        decodeRequest.data=bufferCopy;
        decodeRequest.chunkIndexs=chunkIndexes;
        requestQueue.add(decodeRequest);
        chunkIndexes = new ArrayList<>();
        bufferQueue.add(bufferCopy);
        resetBuffer();
        startExecutor();
    }

    private void resetBuffer() {
        buffer = new byte[blockSize];
        bufferPos = 0;
    }

    /**
     * The executor is created and submitted once; later calls only update the chunk value it sends
     * with each frame.
     */
    private void startExecutor() {
        if (executor == null) {
            executor = new AudioDataExecutor(requestQueue, chunkIndexQueue, chunkSize, frameCallback);
            executor.setDataCallback(requestLoop);
            if (executorPool != null) {
                executorPool.submit(executor);
            }
        }
        executor.setChunk(chunkSize);
        AppLogger.debug("AudioDataHander", "thread is running");
    }

    /**
     * The executor pool stops at once, interrupting its waiting loop, while the loss loop, its
     * pool and the handler thread are stopped 500 ms later on the handler thread.
     */
    public void stop() {
        if (executorPool != null) {
            executorPool.shutdownNow();
            executorPool = null;
        }
        if (executor != null) {
            executor.stop();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (requestLoop != null) {
                    requestLoop.stop();
                }
                if (decodePool != null) {
                    decodePool.shutdown();
                    decodePool = null;
                }
                handlerThread.quitSafely();
            }
        }, 500);
    }

    public void handlePackage(AudioPackageEntity audioPackage) {
        if (!audioPackage.isCheckCrcSuc()) {
            AppLogger.debug("AudioDataHander", "crc check failed, return");
            return;
        }
        Message msg = Message.obtain();
        msg.what = MSG_HANDLE_AUIDO_DATA;
        msg.obj = audioPackage;
        handler.sendMessage(msg);
    }

    /**
     * Flushes whatever is buffered, even an empty block, so it is still decoded, then drops the
     * executor's partial frame and any indexes not yet sent.
     */
    public synchronized void discardPending() {
        AppLogger.error("AudioDataHander", "stopAudioData");
        flushBuffer();
        resetBuffer();
        if (executor != null)  executor.reset();
        chunkIndexQueue.clear();
    }

    private static final int MSG_HANDLE_AUIDO_DATA = 1;

    private class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == MSG_HANDLE_AUIDO_DATA) {
                Object obj = msg.obj;
                if (obj == null || !(obj instanceof AudioPackageEntity)) {
                    return;
                }

                AudioPackageEntity audioPack = (AudioPackageEntity) obj;
                byte[] audioData = audioPack.getAudioData();
                int dataLength = audioPack.getDataLength();
                int chunkIndex = audioPack.getChunk();

                // 把数据拼入缓冲区，攒满一块后触发解码
                AppLogger.debug("AudioDataHander", "@tracer dispatchMessage MSG_HANDLE_AUIDO_DATA: chunkIndex:" + chunkIndex);
                // One index per package for frame-level reporting, separate from the per-block
                // list; chunkSize is read by startExecutor at the next flush.
                chunkIndexQueue.add(chunkIndex);
                chunkSize = audioPack.getChunkSize();
                appendToBuffer(audioData, dataLength, chunkIndex);
            }
        }
    }
}
