/*
 * Turns a downloaded Opus recording into a verified WAV in the records directory, persists its
 * RecordInfo and publishes it to the home list. downloadWithTemp queues the work on one background
 * thread and returns a handle that only sets a cancel flag. writeAndDispatch runs
 * writeBusinessRecord, which either reuses an already synced record or decodes, checks and moves
 * the audio and saves the record. Outcomes go back to the main thread, where publishToHome or
 * reportWriteFailure call the listener unless the flag was set, and each stage is reported as an
 * analytics event.
 */
package app.device4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import analytics.AnalyticsEvents;
import analytics.AnalyticsParams;

import app.cache.RecordInfoManager;
import app.cleanup.FolderManager;
import app.editor.QuotaManager;
import app.filelist.RecordManager;
import app.prefs2.PrefKeys;
import app.storage.StorageUtils;
import app.sync2.TimeTextUtil;

import certification.SharedPrefsUtil;

import com.ralvafen.hardware.v2.file.AudioMarks;
import com.ralvafen.hardware.v2.file.AudioSink;
import com.ralvafen.hardware.v2.file.OpusDecoder;
import com.ralvafen.hardware.v2.file.ResumableAudioSink;
import com.ralvafen.hardware.v2.file.WavPartialSink;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.manager.AudioAutoTransManager;

import transfer.core.TransferSession;
import transfer.session.CancelHandle;
import transfer.session.FileRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 将 V2 传输产物转换为业务 WAV，并创建对应的 RecordInfo。
 */
public final class V2AudioBusinessWriter implements FileDownloader {

    private static final String TAG = "V2AudioBusinessWriter";

    /**
     * Single daemon thread, so writes from several downloads run one at a time in submission order
     * and never keep the process alive.
     */
    private final Executor executor;
    /**
     * Posts to the main looper; every listener call after a write goes through it, except a
     * dispatch failure reported from the worker.
     */
    private final RunnablePoster mainPoster;
    private final HomeRecordPublisher homePublisher;
    private final File recordsDirectory;

    public V2AudioBusinessWriter(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context required");
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        this.executor = Executors.newSingleThreadExecutor(V2AudioBusinessWriter::newDaemonThread);
        this.mainPoster = mainHandler::post;
        this.homePublisher = V2AudioBusinessWriter::onRecordSaved;
        recordsDirectory = defaultRecordsDirectory();
    }

    private void markDispatchedAndPublish(AtomicBoolean dispatched,
                                          TransferSession session,
                                          FileRecord file,
                                          AtomicBoolean cancelled,
                                          WriteResult result,
                                          DownloadListener2 listener) {
        // Set before publishing so that, if the poster throws after this task already ran,
        // writeAndDispatch rethrows instead of reporting a dispatch failure for a record that was
        // handled.
        dispatched.set(true);
        publishToHome(session, file, cancelled, result, listener);
    }

    private void publishToHome(TransferSession session,
                               FileRecord file,
                               AtomicBoolean cancelled,
                               WriteResult result,
                               DownloadListener2 listener) {
        // Cancellation is checked only here on the main thread; the move and database save have
        // already happened, so a cancelled download leaves its record saved but unpublished and
        // the listener uncalled.
        if (cancelled.get()) {
            reportWriteStage(session, file, result.info, "home_publish", "cancelled", null);
            return;
        }
        try {
            homePublisher.publish(result.info);
        } catch (Throwable error) {
            reportWriteStage(session, file, result.info, "home_publish", "failure", error);
            listener.onError("V2 home record publication failed", error);
            return;
        }
        reportWriteStage(session, file, result.info, "home_publish", "success", null);
        // onDone comes only after the publisher returned normally; a throwing publisher yields
        // onError instead, so the listener gets one outcome.
        listener.onDone(result.file);
    }

    static long readWavDurationMs(File wavFile) throws IOException {
        // Assumes the canonical 44-byte header with the data size at offset 40; files of 44 bytes
        // or less yield 0 rather than failing.
        if (wavFile == null || !wavFile.isFile() || wavFile.length() <= 44L) {
            return 0L;
        }
        try (RandomAccessFile input = new RandomAccessFile(wavFile, "r")) {
            byte[] header = new byte[44];
            input.readFully(header);
            long byteRate = readUInt32LE(header, 28);
            long dataLength = readUInt32LE(header, 40);
            // Byte rate is read at offset 28. For example, 320000 data bytes at 32000 bytes/s give
            // 320000 * 1000 / 32000 = 10000 ms. Integer division truncates, and a zero byte rate
            // returns 0 instead of dividing by zero.
            return byteRate > 0L ? dataLength * 1000L / byteRate : 0L;
        }
    }

