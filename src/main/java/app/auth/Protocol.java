package app.auth;

/**
 * The host-facing API: fetch a device identity and sign a challenge.
 */
public interface Protocol {

    /** Runtime failure carrying a message. */
    class ProtocolException extends RuntimeException {
        public ProtocolException(String message) { super(message); }
    }

    /**
     * Fetches the device identity.
     *
     * @param deviceSn the device serial number
     * @param scanTag  the device name/tag
     */
    void fetchKey(String deviceSn, String scanTag, Callback2<Identity> cb);

    /**
     * Signs challenge data.
     *
     * @param scanTag       the device name/tag
     * @param challengeData the challenge value
     */
    void sign(String scanTag, byte[] challengeData, Callback2<Attestation> cb);

    /** Identity result: a name and a payload. */
    final class Identity {
        private final String name;
        private final byte[] payload;

        public Identity(String name, byte[] payload) {
            this.name = name;
            this.payload = payload == null ? null : payload.clone();
        }

        public String getName() { return name; }
        public byte[] getPayload() { return payload == null ? null : payload.clone(); }
    }

    /** Signing result: the data and a label. */
    final class Attestation {
        private final byte[] data;
        private final String label;

        public Attestation(byte[] data, String label) {
            this.data = data == null ? null : data.clone();
            this.label = label;
        }

        public byte[] getData() { return data == null ? null : data.clone(); }
        public String getLabel() { return label; }
    }

    /** Two-result callback for this module's API. */
    interface Callback2<T> {
        void onSuccess(T result);
        void onFailure(String code, Throwable error);
    }
}
