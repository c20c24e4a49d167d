/*
 * Holds one BLE advertisement as an immutable value built from platform scan data. The constructor
 * replaces null strings with empty ones and copies every collection and byte array it receives, so
 * later changes by the caller do not reach it. getRawBytes hands out a fresh copy on each call.
 */
package ble.scan;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Normalized BLE scan event, independent from the platform scan callback.
 */
public final class BleScanResult {
    private final String address;
    private final String name;
    private final int rssi;
    private final long timestamp;
    private final Set<Integer> serviceIds;
    private final Map<Integer, byte[]> manufacturerData;
    private final byte[] rawBytes;

    public BleScanResult(
            String address,
            String name,
            int rssi,
            long timestamp,
            Set<Integer> serviceIds,
            Map<Integer, byte[]> manufacturerData,
            byte[] rawBytes
    ) {
        this.address = address == null ? "" : address;
        this.name = name == null ? "" : name;
        this.rssi = rssi;
        this.timestamp = timestamp;
        // A null set becomes an empty one; otherwise the ids are copied into a new set, so
        // duplicates collapse and the view cannot be modified.
        this.serviceIds = serviceIds == null
                ? Collections.emptySet()
                : Collections.unmodifiableSet(new HashSet<>(serviceIds));
        Map<Integer, byte[]> copiedManufacturerData = new HashMap<>();
        if (manufacturerData != null) {
            for (Map.Entry<Integer, byte[]> entry : manufacturerData.entrySet()) {
                // Each value is cloned; a null value stays null in the copy.
                copiedManufacturerData.put(entry.getKey(), copyBytes(entry.getValue()));
            }
        }
        this.manufacturerData = Collections.unmodifiableMap(copiedManufacturerData);
        this.rawBytes = copyBytes(rawBytes);
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public byte[] getRawBytes() {
        return copyBytes(rawBytes);
    }

    public int getRssi() {
        return rssi;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Also used by RecognizedDevice; null passes through as null and any other array is
     * shallow-cloned.
     */
    static byte[] copyBytes(byte[] bytes) {
        return bytes == null ? null : bytes.clone();
    }
}