    private static void reportWriteStage(TransferSession session,
                                         FileRecord file,
                                         RecordInfo info,
                                         String stage,
                                         String result,
                                         Throwable error) {
        // With a record the event is built from it; on a write failure, before any record exists,
        // the session and device file describe it.
        HashMap<String, String> params = info == null
                ? AnalyticsEvents.buildAudioEventParams(session, file, null, "write", result)
                : AnalyticsEvents.buildRecordEventParams(info, "write", result);
        AnalyticsEvents.putSessionInfo(params, session);
        params.put("stage", stage);
        AnalyticsParams.putIfPresent(params, "device_file_id", file.getName());
        AnalyticsParams.putIfPresent(params, "device_audio_name", file.getPath());
        AnalyticsParams.putIfPresent(params, "device_audio_time_ms", file.getCreatedAt());
        if (info != null) {
            params.put("persisted", "true");
        }
        if (error != null) {
            // Only the exception class name and a sanitized message are sent, not the stack trace.
            params.put("error_kind", error.getClass().getSimpleName());
            AnalyticsParams.putIfPresent(params, "error_detail",
                    AnalyticsParams.sanitizeMessage(error.getMessage()));
        }
        AnalyticsEvents.sendEvent("Z020039", "result", params);
    }

    private static void reportWriteFailure(AtomicBoolean cancelled,
                                           DownloadListener2 listener,
                                           Throwable error) {
        // Runs on the main thread; a cancelled download gets no callback at all.
        if (!cancelled.get()) {
            listener.onError("V2 audio business write failed", error);
        }
    }

    static final class WriteResult {
        final File file;
        final RecordInfo info;

        WriteResult(File file, RecordInfo info) {
            this.file = file;
            this.info = info;
        }
    }

    interface HomeRecordPublisher {
        void publish(RecordInfo info);
    }

    interface RunnablePoster {
        void post(Runnable runnable);
    }

    /**
     * Prefers the measured WAV length. On a read error or a zero result it falls back to the
     * device value passed from getModifiedAt, with null and negative values becoming 0.
     */
    private static long resolveDuration(File wav, Long deviceMillis) {
        try {
            long actual = readWavDurationMs(wav);
            if (actual > 0L) {
                return actual;
            }
        } catch (IOException ignored) {
        }
        return deviceMillis == null ? 0L : Math.max(0L, deviceMillis);
    }

    /**
     * Returns its argument unchanged; saveRecordInfo passes the current wall-clock time.
     */
    static long toStartDate(long now) {
        return now;
    }

    private static File defaultRecordsDirectory() {
        return RecordingPaths.getAIRingDir(new File(StorageUtils.getRootPath()));
    }

    private static String sanitizeFileName(String value) {
        if (value == null) {
            return "unknown";
        }
        // Every character outside letters, digits, dot, underscore and hyphen becomes an
        // underscore, e.g. "rec 1:2" becomes "rec_1_2".
        return value.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private static boolean isAutoTranscribeEnabled() {
        // The stored switch counts only through its conjunction with Flags.alwaysFalse(), and that
        // combined value must hold together with login and positive quota for Flags.allTrue.
        boolean switchOn = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(),
                PrefKeys.autoTranscriptSwitchKey, false);
        return Flags.allTrue(
                Flags.alwaysFalse() && switchOn,
                AccountManager.getInstance().isLogin(),
                QuotaManager.getInstance().hasPositiveRights());
    }

    private static void verifyWavDuration(File wavFile, Long modifiedAt) throws IOException {
        // A missing or non-positive device value skips the check.
        if (modifiedAt == null || modifiedAt <= 0L) {
            return;
        }
        long actual = readWavDurationMs(wavFile);
        // Allows up to 1000 ms either way: 10000 ms measured against 10900 passes, against 11500
        // fails. A measured 0 skips the comparison.
        if (actual > 0L && Math.abs(actual - modifiedAt) > 1000L) {
            throw new IOException("generated WAV duration mismatches device duration");
        }
    }

