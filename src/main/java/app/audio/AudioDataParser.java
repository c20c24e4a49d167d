/*
 * Runs as a consumer thread that takes raw byte blocks from a shared queue, rebuilds device frames
 * from them and passes each checked frame to one of two handlers. run joins each queued block onto
 * any partial frame held in pendingBuffer, empties that buffer and passes the joined bytes to
 * parseData. parseData looks for a frame that starts with the marker bytes, reads a little-endian
 * payload length at offsets 10–13 and checks the trailing CRC8 before calling parsePacket. It then
 * reparses any bytes that follow the frame, or stores an incomplete frame back in pendingBuffer.
 * parsePacket reads the type-specific header fields into instance fields and builds a DataPacket,
 * and dispatch sends record audio to AudioDataHandler and every other type to FileDataHandler.
 * Frame state shared by these calls lives in fields that resetBuffer clears after each dispatched
 * frame.
 */
package app.audio;

import com.sellelia.sdk.common.entity.DataPacket;
import com.sellelia.sdk.common.entity.DataPacket.DataType;
import listeners.ProtocolListener;
import sdk.core.ByteUtils;
import sdk.core.IflyLogger;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 从缓存的数据中解析录音数据
 *
 */
public class AudioDataParser implements Runnable {

    /**
     * Set by requestStop; volatile so the run loop on the executor thread sees a write made from
     * another thread.
     */
    private volatile boolean stopped = false;

    private LinkedBlockingQueue<byte[]> queue;

    private AudioDataHandler recordParser;

    private FileDataHandler syncFileParser;

    /**
     * Holds the start of a frame whose bytes have not all arrived; run appends the next block
     * after it at bufferPos and reparses the whole. If a join would pass 5120 bytes, the copy in
     * run throws and the catch there discards the partial frame.
     */
    private byte[] pendingBuffer;

    private int bufferPos;

    private DataType dataType;

    /**
     * Payload length from header bytes 10–13; the whole frame is 14 + packetLength bytes, the last
     * of them the CRC.
     */
    private int packetLength;

    /**
     * Payload size within the frame: packetLength minus the type's extra header bytes and the CRC
     * byte.
     */
    private int dataLength;

    private int fileIndex;

    private int totalChunkNum;

    private int curChunkNum;

    private int isLastChunk;

    /**
     * Written only by the parsePacket branch taken when isFullData is false, with bufferedLength
     * as its write position.
     */
    private byte[] buffer;

    private int bufferedLength;

    private int recordId;

    /**
     * True once a frame start has been seen. Cleared after each dispatched frame and on a bad
     * length or CRC, after which a block of 14 or more bytes without the marker is dropped.
     */
    private boolean headerFound;

    /**
     * Both handlers report through the same ProtocolListener; the two 5120-byte buffers are
     * replaced with new arrays, not zeroed, on each reset.
     */
    public AudioDataParser(LinkedBlockingQueue<byte[]> dataQueue, ProtocolListener dataListener) {
        this.queue = dataQueue;
        // 整理录音队列
        recordParser = new AudioDataHandler(dataListener);
        // 整理同步文件
        syncFileParser = new FileDataHandler(dataListener);
        //创建存储数据的缓存
        buffer = new byte[5120];
        pendingBuffer = new byte[5120];
    }

    /**
     * 校验数据
     *
     * @param packetData 数据
     * @param bufferPos  数据长度
     */
    private boolean verifyCrc(byte[] packetData, int bufferPos) {
        // The last byte is the CRC8 of every byte before it: for a 114-byte frame, index 113 is
        // compared with the CRC over indices 0–112.
        int length = bufferPos - 1;
        int crc = toUnsigned(packetData[length]);
        int newCrc = ByteUtils.crc8(packetData, length);
        if (newCrc == crc) {
            return true;
        }
        return false;
    }

