package packet;

import log.AppLogger;
import hardware.controller.HardwareController;

import java.util.ArrayList;

/**
 * 数据包解析类
 */
public class PacketParser {

    /**
     * 读取32位数据
     *
     * @param src    字节数组
     * @param offset 偏移值
     * @return 转变后的int数据
     */
    private int readInt32(byte[] src, int offset) {
        // Little-endian: bytes 10 00 00 00 give 16. A top byte of 0x80 or more gives a negative
        // result.
        return (src[offset] & 0xFF) |
                ((src[offset + 1] & 0xFF) << 8) |
                ((src[offset + 2] & 0xFF) << 16) |
                ((src[offset + 3] & 0xFF) << 24);
    }

    /**
     * 解析数据包
     *
     * @param bs          字节码
     * @param readOffset  起始读取值
     * @param totalLength 字节码长度
     * @param header      空包头
     * @param listener    数据回调
     * @return 负数表示解析错误，正数表示本次读取的长度
     */
    private int parseFrame(byte[] bs, int readOffset, int totalLength, PacketHeader header, HardwareController.ControllerListener listener) {
        int offset = 0;
        boolean isFind = false;
        // Stops 14 bytes short of the end, so a marker is only accepted if its whole 14-byte
        // header fits. Fewer than 15 bytes left always means -1.
        for (; offset < totalLength - readOffset - 14; offset++) {
            if (isSyncMarker(bs, offset + readOffset)) {
                isFind = true;
                break;
            }
        }
        if (!isFind) {// 未找到
            return -1;
        }
        // Header layout from the marker: version at +8, opCode at +9, payload length at +10..+13.
        // Bytes +4..+7 are not read.
        int start = offset + 8;
        header.version = bs[start + readOffset];
        header.opCode = bs[start + 1 + readOffset];
        int dataLen = readInt32(bs, start + 2 + readOffset);
        // offset is now the first payload byte, relative to readOffset.
        offset += 14;

        // 检查剩余数据是否足够
        if (dataLen < 3) {
            // dataLen < 3 also rejects negative lengths from readInt32: step past this marker and
            // look for the next one.
            int skip = offset - 10;
            int next = parseFrame(bs, readOffset + skip, totalLength, header, listener);
            return next < 0 ? -1 : skip + next;
        }
        if (dataLen > totalLength - offset - readOffset) {
            // An incomplete payload is left for a later call.
            return -1;
        }
        // The three copies together hold the whole payload in order. Only version and opCode go
        // into header; the payload goes to the listener.
        byte[] dataBuffer = new byte[dataLen];
        dataBuffer[0] = bs[offset + readOffset];
        dataBuffer[1] = bs[offset + readOffset + 1];
        dataBuffer[dataLen - 1] = bs[offset + readOffset + dataLen - 1];
        System.arraycopy(bs, offset + readOffset + 2, dataBuffer, 2, dataLen - 3);
        listener.onData(dataBuffer);
        // Bytes consumed from readOffset, counting any junk skipped before the marker.
        return offset + dataLen;
    }

    /**
     * @param b      数组
     * @param offset 偏移值
     * @return 是否为包头标记 00 55 FF AA
     */
    private boolean isSyncMarker(byte[] b, int offset) {
        // The caller keeps offset+3 inside the array.
        return (b[offset] == (byte) 0x00) &&
                (b[offset + 1] == (byte) 0x55) &&
                (b[offset + 2] == (byte) 0xFF) &&
                (b[offset + 3] == (byte) 0xAA);
    }

    /**
     * 数据解析
     *
     * @param bs           字节码
     * @param totalLength  有效数据长度
     * @param headerList   解析出的包头列表
     * @param controlLIstener 数据回调
     * @return 当前解析到哪个位置的偏移值
     */
    public int parseAll(byte[] bs, int totalLength, ArrayList<PacketHeader> headerList, HardwareController.ControllerListener controlLIstener) {
        AppLogger.debug("HardPackageUtil", "poke " + "--1-- start length:" + totalLength);
        int readOffset = 0;// 当前偏移值
        // Parses frames back to back until one fails. The returned offset is the first unconsumed
        // byte, so a partial frame and the junk before it stay for the caller.
        while (true) {
            PacketHeader header = new PacketHeader();
            int result = parseFrame(bs, readOffset, totalLength, header, controlLIstener);
            if (result < 0) {
                AppLogger.debug("HardPackageUtil", "poke--3--end  return Offset :" + readOffset);
                return readOffset;
            }
            headerList.add(header);
            readOffset += result;
        }
    }
}