    /**
     * Accepts bytes only in strict order and records how many arrived; the bytes themselves are
     * not kept. After writes of 100 and 50 bytes the next offset must be 150, and any write after
     * complete() or abort() is rejected.
     */
    private static final class SequentialOpusSink implements AudioSink {

        private long writtenLength;
        private boolean finished;

        @Override
        public void writeAt(long offset, byte[] bytes) {
            if (finished || bytes == null || offset != writtenLength) {
                throw new IllegalArgumentException("legacy Opus decode must be sequential");
            }
            writtenLength += bytes.length;
        }

        @Override
        public void complete() {
            finished = true;
        }

        @Override
        public void abort() {
            finished = true;
        }

        @Override
        public long length() {
            return writtenLength;
        }
    }

    private static void verifyOpusSource(FileRecord file, File opusFile) {
        // The download must exist and its length must equal the size the device reported.
        if (!opusFile.isFile() || opusFile.length() != file.getSize()) {
            throw new IllegalStateException("verified Opus source is invalid");
        }
    }

    private static void verifyWavHeader(File wavFile) throws IOException {
        if (!wavFile.isFile() || wavFile.length() <= 44L) {
            throw new IOException("generated WAV is empty");
        }
        try (RandomAccessFile input = new RandomAccessFile(wavFile, "r")) {
            byte[] header = new byte[44];
            input.readFully(header);
            // Checks the RIFF and WAVE tags and that the data chunk starts at offset 36, the
            // layout readWavDurationMs relies on.
            if (!matchesAscii(header, 0, "RIFF")
                    || !matchesAscii(header, 8, "WAVE")
                    || !matchesAscii(header, 36, "data")) {
                throw new IOException("generated WAV header is invalid");
            }
            long dataLength = readUInt32LE(header, 40);
            // The declared data size must equal everything after the header; a 32044-byte file
            // must declare 32000, so a truncated or padded WAV is rejected.
            if (dataLength <= 0L || dataLength != wavFile.length() - 44L) {
                throw new IOException("generated WAV data length is invalid");
            }
        }
    }

    private WriteResult writeBusinessRecord(TransferSession session, FileRecord file,
                                            AudioMarks marks, File opusFile,
                                            File generatedWavFile, boolean persistentWav)
            throws Exception {
        // Runs first so a short or missing download fails before any account or record lookup.
        verifyOpusSource(file, opusFile);
        String originalRemark = TimeTextUtil.stripExtension(file.getPath());
        // The record name is the device path without its extension, falling back to the sanitized
        // device name.
        String remark = TextUtils.isEmpty(originalRemark)
                ? sanitizeFileName(file.getName()) : originalRemark;
        String userId = AccountManager.getInstance().getmUserid();
        if (TextUtils.isEmpty(userId)) {
            throw new IllegalStateException("user is not logged in");
        }
        String fileId = TimeTextUtil.buildKey(userId, file.getName());
        if (TextUtils.isEmpty(fileId)) {
            throw new IllegalStateException("create record id failed");
        }

        // For an already synced record, transcripts and marks are attached beside its existing
        // audio. Both temporary files are deleted, including a caller-supplied WAV, and the old
        // record is returned without a new save.
        RecordInfo existing = SyncedRecordFinder.findSyncedRecord(userId, file);
        if (existing != null) {
            copyTranscriptsFor(fileId, new File(existing.getPath()));
            if (marks != null) {
                attachAudioToRecordDir(new File(existing.getPath()), existing.getFileId(), marks);
            }
            deleteIfExists(opusFile);
            deleteIfExists(generatedWavFile);
            return new WriteResult(new File(existing.getPath()), existing);
        }

        File equalWavSource = generatedWavFile;
        // A caller-supplied WAV (persistentWav) is taken as already decoded; otherwise the Opus
        // file is decoded into the resolved WAV path here.
        if (!persistentWav) {
            transcodeOpusToWav(opusFile, equalWavSource);
        }
        // Both checks run before the move so a bad WAV never reaches the records directory.
        verifyWavHeader(equalWavSource);
        verifyWavDuration(equalWavSource, file.getModifiedAt());

        File wavFile = RecordingPaths.resolveFile(recordsDirectory, TimeTextUtil.buildWavName(remark, fileId));
        // Audio is moved before the record is saved, so the stored path points at the final
        // location; the Opus source is deleted only after the save succeeded.
        moveAudioFile(equalWavSource, wavFile);
        copyTranscriptsFor(fileId, wavFile);
        if (marks != null) {
            attachAudioToRecordDir(wavFile, fileId, marks);
        }
        RecordInfo info = saveRecordInfo(session, file, remark, fileId, wavFile, userId);
        deleteIfExists(opusFile);
        return new WriteResult(wavFile, info);
    }

