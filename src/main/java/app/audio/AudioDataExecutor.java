/*
 * Runs on its own thread, taking queued audio chunks, decoding each with the SBC decoder and then,
 * depending on the audio mode and a status byte, either thinning the samples or passing them
 * through the denoiser. Each decoded block goes straight to the optional byte callback and is then
 * appended to a 1280-byte output buffer. Whenever that buffer fills, it is sent to the protocol
 * listener together with up to five chunk indexes drained from a queue shared with the producer,
 * and the overflow starts the next buffer. run loops until stop() is set or the blocking take is
 * interrupted; reset() discards a partly filled buffer.
 */
package app.audio;

import com.elsavia.tjapp.ble.denoise.DenoiseEngine;
import com.elsavia.tjapp.ble.sbc.SbcEncoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;

import listeners.ByteDataListener;
import listeners.ProtocolListener;
import ota.ble2.BleOtaManager;
import sdk.core.ByteUtils;
import sdk.core.IflyLogger;

public class AudioDataExecutor implements Runnable {
    private static final String TAG = "AudioDataExecutor";
    /**
     * Filled by the producer; take() blocks this thread while the queue is empty.
     */
    private LinkedBlockingQueue<AudioChunk> audioQueue;
    /**
     * Accumulates decoded bytes until 1280 are ready; bufferPos is the fill level and stays below
     * 1280 between calls.
     */
    private byte[] outBuffer;
    private int bufferPos;
    private ProtocolListener listener;
    private int blockSize;
    /**
     * volatile so a stop() from another thread is seen by the run loop, which checks it only
     * between chunks.
     */
    private volatile boolean stopped = false;
    /**
     * Chunk indexes shared with the producer; the queue is raw-typed and its elements are cast to
     * Integer when drained.
     */
    private ConcurrentLinkedQueue indexQueue;
    private ByteDataListener callback;
    /**
     * The same list is handed to every onData call and cleared by drainIndexQueue, so its contents
     * only hold until the next buffer is emitted.
     */
    private List<Integer> pendingIndexNums;

    public AudioDataExecutor(LinkedBlockingQueue<AudioChunk> queue, ConcurrentLinkedQueue indexQueue, int size, ProtocolListener l) {
        audioQueue = queue;
        listener = l;
        blockSize = size;
        this.indexQueue = indexQueue;
        pendingIndexNums = new ArrayList<>();
        outBuffer = new byte[1280];
    }

    // Keeps the first 2 bytes of every 4-byte frame.
    private byte[] compactSamples(byte[] buffer, int length) {
        // The frame count is length / 4 and the output is half the input: for length 2048, 512
        // frames give 1024 bytes. A remainder of length % 4 bytes is not copied.
        int halfLen = length / 4;
        byte[] out = new byte[length / 2];
        for (int i = 0; i < halfLen; i++) {
            int truncStart = i * 4;
            int truncEnd = i * 2;
            System.arraycopy(buffer, truncStart, out, truncEnd, 2);
        }
        return out;
    }

    private void drainIndexQueue() {
        pendingIndexNums.clear();
        int size = indexQueue.size();
        // At most five indexes are taken per emitted buffer and the rest stay queued for later
        // buffers. size() is read once, so items added during the loop wait.
        int max = size > 5 ? 5 : size;
        for (int i = 0; i < max; i++) {
            Object poll = indexQueue.poll();
            if (poll != null) {
                pendingIndexNums.add((Integer) poll);
            }
        }
    }

