package devices;

import frame.Frame;
import frame.FrameCodec;
import frame.TlvEncoder;
import frame.TlvField;
import frame.UnsignedBytes;

/**
 * Plain stand-in for a V2 recording ring (not the real device): it builds the telemetry reports
 * such a ring pushes, as notification frames (op code 3, TLV serializer 2), with the app's own
 * Frame, TLV and codec classes, so that the app's report handling (TelemetryDispatcher,
 * OtaResponseParser) can be driven without hardware. Field ids are the ones the app's parsers read.
 */
public final class V2RingStandIn {
    private int nextSeq = 1;

    /** Device status report (cmd 771): battery 0..100, uptime and charging code. */
    public Frame deviceStatus(int batteryPercent, long uptimeMs, int chargingCode) {
        return report(771, TlvEncoder.encode(
                TlvField.of(6, new byte[]{(byte) batteryPercent}),
                TlvField.of(772, UnsignedBytes.writeUint32(uptimeMs)),
                TlvField.of(775, new byte[]{(byte) chargingCode})));
    }

    /** Network status report (cmd 2051): state code, IP address and TCP port. */
    public Frame networkStatus(int stateCode, String ip, int tcpPort) {
        return report(2051, TlvEncoder.encode(
                TlvField.of(2056, new byte[]{(byte) stateCode}),
                TlvField.ofString(2054, ip),
                TlvField.ofUint16(2055, tcpPort)));
    }

    /** Record mark report (cmd 1288): file id, position, mark count and source code. */
    public Frame recordMark(String recordFileId, long positionMs, int markCount, int sourceCode) {
        return report(1288, TlvEncoder.encode(
                TlvField.ofString(1285, recordFileId),
                TlvField.of(1287, UnsignedBytes.writeUint64(positionMs)),
                TlvField.ofUint16(1288, markCount),
                TlvField.of(1290, new byte[]{(byte) sourceCode})));
    }

    /** OTA status report (cmd 2308): state, error code and progress. */
    public Frame otaStatus(int state, int errorCode, int progress) {
        return report(2308, TlvEncoder.encode(
                TlvField.of(0x0904, new byte[]{(byte) state}),
                TlvField.ofUint16(0x0905, errorCode),
                TlvField.of(0x0906, new byte[]{(byte) progress})));
    }

    /** Command result report (cmd 2564): result code and message. */
    public Frame commandResult(int resultCode, String message) {
        return report(2564, TlvEncoder.encode(
                TlvField.ofUint16(1, resultCode),
                TlvField.ofString(2, message)));
    }

    /** Debug info report (cmd 2565). */
    public Frame debugInfo(String message) {
        return report(2565, TlvEncoder.encode(TlvField.ofString(2570, message)));
    }

    /** The frame as the ring puts it on the wire. */
    public byte[] toWire(Frame frame) {
        return FrameCodec.encode(frame);
    }

    private Frame report(int cmd, byte[] payload) {
        int seq = nextSeq;
        nextSeq = nextSeq == 0xFFFF ? 1 : nextSeq + 1;
        return new Frame(2, cmd, 3, seq, 0, 1, 0, payload);
    }
}
