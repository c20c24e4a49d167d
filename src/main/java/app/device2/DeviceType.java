/*
 * Enumerates four device type constants, one of them TYPE_NONE.
 */
package app.device2;

/**
 * 设备类型
 */
public enum DeviceType {

    TYPE_NONE,
    TYPE_A1B1,
    TYPE_H1_BLE,
    TYPE_H1_WIFI
}
