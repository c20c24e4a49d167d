/*
 * Turns raw byte arrays from the input queue into framed audio packages on its own thread and
 * routes them by type. run joins leftover bytes with each new input and calls parseData. parseData
 * looks for the start code, reads a little-endian payload length at offset 10, checks the trailing
 * CRC8 over the whole frame and hands each complete frame to parsePackage. A frame is 14 header
 * bytes plus payloadLength bytes, the last one the checksum. Operation type 1 marks record data,
 * sent to AudioDataHandler, and any other value is file data, sent to FileDataHandler.
 */
package audio.lostchunk;

import app.callback2.BleTransport;
import log.AppLogger;
import com.elsavia.tjapp.ble.entity.AudioPackageEntity;
import sdk.core.ByteUtils;

import java.util.concurrent.LinkedBlockingQueue;

public class AudioDataParser implements Runnable {
    private volatile boolean stopped = false;
    private LinkedBlockingQueue<byte[]> inputQueue;
    private AudioDataHandler audioDataHandler;
    private FileDataHandler fileSaver;
    // 数据包头识别标识
    private boolean headerFound;
    // 当前包的数据长度（加上校验位）
    private int payloadLength;
    // 当前包的音频数据长度（有效字节）
    private int dataLength;
    // 当前缓冲区已写入长度
    private int writeOffset;
    private boolean partialFlag;

    // 文件传输项
    private int totalChunkNum;
    /**
     * Read only from file frames; resetTmpVar zeroes the counts and the last-chunk value after
     * each frame, so record packages carry zeros for them.
     */
    private int curChunkNum;
    private int isLastChunk;
    private int optNum;

    private int chunk;
    private int pendingLength;
    private AudioPackageEntity.Type packageType;


    // 缓冲区
    private byte[] packetBuffer;
    private byte[] tmpBuffer;
    private int tmpLength;
    private BleTransport callback;


    public AudioDataParser(LinkedBlockingQueue<byte[]> inputQueue, BleTransport callback) {
        this.callback = callback;
        this.inputQueue = inputQueue;
        audioDataHandler = new AudioDataHandler(callback);
        fileSaver = new FileDataHandler(callback);
        packetBuffer = new byte[2560];
        tmpBuffer = new byte[2560];
    }

    /**
     * Callers pass the whole frame length, so the last frame byte is the declared checksum and
     * crc8 covers every byte before it, header included: for a 61-byte frame, byte 60 is checked
     * against bytes 0 to 59.
     */
    private boolean verifyCrc(byte[] data, int payloadLength) {
        int declaredCrc = toUnsigned(data[payloadLength - 1]);
        AppLogger.debug("AudioDataParser", "get crc "  +  declaredCrc);
        int computedCrc = ByteUtils.crc8(data, payloadLength - 1);
        AppLogger.debug("AudioDataParser", "get crcResult "  +  computedCrc);
        return computedCrc == declaredCrc;
    }

