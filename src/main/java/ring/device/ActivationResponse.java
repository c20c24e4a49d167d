package ring.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Activation response; the device secret is read from secretNo or deviceSecret.
 */
public final class ActivationResponse implements Serializable {
    /**
     * Gson fills this field from either the secretNo or the deviceSecret JSON key.
     */
    @SerializedName(value = "secretNo", alternate = "deviceSecret")
    private String deviceSecret;
    private String sn;

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public String getSn() {
        return sn;
    }
}
