/*
 * Builds byte packets for device commands. Each public builder encodes its payload, usually as a
 * NUL-terminated string, and passes a group code, a command code and the payload to buildPacket.
 * buildPacket writes a fixed header, then a length field from encodeLength, then the group,
 * command and payload bytes joined by concatThree, and finally appends a CRC-8 byte computed over
 * everything before it. The class holds no mutable state, and its one instance comes from a lazily
 * initialized holder class.
 */
package com.elsavia.tjapp.hardware;

import android.text.TextUtils;

import com.elsavia.tjapp.config.AppConfig;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class CommandBuilder {
    public static final  CommandBuilder getInstance() {
        return InstanceHolder.getInstance();
    }

   /**
    * Writes the magic bytes, then four zero bytes (new Java arrays start zero-filled), then the
    * type bytes parsed from "01", then the bytes parsed from len. Each arraycopy moves index
    * forward by the length of the segment just written, so the segments sit back to back.
    */
   private byte[] buildHeader(String len) {
        byte[] header = ByteUtils.hexStringToBytes("AAFF5500");
        byte[] padding = new byte[4];
        byte[] type = ByteUtils.hexStringToBytes("01");
        byte[] length = ByteUtils.hexStringToBytes(len);
        byte[] totalByte = new byte[header.length + padding.length + type.length + length.length];

        int index = 0;

        System.arraycopy(header, 0, totalByte, index, header.length);

        index += header.length;

        System.arraycopy(padding, 0, totalByte, index, padding.length);

        index += padding.length;

        System.arraycopy(type, 0, totalByte, index, type.length);

        index += type.length;

        System.arraycopy(length, 0, totalByte, index, length.length);

        return totalByte;

    }
    /**
     * Encodes the content length plus one, so a 2-byte content buffer is written as intToBytes(3);
     * ByteUtils.intToBytes decides how many bytes the field takes.
     */
    private byte[] encodeLength(int content) {
        return ByteUtils.intToBytes(content + 1);
    }

    /**
     * Joins up to three arrays in argument order and treats a null array as empty, so a null
     * payload adds nothing after the group and command bytes.
     */
    private byte[] concatThree(byte[] array1, byte[] array2, byte[] array3) {

        int len = 0;
        if (array1 != null) {
            len = array1.length;
        }
        if (array2 != null) {
            len += array2.length;
        }
        if (array3 != null) {
            len += array3.length;
        }
        byte[] totalByte = new byte[len];

        int index = 0;
        if (array1 != null) {
            System.arraycopy(array1, 0, totalByte, index, array1.length);
            index += array1.length;
        }
        if (array2 != null) {
            System.arraycopy(array2, 0, totalByte, index, array2.length);
            index += array2.length;
        }
        if (array3 != null) {
            System.arraycopy(array3, 0, totalByte, index, array3.length);
        }
        return totalByte;

    }

    /**
     * Header, length field and content are copied into totalByte before the CRC-8 is computed over
     * that whole array, so the checksum covers every byte except itself and is appended last. The
     * header is always built with "01", and the length field counts the group, command and payload
     * bytes plus one.
     */
    public byte[] buildPacket(String group, String cmd, byte[] mbytes) {
        byte[] newHeader = buildHeader("01");
        byte[] groupArr = ByteUtils.hexStringToBytes(group);
        byte[] childGroup = ByteUtils.hexStringToBytes(cmd);
        byte[] contentBuffer = concatThree(groupArr, childGroup, mbytes);
        byte[] contentLen = encodeLength(contentBuffer.length);
        int bodyLength = newHeader.length + contentLen.length + contentBuffer.length;
        byte[] totalByte = new byte[bodyLength];
        int index = 0;

        System.arraycopy(newHeader, 0, totalByte, index, newHeader.length);
        index += newHeader.length;
        System.arraycopy(contentLen, 0, totalByte, index, contentLen.length);
        index += contentLen.length;
        System.arraycopy(contentBuffer, 0, totalByte, index, contentBuffer.length);

        byte[] buffer2lesbytes = ByteUtils.intToSingleByte(ByteUtils.crc8(totalByte));

        byte[] totalBytes = new byte[totalByte.length + 1];
        System.arraycopy(totalByte, 0, totalBytes, 0, totalByte.length);
        System.arraycopy(buffer2lesbytes, 0, totalBytes, totalByte.length, buffer2lesbytes.length);



        return totalBytes;
    }

    public byte[] buildVersionQuery() {
        return buildPacket("01", "0B", null);
    }
    /**
     * The payload is the type byte, then the UTF-8 text, then a trailing NUL. Null or empty text
     * returns null before any packet is built, and so does an encoding failure.
     */
    public byte[] buildTextCommand(byte type, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        byte[] buffer = null;
        StringBuilder sb = new StringBuilder();
        sb.append(text);
        sb.append("\0");
        try {
            buffer = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (buffer == null) {
            return null;
        }
        byte[] data = new byte[buffer.length + 1];
        data[0] = type;
        System.arraycopy(buffer, 0, data, 1, buffer.length);

        return buildPacket("04","05", data);
    }
    /**
     * Uses the same string encoding as buildTextCommand but with no leading type byte. If the
     * UTF-8 conversion fails, concatThree skips the null buffer and the packet carries no payload.
     */
    public byte[] buildStringCommand(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        byte[] buffer = null;
        StringBuilder sb = new StringBuilder();
        sb.append(value);
        sb.append("\0");
        try {
            buffer = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return buildPacket("04", "06", buffer);
    }
    /**
     * Encodes with the charset named by AppConfig.getFileEncoding() rather than UTF-8. If that
     * name is unsupported, buffer stays null and the packet holds only the group and command
     * bytes.
     */
    public byte[] buildSetName(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        byte[] buffer = null;
        StringBuilder sb = new StringBuilder();
        sb.append(value);
        sb.append("\0");
        try {
            buffer = sb.toString().getBytes(AppConfig.getFileEncoding());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return buildPacket("01", "06", buffer);
    }

    public byte[] buildModeQuery() {
         return buildPacket("04", "08", null);
    }
    public byte[] buildSyncQuery() {

        return buildPacket("04", "02", null);
    }


    public byte[] buildRestart() {
        return buildPacket("04", "03", null);

    }


    /**
     * The card path payload is included only when AppConfig.firmwareVersionSupported is set;
     * getBytes() uses the platform default charset.
     */
    public byte[] buildSetStoragePath() {
        byte[] buffer = "/mnt/card/\0".getBytes();
        if (AppConfig.firmwareVersionSupported){
            return buildPacket("01","01",buffer);
        }
        return buildPacket("01","01",null);

    }

    public byte[] buildStatusQuery() {
        return buildPacket("04", "09", null);

    }

    public byte[] buildStartCommand() {
        return buildPacket("03", "03", null);
    }

    public byte[] buildStopCommand() {
        return buildPacket("03", "01",  null);
    }

    /**
     * The payload is the key, a NUL, the value and another NUL, in the configured file encoding.
     * It returns null when either argument is null or empty, or when the encoding is unsupported.
     */
    public byte[] buildKeyValue(String keytext, String valuetext) {
        if (TextUtils.isEmpty(keytext) || TextUtils.isEmpty(valuetext)) {
            return null;
        }
        byte[] buffer = null;
        //key
        StringBuilder sb = new StringBuilder();
        sb.append(keytext);
        sb.append("\0");

        //value
        sb.append(valuetext);
        sb.append("\0");

        try {
            buffer = sb.toString().getBytes(AppConfig.getFileEncoding());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (buffer == null) {
            return null;
        }


        return buildPacket("01", "05", buffer);
    }

    /**
     * When num is positive, the text gets num and a colon in front: num 3 with text "abc" encodes
     * "3:abc\0", while num 0 or a negative num encodes "abc\0".
     */
    public byte[] buildFileCommand(int CMD, String text, int num) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        byte[] buffer = null;
        StringBuilder sb = new StringBuilder();
        if (num > 0) {
            sb.append(num);
            sb.append(":");
        }
        sb.append(text);
        sb.append("\0");
        try {
            buffer = sb.toString().getBytes(AppConfig.getFileEncoding());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Only CMD 20112 selects command 0C; every other value falls through to command 07.
        if (CMD == 20112)
            return buildPacket("01", "0C", buffer);
        else
            return buildPacket("01", "07", buffer);

    }


    public byte[] buildInfoQuery() {
         return buildPacket("04","07",null);
    }

    public byte[] buildAckCommand() {
         return buildPacket("04", "04", null);
    }
    /**
     * Formats the current time in the default time zone as colon-separated fields with no zero
     * padding, so the payload length changes with the values. Locale.US keeps the digits ASCII,
     * and unlike the string commands no NUL terminator is added.
     */
    public byte[] buildTimeSync() {
        String strDateFormat = "yyyy:M:d:H:m:s";
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat, Locale.US);
        byte data[] = null;
        long now = System.currentTimeMillis();
        String timeOffset = sdf.format(now);
        try {
            data = timeOffset.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buildPacket("04", "01", data);
    }

    private CommandBuilder() {

    }

    /**
     * The JVM initializes this holder class, and so creates INSTANCE, once, on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static final CommandBuilder INSTANCE = new CommandBuilder();

        static CommandBuilder getInstance() {
            return INSTANCE;
        }
    }
}
