/*
 * Takes SBC-encoded audio packages from a shared blocking queue, decodes each to PCM and hands the
 * result to a BleTransport through sendPacket. The package's chunk counters, last-chunk flag and
 * opt number travel with it. When PenCommandManager reports denoise as ready, the PCM goes through
 * DenoiseEngine; otherwise one channel is taken from the stereo samples. The loop runs until stop
 * has been called and the next take returns, or until take is interrupted.
 */
package audio.lostchunk;

import com.elsavia.tjapp.ble.denoise.DenoiseEngine;
import com.elsavia.tjapp.ble.entity.AudioPackageEntity;
import com.elsavia.tjapp.ble.sbc.SbcEncoder;
import sdk.core.ByteUtils;

import app.callback2.BleTransport;
import log.AppLogger;
import com.elsavia.tjapp.utils.system.StorageUtils;

import blestate.PenCommandManager;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 接收数据并且解析
 */
public class FileDataExecutor implements Runnable {
    //待解析的音频队列
    private LinkedBlockingQueue<AudioPackageEntity> audioQueue;
    private BleTransport listener;
    private static final String BASE_DIR = StorageUtils.getRootDir() + "/FileDemo/file/";
    private String fileName = "record_out.pcm";
    private long lastSeq = -1;
    /**
     * Running sum of SBC bytes received, added to for every package before decoding.
     */
    private long totalBytes;
    private volatile boolean stopped = false;

    public FileDataExecutor(LinkedBlockingQueue<AudioPackageEntity> audioQueue, BleTransport listener) {
        this.audioQueue = audioQueue;
        this.listener = listener;
    }

    /**
     * 设置结束标记，结束解析循环
     */
    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        try {
            // stopped is read only between packages; an interrupted take throws
            // InterruptedException, caught below, which also ends the loop.
            while (!stopped) {
                AudioPackageEntity audioEntity = audioQueue.take();
                decodeAndDeliver(audioEntity);
            }
            AppLogger.debug("FileDataExecutor", "loop end");
        } catch (Exception e) {
            AppLogger.error("FileDataExecutor", "request error", e);
        }
    }


    /** 从双声道16位数据中取出一个声道 */
    private byte[] downmixStereo(byte[] inBuf, int inLen) {
        // Each 4-byte frame holds two 16-bit samples and only its first 2 bytes are kept, so
        // output is half the input: for inLen 8, the frames at bytes 0 and 4 go to output bytes 0
        // and 2. A trailing partial frame is not copied and its output bytes stay zero.
        byte[] outBuf = new byte[inLen / 2];
        int end = inLen >> 2;
        for (int tmp_idx = 0; tmp_idx < end; tmp_idx++) {
            System.arraycopy(inBuf, 4 * tmp_idx, outBuf, 2 * tmp_idx, 2);
        }
        return outBuf;
    }

    private void decodeAndDeliver(AudioPackageEntity audioEntity) {
        AppLogger.debug("FileDataExecutor","startDecode");
        try {
            // New 2048-byte buffers are allocated per package, so no bytes from an earlier package
            // are carried into this one's output.
            byte[] pcmData = new byte[2 * 1024];
            byte[] denoiseData = new byte[2 * 1024];
            byte[] sbcData = audioEntity.getAudioData();
            int sbcDataLength = sbcData.length;
            totalBytes += sbcDataLength;
            boolean isOver = audioEntity.isLastChunk();
            int pcmLength = SbcEncoder.decode(sbcData, sbcDataLength, 2, pcmData);
            AppLogger.debug("FileDataExecutor", "get decode file: " + pcmLength);
            if (pcmLength > 0) {
                if (PenCommandManager.getInstance().isDenoiseReady()) {
                    int denoiseLength = DenoiseEngine.denoise(ByteUtils.toFloatSamples(pcmData, 2048), 1024, 2, denoiseData);
                    AppLogger.debug("FileDataExecutor", "get denoise file: " + denoiseLength);
                    if (denoiseLength > 0) {
                        AppLogger.debug("FileDataExecutor", "denoise suc ");
                        // The returned length is doubled to give the byte size passed on, so 512
                        // becomes 1024.
                        int denoiseFileSize = denoiseLength * 2;
                        AppLogger.debug("FileDataExecutor", "callback file size: " + denoiseFileSize);
                        if (listener != null) {
                            listener.sendPacket(denoiseData, denoiseFileSize, audioEntity.getTotalChunkNum(),audioEntity.getCurChunkNum(), audioEntity.isLastChunk(), audioEntity.getOptNum());
                        }
                    }
                } else {
                    // Keeping one of two channels halves the byte count: a pcmLength of 512 gives
                    // 256 output bytes.
                    int outLength = pcmLength / 2;
                    byte[] originPcmData = downmixStereo(pcmData, pcmLength);
                    AppLogger.debug("FileDataExecutor", "suc, callback data ");
                    if (listener != null) {
                        listener.sendPacket(originPcmData, outLength, audioEntity.getTotalChunkNum(), audioEntity.getCurChunkNum(), audioEntity.isLastChunk(), audioEntity.getOptNum());
                    }
                }
            }
        } catch (Exception e) {
            // Errors are caught per package, so one bad package is logged and the run loop goes on
            // with the next.
            AppLogger.error("FileDataExecutor", "error ", e);
        }
    }

}
