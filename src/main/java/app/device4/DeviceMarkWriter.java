/*
 * Writes a recording's mark positions to a binary file named after the recording id, one
 * writeUint32 encoding per position. Data goes to a .writing file that is synced to disk and then
 * renamed over the target, so readers never see a half-written mark file.
 */
package app.device4;

import com.ralvafen.hardware.v2.file.AudioMarks;

import frame.UnsignedBytes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 将设备返回的标记位置写入录音标记文件。
 * 先写入临时文件并同步到磁盘，再替换为最终文件。
 */
public final class DeviceMarkWriter {

    private final File directory;

    public DeviceMarkWriter(File directory) {
        if (directory == null) throw new IllegalArgumentException("directory required");
        this.directory = directory;
    }

    public File writeMarks(String recordingId, AudioMarks marks) throws IOException {
        if (recordingId == null || recordingId.isEmpty() || marks == null) {
            throw new IllegalArgumentException("recordId/marks required");
        }
        createDirectory();
        File target = new File(directory, recordingId + "_ring_mark.bin");
        File temporary = new File(directory, target.getName() + ".writing");
        // A temporary file left by an earlier failed write is removed first.
        deleteOrThrow(temporary, "clear stale device mark file failed");
        try {
            try (FileOutputStream output = new FileOutputStream(temporary)) {
                for (long position : marks.getPositions()) {
                    output.write(UnsignedBytes.writeUint32(position));
                }
                output.flush();
                output.getFD().sync();
            }
            // The old target is deleted first because File.renameTo may fail when the destination
            // exists.
            deleteOrThrow(target, "replace device mark file failed");
            if (!temporary.renameTo(target)) throw new IOException("commit device mark file failed");
            return target;
        } finally {
            // On any failure the temporary file is removed; after a successful rename it no longer
            // exists.
            if (temporary.exists()) temporary.delete();
        }
    }

    private void createDirectory() throws IOException {
        // mkdirs can return false if the directory appeared in the meantime, so isDirectory is
        // checked before failing.
        if (!directory.exists() && !directory.mkdirs() && !directory.isDirectory()) {
            throw new IOException("create device mark directory failed");
        }
    }

    private static void deleteOrThrow(File file, String message) throws IOException {
        if (file.exists() && !file.delete()) throw new IOException(message);
    }
}