    static void copySidecarFiles(File sourceDir, String fileId, File wavFile) throws IOException {
        File targetDir = wavFile.getParentFile();
        String targetBaseName = wavFile.getName();
        // Strips a ".wav" extension in any letter case so sidecars share the audio's base name.
        if (targetBaseName.toLowerCase().endsWith(".wav")) {
            targetBaseName = targetBaseName.substring(0, targetBaseName.length() - 4);
        }
        String[] suffixes = {"_new.txt", "_point.txt", "_note.txt"};
        for (String suffix : suffixes) {
            File source = new File(sourceDir, fileId + suffix);
            File target = new File(targetDir, targetBaseName + suffix);
            // Missing sources are skipped and existing targets are never overwritten. With fileId
            // "abc" and audio "Talk.wav", "abc_note.txt" is copied to "Talk_note.txt" in the
            // audio's directory.
            if (source.isFile() && !source.equals(target) && !target.exists()) {
                copyFile(source, target);
            }
        }
    }

    private static void attachAudioToRecordDir(File wavFile, String fileId, AudioMarks marks) throws IOException {
        File recordDir = wavFile.getParentFile();
        if (recordDir == null) {
            throw new IOException("record directory missing");
        }
        new DeviceMarkWriter(recordDir).writeMarks(fileId, marks);
    }

    private static void copyTranscriptsFor(String fileId, File wavFile) throws IOException {
        // Sidecars are looked up by fileId in the recorder directory given by
        // AppConfig.getRecorderPath('0').
        File source = new File(AppConfig.getRecorderPath('0'));
        copySidecarFiles(source, fileId, wavFile);
    }

