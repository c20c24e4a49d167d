/*
 * Encodes PCM chunks to Speex frames through a SpeexPureEncoder that is created on the first
 * non-empty call. Each frame is returned as a new array trimmed to the frame length. release
 * finishes and drops the encoder, so a later encode starts a fresh one. Both methods are
 * synchronized on the instance.
 */
package encoding;

import audio2.EncodedFrame;
import audio2.SpeexPureEncoder;
import log.AppLogger;

public final class SpeexHardwareEncoder implements PcmEncoder {

    private SpeexPureEncoder encoder;

    @Override
    public synchronized byte[] encode(byte[] pcmData) {
        // Null or empty input returns null without creating the encoder.
        if (pcmData == null || pcmData.length == 0) {
            return null;
        }
        if (encoder == null) {
            encoder = new SpeexPureEncoder(null);
        }
        EncodedFrame frame = encoder.encode(pcmData, pcmData.length);
        if (frame == null || frame.getData() == null || frame.getLength() <= 0) {
            AppLogger.error("SpeexHardwareTranscoder", "hardware PCM Speex encode failed");
            return null;
        }
        byte[] copy = new byte[frame.getLength()];
        System.arraycopy(frame.getData(), 0, copy, 0, frame.getLength());
        return copy;
    }

    @Override
    public synchronized void release() {
        if (encoder == null) {
            return;
        }
        try {
            encoder.finish();
        } catch (Exception e) {
            AppLogger.error("SpeexHardwareTranscoder", "close hardware Speex encoder failed", e);
        }
        encoder.release();
        encoder = null;
    }
}
