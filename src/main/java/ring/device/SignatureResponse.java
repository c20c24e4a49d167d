/*
 * Response body read by sign: appSignature must be non-blank, and serverNonce must decode to 16
 * bytes.
 */
package ring.device;

import java.io.Serializable;

/**
 * Server-provided nonce and app signature.
 */
public final class SignatureResponse implements Serializable {
    private String appSignature;
    private String serverNonce;

    public String getAppSignature() { return appSignature; }

    public String getServerNonce() { return serverNonce; }
}
