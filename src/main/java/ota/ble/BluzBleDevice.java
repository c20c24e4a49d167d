/*
 * Turns a BLE GATT link into the blocking OtaStream byte stream. Each write goes into a
 * WriteQueue, whose head entry is cut into chunks no longer than the current maximum length. Each
 * chunk is sent as one characteristic write, and the next goes out only when the write callback
 * for the previous one reports success. Notifications on the notify characteristic fill a
 * ReceiveBuffer, and read blocks on it until the requested count of bytes has arrived. The gatt
 * handle and both characteristics are fetched from BleOtaManager in the constructor and in every
 * onConnected, and a chunk skipped for want of them is sent then.
 */
package ota.ble;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Message;

import java.util.Arrays;

import listeners.GattCallback;
import ota.ble2.BleOtaManager;
import sdk.core.IflyLogger;

@TargetApi(18)
public class BluzBleDevice implements OtaStream, GattCallback {

    private BluetoothGatt gatt;
    /**
     * Notify characteristic whose notifications and reads feed receiveBuffer; events on any other
     * characteristic are ignored by the identity checks below.
     */
    private BluetoothGattCharacteristic readCharacteristic;
    private BluetoothGattCharacteristic writeCharacteristic;

    private WriteQueue writeQueue = null;

    private ReceiveBuffer receiveBuffer = null;

