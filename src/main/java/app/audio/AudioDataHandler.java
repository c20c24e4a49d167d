/*
 * Collects incoming audio packets on a dedicated handler thread and packs their bytes into
 * fixed-size blocks of 512 bytes, or 516 in audio mode 2. Each full block is queued, with the
 * indexes of the packets it holds, for AudioDataExecutor, which is created and started on its own
 * single thread at the first flush. Each packet index also goes on a queue that the executor
 * drains when it emits output. A second single-thread executor runs the task that receives the
 * decoder's per-block callbacks. stop() shuts the decoder down at once and the rest 500 ms later
 * on the handler thread.
 */
package app.audio;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.sellelia.sdk.common.entity.DataPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import listeners.ProtocolListener;
import ota.ble2.BleOtaManager;
import sdk.core.IflyLogger;

public class AudioDataHandler {
    private static final String TAG = "AudioDataHandler";
    private AudioDataExecutor executor;
    private AudioMessageHandler messageHandler;

    /**
     * Fill level of buffer; reset to 0 on every flush and whenever the audio mode changes.
     */
    private int writePos;
    private int chunkSize;
    /**
     * Indexes of the packets written into the current block. A fresh list is made for each block
     * because the old one travels with the queued chunk.
     */
    private List<Integer> chunkIndexes;
    private byte[] buffer;
    private HandlerThread handlerThread;
    private LinkedBlockingQueue<AudioDataExecutor.AudioChunk> chunkQueue;
    private LinkedBlockingQueue<byte[]> freeBuffers;
    private ExecutorService decodeExecutor;
    private ProtocolListener listener;
    /**
     * Shared with the executor, which drains up to five indexes per emitted buffer.
     */
    private ConcurrentLinkedQueue<Integer> pendingIndexes;
    private ExecutorService receiverExecutor;
    private final AudioLoseChunkExecutor decoderTask;
    private int lastMode = 0;

    public AudioDataHandler(ProtocolListener l) {
        decodeExecutor = Executors.newSingleThreadExecutor();
        receiverExecutor = Executors.newSingleThreadExecutor();
        chunkIndexes = new ArrayList<>();
        buffer = new byte[getBlockSize()];
        chunkQueue = new LinkedBlockingQueue<>();
        freeBuffers = new LinkedBlockingQueue<>();
        pendingIndexes = new ConcurrentLinkedQueue<>();
        handlerThread = new HandlerThread("BLE_AUDIO_DATA_THREAD");
        handlerThread.start();
        messageHandler = new AudioMessageHandler(handlerThread.getLooper());
        listener = l;
        decoderTask  = new AudioLoseChunkExecutor();
        // The receiver task runs from construction onward, whether or not any audio arrives.
        receiverExecutor.submit(decoderTask);
    }

    private synchronized void writeToBuffer(byte[] source, int len, int index) {
        // Each getBlockSize() call can reset buffer and writePos if the mode changed. Worked case
        // with size 512: writePos 400 and len 200 leave remain 112, so 112 bytes finish the block
        // and it is flushed. The other 88 bytes then start the next block at writePos 88, and the
        // index is recorded only with the flushed block.
        if ((writePos + len) < getBlockSize()) {
            System.arraycopy(source, 0, buffer, writePos, len);
            writePos = writePos + len;
            //记录当前chunk的index
            chunkIndexes.add(index);
        } else {
            int remain = (getBlockSize()) - writePos;
            // A block left exactly full by an earlier write is flushed here, then the write is
            // retried on the empty buffer.
            if (remain == 0) {
                flushBuffer();
                writeToBuffer(source, len, index);
            } else {
                // An exact fit (writePos + len equal to the block size) fills the block but does
                // not flush it; the flush happens on the next write or in stopAudio.
                if (remain == len) {
                    System.arraycopy(source, 0, buffer, writePos, len);
                    writePos = writePos + len;
                    chunkIndexes.add(index);
                } else if (remain < len) {
                    System.arraycopy(source, 0, buffer, writePos, remain);
                    writePos = writePos + remain;
                    chunkIndexes.add(index);
                    flushBuffer();
                    int last = len - remain;
                    System.arraycopy(source, remain, buffer, writePos, last);
                    writePos = writePos + last;
                }
            }
        }
    }

