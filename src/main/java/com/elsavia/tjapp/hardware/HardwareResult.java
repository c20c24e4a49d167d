/*
 * Empty type that parseResponse returns; DevicePacket, ImportFile and StatusPacket results are all
 * returned as it.
 */
package com.elsavia.tjapp.hardware;

public class HardwareResult {
}
