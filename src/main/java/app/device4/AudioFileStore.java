/*
 * Manages the files behind one audio transfer: an Opus file, a WAV file and its ".partial" draft,
 * and a checkpoint state file, all named from the Opus path. openTransfer loads the checkpoint and
 * checks it against the real file lengths. If they agree, the transfer resumes from the stored
 * offsets. If not, it truncates the Opus file, deletes the WAV files and clears the checkpoint,
 * then starts from zero. Either way it returns a ResumableAudioSink over the Opus file, the WAV
 * draft, a fresh decoder and the shared checkpoint store. clearArtifacts deletes everything,
 * including the state's ".writing" file.
 */
package app.device4;

import com.ralvafen.hardware.v2.file.AudioCheckpointStore;
import com.ralvafen.hardware.v2.file.AudioDecoder;
import com.ralvafen.hardware.v2.file.FileSink;
import com.ralvafen.hardware.v2.file.OpusDecoder;
import com.ralvafen.hardware.v2.file.ResumableAudioSink;
import com.ralvafen.hardware.v2.file.AudioSink;
import com.ralvafen.hardware.v2.file.WavPartialSink;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

final class AudioFileStore {
  /**
   * Called once per openTransfer, so each sink gets its own decoder.
   */
  interface DecoderFactory { AudioDecoder create(); }
  private final File opusFile;
  private final File wavFile;
  private final File stateFile;
  private final DecoderFactory decoderFactory;
  AudioFileStore(File opusFile) { this(opusFile, OpusDecoder::new); }
  AudioFileStore(File opusFile, DecoderFactory decoderFactory) {
    if (opusFile == null || decoderFactory == null) {
      throw new IllegalArgumentException("opus file/decoder factory required");
    }
    this.opusFile = opusFile;
    // Paths are formed by suffix; for example "rec.opus" gives "rec.opus.wav" and
    // "rec.opus.state".
    wavFile = new File(opusFile.getPath() + ".wav");
    stateFile = new File(opusFile.getPath() + ".state");
    this.decoderFactory = decoderFactory;
  }
  File getWavFile() {
    return wavFile;
  }
  File getPartialFile() {
    // A new File is built on each call, for example "rec.opus.wav.partial".
    return new File(wavFile.getPath() + ".partial");
  }
  boolean clearArtifacts() {
    // The non-short-circuit & tries every deletion even after one fails. The result is true only
    // if every file ended up absent.
    return deleteIfPresent(opusFile) & deleteIfPresent(wavFile)
        & deleteIfPresent(getPartialFile()) & deleteIfPresent(stateFile)
        & deleteIfPresent(new File(stateFile.getPath() + ".writing"));
  }
  AudioSink openTransfer() throws IOException {
    AudioCheckpointStore checkpoints = new AudioCheckpointStore(stateFile);
    AudioCheckpointStore.CheckpointPosition stored = checkpoints.load();
    // The stored sample offset is used as the Opus byte count and the sample count as the PCM byte
    // count. Both are 0 when there is no checkpoint.
    long opusBytes = stored == null ? 0L : stored.getSampleOffset();
    long pcmBytes = stored == null ? 0L : stored.getSampleCount();
    if (!isResumable(opusBytes, pcmBytes)) {
      resetTransfer(checkpoints);
      opusBytes = 0L;
      pcmBytes = 0L;
    }
    // The same checkpoint store goes to the sink, and the WAV draft sink is seeded with the
    // resumed PCM count.
    return new ResumableAudioSink(new FileSink(opusFile, true),
        new WavPartialSink(wavFile, pcmBytes), decoderFactory.create(),
        opusBytes, pcmBytes, checkpoints);
  }
  private boolean isResumable(long opusBytes, long pcmBytes) {
    // Negative values, or an Opus file whose length differs from the checkpoint, rule out a
    // resume.
    if (opusBytes < 0L || pcmBytes < 0L || opusFile.length() != opusBytes) return false;
    File wavDraft = getPartialFile();
    // A zero offset counts as a clean start only when no draft is left behind.
    if (opusBytes == 0L) return pcmBytes == 0L && !wavDraft.exists();
    // Example: opusBytes 4096 and pcmBytes 1000 need the Opus file at 4096 bytes and the draft at
    // exactly 1044 bytes.
    return pcmBytes > 0L && wavDraft.isFile() && wavDraft.length() == pcmBytes + 44L;
  }
  private void resetTransfer(AudioCheckpointStore checkpoints)
      throws IOException {
    File parent = opusFile.getParentFile();
    // The isDirectory recheck accepts a directory that exists even though mkdirs returned false.
    if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.isDirectory()) {
      throw new IOException("create V2 audio transfer directory failed");
    }
    // The Opus file is truncated and synced rather than deleted, so a zero-length file exists
    // before the checkpoint is cleared.
    try (RandomAccessFile file = new RandomAccessFile(opusFile, "rw")) {
      file.setLength(0L);
      file.getFD().sync();
    }
    // Short-circuit: the partial file is not tried if deleting the WAV fails.
    if (!deleteIfPresent(wavFile) || !deleteIfPresent(getPartialFile())) {
      throw new IOException("clear stale V2 WAV artifact failed");
    }
    // The checkpoint is cleared only after the files are reset; any earlier IOException leaves it
    // in place.
    checkpoints.clear();
  }
  private static boolean deleteIfPresent(File file) {
    return !file.exists() || file.delete();
  }
}
