/*
 * Holds a verified firmware file together with its size, CRC32 and raw 16-byte MD5. The
 * constructor rechecks that the file exists with exactly that length and that the values are in
 * range. The MD5 array is cloned on the way in and on the way out, so callers cannot alter the
 * stored digest.
 */
package app.recorder.ota;

import java.io.File;

final class FirmwarePackage {

    private final FirmwareUpdate update;
    private final File file;
    private final long size;
    private final long crc32;
    private final byte[] md5;

    FirmwarePackage(FirmwareUpdate update, File file, long size, long crc32, byte[] md5) {
        if (update == null || file == null || !file.isFile() || size <= 0
                || file.length() != size || crc32 < 0 || crc32 > 0xFFFFFFFFL
                || md5 == null || md5.length != 16) {
            throw new IllegalArgumentException("verified update package required");
        }
        this.update = update;
        this.file = file;
        this.size = size;
        this.crc32 = crc32;
        this.md5 = md5.clone();
    }

    FirmwareUpdate getUpdate() {
        return update;
    }

    File getFile() {
        return file;
    }

    long getSize() {
        return size;
    }

    long getCrc32() {
        return crc32;
    }

    byte[] getMd5() {
        return md5.clone();
    }
}
