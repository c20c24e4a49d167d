/*
 * Writes 16-bit mono PCM into a WAV file. open writes a header with zero data size for a new file,
 * write appends raw samples, and close rewrites the header with the real data size before closing
 * the writer. saveAs separately builds a fixed 16000 Hz header in a copy and patches its size
 * fields through RandomAccessFile, which writes big-endian, hence the byte reversal there.
 */
package audio2;

import audio.AudioConstants;
import log.AppLogger;
import com.elsavia.tjapp.utils.system.FileUtils3;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WavEncoder extends AbstractAudioEncoder {

    private int sampleRate;

    /**
     * Patches the RIFF size at offset 4 (file length minus 8) and the data size at offset 40
     * (length minus HEADER_LENGTH), then always closes the file, so the caller hands it over.
     */
    private void fixSizes(RandomAccessFile raf) throws IOException {
        try {
            raf.seek(4);
            raf.writeInt(Integer.reverseBytes((int) (raf.length() - 8)));
            raf.seek(40);
            raf.writeInt(Integer.reverseBytes((int) (raf.length() - AudioConstants.HEADER_LENGTH)));
        } finally {
            raf.close();
        }
    }

    /**
     * Rewrites the header from offset 0 through the little-endian writer; bitRate serves as the
     * sample rate, so 16000 gives a byte rate of 32000 and a block align of 2 for one 16-bit
     * channel.
     */
    private void writeHeader(int bitRate, int dataSize) throws IOException {
        writer.seek(0);
        writer.writeString("RIFF");
        writer.writeInt(dataSize + AudioConstants.HEADER_LENGTH - 8);
        writer.writeString("WAVE");
        writer.writeString("fmt ");
        writer.writeInt(16);
        writer.writeShort((short) 1); // pcm
        writer.writeShort((short) 1); // channels
        writer.writeInt(bitRate);
        writer.writeInt(bitRate * 16 / 8);
        writer.writeShort((short) 2);
        writer.writeShort((short) 16);
        writer.writeString("data");
        writer.writeInt(dataSize);
    }

    @Override
    public void open(String path, int bitRate) throws IOException {
        super.open(path, bitRate);

        // Kept for close, which rewrites the header even for a continued file where open wrote
        // none.
        sampleRate = bitRate;
        if (!started)
            writeHeader(bitRate, 0);
    }

    @Override
    public void write(byte[] data, int length) throws IOException {
        super.write(data, length);
        writer.write(data, 0, length);
    }

    @Override
    public void close() throws IOException {
        // Runs before super.close because the header goes through the still-open writer; the data
        // size counts every byte past HEADER_LENGTH, including samples from earlier sessions.
        writeHeader(sampleRate, (int) (writer.length() - AudioConstants.HEADER_LENGTH));

        super.close();
    }


    public void saveAs(String srcFile, String destFile) throws IOException {
        // createFile catches its own exceptions, so a failed header write still leads to the copy
        // and the size patch.
        createFile(destFile);
        FileUtils3.copyFile(srcFile, destFile);

        fixHeaderFile(destFile);
    }

    public void createFile(String path) throws IOException {
        RandomAccessFile raf = null;
        try {
            File f = new File(path);
            // rw mode keeps any bytes already in the file beyond the header written here.
            raf = new RandomAccessFile(f, "rw");

            //RIFF
            raf.writeBytes("RIFF");
            //File Size
            raf.writeInt(0);
            //WAV File Label
            raf.writeBytes("WAVE");
            //Chunk FMT
            raf.writeBytes("fmt ");
            //Wave Description Length
            raf.writeInt(Integer.reverseBytes(16));
            //PCM Wave Type
            raf.writeShort(Short.reverseBytes((short) 0x0001));
            //PCM Mono
            raf.writeShort(Short.reverseBytes((short) 0x0001));
            //Sample Rate 16000
            raf.writeInt(Integer.reverseBytes(16000));
            //Byte Rate
            raf.writeInt(Integer.reverseBytes(32000));
            //Block Align
            raf.writeShort(Short.reverseBytes((short) 2));
            //Sample Size
            raf.writeShort(Short.reverseBytes((short) 16));
            //Chunk Data for PCM
            raf.writeBytes("data");
            //Data Length
            raf.writeInt(0);

            AppLogger.debug("Record_AudioEncoder", "wav path: " + path);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (raf != null)
                    raf.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void fixHeaderFile(String path) throws IOException {
        fixSizes(new RandomAccessFile(path, "rw"));
    }

}
