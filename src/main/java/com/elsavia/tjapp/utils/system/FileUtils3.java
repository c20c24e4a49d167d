/*
 * File helpers for existence, size, folders, copy and move, UTF-8 text, byte and audio writes, WAV
 * header lengths and tar extraction. Many public methods are aliases of one core method, so a
 * change to the core reaches all of them. I/O failures in the copy, move, read, write and unpack
 * methods are logged through AppLogger and come back as false or null; writeHeader and the JSON
 * parsers throw instead. Stream closing goes through closeQuietly.
 */
package com.elsavia.tjapp.utils.system;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

import log.AppLogger;

/**
 * @Description 文件操作：读写、复制、删除、大小
 */

public class FileUtils3 {

    private static final String TAG = "FileUtils3";

    /**
     * Chunk size for the reads in copyFile, readText and copyBytes.
     */
    private static final int BUFFER_SIZE = 8192;

    // ---------------------------------------------------------------- 存在 / 大小

    public static boolean exists(String path) {
        // An empty path counts as missing.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Alias of exists, as are isFileExist and isFileExists; fileLength is likewise an alias of
     * getLength.
     */
    public static boolean fileExists(String path) {
        return exists(path);
    }

    public static boolean isFileExist(String path) {
        return exists(path);
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }

    /**
     * 文件长度（字节），不存在时为 0
     */
    public static long getLength(String path) {
        if (!exists(path)) {
            return 0;
        }
        return new File(path).length();
    }

    public static long fileLength(String path) {
        return getLength(path);
    }

    /**
     * The int cast keeps only lengths up to Integer.MAX_VALUE unchanged.
     */
    public static int getFileLength(String path) {
        return (int) getLength(path);
    }

    public static int getFileSize(String path) {
        return (int) getLength(path);
    }

    /**
     * 文件或目录的大小（字节），目录按其下所有文件累加
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for a folder that cannot be listed, which then adds 0; sizes are
        // summed depth-first through every subfolder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数格式化，如 1536 -> "1.5KB"，3221225472 -> "3.0GB"
     */
    public static String formatFileSize(long size) {
        // One decimal with DecimalFormat rounding: 1023 gives "1023B", while 1048575 is 1023.999
        // KB and prints "1024.0KB".
        DecimalFormat df = new DecimalFormat("0.0");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * 以 KB 为单位的大小格式化（设备磁盘空间），如 51200 -> "50.0MB"，2097152 -> "2.0GB"
     */
    public static String formatSize(long sizeKb) {
        return formatFileSize(sizeKb * 1024);
    }

    // ---------------------------------------------------------------- 目录 / 删除

    public static boolean createDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // True when anything already exists at the path, a file included; otherwise mkdirs creates
        // the folder together with any missing parents.
        return dir.exists() || dir.mkdirs();
    }

    public static boolean deleteFile(String path) {
        if (!exists(path)) {
            return false;
        }
        // File.delete removes a folder only when it is empty, so a non-empty folder gives false.
        return new File(path).delete();
    }

    public static boolean delete(String path) {
        return deleteFile(path);
    }

    /**
     * 删去目录下的所有文件（含子目录），目录本身保留
     */
    public static void deleteFiles(String dirPath) {
        if (!exists(dirPath)) {
            return;
        }
        File[] children = new File(dirPath).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteRecursively(child);
        }
    }

    public static void deleteDirectoryFiles(String dirPath) {
        deleteFiles(dirPath);
    }

    public static void clearDirectory(String dirPath) {
        deleteFiles(dirPath);
    }

