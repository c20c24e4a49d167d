package com.ralvafen.hardware.v2.wifi;

import com.ralvafen.hardware.v2.file.TransferSession;

/**
 * Tracks transfer transport without owning BLE or Wi-Fi resources.
 */
public final class TransferChannelSelector {
    /** Transport state. */
    public enum TransportState {
        BLE,
        WIFI_STARTING,
        WIFI,
        WIFI_INTERRUPTED
    }

    private final BleChannelFactory bleFactory;
    /**
     * Starts on BLE, so a channel is available before any Wi-Fi start.
     */
    private TransportState state = TransportState.BLE;
    private WifiChannelSource wifiSource;

    public TransferChannelSelector(BleChannelFactory bleFactory) {
        if (bleFactory == null) {
            throw new IllegalArgumentException("bleFactory required");
        }
        this.bleFactory = bleFactory;
    }

    /**
     * Marks that a V2 WiFi start is in progress.
     */
    public synchronized void startWifi() {
        state = TransportState.WIFI_STARTING;
        // The earlier source is dropped, so currentChannel throws until useWifi supplies a ready
        // one.
        wifiSource = null;
    }

    /**
     * Returns the channel selected by the current hardware/WiFi state.
     */
    public synchronized TransferSession.TransferChannel currentChannel() {
        if (state == TransportState.BLE) {
            // BLE asks the factory for a channel on every call.
            return validateChannel(bleFactory.create(), TransportState.BLE);
        }
        // WIFI_STARTING and WIFI_INTERRUPTED always throw; WIFI also throws once its source stops
        // reporting ready.
        if (state == TransportState.WIFI && wifiSource != null && wifiSource.isReady()) {
            return validateChannel(wifiSource.channel(), TransportState.WIFI);
        }
        throw new IllegalStateException("V2 transfer channel unavailable in " + state);
    }

    /**
     * Returns the current transport state.
     */
    public synchronized TransportState currentState() {
        return state;
    }

    /**
     * Returns transfer ownership to BLE.
     */
    public synchronized void resetToBle() {
        state = TransportState.BLE;
        wifiSource = null;
    }

    /**
     * Activates Wi-Fi only after its socket source reaches ready.
     */
    public synchronized void useWifi(WifiChannelSource wifiSource) {
        // Readiness is checked at handoff and again on each currentChannel call.
        if (wifiSource == null || !wifiSource.isReady()) {
            throw new IllegalArgumentException("ready Wi-Fi source required");
        }
        this.wifiSource = wifiSource;
        state = TransportState.WIFI;
    }

    /**
     * Supplies the BLE transfer channel.
     */
    public interface BleChannelFactory {
        TransferSession.TransferChannel create();
    }

    /**
     * Supplies the WiFi transfer channel and reports whether it is ready.
     */
    public interface WifiChannelSource {
        boolean isReady();

        TransferSession.TransferChannel channel();
    }

    private static TransferSession.TransferChannel validateChannel(
            TransferSession.TransferChannel channel,
            TransportState expectedState) {
        if (channel == null) {
            throw new IllegalStateException("V2 " + expectedState + " channel unavailable");
        }
        // Every state other than BLE expects a WIFI channel, so a source that returns a Bluetooth
        // channel is rejected.
        TransferSession.TransportKind expected = expectedState == TransportState.BLE
                ? TransferSession.TransportKind.BLUETOOTH
                : TransferSession.TransportKind.WIFI;
        if (channel.getTransport() != expected) {
            throw new IllegalStateException(
                    "V2 " + expectedState + " channel kind mismatch");
        }
        return channel;
    }
}