    /**
     * Set when the head entry could not be sent for want of gatt or a write characteristic;
     * onConnected then sends it.
     */
    private volatile boolean sendPending = false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            /* not used */
        }
    };

    public BluzBleDevice() {
        IflyLogger.info("OTA_BluzDeviceBle", "Create");

        receiveBuffer = new ReceiveBuffer();

        // The queue calls back whenever a new head entry is loaded, and that callback sends the
        // entry's first chunk.
        writeQueue = new WriteQueue(new WriteCallback() {
            @Override
            void onWriteReady() {
                sendNextChunk();
            }
        });

        // Only stored as pending at first; maxChunk starts at 20 and takes this value when the
        // first entry is loaded.
        writeQueue.setWriteMaxLength(182);

        refreshGatt();
    }

    private void handleRead(BluetoothGattCharacteristic characteristic) {

        if(characteristic == readCharacteristic) {
            IflyLogger.info("OTA_BluzDeviceBle", "readCharacteristicSuccess");
            byte[] message = characteristic.getValue();
            receiveBuffer.append(message);
        }
    }

    private void handleNotify(BluetoothGattCharacteristic characteristic) {

        if(characteristic == readCharacteristic) {
            byte[] message = characteristic.getValue();

            // Each notification gets a buffer exactly its own length, so the append below fills it
            // and hands it to waiting readers at once.
            receiveBuffer.allocatePending(message.length);
            receiveBuffer.append(message);
        }
    }

    private void sendNextChunk() {
        IflyLogger.debug("OTA_BluzDeviceBle", "writeCharacteristic");

        // Recomputed on every attempt, so a send that goes through also clears an earlier pending
        // state.
        sendPending = gatt == null || writeCharacteristic == null;
        if(!sendPending) {
            IflyLogger.debug("OTA_BluzDeviceBle", "writeCharacteristic real write");
            byte[] chunk = writeQueue.takeChunk();
            writeCharacteristic.setValue(chunk);

            gatt.writeCharacteristic(writeCharacteristic);
        }
    }

    private void handleWriteDone(BluetoothGattCharacteristic characteristic) {

        if(characteristic == writeCharacteristic) {

            // isEmpty means the head entry has no bytes left, not that the queue is empty.
            // Completing the entry loads the next one, and its callback sends that entry's first
            // chunk. For example, 400 bytes with 182 per chunk go out as 182, 182 and 36, and
            // completeCurrent runs after the third acknowledgement.
            if(writeQueue.isEmpty()) {
                writeQueue.completeCurrent();
            }
            else {
                sendNextChunk();
            }
        }
    }


    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
        IflyLogger.info("OTA_BluzDeviceBle","onCharacteristicWrite: characteristic = ["
                + characteristic.getUuid() + "], status = ["+ status);

        // An invalid-attribute-length status also moves on to the next chunk; any other status
        // only logs, so nothing further is sent for the current entry.
        if(status == BluetoothGatt.GATT_SUCCESS || status == BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH) {
            handleWriteDone(characteristic);
        }
        else {
            IflyLogger.warn("OTA_BluzDeviceBle", "onCharacteristicWrite received: " + status);
        }
    }

    @Override
    public void onCharacteristicRead2(BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void onRssi(int mtu) {
       IflyLogger.debug("OTA_BluzDeviceBle", "onMtuChanged() called with: mtu = [" + mtu + "]");
        // The new length applies from the next queue entry loaded; an entry already being sent
        // keeps its chunk size.
        writeQueue.setWriteMaxLength(mtu);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, int status) {
        IflyLogger.debug("OTA_BluzDeviceBle","onCharacteristicRead() : characteristic = ["
                + characteristic.getUuid() + "], status = ["+ status + "]" );

        if(status == BluetoothGatt.GATT_SUCCESS) {
            handleRead(characteristic);
        }
        else {
            IflyLogger.warn("OTA_BluzDeviceBle", "onCharacteristicRead received: " + status);
        }
    }

    @Override
    public void onCharacteristicNotified(BluetoothGattCharacteristic characteristic) {
        IflyLogger.info("OTA_BluzDeviceBle","onCharacteristicChanged: characteristic = ["
                + characteristic.getUuid() + "]");
        try{
            byte[] values = characteristic.getValue();
            IflyLogger.debug("OTA_BluzDeviceBle","onCharacteristicChanged: characteristic = ["
                    +  Arrays.toString(values) + "]");
        }catch (Exception e){
            IflyLogger.error("OTA_BluzDeviceBle","");
        }
        handleNotify(characteristic);
    }


    @Override
    public void onConnected() {

        IflyLogger.debug("OTA_BluzDeviceBle", "onConnected");
        refreshGatt();
        // Only a skipped send is repeated: onConnected comes once per OTA service, and a second
        // write while one is in flight would be refused and its fragment lost.
        if(sendPending) {
            sendNextChunk();
        }
    }

    @Override
    public void flush() throws Exception {

    }

    @Override
    public int read(byte[] data, int offset, int length) throws Exception {
        // Blocks until length bytes have been received and always returns length.
        return receiveBuffer.readBlocking(data, offset, length);
    }

    @Override
    public int read() throws Exception {
        byte[] mData = new byte[1];
        this.read(mData, 0, 1);
        /* convert to unsigned */
        return (mData[0] & 0xFF);
    }

    @Override
    public void write(byte[] data) throws Exception {
        // The queue holds at most 10 entries. While it is full the caller waits, as read() does,
        // until an entry has gone out; after 10 s without room the write fails.
        for (int waited = 0; !writeQueue.enqueue(data); waited += 20) {
            // Each failed enqueue costs a 20 ms sleep, so this point is reached after 500 tries.
            if (waited >= 10000) {
                IflyLogger.debug("OTA_BluzDeviceBle", "too much command, dump:" + data.toString());
                throw new Exception("write queue full");
            }
            Thread.sleep(20);
        }
        IflyLogger.debug("OTA_BluzDeviceBle", "write suc");
    }



    public void refreshGatt() {
        IflyLogger.debug("OTA_BluzDeviceBle", "refreshGatt");

        // Any of these may come back null; sendNextChunk checks gatt and the write characteristic
        // before writing.
        gatt = BleOtaManager.getInstance().getGatt();
        readCharacteristic = BleOtaManager. getInstance().getOtaNotifyCharacteristic();
        writeCharacteristic = BleOtaManager. getInstance().getOtaWriteCharacteristic();
    }
}
