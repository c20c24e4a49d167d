/*
 * Decodes audio frames through native JniSpeex calls. init reads quality, mode and rate from the
 * header, opens a native decoder and sizes frames from FrameSizeTable. decode and release then use
 * that handle, so init must come first.
 */
package speex;

import com.iflytek.msc.JniSpeex;
import recordfile.FrameSizeTable;
import app.crypto.AesCipher;

public class SpeexDecoder implements SpeexCodec {
    private int mode = 2;
    private short rateType = 0;
    private int inputFrameSize = 0;
    private int outputFrameSize = 0;
    private long decoderHandle;
    private byte quality = 7;

    @Override
    public int getSampleRate() {
        // Scales rateType by 1000, so a rateType of 16 reports 16000.
        return rateType * 1000;
    }

    @Override
    public int getInputFrameSize() {
        return inputFrameSize;
    }

    @Override
    public int decode(byte[] input, int inputOffset, byte[] output, int outputOffset) {
        return JniSpeex.Decode(decoderHandle, input, inputOffset, output, outputOffset);
    }

    @Override
    public int getOutputFrameSize() {
        return outputFrameSize;
    }

    @Override
    public byte[] encode(byte[] input) {
        // The first SIZE_FIELD_BITS + 1 bytes are decrypted and their first SIZE_FIELD_BITS bytes
        // are kept. The rest of the input, from index SIZE_FIELD_BITS + 1, follows them in an
        // output sized by rate and quality.
        byte[] encrypted = new byte[FrameSizeTable.SIZE_FIELD_BITS + 1];
        System.arraycopy(input, 0, encrypted, 0, FrameSizeTable.SIZE_FIELD_BITS + 1);
        byte[] decrypted = AesCipher.decrypt(encrypted);
        byte[] output = new byte[FrameSizeTable.frameLength(rateType, quality)];
        System.arraycopy(decrypted, 0, output, 0, FrameSizeTable.SIZE_FIELD_BITS);
        System.arraycopy(
                input,
                FrameSizeTable.SIZE_FIELD_BITS + 1,
                output,
                FrameSizeTable.SIZE_FIELD_BITS,
                FrameSizeTable.frameLength(rateType, quality) - FrameSizeTable.SIZE_FIELD_BITS - 1);
        return output;
    }

    @Override
    public void init(byte[] header) {
        AesCipher.initKey(null);

        int offset = 0;
        // Header layout is byte 0 quality, byte 1 mode and byte 2 rate; getHeaderSize reports four
        // bytes.
        quality = header[offset];
        offset++;
        mode = header[offset];
        offset++;
        rateType = header[offset];

        // The native decoder is opened with 1 for the 16k rate key and with 0 for any other rate.
        if (rateType == FrameSizeTable.RATE_16K_KEY) {
            decoderHandle = JniSpeex.DecodeInit(1);
        } else {
            decoderHandle = JniSpeex.DecodeInit(0);
        }

        if (mode == 2) {
            inputFrameSize = FrameSizeTable.frameLength(rateType, quality);
        } else {
            inputFrameSize = FrameSizeTable.frameLength(rateType, quality);
        }

        outputFrameSize = FrameSizeTable.frameOutputSize(rateType);
    }

    @Override
    public boolean isEncrypted() {
        // Frames count as encrypted for every mode except 2.
        return mode != 2;
    }

    @Override
    public int getHeaderSize() {
        return 4;
    }

    @Override
    public void release() {
        JniSpeex.DecodeFini(decoderHandle);
        decoderHandle = 0;
    }
}
