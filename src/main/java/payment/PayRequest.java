/*
 * Serializable holder for five payment-request strings: app id, nonce, signature, prepay id and
 * timestamp. Getters and setters store and return values as given, with no checks or conversion.
 * The timestamp stays a String, and any field never set is null.
 */
package payment;

import java.io.Serializable;

public class PayRequest implements Serializable {
    private String appid;

    private String nonce_str;

    private String pay_sign;

    private String prepay_id;

    private String timestamp;
    public String getAppid() {
        return appid;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getPay_sign() {
        return pay_sign;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public void setPay_sign(String pay_sign) {
        this.pay_sign = pay_sign;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
