/*
 * Decodes queued audio blocks on a worker thread and regroups the PCM into fixed 1280-byte frames.
 * run blocks on the request queue and hands each DecodeRequest to decodeRequest. decodeRequest
 * decodes the block with SbcEncoder, then runs it through DenoiseEngine when PenCommandManager
 * reports denoise ready, or otherwise keeps two bytes of every four. Each processed block goes
 * whole to the data listener with its chunk indexes and is also appended to frameBuffer. When a
 * frame fills, up to five indexes are polled from the shared index queue and the frame is sent
 * with the current chunk value, while the overflow starts the next frame.
 */
package audio.lostchunk;

import app.callback2.BleTransport;
import app.callback2.PacketListener;
import log.AppLogger;
import com.elsavia.tjapp.utils.system.StorageUtils;
import blestate.PenCommandManager;
import com.elsavia.tjapp.ble.denoise.DenoiseEngine;
import com.elsavia.tjapp.ble.sbc.SbcEncoder;
import sdk.core.ByteUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioDataExecutor implements Runnable {
    private static final String originalDir = StorageUtils.getRootDir() + "/TapeDemo/original/";
    private byte[] frameBuffer;
    private BleTransport frameCallback;
    private PacketListener dataCallback;
    private volatile boolean stopped = false;
    private int chunk;
    private int bufferFill;
    private String fileName = "original_pcm.pcm";
    private ConcurrentLinkedQueue chunkIndexQueue;
    private LinkedBlockingQueue<DecodeRequest> requestQueue;
    private List<Integer> pendingIndexes;

    public AudioDataExecutor(LinkedBlockingQueue<DecodeRequest> requestQueue, ConcurrentLinkedQueue chunkIndexQueue, int chunk, BleTransport frameCallback) {
        this.requestQueue = requestQueue;
        this.frameCallback = frameCallback;
        this.chunk = chunk;
        this.chunkIndexQueue = chunkIndexQueue;
        this.pendingIndexes = new ArrayList<>();
        this.frameBuffer = new byte[1280];
    }

    /**
     * Returns an array half the input length, built from the first two bytes of each four-byte
     * group: with dataLength 8 it holds input bytes 0-1 and 4-5, and with dataLength 6 it has
     * three bytes, the last left zero.
     */
    private byte[] extractLeftChannel(byte[] pcmBytes, int dataLength) {
        int chunkSize = 4;
        int sampleCount = dataLength / chunkSize;
        byte[] pcmSbc = new byte[dataLength / 2];
        for (int i = 0; i < sampleCount; i++) {
            System.arraycopy(pcmBytes, i * chunkSize, pcmSbc, i * (chunkSize / 2), 2);
        }
        return pcmSbc;
    }

    /**
     * Refills the reused pendingIndexes list with at most five indexes from the head of the shared
     * queue; any extras stay queued for later frames.
     */
    private void drainChunkIndexes() {
        pendingIndexes.clear();
        int size = chunkIndexQueue.size();
        if (size > 5) {
            size = 5;
        }
        for (int i = 0; i < size; i++) {
            Integer indexPopped = (Integer) chunkIndexQueue.poll();
            if (indexPopped != null) {
                pendingIndexes.add(indexPopped);
            }
        }
    }

    /**
     * Any exception is logged and swallowed so one bad block does not end the run loop; bytes
     * already placed in frameBuffer stay there.
     */
    private void decodeRequest(DecodeRequest request){
        byte[] audioData = request.data;
        List<Integer> chunkIndexes = request.chunkIndexs;
        AppLogger.debug("AudioDataExecutor", "AudioDataExecutor startDecode " + Thread.currentThread());
        try {
            byte[] pcmBytes = new byte[AudioDataHandler.blockSize * 4];
            byte[] outputBytes = new byte[AudioDataHandler.blockSize * 4];
            int pcmSize = SbcEncoder.decode(audioData, audioData.length, 2, pcmBytes);
            AppLogger.debug("AudioDataExecutor", "et decode file: " + pcmSize);
            if (pcmSize <= 0) {
                return;
            }
            if (PenCommandManager.getInstance().isDenoiseReady()) {
                AppLogger.debug("AudioDataExecutor", "降噪初始化成功:########################");
                // The whole four-block scratch buffer is converted regardless of pcmSize, and
                // outSize counts two-byte units, hence the outSize * 2 byte counts below.
                float[] floats = ByteUtils.toFloatSamples(pcmBytes, AudioDataHandler.blockSize * 4);
                int outSize = DenoiseEngine.denoise(floats, AudioDataHandler.blockSize * 2, 2, outputBytes);
                if (outSize > 0) {
                    if (dataCallback != null) {
                        dataCallback.onPacket(outputBytes, outSize * 2, chunkIndexes);
                    }
                    // Below 1280 the bytes are only appended; reaching or passing 1280 completes,
                    // sends and replaces the frame. Example: bufferFill 1000 plus 512 bytes gives
                    // lastSize 280, the frame is sent, and the other 232 bytes open the next frame
                    // with bufferFill 232.
                    if (bufferFill + outSize * 2 < 1280) {
                        System.arraycopy(outputBytes, 0, frameBuffer, bufferFill, outSize * 2);
                        bufferFill += outSize * 2;
                    } else {
                        int lastSize = 1280 - bufferFill;
                        System.arraycopy(outputBytes, 0, frameBuffer, bufferFill, lastSize);
                        drainChunkIndexes();
                        if (frameCallback != null) {
                            frameCallback.sendData(frameBuffer, 1280, pendingIndexes,chunk);
                        }

                        bufferFill = 0;
                        frameBuffer = new byte[1280];
                        System.arraycopy(outputBytes, lastSize, frameBuffer, 0, outSize * 2 - lastSize);
                        bufferFill = outSize * 2 - lastSize;
                    }
                }
            } else {
                AppLogger.debug("AudioDataExecutor", "降噪初始化失败:########################");
                byte[] pcmSbc = extractLeftChannel(pcmBytes, pcmSize);
                int dataSize = pcmSize / 2;
                if (dataCallback != null) {
                    dataCallback.onPacket(pcmSbc, dataSize, chunkIndexes);
                }
                if (bufferFill + dataSize < 1280) {
                    System.arraycopy(pcmSbc, 0, frameBuffer, bufferFill, dataSize);
                    bufferFill += dataSize;
                    AppLogger.debug("AudioDataExecutor", "callback buf: size " + bufferFill);
                } else {
                    int lastSize = 1280 - bufferFill;
                    AppLogger.debug("AudioDataExecutor", "callback buf last: " + lastSize);
                    System.arraycopy(pcmSbc, 0, frameBuffer, bufferFill, lastSize);
                    drainChunkIndexes();
                    if (frameCallback != null) {
                        frameCallback.sendData(frameBuffer, 1280, pendingIndexes,chunk);
                    }

                    bufferFill = 0;
                    frameBuffer = new byte[1280];
                    System.arraycopy(pcmSbc, lastSize, frameBuffer, 0, dataSize - lastSize);
                    bufferFill = dataSize - lastSize;
                    AppLogger.debug("AudioDataExecutor", "callback buf after: " + bufferFill);
                }
                AppLogger.debug("AudioDataExecutor", "suc, save data ");
            }
        } catch (Exception e) {
            AppLogger.error("AudioDataExecutor", "decode error", e);
        }
    }

    public void setChunk(int chunk) {
        this.chunk = chunk;
    }

    public void setDataCallback(PacketListener callback) {
        this.dataCallback = callback;
    }

    /**
     * Only sets the flag; a run loop blocked in take sees it after the next request, or ends
     * through the catch if its thread is interrupted.
     */
    public void stop() {
        AppLogger.error("AudioDataExecutor", "stop");
        stopped = true;
    }

    public void reset() {
        frameBuffer = new byte[1280];
        bufferFill = 0;
    }

    @Override
    public void run() {
        try {
            while (!stopped) {
                // Any exception that reaches here, including an interrupt while waiting, ends the
                // loop for good.
                DecodeRequest decodeRequest = requestQueue.take();
                decodeRequest(decodeRequest);
            }
        } catch (Exception e) {
            AppLogger.error("AudioDataExecutor", "request error", e);
        }
    }

    /**
     * One encoded block plus the indexes of the packages whose bytes went into it, passed
     * unchanged to the data listener.
     */
    public static class DecodeRequest implements Serializable{
        public byte[] data;
        public List<Integer> chunkIndexs;
    }
}