    /**
     * The type code comes from byte 15 only. Type 1 carries a little-endian record id at 16–19 and
     * payload from 20. Every other type carries file index, total chunks and current chunk as
     * little-endian ints at 16, 20 and 24, a one-byte field at 28 and payload from 29.
     */
    private void parsePacket(byte[] data, int length, boolean isFullData) {
        // 第14、15字节为数据类型
        byte dataTypeBytes[] = new byte[2];
        System.arraycopy(data, 14, dataTypeBytes, 0, 2);
        int dataTypeCode = toUnsigned(dataTypeBytes[1]);
        byte fileData[] = {};
        switch (dataTypeCode) {
            case 1:
                dataType = DataType.RECORD_DATA;
                // Subtracts two type bytes, four id bytes and the CRC: with packetLength 100 the
                // frame is 114 bytes and the payload is the 93 bytes at 20–112.
                dataLength = length - 7;

                byte recordDataIdBytes[] = new byte[4];
                System.arraycopy(data, 16, recordDataIdBytes, 0, 4);
                recordId = ByteUtils.readIntLittleEndian(recordDataIdBytes, 0);

                if (isFullData) {
                    fileData = new byte[dataLength];
                    System.arraycopy(data, 20, fileData, 0, dataLength);
                }
                break;

            case 4:
                dataType = DataType.BURIED_FILE_DATA;
                // 埋点文件与同步文件的解析方式相同
            default:
                // Only type 4 skips this, so the BURIED_FILE_DATA it set before falling through is
                // kept.
                if (dataTypeCode != 4) {
                    dataType = DataType.SYNC_FILE_DATA;
                }
                // get fileIndex
                byte fileIndexBytes[] = new byte[4];
                System.arraycopy(data, 16, fileIndexBytes, 0, 4);
                fileIndex = ByteUtils.readIntLittleEndian(fileIndexBytes, 0);

                // get totalChunkNum
                byte totalChunkNumBytes[] = new byte[4];
                System.arraycopy(data, 20, totalChunkNumBytes, 0, 4);
                totalChunkNum = ByteUtils.readIntLittleEndian(totalChunkNumBytes, 0);

                // get curChunkNum
                byte curChunkNumBytes[] = new byte[4];
                System.arraycopy(data, 24, curChunkNumBytes, 0, 4);
                curChunkNum = ByteUtils.readIntLittleEndian(curChunkNumBytes, 0);

                // get isLastChunk
                byte isLastChunkBytes[] = new byte[4];
                // Only one byte is copied into the four-byte array, so the upper three bytes of
                // the read are zero.
                System.arraycopy(data, 28, isLastChunkBytes, 0, 1);
                isLastChunk = ByteUtils.readIntLittleEndian(isLastChunkBytes, 0);

                // Subtracts 2 type bytes, 12 bytes of chunk fields, the one-byte field and the
                // CRC: with packetLength 100 the payload is the 84 bytes at 29–112.
                dataLength = length - 16;
                IflyLogger.info("AudioDataParser", "get totalChunkNum " + totalChunkNum + "， get curChunkNum "
                        + curChunkNum + "， get isLastChunk " + isLastChunk + "， get dataLength " + dataLength);
                if (isFullData) {
                    fileData = new byte[dataLength];
                    System.arraycopy(data, 29, fileData, 0, dataLength);
                }
                break;
        }

        // Handlers must read the packet by these setters: length holds curChunkNum, index
        // totalChunkNum, offset and count dataLength, status isLastChunk, crc fileIndex and size
        // recordId. resetState does not clear fileIndex or recordId, so a packet carries the last
        // values read.
        if (isFullData) {
            DataPacket packet = new DataPacket();
            packet.setDone(true);
            packet.setLength(curChunkNum);
            packet.setIndex(totalChunkNum);
            packet.setOffset(dataLength);
            packet.setStatus(isLastChunk);
            packet.setData(fileData);
            packet.setType(dataType);
            packet.setCount(dataLength);
            packet.setCrc(fileIndex);
            packet.setSize(recordId);
            dispatch(packet);
            // Empties pendingBuffer and clears the header flag and chunk counters, so the next
            // block must start a new frame.
            resetBuffer();
        } else {
            System.arraycopy(data, 0, buffer, bufferedLength, data.length);
            bufferedLength += data.length;

            IflyLogger.info("AudioDataParser", "handle over, buffer data: " + bufferedLength);
        }

    }

    /**
     * 重置缓存，方便下次继续缓存
     */
    private void resetBuffer() {
        clearPendingBuffer();
        resetState();
        buffer = new byte[5120];
        headerFound = false;
    }

    private void clearPendingBuffer() {
        // bufferPos 0 makes the next block in run land at the start of the new array.
        pendingBuffer = new byte[5120];
        bufferPos = 0;
    }

    private void resetState() {
        packetLength = 0;
        dataLength = 0;
        bufferedLength = 0;
        headerFound = false;
        totalChunkNum = 0;
        curChunkNum = 0;
        isLastChunk = 0;
    }

    /**
     * Maps a signed byte to 0–255, so a CRC byte of 0xFF compares as 255, not -1.
     */
    public int toUnsigned(byte value) {
        return value & 0XFF;
    }

