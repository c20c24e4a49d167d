/*
 * Holds Bluetooth LE service, characteristic and descriptor UUIDs as strings. The fields are
 * public static and not final, so any code can reassign them at runtime.
 */
package app.ble;

public class BleUuids {

    public static String PRIMARY_SERVICE_UUID = "001120a0-2233-4455-6677-889912345678";
    public static String WRITE_CHARACTERISTIC_UUID = "001120a2-2233-4455-6677-889912345678";
    public static String NOTIFY_CHARACTERISTIC_UUID = "001120a3-2233-4455-6677-889912345678";
    public static String READ_CHARACTERISTIC_UUID = "001120A4-2233-4455-6677-889912345678";

    public static String SERVICE_UUID_E49A = "e49a25f8-f69a-11e8-8eb2-f2801f1b9fd1";
    public static String UUID_E49A25E0 = "e49a25e0-f69a-11e8-8eb2-f2801f1b9fd1";
    public static String UUID_E49A28E1 = "e49a28e1-f69a-11e8-8eb2-f2801f1b9fd1";

    public static String UUID_E49A25B0 = "E49A25B0-F69A-11E8-8EB2-F2801F1B9FD1";
    public static String UUID_E49A25B1 = "E49A25B1-F69A-11E8-8EB2-F2801F1B9FD1";
    /**
     * The standard Client Characteristic Configuration descriptor, which is written to turn
     * notifications or indications on for a characteristic.
     */
    public static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
