package ring.device;

import java.io.Serializable;

/**
 * Signature request carrying the serial number and the Base64 device nonce.
 */
public final class SignatureRequest implements Serializable {
    @SuppressWarnings("unused")
    private final String sn;

    /**
     * Holds the 16-byte client nonce as unwrapped Base64, 24 characters long.
     */
    @SuppressWarnings("unused")
    private final String deviceNonce;

    public SignatureRequest(String sn, String deviceNonce) {
        this.sn = sn;
        this.deviceNonce = deviceNonce;
    }
}