    private void flushBuffer() {
        // The whole block length is copied, so a partial block flushed from stopAudio is padded
        // with zeros after writePos.
        byte[] tempBuf = new byte[getBlockSize()];
        System.arraycopy(buffer, 0, tempBuf, 0, getBlockSize());
        AudioDataExecutor.AudioChunk audioChunk = new AudioDataExecutor.AudioChunk();
        audioChunk.data = tempBuf;
        audioChunk.chunkIndexs = chunkIndexes;
        chunkQueue.add(audioChunk);
        chunkIndexes = new ArrayList<>();
        resetBuffer();
        // The executor is created lazily here, so no decoding thread runs until the first block is
        // complete.
        startDecoder();
    }

    private int getBlockSize() {
        // Mode 2 adds 4 bytes to the 512-byte payload, matching the four group-trailing bytes the
        // executor strips.
        int audioDataLen = 512;
        if (2 == BleOtaManager.getInstance().getAudioMode()) {
            audioDataLen = audioDataLen + 4;
        }
        // Side effect: a mode change since the last call discards the partly filled block and
        // resizes the buffer. lastMode starts at 0, so the first call in a nonzero mode also
        // resets.
        if (lastMode != BleOtaManager.getInstance().getAudioMode()) {
            writePos = 0;
            buffer = new byte[audioDataLen];
            lastMode = BleOtaManager.getInstance().getAudioMode();
        }
        return audioDataLen;
    }

    private void resetBuffer() {
        buffer = new byte[getBlockSize()];
        writePos = 0;
    }

    private void startDecoder() {
        if (executor == null) {
            // Created only once; later flushes just update the block size. chunkSize comes from
            // the count of the last packet handled.
            executor = new AudioDataExecutor(chunkQueue, pendingIndexes, chunkSize, listener);
            executor.setCallback(decoderTask);
            if (decodeExecutor != null) {
                decodeExecutor.submit(executor);
            }
        }
        executor.setBlockSize(chunkSize);
    }

    public void stop() {
        if (decodeExecutor != null) {
            // shutdownNow interrupts the decoding thread, which ends its blocking take; stopped is
            // also set for a thread that is between chunks.
            decodeExecutor.shutdownNow();
            decodeExecutor = null;
        }
        if (executor != null) {
            executor.stop();
        }
        // The remaining shutdown runs 500 ms later on the handler thread, which quitSafely then
        // ends after the messages already due.
        messageHandler.postDelayed(()->{
            if (decoderTask != null) {
                decoderTask.stop();
            }
            if (receiverExecutor != null) {
                receiverExecutor.shutdown();
                receiverExecutor = null;
            }
            handlerThread.quitSafely();
        },500);
    }

    public void handleAudioPacket(DataPacket packet) {
        // Packets whose isDone() is false are dropped before they reach the handler thread; the
        // log treats this as a failed CRC.
        if (!packet.isDone()) {
            IflyLogger.debug(TAG, "crc check failed, return");
            return;
        }
        Message message = Message.obtain();
        message.what = 1;
        message.obj = packet;
        messageHandler.sendMessage(message);
    }

    /**
     * Synchronized like writeToBuffer, so it cannot interleave with a write in progress. It
     * flushes whatever is in the block, even a partial one, then clears the accumulated state in
     * both this class and the executor.
     */
    public synchronized void stopAudio() {
        IflyLogger.error(TAG, "stopAudioData");
        flushBuffer();
        resetBuffer();
        if (executor != null) {
            executor.reset();
        }
        pendingIndexes.clear();
    }

    private class AudioMessageHandler extends Handler {

        public AudioMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 1) {
                Object object = msg.obj;
                if (object != null && object instanceof DataPacket) {
                    DataPacket packet = (DataPacket) object;
                    // getOffset() is used as the number of bytes to copy and getSize() as the
                    // chunk index; the index is queued before the bytes are written.
                    byte[] audioData = packet.getData();
                    int audioOffset = packet.getOffset();
                    int audioIndex = packet.getSize();
                    pendingIndexes.add(audioIndex);
                    // Each packet's count overwrites chunkSize, which the executor receives at the
                    // next flush.
                    chunkSize = packet.getCount();
                    writeToBuffer(audioData, audioOffset, audioIndex);
                }
            }
        }
    }
}
