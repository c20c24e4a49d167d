/*
 * Contract for a byte transport that connects to an address, sends, and closes, reporting events
 * to a Listener. The defaults route every channel to send, report a 244-byte MTU and claim write
 * support, and implementations override only what differs.
 */
package app.transport;

public interface Transport {
    default boolean supportsWrite() {
        return true;
    }

    /**
     * Sends the data on the given channel and runs onSent if the write was accepted.
     */
    default boolean sendWithCallback(WriteChannel channel, byte[] data, Runnable onSent) {
        // onSent runs on the caller's thread, and only when the write is accepted.
        boolean accepted = sendOnChannel(channel, data);
        if (accepted && onSent != null) onSent.run();
        return accepted;
    }

    default int getMtu() { return 244; }

    default boolean sendOnChannel(WriteChannel channel, byte[] data) {
        return send(data);
    }

    interface Listener {
        void onConnected();
        /**
         * By default the channel is dropped and only the bytes reach onData.
         */
        default void onChannelData(WriteChannel channel, byte[] data) {
            onData(data);
        }

        void onData(byte[] data);
        void onDisconnected(int status);
        default void onClosed() {
        }

        void onError(String msg, Throwable err);
    }

    boolean send(byte[] data);

    boolean connect(String address);

    void close();
}