    private static void deleteStaleFile(File file) throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException("clear stale file failed: " + file);
        }
    }

    private static void copyFile(File source, File target) throws IOException {
        File parent = target.getParentFile();
        // mkdirs may fail because the directory appeared in the meantime; the isDirectory recheck
        // accepts that case.
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.isDirectory()) {
            throw new IOException("create records directory failed");
        }
        // Writes to a ".partial" sibling, syncs it to disk and then renames, so the target name
        // only appears with complete content.
        File temp = new File(target.getPath() + ".partial");
        deleteStaleFile(temp);
        try (FileInputStream input = new FileInputStream(source)) {
            try (FileOutputStream output = new FileOutputStream(temp)) {
                byte[] buffer = new byte[32 * 1024];
                int read;
                while ((read = input.read(buffer)) >= 0) {
                    if (read > 0) {
                        output.write(buffer, 0, read);
                    }
                }
                output.flush();
                output.getFD().sync();
            }
        }
        commitArtifact(temp, target);
    }

    private static void commitArtifact(File source, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.isDirectory()) {
            throw new IOException("create artifact directory failed");
        }
        // The target is deleted first because File.renameTo does not replace an existing file on
        // every platform.
        if (target.exists() && !target.delete()) {
            throw new IOException("replace artifact failed: " + target);
        }
        if (!source.renameTo(target)) {
            throw new IOException("commit artifact failed: " + source);
        }
    }

    static void moveAudioFile(File source, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.isDirectory()) {
            throw new IOException("create records directory failed");
        }
        if (target.exists() && !target.delete()) {
            throw new IOException("replace published audio failed: " + target);
        }
        // A rename is tried first. When it fails, for example across file systems, the content is
        // copied and the source deleted, and failing to delete the source is an error.
        if (source.renameTo(target)) {
            return;
        }
        copyFile(source, target);
        if (!source.delete()) {
            throw new IOException("delete copied transfer artifact failed: " + source);
        }
    }

    private static void deleteIfExists(File file) {
        // The delete result is ignored; a leftover file here does not fail the write.
        if (file.exists()) {
            file.delete();
        }
    }

    private RecordInfo saveRecordInfo(TransferSession session, FileRecord file,
                                      String remark, String fileId, File wavFile,
                                      String userId) {
        RecordInfoManager recordInfoManager = RecordInfoManager.getInstance();
        // Looked up by fileId so a repeated download updates the same record instead of inserting
        // a second one. On update only the display name is recomputed; folder, order state and
        // auto-transcribe status keep their stored values.
        RecordInfo info = recordInfoManager.queryByFileId(fileId);
        boolean create = info == null;
        if (create) {
            info = new RecordInfo();
            info.setFileId(fileId);
            info.setRemarkName(TimeTextUtil.formatAiRingName(
                    file.getPath(), file.getCreatedAt() == null ? 0L : file.getCreatedAt()));
            info.setOrderState("");
            info.setAutoTranStatus(isAutoTranscribeEnabled() ? "open" : "");
            info.setFolderId(FolderManager.getInstance().getCurrentFolderId());
        } else {
            info.setRemarkName(TimeTextUtil.chooseDisplayName(
                    info.getRemarkName(), file.getPath(),
                    file.getCreatedAt() == null ? 0L : file.getCreatedAt()));
        }
        // Serial number when present, else the device id.
        String sn = TextUtils.isEmpty(session.getSerialNumber()) ? session.getDeviceId() : session.getSerialNumber();
        info.setStartDate(toStartDate(System.currentTimeMillis()));
        info.setUserId(userId);
        info.setOrigin(Integer.parseInt("16"));
        info.setSynchronizeStatus(2);
        info.setPath(wavFile.getAbsolutePath());
        info.setSn(sn);
        info.setA1FileName(file.getPath());
        info.setSize(wavFile.length());
        info.setDuration(resolveDuration(wavFile, file.getModifiedAt()));
        // insertRecord for new rows, saveRecord for existing ones; a false result aborts the
        // write.
        boolean saved = create ? recordInfoManager.insertRecord(info) : recordInfoManager.saveRecord(info);
        if (!saved) {
            throw new IllegalStateException("RecordInfo persistence failed");
        }
        // Returns the copy read back rather than the object built here, so callers see what the
        // database holds.
        RecordInfo readback = recordInfoManager.queryByFileId(fileId);
        if (readback == null) {
            throw new IllegalStateException("RecordInfo readback failed");
        }
        return readback;
    }

    private static Thread newDaemonThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "v2-audio-business-writer");
        thread.setDaemon(true);
        return thread;
    }

    private static void onRecordSaved(RecordInfo info) {
        // Runs on the main thread via publishToHome; records marked "open" are also queued for
        // automatic transcription.
        RecordManager.getInstance().refreshRecord(info.getFileId());
        if ("open".equals(info.getAutoTranStatus())) {
            AudioAutoTransManager.getInstance().addRecordInfo(info);
        }
    }

    private static long readUInt32LE(byte[] data, int offset) {
        // Masks with 0xFF to undo byte sign extension and shifts as long so a set top bit stays
        // positive; bytes 00 7D 00 00 read as 32000.
        int b0 = data[offset] & 0xFF;
        int b1 = data[offset + 1] & 0xFF;
        int b2 = data[offset + 2] & 0xFF;
        int b3 = data[offset + 3] & 0xFF;
        return b0 | (long) b1 << 8 | (long) b2 << 16 | (long) b3 << 24;
    }

    private static boolean matchesAscii(byte[] data, int offset, String expected) {
        for (int index = 0; index < expected.length(); index++) {
            if (data[offset + index] != (byte) expected.charAt(index)) {
                return false;
            }
        }
        return true;
    }

    private static void markCancelled(AtomicBoolean cancelled) {
        cancelled.set(true);
    }

    private void writeAndDispatch(TransferSession session, FileRecord file,
                                  AudioMarks marks, File opusFile,
                                  File wavFile, boolean persistentWav,
                                  AtomicBoolean cancelled,
                                  DownloadListener2 listener) {
        WriteResult result;
        try {
            result = writeBusinessRecord(
                    session, file, marks, opusFile, wavFile, persistentWav);
            // A null file or info here would break publishing and onDone, so it is treated as a
            // write failure.
            if (result == null || result.file == null || result.info == null) {
                throw new IllegalStateException("V2 business write returned incomplete result");
            }
            reportWriteStage(session, file, result.info, "write", "success", null);
        } catch (Throwable error) {
            reportWriteStage(session, file, null, "write", "failure", error);
            Log.e(TAG, "write failed fileId=" + file.getName()
                            + ", source=" + opusFile.getAbsolutePath()
                            + ", opusBytes=" + opusFile.length()
                            + ", wav=" + wavFile.getAbsolutePath()
                            + ", wavBytes=" + wavFile.length(),
                    error);
            // The analytics event and log are written even for a cancelled download; only the
            // listener call is suppressed later.
            mainPoster.post(() -> reportWriteFailure(cancelled, listener, error));
            return;
        }
        AtomicBoolean dispatched = new AtomicBoolean(false);
        // If posting throws before the task ran, a dispatch failure is reported and, unless
        // cancelled, the listener gets onError here on the worker thread; if the task had already
        // run, the exception is rethrown.
        try {
            mainPoster.post(() -> markDispatchedAndPublish(
                    dispatched, session, file, cancelled, result, listener));
        } catch (RuntimeException error) {
            if (dispatched.get()) {
                throw error;
            }
            reportWriteStage(session, file, result.info, "home_dispatch", "failure", error);
            if (!cancelled.get()) {
                listener.onError("V2 home publication dispatch failed", error);
            }
        }
    }

    private static void transcodeOpusToWav(File opusFile, File wavFile) throws IOException {
        // Clears leftovers from an earlier attempt, both the WAV and its ".partial" sibling.
        deleteStaleFile(wavFile);
        deleteStaleFile(new File(wavFile.getPath() + ".partial"));
        ResumableAudioSink transcoder = new ResumableAudioSink(
                new SequentialOpusSink(), new WavPartialSink(wavFile), new OpusDecoder());
        byte[] buffer = new byte[32 * 1024];
        long offset = 0L;
        try (FileInputStream input = new FileInputStream(opusFile)) {
            int read;
            while ((read = input.read(buffer)) >= 0) {
                if (read == 0) {
                    continue;
                }
                // An exact-length copy, so the array length equals the bytes read and the next
                // offset is the running total of those lengths.
                byte[] chunk = new byte[read];
                System.arraycopy(buffer, 0, chunk, 0, read);
                transcoder.writeAt(offset, chunk);
                offset += read;
            }
            // complete() at end of stream; on a runtime or I/O failure abort() runs before the
            // exception is rethrown.
            transcoder.complete();
        } catch (RuntimeException error) {
            transcoder.abort();
            throw error;
        } catch (IOException error) {
            transcoder.abort();
            throw error;
        }
    }

    @Override
    public CancelHandle startDownload(TransferSession session, FileRecord file,
                                      File opusFile, DownloadListener2 listener) {
        // No WAV is supplied, so the Opus file is decoded during the write.
        return downloadWithTemp(session, file, null, opusFile, null, listener);
    }

    @Override
    public CancelHandle download(TransferSession session, FileRecord file,
                                 AudioMarks marks, File opusFile,
                                 DownloadListener2 listener) {
        return downloadWithTemp(session, file, marks, opusFile, null, listener);
    }

    @Override
    public CancelHandle downloadWithTemp(TransferSession session, FileRecord file,
                                         AudioMarks marks, File opusFile,
                                         File wavFile, DownloadListener2 listener) {
        if (session == null || file == null || opusFile == null || listener == null) {
            throw new IllegalArgumentException("session/file/opus/completion required");
        }
        // With no WAV given, the path comes from AudioFileStore for the Opus file and the Opus is
        // decoded; a given WAV is used as is.
        File resolvedWav = wavFile == null ? new AudioFileStore(opusFile).getWavFile() : wavFile;
        boolean persistentWav = wavFile != null;
        AtomicBoolean cancelled = new AtomicBoolean(false);
        executor.execute(() -> writeAndDispatch(
                session, file, marks, opusFile, resolvedWav, persistentWav, cancelled, listener));
        // Returns at once; the handle only sets the flag and does not stop work already queued or
        // running.
        return CancelHandle.create(() -> markCancelled(cancelled));
    }
}