    /**
     * length is the header's payloadLength; a complete frame has length + 14 bytes, so the length
     * + 13 checks below hold for it.
     */
    private void parsePackage(byte[] fileData, int length, boolean isFullPackage) {
        AppLogger.info("AudioDataParser", "parserAudioData isFullPackage:" + isFullPackage);
        byte[] orderBytes = new byte[2];
        System.arraycopy(fileData, 14, orderBytes, 0, 2);
        // 提取控制字和操作类型
        int controlType = toUnsigned(orderBytes[0]);
        int operationType = toUnsigned(orderBytes[1]);
        AppLogger.info("AudioDataParser", "get moduleId "  +  controlType);
        AppLogger.info("AudioDataParser", "get msgID "  +  operationType);
        byte[] cutPcmBytes = new byte[0];
        if (operationType == 1) {
            // Record layout: chunk index at 16 to 19, audio from 20, dataLength = length - 7, so
            // the audio stops right before the checksum. With payloadLength 47 the frame is 61
            // bytes, dataLength 40 and audio bytes 20 to 59.
            if (length < 7 || fileData.length < length + 13) {
                AppLogger.error("AudioDataParser", "invalid record package length " + length);
                resetBuffer();
                return;
            }
            packageType = AudioPackageEntity.Type.RECORD_DATA;
            dataLength = length - 7;
            AppLogger.info("AudioDataParser", "get dataLength "  +  dataLength);

            byte[] chunkBytes = new byte[4];
            System.arraycopy(fileData, 16, chunkBytes, 0, 4);
            chunk = ByteUtils.readIntLittleEndian(chunkBytes, 0);
            AppLogger.info("AudioDataParser", "get chunk: "  +  chunk);
            pendingLength = dataLength;
            if (isFullPackage) {
                cutPcmBytes = new byte[dataLength];
                System.arraycopy(fileData, 20, cutPcmBytes, 0, dataLength);
                AppLogger.info("AudioDataParser", "bytes is "  +  java.util.Arrays.toString(cutPcmBytes));
            }

        } else {
            // File layout: optNum at 16, total chunks at 20, current chunk at 24, a one-byte
            // last-chunk value at 28 and audio from 29, with dataLength = length - 16 so it also
            // ends before the checksum.
            if (length < 16 || fileData.length < length + 13) {
                AppLogger.error("AudioDataParser", "invalid file package length " + length);
                resetBuffer();
                return;
            }
            packageType = AudioPackageEntity.Type.FILE_DATA;
            byte[] optByte = new byte[4];
            System.arraycopy(fileData, 16, optByte, 0, 4);
            optNum = ByteUtils.readIntLittleEndian(optByte, 0);

            byte[] totalByte = new byte[4];
            System.arraycopy(fileData, 20, totalByte, 0, 4);
            totalChunkNum = ByteUtils.readIntLittleEndian(totalByte, 0);
            AppLogger.info("AudioDataParser", "get totalChunkNum "  +  totalChunkNum);

            byte[] curChunkNumByte = new byte[4];
            System.arraycopy(fileData, 24, curChunkNumByte, 0, 4);
            curChunkNum = ByteUtils.readIntLittleEndian(curChunkNumByte, 0);
            AppLogger.info("AudioDataParser", "get curChunkNum "  +  curChunkNum);

            byte[] isLastByte = new byte[4];
            // Only one byte goes into the zeroed four-byte array, so the little-endian read gives
            // that byte's unsigned value, 0 to 255.
            System.arraycopy(fileData, 28, isLastByte, 0, 1);
            isLastChunk = ByteUtils.readIntLittleEndian(isLastByte, 0);
            AppLogger.info("AudioDataParser", "get isLastChunk "  +  isLastChunk);


            dataLength = length - 16;
            AppLogger.info("AudioDataParser", "get dataLength "  +  dataLength);
            if (isFullPackage) {
                cutPcmBytes = new byte[dataLength];
                System.arraycopy(fileData, 29, cutPcmBytes, 0, dataLength);
                AppLogger.info("AudioDataParser", "bytes is "  +  java.util.Arrays.toString(cutPcmBytes));
            }
        }

        // CRC is marked passed because parsePackage is only reached after verifyCrc succeeds;
        // chunkSize is the audio byte count. optNum is never cleared, so a record package carries
        // the last file frame's optNum.
        if (isFullPackage) {
            AppLogger.info("AudioDataParser", "handle over, send handle message");
            AudioPackageEntity audioPackage = new AudioPackageEntity();
            audioPackage.setCheckCrcSuc(true);
            audioPackage.setCurChunkNum(curChunkNum);
            audioPackage.setTotalChunkNum(totalChunkNum);
            audioPackage.setDataLength(dataLength);
            audioPackage.setIsLastChunk(isLastChunk);
            audioPackage.setAudioData(cutPcmBytes);
            audioPackage.setType(packageType);
            audioPackage.setChunkSize(dataLength);
            audioPackage.setOptNum(optNum);
            audioPackage.setChunk(chunk);
            dispatchPackage(audioPackage);
            resetBuffer();
        } else {
            System.arraycopy(fileData, 0, packetBuffer, writeOffset, fileData.length);
            writeOffset += fileData.length;
            AppLogger.debug("AudioDataParser", "handle over, buffer data: " + writeOffset);
        }
    }

    /**
     * After this, input of 14 or more bytes is dropped until one starts with the start code.
     */
    private void resetBuffer() {
        AppLogger.debug("AudioDataParser", "resetBuffer ");
        clearTmpBuffer();
        resetTmpVar();
        packetBuffer = new byte[2560];
        headerFound = false;
    }

    private void clearTmpBuffer() {
        tmpBuffer = new byte[2560];
        tmpLength = 0;
    }

    private void resetTmpVar() {
        AppLogger.debug("AudioDataParser", "resetTmpVar ");
        payloadLength = 0;
        dataLength = 0;
        writeOffset = 0;
        headerFound = false;
        partialFlag = false;
        totalChunkNum = 0;
        curChunkNum = 0;
        isLastChunk = 0;
    }

    /**
     * 无符号转换
     */
    public int toUnsigned(byte b) {
        return b & 0xFF;
    }

