package app.device;

/**
 * What is known of the connected V2 ring: who it is (from the session) and what it last reported
 * (device info and status reports). Fields it has not reported are null.
 */
public final class DeviceProfile {
    private final String deviceId;
    private final String deviceName;
    private final String address;
    private final String model;
    private final String firmwareVersion;
    private final Integer battery;
    private final Boolean charging;
    private final Long totalStorageMb;
    private final Long usedStorageMb;

    public DeviceProfile(String deviceId, String deviceName, String address, String model, String firmwareVersion,
                         Integer battery, Boolean charging, Long totalStorageMb, Long usedStorageMb) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.address = address;
        this.model = model;
        this.firmwareVersion = firmwareVersion;
        this.battery = battery;
        this.charging = charging;
        this.totalStorageMb = totalStorageMb;
        this.usedStorageMb = usedStorageMb;
    }

    /** The profile with what the ring's device info reports; a field it leaves out keeps its value. */
    DeviceProfile withInfo(DeviceInfo info) {
        return new DeviceProfile(deviceId, deviceName, address,
                info.getModel() != null ? info.getModel() : model,
                info.getFirmwareVersion() != null ? info.getFirmwareVersion() : firmwareVersion,
                info.getBattery() != null ? info.getBattery() : battery, charging,
                info.getTotalStorageMb() != null ? info.getTotalStorageMb() : totalStorageMb,
                info.getUsedStorageMb() != null ? info.getUsedStorageMb() : usedStorageMb);
    }

    /** The profile with a status report's battery and charging state. */
    DeviceProfile withStatus(Integer batteryPercent, Boolean isCharging) {
        return new DeviceProfile(deviceId, deviceName, address, model, firmwareVersion,
                batteryPercent != null ? batteryPercent : battery, isCharging != null ? isCharging : charging,
                totalStorageMb, usedStorageMb);
    }

    /** The ring's serial number, which also identifies it. */
    public String getDeviceId() { return deviceId; }

    public String getSerialNumber() { return deviceId; }

    public String getDeviceName() { return deviceName; }

    public String getAddress() { return address; }

    public String getModel() { return model; }

    public String getFirmwareVersion() { return firmwareVersion; }

    /** Battery in percent. */
    public Integer getBattery() { return battery; }

    public Boolean isCharging() { return charging; }

    public Long getTotalStorageMb() { return totalStorageMb; }

    public Long getUsedStorageMb() { return usedStorageMb; }
}
