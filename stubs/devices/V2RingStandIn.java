package devices;

import app.auth.Crypto;
import frame.Frame;
import frame.FrameCodec;
import frame.FrameStreamParser;
import frame.TlvEncoder;
import frame.TlvField;
import frame.TlvParser;
import frame.UnsignedBytes;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for a V2 recording ring (not the real device). It speaks the app's own frame and
 * TLV codec: it opens a session with a bound app (Hello / HelloConfirm, signed with the keys the app
 * stored when it bound the ring), answers device info (769), file list (0x0601), OTA prepare
 * (0x0901) and commit (0x0902) requests, answers any other request with result 0, and builds the
 * telemetry reports such a ring pushes (op code 3), so that the app's session, report and OTA
 * handling run without hardware. Field ids are the ones the app's parsers read.
 */
public final class V2RingStandIn {
    private final FrameStreamParser parser = new FrameStreamParser();
    private final SecureRandom random = new SecureRandom();
    private final String serialNumber;
    private final byte[] secretNo;
    private final byte[] communicationKey;
    private final String boundUser;
    private final List<String[]> files = new ArrayList<>();
    private String model = "IflyLoop";
    private String firmwareVersion = "1.0.0";
    private int battery = 80;
    private long totalStorageMb = 8192;
    private long usedStorageMb = 1024;
    private byte[] deviceNonce;
    private int nextSeq = 1;

    /** A ring bound to boundUser, sharing secretNo and communicationKey (16 bytes each) with the app. */
    public V2RingStandIn(String serialNumber, byte[] secretNo, byte[] communicationKey, String boundUser) {
        this.serialNumber = serialNumber;
        this.secretNo = secretNo;
        this.communicationKey = communicationKey;
        this.boundUser = boundUser;
    }

    public V2RingStandIn() {
        this("RING0001", new byte[16], new byte[16], "");
    }

    public void setFirmware(String model, String version) {
        this.model = model;
        this.firmwareVersion = version;
    }

    public void setStorage(int batteryPercent, long totalMb, long usedMb) {
        this.battery = batteryPercent;
        this.totalStorageMb = totalMb;
        this.usedStorageMb = usedMb;
    }

    /** Stores a recording: id, name, size in bytes, start (epoch ms) and length (ms). */
    public void addFile(String fileId, String name, long size, long createdMs, long durationMs) {
        files.add(new String[]{fileId, name, String.valueOf(size), String.valueOf(createdMs), String.valueOf(durationMs)});
    }

    /** The Hello the ring sends once the link is up. */
    public byte[] hello() {
        deviceNonce = new byte[16];
        random.nextBytes(deviceNonce);
        return toWire(new Frame(2, 257, 1, seq(), 0, 1, 0, TlvEncoder.encode(
                TlvField.ofString(3, serialNumber),
                TlvField.ofString(4, model),
                TlvField.ofString(5, firmwareVersion),
                TlvField.of(517, deviceNonce),
                TlvField.of(520, new byte[]{2}))));
    }

    /** Takes bytes the app wrote and returns the ring's answers, as wire bytes. */
    public List<byte[]> receive(byte[] wire) {
        List<byte[]> out = new ArrayList<>();
        for (Frame frame : parser.feed(wire)) {
            if (frame.getOpCode() == 2 && frame.getCmd() == 257) {
                out.add(helloConfirm(TlvParser.parse(frame.getPayload())));
            } else if (frame.getOpCode() == 1) {
                out.addAll(answer(frame));
            }
        }
        return out;
    }

    private byte[] helloConfirm(List<TlvField> appHello) {
        byte[] appNonce = null;
        for (TlvField field : appHello) {
            if (field.getId() == 516) appNonce = field.getValue();
        }
        byte[] input = Crypto.buildHandshakeInput(serialNumber, appNonce);
        return toWire(new Frame(2, 258, 1, seq(), 0, 1, 0, TlvEncoder.encode(
                TlvField.of(520, new byte[]{2}),
                TlvField.ofString(521, Crypto.hmacSha1Hex(secretNo, input)),
                TlvField.ofString(522, boundUser),
                TlvField.ofString(525, Crypto.hmacSha1Hex(communicationKey, input)))));
    }

    private List<byte[]> answer(Frame request) {
        List<byte[]> out = new ArrayList<>();
        byte[] payload;
        switch (request.getCmd()) {
            case 769:
                payload = TlvEncoder.encode(TlvField.ofUint16(1, 0), TlvField.ofString(3, serialNumber),
                        TlvField.ofString(4, model), TlvField.ofString(5, firmwareVersion),
                        TlvField.of(6, new byte[]{(byte) battery}),
                        TlvField.of(776, UnsignedBytes.writeUint32(totalStorageMb)),
                        TlvField.of(777, UnsignedBytes.writeUint32(usedStorageMb)));
                break;
            case 0x0601:
                payload = fileList();
                break;
            case 0x0902:
                out.add(toWire(response(request, TlvEncoder.encode(TlvField.ofUint16(1, 0)))));
                // The ring installs the committed package and reports its progress, then success.
                out.add(toWire(otaStatus(1, 0, 50)));
                out.add(toWire(otaStatus(2, 0, 100)));
                return out;
            default:
                payload = TlvEncoder.encode(TlvField.ofUint16(1, 0));
                break;
        }
        out.add(toWire(response(request, payload)));
        return out;
    }

    private byte[] fileList() {
        List<TlvField> fields = new ArrayList<>();
        fields.add(TlvField.ofUint16(1, 0));
        fields.add(TlvField.of(0x0609, UnsignedBytes.writeUint32(files.size())));
        for (String[] file : files) {
            fields.add(TlvField.ofString(0x0601, file[0]));
            fields.add(TlvField.ofString(0x0602, file[1]));
            fields.add(TlvField.of(0x0604, UnsignedBytes.writeUint64(Long.parseLong(file[2]))));
            fields.add(TlvField.of(0x0606, new byte[]{1}));
            fields.add(TlvField.of(0x060E, UnsignedBytes.writeUint64(Long.parseLong(file[3]))));
            fields.add(TlvField.of(0x0613, UnsignedBytes.writeUint64(Long.parseLong(file[4]))));
        }
        return TlvEncoder.encode(fields.toArray(new TlvField[0]));
    }

    private Frame response(Frame request, byte[] payload) {
        return new Frame(2, request.getCmd(), 2, request.getSeqId(), 0, 1, 0, payload);
    }

    /** Device status report (cmd 771): battery 0..100, uptime and charging code. */
    public Frame deviceStatus(int batteryPercent, long uptimeMs, int chargingCode) {
        return report(771, TlvEncoder.encode(
                TlvField.of(6, new byte[]{(byte) batteryPercent}),
                TlvField.of(772, UnsignedBytes.writeUint32(uptimeMs)),
                TlvField.of(775, new byte[]{(byte) chargingCode})));
    }

    /** Recording status report (cmd 1283): record state (0 idle, 1 recording, ...). */
    public Frame recordingStatus(int state) {
        return report(1283, TlvEncoder.encode(TlvField.of(0x0509, new byte[]{(byte) state})));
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

    /** OTA status report (cmd 2308): state (1 installing, 2 done, 3 failed), error code and progress. */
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

    private int seq() {
        int seq = nextSeq;
        nextSeq = nextSeq == 0xFFFF ? 1 : nextSeq + 1;
        return seq;
    }

    private Frame report(int cmd, byte[] payload) {
        return new Frame(2, cmd, 3, seq(), 0, 1, 0, payload);
    }
}
