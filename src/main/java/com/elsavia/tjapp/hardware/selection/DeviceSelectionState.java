/*
 * Keeps the state of a device scan and connect flow: the devices seen so far, keyed by a
 * normalized address, an optional device being connected to, an optional failure with its message,
 * and an account state. Every method is synchronized on the instance, so all of this state is read
 * and changed under one lock. Any account state other than NONE makes the model busy, and a busy
 * model ignores adding devices, starting a connection, clearing and setting failures. getStatus
 * ranks a failure above a pending connection, and ranks both above the device count. Only reset
 * returns the account state to NONE.
 */
package com.elsavia.tjapp.hardware.selection;

import ble.scan.RecognizedDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Mutable scan/connect model.
 */
public final class DeviceSelectionState {
    public enum SelectionStatus { SEARCHING, SINGLE, MULTIPLE, CONNECTING, FAILURE }
    public enum FailureReason { NO_DEVICES, SCAN_FAILED, CONNECTION_FAILED, BLUETOOTH_OFF, PERMISSION_REQUIRED }
    public enum AccountState { NONE, WRONG_ACCOUNT, UNBIND_INSTRUCTIONS }

    /**
     * Keys are trimmed and upper-cased with Locale.US, so " aa:bb " and "AA:BB" share one entry. A
     * LinkedHashMap keeps first-insertion order, and putting a new value under an existing key
     * keeps its place, so getDevices lists devices in the order they were first seen.
     */
    private final Map<String, RecognizedDevice> devices = new LinkedHashMap<>();
    private AccountState state = AccountState.NONE;
    private String connectingDevice;
    private FailureReason failure;
    private String failureMessage;

    // Returns true when the device is new or its rssi or name changed.
    public synchronized boolean addDevice(RecognizedDevice device) {
        if (isBusy() || failure != null || device == null || isBlank(device.getAddress())) return false;
        String key = normalize(device.getAddress());
        RecognizedDevice previous = devices.put(key, device);
        return previous == null || previous.getRssi() != device.getRssi()
                || !equalsNullable(previous.getName(), device.getName());
    }

    public synchronized boolean startConnecting(String address) {
        if (isBusy()) return false;
        // The address must already be in the map, and it is stored in normalized form so
        // getConnectingDevice matches the map keys.
        if (connectingDevice != null || failure != null || findDevice(address) == null) return false;
        connectingDevice = normalize(address);
        return true;
    }

    public synchronized boolean canStartScan(boolean backgroundPaused, boolean stopping) {
        if (isBusy() || backgroundPaused || stopping || connectingDevice != null) return false;
        // After BLUETOOTH_OFF or PERMISSION_REQUIRED a new scan may start. Any other failure
        // blocks scanning until clearAll or reset removes it.
        return failure == null || failure == FailureReason.BLUETOOTH_OFF
                || failure == FailureReason.PERMISSION_REQUIRED;
    }

    /**
     * The account state is reset first because clearAll returns early while busy and would
     * otherwise leave everything in place.
     */
    public synchronized void reset() { state = AccountState.NONE; clearAll(); }
    public synchronized RecognizedDevice findDevice(String address) {
        return isBlank(address) ? null : devices.get(normalize(address));
    }
    public synchronized List<RecognizedDevice> getDevices() {
        // Returns a copy, so later scans do not change a list the caller is holding.
        return Collections.unmodifiableList(new ArrayList<>(devices.values()));
    }
    public synchronized String getConnectingDevice() { return connectingDevice; }
    public synchronized FailureReason getFailure() { return failure; }
    public synchronized String getFailureMessage() { return failureMessage; }
    public synchronized SelectionStatus getStatus() {
        if (failure != null) return SelectionStatus.FAILURE;
        if (connectingDevice != null) return SelectionStatus.CONNECTING;
        int count = devices.size();
        if (count == 0) return SelectionStatus.SEARCHING;
        return count == 1 ? SelectionStatus.SINGLE : SelectionStatus.MULTIPLE;
    }

    public synchronized AccountState getState() { return state; }
    public synchronized boolean isBusy() { return state != AccountState.NONE; }

    public synchronized void clearAll() {
        if (isBusy()) return;
        devices.clear(); connectingDevice = null; failure = null; failureMessage = null;
    }

    public synchronized void setFailure(FailureReason reason, String message) {
        if (isBusy()) return;
        if (reason == null) throw new IllegalArgumentException("failure required");
        // The pending connection target is dropped, but the device list is kept.
        connectingDevice = null; failure = reason; failureMessage = message;
    }

    public synchronized void acknowledgeWrongAccount() {
        // Only moves WRONG_ACCOUNT forward to UNBIND_INSTRUCTIONS. Either of these states leaves
        // busy mode only through reset.
        if (state == AccountState.WRONG_ACCOUNT) state = AccountState.UNBIND_INSTRUCTIONS;
    }

    public synchronized void markWrongAccount() {
        if (isBusy()) return;
        // The scanned devices stay in the map. They are removed only when reset runs clearAll.
        state = AccountState.WRONG_ACCOUNT; connectingDevice = null; failure = null; failureMessage = null;
    }

    private static String normalize(String address) { return address.trim().toUpperCase(Locale.US); }
    private static boolean isBlank(String value) { return value == null || value.trim().isEmpty(); }
    private static boolean equalsNullable(String left, String right) {
        return left == null ? right == null : left.equals(right);
    }
}