    private void startDecode(AudioChunk audioChunk) {
        byte[] raw = audioChunk.data;
        List<Integer> indexs = audioChunk.chunkIndexs;
        IflyLogger.debug(TAG, "AudioDataExecutor startDecode " + Thread.currentThread());
        try {
            // Both work buffers are 2048 bytes: retBuffer receives the SBC output and retBuffer2
            // the denoiser output.
            int num_data = 1024 * 2;

            byte[] retBuffer = new byte[num_data];
            byte[] retBuffer2 = new byte[num_data];
            int sbcDataLen;
            // In mode 2 a chunk is 516 bytes laid out as 129-byte groups, each ending in a byte
            // that is stripped before decoding.
            if (2 == BleOtaManager.getInstance().getAudioMode()) {
                int truncLen = 512;
                byte[] truncBuffer = new byte[truncLen];
                int k = 0;
                // Skips every index where i % 129 == 128. For a 516-byte chunk this drops bytes
                // 128, 257 and 386, and the bound raw.length - 1 excludes byte 515, leaving k =
                // 512 payload bytes.
                for (int i = 0; i < raw.length - 1; i++) {
                    if (i % 129 == 128) {
                        i++;
                    }
                    try {
                        truncBuffer[k] = raw[i];
                    } catch (Exception e) {
                        IflyLogger.error(TAG,"tempTotalBuffer catch exception e + " + e);
                    }
                    k++;
                }
                // Only the first group's trailing byte chooses the path: 1 thins the decoded
                // samples, 0 sends them to the denoiser, and any other value produces no output.
                byte status = raw[128];
                // Decoding at most 512 bytes keeps the length within truncBuffer even if k ran
                // past it.
                sbcDataLen = SbcEncoder.decode(truncBuffer, Math.min(k, truncLen), 2, retBuffer);
                if ((sbcDataLen > 0) && (status == 1)) {
                    byte[] sb = compactSamples(retBuffer, sbcDataLen);

                    // Halving keeps sbcDataLen equal to sb's length, so 2048 decoded bytes become
                    // 1024.
                    sbcDataLen /= 2;
                    // The callback sees every decoded block before it is buffered, along with this
                    // chunk's own index list.
                    if (callback != null) {
                        callback.onBytes(sb, sbcDataLen, indexs);
                    }
                    // Because the test is a strict <, a block that lands exactly on 1280 takes the
                    // else path and is emitted at once with nothing carried over.
                    if (bufferPos + sbcDataLen < 1280) {
                        System.arraycopy(sb, 0, outBuffer, bufferPos, sbcDataLen);
                        bufferPos = bufferPos + sbcDataLen;
                        System.out.println("AudioDataExecutorcallback buf: size " + bufferPos);
                        IflyLogger.error(TAG, "callback buf: size " + bufferPos);
                    } else {
                        // Worked case: bufferPos 1024 and 1024 new bytes give remain 256, so a
                        // full buffer is emitted and the other 768 bytes start the next buffer.
                        int remain = 1280 - bufferPos;
                        System.out.println("AudioDataExecutorcallback buf last: " + remain);
                        IflyLogger.error(TAG, "callback buf last: " + remain);
                        System.arraycopy(sb, 0, outBuffer, bufferPos, remain);
                        // Indexes are drained only when a buffer is emitted, which pairs them with
                        // that buffer.
                        drainIndexQueue();
                        if (listener != null) {
                            listener.onData(outBuffer, 1280, pendingIndexNums, 128);
                        }
                        bufferPos = 0;
                        // A new array is allocated instead of clearing the old one, because the
                        // emitted array was handed to the listener.
                        outBuffer = new byte[1280];
                        int last = sbcDataLen - remain;
                        System.arraycopy(sb, remain, outBuffer, 0, last);
                        bufferPos = last;
                    }
                }
                if ((sbcDataLen > 0) && (status == 0)) {
                    // The 2048 decoded bytes go to the denoiser as float samples with a length of
                    // 512. A positive result is doubled before it is used as a byte count.
                    int decodeDataLen = DenoiseEngine.denoise(ByteUtils.toFloatSamples(retBuffer, 1024 * 2), truncLen, 2, retBuffer2);
                    if (decodeDataLen > 0) {
                        decodeDataLen *= 2;
                        if (callback != null) {
                            callback.onBytes(retBuffer2, decodeDataLen, indexs);
                        }
                        if (bufferPos + decodeDataLen < 1280) {
                            System.arraycopy(retBuffer2, 0, outBuffer, bufferPos, decodeDataLen);
                            bufferPos = bufferPos + decodeDataLen;
                        } else {
                            int remain = 1280 - bufferPos;
                            System.arraycopy(retBuffer2, 0, outBuffer, bufferPos, remain);

                            drainIndexQueue();
                            if (listener != null) {
                                listener.onData(outBuffer, 1280, pendingIndexNums, 128);
                            }
                            bufferPos = 0;
                            outBuffer = new byte[1280];
                            int last = decodeDataLen - remain;
                            System.arraycopy(retBuffer2, remain, outBuffer, 0, last);
                            bufferPos = last;
                        }
                    }
                }
            } else {
                // Other modes decode the whole chunk and always denoise it, using a length of
                // 1024.
                sbcDataLen = SbcEncoder.decode(raw, raw.length, 2, retBuffer);
                IflyLogger.debug(TAG, "et decode file: " + sbcDataLen);

                if (sbcDataLen > 0) {
                    int decodeDataLen = DenoiseEngine.denoise(ByteUtils.toFloatSamples(retBuffer, 1024 * 2), 1024, 2, retBuffer2);
                    if (decodeDataLen > 0) {
                        decodeDataLen *= 2;
                        if (callback != null) {
                            callback.onBytes(retBuffer2, decodeDataLen, indexs);
                        }

                        if (bufferPos + decodeDataLen < 1280) {
                            System.arraycopy(retBuffer2, 0, outBuffer, bufferPos, decodeDataLen);
                            bufferPos = bufferPos + decodeDataLen;
                        } else {
                            int remain = 1280 - bufferPos;
                            System.arraycopy(retBuffer2, 0, outBuffer, bufferPos, remain);
                            drainIndexQueue();
                            if (listener != null) {
                                // Mode 2 always reports 128 here; this path reports the block size
                                // last set by the handler.
                                listener.onData(outBuffer, 1280, pendingIndexNums, blockSize);
                            }
                            bufferPos = 0;
                            outBuffer = new byte[1280];
                            int last = decodeDataLen - remain;
                            System.arraycopy(retBuffer2, remain, outBuffer, 0, last);
                            bufferPos = last;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure in one chunk is logged and that chunk is dropped, and the run loop carries
            // on.
            IflyLogger.errorWithThrowable(TAG, "decode error", e);
        }
    }


    /**
     * Set by the producer after each flush; only the non-mode-2 path reads it.
     */
    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public void setCallback(ByteDataListener callback){
        this.callback = callback;
    }

    public void stop() {
        IflyLogger.error(TAG, "stop");
        this.stopped = true;
    }

    /**
     * Drops any partly filled output without emitting it, so the next decoded block starts at
     * position 0.
     */
    public void reset() {
        outBuffer = new byte[1280];
        bufferPos = 0;
    }

    @Override
    public void run() {
        try {
            // stopped is checked only between chunks, so a thread blocked in take() waits until a
            // chunk arrives or it is interrupted; an interruption exits through the catch below.
            while (!stopped) {
                AudioChunk audioChunk = audioQueue.take();
                startDecode(audioChunk);
            }
        } catch (Exception e) {
            IflyLogger.errorWithThrowable(TAG, "request error", e);
        }

    }

    /**
     * One block passed from the producer to the decoder: data holds a full block and chunkIndexs
     * lists the packet indexes written into it.
     */
    public static class AudioChunk implements Serializable {
        public byte[] data;
        public List<Integer> chunkIndexs;
    }
}
