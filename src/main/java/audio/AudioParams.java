package audio;

/**
 * Recording format: channel configuration for a channel count, sample rate in Hz and bit depth.
 */
public interface AudioParams {

    int getChannelConfig(int channelCount);

    int getSampleRate();

    int getBitDepth();
}
