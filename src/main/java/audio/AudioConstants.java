package audio;

/**
 * Constants of the WAV files written from device audio.
 */
public class AudioConstants {
    /**
     * Bytes of the PCM WAV header in front of the samples: the RIFF, fmt and data chunk headers.
     * FileUtils3.writeHeader fills its sizes at offsets 4 and 40.
     */
    public static final int HEADER_LENGTH = 44;
}
