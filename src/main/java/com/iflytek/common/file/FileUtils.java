/*
 * Provides file helpers: deleting a list of files, reading a whole file as UTF-8 text, and
 * extracting a zip archive into a directory. unZipFile walks the archive's entries in order,
 * rejects any name containing "../", and hands each remaining entry to unzipChildFile. It stops at
 * the first rejected name or at the first entry for which unzipChildFile returns false. It then
 * returns the files it created up to that point. Deletions and replaced files are reported through
 * WzhLog, which prints only when that logger is enabled.
 */
package com.iflytek.common.file;

import android.util.Log;

import com.iflytek.common.log.WzhLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {

    /**
     * A null or empty list does nothing, and paths that do not exist are skipped. The log line is
     * written only when delete() reports success.
     */
    public static void deleteFiles(List<File> files) {
        if (files != null && files.size() > 0) {
            for (File file : files) {
                if (file.exists()) {
                    if (file.delete()) {
                        WzhLog.e("zqz", "filedelete");
                    }
                }
            }
        }
    }

    /**
     * Returns null when the file is missing or when any exception occurs while reading. Otherwise
     * it decodes the bytes as UTF-8.
     */
    public static String getString(File file) {
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // The buffer is sized from available() and filled with a single read call.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static void main(String[] args){
        File file = new File("D:\\test\\test.zip");
        String filePath = "D:\\test\\";
        unZipFile(file,filePath);
    }

    /**
     * 解压zip到指定的路径
     *
     * @param zipFile zip文件
     * @param outPathString 要解压缩路径
     */
    public static List<File> unZipFile(File zipFile, String outPathString) {
        // Collects every file created on disk, in entry order. It is returned even when extraction
        // stops early.
        ArrayList<File> unzips = new ArrayList<>();
        ZipFile zipFile2 = null;
        try {
            zipFile2 = new ZipFile(zipFile);
            Enumeration<?> entries = zipFile2.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                // zip slip the ZipEntry name may contains "../"
                if (!zipEntry.getName().contains("../")) {
                    // A false result means this entry could not be written. Extraction stops
                    // there, and later entries are left unprocessed.
                    if (!unzipChildFile(outPathString, unzips, zipFile2, zipEntry)) return unzips;
                } else {
                    Log.e("ZipUtils", "it's dangerous!");
                    return unzips;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The ZipFile is closed only after all entry streams have been read and closed inside
            // unzipChildFile.
            if (zipFile2 != null) {
                try {
                    zipFile2.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return unzips;

    }

    /**
     * Writes one entry below outPathString and returns false to make unZipFile stop. That happens
     * when the target file cannot be created fresh, when the entry's stream cannot be opened, or
     * when a directory entry cannot be created. A file entry is added to unzips before its bytes
     * are copied.
     */
    private static boolean unzipChildFile(String outPathString, List<File> unzips, ZipFile zipFile2, ZipEntry zipEntry) {
        File file = new File(outPathString, zipEntry.getName());
        if (!zipEntry.isDirectory()) {
            //not directory
            try {
                // The existing file is deleted first so that createNewFile can return true. If the
                // file is still there, createNewFile returns false and extraction stops.
                if (file.exists()) {
                    if (file.delete()) {
                        WzhLog.e("zqz", "filedelete");
                    }
                }
                // Entries can name nested paths such as "a/b/c.txt", so missing parent folders are
                // created before the file.
                File parent = file.getParentFile();
                if (parent != null && !parent.isDirectory()) {
                    parent.mkdirs();
                }
                boolean newFile = file.createNewFile();
                if (!newFile) {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            unzips.add(file);
            BufferedOutputStream out = null;
            BufferedInputStream in = null;
            try {
                try {
                    in = new BufferedInputStream(zipFile2.getInputStream(zipEntry));
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                try {
                    out = new BufferedOutputStream(new FileOutputStream(file));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                int c = 0;
                // Copies the entry in chunks of up to 1024 bytes until read returns -1.
                byte[] by = new byte[1024];
                while (true) {
                    try {
                        if ((c = in.read(by)) == -1) break;
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                    try {
                        out.write(by, 0, c);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            //directory
            if (!file.isDirectory()) {
                // For a directory entry, returns the result of mkdirs. A directory that already
                // exists falls through and returns true.
                return file.mkdirs();
            }
        }
        return true;
    }
}
