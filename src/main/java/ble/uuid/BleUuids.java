/*
 * Holds the UUID strings for four services, two write characteristics, one notify characteristic
 * and a descriptor, as public static fields that are not final.
 */
package ble.uuid;

public class BleUuids {

    public static String serviceUuidPrimary = "001120a0-2233-4455-6677-889912345678";
    public static String serviceUuidSecondary = "e49a25f8-f69a-11e8-8eb2-f2801f1b9fd1";
    public static String serviceUuidTertiary = "e49a25e0-f69a-11e8-8eb2-f2801f1b9fd1";
    public static String serviceUuidQuaternary = "e49a28e1-f69a-11e8-8eb2-f2801f1b9fd1";

    public static String writeCharUuidA = "001120a2-2233-4455-6677-889912345678";
    public static String writeCharUuidB = "001120a3-2233-4455-6677-889912345678";
    /**
     * Its hex digits are upper-case, unlike the rest, so a case-sensitive equals against a
     * lower-case form of it fails.
     */
    public static String notifyCharUuidA = "001120A4-2233-4455-6677-889912345678";
    public static String descriptorUuidConfig = "00002902-0000-1000-8000-00805f9b34fb";
}
