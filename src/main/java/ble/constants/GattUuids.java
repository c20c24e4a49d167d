package ble.constants;

import java.util.HashMap;

/**
 * This class contains the GATT services and special attributes that we need to
 * find on the HRM peripheral.
 * 
 */
public class GattUuids {

	/**
	 * Maps full 128-bit UUID strings to readable names. The static block below fills it once and
	 * reuses measurementUuid as one of the keys.
	 */
	private static HashMap<String, String> serviceNames= new HashMap<String, String>();

	/**
	 * The Heart Rate Measurement characteristic.
	 */
	public static String measurementUuid = "00002a37-0000-1000-8000-00805f9b34fb";

	/**
	 * A peripheral's client configuration for the HRM value, for setting
	 * notification on and off.
	 */
	public static String clientConfigUuid = "00002902-0000-1000-8000-00805f9b34fb";

	static {
		// Sample Services.
		serviceNames.put("0000180d-0000-1000-8000-00805f9b34fb", "Heart Rate Service");
		serviceNames.put("0000180a-0000-1000-8000-00805f9b34fb", "Device Information Service");
		// Sample Characteristics.
		serviceNames.put(measurementUuid, "Heart Rate Measurement");
		serviceNames.put("00002a29-0000-1000-8000-00805f9b34fb", "Manufacturer Name String");
	}

}
