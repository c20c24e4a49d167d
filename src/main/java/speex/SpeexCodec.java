/*
 * Contract for audio codecs covering header size, header-based init, frame sizes, sample rate,
 * encode, decode, an encryption flag and release.
 */
package speex;

public interface SpeexCodec {
    int getSampleRate();

    int getInputFrameSize();

    int decode(byte[] input, int inputOffset, byte[] output, int outputOffset);

    int getOutputFrameSize();

    byte[] encode(byte[] input);

    void init(byte[] configuration);

    boolean isEncrypted();

    int getHeaderSize();

    void release();
}
