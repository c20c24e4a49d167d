/*
 * Decodes the TLV payload of the ring's device-info answer into an immutable value whose six
 * fields are each null when the payload does not carry them. parse walks the fields in order and
 * keeps the last value seen for a known id, so a repeated id overrides an earlier one.
 */
package app.device;

import frame.TlvField;
import frame.TlvParser;
import frame.UnsignedBytes;

import java.util.List;

/**
 * The ring's answer to a device info request (cmd 769): TLV fields 3 serial number, 4 model,
 * 5 firmware version, 6 battery percent, 776 total and 777 used storage in MB (uint32).
 */
public final class DeviceInfo {
    public static final int CMD = 769;

    private final String serialNumber;
    private final String model;
    private final String firmwareVersion;
    /**
     * Boxed so that null can mean not reported, which DeviceProfile.withInfo treats as keeping the
     * old value.
     */
    private final Integer battery;
    private final Long totalStorageMb;
    private final Long usedStorageMb;

    private DeviceInfo(String serialNumber, String model, String firmwareVersion, Integer battery,
                       Long totalStorageMb, Long usedStorageMb) {
        this.serialNumber = serialNumber;
        this.model = model;
        this.firmwareVersion = firmwareVersion;
        this.battery = battery;
        this.totalStorageMb = totalStorageMb;
        this.usedStorageMb = usedStorageMb;
    }

    public static DeviceInfo parse(byte[] payload) {
        String sn = null, model = null, version = null;
        Integer battery = null;
        Long total = null, used = null;
        List<TlvField> fields = TlvParser.parse(payload);
        for (TlvField field : fields) {
            switch (field.getId()) {
                case 3: sn = field.asString(); break;
                case 4: model = field.asString(); break;
                case 5: version = field.asString(); break;
                // Only a one-byte value counts, and it is read unsigned: byte 0x64 gives 100 and
                // 0xFF gives 255. Any other length sets battery back to null.
                case 6: battery = field.getValue().length == 1 ? field.getValue()[0] & 0xff : null; break;
                case 776: total = UnsignedBytes.readUint32(field.getValue()); break;
                case 777: used = UnsignedBytes.readUint32(field.getValue()); break;
                // Ids other than the six above are skipped.
                default: break;
            }
        }
        return new DeviceInfo(sn, model, version, battery, total, used);
    }

    public String getSerialNumber() { return serialNumber; }

    public String getModel() { return model; }

    public String getFirmwareVersion() { return firmwareVersion; }

    public Integer getBattery() { return battery; }

    public Long getTotalStorageMb() { return totalStorageMb; }

    public Long getUsedStorageMb() { return usedStorageMb; }
}