    /**
     * Children go first because File.delete cannot remove a folder that still has entries; each
     * delete result is ignored.
     */
    private static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        file.delete();
    }

    // ---------------------------------------------------------------- 复制 / 移动

    /**
     * 复制文件，目标目录不存在时先创建；成功返回 true
     */
    public static boolean copyFile(String sourcePath, String targetPath) {
        if (!exists(sourcePath) || TextUtils.isEmpty(targetPath)) {
            return false;
        }
        File target = new File(targetPath);
        File parent = target.getParentFile();
        // The mkdirs result is not checked; a parent that could not be made shows up as an
        // IOException when the target is opened.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(sourcePath);
            // Opening the target truncates any file already there.
            out = new FileOutputStream(target);
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            // The finally block still closes both streams; a close error is only logged and true
            // still comes back.
            return true;
        } catch (IOException e) {
            AppLogger.debug(TAG, "copyFile IOException " + e.getMessage());
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * 复制待分享的文件到 targetPath，返回复制后的路径，失败返回 null
     */
    public static String prepareShareFile(String sourcePath, String targetPath) {
        // Opening a file for writing truncates it before any byte is read, so copying it onto
        // itself would empty it; equal paths return at once.
        if (sourcePath.equals(targetPath)) {
            return targetPath;
        }
        return copyFile(sourcePath, targetPath) ? targetPath : null;
    }

    /**
     * 移动文件：先重命名，不行则复制后删除源文件
     */
    public static boolean moveFile(String sourcePath, String targetPath) {
        if (!exists(sourcePath)) {
            return false;
        }
        File target = new File(targetPath);
        // Any existing target is deleted first, and that result is ignored.
        if (target.exists()) {
            target.delete();
        }
        if (new File(sourcePath).renameTo(target)) {
            return true;
        }
        // renameTo can fail, e.g. across storage volumes; then the file is copied, and the source
        // is deleted only when the copy succeeded.
        return copyFile(sourcePath, targetPath) && deleteFile(sourcePath);
    }

    // ---------------------------------------------------------------- 文本读写

    /**
     * 以 UTF-8 读出整个文件，不存在或出错时返回 null
     */
    public static String readText(String path) {
        if (!exists(path)) {
            return null;
        }
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(path));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            // Bytes are decoded once at the end, so a multibyte UTF-8 character split across two
            // buffer reads still decodes correctly.
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            AppLogger.debug(TAG, "readText IOException " + e.getMessage());
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static String readFile(String path) {
        return readText(path);
    }

    public static String readString(String path) {
        return readText(path);
    }

    /**
     * 以 UTF-8 写入文本；overwrite 为 true 时覆盖原内容，否则追加。目录不存在时先创建
     */
    public static boolean writeText(String path, String content, boolean overwrite) {
        if (TextUtils.isEmpty(path) || content == null) {
            return false;
        }
        byte[] data = content.getBytes(StandardCharsets.UTF_8);
        return writeToFile(new File(path), data, data.length, !overwrite);
    }

    public static boolean writeFile(String path, String content, boolean overwrite) {
        return writeText(path, content, overwrite);
    }

    public static boolean writeString(String path, String content, boolean overwrite) {
        return writeText(path, content, overwrite);
    }

    /**
     * Text that is not a JSON array throws JSONException to the caller.
     */
    public static JSONArray parseJsonArray(String content) throws JSONException {
        return new JSONArray(content);
    }

    public static JSONArray readJsonArray(String content) throws JSONException {
        return parseJsonArray(content);
    }

    // ---------------------------------------------------------------- 二进制 / 音频写入

    /**
     * 将 data 写入 dir + fileName；append 为 true 时追加
     */
    public static boolean writeBytes(byte[] data, String fileName, String dir, boolean append) {
        if (data == null) {
            return false;
        }
        // dir and fileName are joined as plain strings, so dir needs a trailing separator: "/a/b"
        // with "c.pcm" gives "/a/bc.pcm".
        return writeToFile(new File(dir + fileName), data, data.length, append);
    }

    /**
     * 将 data 的前 length 个字节追加到 dir + fileName 末尾
     */
    public static boolean appendAudio(byte[] data, int length, String fileName, String dir) {
        // length must lie within data; only IOException is caught, so null data or an out-of-range
        // length throws to the caller.
        return writeToFile(new File(dir + fileName), data, length, true);
    }

    public static boolean appendData(byte[] data, int length, String fileName, String dir) {
        return appendAudio(data, length, fileName, dir);
    }

    /**
     * 将 data 的前 length 个字节写到 dir + fileName 的 offset 处（补写丢失的数据块）
     */
    public static boolean writeAtOffset(byte[] data, int length, long offset, String fileName, String dir) {
        if (data == null) {
            return false;
        }
        File file = new File(dir + fileName);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        RandomAccessFile raf = null;
        try {
            // Mode "rw" creates a missing file and keeps existing bytes; writing after a seek past
            // the end extends the file.
            raf = new RandomAccessFile(file, "rw");
            raf.seek(offset);
            raf.write(data, 0, length);
            return true;
        } catch (IOException e) {
            AppLogger.debug(TAG, "writeAtOffset IOException " + e.getMessage());
            return false;
        } finally {
            closeQuietly(raf);
        }
    }

    /**
     * 改写 WAV 头中的两个长度字段（小端）：RIFF 长度 = dataLength + 36，data 长度 = dataLength
     */
    public static void writeHeader(String path, int dataLength) throws IOException {
        // Errors here reach the caller; the finally block only makes sure the file is closed.
        RandomAccessFile raf = new RandomAccessFile(path, "rw");
        try {
            raf.seek(4);
            // writeInt is big-endian, so reverseBytes stores the little-endian order WAV uses.
            // With a 44-byte header, the RIFF field at 4 counts all but the file's first 8 bytes:
            // dataLength 1000 writes 1036 there and 1000 at offset 40.
            raf.writeInt(Integer.reverseBytes(dataLength + 36));
            raf.seek(40);
            raf.writeInt(Integer.reverseBytes(dataLength));
        } finally {
            raf.close();
        }
    }

    // ---------------------------------------------------------------- 解包

    /**
     * 将 tar 包（如 ota.tar）解到它所在的目录
     */
    public static boolean unpack(String tarPath) {
        File tarFile = new File(tarPath);
        // Entries are written relative to the tar's folder; with no parent they resolve against
        // the current folder.
        File outDir = tarFile.getParentFile();
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(tarFile));
            byte[] header = new byte[512];
            // Each pass reads one 512-byte header; a short read at the end of the stream ends the
            // loop with true.
            while (readFully(in, header) == 512) {
                String name = tarString(header, 0, 100);
                if (name.isEmpty()) {
                    break; // 结束块
                }
                // Names longer than 100 bytes use the 155-byte prefix field when the magic at 257
                // reads "ustar".
                String prefix = tarString(header, 257, 5).equals("ustar") ? tarString(header, 345, 155) : "";
                if (!prefix.isEmpty()) {
                    name = prefix + "/" + name;
                }
                // The size field is octal text; the leading "0" lets a blank field parse as 0. For
                // example "00000001274" gives 700.
                long size = Long.parseLong("0" + tarString(header, 124, 12).trim(), 8);
                char type = (char) header[156];
                File out = new File(outDir, name);
                String base = (outDir != null ? outDir : new File("")).getCanonicalPath();
                String target = out.getCanonicalPath();
                // Canonical paths resolve ".." and links, so an entry that lands outside the tar's
                // folder stops extraction with an IOException, and files written so far stay.
                if (!target.equals(base) && !target.startsWith(base + File.separator)) {
                    throw new IOException("entry outside target dir: " + name);
                }
                // Content is padded to a multiple of 512: size 700 gives 700 + 324 = 1024, while
                // size 1024 adds no padding.
                long skip = size + (512 - size % 512) % 512;
                if (type == '5') {
                    out.mkdirs();
                } else if (type == '0' || type == 0) {
                    File parent = out.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    OutputStream os = new FileOutputStream(out);
                    try {
                        copyBytes(in, os, size);
                    } finally {
                        os.close();
                    }
                    // Only the padding is left to skip after the file's bytes are copied, e.g. 324
                    // for size 700.
                    skip -= size;
                }
                // 跳过未读的内容及补齐到 512 的部分
                while (skip > 0) {
                    // skip may move fewer bytes than asked, hence the loop; a result of 0 or less
                    // stops it so it cannot spin at the end of the stream.
                    long n = in.skip(skip);
                    if (n <= 0) {
                        break;
                    }
                    skip -= n;
                }
            }
            return true;
        } catch (IOException | NumberFormatException e) {
            AppLogger.debug(TAG, "unpack failed " + e.getMessage());
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Reads a header field up to its first NUL byte or its end, whichever comes first.
     */
    private static String tarString(byte[] header, int offset, int length) {
        int end = offset;
        while (end < offset + length && header[end] != 0) {
            end++;
        }
        return new String(header, offset, end - offset, StandardCharsets.UTF_8);
    }

    /**
     * Loops because read may return fewer bytes than requested; the total is below the buffer
     * length only at the end of the stream.
     */
    private static int readFully(InputStream in, byte[] buffer) throws IOException {
        int total = 0;
        while (total < buffer.length) {
            int n = in.read(buffer, total, buffer.length - total);
            if (n == -1) {
                break;
            }
            total += n;
        }
        return total;
    }

    /**
     * Each read is capped at the bytes still owed, so the next header is never consumed; an early
     * end of stream stops without error.
     */
    private static void copyBytes(InputStream in, OutputStream out, long count) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        while (count > 0) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, count));
            if (n == -1) {
                break;
            }
            out.write(buffer, 0, n);
            count -= n;
        }
    }

    // ---------------------------------------------------------------- 内部

    private static boolean writeToFile(File file, byte[] data, int length, boolean append) {
        // Shared by writeText, writeBytes and appendAudio; the parent folder is made first and its
        // result left unchecked.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(data, 0, length);
            out.flush();
            return true;
        } catch (IOException e) {
            AppLogger.debug(TAG, "write IOException " + e.getMessage());
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Close errors are logged, never thrown, so they cannot replace the result of the calling
     * method.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                AppLogger.debug(TAG, "close IOException " + e.getMessage());
            }
        }
    }
}
