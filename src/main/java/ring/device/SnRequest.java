package ring.device;

import java.io.Serializable;

/**
 * Request body carrying the Ring serial number.
 */
public final class SnRequest implements Serializable {
    /**
     * Read only when the request body is serialized, so the warning is suppressed.
     */
    @SuppressWarnings("unused")
    private final String sn;

    public SnRequest(String sn) {
        this.sn = sn;
    }
}