    /**
     * Two lowercase hex digits per byte, with a leading 0 for values below 0x10, so the marker
     * check can compare against a fixed hex string.
     */
    public String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String tmp;
            tmp = Integer.toHexString(0xff & bytes[i]);
            if (tmp.length() < 2) {
                sb.append(0);
            }
            sb.append(tmp);
        }
        return sb.toString();
    }

    /**
     * Stops the loop, drops the queued blocks and stops both handlers.
     */
    public void destroy() {
        requestStop();
        IflyLogger.error("AudioDataParser", "destroy");
        queue.clear();
        recordParser.stop();
        if (syncFileParser != null) {
            syncFileParser.stop();
        }
    }

    /**
     * Buried and sync file packets both go to syncFileParser; only RECORD_DATA goes to
     * recordParser.
     */
    public void dispatch(DataPacket packet) {
        if (DataType.RECORD_DATA.equals(packet.getType())) {
            // 处理录音数据
            recordParser.handleAudioPacket(packet);
        } else {
            // 处理同步文件
            syncFileParser.enqueueAudio(packet);
        }
    }


    /**
     * 解析数据
     */
    public void parseData(byte[] data) {
        boolean isFirstPackage;
        // A block shorter than the 14-byte header cannot be checked for the marker, so it is
        // treated as continuation bytes.
        if (data.length < 14) {
            IflyLogger.info("AudioDataParser", "get data length below 14, wait next package ");
            isFirstPackage = false;
        } else {
            byte fileSizeBytes[] = new byte[4];
            System.arraycopy(data, 0, fileSizeBytes, 0, 4);

            isFirstPackage = "0055ffaa".equalsIgnoreCase(toHex(fileSizeBytes));
            // With no marker and no frame in progress, the whole block is dropped.
            if (!isFirstPackage && !headerFound) {
                IflyLogger.info("AudioDataParser", "找头信息失败，数据是 " + Arrays.toString(data));
                return;
            }
        }

        if (isFirstPackage) {
            headerFound = true;
            // get packet length
            byte packetLengthBytes[] = new byte[4];
            System.arraycopy(data, 10, packetLengthBytes, 0, 4);
            packetLength = ByteUtils.readIntLittleEndian(packetLengthBytes, 0);
            // The frame must fit in pendingBuffer, so packetLength may be 0 to 5106. A negative or
            // larger value drops the block and clears the header flag.
            if (packetLength < 0 || packetLength > pendingBuffer.length - 14) {
                IflyLogger.error("AudioDataParser", "invalid packet length " + packetLength);
                headerFound = false;
                packetLength = 0;
                return;
            }

            // Three cases by block length against 14 + packetLength: exactly one frame, a frame
            // followed by more bytes, or a partial frame.
            if (data.length == 14 + packetLength) {
                // check crc
                boolean isCrcCorrect = verifyCrc(data, data.length);
                if (!isCrcCorrect) {
                    IflyLogger.error("AudioDataParser", "check crc fail");
                    headerFound = false;
                    return;
                }
                parsePacket(data, packetLength, true);
            } else if (data.length > 14 + packetLength) {
                // 第一个包
                byte nowPackageData[] = new byte[14 + packetLength];
                // Several frames arrived together: the first is checked and parsed, then the rest
                // is parsed recursively as new input.
                System.arraycopy(data, 0, nowPackageData, 0, 14 + packetLength);
                if (verifyCrc(nowPackageData, nowPackageData.length)) {
                    parsePacket(nowPackageData, packetLength, true);
                } else {
                    IflyLogger.error("AudioDataParser", "check crc fail");
                    headerFound = false;
                }

                IflyLogger.info("AudioDataParser", "start handle second package");
                // 第二个包
                int otherLenght = data.length - (14 + packetLength);
                IflyLogger.info("AudioDataParser", "otherLenght: " + otherLenght);
                byte otherPackageData[] = new byte[otherLenght];
                System.arraycopy(data, 14 + packetLength, otherPackageData, 0, otherLenght);
                parseData(otherPackageData);
            } else {
                // The incomplete frame is stored at offset 0, so run appends the next block after
                // it and its header is parsed again from the joined bytes.
                System.arraycopy(data, 0, pendingBuffer, 0, data.length);
                bufferPos = data.length;
            }
        } else {
            // When called from run, pendingBuffer is already empty here, so bufferPos ends equal
            // to data.length.
            System.arraycopy(data, 0, pendingBuffer, 0, data.length);
            bufferPos += data.length;
        }
    }

    /**
     * Request this consumer thread to stop by setting the exit condition to true.
     */
    public void requestStop() {
        // run reads the flag only before each take(), so a thread waiting in take() goes on
        // waiting until another block arrives.
        stopped = true;
    }

    /**
     * Only the record handler is told to stop; the file handler keeps running.
     */
    public void stopAudio() {
        IflyLogger.error("AudioDataParser", "stopAudioData");
        recordParser.stopAudio();
    }

    @Override
    public void run() {
        try {
            IflyLogger.debug("AudioDataParser", "looper start");

            while (!stopped) {
                try {
                    byte[] dataToCache = queue.take();
                    System.arraycopy(dataToCache, 0, pendingBuffer, bufferPos, dataToCache.length);

                    bufferPos += dataToCache.length;

                    byte[] dataToParse = new byte[bufferPos];

                    System.arraycopy(pendingBuffer, 0, dataToParse, 0, bufferPos);

                    // Emptied before parsing so that parseData can store a new partial frame from
                    // offset 0.
                    clearPendingBuffer();
                    parseData(dataToParse);
                } catch (Exception e) {
                    IflyLogger.errorWithThrowable("AudioDataParser", "文件写入或者拷贝失败，重置Buffer error = ", e);
                    clearPendingBuffer();
                }
            }
            IflyLogger.debug("AudioDataParser", "looper end");
        } catch (Exception e) {
            IflyLogger.errorWithThrowable("AudioDataParser", "looper error", e);
        }
    }
}
