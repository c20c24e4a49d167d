package zy;

import android.bluetooth.BluetoothDevice;

import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;

/**
 * State of the connected M1s device shared by the home page and the main screen.
 */
public class M1sConstants {

    /**
     * Info of the M1s device that is connected now; null while none is.
     */
    public static M1sInfoEntity currentInfo;

    /**
     * Info last reported by the device when a new record file is ready.
     */
    public static M1sInfoEntity m1sInfo;

    /**
     * The bound device chosen for connecting, copied from its BindDeviceEntity.
     */
    public static String deviceBluetooth;
    public static String snId;
    public static String snIdTxt;
    public static String macAddr;
    public static String deviceName;
    public static String deviceSecret;
    public static String userDeviceName;
    public static String userDeviceSecret;

    /**
     * Serial number and MAC of the connected device, as its info reports them.
     */
    public static String sn;
    public static String mac;

    /**
     * The Bluetooth device of the M1s link; null while none is connected.
     */
    public static BluetoothDevice connectedDevice;

    /**
     * Commands go straight over the device socket while it is connected or in local mode.
     */
    public static boolean isSocketConnected;
    public static boolean localMode;

    /**
     * Set once the device accepted the temporary decryption.
     */
    public static boolean decrypted;
}
