package ring.device;

import java.io.Serializable;

/**
 * Activation request carrying the serial number and the device signature.
 */
public final class ActivationRequest implements Serializable {
    /**
     * Fields are read only when the request body is serialized, so their unused warnings are
     * suppressed.
     */
    @SuppressWarnings("unused")
    private final String sn;

    @SuppressWarnings("unused")
    private final String deviceSignature;

    public ActivationRequest(String sn, String deviceSignature) {
        this.sn = sn;
        this.deviceSignature = deviceSignature;
    }
}
