/*
 * Bound Android service that turns GATT client callbacks into app-wide broadcast intents, so
 * screens can react by registering receivers for the ACTION_ strings. Connection changes,
 * successful service discovery, successful reads and notifications each produce one broadcast.
 * Characteristic data travels in EXTRA_DATA, either as a parsed decimal number for dataUuid or as
 * raw text plus a hex dump for anything else. The gatt handle is released on unbind through
 * closeGatt.
 */
package com.elsavia.tjapp.hardware.m1s.service;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import ble.constants.GattUuids;

import java.util.UUID;

/**
 * Service for managing connection and data communication with a GATT server
 * hosted on a given Bluetooth LE device.
 */
public class BluetoothLeService extends Service {
	/**
	 * Parsed once when the class loads, and characteristics whose UUID equals it take the numeric
	 * branch of broadcastCharacteristicData.
	 */
	public static final UUID dataUuid = UUID.fromString(GattUuids.measurementUuid);
	private BluetoothGatt gatt;

	/**
	 * Written from the GATT callback and only ever holds one of the two constants below.
	 */
	private int connectionState = STATE_DISCONNECTED;

	private static final int STATE_DISCONNECTED = 0;
	/**
	 * Matches BluetoothProfile.STATE_CONNECTED (2), just as 0 matches STATE_DISCONNECTED.
	 */
	public static final int STATE_CONNECTED = 2;

	/**
	 * Receivers must register with these exact strings, since broadcasts are matched by action
	 * name.
	 */
	public final static String ACTION_GATT_CONNECTED = "com.elsavia.tjapp.bluetooth.le.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.elsavia.tjapp.bluetooth.le.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.elsavia.tjapp.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_DATA_AVAILABLE = "com.elsavia.tjapp.bluetooth.le.ACTION_DATA_AVAILABLE";
	public final static String EXTRA_DATA = "com.elsavia.tjapp.bluetooth.le.EXTRA_DATA";

	/**
	 * Implements callback methods for GATT events that the app cares about. For
	 * example, connection change and services discovered.
	 */
	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			// Intermediate states such as connecting or disconnecting send nothing, and the status
			// argument is not looked at.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				connectionState = STATE_CONNECTED;
				broadcastAction(ACTION_GATT_CONNECTED);
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				connectionState = STATE_DISCONNECTED;
				broadcastAction(ACTION_GATT_DISCONNECTED);
			}
		}

		@Override
		// New services discovered
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// Failed discovery sends no broadcast, so listeners get no signal for that case.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastAction(ACTION_GATT_SERVICES_DISCOVERED);
			}
		}

		@Override
		// Result of a characteristic read operation
		 public void onCharacteristicRead(BluetoothGatt gatt,
		 BluetoothGattCharacteristic characteristic, int status) {
		 if (status == BluetoothGatt.GATT_SUCCESS) {
		 broadcastCharacteristicData(ACTION_DATA_AVAILABLE, characteristic);
		 }
		 }

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
				// Notifications carry no status here, so every change is broadcast.
				broadcastCharacteristicData(ACTION_DATA_AVAILABLE, characteristic);
		}
	};

	/**
	 * Exposes no methods, so bound clients receive only this handle.
	 */
	public class LocalBinder extends Binder {
	}

	private final IBinder binder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Android calls onUnbind once all clients have unbound, so the GATT client is released
		// when the last one leaves.
		closeGatt();
		return super.onUnbind(intent);
	}

	public void closeGatt() {
		// This null check, together with setting gatt to null afterwards, makes repeated calls
		// harmless.
		if (gatt == null) {
			return;
		}
		gatt.close();
		gatt = null;
	}

	private void broadcastAction(String action) {
		final Intent intent = new Intent(action);
		// A system-wide broadcast, so any registered receiver in any app that matches the action
		// can receive it.
		sendBroadcast(intent);
	}

	private void broadcastCharacteristicData(String action, BluetoothGattCharacteristic characteristic) {

		final Intent intent = new Intent(action);
		// Bit 0 of the flags byte at offset 0 selects a 16-bit over an 8-bit unsigned read at offset 1. For
		// example, value bytes {0x00, 0x48} read as 8-bit give 72.
		if (dataUuid.equals(characteristic.getUuid())) {
			int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
			int format = BluetoothGattCharacteristic.FORMAT_UINT8;
			if ((flag & 0x01) != 0) {
				format = BluetoothGattCharacteristic.FORMAT_UINT16;
			}
			int heartRate = characteristic.getIntValue(format, 1);
			// The number goes out as a decimal string, for example "72".
			intent.putExtra(EXTRA_DATA, String.valueOf(heartRate));
		} else {
			final byte[] data = characteristic.getValue();
			// A null or empty value still leads to a broadcast, just without EXTRA_DATA.
			if (data != null && data.length > 0) {
				final StringBuilder stringBuilder = new StringBuilder(data.length);
				for (final byte byteChar : data) {
					// Each byte becomes two uppercase hex digits and a space, and negative bytes
					// print unsigned, so -1 gives "FF ".
					stringBuilder.append(String.format("%02X ", byteChar));
				}
				// The bytes are decoded with the platform default charset; for example, {0x4F,
				// 0x4B} gives "OK\n4F 4B ".
				intent.putExtra(EXTRA_DATA, new String(data) + "\n" + stringBuilder.toString());
			}
		}
		sendBroadcast(intent);
	}
}
