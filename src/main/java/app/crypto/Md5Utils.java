/*
 * Computes MD5 digests of a string or of a file's contents and renders each as 32 lowercase hex
 * characters, two per digest byte, using the shared HEX_DIGITS table.
 */
package app.crypto;

import java.io.File;
import java.io.RandomAccessFile;
import java.security.MessageDigest;

import log.AppLogger;

public class Md5Utils {

    private static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static final String md5(String str) {
        try {
            // getBytes() with no argument uses the platform default charset, so non-ASCII input
            // can hash differently under different charsets. A null str throws inside the try and
            // yields "".
            byte[] btInput = str.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char[] chars = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // byte0 is sign-extended to int, so the mask after the shift is needed: byte 0xAB
                // becomes 0xFFFFFFAB, >>> 4 then & 0xf gives 0xA ('a'), and the low nibble gives
                // 'b'.
                chars[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                chars[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            return new String(chars);
        } catch (Exception e) {
            AppLogger.debug("", "", e);
            return "";
        }
    }

    public static final String md5OfFile(File file) {
        RandomAccessFile randomAccessFile = null;
        try {
            byte[] buffer = new byte[4096];
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            randomAccessFile = new RandomAccessFile(file, "r");
            // An empty file returns null rather than the digest of no bytes; the finally block
            // still closes it.
            if (randomAccessFile.length() <= 0) {
                return null;
            }
            randomAccessFile.seek(0);
            int len = 0;
            // Reads 4096-byte pieces until read returns -1 at end of file.
            while ((len = randomAccessFile.read(buffer)) > 0) {
                mdInst.update(buffer, 0, len);
            }
            byte[] md = mdInst.digest();
            int j = md.length;
            char[] chars = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                chars[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                chars[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            return new String(chars);
        } catch (Exception e) {
            AppLogger.debug("", "", e);
            return null;
        } finally {
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
