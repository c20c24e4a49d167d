/*
 * Small file helpers: one reads a whole file into a byte array, and the other turns such bytes
 * into 16-bit values by pairing them. The helpers share no state, and bytesToShortArray can take
 * the output of readFileBytes directly.
 */
package com.elsavia.tjapp.utils.system;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import log.AppLogger;

/**
 * @Description 文件操作
 */

public class FileReaderUtils {

    /**
     * 将file转换成byte[]
     *
     * @param filePath
     * @return
     */
    public static byte[] readFileBytes(String filePath) {
        byte[] buffer = null;
        // Blank paths, missing paths and directories all yield null. A read error is logged, and
        // the method then returns either null or the buffer already allocated.
        if (StringUtils2.isBlank(filePath)) {
            return null;
        }

        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // The buffer is sized from available() and filled by a single read call.
                buffer = new byte[fis.available()];
                fis.read(buffer);
                fis.close();
            } catch (FileNotFoundException e) {

                AppLogger.debug("FileReaderUtils", "FileNotFoundException" + e.getMessage());
            } catch (IOException e) {

                AppLogger.debug("FileReaderUtils", "IOException" + e.getMessage());
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {

                        AppLogger.debug("FileReaderUtils", " finally IOException" + e.getMessage());
                    }
                }
            }
        }
        return buffer;
    }

    /**
     * byte[]转换为short[]
     *
     * @param bytes
     * @return
     */
    public static short[] bytesToShortArray(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // Two bytes make one short, so an odd trailing byte is dropped: 5 bytes give 2 values.
        int bytesCount = bytes.length >> 1;

        short[] dst = new short[bytesCount];
        short[] dataHolder = new short[bytesCount];
        int firstByte, secondByte;
        for (int i = 0; i < bytesCount; i++) {
            // Masking with 0xFF stops sign extension, and the first byte of each pair is the high
            // byte: 0x12 then 0xFE give 0x12FE.
            firstByte = 0x00FF & (bytes[i * 2]);
            secondByte = 0x00FF & (bytes[i * 2 + 1]);
            dst[i] = (short) ((firstByte << 8) | (secondByte));
        }
        return dst;
    }
}
