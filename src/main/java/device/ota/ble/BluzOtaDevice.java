/*
 * Adapts a BLE GATT connection to the blocking ByteChannel used for OTA transfers. Writes go into
 * a WriteDataBuffer: when a command reaches the head of the queue, its callback calls
 * writeNextPacket, and each successful write acknowledgement either sends the next chunk or, once
 * the command is drained, removes it so the next one starts. Reads come from notifications, each
 * published to an InputBuffer as one whole chunk, and read blocks the caller until enough bytes
 * arrive. The GATT handle and both characteristics come from the PenCommandManager singleton
 * through refreshGatt, at construction and again on connect.
 */
package device.ota.ble;

import log.AppLogger;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.util.Arrays;
import java.util.UUID;

import app.callback2.GattCallback;
import blestate.PenCommandManager;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluzOtaDevice implements ByteChannel, GattCallback {

    private static final String CLASS_NAME = "OTA_BluzDeviceBle";
    private static UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic readCharacteristic;
    private BluetoothGattCharacteristic writeCharacteristic;
    private WriteDataBuffer writeBuffer = null;
    private InputBuffer readBuffer = null;

    /**
     * Appends to the pending buffer opened by the last beginPacket call without starting a new
     * packet; other characteristics are ignored by reference comparison.
     */
    private void handleReadResult(BluetoothGattCharacteristic characteristic) {
        if (characteristic == readCharacteristic) {
            AppLogger.info(CLASS_NAME, "readCharacteristicSuccess");
            final byte[] data = characteristic.getValue();
            readBuffer.appendData(data);
        }
    }

    /**
     * Each notification opens a pending buffer of exactly its own length, so the append fills it
     * and publishes the value at once as one readable chunk.
     */
    private void handleNotification(BluetoothGattCharacteristic characteristic) {
        if (characteristic == readCharacteristic) {
            final byte[] data = characteristic.getValue();
            readBuffer.beginPacket(data.length);
            readBuffer.appendData(data);
        }
    }

    /**
     * Sends the next slice of the head command, at most the buffer's chunk length, and relies on
     * onCharacteristicWrite to continue.
     */
    private void writeNextPacket() {
        AppLogger.debug(CLASS_NAME, "writeCharacteristic");
        if (gatt != null && writeCharacteristic != null) {
            AppLogger.debug(CLASS_NAME, "writeCharacteristic real write");
            byte[] bytes = writeBuffer.takeChunk();
            ConnectivityUtils.logBytes(CLASS_NAME, bytes);
            writeCharacteristic.setValue(bytes);
            gatt.writeCharacteristic(writeCharacteristic);
        }
    }

    /**
     * A drained command is removed, which loads the next queued one and starts its first write
     * through the callback; otherwise the next slice of the same command goes out.
     */
    private void handleWriteAck(BluetoothGattCharacteristic characteristic) {
        if (characteristic == writeCharacteristic) {
            if (writeBuffer.isDrained()) {
                writeBuffer.removeHead();
            } else {
                writeNextPacket();
            }

        }
    }

    @Override
    public void onConnected() {
        AppLogger.debug(CLASS_NAME, "onConnected");
        refreshGatt();
    }

    @Override
    public void onDisconnected(int status) {
        AppLogger.debug(CLASS_NAME, "onMtuChanged() called with: mtu = [" + status + "]");
        writeBuffer.setWriteMaxLength(status);

    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status) {
        AppLogger.debug(CLASS_NAME, "onCharacteristicRead() : characteristic = [" + characteristic.getUuid()
                + "], status = [" + status + "]");
        if (status == BluetoothGatt.GATT_SUCCESS) {
            handleReadResult(characteristic);
        } else { //failure
            AppLogger.warn(CLASS_NAME, "onCharacteristicRead received: " + status);
        }

    }

    /**
     * Replaces both buffers, discarding queued commands and unread bytes; the new write buffer
     * starts at the default chunk length of 20.
     */
    @Override
    public void onTimeout() {
        readBuffer = new InputBuffer();
        writeBuffer = new WriteDataBuffer(new QueueCallback() {
            @Override
            void onReadyToWrite() {
                onWriteReady(BluzOtaDevice.this);
            }
        });

    }

    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
        AppLogger.info(CLASS_NAME, "onCharacteristicWrite: characteristic = [" + characteristic.getUuid()
                + "], status = [" + status);
        if (status == BluetoothGatt.GATT_SUCCESS || status == 13) {
            // 状态 13 同样按写入成功处理
            handleWriteAck(characteristic);
        } else {
            // Any other status is only logged, and no further chunk is sent from this
            // acknowledgement.
            AppLogger.warn(CLASS_NAME, "onCharacteristicWrite received: " + status);
        }

    }

    @Override
    public void onNotification(BluetoothGattCharacteristic characteristic) {
        AppLogger.info(CLASS_NAME, "onCharacteristicChanged: characteristic = [" + characteristic.getUuid() + "]");
        try {
            byte[] data = characteristic.getValue();
            AppLogger.debug(CLASS_NAME, "onCharacteristicChanged: characteristic = [" + Arrays.toString(data) + "]");
        } catch (Exception e) {
            AppLogger.error(CLASS_NAME, "");
        }

        handleNotification(characteristic);
    }

    static void onWriteReady(BluzOtaDevice device) {
        device.writeNextPacket();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    public BluzOtaDevice(Context ctx) {
        AppLogger.info(CLASS_NAME, "Create");
        readBuffer = new InputBuffer();
        writeBuffer = new WriteDataBuffer(new QueueCallback() {
            @Override
            void onReadyToWrite() {
                onWriteReady(BluzOtaDevice.this);
            }
        });
        // The getConnectionState value is stored as the pending maximum write length and replaces
        // the default 20 when the first command is loaded.
        writeBuffer.setWriteMaxLength(PenCommandManager.getInstance().getConnectionState());
        refreshGatt();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws Exception {
        return readBuffer.readBlocking(buffer, offset, length);
    }

    @Override
    public void write(byte[] buffer) throws Exception {
        // At most ten commands can be queued; past that the buffer is dropped with only a log
        // line, and the caller gets no exception.
        if (!writeBuffer.offer(buffer)) {
            AppLogger.debug(CLASS_NAME, "too much command, dump:" + buffer.toString());
        } else {
            AppLogger.debug(CLASS_NAME, "write suc");
        }

    }

    @Override
    public void flush() throws Exception {

    }

    @Override
    public int read() throws Exception {
        byte[] oneByte = new byte[1];
        read(oneByte, 0, 1);
        // Masking makes the byte unsigned, so a received 0xFF returns 255, not -1.
        return oneByte[0] & 0xff;

    }


    /**
     * Incoming data is matched against the manager's getWriteCharacteristic result and chunks are
     * written to its getNotifyCharacteristic result; callbacks compare by reference, so these must
     * be the very objects the GATT callbacks pass in.
     */
    public void refreshGatt() {
        AppLogger.debug(CLASS_NAME, "refreshGatt");
        gatt = PenCommandManager.getInstance().getBluetoothGatt();
        readCharacteristic = PenCommandManager.getInstance().getWriteCharacteristic();
        writeCharacteristic = PenCommandManager.getInstance().getNotifyCharacteristic();
    }
}
