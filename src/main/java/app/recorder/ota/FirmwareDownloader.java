/*
 * Streams a firmware package into a per-attempt temporary file, verifies its size, MD5 and
 * optional CRC32, then renames it into a cache directory named by a hash of the device and package
 * identity. beginDownload makes a DownloadTask current. download and loadVerified recheck that the
 * task is still current at each stage and throw IOException once it is not. cancel clears the task
 * and closes the active stream so a pending read can end. On later attempts with the same
 * identity, loadVerified reuses a cached file that still verifies and deletes one that fails
 * verification.
 */
package app.recorder.ota;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.CRC32;

final class FirmwareDownloader {

    /**
     * The object identity of a task is what currentTask is compared against. The task pairs the
     * shared cache destination with a temporary file used only by this attempt.
     */
    static final class DownloadTask {
        final FirmwareUpdate update;
        final File packageFile;
        final File tempFile;

        DownloadTask(FirmwareUpdate update, File packageFile, File tempFile) {
            this.update = update;
            this.packageFile = packageFile;
            this.tempFile = tempFile;
        }
    }

    interface ProgressListener { void onProgress(int percent); }

    /**
     * 256 MiB cap, applied to the declared size, the HTTP length, the bytes copied and the files
     * verified.
     */
    private static final long MAX_FIRMWARE_BYTES = 256L * 1024L * 1024L;
    private final File cacheDir;
    /**
     * Stream being read by download. cancel closes it to interrupt a pending read.
     */
    private InputStream activeStream;
    private DownloadTask currentTask;

