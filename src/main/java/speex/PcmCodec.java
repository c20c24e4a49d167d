/*
 * Passes audio through unchanged and reads its sample rate from a 44-byte header. Frames are 640
 * bytes, or 320 at 8000 Hz.
 */
package speex;

public class PcmCodec implements SpeexCodec {
    private int sampleRate;
    private int inputFrameSize = 640;
    private int outputFrameSize = 640;

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public int getInputFrameSize() {
        return inputFrameSize;
    }

    @Override
    public int decode(byte[] input, int inputOffset, byte[] output, int outputOffset) {
        // inputOffset acts as the byte count: that many bytes from the start of input are copied
        // to the start of output.
        System.arraycopy(input, 0, output, 0, inputOffset);
        return inputOffset;
    }

    @Override
    public int getOutputFrameSize() {
        return outputFrameSize;
    }

    @Override
    public byte[] encode(byte[] input) {
        return null;
    }

    @Override
    public void init(byte[] header) {
        // The sample rate is a little-endian 32-bit value in header bytes 24 to 27, so bytes 40 1F
        // 00 00 give 8000.
        sampleRate = ((header[24] & 0xFF)
                | ((header[25] & 0xFF) << 8)
                | ((header[26] & 0xFF) << 16)
                | ((header[27] & 0xFF) << 24));

        if (sampleRate == 8000) {
            inputFrameSize = 320;
            outputFrameSize = 320;
        }
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public int getHeaderSize() {
        return 44;
    }

    @Override
    public void release() {
    }
}