    // 字节数组转hex字符串
    public String toHex(byte[] rules) {
        // Two lowercase digits per byte, zero-padded: byte -1 gives ff and 5 gives 05.
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < rules.length; i++) {
            int a = rules[i] & 0xFF;
            String hex = Integer.toHexString(a);
            if (hex.length() < 2)
                buff.append(0);
            buff.append(hex);
        }
        return buff.toString();
    }

    /**
     * The stop flag is set first, but a run loop blocked in take still needs one more input before
     * it sees it.
     */
    public void destroy() {
        requestStop();
        AppLogger.error("AudioDataParser", "destroy");
        inputQueue.clear();
        audioDataHandler.stop();
        fileSaver.destroy();
    }


    public void dispatchPackage(AudioPackageEntity audioPackage) {
        if (AudioPackageEntity.Type.RECORD_DATA.equals(audioPackage.getType())) {
            audioDataHandler.handlePackage(audioPackage);
        } else {
            fileSaver.dispatchAudio(audioPackage);
        }
    }

    /**
     * Parses one frame when a start code sits at offset 0, recurses on bytes after that frame, and
     * stores anything incomplete in tmpBuffer for run to prepend to the next input.
     */
    public void parseData(byte[] tmpByte) {
        boolean midPackageFound = false;
        // 读取所有可用数据

        int available = tmpByte.length;
        AppLogger.info("AudioDataParser", "get tmp data length "  +  available);
        AppLogger.info("AudioDataParser", "bytes is "  +  java.util.Arrays.toString(tmpByte));

        // 起始码解析
        if (available < 14) {
            // Under 14 bytes cannot hold a header, so they reach the final else branch and are
            // stored.
            AppLogger.debug("AudioDataParser", "get data length below 14, wait next package ");
            midPackageFound = false;
        } else {
            byte[] startCode = new byte[4];
            System.arraycopy(tmpByte, 0, startCode, 0, 4);
            String header = toHex(startCode);
            AppLogger.debug("AudioDataParser", "get startFlag "  +  header);
            midPackageFound = "0055ffaa".equalsIgnoreCase(header);
            // Input of 14 or more bytes without a start code is kept only while headerFound is
            // set.
            if (!midPackageFound && !headerFound) {
                AppLogger.error("AudioDataParser", "not find header info, discust data");
                return;
            }
        }
        if (midPackageFound) {
            headerFound = true;
            AppLogger.debug("AudioDataParser", "find header info, start parse");
            byte[] sizeBytes = new byte[4];
            System.arraycopy(tmpByte, 10, sizeBytes, 0, 4);
            payloadLength = ByteUtils.readIntLittleEndian(sizeBytes, 0);
            AppLogger.info("AudioDataParser", "get current package payload checksum length "  +  payloadLength);
            // tmpBuffer is 2560 bytes here, so the largest accepted payloadLength is 2546; a bad
            // length clears headerFound and drops the input.
            if (payloadLength <= 0 || payloadLength > tmpBuffer.length - 14) {
                AppLogger.error("AudioDataParser", "invalid payload length, discard data");
                headerFound = false;
                return;
            }
            int audioDataEnd = payloadLength + 14;
            if (available == audioDataEnd) {//完整的数据包
                AppLogger.info("AudioDataParser", "current full package");
                if (!verifyCrc(tmpByte, available)) {
                    AppLogger.error("AudioDataParser", "check crc fail");
                    headerFound = false;
                    return;
                }
                parsePackage(tmpByte, payloadLength, true);
            } else if (available > audioDataEnd) {
                byte[] firstPackage = new byte[audioDataEnd];
                System.arraycopy(tmpByte, 0, firstPackage, 0, audioDataEnd);
                if (verifyCrc(firstPackage, audioDataEnd)) {
                    parsePackage(firstPackage, payloadLength, true);
                } else {
                    AppLogger.error("AudioDataParser", "check crc fail");
                    headerFound = false;
                }

                AppLogger.info("AudioDataParser", "start handle second package");
                int otherLenght = available - audioDataEnd;
                AppLogger.info("AudioDataParser", "otherLenght: "  +  otherLenght);
                byte[] temparry = new byte[otherLenght];
                System.arraycopy(tmpByte, audioDataEnd, temparry, 0, otherLenght);
                parseData(temparry);
            } else {
                // Start code found but the frame is short: the bytes are stored and headerFound
                // stays set, so run presents them again with the start code still at offset 0.
                AppLogger.info("AudioDataParser", "current is part package");
                AppLogger.info("AudioDataParser", "current is header of part package");
                System.arraycopy(tmpByte, 0, tmpBuffer, 0, available);
                tmpLength = tmpByte.length;
            }

        } else {
            // Stored as-is to be joined with the next input.
            System.arraycopy(tmpByte, 0, tmpBuffer, 0, available);
            tmpLength += available;

        }
    }

    public void requestStop() {
        stopped = true;
    }

    public void stopAudioData() {
        AppLogger.error("AudioDataParser", "stopAudioData");
        audioDataHandler.discardPending();
    }

    @Override
    public void run() {
        try {

            AppLogger.debug("AudioDataParser", "looper start");
            while (!stopped) {
                AppLogger.info("AudioDataParser", "looper ing");
                byte[] tmpByte = inputQueue.take();
                // Grows tmpBuffer when leftovers plus new bytes exceed it, copies the joined bytes
                // to an exact-length array and clears tmpBuffer, so parseData stores only what is
                // still unparsed.
                if (tmpLength + tmpByte.length > tmpBuffer.length) {
                    tmpBuffer = java.util.Arrays.copyOf(tmpBuffer, tmpLength + tmpByte.length);
                }
                System.arraycopy(tmpByte, 0, tmpBuffer, tmpLength, tmpByte.length);
                tmpLength += tmpByte.length;
                byte[] tmpByte2 = new byte[tmpLength];
                System.arraycopy(tmpBuffer, 0, tmpByte2, 0, tmpLength);
                clearTmpBuffer();
                parseData(tmpByte2);
            }
            AppLogger.debug("AudioDataParser", "looper end");
        } catch (Exception e) {
            AppLogger.error("AudioDataParser", "looper error", e);
        }
    }
}
