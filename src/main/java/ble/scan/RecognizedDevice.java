/*
 * Holds a device accepted by a recognizer, together with scan data from its advertisement. Both
 * constructors end in the full one, which clones every byte array so later changes by the caller
 * do not reach it. The shorter form derives model from type and leaves tag null.
 */
package ble.scan;

/**
 * Device recognized from a scan result.
 */
public final class RecognizedDevice {
    private final String address;
    private final String name;
    private final int rssi;
    private final DeviceModel type;
    private final String model;
    private final String tag;
    private final byte[] rawBytes;
    private final byte[] extraBytes1;
    private final byte[] extraBytes2;
    private final byte[] extraBytes3;
    private final int flags;
    private final long timestamp;

    public RecognizedDevice(
            String address,
            String name,
            int rssi,
            DeviceModel type,
            byte[] rawBytes,
            byte[] extraBytes1,
            byte[] extraBytes2,
            byte[] extraBytes3,
            int flags,
            long timestamp
    ) {
        // V2 gives "v2" and JZ gives "jz"; UNKNOWN or a null type gives a null model.
        this(address, name, rssi, type, type == DeviceModel.V2 ? "v2" : type == DeviceModel.JZ ? "jz" : null, null, rawBytes, extraBytes1, extraBytes2, extraBytes3, flags, timestamp);
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public DeviceModel getType() {
        return type;
    }

    public String getModel() {
        return model;
    }

    public int getRssi() {
        return rssi;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Strings and type are stored as given, with no null checks; ScanController skips devices
     * whose address is null or empty.
     */
    public RecognizedDevice(
            String address,
            String name,
            int rssi,
            DeviceModel type,
            String model,
            String tag,
            byte[] rawBytes,
            byte[] extraBytes1,
            byte[] extraBytes2,
            byte[] extraBytes3,
            int flags,
            long timestamp
    ) {
        this.address = address;
        this.name = name;
        this.rssi = rssi;
        this.type = type;
        this.model = model;
        this.tag = tag;
        // Null arrays stay null; any other array is cloned.
        this.rawBytes = BleScanResult.copyBytes(rawBytes);
        this.extraBytes1 = BleScanResult.copyBytes(extraBytes1);
        this.extraBytes2 = BleScanResult.copyBytes(extraBytes2);
        this.extraBytes3 = BleScanResult.copyBytes(extraBytes3);
        this.flags = flags;
        this.timestamp = timestamp;
    }
}
