/*
 * Consumes DataPacket objects from a blocking queue on its own thread and turns each into at most
 * one listener.onFrame call. Buried file data is passed on as a copy; other packets are
 * SBC-decoded, and in audio mode 2 the payload is first stripped of every 129th byte, with the
 * byte at index 128 choosing between compacting the samples and denoising them. Other modes decode
 * the whole packet and always denoise it. An exception while handling one packet is logged and the
 * loop moves on to the next.
 */
package app.audio;

import com.elsavia.tjapp.ble.denoise.DenoiseEngine;
import com.elsavia.tjapp.ble.sbc.SbcEncoder;
import com.sellelia.sdk.common.entity.DataPacket;

import java.util.concurrent.LinkedBlockingQueue;

import listeners.ProtocolListener;
import ota.ble2.BleOtaManager;
import sdk.core.ByteUtils;
import sdk.core.IflyLogger;

public class FileDataExecutor implements Runnable {
    private LinkedBlockingQueue<DataPacket> audioQueue;
    private ProtocolListener listener;
    // 运行标志
    private volatile boolean stopped = false;
    private String outputFileName = "record_out.pcm";
    private long totalBytes;
    private long lastTime = -1;

    public FileDataExecutor(LinkedBlockingQueue<DataPacket> bleQueue, ProtocolListener listener) {
        this.audioQueue = bleQueue;
        this.listener = listener;
    }

    /**
     * 压缩 byte[]：每4字节取前2字节（0,1 => 0,1, 4,5 =>2,3）
     */
    private byte[] compactSamples(byte[] data, int samples) {
        byte[] temp = new byte[samples / 2];
        for (int i = 0; i < samples / 4; i++) {
            System.arraycopy(data, i * 4, temp, i * 2, 2);
        }
        return temp;
    }

    private void processAudioData(DataPacket dp) {
        // Fresh 2048-byte output buffers per packet; in the denoise paths the whole denoise_out
        // buffer is handed to the listener with a separate length argument.
        byte[] decode_out = new byte[2048];
        byte[] denoise_out = new byte[2048];
        byte[] pcm = dp.getData();
        try {
            //埋点文件数据直接回调
            if (dp.getType() == DataPacket.DataType.BURIED_FILE_DATA) {
                byte[] real = new byte[pcm.length];
                System.arraycopy(pcm, 0, real, 0, pcm.length);
                if (listener != null) {
                    listener.onFrame(real, dp.getOffset(), dp.getIndex(), dp.getLength(),dp.isReady(),dp.getCrc());
                }
                return;
            }
            if (BleOtaManager.getInstance().getAudioMode() == 2) {


                // Reads pcm[128], so a packet shorter than 129 bytes throws here and is dropped by
                // the outer catch.
                IflyLogger.info("FileDataExecutor", "我是编码1" + pcm[128]);
                byte[] tempTotalBuffer = new byte[512];
                int mTotalCount = 0;
                //此次解码数据索引
                int index = 0;
                // Example: a 258-byte packet copies indices 0 to 127 and 129 to 256, 256 bytes in
                // all; index 257, the second block's trailing byte, is excluded by the loop bound.
                for (int i = 0; i < pcm.length - 1; i++) {
                    //跳过每129字节中的最后一个字节
                    if (i % 129 == 128) {
                        i++;
                    }
                    try {
                        tempTotalBuffer[index] = pcm[i];
                        mTotalCount++;
                    } catch (Exception e) {
                        IflyLogger.error("FileDataExecutor", "tempTotalBuffer catch exception e + " + e);
                    }
                    index++;
                }
                //第128字节为标志位
                byte mODatacodec = pcm[128];

                int len = SbcEncoder.decode(tempTotalBuffer, mTotalCount, 2, decode_out);

                if (len < 0) {
                    IflyLogger.error("FileDataExecutor", "SBC解码失败，请关注！！");
                }
                if (len > 0 && mODatacodec == 1) {
                    byte[] result = compactSamples(decode_out, len);
                    IflyLogger.debug("FileDataExecutor", "suc, callback data ");
                    if (listener != null) {

                        // The reported length is twice the stored input count, e.g. 256 input
                        // bytes report 512.
                        listener.onFrame(result, mTotalCount * 2, dp.getIndex(), dp.getLength(),dp.isReady(),dp.getCrc());
                    }
                }
                if (len > 0 && mODatacodec == 0) {
                    if (BleOtaManager.getInstance().isDenoiseLoaded()) {
                        //降噪
                        float[] out = ByteUtils.toFloatSamples(decode_out, 2048);
                        IflyLogger.debug("FileDataExecutor", "BleHelper.getInstance().bleResInitSuccess() " + BleOtaManager.getInstance().isDenoiseLoaded());
                        int denoiseLen = DenoiseEngine.denoise(out, 512, 2, denoise_out);
                        if (denoiseLen > 0) {
                            IflyLogger.debug("FileDataExecutor", "denoise suc ");
                            int fileLength = mTotalCount * 2;
                            IflyLogger.debug("FileDataExecutor", "callback file size: " + fileLength);
                            if (listener != null) {
                                listener.onFrame(denoise_out, fileLength, dp.getIndex(), dp.getLength(),dp.isReady(),dp.getCrc());
                            }
                        }
                    } else {
                        // 降噪未初始化时直接回调
                        byte[] result = compactSamples(decode_out, len);
                        IflyLogger.debug("FileDataExecutor", "suc, callback data ");
                        if (listener != null) {
                            listener.onFrame(result, mTotalCount * 2, dp.getIndex(), dp.getLength(),dp.isReady(),dp.getCrc());
                        }
                    }
                }
            } else {
                totalBytes = totalBytes + pcm.length;
                int len = SbcEncoder.decode(pcm, pcm.length, 2, decode_out);
                IflyLogger.debug("FileDataExecutor", "get decode file: " + len);
                if (len > 0) {
                    float[] out = ByteUtils.toFloatSamples(decode_out, 2048);
                    int denoiseLen = DenoiseEngine.denoise(out, 1024, 2, denoise_out);
                    IflyLogger.debug("FileDataExecutor", "get denoise file: " + denoiseLen);
                    if (denoiseLen > 0) {
                        IflyLogger.debug("FileDataExecutor", "denoise suc ");
                        // Length reported here is twice the denoise return value, rather than
                        // derived from the input count as in mode 2.
                        int fileLength = denoiseLen * 2;
                        IflyLogger.debug("FileDataExecutor", "callback file size: " + fileLength);
                        if (listener != null) {
                            listener.onFrame(denoise_out, fileLength, dp.getIndex(), dp.getLength(),dp.isReady(),dp.getCrc());
                        }
                    }
                }
            }
        } catch (Exception e) {
            IflyLogger.errorWithThrowable("FileDataExecutor", "error ", e);
        }
    }

    public void stop() {
        // Only checked between packets, so a thread blocked in take stays blocked until a packet
        // arrives or it is interrupted.
        stopped = true;
    }

    @Override
    public void run() {
        try {
            while (!stopped) {
                // An interrupt while waiting throws InterruptedException and ends the loop through
                // the catch below.
                DataPacket dp = audioQueue.take();
                processAudioData(dp);
            }
            IflyLogger.debug("FileDataExecutor", "loop end");
        } catch (Exception e) {
            IflyLogger.errorWithThrowable("FileDataExecutor", "request error", e);
        }
    }
}