    FirmwareDownloader(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    synchronized DownloadTask beginDownload(FirmwareUpdate update, String product,
            String model, String currentVersion) {
        // Rejects input that cannot form a full cache identity: a null or up-to-date update, or a
        // blank product, model or normalized current version.
        if (update == null || !update.isUpdateAvailable() || isBlank(product)
                || isBlank(model)
                || isBlank(FirmwareUpdate.normalizeVersion(currentVersion))) {
            throw new IllegalArgumentException("complete firmware/device identity required");
        }
        // Fields are joined with the unit separator so neighbouring values cannot run together.
        // The SHA-256 hex of the joined string, 64 characters, names the package directory, so any
        // change in device, target version, id or MD5 gets its own entry.
        String identity = product + '\u001f' + model + '\u001f'
                + FirmwareUpdate.normalizeVersion(currentVersion) + '\u001f' + update.getVersion()
                + '\u001f' + update.getId() + '\u001f' + update.getMd5();
        String key = toHex(newDigest("SHA-256")
                .digest(identity.getBytes(StandardCharsets.UTF_8)));
        File packageDir = new File(new File(cacheDir, "Packages"), key);
        // Replacing currentTask makes any earlier task stale. The random temporary name keeps
        // separate attempts from sharing a path.
        currentTask = new DownloadTask(update, new File(packageDir, "recring_ota.bin"),
                new File(new File(cacheDir, "Attempts"), UUID.randomUUID() + ".download"));
        return currentTask;
    }

    /**
     * Returns null when nothing is cached, or when the cached copy failed verification and was
     * deleted. Throws if the task is no longer current or if the bad file cannot be deleted.
     */
    FirmwarePackage loadVerified(DownloadTask task) throws IOException {
        checkCurrent(task);
        if (!task.packageFile.isFile()) {
            return null;
        }
        try {
            FirmwarePackage verified = verifyFile(task.update, task.packageFile);
            checkCurrent(task);
            return verified;
        } catch (IOException e) {
            // Currency is rechecked under the lock before deleting, so only the current task
            // removes the shared cache file.
            synchronized (this) {
                checkCurrent(task);
                if (task.packageFile.exists() && !task.packageFile.delete()) {
                    throw e;
                }
            }
            return null;
        }
    }

    /**
     * Clearing the task first makes the download loop's next checkCurrent fail. The stream is then
     * closed outside the lock so a blocked read can return.
     */
    void cancel() {
        InputStream stream;
        synchronized (this) {
            currentTask = null;
            stream = activeStream;
            activeStream = null;
        }
        if (stream != null) {
            try { stream.close(); } catch (IOException ignored) { }
        }
    }

    synchronized boolean isCurrent(DownloadTask task) {
        return currentTask == task;
    }

    FirmwarePackage download(DownloadTask task, InputStream input, long expectedLength,
            ProgressListener listener) throws IOException {
        if (input == null) throw new IOException("empty firmware response");
        // try-with-resources closes the input on every exit path, including size rejection and
        // cancellation.
        try (InputStream source = input) {
            synchronized (this) {
                checkCurrent(task);
                activeStream = source;
            }
            // Both declared sizes are checked before any bytes are written. An unknown length of
            // -1 passes this check.
            if (expectedLength > MAX_FIRMWARE_BYTES
                    || task.update.getSizeOrZero() > MAX_FIRMWARE_BYTES) {
                throw new IOException("firmware package exceeds size limit");
            }
            ensureDirectory(task.tempFile.getParentFile());
            // The update's declared size takes precedence over the HTTP length. When neither is
            // positive, total stays at or below 0 and progress reports 0.
            long total = task.update.getSize() == null ? expectedLength : task.update.getSize();
            long copied = 0;
            int lastProgress = -1;
            byte[] buffer = new byte[8192];
            try (FileOutputStream out = new FileOutputStream(task.tempFile)) {
                int count;
                while ((count = source.read(buffer)) != -1) {
                    // Checked after every read, so a cancel takes effect within one buffer.
                    checkCurrent(task);
                    if (count == 0) continue;
                    copied += count;
                    if (copied > MAX_FIRMWARE_BYTES) {
                        throw new IOException("firmware package exceeds size limit");
                    }
                    out.write(buffer, 0, count);
                    // Capped at 99 because verification and the rename still follow. For example,
                    // 5,000,000 of 10,000,000 bytes gives 50, and repeated values are not reported
                    // again.
                    int progress = total > 0
                            ? (int) Math.min(99, copied * 100L / total) : 0;
                    if (lastProgress != progress) {
                        listener.onProgress(progress);
                        lastProgress = progress;
                    }
                }
                // Forces the written bytes to storage before they are verified and renamed.
                out.getFD().sync();
            }
            // A negative expectedLength means the length was unknown and skips this check.
            // Otherwise a body that is shorter or longer than expected fails.
            if (expectedLength >= 0 && copied != expectedLength) {
                throw new IOException("incomplete HTTP body");
            }
            FirmwarePackage verified = verifyFile(task.update, task.tempFile);
            // The final currency check and the rename happen under one lock, so a cancel during
            // verification prevents publication.
            synchronized (this) {
                checkCurrent(task);
                ensureDirectory(task.packageFile.getParentFile());
                if (!task.tempFile.renameTo(task.packageFile)) {
                    throw new IOException("cannot publish verified firmware");
                }
                // Rebuilt around packageFile because verified still refers to the temporary path.
                return new FirmwarePackage(task.update, task.packageFile, verified.getSize(),
                        verified.getCrc32(), verified.getMd5());
            }
        } finally {
            // activeStream is cleared only if this task still owns it, so a newer task's stream is
            // left alone. The temporary file remains only on failure, since a successful rename
            // moves it.
            synchronized (this) {
                if (currentTask == task) {
                    activeStream = null;
                }
            }
            if (task.tempFile.exists()) {
                task.tempFile.delete();
            }
        }
    }

    /**
     * Checks the length, rejects content that looks like a JSON, HTML or XML error body, then
     * hashes the whole file with MD5 and CRC32 in a single pass and compares both against the
     * update.
     */
    static FirmwarePackage verifyFile(FirmwareUpdate update, File file) throws IOException {
        long fileSize = file.length();
        if (!file.isFile() || fileSize <= 0 || fileSize > MAX_FIRMWARE_BYTES) {
            throw new IOException("invalid firmware size");
        }
        if (update.getSize() != null && update.getSize() != fileSize) {
            throw new IOException("firmware size mismatch");
        }
        MessageDigest md5 = newDigest("MD5");
        CRC32 crc32 = new CRC32();
        long copied = 0;
        try (FileInputStream in = new FileInputStream(file)) {
            // Up to 128 leading bytes are decoded strictly as UTF-8. Binary data that is not valid
            // UTF-8 leaves text empty and passes the error-page test. The same header bytes are
            // then fed to the digests, so nothing is read twice.
            byte[] header = new byte[128];
            int count = in.read(header);
            String text = "";
            if (count > 0) {
                try {
                    text = StandardCharsets.UTF_8.newDecoder()
                            .decode(ByteBuffer.wrap(header, 0, count)).toString()
                            .replace("\ufeff", "").trim().toLowerCase(Locale.US);
                } catch (CharacterCodingException ignored) {
                    text = "";
                }
            }
            if (text.startsWith("{") || text.startsWith("[")
                    || text.startsWith("<html") || text.startsWith("<!doctype")
                    || text.startsWith("<?xml")) {
                throw new IOException("firmware download is an error page");
            }
            if (count > 0) {
                md5.update(header, 0, count);
                crc32.update(header, 0, count);
                copied += count;
            }
            byte[] buffer = new byte[8192];
            while ((count = in.read(buffer)) != -1) {
                md5.update(buffer, 0, count);
                crc32.update(buffer, 0, count);
                copied += count;
                if (copied > MAX_FIRMWARE_BYTES) throw new IOException("firmware changed during validation");
            }
        }
        // The hashed byte count must equal the length taken at the start, so a file that changes
        // size during hashing fails.
        if (copied != fileSize) throw new IOException("firmware changed during validation");
        byte[] actualMd5 = md5.digest();
        // The update's MD5 is already lowercase hex from FirmwareUpdate.parse, which matches what
        // toHex produces.
        if (!update.getMd5().equals(toHex(actualMd5))) {
            throw new IOException("firmware MD5 mismatch");
        }
        if (update.getCrc32() != null && update.getCrc32() != crc32.getValue()) {
            throw new IOException("firmware CRC32 mismatch");
        }
        return new FirmwarePackage(update, file, fileSize, crc32.getValue(), actualMd5);
    }

    private synchronized void checkCurrent(DownloadTask task) throws IOException {
        if (currentTask != task) throw new IOException("firmware download cancelled");
    }

    private static MessageDigest newDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    private static void ensureDirectory(File directory) throws IOException {
        // mkdirs can return false when the directory appeared in the meantime, so isDirectory is
        // checked again before failing.
        if (!directory.isDirectory() && !directory.mkdirs() && !directory.isDirectory()) {
            throw new IOException("cannot create firmware cache");
        }
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String toHex(byte[] bytes) {
        StringBuilder out = new StringBuilder(bytes.length * 2);
        // Masking to 0..255 makes negative bytes print as two lowercase digits; for example,
        // (byte) -1 becomes ff.
        for (byte value : bytes) out.append(String.format(Locale.US, "%02x", value & 0xFF));
        return out.toString();
    }
}
